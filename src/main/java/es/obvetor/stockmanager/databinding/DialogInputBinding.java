/*
 * Wraps the dialog_input layout so callers get its input field and error text as ready fields,
 * looked up once by id in the constructor. There are no variables or observed fields, so the
 * binding cycle only keeps and clears a single dirty flag and writes nothing to the views. Callers
 * read and fill the views themselves. They get an instance through the static inflate or bind
 * methods, and bind checks the root's layout tag first.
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
 * Binding for the dialog_input layout; it has no variables and exposes the input field and the
 * error line under it.
 */
public class DialogInputBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.input, 1);
        sViewsWithIds.put(R.id.errorMsg, 2);
    }
    // views
    @NonNull
    public final android.widget.TextView errorMsg;
    @NonNull
    public final android.widget.EditText input;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * -1 sets all bits, so the binding reports pending work until the first pass clears it.
     */
    private long mDirtyFlags = -1L;

    public DialogInputBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 observed fields, since there is nothing to watch. mapBindings fills 3 slots: the root,
        // the input and the error text.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.errorMsg = (android.widget.TextView) bindings[2];
        this.input = (android.widget.EditText) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single flag only marks a pass as pending, and that pass writes nothing.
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
        // Every id, with any value, is answered with true, and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered fields there is no change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole pass, which makes hasPendingBindings false until
        // invalidateAll runs again.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static DialogInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,  boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,  boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaches it to root when asked, and creates this
        // binding.
        return (DialogInputBinding)DataBindingUtil.<DialogInputBinding>inflate(inflater, R.layout.dialog_input, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The tree is inflated without a parent and then bound directly.
        return bind(inflater.inflate(R.layout.dialog_input, null, false), bindingComponent);
    }
    @NonNull
    public static DialogInputBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogInputBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view not tagged as the root of dialog_input is rejected with a RuntimeException that
        // shows its tag.
        if (!"layout/dialog_input_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogInputBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
