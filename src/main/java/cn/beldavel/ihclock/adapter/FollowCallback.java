/*
 * Handles the server reply after a suggestion is followed. On success it bumps the suggestion's
 * local acceptCount and shows a toast; any other code goes to the base handler.
 */
package cn.beldavel.ihclock.adapter;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.entity.MaClockSuggest;

final class FollowCallback extends JsonResponseHandler<MaClockSuggest> {
    final SuggestAdapter adapter;
    private final MaClockSuggest suggest;

    FollowCallback(SuggestAdapter aAdapter, MaClockSuggest aSuggest) {
        this.adapter = aAdapter;
        this.suggest = aSuggest;
    }

    @Override
    public final void handleResult(ApiResult<MaClockSuggest> result) {
        if (result.code.equals("")) {
            if (result.data != null) {
                MaClockSuggest maClockSuggest = this.suggest;
                // Changes the shared suggestion object in place, so a count of 4 becomes 5 and the
                // refreshed row shows it without a refetch. A null acceptCount would throw here.
                maClockSuggest.acceptCount = Integer.valueOf(maClockSuggest.acceptCount.intValue() + 1);
                this.adapter.notifyDataSetChanged();
            }
            // The toast is shown even when data is null; only the count update depends on data.
            UiUtil.showToast("跟设成功！");
            return;
        }
        super.handleResult(result);
    }
}
