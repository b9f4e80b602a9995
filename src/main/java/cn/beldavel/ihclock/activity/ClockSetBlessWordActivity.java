/*
 * Lets the user pick or type a blessing message for a reminder and returns it as the "value" extra
 * with RESULT_OK. The "bless" extra ("sms" or "card"), "code", "hasTag" and "content" drive it:
 * onCreate loads every BlessWord matching the code and the support flag for that type, sets the
 * title, and in card mode enables the emoji grid toggle and the edit box listeners. With tags, the
 * tag row opens a single-choice dialog of distinct tags handled by BlessWordChoiceListener, and
 * refreshList queries again for the tag shown in tagText. Several fields are package-visible, and
 * the listener objects built here receive this activity.
 */
package cn.beldavel.ihclock.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldavel.android.util.StringUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.adapter.BlessWordAdapter;
import cn.beldavel.ihclock.adapter.IconGridAdapter;
import cn.beldavel.ihclock.entity.BlessWord;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒时会发出的祝福信息.
 */
public class ClockSetBlessWordActivity extends IHClockActivity implements View.OnClickListener {
	/** 标题 */
	private TextView titleView;
	TextView tagText;
	/** 祝福语标签 */
	private RelativeLayout tagLayout;
	/** 取消、确定、表情切换 */
	private Button closeButton, confirmButton;
	Button toggleButton;
	/** 祝福内容 */
	private ListView wordList;
	/** 祝福语传递类型:sms和card */
	private String blessType;
	/** 祝福的闹钟类型 */
	private String itemCode;
	/** 是否区分分类，有分语则进行分类处理 */
	private boolean hasTag;
	/**
	 * Passed to the tag dialog as its checked item; it starts at 0, which matches onCreate seeding
	 * tagText with the first word's tag, because collectTags keeps tags in first-occurrence order.
	 */
	int selectedTagIndex;
	/** 指定内容 */
	private String initialContent;
	EditText contentEdit;
	private List<BlessWord> allWords;
	private List<BlessWord> shownWords;
	/** 展示表情的GridView */
	GridView symbolGrid;

	/** 刷新列表 */
	final void refreshList() {
		// A fresh list on every call; with tags on and a type other than "sms" or "card" it stays
		// empty.
		shownWords = new ArrayList<BlessWord>();
		if (hasTag) {
			if (blessType.equals("sms")) {
				// The filter uses tagText's current text, so the tag label must be updated before
				// this method is called.
				shownWords = BlessWord.query(BlessWord.class, "code = ? and tag = ? and supportSms = 1", new String[] { itemCode, tagText.getText().toString() });
			} else if (blessType.equals("card")) {
				shownWords = BlessWord.query(BlessWord.class, "code = ? and tag = ? and supportCard = 1", new String[] { itemCode, tagText.getText().toString() });
			}
		} else {
			// Without tags the list is filled from allWords loaded in onCreate, with no new
			// database query.
			shownWords.addAll(allWords);
		}
		// A new adapter is built on each refresh rather than updating the old one.
		BlessWordAdapter adapter = new BlessWordAdapter(this, shownWords);
		wordList.setAdapter(adapter);
	}

	/** 收集标签至数组中 */
	private String[] collectTags() {
		String[] result = new String[allWords.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = allWords.get(i).tag;
		}
		// 去重
		List<String> newTags = new ArrayList<String>();
		for (int i = 0; i < result.length; i++) {
			// Keeps the first occurrence of each tag in order; for example tags [A, B, A, C] give
			// [A, B, C].
			if (!newTags.contains(result[i])) {
				newTags.add(result[i]);
			}
		}
		// With no words the one-element array is returned holding a single null; the tag row is
		// hidden in that case, so the dialog does not open.
		return newTags.toArray(new String[1]);
	}

	/** 设置编辑框中的内容，设置时光标在最后面（在初始化时，selection为0） */
	public final void setEditContent(String value) {
		contentEdit.setText(value);
		// Moves the cursor to the end of the new text; value must not be null since its length is
		// read.
		contentEdit.setSelection(value.length());
	}

