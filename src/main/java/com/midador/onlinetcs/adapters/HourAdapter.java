/*
 * Lists timetable hours in a RecyclerView; each row shows the day, class, paper and batch, plus a
 * heading built from the adjustment date, the period number and a frozen tag. The options icon
 * opens a popup menu whose freeze and work-adjustment entries, like a tap on the row, forward the
 * row's HourModel to the HourActionListener. The type passed to the constructor is shared by all
 * rows, and any non-zero value hides the options icon everywhere.
 */
package com.midador.onlinetcs.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.helpers.ContextMenu;
import com.midador.onlinetcs.models.HourModel;

import java.util.ArrayList;

public class HourAdapter extends RecyclerView.Adapter<HourAdapter.MyViewHolder> {

    ArrayList<HourModel> hourModels;
    HourActionListener hourActionListener;
    /**
     * 0 lets rows show the options icon; any other value hides it in every row.
     */
    int type = 0;

    public void setHourActionListener(HourActionListener hourActionListener) {
        this.hourActionListener = hourActionListener;
    }

    public HourAdapter(ArrayList<HourModel> hourModels, int type) {
        this.hourModels = hourModels;
        this.type = type;
    }

    @Override
    public HourAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HourAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hour, parent, false));
    }

    @Override
    public void onBindViewHolder(HourAdapter.MyViewHolder holder, int position) {
        final HourModel hourModel = hourModels.get(position);
        holder.txtDayName.setText(hourModel.dayName);
        holder.txtHourDescriptiom.setText(hourModel.ClassName);
        holder.txtPaperName.setText(hourModel.PaperName);
        holder.txtDayName.setText(hourModel.dayName);
        holder.txtBatch.setText(hourModel.PaperBatch);


        String freeze = "";

        // Any non-zero freeze counts as frozen.
        if (hourModel.freeze != 0) {
            freeze = " (Frozen)";
        }

        // Example: an AdjustmentDate of "D", a PeriodNo of 3 and a freeze of 1 give "D    Hour 3
        // (Frozen)", with four spaces before "Hour".
        holder.txtHourName.setText(hourModel.AdjustmentDate + "    Hour " + String.valueOf(hourModel.PeriodNo) + freeze);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hourActionListener is not null-checked, so setHourActionListener must be called
                // before rows are tapped or the menu is used.
                hourActionListener.onClick(hourModel);
            }
        });

        // A non-null MarkedStaff shows the tick and hides the options icon.
        if (hourModel.MarkedStaff != null) {
            holder.imgOptions.setVisibility(View.INVISIBLE);
            holder.imgTick.setVisibility(View.VISIBLE);
        } else {
            holder.imgOptions.setVisibility(View.VISIBLE);
            holder.imgTick.setVisibility(View.INVISIBLE);
        }

        // The later steps only hide the options icon again, so it ends up visible only when freeze
        // is 0, MarkedStaff is null and type is 0; for example, an unmarked, unfrozen hour in an
        // adapter built with type 1 shows neither the tick nor the options icon.
        if (hourModel.freeze != 0) {
            holder.imgOptions.setVisibility(View.INVISIBLE);
        }else if (hourModel.MarkedStaff == null) {
            holder.imgOptions.setVisibility(View.VISIBLE);
        }
        
        if (type != 0){
            holder.imgOptions.setVisibility(View.INVISIBLE);
        }

        // A new menu is built on each bind and anchored to this row's options icon, so its handler
        // refers to the item now bound.
        final ContextMenu contextMenu = new ContextMenu(holder.context, holder.imgOptions, R.menu.menu_hour);
        contextMenu.setOnMenuItemClickListener(new ContextMenu.OnMenuItemClickListener() {
            @Override
            public void onItemClick(MenuItem item) {
                // Menu ids other than these two are ignored.
                switch (item.getItemId()) {
                    case R.id.menu_freeze:
                        hourActionListener.onFreezeClick(hourModel);
                        break;
                    case R.id.menu_work_arrange:
                        hourActionListener.onWorkAdjustmentClick(hourModel);
                        break;
                }
            }
        });

        // Clicking the icon only opens the menu; the action itself runs from the menu item chosen.
        holder.imgOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contextMenu.show();
            }
        });


    }

    @Override
    public int getItemCount() {
        return hourModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        Context context;
        TextView txtHourName, txtHourDescriptiom, txtDayName, txtPaperName, txtBatch;
        ImageView imgOptions, imgTick;

        public MyViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            txtHourName = itemView.findViewById(R.id.txtHourName);
            txtHourDescriptiom = itemView.findViewById(R.id.txtHourDescriptiom);
            txtDayName = itemView.findViewById(R.id.txtDayName);
            txtPaperName = itemView.findViewById(R.id.txtPaperName);
            txtBatch = itemView.findViewById(R.id.txtBatch);
            imgOptions = itemView.findViewById(R.id.imgOptions);
            imgTick = itemView.findViewById(R.id.imgTick);
        }
    }

    /**
     * Callbacks for a row tap and for the two menu actions, each receiving the row's HourModel.
     */
    public interface HourActionListener {
        void onClick(HourModel hourModel);

        void onFreezeClick(HourModel hourModel);

        void onWorkAdjustmentClick(HourModel hourModel);
    }


}
