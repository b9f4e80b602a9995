/*
 * Stand-in for the kankan wheel library (kankan.wheel.widget), which no registry serves in the form
 * the app calls it. Written for this project from the app's callers; only the members they call.
 */
package kankan.wheel.widget;

/**
 * Listener of a WheelView: told the new current item each time it changes.
 */
public interface b {
	void a(int newValue);
}
