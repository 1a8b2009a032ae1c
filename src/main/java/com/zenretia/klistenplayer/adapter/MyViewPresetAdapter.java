/*
 * List adapter for PresetVo rows that shows each preset title in white. A rowHolder stored in the
 * view's tag caches the row's child views, so a recycled row skips the lookups.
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
import com.zenretia.klistenplayer.network.vo.PresetVo;

public class MyViewPresetAdapter extends ArrayAdapter<PresetVo> {

    private Context context;

    public MyViewPresetAdapter(Context context) {
        super(context, 0);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        rowHolder holder = null;

        if (convertView == null) {
            // Inflated with no parent, so the root's layout parameters from the XML are not
            // applied.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_list_my_preset, null);

            holder = new rowHolder();
            holder.rl_preset = convertView.findViewById(R.id.rl_preset);
            holder.tv_preset_title = convertView.findViewById(R.id.tv_preset_title);

            holder.btn_down = convertView.findViewById(R.id.btn_down);

            convertView.setTag(holder);
        } else {
            holder = (rowHolder) convertView.getTag();
        }

        final PresetVo data = getItem(position);

        // Title and color are set only when preset_tit is present; otherwise a recycled row keeps
        // its earlier text.
        if (data.preset_tit != null) {

            holder.tv_preset_title.setText(data.preset_tit);
            holder.tv_preset_title.setTextColor(context.getColor(R.color.colorWhite));
        }

        return convertView;
    }

    /**
     * Holds the child views of one row; it is created once per inflated view and read back through
     * getTag.
     */
    public class rowHolder {

        public RelativeLayout rl_preset;
        public TextView tv_preset_title;
        public LinearLayout btn_down;

    }
}
