/*
 * Shows engaged staff entries in a RecyclerView. Each row carries the class, paper, staff name, a
 * day-and-period label and the staff photo loaded with Picasso. Row taps are forwarded with their
 * item to the ActionListener, which must be set before any tap.
 */
package com.midador.onlinetcs.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.models.EngagedStaffModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EnngagedStaffAdapter extends RecyclerView.Adapter<EnngagedStaffAdapter.MyViewHolder> {

    public ArrayList<EngagedStaffModel> engagedStaffModels;
    ActionListener actionListener;

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public EnngagedStaffAdapter(ArrayList<EngagedStaffModel> engagedStaffModels) {
        this.engagedStaffModels = engagedStaffModels;
    }

    @Override
    public EnngagedStaffAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EnngagedStaffAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_engaged_staff, parent, false));
    }

    @Override
    public void onBindViewHolder(EnngagedStaffAdapter.MyViewHolder holder, int position) {

        final EngagedStaffModel engagedStaffModel = engagedStaffModels.get(position);

        holder.txtClassName.setText(engagedStaffModel.ClassDescription);
        holder.txtPaperName.setText(engagedStaffModel.PaperDescription);
        holder.txtStaffName.setText(engagedStaffModel.StaffName);
        // The label joins the day name and the period with a single space.
        holder.txtHourText.setText(engagedStaffModel.DayName + " " + engagedStaffModel.Period);

        // Picasso loads the photo off the main thread; fit() waits until the ImageView is measured
        // and resizes the image to it, and centerCrop() fills those bounds, cropping the overflow.
        Picasso.with(holder.context).load(engagedStaffModel.StaffPhoto).centerCrop().fit().into(holder.profile_image);

        // The handler is replaced on each bind so a recycled row reports the item it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // actionListener is not null-checked, so setActionListener has to run first.
                actionListener.onClick(engagedStaffModel);
            }
        });

    }

    @Override
    public int getItemCount() {
        return engagedStaffModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtStaffName, txtClassName, txtPaperName, txtHourText;
        ImageView profile_image;
        /**
         * The row's Context, taken once from itemView in the constructor and used for Picasso.with
         * in onBindViewHolder.
         */
        Context context;

        public MyViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            profile_image = itemView.findViewById(R.id.profile_image);
            txtStaffName = itemView.findViewById(R.id.txtStaffName);
            txtClassName = itemView.findViewById(R.id.txtClassName);
            txtPaperName = itemView.findViewById(R.id.txtPaperName);
            txtHourText = itemView.findViewById(R.id.txtHourText);
        }
    }

    public interface ActionListener {
        void onClick(EngagedStaffModel engagedStaffModel);
    }
}
