/*
 * Drives the scan screen of a stock operation. Barcodes arrive from the camera scanner, a
 * broadcast receiver or the typed input, and OperationModel resolves them to items, either in
 * place or through event-bus events handled by the @Subscribe methods. Once a key, quantity and
 * document reference are settled, each scan is recorded in the current operation and mirrored as
 * ScanItemViewModel rows: mScans holds the groups, newest first, and mScansDetail holds the lines
 * of the one group opened in detail. Fields such as mItem, mScanKey, mScannedBarcode,
 * mSerialNumber, mDocRef and mScanViewModel carry a pending scan across dialog round trips, so the
 * activity's callbacks must reach this object in the order the prompts were shown. The class also
 * pages an item-info frame through mScans by mCurrentPage and currentItem, and it runs the finish
 * and back-navigation decisions for the operation.
 */
package es.obvetor.stockmanager.viewmodel;

import android.databinding.Bindable;
import android.databinding.Observable;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableDouble;
import android.databinding.ObservableList;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.Settings;
import es.obvetor.stockmanager.broadcast.BarcodeReceiver;
import es.obvetor.stockmanager.connection.ConnectionManager;
import es.obvetor.stockmanager.databinding.ActivityScanBinding;
import es.obvetor.stockmanager.domain.AdjustmentConcept;
import es.obvetor.stockmanager.domain.BarcodeValue;
import es.obvetor.stockmanager.domain.LineDetail;
import es.obvetor.stockmanager.domain.LineDetailGroup;
import es.obvetor.stockmanager.domain.Quantity;
import es.obvetor.stockmanager.domain.SerialNumber;
import es.obvetor.stockmanager.domain.TransferReason;
import es.obvetor.stockmanager.domain.Warehouse;
import es.obvetor.stockmanager.domain.config.ServerConf;
import es.obvetor.stockmanager.domain.enums.ScanActionType;
import es.obvetor.stockmanager.domain.item.Item;
import es.obvetor.stockmanager.domain.item.ItemLabelStock;
import es.obvetor.stockmanager.domain.item.ItemPurchasePrice;
import es.obvetor.stockmanager.domain.item.ItemReference;
import es.obvetor.stockmanager.domain.item.ItemSalePrice;
import es.obvetor.stockmanager.domain.item.ItemSizesColors;
import es.obvetor.stockmanager.domain.item.ItemStockBySizeColor;
import es.obvetor.stockmanager.domain.item.ItemStockByWarehouse;
import es.obvetor.stockmanager.domain.operation.Consumption;
import es.obvetor.stockmanager.domain.operation.Count;
import es.obvetor.stockmanager.domain.operation.ExpectedOperation;
import es.obvetor.stockmanager.domain.operation.Inventory;
import es.obvetor.stockmanager.domain.operation.ItemInfoOperation;
import es.obvetor.stockmanager.domain.operation.LabelPrintingOperation;
import es.obvetor.stockmanager.domain.operation.LocationOperation;
import es.obvetor.stockmanager.domain.operation.Operation;
import es.obvetor.stockmanager.domain.operation.OperationType;
import es.obvetor.stockmanager.domain.operation.ThirdPartyOperation;
import es.obvetor.stockmanager.domain.scan.ExpectedScan;
import es.obvetor.stockmanager.domain.scan.Scan;
import es.obvetor.stockmanager.event.HttpFailureEvent;
import es.obvetor.stockmanager.event.ItemsFetchedEvent;
import es.obvetor.stockmanager.event.ItemsFetchedFailureEvent;
import es.obvetor.stockmanager.event.ItemsIdentifiersFetchedEvent;
import es.obvetor.stockmanager.event.ItemsPopulatedEvent;
import es.obvetor.stockmanager.event.ItemsPurchasePricesFetchedEvent;
import es.obvetor.stockmanager.event.ItemsSalePricesFetchedEvent;
import es.obvetor.stockmanager.event.ItemsSizesColorsFetchedEvent;
import es.obvetor.stockmanager.event.ItemsStockBySizeColorFetchedEvent;
import es.obvetor.stockmanager.event.ItemsStockByWarehouseFetchedEvent;
import es.obvetor.stockmanager.event.MessageEvent;
import es.obvetor.stockmanager.exception.LocationException;
import es.obvetor.stockmanager.exception.WsException;
import es.obvetor.stockmanager.exception.WsResultErrorException;
import es.obvetor.stockmanager.helper.ItemQtyPair;
import es.obvetor.stockmanager.model.OperationModel;
import es.obvetor.stockmanager.util.CameraScanner;
import es.obvetor.stockmanager.util.DisplayUtil;
import es.obvetor.stockmanager.util.StringUtil;
import es.obvetor.stockmanager.util.Toaster;
import es.obvetor.stockmanager.view.ScanActivity;
import es.obvetor.stockmanager.view.dialog.ListDialogFragment;
import es.obvetor.stockmanager.viewmodel.item.ScanGroupViewModel;
import es.obvetor.stockmanager.viewmodel.item.ScanItemViewModel;

import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements both barcode listener interfaces, so camera detections and received broadcasts feed
 * the same resolution path as typed barcodes.
 */
public class ScansViewModel extends ActivityViewModel implements Serializable, CameraScanner.OnBarcodeDetectedListener, BarcodeReceiver.OnBarcodeReceivedListener {

    /**
     * Singleton shared with the rest of the app; every getCurrentOperation() call below reads
     * whichever operation it currently holds.
     */
    private final OperationModel mModel = OperationModel.getInstance();

    /**
     * Created lazily in startScanner and reused on later calls.
     */
    private CameraScanner mCameraScanner;
    /**
     * Last camera detection shown to the user; it is set to an empty value when the camera reports
     * no barcode.
     */
    private BarcodeValue mDetectedBarcode;
    /**
     * Barcode last accepted with the confirm button; isSameBarcodeDetected compares it against
     * mDetectedBarcode.
     */
    private BarcodeValue mLastAcceptedBarcode;
    /**
     * Document reference of the group whose quantity is being prompted, or null for a fresh scan;
     * editQuantity matches rows against it.
     */
    private String mDocRef;
    /**
     * Key of the pending scan, stored by promptQuantity and read back by processQuantity and
     * editQuantity.
     */
    private String mScanKey;
    /**
     * Barcode of the pending scan; promptQuantity and itemSelected copy a value into this object,
     * while onItemsFetched replaces the reference.
     */
    private BarcodeValue mScannedBarcode;
    /**
     * Serial number of the pending scan, or null when the item has none.
     */
    private String mSerialNumber;
    /**
     * Offline row waiting to be replaced by its resolved online scan; it is null when the pending
     * scan is a fresh one.
     */
    private ScanItemViewModel mScanViewModel;
    /**
     * Item currently being turned into a scan; getItemQuantity, getSerialNumber and
     * newScanAllowed(boolean) read it, and onScanKeyObtainedWithQuantity clears it.
     */
    private Item mItem;
    /**
     * Index into mScans of the row shown in the item frame or in the scan detail.
     */
    private int mCurrentPage;
    /**
     * True while the camera reports a barcode in view; public for data binding.
     */
    @Bindable
    public boolean isBarcodeAvailable;
    /**
     * Item of the page shown in the item frame; null after resetContent, which makes isItemLoaded
     * false.
     */
    @Bindable
    public Item currentItem;
    /**
     * The five expansion flags below; the button handlers set at most one of them to true at a
     * time.
     */
    private boolean mPropertiesExpanded;
    private boolean mIdentifiersExpanded;
    private boolean mStocksExpanded;
    private boolean mPurchasePricesExpanded;
    private boolean mSalePricesExpanded;
    /**
     * Chooses between the size/color stock grid (true) and the by-warehouse stock list (false).
     */
    private boolean mShowStockBySizeColor;
    private String mSizeColor;
    private String mTotalStock;
    private String mSizeColorLocation;
    private String mSizeColorStock;
    /**
     * Identifier barcodes of currentItem, indexed 0 to 2 for the three barcode fields; null until
     * identifiers are loaded.
     */
    private List<String> mIdentifierBarcodes;

    /**
     * Keys whose items were already queued for population while scrolling; entries are only added,
     * never removed.
     */
    private List<String> mItemsScrolled = new ArrayList<>();

    /**
     * Set to false by newInstance when the warehouse lock date fails validation, so the caller can
     * tell that no rows were built.
     */
    public boolean operationCreated = true;

    private ActivityScanBinding mBinding;

    public ItemBinding<ScanItemViewModel> itemBinding;
    public ItemBinding<ScanItemViewModel> itemBindingDetail;

    /**
     * Group rows, newest or most recently changed first; mScansDetail holds one row per line of
     * the group opened in detail.
     */
    private ObservableList<ScanItemViewModel> mScans = new ObservableArrayList<>();
    private ObservableList<ScanItemViewModel> mScansDetail = new ObservableArrayList<>();

    /**
     * Group opened in the detail view; null until displayScanDetail, and set back to null when its
     * last line is dropped.
     */
    private ScanGroupViewModel mCurrentScanGroupViewModel;
    /**
     * Set when a detail line is edited or dropped, so onBackPressed knows to refresh the group row
     * when the detail closes.
     */
    private boolean mHasUserChangesScanDetail;
    /**
     * Index of rows by document reference, then by sign (true for negative), then by scan key;
     * ItemViewModelHelper reads it to find the row a scan belongs to.
     */
    private Map<String, Map<Boolean, Map<String, ScanItemViewModel>>> mItemViewModelsMap;

    private final ItemViewModelHelper mItemViewModelHelper;

    /**
     * A null lock date skips validation; when validation runs and fails, the model is returned
     * with no rows and operationCreated set to false instead of null, so the activity still has a
     * view model to hold.
     */
    public static ScansViewModel newInstance(ActivityScanBinding binding, Class<? extends ScanItemViewModel> itemViewModelClass, @Nullable Date validateLockDate) {
        ScansViewModel model = new ScansViewModel(binding, itemViewModelClass);
        if (validateLockDate == null || model.validateWarehouseLockDate(validateLockDate)) {
            model.makeInitialItemViewModels();
            model.populateFromModel();
        } else {
            model.operationCreated = false;
        }
        return model;
    }

    /**
     * Narrows the base activity to ScanActivity, which every screen call in this class relies on.
     */
    @Override
    public ScanActivity getActivity() {
        return (ScanActivity) super.getActivity();
    }

    /**
     * Replaces only this class's typed binding, which is used for scrolling, the barcode input and
     * the camera view.
     */
    public void updateBinding(ActivityScanBinding binding) {
        this.mBinding = binding;
    }

    /**
     * The constructor only seeds empty state; rows are built afterwards by newInstance, so the
     * model must be fully constructed before makeInitialItemViewModels runs.
     */
    private ScansViewModel(ActivityScanBinding binding,
                           Class<? extends ScanItemViewModel> itemViewModelClass) {
        super(binding);
        this.mCurrentScanGroupViewModel = null;
        this.mHasUserChangesScanDetail = false;
        this.mItemViewModelsMap = new HashMap<>();
        this.mDetectedBarcode = new BarcodeValue("");
        this.mLastAcceptedBarcode = new BarcodeValue("");
        this.isBarcodeAvailable = false;
        this.mDocRef = null;
        this.mScanKey = "";
        this.mScannedBarcode = new BarcodeValue("");
        this.mSerialNumber = null;
        this.mScanViewModel = null;
        this.mItem = null;
        this.mCurrentPage = 0;
        this.currentItem = null;
        this.mPropertiesExpanded = false;
        this.mIdentifiersExpanded = false;
        this.mStocksExpanded = false;
        this.mPurchasePricesExpanded = false;
        this.mSalePricesExpanded = false;
        this.mShowStockBySizeColor = true;
        this.mSizeColor = "";
        this.mTotalStock = "";
        this.mSizeColorLocation = "";
        this.mSizeColorStock = "";
        this.mIdentifierBarcodes = null;
        // Takes the binding the base class stored from the constructor argument, as the typed
        // ActivityScanBinding.
        this.mBinding = (ActivityScanBinding) super.mBinding;
        this.mItemViewModelHelper = new ItemViewModelHelper(itemViewModelClass, this);
        this.itemBinding = this.mItemViewModelHelper.getItemView();
        this.itemBindingDetail = this.mItemViewModelHelper.getItemViewDetail();
        // Registering on the bus last means the @Subscribe handlers can fire only after every
        // field above is set.
        this.getActivity().registerSubscriber(this);
    }

    /**
     * Adds the helper's initial rows, if any; each addScanViewModel call inserts at index 0, so
     * they end up in reverse of the helper's order.
     */
    private void makeInitialItemViewModels() {
        List<ScanItemViewModel> initialViewModels = this.mItemViewModelHelper.createInitialViewModels();
        if (initialViewModels != null) {
            for (ScanItemViewModel viewModel : initialViewModels) {
                this.addScanViewModel(viewModel);
            }
        }
    }

    /**
     * Replays the operation's stored scans into rows without moving existing rows to the front.
     */
    private void populateFromModel() {
        for (Scan scan : this.mModel.getScans()) {
            this.updateItemViewModels(scan, false);
        }
    }

