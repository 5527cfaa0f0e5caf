package com.vellabex.app.call;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import com.vellabex.core.media.CallVideoTier;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

/**
 * H.264 hardware capability probe: true only when a hardware AVC encoder
 * and a hardware AVC decoder both reach level 4.0 in a High profile and
 * in a Baseline profile, and support the HIGH tier's size and frame rate.
 * Evaluated once and cached for the process.
 */
public final class CallH264Hardware {
    /**
     * Single shared instance; the probe result itself is cached in the static level40 below.
     */
    public static final CallH264Hardware INSTANCE = new CallH264Hardware();
    private CallH264Hardware() {
    }

    private static final String AVC = "video/avc";

    /**
     * true ⇒ hardware AVC encode AND decode at the HIGH tier, level 4.0
     * or better. Computed on first use, then reused.
     */
    public final boolean getLevel40() {
        return level40.getValue();
    }

    /**
     * Kotlin's default lazy is synchronized, so the codec scan runs at most once per process, even
     * when several threads ask first at the same time.
     */
    private static final Lazy<Boolean> level40 = LazyKt.lazy(CallH264Hardware::level40Probe);

    private static boolean level40Probe() {
        try {
            MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
            // The encoder and decoder may be different codecs; each side needs its own qualifying
            // hardware AVC entry.
            return INSTANCE.capable(infos, true) && INSTANCE.capable(infos, false);
        } catch (Throwable e) {
            // Any failure while listing codecs reports false instead of throwing to the caller.
            return false;
        }
    }

    private boolean capable(MediaCodecInfo[] infos, boolean encoder) {
        for (MediaCodecInfo info : infos) {
            // Aliases are skipped because they name another codec that is already in the list;
            // software-only codecs never count.
            if (info.isEncoder() == encoder && info.isHardwareAccelerated() && !info.isSoftwareOnly() && !info.isAlias()) {
                for (String type : info.getSupportedTypes()) {
                    if (StringsKt.equals(type, AVC, false)) {
                        boolean meets;
                        try {
                            // A failure while querying one codec only rules out that codec; the
                            // scan goes on with the rest.
                            meets = meetsTier(info);
                        } catch (Throwable e) {
                            meets = false;
                        }
                        if (meets) {
                            return true;
                        }
                        // Only the first AVC entry of a codec counts; move on to the next codec.
                        break;
                    }
                }
            }
        }
        return false;
    }

    private static final boolean reachesProfile(MediaCodecInfo.CodecCapabilities caps, int... acceptable) {
        for (MediaCodecInfo.CodecProfileLevel pl : caps.profileLevels) {
            if (ArraysKt.contains(acceptable, pl.profile) && pl.level >= MediaCodecInfo.CodecProfileLevel.AVCLevel4) {
                return true;
            }
        }
        return false;
    }

    private static final boolean meetsTier(MediaCodecInfo info) {
        CallVideoTier tier = CallVideoTier.HIGH;
        MediaCodecInfo.CodecCapabilities caps = info.getCapabilitiesForType(AVC);
        // High / constrained high, then baseline / constrained baseline.
        if (!reachesProfile(caps, MediaCodecInfo.CodecProfileLevel.AVCProfileHigh, MediaCodecInfo.CodecProfileLevel.AVCProfileConstrainedHigh) || !reachesProfile(caps, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline, MediaCodecInfo.CodecProfileLevel.AVCProfileConstrainedBaseline)) {
            return false;
        }
        MediaCodecInfo.VideoCapabilities videoCaps = caps.getVideoCapabilities();
        // A missing VideoCapabilities counts as not capable.
        return videoCaps != null && videoCaps.areSizeAndRateSupported(tier.getWidth(), tier.getHeight(), tier.getFps());
    }

    public static final int $stable = 0;
}
