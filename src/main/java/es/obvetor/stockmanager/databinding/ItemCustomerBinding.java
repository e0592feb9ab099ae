/*
 * Fills one customer row from the item_customer layout. The code, name and trade name text views
 * get the matching strings from a CustomerViewModel, and a click anywhere on the row calls the
 * model's onClick. The model is supplied through setItem, or setVariable with id 6. It is not
 * registered for change events, so the row refreshes only when setItem is called again or the
 * binding is invalidated. executeBindings does each refresh and rewrites all four views together
 * under one combined condition.
 */
package es.obvetor.stockmanager.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.viewmodel.item.CustomerViewModel;

public class ItemCustomerBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final android.widget.TextView code;
    @NonNull
    private final android.support.percent.PercentRelativeLayout rootLayout;
    @NonNull
    private final android.widget.TextView nameText;
    @NonNull
    private final android.widget.TextView tradeNameText;
    // variables
    @Nullable
    private CustomerViewModel mItem;
    // listeners
    private OnClickListenerImpl mItemOnClickAndroidViewViewOnClickListener;
    /**
     * Starts with every bit set, so a pass is pending before any model is given.
     */
    private long mDirtyFlags = -1L;

    public ItemCustomerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields, so nothing inside the model is watched.
        super(bindingComponent, root, 0);
        // Four slots: the root at 0, then code, name and trade name at 1 to 3, the indices the
        // casts below read.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.code = (android.widget.TextView) bindings[1];
        this.code.setTag(null);
        this.rootLayout = (android.support.percent.PercentRelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (android.widget.TextView) bindings[2];
        this.nameText.setTag(null);
        this.tradeNameText = (android.widget.TextView) bindings[3];
        this.tradeNameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit; executeBindings tests it together with the item bit
                // through the mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 6 is the variable id for the item, the same one passed to notifyPropertyChanged in
        // setItem; any other id returns false.
        if (6 == variableId) {
            setItem((CustomerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable CustomerViewModel Item) {
        // There is no updateRegistration call, so later property changes inside the same model
        // object are not seen. Calling setItem again sets bit 0x1 and requests a rebind that shows
        // them.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public CustomerViewModel getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered fields there is nothing to mark, so every change report is declined.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String itemTradeName = null;
        java.lang.String itemCode = null;
        OnClickListenerImpl itemOnClickListener = null;
        java.lang.String itemName = null;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        es.obvetor.stockmanager.viewmodel.item.CustomerViewModel item = mItem;
        // Bits 0x1 and 0x2 both lead here. With a null item every value stays null, so all three
        // texts are cleared and the row's click listener is removed.
        if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                    // read item.tradeName
                    itemTradeName = item.getTradeName();
                    // read item.code
                    itemCode = item.getCode();
                    // read item::onClick
                    if (mItemOnClickAndroidViewViewOnClickListener == null) {
                        // A single listener instance is reused across passes and pointed at the
                        // current item.
                        mItemOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    itemOnClickListener = mItemOnClickAndroidViewViewOnClickListener.setValue(item);
                    // read item.name
                    itemName = item.getName();
                }
        }
        // This is the same mask as above, so all four views are written on every pass, even when
        // only the full-refresh bit is set.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.code, itemCode);
            this.rootLayout.setOnClickListener(itemOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, itemName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tradeNameText, itemTradeName);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private CustomerViewModel value;
        public OnClickListenerImpl setValue(CustomerViewModel value) {
            this.value = value;
            // A null model gives a null listener, so no click handler is attached.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Passes the click to the item set last; after setItem with a new model, clicks reach
            // it once the pending pass has run.
            this.value.onClick(view); 
        }
    }
    @NonNull
    public static ItemCustomerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,  boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCustomerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,  boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemCustomerBinding)DataBindingUtil.<ItemCustomerBinding>inflate(inflater, R.layout.item_customer, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemCustomerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCustomerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then checks the root tag in bind before the binding is built.
        return bind(inflater.inflate(R.layout.item_customer, null, false), bindingComponent);
    }
    @NonNull
    public static ItemCustomerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCustomerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view carrying item_customer's root tag is accepted; anything else throws a
        // RuntimeException that names the tag found.
        if (!"layout/item_customer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCustomerBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
