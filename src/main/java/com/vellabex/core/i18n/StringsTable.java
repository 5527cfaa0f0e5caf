/*
 * Holds the app's interface strings for its two shipped languages, Spanish and English, as maps
 * from dotted keys such as "chat.send" to entries. Callers get a map only through table(code): it
 * allocates a fresh HashMap and runs four private fill methods for that language in a fixed order,
 * and it returns Kotlin's shared read-only empty map for any other code. The fill methods split
 * the keys the same way in both languages, so es2 and en2 both run from invite.joinNotFound to
 * tones.espera. Each entry is either a Text template with {placeholder} names or a Plural map
 * whose one and other forms are picked by a count. The languages list and the fallback map let
 * callers turn a regional code into one that table() knows before they ask for strings.
 */
package com.vellabex.core.i18n;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import org.jetbrains.annotations.NotNull;

/**
 * Final class with a private constructor and one INSTANCE, so Kotlin can use it the way it uses an
 * object while Java reaches the static members directly. Its fields are all final and hold Kotlin
 * read-only collections or strings. The string tables are not kept in fields at all: table()
 * rebuilds one on each call. Two callers therefore never share a language map, and one caller's
 * edits to a returned map never reach the next caller.
 */
public final class StringsTable {
    /**
     * Short code for Spanish. It matches the "es" case of table() exactly, so table(DEFAULT_CODE)
     * runs es0 through es3. A region tag such as "es-ES" in its place would fall to the default
     * branch and yield the empty map, because the switch compares whole strings.
     */
    public static final String DEFAULT_CODE = "es";
    /**
     * Short code for English, matching the "en" case of table(), so table(OTHERWISE_CODE) returns
     * the map filled by en0 through en3. Like DEFAULT_CODE, it has to stay a short code and not
     * the "en-US" tag kept in languages, or the switch would not match it.
     */
    public static final String OTHERWISE_CODE = "en";
    /**
     * Sixty-four hexadecimal characters, which is the length of a SHA-256 digest written in
     * lowercase hex: 32 bytes at two hex digits each. The value is kept as an opaque public
     * constant, and none of the methods shown here read it.
     */
    public static final String SOURCE_SHA256 = "6922ded9f6c593b08b16fff9429d0216cf63b688e7828f5395b826bb5155db7c";
    /**
     * Created in the static initializer before fallback and languages, because static fields
     * initialize in textual order. The constructor is empty, so that order does no harm now. The
     * instance carries no fields of its own, and getLanguages() and getFallback() return the same
     * static objects whichever reference they are called on.
     */
    public static final StringsTable INSTANCE = new StringsTable();

    /**
     * Map regional languages to languages shipped.
     * (Catalan, Galician, Basque → Spanish.) Regional languages without their own table use the
     * Spanish one. Public and static because Kotlin reads it as StringsTable.fallback.
     */
    public static final Map<String, String> fallback = MapsKt.mapOf(new Pair("ca", "es"), new Pair("gl", "es"),
            new Pair("eu", "es"));

    /**
     * Each entry holds a short code, the language's own name for itself, and a region-qualified
     * tag such as "es-ES". Every value in fallback ("es") and both code constants must appear here
     * as a short code. Every code listed here must also be a case in table(). A code without a
     * case gets an empty map there. Public and static because Kotlin reads it as
     * StringsTable.languages.
     */
    public static final List<AppLanguage> languages = CollectionsKt.listOf(new AppLanguage[]{
            new AppLanguage("es", "Español", "es-ES"),
            new AppLanguage("en", "English", "en-US")});

    /**
     * Private, so INSTANCE stays the only object. It runs while the class is still initializing,
     * before fallback and languages are assigned, so any code added here would see both of them as
     * null.
     */
    private StringsTable() {}

