/*
 * Supplies the grid of clock types offered when adding a clock: each cell is a fixed-size square
 * with an icon, a label and a background color chosen by the type id at its position. getView
 * inflates a cell once, keeps its child views in a ClockTypeViewHolder stored as the view's tag,
 * and rebinds recycled cells from that holder. Each bound cell gets a ClockTypeClickListener
 * holding the type, and that listener decides what a tap opens. Labels come from string resources,
 * and most pass through getDisplayName to drop a two-character suffix.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;

public final class ClockTypeAdapter extends BaseAdapter {
  /**
   * Type ids from R.id, one per grid cell in display order; getCount, getItem and getView index
   * straight into it, so positions must stay below its length.
   */
  private int[] clockTypes;

  /**
   * Used here for resources and read by ClockTypeClickListener to start screens; a tap on the
   * normal type casts it to ClockMoreActivity.
   */
  Context context;

  public ClockTypeAdapter(int[] clockTypesin, Context contextin) {
    clockTypes = clockTypesin;
    context = contextin;
  }

  @Override
  public final int getCount() {
    return clockTypes.length;
  }

  @Override
  public final Object getItem(int position) {
    // Returns the type id boxed as an Integer.
    return clockTypes[position];
  }

  @Override
  public final long getItemId(int position) {
    // The position doubles as the id, so ids stay meaningful only while the array is unchanged.
    return position;
  }

  // Drops a trailing "闹钟" or "提醒" from the type name.
  private String getDisplayName(int clockNameResId) {
    String name = context.getResources().getString(clockNameResId);
    // The name must be at least two characters long, because substring(length - 2) throws on
    // anything shorter; a four-character name ending in 提醒 keeps only its first two characters.
    if (name.substring(name.length() - 2).equals("闹钟") || name.substring(name.length() - 2).equals("提醒")) {
      name = name.substring(0, name.length() - 2);
    }

    return name;
  }

  @Override
  public final View getView(int position, View cachedView, ViewGroup parent) {
    ClockTypeViewHolder viewHolder = null;
    View view = null;
    if (cachedView == null) {
      viewHolder = new ClockTypeViewHolder(this);
      // Inflated only for a fresh cell; a recycled cell keeps the layout and the holder from its
      // first pass.
      view = UiUtil.inflateCached(R.layout.clock_item);

      // Forces the cell to a 93.33 dp square, converted to pixels for the screen density,
      // replacing the size the layout was inflated with.
      view.setLayoutParams(new AbsListView.LayoutParams(UiUtil.dpToPx(93.33f), UiUtil.dpToPx(93.33f)));

      viewHolder.container = (LinearLayout) view.findViewById(R.id.clock_item_container_view);
      viewHolder.icon = (ImageView) view.findViewById(R.id.clock_item_icon);
      viewHolder.label = (TextView) view.findViewById(R.id.clock_item_label);

      // Storing the holder as the tag is what lets the else branch recover the child views without
      // calling findViewById again.
      view.setTag(viewHolder);
    } else {
      viewHolder = (ClockTypeViewHolder) cachedView.getTag();
      view = cachedView;
    }

    // A recycled view with no tag yields a null holder, and the cell is then returned without
    // binding or a click listener.
    if (viewHolder != null) {
      int type = clockTypes[position];
      ImageView icon = viewHolder.icon;
      TextView label = viewHolder.label;
      LinearLayout container = viewHolder.container;
      // Yellow is set first on every bind because only the normal type changes the text color;
      // without this reset, a recycled cell that last showed the normal type would keep its red
      // text.
      label.setTextColor(Color.parseColor("#FFFF00"));
      // The normal type is the only one whose label is shown as stored, without getDisplayName,
      // and the only one on a white background.
      if (type == R.id.add_clock_normal) {
        label.setTextColor(Color.RED);
        label.setText(R.string.clock_type_normal);
        icon.setImageResource(R.drawable.icon_clock_normal3);
        container.setBackgroundColor(Color.WHITE);
      } else if (type == R.id.add_clock_get_up) {
        label.setText(getDisplayName(R.string.clock_type_get_up));
        icon.setImageResource(R.drawable.icon_clock_get_up);
        // Colors are opaque ARGB ints; the get-up and sleep cells share the same blue.
        container.setBackgroundColor(0xFF528EE9);
      }
      else if (type == R.id.add_clock_sleep) {
        label.setText(getDisplayName(R.string.clock_type_sleep));
        icon.setImageResource(R.drawable.icon_clock_sleep);
        container.setBackgroundColor(0xFF528EE9);
      }
      else if (type == R.id.add_clock_once) {
        label.setText(getDisplayName(R.string.clock_type_once));
        icon.setImageResource(R.drawable.icon_clock_onetime);
        container.setBackgroundColor(0xFF4DA9B3);
      }
      else if (type == R.id.add_clock_daily) {
        label.setText(getDisplayName(R.string.clock_type_daily));
        icon.setImageResource(R.drawable.icon_clock_daily);
        container.setBackgroundColor(0xFFA775BD);
      }
      else if (type == R.id.add_clock_countdown) {
        label.setText(getDisplayName(R.string.clock_type_countdown));
        icon.setImageResource(R.drawable.icon_clock_countdown);
        container.setBackgroundColor(0xFFBDA8AE);
      }
      else if (type == R.id.add_clock_anniversary) {
        label.setText(getDisplayName(R.string.clock_type_anniversary));
        // The anniversary, lover and birthday cells share this icon and differ only in label and
        // background color.
        icon.setImageResource(R.drawable.icon_clock_birth);
        container.setBackgroundColor(0xFFE09C5A);
      }
      else if (type == R.id.add_meet_lover) {
        label.setText(getDisplayName(R.string.clock_type_lover));
        icon.setImageResource(R.drawable.icon_clock_birth);
        container.setBackgroundColor(0xFFDB82DB);
      }
      else if (type == R.id.add_clock_birthday) {
        label.setText(getDisplayName(R.string.clock_type_birthday));
        icon.setImageResource(R.drawable.icon_clock_birth);
        container.setBackgroundColor(0xFFCB3200);
      }
      else if (type == R.id.add_clock_electricity) {
        label.setText(getDisplayName(R.string.clock_type_electricity));
        icon.setImageResource(R.drawable.icon_clock_electricity);
        container.setBackgroundColor(0xFFFF9933);
      }
      else if (type == R.id.add_clock_gas) {
        label.setText(getDisplayName(R.string.clock_type_gas));
        icon.setImageResource(R.drawable.icon_clock_gas);
        container.setBackgroundColor(0xFFCC3333);
      }
      else if (type == R.id.add_clock_water) {
        label.setText(getDisplayName(R.string.clock_type_water));
        icon.setImageResource(R.drawable.icon_clock_water);
        container.setBackgroundColor(0xFF66CCFF);
      }
      else if (type == R.id.add_clock_anniv) {
        label.setText(getDisplayName(R.string.clock_type_anniv));
        icon.setImageResource(R.drawable.icon_clock_exciting);
        container.setBackgroundColor(0xFF0099CC);
      }
      else if (type == R.id.add_meet_meeting) {
        label.setText(getDisplayName(R.string.clock_type_meeting));
        icon.setImageResource(R.drawable.icon_clock_meeting);
        container.setBackgroundColor(0xFF40C85A);
      }
      else if (type == R.id.add_clock_credit_card) {
        label.setText(getDisplayName(R.string.clock_type_credit_card));
        icon.setImageResource(R.drawable.icon_clock_bank_card);
        container.setBackgroundColor(0xFFAB53AC);
      }
      else if (type == R.id.add_clock_rent) {
        label.setText(getDisplayName(R.string.clock_type_rent));
        icon.setImageResource(R.drawable.icon_clock_rent);
        container.setBackgroundColor(0xFFB3773C);
      }
      else if (type == R.id.add_clock_drink) {
        label.setText(getDisplayName(R.string.clock_type_drink));
        icon.setImageResource(R.drawable.icon_clock_water);
        container.setBackgroundColor(0xFF8298EC);
      }
      else if (type == R.id.add_clock_pill) {
        label.setText(getDisplayName(R.string.clock_type_pill));
        icon.setImageResource(R.drawable.icon_clock_medicine);
        container.setBackgroundColor(0xFFAFC873);
      }
      else if (type == R.id.add_clock_relax) {
        label.setText(getDisplayName(R.string.clock_type_relax));
        icon.setImageResource(R.drawable.icon_clock_entertainment);
        container.setBackgroundColor(0xFFF07DB7);
      }
      else if (type == R.id.add_clock_teeth) {
        label.setText(getDisplayName(R.string.clock_type_teeth));
        icon.setImageResource(R.drawable.icon_clock_teeth);
        container.setBackgroundColor(0xFF5597B3);
      }
      else if (type == R.id.add_clock_milk) {
        label.setText(getDisplayName(R.string.clock_type_milk));
        icon.setImageResource(R.drawable.icon_clock_milk);
        container.setBackgroundColor(0xFFB0A782);
      }
      else if (type == R.id.add_clock_eyes) {
        label.setText(getDisplayName(R.string.clock_type_eyes));
        icon.setImageResource(R.drawable.icon_clock_eye);
        container.setBackgroundColor(0xFF00CC99);
      }

      // A new listener is attached on each bind, so a recycled cell taps through to the type it
      // shows now rather than the one it showed before.
      view.setOnClickListener(new ClockTypeClickListener(this, type));
    }
    
    return view;
  }

}
