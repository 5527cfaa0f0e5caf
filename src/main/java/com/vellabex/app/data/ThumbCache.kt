package com.vellabex.app.data

import android.graphics.Bitmap
import android.util.LruCache

/** RAM-only thumbnail cache, sized by bitmap allocation bytes. */
internal class ThumbCache : LruCache<String, Bitmap>(32 * 1024 * 1024) {
    /**
     * Counting allocation bytes makes the 32 MiB limit a byte budget, not an entry count.
     */
    override fun sizeOf(key: String, value: Bitmap): Int = value.allocationByteCount
}
