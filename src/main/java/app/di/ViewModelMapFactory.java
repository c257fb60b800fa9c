/*
 * Wraps the class-to-provider view model map in a ViewModelFactory. Each get() reads the map again
 * and builds a new factory, so caching is left to callers, such as the DoubleCheck in
 * AppComponent2.
 */
package app.di;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class ViewModelMapFactory implements Factory {
   public final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapSource;

   public ViewModelMapFactory(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> source) {
      this.mapSource = source;
   }

   @Override
   public final Object get() {
      Map map = this.mapSource.get();
      return new ViewModelFactory(map);
   }
}
