/*
 * Binds a list of Record items to rows of the groupmember layout, inflating each row once and
 * keeping its ImageView in a holder stored in the view's tag.
 */
package com.valratix.group;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.valratix.model.Record;
import com.quareto.custo.R;

import java.util.List;

public class MemberListAdapter extends ArrayAdapter<Record> {

	private final Activity activity;
	private final List<Record> members;

	public MemberListAdapter(Activity activity, List<Record> members) {
		// The list is passed to ArrayAdapter as well, so its getCount and getItem work over the
		// same members this class indexes.
		super(activity, R.layout.commonfrndlist, members);
		this.activity = activity;
		this.members = members;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			view = inflater.inflate(R.layout.groupmember, null);
			final ImageViewHolder imageViewHolder = new ImageViewHolder();

			imageViewHolder.image = (ImageView) view.findViewById(R.id.cfrndimge);
			view.setTag(imageViewHolder);
		}

		// Reached for new and recycled rows alike; the holder comes from the tag set when the row
		// was inflated.
		ImageViewHolder imageViewHolder = (ImageViewHolder) view.getTag();

		String imageUrl = members.get(position).note;

		return view;
	}

	static class ImageViewHolder {
		protected ImageView image;
	}

}
