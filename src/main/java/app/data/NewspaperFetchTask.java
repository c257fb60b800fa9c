/*
 * One object serves two RxJava roles, and each role reads the two fields differently. As a Single
 * source, it asks a NewspaperPresenter to load newspapers for a filter and emits the resulting
 * list. As a predicate, it checks a page overlay against a weakly held object.
 */
package app.data;

import com.evsanor.pressreader.android.core.catalog.CatalogSection;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.newspaperview.PageOverlayBase;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Predicate;

public final class NewspaperFetchTask implements SingleOnSubscribe, Predicate {

    public final Object target;
    public final Object extra;

    public NewspaperFetchTask(Object target, Object extra) {
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void subscribe(SingleEmitter callback) {
        NewspaperPresenter presenter = (NewspaperPresenter) target;
        // The emitter is also handed to the presenter, and the list the presenter returns is then
        // emitted as the success value.
        List<CatalogSection> res = presenter.loadNewspapers((NewspaperFilter) extra, callback);
        ((SingleEmitter) callback).onSuccess(res);
    }

    @Override
    public final boolean test(Object value) {
        PageOverlayBase overlay = (PageOverlayBase) target;
        Reference newspaperRef = (WeakReference) extra;
        // True when the overlay reports its page as available, or when the weak reference has been
        // cleared.
        return overlay.isPageAvailable() || newspaperRef.get() == null;
    }
}
