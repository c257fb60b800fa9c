package com.evsanor.pressreader.android.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import com.evsanor.pressreader.android.iap.IapProduct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.di.AppContainer;

/**
 * The reply of a get-issues request: the attributes of its issue element, the in-app products and
 * bundles offered for the issue, and the service it was asked for. Handed to the payment screen in
 * a Bundle under "get_issues_result".
 */
public class GetIssuesResponse implements Parcelable {

    /** The issue element's attributes ("result", "price", "request-access-result", ...). */
    public HashMap<String, String> attributes = new HashMap<>();
    public List<IapProduct> iapProducts = new ArrayList<>();
    public List<BundleProduct> bundleProducts = new ArrayList<>();
    public List<String> productIds = new ArrayList<>();
    public Service service;
    public boolean includeSupplements;
    public boolean skipMessageQueue;
    public boolean isLong;
    public boolean preview;
    public String subscriptionId;
    public String title;

    public GetIssuesResponse() {
    }

    public GetIssuesResponse(HashMap<String, String> attributes, List<IapProduct> iapProducts,
                             List<BundleProduct> bundleProducts, Service service,
                             boolean includeSupplements, boolean skipMessageQueue, boolean isLong,
                             String subscriptionId) {
        if (attributes != null) this.attributes = attributes;
        setProducts(iapProducts);
        if (bundleProducts != null) this.bundleProducts = bundleProducts;
        this.service = service;
        this.includeSupplements = includeSupplements;
        this.skipMessageQueue = skipMessageQueue;
        this.isLong = isLong;
        this.subscriptionId = subscriptionId;
        this.title = this.attributes.get("issue-title");
    }

    /** The reply's settings for the payment screen. */
    public final Config config = new Config();

    public final class Config {
        /** Only the plans the service marks as selected are offered ("use-selected-plans" is "1"). */
        public boolean useSelectedPlans() {
            return "1".equals(attributes.get("use-selected-plans"));
        }
    }

    /** The issue can be read right away (the order gave access: result 0). */
    public boolean isAvailable() {
        return "0".equals(attributes.get("result"));
    }

    /** The attributes under the name the ordering code reads them. */
    public HashMap<String, String> getProperties() {
        return attributes;
    }

    /** The in-app issues offered for purchase (the reply's product-id elements). */
    public List<IapProduct> getIssues() {
        return iapProducts;
    }

    public List<String> getProductIds() {
        return productIds;
    }

    /** Replaces the offered in-app products and their product ids; null offers none. */
    public void setProducts(List<IapProduct> products) {
        iapProducts = products != null ? new ArrayList<>(products) : new ArrayList<>();
        productIds = new ArrayList<>();
        for (IapProduct product : iapProducts) {
            productIds.add(product.productId);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(attributes);
        dest.writeList(iapProducts);
        dest.writeList(bundleProducts);
        dest.writeStringList(productIds);
        dest.writeString(service != null ? service.name : null);
        dest.writeInt(includeSupplements ? 1 : 0);
        dest.writeInt(skipMessageQueue ? 1 : 0);
        dest.writeInt(isLong ? 1 : 0);
        dest.writeInt(preview ? 1 : 0);
        dest.writeString(subscriptionId);
        dest.writeString(title);
    }

    @SuppressWarnings("unchecked")
    protected GetIssuesResponse(Parcel in) {
        attributes = (HashMap<String, String>) in.readSerializable();
        ClassLoader loader = GetIssuesResponse.class.getClassLoader();
        in.readList(iapProducts, loader);
        in.readList(bundleProducts, loader);
        in.readStringList(productIds);
        String serviceName = in.readString();
        // The service is not parcelled; it is looked up again by name.
        service = serviceName != null
                ? AppContainer.getInstance().getServiceManager().findService(serviceName) : null;
        includeSupplements = in.readInt() != 0;
        skipMessageQueue = in.readInt() != 0;
        isLong = in.readInt() != 0;
        preview = in.readInt() != 0;
        subscriptionId = in.readString();
        title = in.readString();
    }

    public static final Creator<GetIssuesResponse> CREATOR = new Creator<GetIssuesResponse>() {
        @Override
        public GetIssuesResponse createFromParcel(Parcel in) {
            return new GetIssuesResponse(in);
        }

        @Override
        public GetIssuesResponse[] newArray(int size) {
            return new GetIssuesResponse[size];
        }
    };
}
