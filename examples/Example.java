import GarmeTia.PartsLib;
import TELBEREN.Array;
import TELBEREN.GArea;
import TELBEREN.GDSWriter;
import TELBEREN.Lib;
import TELBEREN.Ref;
import TELBEREN.Struct;
import TELBEREN.Text;

import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.io.DataOutputStream;
import java.io.FileOutputStream;

/**
 * Writes example.gds: a contact frame, a vernier, a label, and a pad with a hole placed once
 * and as an array.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		Lib lib = new Lib();
		lib.sref(PartsLib.frame(2, "", "EXAMPLE", "Serif"), 0, 0);
		lib.sref(PartsLib.Vern(1, 2, 0.01, 20, "L1", "L2"), -20000, 0);
		lib.add(new Text("scriptGDS", 3, 2500));

		Area pad = new Area(new Rectangle2D.Double(0, 0, 100, 100));
		pad.subtract(new Area(new Ellipse2D.Double(25, 25, 50, 50)));
		Struct cell = new Struct("pad", new GArea(pad, 4));
		lib.add(new Ref(cell, 10000, 10000));
		lib.add(new Array(cell, 20000, 10000, 4, 3, 800, 600));

		DataOutputStream out = new DataOutputStream(new FileOutputStream("example.gds"));
		lib.GDSOut(new GDSWriter(out));
		out.close();
	}
}
