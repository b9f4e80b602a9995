/*
 * Edits a clock's bless word through a clickable row that opens ClockSetBlessWordActivity.
 * bindClock sets a fixed code and tag flag for scheme types 4 and 17. handleEvent with type 2
 * swaps the code for the key of the festival whose label is the message. onClick sends the code,
 * the tag flag and any saved text under request 22, and onActivityResult keeps the returned text
 * for the next click.
 */
package cn.beldavel.ihclock.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.beldavel.android.util.StringUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.ClockSetBlessWordActivity;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.factory.Festival;

public final class BlessWordRow extends BaseClockEditor implements OnClickListener {

	private String blessCode = "";
	private String blessContent = "";
	private boolean hasTag = false;
	private TextView blessText;

	public BlessWordRow(Context context) {
		super(context);
		defaultType = 8;
		final LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.clock_set_bless, this, true);
		blessText = (TextView) findViewById(R.id.btnBless);
		// The whole row, not only the label, opens the editor.
		setOnClickListener(this);
	}

	@Override
	public void bindClock(MaClock clock) {
		if (clock.schemeType.byteValue()==4) {
			blessText.setText(R.string.hint_bless_btd);
			blessCode = "BTD";
			hasTag = true;
		} else if (clock.schemeType.byteValue()==17) {
			blessText.setText(R.string.hint_bless_dal);
			blessCode = "DAL";
			hasTag = true;
		}else if(blessText.getText().toString().equals("")){
			blessText.setText(R.string.hint_bless_word);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 22
				&& resultCode == Activity.RESULT_OK) {
			// The label is not updated here; the text only goes back to the editor as the content
			// extra on the next click.
			blessContent = data.getStringExtra("value");
		}
	}

	@Override
	public void handleEvent(byte eventEype, Long eventId, String message,
			Object[] target) {
		if (eventEype == 2) {
			final Festival festival = Festival.findByLabel(message);
			blessCode = festival.getKey();
			blessText.setText(message + UiUtil.getString(R.string.hint_bless_word));
		}
	}

	@Override
	public void onClick(View v) {
		final Activity parent = (Activity) this.getContext();
		final Intent intent = new Intent(parent, ClockSetBlessWordActivity.class);
		intent.putExtra("code", blessCode);
		intent.putExtra("bless", "sms");
		intent.putExtra("hasTag", hasTag);
		if(StringUtil.isNotBlank(blessContent)){
			intent.putExtra("content", blessContent);
		}
		parent.startActivityForResult(intent, 22);
	}

}
