/*
 * AlphabetIndexer for media cursors that compares words through MediaStore.Audio.keyFor keys,
 * which ignore case and leading articles.
 */
package com.zenretia.klistenplayer.util;

import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.AlphabetIndexer;

public class MusicAlphabetIndexer extends AlphabetIndexer {

	public MusicAlphabetIndexer(Cursor cursor, int sortedColumnIndex, CharSequence alphabet) {
		super(cursor, sortedColumnIndex, alphabet);
	}

	@Override
	protected int compare(String word, String letter) {
		String wordKey = MediaStore.Audio.keyFor(word);
		String letterKey = MediaStore.Audio.keyFor(letter);

		// A word whose key begins with the raw letter falls in that letter's section; otherwise
		// the order of the two keys decides.
		if (wordKey.startsWith(letter)) {
			return 0;
		}
		return wordKey.compareTo(letterKey);
	}
}
