/*
 * Row of share buttons inflated into this RelativeLayout. At construction it checks, using
 * ShareHelper's package lists, which target apps are installed, and gives each of three buttons an
 * enabled or disabled background. A click records an "AF_SHARE" track with type 1 and a channel
 * name. It then passes shareTitleRes and shareIconRes to ShareHelper.shareImageResource with that
 * button's package list, or with null for the more button.
 */
package cn.beldavel.ihclock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.beldavel.android.util.DeviceInfo;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.helper2.ShareHelper;
import cn.beldavel.ihold.api.ActionTrackApi;

public class SharePanel extends RelativeLayout implements View.OnClickListener {
	
	private Button moreButton;
	private Button sinaButton;
	private Button tencentButton;
	private Button weixinButton;
	
	/**
	 * Set once by the constructor from the install checks. They only choose the button drawables:
	 * onClick does not read them, so a click on a button drawn as disabled still shares.
	 */
	public boolean sinaEnabled = false;
	public boolean tencentEnabled = false;
	public boolean weixinEnabled = false;
	
	/**
	 * Public so a host can swap the title and icon resources after construction; onClick reads
	 * them at click time.
	 */
	public int shareTitleRes = R.string.share_iclock;
	public int shareIconRes = R.drawable.share_iclock_small;

	public SharePanel(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		// With attachToRoot true the layout's views are added directly under this panel, which is
		// why findViewById on this finds the buttons.
		inflater.inflate(R.layout.share_views, this, true);

		moreButton = (Button) findViewById(R.id.moreShareButton);
		sinaButton = (Button) findViewById(R.id.sinaButton);
		tencentButton = (Button) findViewById(R.id.tencentButton);
		weixinButton = (Button) findViewById(R.id.weixinButton);

		moreButton.setOnClickListener(this);
		sinaButton.setOnClickListener(this);
		tencentButton.setOnClickListener(this);
		weixinButton.setOnClickListener(this);
		
		// Checked only here, so an app installed or removed later is not reflected until the panel
		// is built again.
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
	 * Each branch records its track before sharing; a click on any other view does nothing.
	 */
	public void onClick(View view) {
		if (view == sinaButton) {

			ActionTrackApi.saveTrack("AF_SHARE", 1, (byte) 1, null, "SINA", null);
			ShareHelper.shareImageResource(getContext(), shareTitleRes, shareIconRes, ShareHelper.weiboPackages);
		} else if(view == tencentButton) {
			ActionTrackApi.saveTrack("AF_SHARE", 1, (byte) 1, null, "TENCENT", null);
			ShareHelper.shareImageResource(getContext(), shareTitleRes, shareIconRes, ShareHelper.tencentWeiboPackages);
		} else
		if (view == weixinButton) {
			ActionTrackApi.saveTrack("AF_SHARE", 1, (byte) 1, null, "WEIXIN", null);
			ShareHelper.shareImageResource(getContext(), shareTitleRes, shareIconRes, ShareHelper.weixinPackages);
		} else if(view == moreButton) {
			ActionTrackApi.saveTrack("AF_SHARE", 1, (byte) 1, null, "MORE", null);
			ShareHelper.shareImageResource(getContext(), shareTitleRes, shareIconRes, null);
		} 
	}

}
