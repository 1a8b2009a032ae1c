package com.zenretia.klistenplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.listener.OnListEventListener;
import com.zenretia.klistenplayer.manager.MusicUtils;
import com.zenretia.klistenplayer.vo.SongData;

/**
 * Song rows of a folder: title, artist and play time. The detail button reports the row's song
 * to the listener; taps on the row go to the list's item click listener.
 */
public class FolderTrackListAdapter extends ArrayAdapter<SongData> {

    private OnListEventListener listener;

    public FolderTrackListAdapter(Context context, OnListEventListener listener) {
        super(context, 0);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_list_folder_song, parent, false);
        }
        final SongData data = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_song_title)).setText(data.title);
        ((TextView) convertView.findViewById(R.id.tv_artist)).setText(data.artist);
        long secs = data.duration / 1000;
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(
                secs == 0 ? "" : MusicUtils.makeTimeString(getContext(), secs));
        // Set on every bind, so a recycled row reports the song it shows now.
        convertView.findViewById(R.id.ll_btn_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFuncClicked(data);
                }
            }
        });
        return convertView;
    }
}
