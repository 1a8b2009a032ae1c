/*
 * Binds PresetVo items to item_list_preset_result rows that show a title, a date cut from rg_ts,
 * reg_mb_no and a five-star score. getView reuses rows through a rowHolder kept in the view tag,
 * fills it from the item, draws the stars through setScore and wires a row click back to the
 * listener. That listener is the Context given to the constructor, so the hosting Context must
 * implement OnPresetResultEventListener.
 */
package com.zenretia.klistenplayer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.listener.OnPresetResultEventListener;
import com.zenretia.klistenplayer.network.vo.PresetVo;

public class PresetResultAdapter extends ArrayAdapter<PresetVo> {
    private final String TAG = PresetResultAdapter.class.getName();
    private Context context;

    private OnPresetResultEventListener listener;

    public PresetResultAdapter(Context context) {
        super(context, 0);
        this.context = context;
        // The cast throws ClassCastException at construction when the Context does not implement
        // OnPresetResultEventListener.
        listener = (OnPresetResultEventListener) context;
    }

    /**
     * Index 0 is first drawn on all five stars, then index 1 on as many leading stars as the
     * score.
     */
    private int[] drawable_star = {R.drawable.btn_start_small_n, R.drawable.btn_star_small_p};

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        rowHolder holder;
        // A row is inflated only when there is none to reuse; the holder caches its views so later
        // binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_list_preset_result, null);
            holder = new rowHolder();

            holder.ll_row = convertView.findViewById(R.id.ll_row);
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_date = convertView.findViewById(R.id.tv_date);
            holder.tv_nm = convertView.findViewById(R.id.tv_nm);
            holder.iv_star01 = convertView.findViewById(R.id.iv_star01);
            holder.iv_star02 = convertView.findViewById(R.id.iv_star02);
            holder.iv_star03 = convertView.findViewById(R.id.iv_star03);
            holder.iv_star04 = convertView.findViewById(R.id.iv_star04);
            holder.iv_star05 = convertView.findViewById(R.id.iv_star05);

            convertView.setTag(holder);
        } else {
            holder = (rowHolder) convertView.getTag();
        }

        final PresetVo data = getItem(position);

        // Fields are written only for items with a non-null preset_tit; parseInt throws
        // NumberFormatException when preset_score is not an integer string.
        if (data.preset_tit != null) {
            holder.tv_title.setText(data.preset_tit);
            // Only the first 10 characters of rg_ts are shown, so a 19-character timestamp is cut
            // to its date part, while shorter values are shown whole.
            if (data.rg_ts.length() > 10) {
                holder.tv_date.setText(data.rg_ts.substring(0, 10));
            } else {
                holder.tv_date.setText(data.rg_ts);
            }
            holder.tv_nm.setText(data.reg_mb_no);
            setScore(holder, Integer.parseInt(data.preset_score));
        }


        // The listener is set again on every bind, so a reused row reports the item now at this
        // position and not the one it first showed.
        holder.ll_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRowClicked(data);
                }
            }
        });

        return convertView;
    }

    /**
     * All five stars are reset before any are lit, so a reused row keeps no stars from an earlier
     * score. Score 3 puts index 1 on stars 1 to 3 and leaves 4 and 5 at index 0; 0, negatives and
     * values above 5 leave every star at index 0.
     */
    private void setScore(rowHolder holder, int score) {
        Log.e(TAG, "score >> " + score);
        holder.iv_star01.setImageResource(drawable_star[0]);
        holder.iv_star02.setImageResource(drawable_star[0]);
        holder.iv_star03.setImageResource(drawable_star[0]);
        holder.iv_star04.setImageResource(drawable_star[0]);
        holder.iv_star05.setImageResource(drawable_star[0]);

        if (score == 1) {
            holder.iv_star01.setImageResource(drawable_star[1]);
        } else if (score == 2) {
            holder.iv_star01.setImageResource(drawable_star[1]);
            holder.iv_star02.setImageResource(drawable_star[1]);
        } else if (score == 3) {
            holder.iv_star01.setImageResource(drawable_star[1]);
            holder.iv_star02.setImageResource(drawable_star[1]);
            holder.iv_star03.setImageResource(drawable_star[1]);
        } else if (score == 4) {
            holder.iv_star01.setImageResource(drawable_star[1]);
            holder.iv_star02.setImageResource(drawable_star[1]);
            holder.iv_star03.setImageResource(drawable_star[1]);
            holder.iv_star04.setImageResource(drawable_star[1]);
        } else if (score == 5) {
            holder.iv_star01.setImageResource(drawable_star[1]);
            holder.iv_star02.setImageResource(drawable_star[1]);
            holder.iv_star03.setImageResource(drawable_star[1]);
            holder.iv_star04.setImageResource(drawable_star[1]);
            holder.iv_star05.setImageResource(drawable_star[1]);
        }
    }

    public class rowHolder {
        public LinearLayout ll_row;
        public TextView tv_title;
        public TextView tv_date;
        public TextView tv_nm;

        public ImageView iv_star01;
        public ImageView iv_star02;
        public ImageView iv_star03;
        public ImageView iv_star04;
        public ImageView iv_star05;
    }
}
