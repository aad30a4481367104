/*
 * Lists a group's members with live name filtering and a per-row popup for member actions.
 * visibleMembers is what the list shows; the first filter pass copies it into allMembers, and each
 * pass builds a new visibleMembers from that copy and refreshes the list. Each row binds a name,
 * an admin label and a photo loaded through Universal Image Loader. Tapping a row's popup area
 * counts the admins in visibleMembers, checks whether the stored user is one, and passes these
 * with the tapped Record to MemberPopup.showPopup.
 */
package com.valratix.group;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valratix.MemberPopup;
import com.valratix.model.Record;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.quareto.custo.PreferenceHelper;
import com.quareto.custo.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GroupMemberAdapter extends BaseAdapter implements
		CompoundButton.OnCheckedChangeListener, Filterable {

	/**
	 * Unfiltered snapshot, null until the first filter run copies visibleMembers into it.
	 */
	public List<Record> allMembers;

	private final Activity activity;
	List<Record> visibleMembers;

	/**
	 * Static and public, so each constructor call replaces it; row click handlers use it to map a
	 * clicked view back to its position.
	 */
	public static ListView memberList;
	String groupNode;
	PreferenceHelper settings;

	int groupType;

	public GroupMemberAdapter(Activity activity, List<Record> list,
			ListView memberList, String groupNode, int groupType) {
		this.groupNode = groupNode;
		this.activity = activity;
		visibleMembers = list;
		GroupMemberAdapter.memberList = memberList;
		this.groupType = groupType;
		settings = new PreferenceHelper(activity);
		// Initializes the shared ImageLoader singleton with the default configuration before any
		// row calls displayImage.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
	}

	@Override
	public int getCount() {
		return visibleMembers.size();
	}

	@Override
	public android.widget.Filter getFilter() {
		return new Filter() {
			@SuppressWarnings("unchecked")
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				final FilterResults oReturn = new FilterResults();
				final List<Record> results = new ArrayList<Record>();
				// The snapshot is taken once, so later filters always start from the full list,
				// not from the previous result.
				if (allMembers == null)
					allMembers = new ArrayList<Record>(visibleMembers);
				// Matching is a case-insensitive substring test on each label in the default
				// locale: "an" matches "Dana" and "ANNA". An empty or null constraint restores the
				// whole snapshot.
				if (constraint != null && constraint.length() > 0) {
					Locale usersCurrentLocale = Locale.getDefault();
					CharSequence filterString = constraint.toString()
							.toLowerCase(usersCurrentLocale);

					for (int i = 0; i < allMembers.size(); i++) {
						Record memberInfo = allMembers.get(i);
						String memberName = memberInfo.label;
						if (memberName.toLowerCase(usersCurrentLocale)
								.contains(filterString.toString())) {
							results.add(memberInfo);
						}
					}
					oReturn.values = results;
					oReturn.count = results.size();
				} else {
					oReturn.values = allMembers;
					oReturn.count = allMembers.size();

				}
				return oReturn;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Runs on the main thread after performFiltering; swapping the list reference and
				// notifying makes getCount and getView use the filtered set.
				visibleMembers = (List<Record>) results.values;
				notifyDataSetChanged();
			}
		};
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Views and the popup listener are created only for new rows; a recycled row keeps its
		// listener, which looks up its position at click time.
		if (view == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			view = inflater.inflate(R.layout.custom_groupmember, null);
			final MemberViewHolder memberViewHolder = new MemberViewHolder();

			memberViewHolder.name = (TextView) view
					.findViewById(R.id.membername);
			memberViewHolder.adminLabel = (TextView) view
					.findViewById(R.id.admintext);
			memberViewHolder.photo = (RoundedImageView) view
					.findViewById(R.id.groupmemberimage);
			memberViewHolder.progress = (ProgressBar) view
					.findViewById(R.id.pbCustomDialog);
			memberViewHolder.settingsIcon = (ImageView) view
					.findViewById(R.id.dotsetting);
			memberViewHolder.popupButton = (RelativeLayout) view
					.findViewById(R.id.openpopup);
			memberViewHolder.popupButton
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Read at click time, so the position indexes visibleMembers as
							// currently filtered.
							int position = memberList.getPositionForView(v);
							int[] location = new int[2];
							memberViewHolder.settingsIcon
									.getLocationOnScreen(location);
							// The settings icon's on-screen coordinates anchor the popup.
							Point point = new Point();
							point.x = location[0];
							point.y = location[1];

							int adminCount = 0;
							boolean isAdmin = false;
							// The stored user_id must parse as an int; it is compared with each
							// member's rank.
							String strNode = settings.getString("user_id");

							// count the admins and check whether the current user is one of them
							for (int i = 0; i < visibleMembers.size(); i++) {
								// count == 1 marks an admin, as in the label logic below. The loop
								// stops once the current user has matched as an admin and at least
								// two admins are counted, so adminCount can then fall short of the
								// total: with admins at indices 0, 1 and 4 and the user at 1, it
								// passes 2.
								if (visibleMembers.get(i).count == 1) {
									adminCount++;
									if (Integer.parseInt(strNode) == visibleMembers
											.get(i).rank) {
										isAdmin = true;

										if (adminCount >= 2)
											break;
									}
								}
							}

							MemberPopup.showPopup(activity, point,
									memberViewHolder.adminLabel,
									visibleMembers.get(position), groupNode,
									adminCount, isAdmin ? 1 : 0,
									visibleMembers.size(), groupType, position);
						}
					});
			// These tags hold the Record at the row's first position and are set only when the row
			// is created.
			memberViewHolder.photo.setTag(visibleMembers.get(position));
			memberViewHolder.settingsIcon.setTag(visibleMembers.get(position));

			view.setTag(memberViewHolder);
		}
		// Runs for new and recycled rows alike, so every shown field is reset for the current
		// position.
		final MemberViewHolder memberViewHolder = (MemberViewHolder) view
				.getTag();
		memberViewHolder.name.setText(visibleMembers.get(position).label);

		// Non-admin rows must hide the label explicitly because a recycled row may have shown it.
		if (visibleMembers.get(position).count == 1) {
			memberViewHolder.adminLabel.setVisibility(View.VISIBLE);
			memberViewHolder.adminLabel.setText("Admin");
		} else {
			memberViewHolder.adminLabel.setVisibility(View.GONE);
		}

		String imageUrl = visibleMembers.get(position).note;
		// Built on every bind: images are cached in memory and on disk and scaled exactly to the
		// view.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();

		// The progress bar shows while loading and hides on completion or failure; the callbacks
		// use the holder captured for this bind.
		ImageLoader.getInstance().displayImage(imageUrl, memberViewHolder.photo, options,
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String str, View loadedView) {
						memberViewHolder.progress.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingComplete(String str, View view, Bitmap bmp) {
						memberViewHolder.progress.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View loadedView,
							FailReason failReason) {
						memberViewHolder.progress.setVisibility(View.GONE);
					}
				});
		return view;
	}

	static class MemberViewHolder {
		protected TextView name;
		protected TextView adminLabel;
		protected RoundedImageView photo;
		protected RelativeLayout popupButton;
		protected ImageView settingsIcon;
		ProgressBar progress;
	}

	/**
	 * Required by the CompoundButton.OnCheckedChangeListener interface; it does nothing.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}
}
