/*
 * List adapter for preset reviews that shows the author, a date trimmed to 10 characters, the
 * review text, and a score as five star images. Each row's child views are cached in a rowHolder
 * kept in its tag. setScore first sets every star to the unmarked image and then marks the first
 * score stars.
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
import com.zenretia.klistenplayer.network.vo.PresetReplyVo;

public class PresetReplyAdapter extends ArrayAdapter<PresetReplyVo> {

    private final String TAG = PresetReplyAdapter.class.getName();

    private Context context;

    /**
     * Index 0 is the image for an unmarked star and index 1 the image for a marked one, as
     * setScore uses them.
     */
    private int[] drawable_star = {R.drawable.btn_start_small_n, R.drawable.btn_star_small_p};

    public PresetReplyAdapter(Context context) {
        super(context, 0);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        rowHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_list_preset_reply, null);

            holder = new rowHolder();
            holder.ll_row = convertView.findViewById(R.id.ll_row);
            holder.tv_nknm = convertView.findViewById(R.id.tv_nknm);

            holder.tv_date = convertView.findViewById(R.id.tv_date);
            holder.tv_reply = convertView.findViewById(R.id.tv_reply);

            holder.iv_star01 = convertView.findViewById(R.id.iv_star01);
            holder.iv_star02 = convertView.findViewById(R.id.iv_star02);
            holder.iv_star03 = convertView.findViewById(R.id.iv_star03);
            holder.iv_star04 = convertView.findViewById(R.id.iv_star04);
            holder.iv_star05 = convertView.findViewById(R.id.iv_star05);

            convertView.setTag(holder);
        } else {
            holder = (rowHolder) convertView.getTag();
        }

        final PresetReplyVo data = getItem(position);

        // The row is filled only when reply_content is present; rg_ts and reply_score are then
        // read and must be non-null.
        if (data.reply_content != null) {

            holder.tv_nknm.setText(data.rg_usid);

            // A timestamp longer than 10 characters shows only its first 10; a shorter one is
            // shown whole.
            if (data.rg_ts.length() > 10) {
                holder.tv_date.setText(data.rg_ts.substring(0, 10));
            } else {
                holder.tv_date.setText(data.rg_ts);
            }

            holder.tv_reply.setText(data.reply_content);

            // reply_score must be a decimal integer string: "4" parses to 4, and a non-numeric
            // value makes Integer.parseInt throw NumberFormatException.
            setScore(holder, Integer.parseInt(data.reply_score));

        }

        return convertView;
    }

    /**
     * Stars are reset before any are marked, so a recycled row never keeps marks from a higher
     * earlier score.
     */
    private void setScore(rowHolder holder, int score) {

        Log.e(TAG, "score >> " + score);

        holder.iv_star01.setImageResource(drawable_star[0]);
        holder.iv_star02.setImageResource(drawable_star[0]);
        holder.iv_star03.setImageResource(drawable_star[0]);
        holder.iv_star04.setImageResource(drawable_star[0]);
        holder.iv_star05.setImageResource(drawable_star[0]);

        // Each branch marks stars 1 through score: a score of 3 marks stars 1 to 3 and leaves 4
        // and 5 unmarked. Any value outside 1 to 5, such as 0 or 6, leaves all five stars
        // unmarked.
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

    /**
     * Caches one row's views, including the five star ImageViews in display order, which setScore
     * fills from left to right.
     */
    public class rowHolder {
        public LinearLayout ll_row;
        public TextView tv_nknm;
        public TextView tv_date, tv_reply;

        public ImageView iv_star01, iv_star02, iv_star03, iv_star04, iv_star05;
    }
}
