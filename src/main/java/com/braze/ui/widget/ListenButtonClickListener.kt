package com.braze.ui.widget

import android.view.View
import app.catalog3.IssueViewModel
import app.di.AppContainer
import app.fragment.order.OemOrderFragment
import java.text.SimpleDateFormat
import java.util.Locale

/** The issue screen's listen button (kind 1): the screen's issue read aloud, in the navigator's radio screen. */
class ListenButtonClickListener(private val fragment: OemOrderFragment, private val viewModel: IssueViewModel, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 1) {
            val date = viewModel.result.dateInfo.date?.let { SimpleDateFormat("yyyyMMdd", Locale.US).format(it) }
            AppContainer.getInstance().getCacheManager().openRadio(fragment.routerFragment, viewModel.result.id, date)
        }
    }
}
