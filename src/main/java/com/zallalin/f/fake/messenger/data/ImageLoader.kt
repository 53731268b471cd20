/*
 * Loads every asset path listed in ImageSources on a background thread and hands the results to an
 * ImageLoadListener. Through the AsyncTask lifecycle, onPreExecute signals the start and
 * doInBackground runs getAllImage. Each publishProgress call reaches onLoading, and onPostExecute
 * delivers the full list. The listener callbacks run on the main thread while decoding and
 * compressing run off it.
 */
package com.zallalin.f.fake.messenger.data

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask

import com.zallalin.f.fake.messenger.model.image

import java.io.ByteArrayOutputStream

class ImageLoader(var context: Context, listener: ImageLoadListener) :
    AsyncTask<String, Int, ArrayList<image>>() {
    /**
     * Nullable, but every callback dereferences it with !!, so it must stay non-null for as long
     * as the task runs.
     */
    var listener: ImageLoadListener? = listener
    val assetManager: AssetManager = context.assets

    override fun onPreExecute() {
        listener!!.onLoadStarted()
    }

    override fun doInBackground(vararg params: String?): ArrayList<image> {
        return getAllImage()
    }

    override fun onProgressUpdate(vararg values: Int?) {
        listener!!.onLoading(values[0]!!)
    }

    override fun onPostExecute(images: ArrayList<image>) {
        listener!!.onLoadCompleted(images)
    }

    // Decodes each bundled asset, re-encodes it as JPEG and reports progress as a percentage
    fun getAllImage(): ArrayList<image> {
        val listImage = ArrayList<image>()
        var count = 0
        // Progress is count divided by this total: with 20 paths, the first image reports 5 and
        // the last reports 100.
        val countImage = ImageSources.imageSours.size
        for (i in 0..ImageSources.imageSours.size - 1) {
            count++
            val mInputStream = assetManager.open(ImageSources.imageSours[i])
            // use closes the asset stream even if decoding throws.
            val mBitmap = mInputStream.use { BitmapFactory.decodeStream(it) }
            val mByteArrayOutputStream = ByteArrayOutputStream()
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, mByteArrayOutputStream)
            val mImage = image(ImageSources.imageSours[i], mByteArrayOutputStream)
            listImage.add(mImage)
            publishProgress((count.toFloat() / countImage * 100.0f).toInt())
        }
        return listImage
    }
}
