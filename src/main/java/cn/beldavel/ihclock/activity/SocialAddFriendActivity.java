/*
 * Lets the signed-in user look for people to add, either by keyword search or through phone
 * contacts and two third-party sites, and offers an invite share. Keyword results live in the
 * users list that userAdapter is built on. A search with page 0 empties that list first and any
 * other page appends to it. The list is also emptied when the search box gains focus or its text
 * becomes empty. A site row opens SocialAddFriendPartnerActivity with type equal to the site id
 * once a passport exists, or else starts fetchSiteUser; a site login answered through request code
 * 4 then fetches site data, and phone binding answers through request code 1 and ends in
 * saveUserProperty.
 */
package cn.beldavel.ihclock.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldavel.android.image.ImageLoader;
import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.adapter.UserListAdapter;
import cn.beldavel.ihclock.helper2.ShareHelper;
import cn.beldavel.ihclock.helper2.UserViewHelper;
import cn.beldavel.ihclock.view.ListFootMoreBar;
import cn.beldavel.ihold.api.PassportApi;
import cn.beldavel.ihold.api.ThirdPartySites;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.api.UserContactApi;
import cn.beldavel.ihold.entity.MoUser;

import java.util.ArrayList;
import java.util.List;

public class SocialAddFriendActivity extends IHClockActivity implements View.OnClickListener, View.OnFocusChangeListener {
	
    private Button backButton;
	private Button hiddenButton;
	private TextView titleView;

	// 顶部元素
	EditText searchEdit;
	private TextView searchButton;
	
	// 头部元素
	LinearLayout headerLayout;
	private RelativeLayout contactSyncRow;
	private RelativeLayout siteRow2;
	private RelativeLayout siteRow3;
	private TextView inviteText;
	
	ListView resultList;
	
	LinearLayout noticeLayout;
	TextView noticeText;
	TextView resultCountText;
	ListFootMoreBar loadMoreBar;
	
