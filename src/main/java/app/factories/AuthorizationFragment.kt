package app.factories

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account.DeviceAuthorizer
import app.di.AppContainer
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service
import com.google.android.material.textfield.TextInputLayout
import config.AppConfiguration
import config.SubscriptionConfig
import databinding.AuthorizationFormBinding
import databinding.ResetPasswordBinding
import fragments.BaseFragment
import io.reactivex.disposables.CompositeDisposable
import logging.Log2
import app.providers.ProviderItem
import providers.AuthProvider

/**
 * The authorization screen: the sign-in form, with the password reset form as the next page of its
 * ViewAnimator and the registration form as page 2. Signing in and registering run through a
 * [DeviceAuthorizer] (its dialogs: the service chooser, errors, the device limit, the storage
 * question); once it reports a service the screen finishes with RESULT_OK for whoever opened it.
 * finish() closes the screen (see BaseFragment).
 */
class AuthorizationFragment : app.popup2.AuthorizationDialog(), DeviceAuthorizer.ResultCallback, ProviderItem.AuthCallback {

    /** The screen's views; set in onCreateView. */
    lateinit var binding: ResetPasswordBinding

    /** The sign-in form (its login field). */
    val authorizationForm: AuthorizationFormBinding
        get() = binding.authorizationForm

    val viewModel: AuthorizationViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val container = AppContainer.getInstance()
                return CatalogSessionFactory({ container.analyticsTracker }, { container.getAppConfiguration() },
                    { SubscriptionConfig() }, { container.getServiceManager() }, { container.getEditions() },
                    { container.getShareRepository() }).get() as T
            }
        })[AuthorizationViewModel::class.java]
    }

    /** Signs in and registers; made with the view. */
    private var authorizer: DeviceAuthorizer? = null
    private val disposables = CompositeDisposable()

    /** The app configuration, e.g. accounts.passwordRecovery.url for the password recovery page. */
    fun getSettings(): AppConfiguration = AppContainer.getInstance().getAppConfiguration()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ResetPasswordBinding.inflate(inflater, container, false)
        val root = binding.root
        authorizer = AppContainer.getInstance().getCacheManager().createComponent(requireActivity()).also {
            it.progressCallback = ReaderStateListener(this)
            it.resultCallback = this
        }
        root.findViewById<View>(R.id.authorization_close).setOnClickListener(FinishClickListener(this))
        root.findViewById<View>(R.id.authorization_sign_in).setOnClickListener { signIn() }
        root.findViewById<View>(R.id.authorization_forgot_password).setOnClickListener(DispatchClickListener(this, binding, 0))
        root.findViewById<View>(R.id.authorization_create_account).apply {
            visibility = if (viewModel.registrationEnabled) View.VISIBLE else View.GONE
            setOnClickListener(ViewChangeClickListener(this@AuthorizationFragment))
        }
        root.findViewById<View>(R.id.registration_submit).setOnClickListener { register() }
        // The reset form's button does what the keyboard's Done action does.
        root.findViewById<View>(R.id.reset_password_send).setOnClickListener {
            ResetPasswordEditorActionListener(binding.resetForm.emailLayout, this).onEditorAction(null, EditorInfo.IME_ACTION_DONE, null)
        }
        val providers = root.findViewById<LinearLayout>(R.id.authorization_providers)
        for (provider in viewModel.signInProviders) {
            providers.addView(Button(requireContext()).apply {
                text = getString(R.string.authorization_sign_in_with, provider.id)
                setOnClickListener(ProviderClickListener(this@AuthorizationFragment, provider, 0))
            })
        }
        showPage(args.getInt(ARG_PAGE), false)
        return root
    }

    /** Shows the form of [page] (0 sign-in, 1 password reset, 2 registration). */
    fun showPage(page: Int, animate: Boolean) {
        if (!animate) {
            binding.viewAnimator.inAnimation = null
            binding.viewAnimator.outAnimation = null
        }
        binding.viewAnimator.displayedChild = page
    }

    /** Signs in with the e-mail and password of the sign-in form; an empty field shows its error. */
    fun signIn() {
        val login = required(authorizationForm.loginLayout) ?: return
        val password = required(binding.root.findViewById(R.id.password_layout)) ?: return
        authorizer?.authorizeUser(login, password, Build.MODEL)
    }

    /** Registers a new user with the registration form's e-mail and password. */
    fun register() {
        val emailLayout = binding.root.findViewById<TextInputLayout>(R.id.registration_email_layout)
        val email = required(emailLayout) ?: return
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailLayout.error = getString(R.string.error_invalid_email)
            return
        }
        val password = required(binding.root.findViewById(R.id.registration_password_layout)) ?: return
        authorizer?.registerWithService(email, password, Build.MODEL, viewModel.defaultServiceName)
    }

    /** Signs in through an external system of the "signIn" section. */
    fun signInWith(provider: AuthProvider) {
        val service = AppContainer.getInstance().getServiceManager().getCurrentService()
        provider.authenticate(requireActivity(), service, false, null, this)?.let { disposables.add(it) }
    }

    /** An external system gave a sign-in key: the service is registered with it. */
    override fun onSuccess(authKey: String, unlink: Boolean) {
        authorizer?.fetchServices(authKey, AppContainer.getInstance().localeManager.language)
    }

    override fun onError(message: String) {
        authorizer?.showError(message)
    }

    /**
     * Asks for a password reset e-mail to [email]; the form goes back to sign-in once the server
     * has sent it, or shows the server's answer.
     */
    fun requestPasswordReset(email: String) {
        setProgressVisible(this, true)
        disposables.add(viewModel.resetPassword(email).subscribe({
            setProgressVisible(this, false)
            binding.resetForm.emailLayout.error = null
            AppContainer.getInstance().getStorage().createDialog(requireContext(), null,
                getString(R.string.reset_password_sent, email)).show()
            showPage(0, false)
        }, { e ->
            setProgressVisible(this, false)
            Log2.tag(TAG).error(e, "Password reset for %s failed", email)
            binding.resetForm.emailLayout.error = e.message ?: getString(R.string.error_connection)
        }))
    }

    /** The authorizer's end: with a service, the user is signed in and the screen closes. */
    override fun onResult(success: Boolean, cause: Service?) {
        if (success && cause != null) {
            viewModel.onSignedIn(cause)
            finishWithResult(Activity.RESULT_OK, null)
        }
    }

    override fun onDestroyView() {
        authorizer?.let {
            it.terminated = true
            it.cancelPending()
        }
        authorizer = null
        disposables.clear()
        super.onDestroyView()
    }

    private fun required(layout: TextInputLayout): String? {
        val text = layout.editText?.text?.toString()?.trim().orEmpty()
        layout.error = if (text.isEmpty()) getString(R.string.error_field_required) else null
        return text.ifEmpty { null }
    }

    companion object {
        private const val TAG = "Authorization"

        /** The form shown first (see [showPage]). */
        const val ARG_PAGE = "page"

        /** Shows or hides the screen's progress while a request runs; the buttons wait meanwhile. */
        @JvmStatic
        fun setProgressVisible(owner: AuthorizationFragment, visible: Boolean) {
            val root = owner.view ?: return
            root.findViewById<View>(R.id.authorization_progress).visibility = if (visible) View.VISIBLE else View.GONE
            root.findViewById<View>(R.id.authorization_sign_in).isEnabled = !visible
            root.findViewById<View>(R.id.registration_submit).isEnabled = !visible
            root.findViewById<View>(R.id.reset_password_send).isEnabled = !visible
        }
    }
}
