package com.vellabex.core.i18n;

import java.util.HashMap;

public final class StringsTable {

    // Adds the English entries for the tone names, the update flow, view-once media and the voice note
    // and voice disguise screens to the map.
    private final void en3(HashMap<String, L10nEntry> map) {
        // HashMap.put replaces any value already stored under the same key. A key repeated here,
        // or written into this map again later, silently wins over the earlier entry. Every key in
        // this method appears exactly once. The alphabetical key order is only for reading: a
        // HashMap keeps no insertion order, and lookups don't depend on it.
        L10nEntry.Text text = new L10nEntry.Text("Festive");
        map.put("tones.festivo", text);
        L10nEntry.Text text2 = new L10nEntry.Text("Flute");
        map.put("tones.flauta", text2);
        L10nEntry.Text text3 = new L10nEntry.Text("Glass");
        map.put("tones.glass", text3);
        L10nEntry.Text text4 = new L10nEntry.Text("Guitar");
        map.put("tones.guitarra", text4);
        L10nEntry.Text text5 = new L10nEntry.Text("Magic");
        map.put("tones.magico", text5);
        L10nEntry.Text text6 = new L10nEntry.Text("Marimba");
        map.put("tones.marimba", text6);
        L10nEntry.Text text7 = new L10nEntry.Text("Soft Marimba");
        map.put("tones.marimbaSuave", text7);
        L10nEntry.Text text8 = new L10nEntry.Text("Melody");
        map.put("tones.melodia", text8);
        L10nEntry.Text text9 = new L10nEntry.Text("Modern");
        map.put("tones.modern", text9);
        L10nEntry.Text text10 = new L10nEntry.Text("Office");
        map.put("tones.oficina", text10);
        L10nEntry.Text text11 = new L10nEntry.Text("Other Phone Sound\u2026");
        map.put("tones.other", text11);
        L10nEntry.Text text12 = new L10nEntry.Text("Phone Tone");
        map.put("tones.phone", text12);
        L10nEntry.Text text13 = new L10nEntry.Text("Pop");
        map.put("tones.pop", text13);
        L10nEntry.Text text14 = new L10nEntry.Text("Positive");
        map.put("tones.positivo", text14);
        L10nEntry.Text text15 = new L10nEntry.Text("Antique Phone");
        map.put("tones.telefonoAntiguo", text15);
        L10nEntry.Text text16 = new L10nEntry.Text("Old Bell");
        map.put("tones.timbreViejo", text16);
        L10nEntry.Text text17 = new L10nEntry.Text("UK Bell");
        map.put("tones.uk", text17);
        L10nEntry.Text text18 = new L10nEntry.Text("Voicemail");
        map.put("tones.voicemail", text18);
        L10nEntry.Text text19 = new L10nEntry.Text("Loud Voicemail");
        map.put("tones.voicemailStrong", text19);
        L10nEntry.Text text20 = new L10nEntry.Text("VellaBex {version} ({code}) \u00b7 {percent}%");
        map.put("update.downloadingBody", text20);
        L10nEntry.Text text21 = new L10nEntry.Text("Downloading the Update");
        map.put("update.downloadingTitle", text21);
        L10nEntry.Text text22 = new L10nEntry.Text("The announced version doesn\u2019t come from chatapp.example/descargas or is missing the details needed to check it. Nothing was downloaded.");
        map.put("update.fail.badRelease", text22);
        L10nEntry.Text text23 = new L10nEntry.Text("Android couldn\u2019t install the update.");
        map.put("update.fail.install", text23);
        L10nEntry.Text text24 = new L10nEntry.Text("The file couldn\u2019t be downloaded. Check your connection and try again.");
        map.put("update.fail.network", text24);
        L10nEntry.Text text25 = new L10nEntry.Text("The file isn\u2019t newer than the version you have. It wasn\u2019t installed.");
        map.put("update.fail.notNewer", text25);
        L10nEntry.Text text26 = new L10nEntry.Text("The downloaded file isn\u2019t VellaBex. It wasn\u2019t installed and has been deleted.");
        map.put("update.fail.package", text26);
        L10nEntry.Text text27 = new L10nEntry.Text("Without permission to install apps, VellaBex can\u2019t install the update. You can allow it in Settings or download it from the downloads page.");
        map.put("update.fail.permission", text27);
        L10nEntry.Text text28 = new L10nEntry.Text("The downloaded file isn\u2019t the one we published: its fingerprint doesn\u2019t match. It wasn\u2019t installed and has been deleted.");
        map.put("update.fail.sha256", text28);
        L10nEntry.Text text29 = new L10nEntry.Text("The file isn\u2019t signed with VellaBex\u2019s key. It wasn\u2019t installed and has been deleted.");
        map.put("update.fail.signer", text29);
        L10nEntry.Text text30 = new L10nEntry.Text("There isn\u2019t enough free space on the phone to download the update.");
        map.put("update.fail.space", text30);
        L10nEntry.Text text31 = new L10nEntry.Text("The downloaded file is damaged or isn\u2019t an app. It wasn\u2019t installed and has been deleted.");
        map.put("update.fail.unreadable", text31);
        L10nEntry.Text text32 = new L10nEntry.Text("The downloaded file isn\u2019t the announced version. It wasn\u2019t installed and has been deleted.");
        map.put("update.fail.version", text32);
        L10nEntry.Text text33 = new L10nEntry.Text("Couldn\u2019t Update");
        map.put("update.failTitle", text33);
        L10nEntry.Text text34 = new L10nEntry.Text("Android will ask you to confirm the update. When it\u2019s done, open VellaBex again.");
        map.put("update.installingBody", text34);
        L10nEntry.Text text35 = new L10nEntry.Text("Installing");
        map.put("update.installingTitle", text35);
        L10nEntry.Text text36 = new L10nEntry.Text("Open the Downloads Page");
        map.put("update.openPage", text36);
        // The two \n escapes leave a blank line, which splits this body into two paragraphs.
        L10nEntry.Text text37 = new L10nEntry.Text("To install the update, Android has to let VellaBex install apps. It\u2019s only used to install VellaBex, and only if the file is signed with our key.\n\nSettings opens now: turn on the permission for VellaBex and come back. If Android closes the app when you allow it, open it again and the update carries on by itself.");
        map.put("update.permissionBody", text37);
        L10nEntry.Text text38 = new L10nEntry.Text("Permission to Install");
        map.put("update.permissionTitle", text38);
        L10nEntry.Text text39 = new L10nEntry.Text("Checking that the file is ours\u2026");
        map.put("update.verifying", text39);
        L10nEntry.Text text40 = new L10nEntry.Text("Disappears when closed");
        map.put("viewOnce.disappearsOnClose", text40);
        L10nEntry.Text text41 = new L10nEntry.Text("Disappears once opened");
        map.put("viewOnce.disappearsOnOpen", text41);
        L10nEntry.Text text42 = new L10nEntry.Text("No longer on the server");
        map.put("viewOnce.expired", text42);
        L10nEntry.Text text43 = new L10nEntry.Text("Couldn\u2019t open");
        map.put("viewOnce.openFailed", text43);
        L10nEntry.Text text44 = new L10nEntry.Text("Error opening photo");
        map.put("viewOnce.openPhotoError", text44);
        L10nEntry.Text text45 = new L10nEntry.Text("Opened view-once photo");
        map.put("viewOnce.openedPhoto", text45);
        L10nEntry.Text text46 = new L10nEntry.Text("Opened");
        map.put("viewOnce.openedShortPhoto", text46);
        // "Opened" is stored twice, under separate photo and video keys, so changing one text
        // leaves the other unchanged. The same applies to "View-once photo" under viewOnce.photo
        // and viewOnce.photoOpening, and to "Stop Recording" under voiceDisguise and voiceNote.
        L10nEntry.Text text47 = new L10nEntry.Text("Opened");
        map.put("viewOnce.openedShortVideo", text47);
        L10nEntry.Text text48 = new L10nEntry.Text("Opened view-once video");
        map.put("viewOnce.openedVideo", text48);
        L10nEntry.Text text49 = new L10nEntry.Text("Opening\u2026");
        map.put("viewOnce.opening", text49);
        L10nEntry.Text text50 = new L10nEntry.Text("View-once photo");
        map.put("viewOnce.photo", text50);
        L10nEntry.Text text51 = new L10nEntry.Text("Photo set to be viewed only once");
        map.put("viewOnce.photoOn", text51);
        L10nEntry.Text text52 = new L10nEntry.Text("View-once photo");
        map.put("viewOnce.photoOpening", text52);
        L10nEntry.Text text53 = new L10nEntry.Text("Send 1\u00d7");
        map.put("viewOnce.send", text53);
        L10nEntry.Text text54 = new L10nEntry.Text("View-once video");
        map.put("viewOnce.video", text54);
        L10nEntry.Text text55 = new L10nEntry.Text("Video set to be viewed only once");
        map.put("viewOnce.videoOn", text55);
        L10nEntry.Text text56 = new L10nEntry.Text("View Once");
        map.put("viewOnce.viewerTitle", text56);
        L10nEntry.Text text57 = new L10nEntry.Text("Couldn\u2019t read the recorded audio");
        map.put("voiceDisguise.decodeFailed", text57);
        L10nEntry.Text text58 = new L10nEntry.Text("Couldn\u2019t save the disguised note");
        map.put("voiceDisguise.encodeFailed", text58);
        L10nEntry.Text text59 = new L10nEntry.Text("Tap a disguise\u2019s play button to hear how it sounds, and tap the row to choose it. \u201cMy Voice\u201d records up to {seconds} s; it isn\u2019t sent or saved, and it\u2019s deleted when you leave this screen.");
        map.put("voiceDisguise.listenFooter", text59);
        L10nEntry.Text text60 = new L10nEntry.Text("Listen With");
        map.put("voiceDisguise.listenHeader", text60);
        L10nEntry.Text text61 = new L10nEntry.Text("My Voice");
        map.put("voiceDisguise.mine", text61);
        L10nEntry.Text text62 = new L10nEntry.Text("No Disguise");
        map.put("voiceDisguise.original", text62);
        L10nEntry.Text text63 = new L10nEntry.Text("No Disguise \u00b7 {duration}");
        map.put("voiceDisguise.originalWithDuration", text63);
        L10nEntry.Text text64 = new L10nEntry.Text("Voice Message Disguise");
        map.put("voiceDisguise.pickerTitle", text64);
        L10nEntry.Text text65 = new L10nEntry.Text("Play Without Disguise");
        map.put("voiceDisguise.playOriginal", text65);
        L10nEntry.Text text66 = new L10nEntry.Text("Play Disguise {number}");
        map.put("voiceDisguise.playPreset", text66);
        L10nEntry.Text text67 = new L10nEntry.Text("Choir");
        map.put("voiceDisguise.presetChoir", text67);
        L10nEntry.Text text68 = new L10nEntry.Text("Default");
        map.put("voiceDisguise.presetDefault", text68);
        L10nEntry.Text text69 = new L10nEntry.Text("Elf");
        map.put("voiceDisguise.presetElf", text69);
        L10nEntry.Text text70 = new L10nEntry.Text("Giant");
        map.put("voiceDisguise.presetGiant", text70);
        L10nEntry.Text text71 = new L10nEntry.Text("High-Pitched");
        map.put("voiceDisguise.presetHighPitched", text71);
        L10nEntry.Text text72 = new L10nEntry.Text("Metallic");
        map.put("voiceDisguise.presetMetallic", text72);
        L10nEntry.Text text73 = new L10nEntry.Text("Muffled Deep");
        map.put("voiceDisguise.presetMuffledDeep", text73);
        L10nEntry.Text text74 = new L10nEntry.Text("Neutral Tone");
        map.put("voiceDisguise.presetNeutralTone", text74);
        L10nEntry.Text text75 = new L10nEntry.Text("Radio");
        map.put("voiceDisguise.presetRadio", text75);
        L10nEntry.Text text76 = new L10nEntry.Text("Robot");
        map.put("voiceDisguise.presetRobot", text76);
        L10nEntry.Text text77 = new L10nEntry.Text("Whisper");
        map.put("voiceDisguise.presetWhisper", text77);
        L10nEntry.Text text78 = new L10nEntry.Text("\u201cSend Disguised\u201d uses the chosen disguise in this chat. It\u2019s done on your phone, and your contact doesn\u2019t see this setting.");
        map.put("voiceDisguise.presetsFooter", text78);
        L10nEntry.Text text79 = new L10nEntry.Text("Disguises");
        map.put("voiceDisguise.presetsHeader", text79);
        L10nEntry.Text text80 = new L10nEntry.Text("Record Again");
        map.put("voiceDisguise.recordAgain", text80);
        L10nEntry.Text text81 = new L10nEntry.Text("Recording \u00b7 {time}");
        map.put("voiceDisguise.recording", text81);
        L10nEntry.Text text82 = new L10nEntry.Text("Sample Note");
        map.put("voiceDisguise.sample", text82);
        L10nEntry.Text text83 = new L10nEntry.Text("Disguise {number}");
        map.put("voiceDisguise.shortTitle", text83);
        L10nEntry.Text text84 = new L10nEntry.Text("Stop");
        map.put("voiceDisguise.stop", text84);
        L10nEntry.Text text85 = new L10nEntry.Text("Stop Recording");
        map.put("voiceDisguise.stopRecording", text85);
        // This entry takes both {number} and {name}. For example, 3 and "Robot" give "Disguise 3 ·
        // Robot". The same {number} name is used by playPreset and shortTitle.
        L10nEntry.Text text86 = new L10nEntry.Text("Disguise {number} \u00b7 {name}");
        map.put("voiceDisguise.title", text86);
        L10nEntry.Text text87 = new L10nEntry.Text("The note is too long to disguise (max {seconds} s)");
        map.put("voiceDisguise.tooLong", text87);
        L10nEntry.Text text88 = new L10nEntry.Text("Audio");
        map.put("voiceNote.audio", text88);
        L10nEntry.Text text89 = new L10nEntry.Text("Discard Message");
        map.put("voiceNote.discardPending", text89);
        L10nEntry.Text text90 = new L10nEntry.Text("Disguising your voice. This takes a few seconds\u2026");
        map.put("voiceNote.disguisingWait", text90);
        L10nEntry.Text text91 = new L10nEntry.Text("The voice note is no longer on the server");
        map.put("voiceNote.expired", text91);
        L10nEntry.Text text92 = new L10nEntry.Text("Play Recorded Message");
        map.put("voiceNote.listenPending", text92);
        L10nEntry.Text text93 = new L10nEntry.Text("Couldn\u2019t open the voice note");
        map.put("voiceNote.openFailed", text93);
        L10nEntry.Text text94 = new L10nEntry.Text("Playback error");
        map.put("voiceNote.playError", text94);
        // {elapsed} and {remaining} appear in one sentence. For example, 0:12 and 0:48 read "0:12
        // played, 0:48 left".
        L10nEntry.Text text95 = new L10nEntry.Text("{elapsed} played, {remaining} left");
        map.put("voiceNote.progress", text95);
        L10nEntry.Text text96 = new L10nEntry.Text("Reply with Voice Message");
        map.put("voiceNote.quickReply", text96);
        L10nEntry.Text text97 = new L10nEntry.Text("Record Audio");
        map.put("voiceNote.record", text97);
        L10nEntry.Text text98 = new L10nEntry.Text("Can\u2019t record during a call");
        map.put("voiceNote.recordDuringCall", text98);
        L10nEntry.Text text99 = new L10nEntry.Text("Couldn\u2019t record");
        map.put("voiceNote.recordFailed", text99);
        L10nEntry.Text text100 = new L10nEntry.Text("Empty recording");
        map.put("voiceNote.recordingEmpty", text100);
        L10nEntry.Text text101 = new L10nEntry.Text("Recording {seconds} s \u2014 tap the mic to stop");
        map.put("voiceNote.recordingHint", text101);
        L10nEntry.Text text102 = new L10nEntry.Text("Send Disguised");
        map.put("voiceNote.sendDisguised", text102);
        L10nEntry.Text text103 = new L10nEntry.Text("Send Normal");
        map.put("voiceNote.sendNormal", text103);
        // {rate} is shared with voiceNote.speedNext, which shows the speed that the next tap
        // changes to.
        L10nEntry.Text text104 = new L10nEntry.Text("Speed {rate}");
        map.put("voiceNote.speed", text104);
        L10nEntry.Text text105 = new L10nEntry.Text("Changes to {rate}");
        map.put("voiceNote.speedNext", text105);
        L10nEntry.Text text106 = new L10nEntry.Text("Stop Recording");
        map.put("voiceNote.stopRecording", text106);
        L10nEntry.Text text107 = new L10nEntry.Text("Voice message \u00b7 {duration}");
        map.put("voiceNote.withDuration", text107);
    }
}
