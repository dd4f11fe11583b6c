/*
 * Shows class-and-paper pairs that can be marked as selected, and forwards taps and long presses,
 * with the item and its position, to an ActionListener. Selection lives in each WorkAdjItemModel's
 * isSelected flag, and the adapter only shows it. To change the highlight, the caller sets the
 * flag and refreshes the row. The list is public and shared with the caller. Every bind resets
 * both the selection look and both handlers, so a reused holder never shows another item's state.
 */
package com.midador.onlinetcs.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.models.WorkAdjItemModel;

import java.util.ArrayList;

public class WorkAdjGroupListAdapter extends RecyclerView.Adapter<WorkAdjGroupListAdapter.MyViewHolder> {

    public interface ActionListener {
        /**
         * position is the one captured when the row was bound.
         */
        void onClick(WorkAdjItemModel workAdjItemModel, int position);

        void onLongClick(WorkAdjItemModel workAdjItemModel, int position);
    }

    private ActionListener actionListener;
    /**
     * Same list object the caller passed in, so changes made through either reference are seen by
     * both.
     */
    public ArrayList<WorkAdjItemModel> workAdjItemModels;

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public WorkAdjGroupListAdapter(ArrayList<WorkAdjItemModel> workAdjItemModels) {
        this.workAdjItemModels = workAdjItemModels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_workadjustment_group, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final WorkAdjItemModel workAdjItemModel = workAdjItemModels.get(position);
        holder.txtClassName.setText(workAdjItemModel.ClassDescription);
        holder.txtPaperName.setText(workAdjItemModel.PaperName);

        // Both branches set visibility and background, because a reused holder may still show a
        // previous item's look. A selected row gets a light grey background and the status icon;
        // any other row is white, with the icon removed from the layout (GONE).
        if (workAdjItemModel.isSelected) {
            holder.imgSelectionStatus.setVisibility(View.VISIBLE);
            holder.layoutSelection.setBackgroundColor(Color.parseColor("#ececec"));
        } else {
            holder.imgSelectionStatus.setVisibility(View.GONE);
            holder.layoutSelection.setBackgroundColor(Color.WHITE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check makes taps do nothing until a listener is set.
                if (actionListener != null)
                    actionListener.onClick(workAdjItemModel, position);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returns true to consume the long press once the listener has handled it; with no
                // listener it returns false and leaves the event unconsumed.
                if (actionListener != null) {
                    actionListener.onLongClick(workAdjItemModel, position);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return workAdjItemModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        RelativeLayout layoutSelection;
        TextView txtPaperName, txtClassName;
        ImageView imgTick;
        ImageView imgSelectionStatus;

        public MyViewHolder(View itemView) {
            super(itemView);
            layoutSelection = (RelativeLayout) itemView.findViewById(R.id.layoutSelection);
            txtPaperName = (TextView) itemView.findViewById(R.id.txtPaperName);
            txtClassName = (TextView) itemView.findViewById(R.id.txtClassName);
            imgTick = (ImageView) itemView.findViewById(R.id.imgTick);
            imgSelectionStatus = (ImageView) itemView.findViewById(R.id.imgSelectionStatus);
        }
    }
}
