/*
 * Closes the dialog it is attached to, whichever button was pressed; ContactItemClickListener uses
 * it for the cancel button.
 */
package cn.beldavel.ihclock.adapter;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener
{
	final ContactItemClickListener owner;
	
	
	DismissDialogListener2(ContactItemClickListener a){
		this.owner = a;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
	
}
