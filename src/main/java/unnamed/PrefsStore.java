/*
 * Wraps one SharedPreferences file, named by the caller, with typed getters and setters. Getters
 * return fixed defaults when a key is absent: false, 0, 0L or the empty string. Use contains to
 * tell a missing key from a stored default.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    private SharedPreferences preferences;

    public PrefsStore(Context context, String prefsName) {
        this.preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    /**
     * Use this overload when a missing key must read as true.
     */
    public boolean getBooleanWithDefault(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    /**
     * commit writes to disk synchronously and blocks the caller until it finishes. Its result is
     * dropped here and in the other put methods.
     */
    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    
    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public boolean remove(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        // Only remove returns commit's result: true when the change was written.
        return editor.commit();
    }
}
