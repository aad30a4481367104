/*
 * An adapter that feeds a ListView with notification rows. The constructor reverses the given list
 * in place and keeps it. getView recycles rows through a ViewHolder, then picks the row text, a
 * type label chosen from the item's type string, and an image loaded with Picasso at a size chosen
 * by screen density. Missing images fall back to a company logo from
 * NotificationActivity.globalDatabase, and club rows also query that database, so it must be set
 * before rows are drawn.
 */
package com.quareto.custo.notifications;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.quareto.custo.CommonFunctions;
import com.quareto.custo.NotificationActivity;
import com.quareto.custo.PreferenceHelper;
import com.quareto.custo.R;
import com.quareto.custo.model.ClubMember;
import com.quareto.custo.model.NotificationItem;

import java.util.ArrayList;
import java.util.Collections;

public class NotificationAdapter extends BaseAdapter {

    /**
     * Caches the row's subviews together with the type text colors and claim visibility as first
     * inflated. A recycled row can then be reset to those values before each item's own changes.
     */
    private class ViewHolder {
        TextView text;
        TextView date;
        ImageView image;
        TextView type;
        TextView claim;
        ColorStateList typeColors;
        int claimVisibility;
    }

    Activity activity;
    ArrayList<NotificationItem> items;
    /**
     * The screen density is read once at construction and compared exactly in getView.
     */
    float density = 0;
    PreferenceHelper prefs;

    public NotificationAdapter(Activity a, ArrayList<NotificationItem> it) {
        // The caller's list is reversed in place rather than copied, so the caller also sees the
        // new order.
        Collections.reverse(it);
        items = it;
        activity = a;
        density = CommonFunctions.getScreenDensity(activity);
        prefs = new PreferenceHelper(activity);

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // indexOf returns the first equal element, so items that compare equal all share the index
        // of the first one.
        return items.indexOf(getItem(i));
    }


    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder v;
        if (convertView == null) {
            // Inflating with a null parent means the layout root's XML layout parameters are not
            // applied.
            convertView = inflater.inflate(R.layout.list_textview, null);
            v = new ViewHolder();
            v.text = (TextView) convertView.findViewById(R.id.notificationText);
            v.date = (TextView) convertView.findViewById(R.id.notificationDate);
            v.image = (ImageView) convertView.findViewById(R.id.notificationImage11);
            v.type = (TextView) convertView.findViewById(R.id.notificationType);
            v.claim = (TextView) convertView.findViewById(R.id.claim);
            v.typeColors = v.type.getTextColors();
            v.claimVisibility = v.claim.getVisibility();
            convertView.setTag(v);
        } else {
            v = (ViewHolder) convertView.getTag();
        }


        // Event titles are split at the first hyphen and only the text after it is shown. Without
        // a hyphen, the whole title is shown.
        if (items.get(i).category.equalsIgnoreCase("event")) {
            try {
                // Example: "Sale-Big-Deal" splits into "Sale" and "Big-Deal", and "Big-Deal" is
                // shown. A null title throws here, is caught, and leaves the recycled row's
                // previous text.
                String[] s = items.get(i).title.split("-", 2);
                v.text.setText(s.length > 1 ? s[1] : items.get(i).title);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An empty title falls back to the message body.
            if (items.get(i).title.equals("")) {
                v.text.setText(items.get(i).message);
            }else{
                v.text.setText(items.get(i).title);
            }
        }
        v.date.setText(items.get(i).date);

        String image = items.get(i).image;
        String type = items.get(i).type;

        // The literal string "null" counts as missing, as do null and empty.
        if (image == null || image.equals("null") || image.equals("")) {
            image = NotificationActivity.globalDatabase.getCompanyLogo("0", "2");
        }

        //display a label based on the notification type
        v.type.setTextColor(v.typeColors);
        // Resets the color and the claim visibility, because a recycled row may still carry the
        // red warranty color or a visible claim from an earlier item.
        v.claim.setVisibility(v.claimVisibility);

        if (type.equals("warrant_notification")) {
            v.type.setText("New Purchase");
        } else if (type.equals("survey")) {
            v.type.setText("Survey");

        } else if (type.equals("deal")) {
            v.type.setText("Deal");

            // The claim view is shown only for deals whose url contains deal_tnc.php.
            if (items.get(i).url.contains("deal_tnc.php")) {
                v.claim.setVisibility(View.VISIBLE);
            }

        } else if (type.equals("scratch")) {
            // A scratch item whose referenceId matches the stored firsttime_scratch_id preference,
            // ignoring case, is labeled as reward points.
            if (prefs.getString("firsttime_scratch_id").equalsIgnoreCase(items.get(i).referenceId)) {
                v.type.setText("Reward Points");
            }else{
                v.type.setText("Scratch Card");
            }

        } else if (type.equals("expire_warranty_notifi")) {
                v.type.setText("Warranty Reminder");
                v.type.setTextColor(Color.parseColor("#c0392b"));
            } else if (type.equals("coupen")) {
                v.type.setText("Discount Coupon");
            } else if (type.equals("club")) {
                // Shows the company name of the first entry of the referenced club. An empty list
                // shows no label.
                String cid = items.get(i).referenceId;
                ArrayList<ClubMember> members = NotificationActivity.globalDatabase.getClubNotifications(cid);
                if (members.isEmpty()) {
                    v.type.setText("");
                } else {
                    ClubMember m = members.get(0);
                    String name = m.companyName;
                    v.type.setText(name);
                }
            } else if (type.equals("broadcast") || type.equals("recharge") || type.equals("car")) {
                // These three types show the item's category as their label.
                v.type.setText(items.get(i).category);
            } else {
                // Unknown types get an empty label, which clears any text left on a recycled row.
                v.type.setText("");
            }

        // Densities 2.0, 3.0 and 1.5 have their own sizes; any other density takes the last one.
        if (image != null && !image.equals("null") && !image.equals("")) {
            if (density == 2.0) {
                Picasso.with(activity).load(image).resize(170, 60).centerCrop().into(v.image);
            } else if (density == 3) {
                Picasso.with(activity).load(image).resize(220, 130).centerCrop().into(v.image);
            } else if (density == 1.5) {
                Picasso.with(activity).load(image).resize(150, 60).centerCrop().into(v.image);
            } else {
                // The second resize sets the target size, so 150x60 applies here, without a center
                // crop.
                Picasso.with(activity).load(image).resize(80, 35).resize(150, 60).into(v.image);
            }
        }

        return convertView;
    }
}
