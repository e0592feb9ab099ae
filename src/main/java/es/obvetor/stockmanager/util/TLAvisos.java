package es.obvetor.stockmanager.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TLAvisos {

	public List<TAviso>Avisos = new ArrayList<TAviso>();
	
	TLAvisos() {
		
	}
	
	/**
	 * Remembers every message ever shown, and this list never shrinks. A repeat is shown again
	 * only after 5 or more seconds, e.g. shown at 10:00:00 and repeated at 10:00:03, it stays
	 * hidden.
	 */
	public void AddAviso(CharSequence sMensaje) {
		// Si el mensaje ya fué visualizado, solo se vuelve a mostrar
		// (y se actualiza su hora) si han pasado al menos 5 segundos
		boolean bEncontrado;
		java.util.Date dQuince;
		
		bEncontrado = false;
		dQuince = Calendar.getInstance().getTime();
		
		for (TAviso aviso : Avisos){
			if (aviso.sMensaje.equals(sMensaje)) {
				bEncontrado = true;
				// Ya fué visualizado!
				long diffInSeconds = Math.abs(dQuince.getTime() - aviso.dtHora.getTime()) / 1000;
				if (diffInSeconds>=5){
					aviso.dtHora = dQuince;
					// Se debe mostrar!!
					Toaster.showLongToast(aviso.sMensaje);
				}
			}
		}
		if (!bEncontrado) {
			Toaster.showLongToast(sMensaje);
			TAviso avisoNuevo = new TAviso();			
			avisoNuevo.sMensaje = sMensaje;
			avisoNuevo.dtHora = dQuince;
			Avisos.add(avisoNuevo);		
		}
	}
	
}
