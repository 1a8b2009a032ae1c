/*
 * List adapter for saved PresetData rows that shows each name, with the selected row's title in
 * blue and the others in white. Each row's delete button passes that row's item to the listener
 * supplied by the caller. Child views are cached in a rowHolder kept in the view's tag.
 */
package com.zenretia.klistenplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.listener.OnListDelEventListener;
import com.zenretia.klistenplayer.vo.PresetData;

public class PresetAdapter extends ArrayAdapter<PresetData> {

    private Context context;

    private OnListDelEventListener listener;

    /**
     * listener is called without a null check, so a delete tap needs a non-null value here.
     */
    public PresetAdapter(Context context, OnListDelEventListener listener) {
        super(context, 0);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        rowHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_list_preset, null);

            holder = new rowHolder();
            holder.rl_eq = convertView.findViewById(R.id.rl_preset);
            holder.tv_eq_title = convertView.findViewById(R.id.tv_preset_title);

            holder.btn_del = convertView.findViewById(R.id.btn_del);

            convertView.setTag(holder);
        } else {
            holder = (rowHolder) convertView.getTag();
        }

        final PresetData data = getItem(position);

        // A row with a null name gets an empty title; the rest is bound for every row, so a
        // recycled view keeps nothing of its old item.
        if (data.name != null) {

            holder.tv_eq_title.setText(data.name);
        } else {
            holder.tv_eq_title.setText("");
        }

        // Color is set in both branches, so a recycled row never keeps the previous item's
        // highlight.
        if (data.isSelected) {
            holder.tv_eq_title.setTextColor(context.getColor(R.color.colorBaseBlue));
        } else {
            holder.tv_eq_title.setTextColor(context.getColor(R.color.colorWhite));
        }

        // The delete button is made visible and its click handler is replaced on every bind, so a
        // tap always deletes the item now shown.
        holder.btn_del.setVisibility(View.VISIBLE);
        holder.btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelClicked(data);
            }
        });

        return convertView;
    }

    /**
     * Holds the child views of one row, looked up once when the row is inflated.
     */
    public class rowHolder {

        public RelativeLayout rl_eq;
        public TextView tv_eq_title;
        public LinearLayout btn_del;

    }
}
