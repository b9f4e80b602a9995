/*
 * Adapts a list of chat messages to list rows with three view types: the current user's own
 * messages on the right, and other people's messages on the left, with a second left-hand type
 * when the chat target is male. getView fills each row either as a text bubble or as a picture
 * with an optional caption. It registers a ChatRelateClickAction with the gesture listener on
 * every bind, and that action handles taps on friend, phone and link messages. The list and the
 * target are set from outside, and getItemViewType reads the target and the static current user
 * each time it runs.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldavel.android.gesture.GestureTouchListener;
import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.DateUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.factory.Festival;
import cn.beldavel.ihclock.helper.ImageLoader;
import cn.beldavel.ihclock.helper.SmileyHelper;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoChatContent;
import cn.beldavel.ihold.entity.MoUser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatAdapter extends BaseAdapter
{
  /**
   * Held by reference, so changes to this list show up on the next refresh without a copy being
   * made.
   */
  private List<MoChatContent> contents;
  /**
   * These constants match the literals returned by getItemViewType and getViewTypeCount, but those
   * methods use the literals directly.
   */
  final int typeCount = 3;
  Context context;
  final int typeOther = 1;
  final int typeOtherMale = 2;
  final int typeSelf = 0;
  private MoUser target;
  /**
   * Gets one touch target per bound row, so a row that is rebound several times registers several
   * targets.
   */
  private GestureTouchListener taskRunner;

  public ChatAdapter(Context context, GestureTouchListener taskRunner, List<MoChatContent> contents)
  {
    this.contents = contents;
    this.context = context;
    this.taskRunner = taskRunner;
  }

  @Override
  public final int getCount()
  {
    return this.contents.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return this.contents.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final int getItemViewType(int position)
  {
    MoChatContent content = this.contents.get(position);
    // A message the current user wrote is type 0. If there is no current user, nothing is type 0,
    // so every message shows on the left.
    if ((UserApi.currentUser != null) && (content.userId.equals(UserApi.currentUser.getId())))
      return 0;
    // Gender "M" picks type 2; a null target or any other gender falls back to type 1. Example:
    // another user's message, with a target whose gender is "M", gives 2.
    if ((this.target != null) && (this.target.gender != null) && (this.target.gender.equals("M")))
      return 2;
    return 1;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    MoChatContent content = this.contents.get(position);
    int viewType = getItemViewType(position);
    ChatItemHolder holder;
    View itemView;
    if (convertView == null)
    {
      // Type 0 uses the right-hand layout, and types 1 and 2 share the left-hand layout.
      if (viewType == 0)
        itemView = UiUtil.inflateCached(R.layout.social_message_content_row_right);
      else
        itemView = UiUtil.inflateCached(R.layout.social_message_content_row_left);
      holder = new ChatItemHolder(this);
      holder.messageText = ((TextView)itemView.findViewById(R.id.tvChatContentText));
      holder.imageView = ((ImageView)itemView.findViewById(R.id.ivChatContentImage));
      holder.timeText = ((TextView)itemView.findViewById(R.id.tvChatContentTime));
      holder.bubble = ((RelativeLayout)itemView.findViewById(R.id.rlChatBubble));
      holder.imageContainer = ((RelativeLayout)itemView.findViewById(R.id.rlChatImage));
      holder.extraText = ((TextView)itemView.findViewById(R.id.tvChatImageHint));
      // The male bubble background is set only at inflate time. This works because the list view
      // only hands back a recycled view of the same type.
      if (viewType == 2)
        holder.bubble.setBackgroundResource(R.drawable.bg_message_male);
      itemView.setTag(holder);
    }
    else
    {
      holder = (ChatItemHolder)convertView.getTag();
      itemView = convertView;
    }
    // The holder is null only if a recycled view carries no tag; the row is then returned
    // unchanged.
    if (holder != null)
    {
      // Type 1 is a text message. Type 2 is a picture message. Any other type leaves the text,
      // picture and visibility state the recycled row already had, and only the time and the touch
      // target are updated.
      if (content.type.equals(Byte.valueOf((byte)1)))
      {
        // Text message; related messages get a highlighted action link
        holder.imageContainer.setVisibility(View.GONE);
        holder.bubble.setVisibility(View.VISIBLE);
        // Without relateType the text is shown with smiley spans. For relate types 2 and 4,
        // targetUserId and the current user must be non-null. Only the recipient sees the original
        // text with an underlined blue request link; the sender sees a fixed sent notice instead.
        if (content.relateType == null)
        {
          holder.messageText.setText(SmileyHelper.addFaceSpans(content.text));
        }
        else if (content.relateType.equals(Byte.valueOf((byte)2)))
        {
          if (content.targetUserId.equals(UserApi.currentUser.getId()))
            holder.messageText.setText(Html.fromHtml(content.text + "<font color=\"#0AA4E4\"><u>" + UiUtil.getString(R.string.social_chat_add_friend_request) + "</u></font>"));
          else
            holder.messageText.setText(R.string.social_chat_add_friend_request_send);
        }
        else if (content.relateType.equals(Byte.valueOf((byte)4)))
        {
          if (content.targetUserId.equals(UserApi.currentUser.getId()))
            holder.messageText.setText(Html.fromHtml(content.text + "<font color=\"#0AA4E4\"><u>" + UiUtil.getString(R.string.social_chat_get_phone_request) + "</u></font>"));
          else
            holder.messageText.setText(R.string.social_chat_get_phone_request_send);
        }
        else if (content.relateType.equals(Byte.valueOf((byte)6)))
        {
          if (content.targetUserId.equals(UserApi.currentUser.getId()))
            holder.messageText.setText(R.string.social_chat_agree_get_phone);
          else
            holder.messageText.setText(R.string.social_chat_agree_get_phone_send);
        }
        else if (content.relateType.equals(Byte.valueOf((byte)1)))
        {
          // Relate type 1 shows the whole message as an underlined blue link;
          // ChatRelateClickAction shows a toast when it is tapped.
          holder.messageText.setText(Html.fromHtml("<font color=\"#0AA4E4\"><u>" + content.text + "</u></font>"));
        }
        else
        {
          holder.messageText.setText(SmileyHelper.addFaceSpans(content.text));
        }
      }
      else if (content.type.equals(Byte.valueOf((byte)2)))
      {
        // Picture message
        holder.bubble.setVisibility(View.GONE);
        holder.imageContainer.setVisibility(View.VISIBLE);
        String picUrl = content.getPicM();
        // The picture URL is stored as the view's tag before the tagged loader is called with the
        // same view.
        holder.imageView.setTag(picUrl);
        ImageLoader.displayTaggedImage(picUrl, holder.imageView, true);
        if ((content.relateType != null) && (content.relateType.equals(Byte.valueOf((byte)3))))
        {
          holder.extraText.setVisibility(View.VISIBLE);
          holder.extraText.setTextColor(Color.BLACK);
          try
          {
            JSONObject relateInfo = new JSONObject(content.relateInfo);
            // The caption is filled from relateInfo JSON. Your own card (type 0) names the
            // recipient "to"; a received card names the sender "from". Both formats also take the
            // festival label looked up by blessCode. If the JSON cannot be read, the error is
            // logged and the caption keeps its old text.
            holder.extraText.setText(UiUtil.getFormattedString(viewType == 0 ? R.string.clock_my_card_list_title_2 : R.string.clock_my_card_list_title_1, new Object[] { viewType == 0 ? relateInfo.getString("to") : relateInfo.getString("from"), Festival.labelOf(relateInfo.getString("blessCode")) }));
          }
          catch (JSONException e)
          {
            Logger.logException(e);
          }
          holder.imageContainer.setOnClickListener(new AlarmPreviewClickListener(this, content));
        }
        else if ((content.relateType != null) && (content.relateType.equals(Byte.valueOf((byte)5))))
        {
          holder.extraText.setVisibility(View.VISIBLE);
          holder.extraText.setText(content.text);
          holder.extraText.setTextColor(Color.WHITE);
          holder.imageContainer.setOnClickListener(new ShipTicketClickListener(this));
        }
        else
        {
          // For a plain picture the caption is hidden, and a no-op listener replaces whatever
          // click listener the recycled row had.
          holder.extraText.setVisibility(View.GONE);
          holder.imageContainer.setOnClickListener(new NoopClickListener(this));
        }
      }
      // The time is set for every row as a relative date, whatever the message type.
      holder.timeText.setText(DateUtil.formatRelativeDate(content.chatTime));
      this.taskRunner.register(new ChatRelateClickAction(this, itemView, content));
    }
    return itemView;
  }

  @Override
  public final int getViewTypeCount()
  {
    return 3;
  }

  /**
   * Only swaps the list reference; the caller still has to call notifyDataSetChanged so the list
   * view redraws.
   */
  public final void setContents(List<MoChatContent> contents)
  {
    this.contents = contents;
  }

  /**
   * Changes the left-hand view type for later rows. Rows already inflated keep the bubble
   * background they were given.
   */
  public final void setTarget(MoUser target)
  {
    this.target = target;
  }
}
