/*
 * Keeps a single force-updating-ids flag in a private SharedPreferences file. isForceUpdatingIds
 * reads it and gives false when it was never written, and resetForceUpdatingIds writes false
 * through CatalogItemParser.
 */
package analytics.branch

import android.content.Context
import android.content.SharedPreferences
import app.catalog.CatalogItemParser

class BranchAnalyticsStore(context: Context) {
    val prefs: SharedPreferences =
        context.getSharedPreferences(BRANCH_ANALYTICS_NAME, Context.MODE_PRIVATE)

    val isForceUpdatingIds: Boolean
        get() = prefs.getBoolean(FORCE_UPDATING_IDS, false)

    fun resetForceUpdatingIds() {
        CatalogItemParser.putBoolean(prefs, FORCE_UPDATING_IDS, false)
    }

    companion object {
        private const val BRANCH_ANALYTICS_NAME: String = "BranchAnalytics"
        private const val FORCE_UPDATING_IDS: String = "ForceUpdatingIds"
    }
}
