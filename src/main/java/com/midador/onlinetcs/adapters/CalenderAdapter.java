/*
 * Turns a flat list of calendar entries into RecyclerView rows of two kinds: an entry whose DAY is
 * 0 becomes a month header, and any other entry becomes a day row. getItemViewType decides the
 * kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder asks getItemViewType
 * again so it fills only the views that kind carries. Day rows flagged as holidays get a tinted
 * background, white text and a visible remark, while other day rows are reset to the plain look.
 */
package com.midador.onlinetcs.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.models.CalanderModel;

import java.util.ArrayList;

public class CalenderAdapter extends RecyclerView.Adapter<CalenderAdapter.MyViewHolder> {

    /**
     * Backing list, held by reference rather than copied, so changes the caller makes appear only
     * after the adapter is notified.
     */
    ArrayList<CalanderModel> calanderModels;

    public CalenderAdapter(ArrayList<CalanderModel> calanderModels) {
        this.calanderModels = calanderModels;
    }

    @Override
    public CalenderAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the value getItemViewType returned: 0 for a header, 1 for a day.
        if (viewType == 0)
            return new CalenderAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calander_header, parent, false));
        else
            return new CalenderAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calander, parent, false));
    }

    @Override
    public int getItemViewType(int position) {

        CalanderModel calanderModel = calanderModels.get(position);
        // A DAY of 0 is the header marker, so real days are expected to be non-zero.
        if (calanderModel.DAY == 0)
            return 0;
        else
            return 1;
    }

    @Override
    public void onBindViewHolder(CalenderAdapter.MyViewHolder holder, int position) {

        CalanderModel calanderModel = calanderModels.get(position);

        if (getItemViewType(position) == 0) {
            // Header text joins the month and the year with one space.
            holder.txtYear.setText(calanderModel.Month + " " + calanderModel.YEAR);
        } else {
            holder.txtDayName.setText(calanderModel.DaysName);
            holder.txtDay.setText(String.valueOf(calanderModel.DAY));
            holder.txtMonthName.setText(calanderModel.Month);
            holder.txtYear.setText(calanderModel.YEAR);

            // Only the exact string "Y" marks a holiday, and isHoliday must not be null or equals
            // throws.
            if (calanderModel.isHoliday.equals("Y")) {
                holder.txtRemark.setVisibility(View.VISIBLE);
                holder.txtRemark.setText(calanderModel.Remarks);
                holder.itemView.setBackgroundColor(Color.parseColor("#ffabab"));
                holder.txtDayName.setTextColor(Color.WHITE);
                holder.txtDay.setTextColor(Color.WHITE);
                holder.txtMonthName.setTextColor(Color.WHITE);
                holder.txtYear.setTextColor(Color.WHITE);
            }else {
                // Both branches set every color and the remark visibility because rows are
                // recycled; without these resets a plain day reused from a holiday row would stay
                // tinted with its remark showing.
                holder.txtDayName.setTextColor(Color.BLACK);
                holder.txtDay.setTextColor(Color.BLACK);
                holder.txtMonthName.setTextColor(Color.BLACK);
                holder.txtYear.setTextColor(Color.BLACK);
                holder.itemView.setBackgroundColor(Color.WHITE);
                holder.txtRemark.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return calanderModels.size();
    }

    /**
     * Holds the row's text views: a header layout supplies txtYear, and a day layout supplies all
     * five.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtDayName, txtDay, txtMonthName, txtYear, txtRemark;

        public MyViewHolder(View itemView) {
            super(itemView);
            if (getItemViewType() == 0){
                txtYear = itemView.findViewById(R.id.txtYear);
            }
            else {
                txtDayName = itemView.findViewById(R.id.txtDayName);
                txtDay = itemView.findViewById(R.id.txtDay);
                txtMonthName = itemView.findViewById(R.id.txtMonthName);
                txtYear = itemView.findViewById(R.id.txtYear);
                txtRemark = itemView.findViewById(R.id.txtRemark);
            }
        }
    }
}
