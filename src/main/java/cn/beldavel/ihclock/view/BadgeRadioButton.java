/*
 * Draws a filled circle with short text near the top-right corner of a radio button, on top of the
 * button's normal drawing. The XML constructor reads colours, radius, text size, margins and
 * initial text, while the one-argument constructor keeps the field defaults: no text, a white
 * circle and black text. setBadgeNumber replaces the text and redraws, and null or empty text
 * hides the badge.
 */
package cn.beldavel.ihclock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;

public class BadgeRadioButton extends RadioButton {

	private static final float defaultRadius = UiUtil.dpToPx(8.66f);
	private static final float defaultTextSize = UiUtil.dpToPx(11.0f);

	private float marginTop = 0.0f;
	private float marginRight = 0.0f;
	private String badgeText = "";
	private float textSize = defaultTextSize;
	private float badgeRadius = defaultRadius;
	private int badgeColor = Color.WHITE;
	private int textColor = Color.BLACK;

	public BadgeRadioButton(Context context) {
		super(context);

	}

	public BadgeRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BadgeRadioButton);
		// The integer arguments are indexes into the R.styleable.BadgeRadioButton array, so they
		// must match the order in which its attributes are declared.
		marginTop = a.getDimension(1, 0.0f);
		marginRight = a.getDimension(0, 0.0f);
		badgeColor = a.getColor(3, Color.WHITE);
		textColor = a.getColor(4, Color.BLACK);
		badgeRadius = a.getDimension(2, defaultRadius);
		textSize = a.getDimension(5, defaultTextSize);
		// getString returns null when the attribute is absent, and onDraw treats null like empty
		// text.
		badgeText = a.getString(6);
		a.recycle();
	}

	/**
	 * Numbers 1 to 9 show as the digit and 10 or more become "N", so the badge never holds more
	 * than one character. Null, zero or a negative number clears it.
	 */
	public final void setBadgeNumber(final Integer num) {
		if (num != null && num > 0) {
			if (num < 10) {
				badgeText = num.toString();
			} else {
				badgeText = "N";
			}
		} else {
			badgeText = "";
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (badgeText != null && !badgeText.equals("")) {
			int width = this.getWidth();
			Paint paint = new Paint();
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(badgeColor);
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			canvas.drawCircle(width - marginRight - badgeRadius, marginTop + badgeRadius, badgeRadius, paint);
			paint.setTextSize(textSize);
			paint.setColor(textColor);
			// The x coordinate is the circle centre because the text is centre-aligned. Adding
			// textSize / 3 to the centre y lowers the baseline so the glyphs sit roughly
			// mid-circle, e.g. 12px text puts the baseline 4px below the centre.
			canvas.drawText(this.badgeText, width - marginRight - badgeRadius, marginTop + badgeRadius + textSize / 3, paint);
		}
	}

}
