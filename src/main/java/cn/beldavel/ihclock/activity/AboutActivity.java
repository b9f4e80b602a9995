/*
 * Shows the about screen: the installed version name plus two underlined text links, one opening
 * the app's store listing and one opening a feedback chat. onCreate fills the views and makes the
 * activity the click listener for both links, and onClick tells them apart by comparing the
 * clicked view with the stored fields.
 */
package cn.beldavel.ihclock.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import cn.beldavel.android.QnApplication;
import cn.beldavel.android.device.SettingStore;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;

/**
 * 关于一刻
 * 
 */
public class AboutActivity extends IHClockActivity implements View.OnClickListener
{
	private TextView versionText;
	private TextView marketLink;
	private TextView feedbackLink;
	private static void setUnderlinedText(String underlinedText, TextView view)
	{
		SpannableString content = new SpannableString(underlinedText);
		// One UnderlineSpan covers the whole string, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text later
		// inserted at either edge from being underlined.
		content.setSpan(new UnderlineSpan(), 0, underlinedText.length(),	SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(content);
	}

	@Override
	public void onClick(View v)
	{
		// Views are matched by identity, so this only works after onCreate has stored the found
		// views in these fields.
		if (v == marketLink)
		{
			Uri uri = Uri.parse("market://details?id=cn.beldavel.ihclock");
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);
		}
		else if (v == feedbackLink)
		{
			// Opens the chat screen as feedback to user id 1, flagged through the isFeedback
			// extra.
			Intent i = new Intent(this, SocialChatDetailActivity.class);
			i.putExtra("targetUserId", 1L);
			i.putExtra("isFeedback", true);
			startActivity(i);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		versionText = (TextView) findViewById(R.id.versionText);
		marketLink = (TextView) findViewById(R.id.marketLink);
		feedbackLink = (TextView) findViewById(R.id.feedbackLink);

		String version = UiUtil.getFormattedString(R.string.version, SettingStore.getVersionName(QnApplication.instance));
		versionText.setText(version);
		String marketUrl = getResources().getString(R.string.market_url);
		String feedback = getResources().getString(R.string.feedback);
		setUnderlinedText(marketUrl, marketLink);
		setUnderlinedText(feedback, feedbackLink);

		marketLink.setOnClickListener(this);
		feedbackLink.setOnClickListener(this);
	}
}
