package analytics2

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.braze.Braze
import com.evsanor.pressreader.android.push.GcmListener

/**
 * Registers the device's push token with Braze when it changes; the token last registered is kept
 * in [preferences] under "push_token".
 */
class MoreClickListener(private val context: Context, private val preferences: SharedPreferences) : GcmListener.Listener {
    override fun onTokenReceived(token: String) {
        if (preferences.getString("push_token", null) == token) return
        preferences.edit { putString("push_token", token) }
        Braze.getInstance(context).setRegisteredPushToken(token)
    }
}
