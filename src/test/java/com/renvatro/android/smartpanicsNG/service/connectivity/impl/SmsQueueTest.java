/*
 * Robolectric tests of SmsQueue. They check that messages are sent first-in first-out, one per
 * sendNextSms call. Messages added with false go through SmsManager, and those added with true go
 * to the external SMS app and announce themselves with a broadcast when queued. Without SEND_SMS,
 * a send becomes a permission request carrying the queue's constructor argument as the request
 * code.
 */
package com.renvatro.android.smartpanicsNG.service.connectivity.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.telephony.SmsManager;

import com.renvatro.android.smartpanicsNG.features.flowinit.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SmsQueueTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String lastSent() {
        // Reads the last single-part send recorded by the shadow SmsManager.
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        return sent.getDestinationAddress() + ":" + sent.getText();
    }

    @Test
    public void sendsQueuedMessagesInOrder() {
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The constructor argument comes back as the permission request code in the second test.
        SmsQueue queue = new SmsQueue(1);
        queue.addSms(Arrays.asList("one", "two"), "555", false);
        // Adding with false sends no broadcast.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        // Adding with true announces the change with a FILTER_ADD_SMS_TO_QUEUE broadcast.
        queue.addSms("three", "556", true);
        assertEquals(SmsQueue.FILTER_ADD_SMS_TO_QUEUE, shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals(3, queue.getQueueSize());

        // "one" is sent first and "two" second, both to 555.
        queue.sendNextSms(activity);
        assertEquals("555:one", lastSent());
        queue.sendNextSms(activity);
        assertEquals("555:two", lastSent());

        // "three" was added with true, so it opens the external SMS app with NEW_TASK, and the
        // Application context is enough to start it.
        queue.sendNextSms(app);
        Intent external = shadowOf(app).getNextStartedActivity();
        assertEquals("smsto:556", external.getDataString());
        assertEquals("three", external.getStringExtra("sms_body"));
        assertTrue((external.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Each send removes its message, so three sends leave the queue empty.
        assertEquals(0, queue.getQueueSize());

        queue.addSms("four", "557", false);
        // clearQueue drops the pending message, so the next send starts nothing.
        queue.clearQueue();
        queue.sendNextSms(app);
        assertNull("an empty queue sends nothing", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutSendSmsPermissionAsksForIt() {
        // Clears whatever an earlier send left in the shadow SmsManager, so the null at the end
        // means nothing was sent in this test.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SmsQueue queue = new SmsQueue(1);
        queue.addSms("one", "555", false);

        queue.sendNextSms(activity);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request code is the 1 given to the SmsQueue constructor.
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.SEND_SMS}, request.requestedPermissions);
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }
}
