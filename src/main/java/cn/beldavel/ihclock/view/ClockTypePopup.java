/*
 * Shows a popup grid of reminder buttons and routes each tap to the matching launch. A show method
 * first records who the reminder is for and sets isContact: show() records nobody, showForUser
 * records one user and contact, and showForContacts records a contact list and a host. addButtons
 * then rebuilds up to three rows from the given ids, styling each button by id and taking festival
 * names, icons and colours from a list fetched once with Festival.listUpcoming(7). onClick
 * dispatches on the button id to ClockLauncher, to onItemSelected for SMS-style entries or to
 * openScheme for card entries. Those two choose between a contact picker, a contact-list launch
 * and a single-user launch from the shared state, and every click except one on cancelArea then
 * dismisses the popup.
 */
package cn.beldavel.ihclock.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.beldavel.android.activity.BaseActivity;
import cn.beldavel.android.contact.Contact;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.ClockListActivity;
import cn.beldavel.ihclock.activity.ClockMoreActivity;
import cn.beldavel.ihclock.activity.MainActivity;
import cn.beldavel.ihclock.activity.SocialSelectContactActivity;
import cn.beldavel.ihclock.activity.SocialSelectLocalContactActivity;
import cn.beldavel.ihclock.factory.Festival;
import cn.beldavel.ihclock.factory.ReminderKind;
import cn.beldavel.ihclock.helper2.ClockLauncher;
import cn.beldavel.ihold.entity.MoUser;

import java.util.ArrayList;
import java.util.List;

public final class ClockTypePopup extends PopupWindow implements View.OnClickListener {
	private LinearLayout firstRow;
    private LinearLayout secondRow;
    private LinearLayout thirdRow;
    private TextView titleView;
    private LinearLayout cancelArea;
    /**
     * Fetched once in the constructor, and festival buttons and clicks index it by 0..6, so each
     * Next id shown needs an entry at its index or get() throws IndexOutOfBoundsException.
     */
    private List<Festival> festivalList;
    private List<MoUser> moUserList = new ArrayList();
    /**
     * Replaced by showForContacts and cleared by the other show methods; when non-empty,
     * onItemSelected and openScheme launch for these contacts instead of for user and tempC.
     */
    private List<Contact> contactList = new ArrayList<>();
    /**
     * True only after show(), which makes onItemSelected and openScheme open a contact picker
     * instead of launching directly; showForUser and showForContacts reset it to false.
     */
    private boolean isContact = false;
    private Context context;
    /**
     * Set only by showForContacts and never reset by the other show methods; onClick hands
     * dismissal to it when it is a MainActivity.
     */
    private Object host;
    /**
     * user and tempC are set only by showForUser and survive later show calls, so direct launches
     * after show() or showForContacts reuse whatever an earlier showForUser stored, or null if
     * none ran.
     */
    private MoUser user;
    private Contact tempC;
    
    // Background colour of the festival button at the given list index
    private static int getColor(int type) {
    	// Index 0 has no case and falls to the default colour, as does any index above 6;
    	// getColor(3) returns the value listed under case 3.
    	switch (type) {
    	case 1:
    		return -4158563;
    	case 2:
    		return -3303117;
    	case 3:
    		return -16672460;
    	case 4:
    		return -5332005;
    	case 5:
    		return -3329279;
    	case 6:
    		return -4347731;
    	default:
    		return -10446639;
    	}
    }
    
