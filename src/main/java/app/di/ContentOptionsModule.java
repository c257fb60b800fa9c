package app.di;

/**
 * Module of the content component carrying one option flag, given when the component is built.
 */
public final class ContentOptionsModule {
    public final boolean option;

    public ContentOptionsModule(boolean option) {
        this.option = option;
    }
}
