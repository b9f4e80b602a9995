/*
 * Lets an editor's host Context receive events the editor raises.
 */
package cn.beldavel.ihclock.item;

public interface EditorCallback {
	void onParentEvent(Byte evtId, byte type, long param, String label,
			Object[] data);
}
