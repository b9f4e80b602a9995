/*
 * Receives the result of a chat delete request. When result.code matches the value it checks, it
 * casts the adapter's Context to SocialMessageListActivity and reloads messages; any other code
 * goes to the base handleResult.
 */
package cn.beldavel.ihclock.adapter;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihclock.activity.SocialMessageListActivity;
import cn.beldavel.ihold.entity.MoChat;

final class ChatLoadCallback extends JsonResponseHandler<MoChat> {
	final ChatListAdapter adapter;
	ChatLoadCallback(ChatListAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public final void handleResult(ApiResult<MoChat> result) {
		if(result.code.equals("")){
			((SocialMessageListActivity)adapter.context).loadMessages();
		}else{
			super.handleResult(result);
		}
		
	}
}
