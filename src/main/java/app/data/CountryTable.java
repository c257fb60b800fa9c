/*
 * Bulk-inserts catalog countries into the countries table and deletes every country row of a given
 * service; its index statement supports lookups by iso code.
 */
package app.data;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.catalog2.CatalogCountry;

import java.util.Collection;

public final class CountryTable extends QueryHelper {

    public static final String[] indexStatements = {
            "CREATE INDEX countries_idx_by_iso_code ON countries(iso_code);"
    };

    public static void deleteByService(SQLiteDatabase db, long serviceId) {
        db.delete("countries", "service_id=" + serviceId, null);
    }

    /**
     * One insert helper is reused for all rows, binding service id, iso code and name per country,
     * and it is closed in finally even if an insert throws; an empty collection inserts nothing.
     */
    public static void insertAll(SQLiteDatabase db, Collection<CatalogCountry> countries) {
        DatabaseUtils.InsertHelper h = new DatabaseUtils.InsertHelper(db, "countries");
        final int sServiceId = h.getColumnIndex("service_id");
        final int sIsoCode = h.getColumnIndex("iso_code");
        final int sName = h.getColumnIndex("name");
        try {
            for (CatalogCountry country : countries) {
                h.prepareForInsert();

                h.bind(sServiceId, country.serviceId);
                h.bind(sIsoCode, country.isoCode);
                h.bind(sName, country.name);

                h.execute();
            }
        } finally {
            h.close();
        }
    }
}
