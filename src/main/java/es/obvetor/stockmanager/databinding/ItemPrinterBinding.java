/*
 * Binds a printer row to a PrinterViewModel, showing the model's name in a text view and sending
 * clicks on the root layout to the model. setItem and invalidateAll set a bit in mDirtyFlags and
 * queue a rebind. executeBindings takes and clears the bits and, if any is set, rewrites the name
 * and the listener together. Nothing in the view model is observed, so a renamed printer appears
 * only after the item is set again or the binding is invalidated. Instances come from the static
 * inflate and bind methods, and bind verifies the root's layout tag.
 */
package es.obvetor.stockmanager.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

public class ItemPrinterBinding extends ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static
    {
        sIncludes = null;
        sViewsWithIds = null;
    }
    
    /**
     * Pending bits under synchronized(this): 0x1 for a new item, 0x2 for a full refresh.
     * executeBindings tests only 0x3, so both lead to the same updates.
     */
    private long mDirtyFlags;
    /**
     * A single listener per binding, created on first use and pointed at the current model on
     * every pass.
     */
    private OnClickListenerImpl mItemOnClickAndroidViewViewOnClickListener;
    @android.support.annotation.NonNull
    private final android.support.percent.PercentRelativeLayout mboundView0;
    @android.support.annotation.NonNull
    private final android.widget.TextView mboundView1;
    @android.support.annotation.Nullable
    private es.obvetor.stockmanager.viewmodel.item.PrinterViewModel mItem;
    
    public ItemPrinterBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // The 0 means the base class tracks no observable slots, so onFieldChange never has work.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Two bound views: position 0 the root layout receiving clicks, position 1 the name text.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = ((android.support.percent.PercentRelativeLayout) bindings[0]);
        this.mboundView0.setTag(null);
        this.mboundView1 = ((android.widget.TextView) bindings[1]);
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Queues the first pass so the row is written even if no item is ever set.
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 & 0x3 is nonzero, so a forced pass rewrites the name and listener as a new
                // item would.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while a bit set by setItem or invalidateAll is still waiting for
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // 6 is the id of the "item" variable
        if (6 == variableId) {
            // A variable of another type under this id fails the cast with a ClassCastException.
            setItem((es.obvetor.stockmanager.viewmodel.item.PrinterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    
    public void setItem(@android.support.annotation.Nullable es.obvetor.stockmanager.viewmodel.item.PrinterViewModel Item) {
        this.mItem = Item;
        synchronized(this) {
            // The bit is set before the notify and rebind, so the next pass reads the new model.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @android.support.annotation.Nullable
    public es.obvetor.stockmanager.viewmodel.item.PrinterViewModel getItem() {
        return mItem;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered observables there is nothing to handle, so it reports no change.
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under one lock keeps a setItem made during the pass from being
        // dropped; it sets fresh bits and queues another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ItemName = null;
        android.view.View.OnClickListener ItemOnClickAndroidViewViewOnClickListener = null;
        es.obvetor.stockmanager.viewmodel.item.PrinterViewModel Item = mItem;
    
        // Example: after setItem, dirtyFlags is 0x1 and 0x1 & 0x3 is 1, so the listener is
        // retargeted and the name is read from the current model.
        if ((dirtyFlags & 0x3L) != 0) {
            if ((dirtyFlags & 0x3L) != 0) {
                if (Item != null) {
                    if (mItemOnClickAndroidViewViewOnClickListener == null) {
                        mItemOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    // The listener is reused; only the model it forwards to changes.
                    ItemOnClickAndroidViewViewOnClickListener = mItemOnClickAndroidViewViewOnClickListener.setValue(Item);
                }
            }
            if (Item != null) {
                ItemName = Item.getName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // If the item is null both locals stay null, so the root's click handler is removed
            // and the name text is cleared.
            this.mboundView0.setOnClickListener(ItemOnClickAndroidViewViewOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, ItemName);
        }
    }
    @NonNull
    public static es.obvetor.stockmanager.databinding.ItemPrinterBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static es.obvetor.stockmanager.databinding.ItemPrinterBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_printer, optionally attaching it to root, and returns the
        // binding it creates.
        return (es.obvetor.stockmanager.databinding.ItemPrinterBinding)android.databinding.DataBindingUtil.<ItemPrinterBinding>inflate(inflater, es.obvetor.stockmanager.R.layout.item_printer, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static es.obvetor.stockmanager.databinding.ItemPrinterBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static es.obvetor.stockmanager.databinding.ItemPrinterBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then routes through bind so the root's tag is
        // still checked.
        return bind(inflater.inflate(es.obvetor.stockmanager.R.layout.item_printer, null, false), bindingComponent);
    }
    @NonNull
    public static es.obvetor.stockmanager.databinding.ItemPrinterBinding bind(@android.support.annotation.NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static es.obvetor.stockmanager.databinding.ItemPrinterBinding bind(@android.support.annotation.NonNull android.view.View view,@android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a root inflated from item_printer has this tag; any other view fails with a
        // RuntimeException naming the tag found.
        if (!"layout/item_printer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new es.obvetor.stockmanager.databinding.ItemPrinterBinding(bindingComponent, view);
    }
    /**
     * Click listener that passes each click to the PrinterViewModel it was last given.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private es.obvetor.stockmanager.viewmodel.item.PrinterViewModel value;
        public OnClickListenerImpl setValue(es.obvetor.stockmanager.viewmodel.item.PrinterViewModel value) {
            this.value = value;
            // Gives back null for a null model, so setOnClickListener clears the handler instead
            // of installing one with no target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
