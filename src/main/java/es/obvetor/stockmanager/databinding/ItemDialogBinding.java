/*
 * Gives typed access to the views of the item_dialog layout: a description text and a row holding
 * start and end line texts, so callers can set their content directly. The layout has no binding
 * variables. The dirty-flag methods therefore only track whether a pass is pending, and
 * executeBindings clears them without touching any view. Instances come from the static inflate
 * and bind methods, which all reach the constructor after the root tag check.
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

public class ItemDialogBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slot numbers in the array that mapBindings returns; slot 0 is the root. The
        // constructor's casts read these same indices, so the two lists must change together.
        sViewsWithIds.put(R.id.description, 1);
        sViewsWithIds.put(R.id.line_layout, 2);
        sViewsWithIds.put(R.id.start_line, 3);
        sViewsWithIds.put(R.id.end_line, 4);
    }
    // views
    @NonNull
    public final android.widget.TextView description;
    @NonNull
    public final android.widget.TextView endLine;
    @NonNull
    public final android.widget.LinearLayout lineLayout;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.TextView startLine;
    /**
     * Every bit is set at the start, so hasPendingBindings reports true until the first pass.
     */
    private long mDirtyFlags = -1L;

    public ItemDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root plus the four views with ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.description = (android.widget.TextView) bindings[1];
        this.endLine = (android.widget.TextView) bindings[4];
        this.lineLayout = (android.widget.LinearLayout) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.startLine = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit, the full-refresh flag.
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
        // No variables exist, so the id is not checked and true is returned.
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
        // Reading and resetting the flags under the lock empties the pending state; nothing is
        // bound afterwards because the layout has no expressions.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,  boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,  boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemDialogBinding)DataBindingUtil.<ItemDialogBinding>inflate(inflater, R.layout.item_dialog, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating with no parent keeps the root unattached, and bind then checks its tag.
        return bind(inflater.inflate(R.layout.item_dialog, null, false), bindingComponent);
    }
    @NonNull
    public static ItemDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A wrong or missing tag throws a RuntimeException that names the tag it found.
        if (!"layout/item_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDialogBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
