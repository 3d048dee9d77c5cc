/*
 * Splits a byte stream of tag markup into items: each readElement call returns either a whole tag
 * or the text that runs up to the next tag, and tags that start with <! are skipped. After a tag
 * is returned, getTagName, isClosing and getAttribute describe it until the next call. The '<'
 * that ends a text run is pushed back, so the following call begins on that tag.
 */
package com.belriza.game.pharaohssolitaire;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.StringTokenizer;
import java.util.Vector;

public class MarkupReader extends PushbackInputStream {
    private StringBuffer tagText;
    private String tagName;
    private boolean closing;
    private String[] attrNames;
    private String[] attrValues;

    public MarkupReader(InputStream in) {
        super(in);
    }

    /**
     * Skips to just past the first '<', then over spaces, further '<' and '/' characters, setting
     * closing when a slash is seen, and collects characters up to a space or '>'; "</card>" gives
     * name card with closing true.
     */
    private void parseTagName() {
        StringBuffer sb = new StringBuffer();
        int pos = 0;

        while (tagText.charAt(pos++) != '<');

        while (tagText.charAt(pos) == ' ' || tagText.charAt(pos) == '<' || tagText.charAt(pos) == '/') {
            if (tagText.charAt(pos) == '/') {
                closing = true;
            }
            pos++;
        }

        while (tagText.charAt(pos) != ' ' && tagText.charAt(pos) != '>') {
            sb.append(tagText.charAt(pos++));
        }

        tagName = sb.toString();
    }

    private void parseAttributes() {
        // Splits on spaces, '=', double quotes, tabs and line breaks, drops the first token, which
        // holds the tag name, and pairs the remaining tokens as name and value. A trailing token
        // without a partner is ignored, and values cannot contain any of those separators.
        StringTokenizer st = new StringTokenizer(tagText.toString().trim(), " =\"\t\r\n");

        if (st.countTokens() > 1) {
            Vector names = new Vector();
            Vector values = new Vector();
            st.nextToken();
            
            while (st.hasMoreElements()) {
                String name = st.nextToken();
                
                if (st.hasMoreElements()) {
                    String value = st.nextToken();
                    if (name != null && value != null) {
                        names.addElement(name);
                        values.addElement(value);
                    }
                }
            }
            
            attrNames = new String[names.size()];
            names.copyInto(attrNames);
            
            attrValues = new String[values.size()];
            values.copyInto(attrValues);
        }
    }

    /**
     * Returns null only when the stream is already at its end on the first read; text cut off by
     * the end of the stream is returned as it stands.
     */
    public String readElement() throws IOException {
        tagText = new StringBuffer();
        tagName = "";
        closing = false;
        attrNames = null;
        
        char ch;
        int i = read();
        
        if (i == -1) {
            return null;
        }

        boolean tagRead = false;
        
        while (i != -1) {
            ch = (char) i;
            
            if (tagRead) {
                tagText.append(ch);
                
                if (ch == '>') {
                    String element = tagText.toString().trim();
                    
                    // Markup starting with <!, together with any whitespace read before it, is
                    // discarded, and scanning continues with the next character.
                    if (element.indexOf("<!") == 0) {
                        tagRead = false;
                        tagText = new StringBuffer();
                    } else {
                        parseTagName();
                        
                        // Closing tags skip attribute parsing, so getAttribute returns null for
                        // them because attrNames was cleared at the start of this call.
                        if (!isClosing()) {
                            parseAttributes();
                        }
                        
                        return element;
                    }
                }
            } else {
                if (ch == '<') {
                    // A text run is returned only if it holds more than whitespace; a
                    // whitespace-only run stays in the buffer and is trimmed off the returned tag.
                    if (tagText.toString().trim().length() != 0) {
                        // Pushing the '<' back makes the next call read it first and begin the tag
                        // there.
                        unread(i);
                        return tagText.toString();
                    }
                    
                    tagRead = true;
                }
                
                tagText.append(ch);
            }
            
            i = read();
        }

        return tagText.toString();
    }

    public String getTagName() {
        return tagName;
    }

    public boolean isClosing() {
        return closing;
    }

    public String getAttribute(String name) {
        if (attrNames == null) {
            return null;
        }

        // Names match exactly and case-sensitively, and the first attribute with a given name
        // wins.
        for (int n = 0;n < attrNames.length; n++) {
            if (attrNames[n].equals(name)) {
                return attrValues[n];
            }
        }
        
        return null;
    }
}
