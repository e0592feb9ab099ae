/*
 * Drives an item selection screen from an ItemSelectionViewModel: a recycler list built from the
 * model's item binding and items, a filter info text, and a search row with a cancel image, whose
 * visibility follows the model's search mode. setViewModel stores the model and subscribes to its
 * property changes. Each change or reassignment sets bits in mDirtyFlags, and executeBindings
 * later reads and clears them under the lock, then updates only the views whose mask overlaps the
 * set bits. Clicks on the cancel image go through a cached OnClickListenerImpl back to the current
 * model.
 */
package es.obvetor.stockmanager.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.viewmodel.ItemSelectionViewModel;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.LayoutManagers;

public class ActivityItemSelectionBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only the toolbar and the search input are looked up by id, in slots 5 and 6. Slots 0 to
        // 4 hold the views that take bound values, which is why the constructor clears their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.search_input, 6);
    }

    public final TextView filterInfo;
    private long mDirtyFlags;
    @Nullable
    private ItemSelectionViewModel mViewModel;
    /**
     * Cached across rebinds, so one listener object is reused and only its target model is swapped
     * in executeBindings.
     */
    private OnClickListenerImpl mViewModelOnCancelSearchBtnClickAndroidViewViewOnClickListener;
    private final RelativeLayout mboundView0;
    private final RelativeLayout mboundView1;
    private final ImageView mboundView2;
    public final RecyclerView recycler;
    public final EditText searchInput;
    public final android.support.v7.widget.Toolbar toolbar;

    public ActivityItemSelectionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable local field, slot 0, holds the view model registration made in
        // setViewModel.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.filterInfo = (TextView) bindings[3];
        this.filterInfo.setTag((Object) null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag((Object) null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag((Object) null);
        this.recycler = (RecyclerView) bindings[4];
        this.recycler.setTag((Object) null);
        this.searchInput = (EditText) bindings[6];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[5];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 is the full-refresh bit. Every mask in executeBindings (15, 13, 11, 9 and 8)
            // includes it, so one rebind after this recomputes every view, and it is the only bit
            // that sets the layout manager.
            this.mDirtyFlags = 8;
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
        // Only this variable id is recognised. Any other id returns false and stores nothing.
        if (10 == variableId) {
            this.setViewModel((ItemSelectionViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable ItemSelectionViewModel viewModel) {
        // Moves the property-change registration from the old model to the new one; a null model
        // only unregisters.
        this.updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 1 is in masks 15, 13, 11 and 9. Assigning a model therefore refreshes the text,
            // the visibility, the list and the listener, but not the layout manager.
            this.mDirtyFlags |= 1;
        }
        this.notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Nullable
    public ItemSelectionViewModel getViewModel() {
        return this.mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeViewModel((ItemSelectionViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(ItemSelectionViewModel ViewModel, int fieldId) {
        // Field id 0 marks the same bit as assigning a new model. Ids 8 and 5 mark narrower bits:
        // 2 reaches only mask 11 (search-mode visibility) and 4 reaches only mask 13 (filter
        // text). Example: id 5 gives flags 4, and 4 & 13 is nonzero while 4 & 11 and 4 & 9 are
        // zero, so only setText on filterInfo runs.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 8) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 5) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        // Any other field id is ignored and no rebind is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and zeroed in one locked step. A change that arrives during the
            // view updates then sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Read once into a local, so every update in this pass uses one model reference.
        final ItemSelectionViewModel viewModel = this.mViewModel;
        String viewModelFilterInfo = null;
        ItemBinding viewModelItemBinding = null;
        List viewModelItems = null;
        int isSearchModeViewMGONE = 0;
        OnClickListenerImpl viewModelOnCancelSearchBtnClickAndroidViewViewOnClickListener = null;
        if ((dirtyFlags & 15L) != 0) {
            if ((dirtyFlags & 13L) != 0) {
                // With a null model these locals stay null, and the views receive those nulls.
                if (viewModel != null) {
                    viewModelFilterInfo = viewModel.getFilterInfo();
                }
            }
            if ((dirtyFlags & 9L) != 0) {
                if (viewModel != null) {
                    viewModelItemBinding = viewModel.itemBinding;
                    viewModelItems = viewModel.items;
                    OnClickListenerImpl listenerImpl;
                    // The listener object is created on first need and after that only re-pointed.
                    // When the model is null this block is skipped and the local stays null, so
                    // the image's click listener is removed.
                    if (this.mViewModelOnCancelSearchBtnClickAndroidViewViewOnClickListener == null) {
                        listenerImpl = new OnClickListenerImpl();
                        this.mViewModelOnCancelSearchBtnClickAndroidViewViewOnClickListener = listenerImpl;
                    } else {
                        listenerImpl = this.mViewModelOnCancelSearchBtnClickAndroidViewViewOnClickListener;
                    }
                    viewModelOnCancelSearchBtnClickAndroidViewViewOnClickListener = listenerImpl.setValue(viewModel);
                }
            }
            if ((dirtyFlags & 11L) != 0) {
                boolean viewModelIsSearchMode = false;
                if (viewModel != null) {
                    viewModelIsSearchMode = viewModel.isSearchMode();
                }
                if ((dirtyFlags & 11L) != 0) {
                    if (viewModelIsSearchMode) {
                        dirtyFlags |= 32;
                    } else {
                        dirtyFlags |= 16;
                    }
                }
                // filterInfo and the search row share this value: VISIBLE in search mode,
                // otherwise GONE, so both take no layout space.
                isSearchModeViewMGONE = viewModelIsSearchMode ? View.VISIBLE : View.GONE;
            }
        }
        if ((dirtyFlags & 13L) != 0) {
            TextViewBindingAdapter.setText(this.filterInfo, viewModelFilterInfo);
        }
        if ((dirtyFlags & 11L) != 0) {
            this.filterInfo.setVisibility(isSearchModeViewMGONE);
            this.mboundView1.setVisibility(isSearchModeViewMGONE);
        }
        if ((dirtyFlags & 9L) != 0) {
            this.mboundView2.setOnClickListener(viewModelOnCancelSearchBtnClickAndroidViewViewOnClickListener);
            // The null adapter, item-id and view-holder-factory arguments leave those choices to
            // the library. The same call runs with null items and binding when the model is null.
            BindingRecyclerViewAdapters.setAdapter(this.recycler, viewModelItemBinding, viewModelItems, (BindingRecyclerViewAdapter) null, (BindingRecyclerViewAdapter.ItemIds) null, (BindingRecyclerViewAdapter.ViewHolderFactory) null);
        }
        // Only a full refresh sets bit 8, so the linear layout manager is applied at the first
        // bind and after invalidateAll, not on model changes.
        if ((dirtyFlags & 8) != 0) {
            BindingRecyclerViewAdapters.setLayoutManager(this.recycler, LayoutManagers.linear());
        }
    }

    @NonNull
    public static ActivityItemSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityItemSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityItemSelectionBinding>inflate(inflater, R.layout.activity_item_selection, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityItemSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityItemSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_item_selection, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static ActivityItemSelectionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityItemSelectionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view that is not the root of this layout, including one with a null tag,
        // with a RuntimeException.
        if (!"layout/activity_item_selection_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityItemSelectionBinding(bindingComponent, view);
    }

    /**
     * Forwards clicks to onCancelSearchBtnClick on the current model; value is replaced on each
     * rebind that touches mask 9.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private ItemSelectionViewModel value;

        public OnClickListenerImpl setValue(ItemSelectionViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller pass the result straight to
            // setOnClickListener to clear the listener.
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View arg0) {
            // executeBindings sets value before it attaches this listener, so value is non-null
            // when a click arrives through this binding.
            this.value.onCancelSearchBtnClick(arg0);
        }
    }
}
