package es.obvetor.stockmanager.util;

/**
 * What a selection screen picks for an operation; TConvert.TTipoSeleccionToInt maps them to 1..7.
 */
public enum TTipoSeleccion {
	/**
	 * Adding or reordering constants needs the matching change in TConvert.TTipoSeleccionToInt.
	 */
	tsCLIENTE, tsPROVEEDOR, tsALMACEN, tsALMACEN2, tsIMPRESORA, tsDISENYO, tsTARIFA;
}
