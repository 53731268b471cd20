/*
 * Checks that SessionManager starts at its defaults and that a new instance reads back what an
 * earlier one wrote. It also checks that LoadingView takes the screen size when it is constructed.
 */
package com.zallalin.f.fake.messenger

import ccom.start.f.fake.messenger.view.LoadingView
import com.zallalin.f.fake.messenger.utils.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class SettingsAndViewsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun settingsStartAtTheirDefaultsAndOutliveTheSessionThatWroteThem() {
        val first = SessionManager(app)
        assertEquals(0, first.countUnlock)
        // The grid defaults to 3 by 3, the size the game tests solve with.
        assertEquals(3, first.getCountColum())
        assertEquals(3, first.getCountRow())
        assertEquals(null, first.getUri())
        assertEquals(0, first.getCountMessenge())
        assertEquals("content://provider.example/video.mp4", first.getVideo())

        first.countUnlock = 4
        first.setColum(5)
        first.setRow(2)
        first.setUri("content://pictures/7")
        first.setCountMessenge(9)

        // A second instance on the same application must see every value the first one stored.
        val second = SessionManager(app)
        assertEquals(4, second.countUnlock)
        assertEquals(5, second.getCountColum())
        assertEquals(2, second.getCountRow())
        assertEquals("content://pictures/7", second.getUri())
        assertEquals(9, second.getCountMessenge())
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun loadingViewReadsTheScreenSizeWhenBuilt() {
        val view = LoadingView(app, Robolectric.buildAttributeSet().build(), 0)
        assertEquals(360, view.screenWidth)
        assertEquals(640, view.screenHeight)
    }
}
