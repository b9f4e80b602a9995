/*
 * Handles a choice in the share dialog from ShareHelper.showShareDialog. It records a share action
 * tagged with the stored shareType and a target label, then shares the default share text and
 * image aimed at that target's packages.
 */
package cn.beldavel.ihclock.helper2;

import android.content.Context;
import android.content.DialogInterface;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.api.ActionTrackApi;

final class ShareTargetClickListener implements android.content.DialogInterface.OnClickListener {

   private final byte shareType;
   private final Context context;

   ShareTargetClickListener(byte shareType, Context context) {
      this.shareType = shareType;
      this.context = context;
   }


   /**
    * Indices 0, 1 and 2 map to weiboPackages, tencentWeiboPackages and weixinPackages; any other
    * index records MORE and passes null packages, which makes shareToApps open a chooser.
    */
   public final void onClick(DialogInterface dialog, int which) {
      if(which == 0) {
         ActionTrackApi.saveTrack("AF_SHARE", Integer.valueOf(1), Byte.valueOf(this.shareType), null, "SINA", null);
         ShareHelper.shareImageResource(this.context, R.string.share_app_content, R.drawable.pic_share_default, ShareHelper.weiboPackages);
      } else if(which == 1) {
         ActionTrackApi.saveTrack("AF_SHARE", Integer.valueOf(1), Byte.valueOf(this.shareType), null, "TENCENT", null);
         ShareHelper.shareImageResource(this.context, R.string.share_app_content, R.drawable.pic_share_default, ShareHelper.tencentWeiboPackages);
      } else if(which == 2) {
         ActionTrackApi.saveTrack("AF_SHARE", Integer.valueOf(1), Byte.valueOf(this.shareType), null, "WEIXIN", null);
         ShareHelper.shareImageResource(this.context, R.string.share_app_content, R.drawable.pic_share_default, ShareHelper.weixinPackages);
      } else {
         ActionTrackApi.saveTrack("AF_SHARE", Integer.valueOf(1), Byte.valueOf(this.shareType), null, "MORE", null);
         ShareHelper.shareImageResource(this.context, R.string.share_app_content, R.drawable.pic_share_default, null);
      }

   }


}
