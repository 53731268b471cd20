/*
 * Checks MainActivity's picture grid and its sounds. It loads every picture, sizes the grid and
 * shows locks from the session's unlock count. It opens the game only for unlocked cells, and it
 * makes sure a new sound ends the one before.
 */
package com.zallalin.f.fake.messenger

import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.ImageView
import com.zallalin.f.fake.messenger.activity.GamePlayActivity
import com.zallalin.f.fake.messenger.activity.MainActivity
import com.zallalin.f.fake.messenger.data.ImageSources
import com.zallalin.f.fake.messenger.utils.AppIntent
import com.zallalin.f.fake.messenger.utils.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun setUp() {
        playableAssets()
    }

    @Test
    @Config(qualifiers = "w1000dp-h800dp")
    fun startLoadsAllPicturesIntoTheGrid() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        awaitPictures(activity)

        assertEquals(View.GONE, activity.progress!!.visibility)
        assertEquals(View.GONE, activity.mTvLoading!!.visibility)
        assertEquals(View.GONE, activity.tvNameLoad!!.visibility)
        // After loading, the bar stands at 100 and the loading views are hidden behind the visible
        // grid.
        assertEquals(100, activity.progress!!.progress)
        assertEquals(ImageSources.imageSours.size, activity.mRecyclerView!!.adapter!!.itemCount)
        assertEquals(5, (activity.mRecyclerView!!.layoutManager as GridLayoutManager).spanCount)
    }

    @Test
    fun onlyUnlockedPicturesOpenTheGame() {
        // With countUnlock at 1, cells 0 and 1 are unlocked and every later cell shows its lock.
        SessionManager(RuntimeEnvironment.getApplication()).countUnlock = 1
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        awaitPictures(activity)
        val grid = activity.mRecyclerView!!
        fun cell(position: Int) = grid.findViewHolderForAdapterPosition(position)!!.itemView

        assertEquals(View.GONE, cell(0).findViewById<View>(R.id.im_lock).visibility)
        assertEquals(View.GONE, cell(1).findViewById<View>(R.id.im_lock).visibility)
        assertEquals(View.VISIBLE, cell(2).findViewById<View>(R.id.im_lock).visibility)

        // A locked cell only shows the not_unlock_image toast and starts nothing.
        cell(2).findViewById<ImageView>(R.id.itemImg).performClick()
        assertEquals(activity.getString(R.string.not_unlock_image), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)

        cell(1).findViewById<ImageView>(R.id.itemImg).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(GamePlayActivity::class.java.name, started.component!!.className)
        // The extra key is spelled "postion", as the receiving activity reads it. Position 1 maps
        // to asset image/img2.jpg.
        assertEquals(1, started.getIntExtra("postion", -1))
        assertEquals("image/img2.jpg", started.getStringExtra("res"))
        // Opening a picture also plays the click sound.
        assertEquals(AppIntent.NAME_CLICK, playingAsset(activity))
    }

    @Test
    fun aNewSoundStopsThePreviousOneAndStopSoundEndsIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.playBeep(AppIntent.NAME_CLICK)
        val click = activity.mediaPlayer!!

        // playBeep calls stopSound first, which stops and releases the click player, leaving its
        // shadow in END.
        activity.playBeep(AppIntent.NAME_VICTORY)
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(click).state)
        assertEquals(AppIntent.NAME_VICTORY, playingAsset(activity))

        val victory = activity.mediaPlayer!!
        // stopSound releases the victory player the same way and clears mediaPlayer.
        activity.stopSound()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(victory).state)
    }
}
