/*
 * Static queries for device, app, locale and hardware facts, read from the Build constants, the
 * default Locale, the filesystem, or system services reached through the ServiceLocator's activity
 * or global context. None of the methods keep state, so they can be called in any order. The
 * battery, carrier, memory and tablet checks log an error and return a fallback (0, "Unknown", -1
 * or false) when their context or activity is absent, and the string lookups substitute
 * "UNDEFINED" or "Unknown" for missing values.
 */
package com.zf3.deviceinfo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import androidx.core.app.NotificationManagerCompat;

import com.zf3.core.ServiceLocator;
import com.zf3.core.ZLog;

import java.io.File;
import java.util.Locale;

public class AndroidDeviceInfo {
    /**
     * Screen diagonal in inches at or above which isTablet reports a tablet.
     */
    private static final double m_minimumDisplaySizeForTablet = 6.5;

    public static String androidId () {
        ContentResolver resolver = ServiceLocator.instance().getActivity().getContentResolver();
        String androidId = Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID);
        // Settings can return null for ANDROID_ID, which is reported as "UNDEFINED".
        return androidId == null ? "UNDEFINED" : androidId;
    }

    public static String appVersion () {
        try {
            Context context = ServiceLocator.instance().getActivity();
            PackageManager packageManager = context.getPackageManager();
            // Reads this app's own package with no extra flags; a failed lookup falls through to
            // "UNDEFINED".
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            return "UNDEFINED";
        }
    }

    public static boolean areNotificationsEnabled () {
        Context context = ServiceLocator.instance().getGlobalContext();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // The app-wide notification switch is checked first; if it is off, importance is not
        // consulted.
        if (!notificationManager.areNotificationsEnabled())
            return false;

        // Notifications can be enabled yet have importance NONE, which still blocks them, so both
        // conditions must pass.
        return notificationManager.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

    public static boolean areNotificationsWithEmojiSupported () {
        // True on API level 19 (KitKat) and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static float batteryLevel () {
        Context context = ServiceLocator.instance().getGlobalContext();
        if (context == null) {
            ZLog.taggedError("AndroidDeviceInfo",
                    "Valid application context is required for the \"batteryLevel\" method to work.");
            return 0f;
        }

        // Stays 0 below Lollipop, where the capacity property is unavailable, so older devices
        // report 0.
        int batteryLevel = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            batteryLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        }

        // Capacity is a percentage, scaled to 0..1; for example 73 becomes 0.73.
        return batteryLevel / 100f;
    }

    public static String brand (){
        return Build.BRAND;
    }

    public static String carrier () {
        Context context = ServiceLocator.instance().getGlobalContext();
        if (context == null) {
            ZLog.taggedError("AndroidDeviceInfo",
                    "Valid application context is required for the \"carrier\" method to work.");
            return "Unknown";
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null)
            return "Unknown";

        String carrierName = telephonyManager.getSimOperatorName();
        // Only null is replaced; an empty operator name, as with no SIM, is returned as is.
        if (carrierName == null)
            return "Unknown";

        return carrierName;
    }

    public static String countryCode (){
        return Locale.getDefault().getCountry();
    }

    public static String getOSVersion (){
        return Build.VERSION.RELEASE;
    }

    public static boolean isRooted () {
        // Checks for an "su" binary in each listed directory; the first one found makes the result
        // true.
        String[] paths = new String[]{"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"};
        for (String path : paths) {
            if (new File(path + "su").exists()) {
                return true;
            }
        }

        return false;
    }

    public static boolean isTablet (){
        Activity activity = ServiceLocator.instance().getActivity();
        if (activity == null) {
            ZLog.taggedError("AndroidDeviceInfo",
                    "Valid Activity instance is required for the \"isTablet\" method to work.");
            return false;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Pixels divided by dpi give inches per side, and the diagonal follows from Pythagoras:
        // 1080/400 = 2.7 and 2340/400 = 5.85 give sqrt(7.29 + 34.22), about 6.44, so a phone.
        double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
        double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
        double screenSize = Math.sqrt(x + y);

        return screenSize >= m_minimumDisplaySizeForTablet;
    }

    public static String languageCode (){
        return Locale.getDefault().getLanguage();
    }

    public static String manufacturer (){
        return Build.MANUFACTURER;
    }

    public static String model (){
        return Build.MODEL;
    }

    public static long totalMemory () {
        Context context = ServiceLocator.instance().getGlobalContext();
        if (context == null) {
            ZLog.taggedError("AndroidDeviceInfo",
                    "Valid application context is required for the \"totalMemory\" method to work.");
            // -1 marks that memory could not be read.
            return -1;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // totalMem is the memory available to the kernel, in bytes.
        return memoryInfo.totalMem;
    }

    public static String type () {
        // Depends entirely on isTablet, so it reports "phone" when no activity is available.
        return isTablet() ? "tablet" : "phone";
    }
}
