/*
 * Failure event for an item lookup, keeping the searched barcode publicly and the Throwable in a
 * private field with no accessor.
 */
package es.obvetor.stockmanager.event;

import es.obvetor.stockmanager.domain.BarcodeValue;

public class ItemsFetchedFailureEvent {

  public BarcodeValue searchedBarcode;
  private Throwable throwable;

  public ItemsFetchedFailureEvent(BarcodeValue searchedBarcode, Throwable throwable) {
    this.searchedBarcode = searchedBarcode;
    this.throwable = throwable;
  }

}
