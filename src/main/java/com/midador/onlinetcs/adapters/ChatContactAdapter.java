package com.midador.onlinetcs.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midador.onlinetcs.BuildConfig;
import com.midador.onlinetcs.R;
import com.midador.onlinetcs.models.ChatContactModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Contact list rows with a picture, name, last message, unread badge and selection mark.
 */
public class ChatContactAdapter extends RecyclerView.Adapter<ChatContactAdapter.MyViewHolder> {

    /**
     * This list is public and is the caller's own list. Rows reflect edits only after a notify
     * call.
     */
    public ArrayList<ChatContactModel> chatContactModels;
    /**
     * actionListener must be set before any tap or long press, because both handlers call it
     * without a null check.
     */
    ActionListener actionListener;

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public ChatContactAdapter(ArrayList<ChatContactModel> chatContactModels) {
        this.chatContactModels = chatContactModels;
    }

    @Override
    public ChatContactAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatContactAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(ChatContactAdapter.MyViewHolder holder, final int position) {

        final ChatContactModel chatContactModel = chatContactModels.get(position);

        // In debug builds Picasso draws its colour indicator showing where each image was loaded
        // from.
        Picasso.with(holder.context).setIndicatorsEnabled(BuildConfig.DEBUG);
        // fit() waits until the ImageView is measured, then loads the image scaled to its size,
        // cropped from the centre.
        Picasso.with(holder.context).load(chatContactModel.image).centerCrop().fit().into(holder.profile);

        holder.txtContactName.setText(chatContactModel.contactName);
        holder.txtLastMsg.setText(chatContactModel.description);

        // Both branches set the background and mark, because recycled rows carry the previous
        // contact's state.
        if (chatContactModel.selectionStatus) {
            holder.imgSelection.setVisibility(View.VISIBLE);
            holder.contactLayout.setBackgroundColor(Color.parseColor("#ececec"));
        } else {
            // INVISIBLE rather than GONE keeps the row layout the same whether or not the contact
            // is selected.
            holder.imgSelection.setVisibility(View.INVISIBLE);
            holder.contactLayout.setBackgroundColor(Color.WHITE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onClick(chatContactModel);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Passes the position captured when the row was bound, not the holder's current
                // adapter position.
                actionListener.onLongClick(position);
                return true;
            }
        });

        // An unread count of zero hides the badge but keeps its space, so the text beside it does
        // not shift.
        if (chatContactModel.unreadCount == 0) {
            holder.txtCount.setVisibility(View.INVISIBLE);
        } else {
            holder.txtCount.setVisibility(View.VISIBLE);
            holder.txtCount.setText(String.valueOf(chatContactModel.unreadCount));
        }

    }

    @Override
    public int getItemCount() {
        return chatContactModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView profile, imgSelection;
        TextView txtContactName, txtLastMsg, txtCount;
        public RelativeLayout contactLayout;
        Context context;

        public MyViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            profile = itemView.findViewById(R.id.profile_image);
            imgSelection = itemView.findViewById(R.id.imgSelection);
            txtContactName = itemView.findViewById(R.id.txtContactName);
            txtLastMsg = itemView.findViewById(R.id.txtLastMsg);
            txtCount = itemView.findViewById(R.id.txtCount);
            contactLayout = itemView.findViewById(R.id.contactLayout);
        }
    }

    public interface ActionListener {
        void onClick(ChatContactModel chatContactModel);

        void onLongClick(int position);
    }
}
