/*
 * Event object pairing an operation name with the result object of that operation, both stored as
 * given in public fields.
 */
package es.obvetor.stockmanager.event;

import es.obvetor.stockmanager.funcionesgenericas.TOutputGenericStockManagerOperacion;

public class GenericStockManagerOperacionEvent {

  public TOutputGenericStockManagerOperacion output;
  public String operacion;

  public GenericStockManagerOperacionEvent(String operacion, TOutputGenericStockManagerOperacion output) {
    this.operacion = operacion;
    this.output = output;
  }

}
