/*
 * Mutable holder for an int array, a count and a label.
 */
package unnamed;

public final class DataRecord {
   public int[] values;
   public int count;
   public String label;
}
