/*
 * Draws a text string as a barcode area built from rectangles, one bar pattern per symbol. The
 * constructor keeps at most 12 characters for ASML and 10 otherwise, uppercased. getArea feeds a
 * start code, the character codes, a check code and a stop code through getBarcode and then
 * barcodeBounds. barcodeBounds places each pattern using the shared transform at and then moves at
 * forward by the pattern's width.
 */
package TELBEREN;

import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;

public class BarCode extends GArea implements Constants {
	StringBuffer string;
	int tool;
	AffineTransform at = new AffineTransform();
	public BarCode(String barcodeTXT, int tool, int layer) {
		int strSZ = (tool == ASML) ? 12 : 10;
		string = new StringBuffer(barcodeTXT.substring(0, barcodeTXT.length() > strSZ ? strSZ : barcodeTXT.length()).toUpperCase());
		this.tool = tool;
		this.layer = layer;
		System.out.println("BarCode Barcode string (" + string + ") tool " + this.tool + " layer " + layer);
	}
	
	public Area getArea() {
		a = new Area();
		// at is reset here so each call lays symbols out from x 0.
		at = new AffineTransform();
		int c, sum = 0;
		// Symbols run start, characters, check, then stop. A zero code is skipped, so tools other
		// than AS200 get no check symbol.
		for(int i = -1; i < string.length() + 2; i++) {
			if(i == -1)
				c = START;
			else if(i == string.length())
				c = check(sum);
			else if(i > string.length())
				c = STOP;
			else {
				c = getIndex(string.charAt(i));
				sum += c;
			}
			if(c != 0)
				a.add(barcodeBounds(getBarcode(c)));
		}
		return a;
	}
	
	private char check(int sum) {
		if(tool == AS200)
			return (char)((sum - 1) % 64 + 1);
		else
			return 0;
		
	}
	
	private int getIndex(char ci) {
		// Character codes start at 1 for a space, so 'A' (65) becomes 34.
		return ci - 31;
	}
	
	private Area barcodeBounds(long[] bc) {
		double ad = BARCODE[tool][ADVANCE];
		double height = BARCODE[tool][HEIGHT];
		Area tA = new Area();
		double d = 0;
		
		for(int i = bc.length-2; i >= 0; i -= 2) {
			// Each pair holds a gap (the higher digit) followed by a bar width, both in units of
			// ad.
			d += bc[i + 1];
			Rectangle2D.Double r = new Rectangle2D.Double(d * ad, 0, bc[i] * ad, height);
			d += bc[i];
			tA.add(new Area(r));
		}
		tA.transform(at);
		at.translate(ad * d, 0);
		return tA;
	}
	
	private long[] getBarcode(int index) {
		if(index > BARCODE[1].length - 1) index = 32;
		long bci = BARCODE[tool][index];
		// Digits are stored with the least significant first. A 7 becomes a width of 27 and an 8
		// becomes 0.
		int len = (int)Math.log10(bci) + 1;
		long[] bca = new long[len];
		for(int i = 0; i < len; i++) {
			bca[i] = bci % 10;
			bca[i] = bca[i] == 7 ? 27 : bca[i];
			bca[i] = bca[i] == 8 ? 0 : bca[i];
			bci /= 10;
		}
		return bca;
	}
	
}
