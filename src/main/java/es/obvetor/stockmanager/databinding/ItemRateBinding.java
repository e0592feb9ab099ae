/*
 * Binds one rate row layout to a RateViewModel. The model's id and description fill two text
 * views, and a click on the row's root layout is passed to the model's onClick. Callers get an
 * instance from inflate or bind and hand over the model with setItem or setVariable. Each of these
 * sets a dirty bit and asks for a rebind. executeBindings later reads and clears those bits and
 * copies the current item into the views, reusing one click listener per binding.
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
import es.obvetor.stockmanager.viewmodel.item.RateViewModel;

public class ItemRateBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private OnClickListenerImpl mItemOnClickAndroidViewViewOnClickListener;
    /**
     * Starts with every bit set, so the binding counts as pending even before invalidateAll runs.
     * Bit 1 marks a new item and bit 2 a full refresh.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final TextView id;
    @NonNull
    private final PercentRelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView2;
    @Nullable
    private RateViewModel mItem;

    public ItemRateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Gathers the layout's three views into an array indexed 0 to 2. Index 0 is the root
        // layout and indexes 1 and 2 are the text views, matching the casts below.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.id = (TextView) bindings[1];
        this.id.setTag(null);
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

    /**
     * Accepts only variable id 6, the same id that setItem announces through
     * notifyPropertyChanged. Any other id is ignored and reported as false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (6 == variableId) {
            this.setItem((RateViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setItem(@Nullable RateViewModel Item) {
        this.mItem = Item;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Nullable
    public RateViewModel getItem() {
        return this.mItem;
    }

    protected void executeBindings() {
        long dirtyFlags;
        // Reading and clearing the flags under one lock keeps a setItem that lands during this
        // pass from being lost: its bit is set after the clear, so the next rebind picks it up.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        RateViewModel item = this.mItem;
        String itemId = null;
        String itemDescription = null;
        ItemRateBinding.OnClickListenerImpl itemOnClickAndroidViewViewOnClickListener = null;
        // Example: after setItem the flags are 1, and 1 & 3 is nonzero, so the getters run. With a
        // null item they are skipped and every local stays null.
        if ((dirtyFlags & 3L) != 0L && item != null) {
            itemDescription = item.getDescription();
            if (this.mItemOnClickAndroidViewViewOnClickListener == null) {
                this.mItemOnClickAndroidViewViewOnClickListener = new ItemRateBinding.OnClickListenerImpl();
            }

            // setValue hands back the shared listener only for a non-null item, so the row never
            // gets a listener with nothing behind it.
            itemOnClickAndroidViewViewOnClickListener = this.mItemOnClickAndroidViewViewOnClickListener.setValue(item);
            itemId = item.getId();
        }

        // Also runs for a null item, which clears both texts and removes the row's click listener.
        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.id, itemId);
            this.mboundView0.setOnClickListener(itemOnClickAndroidViewViewOnClickListener);
            TextViewBindingAdapter.setText(this.mboundView2, itemDescription);
        }

    }

    @NonNull
    public static ItemRateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemRateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_rate, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemRateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemRateBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_rate, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static ItemRateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemRateBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose root tag does not name this layout before the constructor casts
        // its children.
        if (!"layout/item_rate_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ItemRateBinding(bindingComponent, view);
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private RateViewModel value;

        public ItemRateBinding.OnClickListenerImpl setValue(RateViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View view) {
            this.value.onClick(view);
        }
    }
}
