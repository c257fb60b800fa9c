package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.evsanor.kwongwah.android.R

/**
 * The loading / message state of a screen's content: a spinner while loading, or a message with
 * a retry [button] (the screen sets its click listener). It is hidden while content is shown.
 */
class LoadingStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val progressBar: ProgressBar = ProgressBar(context)

    val messageView: TextView = TextView(context)

    val button: Button = Button(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        messageView.gravity = Gravity.CENTER
        button.setText(R.string.btn_retry)
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(messageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(button, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        hide()
    }

    /** Shows the spinner only. */
    fun showLoading() {
        visibility = View.VISIBLE
        progressBar.visibility = View.VISIBLE
        messageView.visibility = View.GONE
        button.visibility = View.GONE
    }

    /** Shows the message (e.g. an error) with the retry button. */
    fun showMessage(message: CharSequence?) {
        visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        messageView.text = message
        messageView.visibility = View.VISIBLE
        button.visibility = View.VISIBLE
    }

    /** Shows the message, with the retry button only when [showButton]. */
    fun showMessage(message: CharSequence?, showButton: Boolean) {
        showMessage(message)
        button.visibility = if (showButton) View.VISIBLE else View.GONE
    }

    /** Shows that there is nothing to list: the message, or the default one when it is null. */
    fun showEmptyState(message: CharSequence?) {
        visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        messageView.text = message ?: context.getString(R.string.loading_status_empty)
        messageView.visibility = View.VISIBLE
        button.visibility = View.GONE
    }

    /** Hides the view, for when the content is shown. */
    fun hide() {
        visibility = View.GONE
    }
}
