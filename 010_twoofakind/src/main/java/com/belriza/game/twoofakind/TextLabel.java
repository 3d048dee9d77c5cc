package com.belriza.game.twoofakind;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.StringTokenizer;

/**
 * A component which renders text with a {@link BitmapFont}.
 *
 * <p>A <em>text</em> string and a set of <em>lines</em> are defined.  Changing the text
 * property of the label will regenerate the text lines on the next paint.
 *
 * <p>The following properties can be set by name:
 *
 * <table><tr><th>Property Name</th><th>Valid Values</th><th>Description</th></tr>
 *
 * <tr><td valign="top" align="left">alignh</td>
 *      <td>left, center, right</td>
 *      <td align="left">The horizontal alignment mode of the text</td></tr>
 * <tr><td valign="top" align="left">alignv</td>
 *      <td>top, center, bottom</td>
 *      <td align="left">The vertical alignment mode of the text</td></tr>
 * <tr><td valign="top" align="left">style</td>
 *      <td>normal, outline, shadow</td>
 *      <td align="left">The text style</td></tr>
 * <tr><td valign="top" align="left">stylevalue</td>
 *      <td>integer</td>
 *      <td align="left">The size of the text style</td></tr>
 * <tr><td valign="top" align="left">colorbg</td>
 *      <td>color</td>
 *      <td align="left">The color of the text background</td></tr>
 * <tr><td valign="top" align="left">colorfg</td>
 *      <td>color</td>
 *      <td align="left">The color of the text foreground</td></tr>
 * <tr><td valign="top" align="left">x</td>
 *      <td>integer</td>
 *      <td align="left">The x coordinate of the text</td></tr>
 * <tr><td valign="top" align="left">y</td>
 *      <td>integer</td>
 *      <td align="left">The y coordinate of the text</td></tr>
 * <tr><td valign="top" align="left">width</td>
 *      <td>integer</td>
 *      <td align="left">The width of the text</td></tr>
 * <tr><td valign="top" align="left">height</td>
 *      <td>integer</td>
 *      <td align="left">The height of the text</td></tr>
 * <tr><td valign="top" align="left">lineheight</td>
 *      <td>number</td>
 *      <td align="left">The scale of the text line height</td></tr>
 * <tr><td valign="top" align="left">wrap</td>
 *      <td>normal, truncate, line, word</td>
 *      <td align="left">The wrapping mode of the text</td></tr>
 * <tr><td valign="top" align="left">textalpha</td>
 *      <td>integer between 0 and 255</td>
 *      <td align="left">The alpha blend of the text</td></tr>
 * <tr><td valign="top" align="left">shadowalpha</td>
 *      <td>integer between 0 and 255</td>
 *      <td align="left">The alpha blend of the shadow or outline</td></tr>
 * </table>
 */
public class TextLabel extends Component implements Renderable {

        /** The left text alignment */
        private static final int ALIGN_LEFT = 0;
        
        /** The top text alignment */
        private static final int ALIGN_TOP = 0;

        /** The right text alignment */
        private static final int ALIGN_RIGHT = 1;
        
        /** The bottom text alignment */
        private static final int ALIGN_BOTTOM = 1;
        
        /** The center text alignment */
        private static final int ALIGN_CENTER = 2;

        /** The truncated wrapping style */
        private static final int WRAP_TRUNCATE = 2;

        /** The wrap by characters style */
        private static final int WRAP_CHARS = 1;

        /** The wrap by words style */
        private static final int WRAP_WORDS = 3;

        /** The no wrap style */
        private static final int WRAP_NONE = 0;

        /** The plain text style */
        private static final int STYLE_NONE = 0;

        /** The outline text style */
        private static final int STYLE_OUTLINE = 1;

        /** The shadow text style */
        private static final int STYLE_SHADOW = 2;

        /** Horizontal alignment of the component */
        public int alignHorizontal = ALIGN_LEFT;
	
        /** Vertical alignment of the component */
        public int alignVertical = ALIGN_TOP;

        /** Wrapping mode of the component */
        public int wrapMode = WRAP_WORDS;

        /** The base text */
        private String text;

        /** The font used to render the component */
        private BitmapFont font;

        /** The currently active set of text lines */
        public TextLines lines = new TextLines();

        /** The offsets for all of the text lines */
        public PointList lineOffsets = new PointList();

        /** The background color */
        public Color background = Color.white;

        /** The foreground color */
        public Color foreground = Color.black;

