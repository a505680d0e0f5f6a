/*
 * Places a 10 by 5 cell through Ref and Array and checks the SREF and AREF records that are
 * written. It also checks getArea's bounds against the transforms worked out by hand.
 */
package TELBEREN;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Rectangle2D;

import org.junit.jupiter.api.Test;

public class RefTest {

	@Test
	public void srefWithMirrorMagAndAngle() throws Exception {
		Lib lib = new Lib();
		Struct cell = new Struct("cell", new Rect(0, 0, 10, 5, 1));
		Ref r = new Ref(cell, 100, 0, 0, 2, 90);
		r.flip();
		lib.add(r);
		String d = Dump.wellFormed(Dump.of(lib));
		assertTrue(d.contains("\r\nSREF     (") && d.contains("SNAME  \"cell\""), d);
		// STRANS 8000 has the reflection bit that flip sets.
		assertTrue(d.contains("STRANS  8000") && d.contains("MAG  2.0 ") && d.contains("ANGLE  90.0 "), d);
		assertTrue(d.contains("XY  1 point(s)\r\n100000 0 "), d);
		Rectangle2D b = r.getArea().getBounds2D();
		assertEquals(100, b.getX(), 1e-9);
		assertEquals(0, b.getY(), 1e-9);
		assertEquals(10, b.getWidth(), 1e-9);
		// Traced: reflecting in the x axis gives y −5..0. Magnifying by 2 gives x 0..20, y −10..0.
		// Rotating by 90 gives x 0..10, y 0..20. The offset then moves x to 100..110.
		assertEquals(20, b.getHeight(), 1e-9);
	}

	@Test
	public void srefWithoutMagOrAngleLeavesThemOut() throws Exception {
		Lib lib = new Lib();
		Struct cell = new Struct("cell", new Rect(0, 0, 10, 5, 1));
		Ref r = new Ref(cell, 1, 2);
		lib.add(r);
		String d = Dump.wellFormed(Dump.of(lib));
		assertTrue(d.contains("STRANS  0000"), d);
		assertFalse(d.contains("MAG") || d.contains("ANGLE"), d);
		assertEquals(new Rectangle2D.Double(1, 2, 10, 5), r.getArea().getBounds2D());
	}

	@Test
	public void arrayWithColRowAndLattice() throws Exception {
		Lib lib = new Lib();
		Struct cell = new Struct("cell", new Rect(0, 0, 10, 5, 1));
		Array a = new Array(cell, 5, 7, 3, 2, 300, 200);
		lib.add(a);
		String d = Dump.wellFormed(Dump.of(lib));
		assertTrue(d.contains("\r\nAREF     (") && d.contains("COLROW  3 2 "), d);
		// The last two arguments are the spans of the lattice. 300 over 3 columns and 200 over 2
		// rows give a pitch of 100, so cells start at x 5, 105, 205 and y 7, 107, covering 210 by
		// 105.
		assertTrue(d.contains("XY  3 point(s)\r\n5000 7000 305000 7000 5000 207000 "), d);
		assertEquals(6 * 50, Dump.totalArea(Dump.of(lib(new GArea(a, 1)))) / 1e6, 1e-6);
		assertEquals(new Rectangle2D.Double(5, 7, 210, 105), a.getArea().getBounds2D());
	}

	@Test
	public void arrayAngleTurnsTheCellsNotTheLattice() throws Exception {
		Lib lib = new Lib();
		Struct cell = new Struct("cell", new Rect(0, 0, 10, 5, 1));
		Array a = new Array(cell, 0, 0, 2, 1, 200, 0, 90);
		lib.add(a);
		String d = Dump.wellFormed(Dump.of(lib));
		assertTrue(d.contains("ANGLE  90.0 "), d);
		Rectangle2D b = a.getArea().getBounds2D();
		assertEquals(-5, b.getX(), 1e-9);
		// Each cell turns to x −5..0, y 0..10. The second cell sits 100 to the right, so the whole
		// is 105 wide and 10 high.
		assertEquals(105, b.getWidth(), 1e-9);
		assertEquals(10, b.getHeight(), 1e-9);
	}

	static Lib lib(GDS2Element e) {
		Lib lib = new Lib();
		lib.add(e);
		return lib;
	}
}
