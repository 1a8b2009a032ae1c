/*
 * Spinner adapter over a list of PresetDepthVo that shows each entry's device_inf, with one layout
 * for the closed spinner and another for dropdown rows. Recycled views are reused as they are and
 * only their text is rewritten.
 */
package com.zenretia.klistenplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.network.vo.PresetDepthVo;

import java.util.ArrayList;

public class CommonSpinnerAdapter extends BaseAdapter {

    Context context;
    ArrayList<PresetDepthVo> list;
    LayoutInflater inflater;

    public CommonSpinnerAdapter(Context context, ArrayList<PresetDepthVo> list) {
        this.context = context;
        this.list = list;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only replaces the reference; the spinner does not redraw until notifyDataSetChanged is
     * called.
     */
    public void setList(ArrayList<PresetDepthVo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the spinner asks for no views.
        return list == null ? 0 : list.size();
    }

    @Override
    public PresetDepthVo getItem(int position) {
        // Returns null for a null list or a negative position; a position at or past the size
        // still throws from ArrayList.get.
        return list == null || position < 0 ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final View result;

        if (convertView == null) {
            result = inflater.inflate(R.layout.item_common_spinner, parent, false);
        } else {
            result = convertView;
        }

        // Reads the list directly, so this depends on positions staying below getCount.
        PresetDepthVo data = list.get(position);

        if (data != null) {

            ((TextView) result.findViewById(R.id.text1)).setText(data.device_inf);
        }

        return result;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        final View result;

        if (convertView == null) {
            result = inflater.inflate(R.layout.item_common_spinner_dropdown, parent, false);
        } else {
            result = convertView;
        }

        PresetDepthVo data = list.get(position);

        // A null entry leaves the row's text as it was inflated or recycled.
        if (data != null) {

            ((TextView) result.findViewById(R.id.text1)).setText(data.device_inf);
        }

        return result;
    }
}
