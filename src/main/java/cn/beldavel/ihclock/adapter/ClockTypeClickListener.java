/*
 * Turns a tap on a clock-type cell into an action, chosen by comparing the stored R.id type
 * against each known id in turn. Most types open the add-clock screen through
 * ClockLauncher.startAddClockForUser with the matching ReminderKind code and two null arguments;
 * the birthday and anniversary cells use startAddClockWithDetails with a title from string
 * resources instead. The normal type opens nothing: it sets ClockListActivity.pendingPage and
 * closes the hosting ClockMoreActivity. Ids that match no branch show a toast.
 */
package cn.beldavel.ihclock.adapter;

import android.view.View;

import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.ClockListActivity;
import cn.beldavel.ihclock.activity.ClockMoreActivity;
import cn.beldavel.ihclock.factory.ReminderKind;
import cn.beldavel.ihclock.helper2.ClockLauncher;

final class ClockTypeClickListener implements View.OnClickListener {
  /**
   * R.id value of the cell this listener was built for in ClockTypeAdapter.getView.
   */
  private final int type;

  /**
   * Only its context is read, both to launch screens and, for the normal type, to finish the
   * activity.
   */
  final ClockTypeAdapter adapter;

  ClockTypeClickListener(ClockTypeAdapter clockTypeAdapter, int typeIn) {
    adapter = clockTypeAdapter;
    type = typeIn;
  }

  @Override
  public final void onClick(View v) {
    if (type == R.id.add_clock_get_up) {
      ClockLauncher.startAddClockForUser(adapter.context, ReminderKind.GET_UP.getTypeCode(), null, null);
    } else if (type == R.id.add_clock_once) {
      ClockLauncher.startAddClockForUser(adapter.context, ReminderKind.ONCE.getTypeCode(), null, null);
    } else if (type == R.id.add_clock_countdown) {
      ClockLauncher.startAddClockForUser(adapter.context, ReminderKind.COUNT_DOWN.getTypeCode(), null, null);
    } else if (type == R.id.add_clock_normal) {
      // back to page 2 of the clock list
      ClockListActivity.pendingPage = 2;
      // The cast requires the adapter's context to be a ClockMoreActivity; with any other context
      // a normal-type tap throws ClassCastException.
      ClockMoreActivity activity = (ClockMoreActivity) adapter.context;
      activity.finish();
    } else if (type == R.id.add_meet_lover) {
      // The lover cell reuses the BIRTHDAY kind and passes no title, unlike the birthday cell
      // below.
      ClockLauncher.startAddClockForUser(adapter.context, ReminderKind.BIRTHDAY.getTypeCode(), null, null);
    } else if (type == R.id.add_clock_rent) {
      ClockLauncher.startAddClockForUser(adapter.context, ReminderKind.RENT.getTypeCode(), null, null);
    } else if (type == R.id.add_clock_electricity) {
      ClockLauncher.startAddClockForUser(adapter.context, ReminderKind.ELECTRIC.getTypeCode(), null, null);
    } else if (type == R.id.add_clock_gas) {
      ClockLauncher.startAddClockForUser(adapter.context, ReminderKind.GAS.getTypeCode(), null, null);
    } else if (type == R.id.add_clock_water) {
      ClockLauncher.startAddClockForUser(adapter.context, ReminderKind.WATER.getTypeCode(), null, null);
    } else if (type == R.id.add_clock_credit_card) {
      ClockLauncher.startAddClockForUser(adapter.context, ReminderKind.CREDIT.getTypeCode(), null, null);
    } else if (type == R.id.add_clock_sleep) {
      ClockLauncher.startAddClockForUser(adapter.context, ReminderKind.SLEEP.getTypeCode(), null, null);
    } else if (type == R.id.add_clock_birthday) {
      // Birthday and anniversary both pass the BIRTHDAY kind, so the resource title passed here is
      // the only thing that tells the two apart.
      ClockLauncher.startAddClockWithDetails(adapter.context, ReminderKind.BIRTHDAY.getTypeCode(), UiUtil.getString(R.string.clock_type_birthday), null, null);
    } else if (type == R.id.add_clock_anniversary) {
      ClockLauncher.startAddClockWithDetails(adapter.context, ReminderKind.BIRTHDAY.getTypeCode(), UiUtil.getString(R.string.clock_type_anniversary), null, null);
    } else if (type == R.id.add_clock_drink) {
      ClockLauncher.startAddClockForUser(adapter.context, ReminderKind.DRINK.getTypeCode(), null, null);
    } else if (type == R.id.add_clock_daily) {
      ClockLauncher.startAddClockForUser(adapter.context, ReminderKind.DAILY.getTypeCode(), null, null);
    } else if (type == R.id.add_clock_drink) {
      ClockLauncher.startAddClockForUser(adapter.context, ReminderKind.DRINK.getTypeCode(), null, null);
    } else if (type == R.id.add_clock_eyes) {
      ClockLauncher.startAddClockForUser(adapter.context, ReminderKind.EYES.getTypeCode(), null, null);
    } else if (type == R.id.add_clock_milk) {
      ClockLauncher.startAddClockForUser(adapter.context, ReminderKind.MILK.getTypeCode(), null, null);
    } else if (type == R.id.add_clock_pill) {
      ClockLauncher.startAddClockForUser(adapter.context, ReminderKind.PILL.getTypeCode(), null, null);
    } else if (type == R.id.add_clock_relax) {
      ClockLauncher.startAddClockForUser(adapter.context, ReminderKind.RELAX.getTypeCode(), null, null);
    } else if (type == R.id.add_clock_teeth) {
      ClockLauncher.startAddClockForUser(adapter.context, ReminderKind.TEETH.getTypeCode(), null, null);
    } else if (type == R.id.add_clock_anniv) {
      ClockLauncher.startAddClockForUser(adapter.context, ReminderKind.ANNIV.getTypeCode(), null, null);
    } else if (type == R.id.add_meet_meeting) {
      ClockLauncher.startAddClockForUser(adapter.context, ReminderKind.MEETING.getTypeCode(), null, null);
    } else {
      UiUtil.showToast("功能制作中");
    }
  }
}
