package app.bookstore;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.fragment.kym.KyMWebViewerLayout;

import app.catalog.PageSetApi;

import kotlin.jvm.functions.Function1;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Chosen by id. With 0, target is a Function1 whose result must be a SingleSource. With 1, target goes to
 * KyMWebViewerLayout.mapResult. Any other id fetches a direct link for a String input, with target
 * as the Service.
 */
public final class TranslateClickListener implements Function {
    public final int id;
    public final Object target;

    @Override
    public final Object apply(Object obj) {
        switch (this.id) {
            case 0:
                return (SingleSource) ((Function1) this.target).invoke(obj);
            case 1:
                return KyMWebViewerLayout.mapResult((Function1) this.target, obj);
            default:
                return PageSetApi.fetchDirectLink((String) obj, (Service) this.target);
        }
    }

    public TranslateClickListener(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }
}
