/*
 * Immutable value holding two flags, trial eligibility and premium availability. Its equals,
 * hashCode and toString all use both fields, so two instances with the same flags compare equal
 * and hash alike.
 */
package trial;

import org.jetbrains.annotations.NotNull;

public final class UserTrialEligibility {
    public final boolean isTrialEligible;
    public final boolean isPremiumAvailable;

    public UserTrialEligibility(boolean isTrialEligible, boolean isPremiumAvailable) {
        this.isTrialEligible = isTrialEligible;
        this.isPremiumAvailable = isPremiumAvailable;
    }

    @Override
    @NotNull
    public final String toString() {
        // Produces, for example, UserTrialEligibility(isTrialEligible=true,
        // isPremiumAvailable=false).
        StringBuilder builder = new StringBuilder("UserTrialEligibility(isTrialEligible=");
        builder.append(this.isTrialEligible);
        builder.append(", isPremiumAvailable=");
        return builder.append(this.isPremiumAvailable).append(')').toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // This check also returns false for null, since null is never an instance of any type.
        if (!(obj instanceof UserTrialEligibility)) {
            return false;
        }
        UserTrialEligibility userTrialEligibility = (UserTrialEligibility) obj;
        if (this.isTrialEligible != userTrialEligibility.isTrialEligible) {
            return false;
        }
        return this.isPremiumAvailable == userTrialEligibility.isPremiumAvailable;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so (true, false) hashes to 1231
        // * 31 + 1237 = 39398, and swapped flags hash differently.
        int hashCode = Boolean.hashCode(this.isTrialEligible) * 31;
        return Boolean.hashCode(this.isPremiumAvailable) + hashCode;
    }
}
