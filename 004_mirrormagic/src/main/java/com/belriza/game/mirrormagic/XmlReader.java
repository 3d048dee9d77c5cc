/*
 * Reads the whole input into one string, then walks it with a single cursor, calling the handler's
 * document, element and text callbacks in document order. Text between tags is decoded and passed
 * on only inside an element; non-blank text outside every element is an error. depth counts open
 * elements and must be back at zero at the end; the handler gets each end tag's name as written.
 * Comments, processing instructions and other constructs starting with "<!" are skipped whole.
 */
package com.belriza.game.mirrormagic;

import java.io.Reader;
import java.util.Hashtable;

/**
 * A small XML parser: elements, quoted attributes, text and the five predefined entities.
 * Declarations, processing instructions and comments are skipped.
 */
public class XmlReader {
    private TreeHandler handler;
    private String text;
    private int pos;

    public XmlReader(TreeHandler handler) {
        this.handler = handler;
    }

    public void parse(Reader in) throws Exception {
        StringBuffer all = new StringBuffer();
        char[] chunk = new char[4096];
        for (int n = in.read(chunk); n > 0; n = in.read(chunk)) {
            all.append(chunk, 0, n);
        }
        text = all.toString();
        pos = 0;
        int depth = 0;
        handler.startDocument();
        while (pos < text.length()) {
            // With no further tag, the rest of the input is handled as trailing text.
            int lt = text.indexOf('<', pos);
            if (lt < 0) {
                lt = text.length();
            }
            if (lt > pos) {
                String chars = text.substring(pos, lt);
                if (depth > 0) {
                    // Whitespace-only text inside an element is still passed to the handler.
                    handler.characters(decode(chars));
                } else if (chars.trim().length() > 0) {
                    throw new Exception(XmlStrings.__errUnexpectedToken + chars.trim());
                }
            }
            pos = lt;
            if (pos >= text.length()) {
                break;
            }
            // The comment test must come before the plain "<!" test, or a comment would end at its
            // first '>'.
            if (text.startsWith("<!--", pos)) {
                pos = skipPast("-->");
            } else if (text.startsWith("<?", pos)) {
                pos = skipPast("?>");
            } else if (text.startsWith("<!", pos)) {
                pos = skipPast(">");
            } else if (text.startsWith("</", pos)) {
                int end = skipPast(">");
                // end - 1 is the index of '>', so the name is what lies between "</" and '>',
                // trimmed; "</item >" gives "item".
                handler.endElement(text.substring(pos + 2, end - 1).trim());
                depth--;
                pos = end;
            } else {
                depth += readStartTag();
            }
        }
        // Extra end tags that drive depth negative are caught only here, at the end.
        if (depth != 0) {
            throw new Exception(XmlStrings.__errBadEndOfFile);
        }
        handler.endDocument();
    }

    /**
     * Returns the index just past the next occurrence of marker; for "<?x?>" with marker "?>" that
     * is 5. Throws when the marker never appears.
     */
    private int skipPast(String marker) throws Exception {
        int i = text.indexOf(marker, pos);
        if (i < 0) {
            throw new Exception(XmlStrings.__errBadEndOfFile);
        }
        return i + marker.length();
    }

    /**
     * Returns 1 for an open element and 0 for an empty one.
     */
    private int readStartTag() throws Exception {
        // Steps past '<'.
        pos++;
        int start = pos;
        // The name ends at whitespace, '>' or '/', so "<a/>" gives "a".
        while (pos < text.length() && !Character.isWhitespace(text.charAt(pos))
                && text.charAt(pos) != '>' && text.charAt(pos) != '/') {
            pos++;
        }
        String name = text.substring(start, pos);
        Hashtable attributes = new Hashtable();
        while (true) {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
            if (pos >= text.length()) {
                throw new Exception(XmlStrings.__errTagNotClosed + name);
            }
            char c = text.charAt(pos);
            if (c == '>') {
                pos++;
                handler.startElement(name, attributes);
                return 1;
            }
            if (c == '/') {
                // Anything between '/' and '>' is skipped; returning 0 leaves depth unchanged for
                // an empty element.
                pos = skipPast(">");
                handler.startElement(name, attributes);
                handler.endElement(name);
                return 0;
            }
            // The key is everything up to the next '=', trimmed, so spaces around '=' are allowed.
            int eq = text.indexOf('=', pos);
            if (eq < 0) {
                throw new Exception(XmlStrings.__errUnexpectedToken + text.substring(pos));
            }
            String key = text.substring(pos, eq).trim();
            pos = eq + 1;
            while (Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
            char quote = text.charAt(pos);
            if (quote != '"' && quote != '\'') {
                throw new Exception(XmlStrings.__errIllegalCharacter + quote);
            }
            // The value ends at the next quote of the same kind, so the other kind may appear
            // inside it.
            int end = text.indexOf(quote, pos + 1);
            if (end < 0) {
                throw new Exception(XmlStrings.__errBadEndOfFile);
            }
            // A repeated attribute name keeps the last value, since the Hashtable put replaces the
            // earlier one.
            attributes.put(key, decode(text.substring(pos + 1, end)));
            pos = end + 1;
        }
    }

    /**
     * Returns the string unchanged when it has no '&'; otherwise it maps the five named entities
     * and throws on any other, including numeric references.
     */
    private static String decode(String s) throws Exception {
        if (s.indexOf('&') < 0) {
            return s;
        }
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '&') {
                out.append(c);
                continue;
            }
            int semi = s.indexOf(';', i);
            if (semi < 0) {
                throw new Exception(XmlStrings.__errMissingEscape);
            }
            String entity = s.substring(i + 1, semi);
            if (entity.equals("lt")) {
                out.append('<');
            } else if (entity.equals("gt")) {
                out.append('>');
            } else if (entity.equals("amp")) {
                out.append('&');
            } else if (entity.equals("quot")) {
                out.append('"');
            } else if (entity.equals("apos")) {
                out.append('\'');
            } else {
                throw new Exception(XmlStrings.__errIllegalEscape + entity);
            }
            // Jumping to the ';' lets the loop's increment step past it; "a&amp;b" becomes "a&b".
            i = semi;
        }
        return out.toString();
    }
}