        /**
         * The string which separates lines in a string block.  By default, this is a new-line
         * character.
         */
        public String lineSeparator = "\n";
        
        /**
         * The string which separates words in a text line.  By default, this is a space character.
         */
        public String wordSeparator = " ";

        /** The string to append to the end of a truncated text line.  The default is three dots. */
        public String ellipsis = "...";

        /** The bounding rectangle of the text */
        public Rectangle    bounds;

        /** Where the text bounds start inside the label */
        public Point textOffset = new Point();

        /** The scale of the text line height */
        public double scale = 1.0;

        /** The text style */
        public int          style = STYLE_SHADOW;

        /**
         * The style value; for a drop-shadow, this is the offset of the shadow; for an outline, it
         * represents the width of the outline
         */
        public int          styleSize = 1;

        /** The alpha blend of the shadow or outline */
        public int          alpha = 0xFF;
        
        /** If <code>true</code>, the text data must be refreshed */
        public boolean      textChanged = false;

        /**
         * Markup is applied after the font and text, and bounds is built afterwards, so bounds
         * reflects any position or size the markup set.
         */
        public TextLabel(Container parent, BitmapFont font, String text, String markup) {
                super(parent);

                setFont(font);
                setText(text);
                setMarkup(markup);

                // bounds must exist before any refresh, because layoutLines only updates it in
                // place.
                bounds = new Rectangle(getX(), getY(), getWidth(), getHeight());
        }

        public TextLabel(Container parent, BitmapFont font, String text, int x, int y, int w, int h) {
                super(parent, x, y, w, h);

                setFont(font);
                setText(text);

                bounds = new Rectangle(getX(), getY(), getWidth(), getHeight());
        }

        public TextLabel(Container parent, BitmapFont font, String text, Rectangle boundary) {           
                super(parent, boundary.x, boundary.y, boundary.width, boundary.height);

                setFont(font);
                setText(text);

                bounds = new Rectangle(getX(), getY(), getWidth(), getHeight());
        }

        public void paint(Bitmap g) {
                paintAt(g, getX(), getY());
        }

        public void paintAt(Bitmap g, int x, int y) {

                // With no font nothing is drawn and textChanged stays set, so the lines are
                // rebuilt on the first paint after a font is given.
                if (font == null) {
                        return;
                }

                // regenerate the lines after a text change
                if (textChanged) {
                        // Only a text change triggers a rebuild here. Wrap mode, style, alignment,
                        // scale or size changes only mark the component dirty, and the old lines
                        // stay until refresh is called.
                        textChanged = false;
                        refresh();
                }

                for (int idx = 0; idx < lines.size(); idx++) {

                        // lineOffsets holds one point per line, because refresh rebuilds both
                        // together.
                        Point pt = (Point)lineOffsets.get(idx);
                        String str = lines.get(idx);

                        // The offsets are relative to the label, and the paint position is added
                        // here.
                        drawTextStyled(g, str, pt.x + x, pt.y + y, style, styleSize, getForeground(), getBackground());
                }
        }

        public void drawTextStyled(Bitmap g, String str, int x, int y, 
                        int style, int offset, 
                        Color stringColor, Color backgroundColor) {

                switch (style) {
                case STYLE_NONE:

                    if (font.hasShadow()) {
                            font.drawString(g, x, y, str, getTextAlpha());
                    }
                    else {
                            font.drawStringInColor(g, x, y, str, getForeground().getRGB(), getTextAlpha());
                    }

                    break;

                // With o as the offset, four background copies at (0,0), (2o,0), (2o,2o) and
                // (0,2o) surround the text at (o,o). The block grows by 2o each way, matching
                // measureWidth and getLineHeight.
                case STYLE_OUTLINE:

                    // outline copies around the text, which is drawn offset into their middle
                    font.drawStringInColor(g, x, y, str, backgroundColor.getRGB(), (alpha * getTextAlpha()) >> 8);

                    // The shadow alpha is scaled by the text alpha and divided by 256 through the
                    // shift. For example, 255 and 255 give 254, and 128 and 255 give 127.
                    font.drawStringInColor(g, x + offset * 2, y, str, backgroundColor.getRGB(), (getTextAlpha() * alpha) >> 8);

                    font.drawStringInColor(g, x + offset * 2, y + offset * 2, str, backgroundColor.getRGB(), (getTextAlpha() * alpha) >> 8);

                    font.drawStringInColor(g, x, y + offset * 2, str, backgroundColor.getRGB(), (getTextAlpha() * alpha) >> 8);

                    // With a colored font layer the text comes from that layer and stringColor is
                    // not used.
                    if (font.hasShadow()) {
                            font.drawString(g, x + offset, y + offset, str, getTextAlpha());
                    }
                    else {
                            font.drawStringInColor(g, x + offset, y + offset, str, stringColor.getRGB(), getTextAlpha());
                    }

                    break;

                case STYLE_SHADOW:

                    // The shadow is drawn first at (o,o) so the text at (x,y) covers it. It adds
                    // styleSize to the width and height.
                    font.drawStringInColor(g, x + offset, y + offset, str, backgroundColor.getRGB(), (getTextAlpha() * alpha) >> 8);
                    if (font.hasShadow()) {
                            font.drawString(g, x, y, str, getTextAlpha());
                    }
                    else {
                            font.drawStringInColor(g, x, y, str, stringColor.getRGB(), getTextAlpha());
                    }

                    break;

                }
        }

