/*
 * Shows the table of contents as a focusable popup, with a masthead above a scrolling section
 * list. The constructor inflates the layout, sizes the window and wires the adapter. loadModel
 * then fills the sections, the issue date and the masthead through three RxJava Singles observed
 * on the main thread, and keeps each subscription in disposables. Choosing a section passes its
 * first page to the SectionListener and dismisses the popup. Dismissing clears all pending
 * subscriptions. LogoScrollListener slides and shrinks the masthead as the list scrolls.
 */
package app.toc

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.IssueItem
import app.listeners.RetryDismissClickListener
import analytics2.FunctionConsumer
import analytics2.MappingFunction
import article.media.PageInfo
import article.media.TocSection
import com.evsanor.kwongwah.android.R
import app.bundles.LambdaConsumer
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import com.evsanor.pressreader.android.newspaperview.ScreenUtils as TabletChecker
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import toc.TocModel
import toc.TocSectionsLoader

class TocPopup(context: Context, val listener: SectionListener) : PopupWindow(context) {

    companion object {
        /**
         * Used as the zero y offset in showAsDropDown on screens that are not large.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * Cleared rather than disposed in dismiss, so a popup that is shown again can still take new
     * subscriptions.
     */
    val disposables = io.reactivex.disposables.CompositeDisposable()

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.toc_popup, null)

        val displaySize = ScreenUtils.getDisplaySize(context)

        // On large screens the width is 400dp, capped at the display width. For example, density 2
        // gives 800 px, which is cut to 720 on a 720 px display. Otherwise MATCH_PARENT (-1) is
        // never above the display width, so it is kept.
        val popupWidth = if (ScreenUtils.isLargeScreen()) (400 * ScreenUtils.density).toInt() else ViewGroup.LayoutParams.MATCH_PARENT
        if (popupWidth > displaySize.x)
            width = displaySize.x
        else
            width = popupWidth

        // Height follows the same rule with 600dp, capped at the display height.
        val popupHeight = if (ScreenUtils.isLargeScreen()) (600 * ScreenUtils.density).toInt() else ViewGroup.LayoutParams.MATCH_PARENT
        if (popupHeight > displaySize.y)
            height = displaySize.y
        else
            height = popupHeight

        // Focusable so the popup receives key input, such as back, while it is shown.
        isFocusable = true

        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        contentView.findViewById<View>(R.id.close)!!.setOnClickListener(RetryDismissClickListener(this, 1))

        val recyclerView = contentView.findViewById<RecyclerView>(R.id.recycler)!!
        val mastHead = contentView.findViewById<View>(R.id.mast_head_container)!!
        recyclerView.addOnScrollListener(LogoScrollListener(mastHead))
        // A tap reports the section's first page and then dismisses, which also clears the
        // subscriptions.
        recyclerView.adapter = TocAdapter(object :TocAdapter.SectionClickListener{
            override fun onSectionSelected(section: TocSection) {
                listener.onIssueSelected(section.firstPage)
                dismiss()
            }
        })
    }

    /**
     * Each call adds three subscriptions to disposables, and they are removed only by dismiss.
     */
    fun loadModel(model: TocModel) {
        // TocSectionsLoader runs on the computation scheduler. On the main thread the result is
        // cast to a section list, assigned to the adapter and followed by a full data-set refresh.
        val sectionsSingle = io.reactivex.Single.fromCallable(TocSectionsLoader(model))
            .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val sectionsObserver = sectionsSingle.subscribe(
            FunctionConsumer({
                val recycler = contentView.findViewById<RecyclerView>(R.id.recycler)!!
                (recycler.adapter as TocAdapter).sections = it as List<TocSection>
                (recycler.adapter as TocAdapter).notifyDataSetChanged()
            }, 5)
        )
        disposables.add(sectionsObserver)

        // The issue date is formatted with the date_format_1 pattern in the default locale. The
        // text view is looked up with a safe call, so a layout without it is skipped.
        val dateSingle = io.reactivex.Single.just<Date>(model.issue.issueDate).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val dateObserver = dateSingle.subscribe(MappingFunction({ date ->
            contentView.findViewById<TextView>(R.id.mast_head_date)?.text = SimpleDateFormat(
                contentView.context.getString(R.string.date_format_1),
                    Locale.getDefault()).format(date)
        }, 7))
        disposables.add(dateObserver)

        val mastheadSingle = io.reactivex.Single.just<IssueItem>(model.issue).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val mastheadObserver = mastheadSingle.subscribe(LambdaConsumer({ masthead: IssueItem ->
            val imgLogo = contentView.findViewById<ImageView>(R.id.mast_head_logo)!!
            val txtLogo = contentView.findViewById<TextView>(R.id.mast_head_text)!!
            val isTablet = TabletChecker.isTablet(contentView.context)
            // Tablets use the tablet masthead file and phones the phone file. If the matching file
            // is missing or cannot be decoded, the issue title is shown as text instead.
            val bitmap: Bitmap? = when {
                masthead.tabletMastheadFile().exists() && isTablet -> BitmapFactory.decodeFile(masthead.tabletMastheadFile().absolutePath)
                masthead.phoneMastheadFile().exists() && !isTablet -> BitmapFactory.decodeFile(masthead.phoneMastheadFile().absolutePath)
                else -> null
            }
            // Exactly one of the logo image and the logo text is visible, so the fallback title
            // never overlaps a decoded image.
            if (bitmap != null) {
                imgLogo.setImageBitmap(bitmap)
                imgLogo.visibility = View.VISIBLE
                txtLogo.visibility = View.GONE
            } else {
                txtLogo.text = masthead.title
                txtLogo.visibility = View.VISIBLE
                imgLogo.visibility = View.GONE
            }
        }, 4))
        disposables.add(mastheadObserver)
    }

    override fun dismiss() {
        super.dismiss()
        disposables.clear()
    }

    /**
     * The anchor's position is ignored. The popup is placed at the window's top-end corner, 8dp in
     * from the edge, and 96dp down on large screens or at 0 otherwise.
     */
    override fun showAsDropDown(anchor: View) {
        showAtLocation(
            anchor,
            Gravity.TOP or Gravity.END,
            (8 * ScreenUtils.density).toInt(),
            if (ScreenUtils.isLargeScreen())(96 * ScreenUtils.density).toInt() else DEFAULT_VALUE
        )
    }


    class LogoScrollListener(val logo: View) : RecyclerView.OnScrollListener() {
        /**
         * Running sum of every dy since the listener was attached. Scrolling back up lowers it
         * again.
         */
        var scrollOffset = 0
        /**
         * How far the logo may travel: its top margin minus 8dp. It is read once at construction,
         * so the logo's layoutParams must already be MarginLayoutParams.
         */
        val maxOffset = (logo.layoutParams as ViewGroup.MarginLayoutParams).topMargin - (8 * ScreenUtils.density).toInt()

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            scrollOffset += dy
            // With maxOffset 100, scrolling 50 gives percent 0.5, translationY -50 and scale 0.9.
            // Past 100 the percent stays at 1, so the logo stops at -100 with scale 0.8.
            val delta = Math.min(scrollOffset, maxOffset).toFloat()
            val percent = delta / maxOffset.toFloat()

            logo.translationY = -maxOffset * percent
            logo.scaleX = 1 - percent / 5
            logo.scaleY = 1 - percent / 5
        }
    }

    /**
     * Receives the first page of the section the user tapped, just before the popup dismisses.
     */
    interface SectionListener {
        fun onIssueSelected(pageInfo: PageInfo)
    }
}
