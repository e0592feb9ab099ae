/*
 * Keeps one shared object for the whole process. It is created on the first getInstance call and
 * holds a copy of the logged-in employee's codes, name and permission flags in a TVendedor for
 * later reads.
 */
package es.obvetor.stockmanager.domain.config;

import es.obvetor.stockmanager.domain.Employee;

public class TDatosGlobales {
    /**
     * Stays null until the first getInstance call, and nothing in this class sets it back.
     */
    private static TDatosGlobales instancia;

    public TVendedor vendedor = new TVendedor();

    /**
     * Builds the instance only when none exists, and returns that same instance on later calls.
     */
    public static TDatosGlobales getInstance() {
        if (instancia == null) {
            instancia = new TDatosGlobales();
        }
        return instancia;
    }

    public TVendedor getVendedorActual(){
        return vendedor;
    }

    /**
     * Writes field by field into the existing vendedor instead of replacing it, so a reference
     * taken earlier from getVendedorActual sees the new values. A null argument leaves the
     * previous data, or the defaults, unchanged.
     */
    public void setVendedorActual(Employee vendedorLogueado) {
        if (vendedorLogueado != null) {
            vendedor.CODIGO = vendedorLogueado.realmGet$code();
            vendedor.NOMBRE = vendedorLogueado.realmGet$name();
            vendedor.CODUSUARIO = vendedorLogueado.realmGet$userCode();

            vendedor.permisos.cambiarUbicacion = vendedorLogueado.getPermissions().changeLocation;
            vendedor.permisos.cambiarPedirUnidades = vendedorLogueado.getPermissions().changeAskQuantity;
            vendedor.permisos.permitirDocsSinNS = vendedorLogueado.getPermissions().allowDocumentsWithoutSerialNumber;

            vendedor.permisos.comprarDescatalogados = vendedorLogueado.getPermissions().allowDiscontinuedItemPurchase;
            vendedor.permisos.venderDescatalogados = vendedorLogueado.getPermissions().allowDiscontinuedItemSale;
            vendedor.permisos.pedirDescatalogados = vendedorLogueado.getPermissions().allowDiscontinuedItemPurchaseOrder;
            vendedor.permisos.traspasarDescatalogados = vendedorLogueado.getPermissions().allowDiscontinuedItemTransfer;

            vendedor.permisos.verCostes =  vendedorLogueado.getPermissions().showCostPrice;

            vendedor.permisos.venderSinStock = vendedorLogueado.getPermissions().venderSinStock;
            vendedor.permisos.venderTraspNSsinStock = vendedorLogueado.getPermissions().venderTraspNSsinStock;
            vendedor.permisos.modificarDocumentos = vendedorLogueado.getPermissions().modificarDocumentos;
        }
    }
}
