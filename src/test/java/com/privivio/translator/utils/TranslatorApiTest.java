/*
 * Tests the translator and synonym lookup API by the codes the app uses: building URLs, parsing
 * hand-written dictionary and thesaurus HTML, a round trip against a locally started server, and
 * rejecting unknown codes. The JSON parser is registered once before all tests, and the host
 * property is cleared so the URL tests see the built-in sites. Only the round-trip test sets that
 * property, and it clears it in a finally block so later tests are not redirected. Parsing tests
 * pass page text through getPrepareResult into processText or getSynonym, the same order lookUp
 * uses for a fetched page.
 */
package com.privivio.translator.utils;

import com.privivio.easyenglishtextsreading.app.utils.JSONUtils;
import com.privivio.translator.utils.base.BaseSynonym;
import com.privivio.translator.utils.base.BaseTranslator;
import com.privivio.translator.utils.base.JSONParserHolder;
import com.privivio.translator.utils.base.Utils;
import com.privivio.translator.utils.itf.IRelativeWord;
import com.privivio.translator.utils.itf.ISynonymValue;
import com.privivio.translator.utils.itf.ITranslateValue;
import com.privivio.translator.utils.itf.IWord;
import com.privivio.translator.utils.model.WordType;
import com.privivio.translator.utils.synonyms.SynonymNotFoundException;
import com.privivio.translator.utils.synonyms.SynonymsFactory;
import com.privivio.translator.utils.translators.TranslatorFactory;
import com.privivio.translator.utils.translators.TranslatorNotFoundException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.Test;
import standin.sites.DictionarySitesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The translator and synonym API as the app calls it (codes "CBRDG" and "Thesaurus"). */
public class TranslatorApiTest {

    @BeforeClass
    public static void registerParser() {
        // as the Application registers it, with the sites the code names (app tests point it elsewhere)
        JSONParserHolder.setParser(JSONUtils.parser);
        // Clearing the property keeps the URLs asserted below on the built-in sites; a value left
        // by another test class in the same JVM would change them.
        System.clearProperty(Utils.HOST_PROPERTY);
    }

    @Test
    public void buildsUrlsForTargetLanguage() throws Throwable {
        BaseTranslator t = TranslatorFactory.getTranslator("CBRDG");
        String site = "http://dictionary.cambridge.org/";
        // The space in "ice cream" becomes "+", and the english-to-french pair appears as
        // "english-french" in the search path.
        assertEquals(site + "search/english-french/direct/?q=ice+cream", t.getPrepareUrl("ice cream", "english", "french"));
        // For Turkish the search path holds only the target language, with no "english-" prefix as
        // French has.
        assertEquals(site + "search/turkish/direct/?q=run", t.getPrepareUrl("run", "english", "turkish"));
        // The autocomplete URL takes only the target language; english is fixed in the path and
        // the partial text "ru" goes into q.
        assertEquals(site + "autocomplete/english-spanish/?q=ru", t.getOfferByTextUrl("ru", "spanish"));
        // a related word keeps the tail of its url; the word screen builds the direct url from it
        String tail = t.getSpecificUrl("french", site + "dictionary/english/runner/", null);
        // Given a full dictionary URL and a null tail, the result is the last path segment,
        // without the trailing slash.
        assertEquals("runner", tail);
        // With a tail supplied, the result is built from the target language and the tail, giving
        // the direct english-french dictionary path for "runner".
        assertEquals(site + "dictionary/english-french/runner", t.getSpecificUrl("french", t.getOfferByTextUrl("runner", "french"), tail));
        // getInitialUrl and getFromInitialUrl convert between the English-only and the
        // english-french dictionary path, one in each direction.
        assertEquals(site + "dictionary/english/run", t.getInitialUrl(site + "dictionary/english-french/run", "french"));
        assertEquals(site + "dictionary/english-french/run", t.getFromInitialUrl(site + "dictionary/english/run", "french"));
        // Thesaurus URLs also replace spaces with "+" and append the word to the browse path.
        assertEquals("http://www.thesaurus.com/browse/ice+cream", SynonymsFactory.getSynonym("Thesaurus").getUrl("ice cream"));
    }

