/*
 * Shows a single Scan as a row in the scans list. The base class gets a fresh LineDetailGroup
 * built from the scan's line detail, plus a quantity snapshot of its total, and item population is
 * requested. Tapping forwards the row to the owner for an offline merge at most once. Dropping
 * removes the scan through OperationModel. The expected-quantity hooks are empty, since a lone
 * scan has no missing quantity, document reference or reset.
 */
package es.obvetor.stockmanager.viewmodel.item;

import android.databinding.ObservableDouble;
import android.graphics.Color;
import android.view.View;

import es.obvetor.stockmanager.domain.LineDetailGroup;
import es.obvetor.stockmanager.domain.Quantity;
import es.obvetor.stockmanager.domain.scan.Scan;
import es.obvetor.stockmanager.model.OperationModel;
import es.obvetor.stockmanager.viewmodel.ScansViewModel;

public class ScanSingleViewModel extends ScanItemViewModel {

    private Scan mScan;
    private boolean mIsValid = true;

    public ScanSingleViewModel(Scan scan, ScansViewModel owner) {
        super(scan.getKey(),
                scan.getItem(),
                new ObservableDouble(scan.getLineDetail().getQuantity().getTotal()),
                new LineDetailGroup(scan.getLineDetail()),
                owner,
                true);

        mScan = scan;
    }

    public int getColor() {
        // Offline scans show in red and online ones in gray.
        return mScan.online() ? Color.GRAY : Color.RED;
    }

    public void onClick(View view) {
        // The flag is cleared before the merge, so repeated taps on the same row trigger it only
        // once.
        if (mIsValid) {
            mIsValid = false;
            mOwner.mergeOfflineScanItemViewModel(this, false);
        }
    }

    @Override
    public void drop(boolean dropAll) {
        // dropAll is ignored, because a single scan is always dropped whole.
        OperationModel.getInstance().dropScan(mScan);
    }

    @Override
    public boolean online() {
        return mScan.online();
    }

    @Override
    public Quantity getLineDetailQuantity() {
        return new Quantity(0.0);
    }

    @Override
    public String getMissing() {
        return null;
    }

    @Override
    public void setMissing(double missing) {}

    @Override
    public void addMissing(double missing) {}

    @Override
    public String getDocRef() {
        return "";
    }

    @Override
    public void dropCancelled() {}

    @Override
    public void initializeExpected() {}
}