    /**
     * Records one scan and refreshes whichever list is visible. Both lists scroll to position 0
     * because new and updated rows are placed first.
     */
    public void newScan(Scan.Bundle bundle, String docRef) {
        try {
            // In item-info mode a rescan of the same key and sign replaces the old row rather than
            // adding to it, and the item frame is cleared so the new item is loaded fresh.
            if (ItemInfoOperation.class.equals(this.mModel.getCurrentOperation().getType().getMappedClass())) {
                for (ScanItemViewModel viewModel : this.getScans()) {
                    if (viewModel.isNegative() == bundle.negative && viewModel.getKey().equals(bundle.key)) {
                        this.drop(viewModel);
                        break;
                    }
                }
                this.resetContent();
            }
            // The action type tells the model whether this scan links a serial number, following
            // the current operation's setting.
            Scan scan = this.mModel.newScan(bundle, docRef, this.isLinkSerialNumber() ? ScanActionType.LINK_SERIAL_NUMBER : ScanActionType.NONE);
            this.updateItemViewModels(scan, true);
            if (this.getActivity().isScanDetailVisible()) {
                this.buildCurrentScanDetail();
                this.mBinding.recyclerScan.scrollToPosition(0);
            } else {
                this.notifyPropertyChanged(52);
                this.mBinding.recyclerScanGroup.scrollToPosition(0);
            }
            // Items that are not populated yet are filled in the background; onItemsPopulated then
            // refreshes the frame if it is open.
            if (!scan.getItem().isPopulated()) {
                OperationModel.tryPopulateItemAsync(scan.getItem());
            }
            // The new row sits at index 0, so an open item frame jumps there to show it.
            if (this.getActivity().isItemFrameVisible()) {
                this.goToPage(0);
            }
            this.notifyTotalChanged();
        } catch (LocationException e) {
            Toast.makeText(this.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Outside the detail view every scan is allowed; inside it, only a scan with the same sign and
     * key as the open group is. For example, with group "42|M|RED|1" open, a positive scan keyed
     * "42|M|RED|1" passes and "43|.|.|1" does not.
     */
    private boolean newScanAllowed(Scan.Bundle bundle) {
        return !this.getActivity().isScanDetailVisible() || (bundle.negative == this.mCurrentScanGroupViewModel.isNegative() && bundle.key.equals(this.mCurrentScanGroupViewModel.getKey()));
    }

    /**
     * Same rule as above, compared by item code only; it is used before the size and color are
     * known.
     */
    private boolean newScanAllowed(Integer itemCode) {
        return !this.getActivity().isScanDetailVisible() || itemCode.equals(this.mCurrentScanGroupViewModel.getItem().getCode());
    }

    /**
     * Asks the model whether mItem may be scanned in this operation; a non-null message means no.
     * With notify false the refusal is silent, as in the batch merge.
     */
    private boolean newScanAllowed(boolean notify) {
        String itemNotAllowedMessage = this.mModel.getItemNotAllowedMessage(this.mItem);
        if (itemNotAllowedMessage != null) {
            if (notify) {
                ScansViewModel.this.mToneGenerator.startTone(28);
                Toaster.showLongToast(itemNotAllowedMessage);
            }
            return false;
        }
        return true;
    }

    /**
     * Lists the distinct document references already used by rows with the same sign and item as
     * mItem, sorted, and asks the user to choose one. Each dialog entry carries the bundle, so the
     * choice can finish this same scan.
     */
    private void promptForDocument(Scan.Bundle bundle) {
        List<String> docRefs = new ArrayList<>();
        for (ScanItemViewModel viewModel : this.getScans()) {
            if (viewModel.isNegative() == bundle.negative && viewModel.getItem().equals(this.mItem) && !docRefs.contains(viewModel.getDocRef())) {
                docRefs.add(viewModel.getDocRef());
            }
        }
        Collections.sort(docRefs);
        List<ListDialogFragment.DialogItem> docRefItems = new ArrayList<>();
        for (String docRef : docRefs) {
            docRefItems.add(new ListDialogFragment.DialogItem(docRef, null, bundle));
        }
        this.getActivity().showDocRefListDialog(docRefItems);
    }

    /**
     * The helper either updates a row already indexed in mItemViewModelsMap or returns a new row;
     * only a non-null result is added here.
     */
    private void updateItemViewModels(Scan scan, boolean moveToFront) {
        ScanItemViewModel updatedViewModel = this.mItemViewModelHelper.newItemOrUpdate(scan, this.mItemViewModelsMap, moveToFront);
        if (updatedViewModel != null) {
            this.addScanViewModel(updatedViewModel);
        }
    }

    /**
     * Adds a row at the front of mScans and indexes it by document reference, sign and key.
     */
    private void addScanViewModel(ScanItemViewModel viewModel) {
        viewModel.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                ScanItemViewModel scan = (ScanItemViewModel) sender;
                // A row already at index 0 is left alone, which avoids a pointless remove and add
                // on the observable list.
                if (ScansViewModel.this.mScans.indexOf(scan) != 0) {
                    ScansViewModel.this.mScans.add(0, ScansViewModel.this.mScans.remove(ScansViewModel.this.mScans.indexOf(scan)));
                }
            }
        });
        this.mScans.add(0, viewModel);
        Map<Boolean, Map<String, ScanItemViewModel>> byDocRefPerSignMap = this.mItemViewModelsMap.get(viewModel.getDocRef());
        if (byDocRefPerSignMap == null) {
            byDocRefPerSignMap = new HashMap<>();
            this.mItemViewModelsMap.put(viewModel.getDocRef(), byDocRefPerSignMap);
        }
        Boolean negative = viewModel.isNegative();
        Map<String, ScanItemViewModel> byKeyMap = byDocRefPerSignMap.get(negative);
        if (byKeyMap == null) {
            byKeyMap = new HashMap<>();
        }
        // Putting the map back on every call is harmless when it already exists, and it stores the
        // one that was just created.
        byDocRefPerSignMap.put(negative, byKeyMap);
        byKeyMap.put(viewModel.getKey(), viewModel);
    }

    /**
     * Prunes the index only for a row already removed from mScans; empty sign and document levels
     * are removed too, so the map never keeps empty inner maps.
     */
    public void deleteScanItemViewModel(ScanItemViewModel viewModel) {
        if (this.mScans.indexOf(viewModel) == -1) {
            Map<Boolean, Map<String, ScanItemViewModel>> byDocRefPerSignMap = this.mItemViewModelsMap.get(viewModel.getDocRef());
            if (byDocRefPerSignMap != null) {
                Boolean negative = viewModel.isNegative();
                Map<String, ScanItemViewModel> byKeyMap = byDocRefPerSignMap.get(negative);
                byKeyMap.remove(viewModel.getKey());
                if (byKeyMap.size() == 0) {
                    byDocRefPerSignMap.remove(negative);
                }
                if (byDocRefPerSignMap.size() == 0) {
                    this.mItemViewModelsMap.remove(viewModel.getDocRef());
                }
            }
        }
    }

    public ObservableList<ScanItemViewModel> getScans() {
        return this.mScans;
    }

    /**
     * Returns a new list each call holding only the rows whose sign matches the read-negative
     * setting; later changes to mScans do not reach it.
     */
    public ObservableList<ScanItemViewModel> getScansBySign() {
        ObservableList<ScanItemViewModel> scansBySign = new ObservableArrayList<>();
        for (ScanItemViewModel scan : this.getScans()) {
            if (this.mModel.getCurrentOperation().getConf().isReadNegativeQuantity() == scan.isNegative()) {
                scansBySign.add(scan);
            }
        }
        return scansBySign;
    }

    @Bindable
    public ObservableList<ScanItemViewModel> getScansDetail() {
        return this.mScansDetail;
    }

    /**
     * Asks for the quantity when the operation asks for it; otherwise it goes straight on with the
     * default quantity and no document reference.
     */
    private void obtainQuantity(String key, BarcodeValue scannedBarcode, @Nullable String serialNumber) {
        if (this.isAskQuantity()) {
            this.promptQuantity(key, scannedBarcode, serialNumber, null, this.getDefaultQuantity(), false, null);
        } else {
            this.onScanKeyObtainedWithQuantity(key, scannedBarcode, serialNumber, this.getDefaultQuantity(), null);
        }
    }

    /**
     * The multiplier is -1 in read-negative mode and 1 otherwise, so the default quantity carries
     * the sign of the current reading mode.
     */
    private Quantity getDefaultQuantity() {
        if (this.isReadNegativeQuantity()) {
            return this.getItemQuantity(-1, this.isAskQuantity());
        }
        return this.getItemQuantity(1, this.isAskQuantity());
    }

    /**
     * Saves the pending scan in fields, because the dialog answers later through processQuantity
     * or editQuantity. The dialog kind follows the quantity: more than one dimension gets the
     * multi-quantity prompt, otherwise decimal or integer input per configuration.
     */
    public void promptQuantity(String scanKey, BarcodeValue scannedBarcode, @Nullable String serialNumber, @Nullable String itemDescription, Quantity quantity, boolean fromScanDetail, @Nullable ScanGroupViewModel scanGroupViewModel) {
        this.mDocRef = scanGroupViewModel != null ? scanGroupViewModel.getDocRef() : null;
        this.mScanKey = scanKey;
        this.mScannedBarcode.setBarcodeValue(scannedBarcode);
        this.mSerialNumber = serialNumber;
        // The item description falls back to mItem, which is still set on this path because
        // onScanKeyObtainedWithQuantity has not run yet.
        if (itemDescription == null && this.mItem != null) {
            itemDescription = this.mItem.getDescription();
        }
        if (quantity.getDimension() > 1) {
            this.getActivity().promptQuantities(itemDescription, quantity, fromScanDetail, scanGroupViewModel);
        } else if (this.isAllowDecimalQuantity()) {
            this.getActivity().promptDoubleQuantity(itemDescription, quantity, fromScanDetail, scanGroupViewModel);
        } else {
            this.getActivity().promptIntQuantity(itemDescription, quantity, fromScanDetail, scanGroupViewModel);
        }
    }

    /**
     * Dialog callback for a new scan; it completes the scan saved by promptQuantity, including
     * mDocRef when the prompt came from a group.
     */
    public void processQuantity(Quantity quantity) {
        this.onScanKeyObtainedWithQuantity(this.mScanKey, this.mScannedBarcode, this.mSerialNumber, quantity, this.mDocRef);
    }

    /**
     * Applies an edited quantity to the row matching mDocRef, mScanKey and the sign of the new
     * quantity. In the detail view only that line changes. Otherwise the old row is dropped, or
     * reset when it tracks missing units, and processQuantity records the new amount as a fresh
     * scan.
     */
    public void editQuantity(Quantity quantity, int lineNumber, @Nullable String serialNumber) {
        for (ScanItemViewModel viewModel : this.getScans()) {
            // The sign comes from the new quantity, so changing a row from positive to negative
            // matches no row of the old sign and only adds the new scan.
            boolean negative = quantity.getTotal() < 0;
            if (viewModel.getDocRef().equals(this.mDocRef) && viewModel.isNegative() == negative && viewModel.getKey().equals(this.mScanKey)) {
                if (this.getActivity().isScanDetailVisible()) {
                    this.editQuantityScanDetail(quantity, lineNumber, serialNumber);
                } else if (this.getMissing(viewModel) == null) {
                    this.drop(viewModel);
                } else {
                    this.initializeExpected(viewModel);
                }
                break;
            }
        }
        // In the detail view the edit is finished by editQuantityScanDetail, so no new scan is
        // recorded here.
        if (!this.getActivity().isScanDetailVisible()) {
            this.processQuantity(quantity);
        }
    }

    /**
     * Online, the lookup runs in the background and resolves in onItemsFetched or
     * onItemsFetchedFailure. Offline, the barcode becomes an offline key with a zero quantity,
     * which makes onScanKeyObtained determine the quantity.
     */
    private void processBarcodeAsync(BarcodeValue scannedBarcode) {
        if (ConnectionManager.isOnline()) {
            this.getActivity().showProgressBar();
            OperationModel.getInstance().fetchItemsAsync(scannedBarcode);
        } else {
            Quantity quantity = new Quantity(0.0);
            this.onScanKeyObtained(this.makeOfflineKey(scannedBarcode), scannedBarcode, null, quantity);
        }
    }

    /**
     * Fetches the open group's item serial numbers for the operation's warehouse and lists each
     * one with its stock. Nothing is shown offline or when the list is empty; server and network
     * errors are posted to the bus as messages.
     */
    private void promptSerialNumber() {
        if (ConnectionManager.isOnline()) {
            try {
                List<ViewModelable> serialNumbers = OperationModel.fetchSerialNumbers(this.mCurrentScanGroupViewModel.getItem(), this.mModel.getCurrentOperation().getConf().getWarehouse());
                if (serialNumbers != null && serialNumbers.size() > 0) {
                    List<ListDialogFragment.DialogItem> serialNumberItems = new ArrayList<>();
                    for (ViewModelable serialNumberViewModel : serialNumbers) {
                        SerialNumber serialNumber = (SerialNumber) serialNumberViewModel;
                        serialNumberItems.add(new ListDialogFragment.DialogItem(serialNumber.getBarcode(), new Pair<>("", this.getActivity().getString(R.string.stock) + " " + serialNumber.getDisplayStock()), serialNumber));
                    }
                    this.getActivity().showSerialNumberListDialog(serialNumberItems);
                }
            } catch (WsResultErrorException | WsException e) {
                App.getBus().post(new MessageEvent(e.getMessage()));
            } catch (IOException e) {
                App.getBus().post(new HttpFailureEvent(String.format(this.getActivity().getString(R.string.loading_x), this.getSerialNumberName()), e));
            }
        }
    }

    /**
     * Answer from the size/color dialog, written onto mItem before the online key is built. A
     * fresh scan uses multiplier 0, which zeroes the current quantity so the quantity is prompted
     * or defaulted. A merge keeps the offline row's quantity and then removes that row.
     */
    public void processSizeColor(String size, String color) {
        this.mItem.setSize(size);
        this.mItem.setColor(color);
        if (this.mScanViewModel == null) {
            this.onScanKeyObtained(this.makeOnlineKey(this.mItem), this.mScannedBarcode, null, this.getItemQuantity(0, this.isAskQuantity()));
        } else {
            this.onScanKeyObtained(this.makeOnlineKey(this.mItem), this.mScannedBarcode, null, this.getItemQuantity(this.mScanViewModel.getQuantity().get(), false));
            this.onScanViewModelMerged(this.mScanViewModel);
        }
    }

    /**
     * The result list holds the bundle at index 0 and the document reference at index 1. The
     * bundle is re-keyed to the open group, so the new serial-number line lands in that group
     * instead of being refused as a mismatch.
     */
    public void processAddSerialNumber(@Nullable Object result) {
        Scan.Bundle bundle = result != null ? (Scan.Bundle) ((List<Object>)result).get(0) : null;
        String docRef = result != null ? (String) ((List<Object>)result).get(1) : null;
        if (bundle != null) {
            bundle.key = this.mCurrentScanGroupViewModel.getKey();
            this.newScan(bundle, docRef);
        }
    }

    /**
     * The result holds the dialog items of the candidate items at index 0 and the barcode at
     * index 1. When there is exactly one choice and one line of the current sign, the barcode is
     * applied directly without asking.
     */
    public void processNewBarcode(@Nullable Object result) {
        // A null result means the dialog was dismissed, and nothing happens.
        List<ListDialogFragment.DialogItem> pairs = result != null ? (List<ListDialogFragment.DialogItem>) ((List<Object>)result).get(0) : null;
        String barcode = result != null ? (String) ((List<Object>)result).get(1) : null;
        if (pairs != null) {
            if (pairs.size() == 1 && this.getScansBySign().size() == 1 ) {
                this.changeBarcodeOrReference(this.getScansBySign().get(0).getItem(), barcode, false);
            } else {
                this.getActivity().showItemListDialogToChangeBarcode(pairs, barcode);
            }
        }
    }

    /**
     * The result list holds the item at index 0 and the barcode at index 1; confirmed is true
     * because the user has already agreed to link.
     */
    public void processLinkBarcode(@Nullable Object result) {
        Item item = result != null ? (Item) ((List<Object>)result).get(0) : null;
        String barcode = result != null ? (String) ((List<Object>)result).get(1) : null;
        if (item != null) {
            this.changeBarcodeOrReference(item, barcode, true);
        }
    }

    /**
     * Population finishes in the background, so the frame is reloaded to show the now-complete
     * item; stocks are reloaded too.
     */
    @Subscribe
    public void onItemsPopulated(ItemsPopulatedEvent event) {
        if (this.getActivity().isItemFrameVisible()) {
            this.loadExtendedInfo(this.mCurrentPage, true);
        }
    }

    /**
     * Resolves a background lookup. One item is scanned directly, or sent to the size/color
     * dialog. Several items are offered in a list. No item is treated as a serial number of the
     * open group, offered for barcode linking, or reported as not found. The progress bar is
     * hidden on every path.
     */
    @Subscribe
    public void onItemsFetched(ItemsFetchedEvent event) {
        try {
            if (event.items != null) {
                ScansViewModel.this.mToneGenerator.startTone(88);
                if (event.items.size() == 1) {
                    Item item = event.items.get(0);
                    // Items with sizes and colors need a choice before they have a key, except in
                    // serial-number detail, where the scan belongs to the open group.
                    if (item.hasSizesColors() && !this.isSerialNumberScanDetail()) {
                        if (this.newScanAllowed(item.getCode())) {
                            // A null mScanViewModel marks this as a fresh scan, so
                            // processSizeColor will not try to merge an offline row.
                            this.mScanViewModel = null;
                            this.mItem = item;
                            this.mScannedBarcode = event.searchedBarcode;
                            this.promptSizeColor(item);
                        } else {
                            ScansViewModel.this.mToneGenerator.startTone(28);
                            Toaster.showLongToast(R.string.barcode_or_ref_not_match);
                        }
                    } else {
                        // In serial-number detail mItem becomes the group's item, so
                        // getSerialNumber compares the fetched item against it and quantities
                        // follow the group's item.
                        if (this.isSerialNumberScanDetail()) {
                            this.mItem = this.mCurrentScanGroupViewModel.getItem();
                        } else {
                            this.mItem = item;
                        }
                        String serialNumber = this.getSerialNumber(item, event.searchedBarcode);
                        // Serial-number items with the '@' size get the generic '.' size and color
                        // before the key is built, for example key "42|.|.|1".
                        if (item.isUseSerialNumber()) {
                            this.setSizeColorGenericSerialNumber(item);
                        }
                        this.onScanKeyObtained(this.makeOnlineKey(item), event.searchedBarcode, serialNumber, this.getItemQuantity(event.quantity, this.isAskQuantity()));
                    }
                } else {
                    List<ListDialogFragment.DialogItem> dialogItems = new ArrayList<>();
                    for (Item item : event.items) {
                        // Items whose size is '@' keep only the raw barcode; the others also store
                        // their own reference as the barcode's second value.
                        if (item.isUseSerialNumber() && "@".equals(item.getSize())) {
                            item.setScannedBarcode(new BarcodeValue(event.searchedBarcode.getRawValue()));
                        } else {
                            item.setScannedBarcode(new BarcodeValue(event.searchedBarcode.getRawValue(), item.getReference()));
                        }
                        dialogItems.add(new ListDialogFragment.DialogItem(item.getDescription(), new Pair<>(item.getReference(), this.getItemDefaultQuantity(item)), ItemQtyPair.create(item, event.quantity)));
                    }
                    this.getActivity().showItemListDialog(dialogItems);
                }
            } else if (this.isSerialNumberScanDetail()) {
                this.mItem = this.mCurrentScanGroupViewModel.getItem();
                ScansViewModel.this.mToneGenerator.startTone(88);
                this.onScanKeyObtained(this.mCurrentScanGroupViewModel.getKey(), event.searchedBarcode, event.searchedBarcode.getDisplayValue(), this.getItemQuantity(event.quantity, this.isAskQuantity()));
            } else if (this.canBarcodeLinked()) {
                if (this.newBarcode(event)) {
                    ScansViewModel.this.mToneGenerator.startTone(88);
                } else {
                    ScansViewModel.this.mToneGenerator.startTone(28);
                    Toaster.showLongToast(R.string.barcode_or_ref_not_found);
                }
            } else {
                ScansViewModel.this.mToneGenerator.startTone(28);
                Toaster.showLongToast(R.string.barcode_or_ref_not_found);
            }
        } finally {
            this.getActivity().hideProgressBar();
        }
    }

