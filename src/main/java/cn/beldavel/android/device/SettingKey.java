package cn.beldavel.android.device;

/**
 * 设置代码key表
 */
public interface SettingKey {
	/**
	 * 取得Key的唯一代码
	 */
	public String getCode();

	/**
	 * 取得Key的默认值
	 */
	public String getDefaultValue();
}
