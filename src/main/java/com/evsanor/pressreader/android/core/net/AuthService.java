package com.evsanor.pressreader.android.core.net;

import com.evsanor.pressreader.android.core.Service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the online-services access token of each service (keyed by service id) with its expiry,
 * as the service's token response gives them (access_token, expires_on in seconds). Requests add
 * the token as their Authorization header.
 */
public final class AuthService {

    /** Thrown when a service has no valid token to give. */
    public static final class TokenRetrievalException extends Exception {
        public TokenRetrievalException(String message) {
            super(message);
        }
    }

    private static final class Token {
        final String value;
        final long expiresOn;

        Token(String value, long expiresOn) {
            this.value = value;
            this.expiresOn = expiresOn;
        }

        boolean isValid() {
            // expires_on is in seconds; 0 means no expiry was given.
            return value != null && !value.isEmpty()
                    && (expiresOn == 0 || expiresOn > System.currentTimeMillis() / 1000);
        }
    }

    private static final Map<Long, Token> tokens = new ConcurrentHashMap<>();

    private AuthService() {
    }

    /** Stores the service's token and its expiry (seconds since the epoch, 0 for none). */
    public static void setToken(Service service, String token, long expiresOn) {
        if (service == null) {
            return;
        }
        if (token == null || token.isEmpty()) {
            tokens.remove(service.id);
        } else {
            tokens.put(service.id, new Token(token, expiresOn));
        }
    }

    /** Forgets the service's token. */
    public static void clearToken(Service service) {
        if (service != null) {
            tokens.remove(service.id);
        }
    }

    /** The service's valid token, or "" when it has none (or it has expired). */
    public static String getOnlineToken(Service service) {
        if (service == null) {
            return "";
        }
        Token token = tokens.get(service.id);
        return token != null && token.isValid() ? token.value : "";
    }

    /** The service's valid token; throws when it has none. */
    public static String getToken(Service service) throws TokenRetrievalException {
        String token = getOnlineToken(service);
        if (token.isEmpty()) {
            throw new TokenRetrievalException("No access token for service "
                    + (service != null ? service.getName() : null));
        }
        return token;
    }
}
