package app.catalog2;

import com.evsanor.pressreader.android.core.catalog.Catalog;

import java.util.List;

import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

public final class CatalogMergeFunction implements Function {
    public final int kind;
    public final Object catalog;

    @Override
    public final Object apply(Object value) {
        // kind 0 merges loaded updates through CatalogRefreshListener.apply, which applies them to the
        // catalog and emits the original list. Other kinds delegate to the Function1.
        switch(kind){
            case 0:
                final Catalog catalog0 = (Catalog) catalog;
                List list = (List) value;
                // Pair the list with its loaded updates and merge them
                return Single.zip(Single.just(list), catalog0.loadUpdates(list), new CatalogRefreshListener(catalog0));
            default:
                Function1 function = (Function1) this.catalog;
                return (CompletableSource) function.invoke(value);
        }
    }

    public CatalogMergeFunction(Object catalog, int kind) {
       this.kind = kind;
        this.catalog = catalog;
    }
}
