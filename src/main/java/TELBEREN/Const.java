package TELBEREN;

public interface Const {
	int ADDED = 12;
	int TANGENT = 13;
	int ZEROL = 14;

	int FROM = 16;
	int TO = 32;
	/**
	 * FROM and TO are separate bits, so their sum, 48, equals their bitwise OR.
	 */
	int THROUGH = FROM + TO;

	short BYTE = 0;
	short SHORT = 1;
	short LONG = 2;
	short BYTES = 4;
	short INT = 5;

	short STRUCT = 6;

	/**
	 * 0x8000 is the top bit of a 16-bit word, and narrowed to short it becomes -32768.
	 */
	int MIRROR = 0x8000;
	int ABS_MAG = 2;
	int ABS_ANG = 1;

//	record headers: record type in the high byte, data type in the low byte

	short ANGLE = 0x1c05;   //  ANGLES
	/**
	 * Low byte 00 means no data follows the header.
	 */
	short AREF = 0x0b00;   //  AREF DATA
	short ATTRTABLE = 0x2306;   //  ATTRIBUTE TABLE NUMBER
	short BGNLIB = 0x0102;   //  BEGIN LIBRARY
	short BGNSTR = 0x0502;   //  BEGIN A STRUCTURE
	short BOUNDARY = 0x0800;   //  BEGIN A BOUNDARY ELEMENT
	short BOX = 0x2d00;   //  BEGIN A BOX ELEMENT
	short BOXTYPE = 0x2e02;   //  BOX ELEMENT TYPE NUMBER
	short COLROW = 0x1302;   //  COL AND ROW ARRAY SIZE
	short DATATYPE = 0x0e02;   //  DATA TYPE INFORMATION
	short ELFLAGS = 0x2601;   //  EL FLAGS  DATA
	short ENDLIB = 0x0400;   //  END LIBRARY
	short ENDEL = 0x1100;   //  END AN ELEMENT
	short ENDMASK = 0x3800;   //  END PART/CELL MASK SET
	short ENDSTR = 0x0700;   //  END A STRUCTURE
	short FONTS = 0x2006;   //  FONT TABLE
	short FORMAT = 0x3602;   //  FORMAT TYPE AND COUNT
	short GENERATIONS = 0x2202;   //  GENERATION OF BACKUPS COUNT
	short HEADER = 0x0002;   //  HEADER
	short LAYER = 0x0d02;   //  LAYER DESIGNATION
	short LIBNAME = 0x0206;   //  LIBRARY NAME STRING
	short MAG = 0x1b05;   //  MAGNIFICATION
	short MASK = 0x3706;   //  MASK NAME, NUMBER, AND TYPE
	short NODE = 0x1500;   //  BEGIN A NODE ELEMENT
	short NODETYPE = 0x2a02;   //  NODE ELEMENT TYPE NUMBER
	short PATH = 0x0900;   //  BEGIN A PATH ELEMENT
	short PATHTYPE = 0x2102;   //  PATH ELEMENT TYPE NUMBER
	short PLEX = 0x2f03;   //  PLEX IDENTIFICATION NUMBER
	short PRESENTATION = 0x1701;   //  FONT NUMBER, POSITION, ORIENTATION
	short PROPATTR = 0x2b02;   //  PROPERTY ATTRIBUTE NUMBER
	short PROPVALUE = 0x2c06;   //  PROPERTY VALUE STRING
	short REFLIBS = 0x1f06;   //  REFERENCED LIBRARY PATHS
	short SNAME = 0x1206;   //  REFERENCED STRUCTURE REFERENCE NAME
	short SREF = 0x0a00;   //  BEGIN A STRUCTURE REFERENCE
	short STRANS = 0x1a01;   //  SELECTS ORIENTATION
	short STRING = 0x1906;   //  CHARACTER STRING
	short STRNAME = 0x0606;   //  STRUCTURE NAME
	short TAPENUM = 0x3202;   //  TAPE NUMBER
	short TAPECODE = 0x3302;   //  TAPE DENSITY AND CODE TYPE
	short TEXT = 0x0c00;   //  BEGIN A TEXT ELEMENT
	short TEXTTYPE = 0x1602;   //  TEXT TYPE NUMBER
	short UNITS = 0x0305;   //  DATABASE UNITS
	short WIDTH = 0x0f03;   //  WIDTH
	/**
	 * Low byte 03 marks four-byte integers, which matches addInt per coordinate. COLROW's 02
	 * matches the two-byte adds calls in Array.
	 */
	short XY = 0x1003;   //  XY COORDINATES

}
