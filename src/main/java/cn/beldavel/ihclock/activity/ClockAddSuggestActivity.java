/*
 * Runs the same editor-based reminder form as ClockAddGeneralActivity but submits the result as a
 * suggestion instead of saving it. onCreate always builds a new clock from the schemeType extra,
 * and initViews retitles the screen, hides the extra button and relabels save as submit. submit
 * validates, turns the clock into JSON minus ignoredJsonKeys, and sends it with its name, note and
 * alarm time to ClockSuggestApi along with a callback that holds this activity.
 */
package cn.beldavel.ihclock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.factory.RepeatType;
import cn.beldavel.ihclock.factory.ReminderKind;
import cn.beldavel.ihclock.helper.ClockHelper;
import cn.beldavel.ihclock.item.ClockEditor;
import cn.beldavel.ihclock.item.EditorCallback;
import cn.beldavel.ihclock.service.ClockSuggestApi;
import cn.beldavel.ihclock.template.ClockScheme;
import cn.beldavel.ihclock.view.SharePanel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 水母模版提交提醒建议activity
 * 
 */
public class ClockAddSuggestActivity extends ClockAddBaseActivity implements View.OnClickListener, EditorCallback
{
	/**
	 * Keys stripped from the clock JSON before submitting: sound settings, timestamps, status and
	 * sendNow, plus name and note, which go to the API as separate arguments instead.
	 */
	public static final String ignoredJsonKeys[] = {"alarmVolume", "ringtoneName", "ringtonePath", "createTime", "modifyTime", "status", "sendNow", "name", "note"};
	private ReminderKind schemeType;
	
	private ClockScheme suggestHandler;
	MaClock clock; // 当前编辑的提醒
	
	private LinearLayout basicContainer;
	private LinearLayout advancedContainer;
	private SharePanel sharePanel;
	private Intent launchIntent;
	
	/**
	 * 校验参数是否符合要求，同时更新提醒数据
	 * @param skipCycleCheck 是否跳过周期校验
	 * @return 是否校验通过
	 */
	private boolean validate(boolean skipCycleCheck)
	{
		// 1. 清空时间
		clock.triggerTime = null;
		clock.alarmTime = null;
		
		// 2. 检查各项配置
		boolean valid = true;
		// Same checks as the general form: editors write into the clock in order and stop at the
		// first rejection, and skipCycleCheck skips updateTriggerTime, leaving the trigger time as
		// the editors set it.
		for (ClockEditor editor : suggestHandler.getItems())
		{
			if (!editor.applyToClock(clock, skipCycleCheck))
			{
				valid = false;
				break;
			}
		}
		
		// 3. 检查发送周期
		if (valid)
		{
			cn.beldavel.ihclock.schedule.ClockScheme scheme = RepeatType.fromCode(clock.cycleType);
			if (skipCycleCheck)
			{
				valid = true;
			}
			else if (scheme.updateTriggerTime(clock))
			{
				valid = true;
			}
			else
			{
				valid = false;
				UiUtil.showToastRes(R.string.tip_schedule_invalid);
			}
		}
		
		return valid;
	}
	
	private void submit(boolean skipCycleCheck)
	{
		// The progress indicator goes up before validation and is dismissed here only on failure;
		// on success this method leaves it showing.
		tryShowProgress(R.string.suggest_submit_ing);
		if (!validate(skipCycleCheck))
		{
			dismissProgress();
			return;
		}
		SimpleDateFormat simformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		
		// alarmTime must come from the editors during validate, since validate cleared it; it is
		// sent both as a yyyy-MM-dd HH:mm string and as the Date itself.
		Date date = new Date(clock.alarmTime);
		
		JSONObject json = clock.toJSON();
		
		// Removing a key the JSON lacks changes nothing, so each listed key is simply dropped when
		// present.
		for (String key : ignoredJsonKeys)
		{
			json.remove(key);
		}
		ClockSuggestApi.addSuggestion(clock.name, clock.note, json.toString(), simformat.format(date), date, new ClockAddSuggestCallback(this));
	}
	
	@Override
	public final void onParentEvent(Byte sourceEditor, byte event, long flag, String text, Object[] attachments)
	{
		// Event 3 retitles, event 9 submits without the cycle check, and other codes go to all
		// editors, or only to those whose default type matches sourceEditor.
		if (event == 3)
		{
			// 更新顶部的标题
			titleText.setText(text);
		}
		else if (event == 9)
		{
			//提交建议
			submit(true);
		}
		else
		{
			// 广播消息cling
			for (ClockEditor clockEditor : suggestHandler.getItems())
			{
				if (sourceEditor == null || sourceEditor.byteValue() == clockEditor.getDefaultType())
				{
					clockEditor.handleEvent(event, flag, text, attachments);
				}
			}
		}
	}
	
	@Override
	protected final void initViews()
	{
		super.initViews();
		
		basicContainer = (LinearLayout)findViewById(R.id.basicSettings);
		advancedContainer = (LinearLayout)findViewById(R.id.advancedSettings);
		sharePanel = (SharePanel)findViewById(R.id.sharePanel);
		
		titleText.setText(R.string.suggest_title);
		// Hiding the extra button keeps the test-alarm hook out of reach from this screen's
		// buttons.
		extraButton.setVisibility(View.GONE);
		saveButton.setText(R.string.suggest_submit);
		suggestHandler.loadItems(this);
		
		List<ClockEditor> allEditors = suggestHandler.getItems();
		for (ClockEditor clockEditor : allEditors)
		{
			if (clockEditor.getType() == 1)
			{
				basicContainer.addView((View) clockEditor);
			}
			else
			{
				advancedContainer.addView((View) clockEditor);
			}
			clockEditor.bindClockWithIntent(clock, launchIntent);
		}
		
		for (ClockEditor clockEditor : allEditors)
		{
			clockEditor.release();
		}
		
		sharePanel.shareTitleRes = suggestHandler.getColorRes();
		sharePanel.shareIconRes = suggestHandler.getBackgroundRes();
	}
	
	@Override
	protected final void onExtraAction()
	{
		if (validate(false))
		{
			// test
			ClockHelper.dispatchClockAlarm(this, clock);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		suggestHandler.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v)
	{
		if (v == saveButton)
		{
			submit(false);
		}
		else
		{
			super.onClick(v);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clock_add_general);
		
		// fail fast
		launchIntent = getIntent();
		// Only schemeType is accepted; there is no clockId path, so every suggestion starts from a
		// fresh clock.
		if (launchIntent == null || (!launchIntent.hasExtra("schemeType")))
		{
			finish();
			return;
		}
		
		byte schemeCode = launchIntent.getByteExtra("schemeType", (byte) 0);
		schemeType = ReminderKind.fromCode(schemeCode);
		if (schemeType == null)
		{
			finish();
			return;
		}
		
		suggestHandler = schemeType.createHandler();
		clock = suggestHandler.createClock();
		clock.schemeType = schemeCode;
		// The new clock gets status 2; a nonzero category sets the cycle type and clears its cycle
		// before the editors bind.
		clock.status = (byte) 2;
		if (schemeType.getCategory() != 0)
		{
			final cn.beldavel.ihclock.schedule.ClockScheme scheme = RepeatType.fromCode(schemeType.getCategory());
			clock.cycleType = schemeType.getCategory();
			//先清除cycle
			scheme.clearCycle(clock);
		}
		
		initViews();
	}
}
