/*
 * Static row that only shows a section marker. Constructor type 1 makes the first section visible
 * and 2 the second. Any other value leaves both as the layout defines them, and the row offers no
 * clock data of its own.
 */
package cn.beldavel.ihclock.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.beldavel.ihclock.R;

/**
 * 区域标记列表项
 */
public final class SectionItem extends BaseClockEditor {
	private LinearLayout firstSection, secondSection;
	private byte sectionType;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public SectionItem(Context context, byte type) {
		super(context);
		defaultType = 3;
		// 布局替换
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.clock_item_section, this, true);
		// 初始化内容
		firstSection = (LinearLayout) findViewById(R.id.first_section);
		secondSection = (LinearLayout) findViewById(R.id.second_section);
		this.sectionType = type;
		if (sectionType == 1) {
			firstSection.setVisibility(View.VISIBLE);
		} else if (sectionType == 2) {
			secondSection.setVisibility(View.VISIBLE);
		}
	}
}
