/*
 * Robolectric tests that feed fake SMS broadcasts from a fixed sender and check Wi-Fi state,
 * service start and stop, and the reply SMS. Each test sends a message through receive, which
 * broadcasts it and runs the main looper. assertAnswer then reads the last message recorded by the
 * shadow SmsManager. Wi-Fi commands only take effect between the service's create and destroy
 * calls.
 */
package beltelin.tistory.talkwithmyphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HexFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class TalkWithMyPhoneTest {
	private static final String NUMBER = "0101234567";
	private static final String STRANGER = "0109876543";

	private final Application mContext = RuntimeEnvironment.getApplication();
	/**
	 * Shadow that records outgoing texts, so replies can be checked without a real radio.
	 */
	private final ShadowSmsManager mSms = shadowOf(SmsManager.getDefault());

	private void receive(String message) {
		receive(NUMBER, message);
	}

	// number(10자리) 에서 온 SMS 를 Android처럼 SMS_RECEIVED 로 보낸다: GSM SMS-DELIVER PDU
	// (SMSC 없음, 발신 번호는 두 자리씩 뒤바꾼 BCD, UCS-2 본문, 2026-12-18 00:00:00 수신)
	private void receive(String number, String message) {
		byte[] body = message.getBytes(StandardCharsets.UTF_16BE);
		// The regex swaps each digit pair, so "0101234567" becomes "1010325476". The length byte
		// counts UTF-16 bytes: "로그인" has 3 chars, giving 6 bytes, written as "06".
		byte[] pdu = HexFormat.of().parseHex("00040A81" + number.replaceAll("(.)(.)", "$2$1") + "000862218100000000"
				+ String.format("%02X", body.length) + HexFormat.of().formatHex(body));
		Intent mIntent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		mIntent.putExtra("pdus", new Object[] {pdu});
		mContext.sendBroadcast(mIntent);
		// Drains the main looper so the broadcast is handled before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertAnswer(String message) {
		// Only the most recent sent text is checked, so this must follow the command whose reply
		// is expected.
		assertEquals(NUMBER, mSms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(message, mSms.getLastSentTextMessageParams().getText());
	}

	@Test
	public void wifiCommandsWorkWhileServiceRuns() {
		WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		receive("로그인");
		// Creating the service registers its receiver; the Wi-Fi commands below rely on it.
		ServiceController<CommandService> service = Robolectric.buildService(CommandService.class).create();

		// Mixed-case "WiFi Off" and lower-case "wifi on" both work, so matching ignores case.
		receive("WiFi Off");
		assertFalse(mWifiManager.isWifiEnabled());
		assertAnswer("Wifi를 Off 했습니다");
		receive("wifi on");
		assertTrue(mWifiManager.isWifiEnabled());
		assertAnswer("Wifi를 On 했습니다");
		// A message from another number must leave Wi-Fi unchanged.
		receive(STRANGER, "wifi off");
		assertTrue(mWifiManager.isWifiEnabled());

		// After destroy the receiver is unregistered, so this "wifi off" has no effect.
		service.destroy();
		receive("wifi off");
		assertTrue(mWifiManager.isWifiEnabled());
	}

	@Test
	public void loginStartsAndLogoutStopsService() {
		receive("로그인");
		assertEquals(CommandService.class.getName(), shadowOf(mContext).getNextStartedService().getComponent().getClassName());
		assertAnswer("서비스가 실행되었습니다");

		// Reports the service as already running, so a second login starts nothing.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(mContext, CommandService.class);
		shadowOf((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		receive("로그인");
		assertNull(shadowOf(mContext).getNextStartedService());

		// Sets the logout text to "bye", which the upper-case "BYE" below still matches.
		PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString("logoutMessage", "bye").commit();
		receive(STRANGER, "BYE");
		assertNull(shadowOf(mContext).getNextStoppedService());
		receive("BYE");
		assertEquals(CommandService.class.getName(), shadowOf(mContext).getNextStoppedService().getComponent().getClassName());
		assertAnswer("서비스를 종료했습니다");
	}
}
