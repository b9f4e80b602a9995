/*
 * Lets the user pick a greeting card from a grid and returns it to the caller. onCreate sizes the
 * preview area, then loadCards builds the list from the clock_cards string array, selects the card
 * whose id came in the intent or else the first, shows its picture and binds CardListAdapter.
 * selectCard moves the selection flag and refreshes the picture and grid, and confirm returns the
 * chosen card as the card extra with RESULT_OK. getCardDrawable is shared with the alarm screen to
 * map ids to local images.
 */
package cn.beldavel.ihclock.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.beldavel.android.util.DeviceInfo;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.adapter.CardListAdapter;
import cn.beldavel.ihclock.entity.MaCard;
import cn.beldavel.ihclock.helper.ImageLoader;
import cn.beldavel.ihclock.service.CardApi;
import cn.beldavel.ihclock.view.SharePanelBig;

import java.util.ArrayList;
import java.util.List;

public class ClockCardListActivity extends IHClockActivity implements View.OnClickListener {

	private SharePanelBig sharePanel;

	private RelativeLayout layout;
	private ImageView picView;
	private TextView titleView;
	private Button closeButton;
	private Button confirmButton;
	private Button previewButton;

	GridView gridView;
	ScrollView scrollView;
	private String text;
	List<MaCard> cards;
	CardListAdapter cardAdapter;

	private long cardId;
	private MaCard selectedCard;

	/**
	 * Sizes the grid to show every card without scrolling: the row count is the card count divided
	 * by four, rounded up, times 80 scaled by the display density. For 12 cards at density 2 this
	 * gives 3 rows and 480 px; a null or empty list gives 0.
	 */
	void adjustGridHeight(GridView gridView, List cards) {
		float f = DeviceInfo.getDisplayDensity(this)[2];// 获取屏幕的缩放密度
		int h = 0;
		if (cards != null && cards.size() > 0) {
			int cardSzie = cards.size();
			int listSize = cardSzie / 4;
			if (cardSzie % 4 != 0) {
				listSize++;
			}
			h = Math.round(listSize * 80 * f);
		}
		android.view.ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = h;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clock_card_list);

		text = getIntent().getStringExtra("text");
		cardId = getIntent().getLongExtra("cardId", 0);

		gridView = (GridView) findViewById(R.id.gridview);
		layout = (RelativeLayout) findViewById(R.id.layout_preview_img);
		picView = (ImageView) findViewById(R.id.img_card);
		titleView = (TextView) findViewById(R.id.text_card_content);
		closeButton = (Button) findViewById(R.id.button_cancel);
		confirmButton = (Button) findViewById(R.id.button_confirm);
		previewButton = (Button) findViewById(R.id.button_reply);
		sharePanel = (SharePanelBig) findViewById(R.id.sharepanelbig);
		scrollView = (ScrollView) findViewById(R.id.scroll);

		closeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		previewButton.setVisibility(View.VISIBLE);
		previewButton.setOnClickListener(this);

		// The preview area is 60% of the first getScreenSize value less 13.33 dp, at full width;
		// the scroll view stays hidden until loadCards binds the grid.
		int realWidth = (int) ((DeviceInfo.getScreenSize(this)[0] - UiUtil.dpToPx(13.33F)) * 0.6);
		RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		rp.height = realWidth;
		rp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		layout.setLayoutParams(rp);

		scrollView.setVisibility(View.GONE);

