package com.evsanor.pressreader.android.thumbnail

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.bookstore.LibraryGroupItem
import com.evsanor.kwongwah.android.R

/**
 * The download state of one issue on the issue screen: not in the library, in the cloud (ordered,
 * not on the device), downloading (with its percentage) or ready to read. A tap acts on it.
 */
class NewspaperDownloadProgress(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    enum class State { None, Cloud, Ready, Downloading }

    var state = State.None
        set(value) { field = value; update() }

    /** The library item of the issue, whose progress shows while it downloads. */
    var item: LibraryGroupItem? = null
        set(value) { field = value; update() }

    /** True while the screen works out the state. */
    var processing = false
        set(value) { field = value; update() }

    private fun update() {
        text = when (state) {
            State.None -> context.getString(R.string.issue_state_none)
            State.Cloud -> context.getString(R.string.issue_state_cloud)
            State.Ready -> context.getString(R.string.issue_state_ready)
            State.Downloading -> context.getString(R.string.issue_state_downloading, item?.issue?.downloadProgress ?: 0)
        }
        isEnabled = !processing || state != State.Downloading
    }
}
