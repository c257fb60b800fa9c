package com.evsanor.pressreader.android.home.view

import android.content.Context
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.holder.HomeClickListener
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import com.evsanor.pressreader.android.publications.model.HubItemView

/**
 * One hub section on the home feed: its title and count above a horizontal list of its
 * publications. Tapping a publication (tagged with its hub entry) is the primary action, tapping
 * the header the secondary one. The list's scroll state can be kept across rebinds.
 */
class PublicationsHomeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface Listener {
        fun onPrimaryAction(v: View)
        fun onSecondaryAction(view: View)

        /** A publication's tap, as `app.home.holder.HomeClickListener` hands it on: the primary action. */
        fun onClick(v: View) = onPrimaryAction(v)
    }

    private val header = LinearLayout(context)
    private val titleView = TextView(context)
    private val countView = TextView(context)
    private val itemsRecycler = RecyclerView(context)
    /** Told of the taps; set with [setListener]. */
    var listener: Listener? = null
        private set
    private var savedState: Parcelable? = null

    /** The object the section stands for (for example its content type). */
    var idObject: Any? = null
        private set

    /** The list mode the publications were bound with. */
    var mode: NewspaperFilter.Mode = NewspaperFilter.Mode.All
        private set

    init {
        orientation = VERTICAL
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val padding = dp(16)
        header.orientation = HORIZONTAL
        header.gravity = Gravity.CENTER_VERTICAL
        header.setPadding(padding, dp(8), padding, dp(8))
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        titleView.maxLines = 1
        titleView.ellipsize = TextUtils.TruncateAt.END
        header.addView(titleView, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        header.addView(countView, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        header.setOnClickListener { listener?.onSecondaryAction(it) }
        addView(header, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        itemsRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        itemsRecycler.isNestedScrollingEnabled = false
        itemsRecycler.setPadding(padding, 0, padding, dp(8))
        itemsRecycler.clipToPadding = false
        addView(itemsRecycler, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setSingleTitle(title: String?) {
        titleView.text = title
    }

    fun setIdObject(idObject: Any?) {
        this.idObject = idObject
    }

    /** Shows [items] with [count] beside the title; a non-null [state] restores the list's scroll. */
    fun bindPublications(items: List<HubItemView<*>>, count: String, state: Parcelable?, mode: NewspaperFilter.Mode) {
        this.mode = mode
        countView.text = count
        itemsRecycler.adapter = PublicationsAdapter(items)
        savedState = state
        if (state != null) {
            itemsRecycler.layoutManager?.onRestoreInstanceState(state)
        }
    }

    /** Keeps the list's current scroll state, read back with [getRecyclerState]. */
    fun saveRecyclerState() {
        savedState = itemsRecycler.layoutManager?.onSaveInstanceState()
    }

    fun getRecyclerState(): Parcelable? = savedState

    private fun dp(value: Int): Int = (value * ScreenUtils.density).toInt()

    private inner class PublicationsAdapter(private val items: List<HubItemView<*>>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val cell = TextView(parent.context)
            cell.layoutParams = RecyclerView.LayoutParams(dp(120), ViewGroup.LayoutParams.WRAP_CONTENT)
            cell.setPadding(dp(4), dp(4), dp(4), dp(4))
            cell.maxLines = 2
            cell.ellipsize = TextUtils.TruncateAt.END
            cell.setOnClickListener(HomeClickListener(this@PublicationsHomeView, 0))
            return object : RecyclerView.ViewHolder(cell) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val cell = holder.itemView as TextView
            val entry = items[position]
            cell.tag = entry.item
            when (entry) {
                is HubItemView.Publication -> {
                    cell.text = entry.item.newspaper.title()
                    // restricted titles are shown dimmed
                    cell.alpha = if (entry.item.restricted) 0.5f else 1f
                }
                else -> Unit
            }
        }
    }
}
