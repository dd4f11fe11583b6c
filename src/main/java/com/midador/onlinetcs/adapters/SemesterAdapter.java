/*
 * Shows semester names in a list and reports the tapped SemesterModel to a listener registered
 * with setOnClickListener. The list is held by reference and read on each count and bind. Each
 * bind refreshes the name and replaces the row's click handler.
 */
package com.midador.onlinetcs.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.models.SemesterModel;

import java.util.ArrayList;

public class SemesterAdapter extends RecyclerView.Adapter<SemesterAdapter.MyViewHolder> {

    private ArrayList<SemesterModel> semesteArrayList;

    public interface OnClickListener{
        void onClick(SemesterModel semesterModel);
    }
    /**
     * The row handler calls this without a null check, so it must be set before the list can be
     * tapped.
     */
    OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public SemesterAdapter(ArrayList<SemesterModel> semesteArrayList) {
        this.semesteArrayList = semesteArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_semester, parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Declared final so the anonymous click handler can capture this row's semester.
        final SemesterModel sem = semesteArrayList.get(position);
        holder.txtSemester.setText(sem.SemesterName);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onClick(sem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return semesteArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        TextView txtSemester;
        public MyViewHolder(View itemView) {
            super(itemView);
            txtSemester = (TextView) itemView.findViewById(R.id.txtSemester);
        }
    }
}
