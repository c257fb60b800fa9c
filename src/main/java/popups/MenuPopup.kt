package popups

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.RouterFragment

/**
 * Shows [content] as a menu: sized to it, on a white ground, closed by a touch outside it and with
 * the [router] screen.
 */
fun PopupWindow.setUpMenu(context: Context, content: View, router: RouterFragment?) {
    contentView = content
    width = ViewGroup.LayoutParams.WRAP_CONTENT
    height = ViewGroup.LayoutParams.WRAP_CONTENT
    isFocusable = true
    isOutsideTouchable = true
    setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.white)))
    router?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            dismiss()
        }
    })
}
