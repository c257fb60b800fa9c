package moremenu

import android.content.Context
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.di.AppContainer
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import popups.setUpMenu
import publications.hub.PublicationDetailsViewModel
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The more menu of a publication's details: "Read newspaper by date" opens the title's issue
 * calendar in [router]. [onSettingsChanged] is told when the menu changes a setting of the title.
 * The menu closes with the [router] screen.
 */
class PublicationMenuPopup(
    context: Context,
    private val router: RouterFragment?,
    private val onSettingsChanged: () -> Unit
) : PopupWindow(context) {

    private var state: PublicationDetailsViewModel.MoreMenuState? = null

    init {
        val padding = (12 * ScreenUtils.density).toInt()
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        val byDate = TextView(context)
        byDate.id = R.id.publication_menu_by_date
        byDate.setText(R.string.read_newspaper_by_date)
        byDate.setPadding(padding, padding, padding, padding)
        byDate.setOnClickListener {
            state?.let { openIssueCalendar(router, it) }
            dismiss()
        }
        list.addView(byDate)
        setUpMenu(context, list, router)
    }

    /** The title the menu acts on. */
    fun bind(menuState: PublicationDetailsViewModel.MoreMenuState) {
        state = menuState
    }

    companion object {
        /** The issue calendar of the menu's title, around its newest issue. */
        @JvmStatic
        fun openIssueCalendar(router: RouterFragment?, state: PublicationDetailsViewModel.MoreMenuState) {
            val date = state.latestDate?.let { SimpleDateFormat("yyyyMMdd", Locale.US).format(it) }
            AppContainer.getInstance().getCacheManager().showOtherIssues(
                router, state.cid, null, date, false, -1, state.title, false, false, false
            )
        }
    }
}
