/*
 * Marker event with no data; receiving its type is the signal.
 */
package es.obvetor.stockmanager.event;

public class UploadOperationEvent {

  public UploadOperationEvent() {
  }

}
