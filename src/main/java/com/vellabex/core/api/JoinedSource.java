/*
 * Presents an in-memory header followed by a file's contents as one continuous upload, splitting
 * each read between the two parts.
 */
package com.vellabex.core.api;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public final class JoinedSource extends UploadSource {
    private final byte[] head;
    private final File file;
    private final long size;

    public JoinedSource(byte[] head, File file) {
        Intrinsics.checkNotNullParameter(head, "head");
        Intrinsics.checkNotNullParameter(file, "file");
        this.head = head;
        this.file = file;
        // The total is the header length plus the file length taken at construction.
        this.size = ((long) head.length) + file.length();
    }

    @Override
    public long getSize() {
        return this.size;
    }

    @Override
    public void read(long offset, byte[] buf, int len) throws IOException {
        Intrinsics.checkNotNullParameter(buf, "buf");
        long pos = offset;
        int written = 0;
        // With a 10-byte header, offset 6 and len 8 copy header bytes 6 to 9 into buf[0..4), then
        // read 4 bytes from file position 0 into buf[4..8).
        if (pos < ((long) this.head.length)) {
            int toCopy = Math.min(len, this.head.length - ((int) pos));
            System.arraycopy(this.head, (int) pos, buf, 0, toCopy);
            written = 0 + toCopy;
            pos += (long) toCopy;
        }
        // Skipped when the header alone filled the request, so no file handle is opened.
        if (written < len) {
            RandomAccessFile raf = new RandomAccessFile(this.file, "r");
            try {
                // Positions past the header map to file positions by subtracting the header
                // length.
                raf.seek(pos - ((long) this.head.length));
                raf.readFully(buf, written, len - written);
            } catch (Throwable e) {
                CloseableKt.closeFinally(raf, e);
                throw e;
            }
            raf.close();
        }
    }
}
