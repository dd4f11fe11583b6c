/*
 * Binds one row per date of a paper's attendance, with one badge for each hour of that day. The
 * row reads the day name and the hour count from the first detail, then gives each hour number
 * from 1 up to that count a badge, colored by any detail recorded for that hour or shown gray as
 * NA when none is.
 */
package com.midador.onlinetcs.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.models.PaperWiseAttendDetailModel;
import com.midador.onlinetcs.models.PaperWiseAttendModel;

import java.util.ArrayList;

public class AttendPaperDayAdapter extends RecyclerView.Adapter<AttendPaperDayAdapter.MyViewHolder> {

    /**
     * Same list object the caller passed in; the caller changes it and notifies the adapter.
     */
    ArrayList<PaperWiseAttendModel> attendDayModels;

    public AttendPaperDayAdapter(ArrayList<PaperWiseAttendModel> attendDayModels) {
        this.attendDayModels = attendDayModels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_day_attendance, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final PaperWiseAttendModel attendDayModel = attendDayModels.get(position);
        // Details must hold at least one entry; the first one supplies the day name and the hour
        // count.
        holder.txtDayName.setText(attendDayModel.Details.get(0).dayname.toUpperCase());
        holder.txtDate.setText(attendDayModel.AttendanceDate);

        // Recycled holders still hold the previous date's badges, so they are removed before new
        // ones are added.
        holder.layoutHourList.removeAllViews();

        // The number of badges drawn, even when Details covers only some of those hours.
        int totalHour = attendDayModel.Details.get(0).MaximumHour;

        // Detail hours are 1-based, so badge i matches hour i + 1.
        for (int i = 0; i < totalHour; i++) {
            TextView txtHour = new TextView(holder.context);
            // "*" marks an hour that no detail has matched yet.
            txtHour.setText("*");

            // Every detail is scanned for each hour; if two share an hour, the later one decides
            // the badge.
            for (PaperWiseAttendDetailModel pdm : attendDayModel.Details) {
                if (pdm.hour == i + 1) {
                    // Attendance 1 shows a green P, 2 a blue F, and any other value a red A.
                    if (pdm.Attendance == 1) {
                        txtHour.setBackgroundResource(R.drawable.indicator_green_badge);
                        txtHour.setTextColor(Color.WHITE);
                        txtHour.setText(" P ");
                    } else if (pdm.Attendance == 2) {
                        txtHour.setBackgroundResource(R.drawable.indicator_blue_badge);
                        txtHour.setTextColor(Color.WHITE);
                        txtHour.setText(" F ");
                    } else {
                        txtHour.setBackgroundResource(R.drawable.indicator_red_badge);
                        txtHour.setTextColor(Color.WHITE);
                        txtHour.setText(" A ");
                    }
                }
            }

            // With MaximumHour 5 and details only for hour 1 (Attendance 1) and hour 3 (Attendance
            // 0), the row shows P, NA, A, NA, NA.
            if (txtHour.getText().equals("*")) {
                txtHour.setBackgroundResource(R.drawable.indicator_gray_badge);
                txtHour.setText("NA");
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins and padding are raw pixels, matching the badges in AttendDayAdapter.
            params.setMargins(8, 8, 8, 8);
            txtHour.setLayoutParams(params);
            txtHour.setPadding(24, 16, 24, 16);

            holder.layoutHourList.addView(txtHour);
        }
    }

    @Override
    public int getItemCount() {
        return attendDayModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtDayName, txtDate;
        LinearLayout layoutHourList;
        Context context;

        public MyViewHolder(View itemView) {
            super(itemView);

            txtDayName = (TextView) itemView.findViewById(R.id.txtDayName);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
            layoutHourList = (LinearLayout) itemView.findViewById(R.id.layoutHourList);
            context = itemView.getContext();
        }
    }
}
