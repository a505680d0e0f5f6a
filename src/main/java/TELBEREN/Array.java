/*
 * Places a referenced structure on a grid of columns and rows for a GDSII array reference, and
 * builds the same grid as a Java2D area. The constructors all pass through init, which stores the
 * structure, origin, counts, the two span vectors and the angle. colRow and delta write the
 * array's size and corner points. getArea rotates the structure's shape, repeats it across the
 * grid and then moves the result to the origin.
 */
package TELBEREN;

import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.io.IOException;

public class Array extends Ref {
	int rows = 1, cols = 1;
	/**
	 * Column and row span vectors. Each holds the full extent of its direction, not the step
	 * between cells.
	 */
	double rxX = 0, rxY = 0, ryX = 0, ryY = 0;
	
	// Constructors---------------------------------------------------------------------------
	public Array(Struct s, double posX, double posY, int cols, int rows, double rxx, double ryy) {
		init(s, posX, posY, rows, cols, rxx, 0.0, 0.0, ryy, 0.0);
	}
	public Array(Struct s, double posX, double posY, int columns, int rows, double rxx, double ryy, double ang) {
		init(s, posX, posY, rows, columns, rxx, 0.0, 0.0, ryy, ang);
	}
	public Array(Struct s, double posX, double posY, int columns, int rows, double rxx, double rxy, double ryx, double ryy) {
		init(s, posX, posY, rows, columns, rxx, rxy, ryx, ryy, 0.0);
	}
	public Array(
		Struct s, double posX, double posY, int columns, int rows, double rxx, double rxy, double ryx, double ryy, double ang) {
		init(s, posX, posY, rows, columns, rxx, rxy, ryx, ryy, ang);
	}
	
	/**
	 * The parameters run rows then columns, the reverse of the public constructors. Each caller
	 * swaps them when it calls init.
	 */
	final void init(Struct s, double posX, double posY, int r, int c, double dxx, double dxy, double dyx, double dyy, double ang) {
		sref = s;
		x = posX;
		y = posY;
		rows = r;
		cols = c;
		rxX = dxx; rxY = dxy; ryX = dyx; ryY = dyy;
		angle = ang;
	}
	
	public void setAngle(double angle) { this.angle = angle; }
	
	//Define Header for this field--------------------------------------------------------------
	short refType() {	return Const.AREF;	}	
	
	// Field Write Functions----------------------------------------------------------------------
	void colRow(GDSWriter g) throws IOException  {
		g.adds(Const.COLROW);
		g.adds(cols);
		g.adds(rows);
		g.write();
	}
	
	void delta(GDSWriter g) throws IOException  {
		// Corner points are written as absolute coordinates, the origin plus each span vector.
		// Java2D shapes are transformed directly into the result area instead.
		g.addInt(val(rxX + x));
		g.addInt(val(rxY + y));
		g.addInt(val(ryX + x));
		g.addInt(val(ryY + y));
	}
	
	//Method to get Area-------------------------------------------------------------------
	public Area getArea() {
		
		Area a = new Area();
		Area s = sref.getArea();
		AffineTransform at = new AffineTransform();
		// Rotation uses degrees about the structure's own origin, before any tiling.
		if(angle != 0.0)
			s = s.createTransformedArea(AffineTransform.getRotateInstance(angle * Math.PI / 180));
		at.translate(x, y);
			
		
		AffineTransform tat = new AffineTransform();
		for(int i = 0; i < rows; i++) {
			for(int j = 0; j < cols; j++) {
				a.add(s.createTransformedArea(tat));
				// The column step is the span divided by the count, so with cols 4 and rxX 40 each
				// step is 10.
				tat.translate(rxX /cols, rxY / cols);
			}
			// After cols steps the x offset has grown by exactly rxX. Subtracting rxX returns to
			// the row start, and ryX/rows then moves down one row.
			tat.translate(ryX / rows - rxX, ryY / rows - rxY);
		}
			
		return a.createTransformedArea(at);
		
	}
}
