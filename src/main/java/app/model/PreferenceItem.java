package app.model;

/**
 * One auto-delivery order of the "subscriptions" table: the server's order id, the service it was
 * placed on and the title it delivers.
 */
public final class PreferenceItem {
    public final long id;
    public final String serviceName;
    public final String cid;
    public final String title;
    public final String country;
    public final String language;

    public PreferenceItem(long id, String serviceName, String cid, String title, String country, String language) {
        this.id = id;
        this.serviceName = serviceName;
        this.cid = cid;
        this.title = title;
        this.country = country;
        this.language = language;
    }
}
