/*
 * Groups an item's size list, color list and list of valid size/color pairs, and answers
 * position-based questions for a size-by-color grid. Sizes and colors are addressed by index into
 * their lists. Validity is checked by comparing the size and color strings against the valid
 * pairs, and the first valid pair serves as the default. The three lists are stored as given and
 * must be non-null for every method except the plain getters.
 */
package es.obvetor.stockmanager.domain.item;

import es.obvetor.stockmanager.util.TConvert;

import java.io.Serializable;
import java.util.List;

public class ItemSizesColors implements Serializable {

    private List<ItemSize> mSizes;
    private List<ItemColor> mColors;
    private List<ItemValidSizeColor> mValidSizesColors;

    public ItemSizesColors(List<ItemSize> sizes, List<ItemColor> colors, List<ItemValidSizeColor> validSizesColors) {
        mSizes = sizes;
        mColors = colors;
        mValidSizesColors = validSizesColors;
    }

    public List<ItemSize> getSizes() {
        return mSizes;
    }

    /**
     * Out-of-range positions, negative ones included, return null instead of throwing.
     */
    public String getSize(int pos) {
        if ((pos > -1) && (pos < getSizes().size())) {
            return getSizes().get(pos).getSize();
        }
        return null;
    }

    /**
     * Finds the grid position of the first valid pair and returns the two indexes converted by
     * TConvert.intToStr and joined by "=". Once a match sets the flag, no further comparisons run,
     * so the earliest size, then the earliest color, wins. With sizes [S, M], colors [Red, Blue]
     * and first valid pair (M, Blue), the positions are 1 and 1. With no valid pairs, or no match,
     * both indexes stay 0, the same as a match at the first cell.
     */
    public String getFirstValidSizeColor() {

        int iSize = 0;
        int iColor = 0;
        boolean validSizeColor = false;

        for (int i =0; i < mSizes.size(); i++) {
            for (int j =0; j < mColors.size(); j++) {

                if (!validSizeColor) {
                    String size = mSizes.get(i).getSize();
                    String color = mColors.get(j).getColor();

                    validSizeColor = (mValidSizesColors.size() > 0) && size.equals(mValidSizesColors.get(0).getSize())
                            && color.equals(mValidSizesColors.get(0).getColor());

                    if (validSizeColor) {
                        iSize = i;
                        iColor = j;
                    }
                }

            }
        }

        return TConvert.intToStr(iSize) + "=" + TConvert.intToStr(iColor);
    }

    public List<ItemColor> getColors() {
        return mColors;
    }

    public String getColor(int pos) {
        if ((pos > -1) && (pos < getColors().size())) {
            return getColors().get(pos).getColor();
        }
        return null;
    }

    public String getBarcode(int pos) {
        if ((pos > -1) && (pos < getColors().size())) {
            return getColors().get(pos).getBarcode();
        }
        return null;
    }

    public String getFirstValidSize() {
        return (mValidSizesColors.size() > 0) ? mValidSizesColors.get(0).getSize() : null;
    }

    public String getFirstValidColor() {
        return (mValidSizesColors.size() > 0) ? mValidSizesColors.get(0).getColor() : null;
    }

    /**
     * Takes the color index first, then the size index; both must be in range because the lists
     * are indexed directly. Only the first valid pair counts.
     */
    public boolean isFirstValidSizeColor(int pColor, int pSize) {
        String size = mSizes.get(pSize).getSize();
        String color = mColors.get(pColor).getColor();

        return (mValidSizesColors.size() > 0) && size.equals(mValidSizesColors.get(0).getSize())
                && color.equals(mValidSizesColors.get(0).getColor());
    }

    /**
     * Scans every valid pair for one matching both strings, so the order of the valid list doesn't
     * matter here, unlike in isFirstValidSizeColor.
     */
    public boolean isValidSizeColor(int pColor, int pSize) {
        String size = mSizes.get(pSize).getSize();
        String color = mColors.get(pColor).getColor();

        for (ItemValidSizeColor itemValidSizeColor : mValidSizesColors) {
            if (size.equals(itemValidSizeColor.getSize()) && color.equals(itemValidSizeColor.getColor())) {
                return true;
            }
        }

        return false;
    }

}
