package making.mf.com.build.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, kept in one SharedPreferences file.
 */
public class SpUtil
{
    private static SharedPreferences preferences(Context context)
    {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when the key is absent.
     */
    public static String getString(Context context, String key)
    {
        return preferences(context).getString(key, "");
    }

    /**
     * Returns -1 when the key is absent.
     */
    public static int getInt(Context context, String key)
    {
        return preferences(context).getInt(key, -1);
    }

    public static void put(Context context, String key, String value)
    {
        preferences(context).edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, int value)
    {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static void clear(Context context)
    {
        preferences(context).edit().clear().apply();
    }
}
