package app.data;

import app.ui2.DatabaseHelper;

public final class NewspaperGroupTableProvider implements kt.d_2 {
    public final wu.a_2<DatabaseHelper> dbHelperProvider;

    public NewspaperGroupTableProvider(wu.a_2<DatabaseHelper> dbHelperProvider) {
        this.dbHelperProvider = dbHelperProvider;
    }

    /**
     * Builds a new table on every call, using the helper the provider currently supplies.
     */
    @Override
    public final Object get() {
        DatabaseHelper dbHelper = dbHelperProvider.get();
        return new NewspaperGroupTable(dbHelper);
    }
}
