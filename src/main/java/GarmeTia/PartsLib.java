package GarmeTia;

import TELBEREN.Array;
import TELBEREN.BarCode;
import TELBEREN.Const;
import TELBEREN.Constants;
import TELBEREN.GArea;
import TELBEREN.Rect;
import TELBEREN.Ref;
import TELBEREN.Struct;
import TELBEREN.Text;

import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

/**
 * Contains static ways of putting
 * devices together into other 
 * non-device wrappers, such as
 * frames, vernier (to align 
 * layers via optics microscope), etc.
 */
public class PartsLib {

    /**
     * Vernier scale from layer1 to layer2 with resolution reso and number of ticks.
     * @param layer1 bottom layer
     * @param layer2 top layer
     * @param reso relative pitch difference between the two scales
     * @param ticks number of ticks in the vernier scale
     * @param label1 label on layer1
     * @param label2 label on layer2
     * @return The struct
     */    
    public static Struct Vern(int layer1, int layer2, double reso, int ticks, String label1, String label2) {
        // Names carry the layers, labels, resolution and tick count so each distinct vernier gets
        // its own structure. The vb bars are named by layer only and are shared between calls.
        Struct vern = new Struct("v" + layer1 + "to" + layer2 + label1 + label2 + Struct.val(reso) + ticks);
        Struct vernHv = new Struct("vHv" + layer1 + "to" + layer2 + Struct.val(reso) + ticks);
        Struct vb1 = new Struct("vb" + layer1, new Rect(-.5, 0, .5, 5, layer1));
        Struct vb2 = new Struct("vb" + layer2, new Rect(-.5, 0, .5, 5, layer2));
        vernHv.add(new Array(vb1, 0.0, 0.0, ticks, 1, 2 * (ticks), (1.0)));
        // The second scale's pitch is (1 - reso) of the first, so tick i is shifted by 2 * i *
        // reso. For example, reso 0.01 and i = 10 give 19.8 against 20.
        vernHv.add(new Array(vb2, 0.0, -5.0, ticks, 1, 2 * (ticks) * (1 - reso), (1.0)));
        //**CALCULATE OFFSET STAGGER**///
        for (int i = 0; i < ticks - 1; i++) {
            // The stagger lengthens every 2nd, 4th, 8th, 16th and 32nd tick. i = 0 gets 7, i = 16
            // gets 5, i = 8 gets 3, i = 4 gets 2, i = 2 gets 1, and odd ticks get 0. The loop
            // stops at ticks - 2.
            double offset
                    = ((i % 2 == 0) ? 1 : 0)
                    + ((i % 4 == 0) ? 1 : 0)
                    + ((i % 8 == 0) ? 1 : 0)
                    + ((i % 16 == 0) ? 2 : 0)
                    + ((i % 32 == 0) ? 2 : 0);
            vernHv.add(new Ref(vb1, i * 2, offset));
            // The layer2 bars sit below y = -5 and move down by the same offset, mirroring the
            // layer1 stagger.
            vernHv.add(new Ref(vb2, i * 2 * (1 - reso), -5 - offset));
        }
        vern.add(new Ref(vernHv, 0, 0));
        // MIRROR is the reflection bit. Reflecting about x and then rotating 180 degrees maps (x,
        // y) to (-x, y), giving a left-right mirror of the first copy.
        vern.add(new Ref(vernHv, 0, 0, Const.MIRROR, 0, 180d));
        vern.add(new Ref(
                new Struct("vt" + layer1 + label1 + label2 + Struct.val(reso) + ticks,
                        new Text(label1, layer1, 10.0)), 4, 10));
        vern.add(new Ref(
                new Struct("vt" + layer2 + label1 + label2 + Struct.val(reso) + ticks,
                        new Text(label2, layer2, 10.0)), 4, -16));
        return vern;
    }

    public static Struct frame(int tool, String barcode, String label, String font) {
        return frame(tool, barcode, label, font, false);
    }

