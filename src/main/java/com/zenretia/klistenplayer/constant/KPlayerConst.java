/*
 * Collects fixed strings and numbers shared across the player: a service action string, folder and
 * file names, type codes, a broadcast action, the preferences file name, graphic EQ band labels,
 * API address pieces and the list item types. The nested SCREEN, WATYPE, DVCTYPE and WADIV groups
 * hold public static Strings that are not final, so unlike the top-level constants any code can
 * reassign them at run time. The base API address is read once, when the class is initialised,
 * from the system property kplayer.server, and falls back to a built-in default when the property
 * is not set.
 */
package com.zenretia.klistenplayer.constant;

public class KPlayerConst {


    /**
     * Intent action string; the sender and the receiving declaration must use exactly this text.
     */
    public static final String KPLAYER_ACTION_START = "com.zenretia.klistenplayer.action.PlayerService";

    /**
     * Plain folder names without separators, so callers must add path separators themselves when
     * building paths.
     */
    public static final String KEY_FOLDER_MAIN = "Zenretia";
    public static final String KEY_FOLDER_ACTIVETUNE = "ActiveTune";
    public static final String KEY_FOLDER_WISEAUDIO = "WiseAudio";
    public static final String KEY_FOLDER_PRESET = "Preset";
    /**
     * The extension includes the leading dot, so it can be appended directly to a base name; the
     * default test file name already ends with it.
     */
    public static final String KEY_FILE_WA = ".wa";
    public static final String KEY_FILE_TEST_DEFAULT = "test_default.wa";

    /**
     * The text of each of these keys is the same as its constant name.
     */
    public static final String KEY_WA_DIV = "KEY_WA_DIV";

    public static final String KEY_DVC_DIV = "KEY_DVC_DIV";
    public static final String KEY_IS_DOING_ACTIVETUNE_TEST = "KEY_IS_DOING_ACTIVETUNE_TEST";
    public static final String KEY_IS_SHOW_DSPMENU = "KEY_IS_SHOW_DSPMENU";

    /**
     * Stored as a long, the type that Android animation durations take.
     */
    public static final long DURATION_GRAPH_ANIM = 1500;

    /**
     * Like the groups below, these fields are not final, so an assignment anywhere would change
     * the value for all readers.
     */
    public static class SCREEN {
        public static String LIST = "list";
        public static String PLAYER = "player";
    }

    public static class WATYPE {
        public static String NONE = "none";       //사용안함
        public static String WISEAUDIO = "wiseaudio";   //와이즈오디오
        public static String ACTIVETUNE = "activetune";       //엑티브튠
        public static String DEFAULT = "default";       //디폴트
    }

    /**
     * Device type codes are numeric strings, so comparisons must use string equals: the string "1"
     * and the number 1 are different values.
     */
    public static class DVCTYPE {
        public static String  DVC_CAR = "1";
        public static String  DVC_PHONE= "2";
        public static String  DVC_SPEAKER= "3";
        public static String  DVC_EARPHONE= "4";
    }

    /**
     * Single-letter division codes, one for each feature type.
     */
    public static class WADIV {
        public static String DIV_AT = "A";
        public static String DIV_WA = "W";
    }


    /**
     * Broadcast action string; sender and receiver must use exactly this text for the refresh
     * signal to arrive.
     */
    public static final String KEY_BR_FINISH_REFRESH_LIST = "com.zenretia.klistenplayer.send.refreshlist";



    /**
     * Preferences 키값
     */
    public static final String KPLAYER_PREFERENCES = "Music";                  // 환경 설정 값 정보 파일명

    /**
     * Graphic EQ 콘솔 설정 값
     */
    public static final int[] FrequenceLabel = {63, 125, 250, 500, 1000, 2000, 4000, 8000, 12500, 16000};

    /**
     * API Url: scheme, host and port, from the system property kplayer.server when it is set
     */
    public static final String BASE_URL = System.getProperty("kplayer.server", "https://api.player.example");   // API URL
    /**
     * A path segment with a slash at both ends, kept separate from BASE_URL and from the endpoint
     * file names below.
     */
    public static final String BASE_PATH = "/apiInfo/";                          // Base path
    /**
     * Each endpoint is a .json file name held in its own constant.
     */
    public static final String URL_KLSTAPI0001 = "KLSTAPI0001.json";
    public static final String URL_KLSTAPI0002 = "KLSTAPI0002.json";
    public static final String URL_KLSTAPI0003 = "KLSTAPI0003.json";
    public static final String URL_KLSTAPI0004 = "KLSTAPI0004.json";
    public static final String URL_KLSTAPI0005 = "KLSTAPI0005.json";
    public static final String URL_KLSTAPI0006 = "KLSTAPI0006.json";
    public static final String URL_KLSTAPI0007 = "KLSTAPI0007.json";
    public static final String URL_KLSTAPI0008 = "KLSTAPI0008.json";
    public static final String URL_KLSTAPI0009 = "KLSTAPI0009.json";
    public static final String URL_KLSTAPI0010 = "KLSTAPI0010.json";
    public static final String URL_KLSTAPI0011 = "KLSTAPI0011.json";
    public static final String URL_KLSTAPI0012 = "KLSTAPI0012.json";
    public static final String URL_KLSTAPI0013 = "KLSTAPI0013.json";
    public static final String URL_KLSTAPI0014 = "KLSTAPI0014.json";
    public static final String URL_KLSTAPI0015 = "KLSTAPI0015.json";
    public static final String URL_KLSTAPI0016 = "KLSTAPI0016.json";
    public static final String URL_KLSTAPI0017 = "KLSTAPI0017.json";
    public static final String URL_KLSTAPI0018 = "KLSTAPI0018.json";
    public static final String URL_KLSTAPI0019 = "KLSTAPI0019.json";
    public static final String URL_KLSTAPI0020 = "KLSTAPI0020.json";
    public static final String URL_KLSTAPI0021 = "KLSTAPI0021.json";
    public static final String URL_KLSTAPI0022 = "KLSTAPI0022.json";
    public static final String URL_KLSTAPI0023 = "KLSTAPI0023.json";
    public static final String URL_KLSTAPI0024 = "KLSTAPI0024.json";
    public static final String URL_KLSTAPI0025 = "KLSTAPI0025.json";
    public static final String URL_KLSTAPI0026 = "KLSTAPI0026.json";
    public static final String URL_KLSTAPI0027 = "KLSTAPI0027.json";
    /**
     * List 아이템 유형
     *
     * SONG              : 곡 리스트
     * FOLDER            : 폴더 리스트
     * FOLDER_SONG       : 폴더내 곡 리스트
     * MYLIST            : 플레이리스트 리스트
     * MYLIST_SONG       : 플레이리스트 곡 리스트
     * ARTIST            : 아티스트 리스트
     * ARTIST_ALBUM      : 아티스트별 앨범 리스트
     * ARTIST_ALLSONG    : 아티스트별 전체 곡 리스트
     * ARTIST_ALBUM_SONG : 아티스트별 앨범 곡 리스트
     * ALBUM             : 앨범 리스트
     * ALBUM_SONG        : 앨범별 곡 리스트
     */
    public enum LISTTYPE {
        /**
         * Order matters to any code that uses ordinal() or values(): adding or moving a constant
         * changes their results.
         */
        SONG, FOLDER, FOLDER_SONG, MYLIST, MYLIST_SONG, ARTIST, ARTIST_ALBUM, ARTIST_ALLSONG, ARTIST_ALBUM_SONG, ALBUM, ALBUM_SONG
    }
}