    /** Fills the English entries. */
    private static void en0(HashMap<String, L10nEntry> m) {
        m.put("account.deleteNotDone", new L10nEntry.Text("The account wasn’t deleted. Nothing changed: check your connection and try again."));
        // A plain Text with no placeholder. It reads the same whatever the caller supplies, and
        // its Spanish counterpart in es0 has no placeholder either.
        m.put("account.goneFromServer", new L10nEntry.Text("Your account is no longer on the server. You can create a new one whenever you like."));
        m.put("account.identityChangedNothingSent", new L10nEntry.Text("This contact’s identity has changed. Nothing was sent."));
        // {name} is the only placeholder, and the Spanish entry for this key keeps the same
        // {name}. One value filled in by the caller therefore works in both languages. Renaming
        // the placeholder in one language only would leave a brace name that the other language
        // does not use.
        m.put("account.keyChangedCall", new L10nEntry.Text("{name}’s key changed. Compare the safety number and accept it before calling."));
        m.put("account.keyChangedOpenInfo", new L10nEntry.Text("The contact’s key changed. Open it in Chat Info to receive messages."));
        // Same sentence as account.keyChangedCall except for the final verb. The two keys stay
        // separate so that each one can be reworded on its own, in either language.
        m.put("account.keyChangedSend", new L10nEntry.Text("{name}’s key changed. Compare the safety number and accept it before sending."));
        m.put("account.nameEmpty", new L10nEntry.Text("Enter a name"));
        m.put("account.nameUpdated", new L10nEntry.Text("Name updated"));
        m.put("account.newKeyAccepted", new L10nEntry.Text("New key accepted — verify the safety number again"));
        m.put("account.noAccount", new L10nEntry.Text("No account"));
        // {name} appears once, in the first sentence. The rest is fixed text. With {name} filled
        // as "the contact", it reads "The server has no temporary keys for the contact. …".
        m.put("account.noTemporaryKeys", new L10nEntry.Text("The server has no temporary keys for {name}. Your messages are encrypted with their permanent key until there are some again."));
        m.put("account.qrKeyMismatch", new L10nEntry.Text("{name}’s key doesn’t match the one in their QR code. Nothing will be sent to that chat."));
        m.put("account.renameFailed", new L10nEntry.Text("Couldn’t change the name"));
        m.put("account.theContact", new L10nEntry.Text("The contact"));
        // Like account.noTemporaryKeys, this key carries a single {name}, used here in the
        // possessive "{name}’s". A value ending in s still gets ’s added, because the template
        // does not look at what the value contains.
        m.put("account.waitingRatchetKeys", new L10nEntry.Text("The server doesn’t offer {name}’s keys for the new encryption yet. Your messages wait and go out on their own as soon as there are some."));
        m.put("account.yourContact", new L10nEntry.Text("your contact"));
        m.put("attach.addToExistingContact", new L10nEntry.Text("Add to Existing Contact"));
        // The first Plural entry. It maps a CLDR plural category name to a template. Under the
        // CLDR rules for English, a count of 1 is in category one and gives the fixed text "1
        // byte", which has no {count}. 0, 2 and larger counts are in other, so 0 gives "0 bytes"
        // and 2048 gives "2048 bytes". The Spanish entry uses the same two category keys.
        m.put("attach.bytes", new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "1 byte"), new Pair("other", "{count} bytes"))));
        m.put("attach.camera", new L10nEntry.Text("Camera"));
        m.put("attach.cameraUnavailable", new L10nEntry.Text("Camera not available on this device"));
        m.put("attach.compressVideoFailed", new L10nEntry.Text("Couldn’t compress the video: {reason}"));
        m.put("attach.contact", new L10nEntry.Text("Contact"));
        m.put("attach.createContact", new L10nEntry.Text("Create New Contact"));
        // {minutes} with 3 gives "3 min". The Spanish table holds the same template, so the
        // abbreviation is shared by both languages.
        m.put("attach.durationMinutes", new L10nEntry.Text("{minutes} min"));
        // {seconds} with 45 gives "45 s". The text is identical in es0.
        m.put("attach.durationSeconds", new L10nEntry.Text("{seconds} s"));
        m.put("attach.exportContactFailed", new L10nEntry.Text("Couldn’t export the contact"));
        m.put("attach.file", new L10nEntry.Text("File"));
        m.put("attach.fileExpired", new L10nEntry.Text("The file is no longer on the server"));
        // Two placeholders, {size} and {max}, each used once. The Spanish entry has the same pair.
        // If {size} is "30 MB" and {max} is "25 MB", the first two sentences read "The file is 30
        // MB. To receive files over 25 MB, …". The values go in as given, so the caller decides
        // the units.
        m.put("attach.filePeerNeedsUpdate", new L10nEntry.Text("The file is {size}. To receive files over {max}, your contact needs to update VellaBex. If they already have, ask them to open the app and try again."));
        // With {size} as "12 MB" and {max} as "10 MB", this reads "The file is 12 MB and the
        // maximum is 10 MB". It uses the same placeholder names as attach.filePeerNeedsUpdate.
        m.put("attach.fileTooLarge", new L10nEntry.Text("The file is {size} and the maximum is {max}"));
        // The separator is the middle dot U+00B7 with a space on each side, the same separator
        // used by attach.videoWithDuration and the callSystem.*Talked entries.
        m.put("attach.fileWithSize", new L10nEntry.Text("File · {size}"));
        // Plural in which {max} appears in both forms but {count} only in other. With count 3 and
        // max "10 MB", it reads "3 files weren’t sent: they’re over 10 MB". With count 1, the one
        // form is used, which has the number 1 written in.
        m.put("attach.filesTooLarge", new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "1 file wasn’t sent: it’s over {max}"), new Pair("other", "{count} files weren’t sent: they’re over {max}"))));
        // The attach.label* entries are lowercase in both languages, unlike the title-cased action
        // names around them such as "Add to Existing Contact".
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
        // {name} sits inside typographic double quotes U+201C and U+201D. The Spanish entry uses
        // «» around the same placeholder instead. It takes three placeholders: {name}, {size} and
        // {max}.
        m.put("attach.namedFileTooLarge", new L10nEntry.Text("“{name}” wasn’t sent: it’s {size} and the maximum is {max}"));
        m.put("attach.notSentTapToRetry", new L10nEntry.Text("Not sent · Tap to retry"));
        // The platform name is part of the text in both languages, and no placeholder is involved.
        m.put("attach.notSupportedYet", new L10nEntry.Text("Can’t be opened on Android yet"));
        m.put("attach.openElsewhere", new L10nEntry.Text("Open in Another App"));
        m.put("attach.openFileError", new L10nEntry.Text("Error opening file"));
        m.put("attach.openFileFailed", new L10nEntry.Text("Couldn’t open the file"));
        m.put("attach.openInMaps", new L10nEntry.Text("Open in Maps"));
        m.put("attach.openVideoFailed", new L10nEntry.Text("Couldn’t open the video"));
        // With {page} as 2 and {total} as 5, this reads "Page 2 of 5". Spanish keeps the same
        // order: "Página 2 de 5".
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
        // A fixed sentence with no count. A wait for a single earlier send uses this key, while
        // attach.videoBusy is the wording for a video.
        m.put("attach.sendBusy", new L10nEntry.Text("Wait for the previous one to finish sending"));
        m.put("attach.sendFileFailed", new L10nEntry.Text("Couldn’t send the file"));
        m.put("attach.showPhotoFailed", new L10nEntry.Text("Couldn’t show the photo"));
        m.put("attach.takePhoto", new L10nEntry.Text("Take Photo"));
        // {max} appears twice. The placeholder name does not change, so both places show the same
        // value. With max 10, it reads "Up to 10 files at a time: sending the first 10".
        m.put("attach.tooManyFiles", new L10nEntry.Text("Up to {max} files at a time: sending the first {max}"));
        m.put("attach.unmute", new L10nEntry.Text("Unmute"));
        // The no-count message for when nothing could be read. The Plural attach.unreadableFiles
        // carries the count when only some files fail.
        m.put("attach.unreadableAll", new L10nEntry.Text("Couldn’t read the files"));
        // With count 1 this gives "Couldn’t read 1 file", and with 4 it gives "Couldn’t read 4
        // files". The number 1 is written into the one form, so that form has no {count}.
        m.put("attach.unreadableFiles", new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "Couldn’t read 1 file"), new Pair("other", "Couldn’t read {count} files"))));
        m.put("attach.unreadablePhotos", new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "Couldn’t read 1 photo"), new Pair("other", "Couldn’t read {count} photos"))));
        // Takes two independent counts, {photos} and {videos}. A Plural entry selects its form by
        // a single count, so this key is a Text with both numbers as placeholders.
        m.put("attach.unreadablePhotosAndVideos", new L10nEntry.Text("Couldn’t read {photos} photos and {videos} videos"));
        m.put("attach.unreadableVideos", new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "Couldn’t read 1 video"), new Pair("other", "Couldn’t read {count} videos"))));
        m.put("attach.videoBusy", new L10nEntry.Text("Wait for the previous video to finish"));
        // Differs from attach.videoWithDuration only in its separator, a comma here and a middle
        // dot there. Both take {duration}.
        m.put("attach.videoDescription", new L10nEntry.Text("Video, {duration}"));
        m.put("attach.videoPaused", new L10nEntry.Text("Paused · Tap to resume"));
        // {size} and {max} as in attach.filePeerNeedsUpdate, with an added clause about trimming.
        // The Spanish entry keeps both placeholders in the same order.
        m.put("attach.videoPeerNeedsUpdate", new L10nEntry.Text("The video is {size} after compressing. To receive videos over {max}, your contact needs to update VellaBex. If they already have, ask them to open the app and try again, or trim the video."));
        m.put("attach.videoTooLarge", new L10nEntry.Text("The video is {size} after compressing and the maximum is {max}. Trim it and try again."));
        // {duration} and {fits} are two lengths of time, for example "2:30" and "1:45", giving
        // "The video is 2:30 long and about 1:45 fit." The template adds no units of its own.
        m.put("attach.videoTooLong", new L10nEntry.Text("The video is {duration} long and about {fits} fit. Trim it and try again."));
        // Uses the same {duration} and {fits} pair as attach.videoTooLong, so a caller that has
        // both values can choose either wording without computing anything extra.
        m.put("attach.videoTooLongPeerNeedsUpdate", new L10nEntry.Text("The video is {duration} long and your contact can only receive about {fits}. To receive longer videos, they need to update VellaBex. If they already have, ask them to open the app and try again, or trim the video."));
        m.put("attach.videoWithDuration", new L10nEntry.Text("Video · {duration}"));
        // A fixed phrase, "Zero KB", with no placeholder and no Plural. It stands alone and is not
        // built from attach.bytes.
        m.put("attach.zeroKB", new L10nEntry.Text("Zero KB"));
        // The avatar.* keys name the avatar actions and the selectable icons. Each icon key has
        // its own one-word label in each language.
        m.put("avatar.change", new L10nEntry.Text("Change Photo or Icon"));
        m.put("avatar.chooseIcon", new L10nEntry.Text("Choose Icon"));
        m.put("avatar.choosePhoto", new L10nEntry.Text("Choose Photo"));
        m.put("avatar.icon", new L10nEntry.Text("Icon"));
        m.put("avatar.iconBird", new L10nEntry.Text("Bird"));
        // The key suffix is Bolt but the English label is "Lightning" and the Spanish one is
        // "Rayo". The label shown to the user is decided by the value alone, not by the key name.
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
        // {route} is the only placeholder. The call.route* entries further down hold single words
        // such as "Speaker" and "Headphones", which are the kind of value that fits there.
        m.put("call.audioOutput", new L10nEntry.Text("Audio output: {route}"));
        m.put("call.cameraOff", new L10nEntry.Text("Camera off"));
        m.put("call.cameraTurnOff", new L10nEntry.Text("Turn Off Camera"));
        m.put("call.cameraTurnOn", new L10nEntry.Text("Turn On Camera"));
        m.put("call.channelIncoming", new L10nEntry.Text("Incoming Calls"));
        m.put("call.contact", new L10nEntry.Text("Contact"));
        m.put("call.decline", new L10nEntry.Text("Decline"));
        m.put("call.endAndAccept", new L10nEntry.Text("End & Accept"));
        m.put("call.ended", new L10nEntry.Text("Call Ended"));
        // English text identical to call.errorCouldNotAnswer, but the Spanish entries for the two
        // keys differ ("No se pudo contestar" and "No pudo contestar"). Merging the keys would
        // lose that difference.
        m.put("call.errorAnswerFailed", new L10nEntry.Text("Couldn’t answer"));
        m.put("call.errorBusy", new L10nEntry.Text("On another call"));
        m.put("call.errorCameraDenied", new L10nEntry.Text("Turn on the camera in Settings"));
        m.put("call.errorConnectFailed", new L10nEntry.Text("Couldn’t connect the call."));
        m.put("call.errorConnectionLost", new L10nEntry.Text("Connection lost."));
        m.put("call.errorCouldNotAnswer", new L10nEntry.Text("Couldn’t answer"));
        m.put("call.errorEncryptControl", new L10nEntry.Text("Couldn’t encrypt the call control"));
        m.put("call.errorEncryptSignal", new L10nEntry.Text("Couldn’t encrypt the call signal"));
        m.put("call.errorFlipCamera", new L10nEntry.Text("Couldn’t switch cameras"));
        m.put("call.errorGiveUp", new L10nEntry.Text("Couldn’t connect"));
        m.put("call.errorMicDenied", new L10nEntry.Text("Turn on the microphone in Settings"));
        m.put("call.errorNoAnswer", new L10nEntry.Text("No answer"));
        // The setting name is written inside “ ” (U+201C and U+201D). The Spanish entry uses «»
        // for the same quoted name. This is one of three related texts, together with
        // call.errorNoRoute and call.errorNoRouteHidden, which tell the user to turn the same
        // setting off or on.
        m.put("call.errorNoRelay", new L10nEntry.Text("Couldn’t hide your IP, so the call wasn’t made. Try again or turn off “Hide My IP” in Settings."));
        // Tells the user to turn the setting on, while call.errorNoRouteHidden tells them to turn
        // it off. The two keys are the same failure seen from the two setting states.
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
        // A two-sentence body that pairs with call.lockedTitle. It contains no placeholder, so its
        // length is fixed per language.
        m.put("call.lockedBody", new L10nEntry.Text("For a VellaBex call to show full screen when your phone is locked, Android needs a permission. Without it the call still rings, but only as a banner at the top."));
        m.put("call.lockedTitle", new L10nEntry.Text("Calls on a Locked Phone"));
        m.put("call.micMuted", new L10nEntry.Text("Microphone muted"));
        m.put("call.mute", new L10nEntry.Text("Mute"));
        m.put("call.ongoing", new L10nEntry.Text("Ongoing Call"));
        m.put("call.peerVideo", new L10nEntry.Text("Contact’s video"));
        m.put("call.resume", new L10nEntry.Text("Resume"));
        m.put("call.return", new L10nEntry.Text("Return"));
        m.put("call.returnToCall", new L10nEntry.Text("Return to Call"));
        m.put("call.routeBluetooth", new L10nEntry.Text("Bluetooth"));
        // The earpiece route is labelled "Phone" in English and "Teléfono" in Spanish.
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
        // Shares "Ringing…" with call.statusRinging and adds " (video)". The Spanish entry follows
        // the same pattern with "(vídeo)".
        m.put("call.statusRingingVideo", new L10nEntry.Text("Ringing… (video)"));
        m.put("call.statusUnavailable", new L10nEntry.Text("Unavailable"));
        m.put("call.statusVideoCalling", new L10nEntry.Text("Video calling…"));
        m.put("call.tapToEnlarge", new L10nEntry.Text("Tap to enlarge"));
        m.put("call.unmute", new L10nEntry.Text("Unmute"));
        m.put("call.useBackCamera", new L10nEntry.Text("Use Rear Camera"));
        m.put("call.useFrontCamera", new L10nEntry.Text("Use Front Camera"));
        // {name} comes first in both languages. The Spanish "{name} está haciendo una
        // videollamada" keeps the placeholder at the start.
        m.put("call.waitingVideo", new L10nEntry.Text("{name} is video calling"));
        m.put("call.waitingVoice", new L10nEntry.Text("{name} is calling"));
        m.put("call.yourVideo", new L10nEntry.Text("Your video"));
        m.put("callSystem.failed", new L10nEntry.Text("Call didn’t connect"));
        m.put("callSystem.failedVideo", new L10nEntry.Text("Video call didn’t connect"));
        m.put("callSystem.incoming", new L10nEntry.Text("Incoming call"));
        // Each callSystem base text has a "Talked" twin that adds " · {duration}". With {duration}
        // as "3:12", this reads "Incoming call · 3:12".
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
        // The video form of callSystem.unavailable, with the same colon layout. Each voice
        // callSystem key has a video twin that adds "Video" or "video".
        m.put("callSystem.unavailableVideo", new L10nEntry.Text("Video call: unavailable"));
        m.put("calls.all", new L10nEntry.Text("All"));
        m.put("calls.clear", new L10nEntry.Text("Clear Calls"));
        m.put("calls.clearMessage", new L10nEntry.Text("This list will be emptied. The call notices in each chat stay."));
        m.put("calls.clearTitle", new L10nEntry.Text("Clear the calls?"));
        // In English this is the same as calls.dayTime12. The Spanish calls.dayTime adds an "h"
        // after {time} while calls.dayTime12 does not, so the keys stay separate even though the
        // English values match.
        m.put("calls.dayTime", new L10nEntry.Text("{day} {time}"));
        m.put("calls.dayTime12", new L10nEntry.Text("{day} {time}"));
        m.put("calls.emptyDetail", new L10nEntry.Text("Voice and video calls will show up here."));
        m.put("calls.emptyTitle", new L10nEntry.Text("No Calls Yet"));
        m.put("calls.incoming", new L10nEntry.Text("Incoming"));
        m.put("calls.missed", new L10nEntry.Text("Missed"));
        m.put("calls.noMissed", new L10nEntry.Text("No Missed Calls"));
        // The calls.outcome* labels are single words or short phrases with no placeholder. They
        // describe what happened to a call.
        m.put("calls.outcomeFailed", new L10nEntry.Text("Not connected"));
        m.put("calls.outcomeMissed", new L10nEntry.Text("Missed"));
        m.put("calls.outcomeRejected", new L10nEntry.Text("Declined"));
        m.put("calls.outgoing", new L10nEntry.Text("Outgoing"));
        m.put("calls.title", new L10nEntry.Text("Calls"));
        m.put("camera.flip", new L10nEntry.Text("Switch Camera"));
        // Mode labels written in capitals in both languages: "PHOTO" and "VIDEO" here, "FOTO" and
        // "VÍDEO" in es0, where the capital keeps its accent.
        m.put("camera.modePhoto", new L10nEntry.Text("PHOTO"));
        m.put("camera.modeVideo", new L10nEntry.Text("VIDEO"));
        m.put("camera.noAccessChat", new L10nEntry.Text("Camera access for VellaBex is turned off in Settings. Turn it on to take photos and videos here."));
        m.put("camera.noAccessProfile", new L10nEntry.Text("Camera access for VellaBex is turned off in Settings. Turn it on to take your profile photo."));
        m.put("camera.noMicVideo", new L10nEntry.Text("No microphone access: the video will be recorded without sound"));
        m.put("camera.noSpace", new L10nEntry.Text("There’s no space left on the phone to record"));
        m.put("camera.photoFailed", new L10nEntry.Text("Couldn’t take the photo"));
        m.put("camera.recordVideo", new L10nEntry.Text("Record Video"));
        // {time} is the only placeholder. With "0:07" it reads "Recording, 0:07".
        m.put("camera.recording", new L10nEntry.Text("Recording, {time}"));
        m.put("camera.zoom", new L10nEntry.Text("Zoom {zoom}"));
        // Extends camera.zoom with a close-focus clause. Both take the same {zoom}, so "2×" gives
        // "Zoom 2×, close focus".
        m.put("camera.zoomNear", new L10nEntry.Text("Zoom {zoom}, close focus"));
        m.put("chat.acceptKey", new L10nEntry.Text("Accept Key"));
        // {name} is the recipient. The sentence keeps the same placeholder as the Spanish text,
        // which has it in the middle, "lo que envíes a {name} desde ahora".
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
        // With count 1 this gives "Delete Message?", and with count 5 it gives "Delete 5
        // Messages?". Only the other form holds {count}.
        m.put("chat.deleteTitle", new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "Delete Message?"), new Pair("other", "Delete {count} Messages?"))));
        m.put("chat.deletedMessage", new L10nEntry.Text("Message deleted"));
        m.put("chat.deliveryDelivered", new L10nEntry.Text("Delivered"));
        m.put("chat.deliveryFailed", new L10nEntry.Text("Not sent"));
        m.put("chat.deliveryRead", new L10nEntry.Text("Seen"));
        m.put("chat.deliverySending", new L10nEntry.Text("Sending"));
        // The last key filled by en0. en1 starts at chat.detailRead, and es0 and es1 split the
        // keys at the same point, so a new key goes into whichever method covers its position in
        // the key order.
        m.put("chat.detailDelivered", new L10nEntry.Text("Delivered"));
    }

    // English entries, first block of keys (chat through invite).
    private static void en1(HashMap<String, L10nEntry> map) {
        // Opens the range chat.detailRead to invite.joinFull, the same range as es1. The keys run
        // in code-point order, so an uppercase letter sorts before a lowercase one:
        // "chat.detailRead" comes before "chat.details" because 'R' (82) is less than 's' (115).
        map.put("chat.detailRead", new L10nEntry.Text("Read"));
        map.put("chat.detailSent", new L10nEntry.Text("Sent"));
        map.put("chat.details", new L10nEntry.Text("Details"));
        map.put("chat.disappearingMessage", new L10nEntry.Text("Disappearing message"));
        map.put("chat.disappearingOff", new L10nEntry.Text("Disappearing messages off"));
        // {duration} goes after a single space, with no colon. With "1 hour" it reads
        // "Disappearing messages 1 hour", while disappearing.statusOn puts a colon before the same
        // placeholder.
        map.put("chat.disappearingOn", new L10nEntry.Text("Disappearing messages {duration}"));
        map.put("chat.edit", new L10nEntry.Text("Edit"));
        map.put("chat.editMessage", new L10nEntry.Text("Edit Message"));
        map.put("chat.edited", new L10nEntry.Text("Edited"));
        map.put("chat.emojiReplay", new L10nEntry.Text("Replay Animation"));
        map.put("chat.forward", new L10nEntry.Text("Forward"));
        map.put("chat.forwardEmpty", new L10nEntry.Text("Pair another conversation to forward."));
        map.put("chat.forwardFailed", new L10nEntry.Text("Couldn\u2019t forward"));
        map.put("chat.forwardNothing", new L10nEntry.Text("Nothing to forward"));
        map.put("chat.forwardOffline", new L10nEntry.Text("No connection to the relay \u2014 couldn\u2019t forward"));
        map.put("chat.forwardSelected", new L10nEntry.Text("Forward Selected"));
        map.put("chat.forwardTo", new L10nEntry.Text("Forward To"));
        map.put("chat.forwardViewOnce", new L10nEntry.Text("View-once messages can\u2019t be forwarded"));
        // The one form holds {title} but no {count}, and the other form holds both. With count 4
        // and title "Work" it reads "4 messages forwarded to Work". With count 1 it reads
        // "Forwarded to Work".
        map.put("chat.forwarded",
                new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "Forwarded to {title}"),
                new Pair("other", "{count} messages forwarded to {title}"))));
        map.put("chat.goToQuotedMessage", new L10nEntry.Text("Go to Quoted Message"));
        map.put("chat.goToQuotedPdf", new L10nEntry.Text("Go to Quoted PDF"));
        map.put("chat.goToQuotedPhoto", new L10nEntry.Text("Go to Quoted Photo"));
        map.put("chat.goToQuotedVideo", new L10nEntry.Text("Go to Quoted Video"));
        map.put("chat.identityVerified", new L10nEntry.Text("Identity Verified"));
        map.put("chat.info", new L10nEntry.Text("Chat Info"));
        map.put("chat.jumpToLatest", new L10nEntry.Text("Go to latest message"));
        // Plural in which the one form writes "1 unread" directly. With count 7, the other form
        // gives "Go to latest message, 7 unread".
        map.put("chat.jumpToLatestUnread",
                new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "Go to latest message, 1 unread"),
                new Pair("other", "Go to latest message, {count} unread"))));
        map.put("chat.keyChanged", new L10nEntry.Text("Key Changed"));
        // A two-sentence Text with no placeholder. The title for the same dialog is
        // chat.keyChangedTitle.
        map.put("chat.keyChangedDetail",
                new L10nEntry.Text("It could be a new phone or someone pretending to be this contact. Compare the safety number or the QR code before accepting."));
        map.put("chat.keyChangedTitle", new L10nEntry.Text("The Security Key Changed"));
        // A count of 1 gives "1 message" and a count of 12 gives "12 messages". Both forms spell
        // out the noun, so the template does no grammar of its own.
        map.put("chat.messageCount",
                new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "1 message"),
                new Pair("other", "{count} messages"))));
        map.put("chat.messagePlaceholder", new L10nEntry.Text("Message"));
        // In this Plural the one form drops the number altogether ("Message deleted") and the
        // other form gives "3 messages deleted" for a count of 3.
        map.put("chat.messagesDeleted",
                new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "Message deleted"),
                new Pair("other", "{count} messages deleted"))));
        map.put("chat.messagesDeletedForEveryone",
                new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "Message deleted for everyone"),
                new Pair("other", "{count} messages deleted for everyone"))));
        // The named variant. chat.newMessageFromSomeone is the same sentence with no placeholder,
        // for when there is no name to put in.
        map.put("chat.newMessageFrom", new L10nEntry.Text("New message from {name}"));
        map.put("chat.newMessageFromSomeone", new L10nEntry.Text("New message from a contact"));
        map.put("chat.noOtherChats", new L10nEntry.Text("No Other Chats"));
        map.put("chat.notSentTapToResend", new L10nEntry.Text("Not sent. Tap to resend"));
        map.put("chat.nothingToShare", new L10nEntry.Text("Nothing to share"));
        map.put("chat.peerAccountDeleted", new L10nEntry.Text("This person deleted their account"));
        map.put("chat.peerAccountDeletedComposer",
                new L10nEntry.Text("This person deleted their account. Messages can no longer be sent."));
        // A single sentence joined with a semicolon. It carries no placeholder, so it reads the
        // same for every message.
        map.put("chat.pendingTapToRetry",
                new L10nEntry.Text("Not delivered yet. It will be sent when the connection is back; tap to try again"));
        map.put("chat.pinLimitDetail", new L10nEntry.Text("Unpin one to pin this one."));
        // The limit 3 is written into the text here and in the Spanish "Solo puedes fijar 3
        // chats". There is no placeholder, so a different limit would mean editing both strings.
        map.put("chat.pinLimitTitle", new L10nEntry.Text("You Can Only Pin 3 Chats"));
        // Same English word as chat.messagePlaceholder ("Message"), but a separate key, so either
        // one can change without affecting the other.
        map.put("chat.quoteAuthorUnknown", new L10nEntry.Text("Message"));
        map.put("chat.reply", new L10nEntry.Text("Reply"));
        map.put("chat.replyGone", new L10nEntry.Text("That message is no longer in this chat"));
        map.put("chat.retrySend", new L10nEntry.Text("Retry Sending"));
        // Title-case "Selected" in both forms, so a count of 1 gives "1 Selected" and 2 gives "2
        // Selected". The Spanish forms make the past participle agree ("seleccionados").
        map.put("chat.selectedCount",
                new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "1 Selected"),
                new Pair("other", "{count} Selected"))));
        map.put("chat.selectedOption", new L10nEntry.Text("Selected"));
        map.put("chat.send", new L10nEntry.Text("Send"));
        map.put("chat.shareNothingPrepared", new L10nEntry.Text("Couldn\u2019t prepare anything to share"));
        map.put("chat.shareSelected", new L10nEntry.Text("Share Selected"));
        // The clause after the semicolon is the same in both forms. Only the first clause changes
        // between "1 message" and "{count} messages".
        map.put("chat.shareSomeFailed",
                new L10nEntry.Plural(MapsKt.mapOf(new Pair("one",
                "Couldn\u2019t prepare 1 message; sharing the rest"),
                new Pair("other", "Couldn\u2019t prepare {count} messages; sharing the rest"))));
        // The verb agrees with the count: "was" in the one form, "were" in the other. A Text with
        // {count} could not change the verb this way.
        map.put("chat.shareSomeSkipped",
                new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "1 message was skipped; sharing the rest"),
                new Pair("other", "{count} messages were skipped; sharing the rest"))));
        map.put("chat.shareViewOnce", new L10nEntry.Text("View-once messages can\u2019t be shared outside VellaBex"));
        map.put("chat.sheetHandle", new L10nEntry.Text("Drag handle"));
        // With count 2 it reads "2 view-once messages were skipped".
        map.put("chat.skippedViewOnce",
                new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "1 view-once message was skipped"),
                new Pair("other", "{count} view-once messages were skipped"))));
        map.put("chat.typing", new L10nEntry.Text("typing\u2026"));
        map.put("chat.unblockContact", new L10nEntry.Text("Unblock Contact"));
        // Both the verb and the pronoun change between the forms, "There’s … it" against "There
        // are … they". That is why this key is a Plural and not a Text with {count}.
        map.put("chat.unsentWarning",
                new L10nEntry.Plural(MapsKt.mapOf(new Pair("one",
                "There\u2019s 1 unsent message and it will be lost."),
                new Pair("other", "There are {count} unsent messages and they will be lost."))));
        map.put("chat.videoCall", new L10nEntry.Text("Video Call"));
        map.put("chat.viewNumber", new L10nEntry.Text("View Number"));
        map.put("chat.viewSafetyNumber", new L10nEntry.Text("View Safety Number"));
        map.put("chat.you", new L10nEntry.Text("You"));
        // A two-sentence Text with no placeholder. The Spanish version has the same two sentences.
        map.put("chatInfo.accountDeletedFooter",
                new L10nEntry.Text("This person deleted their account. You can read what\u2019s left or remove it from this phone."));
        map.put("chatInfo.archiveChat", new L10nEntry.Text("Archive Chat"));
        // Differs from chatInfo.archivedFooterKept by the middle sentence about a message or call
        // bringing the chat back. The Kept variant leaves that sentence out.
        map.put("chatInfo.archivedFooter",
                new L10nEntry.Text("Restore puts it back in the list. A message or call from the other person does the same. Delete Chat deletes it on both phones."));
        map.put("chatInfo.archivedFooterKept",
                new L10nEntry.Text("Restore puts it back in the list. Delete Chat deletes it on both phones."));
        map.put("chatInfo.block", new L10nEntry.Text("Block"));
        map.put("chatInfo.blockContact", new L10nEntry.Text("Block Contact"));
        // Two sentences, no placeholder. chatInfo.blockHeader titles the section this footer
        // belongs to.
        map.put("chatInfo.blockFooter",
                new L10nEntry.Text("When you block someone, you stop getting their messages and calls. Reports are reviewed without reading the chat."));
        map.put("chatInfo.blockHeader", new L10nEntry.Text("Blocking and Reporting"));
        // Describes the block dialog. Its title is chatInfo.blockTitle, which ends in a question
        // mark in both languages.
        map.put("chatInfo.blockMessage",
                new L10nEntry.Text("The chat is deleted on both phones and you\u2019re no longer connected. If you scan the QR code again, the block is lifted."));
        map.put("chatInfo.blockTitle", new L10nEntry.Text("Block this contact?"));
        map.put("chatInfo.callTone", new L10nEntry.Text("Ringtone"));
        map.put("chatInfo.clearFooter",
                new L10nEntry.Text("\u201cFor Me\u201d removes them only from this phone. \u201cFor Everyone\u201d deletes them on both sides; the chat stays. Archive hides it until the other person writes or calls."));
        // Same as chatInfo.clearFooter up to its last sentence, which says Archive keeps the chat
        // in Archived.
        map.put("chatInfo.clearFooterKept",
                new L10nEntry.Text("\u201cFor Me\u201d removes them only from this phone. \u201cFor Everyone\u201d deletes them on both sides; the chat stays. Archive keeps it in Archived."));
        // The debug entries end in "(Debug)" in both languages. The Spanish entries keep that word
        // in English too.
        map.put("chatInfo.debugBreakRatchet", new L10nEntry.Text("Break v3 Session (Debug)"));
        map.put("chatInfo.debugBreakRatchetDone",
                new L10nEntry.Text("v3 session deleted. The next message rebuilds it."));
        map.put("chatInfo.debugForgetPeer", new L10nEntry.Text("Forget What You Learned About This Contact (Debug)"));
        map.put("chatInfo.debugForgetPeerDone",
                new L10nEntry.Text("Forgotten. This phone no longer knows anything about this contact."));
        map.put("chatInfo.deleteFromHere", new L10nEntry.Text("Delete from This Phone"));
        // Three placeholders, {name}, {who} and {when}, separated by comma and space. With
        // "report.pdf", "You" and "Monday, 14:30" it reads "report.pdf, You, Monday, 14:30".
        map.put("chatInfo.fileRow", new L10nEntry.Text("{name}, {who}, {when}"));
        // {day} then {time} with a comma between. The Spanish entry is character-for-character the
        // same template.
        map.put("chatInfo.fileWhen", new L10nEntry.Text("{day}, {time}"));
        map.put("chatInfo.incomingCallTone", new L10nEntry.Text("Incoming Call Ringtone"));
        map.put("chatInfo.messageSound", new L10nEntry.Text("Message Sound"));
        map.put("chatInfo.name", new L10nEntry.Text("Name"));
        map.put("chatInfo.nickname", new L10nEntry.Text("Nickname"));
        map.put("chatInfo.noFiles", new L10nEntry.Text("No files"));
        map.put("chatInfo.noResults", new L10nEntry.Text("No results"));
        map.put("chatInfo.none", new L10nEntry.Text("None"));
        map.put("chatInfo.notifications", new L10nEntry.Text("Notifications"));
        map.put("chatInfo.received", new L10nEntry.Text("Received"));
        map.put("chatInfo.reportContact", new L10nEntry.Text("Report Contact"));
        map.put("chatInfo.reportDetails", new L10nEntry.Text("Details (optional)"));
        // Lists what a report contains. The text has no placeholder and is the same length
        // whatever the report holds.
        map.put("chatInfo.reportFooter",
                new L10nEntry.Text("We send who you\u2019re reporting, the reason, any details you write, and which chat. Never the chat\u2019s content: no messages or files."));
        map.put("chatInfo.reportHarassment", new L10nEntry.Text("Harassment"));
        map.put("chatInfo.reportInappropriate", new L10nEntry.Text("Inappropriate Content"));
        map.put("chatInfo.reportOther", new L10nEntry.Text("Other"));
        map.put("chatInfo.reportReason", new L10nEntry.Text("Reason"));
        map.put("chatInfo.reportSpam", new L10nEntry.Text("Spam"));
        map.put("chatInfo.restoreChat", new L10nEntry.Text("Restore Chat"));
        map.put("chatInfo.searchFiles", new L10nEntry.Text("Search files"));
        map.put("chatInfo.sentByYou", new L10nEntry.Text("Sent by you"));
        map.put("chatInfo.sharedFiles", new L10nEntry.Text("Shared Files"));
        map.put("chatInfo.sounds", new L10nEntry.Text("Sounds"));
        map.put("chatInfo.soundsFooter",
                new L10nEntry.Text("Without notifications, this chat won\u2019t alert you. The red badge on the icon won\u2019t count it either."));
        map.put("chatInfo.soundsHeader", new L10nEntry.Text("Sounds and Notifications"));
        map.put("chatInfo.verified", new L10nEntry.Text("Verified"));
        // The key says accept but the English text is "OK", while Spanish uses "Aceptar". The key
        // name does not fix the wording in any language.
        map.put("common.accept", new L10nEntry.Text("OK"));
        // Identical in both languages, since a product name stays untranslated.
        map.put("common.appName", new L10nEntry.Text("VellaBex"));
        map.put("common.back", new L10nEntry.Text("Back"));
        map.put("common.cancel", new L10nEntry.Text("Cancel"));
        map.put("common.close", new L10nEntry.Text("Close"));
        map.put("common.continue", new L10nEntry.Text("Continue"));
        map.put("common.copy", new L10nEntry.Text("Copy"));
        map.put("common.off", new L10nEntry.Text("Off"));
        map.put("common.openSettings", new L10nEntry.Text("Open Settings"));
        map.put("common.save", new L10nEntry.Text("Save"));
        map.put("common.settings", new L10nEntry.Text("Settings"));
        map.put("common.share", new L10nEntry.Text("Share"));
        map.put("common.today", new L10nEntry.Text("Today"));
        map.put("common.yesterday", new L10nEntry.Text("Yesterday"));
        // English puts {month} first: with month "Apr" and day 5 it reads "Apr 5". The Spanish
        // entry reverses the order, giving "5 abr".
        map.put("dates.dayMonth", new L10nEntry.Text("{month} {day}"));
        // English adds a comma before {year}, and the Spanish "{day} {month} {year}" has no comma.
        // Each language fixes its own order of the three parts.
        map.put("dates.dayMonthYear", new L10nEntry.Text("{month} {day}, {year}"));
        // The month keys are listed in alphabetical key order, not calendar order, so Apr comes
        // first and Sep last. Each holds a three-letter abbreviation in English.
        map.put("dates.monthApr", new L10nEntry.Text("Apr"));
        map.put("dates.monthAug", new L10nEntry.Text("Aug"));
        map.put("dates.monthDec", new L10nEntry.Text("Dec"));
        map.put("dates.monthFeb", new L10nEntry.Text("Feb"));
        map.put("dates.monthJan", new L10nEntry.Text("Jan"));
        map.put("dates.monthJul", new L10nEntry.Text("Jul"));
        map.put("dates.monthJun", new L10nEntry.Text("Jun"));
        map.put("dates.monthMar", new L10nEntry.Text("Mar"));
        map.put("dates.monthMay", new L10nEntry.Text("May"));
        map.put("dates.monthNov", new L10nEntry.Text("Nov"));
        map.put("dates.monthOct", new L10nEntry.Text("Oct"));
        map.put("dates.monthSep", new L10nEntry.Text("Sep"));
        // Weekday names are written in full and capitalized in both languages, unlike the
        // lowercase Spanish month abbreviations.
        map.put("dates.weekdayFri", new L10nEntry.Text("Friday"));
        map.put("dates.weekdayMon", new L10nEntry.Text("Monday"));
        map.put("dates.weekdaySat", new L10nEntry.Text("Saturday"));
        map.put("dates.weekdaySun", new L10nEntry.Text("Sunday"));
        map.put("dates.weekdayThu", new L10nEntry.Text("Thursday"));
        map.put("dates.weekdayTue", new L10nEntry.Text("Tuesday"));
        map.put("dates.weekdayWed", new L10nEntry.Text("Wednesday"));
        // The disappearing.* durations come as long forms such as "5 minutes" and short forms such
        // as "5m". Both sets have no placeholder.
        map.put("disappearing.fiveMinutes", new L10nEntry.Text("5 minutes"));
        map.put("disappearing.footer",
                new L10nEntry.Text("New messages delete themselves on both phones after the time you choose. Your contact sees the same setting. When it\u2019s off, they stay."));
        map.put("disappearing.header", new L10nEntry.Text("Disappearing Messages"));
        map.put("disappearing.offByMe", new L10nEntry.Text("You turned off disappearing messages."));
        map.put("disappearing.offByPeer", new L10nEntry.Text("Your contact turned off disappearing messages."));
        // {duration} sits inside parentheses before the final period, so "1 day" gives "You turned
        // on disappearing messages (1 day)."
        map.put("disappearing.onByMe", new L10nEntry.Text("You turned on disappearing messages ({duration})."));
        map.put("disappearing.onByPeer",
                new L10nEntry.Text("Your contact turned on disappearing messages ({duration})."));
        map.put("disappearing.oneDay", new L10nEntry.Text("1 day"));
        map.put("disappearing.oneHour", new L10nEntry.Text("1 hour"));
        map.put("disappearing.oneWeek", new L10nEntry.Text("1 week"));
        // The short forms are 5m, 1h, 1d and 1w, with 30s for thirty seconds. Spanish uses the
        // same letters except for the week, which is "1 sem".
        map.put("disappearing.shortFiveMinutes", new L10nEntry.Text("5m"));
        // The short label for the off state is "Never" here and "Nunca" in Spanish, not the word
        // "Off" used by common.off.
        map.put("disappearing.shortOff", new L10nEntry.Text("Never"));
        map.put("disappearing.shortOneDay", new L10nEntry.Text("1d"));
        map.put("disappearing.shortOneHour", new L10nEntry.Text("1h"));
        map.put("disappearing.shortOneWeek", new L10nEntry.Text("1w"));
        map.put("disappearing.shortThirtySeconds", new L10nEntry.Text("30s"));
        map.put("disappearing.statusOn", new L10nEntry.Text("Disappearing messages: {duration}"));
        map.put("disappearing.thirtySeconds", new L10nEntry.Text("30 seconds"));
        map.put("disappearing.timer", new L10nEntry.Text("Timer"));
        map.put("editor.backToVideo", new L10nEntry.Text("Back to Video"));
        map.put("editor.captionPlaceholder", new L10nEntry.Text("Add a caption"));
        map.put("editor.clear", new L10nEntry.Text("Clear"));
        map.put("editor.colorBlack", new L10nEntry.Text("Black"));
        map.put("editor.colorBlue", new L10nEntry.Text("Blue"));
        map.put("editor.colorGreen", new L10nEntry.Text("Green"));
        map.put("editor.colorRed", new L10nEntry.Text("Red"));
        map.put("editor.colorWhite", new L10nEntry.Text("White"));
        map.put("editor.colorYellow", new L10nEntry.Text("Yellow"));
        map.put("editor.crop", new L10nEntry.Text("Crop"));
        map.put("editor.discard", new L10nEntry.Text("Discard"));
        map.put("editor.draw", new L10nEntry.Text("Draw"));
        map.put("editor.lineWidth", new L10nEntry.Text("Line Width"));
        map.put("editor.mute", new L10nEntry.Text("Remove Sound"));
        map.put("editor.originalPhoto", new L10nEntry.Text("Original Photo"));
        map.put("editor.originalSize", new L10nEntry.Text("Original Size"));
        map.put("editor.originalVideo", new L10nEntry.Text("Original Video"));
        map.put("editor.rotateLeft", new L10nEntry.Text("Rotate Left"));
        map.put("editor.rotateRight", new L10nEntry.Text("Rotate Right"));
        map.put("editor.selectMore", new L10nEntry.Text("Choose More Photos or Videos"));
        map.put("editor.sendViewOnce", new L10nEntry.Text("Send as View Once"));
        map.put("editor.trimRange", new L10nEntry.Text("{start} \u2013 {end}  \u00b7  {length} of {total}"));
        map.put("editor.trimVideo", new L10nEntry.Text("Trim Video"));
        map.put("editor.undo", new L10nEntry.Text("Undo"));
        map.put("editor.unmute", new L10nEntry.Text("Restore Sound"));
        map.put("editor.video", new L10nEntry.Text("Video"));
        map.put("errors.blobExpired",
                new L10nEntry.Text("The file is no longer on the server. Open it once you have it, then forward it again."));
        // {max} is an amount of data, and "24 hours" is written into the text. errors.blobQuotaAt
        // and errors.blobQuotaTomorrow reuse the same first sentence and add a {time}.
        map.put("errors.blobQuota",
                new L10nEntry.Text("Couldn\u2019t send: you\u2019ve sent more than {max} in the last 24 hours. What you send frees up after 24 hours; try again later."));
        // Adds {time}. With max "2 GB" and time "18:40", the second sentence reads "You can send
        // it after 18:40."
        map.put("errors.blobQuotaAt",
                new L10nEntry.Text("Couldn\u2019t send: you\u2019ve sent more than {max} in the last 24 hours. You can send it after {time}."));
        // Like errors.blobQuotaAt but with "tomorrow", so the caller chooses between the two keys
        // and this template never works out the day itself.
        map.put("errors.blobQuotaTomorrow",
                new L10nEntry.Text("Couldn\u2019t send: you\u2019ve sent more than {max} in the last 24 hours. You can send it tomorrow after {time}."));
        map.put("errors.blobTooLarge", new L10nEntry.Text("The file is too large."));
        map.put("errors.keyringUnreadable", new L10nEntry.Text("Couldn\u2019t read the chat keys"));
        map.put("errors.noInternet", new L10nEntry.Text("No internet connection."));
        map.put("errors.rateLimited", new L10nEntry.Text("Too many attempts. Wait a moment."));
        map.put("home.accountDeleted", new L10nEntry.Text("Account deleted"));
        map.put("home.archive", new L10nEntry.Text("Archive"));
        map.put("home.archived", new L10nEntry.Text("Archived"));
        map.put("home.archivedNoteKept", new L10nEntry.Text("These chats stay archived even when new messages arrive."));
        map.put("home.archivedNoteReturns",
                new L10nEntry.Text("If the other person writes to you, the chat goes back to the list."));
        map.put("home.chats", new L10nEntry.Text("Chats"));
        map.put("home.createOrAccept", new L10nEntry.Text("Create or Accept Invitation"));
        map.put("home.deleteChat", new L10nEntry.Text("Delete Chat"));
        map.put("home.deleteChatMessage",
                new L10nEntry.Text("It\u2019s deleted on both phones and you\u2019ll no longer be connected. To talk again, you\u2019ll need to scan the QR code again."));
        map.put("home.deleteChatTitle", new L10nEntry.Text("Delete this chat?"));
        map.put("home.deleteForEveryoneMessage",
                new L10nEntry.Text("They\u2019re deleted on both sides. The chat stays."));
        map.put("home.deleteForEveryoneTitle", new L10nEntry.Text("Delete the messages for everyone?"));
        map.put("home.deleteForMeMessage",
                new L10nEntry.Text("They\u2019re only deleted on this phone. The chat stays."));
        map.put("home.deleteForMeTitle", new L10nEntry.Text("Delete the messages just for you?"));
        map.put("home.deleteMessagesForEveryone", new L10nEntry.Text("Delete Messages for Everyone"));
        map.put("home.deleteMessagesForMe", new L10nEntry.Text("Delete Messages for Me"));
        // {text} comes after "Draft: ". Spanish uses "Borrador: " before the same placeholder.
        map.put("home.draft", new L10nEntry.Text("Draft: {text}"));
        map.put("home.emptyDetail", new L10nEntry.Text("Create an invitation or accept someone else\u2019s."));
        map.put("home.emptyTitle", new L10nEntry.Text("No Chats Yet"));
        // {code} is the only placeholder, after "Code: ".
        map.put("home.inviteCode", new L10nEntry.Text("Code: {code}"));
        map.put("home.loadingChats", new L10nEntry.Text("Loading your chats\u2026"));
        map.put("home.more", new L10nEntry.Text("More\u2026"));
        map.put("home.noContactsApp", new L10nEntry.Text("There\u2019s no contacts app on this phone to pick one from"));
        map.put("home.noFilePicker", new L10nEntry.Text("There\u2019s no file picker on this phone"));
        map.put("home.notificationsOffText",
                new L10nEntry.Text("They\u2019re off in Settings. Without them, new messages and new versions won\u2019t alert you."));
        map.put("home.notificationsOffTitle", new L10nEntry.Text("Turn On Notifications"));
        map.put("home.offlineChats",
                new L10nEntry.Text("No connection. Your chats will appear when you\u2019re back online."));
        map.put("home.pin", new L10nEntry.Text("Pin"));
        map.put("home.pinned", new L10nEntry.Text("Pinned"));
        // The text names the app, so the message stays specific to this app's invitations.
        map.put("home.qrNotInvite", new L10nEntry.Text("That QR code isn\u2019t a VellaBex invitation"));
        map.put("home.removeChatMessage",
                new L10nEntry.Text("Takes you out of the chat and deletes its history on this phone."));
        map.put("home.removeChatTitle", new L10nEntry.Text("Remove this chat?"));
        map.put("home.removeFromThisPhone", new L10nEntry.Text("Remove from This Phone"));
        map.put("home.restore", new L10nEntry.Text("Restore"));
        map.put("home.startEncrypted",
                new L10nEntry.Text("Messages, files and calls are end-to-end encrypted: the server can\u2019t read or hear them."));
        map.put("home.startInvite",
                new L10nEntry.Text("To talk to someone, one of you creates an invitation and the other scans its QR code or types the code."));
        map.put("home.startNoNumber", new L10nEntry.Text("No phone number or email needed."));
        map.put("home.startTitle", new L10nEntry.Text("Getting Started"));
        map.put("home.unpin", new L10nEntry.Text("Unpin"));
        map.put("home.waitingDetail", new L10nEntry.Text("When the other person accepts, they\u2019ll show up here."));
        map.put("home.waitingTitle", new L10nEntry.Text("Waiting for Them to Accept"));
        map.put("info.lastUpdated", new L10nEntry.Text("Last updated: {date}"));
        map.put("info.recommendFooter",
                new L10nEntry.Text("Send the app link to anyone you like. It doesn\u2019t include your name or any code of yours."));
        map.put("info.recommendRow", new L10nEntry.Text("Recommend VellaBex"));
        // {link} ends the sentence with nothing after it. The Spanish entry also puts {link} last,
        // after a colon.
        map.put("info.recommendText",
                new L10nEntry.Text("I\u2019m on VellaBex, where I chat without giving out my number. If you\u2019d like to talk there: {link}"));
        map.put("invite.accepted", new L10nEntry.Text("Invitation accepted"));
        map.put("invite.cancelled", new L10nEntry.Text("Invitation canceled"));
        map.put("invite.joinAlreadyMember", new L10nEntry.Text("You\u2019re already in that chat"));
        map.put("invite.joinAlreadyUsed", new L10nEntry.Text("Someone else already used that code. Ask for a new one."));
        map.put("invite.joinExpired", new L10nEntry.Text("That code has expired. Ask for a new one."));
        map.put("invite.joinFailed", new L10nEntry.Text("Couldn\u2019t accept the invitation. Try again."));
        // The last key filled by en1. "(1:1 only)" is literal text in both languages.
        map.put("invite.joinFull", new L10nEntry.Text("That chat is already full (1:1 only)."));
    }

    // English entries for invitations, language, location, lock, notices, onboarding,
    // permissions, push, relay, safety, settings, share and tones.
    private static void en2(HashMap<String, L10nEntry> m) {
        // invite.joinNotFound
        m.put("invite.joinNotFound", new L10nEntry.Text("That code doesn’t exist. Check that it was copied correctly."));
        // invite.joinOffline
        m.put("invite.joinOffline", new L10nEntry.Text("Can’t reach the server. Try again later."));
        // invite.joinOwn
        m.put("invite.joinOwn", new L10nEntry.Text("You can’t join your own code — give it to someone else"));
        // invite.needsConnection
        m.put("invite.needsConnection", new L10nEntry.Text("You need a connection to invite"));
        // invite.notInviteCode
        m.put("invite.notInviteCode", new L10nEntry.Text("That isn’t a VellaBex invitation code"));
        // invite.peerJoined
        m.put("invite.peerJoined", new L10nEntry.Text("{name} joined"));
        // invite.scanNeedsCamera
        m.put("invite.scanNeedsCamera", new L10nEntry.Text("VellaBex needs the camera to scan the invitation QR code. You can allow it in the phone settings, or paste the code."));
        // invite.someone
        m.put("invite.someone", new L10nEntry.Text("Someone"));
        // language.footer
        m.put("language.footer", new L10nEntry.Text("Changes the language of VellaBex on this phone. Messages aren’t translated."));
        // language.pickerLabel
        m.put("language.pickerLabel", new L10nEntry.Text("App language"));
        // language.title
        m.put("language.title", new L10nEntry.Text("Language"));
        // location.continueWithout
        m.put("location.continueWithout", new L10nEntry.Text("Continue Without"));
        // location.disabled
        m.put("location.disabled", new L10nEntry.Text("The phone’s location is turned off. You can move the map to the place by hand."));
        // location.failed
        m.put("location.failed", new L10nEntry.Text("Couldn’t read the location. You can move the map to the place by hand."));
        // location.mapDescription
        m.put("location.mapDescription", new L10nEntry.Text("Map. Move it to the place you want to send."));
        // location.myLocation
        m.put("location.myLocation", new L10nEntry.Text("My Location"));
        // location.noAccessMessage
        m.put("location.noAccessMessage", new L10nEntry.Text("Location access for VellaBex is turned off in Settings. You can move the map to the place by hand, or turn it on to use your position."));
        // location.privacyNote
        m.put("location.privacyNote", new L10nEntry.Text("The pin is encrypted and only this chat can see it. VellaBex doesn’t store your location."));
        // location.searching
        m.put("location.searching", new L10nEntry.Text("Finding where you are…"));
        // location.searchingBetter
        m.put("location.searchingBetter", new L10nEntry.Text("Finding a more precise location…"));
        // lock.biometry
        m.put("lock.biometry", new L10nEntry.Text("fingerprint or face"));
        // lock.cannotUse
        m.put("lock.cannotUse", new L10nEntry.Text("Can’t use {method} or the passcode"));
        // lock.confirmReason
        m.put("lock.confirmReason", new L10nEntry.Text("Confirm that you can unlock VellaBex"));
        // lock.footer
        m.put("lock.footer", new L10nEntry.Text("When you leave, it will ask for {method} or the passcode. Your history stays encrypted."));
        // lock.footerPasscode
        m.put("lock.footerPasscode", new L10nEntry.Text("When you leave, it will ask for the phone passcode. Your history stays encrypted."));
        // lock.lockWith
        m.put("lock.lockWith", new L10nEntry.Text("Lock with {method}"));
        // lock.lockWithPasscode
        m.put("lock.lockWithPasscode", new L10nEntry.Text("Lock with Phone Passcode"));
        // lock.lockedTitle
        m.put("lock.lockedTitle", new L10nEntry.Text("VellaBex Locked"));
        // lock.unlockReason
        m.put("lock.unlockReason", new L10nEntry.Text("Unlock VellaBex to see your chats"));
        // lock.unlockWith
        m.put("lock.unlockWith", new L10nEntry.Text("Unlock with {method}"));
        // lock.unlockWithPasscode
        m.put("lock.unlockWithPasscode", new L10nEntry.Text("Unlock with Passcode"));
        // lock.useToContinue
        m.put("lock.useToContinue", new L10nEntry.Text("Use {method} to continue."));
        // lock.useToContinuePasscode
        m.put("lock.useToContinuePasscode", new L10nEntry.Text("Use your phone passcode to continue."));
        // notice.avatarSaveFailed
        m.put("notice.avatarSaveFailed", new L10nEntry.Text("Couldn’t save the photo"));
        // notice.avatarSymbolSyncFailed
        m.put("notice.avatarSymbolSyncFailed", new L10nEntry.Text("Couldn’t sync the icon"));
        // notice.avatarSyncFailed
        m.put("notice.avatarSyncFailed", new L10nEntry.Text("Couldn’t sync the photo"));
        // notice.backgroundLinkText
        m.put("notice.backgroundLinkText", new L10nEntry.Text(
            "Without Google services, VellaBex stays connected to notify you of messages and calls even when you close the app. That’s why you’ll see a persistent notification: “Connected to notify you of messages and calls”. It uses some battery.\n\nAndroid will now ask whether the app can keep running in the background: if you say no, it may cut it off and you won’t get notified. You can turn this off in Settings."
        ));
        // notice.backgroundLinkTitle
        m.put("notice.backgroundLinkTitle", new L10nEntry.Text("Notifications With the App Closed"));
        // notice.backgroundLinkTurnOff
        m.put("notice.backgroundLinkTurnOff", new L10nEntry.Text("Turn It Off"));
        // notice.chatArchived
        m.put("notice.chatArchived", new L10nEntry.Text("Chat archived"));
        // notice.chatDeletedHere
        m.put("notice.chatDeletedHere", new L10nEntry.Text("Chat deleted on this phone"));
        // notice.chatRestored
        m.put("notice.chatRestored", new L10nEntry.Text("Chat restored"));
        // notice.chatUnavailable
        m.put("notice.chatUnavailable", new L10nEntry.Text("Chat no longer available"));
        // notice.clearFailed
        m.put("notice.clearFailed", new L10nEntry.Text("Couldn’t delete the messages"));
        // notice.clearedByPeer
        m.put("notice.clearedByPeer", new L10nEntry.Text("The other person deleted the messages for everyone"));
        // notice.clearedForEveryone
        m.put("notice.clearedForEveryone", new L10nEntry.Text("Messages deleted for everyone"));
        // notice.clearedHere
        m.put("notice.clearedHere", new L10nEntry.Text("Messages deleted on this phone"));
        // notice.contactBlocked
        m.put("notice.contactBlocked", new L10nEntry.Text("Contact blocked"));
        // notice.contactBlockedOffline
        m.put("notice.contactBlockedOffline", new L10nEntry.Text("Contact blocked. No connection: the chat will be deleted as soon as it’s back."));
        // notice.contactsLoadFailed
        m.put("notice.contactsLoadFailed", new L10nEntry.Text("Couldn’t load contacts"));
        // notice.deleteChatFailed
        m.put("notice.deleteChatFailed", new L10nEntry.Text("Couldn’t delete the chat"));
        // notice.deleteChatOffline
        m.put("notice.deleteChatOffline", new L10nEntry.Text("No connection — couldn’t delete the chat"));
        // notice.disguiseFailed
        m.put("notice.disguiseFailed", new L10nEntry.Text("Couldn’t disguise the voice"));
        // notice.dismiss
        m.put("notice.dismiss", new L10nEntry.Text("Dismiss"));
        // notice.fileGoneHere
        m.put("notice.fileGoneHere", new L10nEntry.Text("The file is no longer on this phone"));
        // notice.fileSaveFailed
        m.put("notice.fileSaveFailed", new L10nEntry.Text("Couldn’t save the file"));
        // notice.gallerySaveFailed
        m.put("notice.gallerySaveFailed", new L10nEntry.Text("Couldn’t save to the gallery"));
        // notice.historyNotSaved
        m.put("notice.historyNotSaved", new L10nEntry.Text("Couldn’t save the history. It will try again."));
        // notice.keyChanged
        m.put("notice.keyChanged", new L10nEntry.Text("{name}’s security key changed. Compare the number (or the QR code) before accepting."));
        // notice.noAppOpensFile
        m.put("notice.noAppOpensFile", new L10nEntry.Text("No app on this phone opens this file. Try Share or Save."));
        // notice.noCameraMessage
        m.put("notice.noCameraMessage", new L10nEntry.Text("The camera is turned off in Settings. Turn it on for photos, videos and video calls."));
        // notice.noCameraTitle
        m.put("notice.noCameraTitle", new L10nEntry.Text("No Camera Access"));
        // notice.noContactsApp
        m.put("notice.noContactsApp", new L10nEntry.Text("There’s no contacts app on this phone"));
        // notice.noLocationTitle
        m.put("notice.noLocationTitle", new L10nEntry.Text("No Location Access"));
        // notice.noMailApp
        m.put("notice.noMailApp", new L10nEntry.Text("There’s no mail app"));
        // notice.noMapsApp
        m.put("notice.noMapsApp", new L10nEntry.Text("There’s no maps app on this phone"));
        // notice.noMicMessage
        m.put("notice.noMicMessage", new L10nEntry.Text("The microphone is turned off in Settings. Turn it on for voice notes and calls."));
        // notice.noMicTitle
        m.put("notice.noMicTitle", new L10nEntry.Text("No Microphone Access"));
        // notice.noPhoneApp
        m.put("notice.noPhoneApp", new L10nEntry.Text("There’s no phone app"));
        // notice.noShareApp
        m.put("notice.noShareApp", new L10nEntry.Text("There’s no app to share it with"));
        // notice.notNow
        m.put("notice.notNow", new L10nEntry.Text("Not Now"));
        // notice.notifyPeerFailed
        m.put("notice.notifyPeerFailed", new L10nEntry.Text("Couldn’t notify the other phone"));
        // notice.peerDeletedAccount
        m.put("notice.peerDeletedAccount", new L10nEntry.Text("{name} deleted their account"));
        // notice.peerDeletedChat
        m.put("notice.peerDeletedChat", new L10nEntry.Text("The other person deleted the chat"));
        // notice.photoOpenFailed
        m.put("notice.photoOpenFailed", new L10nEntry.Text("Couldn’t open the photo"));
        // notice.photoPrepareFailed
        m.put("notice.photoPrepareFailed", new L10nEntry.Text("Couldn’t prepare the photo"));
        // notice.photoSavedGallery
        m.put("notice.photoSavedGallery", new L10nEntry.Text("Photo saved to the gallery"));
        // notice.reportFailed
        m.put("notice.reportFailed", new L10nEntry.Text("Couldn’t send the report"));
        // notice.reportSent
        m.put("notice.reportSent", new L10nEntry.Text("Report sent. We’ll review it."));
        // notice.savedToDownloads
        m.put("notice.savedToDownloads", new L10nEntry.Text("Saved to Downloads"));
        // notice.shareChatGone
        m.put("notice.shareChatGone", new L10nEntry.Text("That chat is gone. Share it again to choose another one."));
        // notice.syncFailed
        m.put("notice.syncFailed", new L10nEntry.Text("Couldn’t sync"));
        // notice.timerSyncFailed
        m.put("notice.timerSyncFailed", new L10nEntry.Text("Couldn’t sync the timer"));
        // notice.undecryptedLost
        m.put("notice.undecryptedLost", new L10nEntry.Plural(
            MapsKt.mapOf(
                new Pair<>("one", "This message couldn’t be recovered. Ask for it to be sent again."),
                new Pair<>("other", "{count} messages couldn’t be recovered. Ask for them to be sent again.")
            )
        ));
        // notice.undecryptedLostFrom
        m.put("notice.undecryptedLostFrom", new L10nEntry.Plural(
            MapsKt.mapOf(
                new Pair<>("one", "This message couldn’t be recovered. Ask {name} to send it again."),
                new Pair<>("other", "{count} messages couldn’t be recovered. Ask {name} to send them again.")
            )
        ));
        // notice.undecryptedPending
        m.put("notice.undecryptedPending", new L10nEntry.Plural(
            MapsKt.mapOf(
                new Pair<>("one", "A message couldn’t be opened. It has been requested again."),
                new Pair<>("other", "{count} messages couldn’t be opened. They have been requested again.")
            )
        ));
        // notice.unknownChat
        m.put("notice.unknownChat", new L10nEntry.Text("Unknown chat"));
        // notice.unsupportedMessage
        m.put("notice.unsupportedMessage", new L10nEntry.Text("This message comes from a newer version of VellaBex. Update to see it."));
        // notice.update
        m.put("notice.update", new L10nEntry.Text("Update"));
        // notice.updateBodyDownloads
        m.put("notice.updateBodyDownloads", new L10nEntry.Text(
            "Version {version} ({code}) is now at downloads.example/descargas. You have {installed} ({installedCode})."
        ));
        // notice.updateTitle
        m.put("notice.updateTitle", new L10nEntry.Text("A New Version Is Available"));
        // notice.videoAdjusting
        m.put("notice.videoAdjusting", new L10nEntry.Text("Adjusting quality"));
        // notice.videoCompressing
        m.put("notice.videoCompressing", new L10nEntry.Text("Compressing"));
        // notice.videoExpired
        m.put("notice.videoExpired", new L10nEntry.Text("The video is no longer on the server"));
        // notice.videoGoneHere
        m.put("notice.videoGoneHere", new L10nEntry.Text("The video is no longer on this phone"));
        // notice.videoIncomplete
        m.put("notice.videoIncomplete", new L10nEntry.Text("The video didn’t finish downloading"));
        // notice.videoOpenError
        m.put("notice.videoOpenError", new L10nEntry.Text("Error opening the video"));
        // notice.videoPreparing
        m.put("notice.videoPreparing", new L10nEntry.Text("Preparing video"));
        // notice.videoRecordFailed
        m.put("notice.videoRecordFailed", new L10nEntry.Text("Couldn’t record the video"));
        // notice.videoSavedGallery
        m.put("notice.videoSavedGallery", new L10nEntry.Text("Video saved to the gallery"));
        // notice.videoSealing
        m.put("notice.videoSealing", new L10nEntry.Text("Encrypting"));
        // notice.yourContact
        m.put("notice.yourContact", new L10nEntry.Text("Your contact"));
        // onboarding.checkNow
        m.put("onboarding.checkNow", new L10nEntry.Text("Check Now"));
        // onboarding.create
        m.put("onboarding.create", new L10nEntry.Text("Create Account"));
        // onboarding.creating
        m.put("onboarding.creating", new L10nEntry.Text("Creating account…"));
        // onboarding.denied
        m.put("onboarding.denied", new L10nEntry.Text("This sign-up request wasn’t approved."));
        // onboarding.deviceBound
        m.put("onboarding.deviceBound", new L10nEntry.Text(
            "Your account and your chats live only on this phone. They don’t go to the cloud or to another phone: if you switch phones, you start from scratch. If you delete the app, the account and the messages go too: when you reinstall it, you create a new account."
        ));
        // onboarding.footerInfo
        m.put("onboarding.footerInfo", new L10nEntry.Text("About"));
        // onboarding.footerPrivacy
        m.put("onboarding.footerPrivacy", new L10nEntry.Text("Privacy"));
        // onboarding.footerSupport
        m.put("onboarding.footerSupport", new L10nEntry.Text("Support"));
        // onboarding.footerTerms
        m.put("onboarding.footerTerms", new L10nEntry.Text("Terms"));
        // onboarding.nameLabel
        m.put("onboarding.nameLabel", new L10nEntry.Text("Your Name"));
        // onboarding.pendingBody
        m.put("onboarding.pendingBody", new L10nEntry.Text(
            "As soon as it’s approved, this screen will move on to your chats by itself. You can close the app in the meantime."
        ));
        // onboarding.pendingSent
        m.put("onboarding.pendingSent", new L10nEntry.Text("Request sent as “{name}”."));
        // onboarding.pendingTitle
        m.put("onboarding.pendingTitle", new L10nEntry.Text("Your sign-up is waiting for approval"));
        // onboarding.startOver
        m.put("onboarding.startOver", new L10nEntry.Text("Start Over"));
        // onboarding.subtitle
        m.put("onboarding.subtitle", new L10nEntry.Text("Create your account to get started."));
        // onboarding.termsLink
        m.put("onboarding.termsLink", new L10nEntry.Text("Terms of Use"));
        // onboarding.termsNotice
        m.put("onboarding.termsNotice", new L10nEntry.Text("By creating an account, you accept the {terms} and the {privacy}."));
        // onboarding.withdraw
        m.put("onboarding.withdraw", new L10nEntry.Text("Withdraw Request"));
        // permissions.footnote
        m.put("permissions.footnote", new L10nEntry.Text("Your phone will now ask you about each one. You can change them later in Settings."));
        // permissions.footnoteOne
        m.put("permissions.footnoteOne", new L10nEntry.Text("Your phone will now ask you about it. You can change it later in Settings."));
        // permissions.microphone
        m.put("permissions.microphone", new L10nEntry.Text("Microphone"));
        // permissions.microphoneText
        m.put("permissions.microphoneText", new L10nEntry.Text("For calls and voice messages. It’s only used while you talk or record."));
        // permissions.notifications
        m.put("permissions.notifications", new L10nEntry.Text("Notifications"));
        // permissions.notificationsText
        m.put("permissions.notificationsText", new L10nEntry.Text("To let you know about messages and calls when the app isn’t open. Without them, calls don’t ring."));
        // permissions.title
        m.put("permissions.title", new L10nEntry.Text("Two Permissions So Everything Works"));
        // permissions.titleOne
        m.put("permissions.titleOne", new L10nEntry.Text("One Permission So Everything Works"));
        // push.channelInApp
        m.put("push.channelInApp", new L10nEntry.Text("While the App Is Open"));
        // push.channelMissedCalls
        m.put("push.channelMissedCalls", new L10nEntry.Text("Missed Calls"));
        // push.channelQuiet
        m.put("push.channelQuiet", new L10nEntry.Text("No Sound"));
        // push.groupCalls
        m.put("push.groupCalls", new L10nEntry.Text("Calls"));
        // push.groupMessages
        m.put("push.groupMessages", new L10nEntry.Text("Messages"));
        // push.linkChannel
        m.put("push.linkChannel", new L10nEntry.Text("Background Connection"));
        // push.linkGroup
        m.put("push.linkGroup", new L10nEntry.Text("Connection"));
        // push.linkText
        m.put("push.linkText", new L10nEntry.Text("Connected to notify you of messages and calls"));
        // push.missedCall
        m.put("push.missedCall", new L10nEntry.Text("Missed call"));
        // push.missedCallFrom
        m.put("push.missedCallFrom", new L10nEntry.Text("Missed call from {name}"));
        // push.missedVideoCall
        m.put("push.missedVideoCall", new L10nEntry.Text("Missed video call"));
        // push.missedVideoCallFrom
        m.put("push.missedVideoCallFrom", new L10nEntry.Text("Missed video call from {name}"));
        // push.newMessage
        m.put("push.newMessage", new L10nEntry.Text("New message"));
        // push.newMessages
        m.put("push.newMessages", new L10nEntry.Plural(
            MapsKt.mapOf(
                new Pair<>("one", "{count} new message"),
                new Pair<>("other", "{count} new messages")
            )
        ));
        // relay.connecting
        m.put("relay.connecting", new L10nEntry.Text("Connecting to the server…"));
        // relay.offlineBar
        m.put("relay.offlineBar", new L10nEntry.Text("No connection. What you send will go out when it’s back."));
        // safety.acceptKeyMessage
        m.put("safety.acceptKeyMessage", new L10nEntry.Text("Whoever has that key will be able to read what you send from now on. Compare the number below before accepting."));
        // safety.acceptNewKey
        m.put("safety.acceptNewKey", new L10nEntry.Text("Accept New Key"));
        // safety.compareFooter
        m.put("safety.compareFooter", new L10nEntry.Text("Compare the number or the QR code in person. If they match, it’s verified."));
        // safety.copyNumber
        m.put("safety.copyNumber", new L10nEntry.Text("Copy Number"));
        // safety.gotIt
        m.put("safety.gotIt", new L10nEntry.Text("Got It"));
        // safety.header
        m.put("safety.header", new L10nEntry.Text("Security"));
        // safety.invalidMessage
        m.put("safety.invalidMessage", new L10nEntry.Text("That QR code isn’t a VellaBex safety number."));
        // safety.invalidTitle
        m.put("safety.invalidTitle", new L10nEntry.Text("Invalid QR Code"));
        // safety.keyChangedTitle
        m.put("safety.keyChangedTitle", new L10nEntry.Text("This contact’s key changed"));
        // safety.markVerified
        m.put("safety.markVerified", new L10nEntry.Text("Mark Identity as Verified"));
        // safety.matchMessage
        m.put("safety.matchMessage", new L10nEntry.Text("The QR code matches. It’s now verified on both phones."));
        // safety.mismatchMessage
        m.put("safety.mismatchMessage", new L10nEntry.Text("The QR code doesn’t match this contact. Don’t mark it as verified."));
        // safety.mismatchTitle
        m.put("safety.mismatchTitle", new L10nEntry.Text("No Match"));
        // safety.noKey
        m.put("safety.noKey", new L10nEntry.Text("There’s no key from this contact yet to calculate the number."));
        // safety.qrLabel
        m.put("safety.qrLabel", new L10nEntry.Text("Safety number QR code"));
        // safety.removeVerification
        m.put("safety.removeVerification", new L10nEntry.Text("Remove Verification"));
        // safety.scanOther
        m.put("safety.scanOther", new L10nEntry.Text("Scan the Other Device’s QR Code"));
        // safety.title
        m.put("safety.title", new L10nEntry.Text("Safety Number"));
        // safety.unverifiedFooter
        m.put("safety.unverifiedFooter", new L10nEntry.Text("Only mark it if the number matches on the other phone."));
        // safety.verifiedBadge
        m.put("safety.verifiedBadge", new L10nEntry.Text("Verified"));
        // safety.verifiedFooter
        m.put("safety.verifiedFooter", new L10nEntry.Text("You confirmed that this number matches. If the key changes, the verification is removed."));
        // settings.appearance
        m.put("settings.appearance", new L10nEntry.Text("Appearance"));
        // settings.appearanceDark
        m.put("settings.appearanceDark", new L10nEntry.Text("Dark"));
        // settings.appearanceDetail
        m.put("settings.appearanceDetail", new L10nEntry.Text("With “System”, VellaBex follows this phone’s light or dark mode."));
        // settings.appearanceLight
        m.put("settings.appearanceLight", new L10nEntry.Text("Light"));
        // settings.appearanceSystem
        m.put("settings.appearanceSystem", new L10nEntry.Text("System"));
        // settings.backgroundLinkAllow
        m.put("settings.backgroundLinkAllow", new L10nEntry.Text("Remove Restriction"));
        // settings.backgroundLinkDetail
        m.put("settings.backgroundLinkDetail", new L10nEntry.Text(
            "Without Google services, this is how messages and calls reach you with the app closed. It shows a persistent notification and uses some battery."
        ));
        // settings.backgroundLinkRestricted
        m.put("settings.backgroundLinkRestricted", new L10nEntry.Text("Android has restricted its battery use: it may cut it off without telling you."));
        // settings.cancelInvite
        m.put("settings.cancelInvite", new L10nEntry.Text("Cancel Invitation"));
        // settings.changePhoto
        m.put("settings.changePhoto", new L10nEntry.Text("Change Profile Photo"));
        // settings.chats
        m.put("settings.chats", new L10nEntry.Text("Chats"));
        // settings.debugRebroadcastKey
        m.put("settings.debugRebroadcastKey", new L10nEntry.Text("Repeat Key Notice to All Chats (Debug)"));
        // settings.debugRebroadcastKeyDone
        m.put("settings.debugRebroadcastKeyDone", new L10nEntry.Text("The key notice is going out to all chats now."));
        // settings.deleteAccount
        m.put("settings.deleteAccount", new L10nEntry.Text("Delete Account"));
        // settings.deleteDetail
        m.put("settings.deleteDetail", new L10nEntry.Text(
            "Deletes your account and everything on this phone: chats, photos and keys. Your contacts will see that you’ve left. This can’t be undone."
        ));
        // settings.deleteMessage
        m.put("settings.deleteMessage", new L10nEntry.Text(
            "Your account is deleted from the server and from this phone. Your contacts will see in the chat that you’ve deleted your account."
        ));
        // settings.deleteTitle
        m.put("settings.deleteTitle", new L10nEntry.Text("Delete Your Account?"));
        // settings.deviceBoundDetail
        m.put("settings.deviceBoundDetail", new L10nEntry.Text(
            "Your keys and chats are only here: they don’t go to the cloud or to another phone. If you switch phones, you’ll need to create a new account and invite your contacts again. If you delete the app, your keys go too: when you reinstall it, you’ll need to create a new account and invite your contacts again, just like when you switch phones. If you want to keep a message, photo, video or file, save it from the chat first."
        ));
        // settings.deviceBoundTitle
        m.put("settings.deviceBoundTitle", new L10nEntry.Text("Your Account Lives on This Phone"));
        // settings.errorNotices
        m.put("settings.errorNotices", new L10nEntry.Text("Report Background Errors"));
        // settings.errorNoticesDetail
        m.put("settings.errorNoticesDetail", new L10nEntry.Text(
            "Alerts when you tap a button still appear. This adds errors that happen on their own. When it’s off, they’re retried silently."
        ));
        // settings.hideIp
        m.put("settings.hideIp", new L10nEntry.Text("Hide My IP in Calls"));
        // settings.hideIpDetail
        m.put("settings.hideIpDetail", new L10nEntry.Text("Your contact won’t see your IP address. There may be a little more delay."));
        // settings.infoAbout
        m.put("settings.infoAbout", new L10nEntry.Text("About the App"));
        // settings.infoCompare
        m.put("settings.infoCompare", new L10nEntry.Text("Comparison with Other Apps"));
        // settings.infoDetail
        m.put("settings.infoDetail", new L10nEntry.Text("What’s new, privacy, support and a comparison with other apps."));
        // settings.infoPrivacy
        m.put("settings.infoPrivacy", new L10nEntry.Text("Privacy Policy"));
        // settings.infoSupport
        m.put("settings.infoSupport", new L10nEntry.Text("Support & Help"));
        // settings.infoTitle
        m.put("settings.infoTitle", new L10nEntry.Text("Info & Legal"));
        // settings.infoWhatsNew
        m.put("settings.infoWhatsNew", new L10nEntry.Text("What’s New"));
        // settings.inviteCodePlaceholder
        m.put("settings.inviteCodePlaceholder", new L10nEntry.Text("Invitation code"));
        // settings.inviteCreate
        m.put("settings.inviteCreate", new L10nEntry.Text("Create Invitation Code"));
        // settings.inviteDetail
        m.put("settings.inviteDetail", new L10nEntry.Text(
            "Create a code and give it to the other person (as text or a QR code). Each code works only once."
        ));
        // settings.inviteHint
        m.put("settings.inviteHint", new L10nEntry.Text("The other person can paste the code or scan the QR code."));
        // settings.inviteQr
        m.put("settings.inviteQr", new L10nEntry.Text("Invitation QR code"));
        // settings.inviteTitle
        m.put("settings.inviteTitle", new L10nEntry.Text("Create a Private Chat Invitation"));
        // settings.joinAccept
        m.put("settings.joinAccept", new L10nEntry.Text("Accept Invitation"));
        // settings.joinDetail
        m.put("settings.joinDetail", new L10nEntry.Text("Scan the QR code, or paste the code and press Enter."));
        // settings.joinTitle
        m.put("settings.joinTitle", new L10nEntry.Text("Accept a Private Chat Invitation"));
        // settings.keepArchived
        m.put("settings.keepArchived", new L10nEntry.Text("Keep Chats Archived"));
        // settings.keepArchivedDetail
        m.put("settings.keepArchivedDetail", new L10nEntry.Text("A new message doesn’t take the chat out of Archived or notify you. Calls still ring."));
        // settings.lockedCallsDetail
        m.put("settings.lockedCallsDetail", new L10nEntry.Text(
            "Android doesn’t let VellaBex show a call full screen while the phone is locked. It still rings, but only as a notification at the top. Turn it on in Settings."
        ));
        // settings.me
        m.put("settings.me", new L10nEntry.Text("Me"));
        // settings.noName
        m.put("settings.noName", new L10nEntry.Text("No Name"));
        // settings.privacy
        m.put("settings.privacy", new L10nEntry.Text("Privacy"));
        // settings.renameConfirm
        m.put("settings.renameConfirm", new L10nEntry.Text("Confirm"));
        // settings.renameMessage
        m.put("settings.renameMessage", new L10nEntry.Text("This is how your contacts will see you."));
        // settings.renameTitle
        m.put("settings.renameTitle", new L10nEntry.Text("Change Name"));
        // settings.retake
        m.put("settings.retake", new L10nEntry.Text("Retake"));
        // settings.scanQr
        m.put("settings.scanQr", new L10nEntry.Text("Scan QR Code"));
        // settings.usePhoto
        m.put("settings.usePhoto", new L10nEntry.Text("Use Photo"));
        // settings.yourCode
        m.put("settings.yourCode", new L10nEntry.Text("Your Code"));
        // share.empty
        m.put("share.empty", new L10nEntry.Text("There’s nothing to send in what you shared"));
        // share.emptyRoster
        m.put("share.emptyRoster", new L10nEntry.Text("Pair a conversation in VellaBex to send what you shared."));
        // share.failed
        m.put("share.failed", new L10nEntry.Text("Couldn’t receive what you shared"));
        // share.fileTooLarge
        m.put("share.fileTooLarge", new L10nEntry.Text("The file is over the {limit} limit"));
        // share.files
        m.put("share.files", new L10nEntry.Plural(MapsKt.mapOf(new Pair<>("one", "1 file"), new Pair<>("other", "{count} files"))));
        // share.largeHandoff
        m.put("share.largeHandoff", new L10nEntry.Text("VellaBex will open to send it. Keep it open until it’s sent."));
        // share.noMatches
        m.put("share.noMatches", new L10nEntry.Text("No chats with that name"));
        // share.notSentTo
        m.put("share.notSentTo", new L10nEntry.Text("Couldn’t send to {names}"));
        // share.openApp
        m.put("share.openApp", new L10nEntry.Text("Open VellaBex"));
        // share.opening
        m.put("share.opening", new L10nEntry.Text("Opening VellaBex…"));
        // share.photos
        m.put("share.photos", new L10nEntry.Plural(MapsKt.mapOf(new Pair<>("one", "1 photo"), new Pair<>("other", "{count} photos"))));
        // share.preparing
        m.put("share.preparing", new L10nEntry.Text("Preparing…"));
        // share.search
        m.put("share.search", new L10nEntry.Text("Search"));
        // share.send
        m.put("share.send", new L10nEntry.Text("Send"));
        // share.sendTo
        m.put("share.sendTo", new L10nEntry.Text("Send To"));
        // share.sentToChats
        m.put("share.sentToChats", new L10nEntry.Plural(MapsKt.mapOf(new Pair<>("one", "Sent to 1 chat"), new Pair<>("other", "Sent to {count} chats"))));
        // share.sharedContent
        m.put("share.sharedContent", new L10nEntry.Text("Shared content"));
        // share.texts
        m.put("share.texts", new L10nEntry.Plural(MapsKt.mapOf(new Pair<>("one", "1 text"), new Pair<>("other", "{count} texts"))));
        // share.tooLargeForMany
        m.put("share.tooLargeForMany", new L10nEntry.Text(
            "To several chats at once you can send files of up to {fileLimit} and videos of up to {videoLimit}. For a bigger one, share it to a single chat."
        ));
        // share.unreadable
        m.put("share.unreadable", new L10nEntry.Text("Couldn’t read the shared content"));
        // share.videos
        m.put("share.videos", new L10nEntry.Plural(MapsKt.mapOf(new Pair<>("one", "1 video"), new Pair<>("other", "{count} videos"))));
        // tones.alarmaClasica
        m.put("tones.alarmaClasica", new L10nEntry.Text("Classic Alarm"));
        // tones.alert
        m.put("tones.alert", new L10nEntry.Text("Alert"));
        // tones.anuncio
        m.put("tones.anuncio", new L10nEntry.Text("Announcement"));
        // tones.arpa
        m.put("tones.arpa", new L10nEntry.Text("Harp"));
        // tones.calendar
        m.put("tones.calendar", new L10nEntry.Text("Calendar"));
        // tones.campanaIglesia
        m.put("tones.campanaIglesia", new L10nEntry.Text("Church Bell"));
        // tones.campanasAlegres
        m.put("tones.campanasAlegres", new L10nEntry.Text("Happy Bells"));
        // tones.campanilla
        m.put("tones.campanilla", new L10nEntry.Text("Little Bell"));
        // tones.carillon
        m.put("tones.carillon", new L10nEntry.Text("Chimes"));
        // tones.classic
        m.put("tones.classic", new L10nEntry.Text("Classic"));
        // tones.cristal
        m.put("tones.cristal", new L10nEntry.Text("Crystal"));
        // tones.despertador
        m.put("tones.despertador", new L10nEntry.Text("Alarm Clock"));
        // tones.dingDong
        m.put("tones.dingDong", new L10nEntry.Text("Ding Dong"));
        // tones.espera
        m.put("tones.espera", new L10nEntry.Text("On Hold"));
    }

    // Adds the English entries for the tone names, the update flow, view-once media and the voice note
    // and voice disguise screens to the map.
    private static void en3(HashMap<String, L10nEntry> map) {
        // Each Text is bound to a local and then put under its key. Every local is used once, so
        // writing the constructor inside the put call would store the same entry.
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
        // {percent} is followed directly by "%", so 42 gives "… · 42%". The Spanish entry puts a
        // space before the sign, giving "42 %". It also takes {version} and {code}, separated by a
        // space and wrapped in parentheses.
        L10nEntry.Text text20 = new L10nEntry.Text("VellaBex {version} ({code}) \u00b7 {percent}%");
        map.put("update.downloadingBody", text20);
        L10nEntry.Text text21 = new L10nEntry.Text("Downloading the Update");
        map.put("update.downloadingTitle", text21);
        // The text names the expected download location itself, and the es3 counterpart names one
        // as well. Both would need editing if that location changed.
        L10nEntry.Text text22 = new L10nEntry.Text("The announced version doesn\u2019t come from chatapp.example/descargas or is missing the details needed to check it. Nothing was downloaded.");
        map.put("update.fail.badRelease", text22);
        // A one-line failure with no detail. The other update.fail.* entries each name a specific
        // cause.
        L10nEntry.Text text23 = new L10nEntry.Text("Android couldn\u2019t install the update.");
        map.put("update.fail.install", text23);
        L10nEntry.Text text24 = new L10nEntry.Text("The file couldn\u2019t be downloaded. Check your connection and try again.");
        map.put("update.fail.network", text24);
        // Says the file "wasn’t installed" but not that it was deleted. The package, sha256,
        // signer, unreadable and version failures all end with "has been deleted".
        L10nEntry.Text text25 = new L10nEntry.Text("The file isn\u2019t newer than the version you have. It wasn\u2019t installed.");
        map.put("update.fail.notNewer", text25);
        L10nEntry.Text text26 = new L10nEntry.Text("The downloaded file isn\u2019t VellaBex. It wasn\u2019t installed and has been deleted.");
        map.put("update.fail.package", text26);
        L10nEntry.Text text27 = new L10nEntry.Text("Without permission to install apps, VellaBex can\u2019t install the update. You can allow it in Settings or download it from the downloads page.");
        map.put("update.fail.permission", text27);
        // The "fingerprint" in this text is the file's SHA-256, which the key name points to. The
        // text itself holds no placeholder for the value.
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
        // Sorts after every update.fail.* key in code-point order, because '.' (46) comes before
        // 'T' (84) at the point where "update.fail" and "update.failT" part ways.
        L10nEntry.Text text33 = new L10nEntry.Text("Couldn\u2019t Update");
        map.put("update.failTitle", text33);
        L10nEntry.Text text34 = new L10nEntry.Text("Android will ask you to confirm the update. When it\u2019s done, open VellaBex again.");
        map.put("update.installingBody", text34);
        L10nEntry.Text text35 = new L10nEntry.Text("Installing");
        map.put("update.installingTitle", text35);
        L10nEntry.Text text36 = new L10nEntry.Text("Open the Downloads Page");
        map.put("update.openPage", text36);
        // "\n\n" splits the text into two paragraphs. The Spanish entry has the same break in the
        // same place, between the explanation and the instructions.
        L10nEntry.Text text37 = new L10nEntry.Text("To install the update, Android has to let VellaBex install apps. It\u2019s only used to install VellaBex, and only if the file is signed with our key.\n\nSettings opens now: turn on the permission for VellaBex and come back. If Android closes the app when you allow it, open it again and the update carries on by itself.");
        map.put("update.permissionBody", text37);
        L10nEntry.Text text38 = new L10nEntry.Text("Permission to Install");
        map.put("update.permissionTitle", text38);
        L10nEntry.Text text39 = new L10nEntry.Text("Checking that the file is ours\u2026");
        map.put("update.verifying", text39);
        // The viewOnce.* labels cover the states of view-once media: set, opening, opened and
        // expired. None of them takes a placeholder.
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
        // "Opened" here and in viewOnce.openedShortVideo is the same English word, but Spanish
        // needs "Abierta" for the photo and "Abierto" for the video. That gender split is why the
        // keys are separate.
        L10nEntry.Text text46 = new L10nEntry.Text("Opened");
        map.put("viewOnce.openedShortPhoto", text46);
        L10nEntry.Text text47 = new L10nEntry.Text("Opened");
        map.put("viewOnce.openedShortVideo", text47);
        L10nEntry.Text text48 = new L10nEntry.Text("Opened view-once video");
        map.put("viewOnce.openedVideo", text48);
        L10nEntry.Text text49 = new L10nEntry.Text("Opening\u2026");
        map.put("viewOnce.opening", text49);
        // Same English text as viewOnce.photoOpening. The Spanish values differ ("Foto de 1 vista"
        // and "Foto de una vista"), so the keys stay apart.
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
        // {number} is the only placeholder, so 2 gives "Play Disguise 2". voiceDisguise.shortTitle
        // uses the same placeholder without the verb.
        L10nEntry.Text text66 = new L10nEntry.Text("Play Disguise {number}");
        map.put("voiceDisguise.playPreset", text66);
        // The preset labels are one- or two-word names with no placeholder. They are the kind of
        // value voiceDisguise.title places in {name}.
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
        // Two placeholders around a middle dot. With number 3 and name "Robot", it reads "Disguise
        // 3 · Robot".
        L10nEntry.Text text86 = new L10nEntry.Text("Disguise {number} \u00b7 {name}");
        map.put("voiceDisguise.title", text86);
        // {seconds} sits in the parentheses, so 60 gives "(max 60 s)". voiceDisguise.listenFooter
        // uses the same placeholder name.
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
        // With {elapsed} as "0:12" and {remaining} as "0:48" it reads "0:12 played, 0:48 left".
        // The Spanish entry gives the same two values in the same order.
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
        // {rate} is placed as given, so a value of "1.5×" reads "Speed 1.5×". voiceNote.speedNext
        // uses the same placeholder.
        L10nEntry.Text text104 = new L10nEntry.Text("Speed {rate}");
        map.put("voiceNote.speed", text104);
        L10nEntry.Text text105 = new L10nEntry.Text("Changes to {rate}");
        map.put("voiceNote.speedNext", text105);
        L10nEntry.Text text106 = new L10nEntry.Text("Stop Recording");
        map.put("voiceNote.stopRecording", text106);
        // The last key of the English table. After en3 returns, table() hands back the English
        // map.
        L10nEntry.Text text107 = new L10nEntry.Text("Voice message \u00b7 {duration}");
        map.put("voiceNote.withDuration", text107);
    }

    // Puts Spanish strings into the map, keyed by string id (account, attach, avatar, call, calls, camera and chat keys).
    private static void es0(HashMap<String, L10nEntry> map) {
        // Opens the Spanish range account.deleteNotDone to chat.detailDelivered, the same as en0,
        // so a key added to one language goes into the matching method of the other.
        map.put("account.deleteNotDone", new L10nEntry.Text("No se borró la cuenta. Sigue igual: comprueba la conexión e inténtalo de nuevo."));
        map.put("account.goneFromServer", new L10nEntry.Text("Tu cuenta ya no está en el servidor. Puedes crear una nueva cuando quieras."));
        map.put("account.identityChangedNothingSent", new L10nEntry.Text("La identidad de este contacto ha cambiado. No se ha enviado nada."));
        // Keeps the same {name} as the English entry, here after "La clave de". Only the wording
        // around the placeholder changes.
        map.put("account.keyChangedCall", new L10nEntry.Text("La clave de {name} cambió. Compara el número de seguridad y acéptala antes de llamar."));
        map.put("account.keyChangedOpenInfo", new L10nEntry.Text("La clave del contacto cambió. Ábrela en Info del chat para recibir mensajes."));
        map.put("account.keyChangedSend", new L10nEntry.Text("La clave de {name} cambió. Compara el número de seguridad y acéptala antes de enviar."));
        map.put("account.nameEmpty", new L10nEntry.Text("Escribe un nombre"));
        map.put("account.nameUpdated", new L10nEntry.Text("Nombre actualizado"));
        map.put("account.newKeyAccepted", new L10nEntry.Text("Nueva clave aceptada — vuelve a verificar el número de seguridad"));
        map.put("account.noAccount", new L10nEntry.Text("Sin cuenta"));
        // {name} appears once, as in English. Spanish puts it after "claves temporales de".
        map.put("account.noTemporaryKeys", new L10nEntry.Text("El servidor no ofrece claves temporales de {name}. Tus mensajes van cifrados con su clave permanente hasta que vuelva a haberlas."));
        map.put("account.qrKeyMismatch", new L10nEntry.Text("La clave de {name} no coincide con la de su QR. No se enviará nada a ese chat."));
        map.put("account.renameFailed", new L10nEntry.Text("No se pudo cambiar el nombre"));
        map.put("account.theContact", new L10nEntry.Text("El contacto"));
        map.put("account.waitingRatchetKeys", new L10nEntry.Text("El servidor aún no ofrece las claves de {name} para el cifrado nuevo. Tus mensajes esperan y salen solos en cuanto las haya."));
        map.put("account.yourContact", new L10nEntry.Text("tu contacto"));
        map.put("attach.addToExistingContact", new L10nEntry.Text("Añadir a contacto existente"));
        // TuplesKt.to builds the same kotlin Pair that new Pair(...) builds in the English
        // methods, so the Plural map ends up with the same keys either way. The two styles can be
        // mixed.
        map.put("attach.bytes", new L10nEntry.Plural(MapsKt.mapOf(TuplesKt.to("one", "1 byte"), TuplesKt.to("other", "{count} bytes"))));
        map.put("attach.camera", new L10nEntry.Text("Cámara"));
        map.put("attach.cameraUnavailable", new L10nEntry.Text("Cámara no disponible en este dispositivo"));
        map.put("attach.compressVideoFailed", new L10nEntry.Text("No se pudo comprimir el vídeo: {reason}"));
        map.put("attach.contact", new L10nEntry.Text("Contacto"));
        map.put("attach.createContact", new L10nEntry.Text("Crear contacto nuevo"));
        // Identical to the English template, so "{minutes} min" needs no translation.
        map.put("attach.durationMinutes", new L10nEntry.Text("{minutes} min"));
        map.put("attach.durationSeconds", new L10nEntry.Text("{seconds} s"));
        map.put("attach.exportContactFailed", new L10nEntry.Text("No se pudo exportar el contacto"));
        map.put("attach.file", new L10nEntry.Text("Archivo"));
        map.put("attach.fileExpired", new L10nEntry.Text("El archivo ya no está en el servidor"));
        // Keeps {size} and {max} in the same order as English. With "30 MB" and "25 MB", it reads
        // "El archivo ocupa 30 MB. Para recibir archivos de más de 25 MB, …".
        map.put("attach.filePeerNeedsUpdate", new L10nEntry.Text("El archivo ocupa {size}. Para recibir archivos de más de {max}, tu contacto tiene que actualizar VellaBex. Si ya lo ha hecho, que abra la app y vuelve a intentarlo."));
        // "son" agrees with the plural quantity in {max}. With size "12 MB" and max "10 MB", it
        // reads "El archivo ocupa 12 MB y el máximo son 10 MB".
        map.put("attach.fileTooLarge", new L10nEntry.Text("El archivo ocupa {size} y el máximo son {max}"));
        map.put("attach.fileWithSize", new L10nEntry.Text("Archivo · {size}"));
        // Verb and pronoun agree with the count: "no se envió … ocupa" in the one form, "no se
        // enviaron … ocupan" in the other. {max} appears in both forms.
        map.put("attach.filesTooLarge", new L10nEntry.Plural(MapsKt.mapOf(TuplesKt.to("one", "1 archivo no se envió: ocupa más de {max}"), TuplesKt.to("other", "{count} archivos no se enviaron: ocupan más de {max}"))));
        // The contact field labels stay lowercase, as in English, for example "casa" and "móvil".
        map.put("attach.labelAddress", new L10nEntry.Text("dirección"));
        map.put("attach.labelEmail", new L10nEntry.Text("correo"));
        map.put("attach.labelHome", new L10nEntry.Text("casa"));
        map.put("attach.labelHomeFax", new L10nEntry.Text("fax de casa"));
        map.put("attach.labelMain", new L10nEntry.Text("principal"));
        map.put("attach.labelMobile", new L10nEntry.Text("móvil"));
        map.put("attach.labelOther", new L10nEntry.Text("otro"));
        map.put("attach.labelPager", new L10nEntry.Text("busca"));
        map.put("attach.labelPhone", new L10nEntry.Text("teléfono"));
        map.put("attach.labelWork", new L10nEntry.Text("trabajo"));
        map.put("attach.labelWorkFax", new L10nEntry.Text("fax del trabajo"));
        map.put("attach.loadingVideo", new L10nEntry.Text("Cargando vídeo"));
        map.put("attach.location", new L10nEntry.Text("Ubicación"));
        map.put("attach.mute", new L10nEntry.Text("Silenciar"));
        map.put("attach.mutedDuringCall", new L10nEntry.Text("Silenciado durante la llamada"));
        // Uses «» around {name}, where English uses curly double quotes. The placeholders {name},
        // {size} and {max} are the same in both languages.
        map.put("attach.namedFileTooLarge", new L10nEntry.Text("«{name}» no se envió: ocupa {size} y el máximo son {max}"));
        map.put("attach.notSentTapToRetry", new L10nEntry.Text("No se envió · Toca para reintentar"));
        map.put("attach.notSupportedYet", new L10nEntry.Text("Aún no se puede abrir en Android"));
        map.put("attach.openElsewhere", new L10nEntry.Text("Abrir con otra app"));
        map.put("attach.openFileError", new L10nEntry.Text("Error al abrir archivo"));
        map.put("attach.openFileFailed", new L10nEntry.Text("No se pudo abrir el archivo"));
        map.put("attach.openInMaps", new L10nEntry.Text("Abrir en Mapas"));
        map.put("attach.openVideoFailed", new L10nEntry.Text("No se pudo abrir el vídeo"));
        map.put("attach.pageOf", new L10nEntry.Text("Página {page} de {total}"));
        map.put("attach.pause", new L10nEntry.Text("Pausar"));
        map.put("attach.photo", new L10nEntry.Text("Foto"));
        map.put("attach.photoExpired", new L10nEntry.Text("La foto ya no está en el servidor"));
        map.put("attach.photos", new L10nEntry.Text("Fotos"));
        map.put("attach.play", new L10nEntry.Text("Reproducir"));
        map.put("attach.playVideoFailed", new L10nEntry.Text("No se pudo reproducir el vídeo"));
        map.put("attach.prepareFileFailed", new L10nEntry.Text("No se pudo preparar el archivo"));
        map.put("attach.prepareVideoFailed", new L10nEntry.Text("No se pudo preparar el vídeo"));
        map.put("attach.readFileError", new L10nEntry.Text("Error leyendo fichero"));
        map.put("attach.readPhotoFailed", new L10nEntry.Text("No se pudo leer la foto"));
        map.put("attach.readVideoFailed", new L10nEntry.Text("No se pudo leer el vídeo"));
        map.put("attach.sendBusy", new L10nEntry.Text("Espera a que termine el envío anterior"));
        map.put("attach.sendFileFailed", new L10nEntry.Text("No se pudo enviar el archivo"));
        map.put("attach.showPhotoFailed", new L10nEntry.Text("No se pudo mostrar la foto"));
        map.put("attach.takePhoto", new L10nEntry.Text("Hacer foto"));
        // {max} appears twice, as in English, so 10 gives "Como mucho 10 archivos a la vez: se
        // envían los 10 primeros".
        map.put("attach.tooManyFiles", new L10nEntry.Text("Como mucho {max} archivos a la vez: se envían los {max} primeros"));
        // The Spanish label for attach.unmute is "Sonido" and does not mirror attach.mute's
        // "Silenciar" word for word. Each key holds its own wording.
        map.put("attach.unmute", new L10nEntry.Text("Sonido"));
        map.put("attach.unreadableAll", new L10nEntry.Text("No se pudieron leer los archivos"));
        map.put("attach.unreadableFiles", new L10nEntry.Plural(MapsKt.mapOf(TuplesKt.to("one", "No se pudo leer 1 archivo"), TuplesKt.to("other", "No se pudieron leer {count} archivos"))));
        map.put("attach.unreadablePhotos", new L10nEntry.Plural(MapsKt.mapOf(TuplesKt.to("one", "No se pudo leer 1 foto"), TuplesKt.to("other", "No se pudieron leer {count} fotos"))));
        // Two counts, {photos} and {videos}, in the same order as the English entry.
        map.put("attach.unreadablePhotosAndVideos", new L10nEntry.Text("No se pudieron leer {photos} fotos y {videos} vídeos"));
        map.put("attach.unreadableVideos", new L10nEntry.Plural(MapsKt.mapOf(TuplesKt.to("one", "No se pudo leer 1 vídeo"), TuplesKt.to("other", "No se pudieron leer {count} vídeos"))));
        map.put("attach.videoBusy", new L10nEntry.Text("Espera a que termine el vídeo anterior"));
        map.put("attach.videoDescription", new L10nEntry.Text("Vídeo, {duration}"));
        map.put("attach.videoPaused", new L10nEntry.Text("En pausa · Toca para seguir"));
        // Uses the same {size} and {max} as English, followed by the clause about trimming the
        // video.
        map.put("attach.videoPeerNeedsUpdate", new L10nEntry.Text("El vídeo ocupa {size} tras comprimirlo. Para recibir vídeos de más de {max}, tu contacto tiene que actualizar VellaBex. Si ya lo ha hecho, que abra la app y vuelve a intentarlo, o recorta el vídeo."));
        map.put("attach.videoTooLarge", new L10nEntry.Text("El vídeo ocupa {size} tras comprimirlo y el máximo son {max}. Recórtalo y vuelve a intentarlo."));
        // "caben unos {fits}" keeps the placeholder after the verb. Like the English entry, it
        // takes {duration} and {fits}.
        map.put("attach.videoTooLong", new L10nEntry.Text("El vídeo dura {duration} y caben unos {fits}. Recórtalo y vuelve a intentarlo."));
        map.put("attach.videoTooLongPeerNeedsUpdate", new L10nEntry.Text("El vídeo dura {duration} y a tu contacto solo le llegan unos {fits}. Para recibir vídeos más largos, tiene que actualizar VellaBex. Si ya lo ha hecho, que abra la app y vuelve a intentarlo, o recorta el vídeo."));
        map.put("attach.videoWithDuration", new L10nEntry.Text("Vídeo · {duration}"));
        // A fixed phrase with no placeholder, matching the English "Zero KB".
        map.put("attach.zeroKB", new L10nEntry.Text("Cero KB"));
        map.put("avatar.change", new L10nEntry.Text("Cambiar foto o icono"));
        map.put("avatar.chooseIcon", new L10nEntry.Text("Elegir icono"));
        map.put("avatar.choosePhoto", new L10nEntry.Text("Elegir foto"));
        map.put("avatar.icon", new L10nEntry.Text("Icono"));
        map.put("avatar.iconBird", new L10nEntry.Text("Pájaro"));
        map.put("avatar.iconBolt", new L10nEntry.Text("Rayo"));
        map.put("avatar.iconCat", new L10nEntry.Text("Gato"));
        map.put("avatar.iconDog", new L10nEntry.Text("Perro"));
        map.put("avatar.iconFish", new L10nEntry.Text("Pez"));
        map.put("avatar.iconHare", new L10nEntry.Text("Liebre"));
        map.put("avatar.iconHeart", new L10nEntry.Text("Corazón"));
        map.put("avatar.iconLeaf", new L10nEntry.Text("Hoja"));
        map.put("avatar.iconMoon", new L10nEntry.Text("Luna"));
        map.put("avatar.iconPerson", new L10nEntry.Text("Persona"));
        map.put("avatar.iconStar", new L10nEntry.Text("Estrella"));
        // The last avatar icon label. The icon keys here match the English set one for one.
        map.put("avatar.iconTortoise", new L10nEntry.Text("Tortuga"));
        map.put("avatar.remove", new L10nEntry.Text("Quitar"));
        map.put("avatar.viewPhoto", new L10nEntry.Text("Ver foto"));
        map.put("avatar.yourPhoto", new L10nEntry.Text("Tu foto de perfil"));
        map.put("call.accept", new L10nEntry.Text("Aceptar"));
        map.put("call.audioOutput", new L10nEntry.Text("Salida de audio: {route}"));
        map.put("call.cameraOff", new L10nEntry.Text("Cámara apagada"));
        map.put("call.cameraTurnOff", new L10nEntry.Text("Apagar cámara"));
        map.put("call.cameraTurnOn", new L10nEntry.Text("Encender cámara"));
        map.put("call.channelIncoming", new L10nEntry.Text("Llamadas entrantes"));
        map.put("call.contact", new L10nEntry.Text("Contacto"));
        map.put("call.decline", new L10nEntry.Text("Rechazar"));
        map.put("call.endAndAccept", new L10nEntry.Text("Colgar y contestar"));
        map.put("call.ended", new L10nEntry.Text("Llamada finalizada"));
        map.put("call.errorAnswerFailed", new L10nEntry.Text("No se pudo contestar"));
        map.put("call.errorBusy", new L10nEntry.Text("Está en otra llamada"));
        map.put("call.errorCameraDenied", new L10nEntry.Text("Activa la cámara en Ajustes"));
        map.put("call.errorConnectFailed", new L10nEntry.Text("No se pudo conectar la llamada."));
        map.put("call.errorConnectionLost", new L10nEntry.Text("Se perdió la conexión."));
        // Differs from call.errorAnswerFailed ("No se pudo contestar") even though English gives
        // both keys the same text. This is the reason the keys are separate.
        map.put("call.errorCouldNotAnswer", new L10nEntry.Text("No pudo contestar"));
        map.put("call.errorEncryptControl", new L10nEntry.Text("No se pudo cifrar el control de llamada"));
        map.put("call.errorEncryptSignal", new L10nEntry.Text("No se pudo cifrar la señal de llamada"));
        map.put("call.errorFlipCamera", new L10nEntry.Text("No se pudo cambiar de cámara"));
        map.put("call.errorGiveUp", new L10nEntry.Text("No se pudo conectar"));
        map.put("call.errorMicDenied", new L10nEntry.Text("Activa el micrófono en Ajustes"));
        map.put("call.errorNoAnswer", new L10nEntry.Text("Sin respuesta"));
        // «Ocultar mi IP» is the quoted setting name, in guillemets where English uses curly
        // quotes.
        map.put("call.errorNoRelay", new L10nEntry.Text("No se pudo ocultar tu IP, así que la llamada no se ha hecho. Prueba otra vez o desactiva «Ocultar mi IP» en Ajustes."));
        map.put("call.errorNoRoute", new L10nEntry.Text("No se pudo conectar la llamada. Prueba con otra red o activa «Ocultar mi IP» en Ajustes."));
        map.put("call.errorNoRouteHidden", new L10nEntry.Text("No se pudo conectar la llamada sin mostrar tu IP. Prueba con otra red o desactiva «Ocultar mi IP» en Ajustes."));
        map.put("call.errorNotActive", new L10nEntry.Text("La llamada ya no está activa."));
        map.put("call.errorOffline", new L10nEntry.Text("Sin conexión con el servidor. La llamada no ha salido."));
        map.put("call.errorPeerOffline", new L10nEntry.Text("La otra persona no está conectada"));
        map.put("call.errorRejected", new L10nEntry.Text("Llamada rechazada"));
        map.put("call.errorResumeHeld", new L10nEntry.Text("Cuelga la otra llamada para volver a esta."));
        map.put("call.errorSetupFailed", new L10nEntry.Text("No se pudo establecer la llamada."));
        map.put("call.errorUnavailableNow", new L10nEntry.Text("No disponible ahora"));
        map.put("call.errorUnstable", new L10nEntry.Text("Conexión inestable"));
        map.put("call.errorVideoFailed", new L10nEntry.Text("No se pudo añadir el vídeo"));
        // The app name stays unchanged inside the Spanish sentence.
        map.put("call.fromApp", new L10nEntry.Text("Llamada de VellaBex"));
        map.put("call.fromAppVideo", new L10nEntry.Text("Videollamada de VellaBex"));
        map.put("call.hangUp", new L10nEntry.Text("Colgar"));
        map.put("call.inCall", new L10nEntry.Text("En llamada"));
        map.put("call.lockedBody", new L10nEntry.Text("Para que una llamada de VellaBex salga a pantalla completa con el teléfono bloqueado, Android pide un permiso. Sin él suena igual, pero solo como aviso arriba."));
        map.put("call.lockedTitle", new L10nEntry.Text("Llamadas con el teléfono bloqueado"));
        map.put("call.micMuted", new L10nEntry.Text("Micrófono silenciado"));
        // "Silenciar micrófono" names the microphone, while attach.mute is just "Silenciar".
        // Separate keys let each screen choose its own wording.
        map.put("call.mute", new L10nEntry.Text("Silenciar micrófono"));
        map.put("call.ongoing", new L10nEntry.Text("Llamada en curso"));
        map.put("call.peerVideo", new L10nEntry.Text("Vídeo del contacto"));
        map.put("call.resume", new L10nEntry.Text("Reanudar"));
        map.put("call.return", new L10nEntry.Text("Volver"));
        map.put("call.returnToCall", new L10nEntry.Text("Volver a la llamada"));
        map.put("call.routeBluetooth", new L10nEntry.Text("Bluetooth"));
        map.put("call.routeEarpiece", new L10nEntry.Text("Teléfono"));
        map.put("call.routeSpeaker", new L10nEntry.Text("Altavoz"));
        map.put("call.routeWired", new L10nEntry.Text("Auriculares"));
        map.put("call.showMessages", new L10nEntry.Text("Ver mensajes"));
        map.put("call.speakerOff", new L10nEntry.Text("Quitar altavoz"));
        map.put("call.speakerOn", new L10nEntry.Text("Poner altavoz"));
        map.put("call.startBlocked", new L10nEntry.Text("Has bloqueado a este contacto"));
        map.put("call.startNotPaired", new L10nEntry.Text("Empareja un chat primero"));
        // Keeps the literal ellipsis "…" mid-sentence, matching the English entry's U+2026.
        map.put("call.startRelayConnecting", new L10nEntry.Text("Conectando chat… espera un segundo y vuelve a llamar"));
        map.put("call.statusCalling", new L10nEntry.Text("Llamando…"));
        map.put("call.statusConnecting", new L10nEntry.Text("Conectando…"));
        map.put("call.statusIncoming", new L10nEntry.Text("Llamada entrante"));
        map.put("call.statusIncomingVideo", new L10nEntry.Text("Videollamada entrante"));
        map.put("call.statusOffline", new L10nEntry.Text("Sin conexión"));
        map.put("call.statusOnHold", new L10nEntry.Text("En espera"));
        map.put("call.statusReconnecting", new L10nEntry.Text("Reconectando…"));
        map.put("call.statusRemoteInterrupted", new L10nEntry.Text("El otro teléfono tiene otra llamada"));
        map.put("call.statusRinging", new L10nEntry.Text("Sonando…"));
        map.put("call.statusRingingVideo", new L10nEntry.Text("Sonando… (vídeo)"));
        map.put("call.statusUnavailable", new L10nEntry.Text("No disponible"));
        map.put("call.statusVideoCalling", new L10nEntry.Text("Videollamada…"));
        map.put("call.tapToEnlarge", new L10nEntry.Text("Toca para ampliar"));
        map.put("call.unmute", new L10nEntry.Text("Activar micrófono"));
        map.put("call.useBackCamera", new L10nEntry.Text("Usar cámara trasera"));
        map.put("call.useFrontCamera", new L10nEntry.Text("Usar cámara delantera"));
        // {name} comes first, as in English.
        map.put("call.waitingVideo", new L10nEntry.Text("{name} está haciendo una videollamada"));
        map.put("call.waitingVoice", new L10nEntry.Text("{name} está llamando"));
        map.put("call.yourVideo", new L10nEntry.Text("Tu vídeo"));
        map.put("callSystem.failed", new L10nEntry.Text("Llamada no conectada"));
        map.put("callSystem.failedVideo", new L10nEntry.Text("Videollamada no conectada"));
        map.put("callSystem.incoming", new L10nEntry.Text("Llamada recibida"));
        // The middle dot and {duration} are placed as in English. With "3:12" it reads "Llamada
        // recibida · 3:12".
        map.put("callSystem.incomingTalked", new L10nEntry.Text("Llamada recibida · {duration}"));
        map.put("callSystem.incomingVideo", new L10nEntry.Text("Videollamada recibida"));
        map.put("callSystem.incomingVideoTalked", new L10nEntry.Text("Videollamada recibida · {duration}"));
        map.put("callSystem.outgoing", new L10nEntry.Text("Llamada realizada"));
        map.put("callSystem.outgoingTalked", new L10nEntry.Text("Llamada realizada · {duration}"));
        map.put("callSystem.outgoingVideo", new L10nEntry.Text("Videollamada realizada"));
        map.put("callSystem.outgoingVideoTalked", new L10nEntry.Text("Videollamada realizada · {duration}"));
        map.put("callSystem.rejected", new L10nEntry.Text("Llamada rechazada"));
        map.put("callSystem.rejectedVideo", new L10nEntry.Text("Videollamada rechazada"));
        map.put("callSystem.unanswered", new L10nEntry.Text("Llamada sin respuesta"));
        map.put("callSystem.unansweredVideo", new L10nEntry.Text("Videollamada sin respuesta"));
        map.put("callSystem.unavailable", new L10nEntry.Text("Llamada: no disponible"));
        map.put("callSystem.unavailableVideo", new L10nEntry.Text("Videollamada: no disponible"));
        map.put("calls.all", new L10nEntry.Text("Todas"));
        map.put("calls.clear", new L10nEntry.Text("Borrar llamadas"));
        map.put("calls.clearMessage", new L10nEntry.Text("Se vacía este listado. Los avisos de llamada en cada chat se quedan."));
        map.put("calls.clearTitle", new L10nEntry.Text("¿Borrar las llamadas?"));
        // Appends "h" after {time}. With day "Lunes" and time "14:30" it reads "Lunes 14:30h".
        // calls.dayTime12 below leaves the "h" off, so "Lunes 2:30" stays bare.
        map.put("calls.dayTime", new L10nEntry.Text("{day} {time}h"));
        map.put("calls.dayTime12", new L10nEntry.Text("{day} {time}"));
        map.put("calls.emptyDetail", new L10nEntry.Text("Las de voz y las de vídeo aparecerán aquí."));
        map.put("calls.emptyTitle", new L10nEntry.Text("Aún no hay llamadas"));
        map.put("calls.incoming", new L10nEntry.Text("Entrante"));
        map.put("calls.missed", new L10nEntry.Text("Perdidas"));
        map.put("calls.noMissed", new L10nEntry.Text("No hay llamadas perdidas"));
        map.put("calls.outcomeFailed", new L10nEntry.Text("No conectada"));
        map.put("calls.outcomeMissed", new L10nEntry.Text("Perdida"));
        map.put("calls.outcomeRejected", new L10nEntry.Text("Rechazada"));
        map.put("calls.outgoing", new L10nEntry.Text("Saliente"));
        map.put("calls.title", new L10nEntry.Text("Llamadas"));
        map.put("camera.flip", new L10nEntry.Text("Cambiar de cámara"));
        map.put("camera.modePhoto", new L10nEntry.Text("FOTO"));
        // The accent stays in the uppercase form "VÍDEO".
        map.put("camera.modeVideo", new L10nEntry.Text("VÍDEO"));
        map.put("camera.noAccessChat", new L10nEntry.Text("VellaBex tiene la cámara desactivada en Ajustes. Actívala para hacer fotos y vídeos desde aquí."));
        map.put("camera.noAccessProfile", new L10nEntry.Text("VellaBex tiene la cámara desactivada en Ajustes. Actívala para hacer tu foto de perfil."));
        map.put("camera.noMicVideo", new L10nEntry.Text("Sin acceso al micrófono: el vídeo se grabará sin sonido"));
        map.put("camera.noSpace", new L10nEntry.Text("No queda espacio en el teléfono para grabar"));
        map.put("camera.photoFailed", new L10nEntry.Text("No se pudo hacer la foto"));
        map.put("camera.recordVideo", new L10nEntry.Text("Grabar vídeo"));
        map.put("camera.recording", new L10nEntry.Text("Grabando, {time}"));
        map.put("camera.zoom", new L10nEntry.Text("Aumento {zoom}"));
        map.put("camera.zoomNear", new L10nEntry.Text("Aumento {zoom}, enfoque cercano"));
        map.put("chat.acceptKey", new L10nEntry.Text("Aceptar clave"));
        // {name} is the recipient, placed after "a".
        map.put("chat.acceptKeyConfirmDetail", new L10nEntry.Text("Quien tenga esa clave podrá leer lo que envíes a {name} desde ahora. Comparad el número antes de aceptar."));
        map.put("chat.acceptKeyConfirmTitle", new L10nEntry.Text("¿Aceptar la nueva clave sin compararla?"));
        map.put("chat.acceptWithoutComparing", new L10nEntry.Text("Aceptar sin comparar"));
        map.put("chat.attach", new L10nEntry.Text("Adjuntar"));
        map.put("chat.back", new L10nEntry.Text("Volver"));
        map.put("chat.blockedNotice", new L10nEntry.Text("Bloqueado. No recibirás mensajes ni llamadas de esta persona."));
        map.put("chat.call", new L10nEntry.Text("Llamada"));
        map.put("chat.copied", new L10nEntry.Text("Copiado"));
        map.put("chat.delete", new L10nEntry.Text("Borrar"));
        map.put("chat.deleteForEveryone", new L10nEntry.Text("Borrar para todos"));
        map.put("chat.deleteForEveryoneFailed", new L10nEntry.Text("No se pudo borrar para todos"));
        map.put("chat.deleteForEveryoneHint", new L10nEntry.Text("«Borrar para todos» lo quita en todos los teléfonos de este chat."));
        map.put("chat.deleteForMe", new L10nEntry.Text("Borrar para mí"));
        map.put("chat.deleteOffline", new L10nEntry.Text("Sin conexión — borrado solo en este teléfono"));
        map.put("chat.deleteOnlyHere", new L10nEntry.Text("Se borrarán solo en este teléfono."));
        map.put("chat.deleteSelected", new L10nEntry.Text("Borrar seleccionados"));
        // Both forms are framed by ¿ and ?, and only the other form holds {count}. A count of 2
        // gives "¿Borrar 2 mensajes?".
        map.put("chat.deleteTitle", new L10nEntry.Plural(MapsKt.mapOf(TuplesKt.to("one", "¿Borrar mensaje?"), TuplesKt.to("other", "¿Borrar {count} mensajes?"))));
        map.put("chat.deletedMessage", new L10nEntry.Text("Mensaje eliminado"));
        map.put("chat.deliveryDelivered", new L10nEntry.Text("Entregado"));
        map.put("chat.deliveryFailed", new L10nEntry.Text("No enviado"));
        map.put("chat.deliveryRead", new L10nEntry.Text("Visto"));
        map.put("chat.deliverySending", new L10nEntry.Text("Enviando"));
        // The last Spanish key of es0. es1 picks up at chat.detailRead, as en1 does.
        map.put("chat.detailDelivered", new L10nEntry.Text("Recibido"));
    }

    /**
     * Fills the Spanish keys from chat.detailRead to invite.joinFull, the same range as en1.
     * table() calls it second, after es0, on the same map.
     */
    private static void es1(HashMap<String, L10nEntry> map) {
        map.put("chat.detailRead", new L10nEntry.Text("Leído"));
        map.put("chat.detailSent", new L10nEntry.Text("Enviado"));
        map.put("chat.details", new L10nEntry.Text("Detalles"));
        map.put("chat.disappearingMessage", new L10nEntry.Text("Mensaje temporal"));
        map.put("chat.disappearingOff", new L10nEntry.Text("Mensajes temporales desactivados"));
        // {duration} after a space with no colon, as in the English "Disappearing messages
        // {duration}".
        map.put("chat.disappearingOn", new L10nEntry.Text("Mensajes temporales {duration}"));
        map.put("chat.edit", new L10nEntry.Text("Editar"));
        map.put("chat.editMessage", new L10nEntry.Text("Editar mensaje"));
        map.put("chat.edited", new L10nEntry.Text("Editado"));
        map.put("chat.emojiReplay", new L10nEntry.Text("Repetir la animación"));
        map.put("chat.forward", new L10nEntry.Text("Reenviar"));
        map.put("chat.forwardEmpty", new L10nEntry.Text("Empareja otra conversación para reenviar."));
        map.put("chat.forwardFailed", new L10nEntry.Text("No se pudo reenviar"));
        map.put("chat.forwardNothing", new L10nEntry.Text("Nada que reenviar"));
        // Keeps the word "relay" as it is inside the Spanish text, with the literal em dash.
        map.put("chat.forwardOffline", new L10nEntry.Text("Sin conexión al relay — no se pudo reenviar"));
        map.put("chat.forwardSelected", new L10nEntry.Text("Reenviar seleccionados"));
        map.put("chat.forwardTo", new L10nEntry.Text("Reenviar a"));
        map.put("chat.forwardViewOnce", new L10nEntry.Text("Los mensajes de una vista no se pueden reenviar"));
        // Here the Plural uses new Pair while es0 uses TuplesKt.to. Both produce kotlin Pair
        // values, so the map is the same. The one form holds {title} only.
        map.put("chat.forwarded", new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "Reenviado a {title}"), new Pair("other", "{count} mensajes reenviados a {title}"))));
        map.put("chat.goToQuotedMessage", new L10nEntry.Text("Ir al mensaje citado"));
        map.put("chat.goToQuotedPdf", new L10nEntry.Text("Ir al PDF citado"));
        map.put("chat.goToQuotedPhoto", new L10nEntry.Text("Ir a la foto citada"));
        map.put("chat.goToQuotedVideo", new L10nEntry.Text("Ir al vídeo citado"));
        map.put("chat.identityVerified", new L10nEntry.Text("Identidad verificada"));
        map.put("chat.info", new L10nEntry.Text("Info del chat"));
        map.put("chat.jumpToLatest", new L10nEntry.Text("Ir al último mensaje"));
        // The one form writes "1 sin leer". With count 7 the other form gives "Ir al último
        // mensaje, 7 sin leer".
        map.put("chat.jumpToLatestUnread", new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "Ir al último mensaje, 1 sin leer"), new Pair("other", "Ir al último mensaje, {count} sin leer"))));
        map.put("chat.keyChanged", new L10nEntry.Text("Clave cambiada"));
        map.put("chat.keyChangedDetail", new L10nEntry.Text("Puede ser un teléfono nuevo o alguien haciéndose pasar por este contacto. Comparad el número de seguridad o el QR antes de aceptar."));
        map.put("chat.keyChangedTitle", new L10nEntry.Text("La clave de seguridad cambió"));
        map.put("chat.messageCount", new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "1 mensaje"), new Pair("other", "{count} mensajes"))));
        map.put("chat.messagePlaceholder", new L10nEntry.Text("Mensaje"));
        // The one form has no number, and the other form gives "3 mensajes eliminados" for a count
        // of 3. The participle agrees in the plural.
        map.put("chat.messagesDeleted", new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "Mensaje eliminado"), new Pair("other", "{count} mensajes eliminados"))));
        map.put("chat.messagesDeletedForEveryone", new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "Mensaje eliminado para todos"), new Pair("other", "{count} mensajes eliminados para todos"))));
        map.put("chat.newMessageFrom", new L10nEntry.Text("Nuevo mensaje de {name}"));
        map.put("chat.newMessageFromSomeone", new L10nEntry.Text("Nuevo mensaje de un contacto"));
        map.put("chat.noOtherChats", new L10nEntry.Text("Sin otros chats"));
        map.put("chat.notSentTapToResend", new L10nEntry.Text("No se envió. Toca para reenviar"));
        map.put("chat.nothingToShare", new L10nEntry.Text("Nada que compartir"));
        map.put("chat.peerAccountDeleted", new L10nEntry.Text("Esta persona borró su cuenta"));
        map.put("chat.peerAccountDeletedComposer", new L10nEntry.Text("Esta persona borró su cuenta. Ya no se pueden enviar mensajes."));
        map.put("chat.pendingTapToRetry", new L10nEntry.Text("No entregado todavía. Se enviará al recuperar la conexión; toca para reintentar"));
        map.put("chat.pinLimitDetail", new L10nEntry.Text("Desfija uno para fijar este."));
        // The number 3 is written into the text, as in the English chat.pinLimitTitle. There is no
        // placeholder to fill.
        map.put("chat.pinLimitTitle", new L10nEntry.Text("Solo puedes fijar 3 chats"));
        map.put("chat.quoteAuthorUnknown", new L10nEntry.Text("Mensaje"));
        map.put("chat.reply", new L10nEntry.Text("Responder"));
        map.put("chat.replyGone", new L10nEntry.Text("Ese mensaje ya no está en este chat"));
        map.put("chat.retrySend", new L10nEntry.Text("Reintentar envío"));
        // The participle agrees with the count, "seleccionado" or "seleccionados", which is why
        // this key is a Plural.
        map.put("chat.selectedCount", new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "1 seleccionado"), new Pair("other", "{count} seleccionados"))));
        map.put("chat.selectedOption", new L10nEntry.Text("Elegido"));
        map.put("chat.send", new L10nEntry.Text("Enviar"));
        map.put("chat.shareNothingPrepared", new L10nEntry.Text("No se pudo preparar nada para compartir"));
        map.put("chat.shareSelected", new L10nEntry.Text("Compartir seleccionados"));
        map.put("chat.shareSomeFailed", new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "No se pudo preparar 1 mensaje; se comparte el resto"), new Pair("other", "No se pudieron preparar {count} mensajes; se comparte el resto"))));
        map.put("chat.shareSomeSkipped", new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "Se omitió 1 mensaje; se comparte el resto"), new Pair("other", "Se omitieron {count} mensajes; se comparte el resto"))));
        map.put("chat.shareViewOnce", new L10nEntry.Text("Los mensajes de una vista no se pueden compartir fuera de VellaBex"));
        map.put("chat.sheetHandle", new L10nEntry.Text("Asa para arrastrar"));
        // "Se omitió" and "Se omitieron" agree with the count.
        map.put("chat.skippedViewOnce", new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "Se omitió 1 mensaje de una vista"), new Pair("other", "Se omitieron {count} mensajes de una vista"))));
        map.put("chat.typing", new L10nEntry.Text("escribiendo…"));
        map.put("chat.unblockContact", new L10nEntry.Text("Desbloquear contacto"));
        // Both verbs agree with the count: "Hay … se perderá" in the one form and "Hay … se
        // perderán" in the other.
        map.put("chat.unsentWarning", new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "Hay 1 mensaje sin enviar y se perderá."), new Pair("other", "Hay {count} mensajes sin enviar y se perderán."))));
        map.put("chat.videoCall", new L10nEntry.Text("Videollamada"));
        map.put("chat.viewNumber", new L10nEntry.Text("Ver número"));
        map.put("chat.viewSafetyNumber", new L10nEntry.Text("Ver número de seguridad"));
        map.put("chat.you", new L10nEntry.Text("Tú"));
        map.put("chatInfo.accountDeletedFooter", new L10nEntry.Text("Esta persona borró su cuenta. Puedes leer lo que queda o quitarlo de este teléfono."));
        map.put("chatInfo.archiveChat", new L10nEntry.Text("Archivar chat"));
        // Includes the middle sentence about a message or call restoring the chat, which
        // chatInfo.archivedFooterKept leaves out.
        map.put("chatInfo.archivedFooter", new L10nEntry.Text("Restaurar lo vuelve a la lista. Un mensaje o una llamada del otro hace lo mismo. Eliminar chat lo borra en los dos teléfonos."));
        map.put("chatInfo.archivedFooterKept", new L10nEntry.Text("Restaurar lo vuelve a la lista. Eliminar chat lo borra en los dos teléfonos."));
        map.put("chatInfo.block", new L10nEntry.Text("Bloquear"));
        map.put("chatInfo.blockContact", new L10nEntry.Text("Bloquear contacto"));
        map.put("chatInfo.blockFooter", new L10nEntry.Text("Al bloquear, dejas de recibir mensajes y llamadas. Las denuncias se revisan sin poder leer el chat."));
        map.put("chatInfo.blockHeader", new L10nEntry.Text("Bloqueo y denuncias"));
        map.put("chatInfo.blockMessage", new L10nEntry.Text("Se borra el chat en los dos teléfonos y dejáis de estar conectados. Si volvéis a escanear el QR, el bloqueo se quita."));
        map.put("chatInfo.blockTitle", new L10nEntry.Text("¿Bloquear a este contacto?"));
        map.put("chatInfo.callTone", new L10nEntry.Text("Tono de llamada"));
        map.put("chatInfo.clearFooter", new L10nEntry.Text("«Para mí» los quita solo de este teléfono. «Para todos» los borra en los dos lados; el chat sigue. Archivar lo oculta hasta que el otro escriba o llame."));
        map.put("chatInfo.clearFooterKept", new L10nEntry.Text("«Para mí» los quita solo de este teléfono. «Para todos» los borra en los dos lados; el chat sigue. Archivar lo guarda en Archivados."));
        map.put("chatInfo.debugBreakRatchet", new L10nEntry.Text("Romper la sesión v3 (Debug)"));
        map.put("chatInfo.debugBreakRatchetDone", new L10nEntry.Text("Sesión v3 borrada. El próximo mensaje la rehace."));
        map.put("chatInfo.debugForgetPeer", new L10nEntry.Text("Olvidar lo aprendido de este contacto (Debug)"));
        map.put("chatInfo.debugForgetPeerDone", new L10nEntry.Text("Olvidado. Este teléfono ya no sabe nada de este contacto."));
        map.put("chatInfo.deleteFromHere", new L10nEntry.Text("Borrar de este teléfono"));
        // The same three-placeholder template as English, so the list row reads the same way in
        // both languages.
        map.put("chatInfo.fileRow", new L10nEntry.Text("{name}, {who}, {when}"));
        map.put("chatInfo.fileWhen", new L10nEntry.Text("{day}, {time}"));
        map.put("chatInfo.incomingCallTone", new L10nEntry.Text("Tono de llamada entrante"));
        map.put("chatInfo.messageSound", new L10nEntry.Text("Sonido de mensaje"));
        map.put("chatInfo.name", new L10nEntry.Text("Nombre"));
        map.put("chatInfo.nickname", new L10nEntry.Text("Apodo"));
        map.put("chatInfo.noFiles", new L10nEntry.Text("No hay archivos"));
        map.put("chatInfo.noResults", new L10nEntry.Text("Sin resultados"));
        map.put("chatInfo.none", new L10nEntry.Text("Ninguno"));
        map.put("chatInfo.notifications", new L10nEntry.Text("Notificaciones"));
        map.put("chatInfo.received", new L10nEntry.Text("Recibido"));
        map.put("chatInfo.reportContact", new L10nEntry.Text("Denunciar contacto"));
        map.put("chatInfo.reportDetails", new L10nEntry.Text("Detalles (opcional)"));
        map.put("chatInfo.reportFooter", new L10nEntry.Text("Se envía quién es la persona denunciada, el motivo, los detalles que escribas y en qué chat. Nunca el contenido del chat: ni mensajes ni archivos."));
        map.put("chatInfo.reportHarassment", new L10nEntry.Text("Acoso"));
        map.put("chatInfo.reportInappropriate", new L10nEntry.Text("Contenido inapropiado"));
        map.put("chatInfo.reportOther", new L10nEntry.Text("Otro"));
        map.put("chatInfo.reportReason", new L10nEntry.Text("Motivo"));
        map.put("chatInfo.reportSpam", new L10nEntry.Text("Spam"));
        map.put("chatInfo.restoreChat", new L10nEntry.Text("Restaurar chat"));
        map.put("chatInfo.searchFiles", new L10nEntry.Text("Buscar archivos"));
        map.put("chatInfo.sentByYou", new L10nEntry.Text("Enviado por ti"));
        map.put("chatInfo.sharedFiles", new L10nEntry.Text("Archivos compartidos"));
        map.put("chatInfo.sounds", new L10nEntry.Text("Sonidos"));
        map.put("chatInfo.soundsFooter", new L10nEntry.Text("Sin notificaciones, este chat no avisa. El número rojo del icono tampoco lo cuenta."));
        map.put("chatInfo.soundsHeader", new L10nEntry.Text("Sonidos y notificaciones"));
        map.put("chatInfo.verified", new L10nEntry.Text("Verificado"));
        // "Aceptar" here, where English uses "OK" for the same key.
        map.put("common.accept", new L10nEntry.Text("Aceptar"));
        map.put("common.appName", new L10nEntry.Text("VellaBex"));
        map.put("common.back", new L10nEntry.Text("Atrás"));
        map.put("common.cancel", new L10nEntry.Text("Cancelar"));
        map.put("common.close", new L10nEntry.Text("Cerrar"));
        map.put("common.continue", new L10nEntry.Text("Continuar"));
        map.put("common.copy", new L10nEntry.Text("Copiar"));
        map.put("common.off", new L10nEntry.Text("Desactivado"));
        map.put("common.openSettings", new L10nEntry.Text("Abrir Ajustes"));
        map.put("common.save", new L10nEntry.Text("Guardar"));
        map.put("common.settings", new L10nEntry.Text("Ajustes"));
        map.put("common.share", new L10nEntry.Text("Compartir"));
        map.put("common.today", new L10nEntry.Text("Hoy"));
        map.put("common.yesterday", new L10nEntry.Text("Ayer"));
        // {day} before {month}: day 5 and month "abr" give "5 abr". This is the reverse of the
        // English "Apr 5".
        map.put("dates.dayMonth", new L10nEntry.Text("{day} {month}"));
        // Space-separated with no comma, unlike the English "{month} {day}, {year}".
        map.put("dates.dayMonthYear", new L10nEntry.Text("{day} {month} {year}"));
        // The month abbreviations are lowercase, and most are three letters.
        map.put("dates.monthApr", new L10nEntry.Text("abr"));
        map.put("dates.monthAug", new L10nEntry.Text("ago"));
        map.put("dates.monthDec", new L10nEntry.Text("dic"));
        map.put("dates.monthFeb", new L10nEntry.Text("feb"));
        map.put("dates.monthJan", new L10nEntry.Text("ene"));
        map.put("dates.monthJul", new L10nEntry.Text("jul"));
        map.put("dates.monthJun", new L10nEntry.Text("jun"));
        map.put("dates.monthMar", new L10nEntry.Text("mar"));
        map.put("dates.monthMay", new L10nEntry.Text("may"));
        map.put("dates.monthNov", new L10nEntry.Text("nov"));
        map.put("dates.monthOct", new L10nEntry.Text("oct"));
        // September is the four-letter "sept", while the other months have three letters.
        map.put("dates.monthSep", new L10nEntry.Text("sept"));
        // The weekday names are capitalized, unlike the month abbreviations above.
        map.put("dates.weekdayFri", new L10nEntry.Text("Viernes"));
        map.put("dates.weekdayMon", new L10nEntry.Text("Lunes"));
        map.put("dates.weekdaySat", new L10nEntry.Text("Sábado"));
        map.put("dates.weekdaySun", new L10nEntry.Text("Domingo"));
        map.put("dates.weekdayThu", new L10nEntry.Text("Jueves"));
        map.put("dates.weekdayTue", new L10nEntry.Text("Martes"));
        map.put("dates.weekdayWed", new L10nEntry.Text("Miércoles"));
        map.put("disappearing.fiveMinutes", new L10nEntry.Text("5 minutos"));
        map.put("disappearing.footer", new L10nEntry.Text("Los mensajes nuevos se borran solos en los dos teléfonos al cabo del tiempo elegido. El contacto ve el mismo ajuste. Si está desactivado, se quedan."));
        map.put("disappearing.header", new L10nEntry.Text("Mensajes temporales"));
        map.put("disappearing.offByMe", new L10nEntry.Text("Desactivaste los mensajes temporales."));
        map.put("disappearing.offByPeer", new L10nEntry.Text("El contacto desactivó los mensajes temporales."));
        map.put("disappearing.onByMe", new L10nEntry.Text("Activaste mensajes temporales ({duration})."));
        map.put("disappearing.onByPeer", new L10nEntry.Text("El contacto activó mensajes temporales ({duration})."));
        map.put("disappearing.oneDay", new L10nEntry.Text("1 día"));
        map.put("disappearing.oneHour", new L10nEntry.Text("1 hora"));
        map.put("disappearing.oneWeek", new L10nEntry.Text("1 semana"));
        map.put("disappearing.shortFiveMinutes", new L10nEntry.Text("5m"));
        map.put("disappearing.shortOff", new L10nEntry.Text("Nunca"));
        map.put("disappearing.shortOneDay", new L10nEntry.Text("1d"));
        map.put("disappearing.shortOneHour", new L10nEntry.Text("1h"));
        // The week's short form is "1 sem", with a space, while the other short forms such as "1d"
        // have none.
        map.put("disappearing.shortOneWeek", new L10nEntry.Text("1 sem"));
        map.put("disappearing.shortThirtySeconds", new L10nEntry.Text("30s"));
        map.put("disappearing.statusOn", new L10nEntry.Text("Mensajes temporales: {duration}"));
        map.put("disappearing.thirtySeconds", new L10nEntry.Text("30 segundos"));
        map.put("disappearing.timer", new L10nEntry.Text("Temporizador"));
        map.put("editor.backToVideo", new L10nEntry.Text("Volver al vídeo"));
        map.put("editor.captionPlaceholder", new L10nEntry.Text("Añade un comentario"));
        map.put("editor.clear", new L10nEntry.Text("Borrar"));
        map.put("editor.colorBlack", new L10nEntry.Text("Negro"));
        map.put("editor.colorBlue", new L10nEntry.Text("Azul"));
        map.put("editor.colorGreen", new L10nEntry.Text("Verde"));
        map.put("editor.colorRed", new L10nEntry.Text("Rojo"));
        map.put("editor.colorWhite", new L10nEntry.Text("Blanco"));
        map.put("editor.colorYellow", new L10nEntry.Text("Amarillo"));
        map.put("editor.crop", new L10nEntry.Text("Recortar"));
        map.put("editor.discard", new L10nEntry.Text("Descartar"));
        map.put("editor.draw", new L10nEntry.Text("Dibujar"));
        map.put("editor.lineWidth", new L10nEntry.Text("Grosor"));
        map.put("editor.mute", new L10nEntry.Text("Quitar el sonido"));
        map.put("editor.originalPhoto", new L10nEntry.Text("Foto original"));
        map.put("editor.originalSize", new L10nEntry.Text("Tamaño original"));
        map.put("editor.originalVideo", new L10nEntry.Text("Vídeo original"));
        map.put("editor.rotateLeft", new L10nEntry.Text("Girar a la izquierda"));
        map.put("editor.rotateRight", new L10nEntry.Text("Girar a la derecha"));
        map.put("editor.selectMore", new L10nEntry.Text("Elegir más fotos o vídeos"));
        map.put("editor.sendViewOnce", new L10nEntry.Text("Enviar para ver una vez"));
        map.put("editor.trimRange", new L10nEntry.Text("{start} – {end}  ·  {length} de {total}"));
        map.put("editor.trimVideo", new L10nEntry.Text("Recortar el vídeo"));
        map.put("editor.undo", new L10nEntry.Text("Deshacer"));
        map.put("editor.unmute", new L10nEntry.Text("Devolver el sonido"));
        map.put("editor.video", new L10nEntry.Text("Vídeo"));
        map.put("errors.blobExpired", new L10nEntry.Text("El archivo ya no está en el servidor. Ábrelo cuando lo tengas y luego reenvía."));
        // "24 horas" is written into the text twice, and {max} is the only placeholder.
        map.put("errors.blobQuota", new L10nEntry.Text("No se pudo enviar: has enviado más de {max} en las últimas 24 horas. Lo enviado se libera a las 24 horas; vuelve a intentarlo más tarde."));
        map.put("errors.blobQuotaAt", new L10nEntry.Text("No se pudo enviar: has enviado más de {max} en las últimas 24 horas. Podrás enviarlo a partir de las {time}."));
        // Same as errors.blobQuotaAt with "mañana" added. The caller picks the key, and {time} is
        // placed as given.
        map.put("errors.blobQuotaTomorrow", new L10nEntry.Text("No se pudo enviar: has enviado más de {max} en las últimas 24 horas. Podrás enviarlo mañana a partir de las {time}."));
        map.put("errors.blobTooLarge", new L10nEntry.Text("El archivo es demasiado grande."));
        map.put("errors.keyringUnreadable", new L10nEntry.Text("No se pudo leer la bolsa de llaves"));
        map.put("errors.noInternet", new L10nEntry.Text("Sin conexión a internet."));
        map.put("errors.rateLimited", new L10nEntry.Text("Demasiados intentos. Espera un momento."));
        map.put("home.accountDeleted", new L10nEntry.Text("Cuenta borrada"));
        map.put("home.archive", new L10nEntry.Text("Archivar"));
        map.put("home.archived", new L10nEntry.Text("Archivados"));
        map.put("home.archivedNoteKept", new L10nEntry.Text("Estos chats siguen archivados aunque reciban mensajes."));
        map.put("home.archivedNoteReturns", new L10nEntry.Text("Si el otro te escribe, el chat vuelve a la lista."));
        map.put("home.chats", new L10nEntry.Text("Chats"));
        map.put("home.createOrAccept", new L10nEntry.Text("Crear o aceptar invitación"));
        map.put("home.deleteChat", new L10nEntry.Text("Eliminar chat"));
        map.put("home.deleteChatMessage", new L10nEntry.Text("Se borra en los dos teléfonos y dejáis de estar conectados. Para volver a hablar, hay que escanear el QR otra vez."));
        map.put("home.deleteChatTitle", new L10nEntry.Text("¿Eliminar este chat?"));
        map.put("home.deleteForEveryoneMessage", new L10nEntry.Text("Se borran en los dos lados. El chat sigue."));
        map.put("home.deleteForEveryoneTitle", new L10nEntry.Text("¿Borrar los mensajes para todos?"));
        map.put("home.deleteForMeMessage", new L10nEntry.Text("Solo se borran en este teléfono. El chat sigue."));
        map.put("home.deleteForMeTitle", new L10nEntry.Text("¿Borrar los mensajes solo para ti?"));
        map.put("home.deleteMessagesForEveryone", new L10nEntry.Text("Borrar mensajes para todos"));
        map.put("home.deleteMessagesForMe", new L10nEntry.Text("Borrar mensajes para mí"));
        // {text} after "Borrador: ", matching the English layout.
        map.put("home.draft", new L10nEntry.Text("Borrador: {text}"));
        map.put("home.emptyDetail", new L10nEntry.Text("Crea una invitación o acepta la de otra persona."));
        map.put("home.emptyTitle", new L10nEntry.Text("Aún no hay chats"));
        map.put("home.inviteCode", new L10nEntry.Text("Código: {code}"));
        map.put("home.loadingChats", new L10nEntry.Text("Cargando tus chats…"));
        map.put("home.more", new L10nEntry.Text("Más…"));
        map.put("home.noContactsApp", new L10nEntry.Text("No hay ninguna app de contactos en este teléfono para elegir uno"));
        map.put("home.noFilePicker", new L10nEntry.Text("No hay ningún selector de archivos en este teléfono"));
        map.put("home.notificationsOffText", new L10nEntry.Text("Están apagados en Ajustes. Sin ellos no suenan los mensajes ni las versiones nuevas."));
        map.put("home.notificationsOffTitle", new L10nEntry.Text("Activa los avisos"));
        map.put("home.offlineChats", new L10nEntry.Text("Sin conexión. Tus chats aparecerán cuando vuelva la red."));
        map.put("home.pin", new L10nEntry.Text("Fijar"));
        map.put("home.pinned", new L10nEntry.Text("Fijado"));
        map.put("home.qrNotInvite", new L10nEntry.Text("Ese QR no es una invitación de VellaBex"));
        map.put("home.removeChatMessage", new L10nEntry.Text("Te saca del chat y borra el historial en este teléfono."));
        map.put("home.removeChatTitle", new L10nEntry.Text("¿Borrar este chat?"));
        map.put("home.removeFromThisPhone", new L10nEntry.Text("Borrar de este teléfono"));
        map.put("home.restore", new L10nEntry.Text("Restaurar"));
        map.put("home.startEncrypted", new L10nEntry.Text("Mensajes, archivos y llamadas van cifrados de extremo a extremo: el servidor no puede leerlos ni oírlos."));
        map.put("home.startInvite", new L10nEntry.Text("Para hablar con alguien, uno crea una invitación y el otro escanea su QR o escribe el código."));
        map.put("home.startNoNumber", new L10nEntry.Text("No hace falta número de teléfono ni correo."));
        map.put("home.startTitle", new L10nEntry.Text("Cómo empezar"));
        map.put("home.unpin", new L10nEntry.Text("Desfijar"));
        map.put("home.waitingDetail", new L10nEntry.Text("Cuando la otra persona acepte, aparecerá aquí."));
        map.put("home.waitingTitle", new L10nEntry.Text("Esperando a que acepten"));
        map.put("info.lastUpdated", new L10nEntry.Text("Última actualización: {date}"));
        map.put("info.recommendFooter", new L10nEntry.Text("Manda el enlace de la app a quien quieras. No lleva tu nombre ni ningún código tuyo."));
        map.put("info.recommendRow", new L10nEntry.Text("Recomendar VellaBex"));
        // {link} ends the sentence, as in English.
        map.put("info.recommendText", new L10nEntry.Text("Hablo por VellaBex, sin dar mi número. Si quieres que hablemos por ahí: {link}"));
        map.put("invite.accepted", new L10nEntry.Text("Invitación aceptada"));
        map.put("invite.cancelled", new L10nEntry.Text("Invitación cancelada"));
        map.put("invite.joinAlreadyMember", new L10nEntry.Text("Ya estás en esa conversación"));
        map.put("invite.joinAlreadyUsed", new L10nEntry.Text("Ese código ya lo usó otra persona. Pide uno nuevo."));
        map.put("invite.joinExpired", new L10nEntry.Text("Ese código ha caducado. Pide uno nuevo."));
        map.put("invite.joinFailed", new L10nEntry.Text("No se pudo aceptar la invitación. Inténtalo otra vez."));
        // The last key of es1. es2 begins at invite.joinNotFound.
        map.put("invite.joinFull", new L10nEntry.Text("Esa conversación ya está completa (solo 1:1)."));
    }

    /**
     * Fills the Spanish keys from invite.joinNotFound to tones.espera, matching en2. table() runs
     * it third, so it adds to the map that es0 and es1 have already filled.
     */
    private static void es2(HashMap<String, L10nEntry> map) {
        map.put("invite.joinNotFound",
                new L10nEntry.Text("Ese código no existe. Comprueba que esté bien copiado."));
        map.put("invite.joinOffline",
                new L10nEntry.Text("No hay conexión con el servidor. Inténtalo de nuevo más tarde."));
        // Uses a literal em dash, as does the English entry.
        map.put("invite.joinOwn",
                new L10nEntry.Text("No puedes unirte a tu propio código — pásalo a otra persona"));
        map.put("invite.needsConnection", new L10nEntry.Text("Necesitas conexión para invitar"));
        map.put("invite.notInviteCode", new L10nEntry.Text("Eso no es un código de invitación de VellaBex"));
        // {name} first, then "se ha unido".
        map.put("invite.peerJoined", new L10nEntry.Text("{name} se ha unido"));
        map.put("invite.scanNeedsCamera",
                new L10nEntry.Text("VellaBex necesita la cámara para escanear el QR de la invitación. Puedes permitirlo en los ajustes del teléfono, o pegar el código."));
        map.put("invite.someone", new L10nEntry.Text("Alguien"));
        map.put("language.footer",
                new L10nEntry.Text("Cambia el idioma de VellaBex en este teléfono. Los mensajes no se traducen."));
        map.put("language.pickerLabel", new L10nEntry.Text("Idioma de la app"));
        map.put("language.title", new L10nEntry.Text("Idioma"));
        map.put("location.continueWithout", new L10nEntry.Text("Seguir sin ella"));
        map.put("location.disabled",
                new L10nEntry.Text("La ubicación del teléfono está desactivada. Puedes mover el mapa a mano hasta el sitio."));
        map.put("location.failed",
                new L10nEntry.Text("No se pudo leer la ubicación. Puedes mover el mapa a mano hasta el sitio."));
        map.put("location.mapDescription", new L10nEntry.Text("Mapa. Muévelo hasta el sitio que quieras enviar."));
        map.put("location.myLocation", new L10nEntry.Text("Mi ubicación"));
        map.put("location.noAccessMessage",
                new L10nEntry.Text("VellaBex tiene la ubicación desactivada en Ajustes. Puedes mover el mapa a mano hasta el sitio, o activarla para usar tu posición."));
        map.put("location.privacyNote",
                new L10nEntry.Text("El pin se cifra y solo lo ve este chat. VellaBex no guarda tu sitio."));
        map.put("location.searching", new L10nEntry.Text("Buscando dónde estás…"));
        map.put("location.searchingBetter", new L10nEntry.Text("Buscando una más precisa…"));
        // A phrase that fits the {method} slot of the lock.* entries below. For example,
        // lock.cannotUse would read "No se puede usar huella o cara ni el código".
        map.put("lock.biometry", new L10nEntry.Text("huella o cara"));
        // {method} is the only placeholder, and it appears in several lock.* entries in both
        // languages.
        map.put("lock.cannotUse", new L10nEntry.Text("No se puede usar {method} ni el código"));
        map.put("lock.confirmReason", new L10nEntry.Text("Confirma que puedes desbloquear VellaBex"));
        map.put("lock.footer",
                new L10nEntry.Text("Al salir pedirá {method} o el código. El historial queda cifrado."));
        map.put("lock.footerPasscode",
                new L10nEntry.Text("Al salir pedirá el código del teléfono. El historial queda cifrado."));
        map.put("lock.lockWith", new L10nEntry.Text("Bloquear con {method}"));
        map.put("lock.lockWithPasscode", new L10nEntry.Text("Bloquear con el código del teléfono"));
        map.put("lock.lockedTitle", new L10nEntry.Text("VellaBex bloqueado"));
        map.put("lock.unlockReason", new L10nEntry.Text("Desbloquea VellaBex para ver tus chats"));
        map.put("lock.unlockWith", new L10nEntry.Text("Desbloquear con {method}"));
        map.put("lock.unlockWithPasscode", new L10nEntry.Text("Desbloquear con código"));
        map.put("lock.useToContinue", new L10nEntry.Text("Usa {method} para continuar."));
        map.put("lock.useToContinuePasscode",
                new L10nEntry.Text("Usa el código del teléfono para continuar."));
        map.put("notice.avatarSaveFailed", new L10nEntry.Text("No se pudo guardar la foto"));
        map.put("notice.avatarSymbolSyncFailed", new L10nEntry.Text("No se pudo sincronizar el icono"));
        map.put("notice.avatarSyncFailed", new L10nEntry.Text("No se pudo sincronizar la foto"));
        // "\n\n" splits the text into two paragraphs. The quoted notification text is inside «».
        map.put("notice.backgroundLinkText",
                new L10nEntry.Text("Sin servicios de Google, VellaBex se queda conectado para avisarte de mensajes y llamadas aunque cierres la app. Por eso verás un aviso fijo: «Conectado para avisarte de mensajes y llamadas». Gasta algo de batería.\n\nAhora Android te preguntará si la app puede seguir en segundo plano: si dices que no, puede cortarla y no avisarte. Lo puedes apagar en Ajustes."));
        map.put("notice.backgroundLinkTitle", new L10nEntry.Text("Avisos con la app cerrada"));
        map.put("notice.backgroundLinkTurnOff", new L10nEntry.Text("Apagarla"));
        map.put("notice.chatArchived", new L10nEntry.Text("Chat archivado"));
        map.put("notice.chatDeletedHere", new L10nEntry.Text("Chat eliminado en este teléfono"));
        map.put("notice.chatRestored", new L10nEntry.Text("Chat restaurado"));
        map.put("notice.chatUnavailable", new L10nEntry.Text("Conversación ya no disponible"));
        map.put("notice.clearFailed", new L10nEntry.Text("No se pudieron borrar los mensajes"));
        map.put("notice.clearedByPeer", new L10nEntry.Text("El otro borró los mensajes para todos"));
        map.put("notice.clearedForEveryone", new L10nEntry.Text("Mensajes borrados para todos"));
        map.put("notice.clearedHere", new L10nEntry.Text("Mensajes borrados en este teléfono"));
        map.put("notice.contactBlocked", new L10nEntry.Text("Contacto bloqueado"));
        map.put("notice.contactBlockedOffline",
                new L10nEntry.Text("Contacto bloqueado. Sin conexión: el chat se borrará en cuanto vuelva."));
        map.put("notice.contactsLoadFailed", new L10nEntry.Text("No se pudieron cargar los contactos"));
        map.put("notice.deleteChatFailed", new L10nEntry.Text("No se pudo borrar el chat"));
        map.put("notice.deleteChatOffline", new L10nEntry.Text("Sin conexión — no se pudo borrar el chat"));
        map.put("notice.disguiseFailed", new L10nEntry.Text("No se pudo camuflar la voz"));
        map.put("notice.dismiss", new L10nEntry.Text("Descartar"));
        map.put("notice.fileGoneHere", new L10nEntry.Text("El archivo ya no está en este teléfono"));
        map.put("notice.fileSaveFailed", new L10nEntry.Text("No se pudo guardar el archivo"));
        map.put("notice.gallerySaveFailed", new L10nEntry.Text("No se pudo guardar en la galería"));
        map.put("notice.historyNotSaved", new L10nEntry.Text("No se pudo guardar el historial. Se reintentará."));
        map.put("notice.keyChanged",
                new L10nEntry.Text("La clave de seguridad de {name} cambió. Compara el número (o el QR) antes de aceptar."));
        map.put("notice.noAppOpensFile",
                new L10nEntry.Text("Ninguna app de este teléfono abre este archivo. Prueba con Compartir o Guardar."));
        map.put("notice.noCameraMessage",
                new L10nEntry.Text("La cámara está desactivada en Ajustes. Actívala para fotos, vídeos y videollamadas."));
        map.put("notice.noCameraTitle", new L10nEntry.Text("Sin acceso a la cámara"));
        map.put("notice.noContactsApp", new L10nEntry.Text("No hay ninguna app de contactos en este teléfono"));
        map.put("notice.noLocationTitle", new L10nEntry.Text("Sin acceso a la ubicación"));
        map.put("notice.noMailApp", new L10nEntry.Text("No hay ninguna app de correo"));
        map.put("notice.noMapsApp", new L10nEntry.Text("No hay ninguna app de mapas en este teléfono"));
        map.put("notice.noMicMessage",
                new L10nEntry.Text("El micrófono está desactivado en Ajustes. Actívalo para notas de voz y llamadas."));
        map.put("notice.noMicTitle", new L10nEntry.Text("Sin acceso al micrófono"));
        map.put("notice.noPhoneApp", new L10nEntry.Text("No hay ninguna app de teléfono"));
        map.put("notice.noShareApp", new L10nEntry.Text("No hay ninguna app para compartirlo"));
        map.put("notice.notNow", new L10nEntry.Text("Ahora no"));
        map.put("notice.notifyPeerFailed", new L10nEntry.Text("No se pudo avisar al otro teléfono"));
        map.put("notice.peerDeletedAccount", new L10nEntry.Text("{name} ha borrado su cuenta"));
        map.put("notice.peerDeletedChat", new L10nEntry.Text("El otro eliminó el chat"));
        map.put("notice.photoOpenFailed", new L10nEntry.Text("No se pudo abrir la foto"));
        map.put("notice.photoPrepareFailed", new L10nEntry.Text("No se pudo preparar la foto"));
        map.put("notice.photoSavedGallery", new L10nEntry.Text("Foto guardada en la galería"));
        map.put("notice.reportFailed", new L10nEntry.Text("No se pudo enviar la denuncia"));
        map.put("notice.reportSent", new L10nEntry.Text("Denuncia enviada. La revisaremos."));
        map.put("notice.savedToDownloads", new L10nEntry.Text("Guardado en Descargas"));
        map.put("notice.shareChatGone",
                new L10nEntry.Text("Ese chat ya no está. Compártelo otra vez para elegir otro."));
        map.put("notice.syncFailed", new L10nEntry.Text("No se pudo sincronizar"));
        map.put("notice.timerSyncFailed", new L10nEntry.Text("No se pudo sincronizar el temporizador"));
        // The Pair values are wrapped across lines, but each Pair is still one category and one
        // template. The one form has no {count}.
        map.put("notice.undecryptedLost",
                new L10nEntry.Plural(MapsKt.mapOf(
                        new Pair("one",
                                "No se pudo recuperar este mensaje. Pide que lo reenvíen."),
                        new Pair("other",
                                "No se pudieron recuperar {count} mensajes. Pide que los reenvíen."))));
        // Both forms hold {name}, and only the other form holds {count}. With count 2 the other
        // form reads "No se pudieron recuperar 2 mensajes. Pídele a … que los reenvíe."
        map.put("notice.undecryptedLostFrom",
                new L10nEntry.Plural(MapsKt.mapOf(
                        new Pair("one",
                                "No se pudo recuperar este mensaje. Pídele a {name} que lo reenvíe."),
                        new Pair("other",
                                "No se pudieron recuperar {count} mensajes. Pídele a {name} que los reenvíe."))));
        // The one form starts with "Un mensaje" and has no number. The other form starts with
        // {count}.
        map.put("notice.undecryptedPending",
                new L10nEntry.Plural(MapsKt.mapOf(
                        new Pair("one",
                                "Un mensaje no se pudo abrir. Se ha pedido que lo envíen de nuevo."),
                        new Pair("other",
                                "{count} mensajes no se pudieron abrir. Se ha pedido que los envíen de nuevo."))));
        map.put("notice.unknownChat", new L10nEntry.Text("Chat desconocido"));
        map.put("notice.unsupportedMessage",
                new L10nEntry.Text("Este mensaje viene de una versión más nueva de VellaBex. Actualiza para verlo."));
        map.put("notice.update", new L10nEntry.Text("Actualizar"));
        // Four placeholders, {version}, {code}, {installed} and {installedCode}, the same set as
        // the English entry.
        map.put("notice.updateBodyDownloads",
                new L10nEntry.Text("La {version} ({code}) ya está en app.example/descargas. Esta es la {installed} ({installedCode})."));
        map.put("notice.updateTitle", new L10nEntry.Text("Hay una versión nueva"));
        map.put("notice.videoAdjusting", new L10nEntry.Text("Ajustando la calidad"));
        map.put("notice.videoCompressing", new L10nEntry.Text("Comprimiendo"));
        map.put("notice.videoExpired", new L10nEntry.Text("El vídeo ya no está en el servidor"));
        map.put("notice.videoGoneHere", new L10nEntry.Text("El vídeo ya no está en este teléfono"));
        map.put("notice.videoIncomplete", new L10nEntry.Text("El vídeo no terminó de bajar"));
        map.put("notice.videoOpenError", new L10nEntry.Text("Error al abrir vídeo"));
        map.put("notice.videoPreparing", new L10nEntry.Text("Preparando vídeo"));
        map.put("notice.videoRecordFailed", new L10nEntry.Text("No se pudo grabar el vídeo"));
        map.put("notice.videoSavedGallery", new L10nEntry.Text("Vídeo guardado en la galería"));
        map.put("notice.videoSealing", new L10nEntry.Text("Cifrando"));
        map.put("notice.yourContact", new L10nEntry.Text("Tu contacto"));
        map.put("onboarding.checkNow", new L10nEntry.Text("Comprobar ahora"));
        map.put("onboarding.create", new L10nEntry.Text("Crear cuenta"));
        map.put("onboarding.creating", new L10nEntry.Text("Creando cuenta…"));
        map.put("onboarding.denied", new L10nEntry.Text("Esta solicitud de alta no se ha aprobado."));
        // A long Text with no placeholder, holding the same four ideas as the English entry.
        map.put("onboarding.deviceBound",
                new L10nEntry.Text("Tu cuenta y tus chats viven solo en este teléfono. No van a la nube ni a otro teléfono: si cambias de teléfono, empiezas de cero. Si borras la app, se van también la cuenta y los mensajes: al volver a instalarla, creas una cuenta nueva."));
        map.put("onboarding.footerInfo", new L10nEntry.Text("Información"));
        map.put("onboarding.footerPrivacy", new L10nEntry.Text("Privacidad"));
        map.put("onboarding.footerSupport", new L10nEntry.Text("Soporte"));
        map.put("onboarding.footerTerms", new L10nEntry.Text("Términos"));
        map.put("onboarding.nameLabel", new L10nEntry.Text("Tu nombre"));
        map.put("onboarding.pendingBody",
                new L10nEntry.Text("En cuanto esté aprobada, esta pantalla pasará sola a tus chats. Puedes cerrar la app mientras tanto."));
        // {name} is inside «», where English uses curly quotes.
        map.put("onboarding.pendingSent", new L10nEntry.Text("Solicitud enviada como «{name}»."));
        map.put("onboarding.pendingTitle", new L10nEntry.Text("Tu alta está pendiente de aprobación"));
        map.put("onboarding.startOver", new L10nEntry.Text("Empezar de nuevo"));
        map.put("onboarding.subtitle", new L10nEntry.Text("Crea tu cuenta para empezar."));
        map.put("onboarding.termsLink", new L10nEntry.Text("Términos de uso"));
        // {terms} and {privacy} come in the same order as in English. Filling {terms} with
        // onboarding.termsLink would give "Al crear la cuenta aceptas los Términos de uso y la …".
        map.put("onboarding.termsNotice",
                new L10nEntry.Text("Al crear la cuenta aceptas los {terms} y la {privacy}."));
        map.put("onboarding.withdraw", new L10nEntry.Text("Retirar solicitud"));
        map.put("permissions.footnote",
                new L10nEntry.Text("Ahora el teléfono te preguntará por cada uno. Puedes cambiarlos después en Ajustes."));
        map.put("permissions.footnoteOne",
                new L10nEntry.Text("Ahora el teléfono te lo preguntará. Puedes cambiarlo después en Ajustes."));
        map.put("permissions.microphone", new L10nEntry.Text("Micrófono"));
        map.put("permissions.microphoneText",
                new L10nEntry.Text("Para las llamadas y las notas de voz. Solo se usa mientras hablas o grabas."));
        map.put("permissions.notifications", new L10nEntry.Text("Notificaciones"));
        map.put("permissions.notificationsText",
                new L10nEntry.Text("Para avisarte de mensajes y llamadas cuando la app no está abierta. Sin ellas, las llamadas no suenan."));
        map.put("permissions.title", new L10nEntry.Text("Dos permisos para que todo funcione"));
        map.put("permissions.titleOne", new L10nEntry.Text("Un permiso para que todo funcione"));
        map.put("push.channelInApp", new L10nEntry.Text("Con la app abierta"));
        map.put("push.channelMissedCalls", new L10nEntry.Text("Llamadas perdidas"));
        map.put("push.channelQuiet", new L10nEntry.Text("Sin sonido"));
        map.put("push.groupCalls", new L10nEntry.Text("Llamadas"));
        map.put("push.groupMessages", new L10nEntry.Text("Mensajes"));
        map.put("push.linkChannel", new L10nEntry.Text("Conexión en segundo plano"));
        map.put("push.linkGroup", new L10nEntry.Text("Conexión"));
        map.put("push.linkText",
                new L10nEntry.Text("Conectado para avisarte de mensajes y llamadas"));
        map.put("push.missedCall", new L10nEntry.Text("Llamada perdida"));
        map.put("push.missedCallFrom", new L10nEntry.Text("Llamada perdida de {name}"));
        map.put("push.missedVideoCall", new L10nEntry.Text("Videollamada perdida"));
        map.put("push.missedVideoCallFrom",
                new L10nEntry.Text("Videollamada perdida de {name}"));
        map.put("push.newMessage", new L10nEntry.Text("Nuevo mensaje"));
        // Both forms hold {count}, so a count of 1 reads "1 mensaje nuevo" through the one form.
        map.put("push.newMessages",
                new L10nEntry.Plural(MapsKt.mapOf(
                        new Pair("one", "{count} mensaje nuevo"),
                        new Pair("other", "{count} mensajes nuevos"))));
        map.put("relay.connecting", new L10nEntry.Text("Conectando con el servidor…"));
        map.put("relay.offlineBar",
                new L10nEntry.Text("Sin conexión. Lo que envíes saldrá cuando vuelva."));
        map.put("safety.acceptKeyMessage",
                new L10nEntry.Text("Quien tenga esa clave podrá leer lo que envíes desde ahora. Comparad el número de abajo antes de aceptar."));
        map.put("safety.acceptNewKey", new L10nEntry.Text("Aceptar nueva clave"));
        map.put("safety.compareFooter",
                new L10nEntry.Text("Comparad el número o el QR en persona. Si coinciden, queda verificado."));
        map.put("safety.copyNumber", new L10nEntry.Text("Copiar número"));
        map.put("safety.gotIt", new L10nEntry.Text("Entendido"));
        map.put("safety.header", new L10nEntry.Text("Seguridad"));
        map.put("safety.invalidMessage",
                new L10nEntry.Text("Ese QR no es un número de seguridad de VellaBex."));
        map.put("safety.invalidTitle", new L10nEntry.Text("QR no válido"));
        map.put("safety.keyChangedTitle", new L10nEntry.Text("La clave de este contacto cambió"));
        map.put("safety.markVerified", new L10nEntry.Text("Marcar identidad verificada"));
        map.put("safety.matchMessage",
                new L10nEntry.Text("El QR coincide. Queda verificado en los dos teléfonos."));
        map.put("safety.mismatchMessage",
                new L10nEntry.Text("El QR no coincide con este contacto. No lo marques como verificado."));
        map.put("safety.mismatchTitle", new L10nEntry.Text("No coinciden"));
        map.put("safety.noKey",
                new L10nEntry.Text("Aún no hay clave de este contacto para calcular el número."));
        map.put("safety.qrLabel", new L10nEntry.Text("Código QR del número de seguridad"));
        map.put("safety.removeVerification", new L10nEntry.Text("Quitar verificación"));
        map.put("safety.scanOther", new L10nEntry.Text("Escanear QR del otro dispositivo"));
        map.put("safety.title", new L10nEntry.Text("Número de seguridad"));
        map.put("safety.unverifiedFooter",
                new L10nEntry.Text("Márcalo solo si el número coincide en el otro teléfono."));
        // The feminine "Verificada", while chatInfo.verified is "Verificado". The separate keys
        // keep the grammatical agreement apart.
        map.put("safety.verifiedBadge", new L10nEntry.Text("Verificada"));
        map.put("safety.verifiedFooter",
                new L10nEntry.Text("Has confirmado que este número coincide. Si cambia la clave, se anula la verificación."));
        map.put("settings.appearance", new L10nEntry.Text("Apariencia"));
        map.put("settings.appearanceDark", new L10nEntry.Text("Oscuro"));
        map.put("settings.appearanceDetail",
                new L10nEntry.Text("Con «Sistema», VellaBex sigue el modo claro u oscuro de este teléfono."));
        map.put("settings.appearanceLight", new L10nEntry.Text("Claro"));
        map.put("settings.appearanceSystem", new L10nEntry.Text("Sistema"));
        map.put("settings.backgroundLinkAllow", new L10nEntry.Text("Quitar la restricción"));
        map.put("settings.backgroundLinkDetail",
                new L10nEntry.Text("Sin servicios de Google, así llegan los mensajes y las llamadas con la app cerrada. Deja un aviso fijo y gasta algo de batería."));
        map.put("settings.backgroundLinkRestricted",
                new L10nEntry.Text("Android la tiene con la batería restringida: puede cortarla y no avisarte."));
        map.put("settings.cancelInvite", new L10nEntry.Text("Cancelar invitación"));
        map.put("settings.changePhoto", new L10nEntry.Text("Cambiar foto de perfil"));
        map.put("settings.chats", new L10nEntry.Text("Chats"));
        map.put("settings.debugRebroadcastKey",
                new L10nEntry.Text("Repetir el aviso de clave a todos los chats (Debug)"));
        map.put("settings.debugRebroadcastKeyDone",
                new L10nEntry.Text("El aviso de clave sale ya a todos los chats."));
        map.put("settings.deleteAccount", new L10nEntry.Text("Borrar cuenta"));
        map.put("settings.deleteDetail",
                new L10nEntry.Text("Borra tu cuenta y todo lo de este teléfono: chats, fotos y claves. Tus contactos verán que te has ido. No se puede deshacer."));
        map.put("settings.deleteMessage",
                new L10nEntry.Text("Se borra tu cuenta en el servidor y en este teléfono. Tus contactos verán en el chat que has borrado la cuenta."));
        map.put("settings.deleteTitle", new L10nEntry.Text("¿Borrar tu cuenta?"));
        // The longest Text in es2. It has no placeholder and several sentences, in the same order
        // as the English entry.
        map.put("settings.deviceBoundDetail",
                new L10nEntry.Text("Las claves y los chats están solo aquí: no van a la nube ni a otro teléfono. Si cambias de teléfono, tendrás que crear una cuenta nueva y volver a invitar a tus contactos. Si borras la app, se van también las claves: al volver a instalarla tendrás que crear una cuenta nueva y volver a invitar a tus contactos, igual que al cambiar de teléfono. Si quieres conservar algún mensaje, foto, vídeo o archivo, guárdalo antes desde el chat."));
        map.put("settings.deviceBoundTitle", new L10nEntry.Text("Tu cuenta vive en este teléfono"));
        map.put("settings.errorNotices",
                new L10nEntry.Text("Avisar de fallos en segundo plano"));
        map.put("settings.errorNoticesDetail",
                new L10nEntry.Text("Los avisos al tocar un botón siguen saliendo. Esto añade fallos que ocurren solos. Apagado, se reintentan en silencio."));
        map.put("settings.hideIp", new L10nEntry.Text("Ocultar mi IP en llamadas"));
        map.put("settings.hideIpDetail",
                new L10nEntry.Text("El contacto no verá tu dirección IP. Puede haber un poco más de retardo."));
        map.put("settings.infoAbout", new L10nEntry.Text("Información de la app"));
        map.put("settings.infoCompare", new L10nEntry.Text("Comparativa con otras apps"));
        map.put("settings.infoDetail",
                new L10nEntry.Text("Novedades, privacidad, soporte y una comparativa con otras apps."));
        map.put("settings.infoPrivacy", new L10nEntry.Text("Política de privacidad"));
        map.put("settings.infoSupport", new L10nEntry.Text("Soporte y ayuda"));
        map.put("settings.infoTitle", new L10nEntry.Text("Información y legal"));
        map.put("settings.infoWhatsNew", new L10nEntry.Text("Novedades"));
        map.put("settings.inviteCodePlaceholder", new L10nEntry.Text("Código de invitación"));
        map.put("settings.inviteCreate", new L10nEntry.Text("Crear código de invitación"));
        map.put("settings.inviteDetail",
                new L10nEntry.Text("Crea un código y pásaselo a la otra persona (texto o QR). Cada código solo sirve una vez."));
        map.put("settings.inviteHint",
                new L10nEntry.Text("La otra persona puede pegar el código o escanear el QR."));
        map.put("settings.inviteQr", new L10nEntry.Text("Código QR de invitación"));
        map.put("settings.inviteTitle", new L10nEntry.Text("Crear una invitación a chat privado"));
        map.put("settings.joinAccept", new L10nEntry.Text("Aceptar invitación"));
        map.put("settings.joinDetail",
                new L10nEntry.Text("Escanea el QR o pega el código y pulsa Intro."));
        map.put("settings.joinTitle",
                new L10nEntry.Text("Aceptar una invitación a chat privado"));
        map.put("settings.keepArchived", new L10nEntry.Text("Mantener los chats archivados"));
        map.put("settings.keepArchivedDetail",
                new L10nEntry.Text("Un mensaje nuevo no saca el chat de Archivados ni avisa. Las llamadas suenan igual."));
        map.put("settings.lockedCallsDetail",
                new L10nEntry.Text("Android no deja a VellaBex enseñar una llamada a pantalla completa con el teléfono bloqueado. Suena igual, pero solo como aviso arriba. Actívalo en Ajustes."));
        map.put("settings.me", new L10nEntry.Text("Yo"));
        map.put("settings.noName", new L10nEntry.Text("Sin nombre"));
        map.put("settings.privacy", new L10nEntry.Text("Privacidad"));
        map.put("settings.renameConfirm", new L10nEntry.Text("Confirmar"));
        map.put("settings.renameMessage", new L10nEntry.Text("Así te verán tus contactos."));
        map.put("settings.renameTitle", new L10nEntry.Text("Cambiar nombre"));
        map.put("settings.retake", new L10nEntry.Text("Repetir"));
        map.put("settings.scanQr", new L10nEntry.Text("Escanear QR"));
        map.put("settings.usePhoto", new L10nEntry.Text("Usar foto"));
        map.put("settings.yourCode", new L10nEntry.Text("Tu código"));
        map.put("share.empty", new L10nEntry.Text("No hay nada que enviar en lo compartido"));
        map.put("share.emptyRoster",
                new L10nEntry.Text("Empareja una conversación en VellaBex para enviar lo compartido."));
        map.put("share.failed", new L10nEntry.Text("No se pudo recibir lo compartido"));
        map.put("share.fileTooLarge", new L10nEntry.Text("El archivo supera el límite de {limit}"));
        // The share.* Plurals all spell out 1 in the one form and use {count} in the other, as in
        // "3 archivos".
        map.put("share.files",
                new L10nEntry.Plural(MapsKt.mapOf(
                        new Pair("one", "1 archivo"),
                        new Pair("other", "{count} archivos"))));
        map.put("share.largeHandoff",
                new L10nEntry.Text("VellaBex se abrirá para enviarlo. Déjalo abierto hasta que se envíe."));
        map.put("share.noMatches", new L10nEntry.Text("Ningún chat con ese nombre"));
        map.put("share.notSentTo", new L10nEntry.Text("No se pudo enviar a {names}"));
        map.put("share.openApp", new L10nEntry.Text("Abrir VellaBex"));
        map.put("share.opening", new L10nEntry.Text("Abriendo VellaBex…"));
        map.put("share.photos",
                new L10nEntry.Plural(MapsKt.mapOf(
                        new Pair("one", "1 foto"),
                        new Pair("other", "{count} fotos"))));
        map.put("share.preparing", new L10nEntry.Text("Preparando…"));
        map.put("share.search", new L10nEntry.Text("Buscar"));
        map.put("share.send", new L10nEntry.Text("Enviar"));
        map.put("share.sendTo", new L10nEntry.Text("Enviar a"));
        // A count of 1 gives "Enviado a 1 chat", and 4 gives "Enviado a 4 chats".
        map.put("share.sentToChats",
                new L10nEntry.Plural(MapsKt.mapOf(
                        new Pair("one", "Enviado a 1 chat"),
                        new Pair("other", "Enviado a {count} chats"))));
        map.put("share.sharedContent", new L10nEntry.Text("Contenido compartido"));
        map.put("share.texts",
                new L10nEntry.Plural(MapsKt.mapOf(
                        new Pair("one", "1 texto"),
                        new Pair("other", "{count} textos"))));
        // Two placeholders, {fileLimit} and {videoLimit}, in the same order as the English entry.
        map.put("share.tooLargeForMany",
                new L10nEntry.Text("A varios chats a la vez se pueden enviar archivos de hasta {fileLimit} y vídeos de hasta {videoLimit}. Para uno más grande, compártelo a un solo chat."));
        map.put("share.unreadable", new L10nEntry.Text("No se pudo leer el contenido compartido"));
        map.put("share.videos",
                new L10nEntry.Plural(MapsKt.mapOf(
                        new Pair("one", "1 vídeo"),
                        new Pair("other", "{count} vídeos"))));
        // The tones.* labels are plain names with no placeholder. Spanish and English share the
        // same keys.
        map.put("tones.alarmaClasica", new L10nEntry.Text("Alarma clásica"));
        map.put("tones.alert", new L10nEntry.Text("Alerta"));
        map.put("tones.anuncio", new L10nEntry.Text("Anuncio"));
        map.put("tones.arpa", new L10nEntry.Text("Arpa"));
        map.put("tones.calendar", new L10nEntry.Text("Calendario"));
        map.put("tones.campanaIglesia", new L10nEntry.Text("Campana de iglesia"));
        map.put("tones.campanasAlegres", new L10nEntry.Text("Campanas alegres"));
        map.put("tones.campanilla", new L10nEntry.Text("Campanilla"));
        map.put("tones.carillon", new L10nEntry.Text("Carillón"));
        map.put("tones.classic", new L10nEntry.Text("Clásico"));
        map.put("tones.cristal", new L10nEntry.Text("Cristal"));
        map.put("tones.despertador", new L10nEntry.Text("Despertador"));
        map.put("tones.dingDong", new L10nEntry.Text("Ding dong"));
        // The last key of es2. es3 continues from tones.festivo.
        map.put("tones.espera", new L10nEntry.Text("Espera"));
    }

        /**
         * Instance getter that returns the static languages list, so Kotlin can read it as a
         * property on INSTANCE as well as through the static field. Each call returns the same
         * list object, built once in the static initializer.
         */
        @NotNull
    public final List<AppLanguage> getLanguages() {
        // Returns the field itself, not a copy.
        return languages;
    }

        /**
         * Instance getter that returns the static fallback map, which holds the pairs ca→es, gl→es
         * and eu→es. Each call returns the same map object.
         */
        @NotNull
    public final Map<String, String> getFallback() {
        // Returns the field itself. A caller that looks up "ca" gets "es", and can then pass that
        // to table().
        return fallback;
    }

    // Builds the full string table for a language code; unknown codes get an empty map.
        @NotNull
    public static Map<String, L10nEntry> table(@NotNull String code) {
        // A Java String switch checks hashCode and then equals, so matching is exact and
        // case-sensitive: "es" matches, while "ES", "es-ES" and "ca" fall to default. A null code
        // throws NullPointerException before any case is tried.
        switch (code) {
            case "es":
                // HashMap rounds the requested capacity 1714 up to the next power of two, 2048
                // buckets. With the default load factor of 0.75 it resizes only after 1536
                // entries.
                HashMap<String, L10nEntry> spanish = new HashMap<>(1714);
                // The four fills write into the same map in order. If two of them put the same
                // key, HashMap.put keeps the later value, so es3 would win over es0.
                es0(spanish);
                es1(spanish);
                es2(spanish);
                es3(spanish);
                // Returns the mutable map itself. Each call builds a new one from the literals, so
                // changes a caller makes to it never reach another call.
                return spanish;
            case "en":
                // The same initial capacity as the Spanish map, so it too rounds up to 2048
                // buckets.
                HashMap<String, L10nEntry> english = new HashMap<>(1714);
                // Runs en0 to en3 in order on one map. Their key ranges match es0 to es3.
                en0(english);
                en1(english);
                en2(english);
                en3(english);
                // Returns the newly built English HashMap, which the caller can change.
                return english;
            default:
                // Codes with no case land here, including regional codes such as "ca" that
                // fallback maps to "es", so a caller has to translate through fallback first.
                // Kotlin's emptyMap() is a shared read-only instance, so put on it throws
                // UnsupportedOperationException, unlike the maps returned for "es" and "en".
                return MapsKt.emptyMap();
        }
    }

    // Spanish strings for ringtones, updates, view-once media, voice disguise and voice notes.
    private static void es3(HashMap<String, L10nEntry> out) {
        // The first key of the last range. en3 also begins at tones.festivo, so the two methods
        // line up.
        out.put("tones.festivo", new L10nEntry.Text("Festivo"));
        out.put("tones.flauta", new L10nEntry.Text("Flauta"));
        out.put("tones.glass", new L10nEntry.Text("Vidrio"));
        out.put("tones.guitarra", new L10nEntry.Text("Guitarra"));
        out.put("tones.magico", new L10nEntry.Text("Mágico"));
        out.put("tones.marimba", new L10nEntry.Text("Marimba"));
        out.put("tones.marimbaSuave", new L10nEntry.Text("Marimba suave"));
        out.put("tones.melodia", new L10nEntry.Text("Melodía"));
        out.put("tones.modern", new L10nEntry.Text("Moderno"));
        out.put("tones.oficina", new L10nEntry.Text("Oficina"));
        out.put("tones.other", new L10nEntry.Text("Otro del teléfono…"));
        out.put("tones.phone", new L10nEntry.Text("Tono del teléfono"));
        out.put("tones.pop", new L10nEntry.Text("Pop"));
        out.put("tones.positivo", new L10nEntry.Text("Positivo"));
        out.put("tones.telefonoAntiguo", new L10nEntry.Text("Teléfono antiguo"));
        out.put("tones.timbreViejo", new L10nEntry.Text("Timbre viejo"));
        out.put("tones.uk", new L10nEntry.Text("Campana UK"));
        out.put("tones.voicemail", new L10nEntry.Text("Buzón"));
        out.put("tones.voicemailStrong", new L10nEntry.Text("Buzón fuerte"));
        // A space goes before the percent sign, so 42 gives "· 42 %". The English entry writes
        // "42%" with no space.
        out.put("update.downloadingBody", new L10nEntry.Text("VellaBex {version} ({code}) · {percent} %"));
        out.put("update.downloadingTitle", new L10nEntry.Text("Bajando la actualización"));
        // Names the expected download location, like the English text.
        out.put("update.fail.badRelease", new L10nEntry.Text("La versión anunciada no viene de chatapp.example/descargas o le faltan datos para comprobarla. No se ha bajado nada."));
        out.put("update.fail.install", new L10nEntry.Text("Android no pudo instalar la actualización."));
        out.put("update.fail.network", new L10nEntry.Text("No se pudo bajar el archivo. Mira la conexión y vuelve a intentarlo."));
        out.put("update.fail.notNewer", new L10nEntry.Text("El archivo no es más nuevo que la versión que tienes. No se ha instalado."));
        out.put("update.fail.package", new L10nEntry.Text("El archivo bajado no es VellaBex. No se ha instalado y se ha borrado."));
        out.put("update.fail.permission", new L10nEntry.Text("Sin el permiso para instalar apps, VellaBex no puede instalar la actualización. Puedes darlo en Ajustes o bajarla desde la página de descargas."));
        out.put("update.fail.sha256", new L10nEntry.Text("El archivo bajado no es el que publicamos: su huella no coincide. No se ha instalado y se ha borrado."));
        out.put("update.fail.signer", new L10nEntry.Text("El archivo no está firmado con la clave de VellaBex. No se ha instalado y se ha borrado."));
        out.put("update.fail.space", new L10nEntry.Text("No hay espacio libre suficiente en el teléfono para bajar la actualización."));
        out.put("update.fail.unreadable", new L10nEntry.Text("El archivo bajado está dañado o no es una app. No se ha instalado y se ha borrado."));
        out.put("update.fail.version", new L10nEntry.Text("El archivo bajado no es la versión anunciada. No se ha instalado y se ha borrado."));
        out.put("update.failTitle", new L10nEntry.Text("No se pudo actualizar"));
        out.put("update.installingBody", new L10nEntry.Text("Android te pedirá que confirmes la actualización. Al terminar, vuelve a abrir VellaBex."));
        out.put("update.installingTitle", new L10nEntry.Text("Instalando"));
        out.put("update.openPage", new L10nEntry.Text("Abrir la página de descargas"));
        // "\n\n" makes two paragraphs, in the same place as the English entry.
        out.put("update.permissionBody", new L10nEntry.Text("Para instalar la actualización, Android tiene que dejar que VellaBex instale apps. Solo lo usa para instalar VellaBex, y solo si el archivo está firmado con nuestra clave.\n\nAhora se abre Ajustes: activa el permiso para VellaBex y vuelve. Si Android cierra la app al darlo, ábrela otra vez y la actualización sigue sola."));
        out.put("update.permissionTitle", new L10nEntry.Text("Permiso para instalar"));
        out.put("update.verifying", new L10nEntry.Text("Comprobando que el archivo es el nuestro…"));
        out.put("viewOnce.disappearsOnClose", new L10nEntry.Text("Desaparece al cerrar"));
        out.put("viewOnce.disappearsOnOpen", new L10nEntry.Text("Desaparece al abrir"));
        out.put("viewOnce.expired", new L10nEntry.Text("Ya no está en el servidor"));
        out.put("viewOnce.openFailed", new L10nEntry.Text("No se pudo abrir"));
        out.put("viewOnce.openPhotoError", new L10nEntry.Text("Error al abrir foto"));
        // Gender agreement: "Foto … abierta" here and "Vídeo … abierto" below, which is why photo
        // and video have separate keys.
        out.put("viewOnce.openedPhoto", new L10nEntry.Text("Foto de 1 vista abierta"));
        out.put("viewOnce.openedShortPhoto", new L10nEntry.Text("Abierta"));
        // "Abierto" for the video, where viewOnce.openedShortPhoto has "Abierta". English uses
        // "Opened" for both.
        out.put("viewOnce.openedShortVideo", new L10nEntry.Text("Abierto"));
        out.put("viewOnce.openedVideo", new L10nEntry.Text("Vídeo de 1 vista abierto"));
        out.put("viewOnce.opening", new L10nEntry.Text("Abriendo…"));
        out.put("viewOnce.photo", new L10nEntry.Text("Foto de 1 vista"));
        out.put("viewOnce.photoOn", new L10nEntry.Text("Foto configurada para verse una sola vez"));
        out.put("viewOnce.photoOpening", new L10nEntry.Text("Foto de una vista"));
        out.put("viewOnce.send", new L10nEntry.Text("Enviar 1×"));
        out.put("viewOnce.video", new L10nEntry.Text("Vídeo de 1 vista"));
        out.put("viewOnce.videoOn", new L10nEntry.Text("Vídeo configurado para verse una sola vez"));
        out.put("viewOnce.viewerTitle", new L10nEntry.Text("Una vista"));
        out.put("voiceDisguise.decodeFailed", new L10nEntry.Text("No se pudo leer el audio grabado"));
        out.put("voiceDisguise.encodeFailed", new L10nEntry.Text("No se pudo guardar la nota camuflada"));
        // {seconds} comes before " s", as in English, and the quotes are «».
        out.put("voiceDisguise.listenFooter", new L10nEntry.Text("Toca el play de un camuflaje para oír cómo queda y la fila para elegirlo. «Mi voz» graba hasta {seconds} s; no se envía ni se guarda y se borra al salir de esta pantalla."));
        out.put("voiceDisguise.listenHeader", new L10nEntry.Text("Escuchar con"));
        out.put("voiceDisguise.mine", new L10nEntry.Text("Mi voz"));
        out.put("voiceDisguise.original", new L10nEntry.Text("Sin camuflaje"));
        out.put("voiceDisguise.originalWithDuration", new L10nEntry.Text("Sin camuflaje · {duration}"));
        out.put("voiceDisguise.pickerTitle", new L10nEntry.Text("Camuflaje de notas de voz"));
        out.put("voiceDisguise.playOriginal", new L10nEntry.Text("Escuchar sin camuflaje"));
        // Keeps "Camuflaje" capitalized before {number}, so 2 gives "Escuchar Camuflaje 2".
        out.put("voiceDisguise.playPreset", new L10nEntry.Text("Escuchar Camuflaje {number}"));
        out.put("voiceDisguise.presetChoir", new L10nEntry.Text("Coro"));
        out.put("voiceDisguise.presetDefault", new L10nEntry.Text("Por defecto"));
        out.put("voiceDisguise.presetElf", new L10nEntry.Text("Duende"));
        out.put("voiceDisguise.presetGiant", new L10nEntry.Text("Gigante"));
        out.put("voiceDisguise.presetHighPitched", new L10nEntry.Text("Aguda"));
        out.put("voiceDisguise.presetMetallic", new L10nEntry.Text("Metálica"));
        out.put("voiceDisguise.presetMuffledDeep", new L10nEntry.Text("Grave borrosa"));
        out.put("voiceDisguise.presetNeutralTone", new L10nEntry.Text("Timbre neutro"));
        out.put("voiceDisguise.presetRadio", new L10nEntry.Text("Radio"));
        out.put("voiceDisguise.presetRobot", new L10nEntry.Text("Robot"));
        out.put("voiceDisguise.presetWhisper", new L10nEntry.Text("Susurro"));
        out.put("voiceDisguise.presetsFooter", new L10nEntry.Text("«Enviar camuflada» usa en este chat el camuflaje elegido. Se hace en tu teléfono y el contacto no ve este ajuste."));
        out.put("voiceDisguise.presetsHeader", new L10nEntry.Text("Camuflajes"));
        out.put("voiceDisguise.recordAgain", new L10nEntry.Text("Volver a grabar"));
        out.put("voiceDisguise.recording", new L10nEntry.Text("Grabando · {time}"));
        out.put("voiceDisguise.sample", new L10nEntry.Text("Nota de ejemplo"));
        out.put("voiceDisguise.shortTitle", new L10nEntry.Text("Camuflaje {number}"));
        out.put("voiceDisguise.stop", new L10nEntry.Text("Parar"));
        out.put("voiceDisguise.stopRecording", new L10nEntry.Text("Parar la grabación"));
        // With number 3 and name "Robot" it reads "Camuflaje 3 · Robot", the same layout as
        // English.
        out.put("voiceDisguise.title", new L10nEntry.Text("Camuflaje {number} · {name}"));
        // {seconds} is inside the parentheses, as in English.
        out.put("voiceDisguise.tooLong", new L10nEntry.Text("La nota es demasiado larga para camuflarla (máximo {seconds} s)"));
        out.put("voiceNote.audio", new L10nEntry.Text("Audio"));
        out.put("voiceNote.discardPending", new L10nEntry.Text("Descartar la nota"));
        out.put("voiceNote.disguisingWait", new L10nEntry.Text("Camuflando la voz. Tarda unos segundos…"));
        out.put("voiceNote.expired", new L10nEntry.Text("La nota de voz ya no está en el servidor"));
        out.put("voiceNote.listenPending", new L10nEntry.Text("Escuchar la nota grabada"));
        out.put("voiceNote.openFailed", new L10nEntry.Text("No se pudo abrir la nota de voz"));
        out.put("voiceNote.playError", new L10nEntry.Text("Error al reproducir"));
        // With {elapsed} "0:12" and {remaining} "0:48" it reads "Oído 0:12, quedan 0:48".
        out.put("voiceNote.progress", new L10nEntry.Text("Oído {elapsed}, quedan {remaining}"));
        out.put("voiceNote.quickReply", new L10nEntry.Text("Responder con nota de voz"));
        out.put("voiceNote.record", new L10nEntry.Text("Grabar audio"));
        out.put("voiceNote.recordDuringCall", new L10nEntry.Text("No se puede grabar durante una llamada"));
        out.put("voiceNote.recordFailed", new L10nEntry.Text("No se pudo grabar"));
        out.put("voiceNote.recordingEmpty", new L10nEntry.Text("Grabación vacía"));
        // Uses a literal em dash. With 8 it reads "Grabando 8 s — toca el micrófono para parar".
        out.put("voiceNote.recordingHint", new L10nEntry.Text("Grabando {seconds} s — toca el micrófono para parar"));
        out.put("voiceNote.sendDisguised", new L10nEntry.Text("Enviar camuflada"));
        out.put("voiceNote.sendNormal", new L10nEntry.Text("Enviar normal"));
        out.put("voiceNote.speed", new L10nEntry.Text("Velocidad {rate}"));
        out.put("voiceNote.speedNext", new L10nEntry.Text("Pasa a {rate}"));
        out.put("voiceNote.stopRecording", new L10nEntry.Text("Detener la grabación"));
        // The last put of the Spanish table. After es3 returns, table() hands the finished map to
        // the caller.
        out.put("voiceNote.withDuration", new L10nEntry.Text("Nota de voz · {duration}"));
    }
}
