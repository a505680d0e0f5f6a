package TELBEREN;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;

public class Text extends GArea {

    Font font;
    StringBuffer string;
    /**
     * Default font size.
     */
    double size = 3500;

    /**
     * Text with the given size; the rendering resolution is set to one
     * percent of the size.
     */
    public Text(String text, int layerNumber, double size) {
        string = new StringBuffer(text);
        this.size = size;
        // Font sizes are whole numbers, so a fractional size is truncated; for example, 2500.7
        // becomes 2500.
        font = new Font("Serif", Font.PLAIN, (int) this.size);
        layer = layerNumber;
        // For the default size of 3500, this sets a resolution of 35.
        setRenderReso(size / 100d);
    }

    /**
     * Text with the given size and rendering resolution.
     */
    public Text(String st, int l, double size, double reso) {
        string = new StringBuffer(st);
        this.size = size;
        font = new Font("Serif", Font.PLAIN, (int) this.size);
        layer = l;
        setRenderReso(reso);
    }

    public void setText(String text) {
        string = new StringBuffer(text);
    }

    /**
     * Get all font names available in the local graphics environment.
     */
    public static String[] getFonts() {
        GraphicsEnvironment ge
                = GraphicsEnvironment.getLocalGraphicsEnvironment();
        return ge.getAvailableFontFamilyNames();
    }

    /**
     * Font by name, e.g. getFonts()[3] might return "Serif" then
     * setFont("Serif"). Font is always Font.PLAIN and uses the current font
     * size.
     */
    public void setFont(String fontName) {
        font = new Font(fontName, Font.PLAIN, (int) size);
    }

    /**
     * Font by name, e.g.
     * getFonts()[3] might return "Serif" then setFont("Serif", ...);
     * @param fontName font name
     * @param fontType Font.PLAIN, Font.BOLD, Font.ITALIC, Font.BOLD + Font.ITALIC
     * @param size font size
     *
     */
    public void setFont(String fontName, int fontType, double size) {
        // This size sets only the font. The size field keeps its old value, and a later
        // setFont(String) reverts to it.
        font = new Font(fontName, fontType, (int) size);
    }

    /**
     * diagnostic to look at RenderReso
     *
     * @return renderingReso
     *
     */
    public double lookAtRR() {
        return getRenderReso();
    }

    @Override
    public Area getArea() {
        a = new Area();
        // make a phantom buffered image to hook into get
        // global FontRenderContext
        BufferedImage Im
                = new BufferedImage(2, 2,
                        BufferedImage.TYPE_INT_ARGB);
        // The 2x2 image exists only to obtain a FontRenderContext. Its identity transform leaves
        // the outlines in font units.
        Graphics2D g2 = Im.createGraphics();
        FontRenderContext frc = g2.getFontRenderContext();
        AffineTransform at = new AffineTransform();
        double ad = 0.0; // advance of the previous character
        for (int i = 0; i < string.length(); i++) {
            // Each char is shaped on its own, so there is no kerning between characters, and a
            // surrogate pair becomes two separate glyph vectors.
            char c = string.charAt(i);
            // create the character vector, width appropriate for FontRenderContext
            GlyphVector gv = font.createGlyphVector(frc, "" + c);

            // get the polygons and accumulate in Area ab
            Area ab = new Area(gv.getOutline());
            // at accumulates, so each character sits at the sum of all earlier advances.
            at.translate(ad, 0);
            ab.transform(at);
            a.add(ab);    // accumulate 
// now get width of this character and use as advance for the next
            ad = gv.getGlyphMetrics(0).getAdvanceX();
        }

        // transform by AffineTransform.getScaleInstance 1, -1 to
        // flip along X-axis (i.e. flip the letters!)
        at = AffineTransform.getScaleInstance(1, -1);
        a.transform(at);
        return a;
    }

}
