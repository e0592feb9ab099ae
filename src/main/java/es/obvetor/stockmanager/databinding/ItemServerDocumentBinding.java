/*
 * Shows one document row from a DocumentViewModel and keeps the row's background in step with the
 * model's colour. setItem moves the watch in slot 0 to the new model and raises bit 1. When that
 * model notifies later, onChangeItem turns field 0 into bit 1 and field 1 into bit 2, and each
 * triggers a rebind. executeBindings then splits its work by mask: 7 repaints the background, and
 * 5 rewrites the texts, visibilities and click handlers. A colour-only change therefore leaves the
 * rest of the row untouched.
 */
package es.obvetor.stockmanager.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.viewmodel.item.DocumentViewModel;

/**
 * Binding for item_server_document: one document of the selection list. It watches the row model
 * in slot 0; field id 1 (backgroundColor) repaints the selection. Dirty bits are 1 item,
 * 2 backgroundColor and 4 full refresh.
 */
public class ItemServerDocumentBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is looked up by id alone, so every slot holds a bound view.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Bit 1 means the item was replaced or all of its properties changed, bit 2 means
     * backgroundColor changed, and bit 4 means a full refresh.
     */
    private long mDirtyFlags;
    @Nullable
    private DocumentViewModel mItem;
    /**
     * Both listeners are created on the first bind with a non-null item and retargeted with
     * setValue on later binds.
     */
    private OnClickListenerImpl mItemOnClickAndroidViewViewOnClickListener;
    private OnLongClickListenerImpl mItemOnLongClickAndroidViewViewOnLongClickListener;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView6;

    /**
     * Forwards clicks to the model's onClick. A null model returns a null listener, which clears
     * the view's handler.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private DocumentViewModel value;

        public OnClickListenerImpl setValue(DocumentViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.value.onClick(view);
        }
    }

    /**
     * Returns the model's onLongClick result, which tells the view whether the long press was
     * consumed. A null model yields a null listener.
     */
    public static class OnLongClickListenerImpl implements View.OnLongClickListener {
        private DocumentViewModel value;

        public OnLongClickListenerImpl setValue(DocumentViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public boolean onLongClick(View view) {
            return this.value.onLongClick(view);
        }
    }

    public ItemServerDocumentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observable slots this binding watches, and slot 0 is the item.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        // Uses 7 slots: the root LinearLayout and six text views.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 lies inside both masks, 7 and 5, so a full refresh redoes the background and
            // the content.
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
        // 24 is the id of the item variable. Any other id returns false.
        if (24 == variableId) {
            setItem((DocumentViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable DocumentViewModel item) {
        // Moves the slot-0 watch from the previous model to this one before storing it, so
        // notifications from the old item no longer mark this row dirty.
        updateRegistration(0, item);
        this.mItem = item;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Nullable
    public DocumentViewModel getItem() {
        return this.mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered; any other slot reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeItem((DocumentViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItem(DocumentViewModel item, int fieldId) {
        // Field 0 is the id data binding uses for a change to all properties, so it is treated
        // like a new item. Returning true makes the base class schedule a rebind, while any other
        // field id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 1) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Swaps the flags out under the lock. Notifications that arrive during the view writes
        // raise fresh bits for another pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        final DocumentViewModel item = this.mItem;
        OnClickListenerImpl itemOnClick = null;
        OnLongClickListenerImpl itemOnLongClick = null;
        String itemSeries = null;
        String itemNumber = null;
        String itemDate = null;
        String itemTime = null;
        String itemThirdDoc = null;
        String itemPos = null;
        int thirdDocVisibility = 0;
        int posVisibility = 0;
        int itemBackgroundColor = 0;
        // For example, a colour-only notification sets bit 2. Since 2 & 7 is 2, the colour is read
        // here, but 2 & 5 is 0, so the content block below is skipped.
        if ((dirtyFlags & 7) != 0 && item != null) {
            itemBackgroundColor = item.getBackgroundColor();
        }
        if ((dirtyFlags & 5) != 0 && item != null) {
            if (this.mItemOnClickAndroidViewViewOnClickListener == null) {
                this.mItemOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
            }
            itemOnClick = this.mItemOnClickAndroidViewViewOnClickListener.setValue(item);
            if (this.mItemOnLongClickAndroidViewViewOnLongClickListener == null) {
                this.mItemOnLongClickAndroidViewViewOnLongClickListener = new OnLongClickListenerImpl();
            }
            itemOnLongClick = this.mItemOnLongClickAndroidViewViewOnLongClickListener.setValue(item);
            itemSeries = item.getSeries();
            itemNumber = item.getNumber();
            // A document without a date shows no date and no time.
            if (item.getDocument().getDate() != null) {
                itemDate = item.getDate();
                itemTime = item.getTime();
            }
            itemThirdDoc = item.getThirdDoc();
            itemPos = item.getPos();
            // The thirdDoc and pos views are shown only when the model says they are required.
            // Otherwise they use View.GONE and take no space.
            thirdDocVisibility = item.getRequiresThirdDoc() ? View.VISIBLE : View.GONE;
            posVisibility = item.getRequiresPos() ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 7) != 0) {
            // With a null item the colour stays 0, and a colour int of 0 is fully transparent.
            ViewBindingAdapter.setBackground(this.mboundView0, Converters.convertColorToDrawable(itemBackgroundColor));
        }
        // A null item clears the texts and both handlers. Both visibilities stay 0, which is
        // View.VISIBLE.
        if ((dirtyFlags & 5) != 0) {
            this.mboundView0.setOnClickListener(itemOnClick);
            this.mboundView0.setOnLongClickListener(itemOnLongClick);
            TextViewBindingAdapter.setText(this.mboundView1, itemSeries);
            TextViewBindingAdapter.setText(this.mboundView2, itemNumber);
            TextViewBindingAdapter.setText(this.mboundView3, itemDate);
            TextViewBindingAdapter.setText(this.mboundView4, itemTime);
            TextViewBindingAdapter.setText(this.mboundView5, itemThirdDoc);
            this.mboundView5.setVisibility(thirdDocVisibility);
            TextViewBindingAdapter.setText(this.mboundView6, itemPos);
            this.mboundView6.setVisibility(posVisibility);
        }
    }

    /**
     * Uses the default DataBindingComponent.
     */
    @NonNull
    public static ItemServerDocumentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemServerDocumentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates R.layout.item_server_document under root and attaches it only
        // when attachToRoot is true.
        return DataBindingUtil.<ItemServerDocumentBinding>inflate(inflater, R.layout.item_server_document, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemServerDocumentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemServerDocumentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params are applied. bind then checks the
        // tag and wraps the view.
        return bind(inflater.inflate(R.layout.item_server_document, null, false), bindingComponent);
    }

    @NonNull
    public static ItemServerDocumentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemServerDocumentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view with another layout's tag, or with no tag, fails this check and throws.
        if (!"layout/item_server_document_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemServerDocumentBinding(bindingComponent, view);
    }
}
