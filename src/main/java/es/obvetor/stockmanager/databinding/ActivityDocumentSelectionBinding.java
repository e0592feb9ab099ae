/*
 * Connects the activity_document_selection views to a DocumentSelectionViewModel. setViewModel
 * stores the model, registers it as observable slot 0, sets dirty bit 1 and requests a rebind,
 * after which the base class calls executeBindings. That pass snapshots and clears the dirty bits
 * under the lock, reads the model's column text, column visibility, documents and item binding,
 * and pushes them to the header text, the RecyclerView adapter and the button listener. Bit 2
 * comes from invalidateAll and forces the same full pass; every write to mDirtyFlags happens
 * inside synchronized (this).
 */
package es.obvetor.stockmanager.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.viewmodel.DocumentSelectionViewModel;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * Binding for activity_document_selection: the extra column title, the documents list (its layout
 * manager is set by the activity) and the new-document button.
 */
public class ActivityDocumentSelectionBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views with an id but no expression are placed by mapBindings at the slot given here
        // (toolbar 4, header 5), after the tagged bound views at slots 0 to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.header, 5);
    }

    /**
     * Bit 1 marks a view model change and bit 2 a full invalidation; executeBindings reacts to
     * either through the mask 3.
     */
    private long mDirtyFlags;
    @Nullable
    private DocumentSelectionViewModel mViewModel;
    /**
     * A single listener instance is reused across rebinds; setValue only swaps the model it calls.
     */
    private OnClickListenerImpl mViewModelOnNewDocumentClickAndroidViewViewOnClickListener;
    @NonNull
    public final LinearLayout header;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    public final FloatingActionButton newDocBtn;
    @NonNull
    public final RecyclerView recycler;
    @NonNull
    public final Toolbar toolbar;

    /**
     * Forwards button clicks to the view model held at the last rebind.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private DocumentSelectionViewModel value;

        /**
         * Returns null for a null model, so the button gets no listener at all rather than one
         * whose onClick would dereference null.
         */
        public OnClickListenerImpl setValue(DocumentSelectionViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.value.onNewDocumentClick(view);
        }
    }

    public ActivityDocumentSelectionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observable slot, which updateRegistration(0, ...) uses for the view
        // model.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        // Six slots: 0 to 3 come from views the layout tagged, and 4 and 5 from sViewsWithIds;
        // sIncludes is null because the layout includes nothing.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the tag the layout used to mark this view for mapBindings, leaving the view's tag
        // free for app code.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.recycler = (RecyclerView) bindings[2];
        this.recycler.setTag(null);
        this.newDocBtn = (FloatingActionButton) bindings[3];
        this.newDocBtn.setTag(null);
        // The toolbar and header are found by id, so no tag is cleared on them.
        this.toolbar = (Toolbar) bindings[4];
        this.header = (LinearLayout) bindings[5];
        // Attaches this binding to the root view so it can be looked up from the view later.
        setRootTag(root);
        // Sets bit 2 and requests the first rebind; hasPendingBindings returns true until that
        // pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 2 already covers anything bit 1 would rebind.
            // Example: flags 1 become 2, and executeBindings computes 2 & 3 = 2, so every bound
            // view is rewritten.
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
        // 10 is the variable id this binding routes to setViewModel; any other id changes nothing
        // and returns false, telling the caller the variable was not accepted.
        if (10 == variableId) {
            setViewModel((DocumentSelectionViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable DocumentSelectionViewModel viewModel) {
        // Stops observing the previous model and starts observing the new one in slot 0, so its
        // change notifications reach onFieldChange; a null model only removes the registration.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies observers of this binding itself that its view model variable changed.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Nullable
    public DocumentSelectionViewModel getViewModel() {
        return this.mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, so changes from any other slot are ignored.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((DocumentSelectionViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(DocumentSelectionViewModel viewModel, int fieldId) {
        // Only field id 0 sets bit 1; a change reported for any other field returns false and
        // schedules no rebind.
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
        // Copying and clearing under the lock means a change flagged while the views are being
        // updated sets a fresh bit and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Read once, so the whole pass uses one model even if setViewModel runs on another thread
        // meanwhile.
        final DocumentSelectionViewModel viewModel = this.mViewModel;
        String viewModelExtraColumnText = null;
        // With no model these defaults reach the views: null text, visibility 0 (View.VISIBLE), no
        // adapter change and a null click listener.
        int extraColumnVisibility = 0;
        List viewModelDocuments = null;
        ItemBinding viewModelItemBinding = null;
        OnClickListenerImpl viewModelOnNewDocumentClick = null;
        if ((dirtyFlags & 3) != 0 && viewModel != null) {
            viewModelExtraColumnText = viewModel.getExtraColumnText();
            // INVISIBLE rather than GONE, so the hidden column title still takes its space in the
            // header.
            extraColumnVisibility = viewModel.getExtraColumnVisible() ? View.VISIBLE : View.INVISIBLE;
            viewModelDocuments = viewModel.getDocuments();
            viewModelItemBinding = viewModel.itemBinding;
            // The listener is created on the first pass that has a model and then kept.
            if (this.mViewModelOnNewDocumentClickAndroidViewViewOnClickListener == null) {
                this.mViewModelOnNewDocumentClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
            }
            viewModelOnNewDocumentClick = this.mViewModelOnNewDocumentClickAndroidViewViewOnClickListener.setValue(viewModel);
        }
        // Example: after setViewModel the flags are 1, and 1 & 3 = 1, so the text, visibility,
        // adapter and listener are all rewritten; with flags 0 nothing is touched.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, viewModelExtraColumnText);
            this.mboundView1.setVisibility(extraColumnVisibility);
            // The list is only bound once the view model (and so its item layout) is set.
            if (viewModelItemBinding != null) {
                BindingRecyclerViewAdapters.setAdapter(this.recycler, viewModelItemBinding, viewModelDocuments, (BindingRecyclerViewAdapter) null, (BindingRecyclerViewAdapter.ItemIds) null, (BindingRecyclerViewAdapter.ViewHolderFactory) null);
            }
            // A null listener, set when there is no model, clears any listener set on an earlier
            // pass.
            this.newDocBtn.setOnClickListener(viewModelOnNewDocumentClick);
        }
    }

    @NonNull
    public static ActivityDocumentSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component set on DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDocumentSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates the binding through the mapper for this
        // layout id.
        return DataBindingUtil.<ActivityDocumentSelectionBinding>inflate(inflater, R.layout.activity_document_selection, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityDocumentSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDocumentSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the root gets no layout params from a container, then
        // checks and binds it.
        return bind(inflater.inflate(R.layout.activity_document_selection, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityDocumentSelectionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDocumentSelectionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from activity_document_selection carries this tag; any other view
        // throws, and the message includes the tag that was found.
        if (!"layout/activity_document_selection_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDocumentSelectionBinding(bindingComponent, view);
    }
}
