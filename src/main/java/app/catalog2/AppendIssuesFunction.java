/*
 * Combines two lists. The second is applied as updates to the held Catalog, and the first is
 * returned unchanged as the result.
 */
package app.catalog2;

import com.evsanor.pressreader.android.core.catalog.Catalog;

import java.util.List;

import io.reactivex.functions.BiFunction;

public final class AppendIssuesFunction implements BiFunction {

    public final Catalog catalog;

    public AppendIssuesFunction(Catalog catalogIn) {
        this.catalog = catalogIn;
    }

    @Override
    public final Object apply(Object param1, Object param2) {
        Catalog catalog = this.catalog;
        List list = (List) param1;
        catalog.applyUpdates((List) param2);
        return list;
    }
}
