/*
 * Lists PresetData items as item_list_wiseaudio rows that show each name, blue when isSelected and
 * white otherwise, each with a delete button. Rows are reused through a rowHolder kept in the view
 * tag. A delete tap passes the row's PresetData to the OnListDelEventListener given to the
 * constructor.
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

public class WiseAudioAdapter extends ArrayAdapter<PresetData> {
    private Context context;

    private OnListDelEventListener listener;

    public WiseAudioAdapter(Context context, OnListDelEventListener listener) {
        super(context, 0);
        this.context = context;
        // The listener is passed in and not cast from the Context; it is called without a null
        // check, so it must be non-null by the time a delete button is tapped.
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        rowHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_list_wiseaudio, null);
            holder = new rowHolder();

            holder.rl_eq = convertView.findViewById(R.id.rl_eq);
            holder.tv_eq_title = convertView.findViewById(R.id.tv_eq_title);
            holder.btn_del = convertView.findViewById(R.id.btn_del);

            convertView.setTag(holder);
        } else {
            holder = (rowHolder) convertView.getTag();
        }

        final PresetData data = getItem(position);

        // When name is null, the title is left empty; the rest is bound for every row, so a
        // recycled row keeps nothing of the previous item.
        if (data.name != null) {
            holder.tv_eq_title.setText(data.name);
        } else {
            holder.tv_eq_title.setText("");
        }

        // The colour is set in both branches, so a reused row that was selected does not stay blue
        // after showing an unselected item.
        if (data.isSelected) {
            holder.tv_eq_title.setTextColor(context.getColor(R.color.colorBaseBlue));
        } else {
            holder.tv_eq_title.setTextColor(context.getColor(R.color.colorWhite));
        }

        // The button is made visible and wired again on every bind, so each row's delete button
        // reports the item it currently shows.
        holder.btn_del.setVisibility(View.VISIBLE);
        holder.btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelClicked(data);
            }
        });
        return convertView;
    }

    public class rowHolder {
        public RelativeLayout rl_eq;
        public TextView tv_eq_title;
        public LinearLayout btn_del;
    }
}