    /**
     * When the lookup fails, the scan is kept the same way as an offline one, under an offline
     * key, so it can be merged later.
     */
    @Subscribe
    public void onItemsFetchedFailure(ItemsFetchedFailureEvent event) {
        try {
            Quantity quantity = new Quantity(0.0);
            this.onScanKeyObtained(this.makeOfflineKey(event.searchedBarcode), event.searchedBarcode, null, quantity);
        } finally {
            this.getActivity().hideProgressBar();
        }
    }

    /**
     * Offers the items of rows with the current sign as targets for the unknown barcode, sorted by
     * description. When the barcode-field setting is on, serial-number items are left out. It
     * returns false without showing anything when no row qualifies.
     */
    private boolean newBarcode(final ItemsFetchedEvent event) {
        List<Item> items = new ArrayList<>();
        for (ScanItemViewModel viewModel : this.getScans()) {
            if (this.mModel.getCurrentOperation().getConf().isBarcodeFieldName() && viewModel.getItem().isUseSerialNumber() ||
                    this.mModel.getCurrentOperation().getConf().isReadNegativeQuantity() != viewModel.isNegative()) {
                continue;
            }
            items.add(viewModel.getItem());
        }
        Collections.sort(items, new Comparator<Item>() {
            @Override
            public int compare(Item o1, Item o2) {
                return o1.getDescription().compareTo(o2.getDescription());
            }
        });
        List<ListDialogFragment.DialogItem> dialogItems = new ArrayList<>();
        for (Item item : items) {
            dialogItems.add(new ListDialogFragment.DialogItem(item.getDescription(), new Pair<>(item.getReference() + " " + item.getSizeColor(), ""), ItemQtyPair.create(item, event.quantity)));
        }
        if (dialogItems.size() > 0) {
            this.getActivity().showNewBarcodeDialog(dialogItems, event.searchedBarcode.getDisplayValue());
            return true;
        } else {
            return false;
        }
    }

    /**
     * For example, barcode "ABC" gives "ABC|.|.|0"; the trailing 0, against the 1 in
     * makeOnlineKey, keeps offline keys apart from online ones.
     */
    private String makeOfflineKey(BarcodeValue scannedBarcode) {
        Pair<String, String> sizeColor = this.promptForSizeColor();
        return scannedBarcode.getRawValue() + "|" + sizeColor.first + "|" + sizeColor.second + "|" + 0;
    }

    /**
     * Works only for serial-number items with the same code as mItem, so mItem must be set first.
     * An '@' size in detailed mode uses the scanned barcode as the serial number; otherwise the
     * generic '.' is used. Any other item gets null.
     */
    @Nullable
    private String getSerialNumber(Item item, BarcodeValue scannedBarcode) {
        if (item.getCode().equals(this.mItem.getCode()) && item.isUseSerialNumber()) {
            if ("@".equals(item.getSize()) && this.isSerialNumberDetailed()) {
                return scannedBarcode.getDisplayValue();
            } else {
                return ".";
            }
        }
        return null;
    }

    /**
     * Only the '@' size is rewritten; items that already have a concrete size keep their size and
     * color.
     */
    private void setSizeColorGenericSerialNumber(Item item) {
        if ("@".equals(item.getSize())) {
            item.setSize(".");
            item.setColor(".");
        }
    }

    /**
     * Fetches the item's sizes and colors synchronously and shows the choice dialog. Offline
     * nothing is shown, and the pending state stays as set by the caller.
     */
    private void promptSizeColor(Item item) {
        if (ConnectionManager.isOnline()) {
            try {
                ItemsSizesColorsFetchedEvent event = OperationModel.getInstance().fetchSizesColors(item);
                ItemSizesColors sizesColors = new ItemSizesColors(event.sizes, event.colors, event.validSizesColors);
                this.getActivity().showSizesColorsDialog(sizesColors);
            } catch (WsResultErrorException | WsException e) {
                App.getBus().post(new MessageEvent(e.getMessage()));
            } catch (IOException e) {
                App.getBus().post(new HttpFailureEvent(R.string.loading_sizes_colors, e));
            }
        }
    }

    /**
     * Returns the '.' placeholder pair every time; offline scans never carry a real size or color.
     */
    private Pair<String, String> promptForSizeColor() {
        return Pair.create(".", ".");
    }

    /**
     * When the server offers no adjustment concepts, the operation finishes at once; offline or on
     * error, nothing happens and the operation stays open.
     */
    private void promptAdjustmentConcept() {
        if (ConnectionManager.isOnline()) {
            try {
                List<ViewModelable> adjustmentConcepts = OperationModel.fetchAdjustmentConcepts();
                if (adjustmentConcepts != null && adjustmentConcepts.size() > 0) {
                    List<ListDialogFragment.DialogItem> dialogItems = new ArrayList<>();
                    for (ViewModelable adjustmentConceptViewModel : adjustmentConcepts) {
                        AdjustmentConcept adjustmentConcept = (AdjustmentConcept) adjustmentConceptViewModel;
                        dialogItems.add(new ListDialogFragment.DialogItem(String.valueOf(adjustmentConcept.realmGet$id()) + "   " + adjustmentConcept.realmGet$description(), null, adjustmentConcept));
                    }
                    this.getActivity().showAdjustmentConceptListDialog(dialogItems);
                } else {
                    this.finishOperation();
                }
            } catch (WsResultErrorException | WsException e) {
                App.getBus().post(new MessageEvent(e.getMessage()));
            } catch (IOException e) {
                App.getBus().post(new HttpFailureEvent(R.string.loading_adjustment_concepts, e));
            }
        }
    }

    /**
     * When the server offers no transfer reasons, the finish chain goes on through
     * finishTransferOperation(1).
     */
    private void promptTransferReason() {
        if (ConnectionManager.isOnline()) {
            try {
                List<ViewModelable> transferReasons = OperationModel.fetchTransferReasons();
                if (transferReasons != null && transferReasons.size() > 0) {
                    List<ListDialogFragment.DialogItem> dialogItems = new ArrayList<>();
                    for (ViewModelable transferReasonViewModel : transferReasons) {
                        TransferReason transferReason = (TransferReason) transferReasonViewModel;
                        dialogItems.add(new ListDialogFragment.DialogItem(String.valueOf(transferReason.realmGet$id()) + "   " + transferReason.realmGet$description(), null, transferReason));
                    }
                    this.getActivity().showTransferReasonListDialog(dialogItems);
                } else {
                    this.finishTransferOperation(1);
                }
            } catch (WsResultErrorException | WsException e) {
                App.getBus().post(new MessageEvent(e.getMessage()));
            } catch (IOException e) {
                App.getBus().post(new HttpFailureEvent(R.string.loading_transfer_reasons, e));
            }
        }
    }

    /**
     * A total of exactly 0.0 means no quantity has been chosen yet, so one is prompted or
     * defaulted; any other total is used as given.
     */
    private void onScanKeyObtained(String scanKey, BarcodeValue scannedBarcode, @Nullable String serialNumber, Quantity quantity) {
        if (quantity.getTotal() == 0.0) {
            this.obtainQuantity(scanKey, scannedBarcode, serialNumber);
        } else {
            this.onScanKeyObtainedWithQuantity(scanKey, scannedBarcode, serialNumber, quantity, null);
        }
    }

    /**
     * Builds the scan bundle and resolves its document reference: first the one passed in, then
     * the operation's guess from sign and key, then the open detail group's. With none found the
     * user picks a document. In the detail view a mismatching scan is refused, unless the group
     * takes serial numbers.
     */
    private void onScanKeyObtainedWithQuantity(String scanKey, BarcodeValue scannedBarcode, @Nullable String serialNumber, Quantity quantity, @Nullable String docRef) {
        if (this.newScanAllowed(true)) {
            // The sign of the bundle comes from the quantity total, and the line detail starts
            // with line number -1 and empty extra fields.
            Scan.Bundle bundle = new Scan.Bundle(quantity.getTotal() < 0, scanKey, new LineDetail(-1, quantity, serialNumber, "", ""), scannedBarcode);
            if (docRef == null) {
                docRef = this.mModel.getCurrentOperation().tryDetermineDocRef(bundle.negative, bundle.key);
            }
            if (docRef == null) {
                docRef = this.tryDetermineDocRefByScanDetail();
            }
            if (docRef != null) {
                if (this.newScanAllowed(bundle)) {
                    this.newScan(bundle, docRef);
                } else if (this.mCurrentScanGroupViewModel.getItem().isUseSerialNumber() && this.mCurrentScanGroupViewModel.isAllowSerialNumber()) {
                    if (bundle.lineDetail.getSerialNumber() == null) {
                        bundle.lineDetail.setSerialNumber(bundle.scannedBarcode.getRawValue());
                    }
                    // A serial number that the group does not hold yet needs confirmation in a
                    // dialog, which answers through processAddSerialNumber; a known one is added
                    // under the group's key straight away.
                    if (this.mCurrentScanGroupViewModel.getScanGroup().getSerialNumberScan(bundle.lineDetail.getSerialNumber(), bundle.lineDetail.getQuantity()) == null) {
                        this.getActivity().showAddSerialNumberDialog(bundle, docRef);
                    } else {
                        bundle.key = this.mCurrentScanGroupViewModel.getKey();
                        this.newScan(bundle, docRef);
                    }
                } else {
                    ScansViewModel.this.mToneGenerator.startTone(28);
                    Toaster.showLongToast(R.string.barcode_or_ref_not_match);
                }
            } else {
                this.promptForDocument(bundle);
            }
        }
        // mItem is cleared on every path, including refusals, so dialogs answered later cannot
        // reuse an item from an earlier scan.
        this.mItem = null;
    }

    /**
     * Returns the open group's document reference only while the detail view is visible; otherwise
     * it returns null.
     */
    @Nullable
    private String tryDetermineDocRefByScanDetail() {
        if (this.getActivity().isScanDetailVisible()) {
            return this.mCurrentScanGroupViewModel != null ? this.mCurrentScanGroupViewModel.getDocRef() : null;
        } else {
            return null;
        }
    }

    /**
     * Builds the item's quantity from the operation type. Purchase and sale operations use the
     * item's quantity dimensions, four of them for the wizard or first-dimension mode and three
     * otherwise, with a non-zero default quantity overriding the current value. Transfers use the
     * transfer quantity when |multiplier| is 1. Without an item the quantity is 1.0. The current
     * value is then multiplied: with 1.0 and multiplier -1 the current becomes -1.0, with
     * multiplier 0 it becomes 0.
     */
    private Quantity getItemQuantity(double multiplier, boolean isQuantityWizard) {
        Quantity quantity = null;
        if (this.mItem != null) {
            if (this.mModel.getCurrentOperation().getConf().isUsePurchaseQuantities(this.isUseTransferQuantity())) {
                if (isQuantityWizard || this.isAssignFirstDimension()) {
                    quantity = new Quantity(Double.valueOf(this.mItem.getPurchaseQuantity1()), Double.valueOf(this.mItem.getPurchaseQuantity2()), Double.valueOf(this.mItem.getPurchaseQuantity3()), Double.valueOf(this.mItem.getPurchaseQuantity4()));
                } else {
                    quantity = new Quantity(this.mItem.getPurchaseQuantity2(), this.mItem.getPurchaseQuantity3(), this.mItem.getPurchaseQuantity4());
                }
                // Location and label-printing operations keep the purchase quantity even when the
                // item has a default quantity.
                if (!LocationOperation.isLocationOperation(this.mModel.getCurrentOperation().getType().getMappedClass()) && !LabelPrintingOperation.class.equals(this.mModel.getCurrentOperation().getType().getMappedClass())) {
                    if (this.mItem.getDefaultQuantity() != 0) {
                        quantity.setQuantity(this.mItem.getDefaultQuantity(), false);
                    }
                }
            } else if (this.mModel.getCurrentOperation().getConf().isSaleOperation()) {
                if (isQuantityWizard || this.isAssignFirstDimension()) {
                    quantity = new Quantity(Double.valueOf(this.mItem.getSaleQuantity1()), Double.valueOf(this.mItem.getSaleQuantity2()), Double.valueOf(this.mItem.getSaleQuantity3()), Double.valueOf(this.mItem.getSaleQuantity4()));
                } else {
                    quantity = new Quantity(this.mItem.getSaleQuantity2(), this.mItem.getSaleQuantity3(), this.mItem.getSaleQuantity4());
                }
                if (this.mItem.getDefaultQuantity() != 0) {
                    quantity.setQuantity(this.mItem.getDefaultQuantity(), false);
                }
            } else if (this.mModel.getCurrentOperation().getConf().getOperationType() == OperationType.TRANSFER && Math.abs(multiplier) == 1.0) {
                quantity = new Quantity(this.mItem.getTransferQuantity());
            }
        }
        if (quantity == null) {
            quantity = new Quantity(1.0);
        }
        quantity.setQuantity(quantity.getCurrent() * multiplier, false);
        return quantity;
    }

    /**
     * mItem is borrowed for the calculation and set to null in finally, whatever it held before
     * the call.
     */
    public Quantity getItemQuantity(Item item) {
        try {
            this.mItem = item;
            return this.getItemQuantity(0.0, true);
        } finally {
            this.mItem = null;
        }
    }

    /**
     * Answer from the item list dialog. An item with sizes and colors but none chosen goes to the
     * size/color dialog; any other item is scanned with the pair's quantity as multiplier.
     */
    public void itemSelected(ItemQtyPair pair) {
        this.mItem = pair.item;
        if (pair.item.hasSizesColors() && pair.item.emptySizeColor() && !this.isSerialNumberScanDetail()) {
            this.mScanViewModel = null;
            this.mScannedBarcode.setBarcodeValue(pair.item.getScannedBarcode());
            this.promptSizeColor(pair.item);
        } else {
            if (this.isSerialNumberScanDetail()) {
                this.mItem = this.mCurrentScanGroupViewModel.getItem();
            }
            String serialNumber = this.getSerialNumber(pair.item, pair.item.getScannedBarcode());
            if (pair.item.isUseSerialNumber()) {
                this.setSizeColorGenericSerialNumber(pair.item);
            }
            this.onScanKeyObtained(this.makeOnlineKey(pair.item), pair.item.getScannedBarcode(), serialNumber, this.getItemQuantity(pair.quantity, this.isAskQuantity()));
        }
    }

