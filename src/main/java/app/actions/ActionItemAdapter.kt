/*
 * Builds the rows of an action popup list, one per entry, each time a row is asked for. An entry
 * with a nonzero layoutRes gets its own inflated layout, with an optional background color, and
 * its clickable views report their ids. Any other entry gets a row built in code: an icon, a
 * title, a subtitle and a check box for a toggle entry. A tap on an enabled row of this kind
 * reports the row's position to the entry's listener.
 */
package app.actions

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.menu.ActionItem
import popup.ToggleActionItem

/**
 * The rows of an action popup: each entry's icon, title and subtitle (a check box for an on/off
 * entry), or the entry's own layout. A tap on an enabled row tells the entry's listener its
 * position; in a row of its own layout, a tap on a clickable view tells it that view's id.
 */
class ActionItemAdapter(val context: Context, val items: List<ActionItem>) : BaseAdapter() {

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): ActionItem = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * A layoutRes of 0 means no layout of its own, so the row is built in code below.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item = items[position]
        if (item.layoutRes != 0) {
            val row = LayoutInflater.from(context).inflate(item.layoutRes, parent, false)
            if (item.colorRes != 0) {
                row.setBackgroundColor(ContextCompat.getColor(context, item.colorRes))
            }
            bindLayoutClicks(row, item)
            return row
        }
        val density = context.resources.displayMetrics.density
        // Padding is 16 dp on the sides and half of that above and below. For example, at density
        // 2.0 that is 32 px and 16 px.
        val padding = (16 * density).toInt()
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        row.setPadding(padding, padding / 2, padding, padding / 2)
        if (item.icon != 0) {
            val icon = ImageView(context)
            icon.setImageResource(item.icon)
            // The icon is faded only when the entry is both dimmed and disabled.
            icon.alpha = if (item.dimmed && !item.enabled) 0.4f else 1f
            row.addView(icon, LinearLayout.LayoutParams((24 * density).toInt(), (24 * density).toInt()).apply { marginEnd = padding })
        }
        val texts = LinearLayout(context)
        texts.orientation = LinearLayout.VERTICAL
        val title = TextView(context)
        title.text = item.title
        title.isEnabled = item.enabled
        texts.addView(title)
        if (!item.subtitle.isNullOrEmpty()) {
            val subtitle = TextView(context)
            subtitle.text = item.subtitle
            subtitle.isEnabled = item.enabled
            texts.addView(subtitle)
        }
        // Width 0 with weight 1 lets the texts fill the space left over, which pushes the check
        // box to the end of the row.
        row.addView(texts, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        if (item is ToggleActionItem) {
            val check = CheckBox(context)
            check.isChecked = item.isChecked
            // The check box takes no taps or focus, so a tap reaches the row's listener instead.
            check.isClickable = false
            check.isFocusable = false
            row.addView(check)
        }
        row.isEnabled = item.enabled
        if (item.enabled) {
            row.setOnClickListener { item.clickListener?.onAction(position) }
        }
        return row
    }

    /**
     * Walks the whole view tree. Only views that are clickable and have an id report a tap, and
     * they report that id, not a position.
     */
    private fun bindLayoutClicks(view: View, item: ActionItem) {
        if (view.isClickable && view.id != View.NO_ID) {
            view.setOnClickListener { item.clickListener?.onAction(it.id) }
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                bindLayoutClicks(view.getChildAt(i), item)
            }
        }
    }
}
