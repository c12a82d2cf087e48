/*
 * Stand-in for the two outside sites the translator part names: the dictionary site (BaseCbrdg's
 * URLs, pages parsed by CbrdgV1) and the thesaurus site (Thesaurus's URL and parser). One server on
 * 127.0.0.1 at a free port answers for both, building every reply from its own word data
 * (words.json beside this file):
 *   /search/<dict>/direct/?q=w      redirect to the page that serves the entry, or to the spelling page for an unknown word
 *   /dictionary/<dict>/<w>          entry page; a word without translations into <dict>'s language
 *                                   redirects to its /dictionary/english/ page
 *   /spellcheck/<dict>/?q=w         spelling-suggestions page (known words by edit distance)
 *   /autocomplete/<dict>/?q=prefix  suggestion JSON {"results":[{"searchtext":...}]}
 *   /browse/<w>                     thesaurus page
 *   /media/<region>/<w>.mp3         pronunciation audio (silent MPEG frames, longer for a longer pronunciation)
 * <dict> is "english", "english-<language>", or "turkish". An entry whose data says "audio": "english"
 * has its pronunciation links on the English page only. The code is pointed at it by the system
 * property Utils.HOST_PROPERTY set to url().
 */
package standin.sites;

import com.privivio.translator.utils.base.Utils;
import com.privivio.translator.utils.utils.LevenshteinUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Runs one local HTTP server whose single handler routes every request by its path segments and
 * serves every reply from the word data loaded once at construction, a JSON map keyed by lowercase
 * headword that word() looks up case-insensitively. handle splits the path, reads only the q query
 * parameter, and sends each reply or redirect before closing the exchange in its finally block.
 * Entry pages come from entryBody, which calls head and senses once per part of speech, and served
 * decides beforehand whether the request must be redirected to the English page instead. Every
 * link and redirect points at an absolute URL on this server, so followed links stay on it.
 */
public final class DictionarySitesServer implements HttpHandler {

    public static final String DEFAULT_DATA = "stubs/standin/sites/words.json";
    private static final String[][] GRAMMAR = {{"C", "countable noun"}, {"U", "uncountable noun"},
            {"I", "intransitive verb"}, {"T", "transitive verb"}};

    private final HttpServer server;
    private final Map<?, ?> words;
    private final String url;

