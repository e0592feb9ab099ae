/*
 * Failure event holding an action text and its Throwable; the int constructor looks the text up as
 * a string resource through the application context.
 */
package es.obvetor.stockmanager.event;

import es.obvetor.stockmanager.App;

public class HttpFailureEvent {

  public String actionString;
  private Throwable throwable;

  public HttpFailureEvent(int actionStringId, Throwable throwable) {
    this.actionString = App.getContext().getString(actionStringId);
    this.throwable = throwable;
  }

  public HttpFailureEvent(String actionString, Throwable throwable) {
    this.actionString = actionString;
    this.throwable = throwable;
  }

}
