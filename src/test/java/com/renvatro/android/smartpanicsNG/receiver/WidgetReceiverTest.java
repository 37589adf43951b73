/*
 * Robolectric tests that send WidgetReceiver's actions as broadcasts to this package and check the
 * effects: vibration, a log line, the event-processed flag, the activity started, and a delayed
 * alarm broadcast. The preferences are seeded directly under the default SharedPreferences keys
 * that AppServerData and AppConfigData read. With no ip stored, nothing is started and no alarm
 * broadcast follows.
 */
package com.renvatro.android.smartpanicsNG.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.renvatro.android.smartpanicsNG.R;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.domain.AppConfigData;
import com.renvatro.android.smartpanicsNG.domain.AppServerData;
import com.renvatro.android.smartpanicsNG.features.flowinit.SplashActivity;
import com.renvatro.android.smartpanicsNG.features.log.ReadWriteLog;
import com.renvatro.android.smartpanicsNG.features.talerts.AlertaComposeActivity;
import com.renvatro.android.smartpanicsNG.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WidgetReceiverTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The fire test checks that the phone vibrates, so VIBRATE is granted up front.
        shadowOf(app).grantPermissions(Manifest.permission.VIBRATE);
    }

    private void click(String action) {
        // setPackage limits delivery to this app, and idle then lets the receiver run on the main
        // looper.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean alarmBroadcast(String alarm) {
        // Only the first broadcast with the widget alarm action is looked at, and its
        // alarm_to_send extra decides the result.
        for (Intent in : shadowOf(app).getBroadcastIntents())
            if ("com.renvatro.Android.DaiSecurityPro.WIDGET_ALARM_BROADCAST".equals(in.getAction()))
                return alarm.equals(in.getStringExtra("alarm_to_send"));
        return false;
    }

    @Test
    public void fireAlarmStartsSplashAndBroadcastsASecondLater() throws Exception {
        // KEY_EVENT_PROCESSED starts as true so the test can see the receiver set it to false.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(AppServerData.KEY_IP, "localhost")
                .putString(AppConfigData.KEY_BTN_HOME_FUEGO_NOMBRE, "Incendio")
                .putString(AppConfigData.KEY_FIRE_ALARM_CODE, "F1")
                .putBoolean(RenvaTroApplication.KEY_EVENT_PROCESSED, true).commit();

        click(WidgetReceiver.FIRE_INTENT);

        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        String log = new String(Files.readAllBytes(new File(app.getFilesDir(), ReadWriteLog.LOG_FILE).toPath()));
        // Because matches needs the whole file and . does not cross a newline, the file must be
        // exactly one line: 14 digits, a space, then text holding the stored button name and code.
        assertTrue(log, log.matches("\\d{14} .*Incendio F1.*\n"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(RenvaTroApplication.KEY_EVENT_PROCESSED, true));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Constants.FIRE, started.getStringExtra("alarm_to_send"));
        // Right after the click the alarm broadcast has not gone out yet.
        assertFalse(alarmBroadcast(Constants.FIRE));

        // Moving the main looper clock on by one second releases the delayed broadcast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(alarmBroadcast(Constants.FIRE));
    }

    @Test
    public void otherActionsComposeIAmHereAndUnnamedButtonsLogTheirConstant() throws Exception {
        // Only the server address is stored, so the button names stay empty.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(AppServerData.KEY_IP, "localhost").commit();

        click(WidgetReceiver.I_AM_HERE_INTENT);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlertaComposeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(app.getString(R.string.here_i_am), started.getStringExtra("EXTRA_NAME"));
        // I_AM_HERE opens the compose screen instead of the splash, with the here-i-am label, a
        // fixed alert code and the flag set.
        assertEquals("SPEA", started.getStringExtra("EXTRA_ALERT_CODE"));
        assertTrue(started.getBooleanExtra("EXTRA_IS_ESTOY_AQUI", false));

        click(WidgetReceiver.ASSISTANCE_INTENT);
        String log = new String(Files.readAllBytes(new File(app.getFilesDir(), ReadWriteLog.LOG_FILE).toPath()));
        // With no assistance button name stored, the log line carries the ASSISTANCE constant
        // instead.
        assertTrue(log, log.contains(Constants.ASSISTANCE));
        assertEquals(Constants.ASSISTANCE, shadowOf(app).getNextStartedActivity().getStringExtra("alarm_to_send"));
    }

    @Test
    public void withoutServerAddressShowsLoginErrorAndStartsNothing() {
        // No ip is stored, so the receiver refuses the alarm.
        click(WidgetReceiver.SOS_INTENT);

        assertEquals(app.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Waiting two seconds also rules out a delayed broadcast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(alarmBroadcast(Constants.SOS));
    }
}
