package com.vellabex.core.i18n;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Lookup table of localized UI strings keyed by dotted names such as "chat.send". Each value is
 * either a single Text or a Plural whose forms are keyed by category.
 */
public final class StringsTable {

    // English entries, first block of keys (chat through invite).
    private final void en1(HashMap<String, L10nEntry> map) {
        // Every entry goes through HashMap.put, so a repeated key silently replaces the earlier
        // value and the last one written wins. Keys in this block are kept in alphabetical order
        // so duplicates sit next to each other and are easy to spot; the map itself ignores
        // insertion order.
        map.put("chat.detailRead", new L10nEntry.Text("Read"));
        map.put("chat.detailSent", new L10nEntry.Text("Sent"));
        map.put("chat.details", new L10nEntry.Text("Details"));
        map.put("chat.disappearingMessage", new L10nEntry.Text("Disappearing message"));
        map.put("chat.disappearingOff", new L10nEntry.Text("Disappearing messages off"));
        // {duration} is a named slot kept in the text. Whatever fills it must use the same name,
        // so renaming the slot here means renaming it where the value is supplied.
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
        // Plural forms are keyed "one" and "other". The "one" form here drops the count and names
        // only the target, for example "Forwarded to Ana", while "other" gives "3 messages
        // forwarded to Ana". Both forms share {title}.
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
        // The "one" form writes the digit 1 literally instead of using {count}, so it reads the
        // same even if no count is substituted into it.
        map.put("chat.jumpToLatestUnread",
                new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "Go to latest message, 1 unread"),
                new Pair("other", "Go to latest message, {count} unread"))));
        map.put("chat.keyChanged", new L10nEntry.Text("Key Changed"));
        map.put("chat.keyChangedDetail",
                new L10nEntry.Text("It could be a new phone or someone pretending to be this contact. Compare the safety number or the QR code before accepting."));
        map.put("chat.keyChangedTitle", new L10nEntry.Text("The Security Key Changed"));
        map.put("chat.messageCount",
                new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "1 message"),
                new Pair("other", "{count} messages"))));
        map.put("chat.messagePlaceholder", new L10nEntry.Text("Message"));
        // The singular form has no number at all ("Message deleted"), so a count of 1 shows no
        // digit here.
        map.put("chat.messagesDeleted",
                new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "Message deleted"),
                new Pair("other", "{count} messages deleted"))));
        map.put("chat.messagesDeletedForEveryone",
                new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "Message deleted for everyone"),
                new Pair("other", "{count} messages deleted for everyone"))));
        map.put("chat.newMessageFrom", new L10nEntry.Text("New message from {name}"));
        map.put("chat.newMessageFromSomeone", new L10nEntry.Text("New message from a contact"));
        map.put("chat.noOtherChats", new L10nEntry.Text("No Other Chats"));
        map.put("chat.notSentTapToResend", new L10nEntry.Text("Not sent. Tap to resend"));
        map.put("chat.nothingToShare", new L10nEntry.Text("Nothing to share"));
        map.put("chat.peerAccountDeleted", new L10nEntry.Text("This person deleted their account"));
        map.put("chat.peerAccountDeletedComposer",
                new L10nEntry.Text("This person deleted their account. Messages can no longer be sent."));
        map.put("chat.pendingTapToRetry",
                new L10nEntry.Text("Not delivered yet. It will be sent when the connection is back; tap to try again"));
        map.put("chat.pinLimitDetail", new L10nEntry.Text("Unpin one to pin this one."));
        // The limit of 3 is part of the text itself, so changing the pin limit also means changing
        // this string and its translations.
        map.put("chat.pinLimitTitle", new L10nEntry.Text("You Can Only Pin 3 Chats"));
        // Same English text as chat.messagePlaceholder, but kept under its own key so translations
        // can differ between the two uses.
        map.put("chat.quoteAuthorUnknown", new L10nEntry.Text("Message"));
        map.put("chat.reply", new L10nEntry.Text("Reply"));
        map.put("chat.replyGone", new L10nEntry.Text("That message is no longer in this chat"));
        map.put("chat.retrySend", new L10nEntry.Text("Retry Sending"));
        map.put("chat.selectedCount",
                new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "1 Selected"),
                new Pair("other", "{count} Selected"))));
        map.put("chat.selectedOption", new L10nEntry.Text("Selected"));
        map.put("chat.send", new L10nEntry.Text("Send"));
        map.put("chat.shareNothingPrepared", new L10nEntry.Text("Couldn\u2019t prepare anything to share"));
        map.put("chat.shareSelected", new L10nEntry.Text("Share Selected"));
        // The "one" and "other" forms must keep the same structure, "couldn't prepare N; sharing
        // the rest", so they differ only in number agreement.
        map.put("chat.shareSomeFailed",
                new L10nEntry.Plural(MapsKt.mapOf(new Pair("one",
                "Couldn\u2019t prepare 1 message; sharing the rest"),
                new Pair("other", "Couldn\u2019t prepare {count} messages; sharing the rest"))));
        map.put("chat.shareSomeSkipped",
                new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "1 message was skipped; sharing the rest"),
                new Pair("other", "{count} messages were skipped; sharing the rest"))));
        // The app name is written directly into this text rather than taken from common.appName,
        // so renaming the app means editing every string that contains it.
        map.put("chat.shareViewOnce", new L10nEntry.Text("View-once messages can\u2019t be shared outside VellaBex"));
        map.put("chat.sheetHandle", new L10nEntry.Text("Drag handle"));
        map.put("chat.skippedViewOnce",
                new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "1 view-once message was skipped"),
                new Pair("other", "{count} view-once messages were skipped"))));
        map.put("chat.typing", new L10nEntry.Text("typing\u2026"));
        map.put("chat.unblockContact", new L10nEntry.Text("Unblock Contact"));
        map.put("chat.unsentWarning",
                new L10nEntry.Plural(MapsKt.mapOf(new Pair("one",
                "There\u2019s 1 unsent message and it will be lost."),
                new Pair("other", "There are {count} unsent messages and they will be lost."))));
        map.put("chat.videoCall", new L10nEntry.Text("Video Call"));
        map.put("chat.viewNumber", new L10nEntry.Text("View Number"));
        map.put("chat.viewSafetyNumber", new L10nEntry.Text("View Safety Number"));
        map.put("chat.you", new L10nEntry.Text("You"));
        map.put("chatInfo.accountDeletedFooter",
                new L10nEntry.Text("This person deleted their account. You can read what\u2019s left or remove it from this phone."));
        map.put("chatInfo.archiveChat", new L10nEntry.Text("Archive Chat"));
        // This footer and chatInfo.archivedFooterKept are two versions of the same note. This one
        // says an archived chat comes back when the other person writes or calls; the Kept one
        // leaves that sentence out. They pair with home.archivedNoteReturns and
        // home.archivedNoteKept and must tell the same story.
        map.put("chatInfo.archivedFooter",
                new L10nEntry.Text("Restore puts it back in the list. A message or call from the other person does the same. Delete Chat deletes it on both phones."));
        map.put("chatInfo.archivedFooterKept",
                new L10nEntry.Text("Restore puts it back in the list. Delete Chat deletes it on both phones."));
        map.put("chatInfo.block", new L10nEntry.Text("Block"));
        map.put("chatInfo.blockContact", new L10nEntry.Text("Block Contact"));
        map.put("chatInfo.blockFooter",
                new L10nEntry.Text("When you block someone, you stop getting their messages and calls. Reports are reviewed without reading the chat."));
        map.put("chatInfo.blockHeader", new L10nEntry.Text("Blocking and Reporting"));
        map.put("chatInfo.blockMessage",
                new L10nEntry.Text("The chat is deleted on both phones and you\u2019re no longer connected. If you scan the QR code again, the block is lifted."));
        map.put("chatInfo.blockTitle", new L10nEntry.Text("Block this contact?"));
        map.put("chatInfo.callTone", new L10nEntry.Text("Ringtone"));
        // Same split as the archived footers: this version says Archive hides the chat until the
        // other person writes or calls, and chatInfo.clearFooterKept says it stays in Archived.
        map.put("chatInfo.clearFooter",
                new L10nEntry.Text("\u201cFor Me\u201d removes them only from this phone. \u201cFor Everyone\u201d deletes them on both sides; the chat stays. Archive hides it until the other person writes or calls."));
        map.put("chatInfo.clearFooterKept",
                new L10nEntry.Text("\u201cFor Me\u201d removes them only from this phone. \u201cFor Everyone\u201d deletes them on both sides; the chat stays. Archive keeps it in Archived."));
        // The debug rows mention a "v3" session by name. If the session version changes, the title
        // and its confirmation text change together.
        map.put("chatInfo.debugBreakRatchet", new L10nEntry.Text("Break v3 Session (Debug)"));
        map.put("chatInfo.debugBreakRatchetDone",
                new L10nEntry.Text("v3 session deleted. The next message rebuilds it."));
        map.put("chatInfo.debugForgetPeer", new L10nEntry.Text("Forget What You Learned About This Contact (Debug)"));
        map.put("chatInfo.debugForgetPeerDone",
                new L10nEntry.Text("Forgotten. This phone no longer knows anything about this contact."));
        map.put("chatInfo.deleteFromHere", new L10nEntry.Text("Delete from This Phone"));
        // A row is built from three slots; {when} can itself be the output of chatInfo.fileWhen,
        // for example "Monday, 14:05". The commas belong to the template, so locales can reorder
        // or drop them.
        map.put("chatInfo.fileRow", new L10nEntry.Text("{name}, {who}, {when}"));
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
        // The key reads "accept" but the English text is "OK"; the key names the action, not the
        // wording.
        map.put("common.accept", new L10nEntry.Text("OK"));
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
        // Month and day order lives in the template, so a locale can write "{day} {month}" without
        // any code change. With "Mar" and 5 this gives "Mar 5", and dates.dayMonthYear gives "Mar
        // 5, 2024".
        map.put("dates.dayMonth", new L10nEntry.Text("{month} {day}"));
        map.put("dates.dayMonthYear", new L10nEntry.Text("{month} {day}, {year}"));
        // Month keys sort alphabetically, not by calendar, because the block is ordered by key;
        // only the key names matter to the map.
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
        // Weekdays are full names while months are three-letter abbreviations.
        map.put("dates.weekdayFri", new L10nEntry.Text("Friday"));
        map.put("dates.weekdayMon", new L10nEntry.Text("Monday"));
        map.put("dates.weekdaySat", new L10nEntry.Text("Saturday"));
        map.put("dates.weekdaySun", new L10nEntry.Text("Sunday"));
        map.put("dates.weekdayThu", new L10nEntry.Text("Thursday"));
        map.put("dates.weekdayTue", new L10nEntry.Text("Tuesday"));
        map.put("dates.weekdayWed", new L10nEntry.Text("Wednesday"));
        // Each timer choice has a long label and a short one, such as "5 minutes" and "5m" under
        // disappearing.shortFiveMinutes. A new choice needs both.
        map.put("disappearing.fiveMinutes", new L10nEntry.Text("5 minutes"));
        map.put("disappearing.footer",
                new L10nEntry.Text("New messages delete themselves on both phones after the time you choose. Your contact sees the same setting. When it\u2019s off, they stay."));
        map.put("disappearing.header", new L10nEntry.Text("Disappearing Messages"));
        map.put("disappearing.offByMe", new L10nEntry.Text("You turned off disappearing messages."));
        map.put("disappearing.offByPeer", new L10nEntry.Text("Your contact turned off disappearing messages."));
        map.put("disappearing.onByMe", new L10nEntry.Text("You turned on disappearing messages ({duration})."));
        map.put("disappearing.onByPeer",
                new L10nEntry.Text("Your contact turned on disappearing messages ({duration})."));
        map.put("disappearing.oneDay", new L10nEntry.Text("1 day"));
        map.put("disappearing.oneHour", new L10nEntry.Text("1 hour"));
        map.put("disappearing.oneWeek", new L10nEntry.Text("1 week"));
        map.put("disappearing.shortFiveMinutes", new L10nEntry.Text("5m"));
        // The short label for the off state is "Never", not "Off", so it reads as a timer value
        // beside 30s, 1h and so on.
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
        // Three versions of the quota message share {max} and the 24-hour window. This one gives
        // no time, the At version adds {time}, and the Tomorrow version adds "tomorrow" before
        // {time}. Keep the wording of all three aligned.
        map.put("errors.blobQuota",
                new L10nEntry.Text("Couldn\u2019t send: you\u2019ve sent more than {max} in the last 24 hours. What you send frees up after 24 hours; try again later."));
        map.put("errors.blobQuotaAt",
                new L10nEntry.Text("Couldn\u2019t send: you\u2019ve sent more than {max} in the last 24 hours. You can send it after {time}."));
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
        // {text} is placed after the "Draft:" prefix, so a translation may move the prefix but has
        // to keep the slot.
        map.put("home.draft", new L10nEntry.Text("Draft: {text}"));
        map.put("home.emptyDetail", new L10nEntry.Text("Create an invitation or accept someone else\u2019s."));
        map.put("home.emptyTitle", new L10nEntry.Text("No Chats Yet"));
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
        // Like chat.shareViewOnce, this text names the app directly instead of using a slot.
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
        // The only slot is {link}. The text names no user and no code, which matches what
        // info.recommendFooter promises.
        map.put("info.recommendText",
                new L10nEntry.Text("I\u2019m on VellaBex, where I chat without giving out my number. If you\u2019d like to talk there: {link}"));
        map.put("invite.accepted", new L10nEntry.Text("Invitation accepted"));
        map.put("invite.cancelled", new L10nEntry.Text("Invitation canceled"));
        map.put("invite.joinAlreadyMember", new L10nEntry.Text("You\u2019re already in that chat"));
        map.put("invite.joinAlreadyUsed", new L10nEntry.Text("Someone else already used that code. Ask for a new one."));
        map.put("invite.joinExpired", new L10nEntry.Text("That code has expired. Ask for a new one."));
        map.put("invite.joinFailed", new L10nEntry.Text("Couldn\u2019t accept the invitation. Try again."));
        // "1:1 only" is written into the message, so the size limit it describes is fixed in the
        // text.
        map.put("invite.joinFull", new L10nEntry.Text("That chat is already full (1:1 only)."));
    }
}
