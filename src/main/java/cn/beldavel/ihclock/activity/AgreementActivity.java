/*
 * Shows the user agreement by rendering an HTML string resource into a TextView; the confirm
 * button just closes the screen.
 */
package cn.beldavel.ihclock.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.beldavel.ihclock.R;

/**
 * 用户协议
 * 
 */
public class AgreementActivity extends IHClockActivity implements View.OnClickListener
{
	private TextView agreementText;
	private Button confirmButton;

	@Override
	public void onClick(View v)
	{
		if (v == confirmButton)
		{
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement);

		agreementText = (TextView) findViewById(R.id.agreementText);
		confirmButton = (Button) findViewById(R.id.confirmButton);

		String s = getString(R.string.agreement_content_html);
		// Html.fromHtml turns the resource's markup into styled text, so tags in the string render
		// instead of showing as literal text.
		agreementText.setText(Html.fromHtml(s));
		confirmButton.setOnClickListener(this);
	}
}
