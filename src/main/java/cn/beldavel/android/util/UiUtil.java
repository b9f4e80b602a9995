package cn.beldavel.android.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.beldavel.android.QnApplication;
import cn.beldavel.android.activity.BaseActivity;

/**
 * UI工具类。
 */
public final class UiUtil {

	/**
	 * 布局文件生成器。
	 */
	private static LayoutInflater inflater;

	/**
	 * 将密度无关像素（dp）转换为像素。
	 * @param dp 密度无关像素数。
	 * @return 像素数。
	 */
	public static int dpToPx(float dp) {
		return (int) (QnApplication.instance.getResources().getDisplayMetrics().density * dp + 0.5f);
	}

	/**
	 * 显示进度对话框。
	 * @param context 语境。
	 * @param message 信息。
	 * @return 进度对话框。
	 */
	public static ProgressDialog showProgressDialog(final Context context, int message) {
		ProgressDialog dialog = ProgressDialog.show(context, "", UiUtil.getString(message), true);
		dialog.setCancelable(true);
		return dialog;
	}

	/**
	 * 将XML格式的界面布局加载成为系统组件。
	 * @param layoutId XML布局ID。
	 * @param context 应用语境。
	 * @return XML布局对应的组件。
	 */
	public static View inflateLayout(int layoutId, Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(layoutId, null);
		return view;
	}

	/**
	 * 返回Strings文件中的文字。
	 * @param resourceId 文字资源ID。
	 * @return 具体的文字。
	 */
	public static String getString(int resourceId) {
		return QnApplication.instance.getResources().getString(resourceId);
	}

	/**
	 * 返回Strings文件中的文字。
	 * @param resourceId 文字资源ID。
	 * @param params 需要格式化到文字中的参数。
	 * @return 具体的文字。
	 */
	public static String getFormattedString(int resourceId, Object... params) {
		return String.format(QnApplication.instance.getResources().getString(resourceId), params);
	}

	/**
	 * 设置按钮控件文字上方的图标。
	 * @param button 按钮控件。
	 * @param drawableId 图标资源ID。
	 * @param resources 系统资源。
	 */
	public static void setButtonTopDrawable(Button button, int drawableId, Resources resources) {
		Drawable drawableTop = resources.getDrawable(drawableId);
		drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
		button.setCompoundDrawables(null, drawableTop, null, null);
	}

	/**
	 * 显示由Activity提供的语境对话框。
	 * @param message 提示信息。
	 */
	public static void showAlert(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.instance);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton("OK", new DismissOkListener());
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 显示由Activity提供的带取消功能的确认对话框。
	 * @param title 对话框标题。
	 * @param message 提示信息资源ID。
	 * @param listener 确认响应事件。
	 */
	public static void showConfirmDialog(String title, int message, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.instance);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setNegativeButton("取消", new DismissCancelListener());
		builder.setPositiveButton("确定", listener);
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 显示由Activity提供的带取消功能的确认对话框。
	 * @param title 对话框标题。
	 * @param message 提示信息。
	 * @param listener 确认响应事件。
	 */
	public static void showConfirmDialog(String title, String message, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.instance);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setNegativeButton("取消", new DismissNegativeListener());
		builder.setPositiveButton("确定", listener);
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 显示由Activity提供的语境对话框。
	 * @param message 提示信息资源ID。
	 */
	public static void showAlertRes(int message) {
		showAlert(getString(message));
	}

	/**
	 * 使用当前Activity显示吐司信息。
	 * @param message 提示信息。
	 */
	public static void showToast(String message) {
		Toast.makeText(BaseActivity.instance, message, 1000).show();
	}

	/**
	 * 使用当前Activity显示吐司信息。
	 * @param message 提示信息资源ID。
	 */
	public static void showToastRes(int message) {
		Toast.makeText(BaseActivity.instance, getString(message), 1000).show();
	}

	/**
	 * 使用缓存的布局生成器加载视图。
	 * @param layoutId 视图布局ID。
	 * @return 视图布局。
	 */
	public static View inflateCached(int layoutId) {
		if (inflater == null) {
			inflater = LayoutInflater.from(QnApplication.instance);
		}
		return inflater.inflate(layoutId, null);
	}
}
