/*
 * Callbacks reporting the start, percentage progress and finished list of a bundled-image load.
 */
package com.zallalin.f.fake.messenger.data

import com.zallalin.f.fake.messenger.model.image

interface ImageLoadListener {
    fun onLoadStarted()
    fun onLoading(percent: Int)
    fun onLoadCompleted(listImage: ArrayList<image>)
}
