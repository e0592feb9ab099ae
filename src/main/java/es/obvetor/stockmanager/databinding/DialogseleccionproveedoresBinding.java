/*
 * Wraps the inflated dialogseleccionproveedores view tree and gives callers typed references to
 * its toolbar, header, search input and recycler. mapBindings resolves these views once from the
 * id table below. Every static inflate and bind entry point ends in the constructor, and bind
 * first throws on a view whose tag does not name this layout. Because nothing in the layout is
 * bound to data, the one dirty flag only signals a pending rebind, which executeBindings clears.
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

/**
 * Binding for the dialogseleccionproveedores layout; it has no variables and exposes the toolbar,
 * the filter field and the supplier list.
 */
public class DialogseleccionproveedoresBinding extends ViewDataBinding {
    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array returned by mapBindings, with slot 0 being the
     * root. The constructor casts by these indices, so editing one side means editing the other.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.header, 2);
        sViewsWithIds.put(R.id.search_input, 3);
        sViewsWithIds.put(R.id.recycler, 4);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout header;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final android.support.v7.widget.RecyclerView recycler;
    @NonNull
    public final android.widget.EditText searchInput;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    /**
     * Starts as -1 (every bit set) so the binding is pending as soon as it exists. The
     * constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public DialogseleccionproveedoresBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Uses 5 slots: the root plus the four ids in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.header = (android.widget.LinearLayout) bindings[2];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout tag string that bind checked on the root. setRootTag then attaches
        // this binding to the root.
        this.mboundView0.setTag(null);
        this.recycler = (android.support.v7.widget.RecyclerView) bindings[4];
        this.searchInput = (android.widget.EditText) bindings[3];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        setRootTag(root);
        // Raises the dirty bit and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // All access to mDirtyFlags holds this lock, so invalidation cannot interleave with
        // executeBindings swapping the flags out.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work from construction or invalidateAll until executeBindings has zeroed
        // the flags.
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
        return variableSet;
    }

    /**
     * Nothing is watched, so no field change triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swaps the flags to zero under the lock. Since no expressions are bound, the method does
        // nothing more.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Falls back to the default DataBindingComponent.
     */
    @NonNull
    public static DialogseleccionproveedoresBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,  boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogseleccionproveedoresBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,  boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates R.layout.dialogseleccionproveedores under root and attaches it
        // only if attachToRoot is true.
        return (DialogseleccionproveedoresBinding)DataBindingUtil.<DialogseleccionproveedoresBinding>inflate(inflater, R.layout.dialogseleccionproveedores, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogseleccionproveedoresBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogseleccionproveedoresBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no parent layout params. bind then performs
        // the tag check.
        return bind(inflater.inflate(R.layout.dialogseleccionproveedores, null, false), bindingComponent);
    }
    @NonNull
    public static DialogseleccionproveedoresBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogseleccionproveedoresBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws when the tag belongs to another layout. It also throws when the tag is missing,
        // since equals(null) returns false.
        if (!"layout/dialogseleccionproveedores_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogseleccionproveedoresBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
