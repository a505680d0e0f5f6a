/*
 * Writes Rect, GArea and GPath elements and checks layers, datatypes, holes and islands,
 * flattening resolution and coordinate precision. It also checks reversePath and the boolean and
 * transform operations, mostly through the areas and bounds that Dump reports.
 */
package TELBEREN;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import org.junit.jupiter.api.Test;

public class ShapesTest {

	@Test
	public void rectOnLayerAndDataType() throws Exception {
		Lib lib = new Lib();
		Rect r = new Rect(1, 2, 3, 4, 1);
		r.setLayer(5);
		r.setDataType(7);
		lib.add(r);
		String d = Dump.wellFormed(Dump.of(lib));
		assertTrue(d.contains("LAYER  0 5") && d.contains("DATATYPE  0 7"), d);
		// Rect(1, 2, 3, 4, 1) spans (1,2) to (3,4), and its five points start at (3,2).
		assertTrue(d.contains("XY  5 point(s)\r\n3000 2000 1000 2000 1000 4000 3000 4000 3000 2000 "), d);
	}

	@Test
	public void areaJoinsHolesAndKeepsIslands() throws Exception {
		Lib lib = new Lib();
		Area a = new Area(new Rectangle2D.Double(0, 0, 100, 100));
		a.subtract(new Area(new Rectangle2D.Double(20, 20, 30, 30)));
		a.add(new Area(new Rectangle2D.Double(25, 25, 10, 10)));
		a.subtract(new Area(new Rectangle2D.Double(60, 60, 20, 20)));
		lib.add(new GArea(a, 1));
		String d = Dump.wellFormed(Dump.of(lib));
		assertEquals(2, Dump.boundaries(d).size(), d);
		// The holes of 900 and 400 are joined into the outer boundary. The 100 island inside the
		// first hole becomes a second boundary.
		assertEquals(1e6 * (10000 - 900 - 400 + 100), Dump.totalArea(d), 1);
	}

	@Test
	public void curvesFlattenAtTheRenderResolution() throws Exception {
		Lib lib = new Lib();
		GArea fine = new GArea(new Ellipse2D.Double(0, 0, 100, 100), 1);
		GArea coarse = new GArea(new Ellipse2D.Double(0, 0, 100, 100), 1);
		coarse.setRenderReso(1);
		lib.add(fine);
		lib.add(coarse);
		List<long[]> b = Dump.boundaries(Dump.wellFormed(Dump.of(lib)));
		assertEquals(2, b.size());
		assertEquals(Math.PI * 2500e6, Dump.area(b.get(0)), Math.PI * 2500e6 * 1e-3);
		assertEquals(Math.PI * 2500e6, Dump.area(b.get(1)), Math.PI * 2500e6 * 0.05);
		// The circle is within 0.1% at the default render resolution and within 5% at 1, with the
		// coarse one using under a quarter of the points.
		assertTrue(b.get(1).length < b.get(0).length / 4, b.get(1).length + " " + b.get(0).length);
	}

	@Test
	public void areaFromAnotherElement() throws Exception {
		Lib lib = new Lib();
		lib.add(new GArea(new Rect(0, 0, 10, 20, 1), 3));
		String d = Dump.wellFormed(Dump.of(lib));
		assertTrue(d.contains("LAYER  0 3"), d);
		// The boundary takes the GArea's layer 3, not the rectangle's layer 1.
		assertEquals(200e6, Dump.totalArea(d), 1);
	}

	@Test
	public void farCoordinatesKeepTheirLastDigit() throws Exception {
		Lib lib = new Lib();
		Rectangle2D.Double r = new Rectangle2D.Double(20000.001, 0, 1, 1);
		lib.add(new GArea(r, 1));
		lib.add(new GPath(r, 2));
		List<long[]> b = Dump.boundaries(Dump.wellFormed(Dump.of(lib)));
		assertEquals(2, b.size());
		// 20000.001 needs eight significant digits, more than a float holds. Any three consecutive
		// corners of a rectangle include its left edge, so the smallest of the first three x
		// values is that edge.
		for (long[] xy : b)
			assertEquals(20000001, Math.min(Math.min(xy[0], xy[2]), xy[4]), java.util.Arrays.toString(xy));
	}

	@Test
	public void reversingAClosedPathLeavesNothing() {
		Path2D.Double square = new Path2D.Double(new Rectangle2D.Double(0, 0, 1, 1));
		assertTrue(GArea.reversePath(square).getPathIterator(null).isDone());
		assertTrue(GPath.reversePath(square).getPathIterator(null).isDone());
	}

	/** subtract, or, and, xor and transform on a 10 by 10 square, then written. */
	static void booleansAndTransform(DrawnElement g) throws Exception {
		Lib lib = new Lib();
		g.subtract(new Rect(0, 0, 5, 10, 1));
		g.or(new Rect(10, 0, 20, 10, 1));
		g.and(new Rect(0, 0, 18, 4, 1));
		g.xor(new Rect(8, 2, 12, 6, 1));
		g.transform(AffineTransform.getTranslateInstance(100, 0));
		lib.add(g);
		String d = Dump.wellFormed(Dump.of(lib));
		// Traced: subtracting the left half leaves 5..10, the or extends it to 5..20, and the and
		// clips it to 5..18 by 0..4, an area of 52. The xor removes 8..12 by 2..4 (8) and adds
		// 8..12 by 4..6 (8). Moved 100 right, the bounds are 105..118 by 0..6.
		assertEquals(1e6 * (13 * 4 - 8 + 8), Dump.totalArea(d), 1);
		assertEquals(new Rectangle2D.Double(105, 0, 13, 6), g.getArea().getBounds2D());
	}

	@Test
	public void booleansAndTransformOnGArea() throws Exception {
		booleansAndTransform(new GArea(new Rect(0, 0, 10, 10, 1), 1));
	}

	@Test
	public void booleansAndTransformOnGPath() throws Exception {
		booleansAndTransform(new GPath(new Rect(0, 0, 10, 10, 1), 1));
	}
}
