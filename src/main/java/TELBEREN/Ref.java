package TELBEREN;

import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.io.IOException;

/**
 * Placed with an offset from origin of a Struct.
 */
public class Ref extends GDS2Element implements Const {

    Struct sref;
    /**
     * A zero mag or angle means the MAG or ANGLE record is left out. getArea then uses unit scale
     * and no rotation.
     */
    double angle = 0.0, mag = 0.0;
    /**
     * STRANS bits count from the top, so reflection is MIRROR. getArea mirrors only when mirror
     * equals exactly MIRROR.
     */
    int mirror = 0; // usually zero, call flip() to toggle reflection
    double x, y;

    public Ref() {
    }

    public Ref(Struct structure, double x, double y) {
        sref = structure;
        this.x = x;
        this.y = y;
    }

    public Ref(Struct structure, double x, double y, int mirror) {
        sref = structure;
        this.x = x;
        this.y = y;
        this.mirror = mirror;
    }

    /**
     * Angle in degrees.
     *
     * @param structure
     * @param x
     * @param y
     * @param mirror
     * @param angle
     */
    public Ref(Struct structure, double x, double y, int mirror, double angle) {
        // This stores mag 1, so this form always writes a MAG record, unlike the six-argument form
        // called with mag 0.
        init(structure, x, y, mirror, 1d, angle);
    }

    /**
     * Angle in degrees.
     *
     * @param structure
     * @param x
     * @param y
     * @param mirror
     * @param mag
     * @param angle
     */
    public Ref(Struct structure, double x, double y, int mirror, double mag, double angle) {
        init(structure, x, y, mirror, mag, angle);
    }

    void init(Struct s, double x, double y, int mirror, double mag, double angle) {
        sref = s;
        this.x = x;
        this.y = y;
        this.mirror = mirror;
        this.mag = mag;
        this.angle = angle;
    }

    @Override
    protected void GDSII(GDSWriter g) throws IOException {

//...the following is written with some differences by AREF and SREF
// note optional lines: MAG and ANGLE, as well as colRow(g) 
// needed only by AREF.
        g.adds(refType());
        g.write();
//...SNAME(ST)
        g.adds(SNAME);
        g.add(sref.getName());
        g.write();
//...STRANS(BF) = mirror
        g.adds(STRANS);
        g.add((short) mirror);
        g.write();
        /*
         * Bits
         * 0      reflection
         * 1-12   reserved
         * 13     absolute magnification
         * 14     absolute angle
         * 15     reserved
         */
//...MAG(8F)
        if (mag != 0) {
            g.adds(MAG);
            g.add(mag);
            g.write();
        }
//...ANGLE(8F)
        if (angle != 0) {
            g.adds(ANGLE);
            g.add(angle);
            g.write();
        }
//...colrow (aref only), then XY
        colRow(g);
//...XY
        g.adds(XY);
        g.addInt(val(x));
        g.addInt(val(y));
        delta(g);
        g.write();
//...ENDEL
        g.adds(ENDEL);
        g.write();
    }

    /**
     * @return SREF; Array returns AREF
     */
    short refType() {
        return SREF;
    }

    // nothing for a single reference; array references add COLROW
    void colRow(GDSWriter g) throws IOException {
    }

    // nothing for a single reference; array references add the extra XY points
    void delta(GDSWriter g) throws IOException {
    }

    public void flip() {
        // XOR toggles the reflection bit, so two calls restore the original value.
        mirror ^= MIRROR;
    }

    public void setMag(double magnification) {
        this.mag = magnification;
    }

    /**
     * Angle in degrees.
     *
     * @param angleDeg
     */
    public void setAngle(double angleDeg) {
        this.angle = angleDeg;
    }

    @Override
    public Area getArea() {
        System.out.println("Ref getArea ");
        Area a = new Area();
        AffineTransform at
                = AffineTransform.getTranslateInstance(x, y);
        // The transforms apply to points in reverse order: reflect and scale about the origin,
        // then rotate, then translate to x, y.
        at.rotate(angle / 180d * Math.PI);
        // a zero magnification means no MAG record, i.e. unit magnification
        double scale = mag == 0.0 ? 1.0 : mag;
        at.scale(scale, scale * (mirror == MIRROR ? -1 : 1));

        a.add(sref.getArea().createTransformedArea(at));
        return a;
    }
}
