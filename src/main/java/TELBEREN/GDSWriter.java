package TELBEREN;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Collects the fields of one record. write emits the record length and then the fields in the
 * order they were added.
 */
public class GDSWriter  implements TELBEREN.Const {
	Vector d = new Vector();
	DataOutputStream dout;
	 /**
	  * Starts at 2 because the length short counts itself. UNITS totals 2 + 2 + 8 + 8 = 20.
	  */
	 int l = 2; //length:type

	
	public GDSWriter(DataOutputStream out) {
		dout = out;
	}

	public  void printL(long l){
		System.out.println(Long.toBinaryString(l).replace('0', 'O'));
	}
	public static String L(long l){
		String r=Long.toBinaryString(l);//Converts the argument L to a String.		
		String f = "000000000000000000000000000000000000000000000000000000000000000000000000";
		r=f.substring(0,64-r.length())+r;
		StringBuffer s=new StringBuffer(r);
		for(int i=0;i<9;i++) s.insert(i*9, ' ');
		return s.toString();
	}
	public static String B(long l){
		String r=Long.toBinaryString(l);//Converts the argument L to a String.		
		String f = "B000000000000000000000000000000000000000000000000000000000000000000000000";
		StringBuffer s;
		if(r.length()<9){
			r=f.substring(0,9-r.length())+r;
			s=new StringBuffer(r);
		}else s=new StringBuffer(L(l));
		return s.toString();
	}
	//////////////////////////////////////////////////
	///////     FLOATING POINT support ////////////////
	//////////////////////////////////////////////////
	// the GDSII 4-byte real is the high half of the 8-byte one: sign, exponent and 24 mantissa bits
	public static int floatToGDSint(float n){
		return (int)(doubleToGDSlong(n)>>>32);
	}
	// converts an IEEE double into the GDSII 8-byte excess-64 base-16 real
	public static long doubleToGDSlong(double n){
		long c = Double.doubleToLongBits(n);
		
		// 0.0 has all-zero bits, which is also the GDSII zero.
		if(n==0) return c;  // return zero
		long e=0x7ffL&((c>>>52)^1024L)+1;
		long d=(c&(4503599627370495L))+4503599627370496L;  // mantissa with the implied leading bit
		int i=(int)(e%4)+1;
		
		d=d<<3 >> (4-i);
	
		e=((0x7fL&e/4+1)^64)<<56;
		e+= d+(c&0x8000000000000000L); //sign bit
		
		return e;
	}
	
	public GDSdata gd(int type,Object data){
		return new GDSdata(type,data);
	}
	public void add(long value){
		d.add(gd(LONG,value));
		l=l+8;
	}
	/**
	 * writeBytes keeps only the low byte of each char. For "abc", one NUL is added and 4 bytes are
	 * counted.
	 */
	public void add(String value){
		// must be an even number of bytes
		if(value.length()%2!=0) value=value+'\0';
		d.add(gd(BYTES,value));
		l=l+value.length();
	}
	public void add(double value){
		d.add(gd(LONG,doubleToGDSlong(value)));
		l=l+8;
	}

	/**
	 * Narrows to short, so values outside -32768 to 32767 wrap.
	 */
	public void adds(int value){
		add((short)value);
	}
	public void addInt(int value){
		d.add(gd(INT,value));
		l=l+4;
	}
	public void add(short value){
		d.add(gd(SHORT,value));
		l=l+2;
	}
	
	
	
	/**
	 * Each record must be fully queued before one write. Afterwards the length resets to 2 and the
	 * queue empties.
	 */
	public void write() throws IOException{
		//length first
		dout.writeShort(l);
		l=2;
		int s;
		Object o;
		for(int i=0;i<d.size();i++){
			s=((GDSdata)d.get(i)).type;
			o=((GDSdata)d.get(i)).data;
			
			switch(s){
			case SHORT: dout.writeShort( (Short)o);
				break;
			case LONG: dout.writeLong( (Long)o);  //note the usage of writeLong
				break;
			case BYTES: dout.writeBytes( (String)o);
				break;
			case INT: dout.writeInt( (Integer)o);
				break;
			}
		}
		d.clear();
	}


	public class GDSdata{
		int type;
		Object data;
		public GDSdata(int type,Object data){
			this.type=type;
			this.data=data;
		}
	}
}
