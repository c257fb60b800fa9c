package app.search2

import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import u4.o_2

class SearchArticlesSectionCallback(
    private val articlesView: SearchResultsArticlesView
): o_2<HomeFeedSection?> {
    override fun a(it: HomeFeedSection?) {
        // A null section is ignored, and the pending selection stays set until a real section
        // arrives.
        if (it != null) {
            articlesView.showSection(it)
            // the section has been shown, so the pending selection is cleared
            articlesView.viewModel.get()?.selectedSection?.k(null)
        }
    }
}
