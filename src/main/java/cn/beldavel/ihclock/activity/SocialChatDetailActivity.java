/*
 * Runs a one-to-one chat with the user named by the targetUserId extra. onResume either redraws
 * from a chat already held for that peer or fetches the chat detail, and refreshUserView then
 * fills the header, the phone and feedback buttons and the adapter from chatUser. Messages sit in
 * chatContents, the list ChatAdapter is built on: loadEarlierContents asks for items before the
 * first id, loadMoreContents asks for items after the last id when the list is scrolled to its
 * end, and addContents merges any page and re-sorts by id. sendContent sends text, a picked or
 * captured image, or a shared resource, tagged with the last id and the selected tag ids, while
 * onClick switches between the icon grid and resource grid panels.
 */
package cn.beldavel.ihclock.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldavel.android.contact.SmsContacts;
import cn.beldavel.android.domain.DomainIdComparator;
import cn.beldavel.android.gesture.GestureTouchListener;
import cn.beldavel.android.util.BitmapUtil;
import cn.beldavel.android.util.DeviceInfo;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.adapter.ChatAdapter;
import cn.beldavel.ihclock.adapter.IconGridAdapter;
import cn.beldavel.ihclock.adapter.ShareResourceAdapter;
import cn.beldavel.ihclock.helper.ClockHelper;
import cn.beldavel.ihclock.helper2.ClockLauncher;
import cn.beldavel.ihclock.helper2.UserViewHelper;
import cn.beldavel.ihclock.view.ChatBubbleListView;
import cn.beldavel.ihold.api.ChatApi;
import cn.beldavel.ihold.api.ShareResourceApi;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoChat;
import cn.beldavel.ihold.entity.MoChatContent;
import cn.beldavel.ihold.entity.MoShareResource;
import cn.beldavel.ihold.entity.MoTag;
import cn.beldavel.ihold.entity.MoUser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SocialChatDetailActivity extends IHClockActivity implements View.OnClickListener {

	private ImageView avatarView;
	private ImageView badgeIcon;
	
	private TextView nameText;
	private TextView onlineText;
	private TextView clockButton;
	private TextView countText;
	
	private Button closeButton;
	private Button sendButton;

	ChatBubbleListView chatList;
	ChatAdapter chatAdapter;
	private GestureTouchListener imageLoader;
	
	ShareResourceAdapter resourceAdapter;
	
	/**
	 * ChatAdapter is built on this same list. The code treats the first item as the oldest and the
	 * last as the newest, an order that addContents restores by sorting with DomainIdComparator
	 * after every merge.
	 */
	List<MoChatContent> chatContents = new ArrayList<MoChatContent>();
	List<MoShareResource> resources = new ArrayList<MoShareResource>();
	
	EditText inputEdit;
	GridView iconGrid;
	RelativeLayout inputPanel;
	Button openToolsButton;
	Button closeToolsButton;
	Button dialButton;
	Button bindPhoneButton;
	private Button feedbackButton;
	private Button pickImageButton;
	
	GridView resourceGrid;
	Button closeResourceButton;
	Button openResourceButton;
	
	/**
	 * Request code for the gallery pick; the camera uses request code 2, and onActivityResult
	 * tells the two apart by these values.
	 */
	public final int pickRequestCode = 30;
	private Bitmap pickedBitmap;
	
	Long targetUserId;
	Long chatContentId;
	MoUser chatUser = null;
	MoChat chat = null;
    /**
     * Only tags whose isSelected is set are joined into the tag id string sent with each message.
     */
    public List<MoTag> tags = new ArrayList<MoTag>();	// 分类标签

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.social_chat_detail);

        closeButton = (Button)findViewById(R.id.titlebar_left_btn);
        nameText = (TextView)findViewById(R.id.name_text);
        onlineText = (TextView)findViewById(R.id.online_text);
        avatarView = (ImageView)findViewById(R.id.avatar_image);
        chatList = (ChatBubbleListView)findViewById(R.id.chat_list);
        clockButton = (TextView)findViewById(R.id.create_clock_text);
        inputEdit = (EditText)findViewById(R.id.input_edit);
        sendButton = (Button)findViewById(R.id.post_button);

        inputPanel = (RelativeLayout)findViewById(R.id.send_panel);
        iconGrid = (GridView)findViewById(R.id.face_grid);
        iconGrid.setAdapter(new IconGridAdapter(this));
        
        resourceGrid = (GridView)findViewById(R.id.resource_grid);
        pickImageButton = (Button) findViewById(R.id.local_pick_button);
        
        openToolsButton = (Button) findViewById(R.id.open_face_panel_button);
        closeToolsButton = (Button) findViewById(R.id.close_face_panel_button);
        dialButton = (Button) findViewById(R.id.phone_button);
        bindPhoneButton = (Button) findViewById(R.id.bind_phone_no_button);
        
        closeResourceButton = (Button) findViewById(R.id.close_collect_btn);
        openResourceButton = (Button) findViewById(R.id.open_collect_btn);
        
        feedbackButton = (Button) findViewById(R.id.feedback_button);
        
        countText = (TextView) findViewById(R.id.count_num);
        badgeIcon = (ImageView) findViewById(R.id.shield_icon);
       
        
        bindListeners();
        
        imageLoader = new GestureTouchListener();
        chatAdapter = new ChatAdapter(this, imageLoader, chatContents);
        chatList.setAdapter(chatAdapter);

        resourceAdapter = new ShareResourceAdapter(this, resources, new ShareResourceFilter(this));
        resourceGrid.setAdapter(resourceAdapter);
        
        
        // Keeps the soft keyboard from opening on its own when the window appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume; a missing extra gives 0.
		targetUserId = getIntent().getLongExtra("targetUserId", 0);
		if (targetUserId == 0 && chat == null) {
			finish();
			return;
		}

        // Works out the peer of a held chat: when the current user is the chat's userId the peer
        // is its targetUserId, otherwise its userId. For example, current user 5 in a chat with
        // userId 5 and targetUserId 9 gives 9.
        Long userId = 0L;
        if (chat != null) {
            if (UserApi.currentUser != null && UserApi.currentUser.getId().equals(chat.userId)) {
                userId = chat.targetUserId;
            } else {
                userId = chat.userId;
            }
        }
		// A held chat is redrawn without a request when no id was passed or when its peer matches
		// the id; any other case, including no held chat, fetches the detail for targetUserId.
		if (chat != null && (targetUserId == 0 || chat == null || userId.equals(targetUserId))) {
			refreshUserView();
		} else {
			tryShowProgress(R.string.loading);
	        ChatApi.fetchChatDetail(targetUserId, new ChatDetailLoadCallback(this));
		}

		// Recomputed on every resume from ClockHelper for this target, whichever branch ran above.
		int chatCount = ClockHelper.countRelatedClocks((byte) 2, targetUserId.longValue(), false, true);
		countText.setText(String.valueOf(chatCount));
	}
	
	/** 绑定用户输入事件 */
	final void bindListeners() {
	    openToolsButton.setOnClickListener(this);
	    closeToolsButton.setOnClickListener(this);
	    pickImageButton.setOnClickListener(this);
	    dialButton.setOnClickListener(this);
	    bindPhoneButton.setOnClickListener(this);
	    closeResourceButton.setOnClickListener(this);
	    openResourceButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		clockButton.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		inputEdit.setOnTouchListener(new ChatInputTouchListener(this));
		
		chatList.setFooterClickListener(new LoadMoreClickListener(this));

		chatList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// True once the last row is on screen. For example, with total 20, first 12 and
				// visible 8, 20 - 12 = 8 ≤ 8. Nothing loads until chatUser is known, nor while a
				// load of newer items is still running.
				if (totalItemCount - firstVisibleItem <= visibleItemCount) {
					// 自动加载更多
					if (chatUser == null || loadingNewer) return;
					loadMoreContents();
				}
			}
		});
        sendButton.setOnClickListener(new SendMessageClickListener(this));
        iconGrid.setOnItemClickListener(new ChatItemClickListener(this));
	}

	private Long lastContentId() {
		// Null on an empty list, so the first send or newer-items request carries no anchor id.
		return (chatContents != null && chatContents.size() != 0) ? chatContents.get(chatContents.size() - 1).getId() : null;
	}

	final void refreshUserView() {
		// Peer id 1 is swapped for the robot user from ClockHelper before any view reads chatUser,
		// so name, status and avatar come from that object.
		if (chatUser.getId().equals(1L)) {
			chatUser = ClockHelper.createRobotUser(this);
		}
		
		UserViewHelper.setUserNameColor(chatUser, nameText);
		UserViewHelper.setUserOnlineStatus(chatUser, onlineText);
		UserViewHelper.setUserAvatar(chatUser, avatarView);

		// The badge and count start hidden and both branches below show the same pair, so they
		// stay hidden only for a peer who is neither id 1 nor a friend.
		badgeIcon.setVisibility(View.GONE);
        countText.setVisibility(View.GONE);
        if(targetUserId.equals(1L)){
            float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
            badgeIcon.setVisibility(View.VISIBLE);
            countText.setVisibility(View.VISIBLE);
        }else if(UserApi.isFriend(chatUser.getId()))
        {
            badgeIcon.setVisibility(View.VISIBLE);
            countText.setVisibility(View.VISIBLE);
        }

        // The dial button replaces the bind-phone button only when the peer has a non-empty
        // phoneNum.
        dialButton.setVisibility(View.GONE);
        bindPhoneButton.setVisibility(View.VISIBLE);
        if (chatUser.phoneNum != null && !chatUser.phoneNum.equals("")) {
        	dialButton.setVisibility(View.VISIBLE);
        	bindPhoneButton.setVisibility(View.GONE);
        }

        // The feedback button shows only for the peer with id 1.
        feedbackButton.setVisibility(View.GONE);
        if (chatUser.getId().equals(1L)) {
            feedbackButton.setVisibility(View.VISIBLE);
        }
        
		chatAdapter.setTarget(chatUser);
		chatAdapter.setContents(chatContents);
		chatAdapter.notifyDataSetChanged();
		// Selects the position just past the last content, bringing the end of the list into view.
		chatList.setSelection(chatContents.size());
	}

	/** 下拉加载更早的对话 */
	void loadEarlierContents() {
		if (chatUser != null) {
			// Loads up to 10 items older than the oldest one shown, and only while the footer offers
			// more.
			Long firstContentId = (chatContents != null && chatContents.size() != 0) ? chatContents.get(0).getId() : null;
			// The first id goes in the slot that loadMoreContents leaves null, and the slot it
			// fills stays null; for example, with ids 40 to 59 listed, 40 is sent.
			if (chatList.showLoading()) {
				ChatApi.listChatContents(chatUser.getId(), 0, 10, null, firstContentId, new ChatMoreMessagesCallback(this));
			}
		}
	}

	/** 对方不是好友时，记下对方发给我的关系请求 */
	void checkFriendRelation() {
		// Scans the whole list, so when several contents qualify, the last one in list order sets
		// chatContentId. isMeAddFriend is only turned false here, and both values are passed to
		// OtherProfileActivity when the avatar is tapped.
		if (!UserApi.isFriend(targetUserId)) {
			for (MoChatContent content : chatContents) {
				if (content.relateType != null && content.relateType.equals((byte) 2)
						&& content.targetUserId.equals(UserApi.currentUser.getId())) {
					isMeAddFriend = false;
					chatContentId = content.getId();
				}
			}
		}
	}

	public final void sendContent(String text, Bitmap image, Long resourceId) {
		// Anchored on the newest listed id, which is null on an empty chat. The peer id comes from
		// chatUser, which must be set, and the local shadows the field of the same name.
		Long contentId = lastContentId();
		Long targetUserId = chatUser.getId();

		if (text == null && image == null && resourceId == null) {
			UiUtil.showToastRes(R.string.cannot_send_empty);
			return;
		}

		// Joins selected tag ids with commas, so for example tags 3 and 7 give "3,7"; with none
		// selected the string stays empty.
		StringBuffer tagIds = new StringBuffer();
		for (MoTag tag : tags) {
			if (tag.isSelected) {
				if (tagIds.length() == 0) {
					tagIds.append(tag.getId().toString());
				} else {
					tagIds.append("," + tag.getId().toString());
				}
			}
		}

		// Text takes precedence: when text is non-null, the image and resource arguments are not
		// sent.
		if (text != null) {
			tryShowProgress(R.string.loading);
			ChatApi.sendChatText(targetUserId, tagIds.toString(), text, contentId, new SendMessageCallback(this));

		} else if (image != null || resourceId != null) {
			tryShowProgress(R.string.loading);
			// Image and resource share one request, answered by ChatDetailCallback rather than
			// SendMessageCallback.
			ChatApi.sendChatImage(targetUserId, tagIds.toString(), image, resourceId, contentId, new ChatDetailCallback(this));
		}
	}

	public final void addContents(List<MoChatContent> items) {
		chatContents.addAll(items);
		// Pages from either direction are appended and then sorted, so older and newer items end
		// up in id order; items are not checked against ids already listed.
		Collections.sort(chatContents, new DomainIdComparator());
		chatAdapter.notifyDataSetChanged();
		// Scrolls to the last row after every merge, including merges of older pages.
		chatList.setSelection(chatList.getCount());
	}

	public final MoChat getChat() {
		return this.chat;
	}

	public final void loadResources() {
		// Called the first time the resource grid opens while the list is empty.
		tryShowProgress(R.string.loading_resources);
		ShareResourceApi.listGroupResources(new ShareResourceCallback(this));
	}

	public final void loadMoreContents() {
		if (chatUser == null) return;
		// Set before the request so that the scroll handler skips further loads while it is true.
		loadingNewer = true;
		Long contentId = lastContentId();
		// Asks for up to 50 items after the newest listed id; on an empty list the anchor is null.
		ChatApi.listChatContents(chatUser.getId(), 0, 50, contentId, null, new ChatMessagesCallback(this));
	}
    
    /**
     * The camera writes its photo here and the request code 2 branch of onActivityResult decodes
     * it, so both must use this same file.
     */
    final File tempFile = new File(Environment.
                getExternalStorageDirectory(), "temp.jpg");
	boolean initialized = false;
	boolean loadingNewer = false;
	boolean userScrolling = false;
	boolean isMeAddFriend = true;
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// The photo is decoded from tempFile, scaled for the screen size and sent as image
    	// content; a decode or send exception shows a toast.
    	if(requestCode == 2 && resultCode == Activity.RESULT_OK){	// 拍照
    		try {
				Uri mImageCaptureUri = Uri.fromFile(tempFile);
				int[] size = DeviceInfo.getScreenSize(this);
                pickedBitmap = BitmapUtil.decodeSampledBitmap(getContentResolver(), mImageCaptureUri, size[0], size[1]);
				sendContent(null, pickedBitmap, null);
			} catch (Exception e) {
				e.printStackTrace();
				UiUtil.showToast("图片发送失败");
			}
    		if (pickedBitmap != null && !pickedBitmap.isRecycled()) {
                pickedBitmap.recycle();
            }
    	}
        // A gallery pick returns a content Uri in data, which is decoded to the screen size the
        // same way as a camera photo.
        if (data != null && requestCode == pickRequestCode && resultCode == Activity.RESULT_OK) {
        	ContentResolver resolver = getContentResolver();
        	Uri originalUri = data.getData();
        	try {
				int[] size = DeviceInfo.getScreenSize(this);
        		pickedBitmap = BitmapUtil.decodeSampledBitmap(resolver, originalUri, size[0], size[1]);
				sendContent(null, pickedBitmap, null);
			} catch (Exception e) {
				e.printStackTrace();
				UiUtil.showToast("图片发送失败");
			}
        }
    } 
	
	@Override
	public void onClick(View view) {
		// Opening the icon grid hides the resource grid and restores its open button, so the two
		// panels swap in the shared input panel.
		if (view == openToolsButton) {
			hideKeyboard(inputEdit);
    		iconGrid.setVisibility(View.VISIBLE);
    		resourceGrid.setVisibility(View.GONE);
    		closeResourceButton.setVisibility(View.GONE);
    		openResourceButton.setVisibility(View.VISIBLE);

    		closeToolsButton.setVisibility(View.VISIBLE);
    		inputPanel.setVisibility(View.VISIBLE);
			openToolsButton.setVisibility(View.GONE);
		} else if (view == closeToolsButton) {
  		    iconGrid.setVisibility(View.GONE);
			openToolsButton.setVisibility(View.VISIBLE);
			closeToolsButton.setVisibility(View.GONE);
		    inputPanel.setVisibility(View.GONE);
			// Hiding is repeated on a later turn of the UI message queue as well as at once.
			inputEdit.post(new Runnable(){
				public void run(){
					iconGrid.setVisibility(View.GONE);
					inputPanel.setVisibility(View.GONE);
				}
			});
		} else if (view == pickImageButton) {
			hideKeyboard(inputEdit);
			String[] items = new String[] { getResources().getString(R.string.photo_library), getResources().getString(R.string.photo_camera) };
			new AlertDialog.Builder(SocialChatDetailActivity.this).setTitle("选择").setItems(items, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 picks from the gallery under pickRequestCode. Item 1 starts the
						// camera under request code 2 with EXTRA_OUTPUT pointing at tempFile, so
						// the photo is written to that file instead of returned in the Intent.
						switch(which){
						case 0:
							Intent picture = new Intent(Intent.ACTION_PICK);
			    			picture.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
			    	        startActivityForResult(picture, pickRequestCode);
			    	        
						    break;
						case 1:
							Uri mImageCaptureUri = Uri.fromFile(tempFile);
				    	    Intent memoryPicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				    	    memoryPicture.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
				    	    startActivityForResult(memoryPicture, 2);
						    break;
						}
					}
				}
			).create().show();
		} else if (view == dialButton) {
			SmsContacts.dialNumber(chatUser.phoneNum ,this);
		} else if (view == bindPhoneButton) {
			UiUtil.showConfirmDialog(UiUtil.getString(R.string.bind_phone_dialog_label), R.string.bind_phone_dialog_title, new ClearChatDialogListener(this));
		} else if (view == openResourceButton) {
			hideKeyboard(inputEdit);
			openResourceButton.setVisibility(View.GONE);
			
			inputPanel.setVisibility(View.VISIBLE);
    		resourceGrid.setVisibility(View.VISIBLE);
    		iconGrid.setVisibility(View.GONE);

			closeResourceButton.setVisibility(View.VISIBLE);
    		closeToolsButton.setVisibility(View.GONE);
			openToolsButton.setVisibility(View.VISIBLE);

			// Resources are requested only while the list is empty, so later openings reuse what
			// was loaded.
			if (resources.size() == 0) {
    			loadResources();
			}
		} else if (view == closeResourceButton) {
			openResourceButton.setVisibility(View.VISIBLE);
    		iconGrid.setVisibility(View.GONE);
			closeResourceButton.setVisibility(View.GONE);
		    inputPanel.setVisibility(View.GONE);

			inputEdit.post(new Runnable(){
				public void run(){
					resourceGrid.setVisibility(View.GONE);
					inputPanel.setVisibility(View.GONE);
				}
			});
		} else if (view == feedbackButton) {
			// The prefilled label is 3 characters, so selection 3 puts the cursor right after it,
			// and the icon panel opens on the next queue turn.
			inputEdit.setText("反馈：");
			inputEdit.setSelection(3);
			inputEdit.post(new Runnable(){
				public void run(){
					iconGrid.setVisibility(View.VISIBLE);
					inputPanel.setVisibility(View.VISIBLE);
				}
			});
		} else if (view == closeButton) {
			finish();
		} else if (view == clockButton) {
			// Peer id 1 and friends open the friend clock list with type 2 and the peer id; anyone
			// else goes to ClockLauncher.confirmSendChat.
			if(targetUserId.equals(1L))
            {
                Intent intent=new Intent(SocialChatDetailActivity.this ,ClockListFriendActivity.class);
                intent.putExtra("type", (byte) 2);
                intent.putExtra("id", targetUserId);
                startActivity(intent);
            }else if(UserApi.isFriend(targetUserId))
			{
                Intent intent=new Intent(SocialChatDetailActivity.this ,ClockListFriendActivity.class);
                intent.putExtra("type", (byte) 2);
                intent.putExtra("id", targetUserId);
                startActivity(intent);
			}else {
                ClockLauncher.confirmSendChat(this, targetUserId);
			}
		} else if (view == avatarView) {
			Intent intent = new Intent(this, OtherProfileActivity.class);
            intent.putExtra("userId", targetUserId);
			// These two come from checkFriendRelation; until it runs, isMeAddFriend stays true and
			// chatContentId stays null.
			intent.putExtra("isMeAddFriend", isMeAddFriend);
			intent.putExtra("chatContentId", chatContentId);
            startActivity(intent);
		}
	}
}
