/*
 * Plain holder for a clock tag's name, code and description, plus its enabled and selected flags,
 * with no persistence annotations.
 */
package cn.beldavel.ihclock.entity;

public final class ClockTag {

	/**
	 * 名称。
	 */
	public String name;

	/**
	 * 编号。
	 */
	public String code;

	/**
	 * 说明。
	 */
	public String content;

	/**
	 * 是否可用。
	 */
	public boolean enabled;

	/**
	 * 是否选中
	 */
	public boolean selected;
}
