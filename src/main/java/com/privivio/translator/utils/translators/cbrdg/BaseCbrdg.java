/*
 * Builds the dictionary-site URLs for the CBRDG translator: direct search, autocomplete and entry
 * addresses, plus rewriting an entry URL between its English-only and language-pair forms. Every
 * builder derives one path segment from the target language: "english-<lang>" for languages in the
 * map, just "turkish" for Turkish, and "english" for anything unmapped. The host defaults to
 * dictionary.cambridge.org but can be replaced through the system property named by
 * Utils.HOST_PROPERTY.
 */
package com.privivio.translator.utils.translators.cbrdg;

import com.privivio.translator.utils.base.BaseTranslator;
import com.privivio.translator.utils.base.Utils;
import com.privivio.translator.utils.itf.IWord;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public abstract class BaseCbrdg extends BaseTranslator {

    public static final String CODE = "CBRDG";

    public static final String ENC = "UTF-8";
    public static final String ENGLISH = "english";
    private static final String HOST = "http://dictionary.cambridge.org";
    private static final String URL = "/search/";
    private static final String URL_AC = "/autocomplete/";
    private static final String URL_RD = "/dictionary/";

    /**
     * Target languages offered as English pairs; keys and values are identical, and a missing key
     * means the bare english segment is used.
     */
    private static Map<String, String> to = new HashMap<>();

    static {
        to.put("spanish", "spanish");
        to.put("french", "french");
        to.put("german", "german");
        to.put("indonesian", "indonesian");
        to.put("arabic", "arabic");
        to.put("catalan", "catalan");
        to.put("chinese-simplified", "chinese-simplified");
        to.put("chinese-traditional", "chinese-traditional");
        to.put("italian", "italian");
        to.put("japanese", "japanese");
        to.put("korean", "korean");
        to.put("malaysian", "malaysian");
        to.put("polish", "polish");
        to.put("portuguese", "portuguese");
        to.put("russian", "russian");
        to.put("thai", "thai");
        to.put("turkish", "turkish");
        to.put("vietnamese", "vietnamese");
    }

    @Override
    public String getTranslatorCode() {
        return CODE;
    }

    /**
     * With specific set, returns a full entry URL, e.g. to "french" and specific "hello" give
     * <host>/dictionary/english-french/hello, and to "turkish" gives
     * <host>/dictionary/turkish/hello; otherwise it extracts the entry slug from url.
     */
    @Override
    public String getSpecificUrl(String to, String url, String specific) {
        String s;
        if (specific != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(System.getProperty(Utils.HOST_PROPERTY, HOST)).append(URL_RD);
            // The parameter to shadows the static map, so this.to is needed to reach it; to must
            // be non-null because of the equals call below.
            String toFromMap = this.to.get(to);
            if (to.equals("turkish")) {
                if (toFromMap != null) {
                    sb.append(toFromMap);
                }
            } else {
                sb.append(ENGLISH);
                if (toFromMap != null) {
                    sb.append("-").append(toFromMap);
                }
            }
            sb.append("/").append(specific);
            s = sb.toString();
        } else {
            // Last non-empty path segment of the url
            String[] vv = StringUtils.split(url, "/");
            if (vv.length > 0) {
                int i;
                for (i = (vv.length - 1); i >= 0 && vv[i].length() == 0; --i);
                s = (i >= 0) ? vv[i] : "";
            } else {
                // Reached when url is empty or consists only of slashes, leaving the result to the
                // base class.
                s = super.getSpecificUrl(to, url, specific);
            }
        }
        return s;
    }

    /**
     * Maps a language-pair URL to its English-only form, e.g. /dictionary/english-french/hello
     * becomes /dictionary/english/hello; every occurrence is replaced, and for an unmapped
     * language the segment is already /english/, so the URL comes back unchanged.
     */
    @Override
    public String getInitialUrl(String url, String to) {
        StringBuilder sb = new StringBuilder("/");
        String toFromMap = this.to.get(to);
        if (to.equals("turkish")) {
            if (toFromMap != null) {
                sb.append(toFromMap);
            }
        } else {
            sb.append(ENGLISH);
            if (toFromMap != null) {
                sb.append("-").append(toFromMap);
            }
        }
        sb.append("/");
        return url.replace(sb.toString(), "/" + ENGLISH + "/");
    }

    /**
     * Inverse of getInitialUrl: /dictionary/english/hello with to "spanish" becomes
     * /dictionary/english-spanish/hello, and with "turkish" becomes /dictionary/turkish/hello.
     */
    @Override
    public String getFromInitialUrl(String url, String to) {
        StringBuilder sb = new StringBuilder("/");
        String toFromMap = this.to.get(to);
        if (to.equals("turkish")) {
            if (toFromMap != null) {
                sb.append(toFromMap);
            }
        } else {
            sb.append(ENGLISH);
            if (toFromMap != null) {
                sb.append("-").append(toFromMap);
            }
        }
        sb.append("/");
        return url.replace("/" + ENGLISH + "/", sb.toString());
    }

    /**
     * Autocomplete address, e.g. initWord "ice cream" and to "german" give
     * <host>/autocomplete/english-german/?q=ice+cream.
     */
    @Override
    public String getOfferByTextUrl(String initWord, String to) {
        StringBuilder sb = new StringBuilder();
        sb.append(System.getProperty(Utils.HOST_PROPERTY, HOST)).append(URL_AC);
        String toFromMap = this.to.get(to);
        if (to.equals("turkish")) {
            if (toFromMap != null) {
                sb.append(toFromMap);
            }
        } else {
            sb.append(ENGLISH);
            if (toFromMap != null) {
                sb.append("-").append(toFromMap);
            }
        }
        try {
            sb.append("/?q=" + URLEncoder.encode(initWord, ENC));
        } catch (UnsupportedEncodingException e) {
            sb.append("/?q=" + initWord);
        }
        return sb.toString();
    }

    /**
     * Direct search address; only to chooses the segment, from is not read, e.g.
     * <host>/search/english-spanish/direct/?q=word.
     */
    @Override
    public String getPrepareUrl(String initWord, String from, String to) {
        StringBuilder sb = new StringBuilder();
        sb.append(System.getProperty(Utils.HOST_PROPERTY, HOST)).append(URL);
        String toFromMap = this.to.get(to);
        if (to.equals("turkish")) {
            if (toFromMap != null) {
                sb.append(toFromMap);
            }
        } else {
            sb.append(ENGLISH);
            if (toFromMap != null) {
                sb.append("-").append(toFromMap);
            }
        }
        try {
            sb.append("/direct/?q=" + URLEncoder.encode(initWord, ENC));
        } catch (UnsupportedEncodingException e) {
            sb.append("/direct/?q=" + initWord);
        }
        return sb.toString();
    }

    @Override
    public List<IWord> processText(String initWord, String from, String to, String text) {
        return null;
    }

    @Override
    public List<IWord> processText(String initWord, String from, String to, String text, String url) {
        return null;
    }
}
