/*
 * Binds a ScanGroupViewModel to the item_scan_detail row layout. The model's texts fill the
 * serial, line number, quantity and missing TextViews, and its flags set the edit and delete menu
 * visibility, the quantity colour and the width of the left margin and right menu. Setting the
 * model, or any observed property changing, sets bits in mDirtyFlags and requests a rebind.
 * executeBindings later takes a snapshot of those bits and updates only the views whose masks they
 * touch. The static inflate and bind methods create instances, and bind rejects a view whose root
 * tag does not belong to this layout.
 */
package es.obvetor.stockmanager.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.view.BindingAdapters;
import es.obvetor.stockmanager.view.layout.CustomSwipeHorizontalMenuLayout;
import es.obvetor.stockmanager.view.listener.CustomClickListener;
import es.obvetor.stockmanager.viewmodel.item.ScanGroupViewModel;

public class ItemScanDetailBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit set of pending updates. 0x1 means the model was replaced or all its properties changed,
     * 0x2 to 0x80 are single properties reported through onChangeScanDetail, and 0x100 is a full
     * refresh from invalidateAll. Each mask in executeBindings, such as 0x121, selects the views
     * that depend on those bits.
     */
    private long mDirtyFlags;
    @NonNull
    public final LinearLayout descriptions;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    private final LinearLayout mboundView8;
    @NonNull
    private final LinearLayout mboundView9;
    @Nullable
    private ScanGroupViewModel mScanDetail;
    @NonNull
    public final TextView missing;
    @NonNull
    public final TextView qty;
    @NonNull
    public final LinearLayout quantities;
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

    static {
        // Lists views that have an id but no bound expression; mapBindings stores them at indices
        // 10 to 14 of its result, after the bound views at 0 to 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipeHorizontalLayout, 10);
        sViewsWithIds.put(R.id.smContentView, 11);
        sViewsWithIds.put(R.id.quantities, 12);
        sViewsWithIds.put(R.id.descriptions, 13);
        sViewsWithIds.put(R.id.smMenuViewLeft, 14);
    }

    public ItemScanDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves a single observable registration slot, number 0, which setScanDetail
        // fills with the view model.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        // 15 is the total number of views collected from the layout, and the array indices used
        // below must match the layout's bound views and sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.descriptions = (LinearLayout) bindings[13];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.missing = (TextView) bindings[3];
        this.missing.setTag(null);
        this.qty = (TextView) bindings[2];
        this.qty.setTag(null);
        this.quantities = (LinearLayout) bindings[12];
        this.smContentView = (LinearLayout) bindings[11];
        this.smLeftMargin = (LinearLayout) bindings[1];
        this.smLeftMargin.setTag(null);
        this.smMenuViewLeft = (LinearLayout) bindings[14];
        this.smMenuViewRight = (LinearLayout) bindings[7];
        this.smMenuViewRight.setTag(null);
        this.swipeHorizontalLayout = (CustomSwipeHorizontalMenuLayout) bindings[10];
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Schedules a first pass that sets every bound view.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x100 is part of every mask in executeBindings, so the next pass recomputes all
            // values and writes every bound view.
            this.mDirtyFlags = 256;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only binding property id 33 is accepted, and it is routed to setScanDetail; any other id
        // returns false to tell the caller it was not handled.
        if (33 == variableId) {
            setScanDetail((ScanGroupViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setScanDetail(@Nullable ScanGroupViewModel ScanDetail) {
        // Registering in slot 0 moves the change listener from the previous model to the new one,
        // or removes it for null, so later notifications reach onFieldChange with localFieldId 0.
        updateRegistration(0, ScanDetail);
        this.mScanDetail = ScanDetail;
        synchronized (this) {
            // Bit 0x1 is in every mask, so replacing the model refreshes all bound views.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Nullable
    public ScanGroupViewModel getScanDetail() {
        return this.mScanDetail;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeScanDetail((ScanGroupViewModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Maps each property id the model reports to its own dirty bit, so the next pass refreshes
     * only the views that depend on it. 62 sets 0x2 (delete item and menu width), 30 sets 0x4
     * (edit item and width), 56 sets 0x8 (quantity text), 26 sets 0x10 (missing text), 16 sets
     * 0x20 (serial number), 14 sets 0x40 (line number) and 15 sets 0x80 (display quantities). Id 0
     * marks everything changed, and other ids return false.
     */
    private boolean onChangeScanDetail(ScanGroupViewModel ScanDetail, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 62) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 30) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 56) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == 26) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == 16) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        } else if (fieldId == 14) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        } else if (fieldId != 15) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            return true;
        }
    }

    /**
     * Reads and clears mDirtyFlags under the lock, then computes each value only when its mask
     * intersects the snapshot, and finally writes only the affected views. A change that arrives
     * during the pass sets fresh bits and leads to another pass.
     */
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ScanGroupViewModel scanDetail = this.mScanDetail;
        String scanDetailDisplayLineNumber = null;
        SpannableString displayQuantities;
        String scanDetailDisplaySerialNumber;
        CustomClickListener scanDetailOnEditGroupClick;
        String stringValueOf;
        CustomClickListener scanDetailOnDeleteGroupClick;
        String strQuantity;
        int editVisibility;
        int deleteVisibility;
        int qtyTextColor;
        boolean scanDetailIsWithQuantity;
        boolean scanDetailIsReadAllQuantity;
        int missingVisibility;
        // 0x1ff covers all nine externally set bits; when none is set, every value falls back to
        // null, false or 0.
        if ((dirtyFlags & 0x1ffL) != 0) {
            if ((dirtyFlags & 0x181L) != 0 && scanDetail != null) {
                displayQuantities = scanDetail.getDisplayQuantities();
            } else {
                displayQuantities = null;
            }
            if ((dirtyFlags & 0x121L) != 0 && scanDetail != null) {
                scanDetailDisplaySerialNumber = scanDetail.getDisplaySerialNumber();
            } else {
                scanDetailDisplaySerialNumber = null;
            }
            if ((dirtyFlags & 0x101L) != 0) {
                boolean online;
                boolean scanDetailMissingVisible;
                if (scanDetail != null) {
                    scanDetailOnEditGroupClick = scanDetail.onEditGroupClick;
                    online = scanDetail.online();
                    scanDetailMissingVisible = scanDetail.isMissingVisible();
                    scanDetailOnDeleteGroupClick = scanDetail.onDeleteGroupClick;
                } else {
                    scanDetailOnEditGroupClick = null;
                    scanDetailOnDeleteGroupClick = null;
                    online = false;
                    scanDetailMissingVisible = false;
                }
                // Bits 0x200 to 0x400000 are set only on the local copy and record which side of
                // each condition was taken. Of these, only 0x2000 and 0x4000 are read again, for
                // the menu width.
                if (online) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
                if (scanDetailMissingVisible) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
                // black while online, red otherwise
                qtyTextColor = online ? 0xFF000000 : 0xFFFF0000;
                // 0 and 8 are View.VISIBLE and View.GONE.
                missingVisibility = scanDetailMissingVisible ? 0 : 8;
            } else {
                scanDetailOnEditGroupClick = null;
                scanDetailOnDeleteGroupClick = null;
                qtyTextColor = 0;
                missingVisibility = 0;
            }
            if ((dirtyFlags & 0x111L) != 0) {
                stringValueOf = String.valueOf(scanDetail != null ? scanDetail.getMissing() : null);
            } else {
                stringValueOf = null;
            }
            if ((dirtyFlags & 0x109L) != 0 && scanDetail != null) {
                strQuantity = scanDetail.getStrQuantity();
            } else {
                strQuantity = null;
            }
            // The with-quantity flag is read under 0x107 because both the delete visibility
            // (0x103) and the menu width need it.
            if ((dirtyFlags & 0x107L) != 0) {
                if (scanDetail != null) {
                    scanDetailIsWithQuantity = scanDetail.isWithQuantity();
                } else {
                    scanDetailIsWithQuantity = false;
                }
                if (scanDetailIsWithQuantity) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
                if ((dirtyFlags & 0x103L) != 0) {
                    if (scanDetailIsWithQuantity) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                    // Delete is shown only for a group with quantity.
                    deleteVisibility = scanDetailIsWithQuantity ? 0 : 8;
                } else {
                    deleteVisibility = 0;
                }
            } else {
                deleteVisibility = 0;
                scanDetailIsWithQuantity = false;
            }
            if ((dirtyFlags & 0x141L) != 0 && scanDetail != null) {
                scanDetailDisplayLineNumber = scanDetail.getDisplayLineNumber();
            }
            if ((dirtyFlags & 0x105L) != 0) {
                if (scanDetail != null) {
                    scanDetailIsReadAllQuantity = scanDetail.isReadAllQuantity();
                } else {
                    scanDetailIsReadAllQuantity = false;
                }
                if (scanDetailIsReadAllQuantity) {
                    dirtyFlags |= 0x40000L;
                } else {
                    dirtyFlags |= 0x20000L;
                }
                // Edit is hidden once all the quantity has been read.
                editVisibility = scanDetailIsReadAllQuantity ? 8 : 0;
            } else {
                scanDetailIsReadAllQuantity = false;
                editVisibility = 0;
            }
        } else {
            displayQuantities = null;
            scanDetailDisplaySerialNumber = null;
            scanDetailOnEditGroupClick = null;
            scanDetailDisplayLineNumber = null;
            stringValueOf = null;
            scanDetailOnDeleteGroupClick = null;
            strQuantity = null;
            editVisibility = 0;
            deleteVisibility = 0;
            qtyTextColor = 0;
            scanDetailIsWithQuantity = false;
            scanDetailIsReadAllQuantity = false;
            missingVisibility = 0;
        }
        // side menu width depends on which of the edit/delete buttons are shown
        int widthWithQuantity;
        int widthWithoutQuantity;
        // Entered whenever the with-quantity block ran, since that block always sets 0x2000 or
        // 0x4000.
        if ((dirtyFlags & 0x6000L) != 0) {
            if (scanDetail != null) {
                // Read again because a change to bit 0x2 alone skips the 0x105 block, which would
                // leave the read-all flag at its default of false.
                scanDetailIsReadAllQuantity = scanDetail.isReadAllQuantity();
            }
            if ((dirtyFlags & 0x105L) != 0) {
                if (scanDetailIsReadAllQuantity) {
                    dirtyFlags |= 0x40000L;
                } else {
                    dirtyFlags |= 0x20000L;
                }
            }
            boolean notReadAllQuantity = !scanDetailIsReadAllQuantity;
            if ((dirtyFlags & 0x2000L) != 0) {
                if (notReadAllQuantity) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
            if ((dirtyFlags & 0x4000L) != 0) {
                if (notReadAllQuantity) {
                    dirtyFlags |= 0x400000L;
                } else {
                    dirtyFlags |= 0x200000L;
                }
            }
            // Worked values: with quantity and not fully read, both edit and delete show, giving
            // 126. With quantity and fully read, only delete shows, giving 70. Without quantity
            // and not fully read, only edit shows, giving 70. Without quantity and fully read,
            // neither shows, giving 0.
            widthWithoutQuantity = (dirtyFlags & 0x2000L) != 0 && notReadAllQuantity ? 70 : 0;
            widthWithQuantity = (dirtyFlags & 0x4000L) != 0 ? (notReadAllQuantity ? 126 : 70) : 0;
        } else {
            widthWithQuantity = 0;
            widthWithoutQuantity = 0;
        }
        // The width is applied only when 0x1, 0x2, 0x4 or 0x100 is set, the same bits that drive
        // both visibilities.
        long withQuantityFlags = dirtyFlags & 0x107L;
        int menuWidth;
        if (withQuantityFlags != 0) {
            menuWidth = scanDetailIsWithQuantity ? widthWithQuantity : widthWithoutQuantity;
        } else {
            menuWidth = 0;
        }
        if ((dirtyFlags & 0x121L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, scanDetailDisplaySerialNumber);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView5, scanDetailDisplayLineNumber);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView6, displayQuantities);
        }
        if ((dirtyFlags & 0x105L) != 0) {
            this.mboundView8.setVisibility(editVisibility);
        }
        // The click listeners, missing visibility and quantity colour all come from the 0x101
        // block. They therefore change only when the model is replaced or fully refreshed, not on
        // a single property notification.
        if ((dirtyFlags & 0x101L) != 0) {
            this.mboundView8.setOnClickListener(scanDetailOnEditGroupClick);
            this.mboundView9.setOnClickListener(scanDetailOnDeleteGroupClick);
            this.missing.setVisibility(missingVisibility);
            this.qty.setTextColor(qtyTextColor);
        }
        if ((dirtyFlags & 0x103L) != 0) {
            this.mboundView9.setVisibility(deleteVisibility);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            TextViewBindingAdapter.setText(this.missing, stringValueOf);
        }
        if ((dirtyFlags & 0x109L) != 0) {
            TextViewBindingAdapter.setText(this.qty, strQuantity);
        }
        if (withQuantityFlags != 0) {
            BindingAdapters.setLayoutWidth(this.smLeftMargin, menuWidth);
            BindingAdapters.setLayoutWidth(this.smMenuViewRight, menuWidth);
        }
    }

    @NonNull
    public static ItemScanDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the application's default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemScanDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, optionally attaches it to root, and returns its
        // binding.
        return (ItemScanDetailBinding) DataBindingUtil.inflate(inflater, R.layout.item_scan_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemScanDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemScanDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then binds through the tag check in bind.
        return bind(inflater.inflate(R.layout.item_scan_detail, null, false), bindingComponent);
    }

    @NonNull
    public static ItemScanDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemScanDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/item_scan_detail_0; any other view, including an
        // untagged one, raises RuntimeException.
        if ("layout/item_scan_detail_0".equals(view.getTag())) {
            return new ItemScanDetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
