package TELBEREN;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Area on a layer, written to a GDSII stream as boundary elements. <br>
 * Curves are flattened and holes are joined to their outer outline before writing. <br>
**/
public class GArea extends DrawnElement {
    public Area a;
    private double renderReso = 0.001;

    //Does nothing but passes these up the inheritance tree.
    public GArea() {}

    public GArea(int layer) {
		a = new Area();
		this.layer = layer;
	}

    public GArea(Area area, int layer) {
		a = area;
		this.layer = layer;
	}

    public GArea(Shape shape, int layer) {
		a = new Area(shape);
		this.layer = layer;
	}

	public GArea(GDS2 element, int layer) {
		a = element.getArea();
		this.layer = layer;
	}

	public double getRenderReso() { return renderReso; }
	public void setRenderReso(double r) { renderReso = r; }

	protected void GDSII(GDSWriter g) throws IOException {
		LinkedList<segment> al = flatten(sep(getArea()));
		int n = 0;
		for(int i = 0; i < al.size(); i++) {
			segment s = al.get(i);
			if(s.op == PathIterator.SEG_MOVETO) {
				n = 0;
				// Every move point opens a separate boundary element carrying layer and datatype.
				g.add(Const.BOUNDARY);	g.write();
				g.add(Const.LAYER);	g.adds(layer);	g.write();
				g.add(Const.DATATYPE);	g.adds(dataType);	g.write();
				g.add(Const.XY);
				g.addInt(val(s.x));	g.addInt(val(s.y));
			}
			if(s.op == PathIterator.SEG_LINETO) {
				// start a new XY record before the point count gets too large
				if(++n >= 8191) {
					// Each XY record then holds at most 8191 points of 8 bytes, 65528 bytes. With
					// its 4-byte header this still fits a 16-bit record length.
					g.write();					
					g.add(Const.XY);
					n = 0;
				}
				g.addInt(val(s.x));	g.addInt(val(s.y));
			}
			if(s.op == PathIterator.SEG_CLOSE) {
				// flatten added the closing point as a line point, so the boundary ends on its
				// start point.
				g.write();
				g.add(Const.ENDEL);
				g.write();
			}
			
		}
	}

	public Area getArea() {
		return a;
	}
	
	/**
	 * Takes a list of closed paths, turns all the curves to lines and removes collinear middle points
	 * @param out ArrayList of Path2D.Double paths
	 * @return LinkedList with all areas linearized starting with a move point and ending with a close op
	 */
	private LinkedList flatten(ArrayList out) {
		double[] co = new double[6];
		LinkedList<segment> sList = new LinkedList<segment>();
		LinkedList oList = new LinkedList<segment>();

		// flatten each path into a list of segments
		double cto[] = new double[6];
		segment ts;
		for(int i = 0; i < out.size(); i++) {
			sList.clear();
			// renderReso is the flatness: the greatest distance between a curve and the lines that
			// replace it.
			FlatteningPathIterator pi = new FlatteningPathIterator(((Path2D.Double)out.get(i)).getPathIterator(null), getRenderReso());

			while (!pi.isDone()) {
				int type = pi.currentSegment(co);
				int sz = sList.size();
				// remember first point in a sequence
				if(type == PathIterator.SEG_MOVETO)	{ cto[0] = co[0]; cto[1] = co[1]; }
				// if a close directly follows a move point,
				// remove that move point rather than create a degenerate sequence
				if(type == PathIterator.SEG_CLOSE && sList.get(sz - 1).op == PathIterator.SEG_MOVETO)
					sList.remove(sList.get(sz - 1));
				else {
					// add previous move point to closes so they become just another line segment
					if(type == PathIterator.SEG_CLOSE) { ts = new segment(PathIterator.SEG_LINETO, cto[0], cto[1]); sList.add(ts);	}
					ts = new segment(type, co[0], co[1]);
					sList.add(ts);
				}
				pi.next();
			}
			// removeInterior and cleanDup return the list they were given, and addAll copies its
			// references. So clearing sList on the next pass leaves oList intact.
			sList = cleanDup(removeInterior(sList));
			oList.addAll(sList);
		}
		return oList;
	}

