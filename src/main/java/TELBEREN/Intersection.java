package TELBEREN;

/**
 * Intersection of a segment of one path (newSeg) with a segment of another path (seg).
 * prev is the segment before newSeg and breaks ties in the ordering.
 */
public class Intersection implements Comparable<Intersection>, Const{
	public static int right=0;
	/**
	 * Static, so it governs every comparison. It must be set before sorting.
	 */
	public static boolean horizontal;
	public GPath.segment seg;
	public GPath.segment newSeg;
	public GPath.segment prev;
	
	GPath.PathInfo path;
	
	public Intersection(GPath.segment seg,GPath.segment newSeg,GPath.segment prev,GPath.PathInfo path){	
		this.seg=seg;
		this.newSeg=newSeg;
		this.path=path;
		this.prev=prev;
	}


	  /**
	   * Orders by coordinate along the scan. On a tie, the directions from newSeg back to prev
	   * decide: the one nearer the scan direction sorts after the other.
	   */
	  @Override
	  public int compareTo(Intersection it) {
		  //order by position along the scan direction; equal positions compare the angles towards prev
		  int i=(horizontal)?(int)Math.signum(newSeg.x -it.newSeg.x):(int)Math.signum(newSeg.y -it.newSeg.y);
		  if(i==0){
				i=(horizontal)?(int)Math.signum(Math.abs(Math.atan2(it.prev.y-it.newSeg.y, it.prev.x-it.newSeg.x))-Math.abs(Math.atan2(prev.y-newSeg.y, prev.x-newSeg.x))):
					(int)Math.signum(Math.abs(Math.atan2(it.newSeg.x-it.prev.x, it.prev.y-it.newSeg.y))-Math.abs(Math.atan2(newSeg.x-prev.x, prev.y-newSeg.y)));
			  System.out.println("Intersection compareTo() delta=0 theda.signum="+i+" horiz = "+horizontal+" new.op "+newSeg.op+" it.new.op "+it.newSeg.op);
		  }
		  return i;
	  }
	  
	  @Override
	  public String toString(){
		  // Needs at least three segments after seg, each reachable through next.
		  return "Intersection seg "+seg+" > "+(seg.next)+" > "+(seg.next.next)+" > "+(seg.next.next.next)+" new "+newSeg+" prev "+prev;
	  }
}
