/*
 * Feeds a list of wallet entries to a ListView, one row per WalletEntry, and reuses row views
 * through a ViewHolder stored as the view's tag. Row 0 is drawn as a bold header from its own date
 * and action, with the fixed label "Points". Later rows show the company in green before the
 * action, followed by either the points value or a view icon. Tapping the icon on a coupon or
 * scratch-card row looks up the matching notification in HomeActivity.dbHelper and opens its
 * screen with that notification's reference id.
 */
package com.quareto.custo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quareto.custo.model.NotificationItem;
import com.quareto.custo.model.WalletEntry;

import java.util.ArrayList;
import java.util.List;

public class WalletHistoryAdapter extends BaseAdapter {

	List<WalletEntry> items;
	FragmentActivity activity;

	public WalletHistoryAdapter(FragmentActivity activity, List<WalletEntry> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(final int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf returns the first equal entry, so entries that compare equal share the id of the
		// earliest one; with distinct entries the id equals position.
		return items.indexOf(getItem(position));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewHolder holder;

		if (convertView == null) {
			// Inflated without a parent, so the row layout's own layout params are not applied
			// from the ListView.
			convertView = inflater.inflate(R.layout.wallet_history_custom, null);
			holder = new ViewHolder();
			holder.dateText = (TextView) convertView.findViewById(R.id.datetime);
			holder.actionText = (TextView) convertView.findViewById(R.id.actiontext);
			holder.valueText = (TextView) convertView.findViewById(R.id.valuetextadap);
			holder.viewButton = (ImageView) convertView.findViewById(R.id.view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final WalletEntry card = items.get(position);

		// Every branch sets typeface and visibility again, because a reused view may come from a
		// row of the other kind.
		if (position == 0) {
			holder.dateText.setText(card.date);
			holder.dateText.setTypeface(null, Typeface.BOLD);
			holder.valueText.setText("Points");
			holder.valueText.setTypeface(null, Typeface.BOLD);
			holder.actionText.setText(card.action);
			holder.actionText.setTypeface(null, Typeface.BOLD);
			holder.viewButton.setVisibility(View.GONE);
			holder.valueText.setVisibility(View.VISIBLE);
		}

		else {
			holder.dateText.setText(card.date);
			holder.dateText.setTypeface(null, Typeface.NORMAL);
			holder.actionText.setTypeface(null, Typeface.NORMAL);
			String company = card.companyName;
			String action = card.action;

			// A missing company name, including the text "null", shows as "Portal".
			if (company == null || company.equals("null") || company.equals("")) {
				holder.actionText.setText(Html.fromHtml("<font color=\"#47a842\">Portal</font> " + action));
			} else {
				holder.actionText.setText(Html.fromHtml("<font color=\"#47a842\">" + company + "</font> " + action));
			}

			// This check ignores case, as does the click handler.
			if (card.value.equalsIgnoreCase("view")) {
				holder.valueText.setVisibility(View.GONE);
				holder.viewButton.setVisibility(View.VISIBLE);
			} else {
				holder.valueText.setText(card.value);
				holder.valueText.setVisibility(View.VISIBLE);
				holder.viewButton.setVisibility(View.GONE);
			}
		}

		// Set on every row, including the header where the icon is hidden; the check inside
		// repeats the row's rule, so only "view" rows act on a tap.
		holder.viewButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (card.value.equalsIgnoreCase("view")) {
					// Types other than "coupon" and "scard" do nothing on tap.
					if (card.type.equals("coupon")) {
						try {
							// The lookup key has the form "type@<refId>@coupen". The first match's
							// referenceId is opened; no match throws and is caught, so nothing
							// opens.
							String args1 = "type@" + card.refId + "@coupen";
							ArrayList<NotificationItem> noti = HomeActivity.dbHelper.getNotifications(args1);
							String id = noti.get(0).referenceId;
							Intent intent = new Intent(activity, CoupenCard.class);
							intent.putExtra("coupen_id", id);
							activity.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (card.type.equals("scard")) {
						try {
							// Same lookup for scratch cards. Any exception is logged and nothing
							// opens.
							String args1 = "type@" + card.refId + "@scratch";
							ArrayList<NotificationItem> noti = HomeActivity.dbHelper.getNotifications(args1);

							String id = noti.get(0).referenceId;
							Intent intent = new Intent(activity, ScratchCards.class);
							intent.putExtra("url", (noti.get(0).url));
							intent.putExtra("scr_id", id);
							activity.startActivity(intent);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});

		return convertView;
	}

	private class ViewHolder {
		TextView dateText, actionText, valueText;
		ImageView viewButton;
	}

}
