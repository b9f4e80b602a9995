/*
 * Shares app content through the system send intent. showShareDialog lists targets and passes the
 * chosen index to ShareTargetClickListener, which calls shareImageResource. That method resolves
 * the message text and hands off to shareImageWithText, which writes the image to a file under a
 * Temp/ path and turns it into a file URI. shareToApps finally sends the text and optional image,
 * aimed at the first installed package from a list or through a chooser.
 */
package cn.beldavel.ihclock.helper2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.DeviceInfo;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.helper.ImageLoader;

import java.io.File;

public final class ShareHelper {

   /**
    * Package names tried in order by shareToApps; renrenPackages lists two alternatives, and the
    * first installed one wins.
    */
   public static final String[] weiboPackages = new String[]{"com.sina.weibo"};
   public static final String[] tencentWeiboPackages = new String[]{"com.tencent.WBlog"};
   public static final String[] renrenPackages = new String[]{"com.renren.mobile.android", "com.renren.xiaonei.android"};
   public static final String[] weixinPackages = new String[]{"com.tencent.mm"};
   public static final String[] kaixinPackages = new String[]{"com.kaixin001"};
   public static final String[] sohuPackages = new String[]{"com.cola.twisohu"};

   public static void showShareDialog(Context context, byte shareType) {
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setTitle(R.string.common_share_to);
      android.content.DialogInterface.OnClickListener clickListener = new ShareTargetClickListener(shareType, context);
      builder.setItems(R.array.share_ways, clickListener).show();
   }

   public static void shareImageResource(Context context, int msgResId, int drawableResId, String[] packages) {
      String msg = context.getResources().getString(msgResId);
      shareImageWithText(context, msg, Integer.valueOf(drawableResId), null, packages);
   }

   /**
    * An imageDrawable takes precedence over imageResId; with neither, or if saving fails, the
    * share goes out with text only because the URI stays null.
    */
   public static void shareImageWithText(Context context, String msg, Integer imageResId, Drawable imageDrawable, String[] packages) {
      String shareImageUri = null;
      Uri uri = null;
      if(imageDrawable != null) {
         Resources resources = context.getResources();
         StringBuffer path = new StringBuffer();
         // Drawable files get a name from the current time in hex, e.g. time 255 gives dw_ff.jpg,
         // so shares at different milliseconds write separate files. The folder uses the package
         // name of the pic_share_default resource.
         path.append("Temp/").append(resources.getResourcePackageName(R.drawable.pic_share_default)).append("/dw_").append(Long.toString(System.currentTimeMillis(), 16)).append(".jpg");

         try {
            shareImageUri = ImageLoader.saveDrawableToFile(imageDrawable, path.toString());
         } catch (Exception e) {
            // Any exception while saving is logged and swallowed, and the share continues without
            // an image.
            Logger.logException(e);
            shareImageUri = null;
         }
      } else if(imageResId != null) {
         Resources resources = context.getResources();
         StringBuffer path = new StringBuffer();
         // Resource images are named after their resource entry, so sharing the same resource
         // again reuses the same file name.
         path.append("Temp/").append(resources.getResourcePackageName(imageResId.intValue())).append("/").append(resources.getResourceEntryName(imageResId.intValue())).append(".jpg");

         try {
            shareImageUri = ImageLoader.saveDrawableToFile(resources.getDrawable(imageResId.intValue()), path.toString());
         } catch (Exception e) {
            Logger.logException(e);
            shareImageUri = null;
         }
      }

      if(shareImageUri != null) {
         uri = Uri.fromFile(new File(shareImageUri));
      }

      shareToApps(context, msg, uri, packages);
   }

   public static void shareToApps(Context context, String message, Uri imageUri, String[] packages) {
      Intent shareIntent = new Intent("android.intent.action.SEND");
      shareIntent.setType("image/*");
      shareIntent.putExtra("android.intent.extra.TEXT", message);
      if(imageUri != null) {
         shareIntent.putExtra("android.intent.extra.STREAM", imageUri);
      }

      shareIntent.setFlags(268435456);
      boolean isPkgFounded = false;
      // target the first installed app from the list, otherwise show a chooser
      if(packages != null) {
         // Packages are checked in array order, and the loop stops at the first installed one,
         // which the intent is then bound to.
         for(String pkg : packages) {
            if(DeviceInfo.isPackageInstalled(context, pkg)) {
               isPkgFounded = true;
               shareIntent.setPackage(pkg);
               break;
            }
         }
      }

      if(isPkgFounded) {
         context.startActivity(shareIntent);
      } else {
         // With a null list or no installed match, the user picks the target from a chooser titled
         // with the share-to string.
         Intent chooser = Intent.createChooser(shareIntent, UiUtil.getString(R.string.common_share_to));
         context.startActivity(chooser);
      }

   }
}
