/*
 * Static helpers that fill user-related views: a phone number lookup, a day or night icon and
 * split date and time text for a Date, avatars, name text and color, and online status text and
 * color. Avatars fall back to a gender drawable when the user has no image URL; otherwise the URL
 * goes to ImageLoader. Colors, drawables and system services come from QnApplication.instance, so
 * it must be set before these helpers run.
 */
package cn.beldavel.ihclock.helper2;

import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldavel.android.QnApplication;
import cn.beldavel.android.contact.Contact;
import cn.beldavel.android.contact.SmsContacts;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.helper.ImageLoader;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class UserViewHelper {

   /**
    * Reads the SIM line number, using the profile contact only when that is null or empty; the
    * result can still be null or empty if both lookups come up empty.
    */
   public static String getPhoneNumber() {
      TelephonyManager tMobile = (TelephonyManager)QnApplication.instance.getSystemService("phone");
      String phoneNumber = tMobile.getLine1Number();
      if(phoneNumber == null || phoneNumber.equals("")) {
         // fall back to the device owner's profile contact
         List<Contact> profileContact = new ArrayList<>();
         // Results are ordered by last_time_contacted descending, so get(0) is the most recently
         // contacted profile entry.
         profileContact = SmsContacts.getPhoneContacts("account_type=\'vnd.sec.contact.my_profile\'", "last_time_contacted desc ", QnApplication.instance);
         if(profileContact != null && profileContact.size() != 0) {
            phoneNumber = profileContact.get(0).phoneNumber;
         }
      }

      return phoneNumber;
   }

   public static void setDayNightIcon(ImageView imageView, Date date) {
      if(imageView != null) {
         Calendar cal = Calendar.getInstance();
         cal.setTime(date);
         int hour = cal.get(Calendar.HOUR_OF_DAY);
         // Night covers hours 0 through 7 and 20 through 23, e.g. 07:59 is night, 08:00 is day and
         // 20:00 is night again.
         boolean isNight = hour < 8 || hour >= 20;
         if(isNight) {
            imageView.setImageResource(R.drawable.ic_night);
         } else {
            imageView.setImageResource(R.drawable.ic_daytime);
         }
      }

   }

   public static void setDateTimeText(TextView dateTv, TextView timeTv, Date date) {
      // The pattern yields 11 characters, e.g. "03-14 09:05", so characters 0 to 4 are the date
      // and everything after the space at index 5 is the time.
      SimpleDateFormat smf = new SimpleDateFormat("MM-dd HH:mm");
      String str = smf.format(date);
      if(dateTv != null) {
         dateTv.setText(str.substring(0, 5));
      }

      if(timeTv != null) {
         timeTv.setText(str.substring(6));
      }

   }

   /**
    * A null or empty small-face URL selects a default drawable: male for gender "M", female for
    * any other or missing gender. Otherwise the view is tagged with the URL before
    * ImageLoader.displayTaggedImage is given it.
    */
   public static void setUserAvatar(MoUser user, ImageView avatarIv) {
      String imgUrl = user.getFaceS();
      if(imgUrl == null || imgUrl.equals("")) {
         if(user != null && user.gender != null) {
            if(user.gender.equals("M")) {
               avatarIv.setImageResource(R.drawable.ic_face_male);
            } else {
               avatarIv.setImageResource(R.drawable.ic_face_female);
            }
         } else {
            avatarIv.setImageResource(R.drawable.ic_face_female);
         }
      } else {
         avatarIv.setTag(imgUrl);
         ImageLoader.displayTaggedImage(imgUrl, avatarIv, false);
      }

   }

   /**
    * Medium-size variant with the same gender fallback. With isOverlay the default drawable is
    * drawn through ImageLoader.showDrawable instead of being set directly, and a real URL goes to
    * ImageLoader.loadImage with the overlay flag.
    */
   public static void setUserAvatarMedium(MoUser user, ImageView avatarIv, boolean isOverlay) {
      String imgUrl = user.getFaceM();
      if(imgUrl == null || imgUrl.equals("")) {
         int dImg = R.drawable.ic_face_female;
         if(user != null && user.gender != null) {
            if(user.gender.equals("M")) {
               dImg = R.drawable.ic_face_male;
            } else {
               dImg = R.drawable.ic_face_female;
            }
         }

         if(isOverlay) {
            ImageLoader.showDrawable(QnApplication.instance.getResources().getDrawable(dImg), isOverlay, avatarIv);
         } else {
            avatarIv.setImageResource(dImg);
         }
      } else {
         avatarIv.setTag(imgUrl);
         ImageLoader.loadImage(imgUrl, avatarIv, true, false, null, isOverlay);
      }

   }

   public static void setUserNameColor(MoUser user, TextView nameView) {
      // A non-empty friend note replaces the nickname as the shown name.
      if(user.friendNote != null && !user.friendNote.equals("")) {
         nameView.setText(user.friendNote);
      } else {
         nameView.setText(user.nickName);
      }

      int rc = R.color.user_sex_female;
      // The self color is used when the user's id equals the current user's id, else male for "M"
      // and female otherwise. The self check sits inside the gender test, so a user with no gender
      // gets the female color even when it is the current user.
      if(user != null && user.gender != null) {
         if(user.getId() != null && UserApi.currentUser != null && UserApi.currentUser.getId() != null && UserApi.currentUser.getId().equals(user.getId())) {
            rc = R.color.user_sex_self;
         } else if(user.gender.equals("M")) {
            rc = R.color.user_sex_male;
         } else {
            rc = R.color.user_sex_female;
         }
      } else {
         rc = R.color.user_sex_female;
      }

      nameView.setTextColor(QnApplication.instance.getResources().getColor(rc));
   }

   /**
    * A null user or a null status counts as 0, which setOnlineStatusText shows as offline.
    */
   public static void setUserOnlineStatus(MoUser user, TextView statusTv) {
      byte onlineStatus = 0;
      if(user != null && user.onlineStatus != null) {
         onlineStatus = user.onlineStatus.byteValue();
      }

      setOnlineStatusText(Byte.valueOf(onlineStatus), statusTv);
   }

   /**
    * Status 3 shows the chat text, 1 online and 2 hidden; any other value, including null and 0,
    * shows offline. Each case sets text and color together.
    */
   public static void setOnlineStatusText(Byte onlineStatus, TextView statusTv) {
      if(onlineStatus != null && onlineStatus.equals(Byte.valueOf((byte)3))) {
         statusTv.setText(R.string.user_online_status_chat);
         statusTv.setTextColor(QnApplication.instance.getResources().getColor(R.color.user_online_status_chat));
      } else if(onlineStatus != null && onlineStatus.equals(Byte.valueOf((byte)1))) {
         statusTv.setText(R.string.user_online_status_online);
         statusTv.setTextColor(QnApplication.instance.getResources().getColor(R.color.user_online_status_online));
      } else if(onlineStatus != null && onlineStatus.equals(Byte.valueOf((byte)2))) {
         statusTv.setText(R.string.user_online_status_hide);
         statusTv.setTextColor(QnApplication.instance.getResources().getColor(R.color.user_online_status_hide));
      } else {
         statusTv.setText(R.string.user_online_status_offline);
         statusTv.setTextColor(QnApplication.instance.getResources().getColor(R.color.user_online_status_offline));
      }

   }
}
