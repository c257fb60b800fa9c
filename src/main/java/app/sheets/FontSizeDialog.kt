/*
 * Builds a themed bottom-sheet dialog whose content is a divider-less ListView. The list has two
 * rows rendered by ActionItemAdapter: a header row labelled with the font size string, and a
 * FontSizeItem.
 */
package app.sheets

import actions.ActionItem
import actions.ActionItemAdapter
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import android.widget.ListView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.evsanor.kwongwah.android.R
import fontsize.FontSizeItem

class FontSizeDialog(context: Context) : BottomSheetDialog(
    ContextThemeWrapper(context, R.style.Theme_Pressreader)
) {

    init {
        val list = ArrayList<ActionItem>()
        list.add(ActionItem(1, 0, context.getString(R.string.btn_font_size), null, null))
        list.add(FontSizeItem())
        val listview = ListView(context)
        listview.divider = ColorDrawable(Color.TRANSPARENT)
        // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height.
        listview.layoutParams = FrameLayout.LayoutParams(-1, -2)
        listview.adapter = ActionItemAdapter(context, list)
        setContentView(listview)
        // 3 is BottomSheetBehavior's expanded state, so the sheet opens fully.
        behavior.state = 3
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dimensionPixelSize =
            context.resources.getDimensionPixelSize(R.dimen.bottom_sheet_width)
        // Width comes from bottom_sheet_width, and zero or negative falls back to -1
        // (MATCH_PARENT). Height is always MATCH_PARENT.
        window?.setLayout(
            if (dimensionPixelSize <= 0) -1 else dimensionPixelSize,
            -1
        )
    }
}
