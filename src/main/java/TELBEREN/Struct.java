package TELBEREN;

import java.awt.geom.Area;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Starts the structure name.
 */
public class Struct extends GDS2 implements Const {

    ArrayList<GDS2> struct;
    String name;
    int rec = 0, recLimit = 10;

    /**
     * Make a Struct header, i.e. starts the structure name. If the name is
     * already in use and starts with '?' the program exits. GDS2 Struct.
     *
     * @param name
     */
    public Struct(String name) {
        struct = new ArrayList<>();
        this.name = name;
        structNum++;
        // contains relies on equals, which compares names only, so a second Struct with a taken
        // name is not registered. The program exits only if that name starts with '?'.
        if (!list.contains(this)) {
            list.add(this);
        } else {
            if (name.charAt(0) == '?') {
                System.err.println("Struct name " + name + " in use already");
                System.exit(1);
            }
        }
    }

    /**
     * Quick build using one shape.
     *
     * @param name
     * @param shapeEl
     */
    public Struct(String name, GDS2Element shapeEl) {
        struct = new ArrayList<>();
        this.name = name;
        // This is counted even when the name is already taken.
        structNum++;
        if (!list.contains(this)) {
            // A duplicate name here is neither registered nor fatal, but the shape is still added
            // to this instance.
            list.add(this);
        }
        struct.add(shapeEl);

    }

    /**
     * getArea for the entire structure. If recursion depth reaches 
     * recLimit then will stop growing area. recLimit is set to 10.
     * 
     * @return the resultant area
     */
    @Override
    public Area getArea() {
        // rec is per instance and guards against self-reference through Ref. The tenth nested call
        // on the same Struct returns an empty area, so at most nine levels contribute.
        rec++;
        Area a = new Area();
        if (rec < recLimit) {
            for (int i = 0; i < struct.size(); i++) {
                a.add(struct.get(i).getArea());
            }
        }
        rec--;
        return a;
    }

    void writeBody(GDSWriter g) throws IOException {
        for (int i = 0; i < struct.size(); i++) {
            struct.get(i).GDSII(g);
        }
    }

    @Override
    protected void GDSII(GDSWriter g) throws IOException {
        g.adds(BGNSTR);
        GDSDateOut(g);
        g.adds(STRNAME);
        g.add(getName());
        g.write();
        writeBody(g);
        g.adds(ENDSTR);
        g.write();
    }

    /**
     * Based on name only.
     *
     * @param other
     * @return boolean
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (getClass() != other.getClass()) {
            return false;
        }
        if (((Struct) other).getName().equals(getName())) {
            return true;
        }
        return false;
    }

    /**
     * Hash over the name, as equals compares names only.
     *
     * @return
     */
    @Override
    public int hashCode() {
        System.out.println("Struct hashCode()");
        int hash = 7;
        hash = 41 * hash + (this.name != null ? this.name.hashCode() : 0);
        return hash;
    }

    public void add(GDS2Element o) {
        struct.add(o);
    }

    public String getName() {
        return name;
    }
} // Struct
