/*
 * Binds one row of a scan-group list to a ScanGroupViewModel and the Item it returns, and keeps
 * the row's views in step with both objects. Changes arrive through onFieldChange, which turns a
 * field id into a bit in mDirtyFlags and asks for a rebind. executeBindings then takes and clears
 * those bits under the lock. It reads only the values that the set bits need, and writes only the
 * views those bits touch. The view model is watched as local field 0 and its item as local field
 * 1, so the item's observer is re-registered whenever the item is read again.
 */
package es.obvetor.stockmanager.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.domain.BarcodeValue;
import es.obvetor.stockmanager.domain.item.Item;
import es.obvetor.stockmanager.view.BindingAdapters;
import es.obvetor.stockmanager.view.layout.CustomSwipeHorizontalMenuLayout;
import es.obvetor.stockmanager.view.listener.CustomClickListener;
import es.obvetor.stockmanager.viewmodel.item.ScanGroupViewModel;

public class ItemScanGroupBinding extends ViewDataBinding {
    /**
     * No included layouts are used, so mapBindings gets null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // These four views carry ids but no binding expressions; the numbers are their slots in
        // the array mapBindings fills, after the sixteen bound views in slots 0 to 15.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipeHorizontalLayout, 16);
        sViewsWithIds.put(R.id.smContentView, 17);
        sViewsWithIds.put(R.id.quantities, 18);
        sViewsWithIds.put(R.id.descriptions, 19);
    }
    // views
    @NonNull
    public final TextView bc;
    @NonNull
    public final TextView desc;
    @NonNull
    public final LinearLayout descriptions;
    /**
     * The private mboundView fields are bound views without ids, reachable only through their slot
     * numbers in the mapped array.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView10;
    @NonNull
    private final LinearLayout mboundView11;
    @NonNull
    private final LinearLayout mboundView13;
    @NonNull
    private final LinearLayout mboundView14;
    @NonNull
    private final View mboundView15;
    @NonNull
    private final RelativeLayout mboundView2;
    @NonNull
    private final ImageView mboundView6;
    @NonNull
    public final TextView missing;
    @NonNull
    public final TextView qty;
    @NonNull
    public final LinearLayout quantities;
    @NonNull
    public final TextView sizeColor;
    @NonNull
    public final LinearLayout smContentView;
    @NonNull
    public final LinearLayout smLeftMargin;
    @NonNull
    public final LinearLayout smMenuViewLeft;
    @NonNull
    public final LinearLayout smMenuViewRight;
    @NonNull
    public final CustomSwipeHorizontalMenuLayout swipeHorizontalLayout;
    // variables
    @Nullable
    private ScanGroupViewModel mScanGroup;
    /**
     * One cached listener per click handler; executeBindings creates each on first need and
     * afterwards only points it at the current view model.
     */
    private OnClickListenerImpl mScanGroupOnItemFrameClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mScanGroupOnScanDetailClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mScanGroupOnDiscontinuedItemClickAndroidViewViewOnClickListener;
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it before the
     * first pass. Bits up to 0x1000 record which inputs changed, 0x2000 means rebind everything,
     * and the higher bits are only set on the local copy inside executeBindings to remember which
     * branch each condition took.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemScanGroupBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 reserves two observable slots: 0 for the view model and 1 for its item.
        super(bindingComponent, root, 2);
        // Fills a 20-slot array with the layout's views: tagged views by their tag index, the
        // views with ids by the slots given in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.bc = (TextView) bindings[8];
        // Each bound view had its binding tag read during mapping; clearing it frees the tag for
        // other use.
        this.bc.setTag(null);
        this.desc = (TextView) bindings[5];
        this.desc.setTag(null);
        // Views found by id carry no binding tag, so they skip the setTag call.
        this.descriptions = (LinearLayout) bindings[19];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView13 = (LinearLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (LinearLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (View) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView2 = (RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView6 = (ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.missing = (TextView) bindings[4];
        this.missing.setTag(null);
        this.qty = (TextView) bindings[3];
        this.qty.setTag(null);
        this.quantities = (LinearLayout) bindings[18];
        this.sizeColor = (TextView) bindings[7];
        this.sizeColor.setTag(null);
        this.smContentView = (LinearLayout) bindings[17];
        this.smLeftMargin = (LinearLayout) bindings[1];
        this.smLeftMargin.setTag(null);
        this.smMenuViewLeft = (LinearLayout) bindings[9];
        this.smMenuViewLeft.setTag(null);
        this.smMenuViewRight = (LinearLayout) bindings[12];
        this.smMenuViewRight.setTag(null);
        this.swipeHorizontalLayout = (CustomSwipeHorizontalMenuLayout) bindings[16];
        // Marks the root view so DataBindingUtil can later find this binding from the view.
        setRootTag(root);
        // Forces a full first binding even if setScanGroup is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags, since 0x2000 alone makes every block in
                // executeBindings run: each of its masks includes that bit.
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including only the rebind-all bit, means the views are stale.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 34 is the variable id for scanGroup; any other id is ignored, and the false result tells
        // the caller that this binding has no such variable.
        if (34 == variableId) {
            setScanGroup((ScanGroupViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setScanGroup(@Nullable ScanGroupViewModel ScanGroup) {
        // Moves observer slot 0 onto the new view model, so a later change there reaches
        // onFieldChange with local id 0; null just drops the old observer.
        updateRegistration(0, ScanGroup);
        this.mScanGroup = ScanGroup;
        synchronized(this) {
            // Bit 0x1 is in every mask that reads from the view model, so replacing it refreshes
            // the whole row except parts that depend only on item sub-fields.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding itself that its scanGroup variable changed.
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    @Nullable
    public ScanGroupViewModel getScanGroup() {
        return mScanGroup;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the view model and 1 is the item, matching the updateRegistration slots;
        // returning true makes the caller schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeScanGroup((ScanGroupViewModel) object, fieldId);
            case 1 :
                return onChangeScanGroupItem((Item) object, fieldId);
        }
        return false;
    }
    private boolean onChangeScanGroup(ScanGroupViewModel ScanGroup, int fieldId) {
        // Field id 0 is a change of the whole object, so it sets the same 0x1 bit as replacing the
        // view model.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 62) {
            // Each view model field id gets its own bit: 62 to 0x4, 52 to 0x8, 30 to 0x10, 61 to
            // 0x20, 56 to 0x40, 26 to 0x80, 39 to 0x100, 11 to 0x200. Any other id returns false
            // and triggers no rebind.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 61) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 56) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 39) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeScanGroupItem(Item ScanGroupItem, int fieldId) {
        // A whole-item change sets 0x2, which every item-reading mask includes alongside 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 9) {
            // Item field ids map as 9 to 0x400, 12 to 0x800 and 53 to 0x1000; other ids are
            // ignored.
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 53) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags inside the lock means a change that arrives while the
            // views are being updated sets fresh bits and schedules another pass rather than being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ScanGroupViewModel scanGroup = mScanGroup;
        CustomClickListener scanGroupOnClick = null;
        CustomClickListener scanGroupOnEditGroupClick = null;
        CustomClickListener scanGroupOnDeleteGroupClick = null;
        OnClickListenerImpl scanGroupOnItemFrameClickListener = null;
        OnClickListenerImpl1 scanGroupOnScanDetailClickListener = null;
        OnClickListenerImpl2 scanGroupOnDiscontinuedItemClickListener = null;
        boolean scanGroupMissingVisible = false;
        boolean scanGroupVisible = false;
        boolean scanGroupSerialNumberScan = false;
        boolean scanGroupWithQuantity = false;
        boolean scanGroupSingleScan = false;
        boolean scanGroupOnline = false;
        boolean scanGroupItemHasSizesColors = false;
        boolean scanGroupItemDiscontinued = false;
        boolean hasDisplayValue = false;
        Item scanGroupItem = null;
        BarcodeValue scanGroupItemScannedBarcode = null;
        String scanGroupItemScannedBarcodeDisplayValue = null;
        String scanGroupMissingText = null;
        String scanGroupStrQuantity = null;
        String scanGroupItemSizeColor = null;
        int missingVisibility = 0;
        int rowHeight = 0;
        int dividerVisibility = 0;
        int deleteVisibility = 0;
        int sizeColorHeight = 0;
        int descTextColor = 0;
        int barcodeTextColor = 0;

        // 0x3fff covers every input bit, so this first phase runs whenever anything changed and
        // computes values straight from the view model and item.
        if ((dirtyFlags & 0x3fffL) != 0) {
            if ((dirtyFlags & 0x2001L) != 0) {
                if (scanGroup != null) {
                    scanGroupOnClick = scanGroup.onClick;
                    // Reusing one listener object avoids a new allocation on each rebind; setValue
                    // returns null when the view model is null, which clears the click handler.
                    if (mScanGroupOnItemFrameClickAndroidViewViewOnClickListener == null) {
                        mScanGroupOnItemFrameClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    scanGroupOnItemFrameClickListener = mScanGroupOnItemFrameClickAndroidViewViewOnClickListener.setValue(scanGroup);
                    scanGroupMissingVisible = scanGroup.isMissingVisible();
                    if (mScanGroupOnScanDetailClickAndroidViewViewOnClickListener == null) {
                        mScanGroupOnScanDetailClickAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                    }
                    scanGroupOnScanDetailClickListener = mScanGroupOnScanDetailClickAndroidViewViewOnClickListener.setValue(scanGroup);
                    if (mScanGroupOnDiscontinuedItemClickAndroidViewViewOnClickListener == null) {
                        mScanGroupOnDiscontinuedItemClickAndroidViewViewOnClickListener = new OnClickListenerImpl2();
                    }
                    scanGroupOnDiscontinuedItemClickListener = mScanGroupOnDiscontinuedItemClickAndroidViewViewOnClickListener.setValue(scanGroup);
                    scanGroupOnEditGroupClick = scanGroup.onEditGroupClick;
                    scanGroupOnDeleteGroupClick = scanGroup.onDeleteGroupClick;
                }
                if ((dirtyFlags & 0x2001L) != 0) {
                    // The branch bits 0x80000 and 0x40000 record which side of the missing-visible
                    // test was taken.
                    if (scanGroupMissingVisible) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                // Missing count shown when the view model says so, otherwise removed from layout;
                // with no view model the flag stays false, giving GONE.
                missingVisibility = scanGroupMissingVisible ? View.VISIBLE : View.GONE;
            }

            // Bit 0x20, from field id 61, is one input that re-evaluates isVisible.
            if ((dirtyFlags & 0x2021L) != 0) {
                if (scanGroup != null) {
                    scanGroupVisible = scanGroup.isVisible();
                }
                if ((dirtyFlags & 0x2021L) != 0) {
                    if (scanGroupVisible) {
                            dirtyFlags |= 0x800000L;
                            dirtyFlags |= 0x200000000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                            dirtyFlags |= 0x100000000L;
                    }
                }
                // A hidden group collapses to height 0 instead of GONE, and the same height goes
                // to the row and both swipe menus; visible gives 56.
                rowHeight = scanGroupVisible ? 56 : 0;
                dividerVisibility = scanGroupVisible ? View.VISIBLE : View.GONE;
            }

            // Reads getMissing only when field id 26 (0x80) or the view model changed.
            if ((dirtyFlags & 0x2081L) != 0) {
                // read String.valueOf(mScanGroup.missing)
                scanGroupMissingText = String.valueOf(scanGroup != null ? scanGroup.getMissing() : null);
            }

            if ((dirtyFlags & 0x2309L) != 0) {
                if (scanGroup != null) {
                    scanGroupSerialNumberScan = scanGroup.isSerialNumberScan();
                }
                if ((dirtyFlags & 0x2309L) != 0) {
                    // The "not serial" bit 0x4000 is what later allows singleScan to be read for
                    // notSingleScan.
                    if (scanGroupSerialNumberScan) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
            }

            if ((dirtyFlags & 0x201dL) != 0) {
                if (scanGroup != null) {
                    scanGroupWithQuantity = scanGroup.isWithQuantity();
                }
                if ((dirtyFlags & 0x201dL) != 0) {
                    // Bits 0x200000 and 0x100000 mark with-quantity and without-quantity; the
                    // menu-width block further down picks its formula by them.
                    if (scanGroupWithQuantity) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
                if ((dirtyFlags & 0x2005L) != 0) {
                    if (scanGroupWithQuantity) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }
                // deleteVisibility stays 0, which is View.VISIBLE, whenever the group has a
                // quantity; only a group without one hides the delete action.
                if ((dirtyFlags & 0x2005L) != 0 && !scanGroupWithQuantity) {
                    deleteVisibility = View.GONE;
                }
            }

            // The quantity string is re-read on bit 0x40, from field id 56, or on a view model
            // change.
            if ((dirtyFlags & 0x2041L) != 0 && scanGroup != null) {
                scanGroupStrQuantity = scanGroup.getStrQuantity();
            }

            if ((dirtyFlags & 0x2019L) != 0) {
                if (scanGroup != null) {
                    scanGroupSingleScan = scanGroup.isSingleScan();
                }
                // This mask also includes the with-quantity bits, though inside this block only
                // the 0x2019 bits can be set.
                if ((dirtyFlags & 0x302019L) != 0) {
                    if (scanGroupSingleScan) {
                            dirtyFlags |= 0x2000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000000000L;
                    }
                }
            }

            // The item is fetched again when the view model or any item bit changed, and slot 1 is
            // moved onto it so later item events are seen.
            if ((dirtyFlags & 0x3803L) != 0) {
                if (scanGroup != null) {
                    scanGroupItem = scanGroup.getItem();
                }
                updateRegistration(1, scanGroupItem);

                if ((dirtyFlags & 0x3003L) != 0 && scanGroupItem != null) {
                    scanGroupItemSizeColor = scanGroupItem.getSizeColor();
                }

                if ((dirtyFlags & 0x2003L) != 0) {
                    if (scanGroupItem != null) {
                        scanGroupItemScannedBarcode = scanGroupItem.getScannedBarcode();
                        scanGroupItemHasSizesColors = scanGroupItem.hasSizesColors();
                    }
                    if ((dirtyFlags & 0x2003L) != 0) {
                        if (scanGroupItemHasSizesColors) {
                                dirtyFlags |= 0x2000000000L;
                        }
                        else {
                                dirtyFlags |= 0x1000000000L;
                        }
                    }
                    if (scanGroupItemScannedBarcode != null) {
                        scanGroupItemScannedBarcodeDisplayValue = scanGroupItemScannedBarcode.getDisplayValue();
                    }
                    // Size-colour line gets height 16 when the item has sizes or colours and 0
                    // otherwise, collapsing it.
                    sizeColorHeight = scanGroupItemHasSizesColors ? 16 : 0;
                    // read !"".equals(mScanGroup.item.scannedBarcode.displayValue)
                    hasDisplayValue = !"".equals(scanGroupItemScannedBarcodeDisplayValue);
                    // 0x40000000 means the display value is exactly empty; it gates the read of
                    // the item's own barcode in the second phase.
                    if ((dirtyFlags & 0x2003L) != 0) {
                        if (hasDisplayValue) {
                                dirtyFlags |= 0x80000000L;
                        }
                        else {
                                dirtyFlags |= 0x40000000L;
                        }
                    }
                }

                if ((dirtyFlags & 0x2803L) != 0) {
                    if (scanGroupItem != null) {
                        scanGroupItemDiscontinued = scanGroupItem.isDiscontinued();
                    }
                    if ((dirtyFlags & 0x2803L) != 0) {
                        // 0x800000000000 marks a discontinued item and is the only condition under
                        // which the discontinued circle is read.
                        if (scanGroupItemDiscontinued) {
                                dirtyFlags |= 0x800000000000L;
                        }
                        else {
                                dirtyFlags |= 0x400000000000L;
                        }
                    }
                }
            }

            // Online state is re-read on field 9 of the item (0x400) as well as on view model or
            // item replacement.
            if ((dirtyFlags & 0x2403L) != 0) {
                if (scanGroup != null) {
                    scanGroupOnline = scanGroup.online();
                }
                if ((dirtyFlags & 0x2403L) != 0) {
                    if (scanGroupOnline) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                if ((dirtyFlags & 0x2001L) != 0) {
                    if (scanGroupOnline) {
                            dirtyFlags |= 0x800000000L;
                            dirtyFlags |= 0x200000000000L;
                    }
                    else {
                            dirtyFlags |= 0x400000000L;
                            dirtyFlags |= 0x100000000000L;
                    }
                }
                // Colours depend only on online state: online gives black description and gray
                // barcode, offline makes both red.
                if ((dirtyFlags & 0x2001L) != 0) {
                    descTextColor = scanGroupOnline ? Color.BLACK : Color.RED;
                    barcodeTextColor = scanGroupOnline ? Color.GRAY : Color.RED;
                }
            }
        }

        String scanGroupItemBarcode = null;
        String scanGroupItemDescription = null;
        String scanGroupOfflineDescription = null;
        Drawable scanGroupDiscontinuedItemCircle = null;
        boolean notSingleScan = false;
        // The second phase reads values that are needed only on one branch chosen above, tested
        // through the branch bits rather than the input bits.
        if ((dirtyFlags & 0x800040334000L) != 0) {
            // The offline description is read only when the offline branch bit 0x10000 was set.
            if ((dirtyFlags & 0x10000L) != 0 && scanGroup != null) {
                scanGroupOfflineDescription = scanGroup.getOfflineDescription();
            }
            if ((dirtyFlags & 0x800000000000L) != 0 && scanGroup != null) {
                scanGroupDiscontinuedItemCircle = scanGroup.getDiscontinuedItemCircle();
            }
            // singleScan is read again here because this block can run when only the serial or
            // quantity inputs changed and the first read was skipped.
            if ((dirtyFlags & 0x304000L) != 0) {
                if (scanGroup != null) {
                    scanGroupSingleScan = scanGroup.isSingleScan();
                }
                if ((dirtyFlags & 0x302019L) != 0) {
                    if (scanGroupSingleScan) {
                            dirtyFlags |= 0x2000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000000000L;
                    }
                }
                // notSingleScan needs the not-serial bit; when the scan is by serial number it
                // stays false, which is harmless because serialOrMultiScan is already true then.
                notSingleScan = (dirtyFlags & 0x4000L) != 0 && !scanGroupSingleScan;
            }
            if ((dirtyFlags & 0x40020000L) != 0) {
                // The item is re-read from the view model here; if the view model is null the
                // earlier item value is used, which is null as well.
                Item scanGroupItem1 = scanGroup != null ? scanGroup.getItem() : scanGroupItem;
                updateRegistration(1, scanGroupItem1);
                // The item description is needed only online (0x20000) and the item barcode only
                // when the display value is empty (0x40000000).
                if ((dirtyFlags & 0x20000L) != 0 && scanGroupItem1 != null) {
                    scanGroupItemDescription = scanGroupItem1.getDescription();
                }
                if ((dirtyFlags & 0x40000000L) != 0 && scanGroupItem1 != null) {
                    scanGroupItemBarcode = scanGroupItem1.getBarcode();
                }
            }
        }

        // serialNumberScan ? true : !singleScan
        boolean serialOrMultiScan = false;
        if ((dirtyFlags & 0x2309L) != 0) {
            // Example: not a serial scan and not a single scan sets 0x4000 and makes notSingleScan
            // true, so this is true; a single, non-serial scan gives false and sets 0x10000000.
            serialOrMultiScan = scanGroupSerialNumberScan || notSingleScan;
            if ((dirtyFlags & 0x2309L) != 0) {
                if (serialOrMultiScan) {
                        dirtyFlags |= 0x20000000L;
                }
                else {
                        dirtyFlags |= 0x10000000L;
                }
            }
        }

        String descText = null;
        // Online shows the item's description, offline the view model's offline description.
        if ((dirtyFlags & 0x2403L) != 0) {
            descText = scanGroupOnline ? scanGroupItemDescription : scanGroupOfflineDescription;
        }

        String bcText = null;
        if ((dirtyFlags & 0x2003L) != 0) {
            // The scanned barcode's display value wins unless it equals the empty string, in which
            // case the item's plain barcode is shown.
            bcText = hasDisplayValue ? scanGroupItemScannedBarcodeDisplayValue : scanGroupItemBarcode;
        }

        Drawable discontinuedDrawable = null;
        if ((dirtyFlags & 0x2803L) != 0) {
            // A null drawable for a non-discontinued item clears any circle left from an earlier
            // binding.
            discontinuedDrawable = scanGroupItemDiscontinued ? scanGroupDiscontinuedItemCircle : null;
        }

        // True only on the single-scan branch, and also when no view model is set; editable still
        // needs singleScan, which stays false without a view model.
        boolean notReadAllQuantity = (dirtyFlags & 0x2000000000000L) != 0
                && (scanGroup == null || !scanGroup.isReadAllQuantity());

        boolean scanGroupDimensionScan = false;
        // Dimension scan is consulted only when neither serial nor multi scan already decided to
        // show the detail.
        if ((dirtyFlags & 0x10000000L) != 0 && scanGroup != null) {
            scanGroupDimensionScan = scanGroup.isDimensionScan();
        }

        int detailVisibility = 0;
        int leftMenuWidth = 0;
        if ((dirtyFlags & 0x2309L) != 0) {
            // Example: a single, non-serial scan that is a dimension scan still shows the detail
            // action and widens the left menu from 70 to 126.
            boolean showDetail = serialOrMultiScan || scanGroupDimensionScan;
            if ((dirtyFlags & 0x2309L) != 0) {
                if (showDetail) {
                        dirtyFlags |= 0x8000000000L;
                        dirtyFlags |= 0x8000000000000L;
                }
                else {
                        dirtyFlags |= 0x4000000000L;
                        dirtyFlags |= 0x4000000000000L;
                }
            }
            detailVisibility = showDetail ? View.VISIBLE : View.GONE;
            leftMenuWidth = showDetail ? 126 : 70;
        }

        int editVisibility = 0;
        int widthWithQuantity = 0;
        int widthWithoutQuantity = 0;
        // This block covers the single-scan inputs plus the with-quantity and without-quantity
        // branch bits, which pick the right-menu width formula.
        if ((dirtyFlags & 0x302019L) != 0) {
            // editing is offered for single scans that still miss quantity
            boolean editable = scanGroupSingleScan && notReadAllQuantity;
            // The branch bits recorded here and below have no readers later on.
            if ((dirtyFlags & 0x200000L) != 0) {
                if (editable) {
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                }
            }
            if ((dirtyFlags & 0x100000L) != 0) {
                if (editable) {
                        dirtyFlags |= 0x20000000000L;
                }
                else {
                        dirtyFlags |= 0x10000000000L;
                }
            }
            if ((dirtyFlags & 0x2019L) != 0) {
                if (editable) {
                        dirtyFlags |= 0x80000000000L;
                }
                else {
                        dirtyFlags |= 0x40000000000L;
                }
            }
            if ((dirtyFlags & 0x200000L) != 0) {
                // With a quantity the right menu holds delete and, when editable, edit: 126 with
                // both, 70 with delete only.
                widthWithQuantity = editable ? 126 : 70;
            }
            if ((dirtyFlags & 0x100000L) != 0 && editable) {
                // Without a quantity delete is hidden, so the width is 70 for edit alone and stays
                // 0 when not editable.
                widthWithoutQuantity = 70;
            }
            if ((dirtyFlags & 0x2019L) != 0) {
                editVisibility = editable ? View.VISIBLE : View.GONE;
            }
        }

        int rightMenuWidth = 0;
        if ((dirtyFlags & 0x201dL) != 0) {
            // Example: no quantity and a single scan that has not read all its quantity gives 70;
            // with a quantity the same case gives 126.
            rightMenuWidth = scanGroupWithQuantity ? widthWithQuantity : widthWithoutQuantity;
        }

        // From here each view is written only when one of the bits its value depends on is set, so
        // unchanged parts of the row are left alone.
        if ((dirtyFlags & 0x2003L) != 0) {
            TextViewBindingAdapter.setText(this.bc, bcText);
            BindingAdapters.setLayoutHeight(this.sizeColor, sizeColorHeight);
        }
        if ((dirtyFlags & 0x2001L) != 0) {
            this.bc.setTextColor(barcodeTextColor);
            this.desc.setTextColor(descTextColor);
            // A null listener here, from a null view model, removes clicks from that view.
            this.mboundView10.setOnClickListener(scanGroupOnItemFrameClickListener);
            this.mboundView11.setOnClickListener(scanGroupOnScanDetailClickListener);
            this.mboundView13.setOnClickListener(scanGroupOnEditGroupClick);
            this.mboundView14.setOnClickListener(scanGroupOnDeleteGroupClick);
            this.mboundView2.setOnClickListener(scanGroupOnClick);
            this.mboundView6.setOnClickListener(scanGroupOnDiscontinuedItemClickListener);
            this.missing.setVisibility(missingVisibility);
            // The quantity uses the description colour, so it also turns red offline.
            this.qty.setTextColor(descTextColor);
        }
        if ((dirtyFlags & 0x2403L) != 0) {
            TextViewBindingAdapter.setText(this.desc, descText);
        }
        if ((dirtyFlags & 0x2309L) != 0) {
            this.mboundView11.setVisibility(detailVisibility);
            BindingAdapters.setLayoutWidth(this.smMenuViewLeft, leftMenuWidth);
        }
        if ((dirtyFlags & 0x2019L) != 0) {
            this.mboundView13.setVisibility(editVisibility);
        }
        if ((dirtyFlags & 0x2005L) != 0) {
            this.mboundView14.setVisibility(deleteVisibility);
        }
        if ((dirtyFlags & 0x2021L) != 0) {
            this.mboundView15.setVisibility(dividerVisibility);
            // Row and both menus share one height so a hidden group collapses its swipe menus too.
            BindingAdapters.setLayoutHeight(this.mboundView2, rowHeight);
            BindingAdapters.setLayoutHeight(this.smMenuViewLeft, rowHeight);
            BindingAdapters.setLayoutHeight(this.smMenuViewRight, rowHeight);
        }
        if ((dirtyFlags & 0x2803L) != 0) {
            // Sets or clears the discontinued indicator image in one call.
            ImageViewBindingAdapter.setImageDrawable(this.mboundView6, discontinuedDrawable);
        }
        if ((dirtyFlags & 0x2081L) != 0) {
            TextViewBindingAdapter.setText(this.missing, scanGroupMissingText);
        }
        if ((dirtyFlags & 0x2041L) != 0) {
            TextViewBindingAdapter.setText(this.qty, scanGroupStrQuantity);
        }
        if ((dirtyFlags & 0x3003L) != 0) {
            TextViewBindingAdapter.setText(this.sizeColor, scanGroupItemSizeColor);
        }
        if ((dirtyFlags & 0x201dL) != 0) {
            // The left margin gets the right menu's width, so the two stay equal.
            BindingAdapters.setLayoutWidth(this.smLeftMargin, rightMenuWidth);
            BindingAdapters.setLayoutWidth(this.smMenuViewRight, rightMenuWidth);
        }
    }

    @NonNull
    public static ItemScanGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemScanGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil builds the binding for this layout; the cast holds because that layout
        // maps to this class.
        return (ItemScanGroupBinding) DataBindingUtil.inflate(inflater, R.layout.item_scan_group, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemScanGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemScanGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and never attaches, then binds the new view directly.
        return bind(inflater.inflate(R.layout.item_scan_group, null, false), bindingComponent);
    }

    @NonNull
    public static ItemScanGroupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemScanGroupBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root view inflated from item_scan_group carries this tag; any other view is
        // rejected before mapBindings would read the wrong children.
        if (!"layout/item_scan_group_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemScanGroupBinding(bindingComponent, view);
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ScanGroupViewModel value;
        public OnClickListenerImpl setValue(ScanGroupViewModel value) {
            this.value = value;
            // Returning null for a null view model lets the caller set a null listener instead of
            // one that would call a null target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null here, since this instance is only handed out when setValue was
            // given a view model.
            this.value.onItemFrameClick(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private ScanGroupViewModel value;
        public OnClickListenerImpl1 setValue(ScanGroupViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Opens the scan detail through the view model bound at the last rebind.
            this.value.onScanDetailClick(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private ScanGroupViewModel value;
        public OnClickListenerImpl2 setValue(ScanGroupViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards taps on the discontinued indicator image to the view model.
            this.value.onDiscontinuedItemClick(arg0); 
        }
    }
}
