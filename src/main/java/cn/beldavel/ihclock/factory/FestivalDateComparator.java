/*
 * Orders Festival constants by ascending cached nextTime, so the soonest comes first; nextTime
 * must be refreshed before sorting.
 */
package cn.beldavel.ihclock.factory;

import java.util.Comparator;

public final class FestivalDateComparator implements Comparator
{
   @Override
   public final int compare(Object obj1, Object obj2)
   {
      Festival f1 = (Festival) obj1;
      Festival f2 = (Festival) obj2;
      long d1 = f1.nextTime;
      long d2 = f2.nextTime;
      return (d1 < d2) ? -1 : ((d1 > d2) ? 1 : 0);
   }
}
