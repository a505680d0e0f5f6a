package TELBEREN;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test helper: writes a library to a file and reads it back with GDSReader.
 */
public class Dump {

	public static String of(Lib lib) throws IOException {
		File f = File.createTempFile("test", ".gds");
		f.deleteOnExit();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(f))) {
			lib.GDSOut(new GDSWriter(out));
		}
		return GDSReader.readFile(f.getPath()).toString().replace("\0", "");
	}

	/** Fails unless the dump reaches ENDLIB and every SNAME names a written STRNAME. */
	public static String wellFormed(String dump) {
		org.junit.jupiter.api.Assertions.assertTrue(dump.matches("(?s).*\r\nENDLIB  +\\(\\d+\\)"), dump);
		Set<String> names = new HashSet<>(), refs = new HashSet<>();
		Matcher m = Pattern.compile("\r\n(STRNAME|SNAME)  \"([^\"]*)\"").matcher(dump);
		while (m.find()) (m.group(1).equals("SNAME") ? refs : names).add(m.group(2));
		refs.removeAll(names);
		org.junit.jupiter.api.Assertions.assertTrue(refs.isEmpty(), "not written: " + refs);
		return dump;
	}

	/** The points of every BOUNDARY, in the order written, as x0 y0 x1 y1 ... */
	public static List<long[]> boundaries(String dump) {
		List<long[]> out = new ArrayList<>();
		Matcher m = Pattern.compile("BOUNDARY.*?XY  \\d+ point\\(s\\)\r\n([-\\d ]+)", Pattern.DOTALL).matcher(dump);
		while (m.find()) {
			String[] n = m.group(1).trim().split(" ");
			long[] xy = new long[n.length];
			for (int i = 0; i < n.length; i++) xy[i] = Long.parseLong(n[i]);
			out.add(xy);
		}
		return out;
	}

	/** minX, minY, maxX, maxY of all BOUNDARY points. */
	public static long[] bounds(String dump) {
		long[] b = { Long.MAX_VALUE, Long.MAX_VALUE, Long.MIN_VALUE, Long.MIN_VALUE };
		for (long[] xy : boundaries(dump))
			for (int i = 0; i < xy.length; i++) {
				b[i % 2] = Math.min(b[i % 2], xy[i]);
				b[2 + i % 2] = Math.max(b[2 + i % 2], xy[i]);
			}
		return b;
	}

	/** Shoelace area of a closed point list, in database units squared; holes joined by a slit count negative. */
	public static double area(long[] xy) {
		double s = 0;
		for (int i = 0; i + 3 < xy.length; i += 2) s += xy[i] * xy[i + 3] - xy[i + 2] * xy[i + 1];
		return Math.abs(s / 2);
	}

	public static double totalArea(String dump) {
		double s = 0;
		for (long[] xy : boundaries(dump)) s += area(xy);
		return s;
	}
}
