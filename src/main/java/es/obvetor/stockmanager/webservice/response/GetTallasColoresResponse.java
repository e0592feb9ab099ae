/*
 * Gson fills three lists from one reply: colors from "Colores", sizes from "Tallas", and the
 * size/color combinations from "TallasColores". Each list is read on its own, and any list whose
 * key is absent stays null.
 */
package es.obvetor.stockmanager.webservice.response;

import com.google.gson.annotations.SerializedName;

import es.obvetor.stockmanager.domain.item.ItemColor;
import es.obvetor.stockmanager.domain.item.ItemSize;
import es.obvetor.stockmanager.domain.item.ItemValidSizeColor;

import java.util.List;

public class GetTallasColoresResponse extends GenericResponse {

    @SerializedName("Colores")
    public List<ItemColor> colors;

    @SerializedName("Tallas")
    public List<ItemSize> sizes;

    @SerializedName("TallasColores")
    public List<ItemValidSizeColor> validSizesColors;

}
