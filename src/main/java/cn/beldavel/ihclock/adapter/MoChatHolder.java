package cn.beldavel.ihclock.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Help perform efficient item view lookup in ListView
 *
 */
final class MoChatHolder {

    /**
     * Its tag holds the picture key set during binding.
     */
    public ImageView icon;

    public TextView text;

	final MoChatAdapter adapter;
	
	MoChatHolder(MoChatAdapter adapter) {
		this.adapter = adapter;
	}

}
