/*
 * Starts and stops CommandService by SMS. A case-insensitive match with the loginMessage
 * preference from any sender records that sender as loginNumber and starts the service. A
 * logoutMessage match is accepted only from the recorded number and stops the service. Each path
 * acts and sends an SMS reply only when the service's current running state calls for it.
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

public class LoginReceiver extends BroadcastReceiver {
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

			Log.d("문자 수신 시간", new Date(msg[0].getTimestampMillis()).toString());
			String origNumber = msg[0].getOriginatingAddress();
			String message = msg[0].getMessageBody().toString();

			Log.d("문자 내용", "발신자 : " + origNumber + ", 내용 : " + message);

			if (message.equalsIgnoreCase(mPref.getString("loginMessage", "로그인"))) {
				Log.d("리시버", "로그인 문자 수신, 서비스 시작됨");
				// While the service already runs, a second login neither restarts it nor replaces
				// the recorded number, so another sender cannot take over.
				if (!Tools.isServiceRunningCheck(mContext, "beltelin.tistory.talkwithmyphone.CommandService")) {
					mPref.edit().putString("loginNumber", origNumber).apply();
					Intent mServiceIntent = new Intent(mContext, CommandService.class);
					mContext.startService(mServiceIntent);
					Tools.sendSMS(origNumber, "서비스가 실행되었습니다");
				}
				
			} else if (message.equalsIgnoreCase(mPref.getString("logoutMessage", "로그아웃")) && origNumber.equals(mPref.getString("loginNumber", null))) {
				Log.d("리시버", "로그아웃 문자 수신, 서비스 종료됨");
				if (Tools.isServiceRunningCheck(mContext,"beltelin.tistory.talkwithmyphone.CommandService")) {
					Intent mServiceIntent = new Intent(mContext, CommandService.class);
					// loginNumber is not cleared here; it stays until the next login overwrites
					// it.
					mContext.stopService(mServiceIntent);
					Tools.sendSMS(origNumber, "서비스를 종료했습니다");
				}
			}
		}
	}
}
