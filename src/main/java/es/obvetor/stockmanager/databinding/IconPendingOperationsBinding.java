/*
 * Keeps the icon_pending_operations layout in step with an IconPendingOperationsViewModel: the
 * count text shows the model's count, and a click on the root is passed to the model's onClick.
 * setViewModel, or setVariable with id 10, stores the model and registers it as observed field 0.
 * The model's property notifications then come back through onFieldChange and onChangeViewModel as
 * dirty bits. executeBindings reads and clears those bits under the object lock and updates only
 * the views tied to them. The three bits are listed in the mapping at the end of the class.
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
import es.obvetor.stockmanager.viewmodel.IconPendingOperationsViewModel;

public class IconPendingOperationsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.TextView countText;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    // variables
    @Nullable
    private IconPendingOperationsViewModel mViewModel;
    // listeners
    private OnClickListenerImpl mViewModelOnClickAndroidViewViewOnClickListener;
    private long mDirtyFlags = -1L;

    public IconPendingOperationsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observed local field, the slot that setViewModel fills through
        // updateRegistration(0, ...).
        super(bindingComponent, root, 1);
        // With no id map, only the views marked for binding get slots: the root at 0 and the count
        // text at 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.countText = (android.widget.TextView) bindings[1];
        this.countText.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit. Both masks, 0x7 and 0x5, include it, so the next
                // pass rewrites the text and the click listener.
                mDirtyFlags = 0x4L;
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
        // 10 is the variable id for the view model, the same id passed to notifyPropertyChanged in
        // setViewModel. Any other id returns false, which tells the caller the variable was not
        // taken.
        if (10 == variableId) {
            setViewModel((IconPendingOperationsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable IconPendingOperationsViewModel ViewModel) {
        // Registering the model as local field 0 is what routes its change notifications into
        // onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 means the model itself changed, and it selects both the text and the
            // listener in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Nullable
    public IconPendingOperationsViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, the model registered in setViewModel. A false result means
        // nothing became dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((IconPendingOperationsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(IconPendingOperationsViewModel ViewModel, int fieldId) {
        // fieldId 0 stands for a change to the whole object and is marked like a new model.
        // fieldId 1 sets only the count bit, so a count change updates the text without touching
        // the click listener. Any other property is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String viewModelCount = null;
        OnClickListenerImpl viewModelOnClickListener = null;
        // The flags are copied and reset in one locked step, so changes that arrive while the
        // views are updated set fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        es.obvetor.stockmanager.viewmodel.IconPendingOperationsViewModel viewModel = mViewModel;
        // 0x7 covers every bit, so any change rereads the count; with a null model the text is set
        // to null.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.count
                    viewModelCount = viewModel.getCount();
                }
            // 0x5 leaves out the count bit. For example, a lone count change leaves the flags at
            // 0x2, and 0x2 & 0x5 is 0, so the listener already attached stays.
            if ((dirtyFlags & 0x5L) != 0) {
                if (viewModel != null) {
                    // read viewModel::onClick
                    if (mViewModelOnClickAndroidViewViewOnClickListener == null) {
                        mViewModelOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    viewModelOnClickListener = mViewModelOnClickAndroidViewViewOnClickListener.setValue(viewModel);
                }
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // With a null model the listener is still null here, which removes any click handler
            // left from an earlier model.
            this.rootLayout.setOnClickListener(viewModelOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.countText, viewModelCount);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private IconPendingOperationsViewModel value;
        public OnClickListenerImpl setValue(IconPendingOperationsViewModel value) {
            this.value = value;
            // Returning null for a null model means no listener is attached at all, rather than
            // one that would call through a null value.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Passes the click to whichever model setValue stored last, so after a model swap,
            // clicks reach the new model once the next pass has run.
            this.value.onClick(view); 
        }
    }
    @NonNull
    public static IconPendingOperationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,  boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IconPendingOperationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,  boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (IconPendingOperationsBinding)DataBindingUtil.<IconPendingOperationsBinding>inflate(inflater, R.layout.icon_pending_operations, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static IconPendingOperationsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IconPendingOperationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.icon_pending_operations, null, false), bindingComponent);
    }
    @NonNull
    public static IconPendingOperationsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IconPendingOperationsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view without this layout's root tag is rejected before construction, so a wrong view
        // fails here rather than in the constructor's casts.
        if (!"layout/icon_pending_operations_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IconPendingOperationsBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.count
        flag 2 (0x4L): null
    flag mapping end*/
}
