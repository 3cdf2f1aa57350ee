/*
 * Renders text and numbers from a bitmap font. loadText reads a font map and a text resource.
 * After that, drawString, drawLine and drawNumber look up each char in glyphIndex, take its
 * advance from glyphWidths and blit one cell of fontImage through a clip rectangle. lineWidth and
 * stringWidth sum the same advances without drawing. All state is static and shared, so loadText
 * must have run and fontImage must be set before anything is drawn or measured.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FontRenderer {

    // Lines of the loaded text file
    public static Vector lines;
    
	/**
	 * Every byte of font.str in file order, where a byte's position is its glyph number. It is
	 * never cleared, so a second loadText appends, but indexOf still finds the first copy.
	 */
	public static Vector fontBytes = new Vector();
    public static byte[] glyphIndex;
    public static int[][] lineData = new int[0][];

    // This stores sizes of individual glyphs
    public static final int glyphWidths[] = {
//  0  1  2  3  4  5  6  7  8  9	 	
    6, 5, 6, 6, 6, 6, 6, 6, 6, 6,
	3, 4, 6, 3, 5, 3, 6, 6, 6, 6,
	8, 6, 7, 6, 6, 6, 6, 6, 7, 6,
	6, 6, 6, 6, 7, 6, 7, 7, 7, 6,
	7, 8, 7, 8, 6, 6, 8, 6, 6, 6,
	6, 6, 6, 6, 6, 6, 6, 3, 6, 6,
	6, 7, 6, 6, 6, 7, 6, 6, 7, 7,
	7, 7, 7, 7, 7, 7, 9, 7, 8, 0, 
	0, 3						   
    };

   	/**
   	 * Reads path + ".str" into lines and builds the char-to-glyph table from /font.str. Any
   	 * exception is swallowed, which leaves lines null or partly filled depending on where it
   	 * stopped.
   	 */
   	public final static void loadText(String path) {
		
		lines = null;
		
		InputStream inputStream = null;
		InputStream fontStream = null;
		DataInputStream dataInputStream = null;
        DataInputStream dataInputStreamFont = null;
        
        try {
        	inputStream = path.getClass().getResourceAsStream(path + ".str");
            dataInputStream = new DataInputStream(inputStream);
            fontStream = path.getClass().getResourceAsStream("/font.str");
     		dataInputStreamFont = new DataInputStream(fontStream);
     		int b = 0;
     		while((b = dataInputStreamFont.read()) != -1){
         			fontBytes.addElement(new Integer(b));
     		}

     		lines = new Vector();
     		
    		glyphIndex = new byte [256];
    		for (int i=0; i < 256; i++) {
    			// Char i maps to the first position of byte i in the font file, or to -1 (stored
    			// as 0xFF) when that byte is absent.
    			glyphIndex[i] = (byte) fontBytes.indexOf(new Integer(i));
    		}

     		int c=0;
     		int linesCount = 0;
     		String s = "";
     		// Each '\n' ends a line, and so does the end of the text. Every '\r' is skipped.
     		while ((c = dataInputStream.read()) != -1) {
	            if (c == '\n'){
	    			lines.addElement(s);
     				s = "";
     				linesCount++;
	            }
	            else if(c == '\r'){}
	            else s += (char)c;
	        }
     		if (s.length() > 0) {
     			lines.addElement(s);
     			linesCount++;
     		}

            // One zeroed int per loaded line.
            lineData = new int[linesCount][];
            for (int i = 0; i < linesCount; i++) {
                lineData[i] = new int[1];

                for (int i2 = 0; i2 < 1; i2++) {
                    lineData[i][i2] = 0;
                }
            }
     		
     		dataInputStream.close();
     		dataInputStreamFont.close();
     		
        } catch(Exception e){}
	}
    
 
    
    // Draws a string; glyph 78 starts a new line
   public final static void drawString(Graphics g, int xpos, int ypos, String str, int spacing)  {
        int x = xpos;
        int glyph;

        for(int i = 0; i < str.length(); i++) {
            // glyphIndex is a signed byte array, so an unmapped char yields -1 and is drawn as the
            // space glyph 0x50. Chars above 255 fall outside the table.
            glyph = glyphIndex[str.charAt(i)];
            if(glyph == -1)
                glyph = 0x50;
            // Glyph 78 moves to a new row at the starting x, 11 pixels down plus the spacing.
            // Glyph 80 only advances, and glyph 79 ends drawing.
            if(glyph == 78)
            {
                xpos = x;
                ypos += (11 + spacing);
            }
            else if(glyph == 80) {

                // glyphWidths[80] is 0, so this glyph advances by the spacing alone.
                xpos += glyphWidths[glyph] + spacing;
            }
            else if(glyph == 79) {
                return;
            } else {
            	
                drawGlyph(g, xpos, ypos, glyph);
                
                xpos += glyphWidths[glyph] + spacing;
            }
        }
   }

    public final static void drawLine(Graphics g, int xpos, int ypos, int line, int spacing) {
        int x = xpos;
        int glyph;

        // Walks the chars the same way drawString does, over a line taken by index from lines,
        // which must be loaded and the index in range.
        String str = (String) lines.elementAt(line);
        
        for(int i = 0; i < str.length(); i++) {

            glyph = glyphIndex[str.charAt(i)];
            if(glyph == -1)
                glyph = 0x50;

            if(glyph == 78)
            {
                xpos = x;
                ypos += (11 + spacing);
            }

            else if(glyph == 80) {

                xpos += glyphWidths[glyph] + spacing;
            }
            else if(glyph == 79) {
                return;
            } else {
                drawGlyph(g, xpos, ypos, glyph);
                xpos += glyphWidths[glyph] + spacing;
            }
        }
    }

    /**
     * Uses each digit's value as its glyph number. z starts at 10 to the power of (digit count -
     * 1): for 305 it is 100, so num / z gives 3, 0 and 5 in turn while num % z keeps the rest.
     */
    public final static void drawNumber(Graphics gr, int px, int py, int num, int spacing) {
        
        int z = 1;
        int y = 0;
        int o = 0;
        String x = String.valueOf(num);
        
        for (y = 0; y < x.length()-1; y++)
        	z *= 10;
        
        for (y = 0; y < x.length(); y++) {
        	o = num / z;
            num = num % z;
            z /= 10;
            
        	drawGlyph(gr, px, py, o);
        	px += (glyphWidths[o] + spacing);
        }
    }
    
    
     private static void drawGlyph(Graphics g, int x, int y, int glyph) {
         	// the font image holds 8 glyphs of 8x11 pixels per row
     	    int glx = glyph & 7;
         	// For glyph 78 the column is 78 & 7 = 6 and the row is 78 >> 3 = 9, so the image is
         	// shifted 48 left and 99 up to bring that cell under the clip.
         	int gly = (glyph & 248) >> 3;
         	g.setClip(x, y, 8, 11);
         	g.drawImage(fontImage,  x - glx*8, y - gly*11, 0);

     }
    
    // Calculates the width a provided line would take with this spec
    public final static int lineWidth(int line, int spacing) {
        // Unlike drawLine, glyphs 78 and 79 are summed as ordinary advances rather than ending a
        // row or the text, and glyphs past the 82 table entries add nothing.
        int sum = 0;

        String str = (String) lines.elementAt(line);

        for(int i = 0; i < str.length(); i++) {
            int glyph = glyphIndex[str.charAt(i)];

            // The byte 0xFF of an unmapped char widens to -1, which is measured as the space 0x50.
            if(glyph == -1)
                glyph = 0x50;

            if(glyphWidths.length > glyph) {
                sum += glyphWidths[glyph] + spacing;
            }
        }
        return sum;
    }

    
    /**
     * Pixel width of str with spacing added after each char; ScrollableText calls it with spacing
     * 1 to wrap and align rows.
     */
    public final static int stringWidth(String str, int spacing) {
        int sum = 0;
        
        for(int i = 0; i < str.length(); i++) {
        	int glyph = glyphIndex[str.charAt(i)];

            if(glyph == -1)
                glyph = 0x50;

            if(glyphWidths.length > glyph) {
                sum += glyphWidths[glyph] + spacing;
            }
        }
        return sum;
    }


    
    /**
     * Returns null instead of throwing when the image cannot be created.
     */
    public final static Image loadImage(String path)
    {

         try {
                 return Image.createImage(path);
         }

         catch (Exception e) {
                 return null;
         }
    }
     private static Random random;

         public static Image fontImage;
         
         public static int randomInt(int value) {
                 if (random == null)
                         random = new Random();

                 // The remainder keeps the sign of nextInt, so abs maps it to 0 through value - 1;
                 // a value of 0 throws ArithmeticException.
                 return Math.abs(random.nextInt() % value);
     }
}
