/*
 * Stand-in for the kankan wheel library (kankan.wheel.widget), which no registry serves in the form
 * the app calls it. Written for this project from the app's callers; only the members they call.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Items of a WheelView as text, with the typeface and size they are drawn in.
 */
public abstract class TextWheelAdapter {
	protected final Context context;
	Typeface typeface = Typeface.DEFAULT;
	int textSize;
	boolean fitWidth;

	protected TextWheelAdapter(Context context) {
		this.context = context;
		this.textSize = (int) (24 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public abstract int getItemsCount();

	public abstract CharSequence getItemText(int index);

	/** Sets the typeface of the items. */
	public void a(Typeface typeface) {
		this.typeface = typeface;
	}

	/** Sets the text size of the items, in pixels. */
	public void a(int textSize) {
		this.textSize = textSize;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public int getTextSize() {
		return textSize;
	}

	public boolean isFitWidth() {
		return fitWidth;
	}
}
