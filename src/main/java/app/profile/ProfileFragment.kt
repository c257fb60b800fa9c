package app.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.customerservice.CustomerServiceFragment
import app.di.AppContainer
import app.factories.EmailConsentViewModel
import app.factories.ServiceFactory
import app.popup2.WebViewerFragment
import app.usecase.GetAuthUrlUseCase
import bus.EventBus
import com.evsanor.kwongwah.android.R
import events.SignOutEvent
import fragments.BaseFragment
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import logging.Log2

/**
 * The user's profile screen for one service: the user's name and e-mail from the server, the
 * notification settings and the e-mail consents (each change goes to the server), the account's
 * management page, the customer service and sign-out. Its buttons report a [ProfileAction]
 * through [onAction], which hands it to [actionListener] when the screen that shows the profile
 * sets one; otherwise the profile carries it out itself.
 */
class ProfileFragment : BaseFragment() {

    /** Receives the profile screen's actions. */
    fun interface ActionListener {
        fun onAction(action: ProfileAction)
    }

    var actionListener: ActionListener? = null

    /** The service the profile belongs to; null for the current service. */
    val serviceId: Long?
        get() = arguments?.takeIf { it.containsKey(ARG_SERVICE_ID) }?.getLong(ARG_SERVICE_ID)

    /** True when the screen shows its own back button. */
    val showBackButton: Boolean
        get() = arguments?.getBoolean(ARG_SHOW_BACK) ?: false

    /** True when the profile is shown inside another screen. */
    val isEmbedded: Boolean
        get() = arguments?.getBoolean(ARG_EMBEDDED) ?: false

    val viewModel: ProfileViewModel by lazy { model { container ->
        // The profile lists no external profiles, so it asks for none of their sign-in addresses.
        val noExternalProfiles = GetAuthUrlUseCase { id, _ -> Single.error(IllegalStateException("No external profile $id")) }
        ProfileViewModel(container.getEditions(), container.getAppConfiguration(), container.analyticsTracker,
            noExternalProfiles, container.getShareRepository())
    } }

    val consentViewModel: EmailConsentViewModel by lazy { model { container ->
        ServiceFactory({ container.getServiceManager() }, { container.analyticsTracker }).get() as EmailConsentViewModel
    } }

    private val disposables = CompositeDisposable()

    /** Set while the views show a new state, so their listeners do not report it back as a change. */
    private var rendering = false

