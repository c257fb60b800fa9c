/*
 * Bottom sheet that lists collections. onCreateView inflates the layout and keeps its views.
 * onViewCreated gets a CollectionsViewModel from the app component's factory, observes its two
 * live data streams, and then calls init with the COLLECTIONS_CID argument. onDestroyView drops
 * the view references.
 */
package app.collections.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog5.CollectionsViewModel
import app.di.AppComponent2
import app.di.ComponentBase
import app.sheets.SheetFragment
import com.evsanor.kwongwah.android.R
import io.reactivex.disposables.CompositeDisposable

/**
 * The collections picker. Its arguments: COLLECTIONS_CID, the publication or collection whose
 * owner's collections are listed (none for the app's edition's collections), which the result
 * "collections" hands back with the collection chosen.
 */
class CollectionsFragment : SheetFragment() {

    /**
     * Set only between onCreateView and onDestroyView; null at any other time.
     */
    var contentView: View? = null
    var recyclerView: RecyclerView? = null
    /**
     * clear() in onDestroyView disposes its contents but leaves it usable if the view is created
     * again.
     */
    val subscription = CompositeDisposable()
    lateinit var viewModel: CollectionsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_collections, container, false)
        contentView = view
        loadingStatusView = view.findViewById(R.id.collections_loading_status_view)
        // If the list view is missing, recyclerView stays null and gets no layout manager.
        recyclerView = view.findViewById<RecyclerView>(R.id.collections_list)?.apply {
            layoutManager = LinearLayoutManager(context)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The app component has to be an AppComponent2; any other type fails this cast.
        val factory = (ComponentBase.Holder.component() as AppComponent2).viewModelFactoryProvider.get()
        // Scoped to this fragment's own store, so the model lives as long as the fragment, not its
        // host.
        viewModel = ViewModelProvider(viewModelStore, factory)[CollectionsViewModel::class.java]
        // Tied to the view's lifecycle, so the observers stop with the view and are not stacked
        // when it is created again.
        viewModel.newspapersLiveData.observe(viewLifecycleOwner, Observer(CollectionTitleLambda(this)))
        viewModel.collectionsLiveData.observe(viewLifecycleOwner, Observer(CollectionsLoadLambda(this)))
        // A missing argument is passed as an empty string.
        viewModel.init(args.getString("COLLECTIONS_CID") ?: "", null, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        subscription.clear()
        contentView = null
        recyclerView = null
        loadingStatusView = null
    }
}
