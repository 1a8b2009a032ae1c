/*
 * Holds the string keys that screens use to pass values to each other, such as the audio id extras
 * that BaseActivity puts on intents for PlayListMenuActivity. It also has an enum that maps preset
 * sort orders to short code strings. Sender and receiver must use the same key, so changing any
 * value breaks that link.
 */
package com.zenretia.klistenplayer.constant;

/**
 * Screen간 데이터 전달 등에 사용하는 key상수만 모은다.
 */
public class ConstKey {

    public static final String KEY_ARTIST_ID = "key_artist_id";          // 아티스트 ID 전달 키 값
    public static final String KEY_PLAYLIST_ID = "key_playlist_id";       // 플레이리스트 ID 전달 키 값
    public static final String KEY_ALBUM_ID = "key_album_id";            // 앨범 ID 전달 키 값
    public static final String KEY_ALBUM_ID_Q = "key_album_id_q";
    public static final String KEY_FOLDER_PATH = "key_folder_path";        // 폴더 경로 전달 키 값
    public static final String KEY_FOLDER_NM = "key_folder_nm";          //폴더명 전달 키 값

    public static final String KEY_ARTIST_NM  = "key_artist_nm";
    public static final String KEY_ALBUM_NM   = "key_album_nm";
    public static final String KEY_PUSH_CONTENT = "key_push_content";
    public static final String KEY_PUSH_TITLE = "key_push_title";
    public static final String KEY_BOARD_SEQ = "key_board_seq";
    public static final String KEY_SONG_CNT = "key_song_cnt";
    public static final String KEY_AUDIO_ID = "key_audio_id";
    public static final String KEY_AUDIO_ID_LIST = "key_audio_id_list";
    public static final String KEY_IS_LOCAL_PRESET = "key_is_local_preset";
    public static final String KEY_PRESETDATA = "key_presetdata";
    /**
     * Unlike most keys here, this value has no key_ prefix; callers must use it exactly as
     * written.
     */
    public static final String KEY_DEVICE_DV_C = "device_dv_c";
    public static final String KEY_PLAY = "key_play";


    /**
     * These four values are camelCase words without the key_ prefix.
     */
    public static final String KEY_CURRPAGENUM = "currPageNum";
    public static final String KEY_SEARCHAPPENDWORD = "searchAppendWord";
    public static final String KEY_SEARCHCOLUM = "searchColum";
    public static final String KEY_SEARCHWORD = "searchWord";

    public static final String KEY_PRESET_SEQ = "key_preset_seq";

    /**
     * Each constant carries a one-character code that getCode() returns; that code, not the name
     * or the ordinal, is the value handed out.
     */
    public enum PresetSort{
        BY_DOWNLOAD("1"), BY_RATE("2"), BY_REPLY("3");
        String mCode;
        PresetSort(String code){
            mCode = code;
        }
        public String getCode(){
            return mCode;
        }
    }
}
