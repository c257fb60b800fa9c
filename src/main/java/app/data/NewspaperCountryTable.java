/*
 * Holds the index statements for the newspaper-to-country link table and deletes all of its rows
 * whose newspaper_service_id matches the given service.
 */
package app.data;

import android.database.sqlite.SQLiteDatabase;

public final class NewspaperCountryTable extends QueryHelper {

    public static final String[] indexStatements = {
            "CREATE INDEX newspapers_to_countries_idx_by_newspaper_cid ON newspapers_to_countries(newspaper_cid);",
            "CREATE INDEX newspapers_to_countries_idx_by_country_iso_code ON newspapers_to_countries(country_iso_code);"
    };

    public final void deleteByService(SQLiteDatabase db, long serviceId) {
        db.delete("newspapers_to_countries", "newspaper_service_id=" + serviceId, null);
    }
}
