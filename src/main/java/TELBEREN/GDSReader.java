/*
 * Turns a GDSII stream file into a text dump with one line per record: the record name, its
 * decoded payload and the running byte count at the end of that record. parse reads each four-byte
 * header and then the payload, formatting it with the show helpers, getInt and GDSlongTodouble,
 * which decode big-endian integers and excess-64 base-16 reals. XY and COLROW payloads are also
 * checked. An UnParsableException stops the read and its message is appended, while the end of the
 * file or any other IOException simply ends it, so the returned dump may be partial.
 */
package TELBEREN;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;

public class GDSReader {
	/**
	 * Each code is the record's second header short, with the record type in the high byte and the
	 * data type in the low byte (0 none, 1 bit array, 2 two-byte int, 3 four-byte int, 5
	 * eight-byte real, 6 ASCII).
	 */
	private static final int UNITS = 0x305;
	private static final int SREF = 0xA00;
	private static final int XY = 0x1003;
	private static final int AREF = 0xB00;
	private static final int STRNAME = 0x606;
	private static final int HEADER = 0x0002;
	private static final int BGNLIB = 0x0102;
	private static final int LIBNAME = 0x0206;
	private static final int ENDLIB = 0x0400;
	
	private static final int BGNSTR = 0x0502;
	private static final int ENDSTR = 0x0700;
	private static final int BOUNDARY = 0x0800;
	private static final int PATH = 0x0900;
	private static final int TEXT = 0x0C00;
	private static final int LAYER = 0xD02;
	private static final int DATATYPE = 0xE02;
	private static final int WIDTH = 0xF03;
	private static final int ENDEL = 0x1100;
	private static final int SNAME = 0x1206;
	private static final int COLROW = 0x1302;
	private static final int NODE = 0x1500;
	private static final int TEXTTYPE = 0x1602;
	private static final int PRESENTATION = 0x1701;
	private static final int STRING = 0x1906;
	private static final int STRANS = 0x1A01;
	private static final int MAG = 0x1B05;
	private static final int ANGLE = 0x1C05;
	private static final int REFLIBS = 0x1F06;
	private static final int FONTS = 0x2006;
	private static final int PATHTYPE = 0x2102;
	private static final int GENERATIONS = 0x2202;
	private static final int ATTRTABLE = 0x2306;
	private static final int ELFLAGS = 0x2601;
	private static final int NODETYPE = 0x2A02;
	private static final int PROPATTR = 0x2B02;
	private static final int PROPVALUE = 0x2C06;
	private static final int BOX = 0x2D00;
	private static final int BOXTYPE = 0x2E02;
	private static final int PLEX = 0x2F03;
	private static final int TAPENUM = 0x3202;
	private static final int TAPECODE = 0x3302;
	private static final int FORMAT = 0x3602;
	private static final int MASK = 0x3706;
	private static final int ENDMASK = 0x3800;



		/**
		 * Prints the dump of the file named by the first argument.
		 */
		public static void main(String[] args) {
			System.out.println(readFile(args[0]));
		}

