/*
 * Checks Text and MuchText outlines, font lookup by name, and BarCode widths. The widths are
 * rebuilt from the BARCODE table, which the test reaches through Constants.
 */
package TELBEREN;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Rectangle2D;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

public class TextTest implements Constants {

	@Test
	public void textAsOutlinesOnALayer() throws Exception {
		Lib lib = new Lib();
		Text t = new Text("I", 4, 100);
		lib.add(t);
		String d = Dump.wellFormed(Dump.of(lib));
		assertTrue(d.contains("LAYER  0 4"), d);
		Rectangle2D one = t.getArea().getBounds2D();
		// The written bounds match getArea's bounds once converted by GDS2.val.
		assertArrayEquals(new long[] { GDS2.val(one.getMinX()), GDS2.val(one.getMinY()), GDS2.val(one.getMaxX()),
				GDS2.val(one.getMaxY()) }, Dump.bounds(d));
		assertTrue(one.getMinY() > -1 && one.getMaxY() > 50, "upright above the baseline: " + one);
		t.setText("II");
		Rectangle2D two = t.getArea().getBounds2D();
		assertTrue(two.getWidth() > 1.5 * one.getWidth(), one + " " + two);
		// MuchText with the same arguments gives the same bounds as Text.
		assertEquals(two, new MuchText("II", 4, 100).getArea().getBounds2D());
	}

	@Test
	public void fontsByName() {
		new Lib();
		assertTrue(Arrays.asList(Text.getFonts()).contains("Serif"));
		Text t = new Text("W", 1, 100);
		Rectangle2D serif = t.getArea().getBounds2D();
		t.setFont("Monospaced");
		assertNotEquals(serif, t.getArea().getBounds2D());
	}

	/** Width of the symbols as getBarcode reads them: a digit is a width, 7 stands for 27, 8 for 0. */
	static double width(int tool, int... symbols) {
		// Digits are read from the lowest up, so an entry of 172 would give 2 + 27 + 1 = 30 before
		// scaling by ADVANCE; an entry of 0 adds nothing.
		double w = 0;
		for (int s : symbols)
			for (long v = BARCODE[tool][s]; v > 0; v /= 10)
				w += v % 10 == 7 ? 27 : v % 10 == 8 ? 0 : v % 10;
		return w * BARCODE[tool][ADVANCE];
	}

	@Test
	public void barcodeForAS200EndsWithItsCheckSymbol() throws Exception {
		Lib lib = new Lib();
		BarCode b = new BarCode("ab", AS200, 1);
		// The lowercase input is measured as symbols 34 and 35, the same as its capitals.
		Rectangle2D r = b.getArea().getBounds2D();
		// 'A' is symbol 34 and 'B' 35; their check symbol is (34 + 35 - 1) % 64 + 1 = 5
		assertEquals(width(AS200, START, 34, 35, 5, STOP), r.getMaxX(), 1e-9);
		assertEquals(BARCODE[AS200][HEIGHT], r.getHeight(), 1e-9);
		lib.add(b);
		String d = Dump.wellFormed(Dump.of(lib));
		assertEquals(GDS2.val(r.getMinX()), Dump.bounds(d)[0], "written where getArea put it");
		// Twelve characters give the same bounds as ten, so characters past the tenth add no bars
		// for this tool.
		assertEquals(new BarCode("ABCDEFGHIJ", AS200, 1).getArea().getBounds2D(),
				new BarCode("ABCDEFGHIJKL", AS200, 1).getArea().getBounds2D());
	}

	@Test
	public void barcodeForASMLHasNoCheckSymbol() {
		new Lib();
		Rectangle2D r = new BarCode("AB", ASML, 1).getArea().getBounds2D();
		assertEquals(width(ASML, START, 34, 35, STOP), r.getMaxX(), 1e-9);
		assertEquals(BARCODE[ASML][HEIGHT], r.getHeight(), 1e-9);
		// For this tool, the eleventh and twelfth characters still change the bounds.
		assertNotEquals(new BarCode("ABCDEFGHIJK", ASML, 1).getArea().getBounds2D(),
				new BarCode("ABCDEFGHIJKL", ASML, 1).getArea().getBounds2D());
	}
}
