/*
 * Gives clock editor views a shared base holding the type bytes, the parent editor and the host
 * callback, plus empty defaults for events, activity results, binding, applying and release.
 * Subclasses set defaultType in their constructors and override only the hooks they need.
 * bindClockWithIntent drops the intent and calls bindClock, so a subclass that needs no intent can
 * override bindClock alone. Showing or hiding an editor also calls show or hide on its parent
 * editor, if one is set.
 */
package cn.beldavel.ihclock.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import cn.beldavel.ihclock.entity.MaClock;

/**
 * 新闹钟编辑器抽象实现
 */
public abstract class BaseClockEditor extends LinearLayout implements
		ClockEditor {

	protected byte type = 2;
	protected byte defaultType = 3;
	protected EditorCallback callback;
	protected Context context;
	protected ClockEditor parentEditor = null;

	public BaseClockEditor(Context context) {
		super(context);
		this.context = context;
		// callback stays null unless the hosting Context itself implements EditorCallback, so
		// every use must check for null first.
		if (context instanceof EditorCallback) {
			this.callback = (EditorCallback) context;
		}
	}

	@Override
	public byte getDefaultType() {
		return defaultType;
	}

	@Override
	public void handleEvent(byte evtId, Long scheduleId, String message,
			Object[] data) {

	}

	@Override
	public void onActivityResult(int request, int result, Intent intent) {

	}

	@Override
	public void bindClockWithIntent(MaClock clock, Intent intent) {
		bindClock(clock);
	}
	@Override
	public final void setParentEditor(ClockEditor editor){
		this.parentEditor = editor;
	}
	public final void setType(Byte newType) {
		type = newType;
	}

	public void bindClock(MaClock clock) {

	}

	@Override
	public boolean applyToClock(MaClock clock, boolean isSubmit) {
		return true;
	}

	@Override
	public void release() {

	}

	@Override
	public final void show() {
		this.setVisibility(View.VISIBLE);
		if(this.parentEditor != null){
			this.parentEditor.show();
		}
	}

	@Override
	public final void hide() {
		this.setVisibility(View.GONE);
		if(this.parentEditor != null){
			this.parentEditor.hide();
		}
	}

	@Override
	public final byte getType() {
		return type;
	}
}
