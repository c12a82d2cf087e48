/*
 * Scrapes a thesaurus web page into a SynonymValue: getUrl builds the browse address for a word,
 * and getSynonym parses HTML already fetched from such an address with jsoup. Each div.synonyms
 * block is one sense; with a WordType given, blocks labelled with another type are skipped,
 * otherwise only the first block is read. Within a block, list items are grouped by the name in
 * each link's data-category JSON, and one group per list is appended to the result.
 */
package com.privivio.translator.utils.synonyms.thesaurus;

import com.privivio.translator.utils.base.BaseSynonym;
import com.privivio.translator.utils.base.JSONParserHolder;
import com.privivio.translator.utils.base.Utils;
import com.privivio.translator.utils.itf.ISynonymValue;
import com.privivio.translator.utils.model.SynonymValue;
import com.privivio.translator.utils.model.WordType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Thesaurus extends BaseSynonym {

    public static final String CODE = "Thesaurus";
    public static final String HOST = "http://www.thesaurus.com";
    public static final String URL = "/browse/";
    public static final String ENC = "UTF-8";

    @Override
    public String getSynonymCode() {
        return CODE;
    }

    @Override
    public String getUrl(String wordValue) {
        StringBuilder sb = new StringBuilder(System.getProperty(Utils.HOST_PROPERTY, HOST)).append(URL);
        try {
            sb.append(URLEncoder.encode(wordValue, ENC));
        } catch (UnsupportedEncodingException e) {
            sb.append(wordValue);
        }
        return sb.toString();
    }

    @Override
    public ISynonymValue getSynonym(String wordValue, String text, WordType type, String urlFrom, Object tag) {
        SynonymValue sv = new SynonymValue(wordValue);
        Document doc = Jsoup.parse(text);
        if (doc != null) {
            Elements an = doc.select("div.synonyms");
            for (Element el : an) {
                // Blocks with no em.txt label are not filtered, so they are read even when a type
                // is requested.
                if (type != null) {
                    Element txt = el.select("em.txt").first();
                    if (txt != null) {
                        WordType typeEq = WordType.getValue(txt.text().trim());
                        if (typeEq == null || !typeEq.equals(type)) {
                            continue;
                        }
                    }
                }

                Element synonyms = el.select("div.relevancy-block").first();
                Element antonyms = el.select("div.list-holder").first();
                // Orders categories in descending order
                Comparator<String> comparator = new Comparator<String>() {
                    // Equivalent to y.compareTo(x): for x "a" and y "b" it returns 1, so "b" sorts
                    // ahead of "a".
                    @Override
                    public int compare(String x, String y) {
                        return x.compareTo(y) > 0 ? -1 : x.compareTo(y) < 0 ? 1 : 0;
                    }
                };
                int i = 0;
                // Synonyms and antonyms are walked in parallel with their target lists; i picks
                // the list, and a missing block still advances i so the pairing holds.
                for (Element elem : new Element[]{synonyms, antonyms}) {
                    List<String> l = new List[]{sv.getSynonyms(), sv.getAntonyms()}[i];
                    // A fresh map per list and block keeps categories from mixing between synonyms
                    // and antonyms or between senses.
                    TreeMap<String, List<String>> tm = new TreeMap<>(comparator);
                    if (elem != null) {
                        for (Element e : elem.select("li")) {
                            Element textElem = e.select("span.text").first();
                            if (textElem != null) {
                                String t = textElem.text();
                                if (t.length() != 0) {
                                    Element a = e.select("a").first();
                                    if (a != null) {
                                        String dataCategory = a.attr("data-category");
                                        Map<String, Object> qm = JSONParserHolder.getParser().getData(dataCategory);
                                        Object name = qm.get("name");
                                        if (name != null) {
                                            String nv = name.toString();
                                            List<String> lst = tm.get(nv);
                                            if (lst == null) {
                                                lst = new LinkedList<>();
                                                tm.put(nv, lst);
                                            }
                                            // Words keep page order within a category, and a word
                                            // repeated on the page is added again.
                                            lst.add(t);
                                        }
                                    }
                                }
                            }
                        }
                        // Only the words of the first category are kept
                        if (tm.size() > 0) {
                            // firstEntry is the greatest category name under the reversed
                            // comparator, so of "a" and "b" the words under "b" are kept.
                            for (String element : tm.firstEntry().getValue()) {
                                l.add(element);
                            }
                        }
                    }
                    ++i;
                }
                // With no requested type, stop after the first block; with a type, later matching
                // blocks keep appending to the same lists.
                if (type == null) {
                    break;
                }
            }
        }
        return sv;
    }
}
