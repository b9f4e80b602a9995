/*
 * Binds a list of MaCard cover cards to rows in ClockCardListActivity. A card with a null id
 * becomes an add-custom-cover row whose text opens ClockCardClickListener. Every other card shows
 * a check box and thumbnail and stores itself in the row's tag_data, which onClick reads to call
 * selectCard on the activity.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.ClockCardListActivity;
import cn.beldavel.ihclock.entity.MaCard;
import cn.beldavel.ihclock.helper.ImageLoader;

import java.util.List;

/**闹钟卡片列表适配器。
 */
public final class CardListAdapter extends BaseAdapter implements View.OnClickListener
{
	/**
	 * Also cast to ClockCardListActivity in onClick, so it must be that activity.
	 */
	Context context;
	private List<MaCard> cards;
	
	public CardListAdapter(Context c, List<MaCard> i ){
		this.cards = i;
		this.context = c;
	}
	
	@Override
	public final int getCount(){
		return cards.size();
	}
	
	@Override
	public final Object getItem(int position){
		return cards.get(position);
	}
	
	@Override
	public final long getItemId(int position){
		// The position doubles as the id, so ids stay stable only while the list order is
		// unchanged.
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		SelectItemHolder holder;
		// A new row is inflated and its views cached in a SelectItemHolder only when no view is
		// offered for reuse.
		if(view == null){
			view  = UiUtil.inflateLayout(R.layout.social_select_index_cards_item, context);
			holder = new SelectItemHolder(CardListAdapter.this);
			holder.checkBox = (CheckBox) view.findViewById(R.id.check_box);
			holder.avatar = (ImageView) view.findViewById(R.id.card_image);
			holder.container = (RelativeLayout) view.findViewById(R.id.container);
			holder.nameText = (TextView) view.findViewById(R.id.add_cover);
			view.setTag(holder);
		}else{
			holder = (SelectItemHolder) view.getTag();
		}
		
		final MaCard item = cards.get(position);
		if(item.getId() == null){// 添加自定义封面
			holder.container.setVisibility(View.GONE);
			holder.nameText.setVisibility(View.VISIBLE);
			holder.nameText.setOnClickListener(new ClockCardClickListener(CardListAdapter.this));
			// Clearing the tag and click listener matters on recycled rows, which may still hold a
			// previous card and would otherwise select it when tapped.
			view.setTag(R.id.tag_data, null);
			view.setOnClickListener(null);
			view.setClickable(false);
		}else{
			holder.container.setVisibility(View.VISIBLE);
			holder.nameText.setVisibility(View.GONE);
			view.setTag(R.id.tag_data, item);
			
			holder.checkBox.setChecked(item.isSelect);
			//加载缩略图
			String picS = item.getPicS(item.picUrl);
			// The tag is set before both branches below, so a recycled avatar does not keep a
			// previous card's URL.
			holder.avatar.setTag(picS);
			// These ids are shown from bundled drawables via an android.resource URI built from
			// package, type and entry name; every other card loads its image from picS.
			if(item.getId() == 1 || item.getId() == 2 || item.getId() == 4 || item.getId() == 6 || item.getId() == 13 ||
				item.getId() == 29 || item.getId() == 32 || item.getId() == 46 || item.getId() == 53 || item.getId() == 56 || item.getId() == 59){
				// For example, a card with id 13 is drawn from the drawable getCardDrawable
				// returns for 13, while id 14 goes to ImageLoader.
				int resId = ClockCardListActivity.getCardDrawable(Integer.valueOf(item.getId().toString()));
				Uri uri = Uri.parse( "android.resource://"+ context.getResources().getResourcePackageName(resId)
						+"/" + context.getResources().getResourceTypeName(resId) +"/"+ context.getResources().getResourceEntryName(resId) );
				holder.avatar.setImageURI(uri);
			}else{
				ImageLoader.displayTaggedImage(picS, holder.avatar, false);
			}
			view.setOnClickListener(this);
		}
		return view;
	}
	
	@Override
	public final void onClick(View v)
	{
		// Rows without a card in tag_data are ignored.
		MaCard t = (MaCard) v.getTag(R.id.tag_data);
		if(t != null){
			((ClockCardListActivity) context).selectCard(t);
		}
	}
	
}
