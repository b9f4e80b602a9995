/*
 * Reacts to choices in the share resource list. An item is sent as chat content by its id, and the
 * tools panel is then closed. A group's id is added to the comma-separated set stored under
 * PrefKey.CARTOON_GROUP_IDS before resources are reloaded.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.android.device.SettingStore;
import cn.beldavel.android.util.StringUtil;
import cn.beldavel.ihclock.adapter.ShareResourceListener;
import cn.beldavel.ihold.entity.MoShareResource;
import cn.beldavel.ihold.pref.PrefKey;

import java.util.HashSet;
import java.util.Set;

final class ShareResourceFilter implements ShareResourceListener {
	final SocialChatDetailActivity activity;

	ShareResourceFilter(SocialChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemSelected(MoShareResource item) {
		this.activity.sendContent(null, null, item.getId());
		this.activity.onClick(this.activity.closeToolsButton);
		return false;
	}

	@Override
	public final boolean onGroupSelected(MoShareResource item) {
		String groupIds2 = SettingStore.getString(PrefKey.CARTOON_GROUP_IDS);
		// A set, so adding an id that is already stored keeps one copy.
		Set<String> groupIds = new HashSet<String>();
		if ((groupIds2 != null) && (!groupIds2.equals(""))) {
			// A value with no comma is taken whole. For example, "3,,5" splits into "3", "" and
			// "5", and the empty piece is dropped.
			if (groupIds2.indexOf(",") == -1) {
				groupIds.add(groupIds2);
			} else {
				for (String gid : 
						groupIds2.split("[" + "," + "]")) {
					if ((gid != null) && (!gid.equals(""))) {
						groupIds.add(gid);
					}
				}
			}
		}
		groupIds.add(((MoShareResource) item).groupId.toString());
		SettingStore.saveString(PrefKey.CARTOON_GROUP_IDS,
				StringUtil.join(groupIds, ","));
		this.activity.loadResources();
		return true;
	}
}
