/*
 * Binds a label-design row to a LabelDesignViewModel: the model's id goes to one text view, its
 * description to another, and clicks on the root layout go to the model. setItem and invalidateAll
 * only set bits in mDirtyFlags and queue a rebind. executeBindings takes and clears the bits under
 * a lock and, when any is set, rewrites all three views together. The model's fields are not
 * observed, so edits to them show only after the item is set again or the binding is invalidated.
 * Instances come from the static inflate and bind methods, with bind checking the root's tag.
 */
package es.obvetor.stockmanager.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

public class ItemLabelDesignBinding extends ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static
    {
        sIncludes = null;
        sViewsWithIds = null;
    }
    
    /**
     * Pending bits under synchronized(this): 0x1 after setItem, 0x2 after invalidateAll.
     * executeBindings tests only 0x3, so either one triggers a full rewrite.
     */
    private long mDirtyFlags;
    /**
     * Created lazily on the first bind with a non-null item, then retargeted on later binds
     * instead of being replaced.
     */
    private OnClickListenerImpl mItemOnClickAndroidViewViewOnClickListener;
    @android.support.annotation.NonNull
    private final android.support.percent.PercentRelativeLayout mboundView0;
    @android.support.annotation.NonNull
    private final android.widget.TextView mboundView2;
    @android.support.annotation.Nullable
    private es.obvetor.stockmanager.viewmodel.item.LabelDesignViewModel mItem;
    /**
     * Public so callers can reach the id text view directly; executeBindings also writes the
     * model's id into it.
     */
    @android.support.annotation.NonNull
    public final android.widget.TextView id;
    
    public ItemLabelDesignBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // The 0 reserves no observable slots, matching onFieldChange always returning false.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Three bound views: position 0 the root layout, 1 the id text and 2 the description text,
        // as the casts below assume.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.id = ((android.widget.TextView) bindings[1]);
        this.id.setTag(null);
        this.mboundView0 = ((android.support.percent.PercentRelativeLayout) bindings[0]);
        this.mboundView0.setTag(null);
        this.mboundView2 = ((android.widget.TextView) bindings[2]);
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Queues the first pass so the row is written, cleared when no item is set, before it is
        // shown.
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 & 0x3 is nonzero, so this forces both texts and the listener to be
                // rewritten.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true while invalidateAll or setItem has left a bit that executeBindings has
            // not yet consumed.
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
            setItem((es.obvetor.stockmanager.viewmodel.item.LabelDesignViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    
    public void setItem(@android.support.annotation.Nullable es.obvetor.stockmanager.viewmodel.item.LabelDesignViewModel Item) {
        this.mItem = Item;
        synchronized(this) {
            // The item bit is set before notifying, so the rebind that follows reads the new
            // model.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @android.support.annotation.Nullable
    public es.obvetor.stockmanager.viewmodel.item.LabelDesignViewModel getItem() {
        return mItem;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable slots exist, so there is never a field change to act on.
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing in one locked step keeps a concurrent setItem from being lost; it
        // sets new bits and queues another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ItemId = null;
        java.lang.String ItemDescription = null;
        es.obvetor.stockmanager.viewmodel.item.LabelDesignViewModel Item = mItem;
        android.view.View.OnClickListener ItemOnClickAndroidViewViewOnClickListener = null;
    
        // Example: after setItem, dirtyFlags is 0x1 and 0x1 & 0x3 is 1, so the id, description and
        // listener are all taken from the current model.
        if ((dirtyFlags & 0x3L) != 0) {
            if (Item != null) {
                // read Item.description
                ItemDescription = Item.getDescription();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (Item != null) {
                    if (mItemOnClickAndroidViewViewOnClickListener == null) {
                        mItemOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    // setValue returns the listener itself here because the model is non-null.
                    ItemOnClickAndroidViewViewOnClickListener = mItemOnClickAndroidViewViewOnClickListener.setValue(Item);
                    // read Item.id
                    ItemId = Item.getId();
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null item all three locals are still null, so both texts are cleared and the
            // root loses its click handler.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.id, ItemId);
            this.mboundView0.setOnClickListener(ItemOnClickAndroidViewViewOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, ItemDescription);
        }
    }
    @NonNull
    public static es.obvetor.stockmanager.databinding.ItemLabelDesignBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static es.obvetor.stockmanager.databinding.ItemLabelDesignBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_label_design, optionally attaching it to root, and returns
        // the binding it builds.
        return (es.obvetor.stockmanager.databinding.ItemLabelDesignBinding)android.databinding.DataBindingUtil.<ItemLabelDesignBinding>inflate(inflater, es.obvetor.stockmanager.R.layout.item_label_design, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static es.obvetor.stockmanager.databinding.ItemLabelDesignBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static es.obvetor.stockmanager.databinding.ItemLabelDesignBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then goes through bind so the root's tag is
        // checked.
        return bind(inflater.inflate(es.obvetor.stockmanager.R.layout.item_label_design, null, false), bindingComponent);
    }
    @NonNull
    public static es.obvetor.stockmanager.databinding.ItemLabelDesignBinding bind(@android.support.annotation.NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static es.obvetor.stockmanager.databinding.ItemLabelDesignBinding bind(@android.support.annotation.NonNull android.view.View view,@android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a root inflated from item_label_design carries this tag; anything else fails with a
        // RuntimeException that shows the tag it had.
        if (!"layout/item_label_design_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new es.obvetor.stockmanager.databinding.ItemLabelDesignBinding(bindingComponent, view);
    }
    /**
     * Click listener that hands each click to the LabelDesignViewModel last set on it.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private es.obvetor.stockmanager.viewmodel.item.LabelDesignViewModel value;
        public OnClickListenerImpl setValue(es.obvetor.stockmanager.viewmodel.item.LabelDesignViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller clear the view's listener instead of
            // installing one with no target.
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
