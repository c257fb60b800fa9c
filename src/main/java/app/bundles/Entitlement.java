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

    /** Bundle-info details (subscription status); set only by the bundle-info constructor. */
    public boolean isTrial;
    public String bundleId;
    public String userBundleId;
    /** Issue start and finish dates, in milliseconds since the epoch (0 when not sent). */
    public long start;
    public long finish;
    public String initialBalance;
    public String balance;
    public java.util.List<String> superiorBundles;

    /** One `bundle-info` of the subscription status; active while its finish time is ahead. */
    public Entitlement(boolean isTrial, long finishTime, String bundleId, String productId,
                       String userBundleId, long start, long finish, String initialBalance,
                       String balance, java.util.List<String> superiorBundles) {
        this(productId, finishTime > System.currentTimeMillis(), finishTime);
        this.isTrial = isTrial;
        this.bundleId = bundleId;
        this.userBundleId = userBundleId;
        this.start = start;
        this.finish = finish;
        this.initialBalance = initialBalance;
        this.balance = balance;
        this.superiorBundles = superiorBundles;
    }
}
