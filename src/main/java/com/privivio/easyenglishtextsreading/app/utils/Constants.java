/*
 * Shared constants: result codes, extra keys, event names used with Events, network timeouts and
 * text-length thresholds.
 */
package com.privivio.easyenglishtextsreading.app.utils;

public final class Constants {
    public static final int RESULT_NO_MATCH = 1;
    public static final int RESULT_CLIENT_ERROR = 2;
    public static final int RESULT_SERVER_ERROR = 3;
    public static final int RESULT_NETWORK_ERROR = 4;
    public static final int RESULT_AUDIO_ERROR = 5;
    public static final int REFRESH_WORDS_OK = 0;
    public static final int REFRESH_WORDS_NO = -1;
    private static final int RESULT_FIRST_USER = 1;
    public static final int ALL_OK = 0;
    /**
     * Used as the initial empty local path of a new WordListening row.
     */
    public static final String EMPTY_STRING = "";
    public static final String WORDFROMSEARCH = "wordfromsearch";
    public static final String REQUEST_CODE = "requestCode";
    public static final int MICROPHONE_REQUEST_CODE = 121;
    public static final String WORDID = "wordid";
    /**
     * Event names: AdditionalRequest fires this one after saving language parameters. It listens
     * for UPDATE_LISTENING_PARAMS to store pronunciation rows, and fires
     * UPDATE_LISTENING_PARAMS_DONE once they are written.
     */
    public static final String UPDATE_LANGUAGE_PARAMS = "UPDATE_LANGUAGE_PARAMS";
    public static final String UPDATE_LISTENING_PARAMS = "UPDATE_LISTENING_PARAMS";
    public static final String UPDATE_LISTENING_PARAMS_DONE = "UPDATE_LISTENING_PARAMS_DONE";
    public static final String FRAGMENT_RESOURCE_ID = "fragment_resource_id";
    public static final int MIN_FOR_SEARCH = 3;
    public static final String YES = "1";
    public static final String NO = "0";
    public static final String LISTENING_DIR = "listening";
    /**
     * These two timeouts evaluate to 15000 and 10000.
     */
    public static final int URL_CONNECTION_TIME_OUT = 15*1000;
    public static final int INPUT_STREAM_READ_TIME_OUT = 10*1000;
    public static int REQUEST_SHOW_WORD = 1;
    public static int REQUEST_SEARCH_WORD = 2;
    /**
     * The maximum number of whitespace-separated words UtilsHolder accepts. With 3, "one two
     * three" passes and a fourth word fails.
     */
    public static final int THRESHOLD = 3;

    public static String SEARCH_BASE_FRAGMENT = "search_base_fragment";
    public static String TRANSLATOR_CODE = "CBRDG";
    public static String SYNONYMS_CODE = "Thesaurus";
}
