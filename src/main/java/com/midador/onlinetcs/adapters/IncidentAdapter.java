/*
 * Lists incidents in a RecyclerView, filling in the date, time, title and description for each and
 * choosing a colored badge from the incident type. Types -1, 0 and 1 map to the red, gray and
 * green badge drawables, and the adapter keeps no listener or other state.
 */
package com.midador.onlinetcs.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.models.IncidentModel;

import java.util.ArrayList;

public class IncidentAdapter extends RecyclerView.Adapter<IncidentAdapter.MyViewHolder> {

    ArrayList<IncidentModel> incidentModels;

    public IncidentAdapter(ArrayList<IncidentModel> incidentModels) {
        this.incidentModels = incidentModels;
    }

    @Override
    public IncidentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every item uses a single row layout, since the adapter defines no view types.
        return new IncidentAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_incedent, parent, false));
    }

    @Override
    public void onBindViewHolder(IncidentAdapter.MyViewHolder holder, int position) {

        IncidentModel incidentModel = incidentModels.get(position);

        holder.txtDate.setText(incidentModel.incidentDate);
        holder.txtIncedentDescription.setText(incidentModel.incidentDescription);
        holder.txtIncedentTitle.setText(incidentModel.incidentName);
        holder.txtTime.setText(incidentModel.incidentTime);

        // Other type values match no case and set no background, so the badge keeps whatever
        // background the view already had, which for a recycled row is the previous item's badge.
        switch (incidentModel.incidentType) {
            case -1:
                holder.layoutcirclue.setBackgroundResource(R.drawable.indicator_red_badge);
                break;
            case 0:
                holder.layoutcirclue.setBackgroundResource(R.drawable.indicator_gray_badge);
                break;
            case 1:
                holder.layoutcirclue.setBackgroundResource(R.drawable.indicator_green_badge);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return incidentModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * layoutcirclue is a TextView used only as the badge: its background carries the type, and
         * its text is never set here.
         */
        TextView txtDate, txtTime, txtIncedentTitle, txtIncedentDescription, layoutcirclue;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtTime = itemView.findViewById(R.id.txtTime);
            txtIncedentTitle = itemView.findViewById(R.id.txtIncedentTitle);
            txtIncedentDescription = itemView.findViewById(R.id.txtIncedentDescription);
            layoutcirclue = itemView.findViewById(R.id.layoutcirclue);
        }
    }
}
