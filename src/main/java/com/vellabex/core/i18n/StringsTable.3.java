package com.vellabex.core.i18n;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class StringsTable {

    // English entries for invitations, language, location, lock, notices, onboarding,
    // permissions, push, relay, safety, settings, share and tones.
    private final void en2(HashMap<String, L10nEntry> m) {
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
        // share.emptyRoster
        m.put("share.emptyRoster", new L10nEntry.Text("Pair a conversation in VellaBex to send what you shared."));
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
}
