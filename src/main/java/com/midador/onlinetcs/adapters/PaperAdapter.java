/*
 * Lists papers in a RecyclerView, one row per PaperModel, showing the paper's name, its percentage
 * and its short name. Tapping a row passes that row's PaperModel to the OnClickListener set
 * through setOnClickListener.
 */
package com.midador.onlinetcs.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.models.PaperModel;

import java.util.ArrayList;

public class PaperAdapter extends RecyclerView.Adapter<PaperAdapter.MyViewHolder> {

    /**
     * Backing list read by position in onBindViewHolder and sized by getItemCount.
     */
    ArrayList<PaperModel> paperModelArrayList;
    OnClickListener onClickListener;

    public PaperAdapter(ArrayList<PaperModel> paperModelArrayList) {
        this.paperModelArrayList = paperModelArrayList;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_paper, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final PaperModel sem = paperModelArrayList.get(position);
        holder.txtPaperName.setText(sem.PaperName);
        // Shows the String.valueOf text of Percentage followed by a percent sign, so the number
        // appears as it prints, with no rounding or formatting.
        holder.txtTotalMark.setText(String.valueOf(sem.Percentage) + "%");
        holder.txtShortName.setText(sem.ShortName);
        // onClickListener is read when the tap happens, not at bind time, so it may be set after
        // binding but must be set before the first tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onClick(sem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paperModelArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtPaperName;
        TextView txtTotalMark;
        TextView txtShortName;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtPaperName = (TextView) itemView.findViewById(R.id.txtPaperName);
            txtTotalMark = (TextView) itemView.findViewById(R.id.txtTotalMark);
            txtShortName = (TextView) itemView.findViewById(R.id.txtShortName);
        }
    }

    /**
     * Receives the model of the tapped row, captured when that row was last bound.
     */
    public interface OnClickListener {
        void onClick(PaperModel paperModel);
    }
}
