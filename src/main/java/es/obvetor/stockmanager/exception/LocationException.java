/*
 * Checked exception carrying only a message, passed to Exception unchanged.
 */
package es.obvetor.stockmanager.exception;

public class LocationException extends Exception {

  public LocationException(String message) {
    super(message);
  }

}