    fun onAction(action: ProfileAction) {
        val listener = actionListener
        if (listener != null) {
            listener.onAction(action)
            return
        }
        when (action) {
            ProfileAction.SignOut -> signOut()
            else -> Log2.tag(TAG).log("No screen for %s in this build", action)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val services = AppContainer.getInstance().getServiceManager()
        viewModel.service = serviceId?.let { services.services.findById(it) } ?: services.getCurrentService()
        view.findViewById<View>(R.id.profile_back).apply {
            visibility = if (showBackButton) View.VISIBLE else View.GONE
            setOnClickListener(NavClickListener(this@ProfileFragment, 0))
        }
        view.findViewById<View>(R.id.profile_sign_out).setOnClickListener(MultiClickListener(this, 0))
        view.findViewById<View>(R.id.profile_manage_account).setOnClickListener { viewModel.emit(ProfileEvent.ManageAccountClicked) }
        view.findViewById<View>(R.id.profile_customer_service).setOnClickListener { viewModel.emit(ProfileEvent.HelpClicked) }
        onChecked(view, R.id.profile_with_publications) { viewModel.emit(ProfileEvent.WithPublicationsChanged(it)) }
        onChecked(view, R.id.profile_skip_cache) { viewModel.emit(ProfileEvent.SkipCacheChanged(it)) }
        onChecked(view, R.id.consent_news) { consentViewModel.onOptionSelected(EmailConsentViewModel.Option.NEWS, it) }
        onChecked(view, R.id.consent_promo) { consentViewModel.onOptionSelected(EmailConsentViewModel.Option.PROMO, it) }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.state.collect { render(it) } }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.effects.collect { handle(it) } }
        // A consent the server did not take goes back to what it was.
        viewLifecycleOwner.lifecycleScope.launch {
            consentViewModel.optionResets.collect { (option, enabled) ->
                val id = if (option == EmailConsentViewModel.Option.NEWS) R.id.consent_news else R.id.consent_promo
                show { view.findViewById<CompoundButton>(id).isChecked = enabled }
            }
        }
        viewModel.emit(ProfileEvent.Refresh)
    }

    private fun render(state: ProfileState) {
        val view = view ?: return
        val service = viewModel.service
        val info = state.userInfo
        val name = listOfNotNull(info?.firstName, info?.lastName).joinToString(" ").trim()
        view.findViewById<TextView>(R.id.profile_name).text = name.ifEmpty { service?.fullName ?: "" }
        view.findViewById<TextView>(R.id.profile_email).text = info?.email ?: service?.userName ?: ""
        show {
            view.findViewById<CompoundButton>(R.id.profile_with_publications).isChecked = info?.withPublications ?: false
            view.findViewById<CompoundButton>(R.id.profile_skip_cache).isChecked = info?.skipCache ?: false
        }
    }

    private fun handle(effect: ProfileEffect) {
        when (effect) {
            ProfileEffect.OpenManageAccount -> pageController.showPopup(this, WebViewerFragment(Bundle().apply {
                putString(WebViewerFragment.EXTRA_URL, manageAccountUrl())
                putBoolean(WebViewerFragment.EXTRA_HANDLE_AUTH, true)
            }))
            ProfileEffect.OpenHelp -> routerFragment?.openFragment(CustomerServiceFragment.newInstance(false))
            ProfileEffect.Close -> finish()
            is ProfileEffect.ShowError -> AppContainer.getInstance().getStorage()
                .createDialog(requireContext(), getString(R.string.error_dialog_title), effect.message).show()
            else -> Log2.tag(TAG).log("No screen for %s in this build", effect)
        }
    }

    /** The account's management page of the service's server. */
    private fun manageAccountUrl(): String = (viewModel.service?.url ?: "") + "account/manage"

    /**
     * Signs the user out of the profile's service: the server forgets the device's activation, the
     * service and its token go, the app hears it (SignOutEvent) and the profile closes.
     */
    fun signOut() {
        val service = viewModel.service ?: return
        val container = AppContainer.getInstance()
        disposables.add(Completable.fromAction { container.getEditions().signOut(service, true) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                container.analyticsTracker.logSignedOut()
                EventBus.instance.post(SignOutEvent(service))
                finish()
            }, {
                Log2.tag(TAG).error(it, "Sign-out of %s failed", service.name)
                container.getStorage()
                    .createDialog(requireContext(), getString(R.string.error_dialog_title), it.message ?: "").show()
            }))
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    private fun onChecked(view: View, id: Int, changed: (Boolean) -> Unit) {
        view.findViewById<CompoundButton>(id).setOnCheckedChangeListener { _, checked -> if (!rendering) changed(checked) }
    }

    private fun show(block: () -> Unit) {
        rendering = true
        try {
            block()
        } finally {
            rendering = false
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : ViewModel> model(create: (AppContainer) -> T): T =
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <M : ViewModel> create(modelClass: Class<M>): M = create(AppContainer.getInstance()) as M
        })[ViewModel::class.java.name + create.javaClass.name, ViewModel::class.java] as T

    companion object {
        private const val TAG = "Profile"
        private const val ARG_SERVICE_ID = "service_id"
        private const val ARG_SHOW_BACK = "show_back_button"
        private const val ARG_EMBEDDED = "embedded"

        /** A profile screen for the service (null for the current one). */
        @JvmStatic
        fun newInstance(serviceId: Long?, showBackButton: Boolean, embedded: Boolean): ProfileFragment {
            val fragment = ProfileFragment()
            fragment.arguments = Bundle().apply {
                if (serviceId != null) putLong(ARG_SERVICE_ID, serviceId)
                putBoolean(ARG_SHOW_BACK, showBackButton)
                putBoolean(ARG_EMBEDDED, embedded)
            }
            return fragment
        }
    }
}
