/*
 * Converts a drawn shape, held as a Path2D, into GDSII BOUNDARY records. separateShapes groups the
 * shape's subpaths into outlines, each with its direct holes. PathToSegmentList flattens each
 * group into rings of linked segment nodes held in a PathInfo. cutToSize splits any group whose
 * point count is over MAXPOINTS along a midline, using intersections, CutLine and cut, and slice
 * then joins holes to the outline. GDSII writes the resulting runs. Those steps rewrite segment
 * ops and next links in place rather than copying rings, and intersections sets static fields of
 * Intersection just before it sorts.
 */
package TELBEREN;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

public class GPath extends DrawnElement{

    public Path2D.Double a;  // which WILL be a area
     /**
      * Upper limit on the points of one emitted boundary, checked by cutToSize. It is static and
      * not final, so changing it affects every GPath.
      */
     public static int MAXPOINTS = 200;
    static boolean VERTICAL = false;
    @Override
    protected void GDSII(GDSWriter g) throws IOException {
        // The list is a series of MOVETO, LINETO ... CLOSE runs, one per boundary. The XY record
        // opened at MOVETO stays open while LINETO points are added and is written only at CLOSE,
        // so each run must end in CLOSE for its XY record and ENDEL to go out.
        LinkedList<segment> al = gdsCompatibleSegmentList(a);
        System.out.println("GPath GDSOut flattened");
        for(int i=0;i<al.size();i++){
            segment s = al.get(i);
            if(s.op == PathIterator.SEG_MOVETO){
                System.out.println("Seg "+i+" is moveto "+s.x+" "+s.y+" val(x,y) "+val(s.x)+","+val(s.y));
                // BOUNDARY, LAYER and DATATYPE are each followed by write(), so each goes out as
                // its own record before XY is started.
                g.add(BOUNDARY);
                g.write();
                g.add(LAYER);
                g.adds(layer);
                g.write();
                g.add(DATATYPE);
                g.adds(dataType);
                g.write();
                g.add(XY);
                // Coordinates are passed through val and added as integers; this is the first
                // point of the XY list.
                g.addInt(val(s.x));g.addInt(val(s.y));
            }
            if(s.op == PathIterator.SEG_LINETO){
                 System.out.println("Seg "+i+" is lineto "+s+" val(x,y) "+val(s.x)+","+val(s.y));
                 // The last LINETO of a run is the copy of the first point that getGDSSegments
                 // appends, so the XY list ends where it began, as a GDSII boundary requires.
                 g.addInt(val(s.x));g.addInt(val(s.y));
            }
            if(s.op == PathIterator.SEG_CLOSE){
                System.out.println("Seg "+i+" is close");
                 // Writes the XY record with all points gathered since MOVETO, then the ENDEL
                 // record ends the element.
                 g.write();
                g.add(ENDEL);
                g.write(); 
            }
        }
    }
    public GPath(int lr) {
        a = new Path2D.Double();
        layer = lr;
    }
     /**
      * Keeps the given object itself, so later changes the caller makes to it show in this
      * element.
      */
     public GPath(Path2D.Double area, int lr) {
        a = area;
        layer = lr;
    }
    /**
     * The Path2D.Double constructor copies the shape's geometry, so this element does not follow
     * later changes to the shape.
     */
    public GPath(Shape s, int lr) {
        layer = lr;
        a = new Path2D.Double(s);
    }
    public GPath(GDS2 el, int lr){
        a = new Path2D.Double(el.getArea());
        layer = lr;
    }
    /**
     * Builds a new Area on each call; setArea converts an Area back into a path that replaces the
     * current one.
     */
    public  Area getArea() {
         return new Area(a);
    }
    public  void setArea(Area ar) {
         a=new Path2D.Double(ar);
    }
    /**
     * Returns the live path, not a copy, so edits through it change this element.
     */
    public Path2D.Double getPath() {
        return a;
    }
    