        /**
         * Lines are rebuilt from the text using the current wrap mode and component size. An
         * unrecognised mode leaves no lines.
         */
        public void refreshLines() {
                lines.clear();
                if (text == null)
                        return;

                switch (getWrapMode()) {

                case WRAP_CHARS:
                        lines.addAll(wrapChars(text, getArea()));
                        break;

                case WRAP_TRUNCATE:
                        lines.addAll(truncateLines(text, getArea()));
                        break;

                case WRAP_WORDS:
                        lines.addAll(wrapWords(text, getArea()));
                        break;

                case WRAP_NONE:
                        lines.addAll(noWrap(text, getArea()));
                        break;

                }
        }

        public void layoutLines() {
                lineOffsets.clear();

                // The total is (n-1) × glyphHeight × scale + glyphHeight, since the last line
                // needs only the glyph height. Three 10-pixel lines at scale 1.5 give 45 − 5 = 40.
                int totalHeight = (int)(lines.size() * font.getGlyphHeight() * scale - ((font.getGlyphHeight() * scale) - font.getGlyphHeight()));

                int startX = 0, startY = 0, minX = Integer.MAX_VALUE, maxX = 0, recX = 0, recY = 0;

                switch (alignVertical) {
                case ALIGN_TOP:
                        startY = 0;
                        break;

                case ALIGN_BOTTOM:
                        // Bottom alignment leaves one pixel below the text.
                        startY = getHeight() - totalHeight - 1;
                        break;

                case ALIGN_CENTER:
                        // Uses integer halves: a height of 50 and text of 40 start at 25 − 20 = 5.
                        startY = getHeight() / 2 - totalHeight / 2;
                        break;
                }   

                recX = recY = startY;

                int width = 0;  

                for (int idx = 0; idx < lines.size(); idx++) {

                        startX = 0;

                        width = measureWidth(lines.get(idx));

                        switch (alignHorizontal) {

                        case ALIGN_LEFT:
                                startX = 0;
                                break;

                        case ALIGN_RIGHT:
                                // Right alignment leaves one pixel at the right edge.
                                startX = getWidth() - width - 1;
                                break;

                        case ALIGN_CENTER:
                                startX = (getWidth() - width) / 2;
                                break;

                        }

                        lineOffsets.add(new Point(startX, startY));
                        // Adding a double to an int truncates at each step. With 10-pixel glyphs
                        // and scale 1.25 the lines start at 0, 12, 24 and 36.
                        startY += font.getGlyphHeight() * scale;

                        // determine minimum and maximum
                        minX = (startX < minX ? startX : minX);
                        // The widest measured line, style padding included, becomes the bounds
                        // width. The bounds start where the first line starts, at the leftmost
                        // line, so an aligned text lies inside them.
                        maxX = (width > maxX ? width : maxX);
                }

                // calculate the text boundary
                textOffset.setLocation(lines.size() > 0 ? minX : 0, recY);
                bounds.setBounds(getX() + textOffset.x, getY() + textOffset.y, maxX, totalHeight);
        }

        /** Refreshes the text and sets the height to the height of the text */
        public void fitHeight() {
                // The lines are wrapped and placed before the height changes, so bottom or center
                // offsets still come from the old height until the next refresh.
                refresh();

                // The height becomes totalHeight from the last layout.
                setHeight(getBounds().height);
        }

        public Color getBackground() {
                return background;
        }

