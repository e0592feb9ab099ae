/*
 * Checked exception for an error result with a numeric code and text; getMessage formats both into
 * a localized template, while getErrorMessage returns the raw text.
 */
package es.obvetor.stockmanager.exception;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;

public class WsResultErrorException extends Exception {

  private int mCode;
  private String mMsg;

  public WsResultErrorException(int code, String msg) {
    super(msg);
    mCode = code;
    mMsg = msg;
  }

  public int getCode() {
    return mCode;
  }

  @Override
  public String getMessage() {
    return String.format(App.getContext().getString(R.string.server_error), mCode, mMsg);
  }

  public String getErrorMessage() {
    return mMsg;
  }

}
