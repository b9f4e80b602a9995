/*
 * Full-screen popup with three menu buttons. A tap on any button sends a localized description and
 * one of three type-id arrays from MainActivity to a ClockTypePopup, shown against the same anchor
 * as this popup. The anchor is recorded in showAtLocation, so the popup must be shown before a
 * button tap reaches dispatch. show resets user and callback to null, and dispatch passes them on
 * as they stand. Every click, including one on the background container, ends by dismissing this
 * popup.
 */
package cn.beldavel.ihclock.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.beldavel.android.contact.Contact;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.MainActivity;
import cn.beldavel.ihold.entity.MoUser;

public final class ActionMenuPopup extends PopupWindow implements View.OnClickListener {

	private Button firstButton;
	private Button secondButton;
	private Button thirdButton;
	private Context context;
	private MoUser user;
	private Contact callback;
	/**
	 * Created on the first dispatch and reused for every later tap.
	 */
	private ClockTypePopup helper;
	private View anchorView;

	public ActionMenuPopup(Context context) {
		super(((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.action_menu_popup_layout, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		this.context = context;

		View container = getContentView();

		firstButton = (Button) container
				.findViewById(R.id.action_menu_popup_first_menu_button);
		secondButton = (Button) container
				.findViewById(R.id.action_menu_popup_second_menu_button);
		thirdButton = (Button) container
				.findViewById(R.id.action_menu_popup_third_menu_button);

		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		firstButton.setOnClickListener(this);
		secondButton.setOnClickListener(this);
		thirdButton.setOnClickListener(this);

		// Taps on the container outside the buttons reach onClick, match no branch, and only
		// dismiss the popup.
		container.setOnClickListener(this);
	}

	private void dispatch(String desc, int[] types, MoUser user, Contact callback) {
		if (helper == null) {
			helper = new ClockTypePopup(context);
		}

		// anchorView is the parent from the last showAtLocation call; show routes through that
		// override, so it is set whenever the popup has been shown.
		helper.showForUser(desc, types, anchorView, user, callback);
	}

	public void show(View anchor) {
		user = null;
		callback = null;
		showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (v == firstButton) {
			String desc = context.getResources().getString(R.string.stat_stop_hold);
			dispatch(desc, MainActivity.firstMenuIds, user, callback);
		} else if(v == secondButton) {
			String desc = context.getResources().getString(R.string.stat_start_hold);
			dispatch(desc, MainActivity.secondMenuIds, user, callback);
		} else if(v == thirdButton) {
			String desc = context.getResources().getString(R.string.stat_go_hold);
			dispatch(desc, MainActivity.thirdMenuIds, user, callback);
		}

		// Runs for every click, matched or not, after any dispatch has been made.
		super.dismiss();
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// Stored so that dispatch can place the type popup on the same view this popup was shown
		// over.
		anchorView = parent;
	}

}
