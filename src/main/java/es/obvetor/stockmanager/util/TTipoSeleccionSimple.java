package es.obvetor.stockmanager.util;

/**
 * List shown by SeleccionSimpleActivity; TConfigSeleccionSimple stores it as 0..2.
 */
public enum TTipoSeleccionSimple {
	/**
	 * A new constant needs a stored value beyond 2 in TConfigSeleccionSimple.
	 */
	tssDPTO, tssSECCION, tssMARCA;
}
