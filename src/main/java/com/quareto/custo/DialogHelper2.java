/*
 * Shows the app's small dialogs for one Activity: a plain message, a message whose OK button
 * finishes or refreshes screens by action key, a two-button option prompt, and a star-rating
 * review form. The review form loads any earlier rating for the order and item from KeeperDao. It
 * then hands the user's input to RatingSubmitTask, which posts it through CustoServer off the UI
 * thread and, on a "1" status, saves it back through the same KeeperDao. The progress dialog and
 * reviewStore are fields shared between showRatingDialog and that task, and showRatingDialog sets
 * reviewStore before it starts any task.
 */
package com.quareto.custo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valratix.CreateGorupActivity;
import com.valratix.ui.CommonUtils;
import com.quareto.custo.VendorModule.VendorClubActivity;
import com.quareto.custo.model.CompanyRating;
import com.quareto.keeper.database.KeeperDao;

import java.util.ArrayList;

import org.json.JSONObject;

public class DialogHelper2 {

	Activity activity;
	/**
	 * Created in RatingSubmitTask.onPreExecute and dismissed in its onPostExecute.
	 */
	Dialog progressDialog;
	/**
	 * The rating read from the bar when a submit button is pressed; 0 means no stars.
	 */
	float rating2 = 0;
	KeeperDao reviewStore;

