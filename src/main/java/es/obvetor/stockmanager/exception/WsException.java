/*
 * Checked exception whose getMessage returns one fixed localized resource string, not the text
 * given to the constructor.
 */
package es.obvetor.stockmanager.exception;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;

public class WsException extends Exception {

  public WsException(String s) {
    super(s);
  }

  @Override
  public String getMessage() {
    return App.getContext().getString(R.string.server_exception_msg);
  }

}
