/*
 * Holds one purchase rate of an item, filled from JSON by Gson through the @SerializedName keys,
 * and turns it into table text. getHeader gives static column titles and getRow gives one row per
 * instance. Both have five cells in the same order (rate label, gross, discount, net, supplier),
 * so a caller can pair header and row cells by index.
 */
package es.obvetor.stockmanager.domain.item;

import com.google.gson.annotations.SerializedName;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.util.StringUtil;

import java.util.ArrayList;

public class ItemPurchasePrice {

    @SerializedName("CodTarifa")
    private int mRateCode;

    @SerializedName("DescTarifa")
    private String mRateDescription;

    @SerializedName("InicialesMoneda")
    private String mCurrencySymbol;

    @SerializedName("Decimales")
    private int mDecimals;

    @SerializedName("PBruto")
    private double mRateGrossPrice;

    @SerializedName("Dto")
    private double mRateDiscount;

    @SerializedName("PNeto")
    private double mRateNetPrice;

    @SerializedName("InicioTarifa")
    private String mRateInitial;

    @SerializedName("FinTarifa")
    private String mRateFinal;

    @SerializedName("CodProveedor")
    private int mSupplierCode;

    @SerializedName("NomProveedor")
    private String mSupplierName;

    /**
     * Builds the row label, e.g. description "General" and symbol "EUR" give "General (EUR)"; a
     * null field prints as "null" through string concatenation.
     */
    private String getRateDescriptionAndCurrency() {
        return mRateDescription + " (" + mCurrencySymbol + ")";
    }

    /**
     * Both price cells use the rate's own decimal count from mDecimals, so gross and net always
     * show the same precision.
     */
    private String getDisplayRateGrossPrice() {
        return StringUtil.priceFormat(mRateGrossPrice, mDecimals);
    }

    private String getDisplayRateDiscount() {
        return StringUtil.percentFormat(mRateDiscount);
    }

    private String getDisplayRateNetPrice() {
        return StringUtil.priceFormat(mRateNetPrice, mDecimals);
    }

    /**
     * A supplier code of -1 gives an empty cell; otherwise code 12 and name "Main" give "12 -
     * Main".
     */
    private String getSupplier() {
        return (mSupplierCode != -1) ? mSupplierCode + " - " + mSupplierName : "";
    }

    public static ArrayList<String> getHeader() {
        ArrayList<String> row = new ArrayList<>();
        // The first header cell is blank because the first row cell holds the rate label rather
        // than a value.
        row.add("");
        row.add(App.getContext().getResources().getString(R.string.gross));
        row.add(App.getContext().getResources().getString(R.string.off));
        row.add(App.getContext().getResources().getString(R.string.net));
        row.add(App.getContext().getResources().getString(R.string.supplier));
        return row;
    }

    public ArrayList<String> getRow() {
        ArrayList<String> row = new ArrayList<>();
        row.add(getRateDescriptionAndCurrency());
        row.add(getDisplayRateGrossPrice());
        row.add(getDisplayRateDiscount());
        row.add(getDisplayRateNetPrice());
        row.add(getSupplier());
        return row;
    }


}
