/*
 * Shows siblings as rows with name, registration number, class and a photo loaded through Picasso,
 * and reports the tapped position and model to an optional listener. The caller's list is stored
 * by reference. The holder finds its views once. Each bind refills them, starts the image load,
 * and attaches a click handler only when a listener is already registered.
 */
package com.midador.onlinetcs.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.models.SiblingModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SiblingAdapter extends RecyclerView.Adapter<SiblingAdapter.ViewHolder> {

    ArrayList<SiblingModel> siblingModels;

    public interface OnClickListener{
        /**
         * Receives the adapter position as it was when the row was bound, together with that row's
         * model.
         */
        void onClick(int pos, SiblingModel siblingModel);
    }

    OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public SiblingAdapter(ArrayList<SiblingModel> siblingModels) {
        this.siblingModels = siblingModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sibling, parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final SiblingModel siblingModel = siblingModels.get(position);
        holder.txtStudentName.setText(siblingModel.StudentName);
        holder.txtStudentRegNo.setText(siblingModel.RegNo);
        holder.txtStudentClass.setText(siblingModel.ClassName);
        // Picasso fetches the image from PhotoPath asynchronously and sets it on imgProfile when
        // it is ready; the row view's own context is used for the request.
        Picasso.with(holder.itemView.getContext()).load(siblingModel.PhotoPath).into(holder.imgProfile);
        // If no listener is set at bind time, no handler is attached here. A listener registered
        // later only reaches rows bound after that, and a reused row keeps whatever handler an
        // earlier bind gave it.
        if (onClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.onClick(position, siblingModel);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return siblingModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView imgProfile;
        TextView txtStudentName,txtStudentRegNo,txtStudentClass;

        public ViewHolder(View itemView) {
            super(itemView);
            imgProfile = (ImageView) itemView.findViewById(R.id.imgProfile);
            txtStudentName = (TextView) itemView.findViewById(R.id.txtStudentName);
            txtStudentRegNo = (TextView) itemView.findViewById(R.id.txtStudentRegNo);
            txtStudentClass = (TextView) itemView.findViewById(R.id.txtStudentClass);
        }
    }
}
