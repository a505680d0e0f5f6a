package TELBEREN;

import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;

/**
 * Horizontal text: each character is translated by the advance of the
 * previous one.
 */
public class MuchText extends Text {

    public MuchText(String st, int l, double size) {
        super(st, l, size);
    }

    public MuchText(String st, int l, double size, double reso) {
        super(st, l, size, reso);
    }

    @Override
    public Area getArea() {
        a = new Area();
        // make a phantom buffered image to hook into  get 
        // global FontRenderContext
        BufferedImage Im
                = new BufferedImage(2, 2,
                        BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = Im.createGraphics();
        FontRenderContext frc = g2.getFontRenderContext();
        AffineTransform at = new AffineTransform();
        double ad = 0.0; // advance of the previous character
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            // create the character vector, width appropriate for FontRenderContext
            GlyphVector gv
                    = font.createGlyphVector(frc, "" + c);

            // get the polygons and accumulate in Area ab
            Area ab = new Area(gv.getOutline());
            // at is never reset, so each translate adds to the last one. A character lands at the
            // sum of all earlier advances; for example, advances 10 and 12 put the third character
            // at x = 22.
            at.translate(ad, 0);
            ab.transform(at);
            a.add(ab);    // accumulate 
// now get width of this character and use as advance for the next
            ad = gv.getGlyphMetrics(0).getAdvanceX();
        }
         // use scaling by -1 y to flip along X-axis
        at = AffineTransform.getScaleInstance(1, -1);
        // Glyph outlines grow downward in y, so this flip makes the text read upright in layout
        // coordinates.
        a.transform(at);
        return a;
    }
}
