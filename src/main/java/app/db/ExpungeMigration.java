package app.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.data.QueryHelper;

import app.di.AppContainer;

import app.dispatch.IssueItem;

import logging.Log2;

public final class ExpungeMigration extends QueryHelper {
    /**
     * Indexes my_library_item_id, the column deleteExpunges filters on.
     */
    public static final String[] statements = {
            "CREATE INDEX expunges_idx_by_my_library_item_id ON expunges(my_library_item_id);",
    };

    /**
     * Deletes the expunge rows of the given library item; does nothing without a database.
     * @param issueItem library item whose rows are removed
     */
    public static void deleteExpunges(IssueItem issueItem) {
        SQLiteDatabase database = AppContainer.getInstance().databaseHelper
                .getWritableDatabase();
        if (database == null) {
            return;
        }

        try {
            // The id is put straight into the where clause. An SQLiteException is only logged, so
            // callers get no failure signal.
            database.delete("expunges",
                    "my_library_item_id = " + issueItem.myLibraryItemId,
                    null);

        } catch (SQLiteException e) {
            Log2.error(e);
        }
    }
}
