package app.di;

import java.util.Map;

public final class ViewModelMapFactory implements kt.d_2 {
   public final wu.a_2<Map<Class<? extends u4.v_2>, wu.a_2<u4.v_2>>> mapSource;

   public ViewModelMapFactory(wu.a_2<Map<Class<? extends u4.v_2>, wu.a_2<u4.v_2>>> source) {
      this.mapSource = source;
   }

   /**
    * Reads the map from mapSource and builds a new ViewModelFactory on every call. Nothing is
    * cached here.
    */
   @Override
   public final Object get() {
      Map map = this.mapSource.get();
      return new ViewModelFactory(map);
   }
}
