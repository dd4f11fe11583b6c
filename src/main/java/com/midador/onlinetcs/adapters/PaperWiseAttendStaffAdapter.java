/*
 * Lists students with their attended and total hours for one paper, and adds an attendance
 * percentage that is rounded and worked out again on every bind. The constructor keeps the
 * caller's list by reference, and each row shows the item at its position with no click handling.
 * Each holder looks up its views once, and every bind refills them.
 */
package com.midador.onlinetcs.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.models.PaperWiseAttendStaffModel;

import java.util.ArrayList;

public class PaperWiseAttendStaffAdapter extends  RecyclerView.Adapter<PaperWiseAttendStaffAdapter.MyViewHolder>{

    /**
     * Caller's list, read on each count and bind.
     */
    ArrayList<PaperWiseAttendStaffModel> paperWiseAttendStaffModels;
    public PaperWiseAttendStaffAdapter(ArrayList<PaperWiseAttendStaffModel> paperWiseAttendStaffModels) {
        this.paperWiseAttendStaffModels = paperWiseAttendStaffModels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_paperwise_attend_staff, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        PaperWiseAttendStaffModel paperWiseAttendStaffModel = paperWiseAttendStaffModels.get(position);
        holder.txtStudentName.setText(paperWiseAttendStaffModel.StudentName);
        holder.txtStudentRegNo.setText(paperWiseAttendStaffModel.RegisterNo);
        holder.txtTotalAttendance.setText(String.valueOf(paperWiseAttendStaffModel.Attendance));
        holder.txtTotalHour.setText(String.valueOf(paperWiseAttendStaffModel.TotalHour));

        // Both counts become floats before dividing, so the fraction is kept: 45 attended of 60
        // hours gives 0.75 × 100 = 75.0.
        Float per = (Float.valueOf(paperWiseAttendStaffModel.Attendance)/Float.valueOf(paperWiseAttendStaffModel.TotalHour))*100;
        // Math.round turns the float into an int, so 66.67 shows as "67", with no percent sign
        // added.
        holder.txtTotalPer.setText(String.valueOf(Math.round(per)));
    }

    @Override
    public int getItemCount() {
        return paperWiseAttendStaffModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtStudentRegNo, txtStudentName, txtTotalHour, txtTotalAttendance, txtTotalPer;
        public MyViewHolder(View itemView) {
            super(itemView);
            txtStudentRegNo = (TextView) itemView.findViewById(R.id.txtStudentRegNo);
            txtStudentName = (TextView) itemView.findViewById(R.id.txtStudentName);
            txtTotalHour = (TextView) itemView.findViewById(R.id.txtTotalHour);
            txtTotalAttendance = (TextView) itemView.findViewById(R.id.txtTotalAttendance);
            txtTotalPer = (TextView) itemView.findViewById(R.id.txtTotalPer);
        }
    }
}
