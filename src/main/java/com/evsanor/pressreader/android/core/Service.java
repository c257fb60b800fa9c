package com.evsanor.pressreader.android.core;

import android.content.SharedPreferences;

import app.di.AppContainer;
import app.ui2.SubscriptionState;

/**
 * One account of the news service on this device: the server's registration of the device or of a
 * signed-in user (activation, account and profile data), its subscription state, and the flags
 * the service grants. A row of the "services" table; ServiceManager holds the loaded ones.
 */
public class Service {

    /**
     * How the service was activated: for the device alone, or for a registered user.
     */
    public enum ActivationType {
        DeviceAccount,
        RegisteredUser
    }

    /** Row id in the "services" table. */
    public long id;

    public String name;
    public String displayName;
    public String clientName;
    /** The service URL the server returned at registration. */
    public String url;
    public String applicationUrl;
    /** Base URL from the get-base-urls call; also read as the online view URL. */
    public String baseUrl;
    /** The last trial-eligibility answer for this service (app.catalog.TrialEligibilityRepository). */
    public com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse trialEligibility;

    public String userName;
    public String logonName;
    public String fullName;
    public String photoUrl;
    /** User id from the account info, when known. */
    public String userId;

    public String activationNumber;
    public String activationId;
    public long accountNumber;
    /** The account's internal id; 0 when the server did not send one. */
    public long accountId;
    /** The account the service was activated for. */
    public String account;
    /** Set once the service is activated for {@link #account}. */
    public boolean activated;
    /** The service features the documents of a hot spot the device is in. */
    public boolean hotSpotEnabled;

    /** True for a registered-user activation; kept in step by {@link #setActivationType}. */
    public boolean authorized;
    /** True for a device-only activation; kept in step by {@link #setActivationType}. */
    public boolean anonymous = true;

    public SubscriptionState subscriptionStatus;
    /** The signed-in user's profile from the account info; null until it has been fetched. */
    public com.evsanor.pressreader.android.view.model.UserInfo userInfo;

    // Flags the service grants; false unless set from the server's answers.
    public boolean enabled = true;
    public boolean locked;
    public boolean offline;
    public boolean restricted;
    public boolean unlimited;
    public boolean skipAccessCheck;
    /** The service comes through a hot spot. */
    public boolean hotspot;
    public boolean sharingEnabled;
    public boolean allowsExternalSystems;
    public boolean restrictsExternalSystems;
    public boolean allowsUserInfo;
    public boolean purchasesEnabled;
    public boolean deviceIdsEnabled;

    private ActivationType activationType = ActivationType.DeviceAccount;
    private boolean defaultService;
    private String sourceUrl;
    private boolean usesCustomUrl;

    public Service() {
    }

    /**
     * Sets {@link #accountId} from the internal-ref-number text of a registration reply. Text that
     * is missing or not a number leaves it unchanged.
     */
    public static void applyInternalRefNumber(Service service, String text) {
        if (service == null || text == null) {
            return;
        }
        try {
            service.accountId = Long.parseLong(text.trim());
        } catch (NumberFormatException ignored) {
            // Not a numeric reference: the account id stays as it was.
        }
    }

    public String getName() {
        return name;
    }

    public String serviceName() {
        return name;
    }

    public String getServiceName() {
        return name;
    }

    /** The same as {@link #id}. */
    public long getServiceId() {
        return id;
    }

    public String displayName() {
        return displayName;
    }

    public String displayTitle() {
        return displayName();
    }

    public String getUserName() {
        return userName;
    }

    public String getLogin() {
        return logonName;
    }

    public String getActivationId() {
        return activationId;
    }

    public String currentActivationId() {
        return activationId;
    }

    public String getOnlineViewUrl() {
        return baseUrl;
    }

    public void setOnlineViewUrl(String url) {
        baseUrl = url;
    }

    public String getProfilePhotoUrl() {
        return photoUrl;
    }

