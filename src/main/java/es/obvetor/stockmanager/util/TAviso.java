/*
 * Holds a message text together with the time the object was created.
 */
package es.obvetor.stockmanager.util;

import java.util.Calendar;
import java.util.Date;

public class TAviso {
    public CharSequence sMensaje;
    public Date dtHora;

    TAviso() {
        sMensaje = "";
        dtHora = Calendar.getInstance().getTime();
    }
}
