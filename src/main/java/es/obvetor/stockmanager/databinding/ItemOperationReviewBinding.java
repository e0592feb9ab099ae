/*
 * Fills one operation row from an OperationViewModel and forwards its taps to that model. A tap on
 * mboundView1 goes to onClick, and taps on mboundView8, 9 and 10 go to onEditClick,
 * onDeleteGroupClick and onInfoBtnClick. setItem, reached directly or through setVariable, stores
 * the model, raises bit 1 and requests a rebind. executeBindings then reads every value off the
 * model in one pass and writes them all to the views. invalidateAll raises bit 2 instead, and both
 * bits pass the same mask test of 3, so either path refreshes the whole row.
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
import es.obvetor.stockmanager.view.layout.CustomSwipeHorizontalMenuLayout;
import es.obvetor.stockmanager.viewmodel.item.OperationViewModel;

/**
 * Binding for item_operation_review: one stored operation and its end swipe menu. The row model
 * is not observable, so the views are only refreshed when a new item is set. Dirty bits are
 * 1 item and 2 full refresh.
 */
public class ItemOperationReviewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists views that are looked up by id but take no expressions. They occupy slots 11 to 13,
     * after the root in slot 0 and the ten bound views in slots 1 to 10.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipeHorizontalLayout, 11);
        sViewsWithIds.put(R.id.smContentView, 12);
        sViewsWithIds.put(R.id.smMenuViewRight, 13);
    }

    /**
     * Bit 1 means a new item was set and bit 2 means a full refresh. Any non-zero value means a
     * rebind is pending.
     */
    private long mDirtyFlags;
    @Nullable
    private OperationViewModel mItem;
    /**
     * These four listeners are created on the first bind with a non-null item and retargeted with
     * setValue afterwards. One instance per action therefore serves every item this row shows.
     */
    private OnClickListenerImpl mItemOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mItemOnEditClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mItemOnDeleteGroupClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mItemOnInfoBtnClickAndroidViewViewOnClickListener;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final ImageView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    private final LinearLayout mboundView8;
    @NonNull
    private final LinearLayout mboundView9;
    @NonNull
    private final LinearLayout mboundView10;
    @NonNull
    public final LinearLayout smContentView;
    @NonNull
    public final LinearLayout smMenuViewRight;
    @NonNull
    public final CustomSwipeHorizontalMenuLayout swipeHorizontalLayout;

    /**
     * Forwards a click to the current model's onClick. setValue returns null for a null model,
     * which makes setOnClickListener clear the handler instead of installing a listener with no
     * target.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private OperationViewModel value;

        public OnClickListenerImpl setValue(OperationViewModel value) {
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
     * Forwards clicks to the model's onEditClick. As above, a null model yields a null listener.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private OperationViewModel value;

        public OnClickListenerImpl1 setValue(OperationViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.value.onEditClick(view);
        }
    }

    /**
     * Forwards clicks to the model's onDeleteGroupClick. A null model yields a null listener.
     */
    public static class OnClickListenerImpl2 implements View.OnClickListener {
        private OperationViewModel value;

        public OnClickListenerImpl2 setValue(OperationViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.value.onDeleteGroupClick(view);
        }
    }

    /**
     * Forwards clicks to the model's onInfoBtnClick. A null model yields a null listener.
     */
    public static class OnClickListenerImpl3 implements View.OnClickListener {
        private OperationViewModel value;

        public OnClickListenerImpl3 setValue(OperationViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.value.onInfoBtnClick(view);
        }
    }

    public ItemOperationReviewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Every bit is dirty until invalidateAll narrows the flags to bit 2.
        this.mDirtyFlags = -1;
        // Uses 14 slots: the root, ten bound views and three id-only views.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.mboundView10 = (LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        // The three id-only views keep their tags; only the bound views, slots 0 to 10, had theirs
        // cleared above.
        this.swipeHorizontalLayout = (CustomSwipeHorizontalMenuLayout) bindings[11];
        this.smContentView = (LinearLayout) bindings[12];
        this.smMenuViewRight = (LinearLayout) bindings[13];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 alone is enough because executeBindings tests against 3. The refresh therefore
            // uses whatever item is current, including null.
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
        // 24 is the id of the item variable. Any other id returns false.
        if (24 == variableId) {
            setItem((OperationViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The model is not registered as an observable. Changes inside it reach the views only when
     * setItem is called again or the binding is invalidated.
     */
    public void setItem(@Nullable OperationViewModel item) {
        this.mItem = item;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies property callbacks on this binding that the item property, id 24, changed.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Nullable
    public OperationViewModel getItem() {
        return this.mItem;
    }

    /**
     * No observable is registered, so field changes never request a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are swapped out under the lock. Bits raised while the views are being written
        // stay set for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The item is read once, so every view in this pass comes from the same model.
        final OperationViewModel item = this.mItem;
        OnClickListenerImpl itemOnClick = null;
        OnClickListenerImpl1 itemOnEditClick = null;
        OnClickListenerImpl2 itemOnDeleteGroupClick = null;
        OnClickListenerImpl3 itemOnInfoBtnClick = null;
        Drawable itemCircle = null;
        String itemLabel = null;
        String itemDescription = null;
        String itemThirdOrPrinter = null;
        String itemDate = null;
        String itemState = null;
        // With a null item, every local keeps its default. All texts become null, the drawable and
        // the four listeners are cleared, and editVisibility stays 0, which is View.VISIBLE.
        int editVisibility = 0;
        // The model is read only when it is non-null, and only when bit 1 (new item) or bit 2
        // (full refresh) is set, which is what mask 3 covers.
        if ((dirtyFlags & 3) != 0 && item != null) {
            if (this.mItemOnClickAndroidViewViewOnClickListener == null) {
                this.mItemOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
            }
            itemOnClick = this.mItemOnClickAndroidViewViewOnClickListener.setValue(item);
            if (this.mItemOnEditClickAndroidViewViewOnClickListener == null) {
                this.mItemOnEditClickAndroidViewViewOnClickListener = new OnClickListenerImpl1();
            }
            itemOnEditClick = this.mItemOnEditClickAndroidViewViewOnClickListener.setValue(item);
            if (this.mItemOnDeleteGroupClickAndroidViewViewOnClickListener == null) {
                this.mItemOnDeleteGroupClickAndroidViewViewOnClickListener = new OnClickListenerImpl2();
            }
            itemOnDeleteGroupClick = this.mItemOnDeleteGroupClickAndroidViewViewOnClickListener.setValue(item);
            if (this.mItemOnInfoBtnClickAndroidViewViewOnClickListener == null) {
                this.mItemOnInfoBtnClickAndroidViewViewOnClickListener = new OnClickListenerImpl3();
            }
            itemOnInfoBtnClick = this.mItemOnInfoBtnClickAndroidViewViewOnClickListener.setValue(item);
            itemCircle = item.getCircle();
            itemLabel = item.getLabel();
            itemDescription = item.getDescription();
            itemThirdOrPrinter = item.getThirdOrPrinter();
            itemDate = item.getDate();
            itemState = item.getState();
            // Editing is offered only for operations waiting for a revision or a retry.
            editVisibility = item.isPendingEditable() ? View.VISIBLE : View.GONE;
        }
        // The same mask decides the writes, but without the null check, so a null item blanks the
        // row rather than leaving the old values.
        if ((dirtyFlags & 3) != 0) {
            this.mboundView1.setOnClickListener(itemOnClick);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView2, itemCircle);
            TextViewBindingAdapter.setText(this.mboundView3, itemLabel);
            TextViewBindingAdapter.setText(this.mboundView4, itemDescription);
            TextViewBindingAdapter.setText(this.mboundView5, itemThirdOrPrinter);
            TextViewBindingAdapter.setText(this.mboundView6, itemDate);
            TextViewBindingAdapter.setText(this.mboundView7, itemState);
            this.mboundView8.setOnClickListener(itemOnEditClick);
            // View.GONE also takes the edit button out of the menu's layout, so the remaining
            // buttons close the gap.
            this.mboundView8.setVisibility(editVisibility);
            this.mboundView9.setOnClickListener(itemOnDeleteGroupClick);
            this.mboundView10.setOnClickListener(itemOnInfoBtnClick);
        }
    }

    /**
     * Uses the default DataBindingComponent.
     */
    @NonNull
    public static ItemOperationReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemOperationReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates R.layout.item_operation_review under root and attaches it only
        // when attachToRoot is true.
        return DataBindingUtil.<ItemOperationReviewBinding>inflate(inflater, R.layout.item_operation_review, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemOperationReviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemOperationReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the row gets no parent layout params. It is then checked and
        // wrapped by bind.
        return bind(inflater.inflate(R.layout.item_operation_review, null, false), bindingComponent);
    }

    @NonNull
    public static ItemOperationReviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemOperationReviewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout, or one with no tag, fails the equals check and throws.
        if (!"layout/item_operation_review_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemOperationReviewBinding(bindingComponent, view);
    }
}
