package TELBEREN;

import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

/**
 * The typical rectangle is easier to set with
 * left, bottom, right, top.
 */
public class Rect extends DrawnElement {

    double left, right, top, bot;

    /**
     * Arguments arrive as left, bot, right, top, but init takes left, right, top, bot, so the two
     * orders must stay in step.
     */
    public Rect(double left, double bot, double right, double top, int layer) {
        init(left, right, top, bot, layer);
    }

    void init(double left, double right, double top, double bot, int layer) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bot = bot;
        this.layer = layer;
    }

    @Override
    public Area getArea() {
        // This needs left <= right and bot <= top. A negative width or height gives an empty area,
        // while the GDSII output still writes the five points.
        return new Area(new Rectangle2D.Double(
                left, bot, right - left, top - bot));
    }

    @Override
    protected void GDSII(GDSWriter g) throws IOException {
        g.add(BOUNDARY);
        g.write();

        g.add(LAYER);
        g.adds(layer);
        g.write();
        
        g.add(DATATYPE);
        g.adds(dataType);
        g.write();

        // XY: five points, the last one closes the box
        g.add(XY);
        g.addInt(val(right)); // 1) bottom right
        g.addInt(val(bot));  
        g.addInt(val(left)); // 2) bottom left
        g.addInt(val(bot)); 
        g.addInt(val(left)); // 3) top left
        g.addInt(val(top)); 
        g.addInt(val(right)); // 4) top right
        g.addInt(val(top)); 
        g.addInt(val(right)); // 5) bottom right (close the box)
        g.addInt(val(bot)); 
        g.write();
        g.add(ENDEL);
        g.write();

    }

}
