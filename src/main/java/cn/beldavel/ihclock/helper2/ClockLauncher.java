/*
 * Static entry points that build intents for the clock app's screens and start them from a given
 * Context. They cover the clock-creation screen with scheme, user, contact, holiday and name
 * extras, the local, remote and SMS alarm previews, chat detail, and an SMS compose view for a
 * contact list. The multi-contact variants share putContactExtras, which comma-joins ids, names
 * and numbers into parallel strings. The dialog methods hand their buttons to the package's
 * listener classes: confirmSendChat passes OK to SendChatClickListener, and checkLoginAndPrompt
 * decides whether the current user counts as logged in and online, offering registration or
 * wireless settings when not.
 */
package cn.beldavel.ihclock.helper2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.beldavel.android.contact.Contact;
import cn.beldavel.android.util.DeviceInfo;
import cn.beldavel.android.util.StringUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.ClockAddGeneralActivity;
import cn.beldavel.ihclock.activity.ClockAlarmLocalActivity;
import cn.beldavel.ihclock.activity.ClockAlarmRemoteActivity;
import cn.beldavel.ihclock.activity.ClockAlarmSmsPreviewActivity;
import cn.beldavel.ihclock.activity.SocialChatDetailActivity;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUser;

import java.util.Iterator;
import java.util.List;

public final class ClockLauncher {
   /**
    * Starts the clock-creation screen with only the scheme type; no user, contact or name extras
    * are set.
    */
   public static void startAddClock(Context context, byte schemeType) {
      Intent intent = new Intent(context, ClockAddGeneralActivity.class);
      intent.putExtra("schemeType", schemeType);
      context.startActivity(intent);
   }

   /**
    * Same as startAddClockWithDetails with no clock name, so the clockName extra is never added.
    */
   public static void startAddClockForUser(Context context, byte schemeType, MoUser targetUser, Contact targetFrom) {
      startAddClockWithDetails(context, schemeType, null, targetUser, targetFrom);
   }

   /**
    * Each of targetUser, targetFrom and clockName is optional and adds its extras only when
    * present, so callers may pass any mix of nulls. A single user or contact fills the same keys
    * that putContactExtras fills for lists, holding one value instead of a joined list.
    */
   public static void startAddClockWithDetails(Context context, byte schemeType, String clockName, MoUser targetUser, Contact targetFrom) {
      Intent intent = new Intent(context, ClockAddGeneralActivity.class);
      intent.putExtra("schemeType", schemeType);
      if(targetUser != null) {
         // The user id is stored through toString, so a non-null targetUser must also have a
         // non-null id here.
         intent.putExtra("userIds", targetUser.getId().toString());
         intent.putExtra("userNames", targetUser.nickName);
         intent.putExtra("userNumbers", targetUser.phoneNum);
         // The note for the user is the friend note when StringUtil.isNotBlank accepts it,
         // otherwise the nickname; e.g. friendNote null with nickName "Ann" stores "Ann".
         intent.putExtra("userNotes", StringUtil.isNotBlank(targetUser.friendNote)?targetUser.friendNote:targetUser.nickName);
      }

      if(targetFrom != null) {
         intent.putExtra("contactIds", targetFrom.contactId);
         intent.putExtra("contactNames", targetFrom.displayName);
         intent.putExtra("contactNumbers", targetFrom.phoneNumber);
      }

      // The name extra is only set for a non-blank name, so the receiving screen sees no clockName
      // key otherwise.
      if(StringUtil.isNotBlank(clockName)) {
         intent.putExtra("clockName", clockName);
      }

      context.startActivity(intent);
   }

   /**
    * Contact extras are added only for a non-empty list; a null or empty list starts the screen
    * with just the scheme type.
    */
   public static void startAddClockForContacts(Context context, byte schemeType, List<Contact> contacts) {
      Intent intent = new Intent(context, ClockAddGeneralActivity.class);
      intent.putExtra("schemeType", schemeType);
      if(contacts != null && contacts.size() > 0) {
         intent = putContactExtras(contacts, intent);
      }

      context.startActivity(intent);
   }

   /**
    * Joins each contact's id, name and number into three comma-separated strings kept in the same
    * order, so the n-th entry of each refers to the same contact; e.g. contacts with ids 3 and 7
    * give contactIds "3,7". The separator test looks only at the id buffer, and the comma goes
    * into all three buffers together so their entries stay aligned. Returns the same intent it was
    * given.
    */
   private static Intent putContactExtras(List<Contact> contacts, Intent intent) {
      StringBuffer contactIds = new StringBuffer();
      StringBuffer contactNames = new StringBuffer();
      StringBuffer contactNumbers = new StringBuffer();
      Iterator<Contact> iterator = contacts.iterator();

      while(iterator.hasNext()) {
         Contact contact = iterator.next();
         if(contactIds.length() != 0) {
            contactIds.append(",");
            contactNames.append(",");
            contactNumbers.append(",");
         }

         contactIds.append(contact.contactId);
         contactNames.append(contact.displayName);
         contactNumbers.append(contact.phoneNumber);
      }

      intent.putExtra("contactIds", contactIds.toString());
      intent.putExtra("contactNames", contactNames.toString());
      intent.putExtra("contactNumbers", contactNumbers.toString());
      return intent;
   }

