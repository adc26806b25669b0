package com.quaveza.tommys.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import com.quaveza.tommys.R
import kotlin.math.ceil

/**
 * Draws the map marker bitmaps.
 */
object Utilities {

    /**
     * Cluster icon: a filled circle with the item count in its centre. The diameter is 32dp,
     * plus 2dp per item, up to 64dp.
     */
    fun itemMarker(context: Context, count: Int): Bitmap {
        val density = context.resources.displayMetrics.density
        val background = ContextCompat.getColor(context, R.color.colorPrimary)
        val size = ceil((32 + 2 * count).coerceIn(32, 64) * density).toInt()

        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        circlePaint.color = background
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, circlePaint)

        val textPaint = textPaint(density)
        // Puts the middle of the text on the middle of the circle.
        val baseline = size / 2f - (textPaint.ascent() + textPaint.descent()) / 2
        canvas.drawText(count.toString(), size / 2f, baseline, textPaint)
        return bitmap
    }

    /**
     * Label marker: each line of the text ("\n" separates them) on its own rounded box sized
     * to that line, the boxes stacked and centred.
     */
    fun mMarker(context: Context, title: String): Bitmap {
        val density = context.resources.displayMetrics.density
        val background = ContextCompat.getColor(context, R.color.colorPrimary)
        val textPaint = textPaint(density)
        val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        boxPaint.color = background

        val padding = 4 * density
        val gap = 2 * density
        val lines = title.split("\n")
        val boxHeight = textPaint.descent() - textPaint.ascent() + 2 * padding
        val width = lines.maxOf { textPaint.measureText(it) } + 2 * padding
        val height = lines.size * boxHeight + (lines.size - 1) * gap

        val bitmap = Bitmap.createBitmap(ceil(width).toInt(), ceil(height).toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        var top = 0f
        for (line in lines) {
            val boxWidth = textPaint.measureText(line) + 2 * padding
            val left = (width - boxWidth) / 2
            canvas.drawRoundRect(RectF(left, top, left + boxWidth, top + boxHeight), padding, padding, boxPaint)
            canvas.drawText(line, width / 2, top + padding - textPaint.ascent(), textPaint)
            top += boxHeight + gap
        }
        return bitmap
    }

    /**
     * Bold 14dp centred white text, readable on colorPrimary.
     */
    private fun textPaint(density: Float): Paint {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.WHITE
        paint.textSize = 14 * density
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = Typeface.DEFAULT_BOLD
        return paint
    }
}
