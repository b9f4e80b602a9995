/*
 * Lists the clocks passed in the serializable "clockList" extra under a count header. When the
 * base class reports a change of data type 3, the matching clock is removed from the list. After
 * each such change the list view gets a new adapter so it shows the current contents.
 */
package cn.beldavel.ihclock.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.adapter.SendLogAdapter2;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.entity.SendLog;

import java.util.ArrayList;

public class DialogMissClockListActivity extends IHClockActivity implements
		View.OnClickListener {

	private Button closeButton;
	private ListView clockListView;
	private TextView countText;
	private ArrayList<MaClock> clockList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_miss_clock_list);
		// The extra must hold an ArrayList<MaClock>; the cast is unchecked.
		clockList = (ArrayList<MaClock>) getIntent().getExtras().getSerializable("clockList");
		countText = (TextView) findViewById(R.id.clockCount);
		clockListView = (ListView) findViewById(R.id.clockListView);
		closeButton = (Button) findViewById(R.id.closeButton);
		countText.setText(getResources().getString(R.string.miss_clock_count,clockList.size()));
		clockListView.setAdapter(new SendLogAdapter2(this, clockList));
		closeButton.setOnClickListener(this);
	}
	@Override
	public final void onDataChanged(Long clockId, Long logId, byte reason,byte dataType, int added, int removed, int timestamp) {
		// Only data type 3 is handled. When a logId is given, the clockId of the stored SendLog
		// overrides the clockId argument.
		if (dataType == 3) {
			if (logId != null) {
				SendLog sendLog = SendLog.querySingle(SendLog.class, "id = ?", new String[]{logId.toString()});
				if (sendLog != null)
					clockId = sendLog.clockId;
			}
			if (clockId != null) {
				for (MaClock clock : clockList) {
					if (clock.getId().equals(clockId)) {
						// The loop breaks right after the removal because continuing to iterate a
						// list modified this way would throw ConcurrentModificationException.
						clockList.remove(clock);
						break;
					}
				}
			}
			clockListView.setAdapter(new SendLogAdapter2(this, clockList));
		}
	}
	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			this.finish();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
}