	@Override
	public void onClick(View view) {
		if (view == closeButton) {
			finish();
		} else if (view == confirmButton) {
			String value = contentEdit.getText().toString();
			// Only an exactly empty string is rejected; text of just spaces is accepted and
			// returned.
			if ("".equals(value)) {
				UiUtil.showAlertRes(R.string.ih_blessword_dialog_null);
			} else {
				Intent mintent = new Intent();
				mintent.putExtra("value", value);
				setResult(RESULT_OK, mintent);
				finish();
			}
		} else if (view == tagLayout) {
			String[] items = collectTags();
			// The listener gets the same items array that the dialog shows, so a chosen index maps
			// directly onto a tag string.
			new AlertDialog.Builder(this).setTitle(R.string.ih_blessword_dialog_tag).setSingleChoiceItems(items, selectedTagIndex, new BlessWordChoiceListener(this, items)).show();
		} else if (view == toggleButton) {
			// Switches between the emoji grid and the soft keyboard: the keyboard is hidden when
			// the grid opens and shown again when the grid closes.
			if (symbolGrid.getVisibility() == View.GONE) {
				hideKeyboard(contentEdit);
				symbolGrid.setVisibility(View.VISIBLE);
				toggleButton.setText(R.string.ih_blessword_buttonOpen);
			} else {
				showKeyboard(contentEdit);
				symbolGrid.setVisibility(View.GONE);
				toggleButton.setText(R.string.ih_blessword_buttonToggle);
			}
		}
	}

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.activity_clock_detail_setblessword);
		// 接收数据
		blessType = getIntent().getStringExtra("bless");
		itemCode = getIntent().getStringExtra("code");
		hasTag = getIntent().getBooleanExtra("hasTag", false);
		initialContent = getIntent().getStringExtra("content");
		selectedTagIndex = 0;
		// 界面
		titleView = (TextView) findViewById(R.id.ih_blessword_titleText);
		tagText = (TextView) findViewById(R.id.ih_blessword_tagText);
		tagLayout = (RelativeLayout) findViewById(R.id.ih_blessword_tagLayout);
		contentEdit = (EditText) findViewById(R.id.ih_blessword_contentEdit);
		closeButton = (Button) findViewById(R.id.backButton);
		confirmButton = (Button) findViewById(R.id.ih_blessword_confirmButton);
		toggleButton = (Button) findViewById(R.id.ih_blessword_toggleButton);
		wordList = (ListView) findViewById(R.id.ih_blessword_wordList);
		symbolGrid = (GridView) findViewById(R.id.ih_blessword_symbolGrid);
		symbolGrid.setAdapter(new IconGridAdapter(this));
		// 监听器
		symbolGrid.setOnItemClickListener(new BlessWordItemClickListener(this));
		// 初始化
		if (StringUtil.isNotBlank(initialContent)) {
			setEditContent(initialContent);
		}
		tagLayout.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		toggleButton.setOnClickListener(this);
		// 初始化标题
		if (blessType.equals("sms")) {
			titleView.setText(R.string.ih_prompt_smsbless);
			// SMS mode hides both the toggle and the emoji grid; card mode leaves the grid's
			// visibility as the layout defines it.
			toggleButton.setVisibility(View.GONE);
			symbolGrid.setVisibility(View.GONE);
		} else if (blessType.equals("card")) {
			titleView.setText(R.string.ih_prompt_cardbless);
			toggleButton.setVisibility(View.VISIBLE);
			contentEdit.setOnClickListener(new BlessWordClearListener(this));
			contentEdit.setOnFocusChangeListener(new BlessWordFocusListener(this));
		}
		// 搜索和初始化列表
		allWords = new ArrayList<BlessWord>();
		if (blessType.equals("sms")) {
			allWords = BlessWord.query(BlessWord.class, "code = ? and supportSms = 1", new String[] { itemCode });
		} else if (blessType.equals("card")) {
			allWords = BlessWord.query(BlessWord.class, "code = ? and supportCard = 1", new String[] { itemCode });
		}
		// 没有祝福语时提示
		if (allWords.isEmpty()) {
			UiUtil.showToast("没有默认的祝福语");
		}
		// 是否有标签
		if (hasTag && !allWords.isEmpty()) {
			tagLayout.setVisibility(View.VISIBLE);
			tagText.setText(allWords.get(0).tag);
		} else {
			// 无分类或无祝福语，不显示标签
			tagLayout.setVisibility(View.GONE);
		}
		refreshList();
	}
}
