/*
 * Connects the settings screen layout to a SettingsViewModel. setViewModel registers the model as
 * observed field 0, sets dirty bit 0x1 and requests a rebind. The base class later runs
 * executeBindings, which turns the model's two flags into the checked state of two switches and
 * attaches the click listeners. A whole-model change notification sets the same bit again through
 * onFieldChange. mDirtyFlags is read and written only under the object's lock, and the static
 * inflate and bind methods are the ways to obtain an instance.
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
import es.obvetor.stockmanager.viewmodel.SettingsViewModel;

/**
 * Binding for activity_settings. It pushes a SettingsViewModel into the camera permission and
 * macro focus switches and routes the camera and log switch clicks to it; the text fields and the
 * discard button are only exposed by id.
 */
public class ActivitySettingsBinding extends ViewDataBinding {
    /**
     * The layout has no included sub-layouts, so there is nothing to map for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 3 are the switches with bound expressions, 4 to 9 the views found by id;
        // with the root in slot 0 that gives 10 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.wsHost, 5);
        sViewsWithIds.put(R.id.wsPort, 6);
        sViewsWithIds.put(R.id.wsPassword, 7);
        sViewsWithIds.put(R.id.appPassword, 8);
        sViewsWithIds.put(R.id.discardAll, 9);
    }
    // views
    @NonNull
    public final android.widget.EditText appPassword;
    @NonNull
    public final android.widget.Switch cameraPermission;
    @NonNull
    public final android.widget.Button discardAll;
    @NonNull
    public final android.widget.Switch logActive;
    @NonNull
    public final android.widget.Switch macroMode;
    /**
     * Root container, kept only so the constructor can clear its tag.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.EditText wsHost;
    @NonNull
    public final android.widget.EditText wsPassword;
    @NonNull
    public final android.widget.EditText wsPort;
    // variables
    @Nullable
    private SettingsViewModel mViewModel;
    // listeners
    private OnClickListenerImpl mViewModelOnCameraPermSwitchClickAndroidViewViewOnClickListener;
    /**
     * Both listener objects are created on the first pass that has a non-null model and are reused
     * after that. Only the model they point to changes.
     */
    private OnClickListenerImpl1 mViewModelOnLogClickAndroidViewViewOnClickListener;
    /**
     * -1 sets every bit, so hasPendingBindings is true even before the constructor's invalidateAll
     * narrows the flags to 0x2.
     */
    private long mDirtyFlags = -1L;

