/*
 * Shows MoChatContent messages as rows of an icon and a line of text, reusing rows through a
 * MoChatHolder in the view's plain tag. Each bind also stores the message under the R.id.save_tag
 * key, and onClick reads it back from there. Messages whose relateType is 5 show a ship-ticket
 * image and title and open ClockShipTicket; all others load their small picture, build their text
 * from JSON in relateInfo and open ClockAlarmRemoteActivity with the message as a serializable
 * extra.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.ClockAlarmRemoteActivity;
import cn.beldavel.ihclock.activity.ClockShipTicket;
import cn.beldavel.ihclock.factory.Festival;
import cn.beldavel.ihclock.helper.ImageLoader;
import cn.beldavel.ihold.entity.MoChatContent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class MoChatAdapter extends BaseAdapter implements View.OnClickListener {

    private List<MoChatContent> messages;
    private Context context;


    public MoChatAdapter(List<MoChatContent> messages, Context context) {
        this.messages = messages;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return messages.size();
    }

    @Override
    public final Object getItem(int index) {
        return messages.get(index);
    }

    @Override
    public final long getItemId(int index) {
        return index;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        MoChatHolder holder;
        if (convertView == null) {
            // Use our own view

            view = UiUtil.inflateCached(R.layout.mo_chat_item);
            holder = new MoChatHolder(this);
            holder.icon = (ImageView) view.findViewById(R.id.mochat_icon);
            holder.text = (TextView) view.findViewById(R.id.preset_mark);
            // The layout's original ColorStateList is kept in the TextView's own tag, a slot
            // separate from the row's holder tag.
            holder.text.setTag(holder.text.getTextColors());
            view.setTag(holder);

            view.setOnClickListener(this);
        } else {
            holder = (MoChatHolder) convertView.getTag();
            view = convertView;
        }

        if (holder != null) {
            MoChatContent mo = messages.get(position);
            // The keyed tag leaves the plain tag free for the holder and is overwritten on every
            // bind, so a recycled row opens the message it now shows.
            view.setTag(R.id.save_tag, mo);

            // The (byte) cast boxes 5 as a Byte, which Byte.equals needs to match; a null
            // relateType falls to the message branch.
            if (mo.relateType != null && mo.relateType.equals((byte) 5)) {
                holder.icon.setTag(mo.getPicS());
                ImageLoader.displayTaggedImage(mo.getPicS(), holder.icon, false);
                // The icon is then set directly from the bitmap cached under a fixed key, or from
                // the bundled ship-ticket drawable when that lookup returns null.
                Bitmap bitmap = ImageLoader.loadCachedBitmap("SHIP_TICKET_2012");
                if (bitmap != null) {
                    holder.icon.setImageDrawable(new BitmapDrawable(bitmap));
                } else {
                    holder.icon.setImageResource(R.drawable.img_ship_ticket);
                }
                holder.text.setText(R.string.ship_ticket_dialog_title);
                // The message branch restores the layout's default color on recycled rows.
                holder.text.setTextColor(context.getResources().getColor(R.color.clock_item_info_color));
            } else {
                holder.icon.setTag(mo.getPicS());
                ImageLoader.displayTaggedImage(mo.getPicS(), holder.icon, false);
                String info = mo.relateInfo;
                TextView text = holder.text;
                text.setTextColor((ColorStateList) text.getTag());
                // relateInfo must be JSON with "from" and "blessCode". A missing key or bad JSON
                // is logged, and the text is cleared.
                try {
                    JSONObject json = new JSONObject(info);
                    String from = json.getString("from");
                    String blessCode = json.getString("blessCode");
                    // The title is formatted with the sender and the label Festival.labelOf gives
                    // for the bless code.
                    text.setText(UiUtil.getFormattedString(R.string.mo_send_dialog_title, from, Festival.labelOf(blessCode)));
                } catch (JSONException e) {
                    text.setText(null);
                    Logger.logException(e);
                }
            }
        }
        return view;
    }

    @Override
    public final void onClick(View v) {
        // Null for a row never bound, and then the click does nothing.
        MoChatContent mo = (MoChatContent) v.getTag(R.id.save_tag);
        if (mo != null) {
            if (mo.relateType != null && mo.relateType.equals((byte) 5)) {
                Intent intent = new Intent().setClass(context, ClockShipTicket.class);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, ClockAlarmRemoteActivity.class);
                // The remote screen gets isPreview and isFirst both false and the whole message
                // under the key moChatContent.
                intent.putExtra("isPreview", false);
                intent.putExtra("isFirst", false);
                Bundle bundle = new Bundle();
                bundle.putSerializable("moChatContent", mo);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }
}
