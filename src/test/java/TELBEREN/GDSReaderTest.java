/*
 * Writes small GDS streams and checks GDSReader on them. main must print the records in stream
 * order, and readFile must stop at a boundary whose XY does not close, ending its text with the
 * reason.
 */
package TELBEREN;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

public class GDSReaderTest {

	@Test
	public void commandPrintsTheRecordsInOrder() throws Exception {
		Lib lib = new Lib();
		lib.add(new Rect(0, 0, 1, 1, 1));
		File f = File.createTempFile("reader", ".gds");
		f.deleteOnExit();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(f))) {
			lib.GDSOut(new GDSWriter(out));
		}
		PrintStream was = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// main prints to System.out, so the stream is swapped for a buffer and restored in
		// finally, even if main throws.
		System.setOut(new PrintStream(printed, true));
		try {
			GDSReader.main(new String[] { f.getPath() });
		} finally {
			System.setOut(was);
		}
		// The output is read as ASCII and stripped of the NUL bytes that GDS uses to pad
		// odd-length strings.
		String d = printed.toString("US-ASCII").replace("\0", "");
		assertTrue(d.matches("(?s).*\r\nHEADER.*\r\nBGNLIB.*\r\nLIBNAME  scriptGDS.DB.*\r\nUNITS.*\r\nBGNSTR"
				+ ".*\r\nSTRNAME  \"top\".*\r\nBOUNDARY.*\r\nLAYER.*\r\nDATATYPE.*\r\nXY.*\r\nENDEL.*\r\nENDSTR.*\r\nENDLIB.*"), d);
	}

	@Test
	public void stopsWithTheReasonAtAnOpenBoundary() throws Exception {
		File f = File.createTempFile("open", ".gds");
		f.deleteOnExit();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(f))) {
			GDSWriter g = new GDSWriter(out);
			// a path need not close, so its ENDEL is listed; the boundary after it must
			for (short element : new short[] { Const.PATH, Const.BOUNDARY }) {
				g.add(element); g.write();
				g.add(Const.XY);
				// The three points are (0,0), (10,0) and (10,10), so the first and last differ.
				g.addInt(0); g.addInt(0); g.addInt(10); g.addInt(0); g.addInt(10); g.addInt(10);
				g.write();
				g.add(Const.ENDEL); g.write();
			}
		}
		String d = GDSReader.readFile(f.getPath()).toString();
		assertTrue(d.endsWith("GDSReader.parse XY first and last point must be the same (point[1]=0,0 point[3]=10,10) "), d);
		assertTrue(d.matches("(?s).*\r\nPATH.*\r\nENDEL[^\r]*\r\nBOUNDARY.*"), d);
		// Exactly one ENDEL, the path's, is printed, because parsing stops before the boundary's
		// ENDEL.
		assertEquals(1, d.split("ENDEL").length - 1, d);
	}
}
