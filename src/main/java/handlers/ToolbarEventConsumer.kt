package handlers

import com.evsanor.pressreader.android.NewspaperView
import io.reactivex.functions.Consumer
import toolbar.ToolbarEvent
import toolbar.ToolbarEvent.ToolbarButton

/**
 * Carries out the reader toolbar's and navigation panel's buttons. Buttons that belong to an open
 * text view (font size, audio, sharing) are handled by that view, which listens for them itself.
 */
class ToolbarEventConsumer(val view: NewspaperView, val kind: Int) : Consumer<ToolbarEvent> {
    override fun accept(event: ToolbarEvent) {
        if (view.isFinishing) return
        when (event.button) {
            ToolbarButton.Back -> view.onBackPressed()
            ToolbarButton.Home -> view.finish()
            ToolbarButton.Toc -> view.openIssueArticleList()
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
            ToolbarButton.Radio -> view.issue?.let { app.radio.RadioLauncher.open(view, it) }
            else -> {
            }
        }
    }
}
