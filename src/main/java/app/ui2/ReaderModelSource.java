package app.ui2;

import android.content.Context;

/**
 * Gives the view models the app's texts (as resourcesManager): getString(resId) reads a string
 * resource through the context it was built with (ContextComponentFactory builds it from the
 * application context).
 */
public class ReaderModelSource {
    public final Context context;

    public ReaderModelSource(Context context) {
        this.context = context;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }
}