        public Color getForeground() {
                return foreground;
        }

        /**
         * An outline adds 2 × styleSize and a shadow adds styleSize, matching the drawing offsets.
         * An unknown style gives 0.
         */
        public int getLineHeight() {
                switch(style) {
                case STYLE_NONE:
                        return font.getGlyphHeight();
                case STYLE_OUTLINE:
                        return font.getGlyphHeight() + (styleSize * 2);
                case STYLE_SHADOW:
                        return font.getGlyphHeight() + (styleSize);
                }

                return 0;
        }

        /**
         * A 40-pixel string with styleSize 2 measures 44 outlined and 42 shadowed. An unknown
         * style measures 0.
         */
        public int measureWidth(String str) {
                switch(style) {
                case STYLE_NONE:
                        return font.stringWidth(str);
                case STYLE_OUTLINE:
                        return font.stringWidth(str) + (styleSize * 2);
                case STYLE_SHADOW:
                        return font.stringWidth(str) + (styleSize);
                }

                return 0;
        }

        public String getText() {
                return text;
        }

        public Rectangle getBounds() {
                // The text bounds keep their place in the label, so they follow it when it moves.
                bounds.setLocation(getX() + textOffset.x, getY() + textOffset.y);
                return bounds;
        }

        public int getWrapMode() {
                return wrapMode;
        }

        public void refresh() {
                refreshLines();
                layoutLines();
        }

        /** Shortens the string until it fits with the ellipsis appended; returns it without the ellipsis */
        public String truncate(String str, int width, int fontSize) {
                String result = str;
                // The first test is on the whole string without the ellipsis, so a string that
                // already fits comes back unchanged. Otherwise one character is cut at a time
                // until the rest plus the ellipsis fits, or nothing is left.
                while(!fits(result, width, fontSize) && (str.length()>0)) {
                        str = str.substring(0,str.length()-1);
                        result = str + ellipsis;
                }
                return str;
        }

        public void setMarkup(String markup) {

                Strings.applyMarkup(markup, this);

                setDirty(true);
        }

        /**
         * Property names and values are matched ignoring case.
         */
        public void setProperty(String prop, String value) {

                if (prop.equalsIgnoreCase("alignh")) {
                        if( value.equalsIgnoreCase("left")) {
                                setAlignHorizontal(ALIGN_LEFT);
                        }
                        else if( value.equalsIgnoreCase("center")) {
                                setAlignHorizontal(ALIGN_CENTER);
                        }
                        else if( value.equalsIgnoreCase("right")) {
                                setAlignHorizontal(ALIGN_RIGHT);
                        }
                        else {
                                Strings.reportInvalidValue(prop, value);
                        }
                }
                else if( prop.equalsIgnoreCase("alignv")) {
                        if( value.equalsIgnoreCase("top")) {
                                setAlignVertical(ALIGN_TOP);
                        }
                        else if( value.equalsIgnoreCase("center")) {
                                setAlignVertical(ALIGN_CENTER);
                        }
                        else if( value.equalsIgnoreCase("bottom")) {
                                setAlignVertical(ALIGN_BOTTOM);
                        }
                        else {
                                Strings.reportInvalidValue(prop, value);
                        }
                }
                else if( prop.equalsIgnoreCase("style")) {
                        if( value.equalsIgnoreCase("normal")) {
                                setStyle(STYLE_NONE);
                        }
                        else if( value.equalsIgnoreCase("outline")) {
                                setStyle(STYLE_OUTLINE);
                        }
                        else if( value.equalsIgnoreCase("shadow")) {
                                setStyle(STYLE_SHADOW);
                        }
                        else {
                                Strings.reportInvalidValue(prop, value);
                        }
                }
                else if( prop.equalsIgnoreCase("stylevalue")) {
                        try {
                                // Sets the field directly, so the component is not marked dirty.
                                styleSize = Strings.parseInt(value);
                        }
                        catch(Exception e) {
                                Strings.reportInvalidValue(prop, value);
                        }
                }
                else if( prop.equalsIgnoreCase("colorbg")) {
                        try {
                                setBackground(Strings.parseColor(value));                            
                        }
                        catch(Exception e) {
                                Strings.reportInvalidValue(prop, value);                 
                        }
                }
                else if( prop.equalsIgnoreCase("colorfg")) {
                        try {
                                setForeground(Strings.parseColor(value));
                        }
                        catch(Exception e) {
                                Strings.reportInvalidValue(prop, value);
                        }
                }
                else if( prop.equalsIgnoreCase("x")) {
                        try {
                                setX(Strings.parseInt(value));
                        }
                        catch(Exception e) {
                                Strings.reportInvalidValue(prop, value);
                        }
                }
                else if( prop.equalsIgnoreCase("y")) {
                        try {
                                setY(Strings.parseInt(value));
                        }
                        catch(Exception e) {
                                Strings.reportInvalidValue(prop, value);
                        }
                }
                else if( prop.equalsIgnoreCase("width")) {
                        try {
                                setWidth(Strings.parseInt(value));
                        }
                        catch(Exception e) {
                                Strings.reportInvalidValue(prop, value);
                        }
                }
                else if( prop.equalsIgnoreCase("height")) {
                        try {
                                setHeight(Strings.parseInt(value));
                        }
                        catch(Exception e) {
                                Strings.reportInvalidValue(prop, value);
                        }
                }
                else if( prop.equalsIgnoreCase("lineheight")) {
                        setScale(Strings.parseDouble(value));
                }
                else if( prop.equalsIgnoreCase("wrap")) {
                        // An unknown wrap value is ignored without a report, unlike the other
                        // enumerated properties.
                        if( value.equalsIgnoreCase("normal")) {
                                // "normal" means no wrapping and "line" means wrapping by
                                // characters.
                                setWrapMode(WRAP_NONE);
                        }
                        else if( value.equalsIgnoreCase("truncate")) {
                                setWrapMode(WRAP_TRUNCATE);
                        }
                        else if( value.equalsIgnoreCase("line")) {
                                setWrapMode(WRAP_CHARS);
                        }
                        else if( value.equalsIgnoreCase("word")) {
                                setWrapMode(WRAP_WORDS);
                        }
                }
                else if( prop.equalsIgnoreCase("textalpha")) {
                        setTextAlpha(Strings.parseInt(value));
                }
                else if( prop.equalsIgnoreCase("shadowalpha")) {
                        setShadowAlpha(Strings.parseInt(value));
                }
                else {
                        Strings.reportUnknownProperty(prop);
                }
        }

