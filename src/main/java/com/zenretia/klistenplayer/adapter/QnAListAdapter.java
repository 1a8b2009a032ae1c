/*
 * Binds NoticeVo items to item_list_qna rows that show board_tit and a date from rg_ts, reusing
 * rows through a rowHolder kept in the view tag. A row click hands the item's board_seq to the
 * hosting Context, which must implement OnBoardListEventListener or the constructor throws
 * ClassCastException.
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

public class QnAListAdapter extends ArrayAdapter<NoticeVo> {
    private final String TAG = QnAListAdapter.class.getName();
    private Context context;

    private OnBoardListEventListener listener;

    public QnAListAdapter(Context context) {
        super(context, 0);
        this.context = context;
        listener = (OnBoardListEventListener) context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        rowHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_list_qna, null);
            holder = new rowHolder();

            holder.ll_row = convertView.findViewById(R.id.ll_row);
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_date = convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (rowHolder) convertView.getTag();
        }

        final NoticeVo data = getItem(position);

        // Title and date are set only for items with a non-null board_tit; an rg_ts longer than
        // ten characters is cut to its first ten, so a 19-character timestamp keeps its date part.
        if (data.board_tit != null) {
            holder.tv_title.setText(data.board_tit);
            if (data.rg_ts.length() > 10) {
                holder.tv_date.setText(data.rg_ts.substring(0, 10));
            } else {
                holder.tv_date.setText(data.rg_ts);
            }
        }


        // The listener is registered again on each bind, so a reused row passes the board_seq of
        // its current item and not the one it was inflated for.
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
        public TextView tv_date;
    }
}
