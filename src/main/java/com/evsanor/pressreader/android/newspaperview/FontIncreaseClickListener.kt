/*
 * Routes a click, chosen by func. Value 0 posts a font-increase toolbar action. Value 1 closes a
 * premium confirmation and may proceed with flag false. Any other value reverts an article to its
 * original text.
 */
package com.evsanor.pressreader.android.newspaperview

import android.view.View
import app.billing2.PremiumConfirmationFragment
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import toolbar.ToolbarEvent.ToolbarButton

class FontIncreaseClickListener(val instance: Any, val func: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(func){
            0 -> (instance as NewspaperViewNavigationPanel).postAction(ToolbarButton.FontIncrease)
            1 -> {
                val fragment = instance as PremiumConfirmationFragment
                val activityAsBase = fragment.activityAsBase
                fragment.dismiss()
                // Unlike the flag-true branch of FontClickListener, this branch also skips proceed
                // once the view model is completed.
                if (!fragment.viewModel.isCompleted && fragment.viewModel.canProceed()) {
                    fragment.proceed(activityAsBase, false)
                }
            }
            else -> (instance as ArticleDetailsView).revertToOriginal()
        }
    }
}