    public ClockTypePopup(Context context) {
        // The inflated view_pop_menu_bar layout becomes the content view; -1 for width and height
        // is MATCH_PARENT, and the final true makes the popup focusable.
        super(((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.view_pop_menu_bar, null), -1, -1, true);
        this.context = context;
        View container = getContentView();
        // Rows and title are looked up once and reused on every show, which is why addButtons
        // empties the rows before adding buttons.
        firstRow = (LinearLayout) container.findViewById(R.id.llLine1);
        secondRow = (LinearLayout) container.findViewById(R.id.llLine2);
        thirdRow = (LinearLayout) container.findViewById(R.id.llLine3);
        titleView = (TextView) container.findViewById(R.id.tvTitle);
        cancelArea = (LinearLayout) container.findViewById(R.id.llMenu);

        // A ColorDrawable of colour 0 is fully transparent, so only the inflated layout's own
        // drawing shows.
        setBackgroundDrawable(new ColorDrawable(0));
        // Not reloaded by later show calls, so a popup instance keeps the festivals found when it
        // was built.
        festivalList = Festival.listUpcoming(7);
        
        // Neither view's id matches a button branch in onClick, so a tap on container only reaches
        // the final dismissal, while a tap on cancelArea is consumed with no action and does not
        // reach container.
        cancelArea.setOnClickListener(this);
        container.setOnClickListener(this);
    }

    /**
     * Shows the popup, then rebuilds the rows from itemIds in order, so the order of ids fixes
     * each button's grid position. Each id serves as both the button's view id and the key onClick
     * dispatches on.
     */
    private void addButtons(String title, int[] itemIds, View anchor) {
        showAtLocation(anchor, 17, 0, 0);

        // Cleared so that buttons from a previous show do not pile up in the reused rows.
        firstRow.removeAllViews();
        secondRow.removeAllViews();
        thirdRow.removeAllViews();

        titleView.setText(title);

        for (int i = 0; i < itemIds.length; i++) {
            int itemId = itemIds[i];
            Resources res = context.getResources();

            Button button = new Button(context);
            button.setTextColor(res.getColor(R.color.white));
            button.setTextSize(2, 14.5F);
            // onClick matches on this view id, so styling here and handling there must use the
            // same R.id values.
            button.setId(itemId);
            button.setPadding(0, UiUtil.dpToPx(10.0F), 0, 0);
            button.setOnClickListener(this);
            // This white overrides the resource colour set above; the quick, birthday-manage and
            // invite branches below override it again with red.
            button.setTextColor(Color.WHITE);

            // Festival buttons take their text and icon from the upcoming festival list
            if (itemId == R.id.btnAddSmsHolidayNext1 || itemId == R.id.btnAddSmsHolidayNext2
            		|| itemId == R.id.btnAddSmsHolidayNext3 || itemId == R.id.btnAddSmsHolidayNext4
            		|| itemId == R.id.btnAddSmsHolidayNext5 || itemId == R.id.btnAddSmsHolidayNext6
            		|| itemId == R.id.btnAddSmsHolidayNext7) {
            	// The ids R.id.btnAddSmsHolidayNext1..R.id.btnAddSmsHolidayNext7 map in order to 0..6, so R.id.btnAddSmsHolidayNext4 uses
            	// festivalList.get(3) and getColor(3).
            	int index = 0;
            	if (itemId == R.id.btnAddSmsHolidayNext2) {
            		index = 1;
            	} else if (itemId == R.id.btnAddSmsHolidayNext3) {
            		index = 2;
            	} else if (itemId == R.id.btnAddSmsHolidayNext4) {
            		index = 3;
            	} else if (itemId == R.id.btnAddSmsHolidayNext5) {
            		index = 4;
            	} else if (itemId == R.id.btnAddSmsHolidayNext6) {
            		index = 5;
            	} else if (itemId == R.id.btnAddSmsHolidayNext7) {
            		index = 6;
            	}
            	// Throws if the upcoming list has fewer than index + 1 entries.
            	Festival festival = festivalList.get(index);
            	// Names of three characters or fewer get the common_sms string appended: a
            	// two-character name is shown with the suffix, while a four-character name is
            	// shown unchanged.
            	if (festival.getDisplayName().length() <= 3) {
            		button.setText(new StringBuilder(String.valueOf(festival.getDisplayName())).append(UiUtil.getString(R.string.common_sms)).toString());
            	} else {
            		button.setText(festival.getDisplayName());
            	}
            	Drawable drawable = res.getDrawable(festival.getIconRes());
            	// setCompoundDrawables draws with the drawable's current bounds, so they are set
            	// to its minimum size first; with the default empty bounds the top icon would not
            	// show.
            	drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            	button.setCompoundDrawables(null, drawable, null, null);
            	// The first festival, index 0, gets the default colour from getColor.
            	button.setBackgroundColor(getColor(index));
            } else if (itemId == R.id.btnAddCardHolidayNext1 || itemId == R.id.btnAddCardHolidayNext2
            		|| itemId == R.id.btnAddCardHolidayNext3 || itemId == R.id.btnAddCardHolidayNext4
            		|| itemId == R.id.btnAddCardHolidayNext5 || itemId == R.id.btnAddCardHolidayNext6
            		|| itemId == R.id.btnAddCardHolidayNext7) {
            	// The card group R.id.btnAddCardHolidayNext1..R.id.btnAddCardHolidayNext7 uses the same 0..6 mapping as the group
            	// above, but with no suffix.
            	int index = 0;
            	if (itemId == R.id.btnAddCardHolidayNext2) {
            		index = 1;
            	} else if (itemId == R.id.btnAddCardHolidayNext3) {
            		index = 2;
            	} else if (itemId == R.id.btnAddCardHolidayNext4) {
            		index = 3;
            	} else if (itemId == R.id.btnAddCardHolidayNext5) {
            		index = 4;
            	} else if (itemId == R.id.btnAddCardHolidayNext6) {
            		index = 5;
            	} else if (itemId == R.id.btnAddCardHolidayNext7) {
            		index = 6;
            	}
            	// Same lookup, icon handling and index-range precondition as the SMS group.
            	Festival festival = festivalList.get(index);
            	button.setText(festival.getDisplayName());
            	Drawable drawable = res.getDrawable(festival.getIconRes());
            	drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            	button.setCompoundDrawables(null, drawable, null, null);
            	button.setBackgroundColor(getColor(index));
            } else if (itemId == R.id.btnAddClockGetUp) {
                // Each fixed id pairs a string, a top icon set through UiUtil.setButtonTopDrawable
                // and a background colour, and several ids share a colour.
                button.setText(R.string.btn_clock_wake_up);
                UiUtil.setButtonTopDrawable(button, R.drawable.ic_pop_clock_getup, res);
                button.setBackgroundColor(-11366679);
            } else if (itemId == R.id.btnAddClockOnce) {
                button.setText(R.string.btn_clock_once);
                UiUtil.setButtonTopDrawable(button, R.drawable.ic_pop_clock, res);
                button.setBackgroundColor(-11687501);
            } else if (itemId == R.id.btnAddClockCount) {
                button.setText(R.string.btn_clock_count);
                UiUtil.setButtonTopDrawable(button, R.drawable.ic_pop_clock_count, res);
                button.setBackgroundColor(-4347730);
            } else if (itemId == R.id.btnAddClockSleep) {
                button.setText(R.string.btn_clock_sleep);
                UiUtil.setButtonTopDrawable(button, R.drawable.ic_pop_clock_sleep, res);
                button.setBackgroundColor(-12533888);
            } else if (itemId == R.id.btnAddClockQuick) {
                button.setText(R.string.btn_clock_quick);
                // Red text on a white background, unlike the white-on-colour buttons around it.
                button.setTextColor(Color.RED);
                UiUtil.setButtonTopDrawable(button, R.drawable.ic_pop_clock_quick, res);
                button.setBackgroundColor(Color.WHITE);
            } else if (itemId == R.id.btnAddSmsBirthday) {
                button.setText(R.string.btn_sms_birthday);
                UiUtil.setButtonTopDrawable(button, R.drawable.ic_pop_birthday, res);
                button.setBackgroundColor(-4647821);
            } else if (itemId == R.id.btnBirthdayManage) {
                button.setText(R.string.btn_clock_brithday_manage);
                UiUtil.setButtonTopDrawable(button, R.drawable.ic_pop_birthday, res);
                button.setBackgroundColor(Color.WHITE);
                // Uses the red colour resource, while the quick and invite buttons use Color.RED.
                button.setTextColor(res.getColor(R.color.red));
            } else if (itemId == R.id.btnAddSmsHoliday) {
                button.setText(R.string.btn_clock_sms_holiday);
                UiUtil.setButtonTopDrawable(button, R.drawable.ic_pop_default, res);
                button.setBackgroundColor(-10896994);
            } else if (itemId == R.id.btnAddSmsBirthday) {
                button.setText(R.string.btn_clock_sms_birthday);
                UiUtil.setButtonTopDrawable(button, R.drawable.ic_pop_birthday, res);
                button.setBackgroundColor(-4647821);
            } else if (itemId == R.id.btnAddCardHoliday) {
                button.setText(R.string.btn_clock_card_holiday);
                UiUtil.setButtonTopDrawable(button, R.drawable.ic_pop_default, res);
                button.setBackgroundColor(-10896994);
            } else if (itemId == R.id.btnAddCardBirthday) {
                button.setText(R.string.btn_clock_card_birthday);
                UiUtil.setButtonTopDrawable(button, R.drawable.ic_pop_birthday, res);
                button.setBackgroundColor(-4647821);
            } else if (itemId == R.id.btnAddSmsMore || itemId == R.id.btnAddCardMore) {
                // The SMS and card More ids share one look.
                button.setText(R.string.btn_more);
                UiUtil.setButtonTopDrawable(button, R.drawable.ic_pop_more, res);
                button.setBackgroundColor(-10066330);
            } else if (itemId == R.id.btnAddSmsSingles) {
                button.setText(R.string.btn_clock_title_2);
                UiUtil.setButtonTopDrawable(button, R.drawable.ic_pop_default, res);
                button.setBackgroundColor(-10446639);
            } else if (itemId == R.id.btnAddCardSingles) {
                button.setText(R.string.btn_clock_title_6);
                UiUtil.setButtonTopDrawable(button, R.drawable.ic_pop_default, res);
                button.setBackgroundColor(-10446639);
            } else if (itemId == R.id.btnAddClockInvite) {
                button.setText(R.string.btn_clock_title_1);
                UiUtil.setButtonTopDrawable(button, R.drawable.ic_pop_invite_ta, res);
                button.setBackgroundColor(Color.WHITE);
                button.setTextColor(Color.RED);
            } else if (itemId == R.id.btnAddClockBirthday) {
                button.setText(R.string.btn_clock_brithday);
                UiUtil.setButtonTopDrawable(button, R.drawable.ic_pop_birthday, res);
                button.setBackgroundColor(-2391333);
            } else if (itemId == R.id.btnAddClockBirthdayFather) {
                button.setText(R.string.btn_clock_brithday_father);
                UiUtil.setButtonTopDrawable(button, R.drawable.ic_pop_birthday, res);
                button.setBackgroundColor(-3460608);
            } else if (itemId == R.id.btnAddClockBirthdayMother) {
                button.setText(R.string.btn_clock_brithday_mother);
                UiUtil.setButtonTopDrawable(button, R.drawable.ic_pop_birthday, res);
                button.setBackgroundColor(-2057126);
            } else if (itemId == R.id.btnAddClockCredit) {
                button.setText(R.string.btn_clock_credit);
                UiUtil.setButtonTopDrawable(button, R.drawable.ic_pop_clock_credit, res);
                button.setBackgroundColor(-9454900);
            } else if (itemId == R.id.btnAddClockElectric) {
                button.setText(R.string.btn_clock_electric);
                UiUtil.setButtonTopDrawable(button, R.drawable.ic_pop_clock_electric, res);
                button.setBackgroundColor(-5332005);
            } else if (itemId == R.id.btnAddClockWater) {
                button.setText(R.string.btn_clock_water);
                UiUtil.setButtonTopDrawable(button, R.drawable.ic_pop_clock_water, res);
                button.setBackgroundColor(-3329279);
            } else if (itemId == R.id.btnAddClockGas) {
                button.setText(R.string.btn_clock_gas);
                UiUtil.setButtonTopDrawable(button, R.drawable.ic_pop_clock_gas, res);
                button.setBackgroundColor(-4347731);
            } else if (itemId == R.id.btnAddClockRent) {
                button.setText(R.string.btn_clock_rent);
                UiUtil.setButtonTopDrawable(button, R.drawable.ic_pop_clock_rent, res);
                button.setBackgroundColor(-10446639);
            } else if (itemId == R.id.btnAddClockDrink) {
                button.setText(R.string.btn_clock_drink);
                UiUtil.setButtonTopDrawable(button, R.drawable.ic_pop_clock, res);
                button.setBackgroundColor(-10446639);
            } else if (itemId == R.id.btnAddCardDaily) {
                button.setText(R.string.btn_clock_card_daily);
                UiUtil.setButtonTopDrawable(button, R.drawable.ic_pop_card, res);
                button.setBackgroundColor(-10446639);
            } else if (itemId == R.id.btnAddSmsDaily) {
                button.setText(R.string.btn_clock_sms_daily);
                UiUtil.setButtonTopDrawable(button, R.drawable.ic_pop_sms, res);
                button.setBackgroundColor(-10446639);
            } else if (itemId == R.id.btnAddClockDaily) {
                button.setText(R.string.btn_clock_daily);
                UiUtil.setButtonTopDrawable(button, R.drawable.ic_pop_daily, res);
                button.setBackgroundColor(-5802563);
            } else if (itemId == R.id.btnAddClockAnniv) {
                button.setText(R.string.btn_clock_anniv);
                UiUtil.setButtonTopDrawable(button, R.drawable.ic_pop_anniv, res);
                button.setBackgroundColor(-16737844);
            } else if (itemId == R.id.btnAddClockMore) {
                button.setText(R.string.btn_more);
                UiUtil.setButtonTopDrawable(button, R.drawable.ic_pop_more, res);
                button.setBackgroundColor(-6780962);
            } else {
                // Fallback label, icon and colour for any id not matched above.
                button.setText(R.string.btn_making);
                UiUtil.setButtonTopDrawable(button, R.drawable.ic_pop_more, res);
                button.setBackgroundColor(-10066330);
            }

            // Three buttons per row
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiUtil.dpToPx(80.0F), UiUtil.dpToPx(66.66F));
            // The chained assignment sets a 3.33dp bottom margin and keeps the same pixel value as
            // the left gap between buttons.
            int padding = params.bottomMargin = UiUtil.dpToPx(3.33F);
            // Only the first button of each row gets no left gap: i = 0, 3 and 6 have none, while
            // i = 1, 2, 4 and 5 get it.
            if (i != 0 && i % 3 != 0) {
                params.leftMargin = padding;
            }

            // Indexes 0..2 fill the first row and 3..5 the second, and every later index goes to
            // the third, so ten ids put i = 6..9, four buttons, in thirdRow.
            if (i < 3) {
                firstRow.addView(button, params);
            } else if (i < 6) {
                secondRow.addView(button, params);
                // Rows two and three are made visible when they get a button.
                secondRow.setVisibility(View.VISIBLE);
            } else {
                thirdRow.addView(button, params);
                thirdRow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Picker mode: isContact is true, so the SMS and card entries open a contact picker, while
     * direct launches still pass whatever user and tempC hold.
     */
    public final void show(String title, int[] itemIds, View anchor) {
        // contactList is null after showForContacts was given null, hence the check.
        if (contactList != null) {
            contactList.clear();
        }
        isContact = true;
        addButtons(title, itemIds, anchor);
    }

    /**
     * Single-recipient mode: stores the user and contact for direct launches, and the cleared
     * contactList makes the routing methods choose the single-user calls.
     */
    public final void showForUser(String title, int[] itemIds, View anchor, MoUser moUser, Contact contact) {
        if (contactList != null) {
            contactList.clear();
        }
        user = moUser;
        tempC = contact;
        isContact = false;
        addButtons(title, itemIds, anchor);
    }

    /**
     * Contact-list mode: a non-empty list makes the routing methods use the contact-list launches,
     * and host may take over dismissal.
     */
    public final void showForContacts(String title, int[] itemIds, View anchor, List<Contact> contacts, Object obj) {
        if (contactList != null) {
            contactList.clear();
        }
        // The caller's list is kept by reference, so the clear() in a later show call empties that
        // same list object.
        contactList = contacts;
        isContact = false;
        host = obj;
        addButtons(title, itemIds, anchor);
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    @Override
    public final void onClick(View v) {
        // Direct launches pass user and tempC, which are null unless showForUser has run.
        if (v.getId() == R.id.btnAddClockGetUp) {
            ClockLauncher.startAddClockForUser(context, ReminderKind.GET_UP.getTypeCode(), user, tempC);
        } else if (v.getId() == R.id.btnAddClockOnce) {
            ClockLauncher.startAddClockForUser(context, ReminderKind.ONCE.getTypeCode(), user, tempC);
        } else if (v.getId() == R.id.btnAddClockCount) {
            ClockLauncher.startAddClockForUser(context, ReminderKind.COUNT_DOWN.getTypeCode(), user, tempC);
        } else if (v.getId() == R.id.btnAddClockQuick) {
        	// Acts only when the current BaseActivity.instance is a ClockListActivity, which is
        	// scrolled to page 2; otherwise the click just dismisses the popup.
        	if (BaseActivity.instance != null && BaseActivity.instance instanceof ClockListActivity) {
        		((ClockListActivity)BaseActivity.instance).scrollToPage(2);
            }
        } else if (v.getId() == R.id.btnAddSmsBirthday) {
            ClockLauncher.startAddClockForUser(context, ReminderKind.BIRTHDAY_SMS.getTypeCode(), user, tempC);
        } else if (v.getId() == R.id.btnAddSmsHoliday) {
            // The SMS entries (holiday, daily) and the festival ids R.id.btnAddSmsHolidayNext1..R.id.btnAddSmsHolidayNext7 go
            // through onItemSelected; the card entries go through openScheme.
            onItemSelected(null, Byte.valueOf(ReminderKind.HOLIDAY_SMS.getTypeCode()), Integer.valueOf(R.id.btnAddSmsHoliday));
        } else if (v.getId() == R.id.btnAddSmsLaba) {
            // The Laba entries use Festival.ELB's key directly rather than an index into
            // festivalList.
            ClockLauncher.startAddHolidayClock(context, Festival.ELB.getKey(), user, tempC);
        } else if (v.getId() == R.id.btnAddCardHoliday) {
            openScheme(null, ReminderKind.HOLIDAY_CARD.getTypeCode());
        } else if (v.getId() == R.id.btnAddCardBirthday) {
            openScheme(null, ReminderKind.BIRTHDAY_CARD.getTypeCode());
        } else if (v.getId() == R.id.btnAddClockBirthday) {
            ClockLauncher.startAddClockForUser(context, ReminderKind.BIRTHDAY.getTypeCode(), user, tempC);
        } else if (v.getId() == R.id.btnAddCardLaba) {
            ClockLauncher.startAddReminderClock(context, Festival.ELB.getKey(), user, null);
        } else if (v.getId() == R.id.btnAddCardHolidayNext1) {
            // Card festival ids map in order to indexes 0..6 with no scheme type, so openScheme
            // takes its festival branch.
            openScheme(Integer.valueOf(0), null);
        } else if (v.getId() == R.id.btnAddCardHolidayNext2) {
            openScheme(Integer.valueOf(1), null);
        } else if (v.getId() == R.id.btnAddCardHolidayNext3) {
            openScheme(Integer.valueOf(2), null);
        } else if (v.getId() == R.id.btnAddCardHolidayNext4) {
            openScheme(Integer.valueOf(3), null);
        } else if (v.getId() == R.id.btnAddCardHolidayNext5) {
            openScheme(Integer.valueOf(4), null);
        } else if (v.getId() == R.id.btnAddCardHolidayNext6) {
            openScheme(Integer.valueOf(5), null);
        } else if (v.getId() == R.id.btnAddCardHolidayNext7) {
            openScheme(Integer.valueOf(6), null);
        } else if (v.getId() == R.id.btnAddSmsHolidayNext1) {
            // SMS festival ids pass the same 0..6 index plus their own id, which onItemSelected
            // only compares with the invite id.
            onItemSelected(Integer.valueOf(0), null, Integer.valueOf(R.id.btnAddSmsHolidayNext1));
        } else if (v.getId() == R.id.btnAddSmsHolidayNext2) {
            onItemSelected(Integer.valueOf(1), null, Integer.valueOf(R.id.btnAddSmsHolidayNext2));
        } else if (v.getId() == R.id.btnAddSmsHolidayNext3) {
            onItemSelected(Integer.valueOf(2), null, Integer.valueOf(R.id.btnAddSmsHolidayNext3));
        } else if (v.getId() == R.id.btnAddSmsHolidayNext4) {
            onItemSelected(Integer.valueOf(3), null, Integer.valueOf(R.id.btnAddSmsHolidayNext4));
        } else if (v.getId() == R.id.btnAddSmsHolidayNext5) {
            onItemSelected(Integer.valueOf(4), null, Integer.valueOf(R.id.btnAddSmsHolidayNext5));
        } else if (v.getId() == R.id.btnAddSmsHolidayNext6) {
            onItemSelected(Integer.valueOf(5), null, Integer.valueOf(R.id.btnAddSmsHolidayNext6));
        } else if (v.getId() == R.id.btnAddSmsHolidayNext7) {
            onItemSelected(Integer.valueOf(6), null, Integer.valueOf(R.id.btnAddSmsHolidayNext7));
        } else if (v.getId() == R.id.btnAddClockRent) {
            ClockLauncher.startAddClockForUser(context, ReminderKind.RENT.getTypeCode(), user, tempC);
        } else if (v.getId() == R.id.btnAddClockElectric) {
            ClockLauncher.startAddClockForUser(context, ReminderKind.ELECTRIC.getTypeCode(), user, tempC);
        } else if (v.getId() == R.id.btnAddClockGas) {
            ClockLauncher.startAddClockForUser(context, ReminderKind.GAS.getTypeCode(), user, tempC);
        } else if (v.getId() == R.id.btnAddClockWater) {
            ClockLauncher.startAddClockForUser(context, ReminderKind.WATER.getTypeCode(), user, tempC);
        } else if (v.getId() == R.id.btnAddClockCredit) {
            ClockLauncher.startAddClockForUser(context, ReminderKind.CREDIT.getTypeCode(), user, tempC);
        } else if (v.getId() == R.id.btnAddClockDrink) {
            ClockLauncher.startAddClockForUser(context, ReminderKind.DRINK.getTypeCode(), user, tempC);
        } else if (v.getId() == R.id.btnAddClockInvite) {
        	// Passing neither index nor type sends this to the invite branch of onItemSelected.
        	onItemSelected(null, null, Integer.valueOf(R.id.btnAddClockInvite));
        } else if (v.getId() == R.id.btnAddCardDaily) {
            openScheme(null, ReminderKind.DAILY_CARD.getTypeCode());
        } else if (v.getId() == R.id.btnAddSmsDaily) {
            onItemSelected(null, Byte.valueOf(ReminderKind.DAILY_SMS.getTypeCode()), Integer.valueOf(R.id.btnAddSmsDaily));
        } else if (v.getId() == R.id.btnAddClockSleep) {
            ClockLauncher.startAddClockForUser(context, ReminderKind.SLEEP.getTypeCode(), user, tempC);
        } else if (v.getId() == R.id.btnAddClockBirthdayFather) {
            // The father and mother entries reuse the birthday type and add the localized button
            // label, so the two differ only by that text.
            ClockLauncher.startAddClockWithDetails(context, ReminderKind.BIRTHDAY.getTypeCode(), UiUtil.getString(R.string.btn_clock_brithday_father), user, tempC);
        } else if (v.getId() == R.id.btnAddClockBirthdayMother) {
            ClockLauncher.startAddClockWithDetails(context, ReminderKind.BIRTHDAY.getTypeCode(), UiUtil.getString(R.string.btn_clock_brithday_mother), user, tempC);
        } else if (v.getId() == R.id.btnAddClockDaily) {
            ClockLauncher.startAddClockForUser(context, ReminderKind.DAILY.getTypeCode(), user, tempC);
        } else if (v.getId() == R.id.btnAddClockAnniv) {
            ClockLauncher.startAddClockForUser(context, ReminderKind.ANNIV.getTypeCode(), user, tempC);
        } else if (v.getId() == R.id.btnAddClockMore) {
        	// Opens ClockMoreActivity with no extras.
        	Intent i = new Intent(context, ClockMoreActivity.class);
        	context.startActivity(i);
        }

        // Runs after every click, including ids with no branch above; only cancelArea is exempt.
        // When host is a MainActivity, dismissal goes through its dismissItemDialog instead of
        // this popup's dismiss.
        if (v != cancelArea) {
        	if (host != null && host instanceof MainActivity) {
        		((MainActivity)host).dismissItemDialog();
        		
        	} else {
        		dismiss();
        	}
        }
    }

    /**
     * onClick passes at most one of festivalInx and schemeType. Both are null only for R.id.btnAddClockInvite,
     * which is handled first, so the later branches never call byteValue() on null.
     */
    private void onItemSelected(Integer festivalInx, Byte schemeType, Integer btnId) {
        // Invite: in picker mode it opens the local contact picker with type 1; otherwise it sends
        // SMS to contactList, which is empty after showForUser.
        if (btnId.intValue() == R.id.btnAddClockInvite) {
            if (isContact) {
                Intent i = new Intent(context, SocialSelectLocalContactActivity.class);
                i.putExtra("isSingle", false);
                i.putExtra("type", 1);
                context.startActivity(i);
            } else {
                ClockLauncher.sendSmsToContacts(context, contactList);
            }
        } else if (isContact) {
            // Reached only after show(); the cast needs context to be a MainActivity or it throws
            // ClassCastException, and the picker's result returns there with request code 12.
            Intent i = new Intent(context, SocialSelectContactActivity.class);
            i.putExtra("isSingle", false);
            i.putExtra("needMore", false);
            if (festivalInx != null) {
                // A festival goes under schemeType as its key, while a plain reminder type goes
                // under scheme with addClock set, so the picker gets one or the other.
                i.putExtra("schemeType", festivalList.get(festivalInx.intValue()).getKey());
            } else {
                i.putExtra("scheme", schemeType);
                i.putExtra("addClock", true);
            }
            ((MainActivity) context).startActivityForResult(i, 12);
        } else if (festivalInx != null && schemeType == null) {
            // A non-empty contactList from showForContacts wins over user and tempC; after
            // showForUser the list was cleared, so the single-user launch runs.
            if (contactList != null && contactList.size() > 0) {
                ClockLauncher.startAddHolidayClockForContacts(context, festivalList.get(festivalInx.intValue()).getKey(), contactList);
            } else {
                ClockLauncher.startAddHolidayClock(context, festivalList.get(festivalInx.intValue()).getKey(), user, tempC);
            }
        } else if (festivalInx == null) {
            // schemeType is non-null here because onClick always passes a type when it passes no
            // index; the choice between contacts and a single user follows the branch above.
            if (contactList != null && contactList.size() > 0) {
                ClockLauncher.startAddClockForContacts(context, schemeType.byteValue(), contactList);
            } else {
                ClockLauncher.startAddClockForUser(context, schemeType.byteValue(), user, tempC);
            }
        }
    }

    /**
     * Card counterpart of onItemSelected with the same three-way choice: a picker when isContact
     * is true, a festival launch, or a plain-type launch. It adds isCard to the picker intent and
     * uses the reminder-clock launches for festivals. Its plain-type branch calls the same
     * launches as onItemSelected.
     */
    private void openScheme(Integer festivalInx, Byte schemeType) {
        if (isContact) {
            // The picker path casts context to MainActivity just as onItemSelected does, so it
            // carries the same requirement.
            Intent i = new Intent(context, SocialSelectContactActivity.class);
            i.putExtra("isSingle", false);
            i.putExtra("needMore", false);
            i.putExtra("isCard", true);
            if (festivalInx != null) {
                i.putExtra("schemeType", festivalList.get(festivalInx.intValue()).getKey());
            } else {
                i.putExtra("scheme", schemeType);
                i.putExtra("addClock", true);
            }
            ((MainActivity) context).startActivityForResult(i, 12);
        } else if (festivalInx != null && schemeType == null) {
            if (contactList != null && contactList.size() > 0) {
                // For card festivals the contacts-first choice matches onItemSelected, but it uses
                // the reminder-clock launches instead of the holiday ones.
                ClockLauncher.startAddReminderClockForContacts(context, festivalList.get(festivalInx.intValue()).getKey(), contactList);
            } else {
                ClockLauncher.startAddReminderClock(context, festivalList.get(festivalInx.intValue()).getKey(), user, tempC);
            }
        } else if (festivalInx == null) {
            if (contactList != null && contactList.size() > 0) {
                // schemeType is non-null here because onClick passes a card type whenever it
                // passes no index.
                ClockLauncher.startAddClockForContacts(context, schemeType.byteValue(), contactList);
            } else {
                ClockLauncher.startAddClockForUser(context, schemeType.byteValue(), user, tempC);
            }
        }
    }
}
