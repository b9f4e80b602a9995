// Stand-in for the phone's SMS service (a Robolectric shadow of SmsManager), which the test runtime lacks.
package stub.phone;

import android.app.PendingIntent;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * Stand-in for the phone's SMS service (the test runtime has no ISms service, so SmsManager.divideMessage throws
 * there): a Robolectric shadow of android.telephony.SmsManager that splits a text into parts of 70 characters and
 * keeps every text handed to sendTextMessage, so that a test can play the radio and report each one's sent and
 * delivered result through its PendingIntents. Applied to every test (robolectric.properties
 * shadows=stub.phone.SmsManagerShadow): SmsManager.getDefault() keeps one instance per test JVM, whose shadow is
 * fixed when it is made. The tests that read SENT clear it first.
 */
@Implements(SmsManager.class)
public class SmsManagerShadow extends ShadowSmsManager {

	/** The texts sent, in order. */
	public static final List<TextSmsParams> SENT = new ArrayList<TextSmsParams>();

	@Implementation
	protected ArrayList<String> divideMessage(String text) {
		ArrayList<String> parts = new ArrayList<String>();
		for (int i = 0; i < text.length(); i += 70) {
			parts.add(text.substring(i, Math.min(text.length(), i + 70)));
		}
		return parts;
	}

	@Implementation
	@Override
	protected void sendTextMessage(String destinationAddress, String scAddress, String text, PendingIntent sentIntent,
			PendingIntent deliveryIntent) {
		super.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
		SENT.add(getLastSentTextMessageParams());
	}
}
