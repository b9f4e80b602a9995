/*
 * Opens the ClockShipTicket screen from MainActivity only while the stored SHIP_TICKET_LEVEL
 * setting is 0; any other value does nothing.
 */
package cn.beldavel.ihclock.activity;

import android.content.Intent;

import cn.beldavel.android.device.SettingStore;
import cn.beldavel.ihclock.factory.SettingKey;

final class ShipTicketLauncher implements Runnable {
	final MainActivity activity;

	ShipTicketLauncher(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (SettingStore.getInt(SettingKey.SHIP_TICKET_LEVEL) == 0)
			this.activity.startActivity(new Intent().setClass(this.activity, ClockShipTicket.class));
	}
}
