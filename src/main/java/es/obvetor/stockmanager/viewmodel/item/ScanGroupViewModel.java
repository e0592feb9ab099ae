/*
 * Shows one group of scans of a single item inside a scans list and forwards user actions to the
 * owning ScansViewModel and the shared OperationModel. When the group is an
 * ExpectedOperation.ExpectedScanGroup, its pending units drive the missing-quantity text,
 * visibility and the document reference. The click listeners are built once in each constructor
 * and call back into the owner. Drop and reset actions change the group in OperationModel first,
 * then close any open swipe menu and notify the owner so totals and quantities refresh.
 */
package es.obvetor.stockmanager.viewmodel.item;

import android.databinding.Bindable;
import android.view.View;

import es.obvetor.stockmanager.domain.LineDetailGroup;
import es.obvetor.stockmanager.domain.Quantity;
import es.obvetor.stockmanager.domain.operation.ExpectedOperation;
import es.obvetor.stockmanager.domain.operation.Operation;
import es.obvetor.stockmanager.model.OperationModel;
import es.obvetor.stockmanager.util.StringUtil;
import es.obvetor.stockmanager.view.listener.CustomClickListener;
import es.obvetor.stockmanager.viewmodel.ScansViewModel;

public class ScanGroupViewModel extends ScanItemViewModel {
    private String mDocRef;
    private Operation.ScanGroup mScanGroup;
    /**
     * Only the second constructor assigns this; the first leaves it null.
     */
    private Double expected;

    public ScanGroupViewModel(String docRef, String key, Operation.ScanGroup scanGroup, LineDetailGroup lineDetailGroup, ScansViewModel owner, boolean populate) {
        // Whether the item is populated is left to the caller.
        super(key, scanGroup.item, scanGroup.quantity, lineDetailGroup, owner, populate);

        mScanGroup = scanGroup;
        mDocRef = docRef;

        setClickListeners();
    }

    public ScanGroupViewModel(String docRef, String key, Operation.ScanGroup scanGroup, double expected, LineDetailGroup lineDetailGroup, ScansViewModel owner) {
        // Item population is always off for expected-quantity groups.
        super(key, scanGroup.item, scanGroup.quantity, lineDetailGroup, owner, false);

        this.expected = expected;
        mScanGroup = scanGroup;
        mDocRef = docRef;

        setClickListeners();
    }

    public CustomClickListener onClick;
    public CustomClickListener onDeleteGroupClick;
    public CustomClickListener onEditGroupClick;

    private void setClickListeners() {
        // The anonymous listeners need a reference to this view model to pass to the owner,
        // because "this" inside them is the listener.
        final ScanGroupViewModel viewModel = this;

        onClick = new CustomClickListener() {
            @Override
            public void performClick(View view) {
                // Only offline groups are merged; tapping an online group does nothing.
                if (!mScanGroup.online) {
                    mOwner.mergeOfflineScanItemViewModel(viewModel, false);
                }
            }
        };

        onDeleteGroupClick = new CustomClickListener() {
            @Override
            public void performClick(View view) {
                mOwner.getActivity().showDeleteGroupDialog(viewModel);
            }
        };

        onEditGroupClick = new CustomClickListener() {
            @Override
            public void performClick(View view) {
                // The line-detail quantity is copied, so prefilling below does not change the
                // group's own quantity.
                final Quantity quantity = new Quantity(getLineDetailQuantity());

                // Nothing scanned yet for an expected group: prefill with the expected quantity
                if (getScanGroup() instanceof ExpectedOperation.ExpectedScanGroup &&
                        quantity.getTotal() == 0) {

                    double expectedQuantity = ((ExpectedOperation.ExpectedScanGroup) getScanGroup()).expected;
                    quantity.setQuantity(expectedQuantity, expectedQuantity != 0);
                }

                // The prompt gets the key, scanned barcode, serial number and description, and
                // this view model, so the owner can apply the answer to this group.
                mOwner.promptQuantity(getKey(),
                        getItem().getScannedBarcode(),
                        getSerialNumber(),
                        getItem().getDescription(),
                        quantity,
                        true,
                        viewModel);
            }
        };
    }

    public double getExpected() {
        return expected;
    }

    public Operation.ScanGroup getScanGroup() {
        return mScanGroup;
    }

    @Override
    @Bindable
    public String getMissing() {
        // Non-null only for expected groups, which lets isMissingVisible and the casts in
        // isVisible and isWithQuantity rely on the group being an ExpectedScanGroup.
        if (mScanGroup instanceof ExpectedOperation.ExpectedScanGroup) {
            return StringUtil.quantityFormat(((ExpectedOperation.ExpectedScanGroup) mScanGroup).udsPendientes.get());
        }

        return null;
    }

