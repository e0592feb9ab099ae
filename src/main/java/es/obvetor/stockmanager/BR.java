/*
 * Constant integer identifiers from 0 to 10, one per data-binding property name, with _all as 0.
 */
package es.obvetor.stockmanager;

public class BR {
  public static final int _all = 0;
  public static final int count = 1;
  public static final int description = 2;
  public static final int discontinued = 3;
  public static final int existAnyOperation = 4;
  public static final int filterInfo = 5;
  public static final int item = 6;
  public static final int picture = 7;
  public static final int searchMode = 8;
  public static final int sizeColor = 9;
  public static final int viewModel = 10;
}
