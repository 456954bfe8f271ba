/*
 * Background service that listens for incoming SMS broadcasts only while alive: onCreate registers
 * a CommandReceiver and onDestroy unregisters that same instance; onBind returns null, so it
 * offers no binding.
 */
package beltelin.tistory.talkwithmyphone;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class CommandService extends Service {
	private CommandReceiver mReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		mReceiver = new CommandReceiver();
		registerReceiver(mReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent mIntent) {
		return null;
	}
}
