/*
 * Shows one row per paper from a list of attendance records, fills each row's text fields, and
 * passes the tapped record to a listener the caller supplies. The constructor stores the caller's
 * list by reference, so the row count and contents follow whatever that list holds when the
 * RecyclerView next binds. onCreateViewHolder inflates a row, and its holder looks up the text
 * views once. onBindViewHolder then fills them for a position and attaches a new click handler,
 * because holders are reused for other positions.
 */
package com.midador.onlinetcs.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.models.PaperWiseAttendStudentModel;

import java.util.ArrayList;

public class PaperListAdapter extends RecyclerView.Adapter<PaperListAdapter.MyViewHolder> {

    /**
     * Backing list shared with the caller; getItemCount reports its size and onBindViewHolder
     * indexes it by position.
     */
    ArrayList<PaperWiseAttendStudentModel> attendStudentModels;
    public interface ActionListener{
        void onClick(PaperWiseAttendStudentModel paperWiseAttendStudentModel);
    }
    /**
     * Set through setActionListener; the row click handler calls it without a null check, so it
     * must be set before any row can be tapped.
     */
    ActionListener actionListener;

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public PaperListAdapter(ArrayList<PaperWiseAttendStudentModel> attendStudentModels) {
        this.attendStudentModels = attendStudentModels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_paperlist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final PaperWiseAttendStudentModel paperWiseAttendStudentModel = attendStudentModels.get(position);
        holder.txtPaperName.setText(paperWiseAttendStudentModel.paperdescription);
        // Percent label built from the numeric value, e.g. a per of 82.5 gives "82.5 %".
        holder.txtPaperPercent.setText(String.valueOf(paperWiseAttendStudentModel.per) +" %");
        // The concatenation runs before String.valueOf, so a TotalHour of 40 gives "40 Hours".
        holder.txtTotalHours.setText(String.valueOf(paperWiseAttendStudentModel.TotalHour + " Hours"));
        holder.txtTotalPrecent.setText(String.valueOf(paperWiseAttendStudentModel.Attendance));
        holder.txtTotalAbsent.setText(String.valueOf(paperWiseAttendStudentModel.TotalAbsent));
        holder.txtsemester.setText(paperWiseAttendStudentModel.shortname);

        // This listener replaces any one left on the reused row, so a tap always reports the
        // record bound last to this holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onClick(paperWiseAttendStudentModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return attendStudentModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView txtPaperName, txtPaperPercent,txtsemester, txtTotalHours, txtTotalPrecent,txtTotalAbsent;
        public MyViewHolder(View itemView) {
            super(itemView);
            txtTotalAbsent = (TextView) itemView.findViewById(R.id.txtTotalAbsent);
            txtTotalPrecent = (TextView) itemView.findViewById(R.id.txtTotalPrecent);
            txtTotalHours = (TextView) itemView.findViewById(R.id.txtTotalHours);
            txtPaperName=(TextView)itemView.findViewById(R.id.txtPaperName);
            txtPaperPercent=(TextView)itemView.findViewById(R.id.txtPaperPercent);
            txtsemester=(TextView)itemView.findViewById(R.id.txtsemester);
        }
    }
}
