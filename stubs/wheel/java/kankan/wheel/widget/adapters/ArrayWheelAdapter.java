/*
 * Stand-in for the kankan wheel library (kankan.wheel.widget), which no registry serves in the form
 * the app calls it. Written for this project from the app's callers; only the members they call.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * The items of an array, written with toString.
 */
public class ArrayWheelAdapter<T> extends TextWheelAdapter {
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		T item = items[index];
		if (item instanceof CharSequence) {
			return (CharSequence) item;
		}
		return item == null ? "" : item.toString();
	}

	/** Lets labels longer than the wheel is wide shrink until they fit. */
	public void a() {
		this.fitWidth = true;
	}
}
