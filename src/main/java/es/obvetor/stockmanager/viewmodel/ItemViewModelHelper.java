/*
 * Chooses how scans of the current operation appear in a scan list, either one row per scan or one
 * row per group, based on the view model class given to the constructor. It builds the list item
 * bindings lazily, creates or refreshes a row for each incoming scan, and for grouped rows of an
 * expected operation prebuilds one row per expected line. Every group lookup reads the groups map
 * of OperationModel's current operation, nested by document reference, negative flag and key, so
 * that operation must be set before these methods run.
 */
package es.obvetor.stockmanager.viewmodel;

import android.support.annotation.Nullable;

import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.domain.LineDetailGroup;
import es.obvetor.stockmanager.domain.operation.ExpectedOperation;
import es.obvetor.stockmanager.domain.operation.Operation;
import es.obvetor.stockmanager.domain.scan.Scan;
import es.obvetor.stockmanager.model.OperationModel;
import es.obvetor.stockmanager.viewmodel.item.ScanGroupViewModel;
import es.obvetor.stockmanager.viewmodel.item.ScanItemViewModel;
import es.obvetor.stockmanager.viewmodel.item.ScanSingleViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class ItemViewModelHelper {

    private final ScansViewModel mScansViewModel;
    private ItemBinding<ScanItemViewModel> mItemBinding;
    private ItemBinding<ScanItemViewModel> mItemBindingDetail;
    /**
     * Set only for ScanSingleViewModel or ScanGroupViewModel; any other class leaves it null.
     */
    private ItemType mItemTypeConfig;

    private enum ItemType {
        SCAN_SINGLE_VM, SCAN_GROUP_VM
    }

    ItemViewModelHelper(Class<? extends ScanItemViewModel> viewModelClass, ScansViewModel scanActivityViewModel) {
        mScansViewModel = scanActivityViewModel;
        if (viewModelClass.equals(ScanSingleViewModel.class))
            mItemTypeConfig = ItemType.SCAN_SINGLE_VM;
        else if (viewModelClass.equals(ScanGroupViewModel.class))
            mItemTypeConfig = ItemType.SCAN_GROUP_VM;
    }

    /**
     * The binding is created on the first call from the configured row type and reused afterwards.
     */
    public ItemBinding<ScanItemViewModel> getItemView() {
        if (mItemBinding == null)
            switch (mItemTypeConfig) {

                case SCAN_SINGLE_VM:
                    mItemBinding = ItemBinding.of(36, R.layout.item_scan_single);
                    break;

                case SCAN_GROUP_VM:
                    mItemBinding = ItemBinding.of(34, R.layout.item_scan_group);
                    break;
            }
        return mItemBinding;
    }

    public ItemBinding<ScanItemViewModel> getItemViewDetail() {
        if (mItemBindingDetail == null)
            mItemBindingDetail = ItemBinding.of(33, R.layout.item_scan_detail);
        return mItemBindingDetail;
    }

    /**
     * Walks three map levels with raw casts and no checks: document reference, then the negative
     * flag, then the scan key. A null document reference is passed as an ordinary first-level key.
     */
    private Operation.ScanGroup getGroup(@Nullable String documentRef, Boolean negative, String key) {
        return (Operation.ScanGroup) ((Map) ((Map) OperationModel.getInstance().getCurrentOperation().getGroupsMap()
                .get(documentRef)).get(negative)).get(key);
    }

    /**
     * Single rows always get a new view model, after copying the group's item onto a scan that has
     * none when the group is online. Grouped rows are looked up in scanGroupViewModelMap by the
     * same three keys; when one exists it is only told to refresh and null is returned, so a null
     * result means an existing row was updated. The map is only read here, never written.
     */
    public ScanItemViewModel newItemOrUpdate(Scan scan, Map<String, Map<Boolean, Map<String, ScanItemViewModel>>> scanGroupViewModelMap, boolean load) {
        switch (mItemTypeConfig) {

            case SCAN_SINGLE_VM:
                {
                    Operation.ScanGroup group = getGroup(scan.getDocRef(), scan.isNegative(), scan.getKey());
                    if (scan.getItem() == null && group.online) scan.setItem(group.item);
                    return new ScanSingleViewModel(scan, mScansViewModel);
                }

            case SCAN_GROUP_VM:
                Map<Boolean, Map<String, ScanItemViewModel>> booleanScanItemViewModelMap = scanGroupViewModelMap.get(scan.getDocRef());
                if (booleanScanItemViewModelMap != null && booleanScanItemViewModelMap.containsKey(scan.isNegative()) && booleanScanItemViewModelMap.get(scan.isNegative()).containsKey(scan.getKey())) {
                    booleanScanItemViewModelMap.get(scan.isNegative()).get(scan.getKey()).notifyChange();
                } else {
                    return new ScanGroupViewModel(scan.getDocRef(), scan.getKey(), getGroup(scan.getDocRef(), scan.isNegative(), scan.getKey()), new LineDetailGroup(scan.getLineDetail()), mScansViewModel, load);
                }
                break;
        }
        // Reached after refreshing an existing grouped row.
        return null;
    }

    /**
     * Returns null rather than an empty list unless rows are grouped and the current operation is
     * an ExpectedOperation. Each expected line yields one row seeded with its expected total
     * quantity, so a document with two keys under the negative flag false and one under true gives
     * three rows.
     */
    public List<ScanItemViewModel> createInitialViewModels() {
        Operation operation = OperationModel.getInstance().getCurrentOperation();
        if (mItemTypeConfig == ItemType.SCAN_GROUP_VM && operation instanceof ExpectedOperation) {
            List<ScanItemViewModel> itemList = new ArrayList<>();
            ExpectedOperation expectedOperation = (ExpectedOperation) operation;
            // iterate through the expected operation structure
            Map<String,Map<Boolean,Map<String,LineDetailGroup>>> expectedItemsPerDocRef = expectedOperation.getExpectedItemsPerDocRef();
            for (Map.Entry<String,Map<Boolean,Map<String,LineDetailGroup>>> docRefEntry : expectedItemsPerDocRef.entrySet()) {
                String docRef = docRefEntry.getKey();
                for (Map.Entry<Boolean, Map<String, LineDetailGroup>>  boolEntry : docRefEntry.getValue().entrySet()) {
                    Boolean bool = boolEntry.getKey();
                    for (Map.Entry<String, LineDetailGroup> lineEntry : boolEntry.getValue().entrySet()) {
                        String key = lineEntry.getKey();
                        Double quantity = lineEntry.getValue().getTotalQuantity();
                        ScanGroupViewModel viewModel = new ScanGroupViewModel(docRef, key, getGroup(docRef, bool, key), quantity.doubleValue(), lineEntry.getValue(), mScansViewModel);
                        itemList.add(viewModel);
                    }
                }
            }
            return itemList;
        } else {
            return null;
        }
    }
}
