/*
 * Video keeps state for one player, so its methods must be called as the events happen; Camera
 * keeps none and decides only from its arguments. An empty list means nothing to do, and each step
 * carries a string key.
 */
package com.vellabex.core.media;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Call-coordination decisions for recording, the camera and video playback. Each answers with the
 * steps to run, in order.
 */
public final class CallMediaPolicy {
    public static final CallMediaPolicy INSTANCE = new CallMediaPolicy();

    private CallMediaPolicy() {
    }

    /**
     * Recording is allowed only outside a call.
     */
    public static final boolean canRecord(boolean inCall) {
        return !inCall;
    }

    /**
     * A new instance starts with every flag false, so callChanged compares against false until
     * appear has recorded the real call state.
     */
    public static final class Video {
        private boolean inCall;
        private boolean isMuted;
        private boolean ownsSession;
        /**
         * Set while the mute was imposed by a call and has not been toggled since.
         */
        private boolean showsCallNotice;

        public enum Step {
            TAKE_SESSION("takeSession"),
            RELEASE_SESSION("releaseSession"),
            PAUSE("pause");

            private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
            private final String key;

            Step(String str) {
                this.key = str;
            }

            public static EnumEntries<Step> getEntries() {
                return $ENTRIES;
            }

            public final String getKey() {
                return this.key;
            }
        }

        public final boolean getOwnsSession() {
            return this.ownsSession;
        }

        public final boolean getShowsCallNotice() {
            return this.showsCallNotice;
        }

        public final boolean isMuted() {
            return this.isMuted;
        }

        /**
         * Appearing during a call mutes and shows the notice but does not take the session.
         * Outside a call it takes the session and leaves the mute unchanged.
         */
        public final List<Step> appear(boolean inCall) {
            this.inCall = inCall;
            if (inCall) {
                this.isMuted = true;
                this.showsCallNotice = true;
                return EmptyList.INSTANCE;
            }
            this.ownsSession = true;
            return CollectionsKt.listOf(Step.TAKE_SESSION);
        }

        /**
         * A repeated report of the same call state returns nothing. Starting a call drops
         * ownership without a release step and mutes only if not already muted, so an existing
         * user mute gets no notice. Ending a call unmutes only while the notice still shows.
         * Either change asks for a pause.
         */
        public final List<Step> callChanged(boolean inCall) {
            if (inCall == this.inCall) {
                return EmptyList.INSTANCE;
            }
            this.inCall = inCall;
            if (inCall) {
                this.ownsSession = false;
                if (!this.isMuted) {
                    this.isMuted = true;
                    this.showsCallNotice = true;
                }
            } else if (this.showsCallNotice) {
                this.isMuted = false;
                this.showsCallNotice = false;
            }
            return CollectionsKt.listOf(Step.PAUSE);
        }

        /**
         * Takes the session at most once and never during a call.
         */
        public final List<Step> play(boolean inCall) {
            if (inCall || this.ownsSession) {
                return EmptyList.INSTANCE;
            }
            this.ownsSession = true;
            return CollectionsKt.listOf(Step.TAKE_SESSION);
        }

        /**
         * Clears ownership in both cases but asks for a release only outside a call; if the
         * session was never taken, nothing happens.
         */
        public final List<Step> disappear(boolean inCall) {
            if (!this.ownsSession) {
                return EmptyList.INSTANCE;
            }
            this.ownsSession = false;
            return inCall ? EmptyList.INSTANCE : CollectionsKt.listOf(Step.RELEASE_SESSION);
        }

        /**
         * Any manual toggle hides the notice, so ending the call will not override the user's
         * choice.
         */
        public final void toggleMute() {
            this.isMuted = !this.isMuted;
            this.showsCallNotice = false;
        }
    }

    public static final class Camera {
        public static final Camera INSTANCE = new Camera();

        private Camera() {
        }

        public enum Mode {
            PHOTO("photo"),
            VIDEO("video");

            private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
            private final String key;

            Mode(String str) {
                this.key = str;
            }

            public static EnumEntries<Mode> getEntries() {
                return $ENTRIES;
            }

            public final String getKey() {
                return this.key;
            }
        }

        public enum Step {
            ATTACH_MICROPHONE("attachMicrophone"),
            DETACH_MICROPHONE("detachMicrophone"),
            ALLOW_MICROPHONE("allowMicrophone"),
            USE_PHOTO("usePhoto"),
            USE_VIDEO("useVideo"),
            TAKE_PHOTO("takePhoto"),
            START_RECORDING("startRecording"),
            STOP_RECORDING("stopRecording"),
            NOTICE("notice");

            private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
            private final String key;

            Step(String str) {
                this.key = str;
            }

            public static EnumEntries<Step> getEntries() {
                return $ENTRIES;
            }

            public final String getKey() {
                return this.key;
            }
        }

        /**
         * When another voice note is playing, the microphone is detached instead of attached.
         */
        public final List<Step> open(boolean otherVoiceNotePlaying) {
            return CollectionsKt.listOf(otherVoiceNotePlaying ? Step.DETACH_MICROPHONE : Step.ATTACH_MICROPHONE);
        }

        /**
         * Photo mode never touches the microphone. Choosing video while another voice note plays
         * yields only a notice and no switch; otherwise the steps are switch to video, then attach
         * the microphone.
         */
        public final List<Step> choose(Mode mode, boolean otherVoiceNotePlaying) {
            if (mode == Mode.PHOTO) {
                return CollectionsKt.listOf(Step.USE_PHOTO);
            }
            return otherVoiceNotePlaying ? CollectionsKt.listOf(Step.NOTICE) : CollectionsKt.listOf(new Step[]{Step.USE_VIDEO, Step.ATTACH_MICROPHONE});
        }

        /**
         * The first matching case wins. Photo mode always shoots, and an active recording stops.
         * With a voice note playing, it falls back to photo with a notice; otherwise the
         * microphone is attached before recording starts.
         */
        public final List<Step> shutter(Mode mode, boolean recording, boolean otherVoiceNotePlaying) {
            return mode == Mode.PHOTO ? CollectionsKt.listOf(Step.TAKE_PHOTO) : recording ? CollectionsKt.listOf(Step.STOP_RECORDING) : otherVoiceNotePlaying ? CollectionsKt.listOf(new Step[]{Step.USE_PHOTO, Step.NOTICE}) : CollectionsKt.listOf(new Step[]{Step.ATTACH_MICROPHONE, Step.START_RECORDING});
        }

        /**
         * Ending a call only re-allows the microphone. Starting one stops any recording first,
         * moves video mode back to photo with a notice, and detaches the microphone last.
         * Recording in video mode therefore gives stop, use photo, notice, detach.
         */
        public final List<Step> callChanged(boolean inCall, Mode mode, boolean recording) {
            if (!inCall) {
                return CollectionsKt.listOf(Step.ALLOW_MICROPHONE);
            }
            List<Step> builder = CollectionsKt.createListBuilder();
            if (recording) {
                builder.add(Step.STOP_RECORDING);
            }
            if (mode == Mode.VIDEO) {
                builder.addAll(CollectionsKt.listOf(new Step[]{Step.USE_PHOTO, Step.NOTICE}));
            }
            builder.add(Step.DETACH_MICROPHONE);
            return CollectionsKt.build(builder);
        }
    }
}
