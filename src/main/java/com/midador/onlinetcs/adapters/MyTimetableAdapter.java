/*
 * Shows a weekly timetable with one RecyclerView row per day, holding the day's name and a
 * vertical list of its hours. The hour entries are not adapter items. onBindViewHolder inflates
 * them as child views of the row's LinearLayout on every bind, one per TimetableItemModel. Each
 * entry shows the period, the paper code and name, and the class name, which is hidden when empty.
 */
package com.midador.onlinetcs.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.models.TimetableItemModel;
import com.midador.onlinetcs.models.TimetableModel;

import java.util.ArrayList;

public class MyTimetableAdapter extends RecyclerView.Adapter<MyTimetableAdapter.MyViewHolder> {

    ArrayList<TimetableModel> timetableModels;

    public MyTimetableAdapter(ArrayList<TimetableModel> timetableModels) {
        this.timetableModels = timetableModels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_timetable, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TimetableModel timetableModel = timetableModels.get(position);
        holder.txtDayName.setText(timetableModel.DayName);
        // A recycled holder still holds the previous day's hour views; without clearing them,
        // entries from several days would stack up in one row.
        holder.layoutHours.removeAllViews();
        for (TimetableItemModel t : timetableModel.Timetable) {
            // Inflated with a null parent, so layout params on the hour layout's root element are
            // not applied when it is added to layoutHours.
            View v = LayoutInflater.from(holder.context).inflate(R.layout.item_timetable_item, null, false);
            TextView txtHourName = (TextView) v.findViewById(R.id.txtHourName);
            TextView txtHour = (TextView) v.findViewById(R.id.txtHour);
            TextView txtClassName = (TextView) v.findViewById(R.id.txtClassName);
            txtClassName.setText(t.ClassName);
            // No else branch is needed because every entry is freshly inflated, so its class-name
            // view starts visible.
            if (t.ClassName.equals("")) {
                txtClassName.setVisibility(View.GONE);
            }
            // No space is inserted, so a PeriodID of 3 shows as "Hour3".
            txtHour.setText("Hour" + t.PeriodID);
            // The paper code and name are joined with one space, for example a code followed by
            // its full name.
            txtHourName.setText(t.PaperCode + " " + t.PaperName);
            holder.layoutHours.addView(v);
        }
    }

    @Override
    public int getItemCount() {
        return timetableModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtDayName;
        LinearLayout layoutHours;
        Context context;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtDayName = (TextView) itemView.findViewById(R.id.txtDayName);
            layoutHours = (LinearLayout) itemView.findViewById(R.id.layoutHours);
            context = itemView.getContext();
        }
    }
}