        public void setBackground(Color background) {
                this.background = background;
                // Foreground and background mark the component dirty even when unchanged.
                setDirty(true);
        }

        public void setFont(BitmapFont font) {
                // Fonts are compared by identity, so only a different font object marks the
                // component dirty.
                if( this.font != font ) {
                        setDirty(true);
                }

                this.font = font;
        }

        public void setForeground(Color foreground) {
                this.foreground = foreground;
                setDirty(true);
        }

        public void setForeground(int rgb) {
                setForeground(new Color(rgb));
        }

        /** 4 centres the text both ways; other values are horizontal alignments. */
        public void setAlignment(int alignment) {
                if (alignment == 4) {
                        setAlignHorizontal(ALIGN_CENTER);
                        setAlignVertical(ALIGN_CENTER);
                } else {
                        setAlignHorizontal(alignment);
                }
        }

        /** Sets the spacing between the characters of the label's font. */
        public void setSpacing(int spacing) {
                font.setSpacing(spacing);
                setDirty(true);
                textChanged = true;
        }

        public void setAlignHorizontal(int alignHorizontal) {
                if( this.alignHorizontal != alignHorizontal ) {
                        setDirty(true);
                }
                this.alignHorizontal = alignHorizontal;
        }

        public void setScale(double scale) {
                if( this.scale != scale ) {
                        setDirty(true);
                }
                this.scale = scale;
        }

        public void setShadowAlpha(int alpha) {
                if( this.alpha!=alpha ) {
                        setDirty(true);
                }
                this.alpha = alpha;
        }

        public void setText(String text) {

                // set text to empty...
                if(text == null)
                        text = "";

                // flag that the lines must be regenerated
                if( !text.equals(this.text) ) {
                        // A null text is stored as the empty string. textChanged is set only on a
                        // real change, and that flag is what makes paintAt rebuild the lines.
                        setDirty(true);
                        textChanged = true;
                }

                if(text == null)
                        this.text = "";
                else
                        this.text = text;
        }

        public void setStyle(int style) {
                if( this.style != style ) {
                        setDirty(true);
                }
                this.style = style;
        }

        public void setAlignVertical(int alignVertical) {
                if( this.alignVertical!=alignVertical ) {
                        setDirty(true);                                
                }
                this.alignVertical = alignVertical;
        }

