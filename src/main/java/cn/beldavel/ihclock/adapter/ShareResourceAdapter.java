/*
 * Shows shareable groups and users as avatar rows, with a badge on groups. Each row carries its
 * current MoShareResource in tag_data, and the adapter's own onClick reads it to route the tap to
 * the listener's group or user method.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.helper.ImageLoader;
import cn.beldavel.ihold.entity.MoShareResource;

import java.util.List;

/**分享的群|用户列表
 */
public final class ShareResourceAdapter extends BaseAdapter implements View.OnClickListener
{
	private Context context;
	private List<MoShareResource> resources;
	private ShareResourceListener listener;
	
	
	public ShareResourceAdapter(Context c, List<MoShareResource> items, ShareResourceListener l) {
		this.resources = items;
		this.context = c;
		this.listener = l;
	}
	
	@Override
	public final int getCount() {
		return resources.size();
	}
	
	@Override
	public final Object getItem(int position) {
		return resources.get(position);
	}
	
	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
	    ShareResourceViewHolder holder;
	    
	    final MoShareResource resource = resources.get(position);
	    
	    if(convertView == null) {
	    	view  = UiUtil.inflateCached(R.layout.social_share_item);
	    	holder = new ShareResourceViewHolder(this);
	    	holder.thumb = (ImageView) view.findViewById(R.id.avatar);
	    	holder.badge = (TextView) view.findViewById(R.id.badge);
	    	// The click listener is set only once, at inflation; it stays correct on reuse because
	    	// tag_data is rebound below on every call.
	    	view.setOnClickListener(this);
	    	view.setTag(holder);
	    } else {
	    	view = convertView;
	    	holder = (ShareResourceViewHolder) convertView.getTag();
	    }
	    
	    if(holder != null){
			view.setTag(R.id.tag_data, resource);
	
			// Only groups get the badge, and it is reset explicitly so a recycled group row does
			// not leave it visible on a user.
			if(resource.groupFlag){
				holder.badge.setVisibility(View.VISIBLE);
			}else{
				holder.badge.setVisibility(View.GONE);
			}
			//加载缩略图
			String picS = resource.getPicS(resource.picUrl);
			// The avatar is loaded from the URL that getPicS derives from picUrl.
			ImageLoader.displayImage(picS, holder.thumb);
	    }
		
		return view;
	}

	@Override
	public final void onClick(View v) {
		// With no listener, taps are ignored; the listener's boolean results are not used.
		if(listener != null){
			MoShareResource resource = (MoShareResource) v.getTag(R.id.tag_data);
			if(resource.groupFlag) {
				listener.onGroupSelected(resource);
			} else {
				listener.onItemSelected(resource);
			}
		}
	}
	
}
