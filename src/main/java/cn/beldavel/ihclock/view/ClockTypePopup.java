package cn.beldavel.ihclock.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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

/**
 * Popup of reminder-type buttons laid out three per row in up to three rows. One of the three show
 * methods sets the target (picker, one user, or a contact list) before building the buttons, and
 * onClick sends each button id to ClockLauncher or a contact picker.
 */
public final class ClockTypePopup extends PopupWindow implements View.OnClickListener {
	private LinearLayout firstRow;
    private LinearLayout secondRow;
    private LinearLayout thirdRow;
    private TextView titleView;
    private LinearLayout cancelArea;
    private List<Festival> festivalList;
    private List<MoUser> moUserList = new ArrayList();
    private List<Contact> contactList = new ArrayList<>();
    private boolean isContact = false;
    private Context context;
    private Object host;
    private MoUser user;
    private Contact tempC;
    
    // Background colour of the festival button at the given list index
    private static int getColor(int type) {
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
        // -1 is MATCH_PARENT for both sides, so the popup covers the screen, and focusable true
        // lets it take the back key and touches.
        super(((LayoutInflater)context.getSystemService("layout_inflater")).inflate(2130903122, null), -1, -1, true);
        this.context = context;
        View container = getContentView();
        firstRow = (LinearLayout) container.findViewById(2131362309);
        secondRow = (LinearLayout) container.findViewById(2131362310);
        thirdRow = (LinearLayout) container.findViewById(2131362311);
        titleView = (TextView) container.findViewById(2131361902);
        cancelArea = (LinearLayout) container.findViewById(2131362308);

        // A fully transparent background, so only the inflated layout is drawn while PopupWindow
        // still has a non-null background to work with.
        setBackgroundDrawable(new ColorDrawable(0));
        // Read once per instance. The seven festival ids in each group pick entries 0 to 6 by
        // position, so this list must hold at least seven entries, or get() throws
        // IndexOutOfBoundsException when those buttons are built or clicked.
        festivalList = Festival.listUpcoming(7);
        
        // A tap on the root container outside the buttons also reaches onClick, which closes the
        // popup for every view except cancelArea.
        cancelArea.setOnClickListener(this);
        container.setOnClickListener(this);
    }

