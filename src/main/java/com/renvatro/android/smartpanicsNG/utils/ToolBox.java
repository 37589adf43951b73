/*
 * Provides static helpers: a square-screen test, battery percentage, a device identifier, density
 * names for resource paths, a compact timestamp and an SMS compose intent. getDeviceImei,
 * getRandomImei and setImei share the "imei" entry in default shared preferences. Whichever stores
 * a non-empty value first fixes the identifier that later getDeviceImei calls return. setDPI
 * relies on getDensityName to fill the {dpi} placeholder of a path.
 */
package com.renvatro.android.smartpanicsNG.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.renvatro.android.smartpanicsNG.R;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.features.log.ReadWriteLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * Tool Box
 */
public class ToolBox {

	/**
	 * The 36 characters here match nextInt(36) in getRandomImei, so every drawn index is valid.
	 */
	private static final String ALLOWED_CHARACTERS = "1234567890abcdefghijklmnopqrstuvwxyz";

	public static boolean isSquareScreen(int width, int height){
		// The width must be within 20% of the height either way. For example, a height of 1000
		// gives a bound of 200, so widths 800 through 1200 count as square.
		double bound = (height * .2);
		return width >= (height - bound) && width <= (height + bound);
	}

	// Battery level in percent [0.0 to 100.0] or 0.0 on failure
	public static float getBatteryLevel(Context context) {
		// A null receiver makes registerReceiver return the current sticky battery intent without
		// registering anything.
		Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int level = -1;
		int scale = -1;
		if (batteryIntent != null) {
			level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		}
		if (level == -1 || scale == -1) {
			return 0.0f;
		}
		// For example, level 45 on scale 50 gives 90.0. The float cast prevents integer division.
		return ((float) level / scale) * 100.0f;
	}

	/**
	 * Returns the stored identifier when it is non-empty. Otherwise, above SDK 28 it stores and
	 * returns a random UUID string. On older versions it reads the telephony device id, but only
	 * once READ_PHONE_STATE is granted.
	 */
	public static String getDeviceImei(final Context context) {
		if (RenvaTroApplication.DEBUG_MODE)
			return "357715081358766";
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String imei = prefs.getString("imei", null);

		if (imei == null || imei.isEmpty()) {

			String randomImei = UUID.randomUUID().toString();

			if (Build.VERSION.SDK_INT > 28){
				setImei(prefs, randomImei);
				new ReadWriteLog().writeOnLog("Se agrega IMEI UUID");
				return randomImei;
			}

			// Without the permission it clears app data, broadcasts the NAK action, posts a toast
			// to the main looper and returns an empty string. Nothing is stored, so the next call
			// tries again.
			if (ActivityCompat.checkSelfPermission(context,
					android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				RenvaTroApplication.getAppContext().clearData();
				context.sendBroadcast(new Intent("com.renvatro.Android.DaiSecurityPro.NAK_BROADCAST"));
				if (Looper.myLooper() == null)
					Looper.prepare();
				new ReadWriteLog().writeOnLog("Sin permiso para leer IMEI");
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, R.string.permission_denied_sim_android, Toast.LENGTH_LONG)
								.show();
					}
				});
				return "";
			}

			// Any exception while reading the id, including a null id reaching equals, falls back
			// to the random UUID, which is stored and returned.
			try {
				TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				imei = tel.getDeviceId();
				/* Si es emulador, no existe imei */
				if (imei.equals("000000000000000"))
					imei = randomImei;
				// The read id, or the UUID that replaces the emulator value, is stored here and
				// returned at the end of the method.
				setImei(prefs, imei);
			} catch(Exception ex){
				new ReadWriteLog().writeOnLog("Error al obtener imei:" + ex.getMessage());
				setImei(prefs, randomImei);
				return randomImei;
			}
		}

		return imei;
	}

	/**
	 * Builds 15 random characters, upper-cases them, stores the result as the imei preference and
	 * returns that same string.
	 */
	public static String getRandomImei(SharedPreferences prefs) {
		Random rand = new Random();

		StringBuilder sb = new StringBuilder(15);
		for (int i = 0; i < 15; i++) {
			int pos = rand.nextInt(36);
			sb.append(ALLOWED_CHARACTERS.substring(pos, pos + 1));
		}

		setImei(prefs, sb.toString().toUpperCase());
		return sb.toString().toUpperCase();
	}

	private static void setImei(SharedPreferences prefs, String imei){
		final SharedPreferences.Editor ed = prefs.edit();
		ed.putString("imei", imei);
		// apply writes to disk asynchronously, but the in-memory preferences already hold the new
		// value for the next getString.
		ed.apply();
	}

	public static String setDPI(String path) {
		try {
			final DisplayMetrics dm = RenvaTroApplication.getAppContext().getResources().getDisplayMetrics();
			// Every {dpi} occurrence is replaced. If a NullPointerException occurs, for example
			// from a null path, the path comes back unchanged, which means null for a null path.
			path = path.replace("{dpi}", getDensityName(dm.density));
		} catch (NullPointerException e) {
		}

		return path;
	}

	public static String getLogDateString(){
		// Produces fourteen digits running from year to second with no separators. The US locale
		// keeps the digits ASCII.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
		return sdf.format(new Date());
	}

	/**
	 * Opens an SMS app prefilled with the number and body instead of sending directly. If no
	 * activity handles the smsto URI, the call does nothing.
	 */
	public static void sendSMS(Activity context, String sms, String number) {
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		String uri = "smsto:" + number;
		Log.d("@-Toolbox", "SMS - " + uri);
		sendIntent.setData(Uri.parse(uri));
		sendIntent.putExtra("sms_body", sms);
		if (sendIntent.resolveActivity(context.getPackageManager()) != null) {
			Log.d("@-Toolbox", "Start Sending SMS");
			context.startActivity(sendIntent);
		}
	}

	public static String getDensityName(float density) {
		// The float comparisons are exact. 0.75 and 1 map to mdpi, 1.5 to hdpi, 2 to xhdpi and 3
		// to xxhdpi. Any other density, such as 1.75 or 4, falls through to xxhdpi.
		if (density == 0.75)
			return "mdpi";
		if (density == 1)
			return "mdpi";
		if (density == 1.5)
			return "hdpi";
		if (density == 2)
			return "xhdpi";
		if (density == 3)
			return "xxhdpi";

		return "xxhdpi";
	}

}
