package com.vellabex.core.i18n;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/**
 * Holds the shipped language codes, the regional-to-shipped fallback map, the language list and
 * the English strings keyed by "section.name". It has a single shared instance because the
 * constructor is private.
 */
public final class StringsTable {
    /**
     * Spanish is the first entry in languages and the only target in fallback. If this code
     * changes, those two must still list a shipped code.
     */
    public static final String DEFAULT_CODE = "es";
    /**
     * The only other shipped code, listed second in languages. Any code added here or in fallback
     * needs a matching AppLanguage entry.
     */
    public static final String OTHERWISE_CODE = "en";
    /**
     * 64 hex characters, that is 32 bytes, the length of a SHA-256 digest. It is kept as text, and
     * nothing in this class reads it.
     */
    public static final String SOURCE_SHA256 = "6922ded9f6c593b08b16fff9429d0216cf63b688e7828f5395b826bb5155db7c";
    /**
     * The private constructor makes this the only instance, created when the class loads.
     */
    public static final StringsTable INSTANCE = new StringsTable();

    /**
     * Map regional languages to languages shipped.
     * (Catalan, Galician, Basque → Spanish.)
     */
    private static final Map<String, String> fallback = MapsKt.mapOf(new Pair("ca", "es"), new Pair("gl", "es"),
            new Pair("eu", "es"));

    /**
     * Each entry holds a short code, the language's own name for itself, and a region-qualified
     * tag such as "es-ES". Every value in fallback ("es") and both code constants must appear here
     * as a short code.
     */
    private static final List<AppLanguage> languages = CollectionsKt.listOf(new AppLanguage[]{
            new AppLanguage("es", "Español", "es-ES"),
            new AppLanguage("en", "English", "en-US")});

    /**
     * Private so that INSTANCE stays the only instance.
     */
    private StringsTable() {}