    /**
     * With rotatable set, each array needs four entries. The four labels must differ, because
     * every frame registers "?frame" plus its label through the constructor that exits on a taken
     * '?' name.
     */
    public static Struct frame(int tool, String[] barcode, String[] label, String font, boolean rotatable,
            boolean barcodeText) {
        Struct top;
        if (rotatable) {
            top = new Struct("?frameTop");
            top.add(new Ref(frame(tool, barcode[0], label[0], font, barcodeText), 0, -1750));
            // The 90 and 270 degree placements use the five-argument constructor and write MAG 1,
            // while the 180 degree placement writes no MAG.
            top.add(new Ref(frame(tool, barcode[1], label[1], font, barcodeText), 1750, 0, 0, 90d));
            top.add(new Ref(frame(tool, barcode[2], label[2], font, barcodeText), 0, 1750, 0, 0, 180d));
            top.add(new Ref(frame(tool, barcode[3], label[3], font, barcodeText), -1750, 0, 0, 270d));
        } else
        {
            top = frame(tool, barcode[0], label[0], font, barcodeText);
        }
        return top;
    }

    public static Struct frame(int tool, String barcode, String label, String font, boolean barcodeText) {
        Struct f = new Struct("?frame" + label);
        switch (tool) {
            case Constants.AS200:
                Struct l0000 = new Struct("?l", new Rect(+30, 10, 285, 20, 1));
                Struct al0000 = new Struct("?al", new Array(l0000, 0, 0, 1, 10, 1, 300));
                Struct sqr00 = new Struct("?sqr", new Rect(-1000, -1000, 1000, 1000, 1));
                Struct Mx = new Struct("?Mx" + label);
                // add 4
                Mx.add(new Ref(al0000, 0, 0));
                Mx.add(new Ref(al0000, 0, 0, 0, 90d));
                Mx.add(new Ref(al0000, 0, 0, 0, 180d));
                Mx.add(new Ref(al0000, 0, 0, 0, 270d));
                Struct sqr200 = new Struct("?sqr2", new Rect(+12.5, 12.5, 312.5, 312.5, 1));
                Struct M2 = new Struct("?M2" + label);
                // add 4
                M2.add(new Ref(sqr200, 0, 0));
                M2.add(new Ref(sqr200, 0, 0, 0, 90d));
                M2.add(new Ref(sqr200, 0, 0, 0, 180d));
                M2.add(new Ref(sqr200, 0, 0, 0, 270d));
                // only want to have at most 10 characters
                String b0, s00;
                // The barcode text is cut to at most 10 characters; shorter strings are kept
                // whole.
                b0 = barcode.substring(0, barcode.length() < 10 ? barcode.length() : 10);
                BarCode code0 = new BarCode(b0, Constants.AS200, 1);
                Struct barcode00 = new Struct("?barcode" + label, code0);
                s00 = label.substring(0, label.length() < 10 ? label.length() : 10);
                Text lb0 = new Text(s00, 1, 2500d);
                lb0.setFont(font);
                Struct label00 = new Struct("?label" + label, lb0);
                // Mx marks sit 48000 from the centre on all four sides, while M2 marks sit only
                // left and right, at 51500.
                f.add(new Ref(Mx, -48000d, 0d));
                f.add(new Ref(Mx, 48000d, 0d));
                f.add(new Ref(Mx, 0d, 48000d));
                f.add(new Ref(Mx, 0d, -48000d));
                f.add(new Ref(M2, 51500d, 0d));
                f.add(new Ref(M2, -51500d, 0d));
                f.add(new Ref(sqr00, 0d, 57500d));
                f.add(new Ref(sqr00, 0d, -57500d));
                f.add(new Ref(sqr00, -11000d, 57500d));
                f.add(new Ref(barcode00, -50000, +56000));
                f.add(new Ref(label00, -50000, -58500));
                break;
            case Constants.ASML:
                // preAlign subcell
                // create from Rect
                GArea pr = new GArea(new Rect(-2500, -150, 2500, 150, 1), 1);

                // The 5000 by 300 bar is turned 45 degrees and joined with a flat 3500 by 600 bar.
                pr.transform(AffineTransform.getRotateInstance(Math.PI / 4)); // plus 45
                Rect r3 = new Rect(-1750, -300, 1750, 300, 1);
                pr.or(r3);
                // save the current area, rotate it and add it back
                Area aa01 = new Area(pr.getArea());
                // Turning the union by 90 degrees adds the other diagonal and the vertical bar,
                // giving an eight-armed star before clipping.
                aa01.transform(AffineTransform.getRotateInstance(Math.PI / 2)); // plus 90
                // then add back to pr
                pr.or(aa01);
                // clip to a square
                pr.and(new Rect(-1750, -1750, 1750, 1750, 1));
                // cut out the center cross
                pr.subtract(new Rect(-13, -3, 13, 3, 1));
                pr.subtract(new Rect(-3, -13, 3, 13, 1));
                Struct preAlign = new Struct("?preAlign", pr);

                // alignment Marks
                Struct l0001 = new Struct("?l", new Rect(80, 80, 736, 96, 1));
                
                Struct l0002 = new Struct("?l2", new Rect(-97.6, 80, -80, 736, 1));
                Struct al0001 = new Struct("?al", new Array(l0001, 0, 0, 1, 21, 1, 672));
                Struct al0002 = new Struct("?al2", new Array(l0002, 0, 0, 19, 1, -668.8, 1));

                GArea m = new GArea(al0001, 1);
                m.or(al0002);
                
                aa01 = new Area(al0001.getArea());
                aa01.transform(AffineTransform.getRotateInstance(-Math.PI / 2)); // minus 90
                m.or(aa01);

                aa01 = new Area(al0002.getArea());
                aa01.transform(AffineTransform.getRotateInstance(+Math.PI / 2)); // plus 90
                m.or(aa01);
                // center square
                m.or(new Rect(-64, -64, 64, 64, 1));

                m.subtract(new Rect(-10, -2, 10, 2, 1));
                m.subtract(new Rect(-2, -10, 2, 10, 1));
                // The clip box runs from -731.2 to 736 on both axes, so it is not centred on the
                // origin.
                m.and(new Rect(-731.2, -731.2, 736, 736, 1));
                Struct Mx1 = new Struct("?Mx", m);

                String b1;
                b1 = barcode.substring(0, barcode.length() < 12 ? barcode.length() : 12);
                // display BarCode with vertical orientation
                BarCode code1 = new BarCode(b1, Constants.ASML, 1);
                aa01 = new Area(code1.getArea());
                // Bounds are taken before the text is added, so the centring and the later
                // rotation use the bars alone.
                Rectangle2D rec = aa01.getBounds2D();
                if (barcodeText) {
                    // spaced-out barcode text below the bars, transformed together
                    int len = b1.length();
                    StringBuffer sb = new StringBuffer(b1);
                    // Walking backwards keeps the earlier indices valid. Four spaces go before
                    // each character, so "AB" becomes "    A    B".
                    for (int i = len - 1; i >= 0; i--) {
                        sb.insert(i, "    ");
                    }
                    Text bcLb = new Text(sb.toString(),1, 2000d);
                    Area aaa = bcLb.getArea();
                    aaa.transform(AffineTransform.getTranslateInstance(0, -3000)); 
                    aa01.add(aaa);
                }    
                
                // center the barcode
                aa01.transform(AffineTransform.getTranslateInstance(
                        -rec.getCenterX(), -rec.getCenterY()));
                // place vertically (rotate above to right)
                aa01.transform(AffineTransform.getRotateInstance(-Math.PI / 2));
                // finally place the barcode cell at x = +69, y = +29.15
                Struct barcode001 = new Struct("?barcode" + code1, new GArea(aa01, 1));

                String s01;
                s01 = label.substring(0, label.length() < 14 ? label.length() : 14);

                Text lb1 = new Text(s01, 1, 3500d);
                lb1.setFont(font);
                aa01 = new Area(lb1.getArea());
                rec = aa01.getBounds2D();
                // center label, then place at x = -69.5, y = +37
                aa01.transform(AffineTransform.getTranslateInstance(
                        -rec.getCenterX(), -rec.getCenterY()));
                // place vertically
                aa01.transform(AffineTransform.getRotateInstance(-Math.PI / 2));
                GArea lgar = new GArea(aa01, 1);
                // The label is now a plain GArea, so it gets the resolution Text would give a size
                // of 3500, which is 35.
                lgar.setRenderReso(35);
                Struct label01 = new Struct("?label" + label, lgar);
                f.add(new Ref(preAlign, -67750, 69500)); 
                f.add(new Ref(preAlign, 67750, 69500)); 
                f.add(new Ref(Mx1, -65500d, 0)); 
                f.add(new Ref(Mx1, 65500d, 0)); 
                f.add(new Ref(barcode001, 69000, 29150)); 
                f.add(new Ref(label01, -69500, 37000)); 
                break;
            case Constants.CONTACT:
                Text lb2 = new Text(label, 1, 3500d);
                lb2.setFont(font);
                Struct label002 = new Struct("?label" + label, lb2);
                // want to center so get Area and bounds
                aa01 = new Area(label002.getArea());
                rec = aa01.getBounds2D();
                f.add(new Ref(label002, -rec.getCenterX(), -58500)); 
                break;
        }

        // Any other tool value returns the frame with nothing in it.
        return f;
    }

