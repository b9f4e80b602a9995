package cn.beldavel.ihclock.item;

import android.content.Intent;

import cn.beldavel.ihclock.entity.MaClock;

/**
 * 新闹钟编辑控制器接口。
 */
public interface ClockEditor {

	/**
	 * 获取默认type
	 */
	public byte getDefaultType();

	/**
	 * 处理事件
	 */
	public void handleEvent(byte evtId, Long scheduleId,
			String message, Object[] data);

	/**
	 * 接收Activity返回的结果
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * 根据clock和intent初始化
	 * 
	 * @param clock
	 * @param intent
	 */
	public void bindClockWithIntent(MaClock clock, Intent intent);

	/**
	 * 设置父编辑器
	 * 
	 * @param editor
	 */
	public void setParentEditor(ClockEditor editor);

	/**
	 * 将编辑器中的值写入clock
	 * 
	 * @param clock
	 * @param isSubmit
	 * @return 是否成功
	 */
	public boolean applyToClock(MaClock clock, boolean isSubmit);

	/**
	 * Release 相关资源。
	 */
	public void release();

	/**
	 * 显示
	 */
	public void show();

	/**
	 * 隐藏
	 */
	public void hide();

	/**
	 * 获取type
	 * 
	 */
	public byte getType();
}
