/*
 * Writes and clears rows of the OPERACIONESARTICLINCREADOS table, each linking an operation code
 * to an article code, size and color. Both methods bind named parameters on a fresh TQuery against
 * the given database and run it at once.
 */
package es.obvetor.stockmanager.domain.operation;

import es.obvetor.stockmanager.SQLLite.TBaseDatos;
import es.obvetor.stockmanager.SQLLite.TQuery;

public class TOperacionesArticLinCreados {

    public static void insertOperacionesArticLinCreados(TBaseDatos pBaseDatos, int pCodigo, int pCodart, String pTalla, String pColor) {
        TQuery Query = new TQuery(pBaseDatos);

        Query.SQL = "INSERT INTO OPERACIONESARTICLINCREADOS (CODIGO,CODART,TALLA,COLOR) VALUES (:CODIGO,:CODART,:TALLA,:COLOR)";

        Query.paramByName("CODIGO").setAsInteger(pCodigo);
        Query.paramByName("CODART").setAsInteger(pCodart);
        Query.paramByName("TALLA").setAsString(pTalla);
        Query.paramByName("COLOR").setAsString(pColor);
        Query.execSQL();
    }

    /**
     * Removes every row with the given operation code, so calling it before inserting again leaves
     * no earlier lines for that code behind.
     */
    public static void deleteTablaOperacionesLinArticulosCreados(TBaseDatos pBaseDatos, int pCodigo) {
        TQuery Query = new TQuery(pBaseDatos);

        Query.SQL = "DELETE FROM OPERACIONESARTICLINCREADOS WHERE CODIGO =:CODIGO";
        Query.paramByName("CODIGO").setAsInteger(pCodigo);
        Query.execSQL();
    }
}
