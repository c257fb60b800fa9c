/*
 * RxJava action that saves a newspaper's preview width and height to its row in the newspapers
 * table, matching the row by cid.
 */
package app.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.di.AppContainer;

import com.evsanor.pressreader.android.core.catalog.CatalogSection;

import logging.Log2;

import io.reactivex.functions.Action;

public final class PreviewSizeUpdater implements Action {
    public final NewspaperPresenter presenter;
    public final CatalogSection newspaper;

    public PreviewSizeUpdater(NewspaperPresenter presenter, CatalogSection newspaper) {
        this.presenter = presenter;
        this.newspaper = newspaper;
    }

    @Override
    public final void run() {
        CatalogSection np = newspaper;
        // The database comes from the app-wide container rather than from the presenter held by
        // this action; if none is available, nothing is written.
        SQLiteDatabase db = AppContainer.getInstance().databaseHelper.getDatabase();
        if (db == null) {
            return;
        }
        try {
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("preview_width", np.previewWidth);
            cv.put("preview_height", np.previewHeight);
            db.update("newspapers", cv, "cid=?", new String[]{np.cid});
            // The transaction is marked successful only after update returns. If anything throws,
            // the error is logged and endTransaction in finally rolls the update back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log2.report(e);
        } finally {
            db.endTransaction();
        }
    }

}
