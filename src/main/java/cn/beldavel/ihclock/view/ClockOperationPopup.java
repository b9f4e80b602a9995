/*
 * Drop-down action bar for one MaClock in a list. showAt binds the clock and chooses which buttons
 * are visible from its status, its smsInfo and cardInfo, and the device ringer state. onClick
 * applies the chosen action. Pause, resume, mute, silent, vibrate and stop-vibrate change the
 * clock directly, save it and call notifyListChanged. Finish, skip, delete and ahead-send first
 * show a confirm dialog; its listener reads this popup's package-private context and clock, then
 * calls back notifyListChanged and dismiss. showAt must run before any click, because onClick
 * reads clock.
 */
package cn.beldavel.ihclock.view;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import cn.beldavel.android.util.StringUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.ClockAddGeneralActivity;
import cn.beldavel.ihclock.activity.ClockListActivity;
import cn.beldavel.ihclock.activity.ClockListFriendActivity;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.helper2.ShareHelper;
import cn.beldavel.ihclock.template.ClockScheme;
import cn.beldavel.ihclock.factory.RepeatType;
import cn.beldavel.ihclock.factory.ReminderKind;
import cn.beldavel.ihold.api.ActionTrackApi;

public final class ClockOperationPopup extends PopupWindow implements View.OnClickListener {
  /**
   * Package-private so the confirm listeners can start activities through it; notifyListChanged
   * also decides from its type which host to refresh.
   */
  Context context;
  
  /**
   * Set by each showAt and package-private, so the confirm listeners change and save this same
   * object.
   */
  MaClock clock;
  /**
   * Serves as a busy flag: while it is VISIBLE, onClick ignores every button, and dismiss always
   * hides it again.
   */
  private ProgressBar progressBar;
  private Button pauseButton;
  private Button resumeButton;
  private Button shareButton;
  private Button aheadSendButton;
  private Button editButton;
  private Button muteButton;
  private Button silentButton;
  private Button vibrateButton;
  private Button stopVibrateButton;
  private Button skipButton;
  private Button finishButton;
  private Button deleteButton;
  
