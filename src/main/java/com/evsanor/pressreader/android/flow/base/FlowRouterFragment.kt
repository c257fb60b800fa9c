package com.evsanor.pressreader.android.flow.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.articledetails.ArticleDetailsListener
import app.articledetails.ArticleViewType
import article.media.Article
import articledetails.ArticleDetailsFragment
import com.evsanor.pressreader.android.core.RouterFragment
import fragments.BaseFragment
import home.feed.FeedAdapter
import images.ImageLoader
import listeners.CommentListener
import lt.ActionListener
import pages.PageSet
import popup.IssueFlowArgs
import reader.GalleryDialogStyle
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import app.di.AppContainer

/**
 * The reader's router for what is shown over the pages: the issue's article flow (smart flow),
 * the text view, article details and the image gallery. Article details are put on the stack
 * under one name, so they can be cleared together; the details listener hears when the last
 * entry closes.
 */
open class FlowRouterFragment : RouterFragment() {

    /** What the open article flow shows: its adapter and what the adapter was built with. */
    class FlowState {
        @JvmField var viewType: ArticleViewType? = null
        @JvmField var args: IssueFlowArgs? = null
        @JvmField var controller: ActionListener? = null
        @JvmField var internalListener: CommentListener? = null
        @JvmField var config: ImageLoader? = null
        @JvmField var adapter: FeedAdapter? = null
    }

    private val flowState = FlowState()
    private var articleDetailsListener: ArticleDetailsListener? = null

    /** The flow's own card listener: an article tap or its comments open the article details. */
    private val cardListener = object : CommentListener {
        override fun openComments(article: Article, anchor: View?) = openArticle(this@FlowRouterFragment, article, null, ArticleViewType.ARTICLE_DETAILS)
        override fun openArticle(article: Article) = openArticle(this@FlowRouterFragment, article, null, ArticleViewType.ARTICLE_DETAILS)
        override fun onArticleTap(article: Article, anchor: View?) = openArticle(this@FlowRouterFragment, article, null, ArticleViewType.ARTICLE_DETAILS)
        override fun onPageSetClick(pageSet: PageSet, position: Int) {}
        override fun onSectionSelected(section: HomeFeedSection) {}
        override fun onContinueReading(section: HomeFeedSection) {}
        override fun onToggled(completed: Boolean) {}
        /** Sign-in is not offered from inside the reader's flow. */
        override fun onSignInRequired() {}
        override fun openNewspaper(newspaperInfo: NewspaperInfo) {
            AppContainer.get().presenterProvider().openIssue(this@FlowRouterFragment, newspaperInfo.cid, newspaperInfo.serviceName, newspaperInfo.date)
        }
    }

    init {
        flowState.internalListener = cardListener
    }

    /** This router, as the one article details are opened in. */
    val routerFragment: RouterFragment
        get() = this

    /** The topmost child that is a BaseFragment, or null. */
    val topBaseFragment: BaseFragment?
        get() = getFragments().lastOrNull { it is BaseFragment } as BaseFragment?

    fun getFlowState(): FlowState = flowState

    fun setArticleDetailsListener(listener: ArticleDetailsListener?) {
        articleDetailsListener = listener
    }

    /**
     * Sets up the issue's article flow: what it shows and, set by the caller, its adapter. The
     * reader stays on its pages; the flow's text view is opened over them on request.
     */
    fun openFlow(viewType: ArticleViewType, args: IssueFlowArgs) {
        flowState.viewType = viewType
        flowState.args = args
    }

    /** Shows [fragment] (an image gallery) on top of the stack under [tag]. */
    fun showDialogFragment(fragment: Fragment, tag: String?, style: GalleryDialogStyle) {
        openFragment(fragment, tag)
    }

    /**
     * Opens [article] in article details in [router] (this router when null); [articles] is the
     * list it pages through, when known.
     */
    fun openArticle(router: RouterFragment?, article: Article?, articles: List<Article>?, viewType: ArticleViewType?) {
        if (article == null) {
            return
        }
        val fragment = ArticleDetailsFragment()
        fragment.setArticles(article, articles)
        (router ?: this).openFragment(fragment, ARTICLE_DETAILS)
    }

    /** Closes every open article details screen. */
    fun clearArticleDetails() {
        val fm = childFragmentManager
        if (fm.findFragmentByTag(ARTICLE_DETAILS) != null || backStackHas(fm, ARTICLE_DETAILS)) {
            fm.popBackStackImmediate(ARTICLE_DETAILS, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    override fun handleBack(): Boolean {
        val last = childFragmentManager.backStackEntryCount == 1
        val handled = super.handleBack()
        if (handled && last) {
            articleDetailsListener?.onClosed()
        }
        return handled
    }

    private fun backStackHas(fm: FragmentManager, name: String): Boolean {
        for (i in 0 until fm.backStackEntryCount) {
            if (fm.getBackStackEntryAt(i).name == name) {
                return true
            }
        }
        return false
    }

    companion object {
        /** The back-stack name of article details entries. */
        const val ARTICLE_DETAILS = "article_details"
    }
}
