/*
 * Serves upload bytes from a single file, reading any requested range on demand.
 */
package com.vellabex.core.api;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public final class FileSource extends UploadSource {
    private final File file;
    private final long size;

    public FileSource(File file) {
        Intrinsics.checkNotNullParameter(file, "file");
        this.file = file;
        // The size is fixed at construction, so later changes to the file's length are not
        // reflected.
        this.size = file.length();
    }

    @Override
    public long getSize() {
        return this.size;
    }

    @Override
    public void read(long offset, byte[] buf, int len) throws IOException {
        Intrinsics.checkNotNullParameter(buf, "buf");
        RandomAccessFile raf = new RandomAccessFile(this.file, "r");
        try {
            raf.seek(offset);
            raf.readFully(buf, 0, len);
        } catch (Throwable e) {
            CloseableKt.closeFinally(raf, e);
            throw e;
        }
        raf.close();
    }
}
