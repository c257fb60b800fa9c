/*
 * Applies a chosen translation in the text-view fragment: it updates the flow model's language and
 * reloads the adapter. When the token store approves the original and translated pair for text
 * view, it also starts an issue download.
 */
package app.flow.text

import analytics.AnalyticsTracker2
import app.di.AppContainer
import app.listeners2.ViewRunnable
import app.sheets.InfoDialogBuilder
import app.state.TextViewType
import downloads.IssueDownloader
import loading.PageLoader

class TranslationResultListener(
    private val owner: ArticleFlowTextViewFragment,
    private val original: PageLoader.PageSource
) : InfoDialogBuilder.Callback {
    override fun onTranslationResult(translate: PageLoader.PageSource) {
        with(owner.articleFlowModel) {
            // Choosing a translation other than the current one clears the applied flag, while the
            // language is updated either way.
            if (translation != translate) {
                translationApplied = false
            }
            language = translate.language
        }
        owner.reloadAdapter(ViewRunnable(owner, 1))
        if (
            AppContainer.getInstance().appServices.tokenStore.shouldDownloadIssue(
                original, translate,
                TextViewType.TEXT_VIEW
            )
        ) {
            val context = owner.requireContext()
            IssueDownloader().download(
                context,
                IssueDownloader.Request(
                    original,
                    translate
                ),
                AnalyticsTracker2.FlowType.DOWNLOADED_ISSUE,
                CatalogViewModel(owner)
            )
        }
    }
}
