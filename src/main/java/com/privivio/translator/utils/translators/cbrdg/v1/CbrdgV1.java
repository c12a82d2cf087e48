/*
 * Turns responses from an online dictionary into the translator's models. getOfferByText reads
 * JSON search results, getPrepareResult trims an HTML page to its body, processWord pulls headword
 * titles with a regex, and processText parses a page with Jsoup into Word objects. In processText,
 * the first div.di element goes to processNew. processNew walks its children in order, opening a
 * Word at each di-head through processHeader and filling it from di-body blocks through
 * processBody. processBody recurses into nested blocks and hands definition blocks to
 * processTranslateItem, which fills one TranslateValue and recurses from sense or phrase level
 * down to def level; audio links come from processListening, related entries from the browse list,
 * and spelling suggestions from the spellcheck list when there is no entry.
 */
package com.privivio.translator.utils.translators.cbrdg.v1;

import com.privivio.translator.utils.base.JSONParserHolder;
import com.privivio.translator.utils.itf.IListenParam;
import com.privivio.translator.utils.itf.IWord;
import com.privivio.translator.utils.model.ListenParam;
import com.privivio.translator.utils.model.RelativeWord;
import com.privivio.translator.utils.model.SuggestionValue;
import com.privivio.translator.utils.model.TranslateValue;
import com.privivio.translator.utils.model.Word;
import com.privivio.translator.utils.translators.cbrdg.BaseCbrdg;
import com.privivio.translator.utils.utils.LevenshteinUtils;
import com.privivio.translator.utils.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CbrdgV1 extends BaseCbrdg {

    private static Set<String> senseValues = new HashSet<String>();

    /**
     * Matches the class attribute of a headword title, allowing spaces around the equals sign;
     * processWord reads the text just after each match.
     */
    private static Pattern titlePattern = Pattern
	    .compile("class\\s*=\\s*\"di-title cdo-section-title-hw\"");

    static {
	senseValues.add("sense-block");
	senseValues.add("sense-title");
	senseValues.add("sense-info");
	senseValues.add("sense-body");
    }

    /**
     * Reads the results array of a JSON reply and keeps each entry's searchtext value in order. A
     * reply whose results is not a list adds nothing, and so does an entry whose searchtext is
     * missing or not a string, so the list may be empty but is never null.
     */
    @Override
    public List<String> getOfferByText(String text, String to) {
	List<String> res = new LinkedList<String>();
	Object object = JSONParserHolder.getParser().getData(text).get("results");
	if (object instanceof List) {
	    @SuppressWarnings("unchecked")
	    List<Map<String, Object>> lst = (List<Map<String, Object>>) object;
	    for (Map<String, Object> map : lst) {
		Object o = map.get("searchtext");
		if (o instanceof String) {
		    res.add((String) o);
		}
	    }
	}
	return res;
    }

    /**
     * Cuts the page down from the first <body to the end of the first </body> so later parsing
     * sees only the body; if either marker is missing the text comes back unchanged. Example: for
     * <html><body>x</body></html>, start is 6 and end is 13, so the substring from 6 to 20 is
     * <body>x</body>.
     */
    @Override
    public String getPrepareResult(String text) {
	int start = text.indexOf("<body");
	int end = text.indexOf("</body>");
	String temp = text;
	if (start != -1 && end != -1) {
	    temp = text.substring(start, end + "</body>".length());
	}
	return temp;
    }

    /**
     * Same parse without a source URL, so the default-translate marking in the five-argument form
     * never runs.
     */
    @Override
    public List<IWord> processText(String initWord, String from, String to,
	String text) {
	return processText(initWord, from, to, text, null);
    }
    
    /**
     * Collects headword titles straight from the raw HTML without parsing it, one per match of
     * titlePattern, in page order.
     */
    @Override
    public List<String> processWord(String initWord, String from, String to,
    	    String text) {
    	
    	ArrayList<String> lst = new ArrayList<String>();
    	
    	String temp = text;
	    Matcher m = titlePattern.matcher(text);   
	    while(m.find()){
	    	int end = m.end();
	    	// the title text follows the matched class attribute up to the next closing tag
	    	temp =  text.substring(m.end());
	    	// until is measured in temp, so it counts from the end of the match; with no closing
	    	// tag after the match the loop stops.
	    	int until = temp.indexOf("</");
	    	if(until == -1){
	    		break;
	    	}	    	
	    	// Example: if the text after the match is "> run </h2>", until is 6 and the piece ">
	    	// run " is handed to strip with the space, angle bracket and quote characters.
	    	String value =  StringUtils.strip(temp.substring(0, until), " ><\"'"); 
	    	// A value over 64 characters ends the whole scan rather than being skipped, so no
	    	// later titles are collected either.
	    	if(value.length() > 64){
	    		break;
	    	}
	    	lst.add(value);	
	    }    	   	    
    	
    	return lst;
    }

    /**
     * Parses the page with Jsoup and builds the result words from the first div.di element only.
     * When there is none, one Word carrying the requested word and its spelling suggestions is
     * returned instead. The list returned is a new ArrayList, so callers never hold resLst itself.
     */
    @Override
    public List<IWord> processText(String initWord, String from, String to,
	    String text, String urlFrom) {
	List<Word> resLst = new ArrayList<Word>();
	Document doc = Jsoup.parse(text);
	if (doc != null) {
	    Elements elems = doc.select("div.di");
	    if (elems.size() > 0) {
		Element elem = elems.get(0);
		
		if (processNew(elem, initWord, from, to, resLst)) {
		}
		// The browse list is read only when at least one word was found, and each of its items is
		// attached to every result word that has text.
		Element elemBrowse = doc.select("div#cdo-mini-browse-list")
			.first();
		if (elemBrowse != null && resLst.size() > 0) {
		    Elements browse = elemBrowse.select("li");
		    for (Element b : browse) {
			Element a = b.select("a").first();
			Element base = b.select("span.base").first();
			// Items without a link or a span.base are skipped, since both the URL and the
			// relative's text come from them.
			if (a == null || base == null) {
			    continue;
			}
			String url = a.attr("href");
			String textb = base.text();
			Element typeb = b.select("span.pos").first();
			for (IWord res : resLst) {
			    if (StringUtils.isEmpty(res.getWord())) {
				continue;
			    }
			    RelativeWord word = null; 
			    // A fresh RelativeWord is built for each result word, so the distance stored on it
			    // belongs to that one result.
			    word = new RelativeWord(typeb != null ? typeb
				    .text() : null, url, textb);
			    
			    // The distance between the lowercased result word and the lowercased relative is
			    // kept as the relative's object; for run and runner it is 3.
			    Integer distance = LevenshteinUtils.levenshteinDistance(res.getWord().toLowerCase(), word.getWord().toLowerCase());
			    word.setObject(distance);
			    res.getRelatives().add(word);
			    
			}

		    }
		}
		// When a source URL is given, the target language is not english and the URL contains
		// /english/, every result word is marked as the default translation.
		if(urlFrom != null){
		    StringBuilder sb = new StringBuilder();
		    sb.append("/").append("english").append("/");
		    if(!to.equals("english") && urlFrom.indexOf(sb.toString()) != -1 && !sb.toString().equals(initWord)){

			for (Word res : resLst) {
			    res.setDefaultTranslate(true);
			    			    
			}			
			
		    }
		}
				
	    } else {
		// No div.di means no entry. The single Word keeps the requested word, and each link in the
		// spellcheck list becomes a suggestion with its text and href.
		Word res = new Word(initWord, from, to);
		resLst.add(res);
		Element ulSimilar = doc.select("ul#cdo-spellcheck").first();
		if (ulSimilar != null) {
		    Elements elemsSimilar = ulSimilar.select("a.cdo-link");
		    for (Element a : elemsSimilar) {
			String url = a.attr("href");
			String txt = a.text();
			res.getSuggestions()
				.add(new SuggestionValue(txt, url));
		    }

		}
	    }
	}
	return new ArrayList<IWord>(resLst);
    }

    /**
     * Walks the children of the entry in document order, with word as the open Word. Each di-head
     * closes the previous Word, keeping it only if its word is non-empty, and starts a new one;
     * each di-body after a head fills the open Word. Words are gathered in a LinkedHashSet, so
     * order of first appearance is kept and repeats by Word's equals are dropped before being
     * appended to resLst. It returns true in every case.
     */
    private boolean processNew(Element elem, String initWord, String from,
	    String to, List<Word> resLst) {
	Elements elements = elem.children();
	Set<Word> hsWords = new LinkedHashSet<Word>();
	Word word = null;
	for (Element element : elements) {
	    String cls = element.attr("class");
	    Set<String> hs = new HashSet<String>();
	    // The class is split on whitespace so that di-head and di-body match as whole tokens; a
	    // di-body before any head is ignored because word is still null.
	    Collections.addAll(hs, cls.split("\\s"));
	    if (hs.contains("di-head")) {
		// notMiss is a plain substring test on the full class string, so any class containing
		// normal-entry counts.
		boolean notMiss = (cls.indexOf("normal-entry") != -1);
		if (word == null) {
		    word = new Word(initWord, from, to);
		} else {
		    if (!StringUtils.isEmpty(word.getWord())) {
			hsWords.add(word);
		    }
		    word = new Word(initWord, from, to);
		}
		processHeader(word, element, notMiss);
	    } else if (hs.contains("di-body") && word != null) {
		processBody(word, element, hsWords, initWord, from, to);
	    }
	    // Listening links are collected from every child except a head whose Word already has
	    // listen params, which processHeader's h3 branch may have gathered; without this check the
	    // same audio would be added twice.
	    if (word != null && !(hs.contains("di-head") && word.getListenParams().size() > 0)) {
		processListening(word, element);
	    }

	}

	// The current word is added here once the loop has ended.
	if (word != null && !StringUtils.isEmpty(word.getWord())) {
	    hsWords.add(word);
	}
	resLst.addAll(hsWords);
	return true;
    }

    /**
     * Fills the Word from a head element only when notMiss is true; otherwise the Word keeps no
     * text and processNew later drops it. The word comes from the first h2, or failing that from
     * span.hw in the first h3, and that h3 path also collects the header's listening links.
     */
    private void processHeader(Word word, Element element, boolean notMiss) {
	if (notMiss) {
	    Elements elementsDivHead = element.select("h2");
	    if (elementsDivHead.size() > 0) {
		Element h2 = elementsDivHead.get(0);

		String text = h2.text();
		word.setWord(text);
	    } else {

		Elements h3Elements = element.select("h3");
		if (h3Elements.size() > 0) {
		    Element h3 = h3Elements.get(0);
		    if (h3 != null) {

			String text = h3.select("span.hw").text();
			word.setWord(text);
		    }
		    processListening(word, element);
		}
	    }

	    // The part of speech from the first span.pos replaces any earlier type, but a
	    // pronunciation is set only when none is stored yet, so the first one found wins.
	    Element type = element.select("span.pos").first();
	    if (type != null) {
		word.setType(type.text());
	    }
	    Element pron = element.select("span.pron").first();
	    if (pron != null) {
		String inner = StringUtils.strip(StringUtils.strip(pron.text(),
			"/"));
		if (StringUtils.isEmpty(word.getWrittenPronunciation())) {
		    word.setWrittenPronunciation(inner);
		}
	    }
	}

    }

    /**
     * Handles each child of a body by its exact class string, so a child with an extra class
     * matches no branch. A def-block, or a sense-block without an id or without def blocks, sets
     * typeHead and typeBody and becomes one TranslateValue at the end of the loop. A pos-block
     * recurses into its first pos-body, and an entry yields extra Word objects added straight to
     * hsWords.
     */
    private void processBody(Word word, Element em, Set<Word> hsWords,
	    String initWord, String from, String to) {
	Elements elements = em.children();
	for (Element element : elements) {
	    String cls = element.attr("class");
	    String typeHead = "";
	    String typeBody = "";
	    if (cls.equals("def-block")) {
		typeHead = "def-head";
		typeBody = "def-body";
	    } else if (cls.equals("pos-block")) {
		Element el = element.select(".pos-body").first();
		if (el != null) {
		    processBody(word, el, hsWords, initWord, from, to);
		}
	    } else if (cls.equals("sense-block")) {
		Elements defBlocks = element.select(".def-block");
		// A sense block with an id and def blocks gives one TranslateValue per def block, each
		// starting with the sense's guideword as paraphrase, which a def title can still
		// overwrite.
		if (defBlocks.size() > 0 && !StringUtils.isEmpty(element.attr("id"))) {
		    Element alternate = element.select("span.guideword").first();
		    String guidWord = null;
		    if (alternate != null) {
			guidWord = StringUtils.strip(
				StringUtils.strip(alternate.text(), "() "));
		    }
		    for (Element defBlock : defBlocks) {
			TranslateValue translationValue = new TranslateValue();
			translationValue.setParaphrase(guidWord);
			if (processTranslateItem(defBlock, translationValue,
				"def-head", "def-body")) {
			    word.getTranslations().add(translationValue);
			}

		    }
		} else {
		    typeHead = "sense-head";
		    typeBody = "sense-body";
		}
	    } else if (cls.equals("entry")) {
		// Headers are kept only if they hold an h3 and bodies only if they hold a sense-block,
		// then paired by index up to the smaller count. With three such headers and two bodies,
		// two Words are built and the third header is ignored.
		Elements elementsBody = new Elements();
		Elements elementsHeader = new Elements();
		Elements allHeaders = element.select("div.pos-header");
		Elements allBodies = element.select("div.pos-body");
		for (Iterator<Element> iterator = allHeaders.iterator(); iterator
			.hasNext();) {
		    Element header = iterator.next();
		    if (header.select("h3").size() > 0) {
			elementsHeader.add(header);
		    }
		}
		for (Iterator<Element> iterator = allBodies.iterator(); iterator
			.hasNext();) {
		    Element body = iterator.next();
		    if (body.select("div.sense-block").size() > 0) {
			elementsBody.add(body);
		    }
		}
		if (elementsHeader.size() > 0 && elementsBody.size() > 0) {
		    for (int j = 0; j < Math.min(elementsBody.size(),
			    elementsHeader.size()); j++) {
			Element elementHeader = elementsHeader.get(j);
			Element elementBody = elementsBody.get(j);

			// Reassigning word is local to this call, so the caller keeps filling its own Word
			// while each pair here gets a new one added to hsWords.
			if (word == null) {
			    word = new Word(initWord, from, to);
			} else {
			    if (!StringUtils.isEmpty(word.getWord())) {
				hsWords.add(word);
			    }
			    word = new Word(initWord, from, to);
			}
			processHeader(word, elementHeader, true);
			processBody(word, elementBody, hsWords, initWord, from,
				to);
			if (word != null
				&& !StringUtils.isEmpty(word.getWord())) {
			    hsWords.add(word);
			}
		    }
		}
	    }

	    // Reached only for def-block and the sense-block fallback, the only branches that set both
	    // types; a value is added only when processTranslateItem finds the head or the body.
	    if (typeHead.length() > 0 && typeBody.length() > 0) {
		TranslateValue translationValue = new TranslateValue();
		if (processTranslateItem(element, translationValue, typeHead,
			typeBody)) {
		    word.getTranslations().add(translationValue);
		}
	    }
	}
    }

    /**
     * Looks up the first element with the head class and the first with the body class anywhere
     * under element and passes them on.
     */
    private boolean processTranslateItem(Element element,
	    TranslateValue translationValue, String typeHead, String typeBody) {
	Element typeHeadElement = element.select("." + typeHead).first();
	Element typeBodyElement = element.select("." + typeBody).first();
	return processTranslateItem(element, translationValue, typeHead,
		typeBody, typeHeadElement, typeBodyElement);

    }

    /**
     * Fills one TranslateValue from a head and a body element and returns false only when both are
     * missing. start is the class prefix before the first dash, such as sense for sense-head, and
     * picks the title and info classes to read.
     */
    private boolean processTranslateItem(Element element,
	    TranslateValue translationValue, String typeHead, String typeBody,
	    Element typeHeadElement, Element typeBodyElement) {
	String start = typeHead.split("-")[0];
	if (typeHeadElement == null && typeBodyElement == null) {
	    return false;
	}
	if (typeHeadElement != null) {
	    Element def = typeHeadElement.select("span.def").first();
	    if (def != null) {
		String definition = StringUtils.strip(def.text());
		translationValue.setShortDescription(definition);
	    }
	    Element title = typeHeadElement.select("." + start + "-title")
		    .first();
	    if (title != null) {
		Element s = title.select("strong").first();
		if (s != null) {
		    String v = StringUtils.strip(s.text(), "()");
		    translationValue.setParaphrase(v);
		} else {
		    Element s1 = title.select(".phrase").first();
		    if (s1 != null) {
			String v = StringUtils.strip(s1.text(), "() \t");
			translationValue.setParaphrase(v);
		    }

		}
	    }
	    Element info = typeHeadElement.select("." + start + "-info")
		    .first();
	    if (info != null) {
		// Grammar info is kept only when span.gram holds a span.gc. If the gc has a title, spaces
		// are removed, commas become equals signs and a ^$ prefix is added: a stripped value of C,
		// U becomes ^$C=U.
		Element gram = info.select("span.gram").first();
		if (gram != null) {
		    Element gc = gram.select("span.gc").first();
		    if (gc != null) {
			String addinfo = StringUtils.strip(gram.text(), "[]");
			String t = gc.attr("title");
			if (!StringUtils.isEmpty(t)) {
			    addinfo = "^$"
				    + addinfo.replaceAll(" ", "").replace(",",
					    "=");
			}
			translationValue.setAdditionalInfo(addinfo);
		    }

		}
		Element expr = info.select("span.epp-xref").first();
		if (expr != null) {
		    translationValue.setLevel(StringUtils
			    .strip(expr.text()));
		}
		Element alternate = info.select("span.v").first();
		if (alternate != null) {
		    String alternateValue = StringUtils.strip(alternate.text(),
			    "()");
		    translationValue.setAlternateInfo(alternateValue);
		}

	    }
	}
	// Without a head, a phrase block in the body is handled as its own phrase-head and phrase-body
	// item and its result is returned, so the rest of this body is not read.
	if (typeBodyElement != null) {
	    if (typeHeadElement == null) {
		Element e2 = typeBodyElement.select(".phrase-block")
			.first();
		if (e2 != null) {
		    return processTranslateItem(e2, translationValue,
			    "phrase-head", "phrase-body");
		}
	    }
	    // Sense and phrase bodies are read again at def level, so the def head can overwrite what
	    // the outer head set. If the body has neither def-head nor def-body, this returns false
	    // and the caller drops the value even though the head filled it.
	    if (!typeBody.equals("def-body")) {
		return processTranslateItem(typeBodyElement,
			translationValue, "def-head", "def-body");
	    }

	    // Only at def level is the first trans element taken as the translation and every
	    // span.examp appended as an example sentence.
	    Element translateElem = typeBodyElement.select("." + "trans")
		    .first();
	    if (translateElem != null) {
		String translate = StringUtils.strip(translateElem.text());
		translationValue.setTranslation(translate);
	    }
	    Elements examples = typeBodyElement.select("span.examp");
	    for (Element example : examples) {
		String exampleValue = StringUtils.strip(example.text());
		translationValue.getExampleSentences().add(
			exampleValue);
	    }
	}
	return true;
    }

    private boolean process(Element elem, String initWord, String from,
	    String to, List<Word> words) {
	Elements elementsDiv = elem.children();
	Element elementsDivHeadCheck = elem.select("div.di-head").first();
	boolean notMiss = false;
	if (elementsDivHeadCheck != null) {
	    if (elementsDivHeadCheck.attr("class").indexOf("normal-entry") != -1) {
		notMiss = true;
	    } else {
		notMiss = false;
	    }
	}
	Word word = null;
	for (Element element : elementsDiv) {
	    String attrclass = element.attr("class");
	    if (attrclass == null) {
		continue;
	    }
	    if (notMiss || attrclass.equals("di-body")) {
		Elements elementsHeader = element.select("div.pos-header");
		Elements elementsBody = element.select("div.pos-body");
		if (elementsHeader.size() > 0 && elementsBody.size() > 0) {
		    for (int j = 0; j < Math.min(elementsBody.size(),
			    elementsHeader.size()); j++) {
			Element elementHeader = elementsHeader.get(j);
			Element elementBody = elementsBody.get(j);

			word = new Word(initWord, from, to);
			words.add(word);

			Elements elementsDivHead = elementsHeader
				.select("h3");
			if (elementsDivHead.size() > 0) {
			    Element h3 = elementsDivHead.get(0);
			    if (h3 != null) {
				String text = h3.select("span.hw").text();
				word.setWord(text);
			    } else {
				return false;
			    }
			}

			processListening(word, elementHeader);
			processMainInfo(word, elementHeader);
			processTranslations(word, elementBody);

		    }
		} else {
		    if (word == null) {
			word = new Word(initWord, from, to);
			words.add(word);
		    }
		    Elements elementsDivHead = element.select("h2");
		    if (elementsDivHead.size() > 0) {
			String text = elementsDivHead.get(0).text();
			word.setWord(text);
		    }

		    processListening(word, element);
		    processMainInfo(word, element);
		    processTranslations(word, element);
		}
	    }
	}
	return false;
    }

    private void processTranslations(Word word, Element element) {
	Elements elementsSense = element.select(".sense-block");
	if (elementsSense.size() > 0) {
	    for (Element es : elementsSense) {
		TranslateValue translationValue = new TranslateValue();
		word.getTranslations().add(translationValue);
		Elements senses = es.select("[class^=sense]");
		if (senses.size() > 0) {
		    for (Element sense : senses) {
			String css = sense.attr("class");
			if (!senseValues.contains(css)) {
			    continue;
			}
			if (css.equals("sense-title")) {
			    Element head = sense.select("strong").first();
			    if (head != null) {
				String alternate = head.text();
				translationValue.setParaphrase(alternate);
			    }
			} else if (css.equals("sense-block")) {
			    Element gram = sense.select("span.gram").first();
			    if (gram != null) {
				Element gc = gram.select("span.gc").first();
				if (gc != null) {
				    String addinfo = StringUtils.strip(
					    gram.text(), "[]");
				    String t = gc.attr("title");
				    if (!StringUtils.isEmpty(t)) {
					addinfo = "^$"
						+ addinfo.replaceAll(" ", "")
							.replace(",", "=");
				    }
				    translationValue.setAdditionalInfo(addinfo);
				}

			    }
			    Element alternate = sense.select(
				    "span.guideword")
				    .first();
			    if (alternate != null) {
				String alternateValue = StringUtils.strip(
					alternate.text(), "()");
				translationValue
					.setAlternateInfo(alternateValue);
			    }
			    Element alternatepharaphrase = sense.select(
				    "span.phrase").first();
			    if (alternatepharaphrase != null) {
				String v = StringUtils.strip(
					alternatepharaphrase.text(), "()");
				if (StringUtils.isEmpty(translationValue
					.getParaphrase())) {
				    translationValue.setParaphrase(v);
				}
			    }

			} else if (css.equals("sense-info")) {
			    Element gram = sense.select("span.gram").first();
			    if (gram != null) {
				Element gc = gram.select("span.gc").first();
				if (gc != null) {
				    String addinfo = StringUtils.strip(
					    gram.text(), "[]");
				    String t = gc.attr("title");
				    if (!StringUtils.isEmpty(t)) {
					addinfo = "^$"
						+ addinfo.replaceAll(" ", "")
							.replace(",", "=");
				    }
				    translationValue.setAdditionalInfo(addinfo);
				}

			    }
			    Element alternate = sense.select("span.v").first();
			    if (alternate != null) {
				String alternateValue = StringUtils.strip(
					alternate.text(), "()");
				translationValue
					.setAlternateInfo(alternateValue);
			    }
			} else if (css.equals("sense-body")) {
			    Elements defList = sense.select(".def-block");
			    int i = 0;
			    for (Element element1 : defList) {
				if (i > 0) {
				    translationValue = new TranslateValue(
					    translationValue);
				    word.getTranslations()
					    .add(translationValue);
				}
				Element def = element1.select("span.def")
					.first();
				if (def != null) {
				    String definition = StringUtils.strip(def
					    .text());
				    translationValue
					    .setShortDescription(definition);
				}
				Element translate = element1.select("div.trans")
					.first();

				if (translate != null) {
				    String translateValue = StringUtils
					    .strip(translate.text());
				    translationValue
					    .setTranslation(translateValue);
				}
				Elements examples = element1
					.select("span.examp");
				for (Element element2 : examples) {
				    String exampleValue = StringUtils
					    .strip(element2.text());
				    translationValue.getExampleSentences().add(
					    exampleValue);
				}
				i++;
			    }
			}
		    }
		}
	    }
	}
    }

    private void processMainInfo(Word word, Element element) {
	Element type = element.select("span.pos").first();
	if (type != null && word.getType() == null) {
	    word.setType(type.text());
	}
	Element pron = element.select("span.pron").first();
	if (pron != null) {
	    String inner = StringUtils.strip(StringUtils.strip(pron.text(), "/"));
	    if (StringUtils.isEmpty(word.getWrittenPronunciation())) {
		word.setWrittenPronunciation(inner);
	    }
	}

    }

    /**
     * Builds a ListenParam for each element under element that has an attribute whose name begins
     * with data-src-mp3 and a non-empty title, which becomes the description.
     */
    private void processListening(Word word, Element element) {
	Elements listenElements = element.select("[^data-src-mp3]");
	List<IListenParam> lst = word.getListenParams();
	// The set removes repeats, by ListenParam's equality, only within this one call; params
	// already on the Word are not compared, and the new ones are appended in page order.
	Set<ListenParam> unique = new LinkedHashSet<ListenParam>();
	for (Element listenElement : listenElements) {
	    String desc = listenElement.attr("title");
	    if (desc == null || desc.length() <= 0) {
		continue;
	    }
	    String dataSrcMp3 = listenElement.attr("data-src-mp3");
	    String dataSrcOgg = listenElement.attr("data-src-ogg");
	    if (dataSrcOgg != null || dataSrcMp3 != null) {
		String mainFile = null;
		// The url takes the ogg source when there is one, and the tag takes the mp3 source.
		if (!StringUtils.isEmpty(dataSrcOgg)) {
		    mainFile = dataSrcOgg;
		} else {
		    mainFile = dataSrcMp3;
		}
		String s = (dataSrcMp3 != null ? dataSrcMp3 : dataSrcOgg);
		ListenParam param = new ListenParam();
		param.setCode(null);
		param.setDesc(desc);
		param.setUrl(mainFile);
		param.setTag(s);
		unique.add(param);
	    }
	}
	lst.addAll(unique);
    }
}
