/*
 * Lists people the user could add, either from phone contacts (type extra 1) or from a bound
 * third-party site (type 2 or 3, with a siteId extra). onCreate only wires the views and an empty
 * list for userAdapter. Loading happens in onResume behind needsRefresh, which is cleared after
 * the first pass, so coming back from the SMS app or the bind dialog keeps what is shown. The type
 * read there picks the request, the header colors, icon and texts, and what a tap on the action
 * row or the empty text does.
 */
package cn.beldavel.ihclock.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldavel.android.image.ImageLoader;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.adapter.UserListAdapter;
import cn.beldavel.ihclock.helper2.ShareHelper;
import cn.beldavel.ihold.api.PassportApi;
import cn.beldavel.ihold.api.UserContactApi;
import cn.beldavel.ihold.entity.MoUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录好友 / 第三方网站好友
 */
public class SocialAddFriendPartnerActivity extends IHClockActivity implements View.OnClickListener {
	private Button backButton;
	private Button hiddenButton;
	private TextView titleView;
	private ImageView iconView;

	private TextView tipText;
	private RelativeLayout actionRow;
	private TextView shareButton;
	
	/** 1 通讯录 2、3 第三方网站 */
	private int mode;
	public long siteId = 0;
	ListView resultList;
	TextView emptyText;
	
	UserListAdapter userAdapter;
    List<MoUser> users;
    private ImageLoader imageLoader;

    /**
     * A boxed Boolean, set true in onCreate before onResume can read it and cleared only at the
     * end of a load pass.
     */
    private Boolean needsRefresh;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.social_add_friend_partner);

		backButton = (Button)findViewById(R.id.titlebar_left_btn);
		hiddenButton = (Button)findViewById(R.id.titlebar_right_btn);
		resultList = (ListView)findViewById(R.id.list);
		titleView = (TextView)findViewById(R.id.titlebar_middle_text);
		emptyText = (TextView)findViewById(R.id.empty_text);
		actionRow = (RelativeLayout)findViewById(R.id.action_row);
		iconView = (ImageView)findViewById(R.id.icon_image);
		tipText = (TextView)findViewById(R.id.invite_text);
		shareButton = (TextView)findViewById(R.id.invite_button);
		
		
		hiddenButton.setVisibility(View.GONE);
		backButton.setOnClickListener(this);
		actionRow.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		emptyText.setOnClickListener(this);

		
		needsRefresh = true;

        users = new ArrayList<MoUser>();
        imageLoader = new ImageLoader();

        userAdapter = new UserListAdapter(this, users);
		resultList.setAdapter(userAdapter);
	}

	/** 按条目数设置列表高度 */
	void resizeListView(ListView listView, List<?> list) {
		// Each row counts as 60.66 dp, so for example 3 items give dpToPx(181.98), while a null or
		// empty list gives 0. The height is written into the existing layout params and applies at
		// the next layout.
		int height = list != null && list.size() > 0 ? UiUtil.dpToPx(list.size() * 60.66F) : 0;
		listView.getLayoutParams().height = height;
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh) {
	        users.clear();
        	userAdapter.notifyDataSetChanged();
        	emptyText.setVisibility(View.GONE);
        	resultList.setVisibility(View.VISIBLE);
        	
	        // Without a type extra mode is 0, which matches no branch: nothing loads and
	        // needsRefresh is still cleared.
	        mode = getIntent().getIntExtra("type", 0);
        	if (mode == 1) {	// 通讯录
        		if (tryShowProgress(R.string.loading)) {
        	        UserContactApi.fetchContactUsers(new PartnerSearchResultCallback(this));
        		}
        		
        		titleView.setText(R.string.add_friend_contacts_title);
        		actionRow.setBackgroundColor(Color.parseColor("#d2b275"));
        		iconView.setImageResource(R.drawable.contacts_mark_icon);
        		tipText.setText(R.string.add_friend_contacts_invite_text);
        	} else if (mode == 2 || mode == 3) {	// 第三方网站
        		long siteId = getIntent().getLongExtra("siteId", 0);
        		// A zero or missing siteId ends the screen before needsRefresh is cleared.
        		if (siteId == 0) {
        			finish();
        			return;
        		}
	        	
	        	// Site 2 gets its own styling. Any other non-zero site id gets the site 3 styling.
	        	if (siteId == 2L) {
			        titleView.setText(R.string.add_friend_weibo_title);
			        actionRow.setBackgroundColor(Color.parseColor("#e34721"));
			        iconView.setImageResource(R.drawable.wb_mark_icon);
			        tipText.setText(R.string.add_friend_weibo_invite_text);
	        	} else { 
			        titleView.setText(R.string.social_add_friend_partner_tencent);
			        actionRow.setBackgroundColor(Color.parseColor("#24a0c6"));
			        iconView.setImageResource(R.drawable.ic_tencent);
			        tipText.setText(R.string.add_friend_weibo_invite_text);
	        	}
        		
        		if (tryShowProgress(R.string.loading)) {
        	        // Site friends arrive through PartnerSearchCallback, while contacts use
        	        // PartnerSearchResultCallback above.
        	        PassportApi.findSiteFriends(siteId, new PartnerSearchCallback(this));
        		}
        	}
        	
        	needsRefresh = false;
        }
        
    }

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			finish();
		} else if (view == shareButton) {	// 分享邀请消息
			ShareHelper.showShareDialog(this, (byte) 7);
		} else if (view == actionRow || view == emptyText) {
			// SocialAddFriendActivity sets type equal to siteId, so mode 2 or 3 also names the
			// site that is passed on as the bind dialog's type.
			if (mode == 2) {	// 通过第三方网站邀请别人
				openBindDialog(2);
			} else if (mode == 3) {
				openBindDialog(3);
			} else if (mode == 1) {	// 通过短信邀请
                // smsto: with no number opens a messaging app with no recipient, and sms_body
                // prefills the invite text.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"));
                intent.putExtra("sms_body", UiUtil.getString(R.string.add_friend_contacts_share_text));
                startActivity(intent);
			}
		}
	}

    /** 绑定第三方网站对话框  siteId=2/3*/
    private void openBindDialog(int siteId){
               
    	// Started without a request code, so nothing from the dialog is read back here;
    	// SocialAddFriendActivity uses the same dialog with type 1 for phone binding.
    	Intent intent=new Intent(this, DialogFastBindActivity.class);
    	intent.putExtra("type", siteId);
    	startActivity(intent);
    }
}