    /** Make an arc of a geometry.GArea from a given start angle, 
     *  through a given delta-angle (CCW is +ve),
     * between an inner radius (inRad) and an outer radius (outRad).
     * The error is mitigated by the number of points per
     * whole revolution.
     *
     * @param startAng degrees
     * @param delAng degrees CCW
     * @param inRad microns
     * @param outRad microns
     * @param pointsPerRev is number of points per a 360 degrees revolution
     */
    public static GArea arc(double startAng, double delAng,
            double inRad, double outRad, int pointsPerRev) {
        // Each edge gets points + 1 vertices; for example, 36 per revolution over 90 degrees gives
        // 9 segments and 10 vertices. delAng must be positive: zero makes incr 0 / 0 = NaN, and a
        // negative value skips the loop.
        double 
                points = Math.ceil(pointsPerRev * delAng / 360d),
                incr, 
                x1, y1, // outPath
                x2, y2; // backPath
        startAng = Math.PI * startAng / 180d;
        delAng = Math.PI * delAng / 180d;
        incr = delAng / points;
        Path2D.Double
                    pathOut = new Path2D.Double(),
                    pathBack = new Path2D.Double();
        for (int i = 0; i <= points; i++) {
             x1 = outRad * Math.cos(startAng + incr * i);
             y1 = outRad * Math.sin(startAng + incr * i);
             x2 = inRad * Math.cos(startAng + incr * i);
             y2 = inRad * Math.sin(startAng + incr * i);
             if (i == 0) {
                 pathOut.moveTo(x1, y1);
                 pathBack.moveTo(x2, y2);
             } else {
                 pathOut.lineTo(x1, y1);
                 pathBack.lineTo(x2, y2);
             }
         }
         // append the inner path reversed to close the ring segment
         pathOut.append(GArea.reversePath(pathBack), true);
         pathOut.closePath();
         return new GArea(pathOut, 1);
     }
    
    
    /** Make an spr arc of a geometry.GArea from a given start angle, 
     *  through a given delta-angle (CCW is +ve),
     * between an inner radius and an outer radius.
     * The output is a struct with just the single GArea. 
     * The spr name is "arc" + a number computed from the parameters. 
     * The error is mitigated by the number of points per
     * whole revolution.
     *
     * @param startAng degrees
     * @param delAng degrees CCW
     * @param inRad microns
     * @param outRad microns
     * @param pointsPerRev is number of points per a 360 degrees revolution
     */
    public static Struct arcStruct(double startAng, double delAng,
            double inRad, double outRad, int pointsPerRev) {
        double 
                points = Math.ceil(pointsPerRev * delAng / 360d),
                incr, 
                x1, y1, // outPath
                x2, y2; // backPath
        startAng = Math.PI * startAng / 180d;
        delAng = Math.PI * delAng / 180d;
        incr = delAng / points;
        System.out.println("point " + points + " incr " + incr);
        Path2D.Double
                    pathOut = new Path2D.Double(),
                    pathBack = new Path2D.Double();
        // The name is a weighted sum of the radian angles, the radii and the points per
        // revolution, times 100 and rounded up. For example, start 0, delta 90, radii 10 and 20
        // and 36 per revolution give "arc50643.0". Different parameters can share a name.
        Struct spr = new Struct("arc" + Math.ceil((startAng * 7 + delAng * 13 + inRad * 11 + outRad * 17 + pointsPerRev)*100));
        for (int i = 0; i <= points; i++) {
             x1 = outRad * Math.cos(startAng + incr * i);
             y1 = outRad * Math.sin(startAng + incr * i);
             x2 = inRad * Math.cos(startAng + incr * i);
             y2 = inRad * Math.sin(startAng + incr * i);
             if (i == 0) {
                 pathOut.moveTo(x1, y1);
                 pathBack.moveTo(x2, y2);
             } else {
                 pathOut.lineTo(x1, y1);
                 pathBack.lineTo(x2, y2);
             }
         }
         // append the inner path reversed to close the ring segment
         pathOut.append(GArea.reversePath(pathBack), true);
         pathOut.closePath();
         spr.add(new GArea(pathOut, 1));
         
         return spr;
     }

