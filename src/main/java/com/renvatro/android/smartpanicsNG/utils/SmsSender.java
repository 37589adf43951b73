package com.renvatro.android.smartpanicsNG.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import androidx.core.app.ActivityCompat;

public class SmsSender {

    /**
     * Sends through SmsManager, in several parts when long. Without SEND_SMS it asks for it with
     * requestCode and sends nothing.
     */
    public static void sendSMS(Activity activity, String number, String message, int requestCode) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.SEND_SMS}, requestCode);
            return;
        }
        SmsManager smsManager = SmsManager.getDefault();
        // calculateLength gives the number of SMS that the message needs first.
        if (SmsMessage.calculateLength(message, false)[0] > 1)
            smsManager.sendMultipartTextMessage(number, null, smsManager.divideMessage(message), null, null);
        else
            smsManager.sendTextMessage(number, null, message, null, null);
    }

    /**
     * Hands the message to the external SMS app. A plain context has no task, so it needs NEW_TASK.
     */
    public static void sendExtSMS(Context context, String number, String message) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:" + number));
        sendIntent.putExtra("sms_body", message);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(sendIntent);
    }
}
