package TELBEREN;

import java.util.ArrayList;

/**
 * List of structures.
 */
public class StructList<T> extends ArrayList {

}