   /**
    * Opens an SMS compose view addressed to the joined numbers of the list, with the app's share
    * text as the body; a null or empty list does nothing.
    */
   public static void sendSmsToContacts(Context context, List<Contact> contacts) {
      if(contacts != null && contacts.size() > 0) {
         StringBuffer contactIds = new StringBuffer();
         StringBuffer contactNames = new StringBuffer();
         StringBuffer contactNumbers = new StringBuffer();
         Iterator<Contact> iterator = contacts.iterator();

         while(iterator.hasNext()) {
            Contact contact = iterator.next();
            if(contactIds.length() != 0) {
               contactIds.append(",");
               contactNames.append(",");
               contactNumbers.append(",");
            }

            contactIds.append(contact.contactId);
            contactNames.append(contact.displayName);
            contactNumbers.append(contact.phoneNumber);
         }

         // Recipients form one smsto: URI with comma-joined numbers, e.g. "smsto:123,456" for two
         // contacts.
         Uri uri = Uri.parse("smsto:" + contactNumbers.toString());
         Intent intent = new Intent("android.intent.action.VIEW", uri);
         // The body text is read from a string resource through UiUtil, not from the contacts.
         intent.putExtra("sms_body", UiUtil.getString(R.string.share_app_sms_content));
         context.startActivity(intent);
      }

   }

   /**
    * A non-null, non-empty holidayCode selects scheme type 6 and passes the code along; otherwise
    * scheme type 5 is used and no holidayCode extra is set. User and contact extras follow the
    * same rules as startAddClockWithDetails.
    */
   public static void startAddHolidayClock(Context context, String holidayCode, MoUser targetUser, Contact targetFrom) {
      Intent intent = new Intent(context, ClockAddGeneralActivity.class);
      if(holidayCode != null && !holidayCode.equals("")) {
         intent.putExtra("schemeType", (byte)6);
         intent.putExtra("holidayCode", holidayCode);
      } else {
         intent.putExtra("schemeType", (byte)5);
      }

      if(targetUser != null) {
         intent.putExtra("userIds", targetUser.getId().toString());
         intent.putExtra("userNames", targetUser.nickName);
         intent.putExtra("userNumbers", targetUser.phoneNum);
         intent.putExtra("userNotes", StringUtil.isNotBlank(targetUser.friendNote)?targetUser.friendNote:targetUser.nickName);
      }

      if(targetFrom != null) {
         intent.putExtra("contactIds", targetFrom.contactId);
         intent.putExtra("contactNames", targetFrom.displayName);
         intent.putExtra("contactNumbers", targetFrom.phoneNumber);
      }

      context.startActivity(intent);
   }

   /**
    * Picks the scheme type from holidayCode as startAddHolidayClock does (6 with a code, 5
    * without), then adds joined contact extras only for a non-empty list.
    */
   public static void startAddHolidayClockForContacts(Context context, String holidayCode, List<Contact> contacts) {
      Intent intent = new Intent(context, ClockAddGeneralActivity.class);
      if(holidayCode != null && !holidayCode.equals("")) {
         intent.putExtra("schemeType", (byte)6);
         intent.putExtra("holidayCode", holidayCode);
      } else {
         intent.putExtra("schemeType", (byte)5);
      }

      if(contacts != null && contacts.size() > 0) {
         intent = putContactExtras(contacts, intent);
      }

      context.startActivity(intent);
   }

   /**
    * Reminder counterpart of startAddHolidayClock: a non-empty holidayCode selects scheme type 9
    * plus the code, otherwise 8; user and contact extras are filled the same way.
    */
   public static void startAddReminderClock(Context context, String holidayCode, MoUser targetUser, Contact targetFrom) {
      Intent intent = new Intent(context, ClockAddGeneralActivity.class);
      if(holidayCode != null && !holidayCode.equals("")) {
         intent.putExtra("schemeType", (byte)9);
         intent.putExtra("holidayCode", holidayCode);
      } else {
         intent.putExtra("schemeType", (byte)8);
      }

      if(targetUser != null) {
         intent.putExtra("userIds", targetUser.getId().toString());
         intent.putExtra("userNames", targetUser.nickName);
         intent.putExtra("userNumbers", targetUser.phoneNum);
         intent.putExtra("userNotes", StringUtil.isNotBlank(targetUser.friendNote)?targetUser.friendNote:targetUser.nickName);
      }

      if(targetFrom != null) {
         intent.putExtra("contactIds", targetFrom.contactId);
         intent.putExtra("contactNames", targetFrom.displayName);
         intent.putExtra("contactNumbers", targetFrom.phoneNumber);
      }

      context.startActivity(intent);
   }

