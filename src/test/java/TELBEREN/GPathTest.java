/*
 * Writes shapes as GPath elements on layer 9 and checks that each is cut into BOUNDARY pieces that
 * fit MAXPOINTS, with holes and islands kept and the total area unchanged. The expected area comes
 * from plain arithmetic or, for curved shapes, from flatArea.
 */
package TELBEREN;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The timeout runs each test on its own thread, so a cut that never ends fails after 60 seconds
 * instead of hanging the run.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
public class GPathTest {

	/** Writes the shape as a GPath; every piece must be closed and hold at most MAXPOINTS points besides its closing one. */
	static List<long[]> written(Shape s, double area) throws Exception {
		Lib lib = new Lib();
		lib.add(new GPath(s, 9));
		String d = Dump.wellFormed(Dump.of(lib));
		List<long[]> b = Dump.boundaries(d);
		for (long[] xy : b)
			assertTrue(xy.length / 2 <= GPath.MAXPOINTS + 1, "points " + xy.length / 2);
		// Areas are in square database units, 1e6 per square unit, and are compared to one part in
		// 100000.
		assertEquals(area * 1e6, Dump.totalArea(d), area * 1e6 * 1e-5);
		return b;
	}

	/** A regular n-gon of radius 100 round the origin, closed by closePath alone; no vertex lies on an axis. */
	static Path2D.Double polygon(int n) {
		Path2D.Double p = new Path2D.Double();
		// The start lies at angle π/n and each later vertex 2π/n further on. There is no final
		// lineTo back, so only SEG_CLOSE shuts the outline. With n = 4 the vertices fall at 45°,
		// 135°, 225° and 315°.
		p.moveTo(100 * Math.cos(Math.PI / n), 100 * Math.sin(Math.PI / n));
		for (int i = 1; i < n; i++)
			p.lineTo(100 * Math.cos((2 * i + 1) * Math.PI / n), 100 * Math.sin((2 * i + 1) * Math.PI / n));
		p.closePath();
		return p;
	}

	static double polygonArea(int n) {
		// Uses n/2 · r² · sin(2π/n) with r = 100; n = 4 gives 20000.
		return n / 2.0 * 100 * 100 * Math.sin(2 * Math.PI / n);
	}

	@Test
	public void polygonClosedByClosePathAloneIsCutToSize() throws Exception {
		assertTrue(written(polygon(1000), polygonArea(1000)).size() > 1);
	}

	/** Area of the shape's outlines flattened as GPath flattens them; holes count negative. */
	static double flatArea(Shape s) {
		double a = 0, x0 = 0, y0 = 0, x = 0, y = 0;
		double[] c = new double[6];
		for (PathIterator pi = new FlatteningPathIterator(s.getPathIterator(null), 0.001); !pi.isDone(); pi.next()) {
			int t = pi.currentSegment(c);
			// A close acts as a line back to the subpath's start. A moveTo only records that
			// start, so the jump between subpaths adds no shoelace term x·y' − x'·y.
			if (t == PathIterator.SEG_CLOSE) { c[0] = x0; c[1] = y0; }
			if (t == PathIterator.SEG_MOVETO) { x0 = c[0]; y0 = c[1]; }
			else a += x * c[1] - c[0] * y;
			x = c[0]; y = c[1];
		}
		return Math.abs(a / 2);
	}

	@Test
	public void cutThroughVerticesEnds() throws Exception {
		Ellipse2D.Double e = new Ellipse2D.Double(0, 0, 100, 100);
		assertTrue(written(e, flatArea(e)).size() > 1);
		Area a = new Area(new Rectangle2D.Double(0, 0, 100, 100));
		a.subtract(new Area(new Ellipse2D.Double(25, 25, 50, 50)));
		assertTrue(written(a, flatArea(a)).size() > 1);
	}

	@Test
	public void cutAlongAnEdge() throws Exception {
		Area comb = new Area(new Rectangle2D.Double(0, 0, 100, 10));
		for (int i = 0; i < 50; i++)
			comb.add(new Area(new Rectangle2D.Double(2 * i, 10, 1, 40)));
		// The base is 1000 and the fifty 1 by 40 teeth add 2000. The test expects the outline to
		// be written as exactly two pieces.
		assertEquals(2, written(comb, 3000).size());
	}

	/**
	 * Holes come in triples of x, y and side, each a square cut from the 100 by 100 square. One
	 * hole of side 30 leaves 9100.
	 */
	static Area squareLess(double... holes) {
		Area a = new Area(new Rectangle2D.Double(0, 0, 100, 100));
		for (int i = 0; i < holes.length; i += 3)
			a.subtract(new Area(new Rectangle2D.Double(holes[i], holes[i + 1], holes[i + 2], holes[i + 2])));
		return a;
	}

	@Test
	public void holesStayOpen() throws Exception {
		assertEquals(1, written(squareLess(20, 20, 30), 9100).size());
		Area a = squareLess(10, 10, 30, 60, 60, 30);
		a.add(new Area(new Rectangle2D.Double(15, 15, 10, 10)));
		// Two holes of 900 each and an island of 100 inside the first give 10000 − 1800 + 100. It
		// comes out as two pieces because the island is its own outline.
		assertEquals(2, written(a, 10000 - 1800 + 100).size());
	}

	@Test
	public void holesTheCutMissesStayOpenInTheirPiece() throws Exception {
		// 190 points and two holes of 4 fit MAXPOINTS, but not once the holes are joined
		Area a = new Area(polygon(190));
		a.subtract(new Area(new Rectangle2D.Double(-60, 10, 16, 16)));
		a.subtract(new Area(new Rectangle2D.Double(30, -50, 16, 16)));
		a.add(new Area(new Rectangle2D.Double(34, -46, 4, 4)));
		assertTrue(written(a, polygonArea(190) - 2 * 256 + 16).size() > 2);
	}

	@Test
	public void tiedIntersectionsOrderByTheirEdges() {
		GPath g = new GPath(new Rectangle2D.Double(0, 0, 1, 1), 1);
		GPath.segment at = g.new segment(0x30, 5, 0);
		Intersection fromAbove = new Intersection(null, at, g.new segment(PathIterator.SEG_LINETO, 4, 1), null);
		Intersection fromBelow = new Intersection(null, at, g.new segment(PathIterator.SEG_LINETO, 4, -1), null);
		// horizontal is static, so this setting holds for every later comparison in the run. The
		// two intersections share the segment at and differ only in the sign of their other
		// segment's last argument.
		Intersection.horizontal = false;
		assertEquals(1, fromAbove.compareTo(fromBelow));
		assertEquals(-1, fromBelow.compareTo(fromAbove));
	}

	@Test
	public void strayTwoPointSubpathBesideTheOutlineIsWrittenAsNothing() throws Exception {
		Path2D.Double p = new Path2D.Double(new Rectangle2D.Double(0, 0, 100, 100));
		p.moveTo(200, 10);
		p.lineTo(220, 20);
		p.closePath();
		// The two-point subpath encloses no area and adds no boundary, so only the square is
		// written.
		assertEquals(1, written(p, 10000).size());
	}
}