	/**
	 * CleanDup
	 * @param al LinkedList with segments to be cleaned up
	 * Compares successive groups of 3 points and removes colinear middle point
	 * @return LinkedList with reduced numbers of colinear lines 
	 */
	private LinkedList cleanDup(LinkedList<segment> al) {
		for(int i = 2; i < al.size(); i++) {
			// i-- retests the point that moved into place i - 1.
			if(InALine(al.get(i-2), al.get(i-1), al.get(i))) al.remove(i-- - 1);
		}
		return al;
	}
	
	private boolean InALine(segment pr, segment pi, segment pc) {
		double o, n, p, q, c1, c4;
		// This is the cross product of pr-pi and pc-pi, taken on the values written to the stream.
		// Zero means collinear; for example, (0,0), (1,0), (2,0) gives 0.
		o = val(pi.x) - val(pr.x); 
		n = val(pr.y) - val(pi.y); 
		p = val(pi.x) - val(pc.x); 
		q = val(pi.y) - val(pc.y); 
		c1 = p * n; c4 = q * o; 
		return (c1 + c4) == 0. && pr.validSegment() && pi.validSegment() && pc.validSegment(); //true if the three points are collinear
	}

	/**
	 * removeInterior
	 * @param al LinkedList with segments describing an outer area with possible interior shapes
	 * For each move point after the first (the start of an inner loop) the closest segment
	 * to its left at the same height is searched, a bridge point is created on that edge
	 * and the inner loop is spliced into the list at that edge.
	 * @return LinkedList with inner loops joined to the outer loop
	 */
	private LinkedList removeInterior(LinkedList<segment> al) {
		double x = 0, y = 0, rm;
		segment ts, newSeg;
		LinkedList<segment> ps = new LinkedList<segment>();
		LinkedList<SegDistance> closest = new LinkedList<SegDistance>();
		
		// The loop starts at 1 because the first move point opens the outer loop and every later
		// one opens an inner loop.
		for(int i = 1; i < al.size(); i++) {
			segment s = al.get(i);
			if(s.op == PathIterator.SEG_MOVETO) ps.add(s);		//save the move points for matching
		}

		for(int i = 0; i < ps.size(); i++) {
			closest.add(new SegDistance(null, Double.POSITIVE_INFINITY)); //segment and infinite distance
		}

		for(int k = 0; k < ps.size(); k++) {
			segment s = ps.get(k);
			SegDistance si = closest.get(k);
			int aIndxS = al.indexOf(s);
			int aIndxNS = (k < ps.size() - 1) ? al.indexOf(ps.get(k+1)) : al.size();
			
			for(int i = 0; i < al.size(); i++) {
				ts = al.get(i);
				// if in range, filter out close and move points and the segments of the inner loop itself
				if((s.y <= y && s.y >= ts.y || s.y >= y && s.y <= ts.y) && ts.op != PathIterator.SEG_CLOSE && ts.op != PathIterator.SEG_MOVETO) {
					if(aIndxS > i || aIndxNS < i) {
						// tx is the horizontal distance from s leftward to the edge at the height
						// of s, and the smallest non-negative value wins.
						rm = (ts.x - x) / (ts.y - y);
						double tx = s.x - (x + rm * (s.y - y));
						if(tx < si.dist && tx >= 0) { si.seg = ts; si.dist = tx; }
					}
				}
				x = ts.x; y = ts.y;
			}
			int ind = al.indexOf(si.seg);
			// The closest segment is a line point and never index 0, so a preceding point exists.
			ts = al.get(ind - 1); 	//point before the closest segment
			// bridge point on the found edge at the height of s
			rm = (ts.x - si.seg.x) / (ts.y - si.seg.y);
			x = ts.x + rm * (s.y - ts.y);
			newSeg = new segment(PathIterator.SEG_LINETO, x, s.y);

			int te = al.indexOf(s);
			int e = (k < ps.size() - 1) ? al.indexOf(ps.get(k+1)) - 1 : al.size() - 1;
			// subList excludes index e, the inner loop's close, but the removal below deletes it
			// too. So the close is dropped, while the line back to the start point stays.
			LinkedList temp = new LinkedList<segment>(al.subList(te, e));
			e -= te;
			for(int j = 0; j < e + 1; j++) al.remove(te);
			
			// The index is taken again because removing the inner loop may have shifted the
			// closest segment.
			ind = al.indexOf(si.seg);
			// The inner loop's start must no longer open a new boundary when written.
			s.op = PathIterator.SEG_LINETO;
			// The bridge point goes at both ends, so the path runs from the outer edge into the
			// inner loop, around it, and back to the same point.
			temp.add(0, newSeg);
			temp.add(newSeg);
			// Inserting before the edge's end point places the detour on that edge.
			al.addAll(ind, temp);
		}
		return al;
	}


