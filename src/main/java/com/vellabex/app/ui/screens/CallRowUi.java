/*
 * Holds the values for one recent-call row as a fixed snapshot: the constructor stores thirteen
 * arguments in final fields and each getter returns one of them unchanged, so a changed row needs
 * a new instance. No field is checked, derived or combined here, so any pairing of flags and
 * strings the caller passes is kept exactly as given.
 */
package com.vellabex.app.ui.screens;

import androidx.compose.ui.graphics.ImageBitmap;

/**
 * Everything a recent-call row shows. [canOpen] tells whether the row's
 * conversation can be opened, [canCall] whether the partner can be called, and
 * [outcome] is the line under the name.
 */
public final class CallRowUi {
    @org.jetbrains.annotations.NotNull
    private final java.lang.String id;
    @org.jetbrains.annotations.NotNull
    private final java.lang.String conversationId;
    @org.jetbrains.annotations.NotNull
    private final java.lang.String name;
    /**
     * May be null, as its annotation states; getAvatar passes that null straight on, so the row
     * must be drawable without an image.
     */
    @org.jetbrains.annotations.Nullable
    private final ImageBitmap avatar;
    /**
     * The three flags video, missed and outgoing are independent: nothing here stops missed and
     * outgoing from both being true.
     */
    private final boolean video;
    private final boolean missed;
    private final boolean outgoing;
    @org.jetbrains.annotations.NotNull
    private final java.lang.String outcome;
    @org.jetbrains.annotations.NotNull
    private final java.lang.String time;
    /**
     * Nullable unlike time and outcome, so a row can exist with no duration text at all.
     */
    @org.jetbrains.annotations.Nullable
    private final java.lang.String duration;
    private final boolean canOpen;
    private final boolean canCall;
    private final boolean accountDeleted;
    public static final int $stable = 8;
    
    /**
     * Assigns each argument directly, with no null checks and no copies; the NotNull marks only
     * document the contract for callers and tools.
     */
    public CallRowUi(@org.jetbrains.annotations.NotNull()
    java.lang.String id, @org.jetbrains.annotations.NotNull()
    java.lang.String conversationId, @org.jetbrains.annotations.NotNull()
    java.lang.String name, @org.jetbrains.annotations.Nullable()
    ImageBitmap avatar, boolean video, boolean missed, boolean outgoing, @org.jetbrains.annotations.NotNull()
    java.lang.String outcome, @org.jetbrains.annotations.NotNull()
    java.lang.String time, @org.jetbrains.annotations.Nullable()
    java.lang.String duration, boolean canOpen, boolean canCall, boolean accountDeleted) {
        super();
        this.id = id;
        this.conversationId = conversationId;
        this.name = name;
        this.avatar = avatar;
        this.video = video;
        this.missed = missed;
        this.outgoing = outgoing;
        this.outcome = outcome;
        this.time = time;
        this.duration = duration;
        this.canOpen = canOpen;
        this.canCall = canCall;
        this.accountDeleted = accountDeleted;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getId() {
        return id;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getConversationId() {
        return conversationId;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getName() {
        return name;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final ImageBitmap getAvatar() {
        return avatar;
    }
    
    public final boolean getVideo() {
        return video;
    }
    
    public final boolean getMissed() {
        return missed;
    }
    
    public final boolean getOutgoing() {
        return outgoing;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getOutcome() {
        return outcome;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getTime() {
        return time;
    }
    
    /**
     * Returns null whenever the row was built without a duration, leaving the caller to choose
     * whether to show anything.
     */
    @org.jetbrains.annotations.Nullable()
    public final java.lang.String getDuration() {
        return duration;
    }
    
    /**
     * canOpen and canCall are stored apart from accountDeleted and never derived from it, so
     * whoever builds the row must keep them consistent.
     */
    public final boolean getCanOpen() {
        return canOpen;
    }
    
    public final boolean getCanCall() {
        return canCall;
    }
    
    public final boolean getAccountDeleted() {
        return accountDeleted;
    }
}
