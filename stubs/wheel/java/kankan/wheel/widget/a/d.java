/*
 * Stand-in for the kankan wheel library (kankan.wheel.widget), which no registry serves in the form
 * the app calls it. Written for this project from the app's callers; only the members they call.
 */
package kankan.wheel.widget.a;

import android.content.Context;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

/** Short name of NumericWheelAdapter, as part of the app calls it. */
public class d extends NumericWheelAdapter {
	public d(Context context, int min, int max, String format) {
		super(context, min, max, format);
	}
}
