/*
 * Shows an OperationsReviewViewModel's operations in the RecyclerView of
 * activity_operations_review. setViewModel registers the model as observable slot 0 and sets dirty
 * bit 1, invalidateAll sets bit 2, and executeBindings snapshots and clears both bits under the
 * lock. Bit 2 alone also installs a linear layout manager, so that happens once per full
 * invalidation, while either bit rebinds the adapter from the model's operations and item binding.
 */
package es.obvetor.stockmanager.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.viewmodel.OperationsReviewViewModel;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.LayoutManagers;

/**
 * Binding for activity_operations_review: the view model's operations in a vertical list.
 */
public class ActivityOperationsReviewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only the toolbar is found by id, at slot 2; the RecyclerView is a bound view reached
        // through its layout tag at slot 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
    }

    /**
     * Bit 1 marks a view model change and bit 2 a full invalidation.
     */
    private long mDirtyFlags;
    @Nullable
    private OperationsReviewViewModel mViewModel;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView recycler;
    @NonNull
    public final Toolbar toolbar;

    public ActivityOperationsReviewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot, taken by the view model in setViewModel.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        // Three slots: the root at 0 and the recycler at 1, both tagged, and the toolbar at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the marker tag mapBindings used, leaving the view's tag free for app code.
        this.mboundView0.setTag(null);
        this.recycler = (RecyclerView) bindings[1];
        this.recycler.setTag(null);
        this.toolbar = (Toolbar) bindings[2];
        setRootTag(root);
        // Sets bit 2, so the first pass also installs the layout manager.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replacing the flags with 2 still rebinds the adapter, because the adapter check uses
            // mask 3, which includes bit 2.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 10 routes to setViewModel; any other id leaves the binding as it is and returns false.
        if (10 == variableId) {
            setViewModel((OperationsReviewViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable OperationsReviewViewModel viewModel) {
        // Moves observation from the old model to the new one in slot 0; with null it only
        // unregisters.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies observers of this binding itself that the view model variable changed.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Nullable
    public OperationsReviewViewModel getViewModel() {
        return this.mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, so other slots report no change.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((OperationsReviewViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(OperationsReviewViewModel viewModel, int fieldId) {
        // The list and its item layout are only reread when the whole view model reports a change.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Copying and clearing under the lock lets a change flagged during this pass set a new
            // bit and schedule another rebind.
            this.mDirtyFlags = 0;
        }
        // Read once, so the whole pass uses one model even if setViewModel is called meanwhile.
        final OperationsReviewViewModel viewModel = this.mViewModel;
        List viewModelOperations = null;
        ItemBinding viewModelItemBinding = null;
        // With no model both values stay null and the adapter is left alone.
        if ((dirtyFlags & 3) != 0 && viewModel != null) {
            viewModelOperations = viewModel.getOperations();
            viewModelItemBinding = viewModel.itemBinding;
        }
        // Example: after construction the flags are 2, and 2 & 2 = 2, so linear() is installed.
        // After setViewModel they are 1, and 1 & 2 = 0, so the existing layout manager stays and
        // only the adapter is rebound (1 & 3 = 1).
        if ((dirtyFlags & 2) != 0) {
            BindingRecyclerViewAdapters.setLayoutManager(this.recycler, LayoutManagers.linear());
        }
        // The list is only bound once the view model (and so its item layout) is set.
        if ((dirtyFlags & 3) != 0 && viewModelItemBinding != null) {
            BindingRecyclerViewAdapters.setAdapter(this.recycler, viewModelItemBinding, viewModelOperations, (BindingRecyclerViewAdapter) null, (BindingRecyclerViewAdapter.ItemIds) null, (BindingRecyclerViewAdapter.ViewHolderFactory) null);
        }
    }

    @NonNull
    public static ActivityOperationsReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component set on DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityOperationsReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates activity_operations_review and creates the binding through the
        // mapper for its layout id.
        return DataBindingUtil.<ActivityOperationsReviewBinding>inflate(inflater, R.layout.activity_operations_review, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityOperationsReviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityOperationsReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no container layout params, then checks it in
        // bind.
        return bind(inflater.inflate(R.layout.activity_operations_review, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityOperationsReviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityOperationsReviewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from activity_operations_review carries this tag; any other view
        // throws a RuntimeException naming the tag it found.
        if (!"layout/activity_operations_review_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityOperationsReviewBinding(bindingComponent, view);
    }
}
