package com.renvatro.android.smartpanicsNG.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.renvatro.android.smartpanicsNG.R;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.features.flowinit.SplashActivity;
import com.renvatro.android.smartpanicsNG.features.log.ReadWriteLog;
import com.renvatro.android.smartpanicsNG.features.talerts.AlertaComposeActivity;
import com.renvatro.android.smartpanicsNG.utils.Constants;
import com.renvatro.android.smartpanicsNG.utils.ToolBox;

public class WidgetReceiver extends BroadcastReceiver {
	/**
	 * These are the action strings matched in onReceive. Any action other than the four below,
	 * I_AM_HERE_INTENT included, falls through to the I_AM_HERE alarm.
	 */
	public static final String I_AM_HERE_INTENT = "com.renvatro.Android.DaiSecurityPro.action.SmartPanicsIamHereIntent";
	public static final String SOS_INTENT = "com.renvatro.Android.DaiSecurityPro.action.SmartPanicsSosIntent";
	public static final String SOS_TIMER_INTENT = "com.renvatro.Android.DaiSecurityPro.action.SmartPanicsSosTimerIntent";
	public static final String FIRE_INTENT = "com.renvatro.Android.DaiSecurityPro.action.SmartPanicsFireIntent";
	public static final String ASSISTANCE_INTENT = "com.renvatro.Android.DaiSecurityPro.action.SmartPanicsAssistanceIntent";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("Widget", "broadcast recibido");
		// The 500 ms vibration runs before the login check, so it also happens when the broadcast
		// is then rejected.
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(500);

		// A null server IP ends handling with the login error toast alone, so no alarm is logged,
		// launched or rebroadcast.
		if (RenvaTroApplication.getAppServerData().getIp() == null) {
			Toast.makeText(context, context.getText(R.string.login_error), Toast.LENGTH_LONG).show();
			return;
		}

		/* Se identifica la alarma a disparar */
		if (intent.getAction().equals(SOS_INTENT))
			launchAlarm(context, Constants.SOS);
		else if (intent.getAction().equals(SOS_TIMER_INTENT))
			launchAlarm(context, Constants.SOS_TIMER);
		else if (intent.getAction().equals(FIRE_INTENT))
			launchAlarm(context, Constants.FIRE);
		else if (intent.getAction().equals(ASSISTANCE_INTENT))
			launchAlarm(context, Constants.ASSISTANCE);
		else
			launchAlarm(context, Constants.I_AM_HERE);
	}

	private void launchAlarm(final Context context, final String alarmName) {
		ToolBox.getLogDateString();
		if (alarmName.equals(Constants.FIRE)) {
			// The configured button label is logged when it is non-empty, otherwise the constant
			// name. SOS and SOS_TIMER always log their constant names and share the SOS alarm
			// code, and I_AM_HERE writes no log entry here.
			if (!RenvaTroApplication.getAppConfigData().getBtnHomeFuegoNombre().equals(""))
				new ReadWriteLog().logWidgetClickAlarm(RenvaTroApplication.getAppConfigData().getBtnHomeFuegoNombre(), RenvaTroApplication.getAppConfigData().getFireAlarmCode(), "");
			else
				new ReadWriteLog().logWidgetClickAlarm(Constants.FIRE, RenvaTroApplication.getAppConfigData().getFireAlarmCode(), "");
		} else if (alarmName.equals(Constants.ASSISTANCE)) {
			if (!RenvaTroApplication.getAppConfigData().getBtnHomeAsistenciaNombre().equals(""))
				new ReadWriteLog().logWidgetClickAlarm(RenvaTroApplication.getAppConfigData().getBtnHomeAsistenciaNombre(), RenvaTroApplication.getAppConfigData().getAssistanceAlarmCode(), "");
			else
				new ReadWriteLog().logWidgetClickAlarm(Constants.ASSISTANCE, RenvaTroApplication.getAppConfigData().getAssistanceAlarmCode(), "");
		} else if (alarmName.equals(Constants.SOS)) {
			new ReadWriteLog().logWidgetClickAlarm(Constants.SOS, RenvaTroApplication.getAppConfigData().getSosAlarmCode(), "");
		} else if (alarmName.equals(Constants.SOS_TIMER)) {
			new ReadWriteLog().logWidgetClickAlarm(Constants.SOS_TIMER, RenvaTroApplication.getAppConfigData().getSosAlarmCode(), "");
		}

		/* La alarma no esta procesada, se emite para ser procesada */
		RenvaTroApplication.getAppContext().setEventProcessed(false);

		/* Para "Emergencia", "Fuego" y "Asistencia" se lanza la aplicación */
		if (alarmName.equals(Constants.FIRE) || alarmName.equals(Constants.ASSISTANCE) || alarmName.equals(Constants.SOS) || alarmName.equals(Constants.SOS_TIMER)) {
			// The splash screen gets the alarm name as the alarm_to_send extra. ACTION_MAIN with
			// CATEGORY_LAUNCHER shapes the intent like a normal launcher start.
			// FLAG_ACTIVITY_NEW_TASK is needed because a receiver context is not an activity.
			Intent startIntent = new Intent(RenvaTroApplication.getAppContext(), SplashActivity.class);
			startIntent.putExtra("alarm_to_send", alarmName);
			startIntent.setAction(Intent.ACTION_MAIN);
			startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(startIntent);
		}
		/* Para el resto se envía el mensaje "Estoy Aquí" */
		else {
			Intent intent = new Intent(RenvaTroApplication.getAppContext(), AlertaComposeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("EXTRA_NAME", context.getString(R.string.here_i_am));
			intent.putExtra("EXTRA_ALERT_CODE", "SPEA");
			intent.putExtra("EXTRA_IS_ESTOY_AQUI", true);
			context.startActivity(intent);
		}

		// The Handler is bound to the thread running onReceive and fires once after 1000 ms. It
		// rebroadcasts for every alarm name, I_AM_HERE included, with the same alarm_to_send extra
		// given to the splash screen.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent in = new Intent("com.renvatro.Android.DaiSecurityPro.WIDGET_ALARM_BROADCAST");
				in.putExtra("alarm_to_send", alarmName);
				context.sendBroadcast(in);
			}
		}, 1000);

	}
}
