/*
 * Drives the contact picker's expandable list: each group row shows a title, a member count and an
 * open or closed arrow, and each child row is either an app user or a phone contact. Child rows
 * toggle selection through ContactClickListener or ContactCheckListener, which write the flag on
 * the entry, report it to SocialSelectContactActivity.selectItem and call notifyDataSetChanged, so
 * getChildView redraws the row from the entry. In invite mode, users without a non-blank phone
 * number are grayed, and tapping them opens an invite dialog instead of selecting them. Group rows
 * hand their check image to GroupToggleListener.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.beldavel.android.contact.Contact;
import cn.beldavel.android.contact.GroupInfo;
import cn.beldavel.android.util.StringUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.SocialSelectContactActivity;
import cn.beldavel.ihclock.helper2.ClockLauncher;
import cn.beldavel.ihclock.helper2.UserViewHelper;
import cn.beldavel.ihold.entity.MoUser;

import java.util.List;

/**
 * Expandable list of contact groups: group 0 holds users, the other groups
 * hold phone contacts.
 */
public final class ContactListAdapter extends BaseExpandableListAdapter {
  /**
   * When set, getGroupView hides every group's check container, whatever the group id.
   */
  private boolean hideGroupIndicator;

  private List<GroupInfo> groups;

  /**
   * Indexed in parallel with groups; getChildView casts group 0 entries to MoUser and all other
   * entries to Contact, so each sublist must hold only that type.
   */
  private List<List<Object>> children;

  /**
   * Set once in the constructor; it grays users who lack a phone number here, and it makes
   * ContactClickListener show the invite dialog for them.
   */
  boolean inviteMode;

  Context context;

  /**
   * Receives selection changes from the row listeners, and shows or hides progress for the invite
   * flow.
   */
  SocialSelectContactActivity activity;

  public ContactListAdapter(List<GroupInfo> groupsin, List<List<Object>> childrenin, Context contextin, SocialSelectContactActivity activityin,
      boolean iniinviteMode, boolean hideGroupIndicatorin) {
    groups = groupsin;
    children = childrenin;
    activity = activityin;
    context = contextin;
    hideGroupIndicator = hideGroupIndicatorin;
    inviteMode = iniinviteMode;
  }

  public final List<GroupInfo> getGroups() {
    return groups;
  }

  public final List<List<Object>> getChildren() {
    return children;
  }

  @Override
  public final Object getChild(int groupPosition, int childPosition) {
    return children.get(groupPosition).get(childPosition);
  }

  @Override
  public final long getChildId(int groupPosition, int childPosition) {
    // Ids are the child position alone, so the same id repeats across groups.
    return childPosition;
  }

