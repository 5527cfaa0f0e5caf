/*
 * Size limits for attachments, in bytes except the count MAX_PICKED; the wire limits for chunked
 * video are derived from plaintext limits when the class loads.
 */
package com.vellabex.core.protocol;

public final class AttachmentLimits {
    public static final AttachmentLimits INSTANCE = new AttachmentLimits();
    public static final long MAX_AUTO_DOWNLOAD_BYTES = 26214400;
    public static final long MAX_CHUNKED_WIRE_BYTES;
    public static final long MAX_CHUNKED_VIDEO_BYTES = 104857600;
    public static final long MAX_LARGE_VIDEO_WIRE_BYTES;
    public static final long MAX_LARGE_VIDEO_BYTES = 262144000;
    public static final long MAX_DOWNLOAD_BYTES = 115343360;
    public static final long MAX_PLAINTEXT_BYTES = 52428800;
    public static final long MAX_CONTACT_AUTO_BYTES = 1048576;
    public static final int MAX_PICKED = 20;
    public static final int MAX_POSTER_BYTES = 40000;

    private AttachmentLimits() {
    }

    // 16 extra bytes per started 64 KiB chunk, plus 1 MiB of headroom.
    private static final long chunkedWireBytes(long plaintextBytes) {
        // Adding 65535 before dividing counts a partial chunk as a whole one. Example: 104857600
        // bytes is exactly 1600 chunks, so 104857600 + 25600 + 1048576 = 105931776.
        return ((plaintextBytes + 65535L) / 65536) * 16 + plaintextBytes + 1048576L;
    }

    public static final long blobCap(long plaintextCap) {
        // Allows 1.5 times the plaintext plus 64 KiB, capped at MAX_DOWNLOAD_BYTES. Example:
        // 52428800 gives 26214400 + 52428800 + 65536 = 78708736, which is under the cap.
        return Math.min((plaintextCap / 2) + plaintextCap + 65536L, MAX_DOWNLOAD_BYTES);
    }

    public final long getMAX_CHUNKED_WIRE_BYTES() {
        return MAX_CHUNKED_WIRE_BYTES;
    }

    public final long getMAX_LARGE_VIDEO_WIRE_BYTES() {
        return MAX_LARGE_VIDEO_WIRE_BYTES;
    }

    static {
        MAX_CHUNKED_WIRE_BYTES = chunkedWireBytes(MAX_CHUNKED_VIDEO_BYTES);
        MAX_LARGE_VIDEO_WIRE_BYTES = chunkedWireBytes(MAX_LARGE_VIDEO_BYTES);
    }
}
