/*
 * Checked exception carrying only a message, passed to Exception unchanged.
 */
package es.obvetor.stockmanager.exception;

public class OperationException extends Exception {

  public OperationException(String message) {
    super(message);
  }

}
