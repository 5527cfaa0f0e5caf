/*
 * Static helpers used by unrelated callers: closing a resource or shutting down an executor and
 * waiting for it, mapping small integer codes to state names, building strings through
 * StringBuilder chains, combining hash codes, and short fixed sequences of composer or canvas
 * calls. The methods keep no state of their own and can be called in any order. The close helper
 * is the one method that may block the calling thread.
 */
package androidx.camera.view;

import androidx.camera.video.Recorder$3;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.Updater$$ExternalSyntheticLambda0;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.internal.InlineClassHelperKt;
import androidx.compose.ui.text.TextStyle;
import androidx.media3.common.DebugViewProvider$$ExternalSyntheticLambda0;
import androidx.media3.common.MediaMetadata$Builder;
import androidx.startup.StartupException;

import com.google.zxing.qrcode.decoder.DataBlock;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import okio.Buffer$$ExternalSyntheticBUOutline0;

public abstract class PendingValue$$ExternalSyntheticOutline0 {
    /**
     * A null argument is ignored. For any other value, only
     * DebugViewProvider$$ExternalSyntheticLambda0.m() is called, and the value itself is never
     * read.
     */
    public static void m$1(Object o) {
        if (o == null) {
            return;
        }
        DebugViewProvider$$ExternalSyntheticLambda0.m();
    }

