/*
 * Works like the email listener but opens the dialer. The kind decides whether target and extra
 * are the customer service binding and fragment, or a comment listener and an article.
 */
package app.customerservice

import android.content.Intent
import android.net.Uri
import android.view.View
import article.media.Article
import com.evsanor.pressreader.android.accounts.databinding.PrCustomerServiceBinding
import comments.CommentListener
import timber.log.Timber

/**
 * Click listener whose action depends on [kind]:
 * 0 opens the dialer for the customer service number, any other value reports a comment click.
 */
class PhoneClickListener(
    @JvmField val target: Any,
    @JvmField val extra: Any,
    @JvmField val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val binding = target as PrCustomerServiceBinding
                val fragment = extra as CustomerServiceFragment
                // The number comes from the phone view's text at click time. ACTION_DIAL only
                // fills in the dialer and does not place the call.
                val intent = Intent(
                    Intent.ACTION_DIAL,
                    Uri.fromParts("tel", binding.customerServicePhone.text.toString(), null)
                )
                try {
                    // A null activity skips the call, and a failure to start is logged, not
                    // thrown.
                    fragment.activity?.startActivity(intent)
                } catch (e: Exception) {
                    Timber.d(e)
                }
            }
            else -> (target as CommentListener).onComment(extra as Article)
        }
    }
}
