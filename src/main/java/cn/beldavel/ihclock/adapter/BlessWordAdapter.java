/*
 * Backs a list of bless-word rows, each showing the word's text and a radio-style icon, and keeps
 * single selection over the shared BlessWord list. getView binds each row by position and stores
 * the word on the row under R.id.tag_object. onClick reads that tag back, clears every checked
 * flag, sets the clicked word, refreshes the list and passes the chosen text to the hosting
 * activity. Selection state lives in the BlessWord objects themselves, so the list the caller
 * passed in sees every change.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.ClockSetBlessWordActivity;
import cn.beldavel.ihclock.entity.BlessWord;

import java.util.List;

public final class BlessWordAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<BlessWord> words;

    public BlessWordAdapter(Context aContext, List<BlessWord> aWords) {
        this.words = aWords;
        this.context = aContext;
    }

    @Override
    public final int getCount() {
        return this.words.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.words.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final void onClick(View v) {
        // The tag is rewritten on every bind, so a recycled row always carries the word it
        // currently shows. Clicking a word that is already checked does nothing.
        BlessWord word = (BlessWord) v.getTag(R.id.tag_object);
        if (word != null && !word.checked) {
            // single selection: uncheck every word before checking the clicked one
            for (BlessWord w : this.words) {
                w.checked = false;
            }
            word.checked = true;
            // The icons are redrawn from the flags just set, and then the activity receives the
            // text. The cast on the next line requires the adapter's context to be a
            // ClockSetBlessWordActivity; any other Context throws a ClassCastException.
            notifyDataSetChanged();
            ((ClockSetBlessWordActivity) this.context).setEditContent(word.content);
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageView icon;
        TextView text;
        BlessWord word = this.words.get(position);
        BlessWordViewHolder holder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.clock_blessword_row, null);
            holder = new BlessWordViewHolder(this);
            icon = (ImageView) view.findViewById(R.id.radio);
            text = (TextView) view.findViewById(R.id.txtBless);
            holder.icon = icon;
            holder.text = text;
            view.setTag(holder);
            view.setOnClickListener(this);
            convertView = view;
        } else {
            holder = (BlessWordViewHolder) convertView.getTag();
        }
        // This rebind runs on both paths, because a reused row may arrive showing a different
        // position. The holder sits in the plain tag and the word sits under the tag_object key,
        // so the two do not overwrite each other.
        convertView.setTag(R.id.tag_object, word);
        holder.text.setText(word.content);
        if (word.checked) {
            holder.icon.setImageResource(R.drawable.view_radio3_selected);
        } else {
            holder.icon.setImageResource(R.drawable.view_radio3);
        }
        return convertView;
    }
}