    public LinkedList<segment> gdsCompatibleSegmentList(Path2D.Double path){
        // Each entry of out is one outline with its direct holes appended as extra subpaths. Each
        // becomes its own PathInfo, is cut to size and emitted, and the runs are concatenated so
        // GDSII writes one boundary per run.
        ArrayList<Path2D.Double> out = separateShapes(path);
        PathToSegmentList(path,true,MAXPOINTS);
        System.out.println("GPath gdsCompatibleSegmentList(): # of areas ="+out.size());
        LinkedList oList = new LinkedList<segment>();
        for(int i=0;i<out.size();i++){
            oList.addAll(cutToSize(PathToSegmentList(out.get(i),true,MAXPOINTS)));
        }
         return oList;
    }
    /**
     * Builds a PathInfo whose first path is the first subpath and whose later subpaths go in
     * subPaths. Within each subpath, next links chain the points into a ring. A closePath closes
     * the ring and sets the subpath's bounds, whether or not its last point repeats the start.
     */
    public PathInfo PathToSegmentList(Path2D.Double path,boolean FLATTEN, int MAX){
        // segList starts as pathO's own list, so on the first MOVETO newPath returns pathO itself
        // (its list is still empty) and the first ring fills the top-level PathInfo. Each later
        // MOVETO opens a subpath.
        LinkedList<segment> segList = new LinkedList<segment>();
        PathInfo pathO = new PathInfo(segList);
        PathInfo currentPath=pathO;
        segment seg = null;
        segment segP = null;
        segment start=new segment(PathIterator.SEG_MOVETO,0,0);
        Rectangle2D.Double bounds=null;
        int numPaths=0;
        double cto[]= new double[6];
        PathIterator pi;
        // Flattening turns curves into line segments within the getReso() tolerance, so only
        // MOVETO, LINETO and CLOSE reach the switch. With FLATTEN false, any quad or cubic segment
        // matches no case and is dropped.
        if(FLATTEN)
            pi = new FlatteningPathIterator(path.getPathIterator(null),getReso());
        else
            pi = path.getPathIterator(null);
        // next links are closed and bounds are set only at SEG_CLOSE, so later steps that walk a
        // ring or read its bounds expect each subpath to end with a close.
        while (!pi.isDone()) {
                double[] co = new double[6];
                int type = pi.currentSegment(co); 
                switch (type) {
                    case PathIterator.SEG_MOVETO:
                        cto[0]=co[0];cto[1]=co[1];
                         currentPath = pathO.newPath();
                        segList = currentPath.segList;
                        segP = seg;
                        // The ring's first point is stored as LINETO; getGDSSegments marks it
                        // MOVETO later. segP takes the previous ring's last point here but is not
                        // linked to anything.
                        seg = new segment(PathIterator.SEG_LINETO,co[0],co[1]);
                        segList.add(seg);
                        numPaths+=1;
                        // Bounds start as a zero-size box at the first point and grow with each
                        // LINETO.
                        bounds = new Rectangle2D.Double(seg.x,seg.y,0,0);
                        start=seg;
                        break;
                    case PathIterator.SEG_LINETO:
                        segP=seg;
                        seg = new segment(type,co[0],co[1]);
                        segP.next=seg;
                        segList.add(seg);
                        bounds.add(seg.x,seg.y);
                        break;
                    case PathIterator.SEG_CLOSE:
                        // A ring of one or two points, such as a moveTo with a single lineTo,
                        // encloses no area.
                        if(segList.size()<=2){
                            System.err.println("GPAth psthToSeglist close 1 or 2 point PATH");
                            // remove an empty path
                            pathO.removeLast();
                        }else{
                            // A final point that duplicates the start is dropped and the ring is
                            // closed on the point before it; otherwise the last point closes it.
                            if(seg.sameXY(start)){
                               segP.next=start;
                               segList.removeLast(); 
                            }else
                               seg.next=start;
                            currentPath.setBounds(bounds);
                        }
                        break;
                }
                pi.next();
         }
         return pathO;
    }
    public Path2D.Double PathFromSegmentList(LinkedList<segment> al){
        System.out.println("GPath  AreaFromSegmentList() size="+al.size());
        // Rebuilds a path from MOVETO, LINETO and CLOSE entries such as getGDSSegments or slice
        // produce. Entries with any other op, such as cut flags, match no case and are skipped.
        Path2D.Double path=new Path2D.Double(Path2D.WIND_NON_ZERO);
        Iterator<segment> it = al.iterator();
        while(it.hasNext()){
            segment seg = it.next();
            switch(seg.op){
                case PathIterator.SEG_MOVETO:
                    path.moveTo(seg.x,seg.y);
                    break;
                case PathIterator.SEG_LINETO:
                    path.lineTo(seg.x,seg.y);
                    break;
                case PathIterator.SEG_CLOSE:
                  path.closePath();
                  break;
            }
        }
        return path;
    }
    /**
     * Joins each subpath after the first (the outline, as getGDSSegments gives it) to the nearest
     * edge on its left at the subpath start's y, and splices it in at that point with the bridge
     * point at both ends. This makes one path with a zero-width slit. segList grows.
     */
    public LinkedList slice(LinkedList<segment> segList){
		// x and y hold the previous point while scanning, so each visited seg ends the edge (x,y)
		// to seg. The first entry is the outline's MOVETO, which the test skips, so values left
		// from the previous hole never start a tested edge.
		double x=0,y=0;LinkedList<segment> subpathStarts = new LinkedList<segment>();
                LinkedList<SegDistance> closest = new LinkedList<SegDistance>();

		// Collects the MOVETO of every run. Index 0 is the outline and the rest are holes.
		for(int i=0;i<segList.size();i++){
			segment startSeg = segList.get(i);
			if(startSeg.op==PathIterator.SEG_MOVETO)
				subpathStarts.add(startSeg);
		}
		for(int i=0;i<subpathStarts.size();i++){
			// One slot per run, starting at infinite distance so any edge found is closer. Slot 0,
			// the outline, is never used.
			closest.add(new SegDistance( null, Double.POSITIVE_INFINITY));
		}
        segment seg = null;
		System.out.println("GPath Slice totalPoints "+segList.size()+" internalPaths "+subpathStarts.size());
		// Positions are looked up with indexOf on every pass because each splice shifts them.
		// indexOf matches by identity, since segment does not override equals.
		for(int k=1;k<subpathStarts.size();k++){
                    segment startSeg = subpathStarts.get(k);
                    SegDistance closestSoFar = closest.get(k);
                    int pathStart = segList.indexOf(startSeg);
                    int nextPathStart = k < subpathStarts.size() -1 ? segList.indexOf(subpathStarts.get(k+1)) : segList.size();
                    for(int i=0;i<segList.size();i++){
                        seg = segList.get(i);
                        // The horizontal line through the hole's start must lie between the edge's
                        // y values. The edge must end at a plain point and must not belong to the
                        // hole's own run.
                        if( (startSeg.y<= y && startSeg.y>=seg.y || 
						startSeg.y>= y && startSeg.y<=seg.y)
							  && seg.op!=PathIterator.SEG_CLOSE
							  &&seg.op!=PathIterator.SEG_MOVETO
							  && (pathStart > i || nextPathStart < i) //ignore intersections in this path 
							  ){  


																// rm is the edge's inverse slope dx/dy and Xdist is
																// how far the hole start lies right of the edge at
																// its y. Edge (0,0) to (2,10) with hole start (4,5):
																// rm = 0.2, crossing x = 0 + 0.2*5 = 1, Xdist = 3.
																double rm = (seg.x-x)/(seg.y-y);
																double Xdist = startSeg.x-(x+rm*(startSeg.y-y));
																// Only edges at or left of the hole start count, and
																// the nearest wins. On equal distance the edge met
																// first is kept.
																if((Xdist<closestSoFar.dist)&&Xdist>=0){
																	closestSoFar.seg=seg;
																	closestSoFar.dist=Xdist;
																}

															}
                        x=seg.x;y=seg.y;

                    }
                    // segList is larger after this operation!!!
                    int ind = segList.indexOf(closestSoFar.seg);
                    segment seg1 = segList.get(ind-1);
                    double rm = (seg1.x-closestSoFar.seg.x)/(seg1.y-closestSoFar.seg.y);
                    // The crossing is recomputed along seg1 to the closest point, giving the
                    // slit's anchor on the outline at the hole start's y.
                    x=seg1.x+rm*(startSeg.y-seg1.y);
                      segment newSeg = new segment(PathIterator.SEG_LINETO,x,startSeg.y);
                      // te is the hole's MOVETO and e its CLOSE, which is the entry just before
                      // the next run's MOVETO, or the list's last entry for the final hole. temp
                      // takes the hole without its CLOSE.
                      int te = segList.indexOf(startSeg);
                      int e = k < subpathStarts.size() -1 ? segList.indexOf(subpathStarts.get(k+1))-1 : segList.size()-1;
                      LinkedList temp = new LinkedList(segList.subList(te, e));
                      e = e-te;
                      // Removing at te repeatedly takes the whole run, CLOSE included, because
                      // each removal shifts the rest down.
                      for(int j=0;j<e+1;j++)segList.remove(te);
                      // Found again because the chosen edge may lie after the removed run.
                      ind = segList.indexOf(closestSoFar.seg);
                      // The hole's MOVETO becomes a plain point, so the spliced run no longer
                      // starts a separate subpath.
                      startSeg.op=PathIterator.SEG_LINETO;
                      // The same newSeg object goes at both ends, so the outline runs into the
                      // slit, round the hole and back to the same point.
                      temp.add(0,newSeg); // newSeg at front
                      temp.add(newSeg);  // and back
                      // Inserting at ind puts the slit between seg1 and the closest point, on the
                      // edge it crosses.
                      segList.addAll(ind, temp);
                      //remove a colinear point before the inserted segments
                      int i = ind-1;
                      seg1 = segList.get(i);
                      if(seg1.op!=PathIterator.SEG_MOVETO && InALine(segList.get(i-1), seg1, segList.get(i+1)))
                               segList.remove(i);
    		}

                // Removes points that are collinear with their neighbours across the whole merged
                // list.
                cleanDuplicatePoints(segList);
    	return segList;
    }
    /**
     * Emits GDS-ready segments, recursively halving any path whose outer plus hole points, with
     * the three that joining each hole adds, exceed MAXPOINTS. Recursion stops once every piece is
     * at or under the limit; slice then joins its holes to its outline.
     */
    LinkedList<segment> cutToSize(PathInfo paths){
        LinkedList<segment> out = new LinkedList<segment>();
        if(paths.size()+3*paths.subPaths.size()>MAXPOINTS){
           System.out.println("CutToSize pathSize > "+MAXPOINTS);
           paths.echo();
           // The cut lines are placed from the outline's bounds only, not from the holes'.
           Rectangle2D.Double bounds = paths.get(0).bounds;
           double loc = bounds.x+bounds.width/2;
           // A vertical line through the middle of the outline; it spans every y, so it crosses
           // the outline wherever the outline reaches that x.
           Line2D.Double line = new Line2D.Double(loc,-Double.MAX_VALUE, loc,Double.MAX_VALUE);
           LinkedList<Intersection> intersects = intersections(paths, line);
           System.out.println(" cut Tu Size int.size= "+intersects.size());
           loc = bounds.y+bounds.height/2;
           line = new Line2D.Double(-Double.MAX_VALUE,loc, Double.MAX_VALUE, loc);
           LinkedList<Intersection> intersects2 = intersections(paths, line);
           // When both lines cross equally often, the one whose first and last sorted crossings
           // are closer together wins. dely is the vertical cut's spread and delx the horizontal
           // cut's spread.
           if(intersects2.size()==intersects.size()){
               double dely = intersects.getFirst().newSeg.y-intersects.getLast().newSeg.y;
               double delx = intersects2.getFirst().newSeg.x-intersects2.getLast().newSeg.x;
               System.out.println("XXXXXXXXX del y"+dely);
               System.out.println("YYYYYYYYY del x"+delx);
               if(Math.abs(dely)>Math.abs(delx))
                   intersects=intersects2;
           }else
           if(cutCost(intersects2)<cutCost(intersects))
               intersects=intersects2;
           // Every piece is cut again until it fits, so output order follows the pieces' order in
           // cut's result.
           LinkedList<PathInfo> pieces = cut(intersects);
           for(int i=0;i<pieces.size();i++)
                out.addAll(cutToSize(pieces.get(i)));
        }else if(paths.segList.size()>0) // a discarded 1 or 2 point subpath is written as nothing
            out.addAll(slice(paths.getGDSSegments()));
        return out;
    }
    /**
     * Each crossing (THROUGH) costs 2.
     */
    public int cutCost(LinkedList<Intersection> in){
        // Any other flag costs 0. intersections flags every cut point THROUGH, so the cost is
        // twice the count: cutToSize takes the line with fewer crossings, and the vertical one on
        // a tie.
        int r=0;
        for (Intersection intersection : in) 
            r+=intersection.newSeg.op==THROUGH?2:0;
        return r;
    }
    public PathInfo dice(PathInfo p){
       
       // For each hole, a horizontal line runs from far left to the hole's first point. Its
       // crossings with every ring of p are fed through one CutLine, and the same p, now relinked,
       // is returned.
       LinkedList<Intersection> it = new LinkedList<Intersection>();
       System.out.println(" DICE EEE EEEEEE EEEE");
       CutLine cl = new CutLine();
       for(int i=0;i<p.subPaths.size();i++){
           System.out.println("SUBPATH("+i+")");
           PathInfo sp = p.subPaths.get(i);
           segment seg = sp.segList.getFirst();
           Line2D.Double l = new Line2D.Double(-Double.MAX_VALUE, seg.y,	seg.x,seg.y	 );
           LinkedList<Intersection> is = intersections(p, l);
           // Reads the last two crossings, so each line needs at least two or get throws.
           System.out.println("!!!!!!!!!!! last int "+is.getLast()+"\r\n"
                   + " next last "+ is.get(is.size()-2)) ;
            it.addAll(intersectionsForSlice(is));
       }
        for(int i=0;i<it.size();i++)
            cl.cutTo(it.get(i));
       return p;
    }
    LinkedList<Intersection> intersectionsForSlice(LinkedList<Intersection> l){
       return l;
        
    }
    LinkedList<PathInfo> cut(LinkedList<Intersection> intersects){
       LinkedList<PathInfo> out = new LinkedList<PathInfo>();
       LinkedList<segment> cutSegList = new LinkedList<segment>();
       for(Intersection inter: intersects)
           System.out.println("CUT before cutTo "+inter);
       // One CutLine serves the whole list, so the crossings must arrive sorted along the line for
       // each open to pair with the next crossing.
       CutLine cl = new CutLine();
       for(int i=0;i<intersects.size();i++)
            cl.cutTo(intersects.get(i));
       int i=0;
       for(Intersection inter: intersects)
           System.out.println("CUT after cutTO "+inter);
       System.out.println("intersectedSeg size "+intersects.size());
       // After cutTo, each intersection's seg is a cut point from which one piece's ring can be
       // walked.
       while(i<intersects.size()){
           Intersection in = intersects.get(i++);
           segment startSeg = in.seg;
           // ADDED marks a segment already walked as part of an earlier piece, so it must not start
           // another piece. It is reset to LINETO so later passes see a plain point.
           if(startSeg.op == ADDED){
               startSeg.op=PathIterator.SEG_LINETO;
               System.out.println(" ADDED already, skip "+startSeg);
               continue;
           }
           startSeg.op=PathIterator.SEG_LINETO;
           cutSegList.add(startSeg);
           System.out.println("while next startSeg\r\n "+startSeg);
           Rectangle2D.Double bounds = new Rectangle2D.Double(startSeg.x,startSeg.y,0,0);
           PathInfo path = new PathInfo();
           out.add(path);
           // The walk follows next links until it returns to startSeg, so it relies on those links
           // forming a closed ring through it.
           segment seg = startSeg.next,prevSeg=startSeg;
           while(seg!=startSeg){
               cutSegList.add(seg);
                // Cut points carry a FROM, TO or THROUGH flag. They are marked ADDED here so the
                // outer loop skips them as starts; every other point is normalized to LINETO.
                if((seg.op&THROUGH)!=0){
                   System.out.print("REMOVE SEG from intersect list ");
                   seg.op=ADDED;
               }else
                    seg.op=PathIterator.SEG_LINETO;
               System.out.println("  "+seg);
               bounds.add(seg.x, seg.y);
               prevSeg=seg;
               seg = seg.next;
                   prevSeg.next=seg;
           }
            // Closes the collected ring back to its start.
            prevSeg.next=startSeg;
           // Each piece gets its own list; a fresh one is started below for the next piece.
           path.segList=cutSegList;
           path.setBounds(bounds);
           // a piece that lies along the cut line encloses nothing
           if(bounds.width==0||bounds.height==0)
               out.removeLast();
           cutSegList = new LinkedList<segment>();
         System.out.println("while end  ");
        }
        // make sub paths into "sub paths"
        LinkedList<PathInfo> subPaths = intersects.get(0).path.subPaths;
        // Holes of the uncut path are attached to a piece whose bounds contain them. A piece
        // replaces the current candidate only when it lies inside the candidate's bounds, so the
        // tighter bounds win. A hole that fits no piece, as one the cut crossed and so joined to
        // the pieces, is only printed and is not attached.
        for(int j=0;j<subPaths.size();j++){
            PathInfo path = subPaths.get(j);
            PathInfo containingPath=null;
            for(int k=0;k<out.size();k++){
                PathInfo exteriorPath = out.get(k);
                if( exteriorPath.bounds.contains(path.bounds) &&
                        (containingPath==null||
                          containingPath.bounds.contains(exteriorPath.bounds)))
                    containingPath = exteriorPath;
            }
            if(containingPath==null)
            System.out.println("cp ="+containingPath);else
            containingPath.subPaths.add(path);
            
        }
     System.out.println("CUT OUT size = "+out.size());
         for(int j=0;j<out.size();j++){
             PathInfo p = out.get(j);
             System.out.println("Out ("+j+")");
             p.echo();
         }
    return out;
     
 }
    LinkedList<Intersection> intersections(PathInfo paths,Line2D.Double line){
        boolean horizontal;
        double loc;
         // Equal x ends make the line vertical. Any other line is treated as horizontal at y1, so
         // callers pass axis-aligned lines.
         if((line.x1-line.x2)==0){
                        horizontal=false;
                        loc=(line).x1;
          }else{
                        horizontal=true;
                        loc=(line).y1;
           }
        
       LinkedList<Intersection> intersects = new LinkedList<Intersection>();
        // find the "previous"
        double px = horizontal?-Double.MAX_VALUE:loc, 
               py  = horizontal?loc:-Double.MAX_VALUE;
        double x=0,y=0;
        int left=0,totLeft=0;
        // Every ring is scanned, holes included, so each needs the bounds set at its close.
        for(int k=0;k<paths.numberOfPaths();k++){
            PathInfo path = paths.get(k);
            if(path.bounds.intersectsLine(line)){
                // seg starts at the ring's last point, so the first edge examined is the closing
                // edge from last to first.
                segment seg = path.segList.getLast();
                x=seg.x;y=seg.y;
                // A point on the line keeps the side of the point before it, so the ring is cut
                // once where it changes side, and not where a vertex only touches the line.
                boolean below=false;
                for(segment s : path.segList)
                    if((horizontal?s.y:s.x)!=loc)below=(horizontal?s.y:s.x)<loc;
                for(int i=0;i<path.segList.size();i++){
                    segment prev = seg;
                    seg = path.segList.get(i);
                    double c = horizontal?seg.y:seg.x;
                    if(c!=loc && (c<loc)!=below){
                        below=c<loc;
                        int sgn = line.relativeCCW(px,py);
                        // Slope of the edge from the previous point (x,y) to seg.
                        double m = (seg.y-y)/(seg.x-x);
                        if((Double.isInfinite(m)&& horizontal==false) || (m ==0&& horizontal==true)){
                           System.out.println("mark intersect horiz ="+horizontal+" m "+m+" num intersects="+intersects.size());
                        }else{ 
                            if(horizontal){
                               if(m!=0){
                                // Horizontal line y=5, edge from (0,0) to (4,10): m=2.5, so x =
                                // 4+(5-10)/2.5 = 2, giving cut point (2,5) flagged THROUGH.
                                x = y==loc?x:(seg.x+(loc-seg.y)/m);
                                segment newSeg = new segment(THROUGH,x,loc);                                                                             
                                intersects.add(new Intersection(seg,newSeg,prev,path)); 
                                System.out.println(" new Inersection seg "+seg+" indx "+path.segList.indexOf(seg)+" new "+newSeg);
                               }
                            }else{
                               if(!Double.isInfinite(m)){
                                // Vertical line x=2, edge (0,0) to (4,10): m=2.5, y = 10 +
                                // 2.5*(2-4) = 5, giving (2,5). When the previous point lies on the
                                // line, that point itself is the cut point.
                                y = x==loc?y:seg.y+m*(loc-seg.x);
                                segment newSeg = new segment(THROUGH,loc,y);
                                intersects.add(new Intersection(seg,newSeg,prev,path)); 
                                System.out.println(" new Inersection seg "+seg+" indx "+path.segList.indexOf(seg)+" new "+newSeg);
                               }
                            }
                          // Each crossing adds relativeCCW's sign times its index; the per-ring
                          // totals summed over rings become Intersection.right.
                          left+=sgn*i;
                        }   
                    } 
                    x=seg.x;y=seg.y;
                }
                if(left<0)    
                    left+=path.segList.size();             
            }
            totLeft+=left;
        }
       // Both fields are static and shared by every Intersection, and they are set just before the
       // sort, so a later call overwrites them.
       Intersection.right=totLeft;
       Intersection.horizontal = horizontal;
       Collections.sort(intersects);
       // getFirst throws if the line crossed nothing.
       Intersection in = intersects.getFirst();
       // For a horizontal line t is negative when the first crossed edge runs toward smaller y;
       // for a vertical one, when it runs toward larger x. Edge (0,10) to (4,0) on a horizontal
       // line: dy = -10, so t < 0 and CLOCKWISE is true.
       double t = horizontal?Math.atan2(in.seg.y-in.prev.y,in.seg.x-in.prev.x):
                               Math.atan2(in.prev.x-in.seg.x,in.seg.y-in.prev.y);
       if(t<0)	 
              paths.CLOCKWISE = true;
       else	 
              paths.CLOCKWISE = false	 ;
       System.out.println(" theda !!!!!!!!!!!!!!!!!!"+t+"    int   "+in);
       return intersects;
    }
    public LinkedList cleanDuplicatePoints(LinkedList<segment> segs){
    	// The first entry and the last two are never tested, and i-- tests the point that slides
    	// into the removed slot. For (0,0),(1,0),(2,0) the middle point goes; a repeated point
    	// also goes, since its cross product is zero.
    	for(int i=1;i<segs.size()-2;i++){
    		segment seg = segs.get(i);
    		if(   seg.op!=PathIterator.SEG_MOVETO && 
    				  seg.op!=PathIterator.SEG_CLOSE && 
					  InALine(segs.get(i-1), seg, segs.get(i+1)))// unnecessary points
			    	{
						segs.remove(i); i--;
					}
		}
		return segs;
    }
    public boolean InALine(
				segment pr,
				segment pi,
				segment pc){
		   // Computes the cross product of pi-pr and pi-pc on val-converted coordinates. It is
		   // zero whenever the three points share a line in any order, so a point where the path
		   // doubles back counts as collinear too. For (0,0),(1,1),(2,2): o=1, n=-1, p=-1, q=-1,
		   // giving 1 + -1 = 0.
		   double o = val(pi.x)-val(pr.x);
			 double n = val(pr.y)-val(pi.y);

                         double p = val(pi.x)-val(pc.x);
			 double q = val(pi.y)-val(pc.y);
			 double c1 = p*n;
			 double c4 = q*o;

	  return (c1+c4)==0;

  }
    public ArrayList separateShapes(Shape ar){
        ArrayList out = new ArrayList();
        // Each subpath is tested with its start point. For outline A, hole B in A and island C in
        // B, the depths are 0, 1 and 2: A keeps only B and C becomes a separate outline, giving
        // [A+B, C].
        ArrayList allPaths = shapeToListOfPaths(ar);
        int size = allPaths.size();
        pathP allp[] = new pathP[size];
        for(int i=0;i<size;i++)
            allp[i]= new pathP(i);
        for(int i=0;i<size;i++){
            Path2D.Double path = (Path2D.Double)allPaths.get(i);
            // After closePath, getCurrentPoint gives the subpath's last moveTo point, which is its
            // start.
            Point2D pc = path.getCurrentPoint();
            for(int j=0;j<size;j++){
                if(j!=i){ 
                    Path2D.Double path2 = (Path2D.Double)allPaths.get(j);
                    // contains follows the path's winding rule, which is non-zero for paths built
                    // by shapeToListOfPaths.
                    if(path2.contains(pc)){
                        allp[j].contains(i);
                        allp[i].contained();
                    }
                }
            }
            // An even count of enclosing subpaths marks an outline: none for the outermost, or two
            // for an island inside a hole.
            if(allp[i].notContained())
                out.add(allp[i]);
        }
        for(int i=0;i<out.size();i++){
            pathP temp = (pathP)out.get(i);
            temp.removeContainedPaths(allp);
            Path2D.Double path = (Path2D.Double)allPaths.get(temp.num);
            for(int j=0;j<temp.in.size();j++)
                path.append((Shape)allPaths.get(temp.getIn(j)),false);        
            // The entry changes from a pathP to the outline path, so the returned list holds
            // Path2D.Double objects.
            out.set(i,path);
        }
         return out;
    }
   public class pathP{
        /**
         * Tracks, for one subpath index, the subpaths found inside it and how many subpaths
         * contain it.
         */
        int num;// current path number
        ArrayList<Integer>  in  = new ArrayList<Integer>();
        int depth=0;
        public pathP(int i){
            num = i;
        }
        public void contains(int i){
            in.add(i);
        }
        public void contained(){
            depth++;
        }
        public boolean notContained(){
            return depth%2<1;	
         }
        public int getIn(int i){
            return in.get(i).intValue();
        }
        public void removeContainedPaths(pathP[] allp){
            for(int i=0;i<in.size();i++){
                pathP sp = allp[getIn(i)];
                // remove(i--) uses the int index overload, then steps back so no entry is skipped.
                // Only holes exactly one level deeper are kept.
                if(sp.depth!=depth+1)
                    in.remove(i--);
            }

        }
        public int sizeInner(){
            return in.size();
        }
        public void setDepth(int i){
            depth=i;
        }


    }
    public ArrayList shapeToListOfPaths(Shape shape){
		// Splits a shape into one Path2D per moveTo, keeping curves as curves.
		ArrayList allPaths = new ArrayList(); 
		Path2D.Double path=null;int pathSize=0;
                PathIterator pi = shape.getPathIterator(null);
		while (!pi.isDone()) {

		// path is read again on each step as the list's last entry, so segments go to the subpath
		// opened most recently.
		if(!allPaths.isEmpty())
			path = (Path2D.Double)allPaths.get(allPaths.size()-1);
		else
			path = null;
		double[] co = new double[6];

		int type = pi.currentSegment(co);

	 switch (type) {
		 case PathIterator.SEG_MOVETO:
                        pathSize=1;
                        path = new Path2D.Double(Path2D.WIND_NON_ZERO);
                        path.moveTo(co[0], co[1]);
                        allPaths.add(path);
			break;
		 case PathIterator.SEG_LINETO:
                        pathSize++;
                        path.lineTo(co[0], co[1]);
			break;
		 case PathIterator.SEG_QUADTO:
                        pathSize++;
                        path.quadTo(co[0], co[1],
						 co[2], co[3]);
			break;
		 case PathIterator.SEG_CUBICTO:
                        pathSize++;
                        path.curveTo(co[0], co[1],
							 co[2], co[3],
						 co[4], co[5]);
			break;
		 case PathIterator.SEG_CLOSE:
                         // A moveTo followed directly by a close is removed from the list.
                         if(pathSize<2)
                             allPaths.remove(allPaths.size()-1);
                         path.closePath();
			break;
		 default:
		}

		 pi.next();
	}
        return allPaths;
    }
    public static void main(String[] args) {
    }
     public class segment{
        /**
         * One point in a ring. op holds a PathIterator op or a cut flag (FROM, TO, THROUGH,
         * ADDED), and next is the following point in the ring.
         */
        double x,y;int op;segment next;
        public segment(int oper, double xx, double yy){
            op=oper;x=xx;y=yy;
        }
        public segment(int oper, double xx, double yy,segment s){
            op=oper;x=xx;y=yy;next=s;
        }
        segment copy(){
           // Shallow: the copy shares next with this node.
           return new segment(op,x,y,next);
        }
        boolean sameXY(segment s){
            return x==s.x && y==s.y;
        }
        void copy(segment s){ 
           // Overwrites this node in place, so nodes that already point to it now lead to the new
           // point. cutTo relies on this.
           x=s.x;y=s.y;op=s.op;next=s.next;
        }
        segment setOpNext(int oper,segment s){
           op=oper;next=s;return this;
        }
        public String toString(){
            // hashCode/100000 tells nodes with equal coordinates apart in printed output.
            return "("+x+","+y+")"+op+" "+hashCode()/100000;
        }
    }
    public class PathInfo{
        /**
         * One ring's points; subPaths holds its holes. get(0) is this PathInfo and get(i) is
         * subpath i-1.
         */
        LinkedList<segment> segList; 
        LinkedList<PathInfo> subPaths;
        segment startSeg;
        boolean CLOCKWISE = true;
        Rectangle2D.Double bounds;
        boolean exterior=false;
        
