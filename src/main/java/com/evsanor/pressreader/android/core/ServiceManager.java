package com.evsanor.pressreader.android.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.ui2.DatabaseHelper;
import bus.EventBus;
import config.AppConfiguration;
import events.ServicesUpdatedEvent;
import timber.log.Timber;

/**
 * The services this device is registered with, loaded from the "services" table: lookup by name
 * or id, the current and default service, removal, and change notification.
 */
public class ServiceManager {

    /**
     * Told about each service whose registration has just completed.
     */
    public interface RegistrationListener {
        void onServiceRegistered(Service service);
    }

    /**
     * Services by name, in registration order. Writes and the lookups below lock the map.
     */
    public static final class ServiceMap extends LinkedHashMap<String, Service> {

        private static final long serialVersionUID = 1L;

        @Override
        public synchronized Service put(String name, Service service) {
            return super.put(name, service);
        }

        @Override
        public synchronized Service remove(Object name) {
            return super.remove(name);
        }

        /** The very instance is held (compared by identity, as the services are). */
        public synchronized boolean contains(Service service) {
            return service != null && containsValue(service);
        }

        public synchronized Service findById(long id) {
            for (Service service : values()) {
                if (service.id == id) {
                    return service;
                }
            }
            return null;
        }

        synchronized List<Service> snapshot() {
            return new ArrayList<>(values());
        }
    }

    private static final String TABLE = "services";

    public final ServiceMap services = new ServiceMap();

    /** Replaced by whoever wants to hear about new registrations; does nothing by default. */
    public RegistrationListener registrationListener = service -> { };

    /** Payment details waiting for the next registration, which posts and then clears them. */
    public Object pendingPaymentInfo;

    private final DatabaseHelper databaseHelper;

    /**
     * The arguments come in the order the DI graph passes them; the services are read from the
     * database here, and the other arguments are not needed for that.
     */
    public ServiceManager(Context context, DatabaseHelper databaseHelper, Object storage,
                          AppConfiguration appConfiguration, Object cacheStore) {
        this.databaseHelper = databaseHelper;
        loadServices();
    }

    private void loadServices() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = databaseHelper.getDatabase();
            cursor = db.rawQuery("SELECT rowid AS service_row_id, * FROM " + TABLE + " ORDER BY rowid", null);
            while (cursor.moveToNext()) {
                Service service = readService(cursor);
                if (service.name != null) {
                    services.put(service.name, service);
                }
            }
        } catch (Exception e) {
            // Without a readable table the manager starts empty; registration fills it again.
            Timber.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static Service readService(Cursor cursor) {
        Service service = new Service();
        service.id = getLong(cursor, "service_row_id");
        service.name = getString(cursor, "name");
        service.displayName = getString(cursor, "display_name");
        service.clientName = getString(cursor, "client_name");
        service.url = getString(cursor, "url");
        service.applicationUrl = getString(cursor, "application_url");
        service.userName = getString(cursor, "user_name");
        service.activationNumber = getString(cursor, "activation_number");
        service.setActivationType(getLong(cursor, "activation_type") == 1
                ? Service.ActivationType.RegisteredUser : Service.ActivationType.DeviceAccount);
        service.activationId = getString(cursor, "activation_id");
        service.baseUrl = getString(cursor, "online_view_url");
        service.logonName = getString(cursor, "logon_name");
        service.fullName = getString(cursor, "full_name");
        service.photoUrl = getString(cursor, "photo_url");
        service.accountNumber = getLong(cursor, "account_number");
        // A stored user's REST calls carry its activation id again, as at sign-in.
        if (service.isRegisteredUser()) {
            com.evsanor.pressreader.android.core.net.AuthService.setToken(service, service.activationId, 0L);
        }
        return service;
    }

    /** The column's text in the cursor's current row; null when the column is missing or null. */
    public static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    /** The column's number in the cursor's current row; 0 when the column is missing or null. */
    public static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0L : cursor.getLong(index);
    }

    /**
     * The service in use: the first one a user is signed in to, else the default service, else
     * the first registered one; null when there is none.
     */
    public Service getCurrentService() {
        List<Service> all = services.snapshot();
        for (Service service : all) {
            if (service.isAuthorized()) {
                return service;
            }
        }
        Service flagged = findDefault(all);
        if (flagged != null) {
            return flagged;
        }
        return all.isEmpty() ? null : all.get(0);
    }

    public Service currentService() {
        return getCurrentService();
    }

    public Service getService() {
        return getCurrentService();
    }

    public Service getActiveService() {
        return getCurrentService();
    }

    public Service activeService() {
        return getCurrentService();
    }

    /**
     * The app's primary service, or the current service when none is marked primary.
     */
    public Service getDefaultService() {
        Service flagged = findDefault(services.snapshot());
        return flagged != null ? flagged : getCurrentService();
    }

    private static Service findDefault(List<Service> all) {
        for (Service service : all) {
            if (service.isDefault()) {
                return service;
            }
        }
        return null;
    }

    /** The service with this name, or null (also for a null name). */
    public Service getService(String name) {
        if (name == null) {
            return null;
        }
        synchronized (services) {
            return services.get(name);
        }
    }

    public Service findService(String name) {
        return getService(name);
    }

    public Service getByName(String name) {
        return getService(name);
    }

    public Service findByName(String name) {
        return getService(name);
    }

    /** A new list of the services, in registration order. */
    public List<Service> getServices() {
        return services.snapshot();
    }

    public List<Service> services() {
        return getServices();
    }

    public int getServicesCount() {
        synchronized (services) {
            return services.size();
        }
    }

    /** The services a user is signed in to. */
    public ArrayList<Service> getAuthorizedServices() {
        ArrayList<Service> result = new ArrayList<>();
        for (Service service : services.snapshot()) {
            if (service.isAuthorized()) {
                result.add(service);
            }
        }
        return result;
    }

    /**
     * Deletes the service's row and drops it from the manager; with notify, listeners are told
     * that the services changed.
     */
    public void removeService(String name, boolean notify) {
        if (name == null) {
            return;
        }
        try {
            databaseHelper.getDatabase().delete(TABLE, "name=?", new String[]{name});
        } catch (Exception e) {
            Timber.e(e);
        }
        services.remove(name);
        if (notify) {
            notifyServicesChanged();
        }
    }

    /** Posts a ServicesUpdatedEvent on the event bus. */
    public void notifyServicesChanged() {
        EventBus.instance.post(new ServicesUpdatedEvent());
    }

    /** The app name set at start-up (the app's own, or the smart edition's). */
    public String getAppName() {
        return DataStorage.appName;
    }
}
