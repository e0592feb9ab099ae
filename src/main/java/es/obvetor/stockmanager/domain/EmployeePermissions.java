/*
 * Plain holder of boolean flags that Gson fills from the JSON key named in each annotation; a key
 * absent from the JSON leaves its flag false. It is not a Realm object, and Employee keeps it in
 * an @Ignore field, so Realm never stores it.
 */
package es.obvetor.stockmanager.domain;

import com.google.gson.annotations.SerializedName;

public class EmployeePermissions {
    @SerializedName("ComprarDescatalogados")
    public boolean allowDiscontinuedItemPurchase;
    @SerializedName("AddDescatalogadosPedCompra")
    public boolean allowDiscontinuedItemPurchaseOrder;
    @SerializedName("VenderDescatalogados")
    public boolean allowDiscontinuedItemSale;
    @SerializedName("TraspasarDescatalogados")
    public boolean allowDiscontinuedItemTransfer;
    @SerializedName("PermitirDocsSinNS")
    public boolean allowDocumentsWithoutSerialNumber;
    @SerializedName("ModificarDocumentos")
    public boolean modificarDocumentos;
    @SerializedName("CambiarUbicacion")
    public boolean changeLocation;
    @SerializedName("VerCostes")
    public boolean showCostPrice;
    @SerializedName("VenderSinStock")
    public boolean venderSinStock;
    @SerializedName("VenderTraspNSSinStock")
    public boolean venderTraspNSsinStock;
    @SerializedName("CambiarPedirUnidades")
    public boolean changeAskQuantity;
}
