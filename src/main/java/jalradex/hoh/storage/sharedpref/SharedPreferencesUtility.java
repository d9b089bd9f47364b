/*
 * Provides typed read and write helpers over one private SharedPreferences file, which each call
 * looks up again through the held context. Getters return a fixed default when a key is absent:
 * false, true, 0, 0.0, -1 or null, depending on the method. Most setters persist with commit,
 * which writes synchronously, while the double setter uses apply. Doubles are stored as long bit
 * patterns, so they must be read back through getDouble.
 */
package jalradex.hoh.storage.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtility {

    private static final String SHARED_PREF_NAME = "MyPrefWiseBeta";
    /**
     * Kept for the object's whole lifetime and used by every method.
     */
    private Context mContext;


    public interface Constants {
        String SETTINGS = "settings";
        String RADIO_TIMER_POS = "radio_timer_pos";
        String RADIO_CONTROLLS_TUTORIAL = "tutorial";
    }

    public SharedPreferencesUtility(Context context) {
        mContext = context;
    }


    public void setDoublePrefValue(String key, double value) {

        final SharedPreferences settings = mContext.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // SharedPreferences has no double type, so the raw bits go into a long and a value such as
        // 1.5 round-trips exactly; reading this key with getLongPrefValue would return the bit
        // pattern instead.
        editor.putLong(key, Double.doubleToRawLongBits(value));
        editor.apply();

    }

    public double getDouble(String key) {
        final SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // A missing key falls back to the bits of 0.0, so the result is 0.0.
        return Double.longBitsToDouble(prefs.getLong(key, Double.doubleToLongBits(0.0)));
    }

    public boolean getBooleanPrefValue(String key) {
        SharedPreferences settings = mContext.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(key, false);

    }

    public boolean getBooleanPrefValueDefaultTrue(String key) {
        SharedPreferences settings = mContext.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(key, true);

    }

    public long getLongPrefValue(String key) {
        SharedPreferences settings = mContext.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        long longValue = 0;
        try {
            longValue = settings.getLong(key, 0);
            // A stored 0 and a missing key both come back as -1, while a key holding another type
            // throws, is caught, and yields 0.
            if (0 == longValue)
                return -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return longValue;
    }

    public void setBooleanPrefValue(String key, boolean value) {
        SharedPreferences settings = mContext.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        // commit blocks until written and returns a success flag, which is not used here.
        editor.commit();


    }

    public float getFloatPrefValue(String key) {
        SharedPreferences settings = mContext.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return settings.getFloat(key, 0);

    }

    public void setFloatPrefValue(String key, float value) {
        SharedPreferences settings = mContext.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat(key, value);
        editor.commit();


    }

    public void setLongPrefValue(String key, long value) {
        SharedPreferences settings = mContext.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.commit();


    }

    public String getStringPrefValue(String key) {
        SharedPreferences settings = mContext.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, null);

    }

    public void setStringPrefValue(String key, String value) {
        SharedPreferences settings = mContext.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();


    }

    public int getIntegerPrefValue(String key) {
        SharedPreferences settings = mContext.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // A missing key reads as -1, unlike the float getter, which defaults to 0.
        return settings.getInt(key, -1);

    }


    public void setIntegerPrefValue(String key, int value) {

        SharedPreferences settings = mContext.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();

    }


    public void clear() {
        SharedPreferences settings = mContext.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Removes every key in this file, including keys written by other instances that use the
        // same name.
        settings.edit().clear().commit();
    }

}
