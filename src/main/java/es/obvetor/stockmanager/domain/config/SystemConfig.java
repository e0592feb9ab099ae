package es.obvetor.stockmanager.domain.config;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.SystemConfigRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * General configuration received from the server. Names ending in v apply to sales and names
 * ending in c to purchases; the getDimension methods choose between them.
 */
public class SystemConfig extends RealmObject implements SystemConfigRealmProxyInterface {

    /**
     * Mapped from the JSON key UsarUdsTraspaso.
     */
    @SerializedName("UsarUdsTraspaso")
    public boolean useTransferQuantity;

    /**
     * Labels for up to three barcode fields, read from NombreCodBarras, NombreCodBarras2 and
     * NombreCodBarras3.
     */
    @SerializedName("NombreCodBarras")
    public String barcodeName;

    @SerializedName("NombreCodBarras2")
    public String secondBarcodeName;

    @SerializedName("NombreCodBarras3")
    public String thirdBarcodeName;

    @SerializedName("NombreTalla")
    public String sizeName;

    @SerializedName("NombreColor")
    public String colorName;

    @SerializedName("UsarConceptosAjuste")
    public boolean useAdjustmentConcept;

    @SerializedName("SolicitarMotivoTraspaso")
    public boolean askTransferReason;

    /**
     * Read from the JSON key NumeroRegistros. Being an int, it reads 0 when the key is absent.
     */
    @SerializedName("NumeroRegistros")
    public int selectInterval;

    @SerializedName("NombreNumeroSerie")
    public String serialNumberName;

    /**
     * Descriptions for the four sale dimensions; each may be null when the server leaves it out.
     */
    @SerializedName("dimension1v")
    public String dimension1v;

    @SerializedName("dimension2v")
    public String dimension2v;

    @SerializedName("dimension3v")
    public String dimension3v;

    @SerializedName("dimension4v")
    public String dimension4v;
    /**
     * Sale dimension value, returned by getDimensiones(false). Defaults to 0 when the key is
     * absent.
     */
    @SerializedName("dimensventa")
    public int dimensventa;

    /**
     * Descriptions for the four purchase dimensions, chosen when buying is true.
     */
    @SerializedName("dimension1c")
    public String dimension1c;

    @SerializedName("dimension2c")
    public String dimension2c;

    @SerializedName("dimension3c")
    public String dimension3c;

    @SerializedName("dimension4c")
    public String dimension4c;
    /**
     * Purchase dimension value, returned by getDimensiones(true). Defaults to 0 when the key is
     * absent.
     */
    @SerializedName("dimenscompra")
    public int dimenscompra;

    /**
     * Adds no defaults; any field missing from the JSON keeps its Java default of null, false or
     * 0.
     */
    public SystemConfig() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public boolean realmGet$useTransferQuantity() {
        return useTransferQuantity;
    }

    @Override
    public void realmSet$useTransferQuantity(boolean useTransferQuantity) {
        this.useTransferQuantity = useTransferQuantity;
    }

    @Override
    public String realmGet$barcodeName() {
        return barcodeName;
    }

    @Override
    public void realmSet$barcodeName(String barcodeName) {
        this.barcodeName = barcodeName;
    }

    @Override
    public String realmGet$secondBarcodeName() {
        return secondBarcodeName;
    }

    @Override
    public void realmSet$secondBarcodeName(String secondBarcodeName) {
        this.secondBarcodeName = secondBarcodeName;
    }

    @Override
    public String realmGet$thirdBarcodeName() {
        return thirdBarcodeName;
    }

    @Override
    public void realmSet$thirdBarcodeName(String thirdBarcodeName) {
        this.thirdBarcodeName = thirdBarcodeName;
    }

    @Override
    public String realmGet$sizeName() {
        return sizeName;
    }

    @Override
    public void realmSet$sizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    @Override
    public String realmGet$colorName() {
        return colorName;
    }

    @Override
    public void realmSet$colorName(String colorName) {
        this.colorName = colorName;
    }

    @Override
    public boolean realmGet$useAdjustmentConcept() {
        return useAdjustmentConcept;
    }

    @Override
    public void realmSet$useAdjustmentConcept(boolean useAdjustmentConcept) {
        this.useAdjustmentConcept = useAdjustmentConcept;
    }

    @Override
    public boolean realmGet$askTransferReason() {
        return askTransferReason;
    }

    @Override
    public void realmSet$askTransferReason(boolean askTransferReason) {
        this.askTransferReason = askTransferReason;
    }

    @Override
    public int realmGet$selectInterval() {
        return selectInterval;
    }

    @Override
    public void realmSet$selectInterval(int selectInterval) {
        this.selectInterval = selectInterval;
    }

