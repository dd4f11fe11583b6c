/*
 * Shows per-class workload cards, each with the class name, total workload count, class count and
 * a nested list of papers with their own workload counts. A card can hold any number of papers, so
 * every bind inflates one child view per paper and adds it to a LinearLayout inside the card. No
 * click handling is attached, and the caller's list is held by reference.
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
import com.midador.onlinetcs.models.WorkloadItemModel;
import com.midador.onlinetcs.models.WorkloadModel;

import java.util.ArrayList;

public class WorkloadAdapter  extends  RecyclerView.Adapter<WorkloadAdapter.MyViewHolder>{


    ArrayList<WorkloadModel> workloadModels;

    public WorkloadAdapter(ArrayList<WorkloadModel> workloadModels) {
        this.workloadModels = workloadModels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_workload, parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        WorkloadModel workloadModel = workloadModels.get(position);
        // Clears child rows left from the item this holder showed before. Without it, a reused
        // card would list the previous class's papers followed by this one's.
        holder.itemLayout.removeAllViews();

        holder.txtClassName.setText(workloadModel.ClassName);
        holder.txtTotalWorkLoadCount.setText(String.valueOf(workloadModel.TotalWorkLoadCount));
        holder.txtClassCount.setText(String.valueOf(workloadModel.ClassCount));

        // One child per entry in PaperList: a class with three papers gets three child rows, and
        // an empty list leaves the card with no paper rows.
        for (WorkloadItemModel workloadItemModel : workloadModel.PaperList) {
            // Inflated with no parent, so the layout parameters on the child layout's root are not
            // applied; addView then gives the child the LinearLayout's default parameters.
            View view = LayoutInflater.from(holder.context).inflate(R.layout.item_workload_item, null, false);
            TextView txtPaperName=(TextView)view.findViewById(R.id.txtPaperName);
            TextView txtPaperWorkCunt =(TextView)view.findViewById(R.id.txtPaperWorkCunt);

            txtPaperName.setText(workloadItemModel.PaperName);
            txtPaperWorkCunt.setText(String.valueOf(workloadItemModel.workLoadCnt));
            holder.itemLayout.addView(view);
        }
    }

    @Override
    public int getItemCount() {
        return workloadModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        /**
         * Stored so that binding can inflate child rows without reaching the parent view.
         */
        Context context;
        LinearLayout itemLayout;
        TextView txtClassName, txtTotalWorkLoadCount,txtClassCount;
        public MyViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            itemLayout=(LinearLayout)itemView.findViewById(R.id.itemLayout);
            txtClassName=(TextView)itemView.findViewById(R.id.txtClassName);
            txtTotalWorkLoadCount=(TextView)itemView.findViewById(R.id.txtTotalWorkLoadCount);
            txtClassCount=(TextView)itemView.findViewById(R.id.txtClassCount);
        }
    }
}
