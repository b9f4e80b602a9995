/*
 * Empty marker interface with no methods to implement.
 */
package cn.beldavel.ihclock.view;

public interface Selectable {
}