        public void setWrapMode(int wrapMode) {
                if( this.wrapMode != wrapMode ) {
                        setDirty(true);
                }
                this.wrapMode = wrapMode;
        }

        public TextLines wrapChars(String str, Rectangle r) {

                // Each piece between line separators is wrapped on its own.
                TextLines parsed = Strings.split(str, lineSeparator, false, true);   
                TextLines result = new TextLines();

                for (int x = 0; x < parsed.size(); x++) {

                        str = parsed.get(x);

                        // wrap to existing
                        while (!str.equals("")) {
                                // if the string still does not fit
                                if (measureWidth(str) >= r.width) {
                                        // The prefix grows one character at a time until its
                                        // measured width reaches r.width, and the line keeps one
                                        // character less. If the prefix first reaches 50 of a
                                        // 50-pixel area at 7 characters, 6 go on this line and the
                                        // rest is wrapped again.
                                        int idx = 0;
                                        String res = "";
                                        // Worst case
                                        while (measureWidth(res) < r.width) {
                                                idx++;
                                                res = str.substring(0,idx);
                                        }
                                        idx = Math.max(idx, 2);
                                        result.add(str.substring(0,idx-1));
                                        str = str.substring(idx-1);
                                }
                                else {
                                        // the string will fit
                                        result.add(str);
                                        str = "";
                                }
                        }
                }

                return result;
        }

        /**
         * Lines break only at lineSeparator and may be wider than the component.
         */
        public TextLines noWrap(String str, Rectangle r) {
                return Strings.split(str, lineSeparator, false, true);
        }

        public TextLines truncateLines(String str, Rectangle r) {

                TextLines parsed = Strings.split(str, lineSeparator, false, true);
                TextLines result = new TextLines();

                for (int x = 0; x < parsed.size(); x++) {
                        str = parsed.get(x);

                        // truncate and append ellipsis
                        if (!fits(str,0,0)) {
                                str = truncate(str,0,0);
                                // The ellipsis is appended only if it fits, which fails when
                                // truncate ran out of characters.
                                if (fits(str+ellipsis,0,0))
                                        str += ellipsis;
                        }

                        result.add(str);
                }
                return result;
        }

        public TextLines wrapWords( String str, Rectangle r) {

                TextLines parsed = Strings.split(str, lineSeparator, false, true);
                TextLines result = new TextLines();

                for (int x = 0; x < parsed.size(); x++) {

                        // loop through individual words...
                        str = parsed.get(x);

                        // Each character of wordSeparator is a delimiter, and runs of them are
                        // skipped, so repeated spaces collapse into one.
                        StringTokenizer words = new StringTokenizer(str, wordSeparator);
                        String current = "";

                        boolean newLine = true;

                        while ( words.hasMoreElements() ) {

                                String word = words.nextToken();

                                // if the current text does not fit...
                                if(!newLine && (measureWidth(word)) + measureWidth(current) + 
                                		measureWidth(wordSeparator) >= r.width) {
                                        // append
                                        result.add(current);

                                        // flush string and start a newline
                                        current = "";
                                        newLine = true;
                                }

                                if (newLine) {
                                        current = word;
                                        newLine = false;
                                        // For a word wider than the area, every piece but the last
                                        // is emitted. The last piece stays current, so the
                                        // following words may continue its line.
                                        if(measureWidth(current) >= r.width ) {
                                                // the word alone is too wide, so wrap it by characters
                                                TextLines subWrap = wrapChars(current,r);
                                                if( subWrap!=null ) {
                                                        for( int idx=0; idx < subWrap.size()-1;idx++) {
                                                                result.add(subWrap.get(idx));
                                                        }
                                                        current = subWrap.getLast();
                                                }
                                        }
                                }
                                else {
                                        current = current + wordSeparator + word;
                                }
                        }

                        // we add the current line
                        if (current.length()>0) {
                                // Only a nonempty line is kept, so a blank input line, or one of
                                // separators only, leaves no line in word wrap mode.
                                result.add(current);
                        }
                }

                return result;
        }

        public boolean fits(String str, int width, int fontSize) {

                // width and fontSize are extra offsets added before comparing, and a negative
                // offset never fits. Both comparisons are strict: on a 100-pixel label a width of
                // 99 fits and 100 does not.
                return (width>=0 && fontSize>=0 && width + measureWidth(str) < getWidth() && fontSize + getLineHeight() < getHeight());
        }

}
