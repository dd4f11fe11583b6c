/*
 * Shows chat messages in a RecyclerView, each in one of two bubble layouts chosen by the message's
 * direction. getItemViewType maps the direction to a view type, onCreateViewHolder inflates the
 * "from" or "to" layout for it, and onBindViewHolder fills in the text, time and user name. An
 * optional listener, set through setOnMessageClickListener, receives the message on a long press.
 */
package com.midador.onlinetcs.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.models.ChatMessage;
import com.midador.onlinetcs.models.Constants;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<ChatMessage> chatMessages;
    /**
     * Optional: while it is null, rows get no long-press handler.
     */
    OnMessageClickListener onMessageClickListener;

    public void setOnMessageClickListener(OnMessageClickListener onMessageClickListener) {
        this.onMessageClickListener = onMessageClickListener;
    }

    public ChatAdapter(ArrayList<ChatMessage> chatMessages) {
        this.chatMessages = chatMessages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than CHAT_DIRECTION_FROM gets the "to" layout, which matches
        // getItemViewType returning only these two values.
        if (viewType == Constants.CHAT_DIRECTION_FROM) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_message_from, parent, false));
        } else {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_message_to, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ChatMessage chatMessage = chatMessages.get(position);

        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.txtMessage.setText(chatMessage.messageBody);
        myViewHolder.txtTime.setText(chatMessage.time);
        myViewHolder.txtUserName.setText(chatMessage.userName);

        // The listener is checked when a row is bound, so rows bound before it is set gain the
        // long press only when they are rebound.
        if (onMessageClickListener != null) {
            myViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onMessageClickListener.onLongTapMessage(chatMessage);
                    // Returning true marks the long press as consumed, so no ordinary click
                    // follows it.
                    return true;
                }
            });
        }
    }


    @Override
    public int getItemViewType(int position) {
        ChatMessage chatMessage = chatMessages.get(position);
        // Folds every direction other than FROM into TO, so at most two view types exist.
        return chatMessage.chatDirection == Constants.CHAT_DIRECTION_FROM ? Constants.CHAT_DIRECTION_FROM : Constants.CHAT_DIRECTION_TO;
    }

    @Override
    public int getItemCount() {
        return chatMessages.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtMessage, txtTime, txtUserName;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtMessage = itemView.findViewById(R.id.txtMessage);
            txtTime = itemView.findViewById(R.id.txtTime);
            txtUserName = itemView.findViewById(R.id.txtUserName);
        }
    }

    public interface OnMessageClickListener {
        void onLongTapMessage(ChatMessage message);
    }


}