    @Test
    public void parsesDictionaryPage() throws Throwable {
        BaseTranslator t = TranslatorFactory.getTranslator("CBRDG");
        // One entry: a head with headword, part of speech, pronunciation and an mp3 sound; one
        // sense block whose definition carries a level, a grammar code, a translation and an
        // example; and a mini browse list with one related word.
        String page = "<html><head><title>x</title></head><body><div class=\"di\">"
                + "<div class=\"di-head normal-entry\"><h2 class=\"di-title cdo-section-title-hw\">run</h2>"
                + "<span class=\"pos\">verb</span> <span class=\"pron\">/rʌn/</span>"
                + "<span class=\"sound\" title=\"run: listen\" data-src-mp3=\"http://h/media/run.mp3\"></span></div>"
                + "<div class=\"di-body\"><div class=\"sense-block\" id=\"run-1\"><span class=\"guideword\">(MOVE)</span>"
                + "<div class=\"def-block\"><div class=\"def-head\"><span class=\"def-info\"><span class=\"epp-xref\">A1</span>"
                + "<span class=\"gram\">[<span class=\"gc\" title=\"intransitive\">I</span>]</span></span>"
                + "<span class=\"def\">to move fast on foot</span></div>"
                + "<div class=\"def-body\"><span class=\"trans\">courir</span><span class=\"examp\">I run every day.</span></div>"
                + "</div></div></div></div>"
                + "<div id=\"cdo-mini-browse-list\"><ul><li><a href=\"http://h/dictionary/english-french/runner\">"
                + "<span class=\"base\">runner</span> <span class=\"pos\">noun</span></a></li></ul></div></body></html>";
        // The last argument is the url the page came from, here a direct english-french url.
        List<IWord> words = t.processText("run", "english", "french", t.getPrepareResult(page),
                "http://h/dictionary/english-french/run");

        assertEquals(1, words.size());
        IWord w = words.get(0);
        assertEquals("run", w.getWord());
        assertEquals("verb", w.getType());
        // The slashes around the pronunciation are stripped.
        assertEquals("rʌn", w.getWrittenPronunciation());
        // The page has a French "trans" span, so the word is not marked as a default translation.
        assertFalse(w.isDefaultTranslate());
        ITranslateValue tv = w.getTranslations().get(0);
        assertEquals(1, w.getTranslations().size());
        // The guideword loses its parentheses: "(MOVE)" gives "MOVE".
        assertEquals("MOVE", tv.getParaphrase());
        assertEquals("to move fast on foot", tv.getShortDescription());
        assertEquals("courir", tv.getTranslation());
        assertEquals("A1", tv.getLevel());
        // The grammar code "I" comes back with a "^$" prefix; the test fixes that format.
        assertEquals("^$I", tv.getAdditionalInfo());
        assertEquals(Arrays.asList("I run every day."), tv.getExampleSentences());
        // an entry with an mp3 source only
        assertEquals("http://h/media/run.mp3", w.getListenParams().get(0).getUrl());
        // The sound span's title attribute becomes the listen description.
        assertEquals("run: listen", w.getListenParams().get(0).getDescription());
        IRelativeWord rw = w.getRelatives().get(0);
        assertEquals("runner", rw.getWord());
        assertEquals("noun", rw.getType());
        // A word from the mini browse list carries tag 3.
        assertEquals(3, rw.getTag());
    }

    @Test
    public void parsesEveryHeadAndBodyPairOfAnEntry() throws Throwable {
        BaseTranslator t = TranslatorFactory.getTranslator("CBRDG");
        // Two head and body pairs inside one "di" block: each head starts a new word, and the body
        // after it gives that word's definitions.
        String page = "<html><body><div class=\"di\">"
                + "<div class=\"di-head normal-entry\"><h2>run</h2><span class=\"pos\">verb</span></div>"
                + "<div class=\"di-body\"><div class=\"def-block\"><div class=\"def-head\"><span class=\"def\">to move fast on foot</span></div></div></div>"
                + "<div class=\"di-head normal-entry\"><h2>run</h2><span class=\"pos\">noun</span></div>"
                + "<div class=\"di-body\"><div class=\"def-block\"><div class=\"def-head\"><span class=\"def\">an act of running</span></div></div></div>"
                + "</div></body></html>";
        // A null source url is accepted when only parsing is tested.
        List<IWord> words = t.processText("run", "english", "english", t.getPrepareResult(page), null);

        assertEquals(2, words.size());
        assertEquals("verb", words.get(0).getType());
        assertEquals("noun", words.get(1).getType());
        // The second body's definition belongs to the second word, so the definitions are not
        // merged.
        assertEquals("an act of running", words.get(1).getTranslations().get(0).getShortDescription());
        // an entry block with no head at all gives no word
        assertEquals(0, t.processText("run", "english", "english", t.getPrepareResult("<div class=\"di\"></div>"), null).size());
        // a body before the first head is passed over
        String bodyFirst = page.replace("<div class=\"di\">", "<div class=\"di\"><div class=\"di-body\"><div class=\"def-block\"><div class=\"def-head\"><span class=\"def\">no head</span></div></div></div>");
        // Still two words: the stray body is dropped and is not attached to the first head.
        assertEquals(2, t.processText("run", "english", "english", t.getPrepareResult(bodyFirst), null).size());
    }

