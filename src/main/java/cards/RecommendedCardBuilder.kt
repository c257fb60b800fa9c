package cards

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.flow.text.ButtonStyle
import com.google.android.material.button.MaterialButton

/**
 * Builds a card in code as a vertical [view]: each call appends one part (title, subtitle,
 * image, button) below the previous ones. Sizes are pixels. A zero size, colour, line count, width
 * or id, and a null typeface, leave the platform default. The last argument of every call (and the
 * second of the constructor) is the defaults mask the compiled call sites carry; the values passed
 * already stand for the defaults, so it is not read.
 */
class RecommendedCardBuilder(val context: Context, @Suppress("UNUSED_PARAMETER") defaults: Int = 0) {

    val view: LinearLayout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    private fun LinearLayout.LayoutParams.topMargin(px: Int) = apply { topMargin = px }

    private fun append(part: View, horizontalPadding: Int, marginTop: Int, id: Int) {
        if (id != 0) {
            part.id = id
        }
        part.setPadding(horizontalPadding, part.paddingTop, horizontalPadding, part.paddingBottom)
        view.addView(
            part,
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                .topMargin(marginTop)
        )
    }

    fun title(
        text: Int, horizontalPadding: Int, marginTop: Int, textSizePx: Float, typeface: Typeface?,
        color: Int, maxLines: Int, id: Int, @Suppress("UNUSED_PARAMETER") defaults: Int
    ): RecommendedCardBuilder {
        val title = TextView(context)
        title.setText(text)
        if (textSizePx > 0f) title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
        if (typeface != null) title.typeface = typeface
        if (color != 0) title.setTextColor(color)
        if (maxLines > 0) title.maxLines = maxLines
        append(title, horizontalPadding, marginTop, id)
        return this
    }

    fun subtitle(
        text: Int, horizontalPadding: Int, marginTop: Int, color: Int, maxLines: Int, gravity: Int,
        textStyle: Int, maxWidth: Int, lineSpacingExtra: Float, id: Int, @Suppress("UNUSED_PARAMETER") defaults: Int
    ): RecommendedCardBuilder {
        val subtitle = TextView(context)
        subtitle.setText(text)
        if (color != 0) subtitle.setTextColor(color)
        if (maxLines > 0) subtitle.maxLines = maxLines
        if (gravity != 0) subtitle.gravity = gravity
        if (textStyle != 0) subtitle.setTypeface(subtitle.typeface, textStyle)
        if (maxWidth > 0) subtitle.maxWidth = maxWidth
        if (lineSpacingExtra != 0f) subtitle.setLineSpacing(lineSpacingExtra, 1f)
        append(subtitle, horizontalPadding, marginTop, id)
        return this
    }

    fun image(drawable: Int, marginTop: Int, id: Int, @Suppress("UNUSED_PARAMETER") defaults: Int): RecommendedCardBuilder {
        val image = ImageView(context)
        image.setImageResource(drawable)
        image.adjustViewBounds = true
        append(image, 0, marginTop, id)
        return this
    }

    fun button(
        text: Int, horizontalPadding: Int, marginTop: Int, style: ButtonStyle, id: Int,
        @Suppress("UNUSED_PARAMETER") defaults: Int
    ): RecommendedCardBuilder {
        val button: Button = when (style) {
            ButtonStyle.PRIMARY -> MaterialButton(context)
        }
        button.setText(text)
        append(button, horizontalPadding, marginTop, id)
        return this
    }

    /** The card's root view (the same as [view]). */
    val layout: LinearLayout
        get() = view

    /** Appends a button of [width] x [height] (px or a LayoutParams constant) that calls [listener]. */
    fun addButton(
        text: Int, horizontalPadding: Int, marginTop: Int, listener: View.OnClickListener, width: Int,
        height: Int, id: Int
    ): RecommendedCardBuilder {
        val button = MaterialButton(context)
        button.setText(text)
        button.setOnClickListener(listener)
        if (id != 0) {
            button.id = id
        }
        if (horizontalPadding != 0) {
            button.setPadding(horizontalPadding, button.paddingTop, horizontalPadding, button.paddingBottom)
        }
        view.addView(button, LinearLayout.LayoutParams(width, height).topMargin(marginTop))
        return this
    }

    companion object {
        /** Appends an icon to [builder], tinted with [color] unless it is 0. */
        @JvmStatic
        fun addIcon(
            builder: RecommendedCardBuilder, drawable: Int, marginTop: Int, color: Int,
            @Suppress("UNUSED_PARAMETER") defaults: Int
        ): RecommendedCardBuilder {
            builder.image(drawable, marginTop, 0, 0)
            if (color != 0) {
                (builder.view.getChildAt(builder.view.childCount - 1) as ImageView).setColorFilter(color)
            }
            return builder
        }

        /** Appends a text to [builder] like [subtitle], with a text size in px (0 keeps the default). */
        @JvmStatic
        fun addText(
            builder: RecommendedCardBuilder, text: Int, horizontalPadding: Int, marginTop: Int, color: Int,
            maxLines: Int, gravity: Int, textStyle: Int, maxWidth: Int, textSizePx: Float, id: Int,
            @Suppress("UNUSED_PARAMETER") defaults: Int
        ): RecommendedCardBuilder {
            builder.subtitle(text, horizontalPadding, marginTop, color, maxLines, gravity, textStyle, maxWidth, 0f, id, 0)
            if (textSizePx > 0f) {
                (builder.view.getChildAt(builder.view.childCount - 1) as TextView)
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
            }
            return builder
        }
    }
}
