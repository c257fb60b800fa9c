package app.factories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.di.AppContainer
import config.AppConfiguration
import databinding.AuthorizationFormBinding
import databinding.ResetPasswordBinding
import fragments.BaseFragment
import logging.Log2

/**
 * The authorization screen: the sign-in form, with the password reset form as the next page of its
 * ViewAnimator. finish() closes the screen (see BaseFragment).
 */
class AuthorizationFragment : BaseFragment() {

    /** The screen's views; set in onCreateView. */
    lateinit var binding: ResetPasswordBinding

    /** The sign-in form (its login field). */
    val authorizationForm: AuthorizationFormBinding
        get() = binding.authorizationForm

    /** The app configuration, e.g. accounts.passwordRecovery.url for the password recovery page. */
    fun getSettings(): AppConfiguration = AppContainer.getInstance().getAppConfiguration()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ResetPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Asks for a password reset e-mail to [email]. The in-app reset request is not in this build,
     * so the request is only logged.
     */
    fun requestPasswordReset(email: String) {
        Log2.tag(TAG).log("The password reset request is not in this build; no reset sent for %s", email)
    }

    companion object {
        private const val TAG = "Authorization"
    }
}
