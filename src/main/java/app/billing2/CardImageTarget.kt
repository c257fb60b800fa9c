/*
 * Shows a Glide-loaded drawable in the confirmation card's ivOrder view, and swaps the placeholder
 * back in when Glide clears the load.
 */
package app.billing2

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.evsanor.pressreader.android.databinding.PremiumConfirmationBinding

/**
 * Shows a loaded issue thumbnail in the confirmation card's image view.
 */
class CardImageTarget(val binding: PremiumConfirmationBinding) : CustomTarget<Drawable>() {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        binding.ivOrder.setImageDrawable(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // Glide may recycle the cleared drawable, so the view must drop it; a null placeholder
        // leaves the view empty.
        binding.ivOrder.setImageDrawable(placeholder)
    }
}
