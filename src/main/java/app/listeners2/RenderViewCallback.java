/*
 * Holds the reader for the render view's callback interface; the class declares no methods of its
 * own, so any behaviour comes from the interface.
 */
package app.listeners2;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

public final class RenderViewCallback implements BaseRenderView.Callback {
    public final NewspaperView view;

    public RenderViewCallback(NewspaperView newspaperView) {
        this.view = newspaperView;
    }
}
