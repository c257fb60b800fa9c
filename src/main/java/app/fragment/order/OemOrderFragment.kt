/*
 * Shows an order screen for one issue, identified by a cid string and an issue date that onCreate
 * reads from the arguments. onCreateView builds an IssueViewModel from the app component and
 * restores cid and date from saved state when there is any. It then binds the toolbar, switch,
 * calendar, button and progress views to view-model streams observed on the main thread, and every
 * subscription goes into one CompositeDisposable. User input flows back to the view model through
 * listeners. Subscriptions are cleared with the view, the download tracker's listener is detached
 * on pause and destroy, and onResume starts the view model only once its issue is loaded.
 */
package app.fragment.order

import app.customerservice.ToolbarClickListener
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.popup2.AlertUtilsKt
import com.google.android.material.button.MaterialButton
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.pressreader.android.view.CalendarView
import app.di.AppContainer
import app.di2.AppInitializer
import app.catalog3.IssueViewModel
import logging.Log2
import navigation.MoreClickListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import io.reactivex.android.schedulers.AndroidSchedulers

class OemOrderFragment : AlertUtilsKt() {

    /**
     * Assigned in onCreateView only when AppInitializer.component() returns non-null; every later
     * use, including onResume and onDestroy, depends on that assignment.
     */
    lateinit var viewModel: IssueViewModel
    /**
     * These are the Bundle keys that carry cid and issueDate across recreation;
     * onSaveInstanceState writes them and onCreateView reads them back.
     */
    private val cidKey = "StateCidKey"
    private val issueDateKey = "StateIssueDateKey"
    private var cid: String = ""
    /**
     * Read by loadIssue and by onSaveInstanceState, which stores it as epoch milliseconds.
     */
    private lateinit var issueDate: Date

