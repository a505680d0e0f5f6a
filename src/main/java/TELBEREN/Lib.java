package TELBEREN;

import java.awt.geom.Area;
import java.io.IOException;

public class Lib extends GDS2 implements TELBEREN.Const {
	double unit = 0.001;
	Struct top = new Struct("top");
    String  name;
    /**
     * Clears the shared static list, which drops structures registered before this Lib, and
     * registers this Lib's top structure again so that what add and sref put in it is written.
     */
    public Lib(){
    	list.clear();
    	list.add(top);
    }
    public void sref( Struct s, double x , double y){
    	top.add(new TELBEREN.Ref(s, x, y));
    }
    public void add(TELBEREN.GDS2Element s){
    	top.add(s);
    }
    void writeBody(GDSWriter g) throws IOException{
	    // Writes every structure in the shared list, not only those reachable from top.
	    for(int i=0; i<list.size(); i++){
	    	list.get(i).GDSII(g);
	    }
	}

	@Override
	public Area getArea(){return new Area();}
	
	public void  GDSOut(GDSWriter g) throws IOException{
		GDSII(g);
	
    }
	@Override
	protected void GDSII(GDSWriter g) throws IOException {
		g.add(HEADER);
		g.adds(3);	// stream version 3
		g.write();
		g.add(BGNLIB);
		// The BGNLIB type is already queued. GDSDateOut adds the dates and writes the record.
		GDSDateOut(g);
		g.add(LIBNAME);
		g.add("scriptGDS.DB");
		g.write();

		g.add(UNITS);
		// UNITS carries two 8-byte reals. The second follows setReso through getGrid.
		g.add(0.000001);
		g.add(getGrid());
		g.write();	

		writeBody(g);  //Variable number of STRUCTURES
		g.add(ENDLIB);
		g.write();
	}
	
}
