package TELBEREN;

/**
 * <pre>
 * Drawn element that uses layer and datatype
 * this class adds two functions setLayer and setDataType
 * and serves as a base class for drawn elements
 * </pre>
**/
public abstract class DrawnElement extends GDS2Element implements Const {
	int layer;
	int dataType = 0;

	/**
	 * Both setters keep the value modulo 256, so 300 becomes 44.
	 */
	public void setDataType(int dt) {dataType = dt % 256;}
	public void setLayer(int lr) {layer = lr % 256;}

}
