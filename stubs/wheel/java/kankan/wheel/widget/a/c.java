/*
 * Stand-in for the kankan wheel library (kankan.wheel.widget), which no registry serves in the form
 * the app calls it. Written for this project from the app's callers; only the members they call.
 */
package kankan.wheel.widget.a;

import android.content.Context;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/** Short name of ArrayWheelAdapter, as part of the app calls it. */
public class c<T> extends ArrayWheelAdapter<T> {
	public c(Context context, T[] items) {
		super(context, items);
	}
}
