/*
 * Wraps a string to a pixel width and paints it as a page of rows 12 pixels apart, with a scroll
 * bar when it overflows. The constructor lays the text out through configure, layoutLines and
 * wrapText, which split it into wrappedLines at ^ marks and at _ break points, measuring each
 * piece with FontRenderer.stringWidth. scrollUp and scrollDown move scrollOffset, and paint or
 * drawWrappedLines draw the visible run through FontRenderer.drawString. FontRenderer's glyph
 * table must already be loaded, since layout measures every char.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollableText {

    /**
     * Index of the first wrapped line shown; scrolling keeps it between 0 and wrappedLines.length
     * - linesPerPage.
     */
    private int scrollOffset = 0; // STARTING POSITION
    private int linesPerPage = 0;
    private int alignment;
    public String text;
    public int lineGap = 2;
    public String[] wrappedLines;
    public int textHeight;

    // DRAWABLE AREA WIDTH
    // DRAWABLE AREA HEIGHT
    public ScrollableText(String text, int areaWidth, int areaHeight, int align) {
        // Lays the text out at full width first; if the resulting height overflows, it lays it out
        // again 5 pixels narrower.
        configure(text, areaWidth, align);

        // leave room for the scroll bar when the text does not fit
        if(areaHeight < textHeight) {
            configure(text, areaWidth - 3 - 2, align);
        }
        
        // Rows are 12 pixels apart, so a 100-pixel area shows 8 lines.
        linesPerPage = (areaHeight) / 12;
    }

    private void configure(String text, int width, int align) {
        this.alignment = align;
        this.text = text;
        layoutLines(width);
    }

    public final void scrollDown() {
    	// With 10 lines and 8 per page the offset stops at 2; when every line fits, it does not
    	// move.
    	if(wrappedLines.length > linesPerPage) {
            scrollOffset++;
            if((wrappedLines.length - linesPerPage) < scrollOffset) scrollOffset = wrappedLines.length - linesPerPage;
        }
    }

    public final void scrollUp() {
        scrollOffset--;
        if(scrollOffset < 0) scrollOffset = 0;
    }

    private void drawScrollBar(Graphics g, int x, int y, int width, int height) {
        int scrollBarWidth = 3;
        int scrollerHeight = 20;
        int scrollerOffset = 0;

        // The thumb moves in proportion to scrollOffset. This divides by zero when all the lines
        // fit, which is why it is called only for more lines than a page holds.
        int scrollerY = y + ((height/12*12 - scrollerHeight - scrollerOffset) * scrollOffset) / (wrappedLines.length - linesPerPage);

        // The bar sits 12 pixels in from the right edge of the area: its own 3 pixels plus 9.
        int scrollBarX = x + width - scrollBarWidth - 9;

        g.setColor(0x00CCCCFF);
		g.setClip(scrollBarX, y, scrollBarWidth, height - 1);
		g.fillRect(scrollBarX, y, scrollBarWidth, height - 1);

        // With height 100 the track is 96 - 20 = 76 pixels, so at offset 1 of a maximum of 2 the
        // thumb sits 38 pixels below y.
        g.setColor(0x00FFFFFF);
		g.setClip(scrollBarX, scrollerY, scrollBarWidth, scrollerHeight);
		g.fillRect(scrollBarX, scrollerY, scrollBarWidth, scrollerHeight);
    }





    // DRAWABLE AREA WIDTH
    // DRAWABLE AREA HEIGHT
    
    public final void paint(int x, int y, int width, int height, Graphics g) {
        // When all lines fit, the block is centred vertically using textHeight; otherwise the bar
        // is drawn and rows start at y.
        if(wrappedLines.length <= linesPerPage) {
            y += (height - textHeight)/2;
        } else {
            drawScrollBar(g, x, y, width, height);
        }        
        
        drawLinesFrom(x, y, width, g, scrollOffset, linesPerPage);
        // The clip is one pixel larger so the line at y + height, just below the area, can be
        // drawn in whatever colour is current.
        g.setClip(x, y, width + 1, height + 1);
        g.drawLine(x, y + height, x + width, y + height);
    }

    /**
     * Draws rows from lineOffset up to lineOffset + lineCount, capped at the line count, and
     * returns the index after the last row drawn so a caller can continue paging from there.
     */
    private int drawLinesFrom(int x, int y, int width, Graphics g, int lineOffset, int lineCount) {

          String s;
          int maxLines = Math.min(wrappedLines.length, lineOffset + lineCount);
          
        for(int i = lineOffset; i < maxLines; i++) {
            s = wrappedLines[i];
            int textWidth = FontRenderer.stringWidth(s, 1);
            int xc = x;

            // Alignment 0 puts the row's right end at width, and 1 centres it from x: with x 10,
            // width 120 and text 40 that gives 10 + 35 = 45. Any other value keeps x, drawing the
            // row left-aligned.
            if(alignment == 0) {
                xc = (width) - textWidth;
            } else if(alignment == 1) {
                xc =   x + ((width - x) - textWidth)/ 2;
            }
             
              FontRenderer.drawString(g, xc, y, s, 1);
              y += 12;
        }
        return maxLines;
    }


    public final int drawWrappedLines(int x, int y, int width, Graphics g, int lineOffset, int lineCount) {
        return drawLinesFrom(x, y, width, g, lineOffset, lineCount);
    }

    private void layoutLines(int width) {

        String temp[] = wrapText(text, width);
        // Height counts 11-pixel glyph rows with a gap between each pair, so 3 lines give 3 * 13 -
        // 2 = 37.
        textHeight = (temp.length*(11 + lineGap)) - lineGap;
        
        for(int i = 0; i < temp.length; i++) {
            String str;

            FontRenderer.stringWidth(str = temp[i], 1);
        }

        wrappedLines = temp;
    }




    /**
     * A ^ always ends a line and is dropped. When the text is too wide, lines are cut near an
     * estimated char count, at the last _ at or before it (which is dropped), or at the estimate
     * itself when no _ is found.
     */
    private static String[] wrapText(String str, int maxWidth) {
        char[] chars;
        int wrappingMode = 0;

        if(str.indexOf('^') != -1) {
            wrappingMode = 1;
        }

        int width = FontRenderer.stringWidth(str, 1);

        chars = str.toCharArray();

        if(width <= maxWidth) {

            // The text fits, so only ^ splits it; a trailing ^ leaves an empty final line.
            if(wrappingMode != 0) {
                int e, from = 0;
                char c;

                // split at each ^
                GrowableList cutPositions = null;
                for(e = 0; e < chars.length; e++) {
                    if((c = chars[e]) == '^') {

                        // allocated on the first ^
                        if(cutPositions == null) {
                            cutPositions = new GrowableList();
                        }
                        
                        cutPositions.add(new String(chars, from, e-from));
                        from = e + 1;
                    }
                }

                // nothing found
                if(cutPositions == null) {
                	String[] temp = new String[1];
                    temp[0] = str;
                    return temp;
            	} else {
                    // last substring
                	cutPositions.add(new String(chars, from, chars.length - from));
                    
                    String[] temp = (String[]) cutPositions.toArray(new String[cutPositions.size]);
                	return temp;
            	}
            } else { // found nothing
                String[] temp = new String[1];
                temp[0] = str;
                return temp;
            }
        } else { // does not fit...
            int startPosition = 0;


            // automatic divide
            if(wrappingMode == 0) {
                // average pixel width (x100) = whole text pixel length divided by number of characters
                int pWidth = (width * 100)/chars.length;
                int positionLimit = 0;
                // For width 300 over 50 chars the average is 600 hundredths of a pixel, so a
                // maxWidth of 120 allows 12000 / 600 = 20 chars per line.
                int lineCharLimit = (maxWidth*100)/pWidth;

                GrowableList cutPositions = new GrowableList();
                // Loops until the estimate reaches past the end; whatever remains becomes the last
                // line.
                while((positionLimit = startPosition + lineCharLimit) < chars.length) {
                    // position limit is placed somewhere wrong -> go back until you find _ OR the beginning of the line.
                    while(chars[positionLimit] != '_') {
                        // not found -> cut at the full limit
                        if(--positionLimit < startPosition) {
                            positionLimit = startPosition + lineCharLimit;
                            break;
                        }
                    }

                    cutPositions.add(new String(chars, startPosition, positionLimit - startPosition));
                	// we need to skip the underline character!
                    if(chars[positionLimit] == '_') {
                        startPosition = positionLimit + 1;
                    } else { // full-line fit
                        startPosition = positionLimit;
                    }
                }

                cutPositions.add(new String(chars, startPosition, chars.length - startPosition));
                String temp[] = (String[])cutPositions.toArray(new String[cutPositions.size]);
                return temp;

            }

            // Each ^-delimited part, including the tail ending at the last char, is kept whole if
            // it fits, or else cut with the same average-width estimate computed for that part
            // alone.
            GrowableList cutPositions = new GrowableList();

            // --- divide at each ^, wrapping parts that are too wide ---
            int lastPosition = 0;
            char c;

            for(int i = 0; i < chars.length; i++ ) {
                if((c = chars[i]) == '^' || (i == chars.length - 1)) {

                    // the last character belongs to the final part, unless it is a '^'
                    String part;
                    if(i == chars.length - 1 && c != '^') {
                        part = new String(chars, lastPosition, i+1 - lastPosition);
                    } else {
                        part = new String(chars, lastPosition, i - lastPosition);
                    }

                    int lineLength;
                    if((lineLength = FontRenderer.stringWidth(part, 1)) > maxWidth) {
                        char[] partChars = part.toCharArray();
                        int partWidth = (lineLength * 100) / partChars.length;
                        int partCharLimit = (maxWidth * 100) / partWidth;
                        int partStart = 0;
                        int partLimit;

                        while((partLimit = partStart + partCharLimit) < partChars.length) {
                            while(partChars[partLimit] != '_') {
                                if(--partLimit < partStart) {
                                    partLimit = partStart + partCharLimit;
                                    break;
                                }
                            }

                            cutPositions.add(new String(partChars, partStart, partLimit - partStart));
                            if(partChars[partLimit] == '_') {
                                partStart = partLimit + 1;
                            } else {
                                partStart = partLimit;
                            }
                        }

                        cutPositions.add(new String(partChars, partStart, partChars.length - partStart));

                    } else { // line length ok
                        cutPositions.add(part);
                    }

                    // The next part starts just after the ^ that ended this one.
                    lastPosition = i + 1;
                }
            }

            String array[] = (String[])cutPositions.toArray(new String[cutPositions.size]);
            return array;
        }
    }

}
