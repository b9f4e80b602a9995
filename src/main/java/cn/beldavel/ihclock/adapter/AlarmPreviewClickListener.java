/*
 * Opens the remote alarm screen for a card message in the chat list and passes it the message that
 * was tapped.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.beldavel.ihclock.activity.ClockAlarmRemoteActivity;
import cn.beldavel.ihold.entity.MoChatContent;

final class AlarmPreviewClickListener
  implements View.OnClickListener
{
  final ChatAdapter owner;
  private final MoChatContent content;

  AlarmPreviewClickListener(ChatAdapter owner, MoChatContent content)
  {
    this.owner = owner;
    this.content = content;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent(this.owner.context, ClockAlarmRemoteActivity.class);
    // Both flags are sent as false, and the message goes in a separate Bundle as a Serializable
    // under the key moChatContent.
    intent.putExtra("isPreview", false);
    intent.putExtra("isFirst", false);
    Bundle bundle = new Bundle();
    bundle.putSerializable("moChatContent", this.content);
    intent.putExtras(bundle);
    this.owner.context.startActivity(intent);
  }
}
