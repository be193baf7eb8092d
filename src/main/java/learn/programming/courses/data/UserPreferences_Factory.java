/*
 * Supplies UserPreferences objects for dependency injection: get() takes a Context from the held
 * provider and builds a new UserPreferences on every call, with no caching between calls.
 */
package learn.programming.courses.data;

import android.content.Context;

import javax.inject.Provider;

public final class UserPreferences_Factory implements Provider<UserPreferences> {
    private final Provider<Context> contextProvider;

    public UserPreferences_Factory(Provider<Context> provider) {
        this.contextProvider = provider;
    }

    public static UserPreferences_Factory create(Provider<Context> provider) {
        return new UserPreferences_Factory(provider);
    }

    public static UserPreferences newInstance(Context context) {
        return new UserPreferences(context);
    }

    @Override
    public UserPreferences get() {
        return newInstance(this.contextProvider.get());
    }
}
