/*
 * Serializable holder for one contact's id, display name and phone number, plus a selection flag.
 */
package cn.beldavel.android.contact;

import java.io.Serializable;

public final class Contact implements Serializable {
	/* ID */
	public String contactId;
	/* 姓名 */
	public String displayName;
	/* 电话号码 */
	public String phoneNumber;
	/* 是否选中 */
	public boolean selected;
}
