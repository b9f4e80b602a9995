/*
 * Edits a reminder's name or note and returns the text as the "value" extra with RESULT_OK after a
 * GBK-length check. The preset options come from a string array chosen through the ClockScheme
 * that ReminderKind.createByCode returns for the "schemeType" extra. An entry written
 * "label||text" shows its label in a radio grid, and displayNames maps the label to the text that
 * fills the edit box. setItemChecked swaps an item's radio drawable, fills the box when an item is
 * checked and redraws the grid; NameItemClickListener receives this activity.
 */
package cn.beldavel.ihclock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.beldavel.android.util.StringUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.factory.ReminderKind;
import cn.beldavel.ihclock.template.ClockScheme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity类:可定制性界面.
 */
public class ClockSetNameActivity extends IHClockActivity implements View.OnClickListener {
	private TextView titleView;
	private Button confirmButton, cancelButton;
	private GridView optionGrid;
	EditText inputEdit;
	/** 选择项列表 */
	private String[] options;
	/** 选项名称对应的填入内容 */
	Map<String, String> displayNames;
	private String initialValue, fieldKey;
	private byte schemeType;
	SimpleAdapter optionAdapter;
	/**
	 * -1 means no option is selected yet.
	 */
	int selectedIndex = -1;

	/** 设置适配器，以显示选项 */
	private SimpleAdapter buildAdapter(String[] items) {
		ArrayList<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < items.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Every option starts with the unchecked radio drawable.
			map.put("itemRadioImg", R.drawable.general_radio_normal);
			map.put("itemRadioText", items[i]);
			listItem.add(map);
		}
		return new SimpleAdapter(this, listItem, R.layout.theme_radio_item, new String[] { "itemRadioImg", "itemRadioText" }, new int[] { R.id.itemRadioImg, R.id.itemRadioText });
	}

	/** 切换选项的选中状态，选中时把对应内容填入编辑框 */
	@SuppressWarnings("unchecked")
	static void setItemChecked(ClockSetNameActivity activity, SimpleAdapter adapter, int position, boolean checked) {
		// getItem returns the very map built in buildAdapter, so the cast holds, and changing it
		// and then notifying the adapter redraws that item's radio.
		HashMap<String, Object> item = (HashMap<String, Object>) adapter.getItem(position);
		if (checked) {
			item.put("itemRadioImg", R.drawable.general_radio_checked);
			// Looks up the fill-in text by the shown label; for an entry "A||B" the label A fills
			// the box with B.
			activity.inputEdit.setText(activity.displayNames.get((String) item.get("itemRadioText")));
		} else {
			item.put("itemRadioImg", R.drawable.general_radio_normal);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		if (view == confirmButton) {
			String value = inputEdit.getText().toString();
			// Name is capped at 18 and note at 140, both measured by StringUtil.getGbkLength; any
			// other field key is returned unchecked.
			if (fieldKey.equals("name")) {
				if (StringUtil.getGbkLength(value) > 18) {
					UiUtil.showAlertRes(R.string.ih_prompt_rangeerror);
					return;
				}
			} else if (fieldKey.equals("note")) {
				if (StringUtil.getGbkLength(value) > 140) {
					UiUtil.showAlertRes(R.string.ih_prompt_rangeerror);
					return;
				}
			}
			Intent ii = new Intent();
			ii.putExtra("value", value);
			setResult(RESULT_OK, ii);
			finish();
		} else if (view == cancelButton) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clock_detail_setname);
		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent.
		schemeType = intent.getByteExtra("schemeType", (byte) 0);
		fieldKey = intent.getStringExtra("field");
		initialValue = intent.getStringExtra("value");
		titleView = (TextView) findViewById(R.id.ih_setname_titleText);
		inputEdit = (EditText) findViewById(R.id.ih_blessword_contentEdit);
		confirmButton = (Button) findViewById(R.id.ih_setname_confirmButton);
		cancelButton = (Button) findViewById(R.id.ih_setname_cancelButton);
		optionGrid = (GridView) findViewById(R.id.ih_setname_optionGridView);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		// 初始化
		ClockScheme scheme = ReminderKind.createByCode(schemeType);
		// options is only set for the "name" and "note" keys, and the loop below reads
		// options.length, so one of these keys must be passed.
		if (fieldKey.equals("name")) {
			titleView.setText(R.string.ih_setname_name);
			options = getResources().getStringArray(scheme.getIconRes());
		} else if (fieldKey.equals("note")) {
			// For scheme type 32 the option grid is hidden and a hint is shown, but the options
			// are still loaded into displayNames.
			if (schemeType == 32) {
				titleView.setText(R.string.ih_setname_note);
				options = getResources().getStringArray(scheme.getIconSelectedRes());
				optionGrid.setVisibility(View.GONE);
				inputEdit.setHint(R.string.ih_usernote_hint);
			} else {
				titleView.setText(R.string.ih_setname_under_note);
				options = getResources().getStringArray(scheme.getIconSelectedRes());
			}
		}
		// The incoming value is shown first, and choosing an option later replaces it.
		inputEdit.setText(initialValue);
		displayNames = new HashMap<String, String>();
		for (int i = 0; i < options.length; i++) {
			// The regex [|][|] matches a literal "||"; "Gym||Go to the gym" maps "Gym" to "Go to
			// the gym", while entries without "||" map to themselves. Text must follow the
			// separator, since split drops trailing empty strings and label[1] is read.
			if (options[i].indexOf("||") == -1) {
				displayNames.put(options[i], options[i]);
			} else {
				String[] label = options[i].split("[|][|]");
				displayNames.put(label[0], label[1]);
				// 选项只显示名称
				options[i] = label[0];
			}
		}
		// 初始化列表
		optionAdapter = buildAdapter(options);
		optionGrid.setAdapter(optionAdapter);
		// 监听器
		optionGrid.setOnItemClickListener(new NameItemClickListener(this));
	}
}
