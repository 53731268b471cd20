package com.zallalin.f.fake.messenger.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

class Utils {
    /**
     * Element 0 is the screen's width and element 1 its height, in pixels.
     */
    fun getScreenSize(context: Context): IntArray {
        val metrics = context.resources.displayMetrics
        return intArrayOf(metrics.widthPixels, metrics.heightPixels)
    }

    // Decodes the asset at that path, relative to the assets folder
    fun getBitmapFromAsset(context: Context, path: String?): Bitmap? {
        if (path == null) return null
        return context.assets.open(path).use { BitmapFactory.decodeStream(it) }
    }
}
