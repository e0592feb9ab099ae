/*
 * Ways a lookup matched; intToTEncontradoPor maps codes 0 to 5 in this order.
 */
package es.obvetor.stockmanager.util;

public enum TEncontradoPor {
    ep_CodBarras,
    ep_CodBarrasBalanza,
    ep_EAN128,
    ep_Referencia,
    ep_Descripcion,
    ep_CodBarrasFormato
}
