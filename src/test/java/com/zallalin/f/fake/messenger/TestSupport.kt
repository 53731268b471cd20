package com.zallalin.f.fake.messenger

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.zallalin.f.fake.messenger.activity.MainActivity
import com.zallalin.f.fake.messenger.view.CustomImage
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Gives every MediaPlayer source a MediaInfo and names asset sources by their offset in the apk. */
fun playableAssets() {
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
    DataSource.setFileDescriptorTransform { _, offset -> "asset@$offset" }
}

/** The asset that this activity's player was given, once it has started. */
fun playingAsset(activity: BaseActivity): String? {
    val player = activity.mediaPlayer ?: return null
    val shadow = shadowOf(player)
    if (shadow.state != ShadowMediaPlayer.State.STARTED) return null
    return activity.assets.list("")!!.firstOrNull {
        it.endsWith(".mp3") && DataSource.toDataSource("asset@" + activity.assets.openFd(it).startOffset) == shadow.dataSource
    }
}

/** Runs the main looper until the ImageLoader's background work has reached the grid. */
fun awaitPictures(activity: MainActivity) {
    val deadline = System.currentTimeMillis() + 20000
    while (activity.mRecyclerView!!.visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** Drags the piece in cell [from] onto cell [to], as a finger would. */
fun drag(puzzle: CustomImage, from: Int, to: Int, columns: Int, rows: Int) {
    fun touch(action: Int, cell: Int) {
        val x = (cell % columns + 0.5f) * puzzle.width / columns
        val y = (cell / columns + 0.5f) * puzzle.height / rows
        val time = SystemClock.uptimeMillis()
        puzzle.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
    }
    touch(MotionEvent.ACTION_DOWN, from)
    touch(MotionEvent.ACTION_UP, to)
}

/** Puts every piece back in its own cell by dragging. */
fun solve(puzzle: CustomImage, columns: Int = 3, rows: Int = 3) {
    shadowOf(Looper.getMainLooper()).idle()
    for (cell in puzzle.order.indices) {
        if (puzzle.order[cell] != cell) drag(puzzle, puzzle.order.indexOf(cell), cell, columns, rows)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

fun isShuffled(puzzle: CustomImage) = puzzle.order.indices.any { puzzle.order[it] != it }