	/**
	 * This routine separates 'islands' from 'bodies'.
	 * The area is split into its closed paths by describeSegments; for each path
	 * it is counted how many other paths contain its current point.
	 * Paths contained an even number of times are outer paths; the paths lying
	 * directly inside them are appended to them as holes.
	 * 
	 * @return an array list of paths that contain possible holes
	 */
	private ArrayList sep(Area ar) {
		ArrayList out = new ArrayList();
		ArrayList allPaths = describeSegments(ar);
		int size = allPaths.size();
		pathP[] allp = new pathP[size];
		Point2D pc;
		for(int i = 0; i < size; i++ ) {	allp[i] = new pathP(i);	}
		
		for(int i = 0; i < size; i++) {
			Path2D.Double path = ((Path2D.Double)allPaths.get(i));
			// After closePath the current point is the subpath's start point.
			pc = path.getCurrentPoint();	// a point of this path is tested against all other paths
			for(int j = 0; j < size; j++) {
				if(j != i) {
					Path2D.Double path2 = ((Path2D.Double)allPaths.get(j));
					// Each containing path adds one level of depth. An even count marks an outer
					// path, so an island inside a hole is an outer path again.
					if(path2.contains(pc)) { allp[j].contains(i); allp[i].contained(); }
				}
			}
			
			if(allp[i].notContained()) out.add(allp[i]);
		}
		
		// keep only the directly contained paths and append them to their outer path
		for(int i = 0; i < out.size(); i++) {
			pathP temp = (pathP)out.get(i);
			temp.removeContainedPaths(allp);
			Path2D.Double path = ((Path2D.Double)allPaths.get(temp.num));
			for(int j = 0; j < temp.in.size(); j++) {
				// Passing false keeps each hole as its own subpath that starts with a move.
				path.append((Shape)allPaths.get(temp.getIn(j)), false);
			}
			
			// The pathP entry is replaced by its path, so the result holds only Path2D.Double
			// objects.
			out.set(i, path);
		}
		return out;
	}
	

