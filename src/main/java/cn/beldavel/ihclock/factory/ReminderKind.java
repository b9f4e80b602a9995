/*
 * Ties each numeric reminder type code to a category byte and to the ClockScheme subclass that
 * implements it, and builds a fresh instance of that class on request. Callers holding a stored
 * code use fromCode to find the constant, or createByCode to go straight to a new handler. Handler
 * creation uses reflection on a public no-argument constructor, and failures are logged and
 * returned as null rather than thrown.
 */
package cn.beldavel.ihclock.factory;

import cn.beldavel.android.log.Logger;
import cn.beldavel.ihclock.template.BasicTemplate;
import cn.beldavel.ihclock.template.CardTemplate;
import cn.beldavel.ihclock.template.ClockPresetBasic;
import cn.beldavel.ihclock.template.ClockPresetBasicFive;
import cn.beldavel.ihclock.template.ClockPresetBasicFour;
import cn.beldavel.ihclock.template.ClockPresetBasicThree;
import cn.beldavel.ihclock.template.ClockPresetBasicTwo;
import cn.beldavel.ihclock.template.ClockPresetBell;
import cn.beldavel.ihclock.template.ClockPresetCompact;
import cn.beldavel.ihclock.template.ClockPresetCompactAlt;
import cn.beldavel.ihclock.template.ClockPresetLight;
import cn.beldavel.ihclock.template.ClockPresetMuted;
import cn.beldavel.ihclock.template.ClockPresetNap;
import cn.beldavel.ihclock.template.ClockPresetNapTwo;
import cn.beldavel.ihclock.template.ClockPresetPlainStandard;
import cn.beldavel.ihclock.template.ClockPresetSimple;
import cn.beldavel.ihclock.template.ClockPresetStandard;
import cn.beldavel.ihclock.template.ClockPresetStandardTwo;
import cn.beldavel.ihclock.template.ClockPresetTimer;
import cn.beldavel.ihclock.template.ClockPresetTimerTwo;
import cn.beldavel.ihclock.template.ClockPresetWeekend;
import cn.beldavel.ihclock.template.FriendCardTemplate;
import cn.beldavel.ihclock.template.LunarTemplate;
import cn.beldavel.ihclock.template.LunarVoiceTemplate;
import cn.beldavel.ihclock.template.MuteTemplate;
import cn.beldavel.ihclock.template.MuteVoiceTemplate;
import cn.beldavel.ihclock.template.ClockScheme;
import cn.beldavel.ihclock.template.RingtoneTemplate;
import cn.beldavel.ihclock.template.SimpleTemplate;
import cn.beldavel.ihclock.template.SmsTemplate;
import cn.beldavel.ihclock.template.VoiceTemplate;

/**
 * Maps a reminder type code to its category and to the ClockScheme (template) class that builds it.
 * Codes are unique but not in declaration order, so lookups go by code, not ordinal.
 */
