/*
 * Binds one row per day showing the day name, the date and one colored badge per hour of that day.
 * Each bind clears the row's hour container and builds a fresh TextView badge for every HourModel,
 * choosing color and letter from the hour type.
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
import com.midador.onlinetcs.models.AttendDayModel;
import com.midador.onlinetcs.models.Constants;
import com.midador.onlinetcs.models.HourModel;

import java.util.ArrayList;

public class AttendDayAdapter extends RecyclerView.Adapter<AttendDayAdapter.MyViewHolder> {

    /**
     * Same list object the caller passed in; the caller changes it and notifies the adapter.
     */
    ArrayList<AttendDayModel> attendDayModels;

    public AttendDayAdapter(ArrayList<AttendDayModel> attendDayModels) {
        this.attendDayModels = attendDayModels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_day_attendance, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final AttendDayModel attendDayModel = attendDayModels.get(position);
        // day must not be null; it is shown in upper case.
        holder.txtDayName.setText(attendDayModel.day.toUpperCase());
        holder.txtDate.setText(attendDayModel.date);

        // Holders are recycled, so badges left by the day previously bound here must be removed
        // first or they would pile up.
        holder.layoutHourList.removeAllViews();

        // One badge per hour in list order, so a day with four HourModels shows four badges.
        for (HourModel hm : attendDayModel.hourModels) {
            TextView txtHour = new TextView(holder.context);

            // Absent and present get white text on red or green; freeze and unmarked keep the
            // default text color on gray; any other type leaves a badge with no text and no
            // background.
            switch (hm.hourType) {
                case Constants.ATTENDANCE_ABSENT:
                    txtHour.setBackgroundResource(R.drawable.indicator_red_badge);
                    txtHour.setTextColor(Color.WHITE);
                    txtHour.setText("A");
                    break;
                case Constants.ATTENDANCE_PRESENT:
                    txtHour.setBackgroundResource(R.drawable.indicator_green_badge);
                    txtHour.setTextColor(Color.WHITE);
                    txtHour.setText("P");
                    break;
                case Constants.ATTENDANCE_FREEZ:
                    txtHour.setBackgroundResource(R.drawable.indicator_gray_badge);
                    txtHour.setText("F");
                    break;
                case Constants.ATTENDANCE_UNMARKED:
                    txtHour.setBackgroundResource(R.drawable.indicator_gray_badge);
                    txtHour.setText("U");
                    break;
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins and setPadding take raw pixels, so badge spacing does not scale with
            // screen density.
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
        /**
         * Kept so onBindViewHolder can create badge views.
         */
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
