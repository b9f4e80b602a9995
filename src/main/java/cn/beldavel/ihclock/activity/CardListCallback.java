package cn.beldavel.ihclock.activity;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihclock.entity.MaCard;

final class CardListCallback extends JsonResponseHandler<MaCard> {

	final ClockCardListActivity cardListActivity;

	CardListCallback(
			final ClockCardListActivity activity) {

		cardListActivity = activity;
	}

	@Override
	public final void handleResult(ApiResult<MaCard> result) {
		cardListActivity.dismissProgress();
		if (result.code.equals("")) {
			// A null or empty result leaves cards untouched, but the grid is still resized
			// below.
			if (result.list != null && result.list.size() > 0) {
				// Drops the last card before appending results. cards must not be empty here.
				cardListActivity.cards.remove(cardListActivity.cards.size() - 1);
				for (final MaCard c : result.list) {

					// Cards with these ids are left out of the list
					if (c.getId().longValue() == 1L || c.getId().longValue() == 2L
							|| c.getId().longValue() == 4L || c.getId().longValue() == 6L
							|| c.getId().longValue() == 13L || c.getId().longValue() == 29L
							|| c.getId().longValue() == 32L || c.getId().longValue() == 46L
							|| c.getId().longValue() == 53L
							|| c.getId().longValue() == 56L
							|| c.getId().longValue() == 59L) {

						continue;
					}
					cardListActivity.cards.add(c);
				}
			}
			// The grid is resized and the adapter notified on every successful response.
			cardListActivity.adjustGridHeight(cardListActivity.gridView, cardListActivity.cards);
			cardListActivity.cardAdapter.notifyDataSetChanged();
		} else {
			super.handleResult(result);
		}
	}
}
