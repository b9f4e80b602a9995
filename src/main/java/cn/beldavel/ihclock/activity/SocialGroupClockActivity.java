/*
 * Shows a clock menu for a group whose name and contact id come from the launching intent; three
 * buttons each open ClockAddGeneralActivity with the GET_UP type code under "schemeType", and
 * onClick tells them apart by reference.
 */
package cn.beldavel.ihclock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.factory.ReminderKind;

public class SocialGroupClockActivity extends IHClockActivity implements View.OnClickListener{
	private String name;
	private long contactId;
	private TextView titleText;
	private Button firstButton;
	private Button secondButton;
	private Button thirdButton;

	@Override
	public void onClick(View v) {
		if(v==firstButton){
			Intent intent=new Intent(this,ClockAddGeneralActivity.class);
			intent.putExtra("schemeType", ReminderKind.GET_UP.getTypeCode());
			this.startActivity(intent);			
		}else if(v==secondButton){
			Intent intent=new Intent(this,ClockAddGeneralActivity.class);
			intent.putExtra("schemeType", ReminderKind.GET_UP.getTypeCode());
			this.startActivity(intent);	
		}else if(v==thirdButton){
			Intent intent=new Intent(this,ClockAddGeneralActivity.class);
			intent.putExtra("schemeType", ReminderKind.GET_UP.getTypeCode());
			this.startActivity(intent);	
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.social_group_clock);
		name=this.getIntent().getStringExtra("name");
		contactId=this.getIntent().getLongExtra("contactId", 0);
		titleText=(TextView)findViewById(R.id.top_title);
		// The field names do not follow the view ids: firstButton is the view clock_button_third,
		// secondButton is clock_button_fifth and thirdButton is clock_button_sixth.
		firstButton=(Button)findViewById(R.id.clock_button_third);	
		secondButton=(Button)findViewById(R.id.clock_button_fifth);	
		thirdButton=(Button)findViewById(R.id.clock_button_sixth);				
		// A null name shows as "对null" through string concatenation.
		titleText.setText("对"+name);
		firstButton.setOnClickListener(this);
		secondButton.setOnClickListener(this);
		thirdButton.setOnClickListener(this);
	}
}
