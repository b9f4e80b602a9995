package cn.beldavel.android.contract;

/**
 * 标记接口，没有成员。
 */
public interface Marker {
}
