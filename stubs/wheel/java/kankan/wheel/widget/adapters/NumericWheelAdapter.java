/*
 * Stand-in for the kankan wheel library (kankan.wheel.widget), which no registry serves in the form
 * the app calls it. Written for this project from the app's callers; only the members they call.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * The numbers min..max, each written with a String.format pattern (plain digits when it is null).
 */
public class NumericWheelAdapter extends TextWheelAdapter {
	private final int min;
	private final int max;
	private final String format;

	public NumericWheelAdapter(Context context, int min, int max, String format) {
		super(context);
		this.min = min;
		this.max = max;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return Math.max(0, max - min + 1);
	}

	@Override
	public CharSequence getItemText(int index) {
		int value = min + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}
}
