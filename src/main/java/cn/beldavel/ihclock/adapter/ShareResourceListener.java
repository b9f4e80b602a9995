package cn.beldavel.ihclock.adapter;

import cn.beldavel.ihold.entity.MoShareResource;

/**分享群|用户的点击事件。
*/
public interface ShareResourceListener
{
  /**
   * 点击某个群后触发
   */
  public boolean onGroupSelected(MoShareResource group);
  
  /**
   * 点击某个用户后触发
   */
  public boolean onItemSelected(MoShareResource user);
  
}
