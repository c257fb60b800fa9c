package xl;

/** A store purchase sent along with an issue request: product sku, purchase token and user id. */
public class PurchaseInfo {
    public String sku;
    public String token;
    public String userId;

    public PurchaseInfo(String sku, String token, String userId) {
        this.sku = sku;
        this.token = token;
        this.userId = userId;
    }
}
