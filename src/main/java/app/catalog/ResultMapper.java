/*
 * Four mappings in one class, selected by kind. Kinds 0, 1 and 2 treat source as a Function1 and
 * cast its result to MastheadInfo, GetIssuesResponse or List. Any other kind treats source as a
 * BaseFeed.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.catalog.MastheadInfo;

import java.util.List;

import io.reactivex.functions.Function;
import feed.BaseFeed;
import kotlin.jvm.functions.Function1;

public final class ResultMapper implements Function {
    public final int kind;
    public final Object source;

    public ResultMapper(Object obj, int i) {
        this.kind = i;
        this.source = obj;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (MastheadInfo) ((Function1) this.source).invoke(obj);
            case 1:
                return (GetIssuesResponse) ((Function1) this.source).invoke(obj);
            case 2:
                return (List) ((Function1) this.source).invoke(obj);
            default:
                // The feed appends the incoming list, and then the same list is passed downstream
                // unchanged.
                BaseFeed baseFeed = (BaseFeed) this.source;
                List list = (List) obj;
                baseFeed.appendItems(list);
                return list;
        }
    }
}
