/*
 * A popup that shows bundle payment options, driven entirely by BundlePaymentOptionsViewModel. In
 * onAttach it takes a view-model factory from the app component, and onViewCreated relies on that
 * factory. onViewCreated wires the close, sign-in and retry clicks, builds a BundlePaymentOptions
 * from the fragment arguments and hands it to the view model. It then observes the view model's
 * LiveData streams through handler objects bound to the view lifecycle. Activity results are
 * passed on to the view model, and pendingDialog is cleared by PaymentResultCallback once an order
 * finishes.
 */
package app.bundles.payment

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.newspaperview.PageViewClickListener
import com.evsanor.pressreader.android.view.LoadingStatusView
import app.popup2.BasePopupFragment
import app.di2.AppInitializer
import app.bundles.payment.viewmodel.BundlePaymentOptionsViewModel
import app.listeners2.ActionClickListener
import app.listeners2.NavClickListener
import app.bookstore.NewspaperOpenHelper
import app.bookstore.LibraryOpenController
import app.common.ActivityResultHandler
import kotlin.jvm.internal.Ref

class BundlePaymentOptionsFragment : BasePopupFragment(),
    ActivityResultHandler {

    companion object {
        const val ARG_GET_ISSUES = "get_issues_result"
    }

    /**
     * The delegate is lazy and its factory lambda reads viewModelProvider on first access, so that
     * lateinit field must be assigned in onAttach before viewModel is touched, or an
     * UninitializedPropertyAccessException is thrown.
     */
    private val viewModel by viewModels<BundlePaymentOptionsViewModel> { viewModelProvider }
    private lateinit var viewModelProvider: ViewModelProvider.Factory
    private var recyclerView: RecyclerView? = null
    private var loadingStatusView: LoadingStatusView? = null
    private var signInText: TextView? = null
    /**
     * Public so PaymentResultCallback can reset it to null when an order finishes.
     */
    var pendingDialog: LibraryOpenController? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If component() returns null, viewModelProvider stays unassigned and the first viewModel
        // access in onViewCreated fails.
        AppInitializer.component()?.run {
            viewModelProvider = bundlesViewModelFactory()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = inflater.inflate(R.layout.bundles_payment_options, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on every view teardown, including when the view is destroyed while the fragment
        // itself stays alive.
        NewspaperOpenHelper.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        signInText = view.findViewById(R.id.oem_bundles_payment_options_sign_in)
        loadingStatusView = view.findViewById(R.id.oem_bundles_payment_options_loading_status_view)
        recyclerView = view.findViewById<RecyclerView>(R.id.oem_bundles_payment_options_list)?.apply {
            layoutManager = LinearLayoutManager(view.context)
        }
        view.findViewById<View>(R.id.oem_bundles_payment_options_close)
            .setOnClickListener(ActionClickListener(this, 2))
        signInText?.setOnClickListener(PageViewClickListener(this, 1))
        loadingStatusView?.button?.setOnClickListener(NavClickListener(this, 2))
        // Missing arguments become an empty Bundle, so the reads below fall back to their
        // defaults: null for the parcelable and the list, false for both booleans.
        val arguments = arguments ?: Bundle()
        viewModel.initialize(arguments)
        // The "cids" list is copied into a Kotlin List, and "show_single_issue_as_latest" relies
        // on getBoolean's own default of false.
        val bundlePaymentOptions = BundlePaymentOptionsViewModel.BundlePaymentOptions(
            arguments.getParcelable<GetIssuesResponse>(ARG_GET_ISSUES),
            arguments.getStringArrayList("cids")?.toList(),
            arguments.getBoolean("not_allow_buying_single_issue", false),
            arguments.getBoolean("show_single_issue_as_latest"),
        )
        viewModel.initBundles(bundlePaymentOptions)
        // Every observer is tied to viewLifecycleOwner, so observers stop with the view and are
        // added again on each onViewCreated instead of piling up.
        viewModel.rendering.observe(viewLifecycleOwner, ViewModelStateHandler(this))
        // NewResultHandler observes the result of merge(), not stateLiveData itself.
        viewModel.stateLiveData
            .merge()
            .observe(viewLifecycleOwner, NewResultHandler(this))
        viewModel.paymentState
            .observe(viewLifecycleOwner, OnPaymentStatus(this))
        // A mutable holder that starts empty and is handed to PurchaseResultHandler, so the
        // handler can keep a dialog in it across error emissions.
        val progressDialog = Ref.ObjectRef<ProgressDialog>()
        viewModel.errors.observe(
            viewLifecycleOwner,
            PurchaseResultHandler(progressDialog, this),
        )
        viewModel.purchase.observe(
            viewLifecycleOwner,
            PurchaseEventHandler(this),
        )
    }

    /**
     * Results are only forwarded here; the view model decides what each request code means.
     */
    override fun processActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        viewModel.handleActivityResult(requestCode, resultCode, data)
    }

}