    /** Fills the English entries. */
    private final void en0(HashMap<String, L10nEntry> m) {
        // Keys follow plain code-point order, so "call." sorts before "callSystem.", which sorts
        // before "calls.", and "fileWithSize" sorts before "filesTooLarge". Keeping that order
        // puts a duplicate key next to its twin. HashMap.put replaces silently, so a repeated key
        // keeps only the last text. Texts use typographic apostrophes (’) and quotes (“ ”), not
        // ASCII ones. Words in braces, such as {name}, stay literal here.
        m.put("account.deleteNotDone", new L10nEntry.Text("The account wasn’t deleted. Nothing changed: check your connection and try again."));
        m.put("account.goneFromServer", new L10nEntry.Text("Your account is no longer on the server. You can create a new one whenever you like."));
        m.put("account.identityChangedNothingSent", new L10nEntry.Text("This contact’s identity has changed. Nothing was sent."));
        // The placeholder sits right before the possessive, so with name = "Ana" this reads "Ana’s
        // key changed…".
        m.put("account.keyChangedCall", new L10nEntry.Text("{name}’s key changed. Compare the safety number and accept it before calling."));
        m.put("account.keyChangedOpenInfo", new L10nEntry.Text("The contact’s key changed. Open it in Chat Info to receive messages."));
        m.put("account.keyChangedSend", new L10nEntry.Text("{name}’s key changed. Compare the safety number and accept it before sending."));
        m.put("account.nameEmpty", new L10nEntry.Text("Enter a name"));
        m.put("account.nameUpdated", new L10nEntry.Text("Name updated"));
        m.put("account.newKeyAccepted", new L10nEntry.Text("New key accepted — verify the safety number again"));
        m.put("account.noAccount", new L10nEntry.Text("No account"));
        m.put("account.noTemporaryKeys", new L10nEntry.Text("The server has no temporary keys for {name}. Your messages are encrypted with their permanent key until there are some again."));
        m.put("account.qrKeyMismatch", new L10nEntry.Text("{name}’s key doesn’t match the one in their QR code. Nothing will be sent to that chat."));
        m.put("account.renameFailed", new L10nEntry.Text("Couldn’t change the name"));
        m.put("account.theContact", new L10nEntry.Text("The contact"));
        m.put("account.waitingRatchetKeys", new L10nEntry.Text("The server doesn’t offer {name}’s keys for the new encryption yet. Your messages wait and go out on their own as soon as there are some."));
        m.put("account.yourContact", new L10nEntry.Text("your contact"));
        m.put("attach.addToExistingContact", new L10nEntry.Text("Add to Existing Contact"));
        // The plural keys are CLDR categories, and English uses only "one" and "other". The "one"
        // form writes the digit 1 instead of {count}. Other counts take "other", so 5 gives "5
        // bytes".
        m.put("attach.bytes", new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "1 byte"), new Pair("other", "{count} bytes"))));
        m.put("attach.camera", new L10nEntry.Text("Camera"));
        m.put("attach.cameraUnavailable", new L10nEntry.Text("Camera not available on this device"));
        m.put("attach.compressVideoFailed", new L10nEntry.Text("Couldn’t compress the video: {reason}"));
        m.put("attach.contact", new L10nEntry.Text("Contact"));
        m.put("attach.createContact", new L10nEntry.Text("Create New Contact"));
        // Abbreviated units read the same for any number, so a plain Text covers them where
        // "attach.bytes" needs a Plural.
        m.put("attach.durationMinutes", new L10nEntry.Text("{minutes} min"));
        m.put("attach.durationSeconds", new L10nEntry.Text("{seconds} s"));
        m.put("attach.exportContactFailed", new L10nEntry.Text("Couldn’t export the contact"));
        m.put("attach.file", new L10nEntry.Text("File"));
        m.put("attach.fileExpired", new L10nEntry.Text("The file is no longer on the server"));
        m.put("attach.filePeerNeedsUpdate", new L10nEntry.Text("The file is {size}. To receive files over {max}, your contact needs to update VellaBex. If they already have, ask them to open the app and try again."));
        m.put("attach.fileTooLarge", new L10nEntry.Text("The file is {size} and the maximum is {max}"));
        m.put("attach.fileWithSize", new L10nEntry.Text("File · {size}"));
        // Both forms carry {max}, and only the "other" form carries {count}. A form doesn't have
        // to use every placeholder the entry has.
        m.put("attach.filesTooLarge", new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "1 file wasn’t sent: it’s over {max}"), new Pair("other", "{count} files weren’t sent: they’re over {max}"))));
        m.put("attach.labelAddress", new L10nEntry.Text("address"));
        m.put("attach.labelEmail", new L10nEntry.Text("email"));
        m.put("attach.labelHome", new L10nEntry.Text("home"));
        m.put("attach.labelHomeFax", new L10nEntry.Text("home fax"));
        m.put("attach.labelMain", new L10nEntry.Text("main"));
        m.put("attach.labelMobile", new L10nEntry.Text("mobile"));
        m.put("attach.labelOther", new L10nEntry.Text("other"));
        m.put("attach.labelPager", new L10nEntry.Text("pager"));
        m.put("attach.labelPhone", new L10nEntry.Text("phone"));
        m.put("attach.labelWork", new L10nEntry.Text("work"));
        m.put("attach.labelWorkFax", new L10nEntry.Text("work fax"));
        m.put("attach.loadingVideo", new L10nEntry.Text("Loading video"));
        m.put("attach.location", new L10nEntry.Text("Location"));
        m.put("attach.mute", new L10nEntry.Text("Mute"));
        m.put("attach.mutedDuringCall", new L10nEntry.Text("Muted during the call"));
        m.put("attach.namedFileTooLarge", new L10nEntry.Text("“{name}” wasn’t sent: it’s {size} and the maximum is {max}"));
        m.put("attach.notSentTapToRetry", new L10nEntry.Text("Not sent · Tap to retry"));
        m.put("attach.notSupportedYet", new L10nEntry.Text("Can’t be opened on Android yet"));
        m.put("attach.openElsewhere", new L10nEntry.Text("Open in Another App"));
        m.put("attach.openFileError", new L10nEntry.Text("Error opening file"));
        m.put("attach.openFileFailed", new L10nEntry.Text("Couldn’t open the file"));
        m.put("attach.openInMaps", new L10nEntry.Text("Open in Maps"));
        m.put("attach.openVideoFailed", new L10nEntry.Text("Couldn’t open the video"));
        m.put("attach.pageOf", new L10nEntry.Text("Page {page} of {total}"));
        m.put("attach.pause", new L10nEntry.Text("Pause"));
        m.put("attach.photo", new L10nEntry.Text("Photo"));
        m.put("attach.photoExpired", new L10nEntry.Text("The photo is no longer on the server"));
        m.put("attach.photos", new L10nEntry.Text("Photos"));
        m.put("attach.play", new L10nEntry.Text("Play"));
        m.put("attach.playVideoFailed", new L10nEntry.Text("Couldn’t play the video"));
        m.put("attach.prepareFileFailed", new L10nEntry.Text("Couldn’t prepare the file"));
        m.put("attach.prepareVideoFailed", new L10nEntry.Text("Couldn’t prepare the video"));
        m.put("attach.readFileError", new L10nEntry.Text("Error reading file"));
        m.put("attach.readPhotoFailed", new L10nEntry.Text("Couldn’t read the photo"));
        m.put("attach.readVideoFailed", new L10nEntry.Text("Couldn’t read the video"));
        m.put("attach.sendBusy", new L10nEntry.Text("Wait for the previous one to finish sending"));
        m.put("attach.sendFileFailed", new L10nEntry.Text("Couldn’t send the file"));
        m.put("attach.showPhotoFailed", new L10nEntry.Text("Couldn’t show the photo"));
        m.put("attach.takePhoto", new L10nEntry.Text("Take Photo"));
        // The same placeholder appears twice, and both places read {max}.
        m.put("attach.tooManyFiles", new L10nEntry.Text("Up to {max} files at a time: sending the first {max}"));
        m.put("attach.unmute", new L10nEntry.Text("Unmute"));
        m.put("attach.unreadableAll", new L10nEntry.Text("Couldn’t read the files"));
        m.put("attach.unreadableFiles", new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "Couldn’t read 1 file"), new Pair("other", "Couldn’t read {count} files"))));
        m.put("attach.unreadablePhotos", new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "Couldn’t read 1 photo"), new Pair("other", "Couldn’t read {count} photos"))));
        // Holds two independent counts, so it is a single Text. A Plural map picks one form by one
        // count.
        m.put("attach.unreadablePhotosAndVideos", new L10nEntry.Text("Couldn’t read {photos} photos and {videos} videos"));
        m.put("attach.unreadableVideos", new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "Couldn’t read 1 video"), new Pair("other", "Couldn’t read {count} videos"))));
        m.put("attach.videoBusy", new L10nEntry.Text("Wait for the previous video to finish"));
        m.put("attach.videoDescription", new L10nEntry.Text("Video, {duration}"));
        m.put("attach.videoPaused", new L10nEntry.Text("Paused · Tap to resume"));
        m.put("attach.videoPeerNeedsUpdate", new L10nEntry.Text("The video is {size} after compressing. To receive videos over {max}, your contact needs to update VellaBex. If they already have, ask them to open the app and try again, or trim the video."));
        m.put("attach.videoTooLarge", new L10nEntry.Text("The video is {size} after compressing and the maximum is {max}. Trim it and try again."));
        m.put("attach.videoTooLong", new L10nEntry.Text("The video is {duration} long and about {fits} fit. Trim it and try again."));
        m.put("attach.videoTooLongPeerNeedsUpdate", new L10nEntry.Text("The video is {duration} long and your contact can only receive about {fits}. To receive longer videos, they need to update VellaBex. If they already have, ask them to open the app and try again, or trim the video."));
        m.put("attach.videoWithDuration", new L10nEntry.Text("Video · {duration}"));
        // Zero has its own fixed text rather than going through the "attach.bytes" plural.
        m.put("attach.zeroKB", new L10nEntry.Text("Zero KB"));
        m.put("avatar.change", new L10nEntry.Text("Change Photo or Icon"));
        m.put("avatar.chooseIcon", new L10nEntry.Text("Choose Icon"));
        m.put("avatar.choosePhoto", new L10nEntry.Text("Choose Photo"));
        m.put("avatar.icon", new L10nEntry.Text("Icon"));
        m.put("avatar.iconBird", new L10nEntry.Text("Bird"));
        m.put("avatar.iconBolt", new L10nEntry.Text("Lightning"));
        m.put("avatar.iconCat", new L10nEntry.Text("Cat"));
        m.put("avatar.iconDog", new L10nEntry.Text("Dog"));
        m.put("avatar.iconFish", new L10nEntry.Text("Fish"));
        m.put("avatar.iconHare", new L10nEntry.Text("Hare"));
        m.put("avatar.iconHeart", new L10nEntry.Text("Heart"));
        m.put("avatar.iconLeaf", new L10nEntry.Text("Leaf"));
        m.put("avatar.iconMoon", new L10nEntry.Text("Moon"));
        m.put("avatar.iconPerson", new L10nEntry.Text("Person"));
        m.put("avatar.iconStar", new L10nEntry.Text("Star"));
        m.put("avatar.iconTortoise", new L10nEntry.Text("Tortoise"));
        m.put("avatar.remove", new L10nEntry.Text("Remove"));
        m.put("avatar.viewPhoto", new L10nEntry.Text("View Photo"));
        m.put("avatar.yourPhoto", new L10nEntry.Text("Your profile photo"));
        m.put("call.accept", new L10nEntry.Text("Accept"));
        m.put("call.audioOutput", new L10nEntry.Text("Audio output: {route}"));
        m.put("call.cameraOff", new L10nEntry.Text("Camera off"));
        m.put("call.cameraTurnOff", new L10nEntry.Text("Turn Off Camera"));
        m.put("call.cameraTurnOn", new L10nEntry.Text("Turn On Camera"));
        m.put("call.channelIncoming", new L10nEntry.Text("Incoming Calls"));
        m.put("call.contact", new L10nEntry.Text("Contact"));
        m.put("call.decline", new L10nEntry.Text("Decline"));
        m.put("call.endAndAccept", new L10nEntry.Text("End & Accept"));
        m.put("call.ended", new L10nEntry.Text("Call Ended"));
        // Same English text as "call.errorCouldNotAnswer". They are separate keys, so editing one
        // leaves the other unchanged.
        m.put("call.errorAnswerFailed", new L10nEntry.Text("Couldn’t answer"));
        m.put("call.errorBusy", new L10nEntry.Text("On another call"));
        m.put("call.errorCameraDenied", new L10nEntry.Text("Turn on the camera in Settings"));
        m.put("call.errorConnectFailed", new L10nEntry.Text("Couldn’t connect the call."));
        m.put("call.errorConnectionLost", new L10nEntry.Text("Connection lost."));
        m.put("call.errorCouldNotAnswer", new L10nEntry.Text("Couldn’t answer"));
        m.put("call.errorEncryptControl", new L10nEntry.Text("Couldn’t encrypt the call control"));
        m.put("call.errorEncryptSignal", new L10nEntry.Text("Couldn’t encrypt the call signal"));
        m.put("call.errorFlipCamera", new L10nEntry.Text("Couldn’t switch cameras"));
        // Shorter than "call.errorConnectFailed", which carries a full stop. The two keys are
        // separate texts.
        m.put("call.errorGiveUp", new L10nEntry.Text("Couldn’t connect"));
        m.put("call.errorMicDenied", new L10nEntry.Text("Turn on the microphone in Settings"));
        m.put("call.errorNoAnswer", new L10nEntry.Text("No answer"));
        // This message and the next two quote the Settings option “Hide My IP” by name, so they
        // must change together with that option's label. errorNoRelay and errorNoRouteHidden
        // suggest turning it off, and errorNoRoute suggests turning it on.
        m.put("call.errorNoRelay", new L10nEntry.Text("Couldn’t hide your IP, so the call wasn’t made. Try again or turn off “Hide My IP” in Settings."));
        m.put("call.errorNoRoute", new L10nEntry.Text("Couldn’t connect the call. Try another network or turn on “Hide My IP” in Settings."));
        m.put("call.errorNoRouteHidden", new L10nEntry.Text("Couldn’t connect the call without showing your IP. Try another network or turn off “Hide My IP” in Settings."));
        m.put("call.errorNotActive", new L10nEntry.Text("The call is no longer active."));
        m.put("call.errorOffline", new L10nEntry.Text("No connection to the server. The call didn’t go through."));
        m.put("call.errorPeerOffline", new L10nEntry.Text("The other person isn’t connected"));
        m.put("call.errorRejected", new L10nEntry.Text("Call declined"));
        m.put("call.errorResumeHeld", new L10nEntry.Text("End the other call to return to this one."));
        m.put("call.errorSetupFailed", new L10nEntry.Text("Couldn’t set up the call."));
        m.put("call.errorUnavailableNow", new L10nEntry.Text("Not available right now"));
        m.put("call.errorUnstable", new L10nEntry.Text("Unstable connection"));
        m.put("call.errorVideoFailed", new L10nEntry.Text("Couldn’t add video"));
        m.put("call.fromApp", new L10nEntry.Text("VellaBex call"));
        m.put("call.fromAppVideo", new L10nEntry.Text("VellaBex video call"));
        m.put("call.hangUp", new L10nEntry.Text("End Call"));
        m.put("call.inCall", new L10nEntry.Text("In Call"));
        m.put("call.lockedBody", new L10nEntry.Text("For a VellaBex call to show full screen when your phone is locked, Android needs a permission. Without it the call still rings, but only as a banner at the top."));
        m.put("call.lockedTitle", new L10nEntry.Text("Calls on a Locked Phone"));
        m.put("call.micMuted", new L10nEntry.Text("Microphone muted"));
        // Same text as "attach.mute". Call and attachment screens each keep their own key.
        m.put("call.mute", new L10nEntry.Text("Mute"));
        m.put("call.ongoing", new L10nEntry.Text("Ongoing Call"));
        m.put("call.peerVideo", new L10nEntry.Text("Contact’s video"));
        m.put("call.resume", new L10nEntry.Text("Resume"));
        m.put("call.return", new L10nEntry.Text("Return"));
        m.put("call.returnToCall", new L10nEntry.Text("Return to Call"));
        m.put("call.routeBluetooth", new L10nEntry.Text("Bluetooth"));
        // The earpiece route is labelled "Phone" and the wired route "Headphones". {route} in
        // "call.audioOutput" reads as one of these labels.
        m.put("call.routeEarpiece", new L10nEntry.Text("Phone"));
        m.put("call.routeSpeaker", new L10nEntry.Text("Speaker"));
        m.put("call.routeWired", new L10nEntry.Text("Headphones"));
        m.put("call.showMessages", new L10nEntry.Text("View Messages"));
        m.put("call.speakerOff", new L10nEntry.Text("Turn Off Speaker"));
        m.put("call.speakerOn", new L10nEntry.Text("Turn On Speaker"));
        m.put("call.startBlocked", new L10nEntry.Text("You’ve blocked this contact"));
        m.put("call.startNotPaired", new L10nEntry.Text("Pair a chat first"));
        m.put("call.startRelayConnecting", new L10nEntry.Text("Connecting chat… wait a second and call again"));
        m.put("call.statusCalling", new L10nEntry.Text("Calling…"));
        m.put("call.statusConnecting", new L10nEntry.Text("Connecting…"));
        m.put("call.statusIncoming", new L10nEntry.Text("Incoming call"));
        m.put("call.statusIncomingVideo", new L10nEntry.Text("Incoming video call"));
        m.put("call.statusOffline", new L10nEntry.Text("No connection"));
        m.put("call.statusOnHold", new L10nEntry.Text("On hold"));
        m.put("call.statusReconnecting", new L10nEntry.Text("Reconnecting…"));
        m.put("call.statusRemoteInterrupted", new L10nEntry.Text("The other phone is on another call"));
        m.put("call.statusRinging", new L10nEntry.Text("Ringing…"));
        m.put("call.statusRingingVideo", new L10nEntry.Text("Ringing… (video)"));
        m.put("call.statusUnavailable", new L10nEntry.Text("Unavailable"));
        m.put("call.statusVideoCalling", new L10nEntry.Text("Video calling…"));
        m.put("call.tapToEnlarge", new L10nEntry.Text("Tap to enlarge"));
        m.put("call.unmute", new L10nEntry.Text("Unmute"));
        m.put("call.useBackCamera", new L10nEntry.Text("Use Rear Camera"));
        m.put("call.useFrontCamera", new L10nEntry.Text("Use Front Camera"));
        m.put("call.waitingVideo", new L10nEntry.Text("{name} is video calling"));
        m.put("call.waitingVoice", new L10nEntry.Text("{name} is calling"));
        m.put("call.yourVideo", new L10nEntry.Text("Your video"));
        m.put("callSystem.failed", new L10nEntry.Text("Call didn’t connect"));
        m.put("callSystem.failedVideo", new L10nEntry.Text("Video call didn’t connect"));
        m.put("callSystem.incoming", new L10nEntry.Text("Incoming call"));
        // Each "…Talked" key is its base text plus " · {duration}". Keep the base and the talked
        // variant in step when editing either.
        m.put("callSystem.incomingTalked", new L10nEntry.Text("Incoming call · {duration}"));
        m.put("callSystem.incomingVideo", new L10nEntry.Text("Incoming video call"));
        m.put("callSystem.incomingVideoTalked", new L10nEntry.Text("Incoming video call · {duration}"));
        m.put("callSystem.outgoing", new L10nEntry.Text("Outgoing call"));
        m.put("callSystem.outgoingTalked", new L10nEntry.Text("Outgoing call · {duration}"));
        m.put("callSystem.outgoingVideo", new L10nEntry.Text("Outgoing video call"));
        m.put("callSystem.outgoingVideoTalked", new L10nEntry.Text("Outgoing video call · {duration}"));
        m.put("callSystem.rejected", new L10nEntry.Text("Declined call"));
        m.put("callSystem.rejectedVideo", new L10nEntry.Text("Declined video call"));
        m.put("callSystem.unanswered", new L10nEntry.Text("Unanswered call"));
        m.put("callSystem.unansweredVideo", new L10nEntry.Text("Unanswered video call"));
        m.put("callSystem.unavailable", new L10nEntry.Text("Call: unavailable"));
        m.put("callSystem.unavailableVideo", new L10nEntry.Text("Video call: unavailable"));
        m.put("calls.all", new L10nEntry.Text("All"));
        m.put("calls.clear", new L10nEntry.Text("Clear Calls"));
        m.put("calls.clearMessage", new L10nEntry.Text("This list will be emptied. The call notices in each chat stay."));
        m.put("calls.clearTitle", new L10nEntry.Text("Clear the calls?"));
        // Identical to "calls.dayTime12" in English. The two stay separate keys, so each can
        // differ in another language.
        m.put("calls.dayTime", new L10nEntry.Text("{day} {time}"));
        m.put("calls.dayTime12", new L10nEntry.Text("{day} {time}"));
        m.put("calls.emptyDetail", new L10nEntry.Text("Voice and video calls will show up here."));
        m.put("calls.emptyTitle", new L10nEntry.Text("No Calls Yet"));
        m.put("calls.incoming", new L10nEntry.Text("Incoming"));
        m.put("calls.missed", new L10nEntry.Text("Missed"));
        m.put("calls.noMissed", new L10nEntry.Text("No Missed Calls"));
        m.put("calls.outcomeFailed", new L10nEntry.Text("Not connected"));
        m.put("calls.outcomeMissed", new L10nEntry.Text("Missed"));
        m.put("calls.outcomeRejected", new L10nEntry.Text("Declined"));
        m.put("calls.outgoing", new L10nEntry.Text("Outgoing"));
        m.put("calls.title", new L10nEntry.Text("Calls"));
        m.put("camera.flip", new L10nEntry.Text("Switch Camera"));
        m.put("camera.modePhoto", new L10nEntry.Text("PHOTO"));
        m.put("camera.modeVideo", new L10nEntry.Text("VIDEO"));
        m.put("camera.noAccessChat", new L10nEntry.Text("Camera access for VellaBex is turned off in Settings. Turn it on to take photos and videos here."));
        m.put("camera.noAccessProfile", new L10nEntry.Text("Camera access for VellaBex is turned off in Settings. Turn it on to take your profile photo."));
        m.put("camera.noMicVideo", new L10nEntry.Text("No microphone access: the video will be recorded without sound"));
        m.put("camera.noSpace", new L10nEntry.Text("There’s no space left on the phone to record"));
        m.put("camera.photoFailed", new L10nEntry.Text("Couldn’t take the photo"));
        m.put("camera.recordVideo", new L10nEntry.Text("Record Video"));
        m.put("camera.recording", new L10nEntry.Text("Recording, {time}"));
        m.put("camera.zoom", new L10nEntry.Text("Zoom {zoom}"));
        m.put("camera.zoomNear", new L10nEntry.Text("Zoom {zoom}, close focus"));
        m.put("chat.acceptKey", new L10nEntry.Text("Accept Key"));
        m.put("chat.acceptKeyConfirmDetail", new L10nEntry.Text("Whoever has that key will be able to read what you send to {name} from now on. Compare the number before accepting."));
        m.put("chat.acceptKeyConfirmTitle", new L10nEntry.Text("Accept the New Key Without Comparing?"));
        m.put("chat.acceptWithoutComparing", new L10nEntry.Text("Accept Without Comparing"));
        m.put("chat.attach", new L10nEntry.Text("Attach"));
        m.put("chat.back", new L10nEntry.Text("Back"));
        m.put("chat.blockedNotice", new L10nEntry.Text("Blocked. You won’t receive messages or calls from this person."));
        m.put("chat.call", new L10nEntry.Text("Call"));
        m.put("chat.copied", new L10nEntry.Text("Copied"));
        m.put("chat.delete", new L10nEntry.Text("Delete"));
        m.put("chat.deleteForEveryone", new L10nEntry.Text("Delete for Everyone"));
        m.put("chat.deleteForEveryoneFailed", new L10nEntry.Text("Couldn’t delete for everyone"));
        m.put("chat.deleteForEveryoneHint", new L10nEntry.Text("“Delete for Everyone” removes it from every phone in this chat."));
        m.put("chat.deleteForMe", new L10nEntry.Text("Delete for Me"));
        m.put("chat.deleteOffline", new L10nEntry.Text("No connection — deleted only on this phone"));
        m.put("chat.deleteOnlyHere", new L10nEntry.Text("They’ll be deleted only on this phone."));
        m.put("chat.deleteSelected", new L10nEntry.Text("Delete Selected"));
        // The "one" form has no number at all, and only "other" shows {count}. With count 3 it
        // gives "Delete 3 Messages?".
        m.put("chat.deleteTitle", new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "Delete Message?"), new Pair("other", "Delete {count} Messages?"))));
        m.put("chat.deletedMessage", new L10nEntry.Text("Message deleted"));
        m.put("chat.deliveryDelivered", new L10nEntry.Text("Delivered"));
        m.put("chat.deliveryFailed", new L10nEntry.Text("Not sent"));
        m.put("chat.deliveryRead", new L10nEntry.Text("Seen"));
        m.put("chat.deliverySending", new L10nEntry.Text("Sending"));
        // Same text as "chat.deliveryDelivered", under a separate key.
        m.put("chat.detailDelivered", new L10nEntry.Text("Delivered"));
    }
}
