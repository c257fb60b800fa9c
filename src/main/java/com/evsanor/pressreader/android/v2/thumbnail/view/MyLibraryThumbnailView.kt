package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import app.bookstore.LibraryOpenController
import app.bookstore.NewspaperOpenHelper
import app.dispatch.IssueItem
import app.listeners2.BaseReaderActivity
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import java.text.DateFormat

/**
 * A downloaded issue in My Library: its page with the title and the day, and its download
 * progress. A tap opens the issue in the reader as My Library opens it (from the library, at once).
 */
class MyLibraryThumbnailView(context: Context, attrs: AttributeSet?) : ThumbnailView(context, attrs) {

    /** The issue shown; null for an empty cell. */
    var item: IssueItem? = null
        private set

    init {
        setOnClickListener { item?.let { open(it) } }
    }

    fun bindItem(item: IssueItem) {
        this.item = item
        findViewById<TextView>(R.id.thumbnail_title).text = item.title
        findViewById<TextView>(R.id.thumbnail_date).text =
            item.issueDate?.let { DateFormat.getDateInstance(DateFormat.MEDIUM).format(it) } ?: ""
        findViewById<DownloadProgressView>(R.id.download_progress).progress = item.getDownloadProgress()
        contentDescription = item.title
    }

    override fun clear() {
        super.clear()
        item = null
    }

    private fun open(item: IssueItem) {
        val activity = context as? BaseReaderActivity ?: return
        NewspaperOpenHelper.openWithOptions(activity, LibraryOpenController.OpenOptions(
            NewspaperInfo.create(item.cid, item.issueDate)).apply {
            openImmediately = true
            fromLibrary = true
        }, null)
    }
}
