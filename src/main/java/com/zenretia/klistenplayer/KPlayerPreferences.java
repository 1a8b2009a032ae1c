/*
 * Keeps the player's settings in one private Android SharedPreferences file: on/off flags for
 * measurement, ActiveTune, WiseAudio, the saved test default and the DSP stages, the names of the
 * currently active preset files, login details, and consent and warning records. Every method
 * opens that file through KPlayerApplication.getInstance(), so the application instance must exist
 * before any call. Setters write one key and call commit(), which writes synchronously and returns
 * whether the write succeeded. Getters read one key and fall back to false or the empty string.
 * The measured ActiveTune list is the only structured value: it is stored as Gson JSON text and
 * rebuilt on read.
 */
package com.zenretia.klistenplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenretia.klistenplayer.vo.ActiveTuneEq;

import java.util.ArrayList;

public class KPlayerPreferences {
    /**
     * The file name is the fully qualified class name, so moving or renaming this class points
     * every method at a new, empty file, and values saved earlier are no longer read.
     */
    public static final String KPLAYER_PREFERENCES = KPlayerPreferences.class.getName();

    /**
     * Each stored key equals its constant's literal text. Changing a literal leaves data written
     * under the old name unreachable, and the matching getter then returns its default.
     */
    private static final String KEY_DO_MEASUREMENT = "KEY_DO_MEASUREMENT";
    private static final String KEY_DATA_MEASUREMENT = "KEY_DATA_MEASUREMENT";
    private static final String KEY_ACTIVATE_ACTIVETUNE = "KEY_ACTIVATE_ACTIVETUNE";
    private static final String KEY_ACTIVATE_WISEAUDIO = "KEY_ACTIVATE_WISEAUDIO";
    private static final String KEY_SAVED_TEST_DEFAULT = "KEY_SAVED_TEST_DEFAULT";
    private static final String KEY_ACTIVATE_PRESET = "KEY_ACTIVATE_PRESET";

    /**
     * File-name keys hold plain strings, and their getters return an empty string when the key was
     * never written.
     */
    private static final String KEY_ACTIVATED_WA_FILENAME = "KEY_ACTIVATED_WA_FILENAME";
    private static final String KEY_ACTIVATED_DEFPRESET_FILENAME = "KEY_ACTIVATED_DEFPRESET_FILENAME";
    private static final String KEY_ACTIVATED_ACTIVETUNE_FILENAME = "KEY_ACTIVATED_ACTIVETUNE_FILENAME";
    private static final String KEY_ACTIVATED_WISEAUDIO_FILENAME = "KEY_ACTIVATED_WISEAUDIO_FILENAME";
    private static final String KEY_SELECTED_WA_DIV = "KEY_SELECTED_WA_DIV";
    private static final String KEY_SELECTED_WA_FILENAME = "KEY_SELECTED_WA_FILENAME";

    /**
     * Login and consent values live in the same file as the audio settings, so clearing the whole
     * file resets them as well.
     */
    private static final String KEY_LOGIN_TOKEN = "KEY_LOGIN_TOKEN";
    private static final String KEY_LOGIN_ID = "KEY_LOGIN_ID";
    private static final String KEY_LOGIN_SNS_TYPE = "KEY_LOGIN_SNS_TYPE";
    private static final String KEY_MEM_NO = "KEY_MEM_NO";
    private static final String KEY_AGREE_APPUSEINFO = "KEY_AGREE_APPUSEINFO";
    private static final String KEY_NOTICE_DANGER = "KEY_NOTICE_DANGER";

    private static final String KEY_LAST_SCREEN = "KEY_LAST_SCREEN";

    /**
     * There is one master DSP flag plus one flag per stage. Each is read and written on its own,
     * and nothing in this class ties a stage flag to the master flag.
     */
    private static final String KEY_ACTIVATE_DSP = "KEY_ACTIVATE_DSP";
    private static final String KEY_ACTIVATE_DSP_EQUALIZER = "KEY_ACTIVATE_DSP_EQUALIZER";
    private static final String KEY_ACTIVATE_DSP_COMPRESSOR = "KEY_ACTIVATE_DSP_COMPRESSOR";
    private static final String KEY_ACTIVATE_DSP_EXPANDER = "KEY_ACTIVATE_DSP_EXPANDER";
    private static final String KEY_ACTIVATE_DSP_CROSSOVER = "KEY_ACTIVATE_DSP_CROSSOVER";

