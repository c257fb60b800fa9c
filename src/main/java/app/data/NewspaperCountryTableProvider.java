/*
 * Dagger factory returning a fresh NewspaperCountryTable from each get call, with one shared
 * factory instance held in the nested class.
 */
package app.data;

import dagger.internal.Factory;

public final class NewspaperCountryTableProvider implements Factory {

    public static final class NewspaperTableHolder {
        public static final NewspaperCountryTableProvider INSTANCE = new NewspaperCountryTableProvider();
    }

    @Override
    public final Object get() {
        return new NewspaperCountryTable();
    }
}
