package ccom.start.f.fake.messenger.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import com.zallalin.f.fake.messenger.utils.Utils

/**
 * Reads screen size once, at construction; element 0 of getScreenSize's result is used as width
 * and element 1 as height.
 */
class LoadingView(context: Context, attrs: AttributeSet, defStyleAttr: Int) : View(context, attrs, defStyleAttr) {

    var screenWidth: Int = 0
    var screenHeight: Int = 0

    init {
        init()
    }

    fun init() {
        screenWidth = Utils().getScreenSize(context)[0]
        screenHeight = Utils().getScreenSize(context)[1]
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
    }


    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)

    }

}
