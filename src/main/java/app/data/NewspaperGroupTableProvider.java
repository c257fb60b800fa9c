/*
 * Dagger factory that creates a NewspaperGroupTable on each get call, taking the DatabaseHelper
 * from its injected provider at that moment rather than at construction.
 */
package app.data;

import app.ui2.DatabaseHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewspaperGroupTableProvider implements Factory {
    public final Provider<DatabaseHelper> dbHelperProvider;

    public NewspaperGroupTableProvider(Provider<DatabaseHelper> dbHelperProvider) {
        this.dbHelperProvider = dbHelperProvider;
    }

    @Override
    public final Object get() {
        DatabaseHelper dbHelper = dbHelperProvider.get();
        return new NewspaperGroupTable(dbHelper);
    }
}
