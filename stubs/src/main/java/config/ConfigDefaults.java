// Stand-in for the Firebase common type that the data-collection settings keep (Firebase is not served here); nothing is called on it.
package config;

public interface ConfigDefaults {
}
