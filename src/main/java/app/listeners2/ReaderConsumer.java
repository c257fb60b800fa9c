/*
 * An RxJava consumer whose kind code picks the branch. Kind 0 takes a Boolean and, when it is true
 * and the reader has an issue and a render view, resets the display box and schedules a redraw.
 * Any other kind does not read its HashMap value and installs a new page selection callback on the
 * page-set view.
 */
package app.listeners2;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Objects;

public final class ReaderConsumer implements Consumer {
    public final int kind;

    public final Object obj;

    public ReaderConsumer(Object obj, int kind) {
        this.kind = kind;
        this.obj = obj;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0: {
                NewspaperView newspaperView = (NewspaperView) obj;
                Boolean bool = (Boolean) value;
                String str = NewspaperView.TAG;
                Objects.requireNonNull(newspaperView);
                // The value is unboxed here, so it must not be null.
                if (bool && newspaperView.getIssue() != null && newspaperView.getRenderView() != null) {
                    newspaperView.getRenderView().getDisplayBox().reset();
                    newspaperView.getRenderView().postInvalidate();
                }
                break; }
            default: {
                CreatePageSetContextView createPageSetContextView = (CreatePageSetContextView) obj;
                HashMap hashMap = (HashMap) value;
                float f = CreatePageSetContextView.DEFAULT_SCALE;
                Objects.requireNonNull(createPageSetContextView);
                createPageSetContextView.setSelectionCallback(new CreatePageSetContextView.PageSelectionCallback(createPageSetContextView));
            }
        }
    }
}