    /**
     * Like every setter here, this creates an editor, writes one value and commits synchronously,
     * blocking the calling thread until the write finishes. The returned boolean is commit()'s
     * result: true only if the value reached storage.
     */
    public static boolean setDoMeasurement(Context context, boolean isMeasurmented) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_DO_MEASUREMENT, isMeasurmented);
        return editor.commit();
    }

    /**
     * Returns false when the flag has never been stored, so a fresh install reads as false.
     */
    public static boolean isDoMeasurement(Context context) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_DO_MEASUREMENT, false);
    }

    /**
     * Replaces the whole saved list rather than merging with it, so saving a shorter list drops
     * the entries saved before.
     */
    public static  boolean saveTestedActiveTune(Context context, ArrayList<ActiveTuneEq> listActiveTune) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so the JSON
        // matches what getSavedActiveTune reads back. A null list becomes Gson's "null" text.
        String json = new Gson().toJson(listActiveTune, new TypeToken<ArrayList<ActiveTuneEq>>(){}.getType());
        // The full JSON text is written to the log at error level on every save.
        Log.e(KPlayerPreferences.class.getSimpleName(), "json > " + json);

        // Stored as a single string under KEY_DATA_MEASUREMENT, the same key getSavedActiveTune
        // reads.
        editor.putString(KEY_DATA_MEASUREMENT, json);
        return editor.commit();
    }

    /**
     * Rebuilds the list saved by saveTestedActiveTune. When nothing was saved, the default is the
     * empty string, and Gson returns null for empty input, so this returns null rather than an
     * empty list; callers must null-check.
     */
    public  static ArrayList<ActiveTuneEq> getSavedActiveTune(Context context) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);

        String json = prefs.getString(KEY_DATA_MEASUREMENT, "");
        // The same TypeToken as in saveTestedActiveTune makes Gson create ActiveTuneEq elements
        // instead of generic maps. A stored string that is not valid JSON for this type makes
        // fromJson throw, and this method does not catch it.
        return new Gson().fromJson(json, new TypeToken<ArrayList<ActiveTuneEq>>(){}.getType());
    }

    /**
     * The ActiveTune flag is stored independently of the WiseAudio flag, so both can be true at
     * the same time.
     */
    public static boolean setActiveTuneActivate(Context context, boolean isActiveated) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_ACTIVATE_ACTIVETUNE, isActiveated);
        return editor.commit();
    }

    public static boolean isActiveTuneActivated(Context context) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_ACTIVATE_ACTIVETUNE, false);
    }

    /**
     * Same write-and-commit pattern as the other flag setters, under KEY_ACTIVATE_WISEAUDIO.
     */
    public static boolean setWiseAudioActivate(Context context, boolean isActiveated) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_ACTIVATE_WISEAUDIO, isActiveated);
        return editor.commit();
    }

    /**
     * Returns false until setWiseAudioActivate has committed true at least once.
     */
    public static boolean isWiseAudioActivated(Context context) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_ACTIVATE_WISEAUDIO, false);
    }

    /**
     * Records whether the test default was saved. isTestDefaultSaved reads it back and defaults to
     * false.
     */
    public static boolean setTestDefaultSaved(Context context, boolean isSaved) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_SAVED_TEST_DEFAULT, isSaved);
        return editor.commit();
    }

    public static boolean isTestDefaultSaved(Context context) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_SAVED_TEST_DEFAULT, false);
    }
    /**
     * Writes under KEY_ACTIVATED_WA_FILENAME, the key that getActivatedPresetFileNm reads. This is
     * a different key from setActivatedBasePresetFileNm's, so the two names are stored separately.
     */
    public static boolean setActivatedPresetFileNm(Context context, String presetFilenm) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_ACTIVATED_WA_FILENAME, presetFilenm);
        return editor.commit();
    }

    public static String getActivatedPresetFileNm(Context context) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
        return prefs.getString(KEY_ACTIVATED_WA_FILENAME, "");
    }

    /**
     * Stored under KEY_ACTIVATED_DEFPRESET_FILENAME. For putString, a null value is documented as
     * removing the key, after which getActivatedBasePresetFileNm returns the empty string.
     */
    public static boolean setActivatedBasePresetFileNm(Context context, String presetFilenm) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_ACTIVATED_DEFPRESET_FILENAME, presetFilenm);
        return editor.commit();
    }

    public static String getActivatedBasePresetFileNm(Context context) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
        return prefs.getString(KEY_ACTIVATED_DEFPRESET_FILENAME, "");
    }

    /**
     * Like the other activated file-name setters, this stores the string unchanged; nothing checks
     * that the named file exists.
     */
    public static boolean setActivatedActiveTuneFileNm(Context context, String presetFilenm) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_ACTIVATED_ACTIVETUNE_FILENAME, presetFilenm);
        return editor.commit();
    }

    public static String getActivatedActiveTuneFileNm(Context context) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
        return prefs.getString(KEY_ACTIVATED_ACTIVETUNE_FILENAME, "");
    }

    /**
     * Stored under KEY_ACTIVATED_WISEAUDIO_FILENAME, which is separate from the WiseAudio on/off
     * flag, so changing one leaves the other as it was.
     */
    public static boolean setActivatedWiseAudioFileNm(Context context, String presetFilenm) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_ACTIVATED_WISEAUDIO_FILENAME, presetFilenm);
        return editor.commit();
    }

    public static String getActivatedWiseAudioFileNm(Context context) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
        return prefs.getString(KEY_ACTIVATED_WISEAUDIO_FILENAME, "");
    }

    /**
     * This is the only setter wrapped in try/catch. Any exception while getting the application or
     * committing is printed, and the method returns false, the same result as a failed commit, so
     * callers cannot tell the two cases apart.
     */
    public static boolean setDSPActivate(Context context, boolean isActiveated) {
        try {
            Context contextApp = KPlayerApplication.getInstance();
            SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(KEY_ACTIVATE_DSP, isActiveated);
            return editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception, because the normal path returns from inside the try.
        return false;
    }

    /**
     * Reads the master DSP flag, which stays false until setDSPActivate has committed true.
     */
    public static boolean isDSPActivated(Context context) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_ACTIVATE_DSP, false);
    }

    /**
     * Unlike setDSPActivate, this setter and the other stage setters let exceptions propagate to
     * the caller.
     */
    public static boolean setDSPEqalizerActivate(Context context, boolean isActiveated) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_ACTIVATE_DSP_EQUALIZER, isActiveated);
        return editor.commit();
    }

    /**
     * Reads KEY_ACTIVATE_DSP_EQUALIZER on its own; the master DSP flag does not affect the result.
     */
    public static boolean isDSPEqualizerActivated(Context context) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_ACTIVATE_DSP_EQUALIZER, false);
    }

    public static boolean setDSPCompressorActivate(Context context, boolean isActiveated) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_ACTIVATE_DSP_COMPRESSOR, isActiveated);
        return editor.commit();
    }

    public static boolean isDSPCompressorActivated(Context context) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_ACTIVATE_DSP_COMPRESSOR, false);
    }
    /**
     * Same pattern as the other stage setters, writing KEY_ACTIVATE_DSP_EXPANDER.
     */
    public static boolean setDSPExpanderActivate(Context context, boolean isActiveated) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_ACTIVATE_DSP_EXPANDER, isActiveated);
        return editor.commit();
    }

    public static boolean isDSPExpanderActivated(Context context) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_ACTIVATE_DSP_EXPANDER, false);
    }
    /**
     * Writes KEY_ACTIVATE_DSP_CROSSOVER; the commit result is returned to the caller unchanged.
     */
    public static boolean setDSPCrossoverActivate(Context context, boolean isActiveated) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_ACTIVATE_DSP_CROSSOVER, isActiveated);
        return editor.commit();
    }

    /**
     * Defaults to false, like the other stage flags.
     */
    public static boolean isDSPCrossoverActivated(Context context) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_ACTIVATE_DSP_CROSSOVER, false);
    }

    /**
     * Returns the stored token string unchanged, or an empty string when none is stored, so
     * callers can use isEmpty() to detect that no token is saved.
     */
    public static String getLoginedToken(Context context) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);

        return prefs.getString(KEY_LOGIN_TOKEN, "");
    }

    /**
     * The token is written as a plain string into the same private preferences file as the other
     * settings.
     */
    public static boolean setLoginedToken(Context context, String token) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_LOGIN_TOKEN, token);
        return editor.commit();
    }


    /**
     * Returns the empty string when no ID has been stored.
     */
    public static String getLoginedId(Context context) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);

        return prefs.getString(KEY_LOGIN_ID, "");
    }

    public static boolean setLoginedId(Context context, String id) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_LOGIN_ID, id);
        return editor.commit();
    }

    /**
     * The SNS type is kept as free text; nothing here checks its value.
     */
    public static String getLoginedSnsType(Context context) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);

        return prefs.getString(KEY_LOGIN_SNS_TYPE, "");
    }

    public static boolean setLoginedSnsType(Context context, String snstype) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_LOGIN_SNS_TYPE, snstype);
        return editor.commit();
    }

    /**
     * Returns the empty string when no member number has been stored.
     */
    public static String getMemNo(Context context) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);

        return prefs.getString(KEY_MEM_NO, "");
    }

    /**
     * The member number is stored as a String, so leading zeros or non-numeric text are kept as
     * given.
     */
    public static boolean setMemNo(Context context, String memNo) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_MEM_NO, memNo);
        return editor.commit();
    }

    /**
     * This class only ever sets the flag to true, so once setAgreeAppUse commits, it stays true
     * until the preferences file is cleared.
     */
    public static boolean isAgreeAppUse(Context context) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_AGREE_APPUSEINFO, false);
    }

    /**
     * Takes no value and always writes true, so this class offers no way to withdraw agreement.
     */
    public static boolean setAgreeAppUse(Context context) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_AGREE_APPUSEINFO, true);
        return editor.commit();
    }

    /**
     * Returns whatever string setAgreedWarningDate stored under KEY_NOTICE_DANGER, without parsing
     * it. The format is whatever the writer chose, and the empty string means nothing was
     * recorded.
     */
    public static String getAgreedWarningDate(Context context) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
        return prefs.getString(KEY_NOTICE_DANGER, "");
    }

    /**
     * Overwrites any earlier value, so only the most recent string is kept.
     */
    public static boolean setAgreedWarningDate(Context context, String noticeDate) {
        Context contextApp = KPlayerApplication.getInstance();
        SharedPreferences prefs = contextApp.getSharedPreferences(KPLAYER_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_NOTICE_DANGER, noticeDate);
        return editor.commit();
    }
}