    @Override
    public void setMissing(double missing) {
        if (mScanGroup instanceof ExpectedOperation.ExpectedScanGroup) {
            ((ExpectedOperation.ExpectedScanGroup) mScanGroup).udsPendientes.set(missing);
        }
    }

    @Override
    public void addMissing(double missing) {
        if (mScanGroup instanceof ExpectedOperation.ExpectedScanGroup) {
            ((ExpectedOperation.ExpectedScanGroup) mScanGroup).udsPendientes.set(((ExpectedOperation.ExpectedScanGroup) mScanGroup).udsPendientes.get() + missing);
        }
    }

    public boolean isMissingVisible() {
        return getMissing() != null;
    }

    @Bindable
    public boolean isVisible() {
        // For an expected group with 0 pending, the row is hidden only when the current
        // operation's configuration turns on isShowPendingScans. Groups without expectations are
        // always visible.
        return getMissing() == null || ((ExpectedOperation.ExpectedScanGroup) mScanGroup).udsPendientes.get() != 0
                || !OperationModel.getInstance().getCurrentOperation().getConf().isShowPendingScans();
    }

    @Bindable
    public boolean isWithQuantity() {
        // Groups that have no expectation always count as having a quantity.
        return getMissing() == null || ((ExpectedOperation.ExpectedScanGroup) mScanGroup).quantity.get() != 0;
    }

    @Bindable
    public boolean isSingleScan() {
        return mScanGroup.scans.size() == 1;
    }

    @Bindable
    public boolean isReadAllQuantity() {
        return OperationModel.getInstance().getCurrentOperation().getConf().isReadAllQuantity();
    }

    @Bindable
    public boolean isSerialNumberScan() {
        return getSerialNumber() != null && mOwner.isSerialNumberDetailed();
    }

    @Bindable
    public boolean isDimensionScan() {
        // An empty scan list yields false before the first scan is read.
        return mScanGroup.scans.size() > 0
                && mScanGroup.scans.get(0).get().getLineDetail().getQuantity().getDimension() > 1;
    }

    @Override
    public Quantity getLineDetailQuantity() {
        // The first scan's quantity stands for the whole group, and an empty group gets a zero
        // quantity.
        if (mScanGroup.scans.size() > 0) {
            return mScanGroup.scans.get(0).get().getLineDetail().getQuantity();
        } else {
            return new Quantity(0.0);
        }
    }

    public boolean isAllowSerialNumber() {
        return getSerialNumber() != null && mOwner.isAllowSerialNumber();
    }

    @Override
    public boolean online() {
        return mScanGroup.online;
    }

    @Override
    public String getDocRef() {
        // Expected groups carry their own reference. Other groups ask the current operation using
        // the sign and key, and fall back to the reference given at construction when it returns
        // null.
        if (mScanGroup instanceof ExpectedOperation.ExpectedScanGroup) {
            return ((ExpectedOperation.ExpectedScanGroup) mScanGroup).docRef;
        } else {
            String docRef = OperationModel.getInstance()
                    .getCurrentOperation()
                    .tryDetermineDocRef(isNegative(), getKey());

            return docRef != null ? docRef : mDocRef;
        }
    }

    @Override
    public void drop(boolean dropAll) {
        // dropAll deletes the group and removes this row from the owner. Otherwise the group is
        // reset in the model and the row stays.
        if (dropAll) {
            OperationModel.getInstance().deleteGroup(mScanGroup);
        } else {
            OperationModel.getInstance().initializeGroup(mScanGroup);
        }

        mOwner.getActivity().closeOpenedSwipeMenuLayout(null);

        if (dropAll) {
            mOwner.deleteScanItemViewModel(this);
        }

        // Totals are recalculated last, after the model change and any row removal.
        mOwner.notifyTotalChanged();
    }

    @Override
    public void dropCancelled() {
        mOwner.getActivity().closeOpenedSwipeMenuLayout(null);
    }

    @Override
    public void initializeExpected() {
        // The group is reset in the model before observers and the owner are told, so they read
        // the reset values.
        OperationModel.getInstance().initializeGroup(mScanGroup);

        notifyPropertyChanged(52);
        mOwner.notifyQuantityChanged(this);

        mOwner.getActivity().closeOpenedSwipeMenuLayout(null);
    }

    public void onItemFrameClick(View itemView) {
        mOwner.getActivity().closeOpenedSwipeMenuLayout(null);
        mOwner.displayItemFrame(this);
    }

    public void onScanDetailClick(View itemView) {
        mOwner.getActivity().closeOpenedSwipeMenuLayout(null);
        mOwner.displayScanDetail(this);
    }

    public String getOfflineDescription() {
        return mOwner.getOfflineDescription();
    }
}
