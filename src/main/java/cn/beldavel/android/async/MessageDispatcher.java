package cn.beldavel.android.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.beldavel.android.activity.BaseActivity;
import cn.beldavel.android.util.UiUtil;

/**
 * dispatcher for handler.
 * 
 */
public class MessageDispatcher {

	private Handler handler;

	/**
	 * construct a new dispatcher with handler if the current thread has a Looper.
	 */
	public MessageDispatcher() {
		// Only a thread with a Looper gets a handler. Otherwise messages are handled at once on
		// the posting thread.
		if (Looper.myLooper() != null) {
			this.handler = new DispatcherHandler(this);
		}
	}

	/**
	 * whether wrap Object param to a Message by handler
	 */
	private Message obtainMessage(int whatMessage, Object obj) {
		// With a handler the message comes from its pool. Without one a plain Message is built.
		Message message = null;
		if (this.handler != null) {
			message = this.handler.obtainMessage(whatMessage, obj);
		} else {
            message = new Message();
            message.what = whatMessage;
			message.obj = obj;
		}
		return message;
	}

	/**
	 * whether dispatch Message by handler
	 * 
	 * @param msg android Message
	 */
	private void dispatch(Message msg) {
		// With a handler, handling is queued to the constructing thread's Looper.
		if (this.handler != null) {
			this.handler.sendMessage(msg);
		} else {
			this.handleMessage(msg);
		}
	}

	/**
	 * message process method in current dispather
	 */
	protected final void handleMessage(Message msg) {
		// 0 carries an object and 1 an alert text. Other codes are ignored.
		switch (msg.what) {
		case 0: // object message
			onMessage(msg.obj);
			break;
		case 1: // text alert
			UiUtil.showToast((String) msg.obj);

			// Alerts need BaseActivity.instance to be non-null.
			if (BaseActivity.instance.isProgressShowing()) {
				BaseActivity.instance.dismissProgress();
			}
			break;
		}
	}

	/**
	 * on message callback method
	 * 
	 * @param msg message object
	 */
	public void onMessage(Object msg) {
	}

	/**
	 * post a alert text message
	 * 
	 * @param txt text
	 */
	public final void postAlert(String txt) {
		this.dispatch(this.obtainMessage(1, txt));
	}

	/**
	 * post a object message
	 * 
	 * @param msg message object
	 */
	public final void post(Object msg) {
		this.dispatch(this.obtainMessage(0, msg));
	}

}
