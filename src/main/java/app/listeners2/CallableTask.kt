/*
 * Runs one of two jobs when called, chosen by kind. Kind 0 records analytics for the issue a
 * NewspaperView has open and counts opens in usage preferences. Any other kind queries bookmark
 * rows for a NewspaperLookup's cid. The caller receives Unit for kind 0 and the query result
 * otherwise.
 */
package app.listeners2

import app.catalog.CatalogItemParser
import app.di.AppContainer
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.core.analytics.customprofiles.CustomProfileTracker
import com.evsanor.pressreader.android.core.analytics.customprofiles.ErrorLogger
import com.evsanor.pressreader.android.core.analytics.customprofiles.IssueOpenAction
import com.evsanor.pressreader.android.core.analytics.customprofiles.ProfileConsumer
import com.evsanor.pressreader.android.core.catalog.CatalogFilters
import com.evsanor.pressreader.android.core.catalog.NewspaperLookup
import consumers.FunctionConsumer
import logging.Log2
import rxutil.RxDefaults
import java.util.concurrent.Callable

class CallableTask(val target:Any, val kind:Int) : Callable<Any> {
    override fun call(): Any {
        when (kind) {
            0 -> {
                val newspaper = target as NewspaperView
                newspaper.analytics.trackIssueOpened(newspaper, newspaper.currentItem)
                val n:CustomProfileTracker = newspaper.analyticsProfiles
                val m = newspaper.currentItem.getIssue()
                // The issue's profile tracker is subscribed with an IssueOpenAction consumer for
                // values and an ErrorLogger-backed consumer for errors. The last two arguments are
                // RxDefaults' empty action and empty consumer.
                n.profileTrackerForIssue(m)
                    .subscribe(FunctionConsumer(IssueOpenAction(m), 1), ProfileConsumer(ErrorLogger(Log2.sink), 0),
                        RxDefaults.emptyAction, RxDefaults.emptyConsumer)

                val settings = AppContainer.instance.settings
                // The counter defaults to 0 when the key is absent, so the first open stores 1 and
                // the tenth stores 10.
                val count: Int = settings.usagePreferences.getInt("issue_opens_count", 0) + 1
                settings.usagePreferences.edit().putInt("issue_opens_count", count).apply()
                // the milestone is reported only once
                if (count >= 10 && !settings.usagePreferences.getBoolean("issue_10_opens", false)) {
                    newspaper.analytics.trackTenthIssueOpen()
                    CatalogItemParser.putBooleanPref(settings.usagePreferences, "issue_10_opens", true)
                }
                return Unit
            }
            else -> {
                val newspaper = target as NewspaperLookup
                val b = CatalogFilters.newFilter()
                b.setCid(newspaper.cid)
                b.setColumns(arrayOf<String>("cid", "date_activated", "date_latest", "expunge_version", "layout_version", "radio_disabled", "issue_version"))
                // The filter is limited to the lookup's cid and the listed version and date
                // columns. The method returns whatever the bookmark DAO's query gives for that
                // filter, with null as the second argument.
                return AppContainer.instance.getBookmarkDao().query(b, null)
            }
        }
    }
}
