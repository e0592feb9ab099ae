/*
 * Wraps the dialog_input_list layout as an object whose fields are its nineteen id-bearing views,
 * looked up once by slot in the constructor. The binding has no variables and observes nothing.
 * Its invalidate and execute steps only set and clear one dirty flag, so any text, visibility or
 * value in these views is managed by the calling code. Instances come from the static inflate or
 * bind methods. bind accepts only a root carrying this layout's tag, and inflate without a parent
 * routes through bind.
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
 * Binding for the dialog_input_list layout; it has no variables and exposes the four unit rows
 * (label, multiplier, input), the total row and the error line.
 */
public class DialogInputListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each of the four rows takes four consecutive slots in the order container, text,
        // quantity, input. Row n starts at slot 4n-3, so row 3 is slots 9 to 12 and its input is
        // slot 12. The total row takes slots 17 and 18, and the error text takes slot 19.
        sViewsWithIds.put(R.id.layout1, 1);
        sViewsWithIds.put(R.id.text1, 2);
        sViewsWithIds.put(R.id.quantity1, 3);
        sViewsWithIds.put(R.id.input1, 4);
        sViewsWithIds.put(R.id.layout2, 5);
        sViewsWithIds.put(R.id.text2, 6);
        sViewsWithIds.put(R.id.quantity2, 7);
        sViewsWithIds.put(R.id.input2, 8);
        sViewsWithIds.put(R.id.layout3, 9);
        sViewsWithIds.put(R.id.text3, 10);
        sViewsWithIds.put(R.id.quantity3, 11);
        sViewsWithIds.put(R.id.input3, 12);
        sViewsWithIds.put(R.id.layout4, 13);
        sViewsWithIds.put(R.id.text4, 14);
        sViewsWithIds.put(R.id.quantity4, 15);
        sViewsWithIds.put(R.id.input4, 16);
        sViewsWithIds.put(R.id.totalLayout, 17);
        sViewsWithIds.put(R.id.totalQuantity, 18);
        sViewsWithIds.put(R.id.errorMsg, 19);
    }
    // views
    @NonNull
    public final android.widget.TextView errorMsg;
    @NonNull
    public final android.widget.EditText input1;
    @NonNull
    public final android.widget.EditText input2;
    @NonNull
    public final android.widget.EditText input3;
    @NonNull
    public final android.widget.EditText input4;
    @NonNull
    public final android.widget.LinearLayout layout1;
    @NonNull
    public final android.widget.LinearLayout layout2;
    @NonNull
    public final android.widget.LinearLayout layout3;
    @NonNull
    public final android.widget.LinearLayout layout4;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView quantity1;
    @NonNull
    public final android.widget.TextView quantity2;
    @NonNull
    public final android.widget.TextView quantity3;
    @NonNull
    public final android.widget.TextView quantity4;
    @NonNull
    public final android.widget.TextView text1;
    @NonNull
    public final android.widget.TextView text2;
    @NonNull
    public final android.widget.TextView text3;
    @NonNull
    public final android.widget.TextView text4;
    @NonNull
    public final android.widget.LinearLayout totalLayout;
    /**
     * The total is an editable field, while the four quantity views are plain TextViews.
     */
    @NonNull
    public final android.widget.EditText totalQuantity;
    /**
     * -1 sets all bits, so hasPendingBindings is true until the first pass clears them.
     */
    private long mDirtyFlags = -1L;

    public DialogInputListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 observed fields, because no variable is bound.
        super(bindingComponent, root, 0);
        // 20 slots: the root in slot 0 plus the 19 ids mapped above.
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.errorMsg = (android.widget.TextView) bindings[19];
        // The inputs sit at every fourth slot, 4, 8, 12 and 16, the last slot of each row.
        this.input1 = (android.widget.EditText) bindings[4];
        this.input2 = (android.widget.EditText) bindings[8];
        this.input3 = (android.widget.EditText) bindings[12];
        this.input4 = (android.widget.EditText) bindings[16];
        // The row containers sit at the first slot of each row: 1, 5, 9 and 13.
        this.layout1 = (android.widget.LinearLayout) bindings[1];
        this.layout2 = (android.widget.LinearLayout) bindings[5];
        this.layout3 = (android.widget.LinearLayout) bindings[9];
        this.layout4 = (android.widget.LinearLayout) bindings[13];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Only the root has its tag cleared. Every other view here is found by id and keeps its
        // tag.
        this.mboundView0.setTag(null);
        // The quantity views are the third slot of each row: 3, 7, 11 and 15.
        this.quantity1 = (android.widget.TextView) bindings[3];
        this.quantity2 = (android.widget.TextView) bindings[7];
        this.quantity3 = (android.widget.TextView) bindings[11];
        this.quantity4 = (android.widget.TextView) bindings[15];
        // The text views are the second slot of each row: 2, 6, 10 and 14.
        this.text1 = (android.widget.TextView) bindings[2];
        this.text2 = (android.widget.TextView) bindings[6];
        this.text3 = (android.widget.TextView) bindings[10];
        this.text4 = (android.widget.TextView) bindings[14];
        this.totalLayout = (android.widget.LinearLayout) bindings[17];
        this.totalQuantity = (android.widget.EditText) bindings[18];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One flag marks a pass as pending, and the pass writes nothing to the views.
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
        boolean variableSet = true;
        // Every id is answered with true, and the value is not stored.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is registered, so no change reaches here to be handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is all the pass does, so after it hasPendingBindings returns false
        // until the next invalidateAll.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static DialogInputListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,  boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogInputListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,  boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaches it to root when asked, and builds this
        // binding.
        return (DialogInputListBinding)DataBindingUtil.<DialogInputListBinding>inflate(inflater, R.layout.dialog_input_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogInputListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogInputListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The tree is inflated without a parent, so the root element's layout params are not
        // applied, and it is then bound directly.
        return bind(inflater.inflate(R.layout.dialog_input_list, null, false), bindingComponent);
    }
    @NonNull
    public static DialogInputListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogInputListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other view throws, with the found tag in the
        // message.
        if (!"layout/dialog_input_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogInputListBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
