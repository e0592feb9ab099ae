/*
 * Tracks the last detected and last accepted barcode and chooses the scanner background colour
 * from them.
 */
package es.obvetor.stockmanager.util;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;

public class THelperCameraDetector {
    public boolean CODBARRASOK;
    public String CODBARRASDETECTADO;
    public String LASTCODBARRASACEPTADO;

    public THelperCameraDetector() {
        CODBARRASOK = false;
        CODBARRASDETECTADO = "";
        LASTCODBARRASACEPTADO = "";
    }

    public int getBackgroundColorScanner() {
        int resultado;
        resultado = App.getContext().getResources().getColor(R.color.gray);
        // The else belongs to the inner if. When CODBARRASOK is false the colour stays gray; when
        // it is true, a code equal to the last accepted one gives darkorange and any other code
        // gives darkyellowgreen.
        if (CODBARRASOK)
            if (CODBARRASDETECTADO.equals(LASTCODBARRASACEPTADO))
                resultado = App.getContext().getResources().getColor(R.color.darkorange);
            else
                resultado = App.getContext().getResources().getColor(R.color.darkyellowgreen);
        return resultado;
    }
}
