/*
 * Base view model for a row in a scans list, shared by single-scan and scan-group rows. It holds
 * the key, item, an observable quantity and the LineDetailGroup, and builds display texts for line
 * number, serial number and multi-dimension quantities from them. It can start async item
 * population through OperationModel on creation. Subclasses supply online state, missing
 * quantities, document reference and the drop and reset behavior.
 */
package es.obvetor.stockmanager.viewmodel.item;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.ObservableDouble;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.domain.LineDetailGroup;
import es.obvetor.stockmanager.domain.Quantity;
import es.obvetor.stockmanager.domain.item.Item;
import es.obvetor.stockmanager.model.OperationModel;
import es.obvetor.stockmanager.util.DisplayUtil;
import es.obvetor.stockmanager.util.StringUtil;
import es.obvetor.stockmanager.util.Toaster;
import es.obvetor.stockmanager.viewmodel.ScansViewModel;

public abstract class ScanItemViewModel extends BaseObservable {

    /**
     * Package-private so subclasses in this package can call the owner directly.
     */
    ScansViewModel mOwner;
    private String mKey;
    protected final Item mItem;
    private final ObservableDouble mQuantity;
    private LineDetailGroup mLineDetailGroup;
    /**
     * Fixed at construction from the sign of the group's total quantity and never recomputed, so a
     * total of -3 marks the row negative for its lifetime.
     */
    private Boolean mNegative;

    ScanItemViewModel(String key, Item item, ObservableDouble quantity, LineDetailGroup lineDetailGroup, ScansViewModel owner, boolean populate) {
        mNegative = lineDetailGroup.getTotalQuantity() < 0;
        mKey = key;
        mItem = item;
        mQuantity = quantity;
        mLineDetailGroup = lineDetailGroup;

        mOwner = owner;

        // The key is registered with the owner before the async population starts, and only for
        // items not yet populated.
        if (populate && !mItem.isPopulated()) {
            mOwner.addItemScrolled(mKey);
            OperationModel.tryPopulateItemAsync(mItem);
        }
    }

    public String getKey() {
        return mKey;
    }

    public Boolean isNegative() {
        return mNegative;
    }

    @Bindable
    public String getStrQuantity() {
        return StringUtil.quantityFormat(mQuantity.get());
    }

    public ObservableDouble getQuantity() {
        return mQuantity;
    }

    public int getLineNumber() {
        return mLineDetailGroup.getLineNumber();
    }

    @Bindable
    @Nullable
    public String getDisplayLineNumber() {
        int lineNumber = mLineDetailGroup.getLineNumber();
        // -1 marks a line-less group and shows the no_line text instead of a number.
        if (lineNumber != -1) {
            return App.getContext().getResources().getString(R.string.line)
                    + " " + String.valueOf(lineNumber);
        } else {
            return App.getContext().getResources().getString(R.string.no_line);
        }
    }

    @Nullable
    public String getSerialNumber() {
        return mLineDetailGroup.getSerialNumber();
    }

    @Bindable
    @Nullable
    public String getDisplaySerialNumber() {
        String serialNumber = mLineDetailGroup.getSerialNumber();
        // A null serial number or the placeholder "." shows nothing.
        if (serialNumber != null && !".".equals(serialNumber)) {
            return mOwner.getSerialNumberName() + " " + serialNumber;
        }

        return null;
    }

    @Bindable
    @Nullable
    public SpannableString getDisplayQuantities() {
        // Only multi-dimension quantities get this text; others return null.
        if (mLineDetailGroup.getQuantity().getDimension() > 1) {

            Quantity quantity = mLineDetailGroup.getQuantity();

            String prefix = App.getContext().getResources().getString(R.string.dimension) + " " + getInitialQuantityText();
            String displayQuantity = StringUtil.quantityFormat(quantity.getCurrent());
            String suffix = getFinalQuantityText();

            String result = prefix + displayQuantity + suffix;

            // The bold, 1.1x span covers exactly the current-quantity part, which starts right
            // after the prefix. With a 12-character prefix and a current value of "4", it spans 12
            // to 13.
            int start = prefix.length();
            int end = start + displayQuantity.length();

            SpannableString spannableString = new SpannableString(result);
            StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
            spannableString.setSpan(bss, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan rss = new RelativeSizeSpan(1.1f);
            spannableString.setSpan(rss, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            return spannableString;
        }

        return null;
    }

    private String getInitialQuantityText() {
        Quantity quantity = mLineDetailGroup.getQuantity();
        String initial = "";

        // Adds quantityFormat(1.0) + " x " for each leading null among quantity1 to quantity3 and
        // stops at the first one set. With quantity1 and quantity2 null and quantity3 set, two
        // such placeholders are added.
        if (quantity.getQuantity1() == null) {
            initial += StringUtil.quantityFormat(1.0) + " x ";
            if (quantity.getQuantity2() == null) {
                initial += StringUtil.quantityFormat(1.0) + " x ";
                if (quantity.getQuantity3() == null) {
                    initial += StringUtil.quantityFormat(1.0) + " x ";
                }
            }
        }
        return initial;
    }

    private String getFinalQuantityText() {
        Quantity quantity = mLineDetailGroup.getQuantity();
        String result = "";

        // Each later factor is appended only when the one before it is also set, and quantity1
        // itself never appears here. With quantities 1 to 3 set and quantity4 null, the result is
        // " x q2 x q3".
        if (quantity.getQuantity1() != null) {
            if (quantity.getQuantity2() != null) {
                result += " x " + StringUtil.quantityFormat(quantity.getQuantity2());
            }
        }

        if (quantity.getQuantity2() != null) {
            if (quantity.getQuantity3() != null) {
                result += " x " + StringUtil.quantityFormat(quantity.getQuantity3());
            }
        }

        if (quantity.getQuantity3() != null) {
            if (quantity.getQuantity4() != null) {
                // quantity4 is converted with doubleValue before formatting, unlike the others.
                result += " x " + StringUtil.quantityFormat(quantity.getQuantity4().doubleValue());
            }
        }
        return result;
    }

    public Item getItem() {
        return mItem;
    }

    public Drawable getDiscontinuedItemCircle() {
        return DisplayUtil.makeCircle(App.getContext().getResources().getColor(R.color.tomato));
    }

    public void onDiscontinuedItemClick(View v) {
        if (getItem().isDiscontinued()) {
            Toaster.showShortToast(R.string.discontinued_item);
        }
    }

    /**
     * Whether the scan is online, as opposed to one kept offline
     *
     * @return true if not offline; false otherwise
     */
    public abstract boolean online();

    /**
     * get quantity object, if available for aggregate items. Else, return empty
     *
     * @return Quantity object; quantity of zero if not available
     */
    public abstract Quantity getLineDetailQuantity();

    /**
     * get expected pending quantity
     *
     * @return String pending quantity; null if not available
     */
    public abstract String getMissing();

    public abstract void setMissing(double missing);

    public abstract void addMissing(double missing);

    /**
     * get doc reference (negative/positive)
     *
     * @return String doc Ref; empty string if not available
     */
    public abstract String getDocRef();

    /**
     * Drop one or all scan depending on whether there are multiple
     *
     * @param dropAll Whether all scan should be dropped
     */
    public abstract void drop(boolean dropAll);

    /**
     * What to do if swipe delete cancelled
     */
    public abstract void dropCancelled();

    /**
     * Revert back to initial quantity
     */
    public abstract void initializeExpected();
}
