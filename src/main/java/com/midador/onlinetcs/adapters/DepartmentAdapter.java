/*
 * Lists departments in a RecyclerView, one row per item showing its display name and staff name. A
 * tap on a row passes that row's item to the ActionListener set through setActionListener.
 */
package com.midador.onlinetcs.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.models.DepartmentModelGen;

import java.util.ArrayList;

public class DepartmentAdapter extends RecyclerView.Adapter<DepartmentAdapter.MyViewHolder> {

    /**
     * Public and held by reference, so callers may change it directly, but they must notify the
     * adapter afterwards for the rows to update.
     */
    public ArrayList<DepartmentModelGen> departmentModelGenArrayList;

    ActionListener actionListener;

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public DepartmentAdapter(ArrayList<DepartmentModelGen> departmentModelGenArrayList) {
        this.departmentModelGenArrayList = departmentModelGenArrayList;
    }

    @Override
    public DepartmentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DepartmentAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_department, parent, false));
    }

    @Override
    public void onBindViewHolder(DepartmentAdapter.MyViewHolder holder, int position) {

        final DepartmentModelGen departmentModelGen = departmentModelGenArrayList.get(position);

        holder.txtDepartmentName.setText(departmentModelGen.DisplayName);
        holder.txtHodName.setText(departmentModelGen.StaffName);

        // A new click handler is attached on every bind so that a recycled row reports its current
        // item, captured through the final local above.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check here, so setActionListener must be called before any row
                // is tapped or the tap throws.
                actionListener.onClick(departmentModelGen);
            }
        });

    }

    @Override
    public int getItemCount() {
        return departmentModelGenArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtDepartmentName;
        TextView txtHodName;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtDepartmentName = itemView.findViewById(R.id.txtDepartmentName);
            txtHodName = itemView.findViewById(R.id.txtHodName);
        }
    }

    /**
     * Callback that receives the tapped department item.
     */
    public interface ActionListener {
        void onClick(DepartmentModelGen departmentModelGen);
    }
}