    public void setProfilePhotoUrl(String url) {
        photoUrl = url;
    }

    public String getAvatarUrl() {
        return photoUrl;
    }

    /** The user id used as the external (analytics) user id; null until known. */
    public String getExternalUserId() {
        return userId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public ActivationType getActivationType() {
        return activationType;
    }

    public void setActivationType(ActivationType type) {
        activationType = type == null ? ActivationType.DeviceAccount : type;
        authorized = activationType == ActivationType.RegisteredUser;
        anonymous = !authorized;
        // Only a signed-in user has account details to show.
        allowsUserInfo = authorized;
    }

    public boolean isRegisteredUser() {
        return activationType == ActivationType.RegisteredUser;
    }

    public boolean isRegistered() {
        return isRegisteredUser();
    }

    /** What a DQ request is addressed with: this service. */
    public Service requestInfo() {
        return this;
    }

    /** A user is signed in to this service. */
    public boolean isAuthorized() {
        return authorized;
    }

    public boolean isLoggedIn() {
        return isAuthorized();
    }

    /** Only the device is registered; no user is signed in. */
    public boolean isAnonymous() {
        return anonymous;
    }

    public boolean isGuest() {
        return isAnonymous();
    }

    /** No user is signed in, so an action for a user (e.g. claiming a gift) needs sign-in first. */
    public boolean requiresSignIn() {
        return !isAuthorized();
    }

    /** The server has activated this device or user (it holds an activation number). */
    public boolean isActive() {
        return activationNumber != null && !activationNumber.isEmpty();
    }

    public boolean isConnected() {
        return isActive();
    }

    /** The service is the app's primary service. */
    public boolean isDefault() {
        return defaultService;
    }

    public void setDefault(boolean value) {
        defaultService = value;
    }

    /** The URL the registration request went to; null for the standard server. */
    public void setSourceUrl(String url) {
        sourceUrl = url;
    }

    public void setUsesCustomUrl(boolean value) {
        usesCustomUrl = value;
    }

    /** The service was registered on a server of its own (a custom URL), not the standard one. */
    public boolean isFixed() {
        return usesCustomUrl;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public boolean getHotSpotEnabled() {
        return hotSpotEnabled;
    }

    public SubscriptionState getSubscriptionState() {
        return subscriptionStatus;
    }

    public void setSubscriptionState(SubscriptionState state) {
        subscriptionStatus = state;
    }

    /** No paid subscription is known: no state loaded yet, or a free one. */
    public boolean isFree() {
        SubscriptionState state = subscriptionStatus;
        return state == null || state.isFree;
    }

    /** The loaded subscription state is a free one. */
    public boolean hasFreeAccess() {
        SubscriptionState state = subscriptionStatus;
        return state != null && state.isFree;
    }

    public boolean supportsPurchases() {
        return purchasesEnabled;
    }

    public boolean sendsDeviceIds() {
        return deviceIdsEnabled;
    }

    /** Whether downloads for this service may use cellular data; off until the user turns it on. */
    public boolean getCellularDataEnabled() {
        return preferences().getBoolean(cellularDataKey(), false);
    }

    /** Stores the user's cellular data choice for this service in the app settings. */
    public void updateCellularDataEnabled(boolean enabled) {
        preferences().edit().putBoolean(cellularDataKey(), enabled).apply();
    }

    private String cellularDataKey() {
        return "cellular_data_enabled." + name;
    }

    private static SharedPreferences preferences() {
        return AppContainer.getInstance().getSettings().preferences;
    }

    @Override
    public String toString() {
        return "Service{id=" + id
                + ", name=" + name
                + ", activationType=" + activationType
                + ", url=" + url
                + ", sourceUrl=" + sourceUrl
                + ", default=" + defaultService
                + '}';
    }

    /** Where this service's DQ commands go: the service itself (ServiceRequest sends to its address). */
    public Service endpoint() {
        return this;
    }
}