    /**
     * Draw a torus with inner and outer radii as polygons of the given
     * number of points.
     *
     * @param inSize inner radius in microns
     * @param outSize outer radius in microns
     * @param points number of polygon points
     * @param layer layer
     * @return the torus area
     */
    public static GArea torus(double inSize, double outSize, int points, int layer) {
        Path2D.Double poly = new Path2D.Double();
        // The inner ring runs counter-clockwise and the outer ring clockwise, so under the path's
        // default non-zero rule the inner polygon becomes a hole. This needs points >= 3.
        poly.moveTo(inSize, 0);
        double d = 2 * Math.PI / points;
        for (int i = 1; i < points; i++) {
            poly.lineTo(inSize * Math.cos(i * d), inSize * Math.sin(i * d));
        }
        poly.moveTo(inSize, 0);
        // Path2D replaces a moveTo that directly follows another, so only the last of each pair
        // takes effect.
        poly.moveTo(outSize, 0);
        for (int i = points - 1; i > 0; i--) {
            poly.lineTo(outSize * Math.cos(i * d), outSize * Math.sin(i * d));
        }
        poly.moveTo(outSize, 0);
        poly.moveTo(inSize, 0);
        poly.closePath();
        return new GArea(poly, layer); 
    }
    
    public static GArea circle(double outSize, int points, int layer){
        Path2D.Double poly = new Path2D.Double();
        // Vertices run clockwise by decreasing i, and points must be at least 3 to form a polygon.
        double d = 2 * Math.PI / points;
        poly.moveTo(outSize, 0);
        for (int i = points - 1; i > 0; i--) {
            poly.lineTo(outSize * Math.cos(i * d), outSize * Math.sin(i * d));
        }
        poly.moveTo(outSize, 0);
        poly.closePath();
        return new GArea(poly, layer);
    }

}