		public static StringBuffer readFile(String fileName) {
			return new  GDSReader().parse(fileName);
		}
		/**
		 * Uses only local state, so repeated calls on one reader do not interfere.
		 */
		public StringBuffer parse(String fileName) {

			// Set by AREF and PATH and cleared by ENDEL. The XY of an array reference or a path
			// need not close on its first point.
			boolean ar = false;


			StringBuffer so = new  StringBuffer("");
			try (FileInputStream fileIN = new  FileInputStream(fileName)) {
				DataInputStream dataIN = new  DataInputStream(fileIN);
				// 0 while a header is due; otherwise it holds the record length and then the
				// payload length.
				int c = 0;
				String sep = "  ";
				int i = 0;
				// Running sum of record lengths, printed after each record as the offset where it
				// ends; e.g. a first record of length 6 prints (6).
				int t = 0;
				boolean more = true;


				// reads records until the end of the file ends the loop with an IOException
				while (more) {
					short b = dataIN.readShort();
					i++;
					// A header is due: the short just read is the total record length including
					// its four header bytes, and the next short is the type code.
					if (c == 0) {
						so.append("\r\n");
						i = 1;
						c = b;
						// Lengths are unsigned 16-bit; e.g. 0x8000 reads as -32768, and the shift
						// pair turns it back into 32768.
						if (c < 0)
							c = (c << 16) >>> 16;

						b = dataIN.readShort();
					}
					// Drops the four header bytes, leaving the payload length; a 6-byte record
					// gives 2.
					c = c - 4;


					if (c >= 0) {
						byte[] ba = new  byte[c];
						t = t + c + 4;
						dataIN.readFully(ba);
						switch (b) {
						case HEADER:
							so.append("HEADER" + sep);
							so.append(showNum(ba));
							break;
						case BGNLIB:
							so.append("BGNLIB" + sep);
							so.append(showNum(ba));
							break;
						case LIBNAME:
							so.append("LIBNAME" + sep);
							 // The text keeps any NUL that pads a string to an even length, as
							 // GDSWriter.add(String) appends for odd lengths.
							 so.append(new  String(ba,"US-ASCII"));
							 break;
						case UNITS:
							so.append("UNITS" + sep);
							// UNITS carries two 8-byte reals, so two numbers are printed; for
							// files written by Lib these are 0.000001 and the grid.
							so.append(GDSlongTodouble(ba));
							break;
						case ENDLIB:
							so.append("ENDLIB" + sep);
							break;

						case BGNSTR:
							so.append("BGNSTR" + sep);
							so.append(showNum(ba));
							break;
						case STRNAME:
							so.append("STRNAME" + sep);
							so.append("\"" + new  String(ba,"US-ASCII") + "\"");
							break;
						case ENDSTR:
							so.append("ENDSTR" + sep);
							break;
						case BOUNDARY:
							so.append("BOUNDARY" + sep);
							break;
						case PATH:
							so.append("PATH" + sep);
							so.append(showHex(ba));
							ar = true;
							break;
						case TEXT:
							so.append("TEXT" + sep);
							so.append(showHex(ba));
							break;
						case LAYER:
							so.append("LAYER" + sep);
							so.append(showNum(ba));
							break;
						case DATATYPE:
							so.append("DATATYPE" + sep);
							so.append(showNum(ba));
							break;
						case WIDTH:
							so.append("WIDTH" + sep);
							so.append(showNum(ba));
							break;
						case XY:
							// Each point is two 4-byte ints, so c/8 counts points.
							so.append("XY" + sep+(c/8)+" point(s)\r\n");
							so.append(showInt(ba));
							// showInt has already required a multiple of 4, so a 12-byte payload
							// passes it and fails here.
							if(ba.length%8!=0){
								String er = "GDSReader.parse XY must be multiples of 8 bytes, (byte[" + ba.length + "]) ";
								so.append(er);
								throw new  UnParsableException(er);
							}
							// An empty XY throws from getInt, which needs 4 bytes. In a closed
							// 5-point outline of 40 bytes, the last point sits at offsets 32 and
							// 36. A one-point XY, as after SREF or TEXT, passes the check because
							// its first and last point are the same.
							int x=getInt(ba,0);
							int y=getInt(ba,4);
							// A closed outline must repeat its first point last. AREF and PATH data
							// are exempt.
							if(x!=getInt(ba,ba.length-8)||y!=getInt(ba,ba.length-4))
								if(!ar){
									String er = "GDSReader.parse XY first and last point must be the same (point[1]=" + x +","+y+" point["+ba.length/8 +"]="+getInt(ba,ba.length-8) +","+getInt(ba,ba.length-4) +") ";
									so.append(er);
									throw new  UnParsableException(er);
								}
							break;
						case ENDEL:
							so.append("ENDEL" + sep);
							ar = false;
							break;
						case SNAME:
							so.append("SNAME" + sep);
							so.append("\"" + new  String(ba,"US-ASCII") + "\"");
							break;
						case COLROW:
							so.append("COLROW" + sep);
							so.append(showShort(ba));
							// showShort has already appended the values, so a bad COLROW still
							// shows in the dump ahead of the error.
							if(ba.length!=4){
								String er = "GDSReader.parse COLROW must be 4 bytes, (byte[" + ba.length + "]) ";
								so.append(er);
								throw new  UnParsableException(er);
							}
							if(getShort(ba,0)==0||getShort(ba,2)==0){
								String er = "GDSReader.parse COLROW must not contain 0";
								so.append(er);
								throw new  UnParsableException(er);
							}
							break;
						case NODE:
							so.append("NODE" + sep);
							so.append(showHex(ba));
							break;
						case TEXTTYPE:
							so.append("TEXTTYPE" + sep);
							so.append(showHex(ba));
							break;
						case PRESENTATION:
							so.append("PRESENTATION" + sep);
							so.append(showHex(ba));
							break;
						case STRING:
							so.append("STRING" + sep);
							so.append("\"" + new  String(ba,"US-ASCII") + "\"");
							break;
						case STRANS:
							so.append("STRANS" + sep);
							so.append(showHex(ba));
							break;
						case MAG:
							so.append("MAG" + sep);
							so.append(GDSlongTodouble(ba));
							break;
						case ANGLE:
							so.append("ANGLE" + sep);
							so.append(GDSlongTodouble(ba));
							break;
						case REFLIBS:
							so.append("REFLIBS" + sep);
							so.append(showHex(ba));
							break;
						case FONTS:
							so.append("FONTS" + sep);
							so.append(showHex(ba));
							break;
						case PATHTYPE:
							so.append("PATHTYPE" + sep);
							so.append(showHex(ba));
							break;
						case GENERATIONS:
							so.append("GENERATIONS" + sep);
							so.append(showHex(ba));
							break;
						case ATTRTABLE:
							so.append("ATTRTABLE" + sep);
							so.append(showHex(ba));
							break;
						case ELFLAGS:
							so.append("ELFLAGS" + sep);
							so.append(showHex(ba));
							break;
						case NODETYPE:
							so.append("NODETYPE" + sep);
							so.append(showHex(ba));
							break;
						case PROPATTR:
							so.append("PROPATTR" + sep);
							so.append(showHex(ba));
							break;
						case PROPVALUE:
							so.append("PROPVALUE" + sep);
							so.append(showHex(ba));
							break;
						case BOX:
							so.append("BOX" + sep);
							so.append(showHex(ba));
							break;
						case BOXTYPE:
							so.append("BOXTYPE" + sep);
							so.append(showHex(ba));
							break;
						case PLEX:
							so.append("PLEX" + sep);
							so.append(showHex(ba));
							break;
						case TAPENUM:
							so.append("TAPENUM" + sep);
							so.append(showHex(ba));
							break;
						case TAPECODE:
							so.append("TAPECODE" + sep);
							so.append(showHex(ba));
							break;
						case FORMAT:
							so.append("FORMAT" + sep);
							so.append(showHex(ba));
							break;
						case MASK:
							so.append("MASK" + sep);
							so.append(showHex(ba));
							break;
						case ENDMASK:
							so.append("ENDMASK" + sep);
							so.append(showHex(ba));
							break;

						case SREF:
							so.append("SREF" + sep);
							break;
						case AREF:
							so.append("AREF" + sep);
							ar=true;
							break;
						// Unknown type codes stop the parse; a payload whose length is not a
						// multiple of 4 fails in showInt first and reports that message instead.
						default:
							so.append("??????? " + b + sep);
							so.append(showInt(ba));
								throw new  UnParsableException(" Unknown header = "
											+ b + " record length = " + ba.length + " ");
						}
						// Makes the next short read a new header.
						c = 0;
						so.append("   (" + t + ")");
					}
				}
			} catch (java.io.IOException e) {
				System.out.println(e);
			} catch (UnParsableException e) {
				System.err.println(e);
				so.append("\r\n");
				so.append(e);
			}
			return so;
		}

