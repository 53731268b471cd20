package com.zallalin.f.fake.messenger.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.zallalin.f.fake.messenger.utils.SessionManager
import com.zallalin.f.fake.messenger.utils.Utils

/**
 * The puzzle: the picture cut into countColum x countRow pieces and shuffled. Pressing a piece and
 * lifting the finger over another swaps the two; once every piece is back in its own cell the
 * listeners are told of the success.
 */
class CustomImage(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : View(context, attrs, defStyleAttr) {

    interface SuccessListener {
        fun touchMoveImage()
        fun success(position: Int, checkImageFromCamera: Boolean)
    }

    private val listeners = ArrayList<SuccessListener>()
    private var bitmap: Bitmap? = null
    private var position = 0
    private var checkImageFromCamera = false
    private var columns = 3
    private var rows = 3
    /** order[cell] is the piece drawn in that cell; piece i belongs in cell i. */
    internal var order = IntArray(0)
        private set
    private var pressedCell = -1

    fun addSuccessListener(listener: SuccessListener) {
        listeners.add(listener)
    }

    // Starts a fresh game; with the camera flag and no bitmap, the picture is the session's URI
    fun setData(bitmap: Bitmap?, position: Int, checkImageFromCamera: Boolean) {
        val session = SessionManager(context)
        this.bitmap = if (bitmap == null && checkImageFromCamera) {
            context.contentResolver.openInputStream(Uri.parse(session.getUri())).use { BitmapFactory.decodeStream(it) }
        } else {
            bitmap
        }
        this.position = position
        this.checkImageFromCamera = checkImageFromCamera
        columns = session.getCountColum()
        rows = session.getCountRow()
        order = IntArray(columns * rows) { it }
        while (order.size > 1 && isSolved()) {
            order.shuffle()
        }
        pressedCell = -1
        requestLayout()
        invalidate()
    }

    private fun isSolved() = order.indices.all { order[it] == it }

    // As wide as the screen, keeping the picture's proportions
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = Utils().getScreenSize(context)[0]
        val picture = bitmap
        val height = if (picture == null || picture.width == 0) width else width * picture.height / picture.width
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val picture = bitmap ?: return
        for (cell in order.indices) {
            canvas.drawBitmap(picture, cellRect(order[cell], picture.width, picture.height), cellRect(cell, width, height), null)
        }
    }

    private fun cellRect(cell: Int, totalWidth: Int, totalHeight: Int): Rect {
        val column = cell % columns
        val row = cell / columns
        return Rect(column * totalWidth / columns, row * totalHeight / rows,
                (column + 1) * totalWidth / columns, (row + 1) * totalHeight / rows)
    }

    private fun cellAt(x: Float, y: Float): Int {
        if (x < 0 || y < 0 || x >= width || y >= height) return -1
        return (y * rows / height).toInt() * columns + (x * columns / width).toInt()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> pressedCell = if (isSolved()) -1 else cellAt(event.x, event.y)
            MotionEvent.ACTION_UP -> {
                val from = pressedCell
                val to = cellAt(event.x, event.y)
                pressedCell = -1
                if (from >= 0 && to >= 0 && from != to) {
                    val piece = order[from]
                    order[from] = order[to]
                    order[to] = piece
                    invalidate()
                    listeners.forEach { it.touchMoveImage() }
                    if (isSolved()) {
                        listeners.forEach { it.success(position, checkImageFromCamera) }
                    }
                }
            }
        }
        return true
    }
}
