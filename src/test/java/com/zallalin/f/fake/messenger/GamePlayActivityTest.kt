/*
 * Drives the game screen under Robolectric, the way a tap on the picture grid would. Each test
 * opens GamePlayActivity from the intent that MainActivity records, or from a hand-built one. It
 * then solves the CustomImage puzzle with the drag helpers in TestSupport. Finally it checks the
 * sound playing, the session's unlock count, the dialog buttons and the broadcast that updates the
 * grid.
 */
package com.zallalin.f.fake.messenger

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.Button
import com.google.android.gms.ads.AdView
import com.zallalin.f.fake.messenger.activity.GamePlayActivity
import com.zallalin.f.fake.messenger.activity.MainActivity
import com.zallalin.f.fake.messenger.data.ImageSources
import com.zallalin.f.fake.messenger.utils.AppIntent
import com.zallalin.f.fake.messenger.utils.SessionManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GamePlayActivityTest {
    /**
     * A fresh SessionManager on the same application sees what the activities write, since a
     * second instance reads back the first one's values.
     */
    private val session = SessionManager(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        // Without this, the shadow players have no MediaInfo to prepare with, and playingAsset
        // cannot match an asset to a player's data source.
        playableAssets()
    }

    /** Starts the game the way a tap on that grid cell does. */
    private fun playFromGrid(position: Int,
            main: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()): GamePlayActivity {
        // itemClick only records the start intent on main's shadow. The game activity is then
        // built from that intent, so it gets the same extras a real tap would send.
        main.itemClick(position, ImageSources.imageSours[position])
        return Robolectric.buildActivity(GamePlayActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    private fun clickInLatestDialog(id: Int) {
        // The latest dialog is the one opened by the last win, so each call must follow the solve
        // it answers.
        ShadowDialog.getLatestDialog().findViewById<Button>(id).performClick()
    }

    @Test
    fun solvingAPictureWinsAndUnlocksTheNextCell() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The grid must be loaded before the win, so cell 1's holder exists for the lock check
        // below.
        awaitPictures(main)
        val game = playFromGrid(0, main)
        assertTrue(game.findViewById<View>(R.id.adview) is AdView)
        val puzzle = game.customImage!!
        // setData reshuffles while the order is solved, so a 3x3 grid never opens already solved.
        assertTrue(isShuffled(puzzle))

        solve(puzzle)

        assertEquals(AppIntent.NAME_VICTORY, playingAsset(game))
        // countUnlock starts at 0, so winning picture 0 raises it to 1.
        assertEquals(1, session.countUnlock)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_next).isShown)
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.any {
            it.action == AppIntent.ACTION_UPDATE_ITEM && it.getBooleanExtra("updateItem", false)
        })
        // The ACTION_UPDATE_ITEM broadcast must have reached main's grid for cell 1 to lose its
        // lock.
        val cell1 = main.mRecyclerView!!.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(View.GONE, cell1.findViewById<View>(R.id.im_lock).visibility)
    }

    @Test
    fun retryReplaysTheSolvedPictureAndNextMovesOn() {
        val game = playFromGrid(0)
        solve(game.customImage!!)

        clickInLatestDialog(R.id.bt_retry)
        solve(game.customImage!!)
        // Retry replays picture 0, which is already unlocked, so a second win leaves the count at
        // 1.
        assertEquals(1, session.countUnlock)

        clickInLatestDialog(R.id.bt_next)
        solve(game.customImage!!)
        // Next moves on to picture 1, and solving it unlocks one more.
        assertEquals(2, session.countUnlock)
    }

    @Test
    fun solvingTheLastPictureKeepsCountUnlockAValidIndex() {
        val last = ImageSources.imageSours.size - 1
        session.countUnlock = last
        val game = playFromGrid(last)
        solve(game.customImage!!)
        // Winning the last picture must not push countUnlock past the last index of imageSours.
        assertEquals(last, session.countUnlock)

        clickInLatestDialog(R.id.bt_next)
        // Next still loads a shuffled puzzle rather than leaving the solved one.
        assertTrue(isShuffled(game.customImage!!))
    }

    @Test
    fun theSessionSetsTheNumberOfColumns() {
        session.setColum(4)
        val game = playFromGrid(0)
        // Four columns by the default three rows gives 12 pieces.
        assertEquals(12, game.customImage!!.order.size)
        // solve must be told the 4 columns, or drag aims at the wrong points. For example, cell 5
        // would be taken as column 2 of 3 instead of column 1 of 4.
        solve(game.customImage!!, columns = 4)
        assertEquals(1, session.countUnlock)
    }

    @Test
    fun aStoredPictureIsPlayedFromItsUri() {
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.cacheDir, "own.jpg")
        // Copies picture 3 into a cache file, so the game gets its picture only through the stored
        // URI.
        app.assets.open(ImageSources.imageSours[3]).use { input -> file.outputStream().use { input.copyTo(it) } }
        session.setUri(Uri.fromFile(file).toString())
        // With checkImage set and no picture extra, CustomImage decodes the picture from the
        // session's URI.
        val intent = Intent(app, GamePlayActivity::class.java).putExtra("checkImage", true)
        val game = Robolectric.buildActivity(GamePlayActivity::class.java, intent).setup().get()

        solve(game.customImage!!)
        // A picture played from a URI unlocks no grid cell.
        assertEquals(0, session.countUnlock)
        clickInLatestDialog(R.id.tv_retry)
        val puzzle = game.customImage!!
        val picture = BitmapFactory.decodeFile(file.path)
        // onMeasure keeps the picture's proportions: height equals width times picture height over
        // picture width.
        assertEquals(puzzle.width * picture.height / picture.width, puzzle.height)
        assertTrue(isShuffled(puzzle))

        solve(puzzle)
        clickInLatestDialog(R.id.tv_back)
        assertTrue(game.isFinishing)
    }

    @Test
    fun onlyADragOntoAnotherCellOfAnUnsolvedPuzzleMovesAPiece() {
        val game = playFromGrid(0)
        val puzzle = game.customImage!!
        val before = puzzle.order.copyOf()

        // Dropping on the pressed cell swaps nothing, notifies no listener and so starts no sound.
        drag(puzzle, 4, 4, 3, 3)
        assertArrayEquals(before, puzzle.order)
        assertEquals(null, playingAsset(game))

        drag(puzzle, 4, 5, 3, 3)
        // Cells 4 and 5 trade pieces, and the touchMoveImage listener plays the click.
        assertEquals(before[5], puzzle.order[4])
        assertEquals(before[4], puzzle.order[5])
        assertEquals(AppIntent.NAME_CLICK, playingAsset(game))

        solve(puzzle)
        // Once solved, ACTION_DOWN stores no pressed cell, so this drag moves nothing and fires no
        // second success.
        drag(puzzle, 0, 1, 3, 3)
        assertEquals(0, puzzle.order[0])
        assertEquals(1, session.countUnlock)
    }
}
