package cn.beldavel.android.gesture;

import android.view.View;

/**
 * Base touch listener adapter
 */
public class SimpleTouchTarget implements TouchTarget {

	/** Associated view object */
	private View view;

	/**
	 * Create touch listener
	 * 
	 * @param v View
	 */
	public SimpleTouchTarget(View v) {
		this.view = v;
	}

	@Override
	public final View getView() {
		return view;
	}

	@Override
	public boolean consumesTouch() {
		// Clicks are not consumed by default; subclasses may override this to return true.
		return false;
	}
}
