/*
 * Binds one card per month with a three-letter month name, attended and working day counts and the
 * semester short name, and passes taps to an ActionListener. The list is the caller's own object,
 * so the caller changes it and notifies the adapter.
 */
package com.midador.onlinetcs.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.models.AttendMonthModel;

import java.util.ArrayList;

public class AttendMonthAdapter extends RecyclerView.Adapter<AttendMonthAdapter.MyViewHolder> {

    ArrayList<AttendMonthModel> attendMonthModels;
    /**
     * Must be set with setActionListener before any card is tapped, since the click handler calls
     * it directly.
     */
    ActionListener actionListener;

    public AttendMonthAdapter(ArrayList<AttendMonthModel> attendMonthModels) {
        this.attendMonthModels = attendMonthModels;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_month_attendance, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final AttendMonthModel attendMonthModel = attendMonthModels.get(position);
        // Nmonth needs at least three characters; "September" becomes "SEP".
        holder.txtMonthName.setText(attendMonthModel.Nmonth.substring(0, 3).toUpperCase());
        // The counts are numbers, so they go through String.valueOf; setText with a bare int would
        // be read as a resource ID.
        holder.txtPresentCount.setText(String.valueOf(attendMonthModel.TotalAttendance));
        holder.txtWorkDayCount.setText(String.valueOf(attendMonthModel.WorkingDays));
        holder.txtSemesterShortName.setText(attendMonthModel.shortName);

        // A new listener is set on each bind and captures this row's model, so a recycled view
        // reports the month it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.onClick(attendMonthModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return attendMonthModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtMonthName;
        TextView txtPresentCount;
        TextView txtWorkDayCount;
        TextView txtSemesterShortName;

        public MyViewHolder(View itemView) {
            super(itemView);

            txtMonthName = (TextView) itemView.findViewById(R.id.txtMonthName);
            txtPresentCount = (TextView) itemView.findViewById(R.id.txtPresentCount);
            txtWorkDayCount = (TextView) itemView.findViewById(R.id.txtWorkDayCount);
            txtSemesterShortName = (TextView) itemView.findViewById(R.id.txtSemesterShortName);
        }
    }

    /**
     * Receives the tapped month's model.
     */
    public interface ActionListener {
        void onClick(AttendMonthModel attendMonthModel);
    }
}
