package beltelin.tistory.talkwithmyphone;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.SmsManager;
import android.util.Log;

/**
 * Static helpers the receivers call to send SMS replies, check whether a service is running, and
 * switch Wi-Fi.
 */
public class Tools {
	public static boolean sendSMS(String number, String message) {
		boolean bStatus = false;

		// Returns true only when both strings are non-empty. True means the send was requested,
		// since no sent or delivery intents are passed.
		if (number.length() > 0 && message.length() > 0) {
			Log.d("Tools", "sendSMS");
			SmsManager mSmsManager = SmsManager.getDefault();
			mSmsManager.sendTextMessage(number, null, message, null, null);
			bStatus = true;
		}

		return bStatus;
	}
	
	public static boolean isServiceRunningCheck(Context mContext, String serviceName) {
		ActivityManager mActivityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE puts no limit on the list, and the match is on the fully qualified
		// class name.
		for (ActivityManager.RunningServiceInfo serviceInfo : mActivityManager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceName.equals(serviceInfo.service.getClassName())) {
				return true;
			}
		} 
		
		return false;
	}
	
	public static void setWifi(Context mContext, boolean setWifi) {
		Log.d("Tools", "setWifi");
		WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		mWifiManager.setWifiEnabled(setWifi);
	}
}
