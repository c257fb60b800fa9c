/*
 * Text span that copies a fill or stroke draw style onto the paint used for its text. A fill sets
 * only the paint style. A stroke also sets width, miter, join and cap, and maps integer codes 0 to
 * 2 onto the Paint enums.
 */
package spans

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import drawing.DrawStyle
import drawing.FillStyle
import drawing.StrokeStyle

class DrawStyleSpan(val drawStyle: DrawStyle) : CharacterStyle(),
    UpdateAppearance {
    override fun updateDrawState(paint: TextPaint?) {
        if (paint == null) return
        // FillStyle is matched by equality and StrokeStyle by type; any other style leaves the
        // paint unchanged.
        when (val style = drawStyle) {
            FillStyle -> {
                paint.style = Paint.Style.FILL
            }
            is StrokeStyle -> {
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = style.width
                paint.strokeMiter = style.miter
                // Join codes outside 0 to 2 fall back to MITER, so join 5 gives MITER.
                paint.strokeJoin = when (
                    style.join) {
                    0 -> Paint.Join.MITER
                    1 -> Paint.Join.ROUND
                    2 -> Paint.Join.BEVEL
                    else -> Paint.Join.MITER
                }
                // Cap codes outside 0 to 2 fall back to BUTT.
                paint.strokeCap = when (
                    style.cap) {
                    0 -> Paint.Cap.BUTT
                    1 -> Paint.Cap.ROUND
                    2 -> Paint.Cap.SQUARE
                    else -> Paint.Cap.BUTT
                }
                // The stroke's path effect is not applied to the paint
                paint.pathEffect = null
            }
            else -> {}
        }
    }
}
