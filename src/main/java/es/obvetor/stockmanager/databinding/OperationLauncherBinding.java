/*
 * Binds one operation launcher row of the operation_launcher layout. setOpConf and setViewModel
 * each store their variable, set a dirty bit and request a rebind; executeBindings later takes and
 * clears the bits and writes the derived values into the views. Those values are the click
 * listener on operationLayout, the circle image, the label, the description and the in-progress
 * mark's visibility. The inflate and bind factories all end in the constructor, which maps the six
 * views from the root and starts fully dirty, so the first pass fills every view.
 */
package es.obvetor.stockmanager.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.domain.operation.OperationConf;
import es.obvetor.stockmanager.viewmodel.MainActivityViewModel;

/**
 * Binding for operation_launcher: the coloured circle, label and description of one configured
 * operation, the in-progress mark, and the click on operationLayout. Dirty bits are 1 opConf,
 * 2 viewModel and 4 full refresh.
 */
public class OperationLauncherBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Guarded by synchronized(this); 0 means nothing is pending, and any set bit means
     * executeBindings still has work to do.
     */
    private long mDirtyFlags;
    @Nullable
    private OperationConf mOpConf;
    @Nullable
    private MainActivityViewModel mViewModel;
    /**
     * Created once and then reused; later rebinds only swap the view model inside it, so
     * operationLayout keeps the same listener object.
     */
    private OnClickListenerImpl mViewModelOnOperationClickAndroidViewViewOnClickListener;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final ImageView mboundView5;
    @NonNull
    public final LinearLayout operationLayout;

    public static class OnClickListenerImpl implements View.OnClickListener {
        private MainActivityViewModel value;

        /**
         * Returning null for a null view model lets the caller hand the result straight to
         * setOnClickListener and so clear the click.
         */
        public OnClickListenerImpl setValue(MainActivityViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            // value must have been set through setValue before the first click reaches here.
            this.value.onOperationClick(view);
        }
    }

    public OperationLauncherBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // The six views come back in index order 0 to 5, and the casts below depend on that order
        // matching the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.operationLayout = (LinearLayout) bindings[1];
        this.operationLayout.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (ImageView) bindings[5];
        this.mboundView5.setTag(null);
        // The views' layout tags are cleared first, then the root is tagged with this binding.
        setRootTag(root);
        // Replaces the -1 with 4 and schedules the first executeBindings, so the views get values
        // even before either setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment rather than OR: pending bits 1 and 2 are absorbed, since
            // executeBindings refreshes everything for any bit in mask 7.
            this.mDirtyFlags = 4;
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
        // 28 is the id of the opConf variable and 10 the id of viewModel.
        if (28 == variableId) {
            setOpConf((OperationConf) variable);
        } else if (10 == variableId) {
            setViewModel((MainActivityViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setOpConf(@Nullable OperationConf opConf) {
        // Only the dirty bit is written under the lock, and executeBindings reads whichever opConf
        // is current when it runs.
        this.mOpConf = opConf;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Nullable
    public OperationConf getOpConf() {
        return this.mOpConf;
    }

    public void setViewModel(@Nullable MainActivityViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Nullable
    public MainActivityViewModel getViewModel() {
        return this.mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, because the constructor passes 0 to super. A change
        // inside OperationConf or the view model causes no rebind, but calling the setter again
        // does.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and zeroing the flags in one lock means a setter that runs during binding sets a
        // fresh bit and gets its own pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        final OperationConf opConf = this.mOpConf;
        final MainActivityViewModel viewModel = this.mViewModel;
        OnClickListenerImpl viewModelOnOperationClick = null;
        Drawable viewModelCircle = null;
        String viewModelLabel = null;
        String opConfDescription = null;
        int startedVisibility = 0;
        // Every bit is inside mask 7, so a change to either variable recomputes all five values.
        if ((dirtyFlags & 7) != 0) {
            if (opConf != null) {
                opConfDescription = opConf.description;
            }
            if (viewModel != null) {
                if (this.mViewModelOnOperationClickAndroidViewViewOnClickListener == null) {
                    this.mViewModelOnOperationClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                // With viewModel null, viewModelOnOperationClick stays null and the click listener
                // is removed below.
                viewModelOnOperationClick = this.mViewModelOnOperationClickAndroidViewViewOnClickListener.setValue(viewModel);
            }
            // The circle, label and in-progress mark need both variables.
            if (viewModel != null && opConf != null) {
                viewModelCircle = viewModel.getCircle(opConf);
                viewModelLabel = viewModel.getLabel(opConf);
                startedVisibility = viewModel.isOperationAlreadyStarted(opConf) ? View.VISIBLE : View.GONE;
            } else {
                // For example, with viewModel set but opConf null, the mark is hidden while the
                // circle and label become null.
                startedVisibility = View.GONE;
            }
        }
        if ((dirtyFlags & 7) != 0) {
            // The five views are written together, even when only one variable changed.
            this.operationLayout.setOnClickListener(viewModelOnOperationClick);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView2, viewModelCircle);
            TextViewBindingAdapter.setText(this.mboundView3, viewModelLabel);
            TextViewBindingAdapter.setText(this.mboundView4, opConfDescription);
            this.mboundView5.setVisibility(startedVisibility);
        }
    }

    @NonNull
    public static OperationLauncherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static OperationLauncherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<OperationLauncherBinding>inflate(inflater, R.layout.operation_launcher, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static OperationLauncherBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static OperationLauncherBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The view is inflated with no parent and goes through bind, so it must pass the same tag
        // check.
        return bind(inflater.inflate(R.layout.operation_launcher, null, false), bindingComponent);
    }

    @NonNull
    public static OperationLauncherBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static OperationLauncherBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view whose tag is not this layout's, including one with no tag, throws instead of
        // being cast to the wrong views.
        if (!"layout/operation_launcher_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OperationLauncherBinding(bindingComponent, view);
    }
}
