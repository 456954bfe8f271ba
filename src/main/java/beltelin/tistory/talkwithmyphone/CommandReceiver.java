/*
 * Handles incoming SMS broadcasts and treats a text from the number stored under loginNumber as a
 * command: a case-insensitive match with the wifi_on or wifi_off preference text toggles Wi-Fi
 * through Tools and sends an SMS reply.
 */
package beltelin.tistory.talkwithmyphone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.SmsMessage;
import android.util.Log;

import java.util.Date;

public class CommandReceiver extends BroadcastReceiver {
	private SharedPreferences mPref;

	@Override
	public void onReceive(Context mContext, Intent mIntent) {
		mPref = PreferenceManager.getDefaultSharedPreferences(mContext);
		if ("android.provider.Telephony.SMS_RECEIVED".equals(mIntent.getAction())) {
			Object pdus[] = (Object[]) mIntent.getExtras().get("pdus");
			SmsMessage msg[] = new SmsMessage[pdus.length];

			for (int i = 0; i < pdus.length; i++) {
				msg[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
			}

			Log.d("Command 문자 수신 시간", new Date(msg[0].getTimestampMillis()).toString());
			// Only the first PDU's sender and body are used, so later parts of a multipart message
			// are ignored.
			String origNumber = msg[0].getOriginatingAddress();
			String message = msg[0].getMessageBody().toString();

			Log.d("Command 문자 내용", "발신자 : " + origNumber + ", 내용 : " + message);

			// Before any login, loginNumber is unset, so the null default never equals a sender
			// and no command runs.
			if (origNumber.equals(mPref.getString("loginNumber", null))) {
				getSMSAction(mContext, origNumber, message);
			}
		}
	}
	
	private void getSMSAction(Context mContext, String number, String message) {
		if (message.equalsIgnoreCase(mPref.getString("wifi_on", "wifi on"))) {
			Tools.setWifi(mContext, true);
			Tools.sendSMS(number, "Wifi를 On 했습니다");
			Log.d("명령", "Wifi On");
		}
		// This is a separate if, not else-if: if both preferences hold the same text, Wi-Fi is
		// switched on and then off.
		if (message.equalsIgnoreCase(mPref.getString("wifi_off", "wifi off"))) {
			Tools.setWifi(mContext, false);
			Tools.sendSMS(number, "Wifi를 Off 했습니다");
			Log.d("명령", "Wifi Off");
		}
	}
}
