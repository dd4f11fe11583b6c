/*
 * Shows a paged list of notifications whose view type is each item's NotifType. Type 4 uses the
 * yes/no layout with accept and reject buttons, and every other type uses the public notification
 * layout. On bind, each row gets its title and date. Types 1 to 3 then route a row tap to the
 * memo, circular or notice listener, and type 4 routes its buttons to the work-adjustment
 * listener. Binding the last row asks the LoadMoreListener for another page once. isLoading then
 * stays set until the caller calls notifyDataChanged, and setMoreDataAvailable(false) stops
 * further requests.
 */
package com.midador.onlinetcs.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.models.NotificationModel;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    /**
     * Must be set before the list can reach its end, because onBindViewHolder calls it without a
     * null check.
     */
    private LoadMoreListener loadMoreListener;
    /**
     * Set when a page request is sent and cleared only in notifyDataChanged, so binding the last
     * row again does not send a second request.
     */
    private boolean isLoading = false;
    private boolean isMoreDataAvailable = true;

    /**
     * One listener per notification type; each must be set before the user taps a row of that
     * type, since the click handlers call it without a null check.
     */
    MemoItemListener memoItemListener;
    CircularItemListener circularItemListener;
    NoticeItemListener noticeItemListener;
    WorkAdjustmentItemListener workAdjustmentItemListener;

    ArrayList<NotificationModel> notificationModels;
    public NotificationAdapter(ArrayList<NotificationModel> notificationModels) {
        this.notificationModels = notificationModels;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Callers should use this after appending a page rather than notifyDataSetChanged; otherwise
     * isLoading stays true and no further page is requested.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    public void setCircularItemListener(CircularItemListener circularItemListener) {
        this.circularItemListener = circularItemListener;
    }

    public void setMemoItemListener(MemoItemListener memoItemListener) {
        this.memoItemListener = memoItemListener;
    }

    public void setNoticeItemListener(NoticeItemListener noticeItemListener) {
        this.noticeItemListener = noticeItemListener;
    }

    public void setWorkAdjustmentItemListener(WorkAdjustmentItemListener workAdjustmentItemListener) {
        this.workAdjustmentItemListener = workAdjustmentItemListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType here is the item's NotifType, so only type 4 gets the layout with accept and
        // reject buttons; every other value falls through to the public layout.
        if (viewType == 4) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_notification_yesno, parent, false));
        }
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_public_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // With 10 items, binding position 9 satisfies position >= 9 and fires one request, if no
        // load is pending and more data is available.
        if (position >= getItemCount() - 1 && !isLoading && isMoreDataAvailable){
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
        final NotificationModel notificationModel = notificationModels.get(position);
        holder.txtTitle.setText(notificationModel.NotifTitle);
        holder.txtDate.setText(notificationModel.NotifDate);
        // Types 1 to 3 attach a row tap handler and type 4 attaches button handlers; any other
        // NotifType gets no listener set here.
        switch (notificationModel.NotifType) {
            case 1://Memo
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        memoItemListener.onItemClick(notificationModel);
                    }
                });
                break;
            case 2://Circular
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        circularItemListener.onItemClick(notificationModel);
                    }
                });
                break;
            case 3://Notice
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        noticeItemListener.onItemClick(notificationModel);
                    }
                });
                break;
            case 4://Work Adjustment
                 // The buttons are looked up on each bind rather than cached in the holder,
                 // because they exist only in the yes/no layout, which this type is always given.
                 Button btnAccept = (Button) holder.itemView.findViewById(R.id.btnAccept);
                 Button btnReject = (Button) holder.itemView.findViewById(R.id.btnReject);
                 btnAccept.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         workAdjustmentItemListener.onAcceptClick(notificationModel);
                     }
                 });
                btnReject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        workAdjustmentItemListener.onRejectClick(notificationModel);
                    }
                });
                break;
        }
    }

    /**
     * Returning NotifType lets onCreateViewHolder pick the layout from the notification type
     * alone.
     */
    @Override
    public int getItemViewType(int position) {
        NotificationModel notification = notificationModels.get(position);
        return notification.NotifType;
    }

    @Override
    public int getItemCount() {
        return notificationModels.size();
    }

    /**
     * Shared by both layouts, so it caches only the views looked up by the same ids in each of
     * them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitle;
        TextView txtDate;
        ImageView imgIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
            imgIcon = (ImageView) itemView.findViewById(R.id.imgIcon);
        }
    }

    public interface MemoItemListener {
        void onItemClick(NotificationModel notificationModel);
    }

    public interface CircularItemListener {
        void onItemClick(NotificationModel notificationModel);
    }

    public interface NoticeItemListener {
        void onItemClick(NotificationModel notificationModel);
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * Receives the two answers to a work adjustment notification, each with the notification it
     * belongs to.
     */
    public interface WorkAdjustmentItemListener {

        void onAcceptClick(NotificationModel notificationModel);

        void onRejectClick(NotificationModel notificationModel);
    }
}
