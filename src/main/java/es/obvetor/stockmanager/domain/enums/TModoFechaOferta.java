/*
 * Three constants, foPreguntar, foActual and foFija, carrying no fields or methods.
 */
package es.obvetor.stockmanager.domain.enums;

public enum TModoFechaOferta {
	foPreguntar, foActual, foFija;
}
