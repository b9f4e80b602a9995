/*
 * Base screen for the add-reminder forms: it binds the shared save, cancel and extra buttons and
 * the title, closes on cancel and hands the extra button to an overridable hook, leaving save to
 * subclasses.
 */
package cn.beldavel.ihclock.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.beldavel.ihclock.R;

/**
 * 添加提醒/闹钟Activity基类
 * 
 */
public class ClockAddBaseActivity extends IHClockActivity implements View.OnClickListener
{
	protected Button saveButton;
	protected Button cancelButton;
	//额外的button需要自己处理
	protected Button extraButton;
	protected TextView titleText;

	/**
	 * Call after setContentView with a layout holding all four ids; a missing id gives null and
	 * the listener call throws.
	 */
	protected void initViews()
	{
		saveButton = (Button) findViewById(R.id.saveButton);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		extraButton = (Button) findViewById(R.id.extraButton);
		titleText = (TextView) findViewById(R.id.layoutTitleTxt);

		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		extraButton.setOnClickListener(this);
	}
	protected void onExtraAction()
	{

	}

	@Override
	public void onClick(View v)
	{
		if (v == cancelButton)
		{
			finish();
		}
		// 测试闹钟
		else if (v == extraButton)
		{
			onExtraAction();
		}
	}
}