	public DialogHelper2(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Uses the same layout as the other dialogs with the cancel button hidden; OK and a tap
	 * outside both just close it.
	 */
	public void showMessageDialog(String message) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.update_version_dialog);
		dialog.setCanceledOnTouchOutside(true);
		RelativeLayout okButton = (RelativeLayout) dialog.findViewById(R.id.ok);
		TextView title = (TextView) dialog.findViewById(R.id.tv2);
		title.setText(message);
		TextView textView2 = (TextView) dialog.findViewById(R.id.textView2);
		textView2.setText("OK");
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		RelativeLayout cancel = (RelativeLayout) dialog.findViewById(R.id.cancel);
		cancel.setVisibility(View.GONE);
		dialog.show();
	}

	public void showActionDialog(String message, final String action) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.update_version_dialog);
		// Taps outside are ignored, so the dialog closes and its action runs only through OK.
		dialog.setCanceledOnTouchOutside(false);
		RelativeLayout okButton = (RelativeLayout) dialog.findViewById(R.id.ok);
		TextView title = (TextView) dialog.findViewById(R.id.tv2);
		title.setText(message);
		TextView textView2 = (TextView) dialog.findViewById(R.id.textView2);
		textView2.setText("OK");
		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// Unknown action keys only close the dialog. "order_placed" also recreates
				// VendorClubActivity.currentActivity, which must be non-null at that moment.
				if (action.equals("create_warranty")) {
					activity.finish();

				}

				else if (action.equals("order_placed")) {
					activity.finish();
					VendorClubActivity.currentActivity.recreate();
					com.soundcloud.android.crop.a.a_2.a("");
				}

				else if (action.equals("book_test_ride")) {
					activity.finish();
				}

				else if (action.equals("delete_car")) {
					activity.finish();
				}
			}
		});

		RelativeLayout cancel = (RelativeLayout) dialog.findViewById(R.id.cancel);
		cancel.setVisibility(View.GONE);

		dialog.show();

	}

	public void showRatingDialog(String oid, String itemid, KeeperDao sdStoreNew) {

		reviewStore = sdStoreNew;

		// itemid must be integer text because it is parsed here; a NumberFormatException ends the
		// call before any dialog shows.
		final ArrayList<CompanyRating> ratings = reviewStore.getCompanyRatings(Integer.parseInt(itemid), oid);
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.rating);
		dialog.setCanceledOnTouchOutside(true);
		RelativeLayout okButton = (RelativeLayout) dialog.findViewById(R.id.ok);
		final RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.ratingBar);
		final EditText messageInput = (EditText) dialog.findViewById(R.id.messageTextView);
		TextView textView2 = (TextView) dialog.findViewById(R.id.textView2);
		textView2.setText("OK");
		RelativeLayout okRl = (RelativeLayout) dialog.findViewById(R.id.okRl);
		RelativeLayout updateRootRl = (RelativeLayout) dialog.findViewById(R.id.updateRootRl);
		
		RelativeLayout updateRl = (RelativeLayout) dialog.findViewById(R.id.updateRl);
		RelativeLayout cancelRl = (RelativeLayout) dialog.findViewById(R.id.cancelRl);

		// Exactly one stored rating switches the form to update mode, prefilled with its stars and
		// text; zero or several show the plain OK form.
		if (ratings.size() == 1) {
			ratingBar.setRating(Float.parseFloat(ratings.get(0).rating));
			messageInput.setText(ratings.get(0).review);
			okRl.setVisibility(View.GONE);
			updateRootRl.setVisibility(View.VISIBLE);
		}

		else {
			okRl.setVisibility(View.VISIBLE);
			updateRootRl.setVisibility(View.GONE);
		}

		updateRl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rating2 = ratingBar.getRating();
				// Blocks only when both are empty: 3 stars with no text, or 0 stars with text, are
				// both sent. The arguments follow RatingSubmitTask's order: user id, item, rating,
				// review, order.
				if (rating2 == 0 && messageInput.getText().toString().equals("")) {
					Toast.makeText(activity, "Please write review", Toast.LENGTH_LONG).show();
				} else {
					new RatingSubmitTask().execute(String.valueOf(UserSession.userId), itemid, String.valueOf(rating2), messageInput.getText().toString(), oid);
					dialog.dismiss();
				}
			}
		});

		cancelRl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rating2 = ratingBar.getRating();
				// Same check and submit as the update button.
				if (rating2 == 0 && messageInput.getText().toString().equals("")) {
					Toast.makeText(activity, "Please write review", Toast.LENGTH_LONG).show();
				} else {
					new RatingSubmitTask().execute(String.valueOf(UserSession.userId), itemid, String.valueOf(rating2), messageInput.getText().toString(), oid);
					dialog.dismiss();
				}
			}
		});

		ratingBar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				com.soundcloud.android.crop.a.a_2.a("");
			}
		});

		dialog.show();

	}

	/**
	 * A flag of "1" shows its button and anything else hides it. Button 1 is the OK control, which
	 * only closes the dialog; button 2 reuses the cancel control and is the one that runs the
	 * action.
	 */
	public void showOptionDialog(String title, final String action, String button1Flag, String button2Flag, String button1Text, String button2Text) {

		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.update_version_dialog);
		dialog.setCanceledOnTouchOutside(true);

		TextView title1 = (TextView) dialog.findViewById(R.id.tv2);
		title1.setText(title);

		RelativeLayout okButton = (RelativeLayout) dialog.findViewById(R.id.ok);
		TextView okButtonText = (TextView) dialog.findViewById(R.id.textView2);
		RelativeLayout cancelButton = (RelativeLayout) dialog.findViewById(R.id.cancel);
		TextView cacncelButtonText = (TextView) dialog.findViewById(R.id.textView3);

		cancelButton.setVisibility(View.GONE);

		if (button1Flag.equals("1")) {
			okButton.setVisibility(View.VISIBLE);
			okButtonText.setText(button1Text);
		} else {
			okButton.setVisibility(View.GONE);
		}

		if (button2Flag.equals("1")) {
			cancelButton.setVisibility(View.VISIBLE);
			cacncelButtonText.setText(button2Text);
		} else {
			cancelButton.setVisibility(View.GONE);
		}

		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// Only "search_group" and "create_car" open a screen; any other key just closes
				// the dialog.
				if (action.equals("search_group")) {
					activity.startActivity(new Intent(activity, CreateGorupActivity.class));
				}

				else if (action.equals("create_car")) {
					activity.startActivity(new Intent(activity, com.quareto.custo.CarDealerModule.MainActivity.class));
				}

			}
		});

		dialog.show();

	}

	/**
	 * Takes user id, item id, rating, review and order id, in that order, and passes them to
	 * CustoServer.postRating as order, rating, review, user, item.
	 */
	private class RatingSubmitTask extends AsyncTask<String, Integer, String> {

		String useriId = "", itemId = "", rating = "", message = "", orderId = "";

		@Override
		protected String doInBackground(String... params) {
			useriId = params[0];
			itemId = params[1];
			rating = params[2];
			message = params[3];
			orderId = params[4];

			String result = CustoServer.postRating(orderId, rating, message, useriId, itemId);

			return result;

		}

		@Override
		protected void onPostExecute(String result) {

			progressDialog.dismiss();

			String status = "";

			try {
				progressDialog.dismiss();

				// A null, "null" or empty reply leaves status as "", which counts as failure. A
				// JSON reply without "ratingapistatus" throws and goes to the catch.
				if (result != null && !result.equals("null") && !result.equals("")) {
					JSONObject json = new JSONObject(result);
					status = json.getString("ratingapistatus");
				}

				if (status.equals("1")) {
					// The local copy is written only after the server reports "1"; otherwise
					// nothing is stored.
					reviewStore.saveCompanyRating(itemId, rating, message, orderId);
					Toast.makeText(activity, "Thanks!! Review submitted successfully", Toast.LENGTH_LONG).show();
				} else {
					// Failures are shown only when HomeActivity.isDebug is set; otherwise the user
					// sees nothing.
					if (HomeActivity.isDebug) {
						Toast.makeText(activity, "Try again later", Toast.LENGTH_LONG).show();
					}
				}

			} catch (Exception e) {
				progressDialog.dismiss();
				if (HomeActivity.isDebug) {
					Toast.makeText(activity, "Try again later", Toast.LENGTH_LONG).show();
				}
			}

		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the dialog exists by the time
			// onPostExecute dismisses it.
			progressDialog = CommonUtils.createProgressDialog(activity);
			progressDialog.show();
			progressDialog.setCanceledOnTouchOutside(false);
		}

	}

}
