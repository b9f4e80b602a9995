/*
 * Catalogues holidays and observances, each with a display name, a kind byte used for filtering, a
 * rule code for finding its date, and an icon resource. nextOccurrence turns the rule fields into
 * the first epoch-millisecond instant at or after a given time. It does this from a solar date, a
 * lunar date converted through LunarCalendar, a solar-term day or an nth-weekday rule.
 * nextFestival and listUpcoming first write that instant into each constant's public nextTime
 * field and then sort with FestivalDateComparator, which reads nextTime. Enum constants are single
 * instances, so that field is shared by every caller and a sort is only meaningful right after the
 * refresh.
 */
package cn.beldavel.ihclock.factory;

import cn.beldavel.android.util.LunarCalendar;
import cn.beldavel.ihclock.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public enum Festival
{
   EYD("元旦节", 1, 1, 1, 1, 0, R.drawable.h_btd_eyd),
   ELB("腊八节", 1, 2, 12, 8, 0, R.drawable.h_btd_elb),
   EXN("过小年", 1, 2, 12, 23, 0, R.drawable.h_btd_exn),
   ESC("扫尘日", 1, 2, 12, 24, 0, R.drawable.h_btd_esc),
   EQF("祈福日", 1, 2, 12, 25, 0, R.drawable.h_btd_eqf),
   ECX("除夕", 1, 2, 1, 1, -1, R.drawable.h_btd_ecx),
   ECJ("春节", 1, 2, 1, 1, 0, R.drawable.h_btd_ecj),
   ECS("迎财神", 1, 2, 1, 5, 0, R.drawable.h_btd_ecs),
   ESQ("送穷日", 1, 2, 1, 6, 0, R.drawable.h_btd_esq),
   EYX("元宵节", 1, 2, 1, 15, 0, R.drawable.h_btd_eyx),
   ETT("龙抬头", 1, 2, 2, 2, 0, R.drawable.h_btd_ett),
   ELF("雷锋日", 1, 1, 3, 5, 0),
   EFN("妇女节", 1, 1, 3, 8, 0),
   EZS("植树节", 1, 1, 3, 12, 0),
   ESH("寒食节", 1, 3, 6, -1, 0),
   EQM("清明节", 1, 3, 6, 0, 0),
   EFD("佛诞日", 1, 2, 4, 8, 0),
   ELD("劳动节", 1, 1, 5, 1, 0),
   EQN("青年节", 1, 1, 5, 4, 0),
   EHS("护士节", 1, 1, 5, 12, 0),
   EET("儿童节", 1, 1, 6, 1, 0),
   EDW("端午节", 1, 2, 5, 5, 0),
   EJD("建党节", 1, 1, 7, 1, 0),
   EJJ("建军节", 1, 1, 8, 1, 0),
   EQX("七夕节", 1, 2, 7, 7, 0),
   EGJ("鬼节", 1, 2, 7, 15, 0),
   EJS("教师节", 1, 1, 9, 10, 0),
   EZQ("中秋节", 1, 2, 8, 15, 0),
   ECY("重阳节", 1, 2, 9, 9, 0),
   EGQ("国庆节", 1, 1, 10, 1, 0),
   EJZ("记者节", 1, 1, 11, 8, 0),
   WRJ("日记情人节", 2, 1, 1, 14, 0, R.drawable.h_btd_memori_day),
   WQR("情人节", 2, 1, 2, 14, 0, R.drawable.h_btd_memori_day),
   WBS("白色情人节", 2, 1, 3, 14, 0, R.drawable.h_btd_memori_day),
   WYR("愚人节", 2, 1, 4, 1, 0),
   WHS("黑色情人节", 2, 1, 4, 14, 0, R.drawable.h_btd_memori_day),
   WMQ("母亲节", 2, 4, 5, 2, 1),
   WMG("玫瑰情人节", 2, 1, 5, 14, 0, R.drawable.h_btd_memori_day),
   WQW("亲吻情人节", 2, 1, 6, 8, 0, R.drawable.h_btd_memori_day),
   WFQ("父亲节", 2, 4, 6, 3, 1),
   WYS("银色情人节", 2, 1, 7, 14, 0, R.drawable.h_btd_memori_day),
   WLS("绿色情人节", 2, 1, 8, 14, 0, R.drawable.h_btd_memori_day),
   WYY("音乐情人节", 2, 1, 9, 14, 0, R.drawable.h_btd_memori_day),
   WPT("葡萄酒情人节", 2, 1, 10, 14, 0, R.drawable.h_btd_memori_day),
   WWS("万圣节", 2, 1, 11, 1, 0),
   WGG("光棍节", 2, 1, 11, 11, 0),
   WCS("橙色情人节", 2, 1, 11, 14, 0, R.drawable.h_btd_memori_day),
   WGE("感恩节", 2, 4, 11, 4, 5),
   WYB("拥抱情人节", 2, 1, 12, 14, 0, R.drawable.h_btd_memori_day),
   WPA("平安夜", 2, 1, 12, 24, 0, R.drawable.h_btd_wpa),
   WSD("圣诞节", 2, 1, 12, 25, 0, R.drawable.h_btd_wsd),
   GAE("爱耳日", 3, 1, 3, 3, 0),
   GXF("消费权益日", 3, 1, 3, 15, 0),
   GQX("气象日", 3, 1, 3, 23, 0),
   GWS("卫生日", 3, 1, 4, 7, 0),
   GDQ("地球日", 3, 1, 4, 22, 0),
   GWX("微笑日", 3, 1, 5, 8, 0),
   GJT("家庭日", 3, 1, 5, 15, 0),
   GWY("无烟日", 3, 1, 5, 31, 0),
   GJD("禁毒日", 3, 1, 6, 26, 0),
   GJW("接吻日", 3, 1, 7, 6, 0),
   GAY("爱牙日", 3, 1, 9, 20, 0),
   GQJ("勤俭日", 3, 1, 10, 31, 0),
   GKR("宽容日", 3, 1, 11, 16, 0),
   GCS("厕所日", 3, 1, 11, 19, 0),
   GWH("问候日", 3, 1, 11, 21, 0);

   /**
    * Cache of the last computed occurrence in epoch milliseconds, holding whatever the most recent
    * nextFestival or listUpcoming call stored; it stays 0 until one of them runs.
    */
   public long nextTime;
   private String key;
   private String displayName;
   private byte kind;
   /**
    * Selects the branch of nextOccurrence. For 1 and 2, month and day are a solar or a lunar date.
    * For 3, month is a solar-term index and day a day shift. For 4, month is the month, day the
    * week number and offset a Calendar weekday constant.
    */
   private byte calcType;
   private int month;
   private int day;
   private int offset;
   public int iconRes;

   /**
    * Used by entries without their own artwork; they fall back to the generic calendar button
    * icon.
    */
   private Festival(String displayName, int kind, int calcType, int month, int day, int offset)
   {
      this.displayName = displayName;
      this.kind = (byte) kind;
      this.calcType = (byte) calcType;
      // Because key equals the constant name, findByKey works like valueOf but returns null
      // instead of throwing for an unknown name.
      this.key = name();
      this.month = month;
      this.day = day;
      this.offset = offset;
      this.iconRes = R.drawable.btn_calendar;
   }

   private Festival(String displayName, int kind, int calcType, int month, int day, int offset, int icon)
   {
      this.displayName = displayName;
      this.kind = (byte) kind;
      this.calcType = (byte) calcType;
      this.key = name();
      this.month = month;
      this.day = day;
      this.offset = offset;
      this.iconRes = icon;
   }

   /**
    * Returns the festival whose next occurrence is soonest, or null if none qualifies; a single
    * clock reading is used so every constant is measured against the same instant.
    */
   public static Festival nextFestival()
   {
      List<Festival> lFestivalList = listByKind(null);
      long now = System.currentTimeMillis();
      for (Festival festival : lFestivalList)
      {
         festival.nextTime = festival.nextOccurrence(now);
      }
      // Collections.sort is stable, so constants with equal nextTime stay in declaration order.
      Collections.sort(lFestivalList, new FestivalDateComparator());
      Iterator<Festival> lFestivalIterator = lFestivalList.iterator();
      Festival festival;
      Festival need = null;
      while (lFestivalIterator.hasNext())
      {
         festival = lFestivalIterator.next();
         if (festival.nextTime >= now)
         {
            need = festival;
            break;
         }
      }
      return need;
   }

   /**
    * Linear search by exact display name; returns null when nothing matches, including for a null
    * label.
    */
   public static Festival findByLabel(String label)
   {
      Festival[] lFestivalList = Festival.values();
      Festival festival = null;
      for (Festival element : lFestivalList)
      {
         if (element.displayName.equals(label))
         {
            festival = element;
            break;
         }
      }
      return festival;
   }

   /**
    * A null kind returns every constant in declaration order; otherwise only constants whose kind
    * byte equals it are returned.
    */
   public static List<Festival> listByKind(Byte kind)
   {
      Festival[] lFestivalList = Festival.values();
      List<Festival> lResultFestivalList = new ArrayList<Festival>();
      for (Festival festival : lFestivalList)
      {
         if (kind == null || festival.kind == kind.byteValue())
         {
            lResultFestivalList.add(festival);
         }
      }
      return lResultFestivalList;
   }

   /**
    * Same refresh and sort as nextFestival, then keeps at most amount entries not earlier than
    * now, soonest first; an amount of zero or less gives an empty list.
    */
   public static List<Festival> listUpcoming(Integer amount)
   {
      List<Festival> lFestivalList = listByKind(null);
      List<Festival> lResultFestivalList = new ArrayList<Festival>();
      long now = System.currentTimeMillis();
      for (Festival festival : lFestivalList)
      {
         festival.nextTime = festival.nextOccurrence(now);
      }
      Collections.sort(lFestivalList, new FestivalDateComparator());
      for (Festival festival : lFestivalList)
      {
         if (festival.nextTime >= now && lResultFestivalList.size() < amount)
         {
            lResultFestivalList.add(festival);
         }
      }
      return lResultFestivalList;
   }

   public static Festival findByKey(String key)
   {
      Festival[] ary$0 = Festival.values();
      Festival need = null;
      for (Festival element : ary$0)
      {
         if (element.key.equals(key))
         {
            need = element;
            break;
         }
      }
      return need;
   }

   /**
    * Turns a stored key into a display label. The special key BTD maps to the birthday label, any
    * constant name maps to its display name, and anything else maps to an empty string.
    */
   public static String labelOf(String s)
   {
      String s2;
      if (s.equals("BTD"))
      {
         s2 = "生日";
      }
      else
      {
         Festival f = findByKey(s);
         s2 = (f != null) ? f.displayName : "";
      }
      return s2;
   }

   /**
    * Computes the first instant not before time that matches this constant's rule, keeping the
    * hour, minute and second of time; a null time means now. Returns null only for a calcType
    * outside 1 to 4, and Calendar.getInstance uses the default time zone.
    */
   public final Long nextOccurrence(Long time)
   {
      if (time == null)
      {
         time = System.currentTimeMillis();
      }
      Long lResult = null;
      if (calcType == 1)
      {
         // fixed solar date
         Calendar calendar = Calendar.getInstance();
         calendar.setTimeInMillis(time);
         calendar.set(Calendar.MONTH, month - 1);
         calendar.set(Calendar.DATE, day);
         // Because the time of day is kept, on the festival date itself the result equals time and
         // is not pushed to next year.
         if (calendar.getTimeInMillis() < time)
         {
            calendar.add(Calendar.YEAR, 1);
         }
         lResult = calendar.getTimeInMillis();
      }
      else if (calcType == 2)
      {
         // fixed lunar date, shifted by offset days
         Calendar calendar = Calendar.getInstance();
         calendar.setTimeInMillis(time);
         long year = calendar.get(Calendar.YEAR);
         long month = calendar.get(Calendar.MONTH) + 1;
         long day = calendar.get(Calendar.DATE);
         // Index 0 of the result is the lunar year containing today; this entry's lunar month and
         // day in that year are then converted back to a solar date.
         long[] lunar = LunarCalendar.solarToLunar((int) year, (int) month, (int) day);
         int[] solar = LunarCalendar.lunarToSolar((int) lunar[0], this.month, this.day);
         calendar.set(Calendar.YEAR, solar[0]);
         calendar.set(Calendar.MONTH, solar[1] - 1);
         // Adding offset can leave the month's range, and the lenient Calendar normalises it. For
         // ECX, a lunar new year on the 1st with offset -1 gives day 0, which rolls back to the
         // last day of the previous month.
         calendar.set(Calendar.DAY_OF_MONTH, solar[2] + this.offset);
         if (calendar.getTimeInMillis() < time)
         {
            // The date has already passed in this lunar year, so it is recomputed from the
            // following lunar year.
            solar = LunarCalendar.lunarToSolar((int) lunar[0] + 1, this.month, this.day);
            calendar.set(Calendar.YEAR, solar[0]);
            calendar.set(Calendar.MONTH, solar[1] - 1);
            calendar.set(Calendar.DAY_OF_MONTH, solar[2] + this.offset);
         }
         lResult = calendar.getTimeInMillis();
      }
      else if (calcType == 3)
      {
         // solar term (month holds the term index), shifted by day
         Calendar calendar = Calendar.getInstance();
         calendar.setTimeInMillis(time);
         int day = LunarCalendar.solarTermDay(calendar.get(Calendar.YEAR), month);
         // month/2 picks the Calendar month. For EQM, month 6 gives Calendar.MONTH 3 (April) and
         // day 0 keeps the term day itself, while ESH's -1 lands on the day before.
         calendar.set(Calendar.MONTH, month / 2);
         calendar.set(Calendar.DAY_OF_MONTH, day + this.day);
         if (calendar.getTimeInMillis() < time)
         {
            calendar.add(Calendar.YEAR, 1);
            // Term days differ between years, so the day is looked up again for the new year.
            day = LunarCalendar.solarTermDay(calendar.get(Calendar.YEAR), month);
            calendar.set(Calendar.DAY_OF_MONTH, day + this.day);
         }
         lResult = calendar.getTimeInMillis();
      }
      else if (calcType == 4)
      {
         // n-th weekday of a month: day is the week number, offset the weekday
         Calendar calendar = Calendar.getInstance();
         calendar.setTimeInMillis(time);
         calendar.set(Calendar.MONTH, month - 1);
         // For WMQ (5, 2, 1) this gives the second Sunday of May, and for WGE (11, 4, 5) the
         // fourth Thursday of November.
         calendar.set(Calendar.DAY_OF_WEEK, offset);
         calendar.set(Calendar.DAY_OF_WEEK_IN_MONTH, day);
         if (calendar.getTimeInMillis() < time)
         {
            calendar.add(Calendar.YEAR, 1);
            // Re-applied after adding a year, since the same weekday rule falls on a different
            // date in the next year.
            calendar.set(Calendar.DAY_OF_WEEK, offset);
            calendar.set(Calendar.DAY_OF_WEEK_IN_MONTH, day);
         }
         lResult = calendar.getTimeInMillis();
      }
      return lResult;
   }

   public final String getKey()
   {
      return key;
   }

   public final String getDisplayName()
   {
      return displayName;
   }

   public final int getIconRes()
   {
      return iconRes;
   }
}
