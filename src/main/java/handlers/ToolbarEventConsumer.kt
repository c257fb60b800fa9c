package handlers

import app.listeners2.IssueSelectionListener
import app.toc.TocPopup
import com.evsanor.pressreader.android.NewspaperView
import io.reactivex.functions.Consumer
import toolbar.ToolbarEvent
import toc.TocModel
import toolbar.ToolbarEvent.ToolbarButton

/**
 * Carries out the reader toolbar's and navigation panel's buttons. The Font button opens the font
 * size sheet; the size steps belong to an open text view, which listens for them itself; the radio, the
 * listen and the share buttons have no screen in this build, and the bookmark button shows only
 * with the configuration's toolbar actions.
 */
class ToolbarEventConsumer(val view: NewspaperView, val kind: Int) : Consumer<ToolbarEvent> {
    override fun accept(event: ToolbarEvent) {
        if (view.isFinishing) return
        when (event.button) {
            ToolbarButton.Back -> view.onBackPressed()
            ToolbarButton.Home -> view.finish()
            ToolbarButton.Toc -> {
                // The issue's table of contents: picking a section turns to its first page.
                val issue = view.issue ?: return
                val popup = TocPopup(view, IssueSelectionListener(view))
                popup.loadModel(TocModel(issue))
                popup.showAsDropDown(event.view ?: view.window.decorView)
            }
            ToolbarButton.More -> view.showActionDialog(event.view, true, false, false)
            ToolbarButton.PageSlider -> {
                val slider = view.pageSlider
                if (slider != null) {
                    slider.setOpened(!slider.controller.isOpened)
                    view.updateToolbars()
                }
            }
            ToolbarButton.PageMode -> {
                if (view.isSinglePageMode()) {
                    view.doublePageForced = true
                    view.showDoublePage()
                } else {
                    view.doublePageForced = false
                    view.showSinglePage()
                }
            }
            ToolbarButton.Article, ToolbarButton.TextView -> view.openArticle(null)
            ToolbarButton.PageView -> {
                val router = view.flowRouter
                if (router != null) {
                    while (router.hasContent() && router.handleBack()) {
                        // pops every text or flow screen
                    }
                }
                view.updateToolbars()
            }
            ToolbarButton.Favorites -> view.toggleFavorite()
            // The font size sheet: its smaller and larger go to the open text view.
            ToolbarButton.Font -> app.sheets.FontSizeDialog(view).show()
            ToolbarButton.Radio -> view.issue?.let { app.radio.RadioLauncher.open(view, it) }
            // Leaving a preview closes the reader.
            ToolbarButton.ExitPreview -> view.finish()
            else -> {
            }
        }
    }
}
