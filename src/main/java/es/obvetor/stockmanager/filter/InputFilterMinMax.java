/*
 * Input filter that lets an edit through only when the resulting number lies between the two
 * bounds, given in either order; returning null keeps the typed text and returning an empty string
 * drops it.
 */
package es.obvetor.stockmanager.filter;

import android.text.InputFilter;
import android.text.Spanned;

import es.obvetor.stockmanager.util.SystemUtil;

public class InputFilterMinMax implements InputFilter {

  private double mMin, mMax;

  public InputFilterMinMax(double min, double max) {
    this.mMin = min;
    this.mMax = max;
  }

  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    try {
      String sourceString = source.toString();
      if ("-".equals(sourceString)) {
        return null;
      }
      double input;
      if (dstart == 0) {
        input = Double.parseDouble(source.toString());
      } else {
        // With bounds 0 and 100, current "5" plus typed "0" gives 50 and passes; current "50" plus
        // "0" gives 500 and is dropped.
        input = Double.parseDouble(dest.toString() + source.toString());
      }
      if (isInRange(input)) {
        return null;
      }
    } catch (NumberFormatException nfe) {
      // A deletion has an empty source, so it is not logged, and the returned empty text leaves
      // the deletion in effect.
      if (source.length() > 0) {
        SystemUtil.writeLogFile("InputFilterMinMax.filter " + source, nfe);
      }
      nfe.printStackTrace();
    }
    return "";
  }

  private boolean isInRange(double checkedValue) {
    if (mMax > mMin) {
      return checkedValue >= mMin && checkedValue <= mMax;
    } else {
      return checkedValue >= mMax && checkedValue <= mMin;
    }
  }

}
