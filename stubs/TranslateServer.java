/*
 * Stand-in for Google's translate endpoint (client=gtx), which can't be had here: a small local
 * HTTP server. Start it with `java stubs/TranslateServer.java 8080`. It answers
 * /translate_a/single?client=gtx&sl=..&tl=..&dt=t&q=.. in the endpoint's JSON shape,
 * [[["translation","source",null,null,1]],null,"sl"], translating word by word from the word list
 * below (English, Hindi, Amharic); unknown words and languages stay as they are.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TranslateServer {
    private static final List<String> LANGUAGES = List.of("en", "hi", "am");
    private static final String[][] WORDS = {
            {"hello", "नमस्ते", "ሰላም"}, {"water", "पानी", "ውሃ"}, {"good", "अच्छा", "ጥሩ"},
            {"morning", "सुबह", "ጠዋት"}, {"night", "रात", "ሌሊት"}, {"day", "दिन", "ቀን"},
            {"you", "आप", "አንተ"}, {"friend", "दोस्त", "ጓደኛ"}, {"house", "घर", "ቤት"},
            {"book", "किताब", "መጽሐፍ"}, {"food", "खाना", "ምግብ"}, {"love", "प्यार", "ፍቅር"},
            {"yes", "हाँ", "አዎ"}, {"no", "नहीं", "አይ"}, {"name", "नाम", "ስም"},
            {"mother", "माँ", "እናት"}, {"father", "पिता", "አባት"}, {"thanks", "धन्यवाद", "አመሰግናለሁ"}
    };

    static String translate(String text, String from, String to) {
        int source = LANGUAGES.indexOf(from.split("-")[0]);
        int target = LANGUAGES.indexOf(to.split("-")[0]);
        StringBuilder out = new StringBuilder();
        for (String word : text.trim().split("\\s+")) {
            String translated = word;
            for (String[] row : WORDS) {
                if (source >= 0 && target >= 0 && row[source].equalsIgnoreCase(word)) {
                    translated = row[target];
                }
            }
            out.append(out.length() == 0 ? "" : " ").append(translated);
        }
        return out.toString();
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/translate_a/single", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : (raw == null ? "" : raw).split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String q = query.getOrDefault("q", "");
            // Google's endpoint detects the language for sl=auto; here "auto" is not in LANGUAGES,
            // so the text comes back untranslated and "auto" is echoed as the source language.
            String sl = query.getOrDefault("sl", "auto");
            String body = "[[[" + quote(translate(q, sl, query.getOrDefault("tl", "en"))) + "," + quote(q)
                    + ",null,null,1]],null," + quote(sl) + "]";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        System.out.println("Translation stand-in listening on port " + args[0]);
    }
}
