package common;

import android.content.Context;

/**
 * Base of the controllers that drive a flow on behalf of a screen: the context they show their
 * dialogs in, the screen's listener for the flow's outcomes, and the type of page that started the
 * flow.
 */
public abstract class BaseController {

    public final Context context;

    /** The screen's listener, or null; each controller casts it to the interface it calls. */
    public Object listener;

    /** The type of page the flow was started from, or null; handed on to the dialogs it opens. */
    public String pageType;

    public BaseController(Context context) {
        this.context = context;
    }
}