		// 读取贺卡
		cards = new ArrayList<MaCard>();
		loadCards();
	}

	/**
	 * Maps card ids that have a drawable in the app to that drawable; any other id falls back to
	 * card1. The id checks in loadCards, selectCard and the alarm screen must list the same ids.
	 */
	public static int getCardDrawable(int cardId) {
		if (cardId == 1) {
			return R.drawable.card1;
		} else if (cardId == 2) {
			return R.drawable.card2;
		} else if (cardId == 4) {
			return R.drawable.card4;
		} else if (cardId == 6) {
			return R.drawable.card6;
		} else if (cardId == 13) {
			return R.drawable.card13;
		} else if (cardId == 29) {
			return R.drawable.card29;
		} else if (cardId == 32) {
			return R.drawable.card32;
		} else if (cardId == 46) {
			return R.drawable.card46;
		} else if (cardId == 53) {
			return R.drawable.card53;
		} else if (cardId == 56) {
			return R.drawable.card56;
		} else if (cardId == 59) {
			return R.drawable.card59;
		}
		// 默认贺卡
		return R.drawable.card1;
	}

	private void loadCards() {
		// get cards from local
		String[] cardsStr = getResources().getStringArray(R.array.clock_cards);
		if (cardsStr != null && cardsStr.length > 0) {

			for (int i = 0; i < cardsStr.length; i++) {
				String card = cardsStr[i];
				// Each entry reads as id,name,picUrl split on commas; an entry with fewer parts or
				// a non-numeric id throws out of onCreate.
				String[] cardInfo = card.split(",");
				MaCard cardObj = new MaCard();
				cardObj.setId(Long.valueOf(cardInfo[0]));
				cardObj.name = cardInfo[1];
				cardObj.picUrl = cardInfo[2];
				cards.add(cardObj);
			}

			// A blank card with no id is appended after the array entries; it counts toward the
			// grid height and is never matched by the id searches, which skip null ids.
			MaCard cardObj = new MaCard();
			cards.add(cardObj);

			adjustGridHeight(gridView, cards);

			if (cards.isEmpty()) {
				UiUtil.showToast("没有贺卡");
			} else {
				// 判断是所用贺卡还是新选贺卡
				if (cardId != 0) {
					for (MaCard aCard : cards) {
						if (aCard.getId() != null && aCard.getId() == cardId) {
							selectedCard = aCard;
							break;
						}
					}
				}
				if (selectedCard == null) {
					selectedCard = cards.get(0);
				}
				selectedCard.isSelect = true;

				if (selectedCard.getId().longValue() == 1L || selectedCard.getId().longValue() == 2L
						|| selectedCard.getId().longValue() == 4L || selectedCard.getId().longValue() == 6L
						|| selectedCard.getId().longValue() == 13L || selectedCard.getId().longValue() == 29L
						|| selectedCard.getId().longValue() == 32L || selectedCard.getId().longValue() == 46L
						|| selectedCard.getId().longValue() == 53L || selectedCard.getId().longValue() == 56L
						|| selectedCard.getId().longValue() == 59L) {
					int drawableRes = ClockCardListActivity.getCardDrawable(Integer.valueOf(selectedCard.getId()
							.toString()));
					Uri bitmapUri = Uri.parse("android.resource://" + getResources().getResourcePackageName(drawableRes)
							+ "/" + getResources().getResourceTypeName(drawableRes) + "/"
							+ getResources().getResourceEntryName(drawableRes));
					picView.setImageURI(bitmapUri);
				} else {
					picView.setTag(selectedCard.getPicM(selectedCard.picUrl));
					ImageLoader.displayTaggedImage(selectedCard.getPicM(selectedCard.picUrl), picView, false);
				}

				sharePanel.setContentWithImage(UiUtil.getString(R.string.txt_share_card), picView);
				// 准备数据
				cardAdapter = new CardListAdapter(this, cards);
				gridView.setAdapter(cardAdapter);
				scrollView.setVisibility(View.VISIBLE);
			}
		}

	}

	public final void selectCard(MaCard card) {
		// Every entry is cleared except those with the chosen id; notifyDataSetChanged at the end
		// redraws the grid with the new flags.
		for (MaCard aCard : cards) {
			if (aCard.getId() != null && aCard.getId().equals(card.getId())) {
				// selected
				selectedCard = card;
				aCard.isSelect = true;
			} else {
				aCard.isSelect = false;
			}
		}

		if (card.getId().longValue() == 1L || card.getId().longValue() == 2L || card.getId().longValue() == 4L
				|| card.getId().longValue() == 6L || card.getId().longValue() == 13L || card.getId().longValue() == 29L
				|| card.getId().longValue() == 32L || card.getId().longValue() == 46L || card.getId().longValue() == 53L
				|| card.getId().longValue() == 56L || card.getId().longValue() == 59L) {
			int drawableRes = ClockCardListActivity.getCardDrawable(Integer.valueOf(card.getId().toString()));
			Uri bitmapUri = Uri.parse("android.resource://" + getResources().getResourcePackageName(drawableRes) + "/"
					+ getResources().getResourceTypeName(drawableRes) + "/"
					+ getResources().getResourceEntryName(drawableRes));
			picView.setImageURI(bitmapUri);
		} else {
			picView.setTag(card.getPicM(card.picUrl));
			ImageLoader.displayTaggedImage(card.getPicM(card.picUrl), picView, false);
		}

		cardAdapter.notifyDataSetChanged();
	}

	public final void fetchCards() {
		tryShowProgress(R.string.txt_loading);
		// Requests 20 * 4 = 80 cards starting at offset 0; CardListCallback receives the result.
		CardApi.getCards(Integer.valueOf(0), Integer.valueOf(20 * 4), new CardListCallback(this));
	}

	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			finish();
		} else if (v == confirmButton) {
			// Confirm returns the selected card in the card extra with RESULT_OK; with none
			// selected it shows a toast and stays open.
			if (selectedCard == null) {
				UiUtil.showToast("没有贺卡");
			} else {
				Intent intent = new Intent();
				intent.putExtra("card", selectedCard);
				setResult(RESULT_OK, intent);
				finish();
			}
		} else if (v == previewButton) {
			// The scroll task is posted to the scroll view's queue so it runs after pending layout
			// and drawing.
			scrollView.post(new CardListScrollTask(this));
		}
	}
}
