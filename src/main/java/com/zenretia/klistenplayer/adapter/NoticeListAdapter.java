/*
 * List adapter for notice rows showing title, date and author. A tap on a row passes the notice's
 * board_seq to the hosting context, which serves as the click listener. Row views are cached in a
 * rowHolder kept in each view's tag.
 */
package com.zenretia.klistenplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.listener.OnBoardListEventListener;
import com.zenretia.klistenplayer.network.vo.NoticeVo;

public class NoticeListAdapter extends ArrayAdapter<NoticeVo> {

    private final String TAG = NoticeListAdapter.class.getName();

    private Context context;

    private OnBoardListEventListener listener;

    public NoticeListAdapter(Context context) {
        super(context, 0);
        this.context = context;

        // The context must implement OnBoardListEventListener, or this cast throws
        // ClassCastException when the adapter is built.
        listener = (OnBoardListEventListener) context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        rowHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_list_notice, null);

            holder = new rowHolder();
            holder.ll_row = convertView.findViewById(R.id.ll_row);
            holder.tv_title = convertView.findViewById(R.id.tv_title);

            holder.tv_date = convertView.findViewById(R.id.tv_date);
            holder.tv_nm = convertView.findViewById(R.id.tv_nm);

            convertView.setTag(holder);
        } else {
            holder = (rowHolder) convertView.getTag();
        }

        final NoticeVo data = getItem(position);

        // Text fields are filled only when board_tit is present, and rg_ts must then be non-null.
        if (data.board_tit != null) {

            holder.tv_title.setText(data.board_tit);

            // Keeps the first 10 characters of the timestamp: a 19-character value shows its first
            // 10, while a shorter one is shown whole.
            if (data.rg_ts.length() > 10) {
                holder.tv_date.setText(data.rg_ts.substring(0, 10));
            } else {
                holder.tv_date.setText(data.rg_ts);
            }

            holder.tv_nm.setText(data.rg_usid);

        }

        // Set again on every bind so that a recycled row reports the board_seq of the item it now
        // shows.
        holder.ll_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClicked(data.board_seq);
                }
            }
        });

        return convertView;
    }

    public class rowHolder {
        public LinearLayout ll_row;
        public TextView tv_title;
        public TextView tv_date, tv_nm;
    }
}
