/*
 * Checks Lib's output: what lands in top, and that a new Lib forgets structures made before it. It
 * also checks that write errors reach the caller, that Structs compare by name, and how the
 * resolution scales coordinates.
 */
package TELBEREN;

import static org.junit.jupiter.api.Assertions.*;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.jupiter.api.Test;

public class LibTest {

	@Test
	public void addAndSrefAreWrittenInTop() throws Exception {
		Lib lib = new Lib();
		Struct cell = new Struct("cell");
		cell.add(new Rect(0, 0, 10, 5, 1));
		lib.add(new Rect(0, 0, 20, 20, 2));
		lib.sref(cell, 100, 100);
		// There is no wellFormed call here, so the pattern itself checks that the header records
		// come first and ENDLIB is reached.
		String d = Dump.of(lib);
		assertTrue(d.matches("(?s)\r\nHEADER.*\r\nBGNLIB.*\r\nLIBNAME.*\r\nUNITS.*ENDLIB.*"), d);
		int top = d.indexOf("STRNAME  \"top\"");
		assertTrue(top > 0, d);
		String body = d.substring(top, d.indexOf("ENDSTR", top));
		assertTrue(body.contains("LAYER  0 2"), body);
		// This is the 20 by 20 square at 1000 database units per unit: five points, with the first
		// repeated to close.
		assertTrue(body.contains("20000 0 0 0 0 20000 20000 20000 20000 0"), body);
		assertTrue(body.contains("SNAME  \"cell\"") && body.contains("XY  1 point(s)\r\n100000 100000"), body);
		assertTrue(d.contains("STRNAME  \"cell\""), d);
	}

	@Test
	public void newLibDropsEarlierStructures() throws Exception {
		new Lib();
		new Struct("old");
		Lib lib = new Lib();
		String d = Dump.of(lib);
		assertFalse(d.contains("\"old\""), d);
		assertTrue(d.contains("STRNAME  \"top\""), d);
	}

	@Test
	public void aFailedWriteReachesTheCaller() {
		Lib lib = new Lib();
		lib.add(new Rect(0, 0, 1, 1, 1));
		// A one-element array lets the anonymous stream keep its byte count across write calls.
		int[] n = { 0 };
		// only byte 120, in the rectangle in top, fails
		OutputStream once = new OutputStream() {
			public void write(int b) throws IOException {
				if (++n[0] == 120) throw new IOException("disk full");
			}
		};
		assertThrows(IOException.class, () -> lib.GDSOut(new GDSWriter(new DataOutputStream(once))));
	}

	@Test
	public void structsEqualByNameHashAlike() {
		new Lib();
		Struct a = new Struct("cell");
		a.add(new Rect(0, 0, 1, 1, 1));
		Struct b = new Struct("cell");
		assertEquals(a, b);
		// Equality goes by name alone, even though a holds a rectangle and b holds nothing.
		assertEquals(a.hashCode(), b.hashCode());
	}

	@Test
	public void resolutionRoundsCoordinatesAndSetsUnits() throws Exception {
		Lib lib = new Lib();
		lib.add(new Rect(0, 0, 1.234, 1, 1));
		double was = lib.getReso();
		String d;
		GDS2.setReso(0.01);
		try {
			d = Dump.of(lib);
		} finally {
			// The resolution is global, so it is restored even if the write fails.
			GDS2.setReso(was);
		}
		assertTrue(d.contains("UNITS  1.0E-6 1.0E-8 "), d);
		// With resolution 0.01, 1.234 becomes 123 and 1 becomes 100, and the database unit in
		// UNITS drops to 1.0E-8.
		assertTrue(d.contains("XY  5 point(s)\r\n123 0 0 0 0 100 123 100 123 0 "), d);
	}
}
