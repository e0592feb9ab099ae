/*
 * Binds one warehouse row layout to a WarehouseViewModel, showing the model's code and name in two
 * text views and forwarding clicks on the row's root layout to the model. An item arrives through
 * setItem, or through setVariable with id 6. Either path flags the binding dirty and requests a
 * rebind. executeBindings consumes the flags under a lock and pushes the item's values and a
 * reused click listener into the views. Instances come from the static inflate or bind helpers.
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
import es.obvetor.stockmanager.viewmodel.item.WarehouseViewModel;

public class ItemWarehouseBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private ItemWarehouseBinding.OnClickListenerImpl mItemOnClickAndroidViewViewOnClickListener;
    /**
     * Initial value -1 has all bits set, so hasPendingBindings is true right after construction.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final TextView code;
    @NonNull
    private final PercentRelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView2;
    @Nullable
    private WarehouseViewModel mItem;

    public ItemWarehouseBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: index 0 is the root layout, 1 the code text view, 2 the name text view.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.code = (TextView) bindings[1];
        this.code.setTag(null);
        this.mboundView0 = (PercentRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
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
        // Only id 6 is handled. Any other id leaves the binding unchanged and returns false.
        if (6 == variableId) {
            this.setItem((WarehouseViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setItem(@Nullable WarehouseViewModel Item) {
        this.mItem = Item;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        // Announces the change under id 6, then requests a rebind so executeBindings applies the
        // new warehouse.
        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Nullable
    public WarehouseViewModel getItem() {
        return this.mItem;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        WarehouseViewModel item = this.mItem;
        String itemCode = null;
        String itemName = null;
        ItemWarehouseBinding.OnClickListenerImpl itemOnClickAndroidViewViewOnClickListener = null;
        // Example: invalidateAll leaves flags at 2, and 2 & 3 is 2, so with a warehouse present
        // both getters and the listener update run.
        if ((dirtyFlags & 3L) != 0L && item != null) {
            itemCode = item.getCode();
            if (this.mItemOnClickAndroidViewViewOnClickListener == null) {
                this.mItemOnClickAndroidViewViewOnClickListener = new ItemWarehouseBinding.OnClickListenerImpl();
            }

            // Returns null for a null item, which leaves the row with no click listener.
            itemOnClickAndroidViewViewOnClickListener = this.mItemOnClickAndroidViewViewOnClickListener.setValue(item);
            itemName = item.getName();
        }

        // A dirty pass always writes both texts and the listener. With no warehouse this blanks
        // the row.
        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.code, itemCode);
            this.mboundView0.setOnClickListener(itemOnClickAndroidViewViewOnClickListener);
            TextViewBindingAdapter.setText(this.mboundView2, itemName);
        }

    }

    @NonNull
    public static ItemWarehouseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemWarehouseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemWarehouseBinding)DataBindingUtil.inflate(inflater, R.layout.item_warehouse, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemWarehouseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemWarehouseBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflation without a parent goes through bind, so a layout carrying the wrong root tag is
        // caught there.
        return bind(inflater.inflate(R.layout.item_warehouse, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static ItemWarehouseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemWarehouseBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view's tag must name this layout exactly. Otherwise a RuntimeException reports
        // the tag that was found.
        if (!"layout/item_warehouse_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ItemWarehouseBinding(bindingComponent, view);
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private WarehouseViewModel value;

        public ItemWarehouseBinding.OnClickListenerImpl setValue(WarehouseViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View view) {
            // value is non-null whenever this listener is attached, because setValue hands the
            // listener out only for a non-null item.
            this.value.onClick(view);
        }
    }
}
