package app.profile

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * The user's profile screen for one service. Its buttons report a [ProfileAction] through
 * [onAction], which hands it to [actionListener] (the screen that shows the profile decides what
 * each action opens).
 */
class ProfileFragment : Fragment() {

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

    fun onAction(action: ProfileAction) {
        actionListener?.onAction(action)
    }

    companion object {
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
