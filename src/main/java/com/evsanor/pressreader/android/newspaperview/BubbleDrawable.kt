/*
 * Draws a count bubble, a rounded box with a tail at its lower left, above an article's area on a
 * page. drawOverlay renders the bubble into a cached bitmap sized to the count's text. It renders
 * again only when the stored scale or count no longer match, or when there is no bitmap. It then
 * copies that bitmap to the page canvas. The fill uses the highlight paint while the article has
 * unread items (totalCount above readCount), and the normal paint otherwise. The text paint and
 * the fill paints are static members of ArticleOverlay.
 */
package com.evsanor.pressreader.android.newspaperview

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import article.media.Article
import com.evsanor.kwongwah.android.R
import app.di.AppContainer
import overlays.ArticleOverlay
import timber.log.Timber
import kotlin.math.ceil
import kotlin.math.sqrt

class BubbleDrawable(article: Article) : ArticleOverlay(article), PageOverlay
{
	override fun getKey(): Any = mArticle

	override fun getBounds(): RectF = mRect

	override fun drawOverlay(canvas: Canvas, offsetX: Float, offsetY: Float, zoom: Float, scale: Float, vertical: Boolean, screenDensity: Float): RectF? {
		val value = mValue
		// A zero count draws nothing and returns null.
		if (value == 0) return null

		run render@{
			if (mBitmapScale != zoom || mBitmapValue != value || null == mBitmap) {
				val relativeZoom = zoom / scale

				// Padding around the text, also the size of the tail
				val URSIS = 4 * relativeZoom * ScreenUtils.density

				// This equals the padding divided by √2, for example 8 gives about 5.66, and it is
				// used as the corner radius.
				val TAIL_SIZE = sqrt(URSIS * URSIS / 2f)

				val res = AppContainer.getInstance().context.resources
				val fontSize = res.getDimension(R.dimen.bubble_text_size).toInt() * relativeZoom

				val text = mValue.toString()
				val textPaint = ArticleOverlay.sTextPaint
				textPaint.textSize = fontSize
				val textBounds = Rect()
				textPaint.getTextBounds(text, 0, text.length, textBounds)

				// Text narrower than it is tall, such as a single digit, is widened to a square,
				// so the bubble is never narrower than it is high.
				if (textBounds.width() < textBounds.height()) {
					textBounds.right = textBounds.left + textBounds.height()
				}

				// The size is the text plus one padding on each side. The height also gets one
				// padding above, one below, and one for the tail strip. Text of 20×14 with padding
				// 8 gives a 36×38 bitmap.
				val bitmapRect = RectF(
					0f,
					0f,
					URSIS * 2 + textBounds.width(),
					URSIS * 2 + URSIS + textBounds.height()
				)


				// The old bitmap is recycled before it is replaced, so its memory is freed before
				// the new allocation.
				mBitmap?.also {
					it.recycle()
					mBitmap = null
				}

				try {
					val width = ceil(bitmapRect.width().toDouble()).toInt()
					val height = ceil(bitmapRect.height().toDouble()).toInt()

					// A zero-sized bitmap leaves mBitmap null, so this frame draws nothing.
					if (width >= 1 && height >= 1) {
						mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
						mBitmapScale = relativeZoom
						mBitmapValue = mValue
					}
					else return@render
				}
				catch (e: Throwable) {
					// Catching Throwable also covers out-of-memory errors; they are logged and the
					// bubble is skipped.
					Timber.e(e)
					return@render
				}

				val c = Canvas(mBitmap)

				val path = Path()
				val bubbleBackgroundRect = RectF(
					0f,
					0f,
					bitmapRect.width(),
					bitmapRect.height() - URSIS
				)
				path.addRoundRect(bubbleBackgroundRect, TAIL_SIZE, TAIL_SIZE, Path.Direction.CCW)
				// The tail is a triangle. It goes from the left edge, two paddings above the
				// bottom, down to the bottom-left corner, and back in to (padding, bottom minus
				// padding).
				path.moveTo(0f, bitmapRect.height() - URSIS * 2)
				path.lineTo(0f, bitmapRect.height())
				path.lineTo(URSIS, bitmapRect.height() - URSIS)
				path.close()
				val article = mArticle
				c.drawPath(path, if (article.totalCount > article.readCount) ArticleOverlay.sHighlightPaint else ArticleOverlay.sNormalPaint)

				// The text is centred horizontally; its baseline sits one padding plus the text
				// height from the top.
				c.drawText(text, bitmapRect.width() / 2, URSIS + textBounds.height(), textPaint)
				c.save()
			}
		}


		// The bitmap is centred horizontally on the area's right edge, and its bottom rests on the
		// area's top edge, in zoomed page coordinates.
		mBitmap?.also {
			mRect?.also { rect ->
				canvas.drawBitmap(it,
								  rect.right * zoom + offsetX - it.width / 2,
								  mRect.top * zoom + offsetY - mBitmap.height,
								  null)
			}
		}

		return null
	}

	// The area is scaled into a new rectangle before the intersection test, so RectF.intersect
	// changes only that copy and leaves mRect as it is.
	override fun containsPoint(canvasBounds: RectF, scale: Float) : Boolean = mRect.let { RectF(it.left * scale, it.top * scale, it.right * scale, it.bottom * scale).intersect(canvasBounds) }
}