    /**
     * An AutoCloseable is closed directly, an ExecutorService is shut down and awaited, and any
     * other type goes to Buffer$$ExternalSyntheticBUOutline0.m$1(). A throwable from any of these,
     * checked or not, leaves through rethrow$ without being wrapped.
     */
    public static void m(Object resource) {
        try {
            if (resource instanceof AutoCloseable) {
                ((AutoCloseable) resource).close();
                return;
            }

            if (resource instanceof ExecutorService) {
                ExecutorService service = (ExecutorService) resource;
                // The process-wide common ForkJoinPool is returned from untouched rather than shut
                // down.
                if (service == ForkJoinPool.commonPool()) return;
                boolean[] terminated = new boolean[] {service.isTerminated()};
                // An executor that has already terminated is left alone. Otherwise shutdown
                // refuses new tasks while queued ones still run.
                if (!terminated[0]) {
                    service.shutdown();
                    boolean interrupted = false;
                    // Waits in one-day slices and leaves only once awaitTermination reports true,
                    // so a task that never finishes keeps this thread here.
                    while (!terminated[0]) {
                        try {
                            terminated[0] = service.awaitTermination(1, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            // The first interrupt escalates to shutdownNow, which interrupts
                            // running tasks. Later interrupts are absorbed and the wait goes on.
                            if (!interrupted) {
                                service.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    // Catching InterruptedException cleared the thread's interrupt flag, so it is
                    // set again after termination for callers to observe.
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
                return;
            }

            Buffer$$ExternalSyntheticBUOutline0.m$1();
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Codes 1 to 5 map to names. Any other value, 0 included, returns the four-letter string
     * "null", not a null reference.
     */
    public static String stringValueOf$3(int value) {
        switch (value) {
            case 1:
                return "NOT_INITIALIZED";
            case 2:
                return "INITIALIZING";
            case 3:
                return "PENDING_RELEASE";
            case 4:
                return "READY";
            case 5:
                return "RELEASED";
            default:
                return "null";
        }
    }

    /**
     * Codes 1 to 3 only; anything else gives "null".
     */
    public static String stringValueOf$5(int value) {
        switch (value) {
            case 1:
                return "CONFIGURED";
            case 2:
                return "STARTED";
            case 3:
                return "RELEASED";
            default:
                return "null";
        }
    }

    /**
     * Codes 1 to 3 only; anything else gives "null".
     */
    public static String stringValueOf$4(int value) {
        switch (value) {
            case 1:
                return "ACTIVE_STREAMING";
            case 2:
                return "ACTIVE_NON_STREAMING";
            case 3:
                return "INACTIVE";
            default:
                return "null";
        }
    }

    /**
     * The name goes to throwIllegalStateExceptionForNullCheck. The returned StartupException is
     * built without it and has no message.
     */
    public static StartupException m$1(String name) {
        InlineClassHelperKt.throwIllegalStateExceptionForNullCheck(name);
        return new StartupException();
    }

    /**
     * DoubleCheck.provider wraps the DataBlock so the value it supplies is created once and then
     * reused.
     */
    public static Provider m(MediaMetadata$Builder builder, int id) {
        return DoubleCheck.provider(new DataBlock(builder, id));
    }

    public static String m(String base, String a, String b, String c, String d) {
        return new StringBuilder(base).append(a).append(b).append(c).append(d).toString();
    }

    /**
     * Same chain as the previous method but returns the builder unfinished, so callers can keep
     * appending.
     */
    public static StringBuilder m_4(String base, String a, String b, String c, String d) {
        return new StringBuilder(base).append(a).append(b).append(c).append(d);
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates unchanged.
        // The RuntimeException return type lets callers write throw rethrow$(t), as the close
        // helper does.
        throw (T) throwable;
    }

    /**
     * The slot is set on composer first, then gapComposer is reconciled.
     */
    public static void m(int slotIndex, GapComposer composer, Updater$$ExternalSyntheticLambda0 updater, GapComposer gapComposer) {
        Updater.set_impl(composer, slotIndex, updater);
        Updater.reconcile_impl(gapComposer);
    }

    /**
     * For example, a style hash of 10, base 3 and hash 31 gives (10 + 3) * 31 = 403. int overflow
     * wraps silently.
     */
    public static int m(TextStyle style, int base, int hash) {
        return (style.hashCode() + base) * hash;
    }

    public static void m(int newValue, GapComposer composer, int kind, Updater$$ExternalSyntheticLambda0 updater) {
        composer.updateRememberedValue(newValue);
        composer.apply(kind, updater);
    }

    public static String stringValueOf$1(int value) {
        switch (value) {
            case 1:
                return "INITIALIZING";
            case 2:
                return "IDLING";
            case 3:
                return "DISABLED";
            case 4:
                return "ENABLED";
            case 5:
                return "ERROR_ENCODER";
            case 6:
                return "ERROR_SOURCE";
            default:
                return "null";
        }
    }

    /**
     * For example, a string hash of 5, state 2 and multiplier 31 gives (5 + 2) * 31 = 217.
     */
    public static int m(int state, int multiplier, String base) {
        return (base.hashCode() + state) * multiplier;
    }

    /**
     * For example, base "size ", a 640, sep "x" and b 480 give "size 640x480".
     */
    public static String m(int a, int b, String base, String sep) {
        return new StringBuilder(base).append(a).append(sep).append(b).toString();
    }

    public static String m(String base, int a, String sep1, int b, String sep2) {
        return new StringBuilder(base).append(a).append(sep1).append(b).append(sep2).toString();
    }

    public static StringBuilder m_2(String base, int a, String sep1, int b, String sep2) {
        return new StringBuilder(base).append(a).append(sep1).append(b).append(sep2);
    }

    public static String m(String base, long value, String suffix) {
        return new StringBuilder(base).append(value).append(suffix).toString();
    }

    /**
     * A null argument is written as "null".
     */
    public static String m(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * Same shape as m$1(String), but the value goes to the illegal-argument null check.
     */
    public static StartupException m(String message) {
        androidx.compose.foundation.internal.InlineClassHelperKt.throwIllegalArgumentExceptionForNullCheck(message);
        return new StartupException();
    }

    /**
     * Codes 1 to 9; anything else gives "null".
     */
    public static String stringValueOf$6(int value) {
        switch (value) {
            case 1:
                return "CONFIGURED";
            case 2:
                return "STARTED";
            case 3:
                return "PAUSED";
            case 4:
                return "STOPPING";
            case 5:
                return "PENDING_START";
            case 6:
                return "PENDING_START_PAUSED";
            case 7:
                return "PENDING_RELEASE";
            case 8:
                return "ERROR";
            case 9:
                return "RELEASED";
            default:
                return "null";
        }
    }

    /**
     * The caller's builder is modified as well as read, so the appended text stays in it after
     * return.
     */
    public static String m(long value, String suffix, StringBuilder builder) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String m(Object value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static StringBuilder m_3(String base, long value, String suffix) {
        return new StringBuilder(base).append(value).append(suffix);
    }

    /**
     * The canvas is restored before the new size is set.
     */
    public static void m(Recorder$3 target, long size) {
        target.getCanvas().restore();
        target.setSize_uvyYCjk(size);
    }

    public static void m(StringBuilder builder, int a, String b, int c, String d) {
        builder.append(a).append(b).append(c).append(d);
    }

    public static void m(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a).append(b).append(c).append(d);
    }

    /**
     * Color.toString_impl formats the packed long color before the suffix is appended to the
     * caller's builder.
     */
    public static void m_5(long color, String suffix, StringBuilder builder) {
        builder.append(Color.toString_impl(color));
        builder.append(suffix);
    }
}
