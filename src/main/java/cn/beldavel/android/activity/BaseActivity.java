package cn.beldavel.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.UiUtil;

/**
 * Base Activity for other Activity
 */
public class BaseActivity extends Activity {

	/** Progress dialog for long time operation */
	private ProgressDialog progressDialog;

	/** Flag for using progress dialog */
	private boolean progressShowing;

	/** Current active instance */
	public static BaseActivity instance;

	/**
	 * Read once in onCreate, so subclasses must set it before super.onCreate runs.
	 */
	protected int orientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;

	/**
	 * Dismiss progress dialog
	 */
	public final void dismissProgress() {
		// progressDialog stays null until showProgress has run once.
		if (progressDialog != null) {
			// Any exception from dismiss is only logged, so the flag below is always reset.
			try {
				progressDialog.dismiss();
			}
			catch (Exception e) {
				Logger.logException(e);
			}
		}
		this.progressShowing = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Refreshed on create, start, restart and resume, so instance names the activity that came
		// forward last.
		instance = this;
		progressShowing = false;
		setRequestedOrientation(orientation);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes any progress dialog before the normal key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismissProgress();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		instance = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		instance = this;
	}

	@Override
    protected void onStart() {
		super.onStart();
		instance = this;
	}

	/**
	 * If progress dialog is displaying
	 * 
	 * @return True for displaying
	 */
	public final boolean isProgressShowing() {
		return progressShowing;
	}

	public void onNotice() {
		// do nothing
	}

	/**
	 * The default passes every message to onNotice, whatever msgKey is.
	 */
	public void onMessage(String msgKey) {
		onNotice();
	}

	/**
	 * Try show progress dialog if it is not showing
	 * 
	 * @param msgID
	 * @return If show pregress dialog is successfully
	 */
	public final boolean tryShowProgress(int msgID) {
		return showProgress(msgID);
	}

	/**
	 * Show progress dialog
	 * 
	 * @param msgID
	 */
	public final boolean showProgress(int msgID) {
		// Only one dialog at a time: a second call shows nothing and returns false.
		if (this.progressShowing) {
			return false;
		}
		else {
			this.progressShowing = true;
			progressDialog = UiUtil.showProgressDialog(this, msgID);
			progressDialog.setCancelable(true);
			// Cancelling the dialog clears progressShowing through dismissProgress.
			progressDialog.setOnCancelListener(new DismissCancelListener(this));
			return true;
		}
	}
}
