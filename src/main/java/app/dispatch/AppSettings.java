package app.dispatch;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogSection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.di.AppContainer;
import bus.EventBus;

/**
 * The library's item store: the issues the user has ordered or downloaded, looked up by cid and
 * issue date. Changes are announced on the EventBus. Callers lock the instance for compound
 * updates.
 */
public class AppSettings {

    /** Whether the download scheduler may run; cleared when downloads stop on an error. */
    public static volatile boolean active = true;

    private final List<IssueItem> items = new ArrayList<>();
    private final List<ek.LocalBook> books = new ArrayList<>();
    /** The service of the last successful issue order. */
    public Service service;

    /** An issue of the library changed. */
    public static class IssueEvent {
    }

    /** A download of the library changed state. */
    public static class DownloadEvent {
    }

    /** Download progress changed. */
    public static class UpdateEvent {
    }

    /** The library asks the download service to run again. */
    public static class Refresh {
    }

    public static class ItemAddedEvent {
        public final IssueItem item;

        public ItemAddedEvent(IssueItem item) {
            this.item = item;
        }
    }

    public static class ItemRemovedEvent {
        public final IssueItem item;

        public ItemRemovedEvent(IssueItem item) {
            this.item = item;
        }
    }

    /** Records the service the latest order went through. */
    public synchronized void updateService(Service service) {
        this.service = service;
    }

    /**
     * The item of title cid for the given issue day; with no date, the title's newest item.
     * Null when the library holds none.
     */
    public synchronized IssueItem findIssue(String cid, Date date) {
        IssueItem newest = null;
        for (IssueItem item : items) {
            if (cid == null || !cid.equals(item.cid)) continue;
            if (date == null) {
                if (newest == null || isAfter(item.issueDate, newest.issueDate)) newest = item;
            } else if (item.issueDate != null && sameDay(item.issueDate, date)) {
                return item;
            }
        }
        return newest;
    }

