/*
 * Holds one sale rate of an item, filled from JSON by Gson, with offer prices and an offer date
 * window, and turns it into an eight-cell table row. getHeader and getRow line up by index: rate
 * label, then gross, discount and net for the rate. Next comes one cell with the offer start and
 * end dates on two lines, then offer gross, discount and net. The offer cells depend on the stored
 * date strings being turned into dates by DateUtil.stringToDate. isOfferRate and isFutureRate let
 * callers classify the rate without formatting it.
 */
package es.obvetor.stockmanager.domain.item;

import com.google.gson.annotations.SerializedName;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.util.DateUtil;
import es.obvetor.stockmanager.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ItemSalePrice {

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

    @SerializedName("TarifaOferta")
    private boolean mOfferRate;

    @SerializedName("PBrutoOferta")
    private double mOfferGrossPrice;

    @SerializedName("DtoOferta")
    private double mOfferDiscount;

    @SerializedName("PNetoOferta")
    private double mOfferNetPrice;

    @SerializedName("InicioOferta")
    private String mOfferInitial;

    @SerializedName("FinOferta")
    private String mOfferFinal;

    private String getRateDescriptionAndCurrency() {
        return mRateDescription + " (" + mCurrencySymbol + ")";
    }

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
     * Gives the offer start date in the default locale's medium style, or an empty string when
     * DateUtil.stringToDate returns null for the stored text.
     */
    private String getDisplayOfferInitial() {
        String offerInitial = "";
        Date offerInitalDate = DateUtil.stringToDate(mOfferInitial);
        if (offerInitalDate != null) {
            offerInitial = dateToString(offerInitalDate);
        }
        return offerInitial;
    }

    private String getDisplayOfferFinal() {
        String offerFinal = "";
        Date offerFinalDate = DateUtil.stringToDate(mOfferFinal);
        if (offerFinalDate != null) {
            offerFinal = dateToString(offerFinalDate);
        }
        return offerFinal;
    }

    /**
     * The offer gross, discount and net cells are shown only when the offer end date parses, and
     * mOfferRate and the start date play no part here. An unparseable end date blanks all three
     * cells even when the amounts are set, and a parseable one shows them even when the start date
     * is blank.
     */
    private String getDisplayOfferGrossPrice() {
        String offerGrossPrice = "";
        Date offerFinalDate = DateUtil.stringToDate(mOfferFinal);
        if (offerFinalDate != null) {
            offerGrossPrice = StringUtil.priceFormat(mOfferGrossPrice, mDecimals);
        }
        return offerGrossPrice;
    }

    private String getDisplayOfferDiscount() {
        String offerDiscount = "";
        Date offerFinalDate = DateUtil.stringToDate(mOfferFinal);
        if (offerFinalDate != null) {
            offerDiscount = StringUtil.percentFormat(mOfferDiscount);
        }
        return offerDiscount;
    }

    private String getDisplayOfferNetPrice() {
        String offerNetPrice = "";
        Date offerFinalDate = DateUtil.stringToDate(mOfferFinal);
        if (offerFinalDate != null) {
            offerNetPrice = StringUtil.priceFormat(mOfferNetPrice, mDecimals);
        }
        return offerNetPrice;
    }

    public boolean isOfferRate() {
        return mOfferRate;
    }

    /**
     * A rate counts as future only when its start string turns into a date that lies strictly
     * after the current moment. A start equal to now, or one DateUtil.stringToDate returns null
     * for, gives false.
     */
    public boolean isFutureRate() {
        Date initialDate = DateUtil.stringToDate(mRateInitial);

        if (initialDate != null) {
            return initialDate.compareTo(Calendar.getInstance().getTime()) > 0;
        }

        return false;
    }

    /**
     * Uses DateFormat.MEDIUM with the default locale, so the same date reads differently per
     * device language; a new formatter is built on each call.
     */
    private String dateToString(Date date) {
        java.text.DateFormat shortDateFormat = SimpleDateFormat.getDateInstance(java.text.DateFormat.MEDIUM);
        return shortDateFormat.format(date);
    }

    public static ArrayList<String> getHeader() {
        ArrayList<String> row = new ArrayList<>();
        row.add("");
        row.add(App.getContext().getResources().getString(R.string.gross));
        row.add(App.getContext().getResources().getString(R.string.off));
        row.add(App.getContext().getResources().getString(R.string.net));
        // The date column title stacks "from" over "to" with a newline, matching the two-line date
        // cell in getRow.
        row.add(App.getContext().getResources().getString(R.string.from) + "\n" + App.getContext().getResources().getString(R.string.to));
        // This second gross/off/net trio heads the offer columns.
        row.add(App.getContext().getResources().getString(R.string.gross));
        row.add(App.getContext().getResources().getString(R.string.off));
        row.add(App.getContext().getResources().getString(R.string.net));
        return row;
    }

    public ArrayList<String> getRow() {
        ArrayList<String> row = new ArrayList<>();
        row.add(getRateDescriptionAndCurrency());
        row.add(getDisplayRateGrossPrice());
        row.add(getDisplayRateDiscount());
        row.add(getDisplayRateNetPrice());
        // When either date fails to parse, its half is empty, so the cell can be just "\n" or have
        // text on one line only.
        row.add(getDisplayOfferInitial() + "\n" + getDisplayOfferFinal());
        row.add(getDisplayOfferGrossPrice());
        row.add(getDisplayOfferDiscount());
        row.add(getDisplayOfferNetPrice());
        return row;
    }

}
