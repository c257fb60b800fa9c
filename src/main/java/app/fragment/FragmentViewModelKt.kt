/*
 * Wraps a view model class and its store, extras and factory producers in a ViewModelLazy, which
 * calls them only when its value is first read.
 */
package app.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import extras.ViewModelExtras
import lazy.LazyValue
import reflect.ViewModelClass
import viewmodel.ViewModelBase
import viewmodel.ViewModelStoreProvider
import viewmodel.ViewModelValue

fun getViewModelValue(viewModelLazy: LazyValue<*>): ViewModelValue {
    // Reading value may create the view model, and any other type fails the cast.
    return viewModelLazy.value as ViewModelValue
}

fun <VM : ViewModelBase> Fragment.createViewModelLazy(
    viewModelClass: ViewModelClass<VM>,
    storeProducer: () -> ViewModelStoreProvider,
    extrasProducer: () -> ViewModelExtras,
    factoryProducer: (() -> ViewModelProvider.Factory)?
): LazyValue<VM> {
    return ViewModelLazy(
        viewModelClass,
        storeProducer,
        factoryProducer,
        extrasProducer
    )
}
