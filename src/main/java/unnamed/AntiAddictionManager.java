/*
 * Persists anti-addiction state in the preference store scene_adk_anti_addiction: a logged-in
 * user's token, name, device id, minor limit and adult flag, plus the tourist start time, start
 * count and accumulated game time. Login state comes from a non-empty token and tourist state from
 * a non-zero start timestamp, so the reset methods work by writing those empty or zero values
 * back.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 防沉迷管理器
 */
public class AntiAddictionManager {

    public PrefsStore storage = new PrefsStore(AdSdk.getContext(), "scene_adk_anti_addiction");
    public static AntiAddictionManager instance;


    /**
     * Creates the single instance on the first call and returns that same object afterwards; its
     * store is opened from AdSdk.getContext() at that moment.
     */
    public static AntiAddictionManager getInstance() {
        if (instance == null) {
            instance = new AntiAddictionManager();
        }
        return instance;
    }

    public void resetTouristData() {
        storage.putLong("key_tourist_start_timestamp", 0L);
        storage.putInt("key_tourist_start_times", 0);
        storage.putLong("key_tourist_total_game_time", 0L);
    }

    /**
     * Ends a login by blanking the token, which makes islogin() false. The minor limit is set to
     * -1 and the adult flag is removed, so isAdult() returns false. The tourist start time is
     * zeroed too, but the tourist start count and total game time are kept.
     */
    public void clearLoginData() {
        storage.putString("key_login_user_token", "");
        storage.putInt("key_login_user_minor_limit", -1);
        storage.putString("key_login_user_name", "");
        storage.putString("key_login_user_devices_id", "");
        storage.putLong("key_tourist_start_timestamp", 0L);
        storage.remove("key_is_user_adult");
    }

    public String getLoginUserName() {
        return storage.getString("key_login_user_name");
    }

    public String getLoginToken() {
        return storage.getString("key_login_user_token");
    }

    public int getMinorLimit() {
        return storage.getInt("key_login_user_minor_limit");
    }

    public int getTouristTimes() {
        return storage.getInt("key_tourist_start_times");
    }

    public boolean islogin() {
        return !TextUtils.isEmpty(storage.getString("key_login_user_token"));
    }

    public boolean isTouristStart() {
        return storage.getLong("key_tourist_start_timestamp") != 0L;
    }

    public boolean isAdult() {
        return storage.contains("key_is_user_adult")
                && storage.getBoolean("key_is_user_adult");
    }

    public void resetMinorLimit() {
        storage.putInt("key_login_user_minor_limit", -1);
    }

    public void saveLoginInfo(String userName, String token, String deviceId, int minorLimit, boolean isAdult) {
        storage.putString("key_login_user_name", userName);
        storage.putString("key_login_user_token", token);
        storage.putString("key_login_user_devices_id", deviceId);
        storage.putInt("key_login_user_minor_limit", minorLimit);
        storage.putBoolean("key_is_user_adult", isAdult);
    }

    public void startTourist() {
        storage.putLong("key_tourist_start_timestamp", System.currentTimeMillis());
        int times = getTouristTimes();
        storage.putInt("key_tourist_start_times", times + 1);
    }

    public void setMinorLimit(int limit) {
        storage.putInt("key_login_user_minor_limit", limit);
    }

    /**
     * Adds duration to the stored running total and returns the new total; for example, a stored
     * 30 plus 15 writes and returns 45. Only resetTouristData sets the total back to 0.
     */
    public long addTouristGameTime(int duration) {
        long totalTime = storage.getLong("key_tourist_total_game_time") + duration;
        storage.putLong("key_tourist_total_game_time", totalTime);
        return totalTime;
    }
}