        public PathInfo(){
            segList = new LinkedList<segment>();
            subPaths = new LinkedList<PathInfo>();
        }
        public PathInfo(LinkedList<segment> segList){
            this.segList = segList;
            subPaths = new LinkedList<PathInfo>();
        }
        public PathInfo(segment s,Rectangle2D.Double b){
            startSeg = s;bounds=b;
        }
        public PathInfo(LinkedList<segment> segList,LinkedList<PathInfo> subPaths,Rectangle2D.Double b){
            this.segList=segList;this.subPaths = subPaths;bounds=b;
        }
        public void set(int i,PathInfo p){
            if(i==0)p=this;else subPaths.set(i-1,p);
        }
        public void setBounds(Rectangle2D.Double bounds){
            this.bounds=bounds;
        }
        public PathInfo get(int i){
            if(i==0)return this;else return subPaths.get(i-1);
        }
        int numberOfPaths(){
            return subPaths.size()+1;
        }
        /**
         * Prints BAD LINK when a point's predecessor in the list does not link to it. It follows
         * next twice past the end, so the ring's links must be set.
         */
        void echo(){
           for(int j=0;j<numberOfPaths();j++){
                PathInfo path = get(j);
                System.out.print("PathInfo echo Path["+j+"] bounds "+bounds);
                   int size=path.segList.size();
                  for(int i=0;i<size;i++){
                    segment s = path.segList.get(i);
                    System.out.print("\r\n "+i+s);
                    if(i>0)
                      System.out.print(""+(path.segList.get((size+i-1)%size).next==s?"":"BAD LINK"));
                    if(i+1==path.segList.size()){
                       System.out.println(" **end**\r\n "+(i=i+1)+s.next);
                       System.out.println(" "+(i=i+1)+s.next.next);
                    }
                  } 
           }
           System.out.println("");
        }
        int size(){
            // Counts this ring and its direct subpaths only, not deeper ones.
            int size = segList.size();
             System.out.print("PathInfo size() segList.size()= "+segList.size());
            for(int i=0;i<subPaths.size();i++){ 
                  size+=subPaths.get(i).segList.size();
                  System.out.print(" subPath["+i+"].size()= "+subPaths.get(i).segList.size());
            }
            System.out.println("");
            return size;
        }
        public PathInfo newPath(){
            // An empty list means no ring has been read yet, so the first ring goes into this
            // PathInfo.
            if(segList.size()==0)
                return this; 
            PathInfo p=new PathInfo();
            subPaths.add(p);
            return p;
        }
         LinkedList<segment> getGDSSegments(){
            LinkedList<segment> out = new LinkedList<segment>();
            // The first node's op is changed to MOVETO in place, so the ring itself now starts
            // with MOVETO.
            segment seg = segList.get(0);
            seg.op=PathIterator.SEG_MOVETO;
            segList.set(0, seg);
            // The LINETO copy repeats the first point to close the run explicitly. CLOSE's
            // coordinates are placeholders; GDSII reads only its op.
            seg = seg.copy();
            seg.op=PathIterator.SEG_LINETO;
            segment close = new segment(PathIterator.SEG_CLOSE,0,0);
            out.addAll(segList);
            out.add(seg);
            out.add(close);
            // Each hole follows as its own MOVETO..CLOSE run, for slice to join.
            for(int j=0;j<subPaths.size();j++){
                PathInfo subPath = subPaths.get(j);
                out.addAll(subPath.getGDSSegments());
            }   
            return out;
        }

