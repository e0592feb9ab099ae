/*
 * Permission flags for the current seller. Every flag starts as true and keeps that value until
 * setVendedorActual copies the employee's permissions over it.
 */
package es.obvetor.stockmanager.domain.config;

public class TPermisosVendedor {

    public boolean cambiarUbicacion = true;
    public boolean cambiarPedirUnidades = true;
    public boolean permitirDocsSinNS = true;
    public boolean comprarDescatalogados = true;
    public boolean venderDescatalogados = true;
    public boolean pedirDescatalogados = true;
    public boolean traspasarDescatalogados = true;
    public boolean verCostes = true;

    public boolean venderSinStock = true;
    public boolean venderTraspNSsinStock = true;
    public boolean modificarDocumentos = true;
}