    /**
     * True in the detail view when the open group accepts serial numbers; it expects a group to be
     * open whenever the detail is visible.
     */
    private boolean isSerialNumberScanDetail() {
        return this.getActivity().isScanDetailVisible() && this.mCurrentScanGroupViewModel.isAllowSerialNumber();
    }

    /**
     * For example, code 42, size "M" and color "RED" give "42|M|RED|1".
     */
    private String makeOnlineKey(Item item) {
        return item.getCode() + "|" + item.getSize() + "|" + item.getColor() + "|" + 1;
    }

    /**
     * Looks up an offline row's barcode online and replaces the row with a resolved scan. With
     * onScan true, as in the batch merge, no dialog is opened: items with sizes and colors or
     * several matches are skipped, and only items with a known document reference that pass the
     * item check are merged. The network call runs synchronously.
     */
    public void mergeOfflineScanItemViewModel(ScanItemViewModel viewModel, boolean onScan) {
        BarcodeValue scannedBarcode = viewModel.getItem().getScannedBarcode();
        if (ConnectionManager.isOnline()) {
            try {
                ItemsFetchedEvent event = OperationModel.getInstance().fetchItems(scannedBarcode);
                List<Item> items = event.items;
                if (items != null) {
                    if (items.size() == 1) {
                        Item item = items.get(0);
                        if (item.hasSizesColors()) {
                            if (!onScan) {
                                this.mScanViewModel = viewModel;
                                this.mItem = item;
                                this.mScannedBarcode.setBarcodeValue(scannedBarcode);
                                this.promptSizeColor(item);
                            }
                        } else {
                            String docRef = this.mModel.getCurrentOperation().tryDetermineDocRef(viewModel.isNegative(), this.makeOnlineKey(item));
                            if (!onScan || docRef != null) {
                                this.mItem = item;
                                if (!onScan || this.newScanAllowed(false)) {
                                    // A zero quantity from the lookup falls back to the offline
                                    // row's own quantity.
                                    double quantity = event.quantity == 0 ? viewModel.getQuantity().get() : event.quantity;
                                    String serialNumber = this.getSerialNumber(item, scannedBarcode);
                                    if (item.isUseSerialNumber()) {
                                        this.setSizeColorGenericSerialNumber(item);
                                    }
                                    this.onScanKeyObtainedWithQuantity(this.makeOnlineKey(item), new BarcodeValue(scannedBarcode.getRawValue(), scannedBarcode.getDisplayValue()), serialNumber, this.getItemQuantity(quantity, false), docRef);
                                    // With a document reference the offline row is removed at
                                    // once; without one, the user is asked for a document and the
                                    // row is kept in mScanViewModel for
                                    // onScanViewModelMerged(Item).
                                    if (docRef != null) {
                                        this.onScanViewModelMerged(viewModel);
                                    } else {
                                        this.mScanViewModel = viewModel;
                                    }
                                }
                            }
                        }
                    } else if (!onScan) {
                        List<ListDialogFragment.DialogItem> itemQtyPairs = new ArrayList<>();
                        for (Item item : items) {
                            // Each candidate stores the scanned barcode so that itemSelected can
                            // use it once the user picks an item.
                            item.setScannedBarcodeInRealm(scannedBarcode);
                            itemQtyPairs.add(new ListDialogFragment.DialogItem(item.getDescription(), new Pair<>(item.getReference(), this.getItemDefaultQuantity(item)), ItemQtyPair.create(item, viewModel.getQuantity().get())));
                        }
                        this.mScanViewModel = viewModel;
                        this.getActivity().showItemListDialog(itemQtyPairs);
                    }
                }
            } catch (WsResultErrorException | WsException e) {
                App.getBus().post(new MessageEvent(e.getMessage()));
            } catch (IOException e) {
                App.getBus().post(new HttpFailureEvent(R.string.loading_item_data, e));
            }
        }
    }

    /**
     * Offline rows are collected first because each merge can remove its row from mScans, which
     * must not happen while mScans is being iterated.
     */
    public void mergeOfflineScanItemViewModels() {
        List<ScanItemViewModel> viewModels = new ArrayList<>();
        for (ScanItemViewModel viewModel : this.mScans) {
            if (!viewModel.online()) {
                viewModels.add(viewModel);
            }
        }
        for (ScanItemViewModel viewModel : viewModels) {
            this.mergeOfflineScanItemViewModel(viewModel, true);
        }
    }

    /**
     * Removes the superseded row and drops it; the drop argument is true unless the detail view is
     * visible.
     */
    private void onScanViewModelMerged(ScanItemViewModel scanViewModel) {
        this.mScans.remove(scanViewModel);
        scanViewModel.drop(!this.getActivity().isScanDetailVisible());
    }

    /**
     * Finishes a merge that waited on a dialog. The item's scanned barcode is copied before the
     * offline row is dropped and written back afterwards, so the item ends with the same raw and
     * display values it had.
     */
    public void onScanViewModelMerged(@Nullable Item item) {
        if (this.mScanViewModel != null) {
            BarcodeValue scannedBarcode = null;
            if (item != null) {
                scannedBarcode = new BarcodeValue(item.getScannedBarcode().getRawValue(), item.getScannedBarcode().getDisplayValue());
            }
            this.onScanViewModelMerged(this.mScanViewModel);
            if (scannedBarcode != null) {
                item.setScannedBarcode(scannedBarcode);
            }
        }
    }

    /**
     * Finishing checks the following in order: there are rows; the scans are not all empty unless
     * empty scans are allowed; the serial-number permission holds. Then one prompt is opened —
     * third-party document, transfer reason, adjustment concept or comment — or, when none
     * applies, the operation finishes.
     */
    public void onFinishBtnClick(View view) {
        this.getActivity().closeOpenedSwipeMenuLayout(null);
        if (this.getScans().size() > 0) {
            Operation operation = this.mModel.getCurrentOperation();
            if (!operation.isAllScansEmpty() || this.isAllowScansWithoutQuantity()) {
                if (this.isAllowDocumentsWithoutSerialNumber()) {
                    if (operation.thirdDocRequired() != Operation.RequiresThirdDoc.NONE) {
                        if (ThirdPartyOperation.isThirdPartyOperation(operation.getClass())) {
                            // A purchase-order reception with a single scanned document and
                            // third-order use takes that document as the third-party document
                            // without asking.
                            if (operation.getConf().getOperationType() == OperationType.PURCHASE_ORDER_RECEPTION &&
                                    operation.getScansDocRef().size() == 1 && operation.getConf().isUseThirdOrder()) {
                                operation.getConf().setThirdDoc(operation.getScansDocRef().get(0));
                                this.finishOperation();
                            } else {
                                switch (operation.thirdDocRequired()) {
                                    case MANDATORY:
                                        this.getActivity().promptThirdDoc(operation.getConf().getThirdDoc(), ((ThirdPartyOperation) operation).thirdDocMaxLength(), false);
                                        break;
                                    case OPTIONAL:
                                        this.getActivity().promptThirdDoc(operation.getConf().getThirdDoc(), ((ThirdPartyOperation) operation).thirdDocMaxLength(), true);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else {
                            this.finishOperation();
                        }
                    } else if (operation.getConf().getOperationType() == OperationType.TRANSFER && operation.getConf().getTransferReason() == null && this.isAskTransferReason()) {
                        this.promptTransferReason();
                    } else if (this.requestAdjustmentConcept()) {
                        this.promptAdjustmentConcept();
                    } else if (this.requestComment()) {
                        this.getActivity().promptComment(operation.getConf().getComment());
                    } else {
                        this.finishOperation();
                    }
                } else {
                    Toaster.showLongToast(String.format(this.getActivity().getString(R.string.not_all_x_specified), this.getSerialNumberName()));
                }
            } else {
                Toaster.showLongToast(R.string.blank_operation);
            }
        } else {
            Toaster.showLongToast(R.string.blank_operation);
        }
    }

    /**
     * The empty notice is shown only when no rows were left at finish.
     */
    public void finishOperation() {
        this.mModel.finishCurrentOperation();
        this.getActivity().finish();
        if (this.mScans.size() == 0) {
            this.notifyEmpty();
        }
    }

    /**
     * A gId of 1 allows the adjustment-concept prompt; any other value skips to the comment or
     * finishes. promptTransferReason passes 1 when there are no reasons to choose.
     */
    public void finishTransferOperation(int gId) {
        if (this.requestAdjustmentConcept() && gId == 1) {
            this.promptAdjustmentConcept();
        } else if (this.requestComment()) {
            this.getActivity().promptComment(this.mModel.getCurrentOperation().getConf().getComment());
        } else {
            this.finishOperation();
        }
    }

    /**
     * The server setting is checked last, so the configuration is only read for location
     * operations that still lack a required concept.
     */
    private boolean requestAdjustmentConcept() {
        Operation operation = this.mModel.getCurrentOperation();
        return LocationOperation.isLocationOperation(operation.getClass()) &&
                operation.getConf().getAdjustmentConcept() == null &&
                ((LocationOperation) operation).adjustmentConceptRequired() &&
                this.isUseAdjustmentConcept();
    }

    private boolean requestComment() {
        return this.mModel.getCurrentOperation().getConf().getOperationType() == OperationType.TRANSFER && this.isAskComment();
    }

    private void notifyEmpty() {
        Toaster.showLongToast(R.string.blank_operation_discarded);
    }

    /**
     * Typed input is trimmed and the field cleared before the lookup. An empty field in
     * serial-number detail opens the serial-number list instead, when the operation selects serial
     * numbers.
     */
    public void onBarcodeBtnClick(View view) {
        this.getActivity().closeOpenedSwipeMenuLayout(null);
        BarcodeValue barcodeValue = new BarcodeValue(StringUtil.trim(this.mBinding.barcodeInput.getText().toString()));
        if (!"".equals(barcodeValue.getRawValue())) {
            this.mBinding.barcodeInput.setText("");
            this.processBarcodeAsync(barcodeValue);
        } else {
            if (this.mModel.getCurrentOperation().getConf().isSelectSerialNumber() && this.isSerialNumberScanDetail()) {
                this.promptSerialNumber();
            }
        }
    }

    /**
     * Accepts the barcode the camera currently shows; after this, isSameBarcodeDetected reports
     * true until the camera sees a different value.
     */
    public void onConfirmBtnClick(View view) {
        this.getActivity().closeOpenedSwipeMenuLayout(null);
        this.notifyPropertyChanged(32);
        this.mLastAcceptedBarcode = this.mDetectedBarcode;
        this.processBarcodeAsync(this.mDetectedBarcode);
    }

    /**
     * The scanner and surface callback are set up once; the camera starts when the surface is
     * created and stops when it is destroyed, and the scanner view is shown on every call.
     */
    public void startScanner() {
        if (this.mCameraScanner == null) {
            final SurfaceView cameraView = this.mBinding.cameraView;
            this.mCameraScanner = new CameraScanner(this.getActivity(), this, Settings.isFocusMacroEnabled());
            cameraView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    try {
                        ScansViewModel.this.mCameraScanner.start(cameraView);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    ScansViewModel.this.mCameraScanner.stop();
                }
            });
        }
        this.getActivity().displayScanner();
    }

    public void onEditDateClick(View view) {
        this.getActivity().closeOpenedSwipeMenuLayout(null);
        this.getActivity().promptDate(this.mModel.getCurrentOperation().getInitDate());
    }

    /**
     * Changes the operation's start date and refreshes the bound date text.
     */
    public void updateDate(Date date) {
        this.mModel.getCurrentOperation().setInitDate(date);
        this.notifyPropertyChanged(7);
    }

    /**
     * Shows the third party's name, otherwise the printer, otherwise the operation type's text.
     */
    public String getThirdOrPrinter() {
        Operation operation = this.mModel.getCurrentOperation();
        if (operation.getConf().getThird() != null) {
            return operation.getConf().getThird().getName();
        } else if (operation.getConf().getPrinter() != null) {
            return operation.getConf().getPrinter();
        } else {
            return operation.getConf().getOperationType().toString();
        }
    }

    /**
     * Transfers label this as the origin warehouse; an empty string hides it when no warehouse is
     * set.
     */
    public String getWarehouse() {
        Operation operation = this.mModel.getCurrentOperation();
        if (operation.getConf().getWarehouse() != null) {
            int strId;
            if (operation.getConf().getOperationType() == OperationType.TRANSFER) {
                strId = R.string.origin_warehouse;
            } else {
                strId = R.string.warehouse;
            }
            return this.getActivity().getString(strId) + ": " + operation.getConf().getWarehouse().getName();
        }
        return "";
    }

    public String getSecondWarehouse() {
        Operation operation = this.mModel.getCurrentOperation();
        if (operation.getConf().getSecondWarehouse() != null) {
            return this.getActivity().getString(R.string.destination_warehouse) + ": " + operation.getConf().getSecondWarehouse().getName();
        }
        return "";
    }

    public String getDesign() {
        Operation operation = this.mModel.getCurrentOperation();
        if (operation.getConf().getDesign() != null) {
            return this.getActivity().getString(R.string.design) + ": " + operation.getConf().getDesign().realmGet$description();
        }
        return "";
    }

    /**
     * Formats the operation's start date with the default locale's medium date style.
     */
    @Bindable
    public String getDate() {
        return SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM).format(this.mModel.getCurrentOperation().getInitDate());
    }

    /**
     * Starts from the configuration flag. Location operations also need a connection; consumptions
     * must be new documents, and inventories are never editable. Item-info and label-printing
     * operations are never editable either.
     */
    @Bindable
    public boolean isDateEditable() {
        boolean isDateEditable = this.mModel.getCurrentOperation().getConf().realmGet$changeDate();
        if (LocationOperation.isLocationOperation(this.mModel.getCurrentOperation().getType().getMappedClass())) {
            isDateEditable = isDateEditable && ConnectionManager.isOnline();
            if (Consumption.class.equals(this.mModel.getCurrentOperation().getType().getMappedClass())) {
                isDateEditable = isDateEditable && this.mModel.getCurrentOperation().isNewDoc();
            } else if (Inventory.class.equals(this.mModel.getCurrentOperation().getType().getMappedClass())) {
                isDateEditable = false;
            }
        } else {
            if (ItemInfoOperation.class.equals(this.mModel.getCurrentOperation().getType().getMappedClass()) || LabelPrintingOperation.class.equals(this.mModel.getCurrentOperation().getType().getMappedClass())) {
                isDateEditable = false;
            }
        }
        return isDateEditable;
    }

    @Bindable
    public boolean isInfoMode() {
        return ItemInfoOperation.class.equals(this.mModel.getCurrentOperation().getType().getMappedClass());
    }

    @Bindable
    public boolean isItemLoaded() {
        return this.currentItem != null;
    }

    public String getRate() {
        Operation operation = this.mModel.getCurrentOperation();
        if (operation.getConf().getRate() != null) {
            return this.getActivity().getString(R.string.rate) + ": " + operation.getConf().getRate().realmGet$description();
        }
        return "";
    }

    /**
     * Counts group rows, not individual scans.
     */
    @Bindable
    public String getTotalLines() {
        return this.getActivity().getString(R.string.lines) + ": " + this.getScans().size();
    }

    @Bindable
    public String getTotalQty() {
        return this.getActivity().getString(R.string.qty_colon) + " " + StringUtil.quantityFormat(this.mModel.getCurrentOperation().getTotalQuantity());
    }

    /**
     * Returns null when the item has no default quantity, which leaves the dialog's secondary text
     * empty.
     */
    @Nullable
    private String getItemDefaultQuantity(Item item) {
        if (item.getDefaultQuantity() != 0.0) {
            return this.getActivity().getString(R.string.default_qty) + " " + StringUtil.quantityFormat(item.getDefaultQuantity());
        }
        return null;
    }

    private void setBarcodeAvailable(boolean barcodeAvailable) {
        this.isBarcodeAvailable = barcodeAvailable;
        this.notifyPropertyChanged(23);
    }

