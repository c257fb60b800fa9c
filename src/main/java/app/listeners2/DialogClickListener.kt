/*
 * Handles a dialog choice for one of four targets chosen by kind. It can save a postpone-sleep
 * choice and refresh the activity's idle state, run a PromptAction, open the payment screen, or
 * apply a service-settings selection. Kinds 0 and 3 use `which` as an index; the other two ignore
 * it.
 */
package app.listeners2

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import app.di.AppContainer
import config.Settings
import databinding.ServiceBinding
import navigation.AppComponentProvider
import prompts.PromptAction
import services.ServiceSettingsFragment

class DialogClickListener(val target: Any, val kind: Int) : DialogInterface.OnClickListener{
    override fun onClick(di: DialogInterface, which: Int) {
        when(kind) {
            0 -> {
                val newspaper = target as BaseReaderActivity
                di.dismiss()
                val settings:Settings = AppContainer.instance.settings
                // which indexes POSTPONE_SLEEP_VALUES, so the dialog's items must be in the same
                // order as that array; an index outside the array throws.
                settings.postponeSleep = Settings.POSTPONE_SLEEP_VALUES[which]
                settings.preferences.edit().putLong("postpone_sleep", settings.postponeSleep).apply()
                newspaper.resetIdleTimer()
                // Keep-awake is first turned off and then turned on again only when idleTimeout is
                // above zero, so the screen state matches the timer just reset.
                newspaper.setScreenKeepAwake(false)
                newspaper.setScreenKeepAwake(newspaper.idleTimeout > 0)
            }
            1 -> {
                val newspaper = target as PromptAction
                newspaper.execute()
            }
            2 -> {
                val newspaper = target as Context
                val cacheManager: AppComponentProvider = AppContainer.instance.getCacheManager()
                val b = Bundle()
                // The payment screen opens with the discount promo code flag off and -1 as its
                // last argument.
                b.putBoolean("apply_discount_promocode", false)
                cacheManager.showPaymentScreen(AppComponentProvider.findActivity(newspaper), b, -1)
                di.dismiss()
            }
            else -> {
                val newspaper = target as ServiceSettingsFragment
                // The selector is updated before its description is read, so the row shows the
                // text for the item just picked.
                newspaper.getViewModel().selector.select(which)
                (newspaper.getBinding() as ServiceBinding).content.selectionItem.setDescription(newspaper.getViewModel().selector.getSelectedDescription())
                di.dismiss()
            }
        }
    }
}
