/*
 * Shows a checkbox list of students for marking attendance, with each student's isPresent value
 * deciding whether the box is checked. selectAll and deselectAll set isPresent on every student
 * and redraw. Changes made by the user, through the checkbox or by tapping the row, go to an
 * OnAnyCheckBoxClick listener as 1 or 0 with the row position, and the listener updates the
 * models.
 */
package com.midador.onlinetcs.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.models.AttendanceModel;

import java.util.ArrayList;

public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.MyViewHolder> {

    private ArrayList<AttendanceModel> attendanceModels;
    /**
     * Static, so one value is shared by all instances; every new adapter resets it to false.
     */
    static boolean isSelectedAll;

    /**
     * Must be set before the user can toggle any row, since both handlers call it directly.
     */
    OnAnyCheckBoxClick onAnyCheckBoxClick;

    public void setOnAnyCheckBoxClick(OnAnyCheckBoxClick onAnyCheckBoxClick) {
        this.onAnyCheckBoxClick = onAnyCheckBoxClick;
    }

    public AttendanceAdapter(ArrayList<AttendanceModel> attendanceModels) {
        this.attendanceModels = attendanceModels;
        isSelectedAll = false;
    }

    /**
     * Marks every student present (1) and redraws all rows; deselectAll below does the same with
     * 0.
     */
    public void selectAll() {
        for (int i = 0; i < attendanceModels.size(); i++) {
            attendanceModels.get(i).isPresent = 1;
        }
        notifyDataSetChanged();
    }

    public void deselectAll() {
        for (int i = 0; i < attendanceModels.size(); i++) {
            attendanceModels.get(i).isPresent = 0;
        }
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attendance, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final AttendanceModel attendanceModel = attendanceModels.get(position);
        holder.txtStudentClass.setText(attendanceModel.ClassDescription);
        holder.txtStudentName.setText(attendanceModel.StudentName);
        holder.txtStudentRoll.setText(attendanceModel.ClassRollNo);
        // The old listener is removed before setting the checked state; otherwise setChecked on a
        // recycled holder would fire the previous binding's listener and report a change the user
        // never made.
        holder.checkAttend.setOnCheckedChangeListener(null);

        // Only the value 1 counts as present; any other value shows an empty box.
        if (attendanceModel.isPresent == 1)
            holder.checkAttend.setChecked(true);
        else {
            holder.checkAttend.setChecked(false);
        }

        holder.checkAttend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // The adapter does not write isPresent here; the listener gets 1 or 0 and the
                // position and updates the model.
                if (checked) {
                    onAnyCheckBoxClick.onCheck(1, position);
                } else {
                    onAnyCheckBoxClick.onCheck(0, position);
                }
            }
        });

        // Tapping anywhere on the row flips the box; the setChecked call also fires the change
        // listener set above with the same value.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.checkAttend.isChecked()) {
                    onAnyCheckBoxClick.onCheck(0, position);
                    holder.checkAttend.setChecked(false);
                } else {
                    onAnyCheckBoxClick.onCheck(1, position);
                    holder.checkAttend.setChecked(true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return attendanceModels.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtStudentName;
        TextView txtStudentRoll;
        TextView txtStudentClass;
        CheckBox checkAttend;

        MyViewHolder(View itemView) {
            super(itemView);

            txtStudentName = (TextView) itemView.findViewById(R.id.txtStudentName);
            txtStudentRoll = (TextView) itemView.findViewById(R.id.txtStudentRoll);
            txtStudentClass = (TextView) itemView.findViewById(R.id.txtStudentClass);
            checkAttend = (CheckBox) itemView.findViewById(R.id.checkAttend);
        }
    }

    public interface OnAnyCheckBoxClick {
        /**
         * isChecked is 1 for present and 0 for absent.
         */
        void onCheck(int isChecked, int position);
    }
}
