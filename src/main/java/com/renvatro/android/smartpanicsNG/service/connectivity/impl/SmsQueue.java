/*
 * Holds an in-memory first-in, first-out list of SMS messages under a numeric id, each text paired
 * with its destination number. Callers add one or several texts for a number and can ask for a
 * queue-add broadcast through the application context. Sending takes one message per sendNextSms
 * call: the head is passed to SmsSender and then removed. Repeated calls therefore drain the queue
 * in insertion order.
 */
package com.renvatro.android.smartpanicsNG.service.connectivity.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.domain.SmsMessage;
import com.renvatro.android.smartpanicsNG.utils.SmsSender;

import java.util.ArrayList;
import java.util.List;

public class SmsQueue {

    private static final String TAG =  "@-" + SmsQueue.class.getSimpleName();

    /**
     * This action is broadcast when startSending is true. It carries no extras, so a receiver
     * learns only that messages were added.
     */
    public static String FILTER_ADD_SMS_TO_QUEUE = "com.renvatro.Android.DaiSecurityPro.addsmstoqueue";

    private ArrayList<SmsMessage> queue;

    private long id;
    public SmsQueue(long id){
        this.id = id;
        queue = new ArrayList<SmsMessage>();
    }

    public long getId(){
        return id;
    }

    /**
     * Each string becomes its own message to the same number, appended in list order. An empty
     * list still triggers the broadcast when startSending is true.
     */
    public void addSms(List<String> sms, String smsNumber, boolean startSending){
        Log.d(TAG, "Added " + sms.size() + "  sms to "+smsNumber);
        for (String m:sms) {
            queue.add(new SmsMessage(m, smsNumber));
        }
        if(startSending){
            Intent in = new Intent(FILTER_ADD_SMS_TO_QUEUE);
            RenvaTroApplication.getAppContext().sendBroadcast(in);
        }
    }

    public void addSms(String sms, String smsNumber, boolean startSending) {
        Log.d(TAG, "Added One sms to "+smsNumber);
        queue.add(new SmsMessage(sms, smsNumber));
        if(startSending){
            Intent in = new Intent(FILTER_ADD_SMS_TO_QUEUE);
            RenvaTroApplication.getAppContext().sendBroadcast(in);
        }
    }

    /**
     * This Activity overload sends through SmsSender.sendSMS with a fixed last argument of 1,
     * while the Context overload below uses sendExtSMS. Both remove the head as soon as the sender
     * call returns, independent of any send result.
     */
    public void sendNextSms(Activity context){
        Log.d(TAG, "send sms from "+queue.size());
        if(queue.size() == 0)
            return;

        String msg = queue.get(0).getMessage();
        SmsSender.sendSMS(context, queue.get(0).getSmsNumber(), msg, 1);
        queue.remove(0);
    }

    public void sendNextSms(Context context){
        if(queue.size() == 0)
            return;

        String msg = queue.get(0).getMessage();
        SmsSender.sendExtSMS(context, queue.get(0).getSmsNumber(), msg);
        queue.remove(0);
    }

    public void clearQueue(){
        queue.clear();
    }

    public int getQueueSize(){
        return queue.size();
    }


}
