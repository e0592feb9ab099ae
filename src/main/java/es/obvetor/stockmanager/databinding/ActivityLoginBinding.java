/*
 * Binds the activity_login layout to a LoginViewModel and fills a recycler grid from the model's
 * employee list and item binding. setViewModel stores the model and subscribes to it. A new model
 * or a whole-object change marks bit 1, and invalidateAll marks bit 2. executeBindings clears the
 * flags under the lock, sets the grid layout manager only on bit 2, and sets the adapter when
 * either bit is present.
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
import android.widget.RelativeLayout;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.util.DisplayUtil;
import es.obvetor.stockmanager.viewmodel.LoginViewModel;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.LayoutManagers;

public class ActivityLoginBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only the toolbar is looked up by id, in slot 2. Slot 0 is the root and slot 1 the
        // recycler, the views whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
    }

    private long mDirtyFlags;
    @Nullable
    private LoginViewModel mViewModel;
    private final RelativeLayout mboundView0;
    public final RecyclerView recycler;
    public final android.support.v7.widget.Toolbar toolbar;

    public ActivityLoginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable local field, slot 0, for the view model registration.
        super(bindingComponent, root, 1);
        // Every bit starts set, so the binding counts as pending until invalidateAll narrows the
        // flags to bit 2.
        this.mDirtyFlags = -1;
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.recycler = (RecyclerView) bindings[1];
        this.recycler.setTag((Object) null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[2];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the full-refresh bit and both masks (3 and 2) include it, so the first bind
            // sets both the layout manager and the adapter.
            this.mDirtyFlags = 2;
        }
        this.requestRebind();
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
        // Only this variable id is accepted; other ids return false without storing anything.
        if (10 == variableId) {
            this.setViewModel((LoginViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable LoginViewModel viewModel) {
        // Moves the change listener from the previous model to this one, so later property changes
        // reach onFieldChange with local field id 0.
        this.updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 1 reaches mask 3 but not mask 2, so a new model replaces the adapter's contents
            // and keeps the existing layout manager.
            this.mDirtyFlags |= 1;
        }
        this.notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Nullable
    public LoginViewModel getViewModel() {
        return this.mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeViewModel((LoginViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(LoginViewModel ViewModel, int fieldId) {
        // Only field id 0 marks a bit. Other property ids return false and change nothing, so this
        // binding rebinds only on a whole-object notification or a new model.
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
            // Copying and zeroing in one locked step keeps changes made during this pass for the
            // next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        final LoginViewModel viewModel = this.mViewModel;
        List viewModelEmployees = null;
        ItemBinding viewModelItemBinding = null;
        if ((dirtyFlags & 3) != 0) {
            // A null model leaves both values null, and the adapter call below still runs with
            // them.
            if (viewModel != null) {
                viewModelEmployees = viewModel.getEmployees();
            }
            if (viewModel != null) {
                viewModelItemBinding = viewModel.itemBinding;
            }
        }
        if ((dirtyFlags & 2) != 0) {
            // The column count comes from DisplayUtil.computeColumns with the app context and 110.
            // It is computed only when bit 2 is set, so model changes do not recompute it.
            BindingRecyclerViewAdapters.setLayoutManager(this.recycler, LayoutManagers.grid(DisplayUtil.computeColumns(App.getContext(), 110)));
        }
        if ((dirtyFlags & 3) != 0) {
            BindingRecyclerViewAdapters.setAdapter(this.recycler, viewModelItemBinding, viewModelEmployees, (BindingRecyclerViewAdapter) null, (BindingRecyclerViewAdapter.ItemIds) null, (BindingRecyclerViewAdapter.ViewHolderFactory) null);
        }
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityLoginBinding>inflate(inflater, R.layout.activity_login, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_login, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view that is not the root of this layout, including one with a null tag,
        // with a RuntimeException.
        if (!"layout/activity_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLoginBinding(bindingComponent, view);
    }
}
