package org.json;

/**
 * Stands in for json.org's XML class (org.json:json), which Android's org.json lacks; the served
 * org.json:json can't be used beside android-all's own JSONObject. Only toJSONObject(String), by
 * json.org's rules: an element becomes a key of its parent, repeated siblings become a JSONArray,
 * attributes become keys, an element holding only text has the text as its value, text beside
 * attributes or child elements goes under "content", an empty element is "". Values stay strings.
 */
public class XML {

    /**
     * json.org's toJSONObject(String) turns values such as "12" or "true" into numbers and
     * Booleans; here each value stays the String read, so callers must parse them themselves.
     */
    public static JSONObject toJSONObject(String string) throws JSONException {
        JSONObject root = new JSONObject();
        Parser parser = new Parser(string);
        while (parser.skipToTag()) {
            parser.parseNode(root);
        }
        return root;
    }

    private static class Parser {
        private final String s;
        private int pos;

        Parser(String s) {
            this.s = s;
        }

        /** Moves to the next '<' that opens an element; returns false at the end. */
        boolean skipToTag() throws JSONException {
            while (true) {
                int lt = s.indexOf('<', pos);
                if (lt < 0) {
                    pos = s.length();
                    return false;
                }
                pos = lt;
                if (!skipMarkup()) {
                    return true;
                }
            }
        }

        /** Skips a declaration, comment, doctype or processing instruction at pos. */
        private boolean skipMarkup() throws JSONException {
            if (s.startsWith("<?", pos)) {
                pos = end("?>", pos) + 2;
            } else if (s.startsWith("<!--", pos)) {
                pos = end("-->", pos) + 3;
            } else if (s.startsWith("<!", pos) && !s.startsWith("<![CDATA[", pos)) {
                pos = end(">", pos) + 1;
            } else {
                return false;
            }
            return true;
        }

        private int end(String token, int from) throws JSONException {
            int i = s.indexOf(token, from);
            if (i < 0) {
                throw new JSONException("Unclosed markup at " + from);
            }
            return i;
        }

        /** Parses the element starting at pos ('<') and accumulates it into context. */
        void parseNode(JSONObject context) throws JSONException {
            pos++;
            String name = readName();
            JSONObject object = new JSONObject();
            while (true) {
                skipSpace();
                if (pos >= s.length()) {
                    throw new JSONException("Unclosed tag " + name);
                }
                char c = s.charAt(pos);
                if (c == '/') {
                    if (!s.startsWith("/>", pos)) {
                        throw new JSONException("Misshaped tag " + name);
                    }
                    pos += 2;
                    context.accumulate(name, object.length() > 0 ? object : "");
                    return;
                }
                if (c == '>') {
                    pos++;
                    break;
                }
                String attribute = readName();
                skipSpace();
                if (pos >= s.length() || s.charAt(pos) != '=') {
                    object.accumulate(attribute, "");
                    continue;
                }
                pos++;
                skipSpace();
                char quote = pos < s.length() ? s.charAt(pos) : 0;
                if (quote != '"' && quote != '\'') {
                    throw new JSONException("Missing quote in " + name);
                }
                int close = end(String.valueOf(quote), pos + 1);
                object.accumulate(attribute, unescape(s.substring(pos + 1, close)));
                pos = close + 1;
            }
            // content: text, CDATA and child elements up to </name>
            while (true) {
                int lt = s.indexOf('<', pos);
                if (lt < 0) {
                    throw new JSONException("Unclosed tag " + name);
                }
                String text = unescape(s.substring(pos, lt)).trim();
                if (text.length() > 0) {
                    object.accumulate("content", text);
                }
                pos = lt;
                if (s.startsWith("<![CDATA[", pos)) {
                    int close = end("]]>", pos);
                    String data = s.substring(pos + 9, close);
                    if (data.length() > 0) {
                        object.accumulate("content", data);
                    }
                    pos = close + 3;
                } else if (s.startsWith("</", pos)) {
                    pos += 2;
                    String closing = readName();
                    if (!closing.equals(name)) {
                        throw new JSONException("Mismatched " + name + " and " + closing);
                    }
                    skipSpace();
                    if (pos >= s.length() || s.charAt(pos) != '>') {
                        throw new JSONException("Misshaped close tag " + name);
                    }
                    pos++;
                    if (object.length() == 0) {
                        context.accumulate(name, "");
                    } else if (object.length() == 1 && object.has("content")) {
                        context.accumulate(name, object.get("content"));
                    } else {
                        context.accumulate(name, object);
                    }
                    return;
                } else if (!skipMarkup()) {
                    parseNode(object);
                }
            }
        }

        private String readName() throws JSONException {
            int start = pos;
            while (pos < s.length()) {
                char c = s.charAt(pos);
                if (Character.isWhitespace(c) || c == '>' || c == '/' || c == '=' || c == '<') {
                    break;
                }
                pos++;
            }
            if (start == pos) {
                throw new JSONException("Misshaped element at " + start);
            }
            return s.substring(start, pos);
        }

        private void skipSpace() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
                pos++;
            }
        }
    }

    private static String unescape(String string) {
        if (string.indexOf('&') < 0) {
            return string;
        }
        StringBuilder sb = new StringBuilder(string.length());
        int i = 0;
        while (i < string.length()) {
            char c = string.charAt(i);
            int semi = c == '&' ? string.indexOf(';', i) : -1;
            if (semi < 0) {
                sb.append(c);
                i++;
                continue;
            }
            String entity = string.substring(i + 1, semi);
            String value;
            if (entity.equals("amp")) {
                value = "&";
            } else if (entity.equals("lt")) {
                value = "<";
            } else if (entity.equals("gt")) {
                value = ">";
            } else if (entity.equals("quot")) {
                value = "\"";
            } else if (entity.equals("apos")) {
                value = "'";
            } else if (entity.startsWith("#x") || entity.startsWith("#X")) {
                value = codePoint(entity.substring(2), 16);
            } else if (entity.startsWith("#")) {
                value = codePoint(entity.substring(1), 10);
            } else {
                value = null;
            }
            if (value == null) {
                sb.append(c);
                i++;
            } else {
                sb.append(value);
                i = semi + 1;
            }
        }
        return sb.toString();
    }

    private static String codePoint(String digits, int radix) {
        try {
            return new String(Character.toChars(Integer.parseInt(digits, radix)));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
