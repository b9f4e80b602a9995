/*
 * Maps a repeat code to a schedule ClockScheme subclass and hands back a new instance of it.
 * fromCode scans the constants for a matching code regardless of declaration order and returns the
 * created handler directly, or null for an unknown code. createHandler builds the handler by
 * reflection through a public no-argument constructor, logging any failure and returning null.
 */
package cn.beldavel.ihclock.factory;

import cn.beldavel.android.log.Logger;
import cn.beldavel.ihclock.schedule.ClockScheme;
import cn.beldavel.ihclock.schedule.CountdownScheme;
import cn.beldavel.ihclock.schedule.DailyScheme;
import cn.beldavel.ihclock.schedule.MonthlyScheme;
import cn.beldavel.ihclock.schedule.MultiTimeScheme;
import cn.beldavel.ihclock.schedule.OneTimeScheme;
import cn.beldavel.ihclock.schedule.WeeklyScheme;
import cn.beldavel.ihclock.schedule.YearlyScheme;

public enum RepeatType
{
   WEEK((byte) 3, WeeklyScheme.class),
   ONCE((byte) 1, OneTimeScheme.class),
   COUNT_DOWN((byte) 4, CountdownScheme.class),
   EVERY((byte) 2, YearlyScheme.class),
   HOLIDAY((byte) 6, DailyScheme.class),
   MONTH((byte) 7, MonthlyScheme.class),
   DAILY_TIMES((byte) 8, MultiTimeScheme.class);

   /**
    * Listed codes are 1 to 4 and 6 to 8, so 5 or any other value makes fromCode return null.
    */
   private byte code;
   private Class<? extends ClockScheme> handlerClass;

   private RepeatType(byte bCode, Class<? extends ClockScheme> cls)
   {
      this.code = bCode;
      this.handlerClass = cls;
   }

   public static ClockScheme fromCode(byte bCode)
   {
      RepeatType[] ary$0 = RepeatType.values();
      RepeatType type = null;
      for (RepeatType rt : ary$0)
      {
         if (rt.code == bCode)
         {
            type = rt;
            break;
         }
      }
      return (type != null)
            ? type.createHandler()
            : null;
   }

   public final ClockScheme createHandler()
   {
      ClockScheme lReminderTypeHandler = null;
      try
      {
         lReminderTypeHandler = this.handlerClass.getConstructor().newInstance();
      }
      catch (Exception e)
      {
         Logger.logException(e);
      }
      return lReminderTypeHandler;
   }
}
