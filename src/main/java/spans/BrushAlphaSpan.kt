/*
 * Text span that sets an optional alpha and a shader made by the brush on the paint used to draw
 * its text. The color is held in snapshot state and the shader is derived from it.
 */
package spans

import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.runtime.ParcelableSnapshotMutableState
import colors.ColorValue
import graphics.Brush
import mathutil.ColorMath
import snapshot.ShaderState
import snapshot.StateFactory

class BrushAlphaSpan(val brush: Brush, val alpha: Float) : CharacterStyle(),
    UpdateAppearance {

    val colorState = StateFactory.mutableStateOf(
        ColorValue.unspecified
    ) as ParcelableSnapshotMutableState<ColorValue>

    // No shader while the color is unspecified
    val shaderState = StateFactory.derivedStateOf {
        if (currentColor() == ColorValue.unspecified || ColorValue.isUnspecified(
                currentColor()
            )
        )
            null
        else {
            // Reading the color here ties this branch to the color state as well as the check
            // above.
            currentColor()
            brush.createShader()
        }
    } as ShaderState

    fun currentColor() = colorState.value

    override fun updateDrawState(paint: TextPaint) {
        // NaN leaves the paint's alpha as is; otherwise alpha is clamped to 0..1 and scaled, so
        // 0.4 gives 102 and 1.5 gives 255.
        if (!alpha.isNaN()) {
            paint.alpha = ColorMath.roundToInt(alpha.coerceIn(0f, 1f) * 255)
        }
        // Set on every call, so a null shader clears any earlier one.
        paint.shader = shaderState.value as Shader?
    }
}