		/**
		 * One signed decimal per byte, so bytes above 127 print negative; e.g. a 2-byte payload
		 * holding 3 prints 0 3.
		 */
		public static String showNum(byte[] b) {
			StringBuffer so = new  StringBuffer();
			for (int i = 0; i < b.length; i++) {
				so.append( b[i] + " ");
			}
			return  so.toString();
		}
		String showSort(byte[] b) throws UnParsableException {
			StringBuffer so = new  StringBuffer();
			if(b.length%2!=0){
				String er = "GDSReader.showHex(byte[" + b.length + "]) requires an even byte #";
				so.append(er);
				throw new  UnParsableException(er);
			}
			for (int i = 0; i < b.length; i=i+2) {
				so.append(b[i]+b[i+1] + " ");
			}
			return so.toString();
		}
		/**
		 * Each big-endian byte pair becomes four hex digits, with no separator between pairs.
		 */
		String showHex(byte[] b) throws UnParsableException {
			StringBuffer so = new  StringBuffer();
			if(b.length%2!=0){
				String er = "GDSReader.showHex(byte[" + b.length + "]) requires an even byte #";
				so.append(er);
				throw new  UnParsableException(er);
			}
			String f = "0000";
			for (int i = 0; i < b.length; i=i+2) {
				int s=b[i];
				s=(s<<8)|(b[i+1]&255);
				// b[i] sign-extends, so bytes 0x80,0x01 give the int -32767, whose long hex form
				// ends in 8001; for 0x00,0x05 the padded 00005 is cut to 0005.
				String temp= f + Long.toHexString(s);
				//pad to 2 bytes
				temp=temp.substring(temp.length()-4,temp.length());
				so.append(temp);
			}
			return so.toString();
		}