    /**
     * Circle in the color of the operation type's group.
     */
    public Drawable getCircle() {
        return DisplayUtil.makeCircle(this.mModel.getCurrentOperation().getConf().getOperationType().getGroup().getColor());
    }

    public String getLabel() {
        return this.mModel.getCurrentOperation().getConf().getOperationType().getLabel();
    }

    public boolean isDesignVisible() {
        return this.mModel.getCurrentOperation().getConf().getDesign() != null;
    }

    public boolean isRateVisible() {
        return this.mModel.getCurrentOperation().getConf().getRate() != null;
    }

    public boolean isSecondWarehouseVisible() {
        return this.mModel.getCurrentOperation().getConf().getSecondWarehouse() != null;
    }

    public boolean isAskQuantity() {
        return this.mModel.getCurrentOperation().getConf().isAskQuantity();
    }

    /**
     * Stores the choice on the operation's configuration and confirms it with a toast.
     */
    public void setAskQuantity(boolean askQuantity) {
        this.mModel.getCurrentOperation().getConf().setAskQuantity(askQuantity);
        if (askQuantity) {
            Toaster.showShortToast(R.string.switched_to_ask_quantity);
        } else {
            Toaster.showShortToast(R.string.switched_to_do_not_ask_quantity);
        }
    }

    private boolean isAllowDecimalQuantity() {
        return this.mModel.getCurrentOperation().getConf().isAllowDecimalQuantity();
    }

    public boolean isAllowNegativeQuantity() {
        return this.mModel.getCurrentOperation().getConf().isAllowNegativeQuantity();
    }

    @Bindable
    public boolean isReadNegativeQuantity() {
        return this.mModel.getCurrentOperation().getConf().isReadNegativeQuantity();
    }

    /**
     * Stores the sign mode, refreshes bindings that depend on it and confirms with a toast.
     */
    public void setReadNegativeQuantity(boolean readNegative) {
        this.mModel.getCurrentOperation().getConf().setReadNegativeQuantity(readNegative);
        this.notifyPropertyChanged(31);
        if (readNegative) {
            Toaster.showShortToast(R.string.switched_to_read_negative_quantity);
        } else {
            Toaster.showShortToast(R.string.switched_to_read_positive_quantity);
        }
    }

    public boolean isReadAllQuantity() {
        return this.mModel.getCurrentOperation().getConf().isReadAllQuantity();
    }

    private boolean isAssignFirstDimension() {
        return this.mModel.getCurrentOperation().getConf().isAssignFirstDimension();
    }

    public boolean isShowPendingScans() {
        return this.mModel.getCurrentOperation().getConf().isShowPendingScans();
    }

    /**
     * Each row is notified in reverse order from a copy, because a notified row moves to the front
     * of mScans. For [A,B,C], notifying C gives [C,A,B], then B gives [B,C,A], then A gives
     * [A,B,C], so the original order is restored.
     */
    public void setShowPendingScans(boolean showPendingScans) {
        this.mModel.getCurrentOperation().getConf().setShowPendingScans(showPendingScans);
        ObservableList<ScanItemViewModel> viewModels = new ObservableArrayList<>();
        viewModels.addAll(this.getScans());
        for (int idx = viewModels.size() - 1; idx >= 0; idx--) {
            ScanItemViewModel viewModel = viewModels.get(idx);
            viewModel.notifyPropertyChanged(61);
        }
        if (showPendingScans) {
            Toaster.showShortToast(R.string.switched_to_show_pending_scans);
        } else {
            Toaster.showShortToast(R.string.switched_to_show_all_scans);
        }
    }

    public boolean isLinkSerialNumber() {
        return this.mModel.getCurrentOperation().getConf().isLinkSerialNumber();
    }

    /**
     * The toast names the serial number as the server configuration calls it.
     */
    public void setLinkSerialNumber(boolean linkSerialNumber) {
        this.mModel.getCurrentOperation().getConf().setLinkSerialNumber(linkSerialNumber);
        if (linkSerialNumber) {
            Toaster.showShortToast(String.format(this.getActivity().getString(R.string.switched_to_link_x), this.getSerialNumberName()));
        } else {
            Toaster.showShortToast(String.format(this.getActivity().getString(R.string.switched_to_do_not_link_x), this.getSerialNumberName()));
        }
    }

    /**
     * Linking needs the link setting. When the barcode-field setting is on, the operation must
     * also hold a scan of an item without serial numbers, since newBarcode leaves serial-number
     * items out in that mode.
     */
    private boolean canBarcodeLinked() {
        return this.mModel.getCurrentOperation().getConf().isLinkBarcode() && (
                !this.mModel.getCurrentOperation().getConf().isBarcodeFieldName() ||
                        this.mModel.getCurrentOperation().hasScansNotUseSerialNumber());
    }

    private boolean isAskComment() {
        return this.mModel.getCurrentOperation().getConf().isAskComment();
    }

    public boolean isSerialNumberDetailed() {
        return this.mModel.getCurrentOperation().getConf().isSerialNumberDetailed();
    }

    public boolean isAllowSerialNumber() {
        return this.mModel.getCurrentOperation().getConf().isAllowSerialNumber();
    }

    public boolean canSerialNumberLinked() {
        return this.mModel.getCurrentOperation().getConf().canSerialNumberLinked();
    }

