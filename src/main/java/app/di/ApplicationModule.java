package app.di;

import android.content.Context;

/**
 * Module of the core component that holds the application Context; ContextFactory hands it out.
 */
public final class ApplicationModule {
    public final Context context;

    public ApplicationModule(Context context) {
        this.context = context;
    }
}