    /**
     * The 1 passed to super reserves one observed-field slot, which setViewModel uses as local
     * field 0. mapBindings walks the tree once and fills a 10-entry array whose slot 0 is the
     * root.
     */
    public ActivitySettingsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.appPassword = (android.widget.EditText) bindings[8];
        this.cameraPermission = (android.widget.Switch) bindings[1];
        // Views reached through a binding expression have their lookup tag cleared once they are
        // mapped. The views found only by id keep theirs.
        this.cameraPermission.setTag(null);
        this.discardAll = (android.widget.Button) bindings[9];
        this.logActive = (android.widget.Switch) bindings[3];
        this.logActive.setTag(null);
        this.macroMode = (android.widget.Switch) bindings[2];
        this.macroMode.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[4];
        this.wsHost = (android.widget.EditText) bindings[5];
        this.wsPassword = (android.widget.EditText) bindings[7];
        this.wsPort = (android.widget.EditText) bindings[6];
        // Attaches this binding to the root view so that DataBindingUtil can find it from the view
        // later.
        setRootTag(root);
        // Schedules a full pass, so the switches get a state even if no model is ever set. In that
        // case both stay unchecked.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the "null" flag: a full pass rereads both switches and both listeners.
                mDirtyFlags = 0x2L;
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
        // 10 is the generated id for viewModel; any other id is reported as not set.
        if (10 == variableId) {
            // A value of any other type throws ClassCastException here. Null is accepted and
            // clears the model.
            setViewModel((SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable SettingsViewModel ViewModel) {
        // Moves the change listener for local field 0 to the new model, or drops it for null, so a
        // replaced model no longer marks this binding dirty.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the binding itself that variable 10 changed. The rebind request
        // that follows schedules executeBindings.
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Nullable
    public SettingsViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Called when an observed field fires. Local field 0 is the model registered in setViewModel,
     * and a true result makes the base class schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((SettingsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(SettingsViewModel ViewModel, int fieldId) {
        // Only a whole-model change (field id 0) is bound here; the switches read plain getters.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed in one locked step. A change that arrives during the
        // pass sets a fresh bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults remain when the model is null: both switches unchecked and no click
        // listeners.
        boolean viewModelCameraPermissionGranted = false;
        boolean viewModelFocusMacroEnabled = false;
        OnClickListenerImpl viewModelOnCameraPermSwitchClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 viewModelOnLogClickAndroidViewViewOnClickListener = null;
        SettingsViewModel viewModel = mViewModel;

        // Either bit leads to the same full reread, because there is only one variable. Example:
        // after construction the flags are 0x2, and 0x2 & 0x3 = 2, so the pass runs. With
        // mViewModel still null it unchecks both switches and removes both listeners.
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    // read viewModel.cameraPermissionGranted
                    viewModelCameraPermissionGranted = viewModel.isCameraPermissionGranted();
                    // read viewModel.focusMacroEnabled
                    viewModelFocusMacroEnabled = viewModel.isFocusMacroEnabled();
                    // read viewModel::onCameraPermSwitchClick
                    if (mViewModelOnCameraPermSwitchClickAndroidViewViewOnClickListener == null) {
                        mViewModelOnCameraPermSwitchClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    // setValue returns the listener itself for a non-null model, so the same
                    // object is attached on every pass.
                    viewModelOnCameraPermSwitchClickAndroidViewViewOnClickListener = mViewModelOnCameraPermSwitchClickAndroidViewViewOnClickListener.setValue(viewModel);
                    // read viewModel::onLogClick
                    if (mViewModelOnLogClickAndroidViewViewOnClickListener == null) {
                        mViewModelOnLogClickAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                    }
                    viewModelOnLogClickAndroidViewViewOnClickListener = mViewModelOnLogClickAndroidViewViewOnClickListener.setValue(viewModel);
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // The checked state comes from the model's getters. logActive receives only a click
            // listener here, and its checked state is never written.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cameraPermission, viewModelCameraPermissionGranted);
            this.cameraPermission.setOnClickListener(viewModelOnCameraPermSwitchClickAndroidViewViewOnClickListener);
            this.logActive.setOnClickListener(viewModelOnLogClickAndroidViewViewOnClickListener);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.macroMode, viewModelFocusMacroEnabled);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The model that clicks are forwarded to. onClick uses it without a null check.
         */
        private SettingsViewModel value;
        public OnClickListenerImpl setValue(SettingsViewModel value) {
            this.value = value;
            // Returning null for a null model means the caller attaches no listener, rather than
            // one that would dereference null on a click.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onCameraPermSwitchClick(arg0);
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, but it forwards the clicked view to the model's
     * onLogClick.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private SettingsViewModel value;
        public OnClickListenerImpl1 setValue(SettingsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onLogClick(arg0);
        }
    }
    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,  boolean attachToRoot) {
        // Falls back to the default component set on DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,  boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaches it to root when asked, and builds this
        // binding for it.
        return (ActivitySettingsBinding)DataBindingUtil.<ActivitySettingsBinding>inflate(inflater, R.layout.activity_settings, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The tree is inflated with no parent, so the root element's layout params are not
        // applied, and the detached tree is then bound.
        return bind(inflater.inflate(R.layout.activity_settings, null, false), bindingComponent);
    }
    @NonNull
    public static ActivitySettingsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySettingsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted. Any other view fails fast, and its
        // actual tag is shown in the message.
        if (!"layout/activity_settings_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySettingsBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