    private void addButtons(String title, int[] itemIds, View anchor) {
        // The same instance is reused between calls, so the rows are emptied and refilled on every
        // show.
        showAtLocation(anchor, 17, 0, 0);

        firstRow.removeAllViews();
        secondRow.removeAllViews();
        thirdRow.removeAllViews();

        titleView.setText(title);

        for (int i = 0; i < itemIds.length; i++) {
            int itemId = itemIds[i];
            Resources res = context.getResources();

            Button button = new Button(context);
            button.setTextColor(res.getColor(2131230723));
            button.setTextSize(2, 14.5F);
            // The button takes the item id so that onClick can tell buttons apart by v.getId().
            button.setId(itemId);
            button.setPadding(0, UiUtil.dpToPx(10.0F), 0, 0);
            button.setOnClickListener(this);
            // This white overrides the resource colour set above; branches with a white background
            // set their own text colour after this line.
            button.setTextColor(-1);

            // Festival buttons take their text and icon from the upcoming festival list
            if (itemId == 2131361850 || itemId == 2131361851
            		|| itemId == 2131361852 || itemId == 2131361853
            		|| itemId == 2131361854 || itemId == 2131361855
            		|| itemId == 2131361856) {
            	// The ids 2131361850..2131361856 map in order to 0..6, so 2131361853 uses
            	// festivalList.get(3) and getColor(3).
            	int index = 0;
            	if (itemId == 2131361851) {
            		index = 1;
            	} else if (itemId == 2131361852) {
            		index = 2;
            	} else if (itemId == 2131361853) {
            		index = 3;
            	} else if (itemId == 2131361854) {
            		index = 4;
            	} else if (itemId == 2131361855) {
            		index = 5;
            	} else if (itemId == 2131361856) {
            		index = 6;
            	}
            	Festival festival = festivalList.get(index);
            	// Names of three characters or fewer get a suffix string appended; longer names
            	// are shown as they are.
            	if (festival.getDisplayName().length() <= 3) {
            		button.setText(new StringBuilder(String.valueOf(festival.getDisplayName())).append(UiUtil.getString(2131099669)).toString());
            	} else {
            		button.setText(festival.getDisplayName());
            	}
            	Drawable drawable = res.getDrawable(festival.getIconRes());
            	drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            	button.setCompoundDrawables(null, drawable, null, null);
            	button.setBackgroundColor(getColor(index));
            } else if (itemId == 2131361843 || itemId == 2131361844
            		|| itemId == 2131361845 || itemId == 2131361846
            		|| itemId == 2131361847 || itemId == 2131361848
            		|| itemId == 2131361849) {
            	// The card group 2131361843..2131361849 uses the same 0..6 mapping as the group
            	// above, but with no suffix.
            	int index = 0;
            	if (itemId == 2131361844) {
            		index = 1;
            	} else if (itemId == 2131361845) {
            		index = 2;
            	} else if (itemId == 2131361846) {
            		index = 3;
            	} else if (itemId == 2131361847) {
            		index = 4;
            	} else if (itemId == 2131361848) {
            		index = 5;
            	} else if (itemId == 2131361849) {
            		index = 6;
            	}
            	Festival festival = festivalList.get(index);
            	button.setText(festival.getDisplayName());
            	Drawable drawable = res.getDrawable(festival.getIconRes());
            	drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            	button.setCompoundDrawables(null, drawable, null, null);
            	button.setBackgroundColor(getColor(index));
            } else if (itemId == 2131361792) {
                button.setText(2131099785);
                UiUtil.setButtonTopDrawable(button, 2130837776, res);
                button.setBackgroundColor(-11366679);
            } else if (itemId == 2131361794) {
                button.setText(2131099787);
                UiUtil.setButtonTopDrawable(button, 2130837762, res);
                button.setBackgroundColor(-11687501);
            } else if (itemId == 2131361795) {
                button.setText(2131099788);
                UiUtil.setButtonTopDrawable(button, 2130837765, res);
                button.setBackgroundColor(-4347730);
            } else if (itemId == 2131361810) {
                button.setText(2131099789);
                UiUtil.setButtonTopDrawable(button, 2130837786, res);
                button.setBackgroundColor(-12533888);
            } else if (itemId == 2131361793) {
                button.setText(2131099786);
                button.setTextColor(-65536);
                UiUtil.setButtonTopDrawable(button, 2130837781, res);
                button.setBackgroundColor(-1);
            } else if (itemId == 2131361821) {
                button.setText(2131099827);
                UiUtil.setButtonTopDrawable(button, 2130837759, res);
                button.setBackgroundColor(-4647821);
            } else if (itemId == 2131361818) {
                button.setText(2131099809);
                UiUtil.setButtonTopDrawable(button, 2130837759, res);
                button.setBackgroundColor(-1);
                button.setTextColor(res.getColor(2131230725));
            } else if (itemId == 2131361820) {
                button.setText(2131099810);
                UiUtil.setButtonTopDrawable(button, 2130837792, res);
                button.setBackgroundColor(-10896994);
            } else if (itemId == 2131361821) {
                button.setText(2131099811);
                UiUtil.setButtonTopDrawable(button, 2130837759, res);
                button.setBackgroundColor(-4647821);
            } else if (itemId == 2131361831) {
                button.setText(2131099812);
                UiUtil.setButtonTopDrawable(button, 2130837792, res);
                button.setBackgroundColor(-10896994);
            } else if (itemId == 2131361833) {
                button.setText(2131099813);
                UiUtil.setButtonTopDrawable(button, 2130837759, res);
                button.setBackgroundColor(-4647821);
            } else if (itemId == 2131361830 || itemId == 2131361842) {
                button.setText(2131099748);
                UiUtil.setButtonTopDrawable(button, 2130837813, res);
                button.setBackgroundColor(-10066330);
            } else if (itemId == 2131361824) {
                button.setText(2131099815);
                UiUtil.setButtonTopDrawable(button, 2130837792, res);
                button.setBackgroundColor(-10446639);
            } else if (itemId == 2131361836) {
                button.setText(2131099819);
                UiUtil.setButtonTopDrawable(button, 2130837792, res);
                button.setBackgroundColor(-10446639);
            } else if (itemId == 2131361806) {
                button.setText(2131099814);
                UiUtil.setButtonTopDrawable(button, 2130837810, res);
                button.setBackgroundColor(-1);
                button.setTextColor(-65536);
            } else if (itemId == 2131361807) {
                button.setText(2131099790);
                UiUtil.setButtonTopDrawable(button, 2130837759, res);
                button.setBackgroundColor(-2391333);
            } else if (itemId == 2131361808) {
                button.setText(2131099791);
                UiUtil.setButtonTopDrawable(button, 2130837759, res);
                button.setBackgroundColor(-3460608);
            } else if (itemId == 2131361809) {
                button.setText(2131099792);
                UiUtil.setButtonTopDrawable(button, 2130837759, res);
                button.setBackgroundColor(-2057126);
            } else if (itemId == 2131361803) {
                button.setText(2131099795);
                UiUtil.setButtonTopDrawable(button, 2130837767, res);
                button.setBackgroundColor(-9454900);
            } else if (itemId == 2131361801) {
                button.setText(2131099797);
                UiUtil.setButtonTopDrawable(button, 2130837771, res);
                button.setBackgroundColor(-5332005);
            } else if (itemId == 2131361799) {
                button.setText(2131099793);
                UiUtil.setButtonTopDrawable(button, 2130837789, res);
                button.setBackgroundColor(-3329279);
            } else if (itemId == 2131361800) {
                button.setText(2131099794);
                UiUtil.setButtonTopDrawable(button, 2130837774, res);
                button.setBackgroundColor(-4347731);
            } else if (itemId == 2131361796) {
                button.setText(2131099796);
                UiUtil.setButtonTopDrawable(button, 2130837784, res);
                button.setBackgroundColor(-10446639);
            } else if (itemId == 2131361811) {
                button.setText(2131099800);
                UiUtil.setButtonTopDrawable(button, 2130837762, res);
                button.setBackgroundColor(-10446639);
            } else if (itemId == 2131361832) {
                button.setText(2131099798);
                UiUtil.setButtonTopDrawable(button, 2130837760, res);
                button.setBackgroundColor(-10446639);
            } else if (itemId == 2131361819) {
                button.setText(2131099799);
                UiUtil.setButtonTopDrawable(button, 2130837817, res);
                button.setBackgroundColor(-10446639);
            } else if (itemId == 2131361816) {
                button.setText(2131099801);
                UiUtil.setButtonTopDrawable(button, 2130837791, res);
                button.setBackgroundColor(-5802563);
            } else if (itemId == 2131361817) {
                button.setText(2131099802);
                UiUtil.setButtonTopDrawable(button, 2130837757, res);
                button.setBackgroundColor(-16737844);
            } else if (itemId == 2131361805) {
                button.setText(2131099748);
                UiUtil.setButtonTopDrawable(button, 2130837813, res);
                button.setBackgroundColor(-6780962);
            } else {
                // Any id not listed above still gets a generic button, so every entry in itemIds
                // produces a button.
                button.setText(2131099749);
                UiUtil.setButtonTopDrawable(button, 2130837813, res);
                button.setBackgroundColor(-10066330);
            }

            // Three buttons per row
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiUtil.dpToPx(80.0F), UiUtil.dpToPx(66.66F));
            // The chained assignment sets the bottom margin and reuses 3.33dp as the gap between
            // buttons in a row.
            int padding = params.bottomMargin = UiUtil.dpToPx(3.33F);
            // The first button of each row (i = 0, 3, 6, ...) has no left gap.
            if (i != 0 && i % 3 != 0) {
                params.leftMargin = padding;
            }

            // Items 0-2 go to the first row and 3-5 to the second; every item from 6 on, including
            // a tenth or later, goes to the third row. Rows two and three are made visible (0 is
            // View.VISIBLE) only once they receive a button.
            if (i < 3) {
                firstRow.addView(button, params);
            } else if (i < 6) {
                secondRow.addView(button, params);
                secondRow.setVisibility(0);
            } else {
                thirdRow.addView(button, params);
                thirdRow.setVisibility(0);
            }
        }
    }

    /**
     * Picker mode. A click opens a contact selection screen instead of adding a clock directly.
     * user, tempC and host keep whatever an earlier call set.
     */
    public final void show(String title, int[] itemIds, View anchor) {
        // contactList may still be the list an earlier showForContacts stored by reference, so
        // this clear() empties the caller's list.
        if (contactList != null) {
            contactList.clear();
        }
        isContact = true;
        addButtons(title, itemIds, anchor);
    }

    /**
     * Single-target mode: the chosen reminder is added for this user and contact.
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
     * The caller's list is kept by reference, not copied. host decides how the popup is closed
     * after a click.
     */
    public final void showForContacts(String title, int[] itemIds, View anchor, List<Contact> contacts, Object obj) {
        if (contactList != null) {
            contactList.clear();
        }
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
        if (v.getId() == 2131361792) {
            ClockLauncher.startAddClockForUser(context, ReminderKind.GET_UP.getTypeCode(), user, tempC);
        } else if (v.getId() == 2131361794) {
            ClockLauncher.startAddClockForUser(context, ReminderKind.ONCE.getTypeCode(), user, tempC);
        } else if (v.getId() == 2131361795) {
            ClockLauncher.startAddClockForUser(context, ReminderKind.COUNT_DOWN.getTypeCode(), user, tempC);
        } else if (v.getId() == 2131361793) {
        	// The page switch happens only when the current activity is a ClockListActivity;
        	// otherwise the click just closes the popup.
        	if (BaseActivity.instance != null && BaseActivity.instance instanceof ClockListActivity) {
        		((ClockListActivity)BaseActivity.instance).scrollToPage(2);
            }
        } else if (v.getId() == 2131361821) {
            ClockLauncher.startAddClockForUser(context, ReminderKind.BIRTHDAY_SMS.getTypeCode(), user, tempC);
        } else if (v.getId() == 2131361820) {
            // The SMS entries (holiday, daily) and the festival ids 2131361850..2131361856 go
            // through onItemSelected; the card entries go through openScheme.
            onItemSelected(null, Byte.valueOf(ReminderKind.HOLIDAY_SMS.getTypeCode()), Integer.valueOf(2131361820));
        } else if (v.getId() == 2131361827) {
            ClockLauncher.startAddHolidayClock(context, Festival.ELB.getKey(), user, tempC);
        } else if (v.getId() == 2131361831) {
            openScheme(null, ReminderKind.HOLIDAY_CARD.getTypeCode());
        } else if (v.getId() == 2131361833) {
            openScheme(null, ReminderKind.BIRTHDAY_CARD.getTypeCode());
        } else if (v.getId() == 2131361807) {
            ClockLauncher.startAddClockForUser(context, ReminderKind.BIRTHDAY.getTypeCode(), user, tempC);
        } else if (v.getId() == 2131361839) {
            ClockLauncher.startAddReminderClock(context, Festival.ELB.getKey(), user, null);
        } else if (v.getId() == 2131361843) {
            openScheme(Integer.valueOf(0), null);
        } else if (v.getId() == 2131361844) {
            openScheme(Integer.valueOf(1), null);
        } else if (v.getId() == 2131361845) {
            openScheme(Integer.valueOf(2), null);
        } else if (v.getId() == 2131361846) {
            openScheme(Integer.valueOf(3), null);
        } else if (v.getId() == 2131361847) {
            openScheme(Integer.valueOf(4), null);
        } else if (v.getId() == 2131361848) {
            openScheme(Integer.valueOf(5), null);
        } else if (v.getId() == 2131361849) {
            openScheme(Integer.valueOf(6), null);
        } else if (v.getId() == 2131361850) {
            onItemSelected(Integer.valueOf(0), null, Integer.valueOf(2131361850));
        } else if (v.getId() == 2131361851) {
            onItemSelected(Integer.valueOf(1), null, Integer.valueOf(2131361851));
        } else if (v.getId() == 2131361852) {
            onItemSelected(Integer.valueOf(2), null, Integer.valueOf(2131361852));
        } else if (v.getId() == 2131361853) {
            onItemSelected(Integer.valueOf(3), null, Integer.valueOf(2131361853));
        } else if (v.getId() == 2131361854) {
            onItemSelected(Integer.valueOf(4), null, Integer.valueOf(2131361854));
        } else if (v.getId() == 2131361855) {
            onItemSelected(Integer.valueOf(5), null, Integer.valueOf(2131361855));
        } else if (v.getId() == 2131361856) {
            onItemSelected(Integer.valueOf(6), null, Integer.valueOf(2131361856));
        } else if (v.getId() == 2131361796) {
            ClockLauncher.startAddClockForUser(context, ReminderKind.RENT.getTypeCode(), user, tempC);
        } else if (v.getId() == 2131361801) {
            ClockLauncher.startAddClockForUser(context, ReminderKind.ELECTRIC.getTypeCode(), user, tempC);
        } else if (v.getId() == 2131361800) {
            ClockLauncher.startAddClockForUser(context, ReminderKind.GAS.getTypeCode(), user, tempC);
        } else if (v.getId() == 2131361799) {
            ClockLauncher.startAddClockForUser(context, ReminderKind.WATER.getTypeCode(), user, tempC);
        } else if (v.getId() == 2131361803) {
            ClockLauncher.startAddClockForUser(context, ReminderKind.CREDIT.getTypeCode(), user, tempC);
        } else if (v.getId() == 2131361811) {
            ClockLauncher.startAddClockForUser(context, ReminderKind.DRINK.getTypeCode(), user, tempC);
        } else if (v.getId() == 2131361806) {
        	onItemSelected(null, null, Integer.valueOf(2131361806));
        } else if (v.getId() == 2131361832) {
            openScheme(null, ReminderKind.DAILY_CARD.getTypeCode());
        } else if (v.getId() == 2131361819) {
            onItemSelected(null, Byte.valueOf(ReminderKind.DAILY_SMS.getTypeCode()), Integer.valueOf(2131361819));
        } else if (v.getId() == 2131361810) {
            ClockLauncher.startAddClockForUser(context, ReminderKind.SLEEP.getTypeCode(), user, tempC);
        } else if (v.getId() == 2131361808) {
            // Birthday entries for a fixed relation pass a preset title string along with the
            // birthday type.
            ClockLauncher.startAddClockWithDetails(context, ReminderKind.BIRTHDAY.getTypeCode(), UiUtil.getString(2131099791), user, tempC);
        } else if (v.getId() == 2131361809) {
            ClockLauncher.startAddClockWithDetails(context, ReminderKind.BIRTHDAY.getTypeCode(), UiUtil.getString(2131099792), user, tempC);
        } else if (v.getId() == 2131361816) {
            ClockLauncher.startAddClockForUser(context, ReminderKind.DAILY.getTypeCode(), user, tempC);
        } else if (v.getId() == 2131361817) {
            ClockLauncher.startAddClockForUser(context, ReminderKind.ANNIV.getTypeCode(), user, tempC);
        } else if (v.getId() == 2131361805) {
        	Intent i = new Intent(context, ClockMoreActivity.class);
        	context.startActivity(i);
        }

        // When host is the MainActivity, it closes the dialog itself through dismissItemDialog;
        // otherwise the popup dismisses itself.
        if (v != cancelArea) {
        	if (host != null && host instanceof MainActivity) {
        		((MainActivity)host).dismissItemDialog();
        		
        	} else {
        		dismiss();
        	}
        }
    }

    /**
     * onClick passes at most one of festivalInx and schemeType. Both are null only for 2131361806,
     * which is handled first, so the later branches never call byteValue() on null.
     */
    private void onItemSelected(Integer festivalInx, Byte schemeType, Integer btnId) {
        if (btnId.intValue() == 2131361806) {
            // In picker mode the local-contact selector opens with type 1. Otherwise an SMS goes
            // to contactList, which is empty after show or showForUser.
            if (isContact) {
                Intent i = new Intent(context, SocialSelectLocalContactActivity.class);
                i.putExtra("isSingle", false);
                i.putExtra("type", 1);
                context.startActivity(i);
            } else {
                ClockLauncher.sendSmsToContacts(context, contactList);
            }
        } else if (isContact) {
            Intent i = new Intent(context, SocialSelectContactActivity.class);
            i.putExtra("isSingle", false);
            i.putExtra("needMore", false);
            // A festival sends its key as schemeType. A plain scheme sends the type byte as
            // scheme, along with addClock.
            if (festivalInx != null) {
                i.putExtra("schemeType", festivalList.get(festivalInx.intValue()).getKey());
            } else {
                i.putExtra("scheme", schemeType);
                i.putExtra("addClock", true);
            }
            ((MainActivity) context).startActivityForResult(i, 12);
        } else if (festivalInx != null && schemeType == null) {
            // A non-empty contact list adds the clock for all of those contacts; otherwise it is
            // added for the single user and tempC.
            if (contactList != null && contactList.size() > 0) {
                ClockLauncher.startAddHolidayClockForContacts(context, festivalList.get(festivalInx.intValue()).getKey(), contactList);
            } else {
                ClockLauncher.startAddHolidayClock(context, festivalList.get(festivalInx.intValue()).getKey(), user, tempC);
            }
        } else if (festivalInx == null) {
            if (contactList != null && contactList.size() > 0) {
                ClockLauncher.startAddClockForContacts(context, schemeType.byteValue(), contactList);
            } else {
                ClockLauncher.startAddClockForUser(context, schemeType.byteValue(), user, tempC);
            }
        }
    }

    /**
     * The card version of onItemSelected: the picker also gets isCard, and festivals go through
     * the reminder-clock launchers. The scheme path (festivalInx null) is the same as in
     * onItemSelected.
     */
    private void openScheme(Integer festivalInx, Byte schemeType) {
        if (isContact) {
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
                ClockLauncher.startAddReminderClockForContacts(context, festivalList.get(festivalInx.intValue()).getKey(), contactList);
            } else {
                ClockLauncher.startAddReminderClock(context, festivalList.get(festivalInx.intValue()).getKey(), user, tempC);
            }
        } else if (festivalInx == null) {
            if (contactList != null && contactList.size() > 0) {
                ClockLauncher.startAddClockForContacts(context, schemeType.byteValue(), contactList);
            } else {
                ClockLauncher.startAddClockForUser(context, schemeType.byteValue(), user, tempC);
            }
        }
    }
}
