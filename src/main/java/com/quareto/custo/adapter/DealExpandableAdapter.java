/*
 * Backs an expandable list of string group titles, each with a list of Badge children shown as
 * checkbox rows. Whether a child is checked is not stored here but in the static
 * ExpendableList.selections, read as one list of integer flags per group, where 1 means checked.
 * Toggling a checkbox flips that flag and then calls ExpendableList.showSelectedItems, so the two
 * classes must keep the same group and child positions.
 */
package com.quareto.custo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quareto.custo.ExpendableList;
import com.quareto.custo.R;
import com.quareto.custo.model.Badge;

import java.util.ArrayList;

public class DealExpandableAdapter extends BaseExpandableListAdapter{
	private LayoutInflater inflater;
	private ArrayList groups;
	/**
	 * Indexed as children.get(group).get(child), so it must line up with groups and with
	 * ExpendableList.selections.
	 */
	private ArrayList<ArrayList<Badge>> children;
	private Context context;
	public DealExpandableAdapter(Context context,
			ArrayList groups, ArrayList<ArrayList<Badge>> children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
		
		inflater = LayoutInflater.from(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Packs both positions into one id, for example group 2, child 5 gives 2*1024+5 = 2053.
		// Ids stay distinct only while every group has fewer than 1024 children.
		return groupPosition*1024+childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.deal_spinner_laout, parent, false);
		}
		Badge bg = (Badge) getChild(groupPosition,childPosition);

		TextView textView = (TextView) convertView.findViewById(R.id.text);
		textView.setText(bg.getTitle());
		
		final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
		// Detach the listener so restoring the recycled state does not toggle the selection
		checkBox.setOnCheckedChangeListener(null);
		// Any flag other than 1 is treated as unchecked.
		if (ExpendableList.selections.get(groupPosition).get(childPosition).intValue() == 1) {
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);
		}
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				// Flips the stored flag rather than copying isChecked, then sets the box to match.
				// Because the box already holds that state, setChecked raises no second event.
				if (ExpendableList.selections.get(groupPosition).get(childPosition).intValue() == 1) {
					ExpendableList.selections.get(groupPosition).set(childPosition, 0);
					checkBox.setChecked(false);
				} else {
					ExpendableList.selections.get(groupPosition).set(childPosition, 1);
					checkBox.setChecked(true);
				}

                // Runs after every toggle so the selection summary reflects the new flag.
                ExpendableList.showSelectedItems();
			}
		});

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group ids are the child ids with child position 0, so group 1 and its first child both
		// get 1024.
		return groupPosition*1024;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_row, parent, false);
		}
		// Groups must be Strings or this cast fails; a null title leaves the recycled row's text
		// as it was.
		String group = (String) getGroup(groupPosition);
		TextView textView = (TextView) convertView.findViewById(R.id.childname);

		if (group != null) {
			textView.setText(group);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Declared stable because ids are derived only from positions.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
	}

}
