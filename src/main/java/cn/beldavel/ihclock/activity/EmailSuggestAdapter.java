/*
 * Dropdown adapter for account autocompletion on LoginActivity, filled by EmailSuggestFilter with
 * full addresses built from the text typed into the account field.
 */
package cn.beldavel.ihclock.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

final class EmailSuggestAdapter extends ArrayAdapter<String> implements Filterable {
	final LoginActivity activity;
	private EmailSuggestFilter filter;

	public EmailSuggestAdapter(LoginActivity activity, Context context) {
		super(context, android.R.layout.simple_dropdown_item_1line);
		this.activity = activity;
	}

	@Override
	public final Filter getFilter() {
		// The filter is created on first use and then reused, so every round of typing shares one
		// instance.
		if (this.filter == null) {
			this.filter = new EmailSuggestFilter(this, (byte) 0);
		}
		return this.filter;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// While an address is typed, show only the domain part of each suggestion
		if (this.activity.accountInput.getText().toString().indexOf("@") != -1) {
			TextView text1 = (TextView) view.findViewById(android.R.id.text1);

			String value = getItem(position);
			value = value.substring(value.indexOf("@"));

			text1.setText(value);
		}
		return view;
	}
}
