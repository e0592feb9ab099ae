/*
 * Drives a searchable picker over mixed item view models and returns either the tapped item or a
 * scanned barcode to ItemSelectionActivity's caller. The items list is the one bound to the
 * recycler and is changed in place. mAllItems keeps the full original set. mFilteredItems caches
 * the first filter result, so longer queries narrow that cache instead of rescanning everything.
 */
package es.obvetor.stockmanager.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.View;

import es.obvetor.stockmanager.broadcast.BarcodeReceiver;
import es.obvetor.stockmanager.databinding.ActivityItemSelectionBinding;
import es.obvetor.stockmanager.domain.BarcodeValue;
import es.obvetor.stockmanager.view.ItemSelectionActivity;
import es.obvetor.stockmanager.viewmodel.item.CustomerViewModel;
import es.obvetor.stockmanager.viewmodel.item.ItemViewModelBase;
import es.obvetor.stockmanager.viewmodel.item.LabelDesignViewModel;
import es.obvetor.stockmanager.viewmodel.item.PrinterViewModel;
import es.obvetor.stockmanager.viewmodel.item.RateViewModel;
import es.obvetor.stockmanager.viewmodel.item.SupplierViewModel;
import es.obvetor.stockmanager.viewmodel.item.WarehouseViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class ItemSelectionViewModel extends ActivityViewModel implements ItemViewModelBase.OnItemClickAndLongClickListener, BarcodeReceiver.OnBarcodeReceivedListener {

    public static final String SCANNED_ELEMENT = "scannedElement";
    /**
     * On a scan, PICKED_ELEMENT is null. On a tap, SCANNED_ELEMENT is null unless a barcode was
     * stored earlier.
     */
    public static final String PICKED_ELEMENT = "pickedElement";
    /**
     * Queries shorter than this do not filter.
     */
    private static final int MIN_LENGTH_ITEM_SEARCH = 3;
    private List<ItemViewModelBase> mAllItems;
    /**
     * An empty list means no filter is active. A single null entry marks a filter that matched
     * nothing, which keeps the list non-empty so later queries still take the refine branch; the
     * null matches no type.
     */
    private List<ItemViewModelBase> mFilteredItems;
    private String mScannedBarcode;

    private boolean mSearchMode = false;
    /**
     * Mutated in place by filterList and initList, with the adapter notified by hand.
     */
    public List<ItemViewModelBase> items;
    public ItemBinding<ItemViewModelBase> itemBinding;

    public ItemSelectionViewModel(ViewDataBinding binding, List<ItemViewModelBase> itemList, ItemBinding<ItemViewModelBase> binding1) {
        super(binding);
        this.items = itemList;
        this.itemBinding = binding1;
        mAllItems = new ArrayList<>();
        // A copy is needed because filterList clears items, which is the same list the caller
        // passed in.
        mAllItems.addAll(itemList);
        mFilteredItems = new ArrayList<>();
    }

    @Override
    public void onItemClicked(ItemViewModelBase item) {
        if (item != null) {
            item.setOwner(null);
        }
        getActivity().setResult(Activity.RESULT_OK, new Intent()
                .putExtra(PICKED_ELEMENT, item)
                .putExtra(SCANNED_ELEMENT, mScannedBarcode)
        );
        getActivity().finish();
    }

    @Override
    public ItemSelectionActivity getActivity() {
        return (ItemSelectionActivity) super.getActivity();
    }

    @Override
    public boolean onItemLongClicked(ItemViewModelBase item) {
        return true;
    }

    @Override
    public void onBarcodeReceived(BarcodeValue barcodeValue) {
        // Empty scans are ignored. A non-empty scan ends the picker at once, with a null picked
        // item.
        if (!"".equals(barcodeValue.getRawValue())) {

            mScannedBarcode = barcodeValue.getRawValue();

            onItemClicked(null);
        }
    }

    @Bindable
    public boolean isSearchMode() {
        return mSearchMode;
    }

    public void setSearchMode(boolean mode) {
        mSearchMode = mode;
        notifyPropertyChanged(8);

        getActivity().updateToolbar();
    }

    @Bindable
    public String getFilterInfo() {
        // The search title followed by the number of rows shown, for example "title: 12".
        return getActivity().getSearchTitle() + ": " + items.size();
    }

    public void onCancelSearchBtnClick(View view) {
        getActivity().initSearch(true);
    }

    /**
     * In search mode, the first back press only leaves search; the next one closes the activity.
     */
    public void onBackPressed() {
        if (isSearchMode()) {
            setSearchMode(false);
        } else {
            getActivity().finish();
        }
    }

    /**
     * For example, typing "abc" with an empty cache filters mAllItems into items and copies the
     * result into the cache. Typing "abcd" then matches against that cached "abc" result, and the
     * cache is left unchanged. Dropping below three characters while a cache exists hands over to
     * initSearch(false).
     */
    public void filter(CharSequence charSequence) {

        if (charSequence.length() >= MIN_LENGTH_ITEM_SEARCH) {

            if (mFilteredItems.size() > 0) {
                filterList(mFilteredItems, charSequence.toString(), items);
            } else {
                filterList(mAllItems, charSequence.toString(), items);
                mFilteredItems.addAll(items);
                if (mFilteredItems.size() == 0) {
                    mFilteredItems.add(null);
                }
            }

            ((ActivityItemSelectionBinding) mBinding).recycler.getAdapter().notifyDataSetChanged();

        } else if (mFilteredItems.size() > 0) {
            getActivity().initSearch(false);
        }
        notifyPropertyChanged(5);
    }

    /**
     * Clears the target list, then adds each source item whose type-specific fields contain the
     * query, ignoring case. Source and target must be different lists, or the clear would empty
     * the source before it is scanned.
     */
    private void filterList(List<ItemViewModelBase> allItems, String charSequence, List<ItemViewModelBase> filteredItems) {
        ItemViewModelBase item;
        String lowerCaseFilter = charSequence.toLowerCase();

        filteredItems.clear();

        for (Iterator<ItemViewModelBase> iter = allItems.iterator(); iter.hasNext(); ) {
            item = iter.next();
            // Suppliers and customers match on code, name or trade name; warehouses on code or
            // name; printers on name; label designs and rates on id or description. Any other type
            // never matches.
            if (item instanceof SupplierViewModel) {
                SupplierViewModel model = (SupplierViewModel) item;
                String code = model.getCode().toLowerCase();
                String name = model.getName().toLowerCase();
                String tradeName = model.getTradeName().toLowerCase();

                if (code.contains(lowerCaseFilter) || name.contains(lowerCaseFilter) || tradeName.contains(lowerCaseFilter)) {
                    filteredItems.add(item);
                }
            } else if (item instanceof CustomerViewModel) {
                CustomerViewModel model = (CustomerViewModel) item;
                String code = model.getCode().toLowerCase();
                String name = model.getName().toLowerCase();
                String tradeName = model.getTradeName().toLowerCase();

                if (code.contains(lowerCaseFilter) || name.contains(lowerCaseFilter) || tradeName.contains(lowerCaseFilter)) {
                    filteredItems.add(item);
                }
            } else if (item instanceof WarehouseViewModel) {
                WarehouseViewModel model = (WarehouseViewModel) item;
                String code = model.getCode().toLowerCase();
                String name = model.getName().toLowerCase();

                if (code.contains(lowerCaseFilter) || name.contains(lowerCaseFilter)) {
                    filteredItems.add(item);
                }
            } else if (item instanceof PrinterViewModel) {
                PrinterViewModel model = (PrinterViewModel) item;
                String name = model.getName().toLowerCase();
                if (name.contains(lowerCaseFilter)) {
                    filteredItems.add(item);
                }
            } else if (item instanceof LabelDesignViewModel) {
                LabelDesignViewModel model = (LabelDesignViewModel) item;
                String id = model.getId().toLowerCase();
                String description = model.getDescription().toLowerCase();
                if (id.contains(lowerCaseFilter) || description.contains(lowerCaseFilter)) {
                    filteredItems.add(item);
                }
            } else if (item instanceof RateViewModel) {
                RateViewModel model = (RateViewModel) item;
                String id = model.getId().toLowerCase();
                String description = model.getDescription().toLowerCase();
                if (id.contains(lowerCaseFilter) || description.contains(lowerCaseFilter)) {
                    filteredItems.add(item);
                }
            }
        }
    }

    public void initList() {
        // Restores the full list and drops the cache only when rows are hidden. If every row is
        // already shown, nothing changes.
        if (items.size() < mAllItems.size()) {
            mFilteredItems.clear();
            items.clear();
            items.addAll(mAllItems);
            ((ActivityItemSelectionBinding) mBinding).recycler.getAdapter().notifyDataSetChanged();
        }
    }


}
