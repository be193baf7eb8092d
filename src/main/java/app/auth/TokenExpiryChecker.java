/*
 * Decides whether an access token must be refreshed by comparing its expiry (issue time plus
 * lifetime, in seconds) with the current time plus a one-hour margin. getInstance builds one
 * shared checker from the shared settings, creating those settings first when they are absent.
 */
package app.auth;

import android.text.TextUtils;

import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import app.config.AppSettings;
import app.token.AccessToken;

public final class TokenExpiryChecker {

    /** Lazily shared instance of this class. */
    public static TokenExpiryChecker instance;

    public final AppSettings config;

    /**
     * Not synchronized, so concurrent first calls may each build settings or a checker. Later
     * calls return the stored instance.
     */
    public static TokenExpiryChecker getInstance() {
        if (AppSettings.shared == null)
            AppSettings.shared = new AppSettings(7);
        AppSettings config = AppSettings.shared;
        if (instance == null) {
            instance = new TokenExpiryChecker(config);
        }
        return instance;
    }

    public TokenExpiryChecker(AppSettings config) {
        this.config = config;
    }

    /**
     * The current system time in milliseconds.
     */
    public long nowMillis() {
        Objects.requireNonNull(this.config);
        return System.currentTimeMillis();
    }

    public long nowSeconds() {
        return TimeUnit.MILLISECONDS.toSeconds(nowMillis());
    }

    public boolean needsRefresh(AccessToken accessToken) {
        // TextUtils.isEmpty treats both null and "" as empty, so a token without a value always
        // needs a refresh.
        if (TextUtils.isEmpty(accessToken.getToken()))
            return true;

        long lifetimeMarginSeconds = oneHourSeconds;

        long tokenExpiration = accessToken.getIssuedAtSeconds() + accessToken.getLifetimeSeconds();
        long now = nowSeconds();
        // A token counts as stale if it expires within the next hour. Example: issued at 1000 with
        // lifetime 7200, it expires at 8200. At now 5000 the check is 8200 < 8600, so it returns
        // true.
        return tokenExpiration < now + lifetimeMarginSeconds;
    }

    public static final long oneHourSeconds = TimeUnit.HOURS.toSeconds(1);
    public static final Pattern tokenPattern = Pattern.compile("\\AA[\\w-]{38}\\z");
}
