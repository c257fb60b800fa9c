package app.factories

import android.util.Patterns
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.evsanor.kwongwah.android.R
import com.google.android.material.textfield.TextInputLayout

/**
 * The keyboard's Done action on the password reset form's email field: a well-formed address is
 * handed to the fragment's reset request; otherwise the field shows an error. Other actions are
 * left to the default handling.
 */
class ResetPasswordEditorActionListener(
    val emailLayout: TextInputLayout,
    val fragment: AuthorizationFragment,
) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false
        }
        val email = emailLayout.editText?.text?.toString()?.trim().orEmpty()
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailLayout.error = fragment.getString(R.string.error_invalid_email)
            return true
        }
        emailLayout.error = null
        fragment.requestPasswordReset(email)
        return true
    }
}
