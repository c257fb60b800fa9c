package app.ui2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.data.NewspaperCategoryTable;
import app.data.NewspaperCountryTable;
import app.data.NewspaperGroupTable;
import app.db.ExpungeMigration;
import config.AppConfiguration;
import config.Settings;
import timber.log.Timber;

/**
 * The app's SQLite database: the registered services, the catalog (newspapers, their categories,
 * countries, groups, supplements and editions), the subscriptions, the recently read titles, the
 * queued offline actions and the expunges. The table classes in app.data and app.db, and
 * ServiceManager, read and write these tables.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "pressreader.db";
    public static final int DATABASE_VERSION = 1;

    private static final String[] CREATE_TABLES = {
            "CREATE TABLE services (name TEXT, display_name TEXT, client_name TEXT, url TEXT, "
                    + "application_url TEXT, user_name TEXT, activation_number TEXT, activation_type INTEGER, "
                    + "activation_id TEXT, online_view_url TEXT, logon_name TEXT, full_name TEXT, photo_url TEXT, "
                    + "account_number INTEGER, user_info TEXT);",
            "CREATE TABLE newspapers (service_id INTEGER, cid TEXT, name TEXT, title TEXT, slug TEXT, "
                    + "language TEXT, country_iso_code TEXT, type INTEGER DEFAULT 0, date_activated INTEGER, "
                    + "date_latest INTEGER, expunge_version INTEGER DEFAULT 0, layout_version INTEGER DEFAULT 0, "
                    + "radio_disabled INTEGER DEFAULT 0, issue_version INTEGER DEFAULT 0, issue_count INTEGER DEFAULT 0, "
                    + "width INTEGER DEFAULT 0, height INTEGER DEFAULT 0, preview_width INTEGER DEFAULT 0, "
                    + "preview_height INTEGER DEFAULT 0, enabled INTEGER DEFAULT 1, is_favorite INTEGER DEFAULT 0, "
                    + "favorite_id TEXT);",
            "CREATE TABLE categories (service_id INTEGER, id TEXT, name TEXT, display_name TEXT, slug TEXT, "
                    + "parent_name TEXT, category_order INTEGER);",
            "CREATE TABLE countries (service_id INTEGER, iso_code TEXT, name TEXT);",
            "CREATE TABLE newspapers_to_categories (newspaper_service_id INTEGER, newspaper_cid TEXT, "
                    + "category_name TEXT, newspaper_order INTEGER);",
            "CREATE TABLE newspapers_to_countries (newspaper_service_id INTEGER, newspaper_cid TEXT, "
                    + "country_iso_code TEXT);",
            "CREATE TABLE newspaper_group (service_id INTEGER, min_items INTEGER, name TEXT, cids TEXT);",
            "CREATE TABLE newspaper_supplement (service_id INTEGER, parent_cid TEXT, cid TEXT);",
            "CREATE TABLE newspaper_edition (service_id INTEGER, parent_cid TEXT, cid TEXT, order_num INTEGER);",
            "CREATE TABLE subscriptions (id INTEGER, service_name TEXT, cid TEXT, title TEXT, country TEXT, "
                    + "language TEXT);",
            "CREATE TABLE my_library_recent_orders (service_id INTEGER, CID TEXT, issue_date INTEGER, "
                    + "width INTEGER, height INTEGER);",
            "CREATE TABLE offline_actions (_id INTEGER PRIMARY KEY AUTOINCREMENT, service_id INTEGER, "
                    + "action_type INTEGER, action_on_item TEXT, data TEXT);",
            "CREATE TABLE expunges (my_library_item_id INTEGER);",
            "CREATE INDEX newspapers_idx_by_cid ON newspapers(cid);",
            "CREATE INDEX newspapers_idx_by_service_id ON newspapers(service_id);",
    };

    public final Context context;
    public final Settings settings;
    public final Object storage;
    public final AppConfiguration appConfiguration;

    /**
     * The arguments come in the order the DI graph passes them; storage is the app's storage
     * root as the caller has it (the database itself lives in the app's database directory).
     */
    public DatabaseHelper(Context context, Settings settings, Object storage, AppConfiguration appConfiguration) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        this.settings = settings;
        this.storage = storage;
        this.appConfiguration = appConfiguration;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : CREATE_TABLES) {
            db.execSQL(sql);
        }
        execAll(db, NewspaperGroupTable.indexStatements);
        execAll(db, NewspaperCategoryTable.indexStatements);
        execAll(db, NewspaperCountryTable.indexStatements);
        execAll(db, ExpungeMigration.statements);
    }

    private static void execAll(SQLiteDatabase db, String[] statements) {
        for (String sql : statements) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists so far.
    }

    /**
     * The open database (opened for writing on first use), or null when it cannot be opened;
     * callers check for null.
     */
    public SQLiteDatabase getDatabase() {
        try {
            return getWritableDatabase();
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    public SQLiteDatabase database() {
        return getDatabase();
    }
}
