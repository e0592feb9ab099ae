/*
 * Binds one employee row to an EmployeeViewModel: the model's name goes to a text view, its click
 * handler to the root layout, and the employee's picture, or a fallback drawable when there is
 * none, to an image view. Setting the item, invalidating, or a change reported by the observed
 * employee only sets bits in mDirtyFlags and asks for a rebind. executeBindings later takes and
 * clears those bits under the same lock and updates only the views whose bits are set. Instances
 * come from the static inflate and bind methods, and bind refuses a view whose tag is not this
 * layout's.
 */
package es.obvetor.stockmanager.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import es.obvetor.stockmanager.R;

public class ItemEmployeeBinding extends ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static
    {
        sIncludes = null;
        sViewsWithIds = null;
    }
    
    /**
     * Pending-update bits, guarded by synchronized(this): 0x1 the employee object, 0x2 the item,
     * 0x4 the employee's picture, 0x8 a full refresh; 0x10 and 0x20 only ever appear in
     * executeBindings' local copy.
     */
    private long mDirtyFlags;
    @android.support.annotation.NonNull
    public final android.widget.ImageView employeeImg;
    @android.support.annotation.NonNull
    private final android.widget.RelativeLayout mboundView0;
    @android.support.annotation.NonNull
    private final android.widget.TextView mboundView2;
    /**
     * Created on the first bind with a non-null item and then kept, so each rebind points the same
     * listener at the current view model instead of allocating a new one.
     */
    private OnClickListenerImpl mItemOnClickAndroidViewViewOnClickListener;
    @android.support.annotation.Nullable
    private es.obvetor.stockmanager.viewmodel.item.EmployeeViewModel mItem;
    
    public ItemEmployeeBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // The 1 reserves one observable slot in the base class; executeBindings fills slot 0 with
        // the employee through updateRegistration.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        // Collects the layout's three bound views into an array indexed by binding position: 0 is
        // the root layout, 1 the image and 2 the name text, as the casts below assume.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.employeeImg = ((android.widget.ImageView) bindings[1]);
        this.employeeImg.setTag(null);
        this.mboundView0 = ((android.widget.RelativeLayout) bindings[0]);
        this.mboundView0.setTag(null);
        this.mboundView2 = ((android.widget.TextView) bindings[2]);
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Queues a full first pass so the views are written even if setItem is never called.
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 passes both masks tested in executeBindings (0x8 &
                // 0xf and 0x8 & 0xa are nonzero), so the next pass rewrites the image, the text
                // and the click listener.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True whenever any bit is set, including a refresh queued by invalidateAll that has
            // not run yet.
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
            setItem((es.obvetor.stockmanager.viewmodel.item.EmployeeViewModel) variable);
        }
        else {
            // Any other id is reported as not handled by returning false, and the binding is left
            // unchanged.
            variableSet = false;
        }
            return variableSet;
    }
    
    public void setItem(@android.support.annotation.Nullable es.obvetor.stockmanager.viewmodel.item.EmployeeViewModel Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x2 passes both the 0xf and the 0xa masks, so a new item refreshes the picture
            // as well as the name and the listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @android.support.annotation.Nullable
    public es.obvetor.stockmanager.viewmodel.item.EmployeeViewModel getItem() {
        return mItem;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the employee registered in executeBindings; changes reported from any
            // other slot return false and cause no rebind.
            case 0 :
                return onChangeItemEmployee((es.obvetor.stockmanager.domain.Employee) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemEmployee(es.obvetor.stockmanager.domain.Employee ItemEmployee, int fieldId) {
        switch (fieldId) {
            // Field id 0 marks the whole employee as changed (0x1) and field id 7 marks the
            // picture (0x4). Returning true lets the base class schedule a rebind.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 7: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the bits in one locked step means a change arriving during this pass
        // sets fresh bits and queues another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ItemName = null;
        android.graphics.drawable.Drawable ItemEmployeePicture = null;
        es.obvetor.stockmanager.viewmodel.item.EmployeeViewModel Item = mItem;
        android.graphics.drawable.Drawable idleStateImage = null;
        android.view.View.OnClickListener ItemOnClickAndroidViewViewOnClickListener = null;
        es.obvetor.stockmanager.domain.Employee ItemEmployee = null;
        boolean ItemEmployeePictureNull = false;
    
        if ((dirtyFlags & 0xfL) != 0) {
            ItemEmployee = Item != null ? Item.getEmployee() : null;
            // Called on every qualifying pass so the observer follows the current employee; with a
            // null item or employee, slot 0 is left with nothing to observe.
            updateRegistration(0, ItemEmployee);
            ItemEmployeePicture = ItemEmployee != null ? ItemEmployee.getPicture() : null;
            ItemEmployeePictureNull = (ItemEmployeePicture) == (null);
            // record which image source is used
            if ((dirtyFlags & 0xfL) != 0) {
                if (ItemEmployeePictureNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // Example: an employee-only change gives dirtyFlags 0x1, and 0x1 & 0xa is 0, so the
            // name and listener are neither read here nor reapplied below and keep their earlier
            // values.
            if ((dirtyFlags & 0xaL) != 0) {
                if (Item != null) {
                    if (mItemOnClickAndroidViewViewOnClickListener == null) {
                        mItemOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    ItemOnClickAndroidViewViewOnClickListener = mItemOnClickAndroidViewViewOnClickListener.setValue(Item);
                    ItemName = Item.getName();
                }
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // With a null item both locals are still null, so the row loses its click handler and
            // its text is cleared.
            this.mboundView0.setOnClickListener(ItemOnClickAndroidViewViewOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, ItemName);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // When the employee has no picture, or there is no employee, the buddy drawable is
            // loaded through the image view instead, so the image is never left showing a previous
            // row's picture.
            if(ItemEmployeePictureNull) {
                idleStateImage = getDrawableFromResource(this.employeeImg, R.drawable.buddy);
            } else {
                idleStateImage = ItemEmployeePicture;
            }
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.employeeImg, idleStateImage);
        }
    }
    /**
     * Uses the default component registered with DataBindingUtil.
     */
    @NonNull
    public static es.obvetor.stockmanager.databinding.ItemEmployeeBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static es.obvetor.stockmanager.databinding.ItemEmployeeBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_employee, optionally attaching it to root, and builds this
        // binding for the new view.
        return (es.obvetor.stockmanager.databinding.ItemEmployeeBinding)android.databinding.DataBindingUtil.<ItemEmployeeBinding>inflate(inflater, es.obvetor.stockmanager.R.layout.item_employee, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static es.obvetor.stockmanager.databinding.ItemEmployeeBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static es.obvetor.stockmanager.databinding.ItemEmployeeBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then routes through bind so the root's tag is
        // still checked.
        return bind(inflater.inflate(es.obvetor.stockmanager.R.layout.item_employee, null, false), bindingComponent);
    }
    @NonNull
    public static es.obvetor.stockmanager.databinding.ItemEmployeeBinding bind(@android.support.annotation.NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static es.obvetor.stockmanager.databinding.ItemEmployeeBinding bind(@android.support.annotation.NonNull android.view.View view,@android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a root inflated from item_employee carries this tag; any other view fails here with
        // a RuntimeException that names the tag found.
        if (!"layout/item_employee_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new es.obvetor.stockmanager.databinding.ItemEmployeeBinding(bindingComponent, view);
    }
    /**
     * Click listener that forwards each click to the view model it was last given.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private es.obvetor.stockmanager.viewmodel.item.EmployeeViewModel value;
        public OnClickListenerImpl setValue(es.obvetor.stockmanager.viewmodel.item.EmployeeViewModel value) {
            this.value = value;
            // Returns null for a null model, so the caller ends up clearing the view's listener
            // instead of installing one with no target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
    /* flag mapping
        flag 0 (0x1L): item.employee
        flag 1 (0x2L): item
        flag 2 (0x4L): itemEmployeePicture
        flag 3 (0x8L): null
        flag 4 (0x10L): itemEmployeePicture != null
        flag 5 (0x20L): itemEmployeePicture == null
    flag mapping end*/
}
