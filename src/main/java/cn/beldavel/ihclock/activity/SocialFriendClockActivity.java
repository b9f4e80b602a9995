/*
 * Shows a clock menu for one friend: onCreate reads the friend's name and ids from the launching
 * intent, puts the name in the title and registers this activity as the click listener of six
 * buttons. onClick then tells the buttons apart by reference and, for the ones it handles, opens
 * ClockAddGeneralActivity with a reminder type code in the "schemeType" extra.
 */
package cn.beldavel.ihclock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.factory.ReminderKind;

public class SocialFriendClockActivity extends IHClockActivity implements View.OnClickListener{
	private String name;
	private long contactId,userId;
	private TextView titleText;
	private Button firstButton;
	private Button secondButton;
	private Button thirdButton;
	private Button fourthButton;
	private Button fifthButton;
	private Button sixthButton;

	@Override
	public void onClick(View v) {
		// Views are compared by identity with the fields set in onCreate, so onCreate must have
		// run first; each handled branch passes the GET_UP type code.
		if(v==firstButton){
			Intent intent=new Intent(this,ClockAddGeneralActivity.class);
			intent.putExtra("schemeType", ReminderKind.GET_UP.getTypeCode());
			this.startActivity(intent);			
		}else if(v==secondButton){
			
		}else if(v==thirdButton){
			Intent intent=new Intent(this,ClockAddGeneralActivity.class);
			intent.putExtra("schemeType", ReminderKind.GET_UP.getTypeCode());
			this.startActivity(intent);	
		}else if(v==fourthButton){
			Intent intent=new Intent(this,ClockAddGeneralActivity.class);
			intent.putExtra("schemeType", ReminderKind.GET_UP.getTypeCode());
			this.startActivity(intent);	
		}else if(v==fifthButton){
			Intent intent=new Intent(this,ClockAddGeneralActivity.class);
			intent.putExtra("schemeType", ReminderKind.GET_UP.getTypeCode());
			this.startActivity(intent);	
		}else if(v==sixthButton){
			Intent intent=new Intent(this,ClockAddGeneralActivity.class);
			intent.putExtra("schemeType", ReminderKind.GET_UP.getTypeCode());
			this.startActivity(intent);	
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.social_friend_clock);
		// A missing name extra stays null, and the title then reads "对null" because string
		// concatenation turns null into that text; missing ids default to 0.
		name=this.getIntent().getStringExtra("name");
		userId=this.getIntent().getLongExtra("userId", 0);
		contactId=this.getIntent().getLongExtra("contactId", 0);
		titleText=(TextView)findViewById(R.id.top_title);
		firstButton=(Button)findViewById(R.id.clock_button_first);
		secondButton=(Button)findViewById(R.id.clock_button_second);	
		thirdButton=(Button)findViewById(R.id.clock_button_third);	
		fourthButton=(Button)findViewById(R.id.clock_button_fourth);	
		fifthButton=(Button)findViewById(R.id.clock_button_fifth);	
		sixthButton=(Button)findViewById(R.id.clock_button_sixth);			
		titleText.setText("对"+name);
		// One listener serves all six buttons, so a new button needs both a registration here and
		// its own branch in onClick.
		firstButton.setOnClickListener(this);
		secondButton.setOnClickListener(this);
		thirdButton.setOnClickListener(this);
		fourthButton.setOnClickListener(this);
		fifthButton.setOnClickListener(this);
		sixthButton.setOnClickListener(this);		
	}
}
