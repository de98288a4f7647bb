package support;

import android.os.Build;

/** Whether a setting is available on this device. */
public class SettingSupport {
    /** True when the device's SDK level lies within lower..upper (both included). */
    public static boolean isSupported(int lower, int upper) {
        return Build.VERSION.SDK_INT >= lower && Build.VERSION.SDK_INT <= upper;
    }
}
