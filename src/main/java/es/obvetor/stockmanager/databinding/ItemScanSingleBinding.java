/*
 * Binds a ScanSingleViewModel to the item_scan_single row. The scanned barcode's display value,
 * the item description and the quantity fill three TextViews, the model's colour tints the barcode
 * and quantity text, and a row click is forwarded to the model. Three observables are watched in
 * separate registration slots: the model, its Item and its ObservableDouble quantity. Their
 * changes set bits in mDirtyFlags, and executeBindings re-reads only what those bits require. It
 * also re-registers the item and the quantity, so the watched objects follow the ones the model
 * currently holds.
 */
package es.obvetor.stockmanager.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableDouble;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.domain.BarcodeValue;
import es.obvetor.stockmanager.domain.item.Item;
import es.obvetor.stockmanager.viewmodel.item.ScanSingleViewModel;

public class ItemScanSingleBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bits: 1 means the model was replaced or fully changed, 2 the item fully changed, 4 the
     * quantity changed, 8 item property 9 changed, and 16 is a full refresh. Masks in
     * executeBindings: 27 for the description, 19 for the barcode text, 17 for the listener and
     * colour, 21 for the quantity.
     */
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @Nullable
    private ScanSingleViewModel mScanSingle;
    /**
     * Created once and reused across passes; only the model it points to is swapped.
     */
    private OnClickListenerImpl mScanSingleOnClickAndroidViewViewOnClickListener;

    /**
     * Forwards row clicks to the model most recently passed to setValue.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private ScanSingleViewModel value;

        public OnClickListenerImpl setValue(ScanSingleViewModel value) {
            this.value = value;
            // Returning null for a null model means no listener is installed, which clears the
            // row's click handling.
            if (value == null) {
                return null;
            }
            return this;
        }

        public void onClick(View view) {
            this.value.onClick(view);
        }
    }

    public ItemScanSingleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 reserves registration slots 0 to 2 for the model, its item and its quantity, matching
        // the cases in onFieldChange.
        super(bindingComponent, root, 3);
        this.mDirtyFlags = -1;
        // sViewsWithIds is null because every captured view here has a binding.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 16 is part of every mask in executeBindings, so all four views are rewritten.
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only binding property id 36 is handled.
        if (36 == variableId) {
            setScanSingle((ScanSingleViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setScanSingle(@Nullable ScanSingleViewModel ScanSingle) {
        // Slot 0 watches the model; the item and quantity slots are filled later, in
        // executeBindings.
        updateRegistration(0, ScanSingle);
        this.mScanSingle = ScanSingle;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Nullable
    public ScanSingleViewModel getScanSingle() {
        return this.mScanSingle;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeScanSingle((ScanSingleViewModel) object, fieldId);
            case 1:
                return onChangeScanSingleItem((Item) object, fieldId);
            case 2:
                return onChangeScanSingleQuantity((ObservableDouble) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeScanSingle(ScanSingleViewModel ScanSingle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeScanSingleItem(Item ScanSingleItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId != 9) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
    }

    private boolean onChangeScanSingleQuantity(ObservableDouble ScanSingleQuantity, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        ScanSingleViewModel scanSingle;
        Item scanSingleItem = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String displayValue = null;
        String description = null;
        String quantity = null;
        int color = 0;
        ScanSingleViewModel scanSingle2 = this.mScanSingle;
        OnClickListenerImpl scanSingleOnClickAndroidViewViewOnClickListener = null;
        // 31 is the union of all five bits.
        if ((dirtyFlags & 31) != 0) {
            if ((dirtyFlags & 27) != 0) {
                if (scanSingle2 != null) {
                    scanSingleItem = scanSingle2.getItem();
                }
                // Re-registering slot 1 makes the binding watch the item the model holds now and
                // stop watching the previous one; null empties the slot.
                updateRegistration(1, scanSingleItem);
                if (scanSingleItem != null) {
                    description = scanSingleItem.getDescription();
                }
                if ((dirtyFlags & 19) != 0) {
                    BarcodeValue scannedBarcode = scanSingleItem != null ? scanSingleItem.getScannedBarcode() : null;
                    if (scannedBarcode != null) {
                        displayValue = scannedBarcode.getDisplayValue();
                    }
                }
                scanSingle = scanSingle2;
            } else {
                scanSingle = scanSingle2;
            }
            // With a null model, the listener stays null and the colour stays 0, a fully
            // transparent ARGB value.
            if ((dirtyFlags & 17) != 0 && scanSingle != null) {
                OnClickListenerImpl scanSingleOnClickAndroidViewViewOnClickListener2;
                if (this.mScanSingleOnClickAndroidViewViewOnClickListener == null) {
                    scanSingleOnClickAndroidViewViewOnClickListener2 = new OnClickListenerImpl();
                    this.mScanSingleOnClickAndroidViewViewOnClickListener = scanSingleOnClickAndroidViewViewOnClickListener2;
                } else {
                    scanSingleOnClickAndroidViewViewOnClickListener2 = this.mScanSingleOnClickAndroidViewViewOnClickListener;
                }
                scanSingleOnClickAndroidViewViewOnClickListener = scanSingleOnClickAndroidViewViewOnClickListener2.setValue(scanSingle);
                color = scanSingle.getColor();
            }
            if ((dirtyFlags & 21) != 0) {
                ObservableDouble quantity2;
                if (scanSingle != null) {
                    quantity2 = scanSingle.getQuantity();
                } else {
                    quantity2 = null;
                }
                // Slot 2 then tracks whichever ObservableDouble the model returns now.
                updateRegistration(2, quantity2);
                // Uses Java's double formatting, so 3 shows as "3.0", and a missing quantity shows
                // "0.0".
                quantity = String.valueOf(quantity2 != null ? quantity2.get() : 0.0d);
            }
        }
        if ((dirtyFlags & 17) != 0) {
            this.mboundView0.setOnClickListener(scanSingleOnClickAndroidViewViewOnClickListener);
            this.mboundView1.setTextColor(color);
            this.mboundView3.setTextColor(color);
        }
        if ((dirtyFlags & 19) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, displayValue);
        }
        if ((27 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, description);
        }
        if ((dirtyFlags & 21) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, quantity);
        }
    }

    @NonNull
    public static ItemScanSingleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemScanSingleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemScanSingleBinding) DataBindingUtil.inflate(inflater, R.layout.item_scan_single, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemScanSingleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemScanSingleBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_scan_single, null, false), bindingComponent);
    }

    @NonNull
    public static ItemScanSingleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemScanSingleBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/item_scan_single_0; otherwise a RuntimeException
        // naming the found tag is thrown.
        if ("layout/item_scan_single_0".equals(view.getTag())) {
            return new ItemScanSingleBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