        public void removeLast() {
             // With no subpaths, the top-level ring is emptied; cutToSize then writes nothing for
             // it.
             if(subPaths.size()==0)
                 segList.clear();
             else
                 subPaths.removeLast();
        }
    }
    /**
     * Pairs up cut points along one cut line. The first cut point flagged on an edge (FROM for
     * left, TO for right) opens that side and the next one closes it by linking the two across
     * the line. THROUGH has both bits and so acts on both sides; intersections flags every cut point
     * THROUGH, so both sides stay in step.
     */
    public class CutLine{
        /**
         * Each flag is true while its side has no unpaired cut point. l holds the open left copy
         * and r the open right point.
         */
        boolean FROMCLOSED=true;
        boolean TOCLOSED = true;
        segment l=null,r=null;
        /**
         * Two THROUGH crossings P then Q, on edges ending at A and B: the first leaves A's node as
         * P, with l = P' leading to A'. The second makes B's node Q leading to P' and A', and
         * links P to Q' and B'. The ring is then split in two across the line.
         */
        void cutTo(Intersection i){
          // i.seg must be cut at newSeg
            int type = i.newSeg.op;
            // to is the cut point followed by a copy of the original segment, so the far side of
            // the cut keeps the original edge. The original is marked ADDED as consumed.
            segment to = i.newSeg.copy();
            to.next=(i.seg).copy();
            (i.seg).op=ADDED;
            to.op=PathIterator.SEG_LINETO;
            // Opening stores the copy that leads into the original edge. Closing turns this
            // crossing's node into its cut point linked back to that copy.
            if((type&FROM)==FROM){  // left edge
                 if(FROMCLOSED){
                       FROMCLOSED=false;
                       l=to;
                       System.out.println("cutTo() open l "+l+" > "+l.next+" > "+l.next.next+" seg"+i.seg);
                  }else{
                      FROMCLOSED=true;
                      i.newSeg.next=l;
                      i.seg.copy(i.newSeg);
                    //close the path
                   System.out.println("cutTo() closeL Int seg "+i.seg+" > "+i.seg.next+" > "+i.seg.next.next);
                   // When the closing cut point lands exactly on the opening one, the link would
                   // be a zero-length edge. The point takes l's place instead and keeps its cut
                   // flag, so that cut() collects the piece it lies in only once.
                   if(i.newSeg.sameXY(l)){
                     System.out.println("cutTo() close left same as start so skip");
                     i.seg.copy(l);
                     i.seg.op=type;
                   }
                  }
             }
            if((type&TO)==TO){  // right edge
              if(TOCLOSED){
                  TOCLOSED=false;
                  // The node is overwritten in place, so the edge from its predecessor now ends at
                  // the cut point.
                  i.seg.copy(i.newSeg);
                  r=i.seg;
                  System.out.println("cutTo() open r"+r+" seg"+i.seg);
              }else{
                  TOCLOSED=true;
                  // Links the open right point to this crossing's copy, which leads on into the
                  // original edge beyond the line.
                  r.next=to;
                    System.out.println("cutTo() closeR "+r+" > "+r.next+" > "+r.next.next);
                  // test to see if loop with same xy
                        if(r.next.sameXY(r)){
                              System.out.println(" CutLine cutTo close right same as start so skip");
                              r.next=to.next;
                        }
              }
            }
        }
        public void close(Intersection i){
            // Only reports a side left open; it changes nothing.
            if(!FROMCLOSED)System.out.println("CutLine close !LCLOSED");
            if(!TOCLOSED)System.out.println("CutLine close !RCLOSED");
        }
    }
    public class SegDistance{
        /**
         * Kept mutable so slice updates its closest entries in place.
         */
        segment seg;double dist;