    /** The screen's subscriptions to its view model; they end with the fragment's view. */
    private val subscription = io.reactivex.disposables.CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments are set after the constructor, so they are read here.
        cid = args.getString("new_order_cid", null) ?: ""
        val date = args.getString("new_order_date", null)
        // SimpleDateFormat.parse throws on a null or malformed string. The exception is only
        // logged and issueDate is left as it was. Locale.US keeps digit parsing the same on every
        // device locale.
        try {
            issueDate = SimpleDateFormat("yyyyMMdd", Locale.US).parse(date) as Date
        } catch (e: Exception) {
            Log2.tag("OemOrderFragment")
            Log2.e(e)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppInitializer.component()?.let {
            viewModel = IssueViewModel(it.orderHelper())
        }
        // Saved state overrides the arguments read in onCreate. A missing cid falls back to empty,
        // and a missing date key yields getLong's default 0, the epoch.
        savedInstanceState?.let {
            cid = it.getString(cidKey, "")
            issueDate = Date(it.getLong(issueDateKey))
        }
        val view = inflater.inflate(R.layout.oem_order_view, container, false)
        view.setOnClickListener(FontClickListener.INSTANCE)
        view.findViewById<Toolbar>(R.id.toolbar).apply {
            // Tint the back arrow with the theme's primary tint color
            val icon = ContextCompat.getDrawable(context, R.drawable.ic_arrow_back_black_24dp)
            val value = TypedValue()
            // resolveRefs is true, so value.data holds the final color even when the attribute
            // points at a color resource.
            context.theme.resolveAttribute(R.attr.colorTintPrimary, value, true)
            // BlendModeColorFilter exists only from API 29; older versions use the PorterDuff
            // overload with the same SRC_ATOP mode.
            if (Build.VERSION.SDK_INT >= 29) {
                icon?.colorFilter = BlendModeColorFilter(value.data, BlendMode.SRC_ATOP)
            } else {
                icon?.setColorFilter(value.data, PorterDuff.Mode.SRC_ATOP)
            }
            navigationIcon = icon
            setNavigationOnClickListener(MoreClickListener(this@OemOrderFragment, 2))
        }

        // Requested image size is half the real display width by the display height minus 200 dp
        // in pixels. For example, 1080x2400 at density 2.75 gives 540 by 2400 − 550 = 1850.
        val size = ScreenUtils.getRealDisplaySize(view.context)
        val width = size.x / 2
        val height = size.y - (200 * ScreenUtils.density).toInt()
        // The loaded issue is passed to OrderLoadedAction, which is where the view model becomes
        // ready to start.
        subscription.add(
                viewModel.loadIssue(cid, issueDate, width, height)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(OrderLoadedAction(viewModel, this, view))
        )
        view.findViewById<View>(R.id.toolbar_listen).apply {
            // The listen control is hidden while the view model reports loading and shown again
            // when loading ends.
            subscription.add(viewModel.isLoading
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { visibility = if (it) View.GONE else View.VISIBLE })
            setOnClickListener(com.braze.ui.widget.ListenButtonClickListener(this@OemOrderFragment, viewModel, 1))
        }
        view.findViewById<SwitchCompat>(R.id.order_cb_subscribe).apply {
            subscription.add(
                    viewModel.subscriptionEnabled
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { isChecked = (it ?: false) }
            )
            // Setting isChecked from the stream also fires this listener when the state actually
            // changes, so those values are echoed back to enableSubscription.
            setOnCheckedChangeListener { _, isChecked -> viewModel.enableSubscription(isChecked) }
        }
        view.findViewById<CalendarView>(R.id.calendar_view).apply {
            subscription.add(viewModel.hasMoreIssues
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // loadData runs on every true emission, not just the first; a false
                        // emission hides the calendar without loading.
                        if (it) {
                            viewModel.loadData(this)
                        }
                        visibility = if (it) View.VISIBLE else View.GONE
                    }
            )
        }
        subscription.add(
                viewModel.selectionEnabled
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SelectionEnabledObserver(this))
        )
        view.findViewById<MaterialButton>(R.id.order_btn_ok).apply {
            subscription.add(viewModel.loadingState
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(OrderButtonStateObserver(this)))
            setOnClickListener(OrderButtonClickListener(viewModel))
        }
        view.findViewById<NewspaperDownloadProgress>(R.id.order_download_progress).apply {
            subscription.add(viewModel.libraryGroupItem
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(DownloadItemObserver(this)))
            subscription.add(viewModel.refreshing
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(ProcessingObserver(this)))
            subscription.add(viewModel.downloadProgress
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(DownloadProgressObserver(this)))
            setOnClickListener(ToolbarClickListener(viewModel, 2))
        }
        // Every emitted message must be non-null because of the assertion. When the fragment has
        // no activity the message is dropped and no dialog is shown.
        subscription.add(
                viewModel.errorMessage.observeOn(AndroidSchedulers.mainThread())
                        .subscribe { message ->
                            activity?.let { a ->
                                AppContainer.getInstance().storage.createDialog(a, getString(R.string.error_dialog_title), message!!).show()
                            }
                        }
        )
        subscription.add(viewModel.selectedIssueDate
                .observeOn(AndroidSchedulers.mainThread()).subscribe(BookmarkDeleteAction(this, viewModel)))
        (view.findViewById<View>(R.id.thumbnailView) as OrderThumbnailView).load()
        return view
    }

    override fun onDestroyView() {
        // clear() disposes the current subscriptions but keeps the container usable, so the next
        // onCreateView can add to it again; dispose() would make it reject new ones.
        subscription.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // If onDestroyView has already run, this clear finds nothing left to dispose.
        subscription.clear()
        viewModel.downloadTracker.setListener(null)
    }

    override fun onPause() {
        super.onPause()
        // The tracker listener is dropped whenever the screen leaves the foreground; onResume goes
        // back through viewModel.start.
        viewModel.downloadTracker.setListener(null)
    }

    override fun onResume() {
        super.onResume()
        // The view model starts once its issue is loaded (OrderLoadedAction).
        if (viewModel.isIssueLoaded) activityAsBase?.let { viewModel.start(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(cidKey, cid)
        // The date is stored as epoch milliseconds and rebuilt with Date(long) in onCreateView.
        outState.putLong(issueDateKey, issueDate.time)
    }

    companion object
}
