package cn.beldavel.ihclock.activity;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.widget.ListGroup;
import cn.beldavel.ihold.entity.MoUser;

final class SelectContactCallback extends JsonResponseHandler<MoUser> {
    final SocialSelectContactActivity activity;

    SelectContactCallback(SocialSelectContactActivity socialselectcontactactivity) {
        super();
        activity = socialselectcontactactivity;
    }

    @Override
    public final void handleResult(ApiResult<MoUser> apiresult) {
        // Success runs access$1400 even with an empty list. Failure clears syncStarted so
        // expanding group 0 retries, and resets its -1 count to 0.
        if (apiresult.code.equals("")) {
            if (apiresult.list != null && apiresult.list.size() != 0) {
                activity.friends.addAll(apiresult.list);
            }
            SocialSelectContactActivity.access$1400(activity);
            return;
        } else {
            activity.syncStarted = false;
            ((ListGroup) activity.adapter.getGroups().get(0)).memberCount = 0;
            activity.adapter.notifyDataSetChanged();
            super.handleResult(apiresult);
            return;
        }
    }
}