    @Override
    public String realmGet$serialNumberName() {
        return serialNumberName;
    }

    @Override
    public void realmSet$serialNumberName(String serialNumberName) {
        this.serialNumberName = serialNumberName;
    }

    @Override
    public String realmGet$dimension1v() {
        return dimension1v;
    }

    @Override
    public void realmSet$dimension1v(String dimension1v) {
        this.dimension1v = dimension1v;
    }

    @Override
    public String realmGet$dimension2v() {
        return dimension2v;
    }

    @Override
    public void realmSet$dimension2v(String dimension2v) {
        this.dimension2v = dimension2v;
    }

    @Override
    public String realmGet$dimension3v() {
        return dimension3v;
    }

    @Override
    public void realmSet$dimension3v(String dimension3v) {
        this.dimension3v = dimension3v;
    }

    @Override
    public String realmGet$dimension4v() {
        return dimension4v;
    }

    @Override
    public void realmSet$dimension4v(String dimension4v) {
        this.dimension4v = dimension4v;
    }

    @Override
    public int realmGet$dimensventa() {
        return dimensventa;
    }

    @Override
    public void realmSet$dimensventa(int dimensventa) {
        this.dimensventa = dimensventa;
    }

    @Override
    public String realmGet$dimension1c() {
        return dimension1c;
    }

    @Override
    public void realmSet$dimension1c(String dimension1c) {
        this.dimension1c = dimension1c;
    }

    @Override
    public String realmGet$dimension2c() {
        return dimension2c;
    }

    @Override
    public void realmSet$dimension2c(String dimension2c) {
        this.dimension2c = dimension2c;
    }

    @Override
    public String realmGet$dimension3c() {
        return dimension3c;
    }

    @Override
    public void realmSet$dimension3c(String dimension3c) {
        this.dimension3c = dimension3c;
    }

    @Override
    public String realmGet$dimension4c() {
        return dimension4c;
    }

    @Override
    public void realmSet$dimension4c(String dimension4c) {
        this.dimension4c = dimension4c;
    }

    @Override
    public int realmGet$dimenscompra() {
        return dimenscompra;
    }

    @Override
    public void realmSet$dimenscompra(int dimenscompra) {
        this.dimenscompra = dimenscompra;
    }

    /**
     * Nos sirve para saber que campo se usará como descripción de la dimensión 1,
     * dependiendo de si la operación es de compra o venta.
     * @param buying True si la operación es de compra, false si es de venta.
     * @return Nombre del campo que se usará como descripción de la dimensión 1.
     */
    public String getDimension1(boolean buying) {
        // For example, with buying true this returns dimension1c; otherwise dimension1v. The same
        // pattern holds for dimensions 2 to 4.
        if(buying) {
            return realmGet$dimension1c();
        } else {
            return realmGet$dimension1v();
        }
    }

    /**
     * Nos sirve para saber que campo se usará como descripción de la dimensión 2,
     * dependiendo de si la operación es de compra o venta.
     * @param buying True si la operación es de compra, false si es de venta.
     * @return Nombre del campo que se usará como descripción de la dimensión 2.
     */
    public String getDimension2(boolean buying) {
        if(buying) {
            return realmGet$dimension2c();
        } else {
            return realmGet$dimension2v();
        }
    }

    /**
     * Nos sirve para saber que campo se usará como descripción de la dimensión 3,
     * dependiendo de si la operación es de compra o venta.
     * @param buying True si la operación es de compra, false si es de venta.
     * @return Nombre del campo que se usará como descripción de la dimensión 3.
     */
    public String getDimension3(boolean buying) {
        if(buying) {
            return realmGet$dimension3c();
        } else {
            return realmGet$dimension3v();
        }
    }

    /**
     * Nos sirve para saber que campo se usará como descripción de la dimensión 4,
     * dependiendo de si la operación es de compra o venta.
     * @param buying True si la operación es de compra, false si es de venta.
     * @return Nombre del campo que se usará como descripción de la dimensión 4.
     */
    public String getDimension4(boolean buying) {
        if(buying) {
            return realmGet$dimension4c();
        } else {
            return realmGet$dimension4v();
        }
    }

    /**
     * Nos sirve para saber que valor tendrá la dimensiones,
     * dependiendo de si la operación es de compra o venta.
     * @param buying True si la operación es de compra, false si es de venta.
     * @return Valor de las dimensiones que se usará.
     */
    public int getDimensiones(boolean buying) {
        // Buying reads dimenscompra and selling reads dimensventa, so the two operation kinds can
        // use different values.
        if(buying) {
            return realmGet$dimenscompra();
        } else {
            return realmGet$dimensventa();
        }
    }
}
