/*
 * Each test builds PartsLib parts in a fresh Lib, writes it and reads it back through Dump, then
 * searches the printed records (STRNAME, SNAME, COLROW, XY, LAYER, ANGLE) or counts and measures
 * the BOUNDARY point lists. Most dumps also pass through Dump.wellFormed, so a part that
 * references a structure it never writes fails as well.
 */
package GarmeTia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import TELBEREN.Dump;
import TELBEREN.Lib;
import TELBEREN.Struct;

public class PartsLibTest {

	@Test
	public void vernierBetweenTwoLayers() throws Exception {
		Lib lib = new Lib();
		lib.sref(PartsLib.Vern(1, 2, 0.01, 20, "A", "B"), 0, 0);
		String d = Dump.wellFormed(Dump.of(lib));
		assertTrue(d.contains("STRNAME  \"vb1\"") && d.contains("STRNAME  \"vb2\""), d);
		// The lattice XY holds the origin, the origin plus the column span and the origin plus the
		// row span. 40000 over 20 columns is a pitch of 2000 database units.
		assertTrue(d.contains("COLROW  20 1 ") && d.contains("XY  3 point(s)\r\n0 0 40000 0 0 1000 "), d);
		// The second scale sits 5000 below the first and spans 39600, a pitch of 1980 against the
		// 2000 above.
		assertTrue(d.contains("XY  3 point(s)\r\n0 -5000 39600 -5000 0 -4000 "), d);
		assertTrue(d.contains("STRNAME  \"vt1AB1020\"") && d.contains("STRNAME  \"vt2AB1020\""), d);
		assertTrue(d.contains("LAYER  0 1") && d.contains("LAYER  0 2"), d);
	}

	@Test
	public void framesForTheThreeTools() throws Exception {
		for (int tool = 0; tool < 3; tool++) {
			Lib lib = new Lib();
			lib.sref(PartsLib.frame(tool, "CODE1", "LBL", "Serif"), 0, 0);
			String d = Dump.wellFormed(Dump.of(lib));
			assertTrue(d.contains("STRNAME  \"?frameLBL\""), d);
			assertTrue(Dump.boundaries(d).size() > 2, "tool " + tool);
		}
	}

	@Test
	public void asmlFrameWithBarcodeText() throws Exception {
		Lib lib = new Lib();
		lib.sref(PartsLib.frame(1, "CODE1", "LBL", "Serif"), 0, 0);
		int bare = Dump.boundaries(Dump.of(lib)).size();
		lib = new Lib();
		lib.sref(PartsLib.frame(1, "CODE1", "LBL", "Serif", true), 0, 0);
		int text = Dump.boundaries(Dump.wellFormed(Dump.of(lib))).size();
		// The barcode text adds exactly one boundary per character, so five for CODE1.
		assertEquals(bare + "CODE1".length(), text);
		lib = new Lib();
		lib.sref(PartsLib.frame(1, new String[] { "CODE1" }, new String[] { "LBL" }, "Serif", false, true), 0, 0);
		assertEquals(text, Dump.boundaries(Dump.of(lib)).size(), "the one-frame set keeps the barcode text");
	}

	@Test
	public void rotatableSetOfFourFrames() throws Exception {
		String[] labels = { "la", "lb", "lc", "ld" };
		for (int tool = 0; tool < 3; tool++) {
			Lib lib = new Lib();
			lib.sref(PartsLib.frame(tool, new String[] { "A", "B", "C", "D" }, labels, "Serif", true, false), 0, 0);
			String d = Dump.wellFormed(Dump.of(lib));
			// The dump is cut down to the ?frameTop structure so the SNAME and ANGLE checks see
			// only its references. If that structure is missing, indexOf gives -1 and substring
			// throws instead of asserting.
			String set = d.substring(d.indexOf("STRNAME  \"?frameTop\""));
			set = set.substring(0, set.indexOf("ENDSTR"));
			for (String l : labels)
				assertTrue(set.contains("SNAME  \"?frame" + l + "\""), set);
			assertTrue(set.contains("ANGLE  90.0") && set.contains("ANGLE  180.0") && set.contains("ANGLE  270.0"), set);
			for (String l : labels)
				assertTrue(d.contains("STRNAME  \"?label" + l + "\""), "tool " + tool + ": each frame its own label");
		}
	}

	static double polygon(double r, int n) {
		// This is the area of a regular n-gon of circumradius r, n/2 · r² · sin(2π/n), times 1e6
		// to turn square units into square database units. For example, n = 4 and r = 1 give 2e6.
		return n / 2.0 * r * r * Math.sin(2 * Math.PI / n) * 1e6;
	}

	@Test
	public void arcsToriAndCircles() throws Exception {
		Lib lib = new Lib();
		lib.add(PartsLib.circle(20, 36, 3));
		lib.add(PartsLib.torus(10, 20, 36, 4));
		lib.add(PartsLib.arc(0, 90, 10, 20, 36));
		Struct arc = PartsLib.arcStruct(90, 90, 10, 20, 36);
		String d = Dump.wellFormed(Dump.of(lib));
		// arcStruct was never added to the library, yet its structure must still be written.
		assertTrue(d.contains("STRNAME  \"" + arc.getName() + "\""), d);
		List<long[]> b = Dump.boundaries(d);
		// Boundaries come in dump order: the circle, torus and arc from top, then the arc
		// structure. Each arc covers a quarter of the ring.
		assertEquals(4, b.size(), d);
		double ring = polygon(20, 36) - polygon(10, 36);
		assertEquals(polygon(20, 36), Dump.area(b.get(0)), 1e5);
		assertEquals(ring, Dump.area(b.get(1)), 1e5);
		assertEquals(ring / 4, Dump.area(b.get(2)), 1e5);
		assertEquals(ring / 4, Dump.area(b.get(3)), 1e5);
	}
}