    /**
     * True as soon as any scan carries the generic '.' serial number; scans with no serial number
     * are skipped.
     */
    public boolean hasGenericSerialNumberScans() {
        for (Scan scan : this.mModel.getScans()) {
            String serialNumber = scan.getLineDetail().getSerialNumber();
            if (serialNumber != null) {
                if (".".equals(serialNumber)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Bindable
    public String getDetectedBarcode() {
        return this.mDetectedBarcode.getDisplayValue();
    }

    /**
     * Refreshes both the shown barcode and the same-barcode flag that depends on it.
     */
    private void setDetectedBarcode(BarcodeValue barcode) {
        this.mDetectedBarcode = barcode;
        this.notifyPropertyChanged(10);
        this.notifyPropertyChanged(32);
    }

    /**
     * True while any of the five panels is open.
     */
    private boolean isItemExpanded() {
        return this.mPropertiesExpanded || this.mIdentifiersExpanded || this.mStocksExpanded || this.mPurchasePricesExpanded || this.mSalePricesExpanded;
    }

    /**
     * With a loaded item and the stock panel open, the expanded state depends on whether the item
     * has stock; in all other cases it is true while any panel is open.
     */
    @Bindable
    public boolean isShowItemExpanded() {
        return this.isItemLoaded() ? (this.mStocksExpanded ? this.currentItem.isHasStock() : this.isItemExpanded()) : this.isItemExpanded();
    }

    private boolean isPropertiesExpanded() {
        return this.mPropertiesExpanded;
    }

    private void setPropertiesExpanded(boolean propertiesExpanded) {
        this.mPropertiesExpanded = propertiesExpanded;
        this.notifyPropertyChanged(43);
        this.notifyPropertyChanged(44);
        this.notifyPropertyChanged(42);
    }

    /**
     * The properties panel needs only an online row, not a connection, so collapseItemFrameContent
     * leaves it open when the connection changes.
     */
    @Bindable
    public boolean isShowPropertiesCollapsed() {
        return !this.isPropertiesExpanded() && this.isScanOnline();
    }

    @Bindable
    public boolean isShowPropertiesExpanded() {
        return this.isPropertiesExpanded() && this.isScanOnline();
    }

    private boolean isIdentifiersExpanded() {
        return this.mIdentifiersExpanded;
    }

    private void setIdentifiersExpanded(boolean identifiersExpanded) {
        this.mIdentifiersExpanded = identifiersExpanded;
        this.notifyPropertyChanged(40);
        this.notifyPropertyChanged(41);
        this.notifyPropertyChanged(42);
    }

    /**
     * Identifiers, stocks and prices need both a connection and an online row.
     */
    @Bindable
    public boolean isShowIdentifiersCollapsed() {
        return !this.isIdentifiersExpanded() && ConnectionManager.isOnline() && this.isScanOnline();
    }

    @Bindable
    public boolean isShowIdentifiersExpanded() {
        return this.isIdentifiersExpanded() && ConnectionManager.isOnline() && this.isScanOnline();
    }

    private boolean isStocksExpanded() {
        return this.mStocksExpanded;
    }

    private void setStocksExpanded(boolean stocksExpanded) {
        this.mStocksExpanded = stocksExpanded;
        this.notifyPropertyChanged(50);
        this.notifyPropertyChanged(51);
        this.notifyPropertyChanged(42);
    }

    /**
     * With a loaded item, the stock panel is hidden entirely for items without stock.
     */
    @Bindable
    public boolean isShowStocksCollapsed() {
        boolean collapsed = !this.isStocksExpanded() && ConnectionManager.isOnline() && this.isScanOnline();
        return this.isItemLoaded() ? collapsed && this.currentItem.isHasStock() : collapsed;
    }

    @Bindable
    public boolean isShowStocksExpanded() {
        boolean expanded = this.isStocksExpanded() && ConnectionManager.isOnline() && this.isScanOnline();
        return this.isItemLoaded() ? expanded && this.currentItem.isHasStock() : expanded;
    }

    private boolean isPurchasePricesExpanded() {
        return this.mPurchasePricesExpanded;
    }

    private void setPurchasePricesExpanded(boolean purchasePricesExpanded) {
        this.mPurchasePricesExpanded = purchasePricesExpanded;
        this.notifyPropertyChanged(45);
        this.notifyPropertyChanged(46);
        this.notifyPropertyChanged(42);
    }

    /**
     * Purchase prices also need the employee's cost-price permission.
     */
    @Bindable
    public boolean isShowPurchasePricesCollapsed() {
        return !this.isPurchasePricesExpanded() && ConnectionManager.isOnline() && this.isScanOnline() && this.isShowCostPrice();
    }

    @Bindable
    public boolean isShowPurchasePricesExpanded() {
        return this.isPurchasePricesExpanded() && ConnectionManager.isOnline() && this.isScanOnline() && this.isShowCostPrice();
    }

    private boolean isSalePricesExpanded() {
        return this.mSalePricesExpanded;
    }

    private void setSalePricesExpanded(boolean salePricesExpanded) {
        this.mSalePricesExpanded = salePricesExpanded;
        this.notifyPropertyChanged(47);
        this.notifyPropertyChanged(48);
        this.notifyPropertyChanged(42);
    }

    @Bindable
    public boolean isShowSalePricesCollapsed() {
        return !this.isSalePricesExpanded() && ConnectionManager.isOnline() && this.isScanOnline();
    }

    @Bindable
    public boolean isShowSalePricesExpanded() {
        return this.isSalePricesExpanded() && ConnectionManager.isOnline() && this.isScanOnline();
    }

    @Bindable
    public boolean isShowStockBySizeColor() {
        return this.mShowStockBySizeColor;
    }

    private void setShowStockBySizeColor(boolean showStockBySizeColor) {
        this.mShowStockBySizeColor = showStockBySizeColor;
        this.notifyPropertyChanged(49);
    }

    @Bindable
    public String getSizeColor() {
        return this.mSizeColor;
    }

    public void setSizeColor(String sizeColor) {
        this.mSizeColor = sizeColor;
        this.notifyPropertyChanged(53);
    }

    @Bindable
    public String getTotalStock() {
        return this.mTotalStock;
    }

    private void setTotalStock(String totalStock) {
        this.mTotalStock = totalStock;
        this.notifyPropertyChanged(59);
    }

    /**
     * A blank location is shown as the "no location" text; onLocationBtnClick turns that text back
     * into null.
     */
    @Bindable
    public String getSizeColorLocation() {
        return "".equals(StringUtil.trim(this.mSizeColorLocation)) ? App.getContext().getString(R.string.no_location) : this.mSizeColorLocation;
    }

    private void setSizeColorLocation(String sizeColorLocation) {
        this.mSizeColorLocation = sizeColorLocation;
        this.notifyPropertyChanged(54);
    }

    @Bindable
    public String getSizeColorStock() {
        return this.mSizeColorStock;
    }

    private void setSizeColorStock(String sizeColorStock) {
        this.mSizeColorStock = sizeColorStock;
        this.notifyPropertyChanged(55);
    }

    @Bindable
    public String getIdentifierBarcode() {
        return this.getIdentifierBarcode(0);
    }

    @Bindable
    public String getIdentifierSecondBarcode() {
        return this.getIdentifierBarcode(1);
    }

    @Bindable
    public String getIdentifierThirdBarcode() {
        return this.getIdentifierBarcode(2);
    }

    /**
     * A missing or empty entry is shown as the "no x" text with the configured barcode name, for
     * example "no" plus the second barcode's name for index 1.
     */
    private String getIdentifierBarcode(int idx) {
        return this.mIdentifierBarcodes == null || this.mIdentifierBarcodes.size() <= 0 || "".equals(this.mIdentifierBarcodes.get(idx)) ? String.format(App.getContext().getString(R.string.no_x), this.getBarcodeName(idx)) : this.mIdentifierBarcodes.get(idx);
    }

    private void setIdentifierBarcodes(List<String> barcodes) {
        this.mIdentifierBarcodes = barcodes;
        this.notifyPropertyChanged(19);
        this.notifyPropertyChanged(20);
        this.notifyPropertyChanged(21);
    }

    /**
     * Needs the list loaded by loadIdentifiers, and refreshes only the binding for that index.
     */
    private void setIdentifierBarcode(String barcode, int idx) {
        this.mIdentifierBarcodes.set(idx, barcode);
        switch (idx) {
            case 0:
                this.notifyPropertyChanged(19);
                break;
            case 1:
                this.notifyPropertyChanged(20);
                break;
            case 2:
                this.notifyPropertyChanged(21);
                break;
        }
    }

    @Bindable
    public boolean isSameBarcodeDetected() {
        return this.mDetectedBarcode.equals(this.mLastAcceptedBarcode);
    }

    /**
     * Returns an empty string when the page index is past the last row.
     */
    @Bindable
    public String getCurrentItemQuantity() {
        return this.mScans.size() > this.mCurrentPage ? this.mScans.get(this.mCurrentPage).getStrQuantity() : "";
    }

    @Bindable
    public String getCurrentItemMissing() {
        return this.mScans.size() > this.mCurrentPage ? this.mScans.get(this.mCurrentPage).getMissing() : "";
    }

    /**
     * Reads the row as a ScanGroupViewModel, so rows in mScans are expected to be groups.
     */
    @Bindable
    public boolean isMissingVisible() {
        return this.mScans.size() > this.mCurrentPage && ((ScanGroupViewModel) this.mScans.get(this.mCurrentPage)).isMissingVisible();
    }

    /**
     * True when no row is at the page, so the panels stay available while the list is empty.
     */
    @Bindable
    public boolean isScanOnline() {
        return this.mScans.size() <= this.mCurrentPage || this.mScans.get(this.mCurrentPage).online();
    }

    @Bindable
    public boolean isCanChangeLocation() {
        return OperationModel.getInstance().getCurrentEmployee().getPermissions().changeLocation;
    }

    private boolean isShowCostPrice() {
        return OperationModel.getInstance().getCurrentEmployee().getPermissions().showCostPrice;
    }

    /**
     * The permission matters only in detailed serial-number mode when some scan lacks a serial
     * number; otherwise finishing is allowed.
     */
    private boolean isAllowDocumentsWithoutSerialNumber() {
        if (this.isSerialNumberDetailed() && this.mModel.getCurrentOperation().hasScansWithoutSerialNumber()) {
            return OperationModel.getInstance().getCurrentEmployee().getPermissions().allowDocumentsWithoutSerialNumber;
        } else {
            return true;
        }

    }

    /**
     * Back closes the innermost layer first: the scanner, then the item frame, then the scan
     * detail. Only with none of them open does it decide the operation's fate.
     */
    public void onBackPressed() {
        boolean finish = false;
        ScanActivity activity = this.getActivity();
        if (activity.isScannerVisible()) {
            activity.collapseScanner();
            this.mBinding.barcodeInput.requestFocus();
        } else {
            if (activity.isItemFrameVisible() && !this.isInfoMode()) {
                // For items with sizes and colors or serial numbers, a first back press returns
                // from the by-warehouse list to the size/color grid and only a second one closes
                // the frame.
                if (this.isItemLoaded() && (this.currentItem.hasSizesColors() || this.currentItem.isUseSerialNumber()) && !this.isShowStockBySizeColor()) {
                    this.setShowStockBySizeColor(true);
                } else {
                    this.resetContent();
                    activity.collapseItemFrame();
                }
            } else if (activity.isScanDetailVisible()) {
                this.resetContent();
                activity.collapseScanDetail();
                // Edits made in the detail change the group's totals, so the group row and the
                // totals are refreshed when the detail closes.
                if (this.mHasUserChangesScanDetail && this.mCurrentScanGroupViewModel != null) {
                    this.notifyQuantityChanged(this.mCurrentScanGroupViewModel);
                    this.mCurrentScanGroupViewModel.notifyPropertyChanged(52);
                    this.mCurrentScanGroupViewModel.notifyPropertyChanged(61);
                }
            } else {
                if (this.mModel.getCurrentOperation() != null) {
                    // discarding finishes the activity on its own
                    if (this.mModel.getCurrentOperation().isAllScansEmpty()) {
                        // An operation whose scans are all empty is kept only for inventories and
                        // counts that have scans; otherwise it is discarded without a notice.
                        if (this.mModel.getCurrentOperation().getScans().size() > 0 && this.isAllowScansWithoutQuantity()) {
                            finish = true;
                        } else {
                            this.discardCurrentOperation(false);
                        }
                    } else {
                        // Item-info operations are always discarded. Pending editable ones are
                        // released. Unchanged ones are discarded with a notice, or released with
                        // the same notice when they cannot be discarded. Changed ones are left as
                        // they are and the screen closes.
                        if (this.isInfoMode()) {
                            this.discardCurrentOperation(false);
                        } else if (this.mModel.getCurrentOperation().isPendingEditable()) {
                            this.mModel.releaseCurrentOperation();
                            finish = true;
                        } else if (!this.mModel.getCurrentOperation().hasUserChanges()) {
                            if (this.mModel.getCurrentOperation().canBeDiscarded()) {
                                this.discardCurrentOperation(true);
                            } else {
                                this.mModel.releaseCurrentOperation();
                                finish = true;
                            }
                            if (finish) {
                                this.notifyEmpty();
                            }
                        } else {
                            finish = true;
                        }
                    }
                    if (finish) {
                        this.getActivity().finish();
                    }
                }
            }
        }
    }

    /**
     * The progress message is shown first and the discard is posted 50 ms later on the main
     * looper. Control returns before the discard runs on that same thread, so the message can
     * appear; the activity finishes once the operation is gone.
     */
    public void discardCurrentOperation(final boolean notifyOnFinish) {
        this.getActivity().showProgressBar(this.getActivity().getString(R.string.discarding_operation_msg), false);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ScansViewModel.this.mModel.discardCurrentOperation();
                if (notifyOnFinish) {
                    ScansViewModel.this.notifyEmpty();
                }
                ScansViewModel.this.getActivity().finish();
            }
        }, 50);
    }

    /**
     * Each detection beeps and updates the shown barcode; the available flag is written only when
     * it changes.
     */
    @Override
    public void onBarcodeDetected(BarcodeValue barcodeValue) {
        this.mToneGenerator.startTone(24);    // beep sound on scanning
        if (!this.isBarcodeAvailable) {
            this.setBarcodeAvailable(true);
        }
        this.setDetectedBarcode(barcodeValue);
    }

    /**
     * Clears the detection once, on the change from available to unavailable, rather than on every
     * empty frame.
     */
    @Override
    public void onNoBarcodeDetected() {
        if (this.isBarcodeAvailable) {
            this.setBarcodeAvailable(false);
            this.setDetectedBarcode(new BarcodeValue(""));
        }
    }

    /**
     * Empty broadcasts are ignored; any open swipe menu is closed first either way.
     */
    @Override
    public void onBarcodeReceived(BarcodeValue scannedBarcode) {
        this.getActivity().closeOpenedSwipeMenuLayout(null);    // close opened swipe layout on new barcodes
        if (!"".equals(scannedBarcode.getRawValue())) {
            this.processBarcodeAsync(scannedBarcode);
        }
    }

    /**
     * In the detail view the line is removed from the detail and the group's totals are adjusted;
     * otherwise the group row leaves mScans. When the adjustment removed the whole group,
     * mCurrentScanGroupViewModel is null and the detail is closed through onBackPressed.
     */
    public void drop(ScanItemViewModel viewModel) {
        if (this.getActivity().isScanDetailVisible()) {
            this.mScansDetail.remove(viewModel);
            this.dropScanDetail(viewModel);
        } else {
            this.mScans.remove(viewModel);
        }
        viewModel.drop(!this.getActivity().isScanDetailVisible() || this.mCurrentScanGroupViewModel == null);
        if (this.getActivity().isScanDetailVisible() && this.mCurrentScanGroupViewModel == null) {
            this.onBackPressed();
        }
    }

    public void dropCancelled(ScanItemViewModel viewModel) {
        viewModel.dropCancelled();
    }

    /**
     * Returns the row to its expected state; in the detail view the line's quantity is first taken
     * out of the group.
     */
    public void initializeExpected(ScanItemViewModel viewModel) {
        if (this.getActivity().isScanDetailVisible()) {
            this.dropScanDetail(viewModel);
        }
        viewModel.initializeExpected();
    }

    public String getMissing(ScanItemViewModel viewModel) {
        return viewModel.getMissing();
    }

    public void discardOperation() {
        this.getActivity().showDiscardOperationDialog();
    }

    /**
     * Swiping left moves to the next row, up to the last; swiping right moves to the previous row,
     * down to 0.
     */
    public void onSwipedLeft() {
        if (this.mCurrentPage < this.mScans.size() - 1) {
            this.goToPage(this.mCurrentPage + 1);
        }
    }

    public void onSwipedRight() {
        if (this.mCurrentPage > 0) {
            this.goToPage(this.mCurrentPage - 1);
        }
    }

    /**
     * Revisiting the same page with the same item only refreshes the frame. Otherwise the page
     * loads and slides in the direction of travel; page 0 with a different item, for example after
     * a new scan at the front, slides as a previous page.
     */
    private void goToPage(int newPage) {
        if (newPage == this.mCurrentPage && this.mScans.get(newPage).getItem().equals(this.currentItem)) {
            this.notifyPropertyChanged(6);
        } else {
            this.loadExtendedInfo(newPage, true);
            if (newPage > this.mCurrentPage) {
                this.getActivity().showNextPage();
            } else if (newPage == 0 || newPage < this.mCurrentPage) {
                this.getActivity().showPreviousPage();
            }
            this.mCurrentPage = newPage;
        }
    }

    private void loadExtendedInfo(int page, boolean loadStocks) {
        if (this.mScans.size() > 0) {
            this.currentItem = this.mScans.get(page).getItem();
            this.notifyPropertyChanged(4);
            this.notifyPropertyChanged(6);
            this.notifyPropertyChanged(43);
            this.notifyPropertyChanged(44);
            this.notifyPropertyChanged(40);
            this.notifyPropertyChanged(41);
            this.notifyPropertyChanged(50);
            this.notifyPropertyChanged(51);
            this.notifyPropertyChanged(45);
            this.notifyPropertyChanged(46);
            this.notifyPropertyChanged(47);
            this.notifyPropertyChanged(48);
            this.notifyPropertyChanged(42);
            this.notifyPropertyChanged(35);
            this.notifyPropertyChanged(25);
            this.notifyPropertyChanged(13);
            if (loadStocks) {
                this.resetStockContent();
                if (ConnectionManager.isOnline()) {
                    Warehouse warehouse = this.mModel.getCurrentOperation().getConf().getWarehouse();
                    if (warehouse != null) {
                        OperationModel.getInstance().fetchStockBySizeColorAsync(this.currentItem, warehouse.getCode());
                    }
                }
            }
            if (this.mStocksExpanded) {
                // Items with sizes and colors or serial numbers show the size/color grid; the
                // others show stock by warehouse under a TOTAL heading.
                if (this.currentItem.hasSizesColors() || this.currentItem.isUseSerialNumber()) {
                    this.loadStockBySizeColor(null);
                    if (ConnectionManager.isOnline()) {
                        OperationModel.getInstance().fetchSizesColorsAsync(this.currentItem);
                    }
                } else {
                    this.loadStockByWarehouse(null, null);
                    if (ConnectionManager.isOnline()) {
                        OperationModel.getInstance().fetchStockByWarehouseAsync(this.currentItem, this.currentItem.getSize(), this.currentItem.getColor(), OperationModel.getInstance().getCurrentEmployee());
                    }
                    this.setSizeColor(this.getContext().getResources().getString(R.string.total).toUpperCase());
                }
            }
            if (this.mPurchasePricesExpanded) {
                this.loadPurchasePrices(null);
                if (ConnectionManager.isOnline()) {
                    OperationModel.getInstance().fetchPurchasePricesAsync(this.currentItem, this.mModel.getSupplierCode());
                }
            }
            if (this.mSalePricesExpanded) {
                this.loadSalePrices(null);
                if (ConnectionManager.isOnline()) {
                    OperationModel.getInstance().fetchSalePricesAsync(this.currentItem, OperationModel.getInstance().getCurrentEmployee());
                }
            }
            if (this.mIdentifiersExpanded) {
                this.loadIdentifiers(null, null);
                if (ConnectionManager.isOnline()) {
                    OperationModel.getInstance().fetchIdentifiersAsync(this.currentItem);
                }
            }
            if (!this.currentItem.isPopulated()) {
                OperationModel.tryPopulateItemAsync(this.currentItem);
            }
        }
    }

    /**
     * Sets the current item for the detail header without loading stocks, prices or identifiers.
     */
    private void loadScanDetail(int page) {
        if (this.mScans.size() > 0) {
            this.currentItem = this.mScans.get(page).getItem();
            this.notifyCurrentItemChanged();
        }
    }

    /**
     * The properties panel stays open because it does not depend on the connection.
     */
    private void collapseItemFrameContent() {
        this.setIdentifiersExpanded(false);
        this.setStocksExpanded(false);
        this.setPurchasePricesExpanded(false);
        this.setSalePricesExpanded(false);
    }

    public void notifyConnectionChanged() {
        this.collapseItemFrameContent();
        this.notifyPropertyChanged(8);
    }

    /**
     * Refreshes the row's quantity-related bindings and the screen totals.
     */
    public void notifyQuantityChanged(ScanItemViewModel viewModel) {
        viewModel.notifyPropertyChanged(56);
        viewModel.notifyPropertyChanged(26);
        viewModel.notifyPropertyChanged(62);
        viewModel.notifyPropertyChanged(15);
        this.notifyTotalChanged();
    }

    private void notifyCurrentItemChanged() {
        this.notifyPropertyChanged(4);
        this.notifyPropertyChanged(6);
        this.notifyPropertyChanged(5);
        this.notifyPropertyChanged(27);
        this.notifyTotalChanged();
    }

    public void notifyTotalChanged() {
        this.notifyPropertyChanged(57);
        this.notifyPropertyChanged(58);
    }

    /**
     * Fetches stock by warehouse for one grid cell. For serial-number items, color '.' is the
     * generic entry and uses size '.', while any other color uses size '@'; the heading shows that
     * entry's barcode, or nothing for the generic one. Other items show "size/color", for example
     * "M/RED".
     */
    public void loadStockByWarehouseInfo(int colorIndex, int sizeIndex) {
        String size = this.currentItem.getSizesColors().getSize(sizeIndex);
        String color = this.currentItem.getSizesColors().getColor(colorIndex);
        if (size != null && color != null) {
            if (this.currentItem.isUseSerialNumber()) {
                if (".".equals(color)) {
                    size = ".";
                } else {
                    size = "@";
                }
            }
            OperationModel.getInstance().fetchStockByWarehouseAsync(this.currentItem, size, color, OperationModel.getInstance().getCurrentEmployee());
            if (this.currentItem.isUseSerialNumber()) {
                String barcode = this.currentItem.getSizesColors().getBarcode(colorIndex);
                this.setSizeColor(".".equals(color) ? "" : barcode);
            } else {
                this.setSizeColor(size + "/" + color);
            }
        }
    }

    @Subscribe
    public void onItemsStockBySizeColorFetched(ItemsStockBySizeColorFetchedEvent event) {
        this.loadStockBySizeColor(event.items);
    }

    /**
     * Stores the sizes and colors on the current item, redraws the grid and switches to it.
     */
    @Subscribe
    public void onItemsSizesColorsFetched(ItemsSizesColorsFetchedEvent event) {
        this.currentItem.setSizesColors(new ItemSizesColors(event.sizes, event.colors, event.validSizesColors));
        this.getActivity().loadStockBySizeColor();
        this.setShowStockBySizeColor(true);
    }

    /**
     * For items with sizes and colors an empty result is ignored, so the grid is not replaced by
     * an empty warehouse list.
     */
    @Subscribe
    public void onItemsStockByWarehouseFetched(ItemsStockByWarehouseFetchedEvent event) {
        if (!this.currentItem.hasSizesColors() || event.items.size() > 0) {
            this.loadStockByWarehouse(event.items, event.labels);
        }
    }

    @Subscribe
    public void onItemsPurchasePricesFetched(ItemsPurchasePricesFetchedEvent event) {
        this.loadPurchasePrices(event.items);
    }

    @Subscribe
    public void onItemsSalePricesFetched(ItemsSalePricesFetchedEvent event) {
        this.loadSalePrices(event.items);
    }

    @Subscribe
    public void onItemsIdentifiersFetched(ItemsIdentifiersFetchedEvent event) {
        this.loadIdentifiers(event.barcodes, event.references);
    }

    /**
     * A null list clears the grid while a fetch is pending; the location and stock texts are then
     * read for the item's own size and color.
     */
    private void loadStockBySizeColor(List<ItemStockBySizeColor> stockBySizeColor) {
        this.currentItem.getItemStocks().setStockBySizeColor(stockBySizeColor);
        this.getActivity().loadStockBySizeColor();
        this.setSizeColorLocation(this.currentItem.getItemStocks().getSizeColorLocation(this.currentItem.getSize(), this.currentItem.getColor()));
        this.setSizeColorStock(this.currentItem.getItemStocks().getDisplaySizeColorStock(this.currentItem.isUseSerialNumber(), this.currentItem.getSize(), this.currentItem.getColor()));
    }

    /**
     * Switching to the by-warehouse list also updates the total stock text.
     */
    private void loadStockByWarehouse(List<ItemStockByWarehouse> stockByWarehouse, List<ItemLabelStock> labelStock) {
        this.currentItem.getItemStocks().setStockByWarehouse(stockByWarehouse);
        this.currentItem.getItemStocks().setLabelStock(labelStock);
        this.getActivity().loadStockByWarehouse();
        this.setShowStockBySizeColor(false);
        this.setTotalStock(this.currentItem.getItemStocks().getDisplayTotalStock());
    }

    private void loadPurchasePrices(List<ItemPurchasePrice> prices) {
        this.currentItem.getItemPrices().setPurchasePrices(prices);
        this.getActivity().loadPurchasePrices();
    }

    private void loadSalePrices(List<ItemSalePrice> prices) {
        this.currentItem.getItemPrices().setSalePrices(prices);
        this.getActivity().loadSalePrices();
    }

    /**
     * The identifier barcodes are taken back from the item after storing, and they feed the three
     * barcode bindings.
     */
    private void loadIdentifiers(List<String> barcodes, List<ItemReference> references) {
        this.currentItem.getItemIdentifiers().setBarcodes(barcodes);
        this.currentItem.getItemIdentifiers().setReferences(references);
        this.getActivity().loadIdentifiers();
        this.setIdentifierBarcodes(this.currentItem.getItemIdentifiers().getBarcodes());
    }

    /**
     * Clears the current item, the stock texts, every panel and the detail list.
     */
    private void resetContent() {
        this.currentItem = null;
        this.resetStockContent();
        this.setPropertiesExpanded(false);
        this.setIdentifiersExpanded(false);
        this.setStocksExpanded(false);
        this.setPurchasePricesExpanded(false);
        this.setSalePricesExpanded(false);
        this.mScansDetail.clear();
    }

    /**
     * Stock shows "0" and the location shows the "no location" text until new data arrives.
     */
    private void resetStockContent() {
        this.setSizeColorLocation("");
        this.setSizeColorStock("0");
    }

    /**
     * Opens the frame at the given group, or at the first row; with no rows the frame opens empty.
     */
    public void displayItemFrame(@Nullable ScanGroupViewModel scanGroupViewModel) {
        this.getActivity().displayItemFrame();
        if (scanGroupViewModel != null) {
            this.mCurrentPage = this.mScans.indexOf(scanGroupViewModel);
            this.loadExtendedInfo(this.mCurrentPage, true);
        }  else {
            if (this.mScans.size() > 0) {
                this.loadExtendedInfo(0, true);
            }
        }
    }

    /**
     * Opening a group clears the change flag before the detail is rebuilt; without a group only
     * the header is set, from the first row.
     */
    public void displayScanDetail(@Nullable ScanGroupViewModel scanGroupViewModel) {
        this.getActivity().displayScanDetail();
        if (scanGroupViewModel != null) {
            this.mCurrentScanGroupViewModel = scanGroupViewModel;
            this.mHasUserChangesScanDetail = false;
            this.buildCurrentScanDetail();
        } else {
            if (this.mScans.size() > 0) {
                this.loadScanDetail(0);
            }
        }
    }

    /**
     * Builds one detail row per scan of the open group, each wrapped in its own one-scan group.
     * Rows are inserted at index 0, so the group's last scan shows first. Expected groups copy the
     * initial and current pending units and the line quantity into the wrapper.
     */
    private void buildCurrentScanDetail() {
        this.mScansDetail.clear();
        for (WeakReference<Scan> ref : this.mCurrentScanGroupViewModel.getScanGroup().scans) {
            Operation.ScanGroup scanGroup;
            if (this.mCurrentScanGroupViewModel.getScanGroup() instanceof ExpectedOperation.ExpectedScanGroup) {
                scanGroup = new ExpectedOperation.ExpectedScanGroup(ref.get().getKey(), ((ExpectedScan) ref.get()).getUdsPendientesIni(), ref.get().getDocRef());
                scanGroup.scans.add(ref);
                ((ExpectedOperation.ExpectedScanGroup) scanGroup).udsPendientes.set(((ExpectedScan) ref.get()).getUdsPendientes().get());
                scanGroup.quantity.set(ref.get().getLineDetail().getQuantity().getTotal());
            } else {
                scanGroup = new Operation.ScanGroup(ref.get());
            }
            this.mScansDetail.add(0, new ScanGroupViewModel(ref.get().getDocRef(), ref.get().getKey(), scanGroup, new LineDetailGroup(ref.get().getLineDetail()), ScansViewModel.this, true));
        }
        // The page follows the open group's position in mScans, so the header shows its item.
        this.mCurrentPage = this.mScans.indexOf(this.mCurrentScanGroupViewModel);
        this.loadScanDetail(this.mCurrentPage);
    }

    /**
     * Applies a detail edit to the matching scan. The group total moves by the difference: a group
     * of 10 with a line changed from 3 to 5 becomes 12. Expected groups store the total and adjust
     * pending units; the others store the current value. The operation is then marked as edited.
     */
    private void editQuantityScanDetail(Quantity quantity, int lineNumber, @Nullable String serialNumber) {
        this.mHasUserChangesScanDetail = true;
        WeakReference<Scan> scanRef = this.getCurrentScanDetail(lineNumber, serialNumber, quantity);
        if (scanRef != null) {
            Quantity prevQuantity = new Quantity(scanRef.get().getLineDetail().getQuantity());
            Operation.ScanGroup scanGroup = this.mCurrentScanGroupViewModel.getScanGroup();
            scanGroup.quantity.set(scanGroup.quantity.get() - prevQuantity.getTotal() + quantity.getTotal());
            if (scanGroup instanceof ExpectedOperation.ExpectedScanGroup) {
                scanRef.get().setLineDetailQuantity(quantity.getTotal());
                this.editQuantityExpectedScanDetail(scanRef, prevQuantity.getTotal() - quantity.getTotal(), serialNumber);
            } else {
                scanRef.get().setLineDetailQuantity(quantity.getCurrent());
            }
            this.notifyCurrentItemChanged();
            this.editQuantityScanViewDetail(scanRef, quantity, prevQuantity, serialNumber);
            this.getActivity().closeOpenedSwipeMenuLayout(null);
            this.mModel.getCurrentOperation().markOperationAsEdited();
        }
    }

    /**
     * quantityDif is previous minus new, so raising a line from 3 to 5 gives -2 and pending units
     * fall by 2. Lines with no serial number or the generic '.' adjust their own pending units; a
     * specific serial number moves the difference to the generic serial-number missing count.
     */
    private void editQuantityExpectedScanDetail(WeakReference<Scan> scanRef, double quantityDif, @Nullable String serialNumber) {
        ExpectedOperation.ExpectedScanGroup expectedScanGroup = (ExpectedOperation.ExpectedScanGroup) this.mCurrentScanGroupViewModel.getScanGroup();
        expectedScanGroup.udsPendientes.set(expectedScanGroup.udsPendientes.get() + (quantityDif));
        if (scanRef.get() instanceof ExpectedScan) {
            if (serialNumber == null || ".".equals(serialNumber)) {
                ((ExpectedScan) scanRef.get()).setUdsPendientes(new ObservableDouble(((ExpectedScan) scanRef.get()).getUdsPendientes().get() + quantityDif));
            } else {
                expectedScanGroup.addGenericSerialNumberScanMissing(quantityDif, serialNumber);
            }
        }
    }

    /**
     * Updates the detail row's quantity and missing count and moves it to the top; specific serial
     * numbers refresh every generic line's missing count instead.
     */
    private void editQuantityScanViewDetail(WeakReference<Scan> scanRef, Quantity newQuantity, Quantity prevQuantity, @Nullable String serialNumber) {
        Operation.ScanGroup scanGroup = this.mCurrentScanGroupViewModel.getScanGroup();
        ScanItemViewModel scanView = this.getCurrentScanViewDetail(scanRef.get());
        this.moveScanViewToBegin(scanView, scanGroup, scanRef.get());
        if (scanView != null) {
            scanView.getQuantity().set(newQuantity.getTotal());
            if (scanGroup instanceof ExpectedOperation.ExpectedScanGroup) {
                if (serialNumber == null || ".".equals(serialNumber)) {
                    scanView.addMissing(prevQuantity.getTotal() - newQuantity.getTotal());
                } else {
                    this.updateAllGenericSerialNumberScanViewMissing(scanGroup);
                }
            }
            this.notifyQuantityChanged(scanView);
        }
    }

    /**
     * Takes the line's quantity out of the group. In a plain group the scan is removed too. The
     * group row is dropped when its total reaches 0 and either no scans remain or the operation
     * does not allow scans without quantity: a group of 3 losing its only line of 3 disappears.
     */
    private void dropScanDetail(ScanItemViewModel viewModel) {
        this.mHasUserChangesScanDetail = true;
        WeakReference<Scan> scanRef = this.getCurrentScanDetail(viewModel.getLineNumber(), viewModel.getSerialNumber(), viewModel.getLineDetailQuantity());
        if (scanRef != null) {
            Quantity quantity = scanRef.get().getLineDetail().getQuantity();
            Operation.ScanGroup scanGroup = this.mCurrentScanGroupViewModel.getScanGroup();
            scanGroup.quantity.set(scanGroup.quantity.get() - quantity.getTotal());
            if (scanGroup instanceof ExpectedOperation.ExpectedScanGroup) {
                this.dropExpectedScanDetail(viewModel, scanRef);
            } else {
                scanGroup.scans.remove(scanRef);
                if (scanGroup.quantity.get() == 0 && (scanGroup.scans.size() <= 0 || !this.isAllowScansWithoutQuantity())) {
                    this.mScans.remove(this.mCurrentScanGroupViewModel);
                    this.mCurrentScanGroupViewModel.drop(true);
                    this.mCurrentScanGroupViewModel = null;
                }
            }
            this.notifyCurrentItemChanged();
        }
    }

    /**
     * Dropping an expected line gives its units back to pending. A line with no serial number or
     * the generic '.' stays and moves to the top. A specific serial line is removed, and its
     * quantity goes to the generic serial-number missing count.
     */
    private void dropExpectedScanDetail(ScanItemViewModel viewModel, WeakReference<Scan> scanRef) {
        Quantity quantity = scanRef.get().getLineDetail().getQuantity();
        ExpectedOperation.ExpectedScanGroup expectedScanGroup = (ExpectedOperation.ExpectedScanGroup) this.mCurrentScanGroupViewModel.getScanGroup();
        expectedScanGroup.udsPendientes.set(expectedScanGroup.udsPendientes.get() + quantity.getTotal());
        String serialNumber = scanRef.get().getLineDetail().getSerialNumber();
        if (serialNumber == null || ".".equals(serialNumber)) {
            this.moveScanViewToBegin(viewModel, expectedScanGroup, scanRef.get());
        } else {
            this.mScansDetail.remove(viewModel);
            expectedScanGroup.scans.remove(scanRef);
            expectedScanGroup.addGenericSerialNumberScanMissing(quantity.getTotal(), serialNumber);
            this.updateAllGenericSerialNumberScanViewMissing(expectedScanGroup);
        }
    }

    /**
     * Refreshes the missing count of each generic '.' line. Moves are collected first and applied
     * after the loop, so moveScanToEnd is not called on the group while its scans are being
     * iterated.
     */
    private void updateAllGenericSerialNumberScanViewMissing(Operation.ScanGroup scanGroup) {
        List<Pair<ScanItemViewModel,Scan>> pairsList = new ArrayList<>();
        for (WeakReference<Scan> ref : scanGroup.scans) {
            String serialNumber = ref.get().getLineDetail().getSerialNumber();
            if (serialNumber != null) {
                if (".".equals(serialNumber)) {
                    ScanItemViewModel sv = this.getCurrentScanViewDetail(ref.get());
                    if (sv != null) {
                        sv.setMissing(((ExpectedScan) ref.get()).getUdsPendientes().get());
                        this.notifyQuantityChanged(sv);
                        pairsList.add(Pair.create(sv, ref.get()));
                    }
                }
            }
        }
        for (Pair<ScanItemViewModel,Scan> pair : pairsList) {
            this.moveScanViewToBegin(pair.first, scanGroup, pair.second);
        }
    }

    /**
     * The view goes to the top while the scan goes to the end of the group. This matches
     * buildCurrentScanDetail, where the group's last scan is the top row.
     */
    private void moveScanViewToBegin(ScanItemViewModel scanView, Operation.ScanGroup scanGroup, Scan scan) {
        if (scanView != null) {
            if (this.mScansDetail.indexOf(scanView) != 0) {
                this.mScansDetail.add(0, this.mScansDetail.remove(this.mScansDetail.indexOf(scanView)));
            }
        }
        scanGroup.moveScanToEnd(scan);
    }

    /**
     * Returns the first scan matching line number, quantity and, when given, serial number; a null
     * serial number matches any.
     */
    @Nullable
    private WeakReference<Scan> getCurrentScanDetail(int lineNumber, @Nullable String serialNumber, Quantity quantity) {
        for (WeakReference<Scan> ref : this.mCurrentScanGroupViewModel.getScanGroup().scans) {
            if (ref.get().getLineDetail().getLineNumber() == lineNumber &&
                    (serialNumber == null || serialNumber.equals(ref.get().getLineDetail().getSerialNumber())) &&
                    quantity.equals(ref.get().getLineDetail().getQuantity())) {
                return ref;
            }
        }
        return null;
    }

    /**
     * Finds the detail row for a scan by line number, serial number and line quantity; it returns
     * null when none matches.
     */
    @Nullable
    private ScanItemViewModel getCurrentScanViewDetail(Scan scan) {
        for (ScanItemViewModel viewModel : this.mScansDetail) {
            if (viewModel.getLineNumber() == scan.getLineDetail().getLineNumber()) {
                String serialNumber = scan.getLineDetail().getSerialNumber();
                if (serialNumber == null || serialNumber.equals(viewModel.getSerialNumber())) {
                    if (scan.getLineDetail().getQuantity().equals(viewModel.getLineDetailQuantity())) {
                        return viewModel;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Panel buttons act as an accordion: each closes the other panels and toggles its own. Only
     * the stock panel reloads stocks when it opens.
     */
    public void onStocksBtnClick(View view) {
        if (this.isItemLoaded()) {
            this.setPropertiesExpanded(false);
            this.setIdentifiersExpanded(false);
            this.setPurchasePricesExpanded(false);
            this.setSalePricesExpanded(false);
            this.setStocksExpanded(!this.isStocksExpanded());
            if (this.isStocksExpanded()) {
                this.loadExtendedInfo(this.mCurrentPage, true);
            }
        }
    }

    public void onIdentifiersBtnClick(View view) {
        if (this.isItemLoaded()) {
            this.setPropertiesExpanded(false);
            this.setStocksExpanded(false);
            this.setPurchasePricesExpanded(false);
            this.setSalePricesExpanded(false);
            this.setIdentifiersExpanded(!this.isIdentifiersExpanded());
            if (this.isIdentifiersExpanded()) {
                this.loadExtendedInfo(this.mCurrentPage, false);
            }
        }
    }

    public void onPropertiesBtnClick(View view) {
        if (this.isItemLoaded()) {
            this.setIdentifiersExpanded(false);
            this.setStocksExpanded(false);
            this.setPurchasePricesExpanded(false);
            this.setSalePricesExpanded(false);
            this.setPropertiesExpanded(!this.isPropertiesExpanded());
            if (this.isPropertiesExpanded()) {
                this.loadExtendedInfo(this.mCurrentPage, false);
            }
        }
    }

    public void onPurchasePricesBtnClick(View view) {
        if (this.isItemLoaded()) {
            this.setPropertiesExpanded(false);
            this.setIdentifiersExpanded(false);
            this.setStocksExpanded(false);
            this.setSalePricesExpanded(false);
            this.setPurchasePricesExpanded(!this.isPurchasePricesExpanded());
            if (this.isPurchasePricesExpanded()) {
                this.loadExtendedInfo(this.mCurrentPage, false);
            }
        }
    }

    public void onSalePricesBtnClick(View view) {
        if (this.isItemLoaded()) {
            this.setPropertiesExpanded(false);
            this.setIdentifiersExpanded(false);
            this.setStocksExpanded(false);
            this.setPurchasePricesExpanded(false);
            this.setSalePricesExpanded(!this.isSalePricesExpanded());
            if (this.isSalePricesExpanded()) {
                this.loadExtendedInfo(this.mCurrentPage, false);
            }
        }
    }

    /**
     * The placeholder text is sent as null, so the prompt starts empty.
     */
    public void onLocationBtnClick(View view) {
        if (this.isCanChangeLocation()) {
            String location = App.getContext().getString(R.string.no_location).equals(this.getSizeColorLocation()) ? null : this.getSizeColorLocation();
            this.getActivity().promptChangeLocation(location);
        }
    }

    /**
     * Runs synchronously and updates the shown location only after the server accepts the change.
     */
    public void changeLocation(String location) {
        if (ConnectionManager.isOnline()) {
            try {
                OperationModel.getInstance().changeLocation(this.mModel.getCurrentOperation().getConf().getWarehouse(), this.currentItem, location);
                this.setSizeColorLocation(location);
            } catch (WsResultErrorException | WsException e) {
                App.getBus().post(new MessageEvent(e.getMessage()));
            } catch (IOException e) {
                App.getBus().post(new HttpFailureEvent(R.string.changing_location, e));
            }
        }
    }

    /**
     * The "no x" placeholder is sent as null, so the prompt starts empty; the next two handlers do
     * the same for the second and third barcodes.
     */
    public void onIdentifierBarcodeBtnClick(View view) {
        String barcode = String.format(App.getContext().getString(R.string.no_x), this.getBarcodeName(0)).equals(this.getIdentifierBarcode()) ? null : this.getIdentifierBarcode();
        this.getActivity().promptChangeIdentifierBarcode(barcode, 0);
    }

    public void onIdentifierSecondBarcodeBtnClick(View view) {
        String barcode = String.format(App.getContext().getString(R.string.no_x), this.getBarcodeName(1)).equals(this.getIdentifierSecondBarcode()) ? null : this.getIdentifierSecondBarcode();
        this.getActivity().promptChangeIdentifierBarcode(barcode, 1);
    }

    public void onIdentifierThirdBarcodeBtnClick(View view) {
        String barcode = String.format(App.getContext().getString(R.string.no_x), this.getBarcodeName(2)).equals(this.getIdentifierThirdBarcode()) ? null : this.getIdentifierThirdBarcode();
        this.getActivity().promptChangeIdentifierBarcode(barcode, 2);
    }

    /**
     * Reads the configured name of barcode field 0, 1 or 2. Network and result errors close the
     * activity and post a message; other service errors only post a message. Null is returned on
     * any error or unknown index.
     */
    @Nullable
    public String getBarcodeName(int idx) {
        switch (idx) {
            case 0:
                try {
                    return ServerConf.getServerConf(false).realmGet$systemConfig().realmGet$barcodeName();
                } catch (IOException e) {
                    this.getActivity().finish();
                    App.getBus().post(new HttpFailureEvent(R.string.loading_config, e));
                } catch (WsResultErrorException e) {
                    this.getActivity().finish();
                    App.getBus().post(new MessageEvent(e.getMessage()));
                } catch (WsException e) {
                    App.getBus().post(new MessageEvent(e.getMessage()));
                }
                break;
            case 1:
                try {
                    return ServerConf.getServerConf(false).realmGet$systemConfig().realmGet$secondBarcodeName();
                } catch (IOException e) {
                    this.getActivity().finish();
                    App.getBus().post(new HttpFailureEvent(R.string.loading_config, e));
                } catch (WsResultErrorException e) {
                    this.getActivity().finish();
                    App.getBus().post(new MessageEvent(e.getMessage()));
                } catch (WsException e) {
                    App.getBus().post(new MessageEvent(e.getMessage()));
                }
                break;
            case 2:
                try {
                    return ServerConf.getServerConf(false).realmGet$systemConfig().realmGet$thirdBarcodeName();
                } catch (IOException e) {
                    this.getActivity().finish();
                    App.getBus().post(new HttpFailureEvent(R.string.loading_config, e));
                } catch (WsResultErrorException e) {
                    this.getActivity().finish();
                    App.getBus().post(new MessageEvent(e.getMessage()));
                } catch (WsException e) {
                    App.getBus().post(new MessageEvent(e.getMessage()));
                }
                break;
        }
        return null;
    }

    /**
     * Index 0 writes field "CODBARRAS"; indexes 1 and 2 write "CODBARRAS2" and "CODBARRAS3".
     * Result 0 updates the shown barcode and 1 reports a duplicate; other results change nothing.
     */
    public void changeIdentifierBarcode(String barcode, int idx) {
        if (ConnectionManager.isOnline()) {
            try {
                String barcodeField = idx > 0 ? "CODBARRAS" + String.valueOf(idx + 1) : "CODBARRAS";
                switch (OperationModel.getInstance().changeBarcode(this.currentItem, barcode, barcodeField)) {
                    case 0:
                        this.setIdentifierBarcode(barcode, idx);
                        break;
                    case 1:
                        Toaster.showLongToast(R.string.barcode_exists);
                        break;
                }
            } catch (WsResultErrorException | WsException e) {
                App.getBus().post(new MessageEvent(e.getMessage()));
            } catch (IOException e) {
                App.getBus().post(new HttpFailureEvent(R.string.changing_barcode, e));
            }
        }
    }

    public void addIdentifierReference(String reference) {
        if (ConnectionManager.isOnline()) {
            try {
                switch (OperationModel.getInstance().addReference(this.currentItem, this.mModel.getSupplierCode(), reference)) {
                    case 0:
                        this.loadExtendedInfo(this.mCurrentPage, false);
                        break;
                    case 1:
                        Toaster.showLongToast(R.string.reference_exists);
                        break;
                }
            } catch (WsResultErrorException | WsException e) {
                App.getBus().post(new MessageEvent(e.getMessage()));
            } catch (IOException e) {
                App.getBus().post(new HttpFailureEvent(R.string.adding_reference, e));
            }
        }
    }

    /**
     * The barcode-field setting decides whether the scanned value becomes the item's barcode or a
     * supplier reference.
     */
    public void changeBarcodeOrReference(Item item, String scannedBarcode, boolean confirmed) {
        if (this.mModel.getCurrentOperation().getConf().isBarcodeFieldName()) {
            this.changeBarcode(item, scannedBarcode, confirmed);
        } else {
            this.addReference(item, scannedBarcode);
        }
    }

    /**
     * Result 0 scans the item with multiplier 0, so its quantity is prompted or defaulted. 1
     * reports a duplicate. 2 asks to confirm the link, and the answer returns through
     * processLinkBarcode with confirmed true.
     */
    private void changeBarcode(Item item, String barcode, boolean confirmed) {
        if (ConnectionManager.isOnline()) {
            try {
                switch (OperationModel.getInstance().changeBarcode(item, barcode, confirmed)) {
                    case 0:
                        this.itemSelected(ItemQtyPair.create(item, 0));
                        break;
                    case 1:
                        Toaster.showLongToast(R.string.barcode_exists);
                        break;
                    case 2:
                        this.getActivity().showLinkBarcodeDialog(item, barcode);
                        break;
                }
            } catch (WsResultErrorException | WsException e) {
                App.getBus().post(new MessageEvent(e.getMessage()));
            } catch (IOException e) {
                App.getBus().post(new HttpFailureEvent(R.string.changing_barcode, e));
            }
        }
    }

    /**
     * Result 0 scans the item; 1 and 2 report an existing reference; 3 reports an existing
     * supplier reference and still scans the item.
     */
    private void addReference(Item item, String scannedBarcode) {
        if (ConnectionManager.isOnline()) {
            try {
                switch (OperationModel.getInstance().addReference(item, this.mModel.getSupplierCode(), scannedBarcode)) {
                    case 0:
                        this.itemSelected(ItemQtyPair.create(item, 0));
                        break;
                    case 1:
                        Toaster.showLongToast(R.string.reference_exists);
                        break;
                    case 2:
                        Toaster.showLongToast(R.string.supplier_reference_exists);
                        break;
                    case 3:
                        Toaster.showLongToast(R.string.supplier_reference_exists);
                        this.itemSelected(ItemQtyPair.create(item, 0));
                        break;
                }
            } catch (WsResultErrorException | WsException e) {
                App.getBus().post(new MessageEvent(e.getMessage()));
            } catch (IOException e) {
                App.getBus().post(new HttpFailureEvent(R.string.adding_reference, e));
            }
        }
    }

    /**
     * The name getters below share one error policy: network and result errors close the activity,
     * and null is returned on failure.
     */
    @Nullable
    public String getSerialNumberName() {
        try {
            return ServerConf.getServerConf(false).realmGet$systemConfig().realmGet$serialNumberName();
        } catch (IOException e) {
            this.getActivity().finish();
            App.getBus().post(new HttpFailureEvent(R.string.loading_config, e));
        } catch (WsResultErrorException e) {
            this.getActivity().finish();
            App.getBus().post(new MessageEvent(e.getMessage()));
        } catch (WsException e) {
            App.getBus().post(new MessageEvent(e.getMessage()));
        }
        return null;
    }

    @Nullable
    public String getSizeName() {
        try {
            return ServerConf.getServerConf(false).realmGet$systemConfig().realmGet$sizeName();
        } catch (IOException e) {
            this.getActivity().finish();
            App.getBus().post(new HttpFailureEvent(R.string.loading_config, e));
        } catch (WsResultErrorException e) {
            this.getActivity().finish();
            App.getBus().post(new MessageEvent(e.getMessage()));
        } catch (WsException e) {
            App.getBus().post(new MessageEvent(e.getMessage()));
        }
        return null;
    }

    @Nullable
    public String getColorName() {
        try {
            return ServerConf.getServerConf(false).realmGet$systemConfig().realmGet$colorName();
        } catch (IOException e) {
            this.getActivity().finish();
            App.getBus().post(new HttpFailureEvent(R.string.loading_config, e));
        } catch (WsResultErrorException e) {
            this.getActivity().finish();
            App.getBus().post(new MessageEvent(e.getMessage()));
        } catch (WsException e) {
            App.getBus().post(new MessageEvent(e.getMessage()));
        }
        return null;
    }

    /**
     * Boolean configuration reads follow the same policy but return true when the configuration
     * cannot be read.
     */
    private boolean isUseTransferQuantity() {
        try {
            return ServerConf.getServerConf(false).realmGet$systemConfig().realmGet$useTransferQuantity();
        } catch (IOException e) {
            this.getActivity().finish();
            App.getBus().post(new HttpFailureEvent(R.string.loading_config, e));
        } catch (WsResultErrorException e) {
            this.getActivity().finish();
            App.getBus().post(new MessageEvent(e.getMessage()));
        } catch (WsException e) {
            App.getBus().post(new MessageEvent(e.getMessage()));
        }
        return true;
    }

    private boolean isUseAdjustmentConcept() {
        try {
            return ServerConf.getServerConf(false).realmGet$systemConfig().realmGet$useAdjustmentConcept();
        } catch (IOException e) {
            this.getActivity().finish();
            App.getBus().post(new HttpFailureEvent(R.string.loading_config, e));
        } catch (WsResultErrorException e) {
            this.getActivity().finish();
            App.getBus().post(new MessageEvent(e.getMessage()));
        } catch (WsException e) {
            App.getBus().post(new MessageEvent(e.getMessage()));
        }
        return true;
    }

    private boolean isAskTransferReason() {
        try {
            return ServerConf.getServerConf(false).realmGet$systemConfig().realmGet$askTransferReason();
        } catch (IOException e) {
            this.getActivity().finish();
            App.getBus().post(new HttpFailureEvent(R.string.loading_config, e));
        } catch (WsResultErrorException e) {
            this.getActivity().finish();
            App.getBus().post(new MessageEvent(e.getMessage()));
        } catch (WsException e) {
            App.getBus().post(new MessageEvent(e.getMessage()));
        }
        return true;
    }

    /**
     * Offline this always returns false. Online, operations that are neither location nor
     * third-party pass, and the others need the server to accept the date for both warehouses; any
     * error posts a message and returns false.
     */
    public boolean validateWarehouseLockDate(Date date) {
        if (ConnectionManager.isOnline()) {
            try {
                boolean locationOrThirdOperation = LocationOperation.isLocationOperation(this.mModel.getCurrentOperation().getType().getMappedClass()) ||
                        ThirdPartyOperation.isThirdPartyOperation(this.mModel.getCurrentOperation().getType().getMappedClass());
                if (!locationOrThirdOperation || OperationModel.getInstance().validateWarehouseLockDate(date, this.mModel.getCurrentOperation().getConf().getWarehouse(), this.mModel.getCurrentOperation().getConf().getSecondWarehouse())) {
                    return true;
                }
            } catch (WsResultErrorException e) {
                App.getBus().post(new MessageEvent(e.getErrorMessage()));
            } catch (WsException e) {
                App.getBus().post(new MessageEvent(e.getMessage()));
            } catch (IOException e) {
                App.getBus().post(new HttpFailureEvent(R.string.validating_warehouse_lock_date, e));
            }
            return false;
        }
        return false;
    }

    /**
     * Unlike the lock-date check, offline this returns true, so the third-party document is only
     * checked against the server when there is a connection.
     */
    public boolean validateThirdDoc(String originalThirdDoc) {
        if (ConnectionManager.isOnline()) {
            try {
                boolean thirdPartyOperation = ThirdPartyOperation.isThirdPartyOperation(this.mModel.getCurrentOperation().getType().getMappedClass());
                if (!thirdPartyOperation || OperationModel.getInstance().validateThirdDoc(this.mModel.getCurrentOperation().getConf(), originalThirdDoc)) {
                    return true;
                }
            } catch (WsResultErrorException e) {
                App.getBus().post(new MessageEvent(e.getErrorMessage()));
            } catch (WsException e) {
                App.getBus().post(new MessageEvent(e.getMessage()));
            } catch (IOException e) {
                App.getBus().post(new HttpFailureEvent(R.string.validating_third_document, e));
            }
            return false;
        }
        return true;
    }

    public String getOfflineDescription() {
        return App.getContext().getString(R.string.item_not_found).toUpperCase();
    }

    private boolean isDiscontinuedItem() {
        return this.currentItem != null && this.currentItem.isDiscontinued();
    }

    @Bindable
    public Drawable getDiscontinuedItemCircle() {
        return this.isDiscontinuedItem() ? DisplayUtil.makeCircle(App.getContext().getResources().getColor(R.color.tomato)) : null;
    }

    public void onDiscontinuedItemClick(View view) {
        if (this.isDiscontinuedItem()) {
            Toaster.showShortToast(R.string.discontinued_item);
        }
    }

    /**
     * Only inventories and counts accept scans without quantity, both when finishing and when
     * dropping detail lines.
     */
    public boolean isAllowScansWithoutQuantity() {
        return Inventory.class.equals(this.mModel.getCurrentOperation().getType().getMappedClass()) || Count.class.equals(this.mModel.getCurrentOperation().getType().getMappedClass());
    }

    /**
     * Estimates the visible rows from the first child with a non-zero height. The range runs from
     * its adapter position to the recycler height divided by that height: 800 px with 100 px rows
     * from position 3 covers 3 to 11. Keys not seen yet, or repeated earlier in the range, get
     * their items populated.
     */
    public void tryPopulateItemsScrolled(RecyclerView recyclerView) {
        if (this.getScans().size() > 0) {
            View child = this.getFirstVisibleChild(recyclerView);
            if (child != null) {
                int childHeight = child.getHeight();
                int fromPosition = recyclerView.getChildAdapterPosition(child);
                // A child with no adapter position yields a negative index, which is clamped to
                // the first row.
                if (fromPosition < 0) {
                    fromPosition = 0;
                }
                int toPosition = (recyclerView.getHeight() / childHeight) + fromPosition;
                for (int position = fromPosition; position <= toPosition; position++) {
                    if (position < this.getScans().size()) {
                        String key = this.getScans().get(position).getKey();
                        if (!this.mItemsScrolled.contains(key) || this.isItemInRange(fromPosition, position)) {
                            this.addItemScrolled(key);
                            Item item = this.getScans().get(position).getItem();
                            if (!item.isPopulated()) {
                                OperationModel.tryPopulateItemAsync(item);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Zero-height children are skipped, which also keeps the height division above from dividing
     * by zero.
     */
    private View getFirstVisibleChild(RecyclerView recyclerView) {
        View child = null;
        for (int idx = 0; idx < recyclerView.getChildCount(); idx++) {
            if (recyclerView.getChildAt(idx).getHeight() > 0) {
                child = recyclerView.getChildAt(idx);
                break;
            }
        }
        return child;
    }

    /**
     * True when the key at toPosition already appears between fromPosition and the row before it.
     */
    private boolean isItemInRange(int fromPosition, int toPosition) {
        String key = this.getScans().get(toPosition).getKey();
        for (int pos = fromPosition; pos < toPosition; pos++) {
            if (this.getScans().get(pos).getKey().equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps each key once, however often it scrolls into view.
     */
    public void addItemScrolled(String itemKey) {
        if (!this.mItemsScrolled.contains(itemKey)) {
            this.mItemsScrolled.add(itemKey);
        }
    }

}
