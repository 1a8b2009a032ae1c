/*
 * Inflates item_list_folder for each row, reusing a recycled view when one is given, and fills in
 * the folder name and the formatted song count from FolderData.
 */
package com.zenretia.klistenplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.vo.FolderData;

/**
 * Folder rows: the folder name and its song count. Taps go to the list's item click listener.
 */
public class FolderAdapter extends ArrayAdapter<FolderData> {

    public FolderAdapter(Context context) {
        // Resource id 0 is passed because getView inflates the row layout itself.
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_list_folder, parent, false);
        }
        FolderData data = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(data.folderName);
        ((TextView) convertView.findViewById(R.id.tv_cnt)).setText(
                getContext().getString(R.string.str_song_cnt, String.valueOf(data.songNum)));
        return convertView;
    }
}