public enum ReminderKind
{
   GET_UP((byte) 1, (byte) 3, ClockPresetMuted.class),
   ONCE((byte) 2, (byte) 1, ClockPresetBell.class),
   COUNT_DOWN((byte) 3, (byte) 4, SimpleTemplate.class),
   BIRTHDAY_SMS((byte) 4, (byte) 2, MuteVoiceTemplate.class),
   HOLIDAY_SMS((byte) 5, (byte) 6, ClockPresetNapTwo.class),
   SINGLE_HOLIDAY_SMS((byte) 6, (byte) 6, MuteTemplate.class),
   HOLIDAY_CARD((byte) 8, (byte) 6, ClockPresetTimerTwo.class),
   SINGLE_HOLIDAY_CARD((byte) 9, (byte) 6, LunarTemplate.class),
   BIRTHDAY_CARD((byte) 7, (byte) 2, LunarVoiceTemplate.class),
   BIRTHDAY((byte) 10, (byte) 2, VoiceTemplate.class),
   RENT((byte) 11, (byte) 7, CardTemplate.class),
   LOAN((byte) 12, (byte) 7, ClockPresetPlainStandard.class),
   WATER((byte) 14, (byte) 7, FriendCardTemplate.class),
   GAS((byte) 15, (byte) 7, ClockPresetStandardTwo.class),
   CREDIT((byte) 16, (byte) 7, ClockPresetStandard.class),
   ELECTRIC((byte) 13, (byte) 7, ClockPresetSimple.class),
   DAILY_SMS((byte) 17, (byte) 1, ClockPresetNap.class),
   DAILY_CARD((byte) 18, (byte) 1, ClockPresetTimer.class),
   SLEEP((byte) 19, (byte) 3, RingtoneTemplate.class),
   DRINK((byte) 20, (byte) 8, ClockPresetBasic.class),
   EYES((byte) 21, (byte) 8, ClockPresetBasicTwo.class),
   PILL((byte) 22, (byte) 8, ClockPresetBasicFour.class),
   TEETH((byte) 23, (byte) 8, BasicTemplate.class),
   RELAX((byte) 24, (byte) 8, ClockPresetBasicFive.class),
   MILK((byte) 25, (byte) 8, ClockPresetBasicThree.class),
   DAILY((byte) 26, (byte) 1, ClockPresetCompact.class),
   MEETING((byte) 27, (byte) 1, ClockPresetWeekend.class),
   ANNIV((byte) 28, (byte) 2, SmsTemplate.class),
   ANNIV_SMS((byte) 29, (byte) 2, ClockPresetBasic.class),
   ANNIV_CARD((byte) 30, (byte) 2, ClockPresetBasic.class),
   DAILY_NOTE((byte) 31, (byte) 1, ClockPresetLight.class),
   DAILY_SUGGEST((byte) 32, (byte) 1, ClockPresetCompactAlt.class);

   /**
    * Unique per constant in this list; fromCode returns the first match, so a duplicate code would
    * hide the later constant.
    */
   private byte typeCode;
   /**
    * Several constants share a category, for example 6 for the four holiday SMS and card types;
    * here the value is only exposed through getCategory.
    */
   private byte category;
   /**
    * Instantiated anew on each createHandler call; some classes serve more than one constant, as
    * ClockPresetBasic does for DRINK, ANNIV_SMS and ANNIV_CARD.
    */
   private Class<? extends ClockScheme> handlerClass;

   private ReminderKind(byte bCode, byte bCategory, Class<? extends ClockScheme> cls)
   {
      this.typeCode = bCode;
      this.category = bCategory;
      this.handlerClass = cls;
   }
   
   public final byte getTypeCode()
   {
      return this.typeCode;
   }
   
   public final byte getCategory()
   {
      return this.category;
   }

   /**
    * Linear scan over all constants; any unlisted code, such as 0 or 33, gives null.
    */
   public static ReminderKind fromCode(byte bTypeCode)
   {
      ReminderKind[] types = ReminderKind.values();
      ReminderKind targetType = null;
      for (ReminderKind rt : types)
      {
         if (rt.typeCode == bTypeCode)
         {
            targetType = rt;
            break;
         }
      }
      return targetType;
   }

   /**
    * A null result can mean either an unknown code or a failed instantiation, and the caller
    * cannot tell which.
    */
   public static ClockScheme createByCode(byte bTypeCode)
   {
      ReminderKind kt = fromCode(bTypeCode);
      return (kt != null) ? kt.createHandler() : null;
   }

   public final ClockScheme createHandler()
   {
      ClockScheme lReminderTypeHandler = null;
      try
      {
         // Any exception here is logged and null returned. That covers a missing public
         // no-argument constructor, an abstract class, or an exception thrown by the constructor.
         lReminderTypeHandler = this.handlerClass.getConstructor().newInstance();
      }
      catch (Exception e)
      {
         Logger.logException(e);
      }
      return lReminderTypeHandler;
   }
}
