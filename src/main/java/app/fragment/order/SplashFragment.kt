/*
 * Splash screen that switches between a loading state, where only the progress bar shows, and a
 * ready state that shows the logo, caption and the sign-in and try-for-free buttons. onCreateView
 * starts with the logo image cleared and the progress bar and badge view hidden, and wires both
 * buttons to their click listeners. showLoading and hideLoading toggle these views and do nothing
 * once the fragment's view is gone. updateLogo loads or drops the logo drawable along with its
 * visibility.
 */
package app.fragment.order

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import app.popup2.AlertUtilsKt
import com.evsanor.kwongwah.android.R
import signin.SignInClickListener
import trial.TryForFreeClickListener

class SplashFragment : BaseSplashFragment() {

    override fun showLoading() {
        val view = view ?: return
        // With no layoutTransition on center_logo, the buttons become INVISIBLE and keep their
        // space. With one, they become GONE so the layout collapses around them.
        val animate = view.findViewById<RelativeLayout>(R.id.center_logo).layoutTransition == null
        updateLogo(View.INVISIBLE)
        view.findViewById<View>(R.id.caption).visibility = View.INVISIBLE
        view.findViewById<View>(R.id.splash_sign_in).visibility = if (animate) View.INVISIBLE else View.GONE
        view.findViewById<View>(R.id.splash_try_for_free).visibility = if (animate) View.INVISIBLE else View.GONE
        view.findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        val view = view ?: return
        updateLogo(View.VISIBLE)
        view.findViewById<View>(R.id.caption).visibility = View.VISIBLE
        view.findViewById<View>(R.id.splash_sign_in).visibility = View.VISIBLE
        view.findViewById<View>(R.id.splash_try_for_free).visibility = View.VISIBLE
        view.findViewById<View>(R.id.progressBar).visibility = View.GONE

        // Transition listeners are attached to both containers. The layoutTransition of
        // buttons_view is read as non-null; center_logo may have none.
        view.findViewById<ViewGroup>(R.id.buttons_view).apply {
            // Each hideLoading call adds another listener to the same transitions, so repeated
            // calls leave several attached.
            layoutTransition.addTransitionListener(SplashTransitionListener(this))
        }
        view.findViewById<ViewGroup>(R.id.center_logo).apply {
            layoutTransition?.addTransitionListener(SplashTransitionListener(this))
        }
    }

    /**
     * VISIBLE loads R.drawable.logo; any other value also clears the drawable so the hidden logo
     * holds no image.
     */
    fun updateLogo(visibility: Int) {
        val view = view ?: return
        view.findViewById<ImageView>(R.id.logo1)?.apply {
            setVisibility(visibility)
            if (visibility == View.VISIBLE) {
                setImageResource(R.drawable.logo)
            } else {
                setImageDrawable(null)
            }
        }
    }

    /**
     * Returns the callbacks' answer, or false when no callbacks are set.
     */
    override fun handleResult(fragment: AlertUtilsKt, closeFragment: Int, result: Intent?): Boolean {
        return callbacks?.handleResult(fragment, closeFragment, result) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_splash, container, false)
        view.findViewById<ImageView>(R.id.logo1).also {
            it.setImageDrawable(null)
        }
        view.findViewById<View>(R.id.progressBar).also {
            it.visibility = View.GONE
        }
        view.findViewById<View>(R.id.powered_by_pressreader).also {
            it.visibility = View.GONE
        }
        view.findViewById<View>(R.id.splash_try_for_free).also {
            it.setOnClickListener(TryForFreeClickListener(this, 1))
        }
        view.findViewById<View>(R.id.splash_sign_in).also {
            it.setOnClickListener(SignInClickListener(this, 1))
        }
        return view
    }

    companion object
}
