/*
 * Shows chat messages as list rows, each a bubble whose background, side and image depend on the
 * message's active flag. Messages are kept in the adapter's own list as well as the base
 * adapter's, and the count and item lookups read from the own list. getView fills a recycled or
 * newly inflated row from the StatusInfo at that position. Tapping the row's image opens ShowImage
 * through the static ServiceCompCommuni.currentActivity.
 */
package com.quareto.custo.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quareto.custo.R;
import com.quareto.custo.ServiceCompCommuni;
import com.quareto.custo.ShowImage;
import com.quareto.custo.StatusInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends ArrayAdapter {
    /**
     * These view fields are overwritten on every getView call, so they only ever point at the row
     * bound most recently.
     */
    private LinearLayout containerLayout;
    private RelativeLayout bubbleLayout;
    private TextView dateText;
    private ImageView imageView;

    /**
     * Backs getCount and getItem, so a message is visible to the list only once it has gone
     * through addMessage.
     */
    private List messages = new ArrayList();

    private TextView messageText;

    public ChatMessageAdapter(Context context, int resource) {
        super(context, resource);
    }

    public StatusInfo getMessage(int index) {
        return (StatusInfo) messages.get(index);
    }

    public void addMessage(StatusInfo message) {
        messages.add(message);
        // Also stored in the base adapter, which lets its change notification reach the list.
        super.add(message);

    }

    @Override
    public void add(Object object) {
        // Routes generic adds through addMessage so both lists stay in step; an object that is not
        // a StatusInfo fails the cast.
        addMessage((StatusInfo) object);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.activity_chat_singlemessage, parent, false);
        }

        containerLayout = (LinearLayout) convertView.findViewById(R.id.singleMessageContainer);
        bubbleLayout = (RelativeLayout) convertView.findViewById(R.id.singleMessageRl);
        dateText = (TextView) convertView.findViewById(R.id.date);


        StatusInfo chatMessage = getMessage(position);

        messageText = (TextView) convertView.findViewById(R.id.singleMessage);
        imageView = (ImageView) convertView.findViewById(R.id.image);

        messageText.setText(chatMessage.title);

        // Active messages get bubble_a and sit on the left; the others get bubble_b on the right.
        bubbleLayout.setBackgroundResource(chatMessage.active ? R.drawable.bubble_a : R.drawable.bubble_b);

        containerLayout.setGravity(chatMessage.active ? Gravity.LEFT
                : Gravity.RIGHT);

        // Copied into a final local so the click listener below can carry the image reference.
        final String  code = chatMessage.code;


        if(chatMessage.active)
        {
            // Hidden in each branch because a recycled row may still show the previous message's
            // image.
            imageView.setVisibility(View.GONE);
        }
        else
        {
            if(chatMessage.code!=null && !chatMessage.code.equals("")) {
                imageView.setVisibility(View.VISIBLE);
                // The code field is read as a URI to a local or content image, not as text.
                Uri u =Uri.parse(chatMessage.code);
                imageView.setImageURI(u);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }

        if(  chatMessage.description!=null && !chatMessage.description.equals("")) {
            dateText.setText(chatMessage.description);
        } else {
            // Cleared explicitly so a recycled row does not keep an older message's date.
            dateText.setText("");
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached even when the image is hidden, and it passes the same
                // code string on to ShowImage under the "image" key.
                Intent in = new Intent(ServiceCompCommuni.currentActivity, ShowImage.class);
                in.putExtra("image", code);
                ServiceCompCommuni.currentActivity.startActivity(in);

            }
        });

        return convertView;
    }
}
