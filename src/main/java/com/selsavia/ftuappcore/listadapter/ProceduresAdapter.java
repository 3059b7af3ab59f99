/*
 * Binds a list of ProcedureData to RecyclerView rows inflated from procedure_layout and shows each
 * entry's name in the row title. One shared click listener is attached to every row. Each row's
 * view is tagged with its ProcedureData, so the listener can read the tapped entry from the
 * clicked view's tag.
 */
package com.selsavia.ftuappcore.listadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavia.ftuappcore.R;
import com.selsavia.ftuappcore.data.ProcedureData;

import java.util.List;

public class ProceduresAdapter extends RecyclerView.Adapter<ProceduresAdapter.ProcedureDataViewHolder>{

    private final List<ProcedureData> procedureDataList;
    private final View.OnClickListener onClickListener;

    public ProceduresAdapter(List<ProcedureData> procedureDataList, View.OnClickListener onClickListener) {
        this.procedureDataList = procedureDataList;
        this.onClickListener = onClickListener;
    }
    @Override
    public ProceduresAdapter.ProcedureDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.procedure_layout, parent, false);
        return new ProceduresAdapter.ProcedureDataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProceduresAdapter.ProcedureDataViewHolder holder, int position) {
        ProcedureData procedureData = procedureDataList.get(position);
        // The tag is set again on every bind because a recycled view still carries the tag of the
        // entry it showed before.
        holder.itemView.setTag(procedureData);
        holder.itemView.setOnClickListener(onClickListener);
        holder.title.setText(procedureData.name);
    }

    @Override
    public int getItemCount() {
        return procedureDataList.size();
    }


    /**
     * Caches the title lookup so binding does not call findViewById each time a row scrolls into
     * view.
     */
    static class ProcedureDataViewHolder extends RecyclerView.ViewHolder {
        final View itemView;
        final TextView title;
        ProcedureDataViewHolder(View view) {
            super(view);
            itemView = view;
            title = (TextView) view.findViewById(R.id.txtTitle);
        }
    }
}
