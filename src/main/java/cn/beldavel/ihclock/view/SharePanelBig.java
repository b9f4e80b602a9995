/*
 * Larger share panel with editable text, shading its three buttons by the same install checks as
 * SharePanel. A host calls setContentWithType or setContentWithImage to fill the text and set
 * shareType. On a click the panel requires non-empty text and picks an image: the given
 * ImageView's drawable, or else the default small icon. It builds the message by appending a fixed
 * link carrying shareType plus a suffix, records an "AF_SHARE" track with shareType and the
 * channel, and calls ShareHelper.shareImageWithText with that button's package list.
 */
package cn.beldavel.ihclock.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.beldavel.android.util.DeviceInfo;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.helper2.ShareHelper;
import cn.beldavel.ihold.api.ActionTrackApi;

public class SharePanelBig extends RelativeLayout implements View.OnClickListener {

	private Button sinaButton;
	private Button tencentButton;
	private Button weixinButton;


	/**
	 * Only the constructor's background choice uses these; onClick does not check them.
	 */
	public boolean sinaEnabled = false;
	public boolean tencentEnabled = false;
	public boolean weixinEnabled = false;

	private EditText contentEdit;
	private ImageView image;
	/**
	 * Taken from image at click time; when it is null, onClick falls back to the default icon
	 * resource.
	 */
	private Drawable drawable;
	
	/**
	 * Stays 9 until a setter runs; setContentWithImage sets 11. The value is used both in the
	 * track and in the link's query text.
	 */
	private byte shareType = 9;
	

	public SharePanelBig(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.share_views_big, this, true);

		contentEdit = (EditText) findViewById(R.id.contentEditText);
		sinaButton = (Button) findViewById(R.id.sinaButton);
		tencentButton = (Button) findViewById(R.id.tencentButton);
		weixinButton = (Button) findViewById(R.id.weixinButton);

		sinaButton.setOnClickListener(this);
		tencentButton.setOnClickListener(this);
		weixinButton.setOnClickListener(this);

		sinaEnabled = DeviceInfo.isAnyPackageInstalled(context, ShareHelper.weiboPackages);
		tencentEnabled = DeviceInfo
				.isAnyPackageInstalled(context, ShareHelper.tencentWeiboPackages);
		weixinEnabled = DeviceInfo.isAnyPackageInstalled(context, ShareHelper.weixinPackages);

		if (sinaEnabled) {
			sinaButton.setBackgroundResource(R.drawable.share_btn_sina_enabled);
		} else {
			sinaButton.setBackgroundResource(R.drawable.share_btn_sina_disabled);
		}
		if (tencentEnabled) {
			tencentButton.setBackgroundResource(R.drawable.share_btn_tencent_enabled);
		} else {
			tencentButton.setBackgroundResource(R.drawable.share_btn_tencent_disabled);
		}
		if (weixinEnabled) {
			weixinButton.setBackgroundResource(R.drawable.share_btn_weixin_enabled);
		} else {
			weixinButton.setBackgroundResource(R.drawable.share_btn_weixin_disabled);
		}

	}
	
	/**
	 * Clears image and drawable, so the next click shares the default icon.
	 */
	public final void setContentWithType(String content, byte type) {
		contentEdit.setText(content);
		image = null;
		drawable = null;
		shareType = type;
	}
	
	/**
	 * drawable is not cleared here, but onClick overwrites it from image on every click, so the
	 * image's current drawable is what gets shared.
	 */
	public final void setContentWithImage(String content, ImageView image) {
		contentEdit.setText(content);
		this.image = image;
		this.shareType = 11;
	}

	public void onClick(View view) {
		// Empty text shows a toast and stops before any tracking or sharing.
		if (contentEdit.getText() == null || contentEdit.getText().toString().equals("")) {
			UiUtil.showToast("请先输入分享的内容！");
			return;
		}
		
		if(image != null) {
			drawable = image.getDrawable();
		}
		
		// Exactly one of iconResourceId and drawable is non-null when passed on: the icon is set
		// only when no drawable was found.
		Integer iconResourceId = null;
		
		if(drawable == null) {
			iconResourceId = R.drawable.share_iclock_small;
		}
		
		// For example, the text "hi" with shareType 11 gives "hi" followed directly by the link
		// ending in "spb_11", then the fixed suffix. No space is inserted between the text and the
		// link.
		String content = contentEdit.getText().toString() + "http://www.clockapp.example/service/GET_ICLOCK?s=1&f=spb_" + shareType + " (爱闹iClock)";

		// Each branch passes its own package list, and the track and the message carry the same
		// shareType.
		if (view == sinaButton) {

			ActionTrackApi.saveTrack("AF_SHARE", 1, shareType, null, "SINA", null);
			ShareHelper.shareImageWithText(getContext(), content, iconResourceId, drawable, ShareHelper.weiboPackages);
		} else if(view == tencentButton) {
			ActionTrackApi.saveTrack("AF_SHARE", 1, shareType, null, "TENCENT", null);
			ShareHelper.shareImageWithText(getContext(), content, iconResourceId, drawable, ShareHelper.tencentWeiboPackages);
		} else
		if (view == weixinButton) {
			ActionTrackApi.saveTrack("AF_SHARE", 1, shareType, null, "WEIXIN", null);
			ShareHelper.shareImageWithText(getContext(), content, iconResourceId, drawable, ShareHelper.weixinPackages);
		} 
	}

}
