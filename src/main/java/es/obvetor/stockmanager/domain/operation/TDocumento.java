/*
 * Holds one document header in public fields: SERIE, NUMERO and CAJA, plus partner, date, time,
 * units, warehouses and message. clear resets each field to empty text or zero, and assign
 * overwrites this document with another one's values.
 */
package es.obvetor.stockmanager.domain.operation;

import es.obvetor.stockmanager.util.TFecha;
import es.obvetor.stockmanager.util.THora;

public class TDocumento {

	public String SERIE;
	public int NUMERO;
	public String CAJA;
	public int CODCLIPROV;
	public String SUDOCUMENTO;
	public TFecha FECHA;
	public THora HORA;
	public double UDSREC;
	public String CODALMACENORIGEN;
	public String CODALMACENDESTINO;
	public String MENSAJE;
	/**
	 * FECHA and HORA must be created before clear runs, because clear resets these objects in
	 * place and does not replace them.
	 */
	public TDocumento(){
		FECHA = new TFecha();
		HORA = new THora();
		clear();
	}
	
	public void clear(){
		SERIE = "";
		NUMERO = 0;
		CAJA = "";
		SUDOCUMENTO = "";
		CODCLIPROV = 0;
		FECHA.clear();
		HORA.clear();
		UDSREC = 0;
		CODALMACENORIGEN = "";
		CODALMACENDESTINO = "";
		MENSAJE="";
	}
	
	
	 /**
	  * FECHA and HORA are copied through their own assign methods, so this document keeps its own
	  * date and time objects, while the String fields share the other document's references.
	  */
	 public void assign(TDocumento Element){
		 this.clear();
		 SERIE = Element.SERIE;
		 NUMERO = Element.NUMERO;
		 CAJA = Element.CAJA;
		 CODCLIPROV = Element.CODCLIPROV;
		 SUDOCUMENTO = Element.SUDOCUMENTO;
		 FECHA.assign(Element.FECHA);
		 HORA.assign(Element.HORA);
		 UDSREC = Element.UDSREC;
		 this.MENSAJE = Element.MENSAJE;
		 this.CODALMACENORIGEN = Element.CODALMACENORIGEN;
		 this.CODALMACENDESTINO = Element.CODALMACENDESTINO;
	}
}
