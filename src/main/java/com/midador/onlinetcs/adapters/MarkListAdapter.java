/*
 * Binds a list of assessment marks to RecyclerView rows, one row per MarksModel, each inflated
 * from the assessment item layout. Each holder looks up its six text views once when it is
 * created. onBindViewHolder then fills them from the model at the given position. It hides the
 * best-mark view when there is no best mark and shows an absence label unless the attendance value
 * matches the present constant. The constructor keeps the caller's list itself, so later changes
 * to that list reach the screen only after the adapter is notified.
 */
package com.midador.onlinetcs.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.models.Constants;
import com.midador.onlinetcs.models.MarksModel;

import java.util.ArrayList;

public class MarkListAdapter extends RecyclerView.Adapter<MarkListAdapter.MyViewHolder> {

    /**
     * Backing list read by position in onBindViewHolder and sized by getItemCount.
     */
    ArrayList<MarksModel> marksModels;
    public MarkListAdapter(ArrayList<MarksModel> marksModels) {
        this.marksModels = marksModels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_assessmnt,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MarksModel marksModel = marksModels.get(position);
        holder.txtAssessmentItem.setText(marksModel.AssessmentItem);
        holder.txtAssessmentDate.setText(marksModel.AssessmentDate);
        // Both branches set visibility because holders are recycled: a row without a best mark may
        // reuse a view that an earlier row made visible, and the reverse.
        if (marksModel.BestMark!=null) {
            holder.txtAssessmentGeneral.setText(marksModel.BestMark.trim());
            holder.txtAssessmentGeneral.setVisibility(View.VISIBLE);
        }else {
            holder.txtAssessmentGeneral.setVisibility(View.GONE);
        }
        // Attendance is trimmed before the comparison so surrounding whitespace does not stop a
        // match; INVISIBLE keeps the label's space in the layout, unlike the GONE used for the
        // best mark.
        if (marksModel.Attendance.trim().equals(Constants.ATTENDANCE_PRESENT)) {
            holder.txtAttendance.setVisibility(View.INVISIBLE);
        }else {
            holder.txtAttendance.setText("Absent");
            holder.txtAttendance.setVisibility(View.VISIBLE);
        }
        // String.valueOf turns the value into its text form; setText given a bare int would
        // instead look it up as a string resource id.
        holder.txtMarkObtained.setText(String.valueOf(marksModel.MarkObtained));
        holder.txtMaximum.setText(String.valueOf(marksModel.Maximum));
    }

    @Override
    public int getItemCount() {
        return marksModels.size();
    }

    /**
     * Caches the view lookups for one assessment row so rebinding a recycled row does not search
     * the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtAssessmentItem;
        TextView txtAssessmentDate;
        TextView txtAttendance;
        TextView txtMaximum;
        TextView txtMarkObtained;
        TextView txtAssessmentGeneral;
        public MyViewHolder(View itemView) {
            super(itemView);
            txtAssessmentItem = (TextView) itemView.findViewById(R.id.txtAssessmentItem);
            txtAssessmentDate = (TextView) itemView.findViewById(R.id.txtAssessmentDate);
            txtAttendance = (TextView) itemView.findViewById(R.id.txtAttendance);
            txtMaximum = (TextView) itemView.findViewById(R.id.txtMaximum);
            txtMarkObtained = (TextView) itemView.findViewById(R.id.txtMarkObtained);
            txtAssessmentGeneral = (TextView) itemView.findViewById(R.id.txtAssessmentGeneral);
        }
    }
}
