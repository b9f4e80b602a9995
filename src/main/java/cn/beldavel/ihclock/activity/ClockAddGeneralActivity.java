/*
 * Runs the add-or-edit form for one reminder built from a scheme template. onCreate loads a stored
 * clock by the clockId extra or builds a new one from the schemeType extra, then initViews lays
 * out the scheme's editors and binds each to the clock. Editors report back through onParentEvent.
 * Saving runs validate, which lets the editors write into the clock and then recomputes the
 * trigger time, before the clock is stored, the clock service restarted and the screen closed.
 */
package cn.beldavel.ihclock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.beldavel.android.activity.BaseActivity;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.factory.RepeatType;
import cn.beldavel.ihclock.factory.ReminderKind;
import cn.beldavel.ihclock.helper.ClockHelper;
import cn.beldavel.ihclock.helper2.ClockLauncher;
import cn.beldavel.ihclock.item.ClockEditor;
import cn.beldavel.ihclock.item.EditorCallback;
import cn.beldavel.ihclock.template.ClockScheme;
import cn.beldavel.ihclock.view.SharePanel;
import cn.beldavel.ihold.api.ActionTrackApi;

import java.util.Date;
import java.util.List;

/**
 * 水母模版添加、编辑提醒activity
 * 
 */
public class ClockAddGeneralActivity extends ClockAddBaseActivity implements View.OnClickListener, EditorCallback
{
	private ReminderKind schemeType;
	
	private ClockScheme schemeHandler;
	private MaClock clock; // 当前编辑的提醒
	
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
		// Editors run in list order and the loop stops at the first rejection, so later editors
		// never write into the clock; no toast is shown here for that case.
		for (ClockEditor editor : schemeHandler.getItems())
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
			// The scheme comes from the cycleType the editors left; with skipCycleCheck it is
			// looked up but updateTriggerTime is never called, so the trigger time stays as the
			// editors set it.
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
	
	private void save(boolean skipCycleCheck)
	{
		if (!validate(skipCycleCheck))
		{
			return;
		}
		
		// A clock with no id has not been stored yet, so this is an add; only edits get a fresh
		// modifyTime.
		boolean isAdd = false;
		if (clock.getId() == null)
		{
			isAdd = true;
		}
		else
		{
			clock.modifyTime = new Date();
		}
		
		// A send-now clock is saved with status 1, an open ClockAlarmLocalActivity is closed, and
		// the clock is previewed at once; this branch tracks CL_ADD with an extra SN flag even for
		// an edit.
		if (clock.sendNow)
		{
			clock.status = (byte) 1;
			clock.save();
			
			if (BaseActivity.instance != null && BaseActivity.instance instanceof ClockAlarmLocalActivity)
			{
				BaseActivity.instance.finish();
			}
			ActionTrackApi.saveTrack("CL_ADD", 1, clock.schemeType, clock.getId(), null,
					clock.getRelateUserAmount(), "CT", "G", "ST", Long.toString(clock.settingTime), "SN", "1");
			ClockLauncher.previewLocalClock(this, clock.getId(), null, false);
		}
		else
		{
			clock.save();
			if (isAdd)
			{
				ActionTrackApi.saveTrack("CL_ADD", 1, clock.schemeType, clock.getId(), null,
						clock.getRelateUserAmount(), "CT", "G", "ST", Long.toString(clock.settingTime));
				// Scheme code 31 launched with a clockName extra gets its own confirmation text
				// instead of the generic add message.
				if (clock.schemeType == 31 && launchIntent != null && launchIntent.hasExtra("clockName"))
				{
					UiUtil.showToastRes(R.string.transport_clock_set);
				}
				else
				{
					UiUtil.showToastRes(R.string.tip_clock_add_success);
				}
			}
			else
			{
				ActionTrackApi.saveTrack("CL_MDFY", 1, clock.schemeType, clock.getId(), null,
						clock.getRelateUserAmount(), "CT", "G", "ST", Long.toString(clock.settingTime));
				UiUtil.showToastRes(R.string.tip_clock_mdfy);
			}
		}
		
		// Both branches reach here, so the clock service restarts after every successful save,
		// before the screen closes.
		ClockHelper.startClockService(this, (byte) 2, false);
		finish();
	}
	
	@Override
	public final void onParentEvent(Byte sourceEditor, byte event, long flag, String text, Object[] attachments)
	{
		// Event 3 retitles the screen, event 9 saves without the cycle check, and any other code
		// is relayed to all editors when sourceEditor is null, otherwise only to editors whose
		// default type equals it.
		if (event == 3)
		{
			// 更新顶部的标题
			titleText.setText(text);
		}
		else if (event == 9)
		{
			// 保存并在线测试
			save(true);
		}
		else
		{
			// 广播消息cling
			for (ClockEditor clockEditor : schemeHandler.getItems())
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
		
		titleText.setText(schemeHandler.getTitleRes());
		schemeHandler.loadItems(this);
		
		List<ClockEditor> allEditors = schemeHandler.getItems();
		for (ClockEditor clockEditor : allEditors)
		{
			// Type 1 editors go to the basic container, all others to the advanced one; each is
			// then bound to the clock and launch intent, and release runs only in a second pass,
			// after every editor is bound.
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
		
		sharePanel.shareTitleRes = schemeHandler.getColorRes();
		sharePanel.shareIconRes = schemeHandler.getBackgroundRes();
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
		schemeHandler.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v)
	{
		if (v == saveButton)
		{
			save(false);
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
		// Needs either a schemeType or a clockId extra; with neither, the screen closes before any
		// field is set.
		if (launchIntent == null || (!launchIntent.hasExtra("schemeType") && !launchIntent.hasExtra("clockId")))
		{
			finish();
			return;
		}
		
		if (launchIntent.hasExtra("clockId"))
		{
			long clockId = launchIntent.getLongExtra("clockId", 0);
			MaClock tempClock = MaClock.load(MaClock.class, clockId);
			// If no stored clock has the given clockId, clock stays null and the add path below
			// takes over using schemeType.
			if (tempClock != null)
			{
				// 编辑alarm
				clock = tempClock;
				schemeType = ReminderKind.fromCode(clock.schemeType);
				schemeHandler = schemeType.createHandler();
			}
		}

		// 添加clock
		if (clock == null)
		{
			byte schemeCode = launchIntent.getByteExtra("schemeType", (byte) 0);
			schemeType = ReminderKind.fromCode(schemeCode);
			if (schemeType == null)
			{
				finish();
				return;
			}

			schemeHandler = schemeType.createHandler();
			clock = schemeHandler.createClock();
			clock.schemeType = schemeCode;
			// New clocks start with status 2; a nonzero category becomes the cycle type and its
			// cycle fields are cleared before the editors bind.
			clock.status = (byte) 2;
			if (schemeType.getCategory() != 0)
			{
				final cn.beldavel.ihclock.schedule.ClockScheme scheme = RepeatType.fromCode(schemeType.getCategory());
				clock.cycleType = schemeType.getCategory();
				//先清除cycle
				scheme.clearCycle(clock);
			}
		}

		initViews();
	}
}