		/**
		 * Decodes each 8-byte real into an IEEE double. For 1.0, stored as 0x4110000000000000, the
		 * exponent is 1 and e becomes 4; the mantissa 2^52 needs 4 shifts, so i=5; e becomes
		 * 4-5+1024=1023, which gives 0x3FF0000000000000.
		 */
		String GDSlongTodouble(byte[] b) throws UnParsableException {
			StringBuffer so = new  StringBuffer();
			long c=0;
			if(b.length%8!=0){ 
				String er = "GDSReader.GDSlongTodouble(byte[" + b.length + "] arg). arg.length%8!=0";
				so.append(er);
				throw new  UnParsableException(er);
			}
			for(int j=0;j<b.length;j+=8){
				byte[] cn={b[j+0],b[j+1],b[j+2],b[j+3],b[j+4],b[j+5],b[j+6],b[j+7]};
				c = new BigInteger(cn).longValue();
				int i=1;
				
				// The <<2 turns a power of 16 into a power of 2. The mask keeps a negative
				// exponent as bits that, after the +1024 and the shift to bit 52, leave the right
				// field: e.g. E=-1 gives 4092 and, with i=2, 5114, whose low 11 bits are 1018.
				long e = (((c>>>56)&127)-64)&1023;
				e=e<<2;
				long	out= (c&0x8000000000000000L);
				// The low 56 bits are the base-16 fraction.
				long	d= (c&0xffffffffffffffL);
				
				// Shifts left until the mantissa reaches bit 56. i counts shifts plus one, and the
				// count is subtracted from the exponent.
				while((d<0x100000000000000L)&(i<20)){
					d=d<<1;
					i++;
				}
				// Mantissas below 2^39, including 0, never reach bit 56 within the
				// allowed shifts, so they throw.
				if(i>18){
					System.err.println("GDSReader GDSlongTodouble stuck "+b[0]+","+b[1]+","+b[2]+","+b[3]+","+b[4]+","+b[5]+","+b[6]+","+b[7]);
					so.append("GDSReader GDSlongTodouble stuck "+b[0]+""+b[1]+""+b[2]+""+b[3]+""+b[4]+""+b[5]+""+b[6]+""+b[7]);
					throw new  UnParsableException("GDSReader.GDSlongTodouble(byte[" + b.length + "]  = "+b[0]+","+b[1]+","+b[2]+","+b[3]+","+b[4]+","+b[5]+","+b[6]+","+b[7]+") stuck");
				}
				
				// Removes the leading 1, which IEEE keeps implicit.
				d=d-0x100000000000000L;
				e=(e-i)+1024;
				out=out|(e<<(52)); // exponent
				
				// Drops the lowest 4 of the 56 fraction bits to fit IEEE's 52, truncating rather
				// than rounding.
				out =out|(d>>4); 						//mantissa
			
				so.append(""+Double.longBitsToDouble(out)+" ");
			}
			return so.toString();
		}
		String GDSlongTofloat(byte[] b) throws UnParsableException {
			StringBuffer so = new  StringBuffer();
			long c=0;

			if(b.length%4!=0){
				String er = "GDSReader.GDSlongTofloat(byte[" + b.length + "] arg). arg.length%4!=0";
				so.append(er);
				throw new  UnParsableException(er);
			}
			for(int j=0;j<b.length;j+=4){
				byte[] cn={b[j+0],b[j+1],b[j+2],b[j+3]};
				c = new BigInteger(cn).longValue();
				c=c<<32;
				c =new BigInteger(showHex(cn)+"00000000",16).longValue(); 
				int i=1;
				
				long e = ((c>>>56)&63)&127;
				e=e<<2;
				long out=(c&0x8000000000000000L);  //sign bit
				
				long d=(c&0xffffffffffffffL);		// mantissa
				while((d<=0x100000000000000L)&(i<20)){  // remove padding
					d=d<<1;
					i++;
				}
				if(i>18){System.err.println("GDSReader GDSlongTofloat stuck"); }
				
				d=d-0x100000000000000L;
				e=(e-i)+1024;
				out=out|(e<<(52)); // exponent
				
				out =out|(d>>4); 						//mantissa
			
				so.append(""+Double.longBitsToDouble(out)+" ");
			}
			return so.toString();
		}

