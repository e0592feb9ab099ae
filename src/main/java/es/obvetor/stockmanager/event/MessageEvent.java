/*
 * Event with a single message text, given directly or resolved from a string resource id.
 */
package es.obvetor.stockmanager.event;

import es.obvetor.stockmanager.App;

public class MessageEvent {

  public MessageEvent(String message) {
    this.message = message;
  }

  public MessageEvent(int messageStringRes) {
    this.message = App.getContext().getResources().getString(messageStringRes);
  }

  public String message;

}