        public SegDistance(segment s,double d) {seg=s;dist=d;}
    }
    /**
     * Reverses only the segments after the last SEG_CLOSE; the last point becomes the moveTo and
     * curves are reported, not reversed. An empty remainder gives an empty path.
     */
    public static Path2D.Double reversePath(Path2D.Double path){
		    Path2D.Double pathR = new Path2D.Double();
                    ArrayList<double[]>  segList = new ArrayList<double[]>();
                    double co[]= new double[6];
                     PathIterator pi = path.getPathIterator(null);
                     while (!pi.isDone()) {// converts the path to a segList ArrayList
                            int type = pi.currentSegment(co);
                            // Only the op and the first coordinate pair are kept, so curve control
                            // points are lost.
                            double  seg[] = {type,co[0],co[1]};
                            segList.add(seg);
                            if(type==PathIterator.SEG_CLOSE){
                                    // Clearing after adding a CLOSE drops everything up to and
                                    // including it.
                                    segList.clear();
                                    System.err.println("GArea reverse closed psth cleared");
                            }
                             pi.next();
                     }
                    if(segList.isEmpty()) return pathR; // nothing follows the last close
                    double temp[] = segList.get(segList.size()-1);
                    // For moveTo(0,0), lineTo(1,0), lineTo(1,1) with no close, the result is
                    // moveTo(1,1), lineTo(1,0), lineTo(0,0).
                    pathR.moveTo(temp[1],temp[2]);
                    for(int i=segList.size()-2;i>=0;i--){
                            temp = segList.get(i);
                            int type = (int)temp[0];
                            switch(type){
                               case PathIterator.SEG_MOVETO:
                                    pathR.lineTo(temp[1],temp[2]);// there shouldn't be any more other subpaths
                                    break;
                               case PathIterator.SEG_LINETO:
                                    pathR.lineTo(temp[1],temp[2]);
                                    break;
                               case PathIterator.SEG_QUADTO:
                                    System.err.println("Quadratic to ");
                                    break;
                              case PathIterator.SEG_CUBICTO:
                                    System.err.println("Cubic to ");
                                    break;

                            }
                     }
    		return pathR;
    }
    public static void describeCurrentSegment(PathIterator pi,Graphics2D g2) {
				// Reads the iterator's current segment without advancing it.
				double[] co = new double[6];
				int type = pi.currentSegment(co);
				Rectangle2D r = new Rectangle2D.Float(-2, -2, 2, 2);
				Color b = new Color(2,150,255);                            
				g2.setPaint(b);
				switch(type){
					case PathIterator.SEG_MOVETO:
						// Each square has its top-left corner at the point, not its centre. moveTo
						// gets a 6-unit square, lineTo a 4-unit one in a translucent paint, and
						// curve points 2-unit squares.
						r.setRect(co[0],co[1],6,6);g2.fill(r);
						break;
					case PathIterator.SEG_LINETO:
						b = new Color(3,255,3,150);                            
						g2.setPaint(b);
					r.setRect(co[0],co[1],4,4);g2.fill(r);

					break;
					case PathIterator.SEG_QUADTO:
						r.setRect(co[0],co[1],2,2);g2.fill(r);
						r.setRect(co[2],co[3],2,2);g2.fill(r);
						break;
					case PathIterator.SEG_CUBICTO:
						r.setRect(co[0],co[1],2,2);g2.fill(r);
						r.setRect(co[2],co[3],2,2);g2.fill(r);
						r.setRect(co[4],co[5],2,2);g2.fill(r);
					break;
				}
  }
}
