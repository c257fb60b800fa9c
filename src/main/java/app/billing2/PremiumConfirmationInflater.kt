/*
 * Inflates the premium confirmation layout and wraps it in its binding.
 */
package app.billing2

import android.view.LayoutInflater
import android.view.ViewGroup

import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.databinding.PremiumConfirmationBinding

object PremiumConfirmationInflater : (LayoutInflater, ViewGroup?, Boolean) -> PremiumConfirmationBinding {
  override fun invoke(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean
  ): PremiumConfirmationBinding {
    val root = inflater.inflate(R.layout.premium_confirmation, parent, false)
    if (attachToParent) {
      // The parent must be non-null whenever attaching is requested.
      parent!!.addView(root)
    }

    return PremiumConfirmationBinding.bind(root)
  }
}
