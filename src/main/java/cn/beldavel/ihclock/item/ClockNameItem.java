/*
 * Edits a clock's name and note as two tappable rows. bindClockWithIntent fills both rows from the
 * clock. When the clock has no name, it takes one from an intent extra or builds a unique one from
 * the scheme title. Tapping a row opens ClockSetNameActivity with request code 20 or 21, and
 * onActivityResult writes the returned text back. applyToClock copies the name from the name view
 * and the note from the note field into the clock. The host Activity must forward results here,
 * and binding must run before applyToClock so defaultName is set.
 */
package cn.beldavel.ihclock.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.ClockSetNameActivity;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.factory.ReminderKind;
import cn.beldavel.ihclock.template.ClockScheme;

public final class ClockNameItem extends BaseClockEditor implements View.OnClickListener
{

    private TextView				nameView;
    /**
     * Name the clock had when bound; applyToClock falls back to it when the name view is empty.
     */
    private String					defaultName;

    private TextView				noteView;

    /**
     * Plain note text, kept apart from noteView because after a result the view also shows an
     * appended label.
     */
    private String					note;

    private LinearLayout			nameRow;
    private LinearLayout			noteRow;
    /**
     * Scheme code copied from the bound clock and forwarded to ClockSetNameActivity by both rows.
     */
    private byte					schemeType;

    public ClockNameItem(Context context)
    {
        super(context);
        // Same value getDefaultType returns.
        defaultType = 6;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching the layout to this view (true) is what lets the findViewById calls below find
        // the rows.
        inflater.inflate(R.layout.view_clockname, this, true);
        nameView = (TextView) findViewById(R.id.name_text_view);
        noteView = (TextView) findViewById(R.id.note_text_view);
        nameRow = (LinearLayout) findViewById(R.id.name_row);
        noteRow = (LinearLayout) findViewById(R.id.note_row);
        nameRow.setOnClickListener(this);
        noteRow.setOnClickListener(this);
    }

    @Override
    public byte getDefaultType()
    {
        return 6;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 20 is the request code the name row sends in onClick and 21 the note row's; results that
        // are not RESULT_OK are ignored.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK)
        {
            String text = data.getStringExtra("value");
            nameView.setText(text);
        }
        else if (requestCode == 21 && resultCode == Activity.RESULT_OK)
        {
            String text = data.getStringExtra("value");
            note = text;
            noteView.setText(text);
            // The note view ends up as the note, two spaces, then the advanced-settings string at
            // 0.8 size in gray; only the note field keeps the plain text.
            SpannableString spStr = new SpannableString(UiUtil.getString(R.string.advanced_settings));
            spStr.setSpan(new RelativeSizeSpan((float) 0.8), 0, spStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spStr.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, spStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            noteView.append("  ");
            noteView.append(spStr);

        }
    }

    @Override
    public void bindClockWithIntent(MaClock clock, Intent intent)
    {
        schemeType = clock.schemeType;
        // This local shadows the byte field; it is the scheme object whose title resource seeds
        // the generated name.
        ClockScheme schemeType = ReminderKind.createByCode(clock.schemeType);
        String name;
        // A clock that already has a non-empty name keeps it, and neither the extra nor the
        // generated name is used.
        if (clock.name == null || clock.name.equals(""))
        {
            if (intent != null && intent.hasExtra("clockName"))
            {
                clock.name = intent.getStringExtra("clockName");
            }
            else
            {
                // pick the first name not already used by an active clock
                name = getContext().getResources().getString(schemeType.getTitleRes());
                // Example: if title T and T2 are both taken, the loop queries T, then T2, then T3
                // and picks T3. The loop ends at counter 100, so once T98 is found taken, T99 is
                // assigned without a query.
                String indexName = name;
                int counter = 2;
                while (counter < 100)
                {
                    // A null result means no clock with status 1, 2 or 3 already uses indexName.
                    MaClock res = (MaClock) MaClock.querySingle(MaClock.class, "(status = ? or status = ? or status = ?) and name=?",
                            new String[] { Byte.toString((byte) 1), Byte.toString((byte) 2),
                                    Byte.toString((byte) 3), indexName });
                    if (res == null)
                    {
                        break;
                    }
                    indexName = name + Integer.toString(counter);
                    counter++;
                }
                clock.name = indexName;
            }
        }
        // A null note becomes empty, so after binding the note field and the view never hold null.
        if (clock.note == null)
        {
            clock.note = "";
        }
        defaultName = clock.name;
        note = clock.note;
        nameView.setText(clock.name);
        noteView.setText(clock.note);
    }

    @Override
    public boolean applyToClock(MaClock clock, boolean valid)
    {
        // The name view's text is the source of the name, so text returned for request 20 is saved
        // here.
        clock.name = nameView.getText().toString();
        clock.note = note;
        if (clock.name == null || clock.name.equals(""))
        {
            // An empty name falls back to defaultName; the method returns true whatever valid is.
            clock.name = defaultName;
        }
        return true;
    }

    @Override
    public void onClick(View v)
    {
        if (v == nameRow)
        {
            // The cast requires the view's context to be an Activity; any other context throws
            // ClassCastException.
            Activity activity = (Activity) getContext();
            Intent intent = new Intent(activity, ClockSetNameActivity.class);
            intent.putExtra("schemeType", schemeType);
            intent.putExtra("field", "name");
            // The current text is sent so the editor starts from it; the note row sends the note
            // field instead of the view text, which leaves out the appended label.
            intent.putExtra("value", nameView.getText());
            activity.startActivityForResult(intent, 20);
        }
        else if (v == noteRow)
        {
            Activity activity = (Activity) getContext();
            Intent intent = new Intent(activity, ClockSetNameActivity.class);
            intent.putExtra("schemeType", schemeType);
            intent.putExtra("field", "note");
            intent.putExtra("value", note);
            activity.startActivityForResult(intent, 21);
        }
    }
}