    private DictionarySitesServer(File data) throws IOException {
        try (Reader r = new InputStreamReader(new FileInputStream(data), "UTF-8")) {
            words = (Map<?, ?>) JSONValue.parse(r);
        }
        // Unlike the real sites, which are reached over the internet, this binds only the loopback
        // address and lets the system choose the port (0), so the base URL is known only after the
        // server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts the server with the data file at DEFAULT_DATA (relative to the repository root). */
    public static DictionarySitesServer start() throws IOException {
        return new DictionarySitesServer(new File(DEFAULT_DATA));
    }

    /** The base URL, e.g. http://127.0.0.1:41234: the value for Utils.HOST_PROPERTY. */
    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        DictionarySitesServer s = new DictionarySitesServer(new File(args.length > 0 ? args[0] : DEFAULT_DATA));
        System.out.println("Serving; start the code with -D" + Utils.HOST_PROPERTY + "=" + s.url());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String[] p = ex.getRequestURI().getPath().split("/");
            String q = query(ex.getRequestURI().getRawQuery());
            String dict = p.length > 2 ? p[2] : "english";
            if (p.length > 3 && p[1].equals("search") && p[3].equals("direct") && q != null) {
                // one hop, straight to the page that serves the entry (see entry())
                redirect(ex, word(q) != null ? "/dictionary/" + served(dict, word(q)) + "/" + enc(q) : "/spellcheck/" + dict + "/?q=" + enc(q));
            } else if (p.length == 4 && p[1].equals("dictionary")) {
                entry(ex, dict, p[3]);
            } else if (p.length == 3 && p[1].equals("spellcheck") && q != null) {
                send(ex, 200, "text/html; charset=utf-8", page(q, spelling(dict, q)));
            } else if (p.length == 3 && p[1].equals("autocomplete") && q != null) {
                send(ex, 200, "application/json; charset=utf-8", suggestions(q));
            } else if (p.length == 3 && p[1].equals("browse") && word(p[2]) != null) {
                send(ex, 200, "text/html; charset=utf-8", page(p[2], thesaurus(word(p[2]))));
            } else if (p.length == 4 && p[1].equals("media") && p[3].endsWith(".mp3") && word(p[3].replace(".mp3", "")) != null) {
                send(ex, 200, "audio/mpeg", mp3(word(p[3].replace(".mp3", ""))));
            } else {
                send(ex, 404, "text/html; charset=utf-8", page("Not found", "<p>No such page.</p>"));
            }
        } finally {
            ex.close();
        }
    }

    private void entry(HttpExchange ex, String dict, String asked) throws IOException {
        // the headword as the data holds it, whatever the case asked for
        String w = asked.toLowerCase();
        Map<?, ?> data = word(w);
        String language = language(dict);
        if (data == null) {
            redirect(ex, "/spellcheck/" + dict + "/?q=" + enc(w));
        } else if (!served(dict, data).equals(dict)) {
            redirect(ex, "/dictionary/english/" + enc(w));
        } else {
            send(ex, 200, "text/html; charset=utf-8", page(w, entryBody(w, data, dict, language)));
        }
    }

    private String entryBody(String w, Map<?, ?> data, String dict, String language) {
        List<?> entries = (List<?>) data.get("entries");
        StringBuilder sb = new StringBuilder("<div class=\"di\">");
        String title = "<h2 class=\"di-title cdo-section-title-hw\">" + esc(w) + "</h2>";
        if (entries.size() == 1) {
            Map<?, ?> e = (Map<?, ?>) entries.get(0);
            sb.append("<div class=\"di-head normal-entry\">").append(title).append(head(w, e, language)).append("</div>");
            sb.append("<div class=\"di-body\">").append(senses(w, e, language)).append("</div>");
        } else {
            // several parts of speech: a plain head, then header/body pairs in one entry
            sb.append("<div class=\"di-head\">").append(title).append("</div><div class=\"di-body\"><div class=\"entry\">");
            for (Object o : entries) {
                Map<?, ?> e = (Map<?, ?>) o;
                sb.append("<div class=\"pos-header\"><h3><span class=\"hw\">").append(esc(w)).append("</span></h3>")
                        .append(head(w, e, language)).append("</div><div class=\"pos-body\">").append(senses(w, e, language)).append("</div>");
            }
            sb.append("</div></div>");
        }
        sb.append("</div><div id=\"cdo-mini-browse-list\"><ul>");
        for (Object r : (List<?>) data.get("related")) {
            Map<?, ?> e = (Map<?, ?>) ((List<?>) word(r.toString()).get("entries")).get(0);
            sb.append("<li><a href=\"").append(url).append("/dictionary/").append(dict).append("/").append(enc(r.toString()))
                    .append("\"><span class=\"base\">").append(esc(r.toString())).append("</span> <span class=\"pos\">")
                    .append(esc(e.get("pos").toString())).append("</span></a></li>");
        }
        return sb.append("</ul></div>").toString();
    }

    private String head(String w, Map<?, ?> e, String language) {
        StringBuilder sb = new StringBuilder();
        sb.append(" <span class=\"pos\">").append(esc(e.get("pos").toString())).append("</span>");
        sb.append(" <span class=\"pron\">/").append(esc(e.get("pron").toString())).append("/</span>");
        for (String[] region : language != null && "english".equals(e.get("audio")) ? new String[0][] : new String[][]{{"uk", "British"}, {"us", "American"}}) {
            sb.append(" <span class=\"sound\" title=\"").append(esc(w)).append(": listen to ").append(region[1])
                    .append(" English pronunciation\" data-src-mp3=\"").append(url).append("/media/").append(region[0])
                    .append("/").append(enc(w)).append(".mp3\"></span>");
        }
        return sb.toString();
    }

    private String senses(String w, Map<?, ?> e, String language) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (Object o : (List<?>) e.get("senses")) {
            Map<?, ?> s = (Map<?, ?>) o;
            sb.append("<div class=\"sense-block\" id=\"").append(esc(w)).append("-").append(e.get("pos")).append("-").append(++i).append("\">");
            if (s.get("guide") != null) {
                sb.append("<span class=\"guideword\">(<span>").append(esc(s.get("guide").toString())).append("</span>)</span>");
            }
            sb.append("<div class=\"def-block\"><div class=\"def-head\"><span class=\"def-info\"><span class=\"epp-xref\">")
                    .append(esc(s.get("level").toString())).append("</span>");
            if (s.get("gram") != null) {
                sb.append(" <span class=\"gram\">[");
                String sep = "";
                for (String code : s.get("gram").toString().split(",\\s*")) {
                    sb.append(sep).append("<span class=\"gc\" title=\"").append(grammar(code)).append("\">").append(esc(code)).append("</span>");
                    sep = ", ";
                }
                sb.append("]</span>");
            }
            sb.append("</span> <span class=\"def\">").append(esc(s.get("def").toString())).append("</span></div><div class=\"def-body\">");
            Object trans = language == null ? null : ((Map<?, ?>) s.get("trans")).get(language);
            if (trans != null) {
                sb.append("<span class=\"trans\">").append(esc(trans.toString())).append("</span>");
            }
            for (Object x : (List<?>) s.get("examples")) {
                sb.append("<div class=\"examp\"><span class=\"examp\">").append(esc(x.toString())).append("</span></div>");
            }
            sb.append("</div></div></div>");
        }
        return sb.toString();
    }

    private String spelling(String dict, String q) {
        // known words nearest to the query, the closest first
        TreeMap<Integer, List<String>> near = new TreeMap<>();
        for (Object k : words.keySet()) {
            int d = LevenshteinUtils.levenshteinDistance(q.toLowerCase(), k.toString());
            if (d <= Math.max(2, q.length() / 2)) {
                if (!near.containsKey(d)) {
                    near.put(d, new ArrayList<String>());
                }
                near.get(d).add(k.toString());
            }
        }
        StringBuilder sb = new StringBuilder("<h1>Did you spell it correctly?</h1><ul id=\"cdo-spellcheck\">");
        for (List<String> l : near.values()) {
            Collections.sort(l);
            for (String s : l) {
                sb.append("<li><a class=\"cdo-link\" href=\"").append(url).append("/search/").append(dict).append("/direct/?q=")
                        .append(enc(s)).append("\">").append(esc(s)).append("</a></li>");
            }
        }
        return sb.append("</ul>").toString();
    }

    @SuppressWarnings("unchecked")
    private String suggestions(String prefix) {
        List<String> found = new ArrayList<>();
        for (Object k : words.keySet()) {
            if (k.toString().startsWith(prefix.toLowerCase())) {
                found.add(k.toString());
            }
        }
        Collections.sort(found);
        JSONArray results = new JSONArray();
        for (String s : found) {
            JSONObject o = new JSONObject();
            o.put("searchtext", s);
            results.add(o);
        }
        JSONObject res = new JSONObject();
        res.put("results", results);
        return res.toJSONString();
    }

    private String thesaurus(Map<?, ?> data) {
        StringBuilder sb = new StringBuilder();
        for (Object o : (List<?>) data.get("thesaurus")) {
            Map<?, ?> t = (Map<?, ?>) o;
            sb.append("<div class=\"synonyms\"><div class=\"heading\"><em class=\"txt\">").append(esc(t.get("label").toString()))
                    .append("</em></div><div class=\"relevancy-block\">").append(relevancy(t.get("synonyms")))
                    .append("</div><div class=\"list-holder\">").append(relevancy(t.get("antonyms"))).append("</div></div>");
        }
        return sb.toString();
    }

    private String relevancy(Object byLevel) {
        StringBuilder sb = new StringBuilder("<ul>");
        for (Map.Entry<?, ?> e : new TreeMap<>((Map<?, ?>) byLevel).descendingMap().entrySet()) {
            String category = "{\"name\": \"relevant-" + e.getKey() + "\"}";
            for (Object w : (List<?>) e.getValue()) {
                sb.append("<li><a href=\"").append(url).append("/browse/").append(enc(w.toString())).append("\" data-category=\"")
                        .append(esc(category)).append("\"><span class=\"text\">").append(esc(w.toString())).append("</span></a></li>");
            }
        }
        return sb.append("</ul>").toString();
    }

    /** MPEG-1 layer III frames, 128 kbit/s, 44.1 kHz, mono, all-zero side info and data: silence. */
    private static byte[] mp3(Map<?, ?> data) {
        String pron = ((Map<?, ?>) ((List<?>) data.get("entries")).get(0)).get("pron").toString();
        int frame = 417;
        // The real site serves spoken pronunciations; here every reply is silent, and its length
        // grows with the pronunciation string: a pron of five characters gives 8 + 4 * 5 = 28
        // frames of 417 bytes, 11676 bytes in all.
        byte[] b = new byte[frame * (8 + 4 * pron.length())];
        for (int i = 0; i < b.length; i += frame) {
            b[i] = (byte) 0xFF;
            b[i + 1] = (byte) 0xFB;
            b[i + 2] = (byte) 0x90;
            b[i + 3] = (byte) 0xC0;
        }
        return b;
    }

    private static String language(String dict) {
        return dict.equals("english") ? null : dict.startsWith("english-") ? dict.substring(8) : dict;
    }

    /** The dictionary whose page serves this entry: the English one when it has no translations into dict's language. */
    private String served(String dict, Map<?, ?> data) {
        return language(dict) != null && !hasTranslations(data, language(dict)) ? "english" : dict;
    }

    private boolean hasTranslations(Map<?, ?> data, String language) {
        for (Object e : (List<?>) data.get("entries")) {
            for (Object s : (List<?>) ((Map<?, ?>) e).get("senses")) {
                if (((Map<?, ?>) ((Map<?, ?>) s).get("trans")).containsKey(language)) {
                    return true;
                }
            }
        }
        return false;
    }

    private Map<?, ?> word(String w) {
        return (Map<?, ?>) words.get(w.toLowerCase());
    }

    private static String grammar(String code) {
        for (String[] g : GRAMMAR) {
            if (g[0].equals(code)) {
                return g[1];
            }
        }
        return "";
    }

    private static String query(String raw) throws IOException {
        if (raw != null) {
            for (String kv : raw.split("&")) {
                if (kv.startsWith("q=")) {
                    return URLDecoder.decode(kv.substring(2), "UTF-8");
                }
            }
        }
        return null;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>" + body
                + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void redirect(HttpExchange ex, String path) throws IOException {
        ex.getResponseHeaders().set("Location", url + path);
        ex.sendResponseHeaders(302, -1);
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes("UTF-8"));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
