/*
 * Holds direct references to the toolbar, header and recycler of the dialogseleccionsimple layout,
 * so callers can reach them without looking them up. The layout declares no binding variables, so
 * no values are pushed into the views. The static inflate and bind methods all end in the
 * constructor. The constructor maps the view tree once, marks everything dirty and asks for a
 * rebind. executeBindings then only clears the dirty flags.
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

public class DialogseleccionsimpleBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each id gets a fixed slot in the array that mapBindings returns, and slot 0 is the root,
        // so the constructor reads the toolbar from slot 1, the header from 2 and the recycler
        // from 3. Changing a number here means changing the matching index in the constructor.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.header, 2);
        sViewsWithIds.put(R.id.recyclerSeleccionSimple, 3);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout header;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerSeleccionSimple;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    /**
     * Pending-work bits; starting at -1 sets every bit, so a pass counts as pending from
     * construction.
     */
    private long mDirtyFlags = -1L;

    public DialogseleccionsimpleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The slot count 4 is one more than the highest slot number used in the id map above.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.header = (android.widget.LinearLayout) bindings[2];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // The root's marker tag has been checked by bind() by this point and is cleared here.
        this.rootLayout.setTag(null);
        this.recyclerSeleccionSimple = (android.support.v7.widget.RecyclerView) bindings[3];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        setRootTag(root);
        // This runs last so that the first pass is requested only after every view field has been
        // assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is this layout's only flag, the full-refresh bit in the mapping at the end,
                // so any rebind request reduces to this one bit.
                mDirtyFlags = 0x1L;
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
        // No variables are declared for this layout, so the id is never checked, nothing is stored
        // and true is returned.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and reset under the same lock that invalidateAll uses, so a request
        // made during a pass is kept for the next one; with no bound expressions, nothing else is
        // done with the copy.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static DialogseleccionsimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,  boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogseleccionsimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,  boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (DialogseleccionsimpleBinding)DataBindingUtil.<DialogseleccionsimpleBinding>inflate(inflater, R.layout.dialogseleccionsimple, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogseleccionsimpleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogseleccionsimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then goes through bind() so the tag check
        // still runs.
        return bind(inflater.inflate(R.layout.dialogseleccionsimple, null, false), bindingComponent);
    }
    @NonNull
    public static DialogseleccionsimpleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogseleccionsimpleBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of this layout carries this tag. Any other view is rejected here with a
        // RuntimeException that names the tag it found, instead of failing later in a cast.
        if (!"layout/dialogseleccionsimple_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogseleccionsimpleBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
