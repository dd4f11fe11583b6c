/*
 * Lists staff with their department, photo and count of unmarked hours, and on a tap reports only
 * the row position to an ActionListener. The caller's list is kept by reference, so the caller can
 * use that position to index the same list. Holders store their context and views. Each bind fills
 * them, loads the photo through Picasso and replaces the click handler.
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
import com.midador.onlinetcs.models.UnmarkedStaffModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class UnmarkedStaffAdapter  extends  RecyclerView.Adapter<UnmarkedStaffAdapter.MyViewHolder>{

    public interface ActionListener{
        /**
         * Only the position is passed, so the listener has to look up the model in its own copy of
         * the list reference.
         */
        void onClick(int pos);
    }
    ActionListener actionListener;

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    ArrayList<UnmarkedStaffModel> unmarkedStaffModels;
    public UnmarkedStaffAdapter(ArrayList<UnmarkedStaffModel> unmarkedStaffModels) {
        this.unmarkedStaffModels = unmarkedStaffModels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_unmarked_staff, parent, false));
    }

    @Override
    public void onBindViewHolder(UnmarkedStaffAdapter.MyViewHolder holder, final int position) {
        // Position fixed at bind time; the handler reports this value until the row is bound
        // again.
        final int pos = position;
        UnmarkedStaffModel unmarkedStaffModel = unmarkedStaffModels.get(position);
        holder.txtDepartmentName.setText(unmarkedStaffModel.Department);
        holder.txtStaffName.setText(unmarkedStaffModel.StaffName);
        // The concatenation runs first, so an UNMarkedCount of 3 becomes "3 Unmarked Hours".
        holder.txtTotalHours.setText(String.valueOf(unmarkedStaffModel.UNMarkedCount + " Unmarked Hours"));
        Picasso.with(holder.context).load(unmarkedStaffModel.StaffPhoto).into(holder.profile_image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so setActionListener is required before any tap.
                actionListener.onClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return unmarkedStaffModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView txtStaffName, txtDepartmentName,txtTotalHours;
        Context context;
        ImageView profile_image;
        public MyViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            txtStaffName=(TextView)itemView.findViewById(R.id.txtStaffName);
            txtDepartmentName=(TextView)itemView.findViewById(R.id.txtDepartmentName);
            txtTotalHours=(TextView)itemView.findViewById(R.id.txtTotalHours);
            profile_image =(ImageView)itemView.findViewById(R.id.profile_image);
        }
    }
}
