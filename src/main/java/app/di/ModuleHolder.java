/*
 * Plain holder of four module fields and an AppComponent, with no logic.
 */
package app.di;

import ib.c5_2;

public final class ModuleHolder {
    public c5_2 sdkModule;

    public ServicesModule servicesModule;

    public SearchModule searchModule;

    public ReaderModule readerModule;

    public AppComponent component;
}
