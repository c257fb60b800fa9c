package app.catalog2;

import com.evsanor.pressreader.android.core.catalog.Catalog;

import java.util.List;

import kotlin.jvm.functions.Function1;

import util.KotlinInvoker;

public final class CatalogMergeFunction implements au.i_2 {
    public final int kind;
    public final Object catalog;

    @Override
    public final Object apply(Object value) {
        // kind 0 merges loaded updates through CatalogRefreshListener.b, which applies them to the
        // catalog and emits the original list. Other kinds delegate to the Function1.
        switch(kind){
            case 0:
                final Catalog catalog0 = (Catalog) catalog;
                List list = (List) value;
                // Pair the list with its loaded updates and merge them
                return xt.u_2.G(xt.u_2.r(list), catalog0.loadUpdates(list), new CatalogRefreshListener(catalog0));
            default:
                Function1 function = (Function1) this.catalog;
                return (xt.f_2) KotlinInvoker.invokeChecked(function, "$tmp0", value, "p0", value);
        }
    }

    public CatalogMergeFunction(Object catalog, int kind) {
       this.kind = kind;
        this.catalog = catalog;
    }
}
