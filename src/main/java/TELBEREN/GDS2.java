/*
 * Base for layout objects that write themselves as GDSII records through a GDSWriter and expose
 * their shape as an Area. One class-wide resolution drives both the grid that Lib writes into
 * UNITS and the rounding in val, so setReso affects only conversions and writes made after it.
 * Each boolean or transform helper reads getArea, edits that Area, passes it to setArea and
 * returns this so that calls chain.
 */
package TELBEREN;

import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public abstract class GDS2 implements TELBEREN.Const {
	/**
	 * grid is this times reso; with the default reso of 0.001 that gives 1e-9, the value Lib
	 * writes into UNITS.
	 */
	static final double user = 0.000001;
	private static double reso=0.001;
	private static double grid=user*reso;
	/**
	 * Shared by every instance; Lib's constructor empties it.
	 */
	static ArrayList<Struct> list=new ArrayList<Struct>();
	static long structNum = 0;
	protected   abstract void GDSII(GDSWriter g) throws IOException;
	public abstract Area getArea( );


	static public void setReso(double r){
		reso=r;
		grid=user*reso;
	}
	public double getGrid(){return grid;}
	public double getReso(){return reso;}

	public <T extends GDS2> T subtract(GDS2 gd){
		subtract(gd.getArea());
		return (T) this;
	}
	public <T extends GDS2> T subtract(Area gd){
		Area a= getArea();
		a.subtract(gd);
		setArea(a);
		return (T) this;
	}
				
	public <T extends GDS2> T and(GDS2 gd){
		and(gd.getArea());
		return (T) this;
	}
	public <T extends GDS2> T and(Area gd){
		Area a= getArea();
		a.intersect(gd);
		setArea(a);
		return (T) this;
	}
	
	public <T extends GDS2> T or(GDS2 gd){
		or(gd.getArea());
		return (T) this;
	}
	public <T extends GDS2> T or(Area gd){
		Area a= getArea();
		a.add(gd);
		setArea(a);
		return (T) this;
	}

	public <T extends GDS2> T xor(GDS2 gd){
		xor(gd.getArea());
		return (T) this;
	}
	public <T extends GDS2> T xor(Area gd){
		Area a= getArea();
		a.exclusiveOr(gd);
		setArea(a);
		return (T) this;
	}

	public <T extends GDS2> T transform(AffineTransform at) {
		Area a= getArea();
		a.transform(at);
		setArea(a);
		return (T) this;
	}
	
	/**
	 * Every boolean and transform helper above stores its result only through this method.
	 */
	public void setArea(Area a){
	}
	
	
	/**
	 * The caller must queue the record type first. This adds two blocks of six shorts and then
	 * writes the record. An IOException is printed and rethrown.
	 */
	public void GDSDateOut(GDSWriter g) throws IOException{
		try{
			Calendar cal = Calendar.getInstance();
			int year= cal.get(Calendar.YEAR);
			int day= cal.get(Calendar.DATE);
			// Calendar.MONTH counts from 0, hence the +1.
			int month= cal.get(Calendar.MONTH)+1;
			int hour=cal.get(Calendar.HOUR_OF_DAY);
			int min=cal.get(Calendar.MINUTE);
			int sec=cal.get(Calendar.SECOND);
			g.adds(year);
			g.adds(month);
			g.adds(day);
			g.adds(hour);
			g.adds(min);
			g.adds(sec);
			
			// The second block repeats the same Calendar reading, one set of six shorts for each
			// timestamp the record carries.
			g.adds(year);
			g.adds(month);
			g.adds(day);
			g.adds(hour);
			g.adds(min);
			g.adds(sec);
			g.write();
	} catch (java.io.IOException eOutput) {
		System.out.println("GDS2 GDSDateOut(g) "+eOutput);
		throw eOutput;
	}
	}


	/**
	 * Converts a length in user units to integer database units; e.g. with reso 0.001, 2.5 becomes
	 * 2500.
	 */
	public  static int val(double num) {
		return (int)Math.round(num/reso);
	}

	public class Loc{
		double x,y;
		public Loc(double x,double y){
			this.x=x;
			this.y=y;
		}
	}
	
}
