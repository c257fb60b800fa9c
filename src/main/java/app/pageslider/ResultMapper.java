/*
 * Function whose behaviour is chosen by selectorIndex. With 0, owner must be the slider controller
 * and each PageInfo maps to a Single that runs PdfPageLoader with the controller's pageFilter.
 * With any other index, owner must be a Kotlin Function1, and its result is cast to UiItem.
 */
package app.pageslider;

import article.media.PageInfo;

import lt.ActionListener;
import app.ui2.UiItem;

import io.reactivex.functions.Function;

import com.evsanor.pressreader.android.pageslider.PageSliderController;

import kotlin.jvm.functions.Function1;

public final class ResultMapper implements Function {
    public final int selectorIndex;
    public final Object owner;

    public ResultMapper(Object owner, int selectorIndex) {
        this.selectorIndex = selectorIndex;
        this.owner = owner;
    }

    @Override
    public final Object apply(Object parameter) {
        switch (selectorIndex) {
            case 0:
                PageSliderController pageSliderController = (PageSliderController)owner;
                PageInfo pageInfo = (PageInfo)parameter;
                ActionListener actionListener = pageSliderController.pageFilter;

                // Single.create defers the loading until the Single is subscribed.
                return io.reactivex.Single.create(new PdfPageLoader(pageSliderController, pageInfo, actionListener));

            default:
                return (UiItem) ((Function1) owner).invoke(parameter);
        }
    }
}
