/*
 * Connects the views of the activity_scan layout to a ScansViewModel and keeps them in step with
 * it. The constructor finds 71 views through mapBindings, stores them in fields and schedules a
 * first pass. setViewModel, or any property change the observed view model reports, sets a dirty
 * bit and requests a rebind. executeBindings then takes the dirty bits under the lock, reads the
 * values it needs from the view model into locals and afterwards writes them to the views, so a
 * single pass works from one set of readings. Fourteen small listener classes forward clicks to
 * the view model's handler methods; each is created once per binding and pointed at the current
 * view model.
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
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.aihook.tableview.lib.TableFixHeaders;

import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.domain.item.Item;
import es.obvetor.stockmanager.viewmodel.ScansViewModel;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.LayoutManagers;

/**
 * Binding for activity_scan: the operation header, the scanner, the two scan lists and the item
 * card, all read from the ScansViewModel in slot 0. Any property change of the view model rereads
 * every expression. Dirty bits are 1 view model and 2 full refresh (which also sets the lists'
 * layout managers).
 */
public class ActivityScanBinding extends ViewDataBinding {
    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that executeBindings never writes but that are still exposed as fields; the number
     * paired with each id is the slot mapBindings fills in the returned array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views found by id follow the 58 bound views (slots 1 to 58).
        sViewsWithIds = new SparseIntArray();
        // Each slot here must match the index the constructor reads, from 59 for toolbar to 70 for
        // barcodeInput. Changing one without the other casts the wrong view, or leaves a slot
        // null.
        sViewsWithIds.put(R.id.toolbar, 59);
        sViewsWithIds.put(R.id.header, 60);
        sViewsWithIds.put(R.id.scannerLayout, 61);
        sViewsWithIds.put(R.id.cameraView, 62);
        sViewsWithIds.put(R.id.scan_detail, 63);
        sViewsWithIds.put(R.id.item_frame, 64);
        sViewsWithIds.put(R.id.flipper, 65);
        sViewsWithIds.put(R.id.references, 66);
        sViewsWithIds.put(R.id.purchase_prices, 67);
        sViewsWithIds.put(R.id.sale_prices, 68);
        sViewsWithIds.put(R.id.barcodeInputLayout, 69);
        sViewsWithIds.put(R.id.barcodeInput, 70);
    }

    /**
     * Read and written only inside synchronized (this). It starts with every bit set, but the
     * constructor's closing invalidateAll replaces that value with 2.
     */
    private long mDirtyFlags;
    /**
     * The view model last passed to setViewModel. executeBindings copies it into a local once per
     * pass and reads everything from that copy.
     */
    @Nullable
    private ScansViewModel mViewModel;
    /**
     * These listener fields are created lazily, on the first pass that has a view model, and then
     * reused. setValue points them at the current view model, so across passes the views keep
     * receiving the same listener objects and no new ones are allocated.
     */
    private OnClickListenerImpl mViewModelOnEditDateClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mViewModelOnFinishBtnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mViewModelOnDiscontinuedItemClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mViewModelOnStocksBtnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 mViewModelOnLocationBtnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl5 mViewModelOnIdentifiersBtnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl6 mViewModelOnIdentifierBarcodeBtnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl7 mViewModelOnIdentifierSecondBarcodeBtnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl8 mViewModelOnIdentifierThirdBarcodeBtnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl9 mViewModelOnPropertiesBtnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl10 mViewModelOnPurchasePricesBtnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl11 mViewModelOnSalePricesBtnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl12 mViewModelOnBarcodeBtnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl13 mViewModelOnConfirmBtnClickAndroidViewViewOnClickListener;
    @NonNull
    public final LinearLayout barcodeBtn;
    @NonNull
    public final TextInputEditText barcodeInput;
    @NonNull
    public final RelativeLayout barcodeInputLayout;
    @NonNull
    public final ImageView botFinOperacion;
    @NonNull
    public final SurfaceView cameraView;
    @NonNull
    public final FloatingActionButton confirmScanBtn;
    @NonNull
    public final RelativeLayout date;
    @NonNull
    public final TextView edetectedbarcode;
    @NonNull
    public final TextView editDateText;
    @NonNull
    public final ViewFlipper flipper;
    @NonNull
    public final LinearLayout header;
    @NonNull
    public final LinearLayout itemFrame;
    @NonNull
    public final RelativeLayout itemHeaderBig;
    @NonNull
    public final RelativeLayout itemHeaderSmall;
    /**
     * Views with no public field. The number in each name is the slot in the bindings array the
     * constructor reads it from; mboundView0 is the root LinearLayout.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView11;
    @NonNull
    private final TextView mboundView12;
    @NonNull
    private final TextView mboundView17;
    @NonNull
    private final ImageView mboundView18;
    @NonNull
    private final TextView mboundView19;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView20;
    @NonNull
    private final TextView mboundView21;
    @NonNull
    private final TextView mboundView22;
    @NonNull
    private final TextView mboundView24;
    @NonNull
    private final LinearLayout mboundView26;
    @NonNull
    private final TextView mboundView27;
    @NonNull
    private final TextView mboundView28;
    @NonNull
    private final LinearLayout mboundView29;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final RelativeLayout mboundView30;
    @NonNull
    private final TextView mboundView31;
    @NonNull
    private final TextView mboundView32;
    @NonNull
    private final LinearLayout mboundView35;
    @NonNull
    private final LinearLayout mboundView36;
    @NonNull
    private final RelativeLayout mboundView37;
    @NonNull
    private final TextView mboundView38;
    @NonNull
    private final TextView mboundView39;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView40;
    @NonNull
    private final LinearLayout mboundView41;
    @NonNull
    private final LinearLayout mboundView42;
    @NonNull
    private final RelativeLayout mboundView43;
    @NonNull
    private final TextView mboundView44;
    @NonNull
    private final TextView mboundView45;
    @NonNull
    private final TextView mboundView46;
    @NonNull
    private final TextView mboundView47;
    @NonNull
    private final TextView mboundView48;
    @NonNull
    private final TextView mboundView49;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView50;
    @NonNull
    private final LinearLayout mboundView51;
    @NonNull
    private final LinearLayout mboundView52;
    @NonNull
    private final RelativeLayout mboundView53;
    @NonNull
    private final LinearLayout mboundView54;
    @NonNull
    private final LinearLayout mboundView55;
    @NonNull
    private final RelativeLayout mboundView56;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    public final TableFixHeaders purchasePrices;
    @NonNull
    public final TextView qtySmall;
    @NonNull
    public final RecyclerView recyclerScan;
    @NonNull
    public final RecyclerView recyclerScanGroup;
    @NonNull
    public final TableFixHeaders references;
    @NonNull
    public final TableFixHeaders salePrices;
    @NonNull
    public final LinearLayout scanDetail;
    @NonNull
    public final RelativeLayout scannerLayout;
    /**
     * Only its visibility is bound, and it is always the opposite of stocksWarehouse while a view
     * model is set.
     */
    @NonNull
    public final TableFixHeaders stocksSizeColor;
    @NonNull
    public final TableFixHeaders stocksWarehouse;
    @NonNull
    public final Toolbar toolbar;

    /**
     * Forwards clicks on the date row to onEditDateClick. executeBindings attaches null instead
     * whenever the view model reports the date as not editable.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private ScansViewModel value;

        /**
         * Stores the view model and returns this listener; when given null it still stores it but
         * returns null, so a caller attaching the result removes the view's listener instead of
         * installing one that would fail.
         */
        public OnClickListenerImpl setValue(ScansViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        /**
         * value is dereferenced without a check. In executeBindings a listener reaches a view only
         * after setValue has been given a non-null view model.
         */
        @Override
        public void onClick(View view) {
            this.value.onEditDateClick(view);
        }
    }

    /**
     * Forwards clicks on botFinOperacion to onFinishBtnClick. That image is GONE in info mode, so
     * these clicks only arrive outside it.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private ScansViewModel value;

        /**
         * Same contract as OnClickListenerImpl.setValue: a null view model yields a null listener.
         */
        public OnClickListenerImpl1 setValue(ScansViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.value.onFinishBtnClick(view);
        }
    }

    /**
     * Forwards clicks on mboundView18, the image that shows getDiscontinuedItemCircle, to
     * onDiscontinuedItemClick.
     */
    public static class OnClickListenerImpl2 implements View.OnClickListener {
        private ScansViewModel value;

        public OnClickListenerImpl2 setValue(ScansViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.value.onDiscontinuedItemClick(view);
        }
    }

    /**
     * Attached to two views, mboundView26 (shown while stocks are collapsed) and mboundView30.
     * Either one calls onStocksBtnClick, so the same handler serves both states.
     */
    public static class OnClickListenerImpl3 implements View.OnClickListener {
        private ScansViewModel value;

        public OnClickListenerImpl3 setValue(ScansViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.value.onStocksBtnClick(view);
        }
    }

    /**
     * Forwards clicks on mboundView27, the text view that shows getSizeColorLocation, to
     * onLocationBtnClick.
     */
    public static class OnClickListenerImpl4 implements View.OnClickListener {
        private ScansViewModel value;

        public OnClickListenerImpl4 setValue(ScansViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.value.onLocationBtnClick(view);
        }
    }

    /**
     * Attached to mboundView35 (shown while identifiers are collapsed) and to mboundView37. Both
     * call onIdentifiersBtnClick.
     */
    public static class OnClickListenerImpl5 implements View.OnClickListener {
        private ScansViewModel value;

        public OnClickListenerImpl5 setValue(ScansViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.value.onIdentifiersBtnClick(view);
        }
    }

    /**
     * Forwards clicks on mboundView38, which shows getIdentifierBarcode, so the barcode text also
     * acts as its own button.
     */
    public static class OnClickListenerImpl6 implements View.OnClickListener {
        private ScansViewModel value;

        public OnClickListenerImpl6 setValue(ScansViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.value.onIdentifierBarcodeBtnClick(view);
        }
    }

    /**
     * Forwards clicks on mboundView39, which shows getIdentifierSecondBarcode.
     */
    public static class OnClickListenerImpl7 implements View.OnClickListener {
        private ScansViewModel value;

        public OnClickListenerImpl7 setValue(ScansViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.value.onIdentifierSecondBarcodeBtnClick(view);
        }
    }

    /**
     * Forwards clicks on mboundView40, which shows getIdentifierThirdBarcode.
     */
    public static class OnClickListenerImpl8 implements View.OnClickListener {
        private ScansViewModel value;

        public OnClickListenerImpl8 setValue(ScansViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.value.onIdentifierThirdBarcodeBtnClick(view);
        }
    }

    /**
     * Attached to mboundView41 (shown while properties are collapsed) and to mboundView43. Both
     * call onPropertiesBtnClick.
     */
    public static class OnClickListenerImpl9 implements View.OnClickListener {
        private ScansViewModel value;

        public OnClickListenerImpl9 setValue(ScansViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.value.onPropertiesBtnClick(view);
        }
    }

    /**
     * Attached to mboundView51 (shown while purchase prices are collapsed) and to mboundView53.
     * Both call onPurchasePricesBtnClick.
     */
    public static class OnClickListenerImpl10 implements View.OnClickListener {
        private ScansViewModel value;

        public OnClickListenerImpl10 setValue(ScansViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.value.onPurchasePricesBtnClick(view);
        }
    }

    /**
     * Attached to mboundView54 (shown while sale prices are collapsed) and to mboundView56. Both
     * call onSalePricesBtnClick.
     */
    public static class OnClickListenerImpl11 implements View.OnClickListener {
        private ScansViewModel value;

        public OnClickListenerImpl11 setValue(ScansViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.value.onSalePricesBtnClick(view);
        }
    }

    /**
     * Forwards clicks on barcodeBtn to onBarcodeBtnClick.
     */
    public static class OnClickListenerImpl12 implements View.OnClickListener {
        private ScansViewModel value;

        public OnClickListenerImpl12 setValue(ScansViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.value.onBarcodeBtnClick(view);
        }
    }

    /**
     * Forwards clicks on confirmScanBtn, the floating action button, to onConfirmBtnClick.
     */
    public static class OnClickListenerImpl13 implements View.OnClickListener {
        private ScansViewModel value;

        public OnClickListenerImpl13 setValue(ScansViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.value.onConfirmBtnClick(view);
        }
    }

    /**
     * root must already carry the tags mapBindings looks for. The 1 passed to super is the number
     * of observed local fields; here that is only the view model, in slot 0.
     */
    public ActivityScanBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Every bit is dirty from here until invalidateAll at the end narrows the flags to 2.
        this.mDirtyFlags = -1;
        // mapBindings walks root and fills a 71-slot array: slots 0 to 58 come from the tagged
        // bound views, and slots 59 to 70 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 71, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Each bound view's tag is cleared once it has been mapped. The views found by id, from
        // slot 59 on, keep their tags.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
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
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.date = (RelativeLayout) bindings[8];
        this.date.setTag(null);
        this.editDateText = (TextView) bindings[9];
        this.editDateText.setTag(null);
        this.botFinOperacion = (ImageView) bindings[10];
        this.botFinOperacion.setTag(null);
        this.mboundView11 = (TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.edetectedbarcode = (TextView) bindings[13];
        this.edetectedbarcode.setTag(null);
        this.recyclerScanGroup = (RecyclerView) bindings[14];
        this.recyclerScanGroup.setTag(null);
        this.recyclerScan = (RecyclerView) bindings[15];
        this.recyclerScan.setTag(null);
        this.itemHeaderBig = (RelativeLayout) bindings[16];
        this.itemHeaderBig.setTag(null);
        this.mboundView17 = (TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (ImageView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView20 = (TextView) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (TextView) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView22 = (TextView) bindings[22];
        this.mboundView22.setTag(null);
        this.itemHeaderSmall = (RelativeLayout) bindings[23];
        this.itemHeaderSmall.setTag(null);
        this.mboundView24 = (TextView) bindings[24];
        this.mboundView24.setTag(null);
        this.qtySmall = (TextView) bindings[25];
        this.qtySmall.setTag(null);
        this.mboundView26 = (LinearLayout) bindings[26];
        this.mboundView26.setTag(null);
        this.mboundView27 = (TextView) bindings[27];
        this.mboundView27.setTag(null);
        this.mboundView28 = (TextView) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView29 = (LinearLayout) bindings[29];
        this.mboundView29.setTag(null);
        this.mboundView30 = (RelativeLayout) bindings[30];
        this.mboundView30.setTag(null);
        this.mboundView31 = (TextView) bindings[31];
        this.mboundView31.setTag(null);
        this.mboundView32 = (TextView) bindings[32];
        this.mboundView32.setTag(null);
        this.stocksSizeColor = (TableFixHeaders) bindings[33];
        this.stocksSizeColor.setTag(null);
        this.stocksWarehouse = (TableFixHeaders) bindings[34];
        this.stocksWarehouse.setTag(null);
        this.mboundView35 = (LinearLayout) bindings[35];
        this.mboundView35.setTag(null);
        this.mboundView36 = (LinearLayout) bindings[36];
        this.mboundView36.setTag(null);
        this.mboundView37 = (RelativeLayout) bindings[37];
        this.mboundView37.setTag(null);
        this.mboundView38 = (TextView) bindings[38];
        this.mboundView38.setTag(null);
        this.mboundView39 = (TextView) bindings[39];
        this.mboundView39.setTag(null);
        this.mboundView40 = (TextView) bindings[40];
        this.mboundView40.setTag(null);
        this.mboundView41 = (LinearLayout) bindings[41];
        this.mboundView41.setTag(null);
        this.mboundView42 = (LinearLayout) bindings[42];
        this.mboundView42.setTag(null);
        this.mboundView43 = (RelativeLayout) bindings[43];
        this.mboundView43.setTag(null);
        this.mboundView44 = (TextView) bindings[44];
        this.mboundView44.setTag(null);
        this.mboundView45 = (TextView) bindings[45];
        this.mboundView45.setTag(null);
        this.mboundView46 = (TextView) bindings[46];
        this.mboundView46.setTag(null);
        this.mboundView47 = (TextView) bindings[47];
        this.mboundView47.setTag(null);
        this.mboundView48 = (TextView) bindings[48];
        this.mboundView48.setTag(null);
        this.mboundView49 = (TextView) bindings[49];
        this.mboundView49.setTag(null);
        this.mboundView50 = (TextView) bindings[50];
        this.mboundView50.setTag(null);
        this.mboundView51 = (LinearLayout) bindings[51];
        this.mboundView51.setTag(null);
        this.mboundView52 = (LinearLayout) bindings[52];
        this.mboundView52.setTag(null);
        this.mboundView53 = (RelativeLayout) bindings[53];
        this.mboundView53.setTag(null);
        this.mboundView54 = (LinearLayout) bindings[54];
        this.mboundView54.setTag(null);
        this.mboundView55 = (LinearLayout) bindings[55];
        this.mboundView55.setTag(null);
        this.mboundView56 = (RelativeLayout) bindings[56];
        this.mboundView56.setTag(null);
        this.barcodeBtn = (LinearLayout) bindings[57];
        this.barcodeBtn.setTag(null);
        this.confirmScanBtn = (FloatingActionButton) bindings[58];
        this.confirmScanBtn.setTag(null);
        // From here the views were found by id; the constructor only stores them and does not
        // clear their tags.
        this.toolbar = (Toolbar) bindings[59];
        this.header = (LinearLayout) bindings[60];
        this.scannerLayout = (RelativeLayout) bindings[61];
        this.cameraView = (SurfaceView) bindings[62];
        this.scanDetail = (LinearLayout) bindings[63];
        this.itemFrame = (LinearLayout) bindings[64];
        this.flipper = (ViewFlipper) bindings[65];
        this.references = (TableFixHeaders) bindings[66];
        this.purchasePrices = (TableFixHeaders) bindings[67];
        this.salePrices = (TableFixHeaders) bindings[68];
        this.barcodeInputLayout = (RelativeLayout) bindings[69];
        this.barcodeInput = (TextInputEditText) bindings[70];
        // Stores this binding on root, so DataBindingUtil can later return the binding for that
        // view.
        setRootTag(root);
        // Sets the full-refresh bit and requests a rebind, so the first pass runs before any view
        // model is set. That pass gives both lists their layout managers and writes nulls and
        // default visibilities to the other views.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs, so a pending view-model bit is dropped. No work is lost, because
     * bit 2 on its own still passes the (dirtyFlags & 3) test and rereads everything.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    /**
     * Pending while any bit is set; executeBindings zeroes the flags at the start of its pass.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Entry point for callers that know only the variable id. Id 10 is cast to ScansViewModel, so
     * an object of another type under that id throws ClassCastException. Any other id returns
     * false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (10 == variableId) {
            setViewModel((ScansViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * updateRegistration moves observation in local field 0 to the new view model, so its property
     * changes start reaching onFieldChange. Example: flags 0 become 1, and in the next pass (1 &
     * 3) != 0 rereads everything and rewires the listeners, while (1 & 2) == 0 leaves the layout
     * managers alone. Passing null clears every bound view and detaches every click listener on
     * that pass.
     */
    public void setViewModel(@Nullable ScansViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies observers of this binding itself, under the same id setVariable accepts, that
        // the variable changed.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Nullable
    public ScansViewModel getViewModel() {
        return this.mViewModel;
    }

    /**
     * Local field 0 is the only observed slot. Returning false for any other id tells the base
     * class nothing changed, so no rebind follows.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((ScansViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Returning true makes the base class schedule a rebind.
     */
    private boolean onChangeViewModel(ScansViewModel viewModel, int fieldId) {
        // Every property notified by the view model may change several views, so any field id
        // marks the whole view model dirty.
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock. A change reported while the views are
        // being written sets a fresh bit and triggers another pass, instead of being wiped by this
        // one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Read once, so every value in this pass comes from the same view model even if
        // setViewModel runs meanwhile.
        final ScansViewModel viewModel = this.mViewModel;
        OnClickListenerImpl viewModelOnEditDateClick = null;
        OnClickListenerImpl1 viewModelOnFinishBtnClick = null;
        OnClickListenerImpl2 viewModelOnDiscontinuedItemClick = null;
        OnClickListenerImpl3 viewModelOnStocksBtnClick = null;
        OnClickListenerImpl4 viewModelOnLocationBtnClick = null;
        OnClickListenerImpl5 viewModelOnIdentifiersBtnClick = null;
        OnClickListenerImpl6 viewModelOnIdentifierBarcodeBtnClick = null;
        OnClickListenerImpl7 viewModelOnIdentifierSecondBarcodeBtnClick = null;
        OnClickListenerImpl8 viewModelOnIdentifierThirdBarcodeBtnClick = null;
        OnClickListenerImpl9 viewModelOnPropertiesBtnClick = null;
        OnClickListenerImpl10 viewModelOnPurchasePricesBtnClick = null;
        OnClickListenerImpl11 viewModelOnSalePricesBtnClick = null;
        OnClickListenerImpl12 viewModelOnBarcodeBtnClick = null;
        OnClickListenerImpl13 viewModelOnConfirmBtnClick = null;
        // Without a view model these defaults stand: every text and drawable is null, every click
        // listener is null, itemHeaderBig is VISIBLE and every other bound visibility is GONE.
        Drawable viewModelCircle = null;
        String viewModelLabel = null;
        String viewModelThirdOrPrinter = null;
        String viewModelWarehouse = null;
        String viewModelSecondWarehouse = null;
        String viewModelDesign = null;
        String viewModelRate = null;
        String viewModelDate = null;
        String viewModelTotalLines = null;
        String viewModelTotalQty = null;
        String viewModelDetectedBarcode = null;
        List viewModelScans = null;
        ItemBinding viewModelItemBinding = null;
        List viewModelScansDetail = null;
        ItemBinding viewModelItemBindingDetail = null;
        String currentItemDescription = null;
        String currentItemSizeColor = null;
        String currentItemReference = null;
        String currentItemSeason = null;
        String currentItemDepartment = null;
        String currentItemSection = null;
        String currentItemFamily = null;
        String currentItemSubfamily = null;
        String currentItemBrand = null;
        String currentItemLine = null;
        Drawable viewModelDiscontinuedItemCircle = null;
        String viewModelCurrentItemQuantity = null;
        String viewModelCurrentItemMissing = null;
        String viewModelSizeColorLocation = null;
        String viewModelSizeColorStock = null;
        String viewModelSizeColor = null;
        String viewModelTotalStock = null;
        String viewModelIdentifierBarcode = null;
        String viewModelIdentifierSecondBarcode = null;
        String viewModelIdentifierThirdBarcode = null;
        int secondWarehouseVisibility = View.GONE;
        int designVisibility = View.GONE;
        int rateVisibility = View.GONE;
        int finishVisibility = View.GONE;
        int headerBigVisibility = View.VISIBLE;
        int headerSmallVisibility = View.GONE;
        int missingVisibility = View.GONE;
        int stocksCollapsedVisibility = View.GONE;
        int stocksExpandedVisibility = View.GONE;
        int stockBySizeColorVisibility = View.GONE;
        int stockByWarehouseVisibility = View.GONE;
        int identifiersCollapsedVisibility = View.GONE;
        int identifiersExpandedVisibility = View.GONE;
        int propertiesCollapsedVisibility = View.GONE;
        int propertiesExpandedVisibility = View.GONE;
        int purchasePricesCollapsedVisibility = View.GONE;
        int purchasePricesExpandedVisibility = View.GONE;
        int salePricesCollapsedVisibility = View.GONE;
        int salePricesExpandedVisibility = View.GONE;
        // Runs on either dirty bit, but only with a view model. A full refresh with no view model
        // skips this block and applies the defaults above.
        if ((dirtyFlags & 3) != 0 && viewModel != null) {
            if (this.mViewModelOnEditDateClickAndroidViewViewOnClickListener == null) {
                this.mViewModelOnEditDateClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
            }
            // With a non-null view model, setValue returns the same cached instance, so the local
            // is never null here.
            viewModelOnEditDateClick = this.mViewModelOnEditDateClickAndroidViewViewOnClickListener.setValue(viewModel);
            if (this.mViewModelOnFinishBtnClickAndroidViewViewOnClickListener == null) {
                this.mViewModelOnFinishBtnClickAndroidViewViewOnClickListener = new OnClickListenerImpl1();
            }
            viewModelOnFinishBtnClick = this.mViewModelOnFinishBtnClickAndroidViewViewOnClickListener.setValue(viewModel);
            if (this.mViewModelOnDiscontinuedItemClickAndroidViewViewOnClickListener == null) {
                this.mViewModelOnDiscontinuedItemClickAndroidViewViewOnClickListener = new OnClickListenerImpl2();
            }
            viewModelOnDiscontinuedItemClick = this.mViewModelOnDiscontinuedItemClickAndroidViewViewOnClickListener.setValue(viewModel);
            if (this.mViewModelOnStocksBtnClickAndroidViewViewOnClickListener == null) {
                this.mViewModelOnStocksBtnClickAndroidViewViewOnClickListener = new OnClickListenerImpl3();
            }
            viewModelOnStocksBtnClick = this.mViewModelOnStocksBtnClickAndroidViewViewOnClickListener.setValue(viewModel);
            if (this.mViewModelOnLocationBtnClickAndroidViewViewOnClickListener == null) {
                this.mViewModelOnLocationBtnClickAndroidViewViewOnClickListener = new OnClickListenerImpl4();
            }
            viewModelOnLocationBtnClick = this.mViewModelOnLocationBtnClickAndroidViewViewOnClickListener.setValue(viewModel);
            if (this.mViewModelOnIdentifiersBtnClickAndroidViewViewOnClickListener == null) {
                this.mViewModelOnIdentifiersBtnClickAndroidViewViewOnClickListener = new OnClickListenerImpl5();
            }
            viewModelOnIdentifiersBtnClick = this.mViewModelOnIdentifiersBtnClickAndroidViewViewOnClickListener.setValue(viewModel);
            if (this.mViewModelOnIdentifierBarcodeBtnClickAndroidViewViewOnClickListener == null) {
                this.mViewModelOnIdentifierBarcodeBtnClickAndroidViewViewOnClickListener = new OnClickListenerImpl6();
            }
            viewModelOnIdentifierBarcodeBtnClick = this.mViewModelOnIdentifierBarcodeBtnClickAndroidViewViewOnClickListener.setValue(viewModel);
            if (this.mViewModelOnIdentifierSecondBarcodeBtnClickAndroidViewViewOnClickListener == null) {
                this.mViewModelOnIdentifierSecondBarcodeBtnClickAndroidViewViewOnClickListener = new OnClickListenerImpl7();
            }
            viewModelOnIdentifierSecondBarcodeBtnClick = this.mViewModelOnIdentifierSecondBarcodeBtnClickAndroidViewViewOnClickListener.setValue(viewModel);
            if (this.mViewModelOnIdentifierThirdBarcodeBtnClickAndroidViewViewOnClickListener == null) {
                this.mViewModelOnIdentifierThirdBarcodeBtnClickAndroidViewViewOnClickListener = new OnClickListenerImpl8();
            }
            viewModelOnIdentifierThirdBarcodeBtnClick = this.mViewModelOnIdentifierThirdBarcodeBtnClickAndroidViewViewOnClickListener.setValue(viewModel);
            if (this.mViewModelOnPropertiesBtnClickAndroidViewViewOnClickListener == null) {
                this.mViewModelOnPropertiesBtnClickAndroidViewViewOnClickListener = new OnClickListenerImpl9();
            }
            viewModelOnPropertiesBtnClick = this.mViewModelOnPropertiesBtnClickAndroidViewViewOnClickListener.setValue(viewModel);
            if (this.mViewModelOnPurchasePricesBtnClickAndroidViewViewOnClickListener == null) {
                this.mViewModelOnPurchasePricesBtnClickAndroidViewViewOnClickListener = new OnClickListenerImpl10();
            }
            viewModelOnPurchasePricesBtnClick = this.mViewModelOnPurchasePricesBtnClickAndroidViewViewOnClickListener.setValue(viewModel);
            if (this.mViewModelOnSalePricesBtnClickAndroidViewViewOnClickListener == null) {
                this.mViewModelOnSalePricesBtnClickAndroidViewViewOnClickListener = new OnClickListenerImpl11();
            }
            viewModelOnSalePricesBtnClick = this.mViewModelOnSalePricesBtnClickAndroidViewViewOnClickListener.setValue(viewModel);
            if (this.mViewModelOnBarcodeBtnClickAndroidViewViewOnClickListener == null) {
                this.mViewModelOnBarcodeBtnClickAndroidViewViewOnClickListener = new OnClickListenerImpl12();
            }
            viewModelOnBarcodeBtnClick = this.mViewModelOnBarcodeBtnClickAndroidViewViewOnClickListener.setValue(viewModel);
            if (this.mViewModelOnConfirmBtnClickAndroidViewViewOnClickListener == null) {
                this.mViewModelOnConfirmBtnClickAndroidViewViewOnClickListener = new OnClickListenerImpl13();
            }
            viewModelOnConfirmBtnClick = this.mViewModelOnConfirmBtnClickAndroidViewViewOnClickListener.setValue(viewModel);
            viewModelCircle = viewModel.getCircle();
            viewModelLabel = viewModel.getLabel();
            viewModelThirdOrPrinter = viewModel.getThirdOrPrinter();
            viewModelWarehouse = viewModel.getWarehouse();
            viewModelSecondWarehouse = viewModel.getSecondWarehouse();
            viewModelDesign = viewModel.getDesign();
            viewModelRate = viewModel.getRate();
            viewModelDate = viewModel.getDate();
            viewModelTotalLines = viewModel.getTotalLines();
            viewModelTotalQty = viewModel.getTotalQty();
            viewModelDetectedBarcode = viewModel.getDetectedBarcode();
            viewModelScans = viewModel.getScans();
            // The two item bindings are read as public fields rather than through getters, and
            // they describe how rows of the two lists are laid out.
            viewModelItemBinding = viewModel.itemBinding;
            viewModelScansDetail = viewModel.getScansDetail();
            viewModelItemBindingDetail = viewModel.itemBindingDetail;
            // Each flag maps true to VISIBLE and false to GONE, so a hidden view also takes no
            // layout space.
            secondWarehouseVisibility = viewModel.isSecondWarehouseVisible() ? View.VISIBLE : View.GONE;
            designVisibility = viewModel.isDesignVisible() ? View.VISIBLE : View.GONE;
            rateVisibility = viewModel.isRateVisible() ? View.VISIBLE : View.GONE;
            // Item information has nothing to finish.
            finishVisibility = viewModel.isInfoMode() ? View.GONE : View.VISIBLE;
            // The date is editable only when the operation allows it; otherwise it takes no clicks.
            if (!viewModel.isDateEditable()) {
                viewModelOnEditDateClick = null;
            }
            // When currentItem is null, the ten item strings stay null. That clears the
            // description, size and colour, and reference on the headers and every property text.
            final Item currentItem = viewModel.currentItem;
            if (currentItem != null) {
                currentItemDescription = currentItem.getDescription();
                currentItemSizeColor = currentItem.getSizeColor();
                currentItemReference = currentItem.getReference();
                currentItemSeason = currentItem.getSeason();
                currentItemDepartment = currentItem.getDepartment();
                currentItemSection = currentItem.getSection();
                currentItemFamily = currentItem.getFamily();
                currentItemSubfamily = currentItem.getSubfamily();
                currentItemBrand = currentItem.getBrand();
                currentItemLine = currentItem.getLine();
            }
            // These come from the view model rather than from currentItem, so they are still read
            // when currentItem is null.
            viewModelDiscontinuedItemCircle = viewModel.getDiscontinuedItemCircle();
            viewModelCurrentItemQuantity = viewModel.getCurrentItemQuantity();
            viewModelCurrentItemMissing = viewModel.getCurrentItemMissing();
            viewModelSizeColorLocation = viewModel.getSizeColorLocation();
            viewModelSizeColorStock = viewModel.getSizeColorStock();
            viewModelSizeColor = viewModel.getSizeColor();
            viewModelTotalStock = viewModel.getTotalStock();
            viewModelIdentifierBarcode = viewModel.getIdentifierBarcode();
            viewModelIdentifierSecondBarcode = viewModel.getIdentifierSecondBarcode();
            viewModelIdentifierThirdBarcode = viewModel.getIdentifierThirdBarcode();
            // The same flag is read twice with opposite mappings, so exactly one header shows.
            // Example: with isShowItemExpanded true, itemHeaderBig is GONE and itemHeaderSmall is
            // VISIBLE.
            headerBigVisibility = viewModel.isShowItemExpanded() ? View.GONE : View.VISIBLE;
            headerSmallVisibility = viewModel.isShowItemExpanded() ? View.VISIBLE : View.GONE;
            missingVisibility = viewModel.isMissingVisible() ? View.VISIBLE : View.GONE;
            // The collapsed and expanded states of each section come from two separate getters, so
            // both, one or neither may show. The same holds for identifiers, properties and both
            // price sections.
            stocksCollapsedVisibility = viewModel.isShowStocksCollapsed() ? View.VISIBLE : View.GONE;
            stocksExpandedVisibility = viewModel.isShowStocksExpanded() ? View.VISIBLE : View.GONE;
            stockBySizeColorVisibility = viewModel.isShowStockBySizeColor() ? View.VISIBLE : View.GONE;
            // This is the negation of the line above. With isShowStockBySizeColor true,
            // stocksSizeColor is VISIBLE and stocksWarehouse is GONE; with it false the two swap.
            stockByWarehouseVisibility = viewModel.isShowStockBySizeColor() ? View.GONE : View.VISIBLE;
            identifiersCollapsedVisibility = viewModel.isShowIdentifiersCollapsed() ? View.VISIBLE : View.GONE;
            identifiersExpandedVisibility = viewModel.isShowIdentifiersExpanded() ? View.VISIBLE : View.GONE;
            propertiesCollapsedVisibility = viewModel.isShowPropertiesCollapsed() ? View.VISIBLE : View.GONE;
            propertiesExpandedVisibility = viewModel.isShowPropertiesExpanded() ? View.VISIBLE : View.GONE;
            purchasePricesCollapsedVisibility = viewModel.isShowPurchasePricesCollapsed() ? View.VISIBLE : View.GONE;
            purchasePricesExpandedVisibility = viewModel.isShowPurchasePricesExpanded() ? View.VISIBLE : View.GONE;
            salePricesCollapsedVisibility = viewModel.isShowSalePricesCollapsed() ? View.VISIBLE : View.GONE;
            salePricesExpandedVisibility = viewModel.isShowSalePricesExpanded() ? View.VISIBLE : View.GONE;
        }
        // Runs only on a full refresh. setViewModel sets bit 1 alone, so swapping view models
        // keeps the layout managers already in place.
        if ((dirtyFlags & 2) != 0) {
            BindingRecyclerViewAdapters.setLayoutManager(this.recyclerScanGroup, LayoutManagers.linear());
            BindingRecyclerViewAdapters.setLayoutManager(this.recyclerScan, LayoutManagers.linear());
        }
        // Every bound view is written here even if only one property changed. With a null view
        // model this clears texts and drawables, detaches the click listeners and applies the
        // default visibilities.
        if ((dirtyFlags & 3) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView1, viewModelCircle);
            TextViewBindingAdapter.setText(this.mboundView2, viewModelLabel);
            TextViewBindingAdapter.setText(this.mboundView3, viewModelThirdOrPrinter);
            TextViewBindingAdapter.setText(this.mboundView4, viewModelWarehouse);
            TextViewBindingAdapter.setText(this.mboundView5, viewModelSecondWarehouse);
            this.mboundView5.setVisibility(secondWarehouseVisibility);
            TextViewBindingAdapter.setText(this.mboundView6, viewModelDesign);
            this.mboundView6.setVisibility(designVisibility);
            TextViewBindingAdapter.setText(this.mboundView7, viewModelRate);
            this.mboundView7.setVisibility(rateVisibility);
            // Null when the date is not editable or there is no view model, which removes any
            // listener an earlier pass attached.
            this.date.setOnClickListener(viewModelOnEditDateClick);
            TextViewBindingAdapter.setText(this.editDateText, viewModelDate);
            this.botFinOperacion.setOnClickListener(viewModelOnFinishBtnClick);
            // GONE in info mode, which also stops it receiving clicks.
            this.botFinOperacion.setVisibility(finishVisibility);
            TextViewBindingAdapter.setText(this.mboundView11, viewModelTotalLines);
            TextViewBindingAdapter.setText(this.mboundView12, viewModelTotalQty);
            TextViewBindingAdapter.setText(this.edetectedbarcode, viewModelDetectedBarcode);
            // The lists are only bound once the view model (and so their item layouts) is set.
            if (viewModel != null) {
                // recyclerScanGroup shows getScans through itemBinding, and recyclerScan shows
                // getScansDetail through itemBindingDetail. When the view model is null these
                // calls are skipped, so the recyclers keep whatever adapter the last pass gave
                // them.
                BindingRecyclerViewAdapters.setAdapter(this.recyclerScanGroup, viewModelItemBinding, viewModelScans, (BindingRecyclerViewAdapter) null, (BindingRecyclerViewAdapter.ItemIds) null, (BindingRecyclerViewAdapter.ViewHolderFactory) null);
                BindingRecyclerViewAdapters.setAdapter(this.recyclerScan, viewModelItemBindingDetail, viewModelScansDetail, (BindingRecyclerViewAdapter) null, (BindingRecyclerViewAdapter.ItemIds) null, (BindingRecyclerViewAdapter.ViewHolderFactory) null);
            }
            this.itemHeaderBig.setVisibility(headerBigVisibility);
            TextViewBindingAdapter.setText(this.mboundView17, currentItemDescription);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView18, viewModelDiscontinuedItemCircle);
            // The discontinued-item circle is both a status image and a button.
            this.mboundView18.setOnClickListener(viewModelOnDiscontinuedItemClick);
            TextViewBindingAdapter.setText(this.mboundView19, currentItemSizeColor);
            TextViewBindingAdapter.setText(this.mboundView20, currentItemReference);
            TextViewBindingAdapter.setText(this.mboundView21, viewModelCurrentItemQuantity);
            TextViewBindingAdapter.setText(this.mboundView22, viewModelCurrentItemMissing);
            this.mboundView22.setVisibility(missingVisibility);
            // The small header repeats the description and the quantity from the big header. Both
            // are written on every pass, so whichever header becomes visible is already current.
            this.itemHeaderSmall.setVisibility(headerSmallVisibility);
            TextViewBindingAdapter.setText(this.mboundView24, currentItemDescription);
            TextViewBindingAdapter.setText(this.qtySmall, viewModelCurrentItemQuantity);
            this.mboundView26.setVisibility(stocksCollapsedVisibility);
            // The collapsed stocks row and mboundView30 share one listener, so clicking either
            // toggles through the same handler.
            this.mboundView26.setOnClickListener(viewModelOnStocksBtnClick);
            TextViewBindingAdapter.setText(this.mboundView27, viewModelSizeColorLocation);
            this.mboundView27.setOnClickListener(viewModelOnLocationBtnClick);
            // The collapsed row shows location and stock for the size and colour; mboundView31 and
            // mboundView32 below show the size and colour and the total stock.
            TextViewBindingAdapter.setText(this.mboundView28, viewModelSizeColorStock);
            this.mboundView29.setVisibility(stocksExpandedVisibility);
            this.mboundView30.setOnClickListener(viewModelOnStocksBtnClick);
            TextViewBindingAdapter.setText(this.mboundView31, viewModelSizeColor);
            TextViewBindingAdapter.setText(this.mboundView32, viewModelTotalStock);
            // These two visibilities come from one flag with opposite mappings, so while a view
            // model is set only one of the stock tables is shown.
            this.stocksSizeColor.setVisibility(stockBySizeColorVisibility);
            this.stocksWarehouse.setVisibility(stockByWarehouseVisibility);
            this.mboundView35.setVisibility(identifiersCollapsedVisibility);
            this.mboundView35.setOnClickListener(viewModelOnIdentifiersBtnClick);
            this.mboundView36.setVisibility(identifiersExpandedVisibility);
            this.mboundView37.setOnClickListener(viewModelOnIdentifiersBtnClick);
            // Each identifier text both displays its barcode and carries its own click listener.
            TextViewBindingAdapter.setText(this.mboundView38, viewModelIdentifierBarcode);
            this.mboundView38.setOnClickListener(viewModelOnIdentifierBarcodeBtnClick);
            TextViewBindingAdapter.setText(this.mboundView39, viewModelIdentifierSecondBarcode);
            this.mboundView39.setOnClickListener(viewModelOnIdentifierSecondBarcodeBtnClick);
            TextViewBindingAdapter.setText(this.mboundView40, viewModelIdentifierThirdBarcode);
            this.mboundView40.setOnClickListener(viewModelOnIdentifierThirdBarcodeBtnClick);
            this.mboundView41.setVisibility(propertiesCollapsedVisibility);
            this.mboundView41.setOnClickListener(viewModelOnPropertiesBtnClick);
            this.mboundView42.setVisibility(propertiesExpandedVisibility);
            this.mboundView43.setOnClickListener(viewModelOnPropertiesBtnClick);
            // Season through line come straight from currentItem and become null with it.
            TextViewBindingAdapter.setText(this.mboundView44, currentItemSeason);
            TextViewBindingAdapter.setText(this.mboundView45, currentItemDepartment);
            TextViewBindingAdapter.setText(this.mboundView46, currentItemSection);
            TextViewBindingAdapter.setText(this.mboundView47, currentItemFamily);
            TextViewBindingAdapter.setText(this.mboundView48, currentItemSubfamily);
            TextViewBindingAdapter.setText(this.mboundView49, currentItemBrand);
            TextViewBindingAdapter.setText(this.mboundView50, currentItemLine);
            // Both price sections follow the stocks pattern: the collapsed and expanded containers
            // get their own visibilities, and the collapsed container and mboundView53 or
            // mboundView56 share one listener.
            this.mboundView51.setVisibility(purchasePricesCollapsedVisibility);
            this.mboundView51.setOnClickListener(viewModelOnPurchasePricesBtnClick);
            this.mboundView52.setVisibility(purchasePricesExpandedVisibility);
            this.mboundView53.setOnClickListener(viewModelOnPurchasePricesBtnClick);
            this.mboundView54.setVisibility(salePricesCollapsedVisibility);
            this.mboundView54.setOnClickListener(viewModelOnSalePricesBtnClick);
            this.mboundView55.setVisibility(salePricesExpandedVisibility);
            this.mboundView56.setOnClickListener(viewModelOnSalePricesBtnClick);
            // The last two listeners are attached last, but both depend only on the view model
            // being present.
            this.barcodeBtn.setOnClickListener(viewModelOnBarcodeBtnClick);
            this.confirmScanBtn.setOnClickListener(viewModelOnConfirmBtnClick);
        }
    }

    /**
     * Uses the component DataBindingUtil holds as its default; attaches to root only when
     * attachToRoot is true.
     */
    @NonNull
    public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil.inflate inflates activity_scan under root and returns the binding created
     * for it.
     */
    @NonNull
    public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityScanBinding>inflate(inflater, R.layout.activity_scan, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with no parent, through the overload below, using the default component.
     */
    @NonNull
    public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view is inflated with a null parent and not attached, so its layout parameters are not
     * resolved against any container. bind then checks the root tag before building the binding.
     */
    @NonNull
    public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_scan, null, false), bindingComponent);
    }

    /**
     * Wraps an already inflated view using the default component.
     */
    @NonNull
    public static ActivityScanBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * bindingComponent may be null; it is passed unchanged to the constructor.
     */
    @NonNull
    public static ActivityScanBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root whose tag equals "layout/activity_scan_0" is accepted. A view with any other
        // tag, or none, throws RuntimeException before any view is mapped.
        if (!"layout/activity_scan_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // The constructor maps the views, stores this binding on the root and schedules the first
        // pass.
        return new ActivityScanBinding(bindingComponent, view);
    }
}