		/**
		 * Prints each big-endian 4-byte signed int; e.g. FF FF FF FF prints -1.
		 */
		String showInt(byte[] b) throws UnParsableException {
			StringBuffer so = new  StringBuffer();
			int s = 0;
			if(b.length%4!=0){
				String er = "GDSReader.showInt(byte[" + b.length + "] arg). arg.length%4!=0";
				so.append(er);
				throw new  UnParsableException(er);
			}
			for (int i = 0; i < b.length; i=i+4) {
				s=getInt(b,i);
				so.append(  s + " ");
			}
			return so.toString();
		}
		/**
		 * Assembles the four bytes big-endian, and the cast to int restores the sign; e.g. 00 00
		 * 03 E8 gives 1000.
		 */
		int getInt(byte[] b,int offset) throws UnParsableException {
			long s = 0;
			if(b.length-offset < 4){
				String er = "GDSReader.getInt(byte[" + b.length + "] offset="+offset+") needs 4 bytes above offset";
				throw new  UnParsableException(er);
			}
			for (int j=0;j<4;j++) {
				s=(s<<8)|(b[j+offset]&255);
			}
			return (int)s;
		}
		String showShort(byte[] b) throws UnParsableException {
			StringBuffer so = new  StringBuffer();
			if(b.length%2!=0){
				so.append("GDSReader.showShort(byte[" + b.length + "] arg). arg.length%2!=0");
				throw new  UnParsableException("GDSReader.showShort(byte[" + b.length + "] arg). arg.length%2!=0");
			}
			for (int i = 0; i < b.length; i=i+2) {
				so.append(  getShort(b,i) + " ");
			}
			return so.toString();
		}
		/**
		 * Big-endian signed 16-bit value with no bounds check; the callers keep i at most
		 * length-2. E.g. FF FE gives -2.
		 */
		int getShort(byte[] b,int i) {
			int s=b[i];
			s=(s<<8)|(b[i+1]&255);
			return s;
		}
	

	

	public class Loc{
		double x,y;
		public Loc(double x,double y){
			this.x=x;
			this.y=y;
		}
	}
	
	/**
	 * Returns the GDSII 4-byte real that GDSWriter writes; doubleToGDSLong returns the 8-byte one.
	 */
	public int floatToGDSint(float n){
		return GDSWriter.floatToGDSint(n);
	}
	/**
	 * The float argument is widened to double before GDSWriter builds the 8-byte real.
	 */
	public long doubleToGDSLong(float n){
		return GDSWriter.doubleToGDSlong(n);
	}
	
	/**
	 * Thrown by parse and the helpers when a payload fails a check; parse catches it and appends
	 * its text.
	 */
	public class UnParsableException extends Exception {

		public UnParsableException(){}
		public UnParsableException(String s){
			super(s);
		}
	}

	
}
