/*
 * Abstract subtype of GDS2 for the elements that Lib.add puts into its top structure.
 */
package TELBEREN;

public abstract class GDS2Element extends GDS2 implements TELBEREN.Const {


}
