package com.evsanor.pressreader.android.publications.adapter

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView
import viewmodels.SearchViewModel

/**
 * The pages of the search results, one per [sections] entry (publications, articles; interests
 * and books when they are searched), each showing the view model's results of its kind.
 */
class PublicationsAdapter(
    private val owner: LifecycleOwner,
    private val viewModel: SearchViewModel,
    val sections: List<Section>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The result sections; All stands for no section chosen yet. */
    enum class Section { All, Publications, Articles, Interests, Books }

    /** A publication picked in the results. */
    class Mode(val newspaper: CatalogSection)

    override fun getItemCount(): Int = sections.size

    override fun getItemViewType(position: Int): Int = sections[position].ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val page = when (Section.values()[viewType]) {
            Section.Articles -> SearchResultsArticlesView(parent.context).apply { bind(owner, this@PublicationsAdapter.viewModel) }
            Section.Books -> SearchResultsPublicationsView(parent.context).apply { bindBooks(owner, this@PublicationsAdapter.viewModel) }
            else -> SearchResultsPublicationsView(parent.context).apply { bind(owner, this@PublicationsAdapter.viewModel) }
        }
        page.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return object : RecyclerView.ViewHolder(page) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
}
