/*
 * Binds one supplier row layout to a SupplierViewModel. The model's code, name and trade name go
 * into three text views, and a click on the root layout is forwarded to the model. setItem or
 * setVariable stores the model, marks a dirty bit and requests a rebind. executeBindings then
 * takes and resets the bits and writes the item into the views. The static inflate and bind
 * helpers are the ways to create an instance, and both paths end in the constructor below.
 */
package es.obvetor.stockmanager.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.viewmodel.item.SupplierViewModel;

public class ItemSupplierBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private ItemSupplierBinding.OnClickListenerImpl mItemOnClickAndroidViewViewOnClickListener;
    private long mDirtyFlags = -1L;
    @NonNull
    public final TextView code;
    @NonNull
    private final PercentRelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @Nullable
    private SupplierViewModel mItem;

    public ItemSupplierBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 4 sizes the array for the root layout at index 0 and the three text views at
        // indexes 1 to 3.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.code = (TextView) bindings[1];
        this.code.setTag(null);
        this.mboundView0 = (PercentRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.setRootTag(root);
        // Marks everything dirty so the first rebind fills the text views, or empties them while
        // no supplier has been set.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns 2 instead of OR-ing it in. Since executeBindings tests the mask 3, either
            // this bit or the item bit leads to a full rewrite of all four views.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (6 == variableId) {
            // A null variable passes the cast and clears the row. An object of another type throws
            // ClassCastException.
            this.setItem((SupplierViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setItem(@Nullable SupplierViewModel Item) {
        // Only the dirty bit is guarded by the lock. executeBindings reads whichever supplier was
        // stored most recently.
        this.mItem = Item;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Nullable
    public SupplierViewModel getItem() {
        return this.mItem;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The snapshot-and-reset happens under the lock, so a new item set during this pass
            // leaves its bit for the following rebind.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        SupplierViewModel item = this.mItem;
        String itemTradeName = null;
        String itemCode = null;
        String itemName = null;
        ItemSupplierBinding.OnClickListenerImpl itemOnClickAndroidViewViewOnClickListener = null;
        // The three getters are called only when a bit in mask 3 is set and a supplier is present.
        // Otherwise code, name and trade name remain null.
        if ((dirtyFlags & 3L) != 0L && item != null) {
            itemTradeName = item.getTradeName();
            itemCode = item.getCode();
            if (this.mItemOnClickAndroidViewViewOnClickListener == null) {
                this.mItemOnClickAndroidViewViewOnClickListener = new ItemSupplierBinding.OnClickListenerImpl();
            }

            itemOnClickAndroidViewViewOnClickListener = this.mItemOnClickAndroidViewViewOnClickListener.setValue(item);
            itemName = item.getName();
        }

        // With flags 0 nothing is touched. Any dirty state rewrites all three texts and the
        // listener, and a null supplier blanks them.
        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.code, itemCode);
            this.mboundView0.setOnClickListener(itemOnClickAndroidViewViewOnClickListener);
            TextViewBindingAdapter.setText(this.mboundView2, itemName);
            TextViewBindingAdapter.setText(this.mboundView3, itemTradeName);
        }

    }

    @NonNull
    public static ItemSupplierBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSupplierBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates against the given parent and lets DataBindingUtil build the binding for the
        // supplier layout.
        return (ItemSupplierBinding) DataBindingUtil.inflate(inflater, R.layout.item_supplier, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemSupplierBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSupplierBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind so the root tag is checked.
        return bind(inflater.inflate(R.layout.item_supplier, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static ItemSupplierBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSupplierBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/item_supplier_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ItemSupplierBinding(bindingComponent, view);
        }
    }

    /**
     * No observable fields are registered, since the constructor passes 0. Changes inside the
     * supplier appear only after setItem or invalidateAll.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Holds the supplier last bound. The binding keeps one instance and points it at each new item
     * instead of allocating a listener per rebind.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private SupplierViewModel value;

        public ItemSupplierBinding.OnClickListenerImpl setValue(SupplierViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View view) {
            this.value.onClick(view);
        }
    }
}
