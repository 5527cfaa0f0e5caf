/*
 * Decides whether to offer the quick voice reply: micFree folds eight busy signals into one flag,
 * and shows adds the call and recording state and a text check.
 */
package com.vellabex.core.protocol;

import com.vellabex.core.i18n.L10nKt;

public final class QuickVoiceReply {
    public static final QuickVoiceReply INSTANCE = new QuickVoiceReply();

    private QuickVoiceReply() {
    }

    public final String getLABEL() {
        return L10nKt.L("voiceNote.quickReply");
    }

    /**
     * The text must equal the label exactly, and a null text throws.
     */
    public static final boolean shows(boolean inCall, boolean recording, String text, String label, boolean micFree) {
        return micFree && !inCall && !recording && text.equals(label);
    }

    /**
     * True only when all eight flags are false; inCall is checked here and again in shows.
     */
    public final boolean micFree(boolean hasContent, boolean hasOtherVoiceNotePlaying, boolean isSending, boolean hasAttachmentSending, boolean hasContentSending, boolean hasScheduledMessage, boolean hasVideo, boolean inCall) {
        return (hasContent || hasOtherVoiceNotePlaying || isSending || hasAttachmentSending || hasContentSending || hasScheduledMessage || hasVideo || inCall) ? false : true;
    }
}