	public ArrayList describeSegments(Area a) {
		ArrayList allPaths = new ArrayList();
		Path2D.Double path = null;
		int pathSize = 0;
		PathIterator pi = a.getPathIterator(null);
		while (!pi.isDone()) {
			if (!allPaths.isEmpty()) { path = (Path2D.Double)allPaths.get(allPaths.size() - 1);	}
			else							{ path = null; }
			double[] co = new double[6];
			int type = pi.currentSegment(co);

			switch(type) {
			case PathIterator.SEG_MOVETO :
				pathSize = 1;
				path = new Path2D.Double(java.awt.geom.Path2D.WIND_NON_ZERO);
				path.moveTo(co[0], co[1]);
				allPaths.add(path);
				break;
			case PathIterator.SEG_LINETO :
				pathSize++;
				path.lineTo(co[0], co[1]);
				break;
			case PathIterator.SEG_QUADTO :
				pathSize++;
				path.quadTo(co[0], co[1], co[2], co[3]);
				break;
			case PathIterator.SEG_CUBICTO:
				pathSize++;
				path.curveTo(co[0], co[1], co[2], co[3], co[4], co[5]);
				break;
			case PathIterator.SEG_CLOSE:
				// paths with a single point are dropped
				if(pathSize < 2) allPaths.remove(allPaths.size() - 1);
				path.closePath();
				break;
			default:
			}
			pi.next();
		}
		return allPaths;
	}

public static Path2D.Double reversePath(Path2D.Double path) {
	Path2D.Double pathR = new Path2D.Double();
	ArrayList<double[]> segList = new ArrayList<double[]>();
	double[] co = new double[6];
	PathIterator pi = path.getPathIterator(null);
	while (!pi.isDone()) {
		int type = pi.currentSegment(co);
		double[] tA = {type, co[0], co[1]};
		segList.add(tA);
		if(type == PathIterator.SEG_CLOSE) {
			segList.clear();
			System.err.println("GArea reverse closed psth cleared");
		}
		pi.next();
	}
	// nothing follows the last close, so nothing is left to reverse
	if(segList.isEmpty()) return pathR;
	double[] temp = segList.get(segList.size() - 1);
	pathR.moveTo(temp[1], temp[2]);
	for(int i = segList.size() - 2; i >= 0; i--) {
			temp = segList.get(i);
			int type = (int)temp[0];
		switch(type) {
		case PathIterator.SEG_MOVETO :
			pathR.lineTo(temp[1], temp[2]);
			break;
		case PathIterator.SEG_LINETO :
			pathR.lineTo(temp[1], temp[2]);
			break;
		case PathIterator.SEG_QUADTO :
			System.err.println("Quadratic to ");
			break;
		case PathIterator.SEG_CUBICTO:
			System.err.println("Cubic to ");
			break;
		default:
		}
	}
	return pathR;
}

public static void describeCurrentSegment(PathIterator pi, Graphics2D g2) {
	double[] co = new double[6];
	int type = pi.currentSegment(co);
	
	Rectangle2D.Float r = new Rectangle2D.Float(-2, -2, 2, 2);
	Color  b = new Color(2, 150, 255);
	g2.setPaint(b);

	switch(type) {
	case  PathIterator.SEG_MOVETO :
		r.setRect(co[0], co[1], 6, 6);
		g2.fill(r); 
		break;
	case PathIterator.SEG_LINETO :
		b = new Color(3, 255, 3, 150);
		g2.setPaint(b);
		r.setRect(co[0], co[1], 4, 4);
		g2.fill(r); 
		break;
	case PathIterator.SEG_QUADTO:
		r.setRect(co[0], co[1], 2, 2);
		g2.fill(r);
		r.setRect(co[2], co[3], 2, 2);
		g2.fill(r); 
		break;
	case PathIterator.SEG_CUBICTO:
		r.setRect(co[0], co[1], 2, 2);
		g2.fill(r);
		r.setRect(co[2], co[3], 2, 2);
		g2.fill(r);
		r.setRect(co[4], co[5], 2, 2);
		g2.fill(r);
		break;
	default:
		break;
	}

}

	public static void main(String[] args) 
	{
	}
    
	public class segment {
        double x, y; int op;
        public segment(int oper, double xx, double yy) { op = oper; x = xx; y = yy; }

		boolean validSegment() { return op == PathIterator.SEG_LINETO || op == PathIterator.SEG_MOVETO; }

        public String toString() { return "Segment Op=" + op + " (" +GDS2.val(x) + " or " + x + "," + GDS2.val(y) + " or " + y + ") "; }
    } // end class segment

	/**
	 * Inner class for convenience, could be a class in its own right
	 * Holds the closest segment found so far and its distance
	 */
	public class SegDistance {
			segment seg; double dist;
			public SegDistance(segment s, double d) {
				seg = s; dist = d;
			}
	}
	
	/**
	 * Inner class for convenience, could be a class in its own right
	 * Records the indexes of the paths lying inside this path and
	 * the number of paths that contain this path (depth).
	 */
	public class pathP {
		ArrayList in = new ArrayList();
		int depth = 0;
		int num;
		
		public pathP(int i) {
			num = i;
		}
		
		private void contains(int i) {
			in.add(Integer.valueOf(i));
		}
		
		private void contained() {
			depth++;
		}

		public boolean notContained() {
			// True for depth 0, 2, 4 and so on, meaning an even number of enclosing paths.
			return depth % 2 < 1;
		}
		
		private int getIn(int i) {
			return (Integer)in.get(i);
		}
		
		/**
		 * Keeps only the paths lying directly inside this path (depth one greater)
		 * @param allp
		 */
		private void removeContainedPaths(pathP[] allp) {
			for(int i = 0; i < in.size(); i++) {
				pathP sp = allp[getIn(i)];
				// i-- keeps the index on the element that moved into the removed slot.
				if(sp.depth != depth + 1) in.remove(i--);
			}
		}

		private int sizeInner() {
			return in.size();
		}
		
		@SuppressWarnings("unused")
		private void setDepth(int i) {
			depth = i;
		}
}

}
