/*
 * Inflates the library toolbar layout and holds the model that toolbar actions act on, which bind
 * sets. toolbarActions collects disposables, which are disposed when the view leaves the window.
 */
package com.evsanor.pressreader.android.mylibrary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.evsanor.kwongwah.android.R
import disposables.CompositeDisposable

class ToolbarActionsView(
        context: Context,
        attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Owned by this view; anything added here lives until the view is detached.
     */
    val toolbarActions = CompositeDisposable()

    /** The library the actions act on (bind). */
    var model: app.catalog3.VmModel? = null
        private set

    fun bind(model: app.catalog3.VmModel) {
        this.model = model
    }

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.my_library_toolbar, this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        toolbarActions.dispose()
    }
}