    @Test
    public void looksUpThroughTheStandInSites() throws Throwable {
        // Pointing HOST_PROPERTY at the local server makes getPrepareUrl and the sound urls use
        // its address.
        DictionarySitesServer server = DictionarySitesServer.start();
        System.setProperty(Utils.HOST_PROPERTY, server.url());
        try {
            BaseTranslator t = TranslatorFactory.getTranslator("CBRDG");
            // one head, then a header and body pair for each part of speech
            List<IWord> words = lookUp(t, "walk", "french");
            assertEquals(2, words.size());
            assertEquals("verb", words.get(0).getType());
            assertEquals("noun", words.get(1).getType());
            assertEquals("promenade", words.get(1).getTranslations().get(0).getTranslation());
            // The sound url of the served page starts with the server's own url.
            assertEquals(server.url() + "/media/uk/walk.mp3", words.get(1).getListenParams().get(0).getUrl());
            assertFalse(words.get(0).isDefaultTranslate());
            // no French entry: the site answers with the English page, whose definitions are the main translation
            IWord runner = lookUp(t, "runner", "french").get(0);
            assertTrue(runner.isDefaultTranslate());
            // In a default translation, the translation value has no translation text of its own.
            assertNull(runner.getTranslations().get(0).getTranslation());
        } finally {
            System.clearProperty(Utils.HOST_PROPERTY);
            server.stop();
        }
    }

    /** As ProcessDataOperationRequest: the page behind the lookup url, with the url reached after redirects. */
    private static List<IWord> lookUp(BaseTranslator t, String word, String to) throws IOException {
        // getURL is read after getInputStream, when HttpURLConnection has followed any redirect,
        // so processText gets the address actually reached.
        HttpURLConnection c = (HttpURLConnection) new URL(t.getPrepareUrl(word, "english", to)).openConnection();
        // The "\\A" delimiter makes next() return the whole body as one token; an empty body would
        // make next() throw NoSuchElementException.
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return t.processText(word, "english", to, t.getPrepareResult(s.next()), c.getURL().toString());
        }
    }

    @Test
    public void parsesThesaurusPageForWordType() throws Throwable {
        BaseSynonym s = SynonymsFactory.getSynonym("Thesaurus");
        // A noun block and a verb block; each item carries a relevance category in its
        // data-category JSON.
        String page = "<html><body>"
                + block("noun", item("relevant-3", "race"), item("relevant-3", "stop"))
                + block("verb", item("relevant-3", "sprint") + item("relevant-2", "jog") + item("relevant-3", "dash"),
                        item("relevant-3", "stop") + item("relevant-1", "halt"))
                + "</body></html>";
        // With WordType.Verb only the verb block is read, so the noun block's "race" is absent
        // from the result.
        ISynonymValue sv = s.getSynonym("run", s.getPrepareResult(page), WordType.Verb, "", null);

        // Only relevant-3 items are kept, in page order: "jog" (relevant-2) is dropped from the
        // synonyms and "halt" (relevant-1) from the antonyms.
        assertEquals(Arrays.asList("sprint", "dash"), sv.getSynonyms());
        assertEquals(Arrays.asList("stop"), sv.getAntonyms());
    }

    /**
     * Builds one thesaurus section: a heading label, a relevancy list of synonyms and a
     * list-holder of antonyms.
     */
    private static String block(String label, String synonyms, String antonyms) {
        return "<div class=\"synonyms\"><div class=\"heading\"><em class=\"txt\">" + label + "</em></div>"
                + "<div class=\"relevancy-block\"><ul>" + synonyms + "</ul></div>"
                + "<div class=\"list-holder\"><ul>" + antonyms + "</ul></div></div>";
    }

    private static String item(String category, String word) {
        // The attribute value is in single quotes so that its JSON can hold double quotes.
        return "<li><a href=\"#\" data-category='{\"name\": \"" + category + "\"}'><span class=\"text\">" + word
                + "</span></a></li>";
    }

    @Test
    public void unknownCodesThrow() {
        try {
            // Reaching fail() means the factory returned a translator for a code it should not
            // know.
            TranslatorFactory.getTranslator("GOOGLE");
            fail();
        } catch (TranslatorNotFoundException expected) {
        }
        try {
            SynonymsFactory.getSynonym("Wordnet");
            fail();
        } catch (SynonymNotFoundException expected) {
        }
    }
}
