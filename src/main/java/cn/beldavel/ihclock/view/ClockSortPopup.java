/*
 * Drop-down with two sort choices for a ClockSuggestListActivity. showAt highlights the active
 * field in white and dims the other, and a click passes "id" or "acceptCount" to the activity's
 * onMessage before dismissing.
 */
package cn.beldavel.ihclock.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.ClockSuggestListActivity;

public final class ClockSortPopup extends PopupWindow implements View.OnClickListener {

  private TextView idSortView;
  private TextView countSortView;
  private Context context;
  
  public ClockSortPopup(Context context) {
    // -2 is WRAP_CONTENT for both width and height, and true makes the window focusable.
    super(((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.clock_sort_popup,null), -2,-2,true);
    this.context = context;
    this.idSortView = ((TextView)getContentView().findViewById(R.id.idSort));
    this.countSortView = ((TextView)getContentView().findViewById(R.id.countSort));
    this.idSortView.setOnClickListener(this);    
    this.countSortView.setOnClickListener(this);   
    // A background drawable, even a transparent one, is what lets a PopupWindow close on an
    // outside touch on older platform versions.
    setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));   
  }
  
  /**
   * Any sortField other than exactly "id" highlights the count entry, and a null sortField throws
   * on equals.
   */
  public final void showAt(View anchorView ,String sortField)  {
    super.showAsDropDown(anchorView, -64, 15);
    if(sortField.equals("id")) {
    	this.idSortView.setTextColor(Color.parseColor("#ffffff"));
    	this.countSortView.setTextColor(Color.parseColor("#cccccc"));
    } else {
    	this.idSortView.setTextColor(Color.parseColor("#cccccc"));
    	this.countSortView.setTextColor(Color.parseColor("#ffffff"));
    }
  }
  
  public final void onClick(View view)  {
	// The cast assumes the popup was built with a ClockSuggestListActivity; any other context
	// throws ClassCastException on the first click.
	ClockSuggestListActivity sortActivity = (ClockSuggestListActivity)this.context;
    if (view == this.idSortView) {
      sortActivity.onMessage("id");
    } else if(view == this.countSortView) {
      sortActivity.onMessage("acceptCount");
    }
    dismiss();
  } 
  
}
