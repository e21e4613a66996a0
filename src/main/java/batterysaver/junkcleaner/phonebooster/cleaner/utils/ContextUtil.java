/*
 * Static slot for a Context shared across the app. It stays null until some code assigns it.
 */
package batterysaver.junkcleaner.phonebooster.cleaner.utils;

import android.content.Context;

/**
 * Holds the application context, set by the screens that need it outside an activity.
 */
public class ContextUtil {
    public static Context sApplicationContext;
}
