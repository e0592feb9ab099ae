/*
 * Growable list of document lines whose addLin appends a fresh empty line and returns its index,
 * which getLin then uses to reach it.
 */
package es.obvetor.stockmanager.funcionesgenericas;

import java.util.ArrayList;
import java.util.List;

public class TLDocLin {

  private List<TDocLin> privlDocLin;

  public TLDocLin() {
    privlDocLin = new ArrayList<>();
  }

  public int count() {
    return privlDocLin.toArray().length;
  }

  /**
   * On an empty list the first call returns 0, the next 1.
   */
  public int addLin() {
    privlDocLin.add(new TDocLin());
    return (count() - 1);
  }

  public void clear() {
    privlDocLin.clear();
  }

  public TDocLin getLin(int i) {
    return privlDocLin.get(i);
  }

}
