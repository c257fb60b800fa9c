/*
 * Observes the selected home-feed section. When a non-null section arrives, it shows that section
 * in the article results view and then resets the selection to null. Null values are ignored.
 */
package app.search2

import androidx.lifecycle.Observer
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

class SearchArticlesSectionCallback(
    private val articlesView: SearchResultsArticlesView
): Observer<HomeFeedSection?> {
    override fun onChanged(it: HomeFeedSection?) {
        if (it != null) {
            articlesView.showSection(it)
            // the section has been shown, so the pending selection is cleared
            articlesView.viewModel.get()?.selectedSection?.setValue(null)
        }
    }
}