  public ClockOperationPopup(Context context) {
    // -1 is MATCH_PARENT for the width and the height is 50 dp in pixels; true makes the window
    // focusable.
    super(((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.clock_operation_popup,null), -1, UiUtil.dpToPx(50.0F), true);
    this.context = context;
    View contentView = getContentView(); 
    this.pauseButton = ((Button)contentView.findViewById(R.id.pause));
    this.resumeButton = ((Button)contentView.findViewById(R.id.resume));
    this.editButton = ((Button)contentView.findViewById(R.id.edit));
    this.muteButton = ((Button)contentView.findViewById(R.id.mute));
    this.silentButton = ((Button)contentView.findViewById(R.id.silent));
    this.vibrateButton = ((Button)contentView.findViewById(R.id.vibrate));
    this.stopVibrateButton = ((Button)contentView.findViewById(R.id.stopVibrate));
    this.skipButton = ((Button)contentView.findViewById(R.id.skip));
    this.finishButton = ((Button)contentView.findViewById(R.id.finish));
    this.deleteButton = ((Button)contentView.findViewById(R.id.deleteBtn));
    this.shareButton = ((Button)contentView.findViewById(R.id.shareBtn));
    this.progressBar = ((ProgressBar)contentView.findViewById(R.id.progress_view));
    this.aheadSendButton = ((Button)contentView.findViewById(R.id.aheadSend));
    
    setBackgroundDrawable(context.getResources().getDrawable(R.drawable.clock_operation_bg));
    
    this.pauseButton.setOnClickListener(this);
    this.resumeButton.setOnClickListener(this);
    this.editButton.setOnClickListener(this);
    this.muteButton.setOnClickListener(this);
    this.silentButton.setOnClickListener(this);
    this.vibrateButton.setOnClickListener(this);
    this.stopVibrateButton.setOnClickListener(this);
    this.skipButton.setOnClickListener(this);
    this.finishButton.setOnClickListener(this);
    this.deleteButton.setOnClickListener(this);
    this.shareButton.setOnClickListener(this);
    this.aheadSendButton.setOnClickListener(this);
	
  }
  
  /**
   * Refreshes whichever host list activity created the popup, and does nothing for any other
   * context. Callers pass true after status changes (pause, resume, finish, skip, delete) and
   * false after sound-setting changes.
   */
  final void notifyListChanged(boolean schemeOrStatusChanged) {
	  if(context instanceof ClockListActivity) {
			((ClockListActivity)context).removeInvalidClocks(schemeOrStatusChanged);
	  }
	  if(context instanceof ClockListFriendActivity) {
		  ((ClockListFriendActivity)context).onSyncResult(schemeOrStatusChanged);
	  }    
  }
  
  public final void showAt(MaClock clock, View anchorView, int verticalDiff)
  {
    this.clock = clock;
    setAnimationStyle(R.style.ListPopUpAnimation);
    super.showAsDropDown(anchorView, 0, verticalDiff);
    // Status 1 or 2 offers pause; any other status offers resume instead.
    if((clock.status.byteValue() == 1) || (clock.status.byteValue() == 2))
    {
      this.pauseButton.setVisibility(View.VISIBLE);
      this.resumeButton.setVisibility(View.GONE);
    }
    else
    {
      this.pauseButton.setVisibility(View.GONE);
      this.resumeButton.setVisibility(View.VISIBLE);
    }
    
    // Applies to clocks with both smsInfo and cardInfo blank. A clock with either field set gets
    // the else branch: all sound buttons, skip and finish are hidden, and only ahead-send is
    // shown.
    if(!StringUtil.isNotBlank(clock.smsInfo) && !StringUtil.isNotBlank(clock.cardInfo))
    {
	    // The repeat type computes the next time from the current triggerTime. A null or past
	    // result means nothing is left to skip, so finish is offered instead. For example, a next
	    // time one hour ahead shows skip, while a null result shows finish.
	    Long next = RepeatType.fromCode(clock.cycleType.byteValue()).nextTriggerTime(clock, clock.triggerTime);
	    if((next == null || next < System.currentTimeMillis()) == false) {
	      skipButton.setVisibility(View.VISIBLE);
	      finishButton.setVisibility(View.GONE);
	    } else {
		      skipButton.setVisibility(View.GONE);
		      finishButton.setVisibility(View.VISIBLE);
	    }
	    
		// Both checks take the AudioManager, so the sound buttons reflect the device ringer as
		// well as the clock's own flags.
		AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		boolean isAlarm = clock.checkIsAlarm(audioManager);
		boolean isVibrate = clock.checkIsVibrate(audioManager);
	
		aheadSendButton.setVisibility(View.GONE);
		
		// Mute is offered when checkIsAlarm says the clock would sound; otherwise silent is
		// offered, and it clears isMute.
		if(isAlarm) {
			muteButton.setVisibility(View.VISIBLE);
			silentButton.setVisibility(View.GONE);
		} else {
			muteButton.setVisibility(View.GONE);
			silentButton.setVisibility(View.VISIBLE);
		}
		
		// When checkIsVibrate is true, the vibrate button is hidden, and stop-vibrate appears only
		// if the clock's own isVibrate flag is set.
		if(isVibrate) {
			vibrateButton.setVisibility(View.GONE);
			if(clock.isVibrate) {
				stopVibrateButton.setVisibility(View.VISIBLE);
			} else {
				stopVibrateButton.setVisibility(View.GONE);
			}
		} else {
			vibrateButton.setVisibility(View.VISIBLE);
			stopVibrateButton.setVisibility(View.GONE);
		}
	} 
    else 
    {
	    muteButton.setVisibility(View.GONE);
	    silentButton.setVisibility(View.GONE);
	    vibrateButton.setVisibility(View.GONE);
	    stopVibrateButton.setVisibility(View.GONE);	
	    
	    aheadSendButton.setVisibility(View.VISIBLE);
	    
	    skipButton.setVisibility(View.GONE);
        finishButton.setVisibility(View.GONE);
    }
  }
  
  public final void dismiss()
  {
    // Hiding the busy indicator here means the next showAt starts with every button responsive.
    this.progressBar.setVisibility(View.INVISIBLE);
    super.dismiss();
  }
  
  public final void onClick(View viewClicked)
  {
    // Any click while the progress bar shows is dropped, and the popup stays open.
    if(this.progressBar.getVisibility() == View.VISIBLE) {
      return;
    }
    
    if(viewClicked == resumeButton)
    {
      // Only status 7 or 3 can resume; for other statuses the popup just closes. A trigger time
      // already past is first advanced by the repeat type, and the clock becomes 8 if that fails
      // or 2 if it succeeds. A future trigger time goes straight to 2.
      if((clock.status.byteValue() == 7) || (clock.status.byteValue() == 3)) {
    	    if(clock.triggerTime < System.currentTimeMillis()) {
		        if(RepeatType.fromCode(clock.cycleType.byteValue()).updateTriggerTime(clock) == false) {
		        	clock.status = (byte) 8;
		        } else {
		        	clock.status = (byte) 2;
		        }
    	    } else {
    	    	clock.status = (byte) 2;
    	    }
        clock.save();
        notifyListChanged(true);
      }
      dismiss();
    }
    else if(viewClicked == pauseButton)
    {
      // Only status 1 or 2 changes to 3; for any other status the popup just closes without
      // saving.
      if((clock.status.byteValue() == 1) || (clock.status.byteValue() == 2))
      {
        clock.status = (byte) 3;
        clock.save();
        notifyListChanged(true);
      }
      dismiss();
    } else 
	if(viewClicked == muteButton) {
 		// Muting also forces isVibrate on. The clock is saved and the list refreshed only when
 		// isMute actually changes from false.
 		if(clock.isMute== false) {
 			clock.isMute = true;
 			if(clock.isVibrate == false) {
 				clock.isVibrate = true;
 			}
 			clock.save();
			notifyListChanged(false);
 		}
 		dismiss();
 	} else
 	if(viewClicked == silentButton) {
 		// A silent or vibrate-only ringer sets alarmInMute to true; this branch never sets it back
 		// to false. The clock is saved and the list refreshed even when nothing changed.
 		AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
 		
 		int audioMode = audioManager.getRingerMode();
 		
 		if(audioMode == AudioManager.RINGER_MODE_SILENT || audioMode == AudioManager.RINGER_MODE_VIBRATE) {
 			clock.alarmInMute = true;
 		}

 		if(clock.isMute == true) {
 			clock.isMute = false;
 		} 
 		
 		clock.save();
		notifyListChanged(false);
 		dismiss();
 	} else 
	if(viewClicked == vibrateButton) {
 		// Unlike the silent button, only RINGER_MODE_SILENT sets alarmInMute here; vibrate-only
 		// mode leaves it unchanged.
 		AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
 		
			if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
				clock.alarmInMute = true;
			}
			if(clock.isVibrate == false) {
				clock.isVibrate = true;
			}
			clock.save();
 			notifyListChanged(false);
 			dismiss();
 	} else
 	if(viewClicked == stopVibrateButton) {
		// The clock is saved only when isVibrate was actually set.
		if(clock.isVibrate == true) {
			clock.isVibrate = false;
			clock.save();
 			notifyListChanged(false);
 		}
 		dismiss();
 	} else
    if(viewClicked == editButton)
    {
      // The edit screen receives the clock id as a long extra under "clockId".
      long clockId = clock.getId();
      Intent intent = new Intent(context, ClockAddGeneralActivity.class);
      intent.putExtra("clockId", clockId);
      context.startActivity(intent);
      dismiss();
    }
    else if(viewClicked == finishButton)
    {
      // Finish is confirmed only for status 1, 2 or 3; for any other status the popup closes.
      // While the dialog is up the popup stays open, and ClockFinishListener dismisses it.
      if((clock.status.byteValue() != 1) && (clock.status.byteValue() != 2) && (clock.status.byteValue() != 3)) {
    	  dismiss();
      } else {
	      UiUtil.showConfirmDialog(null,  UiUtil.getFormattedString(R.string.clock_delete_confrim, new Object[]{clock.name}),new ClockFinishListener(this));
      } 
    } 
    else if(viewClicked == shareButton)
    {
    	// The share image uses the color and background resources of the clock's scheme. It passes
    	// no package list and records an "AF_SHARE" track with type 2 and "MORE".
    	ClockScheme clockScheme = ReminderKind.createByCode(clock.schemeType.byteValue());
    	ShareHelper.shareImageResource(context, clockScheme.getColorRes(), clockScheme.getBackgroundRes(), null);
    	ActionTrackApi.saveTrack("AF_SHARE", 1, (byte) 2, null, "MORE", null);
    	dismiss();
    } 
    else if(viewClicked == skipButton)
    {
      // Skip also accepts status 7, which finish, delete and ahead-send reject.
      if((clock.status.byteValue() != 1) && (clock.status.byteValue() != 2) && (clock.status.byteValue() != 7) && (clock.status.byteValue() != 3)) {
    	  dismiss();
      } else {
    	  UiUtil.showConfirmDialog(null, UiUtil.getFormattedString(R.string.clock_skip_confrim, new Object[]{clock.name}),new ClockSkipListener(this));
      }
    } 
    else if(viewClicked == deleteButton)
    {
      if((clock.status.byteValue() != 1) && (clock.status.byteValue() != 2) && (clock.status.byteValue() != 3)) {
    	  dismiss();
      } else {
    	  UiUtil.showConfirmDialog(null, UiUtil.getFormattedString(R.string.clock_erase_confrim, new Object[]{clock.name}),new ClockDeleteListener(this));
      }
    } else if(viewClicked == aheadSendButton)
    {
    	if((clock.status.byteValue() != 1) && (clock.status.byteValue() != 2) && (clock.status.byteValue() != 3)) {
    		dismiss();
    	} else {
    		UiUtil.showConfirmDialog(null, UiUtil.getFormattedString(R.string.clock_ahead_send_confrim, new Object[]{clock.name}),new ClockAheadSendListener(this));
    	}
    	
    } 
  }
}
