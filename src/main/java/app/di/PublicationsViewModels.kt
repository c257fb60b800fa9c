package app.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.catalog5.CollectionsViewModel
import app.di2.DaggerAppComponentImpl
import app.ui2.ReaderModelSource
import javax.inject.Provider

/** Builds the factory of the publications screens' view models over the core component. */
object PublicationsViewModels {

    @JvmStatic
    fun factory(core: DaggerAppComponentImpl): ViewModelProvider.Factory {
        val resources = ReaderModelSource(core.context)
        val providers = HashMap<Class<out ViewModel>, Provider<ViewModel>>()
        providers[CollectionsViewModel::class.java] = Provider { CollectionsViewModel(resources, core.appConfiguration()) }
        return ViewModelFactory(providers)
    }
}
