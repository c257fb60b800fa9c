/*
 * A Consumer whose meaning depends on type. For 0 the value is a Boolean render result, and true
 * makes the layer's owning view redraw through postInvalidate, which may be called from any
 * thread. For any other type the value is a Throwable passed to ServicesView.onError.
 */
package com.evsanor.pressreader.android.newspaperview;

import io.reactivex.functions.Consumer;

import app.sheets.ServicesView;

public final class RenderConsumer implements Consumer {

    public final Object target;
    public final int type;

    public RenderConsumer(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        switch (type) {
            case 0:
                BaseRenderView.PdfPageLayer thisView = (BaseRenderView.PdfPageLayer) target;
                boolean success = (Boolean) value;


                if (success) {
                    // A false result leaves the view as it is, with no redraw.
                    thisView.this$0.postInvalidate();
                }
                break;
            default:
                ServicesView thisView1 = (ServicesView) target;
                thisView1.onError((Throwable) value);
                break;
        }
    }
}
