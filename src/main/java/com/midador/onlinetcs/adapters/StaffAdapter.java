/*
 * Builds staff cards showing name, sex, short name, birth date, joining date, department and a
 * cropped photo, and hands the tapped StaffModel to an ActionListener. staffModels is public and
 * is the same list the caller passed in, so either side can change it before the next refresh.
 * Each holder stores its context and views once. Binding fills the text with fixed prefixes, loads
 * the photo through Picasso and replaces the click handler.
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
import com.midador.onlinetcs.models.StaffModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StaffAdapter extends RecyclerView.Adapter<StaffAdapter.MyViewHolder> {

    /**
     * Public and shared with the caller; getItemCount and onBindViewHolder read it directly.
     */
    public ArrayList<StaffModel> staffModels;

    public interface ActionListener{
        void onClick(StaffModel staffModel);
    }
    ActionListener actionListener;

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public StaffAdapter(ArrayList<StaffModel> staffModels) {
        this.staffModels = staffModels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_staff, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final StaffModel staffModel = staffModels.get(position);
        // Birth and join dates are shown exactly as stored in the model, with fixed text in front.
        holder.txtDob.setText("Born On " +staffModel.dateofB);
        holder.txtJoinDt.setText("Joined Since " + staffModel.joinDt);
        holder.txtShortName.setText(staffModel.ShortName);
        holder.txtSex.setText(staffModel.Sex);
        holder.txtStaffName.setText(staffModel.StaffName);
        holder.txtDepartment.setText(staffModel.Department);
        // fit() waits until profile_image is measured and resizes the image to those bounds;
        // centerCrop() scales it to fill them and trims the overflow, so photos of any aspect
        // ratio fill the frame.
        Picasso.with(holder.context).load(staffModel.StaffPhoto).centerCrop().fit().into(holder.profile_image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called without a null check, so setActionListener must be called before a card
                // can be tapped.
                actionListener.onClick(staffModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return staffModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView txtStaffName,txtSex, txtShortName,txtDob,txtJoinDt,txtDepartment;
        ImageView profile_image;
        /**
         * Taken from the row view so binding can pass it to Picasso without a reference to the
         * parent.
         */
        Context context;
        public MyViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            txtStaffName = (TextView) itemView.findViewById(R.id.txtStaffName);
            txtSex = (TextView) itemView.findViewById(R.id.txtSex);
            txtShortName = (TextView) itemView.findViewById(R.id.txtShortName);
            txtDob=(TextView)itemView.findViewById(R.id.txtDob);
            txtJoinDt=(TextView)itemView.findViewById(R.id.txtJoinDt);
            txtDepartment=(TextView)itemView.findViewById(R.id.txtDepartment);
            profile_image =(ImageView)itemView.findViewById(R.id.profile_image);
        }
    }
}
