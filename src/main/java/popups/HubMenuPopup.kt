package popups

import android.content.Context
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import app.events.HubRefreshEvent
import app.hub.HomeViewModel
import bus.EventBus
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.newspaperview.ScreenUtils

/**
 * The sort menu of the home hub's newspapers: one choice per sort order. Picking one stores it in
 * the bound menu state, posts a HubRefreshEvent (the hub reloads in that order), tells [listener]
 * and closes the menu. The menu closes with the [router] screen.
 */
class HubMenuPopup(
    context: Context,
    router: RouterFragment?,
    private val listener: ((HomeViewModel.SortOrder) -> Unit)?
) : PopupWindow(context) {

    private val group = RadioGroup(context)
    private var state: HomeViewModel.MenuState? = null

    init {
        val padding = (8 * ScreenUtils.density).toInt()
        group.orientation = LinearLayout.VERTICAL
        group.setPadding(padding, padding, padding, padding)
        for (order in HomeViewModel.SortOrder.values()) {
            val button = RadioButton(context)
            button.id = order.ordinal + 1
            button.setText(if (order == HomeViewModel.SortOrder.Date) R.string.hub_sort_date else R.string.hub_sort_default)
            group.addView(button)
        }
        group.setOnCheckedChangeListener { _, checkedId ->
            val order = HomeViewModel.SortOrder.values().getOrNull(checkedId - 1)
            val menuState = state
            if (order != null && menuState != null && menuState.sortOrder != order) {
                menuState.sortOrder = order
                EventBus.post(HubRefreshEvent())
                listener?.invoke(order)
                dismiss()
            }
        }
        setUpMenu(context, group, router)
    }

    /** Shows the order of [menuState] as checked; a later pick is stored in it. */
    fun bind(menuState: HomeViewModel.MenuState) {
        state = null
        group.check(menuState.sortOrder.ordinal + 1)
        state = menuState
    }
}
