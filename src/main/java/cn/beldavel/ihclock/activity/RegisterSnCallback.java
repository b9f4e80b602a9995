/*
 * Handles the reply to a request for a registration sn on RegisterActivity, with two paths chosen
 * by firstLaunch. On the first launch the sn is handed to onSnReceived, and the submit state is
 * reset and finished. Later calls store the sn in code, stop tickTask, zero both digit counters
 * and post resetTask. updateSubmitUi runs at the end in every case.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihold.entity.MoUser;

/**
     * 获取编码回调
     * 
     */
    final class RegisterSnCallback extends JsonResponseHandler<MoUser> {
        /**
         * 注册界面
         */
        final RegisterActivity activity;
        
        RegisterSnCallback(RegisterActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void handleResult(final ApiResult<MoUser> result) {
            if (result.code.equals("")) {
                if (activity.firstLaunch) {
                    RegisterActivity.onSnReceived(activity, result.data.sn);
                    activity.dismissProgress();
                    RegisterActivity.resetSubmitState(activity);
                    RegisterActivity.finishSubmit(activity);
                } else {
                    activity.code = result.data.sn;
                    activity.handler.removeCallbacks(activity.tickTask);
                    activity.digitLimit = 0;
                    activity.digitIndex = 0;
                    // resetTask runs 100 ms later on the activity's handler, after tickTask has
                    // been removed from that same handler.
                    activity.handler.postDelayed(activity.resetTask, 100L);
                }
            } else {
                super.handleResult(result);
                if (activity.firstLaunch) {
                    activity.dismissProgress();
                    RegisterActivity.resetSubmitState(activity);
                    RegisterActivity.finishSubmit(activity);
                } else {
                    RegisterActivity.resetSubmitState(activity);
                    // On failure after the first launch, the previously held code is handed to
                    // onSnReceived again, so the old sn is kept.
                    RegisterActivity.onSnReceived(activity, activity.code);
                }
            }
            RegisterActivity.updateSubmitUi(activity);
        }
    }
