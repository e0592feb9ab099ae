/*
 * Seller data with zero codes and an empty name until setVendedorActual fills it.
 */
package es.obvetor.stockmanager.domain.config;

public class TVendedor {
    public int CODIGO = 0;
    public String NOMBRE = "";
    public int CODUSUARIO = 0;
    public TPermisosVendedor permisos = new TPermisosVendedor();
}
