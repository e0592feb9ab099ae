/*
 * Scan actions: NONE or LINK_SERIAL_NUMBER, with no extra data attached.
 */
package es.obvetor.stockmanager.domain.enums;

public enum ScanActionType {
	NONE, LINK_SERIAL_NUMBER;
}
