/*
 * Builds account suggestions from typed text. Everything up to the last '@' is kept and joined
 * with each domain that PassportApi suggests for the part after it. The list is stored as the
 * activity's historyAccounts and passed to publishResults, which refills EmailSuggestAdapter.
 */
package cn.beldavel.ihclock.activity;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import cn.beldavel.ihold.api.PassportApi;

final class EmailSuggestFilter extends Filter {
	final EmailSuggestAdapter adapter;

	private EmailSuggestFilter(EmailSuggestAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * The byte argument is never read; this constructor only gives the adapter a way to reach the
	 * private one.
	 */
	EmailSuggestFilter(EmailSuggestAdapter adapter, byte unused) {
		this(adapter);
	}

	@Override
	protected final Filter.FilterResults performFiltering(CharSequence prefix) {
		Filter.FilterResults result = new Filter.FilterResults();
		String realPrefix = prefix.toString();
		// Text without an '@', or a null domain list, produces an empty list, so the dropdown is
		// cleared.
		if (realPrefix.indexOf("@") != -1) {
			String emailSuffix = realPrefix.substring(realPrefix.lastIndexOf("@") + 1).trim();
			List<String> suggestsTmp = PassportApi.suggestEmailDomains(emailSuffix);
			if (suggestsTmp != null) {
				String accountPrefix = realPrefix.substring(0, realPrefix.lastIndexOf("@") + 1).trim();
				// performFiltering runs on a worker thread, and a new list is assigned each time
				// rather than the old one being cleared.
				this.adapter.activity.historyAccounts = new ArrayList<>();
				for (String suggest : suggestsTmp)
					this.adapter.activity.historyAccounts.add(accountPrefix + suggest);
			} else {
				this.adapter.activity.historyAccounts = new ArrayList<>();
			}
		} else {
			this.adapter.activity.historyAccounts = new ArrayList<>();
		}
		result.values = this.adapter.activity.historyAccounts;
		result.count = this.adapter.activity.historyAccounts.size();
		return result;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void publishResults(CharSequence constraint, Filter.FilterResults results) {
		// The adapter is always cleared first, so every result replaces the earlier suggestions
		// completely.
		this.adapter.clear();
		if (results.count > 0) {
			for (String object : (ArrayList<String>) results.values) {
				this.adapter.add(object);
			}
			this.adapter.notifyDataSetChanged();
		} else {
			this.adapter.notifyDataSetInvalidated();
		}
	}
}