   /**
    * Scheme choice as in startAddReminderClock (9 with a code, 8 without), followed by joined
    * contact extras when the list is non-empty.
    */
   public static void startAddReminderClockForContacts(Context context, String holidayCode, List<Contact> contacts) {
      Intent intent = new Intent(context, ClockAddGeneralActivity.class);
      if(holidayCode != null && !holidayCode.equals("")) {
         intent.putExtra("schemeType", (byte)9);
         intent.putExtra("holidayCode", holidayCode);
      } else {
         intent.putExtra("schemeType", (byte)8);
      }

      if(contacts != null && contacts.size() > 0) {
         intent = putContactExtras(contacts, intent);
      }

      context.startActivity(intent);
   }

   /**
    * Opens the local alarm screen; clockId and maClock are each optional and only added when
    * non-null. The isPreview extra carries isQuickAlarm as given, unlike the remote and SMS
    * previews, which always set it true.
    */
   public static void previewLocalClock(Context context, Long clockId, MaClock maClock, boolean isQuickAlarm) {
      Intent intent = new Intent(context, ClockAlarmLocalActivity.class);
      // starting from a non-activity context requires a new task
      if(!(context instanceof Activity)) {
         intent.addFlags(268435456);
      }

      intent.putExtra("isPreview", isQuickAlarm);
      if(clockId != null) {
         intent.putExtra("clockId", clockId);
      }

      if(maClock != null) {
         intent.putExtra("maClock", maClock);
      }

      context.startActivity(intent);
   }

   /**
    * Opens the remote alarm screen, always flagged as a preview, adding maClock only when
    * non-null.
    */
   public static void previewRemoteClock(Context context, MaClock maClock) {
      Intent intent = new Intent(context, ClockAlarmRemoteActivity.class);
      // starting from a non-activity context requires a new task
      if(!(context instanceof Activity)) {
         intent.addFlags(268435456);
      }

      intent.putExtra("isPreview", true);
      if(maClock != null) {
         intent.putExtra("maClock", maClock);
      }

      context.startActivity(intent);
   }

   /**
    * Opens the SMS preview screen, always in preview mode, with maClock added only when non-null.
    */
   public static void previewSmsClock(Context context, MaClock maClock) {
      Intent intent = new Intent(context, ClockAlarmSmsPreviewActivity.class);
      intent.putExtra("isPreview", true);
      if(maClock != null) {
         intent.putExtra("maClock", maClock);
      }

      context.startActivity(intent);
   }

   /**
    * Asks for confirmation before sending a follow reply to followerId; OK hands the id to
    * SendChatClickListener, and Cancel only dismisses.
    */
   public static void confirmSendChat(Context context, Long followerId) {
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setTitle(R.string.dialog_alert_add_friend_title);
      builder.setMessage(R.string.social_friend_add_friend);
      builder.setPositiveButton(R.string.btn_ok, new SendChatClickListener(followerId));
      builder.setNegativeButton(R.string.btn_cancel, new CloseDialogListener()).show();
   }

   public static void openChatDetail(Context context, Long targetId) {
      // Opens the chat only for another user: null, zero and the current user's own id are
      // ignored. With no logged-in user, any non-zero id passes the check.
      if(targetId != null && !targetId.equals(Long.valueOf(0L)) && (UserApi.currentUser == null || !targetId.equals(UserApi.currentUser.getId()))) {
         Intent i = (new Intent()).setClass(context, SocialChatDetailActivity.class);
         i.putExtra("targetUserId", targetId);
         context.startActivity(i);
      }

   }

   /**
    * Returns true only when a current user exists and its onlineStatus is non-zero. The result
    * does not depend on isNeedPrompt, which only decides whether a dialog is shown.
    */
   public static boolean checkLoginAndPrompt(Context context, boolean isNeedPrompt) {
      boolean returns = true;
      if(UserApi.currentUser == null) {
         returns = false;
         if(isNeedPrompt) {
            // Without a user, the dialog depends on connectivity: with a network it offers
            // registration, without one it offers the wireless settings screen.
            if(DeviceInfo.isNetworkConnected(context)) {
               AlertDialog.Builder builder = new AlertDialog.Builder(context);
               builder.setTitle(R.string.dialog_alert_title);
               builder.setMessage(R.string.register_to_register_confirm);
               builder.setPositiveButton(R.string.btn_ok, new RegisterClickListener(context));
               builder.setNegativeButton(R.string.btn_cancel, new DismissClickListener()).show();
            } else {
               AlertDialog.Builder builder = new AlertDialog.Builder(context);
               builder.setTitle(R.string.dialog_alert_title);
               builder.setMessage(R.string.user_offline_hint);
               builder.setPositiveButton(R.string.btn_ok, new WirelessSettingsClickListener(context));
               builder.setNegativeButton(R.string.btn_cancel, new CancelClickListener()).show();
            }
         }
      } else if(UserApi.currentUser.onlineStatus.byteValue() != 0) {
         returns = true;
      } else {
         // A logged-in user with onlineStatus 0 counts as not ready and gets the offline hint with
         // a shortcut to wireless settings.
         returns = false;
         if(isNeedPrompt) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.dialog_alert_title);
            builder.setMessage(R.string.user_offline_hint);
            builder.setPositiveButton(R.string.btn_ok, new WirelessSettingsOnClickListener(context));
            builder.setNegativeButton(R.string.btn_cancel, new CloseClickListener()).show();
         }
      }

      return returns;
   }
}
