package app.bundles;

/** One product the user is entitled to: its product id, whether it is active, and when it ends. */
public class Entitlement {
    public String productId;
    public boolean active;
    /** End of the entitlement, in milliseconds since the epoch. */
    public long expirationTime;

    public Entitlement() {
    }

    public Entitlement(String productId, boolean active, long expirationTime) {
        this.productId = productId;
        this.active = active;
        this.expirationTime = expirationTime;
    }
}