    /** The item of the issue issueId (its cid and then its day, yyyyMMdd); null when not held. */
    public IssueItem findIssue(String issueId) {
        if (issueId == null || issueId.length() < 8) {
            return null;
        }
        try {
            Date date = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).parse(issueId.substring(issueId.length() - 8));
            return findIssue(article.media.Issue.parseCid(issueId), date);
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    public IssueItem find(String cid, Date date) {
        return findIssue(cid, date);
    }

    public synchronized IssueItem findById(long id) {
        for (IssueItem item : items) {
            if (item.id == id) return item;
        }
        return null;
    }

    /** The item whose doc id ({@link IssueItem#getDocId()}) is docId; null when the library holds none. */
    public synchronized IssueItem findById(String docId) {
        for (IssueItem item : items) {
            if (docId != null && docId.equals(item.getDocId())) return item;
        }
        return null;
    }

    /**
     * Keeps the item in the library, in place of any item with the same doc id (e.g. a deleted or
     * stale entry); notify posts an ItemAddedEvent.
     */
    public void save(IssueItem item, boolean notify) {
        synchronized (this) {
            String docId = item.getDocId();
            for (int i = items.size() - 1; i >= 0; i--) {
                IssueItem held = items.get(i);
                if (held == item || (docId != null && docId.equals(held.getDocId()))) {
                    items.remove(i);
                }
            }
            items.add(item);
        }
        if (notify) {
            EventBus.INSTANCE.post(new ItemAddedEvent(item));
        }
    }

    public synchronized IssueItem getIssue(String issueId) {
        for (IssueItem item : items) {
            if (issueId != null && issueId.equals(item.issueId)) return item;
        }
        return null;
    }

    public synchronized List<IssueItem> findItemsByCid(String cid) {
        List<IssueItem> found = new ArrayList<>();
        for (IssueItem item : items) {
            if (cid != null && cid.equals(item.cid)) found.add(item);
        }
        return found;
    }

    public List<IssueItem> getIssues(String cid) {
        return findItemsByCid(cid);
    }

    public synchronized List<IssueItem> issues() {
        return new ArrayList<>(items);
    }

    /** A copy of the library's items (the auto-delivery sync sorts it). */
    public List<IssueItem> getIssues() {
        return issues();
    }

    /**
     * Auto-delivery: each order of the device (get-subscriptions when refresh is set, else the
     * stored ones) brings its title's newest issue into the library, ordered with get-issues as the
     * screens order an issue; an issue the library holds, or one the server does not grant, is
     * skipped, and a failed order leaves the others to go on.
     */
    public void syncAutoDeliveryServices(boolean refresh) {
        List<app.model.PreferenceItem> orders = refresh ? app.subscription.SubscriptionSync.INSTANCE.call()
                : app.subscription.SubscriptionManager.loadSubscriptions();
        for (app.model.PreferenceItem order : orders) {
            Service service = AppContainer.getInstance().getServiceManager().getService(order.serviceName);
            com.evsanor.pressreader.android.core.catalog.CatalogSection title = service == null ? null
                    : AppContainer.getInstance().getBookmarkDao().findSection(service, order.cid);
            Date date = title == null ? null : title.latestIssueDate;
            if (date == null || findIssue(order.cid, date) != null) {
                continue;
            }
            try {
                java.util.HashMap<String, String> reply = new java.util.HashMap<>();
                app.catalog.ServiceRequest request = new app.catalog.ServiceRequest("get-issues", false);
                request.body = "<CID>" + order.cid + "</CID><issueDate>" + app.catalog.IssueApi.createDateFormat().format(date) + "</issueDate>";
                request.root.getChild("issue").setStartElementListener(new app.catalog.AttributeMapListener(reply));
                request.execute(service, null);
                if ("0".equals(reply.get("result"))) {
                    deliver(order.cid, date, service, reply);
                }
            } catch (Exception e) {
                timber.log.Timber.tag("AutoDelivery").e(e);
            }
        }
    }

    /** A copy of the library's items. */
    public List<IssueItem> getItems() {
        return issues();
    }

    /** The user id of the current service; an empty string when no user is known. */
    public String getUserId() {
        Service current = AppContainer.getInstance().getServiceManager().getCurrentService();
        return current != null && current.userId != null ? current.userId : "";
    }

    /**
     * The issue the server delivered to the library for an order, from the attributes of its
     * get-issues reply (issue-id, issue-title, pages, content-url): the library keeps it and its
     * download starts. An issue the library holds already is returned as it is; null when the
     * reply names no content.
     */
    public IssueItem deliver(String cid, Date date, Service service, java.util.Map<String, String> reply) {
        IssueItem held = findIssue(cid, date);
        String url = reply.get("content-url");
        if (held != null || url == null || date == null) {
            return held;
        }
        String key = cid + new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
        issues.NewspaperIssueItem item = new issues.NewspaperIssueItem(cid, date, service, reply.get("issue-title"),
                parseInt(reply.get("pages")), url, com.evsanor.pressreader.android.core.Directories.getDirectory("issues/" + key));
        item.id = parseInt(reply.get("issue-id"));
        // Radio (the articles read aloud) unless the catalog's title has it off (get-titles' sound-disabled).
        CatalogSection title = AppContainer.getInstance().getCatalogManager().findSection(service, cid);
        item.radioSupported = title != null && !title.soundDisabled;
        save(item, true);
        item.enqueueDownload(false);
        // The download service follows it (progress notification, and a notification when ready).
        handlers.MainHandler.get().post(() -> app.di.AppContainer.getInstance().getPushRegistrar().enqueue(item.id));
        return item;
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Adds the item; notify posts an ItemAddedEvent. */
    public void addItem(IssueItem item, boolean notify) {
        synchronized (this) {
            items.add(item);
        }
        if (notify) {
            EventBus.INSTANCE.post(new ItemAddedEvent(item));
        }
    }

    /** Adds a book to the library's books. */
    public void addBook(ek.LocalBook book, boolean notify) {
        synchronized (this) {
            books.add(book);
        }
    }

    /** The library's books. */
    public synchronized List<ek.LocalBook> getBooks() {
        return new ArrayList<>(books);
    }

    /** Removes the item (e.g. a deleted library document); notify posts an ItemRemovedEvent. */
    public void removeDocument(IssueItem item, boolean notify) {
        synchronized (this) {
            items.remove(item);
        }
        if (notify) {
            EventBus.INSTANCE.post(new ItemRemovedEvent(item));
        }
    }

    private static boolean isAfter(Date a, Date b) {
        return a != null && (b == null || a.after(b));
    }

    private static boolean sameDay(Date a, Date b) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return format.format(a).equals(format.format(b));
    }
}
