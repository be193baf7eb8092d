/*
 * Stores the auth token, last server update time, selected course and night-mode flag in one
 * Preferences DataStore, and exposes each as a Flow. Each write is a suspend edit that atomically
 * updates the stored file. Every flow re-emits whenever any key changes.
 */
package learn.programming.courses.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.map

/**
 * The name selects the file the preferences are stored in, so renaming it starts from an empty
 * store. Declared once at the top level, so the process has one DataStore for the file.
 */
private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "my_data_store")

class UserPreferences(private val context: Context) {

	// Removes every key, so each flow below then emits null.
	suspend fun clear() {
		context.dataStore.edit { preferences ->
			preferences.clear()
		}
	}

	// Each access builds a new Flow that emits null until its key is saved, so collectors must
	// handle a missing value.
	val authToken get() = context.dataStore.data.map { it[KEY_AUTH] }
	val lastUpdated get() = context.dataStore.data.map { it[LAST_UPDATED] }
	val nightMode get() = context.dataStore.data.map { it[NIGHT_MODE] }
	val userCourse get() = context.dataStore.data.map { it[KEY_COURSE] }

	suspend fun saveAuthToken(authToken: String) {
		context.dataStore.edit { preferences ->
			preferences[KEY_AUTH] = authToken
		}
	}

	suspend fun saveLastUpdatedTime(serverTime: Long) {
		context.dataStore.edit { preferences ->
			preferences[LAST_UPDATED] = serverTime
		}
	}

	suspend fun saveUserCourse(courseId: String) {
		context.dataStore.edit { preferences ->
			preferences[KEY_COURSE] = courseId
		}
	}

	// Stores the given value rather than flipping the current one.
	suspend fun toggleNightMode(isNightMode: Boolean) {
		context.dataStore.edit { preferences ->
			preferences[NIGHT_MODE] = isNightMode
		}
	}

	companion object {
		/**
		 * These names identify values on disk, so renaming one loses what was saved under the old
		 * name.
		 */
		private val KEY_AUTH = stringPreferencesKey("key_auth")
		private val LAST_UPDATED = longPreferencesKey("last_updated")
		private val KEY_COURSE = stringPreferencesKey("user_course")
		private val KEY_COURSES = stringPreferencesKey("user_courses")
		private val NIGHT_MODE = booleanPreferencesKey("night_mode")
	}
}
