package TELBEREN;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Shape;
import java.awt.geom.Path2D;
import java.util.List;

import org.junit.jupiter.api.Test;

public class GPathTest {

	/** Writes the shape as a GPath and checks that every piece is closed and at most MAXPOINTS (plus the few a cut adds). */
	static List<long[]> written(Shape s, double area) throws Exception {
		Lib lib = new Lib();
		lib.add(new GPath(s, 9));
		String d = Dump.wellFormed(Dump.of(lib));
		List<long[]> b = Dump.boundaries(d);
		for (long[] xy : b)
			assertTrue(xy.length / 2 <= GPath.MAXPOINTS + 4, "points " + xy.length / 2);
		assertEquals(area * 1e6, Dump.totalArea(d), area * 1e6 * 1e-5);
		return b;
	}

	@Test
	public void polygonClosedByClosePathAloneIsCutToSize() throws Exception {
		int n = 1000;
		Path2D.Double p = new Path2D.Double();
		p.moveTo(100 * Math.cos(Math.PI / n), 100 * Math.sin(Math.PI / n));
		for (int i = 1; i < n; i++)
			p.lineTo(100 * Math.cos((2 * i + 1) * Math.PI / n), 100 * Math.sin((2 * i + 1) * Math.PI / n));
		p.closePath();
		assertTrue(written(p, n / 2.0 * 100 * 100 * Math.sin(2 * Math.PI / n)).size() > 1);
	}
}