	UserListAdapter userAdapter;
    /**
     * userAdapter is built on this same list object, so clearing or filling it and then calling
     * notifyDataSetChanged is what changes the screen.
     */
    List<MoUser> users = new ArrayList<MoUser>();
    private ImageLoader imageLoader = new ImageLoader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.social_find_friend);
		
		titleView = (TextView)findViewById(R.id.titlebar_middle_text);
		searchEdit = (EditText)findViewById(R.id.search_edit);
		searchButton = (TextView)findViewById(R.id.search_button);
		backButton = (Button)findViewById(R.id.titlebar_left_btn);
		hiddenButton = (Button)findViewById(R.id.titlebar_right_btn);
		
		headerLayout = (LinearLayout)findViewById(R.id.header_layout);
		contactSyncRow = (RelativeLayout)findViewById(R.id.contact_sync_row);
		siteRow2 = (RelativeLayout)findViewById(R.id.site_row_2);
		siteRow3 = (RelativeLayout)findViewById(R.id.site_row_3);
		inviteText = (TextView)findViewById(R.id.invite_button);
		
		resultList = (ListView)findViewById(R.id.result_list);
		noticeLayout = (LinearLayout)findViewById(R.id.notice_layout);
		noticeText = (TextView)findViewById(R.id.notice_text);
		resultCountText = (TextView)findViewById(R.id.tvSearchCount);
		
		
		titleView.setText(R.string.add_friends_title);
		hiddenButton.setVisibility(View.GONE);
		backButton.setOnClickListener(this);

		searchEdit.setHint(R.string.social_add_friend_search_hint);

		// The footer bar's load-more action repeats the current keyword from the number of rows
		// already listed. A non-zero start appends to the list instead of clearing it.
		loadMoreBar = (ListFootMoreBar)UiUtil.inflateCached(R.layout.view_list_foot_more_bar);
		loadMoreBar.setLoadMoreListener(new SearchTriggerListener(this));
		resultList.addFooterView(loadMoreBar);
		// The footer is added while the list has no adapter yet, which older Android versions
		// require, and it starts hidden.
		loadMoreBar.hideFooter();

		resultList.setOnScrollListener(loadMoreBar.scrollListener);

		searchEdit.setOnFocusChangeListener(this);
		searchButton.setOnClickListener(this);
		siteRow2.setOnClickListener(this);
		siteRow3.setOnClickListener(this);
		contactSyncRow.setOnClickListener(this);
		inviteText.setOnClickListener(this);
		noticeLayout.setVisibility(View.GONE);

		// Only onTextChanged acts. When the box becomes empty, for example after the last
		// character is deleted, the old results are dropped at once without any request.
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// do nothing
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// do nothing
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 关键字清空时清除结果
				if (s.length() == 0) {
					clearUsers();
				}
			}
		});

        // clearUsers uses userAdapter, which is assigned only here, after the text and focus
        // listeners that call clearUsers have been registered; those listeners respond to later
        // input.
        userAdapter = new UserListAdapter(this, users);
		resultList.setAdapter(userAdapter);
	}
	
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Only the search box registers this listener. Gaining focus drops earlier results so a
		// new keyword starts from an empty list, while losing focus keeps them.
		if (view == searchEdit) {
			if (hasFocus) {
				clearUsers();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		dismissProgress();
	}

	private void clearUsers() {
		users.clear();
		userAdapter.notifyDataSetChanged();
	}

    /**
     * Start 0 starts a new search and clears the old results. Any other start appends to what is
     * already listed.
     */
    final public void search(String searchText, int page) {
	    if (page == 0) {
			clearUsers();
	    }

        // The request is sent whatever tryShowProgress returns, unlike the contacts row, which
        // sends nothing when it returns false.
        tryShowProgress(R.string.loading);
        // The page goes to the callback as well as to the request.
        UserApi.searchUsers(searchText, page, new SearchUserCallback(this, page));
    }
    
    @Override
    public void onClick(View view) {
	    if (view == searchButton) {
		    // 关键字搜索
		    if (searchEdit.getText().toString().equals("")) {
			    // The keyword is checked only for being exactly empty, so a box holding only
			    // spaces goes on to a search.
			    UiUtil.showToast("请先输入关键字");
		    } else {
			    hideKeyboard(searchEdit);
			    search(searchEdit.getText().toString(), 0);
		    }
	    } else if (view == siteRow2) {
		    // When a passport for the site is bound, the partner list opens with type equal
		    // to the site id. Otherwise the site login flow starts first.
		    if (UserApi.hasPassportForSite(2L)) {
			    Intent intent = new Intent(this, SocialAddFriendPartnerActivity.class);
			    intent.putExtra("siteId", 2L);
			    intent.putExtra("type", 2);
			    startActivity(intent);
		    } else {
			    fetchSiteUser(2L);
		    }
	    } else if (view == siteRow3) {
		    // Same flow as the site 2 row, with site id 3 as both the siteId and type extras.
		    if (UserApi.hasPassportForSite(3L)) {
			    Intent intent = new Intent(this, SocialAddFriendPartnerActivity.class);
			    intent.putExtra("siteId", 3L);
			    intent.putExtra("type", 3);
			    startActivity(intent);
		    } else {
			    fetchSiteUser(3L);
		    }
	    } else if (view == contactSyncRow) {
            // The contact check is sent only when tryShowProgress returns true; otherwise the tap
            // has no effect.
            if (tryShowProgress(R.string.loading)) {
                UserContactApi.checkContacts(new ContactSyncCallback(this));
            }
        } else if (view == backButton) {
            finish();
	    } else if (view == inviteText) {
		    ShareHelper.showShareDialog(this, (byte) 7);
	    }
    }
    
    private void fetchSiteUser(final long siteId) {
        // The site id is boxed for the API call, and the callback keeps it as well.
        ThirdPartySites.fetchSiteUser(Long.valueOf(siteId), new PartnerLoginCallback2(this, siteId));
    }

    void bindSiteAccount(Long siteId, String siteUserId, String accessToken, String tokenSecret, Long expiresIn) {
    	// The credentials are passed through unchanged, and AddFriendPassportCallback gets this
    	// activity to act on the outcome.
    	PassportApi.bindPassport(siteId, siteUserId, accessToken, tokenSecret, expiresIn, new AddFriendPassportCallback(this));
    }

    /** 询问是否上传通讯录 */
    void showUploadContactsDialog() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(R.string.upload_contacts_title);
    	builder.setMessage(R.string.upload_contacts_message);
    	builder.setPositiveButton(R.string.confirm, new AlertConfirmListener(this));
    	// show() is called on the builder returned by setNegativeButton, and both buttons hand
    	// this activity to their listeners.
    	builder.setNegativeButton(R.string.cancel, new DialogDismissListener(this)).show();
    }

    /** 已知本机号码时直接保存，否则打开绑定手机对话框 */
    void bindMobile() {
    	// getPhoneNumber gives null when the device knows no number. A null or empty value sends
    	// the user to the bind dialog.
    	String phoneNumber = UserViewHelper.getPhoneNumber();
    	if (phoneNumber != null && !phoneNumber.equals("")) {
    		saveUserProperty("mobile", phoneNumber);
    	} else {
    		Intent intent = new Intent(this, DialogFastBindActivity.class);
    		intent.putExtra("type", 1);
    		// Request code 1 is the one onActivityResult handles by reading a property name from
    		// the "code" extra and a value from "text".
    		startActivityForResult(intent, 1);
    	}
    }

    void openContactFriends() {
    	Intent intent = new Intent(this, SocialAddFriendPartnerActivity.class);
    	// Type 1 with no siteId extra makes SocialAddFriendPartnerActivity load contact users
    	// instead of site friends.
    	intent.putExtra("type", 1);
    	startActivity(intent);
    }

    void uploadContacts() {
    	tryShowProgress(R.string.loading);
    	// Passes null as the first argument. dismissProgress runs before the result is checked, so
    	// the dialog closes on every outcome; a result other than the accepted code goes to the
    	// base handler.
    	UserContactApi.uploadContacts(null, new JsonResponseHandler<MoUser>() {
    		@Override
    		public void handleResult(ApiResult<MoUser> result) {
    			dismissProgress();
    			if (result.code.equals("")) {
    				openContactFriends();
    			} else {
    				super.handleResult(result);
    			}
    		}
    	});
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs only on RESULT_OK and saves whichever property name and value the bind dialog
        // returns.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK){	// 绑定手机
	        Bundle bundle = data.getExtras();
	        String propertyName = bundle.getString("code");
	        String propertyValue = bundle.getString("text");
	        saveUserProperty(propertyName, propertyValue);
        } else if(4 == requestCode && data != null){	// 网站登录授权
        	// Posting to the view's queue shows the binding progress after this method returns. The
        	// list of the bound site opens once the site fetch and bind have succeeded.
        	siteRow2.post(new DelayedCheckRunnable(this));
    		
        	// Request 4 is handled whenever data comes back, whatever the result code; a missing
        	// siteId extra falls back to 1.
        	String url = data.getStringExtra("url") ;
            final long siteId = data.getLongExtra("siteId", 1) ;
            ThirdPartySites.fetchSiteData(Long.valueOf(siteId), url, new AddFriendResultCallback(this, siteId));
		} 
    }
    
    private void saveUserProperty(String propertyName, final String propertyValue){
    	// PhoneBindCallback receives the saved value along with this activity.
    	UserApi.updateUserProperty(propertyName, propertyValue, new PhoneBindCallback(this, propertyValue));
    }
}
