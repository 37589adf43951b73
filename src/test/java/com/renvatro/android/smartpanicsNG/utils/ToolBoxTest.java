/*
 * Robolectric tests of the ToolBox helpers: the device id kept in the default preferences, the
 * battery level read from the sticky battery broadcast, screen shape and density names, opening
 * the SMS app, and the log time stamp. API 28 behaviour is reached by rewriting
 * Build.VERSION.SDK_INT for the length of one call.
 */
package com.renvatro.android.smartpanicsNG.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.renvatro.android.smartpanicsNG.R;
import com.renvatro.android.smartpanicsNG.features.flowinit.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ToolBoxTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** Runs getDeviceImei as on an API 28 device, where the telephony id is read. */
    private String imeiOnApi28() {
        int sdk = Build.VERSION.SDK_INT;
        // Pretends to be API 28 so the telephony branch is taken.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            return ToolBox.getDeviceImei(app);
        } finally {
            // finally puts back the real SDK_INT, so later tests do not run as API 28 even if the
            // call throws.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void deviceImeiIsStoredAndKept() {
        // On the default SDK the id has 36 characters, the length of a UUID string, and a second
        // call returns the same stored value.
        String uuid = ToolBox.getDeviceImei(app);
        assertEquals(36, uuid.length());
        assertEquals(uuid, ToolBox.getDeviceImei(app));

        // getRandomImei builds 15 digits or upper-case letters and stores them, and getDeviceImei
        // then returns this id in place of the earlier one.
        String random = ToolBox.getRandomImei(prefs);
        assertTrue(random, random.matches("[0-9A-Z]{15}"));
        assertEquals(random, ToolBox.getDeviceImei(app));
    }

    @Test
    public void olderDevicesReadTheTelephonyIdWhenAllowed() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With READ_PHONE_STATE granted on API 28, the telephony id is returned and saved under
        // the imei key.
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        assertEquals("356938035643809", imeiOnApi28());
        assertEquals("356938035643809", prefs.getString("imei", null));
    }

    @Test
    public void deniedPhoneStateClearsDataAndTellsTheUser() {
        // An ip is stored first so the test can see it wiped.
        prefs.edit().putString("ip", "localhost").commit();

        // Without the permission the id is empty; the preferences then lose ip and imei, a
        // broadcast goes out and a toast explains the denial.
        assertEquals("", imeiOnApi28());
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(prefs.contains("ip"));
        assertFalse(prefs.contains("imei"));
        assertEquals("com.renvatro.Android.DaiSecurityPro.NAK_BROADCAST", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals(app.getString(R.string.permission_denied_sim_android), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void batteryLevelFromStickyBroadcast() {
        // With no battery broadcast sent yet, the level is 0.
        assertEquals(0.0f, ToolBox.getBatteryLevel(app), 0.0f);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        // Level divided by scale, times 100: 45 / 50 × 100 = 90.
        assertEquals(90.0f, ToolBox.getBatteryLevel(app), 0.001f);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void screenShapeAndDensity() {
        // 1200 to 1000 is a ratio of 1.2 and still counts as square, while 1201 to 1000 does not.
        assertTrue(ToolBox.isSquareScreen(1200, 1000));
        assertFalse(ToolBox.isSquareScreen(1201, 1000));
        // 1.5 maps to hdpi and 4 maps to xxhdpi.
        assertEquals("hdpi", ToolBox.getDensityName(1.5f));
        assertEquals("xxhdpi", ToolBox.getDensityName(4f));
        // setDPI replaces {dpi} with the name of the configured density, which is xhdpi here
        // through the test's qualifiers.
        assertEquals("img_xhdpi.png", ToolBox.setDPI("img_{dpi}.png"));
    }

    @Test
    public void sendSmsOpensTheSmsApp() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:555"));
        ResolveInfo smsApp = new ResolveInfo();
        smsApp.activityInfo = new ActivityInfo();
        smsApp.activityInfo.packageName = "sms.app";
        smsApp.activityInfo.name = "sms.app.Compose";
        // An activity is registered for the smsto view intent so that starting it can resolve.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, smsApp);

        // The message comes before the number in this call.
        ToolBox.sendSMS(activity, "hello", "555");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:555", started.getDataString());
        assertEquals("hello", started.getStringExtra("sms_body"));
    }

    @Test
    public void logDateStringHas14Digits() {
        // Fourteen digits, the same stamp that ReadWriteLog puts at the start of each line.
        assertTrue(ToolBox.getLogDateString().matches("\\d{14}"));
    }
}
