/*
 * Holds a service's subscription data in public fields set by callers, plus a list of
 * entitlements, and derives access answers from them. An entitlement counts as active when its
 * active field is set. getActiveEntitlements filters on that, and hasEntitlements, getActive,
 * isExpired and isPremium build on the filtered list. hasEntitlement and find instead scan every
 * entitlement. isExpired combines entitlement expiry times with isFree, expiryDate and graceDays.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import app.bundles.Entitlement;
import app.di.AppContainer;

public final class SubscriptionState {

	/**
	 * Starts empty and holds active and inactive entitlements alike.
	 */
	@NotNull
    public ArrayList<Entitlement> entitlements = new ArrayList<>();

    // Flags
    public int subscriptionType;
    /**
     * For a free subscription without active entitlements, 0 makes isExpired true whatever
     * expiryDate says.
     */
    public int graceDays;
    public boolean isPending;
    public boolean isLocked;
    public boolean isFree;
    public boolean isTrial;
    public boolean hasAccess;
    // Access level granted, compared with the ordering minAccessLevel.
    public int level;

    // Strings
    public String subscriptionId;
    public String countryCode;
    public String productId;
    public String planId;
    public String currency;
    public String region;
    public String defaultCountry;

    // Date
    public Date expiryDate;

    // Read from the subscription-status attributes (app.catalog.SubscriptionParser)
    public String shortId;
    public int status;
    public int remainingFreeCredits;
    public boolean balanceInIssues;
    public boolean isUnlimitedAccount;
    public String behaviour;
    public boolean isExpirationDateHidden;
    public String currentCountry;
    public boolean isInitialFreeTrial;
    public String premiumProductId;

    /**
     * Whole days from now to date, truncated toward zero. 36 hours ahead gives 1; 5 hours ahead
     * gives 0, raised to 1 so a later time today still counts; 5 hours ago gives 0; 30 hours ago
     * gives -1; null gives 0.
     */
    public final long daysUntil(Date date) {
        if (date == null) return 0;

        long diff = date.getTime() - new Date().getTime();
        long days = TimeUnit.MILLISECONDS.toDays(diff);

        if (days == 0 && diff > 0) {
            days = 1L;
        }

        return days;
    }

    public final String getCountry() {
        // A country stored under the subscription_country preference overrides defaultCountry.
        String country = AppContainer.getInstance()
                .getSettings().preferences.getString("subscription_country", null);
        return country == null ? defaultCountry : country;
    }

    /** isFree under the property name Kotlin callers read. */
    public final boolean getFree() {
        return isFree;
    }

    public final boolean isSingleType() {
        return subscriptionType == 1;
    }

    @NotNull
    public final List<Entitlement> getActiveEntitlements() {
        // Built afresh on each call in list order; changing it does not touch entitlements.
        List<Entitlement> active = new ArrayList<>();
        for (Entitlement it : entitlements) {
            if (it.active) {
                active.add(it);
            }
        }
        return active;
    }

    /** Whether the service has an active subscription (an active entitlement). */
    public final boolean getActive() {
        return hasEntitlements();
    }

    public final boolean hasEntitlements() {
        return !getActiveEntitlements().isEmpty();
    }

    public final boolean isExpired() {
        Date expiry = expiryDate;

        // With active entitlements, only the single type reads expiry times. Finding one active
        // entitlement whose expirationTime is still ahead sets expiredEntitlements and makes the
        // result false. For other types the flag stays false and the result is true.
        if (hasEntitlements()) {
            boolean expiredEntitlements = false;
            if (isSingleType()) {
                List<Entitlement> active = getActiveEntitlements();
                if (!active.isEmpty()) {
                    for (Entitlement entitlement : active) {
                        if (entitlement.expirationTime > System.currentTimeMillis()) {
                            expiredEntitlements = true;
                            break;
                        }
                    }
                }
            }
            return !expiredEntitlements;
        } else if (isFree) {
            // Without active entitlements, a free subscription is expired once expiryDate has
            // passed or when graceDays is 0. For example, graceDays 3 with an expiry tomorrow
            // gives false. Any case not free is not expired.
            return (expiry != null && expiry.getTime() <= System.currentTimeMillis()) || graceDays == 0;
        }

        return false;
    }

    /**
     * Judges by time alone, ignoring the active field. It is true when some entitlement whose
     * expirationTime is after now has a productId equal to product.
     */
    public final boolean hasEntitlement(final String product) {
        final long now = new Date().getTime();
        List<Entitlement> valid = new ArrayList<>();
        for (Entitlement it : entitlements) {
            if (it.expirationTime > now) {
                valid.add(it);
            }
        }
        List<Object> productIds = new ArrayList<>(valid.size());
        for (Entitlement it : valid) {
            productIds.add(it.productId);
        }
        return productIds.contains(product);
    }

    public final boolean isPremium() {
        // A non-single type is never premium. A single type needs an active entitlement or isFree,
        // and isExpired must be false.
        return isSingleType() && (hasEntitlements() || isFree) && !isExpired();
    }

    /** The behaviour profile the subscription follows: the same as behaviour. */
    public final String getAssociatedSubscriptionBehaviourProfileName() {
        return behaviour;
    }

    /** The entitlement for the given product id, or null when this state holds none. */
    public Entitlement find(String productId) {
        // Returns the first match in list order. Null entries are skipped, and a null productId
        // matches nothing.
        for (Entitlement entitlement : entitlements) {
            if (entitlement != null && productId != null && productId.equals(entitlement.productId)) {
                return entitlement;
            }
        }
        return null;
    }
}