  /**
   * The two kinds of rows use different holders, so a recycled view is only
   * reused when its holder matches.
   */
  @Override
  public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View cachedView, ViewGroup parent) {
    View view = null;
    if (groupPosition == 0) {
      CheckableItemHolder checkableItemHolder = null;

      // A recycled view is reused unless its tag is a TitleIconHolder; a view with no tag casts to
      // null, and the row is then returned unbound.
      if (cachedView != null && !(cachedView.getTag() instanceof TitleIconHolder)) {
        view = cachedView;
        checkableItemHolder = (CheckableItemHolder) view.getTag();
      } else {
        view = UiUtil.inflateCached(R.layout.profile_item_new);

        checkableItemHolder = new CheckableItemHolder(this);
        checkableItemHolder.thumb = (ImageView) view.findViewById(R.id.avatar);
        checkableItemHolder.checkBox = (CheckBox) view.findViewById(R.id.check_box);
        checkableItemHolder.title = (TextView) view.findViewById(R.id.clock_title);
        checkableItemHolder.subtitle = (TextView) view.findViewById(R.id.clock_sub_title);
        view.setTag(checkableItemHolder);
      }

      if (checkableItemHolder != null) {
        MoUser entry = (MoUser) getChild(groupPosition, childPosition);
        // This is the same test as ContactClickListener's invite check, so the grayed avatar marks
        // exactly the users whose tap opens the invite dialog.
        boolean isGray = (inviteMode && !StringUtil.isNotBlank(entry.phoneNum));
        UserViewHelper.setUserAvatarMedium(entry, checkableItemHolder.thumb, isGray);
        UserViewHelper.setUserNameColor(entry, checkableItemHolder.title);

        if (StringUtil.isNotBlank(entry.phoneNum)) {
          checkableItemHolder.subtitle.setVisibility(View.VISIBLE);
          checkableItemHolder.subtitle.setText(entry.phoneNum);
        } else {
          checkableItemHolder.subtitle.setVisibility(View.GONE);
          if (inviteMode) {
            Resources res = context.getResources();
            // Together with the grayed avatar, this marks invite-only users; rows that have a
            // phone number show it as the subtitle instead.
            checkableItemHolder.title.setTextColor(res.getColor(R.color.light_gray));
          }
        }

        // The check box is set from isSelected on every bind, so a recycled row never keeps
        // another user's check state.
        if (entry.isSelected) {
          checkableItemHolder.checkBox.setChecked(true);
        } else {
          checkableItemHolder.checkBox.setChecked(false);
        }
        
        view.setOnClickListener(new ContactClickListener(this, entry));
      }
    } else {
      TitleIconHolder titleIconHolder = null;
      if (cachedView != null && !(cachedView.getTag() instanceof CheckableItemHolder)) {
        view = cachedView;
        titleIconHolder = (TitleIconHolder) view.getTag();
      } else {
        view = UiUtil.inflateCached(R.layout.profile_item_title_icon);

        titleIconHolder = new TitleIconHolder(this);
        titleIconHolder.title = (TextView) view.findViewById(R.id.title);
        titleIconHolder.icon = (ImageView) view.findViewById(R.id.thumb);
        view.setTag(titleIconHolder);
      }

      if (titleIconHolder != null) {
        // Groups other than 0 must hold Contact entries; the check image is redrawn from
        // entry.selected on each bind.
        Contact entry = (Contact) getChild(groupPosition, childPosition);
        if (entry.selected) {
          titleIconHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_calen_selected));
        } else {
          titleIconHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_calen_unselected));
        }
        titleIconHolder.title.setText(entry.displayName);

        view.setOnClickListener(new ContactCheckListener(this, entry));
      }
    }

    return view;
  }

  @Override
  public final int getChildrenCount(int groupPosition) {
    return children.get(groupPosition).size();
  }

  @Override
  public final Object getGroup(int groupPosition) {
    return groups.get(groupPosition);
  }

  @Override
  public final int getGroupCount() {
    return groups.size();
  }

  @Override
  public final long getGroupId(int groupPosition) {
    return groupPosition;
  }

  @Override
  public final View getGroupView(int groupPosition, boolean isExpanded, View cachedView, ViewGroup parent) {
    View view = cachedView;
    DownloadItemHolder holder = null;
    // A non-null cached view is assumed to carry the DownloadItemHolder tag set by an earlier call
    // to this method.
    if (view == null) {
      view = UiUtil.inflateCached(R.layout.download_item);

      holder = new DownloadItemHolder(this);
      holder.name = (TextView) view.findViewById(R.id.name);
      holder.duration = (TextView) view.findViewById(R.id.duration);
      holder.arrow = (ImageView) view.findViewById(R.id.arrow);
      holder.container = (RelativeLayout) view.findViewById(R.id.container);
      holder.thumb = (ImageView) view.findViewById(R.id.thumb);
      holder.progress = (ProgressBar) view.findViewById(R.id.progress);
      holder.layout = (RelativeLayout) view.findViewById(R.id.top);

      view.setTag(holder);
    } else {
      holder = (DownloadItemHolder) view.getTag();
    }

    if (!isExpanded) {
      holder.arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_consume_close));
    } else {
      holder.arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_consume_open));
    }

    GroupInfo mGroupInfo = (GroupInfo) getGroup(groupPosition);

    // The friend and contact groups show no check container and get a 50 px left margin; other
    // groups show the container with a 97 px margin, and its image reflects GroupInfo.checked.
    // setMargins takes raw pixels, so these margins do not scale with density.
    if (mGroupInfo.groupId.equals("friend") || mGroupInfo.groupId.equals("contact")) {
      holder.container.setVisibility(View.GONE);
      RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      params.setMargins(50, 0, 0, 0);
      holder.layout.setLayoutParams(params);
    } else {
      holder.container.setVisibility(View.VISIBLE);
      RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      params.setMargins(97, 0, 0, 0);
      holder.layout.setLayoutParams(params);
      if (mGroupInfo.checked) {
        holder.thumb.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_calen_selected));
      } else {
        holder.thumb.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_calen_unselected));
      }
    }

    // Runs after the branch above and overrides it: with the flag set, even a group that was
    // showing its container is hidden again and reset to the 50 px margin.
    if (hideGroupIndicator) {
      holder.container.setVisibility(View.GONE);
      RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      params.setMargins(50, 0, 0, 0);
      holder.layout.setLayoutParams(params);
    }

    String title = mGroupInfo.title;

    // Platform group names are matched by substring and the first match wins; for example, a title
    // containing both "Friends" and "Family" gets the Friends label.
    if (title.contains("My Contacts")) {
      title = "我的联系人";
    } else if (title.contains("Friends")) {
      title = "朋友";
    } else if (title.contains("Family")) {
      title = "家人";
    } else if (title.contains("Coworkers")) {
      title = "同事";
    } else if (title.contains("Frequent")) {
      title = "最近联系";
    } else if (title.contains("Favorite")) {
      title = "收藏";
    }

    // Text is reset to white on every bind because the friend branch below can turn it gray on a
    // view that is later recycled for another group.
    holder.name.setTextColor(Color.parseColor("#FFFFFF"));

    holder.duration.setTextColor(Color.parseColor("#FFFFFF"));

    // The comparison uses the title after the mapping above, so a group is treated as the friend
    // group only when its final title equals the clock_user_friend string.
    if (context.getResources().getString(R.string.clock_user_friend).equals(title)) {
      // The friend group is grayed and given a no-arrow image when checkLoginAndPrompt returns
      // false or the count is 0; in this case the duration view's visibility is left as it was.
      if (!ClockLauncher.checkLoginAndPrompt(context, false) || (mGroupInfo.memberCount == 0)) {
                
        holder.name.setTextColor(Color.parseColor("#666666"));
        holder.duration.setTextColor(Color.parseColor("#666666"));
        holder.arrow.setImageResource(R.drawable.ic_calen_no_arrow);
        holder.progress.setVisibility(View.GONE);
      } else if (mGroupInfo.memberCount == -1) {
        // a count of -1 shows the progress bar instead of the count
        holder.progress.setVisibility(View.VISIBLE);
        holder.duration.setVisibility(View.GONE);
      } else {
        holder.name.setTextColor(Color.parseColor("#FFFFFF"));
        holder.duration.setTextColor(Color.parseColor("#FFFFFF"));
        holder.progress.setVisibility(View.GONE);
        holder.duration.setVisibility(View.VISIBLE);
      }
      
    } else {
      holder.progress.setVisibility(View.GONE);
      holder.duration.setVisibility(View.VISIBLE);
    }

    holder.name.setText(title);

    // The count is written even when it is -1, although that case hides the duration view.
    holder.duration.setText(Integer.toString(mGroupInfo.memberCount));

    // Groups after index 1 need a groupId that parses as an integer, because Integer.valueOf
    // throws NumberFormatException otherwise; the parsed value becomes the row's view id.
    if (groupPosition > 1) {
      view.setId(Integer.valueOf(((GroupInfo) getGroup(groupPosition)).groupId));
    }

    final ImageView arrowView = holder.thumb;
    // GroupToggleListener receives the group, its position and the check image in holder.thumb,
    // not the arrow; a new listener replaces the old one on each bind.
    holder.container.setOnClickListener(new GroupToggleListener(this, mGroupInfo, arrowView, groupPosition));

    return view;
  }

  @Override
  public final boolean hasStableIds() {
    return true;
  }

  @Override
  public final boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }
}
