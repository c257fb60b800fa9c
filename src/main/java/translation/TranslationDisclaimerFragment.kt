package translation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.oem.fragment.kym.ViewClickHandler

/**
 * Explains that the shown text was translated automatically. It is opened inside a
 * RouterFragment; its button goes back to the fragment before it (ViewClickHandler kind 2).
 */
class TranslationDisclaimerFragment : Fragment() {

    /** The router this fragment was opened in, or null when it is not inside one. */
    val routerFragment: RouterFragment?
        get() = parentFragment as? RouterFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val padding = (16 * resources.displayMetrics.density).toInt()
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.setPadding(padding, padding, padding, padding)

        val title = TextView(context)
        title.setText(R.string.translation_disclaimer_title)
        title.textSize = 20f
        content.addView(title)

        val message = TextView(context)
        message.setText(R.string.translation_disclaimer)
        message.setPadding(0, padding, 0, padding)
        content.addView(message)

        val close = Button(context)
        close.setText(android.R.string.ok)
        close.setOnClickListener(ViewClickHandler(this, 2))
        content.addView(close)

        val scroll = ScrollView(context)
        scroll.addView(content)
        return scroll
    }
}
