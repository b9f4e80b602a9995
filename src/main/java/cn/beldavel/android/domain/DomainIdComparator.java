/*
 * Orders BaseDomain objects by ascending id, so id 3 sorts before id 7; both arguments need
 * non-null ids for the unboxed comparison.
 */
package cn.beldavel.android.domain;

import java.util.Comparator;

/**
 * ID 排序比较者
 */
public final class DomainIdComparator implements Comparator {

    @Override
    public final int compare(Object obj1, Object obj2) {
        BaseDomain dataA = (BaseDomain) obj1;
        BaseDomain dataB = (BaseDomain) obj2;
        if (dataA.getId() > dataB.getId()) {
            return 1;
        } else if (dataA.getId() < dataB.getId()) {
            return -1;
        } else {
            return 0;
        }
    }

}
