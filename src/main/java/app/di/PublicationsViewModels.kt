/*
 * Builds the ViewModelFactory of the publications screens from a map that ties each view model
 * class to a Provider. Most entries construct a new view model on each get(), taking
 * configuration, Braze cards and the sponsorship use case from the core component. They take the
 * service manager and bookmark DAO from AppContainer.getInstance(). The core component memoizes
 * the returned factory in viewModelFactoryProvider.
 */
package app.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.catalog5.CollectionsViewModel
import app.search.PublicationsSearchViewModel
import providers.InstanceProvider
import books.BooksRepository
import featured.HotSpotFeaturedContent
import app.di2.DaggerAppComponentImpl
import app.ui2.ReaderModelSource
import javax.inject.Provider
import app.catalog.MyNewspapersRepository
import publications.hub.PublicationDetailsViewModel
import publications.hub.PublicationsListViewModel
import dalravan.GetDalraVanUseCase

/** Builds the factory of the publications screens' view models over the core component. */
object PublicationsViewModels {

    @JvmStatic
    fun factory(core: DaggerAppComponentImpl): ViewModelProvider.Factory {
        // One resource source is made per factory, and every view model this factory builds shares
        // it.
        val resources = ReaderModelSource(core.context)
        val providers = HashMap<Class<out ViewModel>, Provider<ViewModel>>()
        providers[CollectionsViewModel::class.java] = Provider { CollectionsViewModel(resources, core.appConfiguration()) }
        providers[yo.SearchViewModel::class.java] = Provider {
            // The catalog search view model is wrapped in an InstanceProvider rather than built
            // here.
            val catalogSearch = InstanceProvider { DefaultSettingsFactory(SearchModule()).get() as PublicationsSearchViewModel }
            yo.SearchViewModel(
                SearchRepositoryFactory(SearchModule(), catalogSearch, InstanceProvider { HotSpotFeaturedContent }).get(), BooksRepository(),
                core.appConfiguration(), resources
            )
        }
        providers[PublicationDetailsViewModel::class.java] = Provider {
            // The service manager and bookmark DAO are read from the container each time this
            // entry runs, not when the factory is built.
            PublicationDetailsViewModel(core.appConfiguration(), resources, AppContainer.getInstance().getServiceManager(),
                AppContainer.getInstance().getBookmarkDao(), MyNewspapersRepository())
        }
        providers[PublicationsListViewModel::class.java] = Provider {
            PublicationsListViewModel(BooksRepository(), resources, GetDalraVanUseCase(core.dalraVanRepositoryProvider),
                SearchConfigFactory(SearchModule(), InstanceProvider { HotSpotFeaturedContent }).get(), HotSpotFeaturedContent,
                core.appConfiguration())
        }
        providers[publications.hub.PublicationsHubViewModel::class.java] = Provider {
            publications.hub.PublicationsHubViewModel(resources, AppContainer.getInstance().getBookmarkDao(),
                AppContainer.getInstance().getServiceManager(), core.brazeCardsStore(), MyNewspapersRepository(),
                GetDalraVanUseCase(core.dalraVanRepositoryProvider))
        }
        // The comments factory is cast unchecked to Provider<ViewModel>; it asks the core
        // component's memoized provider for the service manager.
        @Suppress("UNCHECKED_CAST")
        providers[app.comments.CommentsViewModel::class.java] =
            app.comments.CommentsViewModelFactory { core.serviceManagerProvider.get() } as Provider<ViewModel>
        return ViewModelFactory(providers)
    }
}
