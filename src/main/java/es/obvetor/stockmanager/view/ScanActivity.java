/*
 * Runs a scanning session for one stock operation. It either sets up a new operation from a server
 * configuration or reloads a stored one, then builds the scan screen and passes user actions to a
 * ScansViewModel. Setup works as a loop: completeOperationBeforeStarting asks for the first
 * missing setting, through fetch, navigateDocumentSelection or a dialog. Each answer, in
 * onActivityResult or a dialog callback, is stored on the shared OperationConf, and the loop runs
 * again until newOperation or a loaded document leads to onOperationCreated. Dialogs are told
 * apart by integer ids, and context travels with them as attached object lists that are read back
 * by position.
 */
package es.obvetor.stockmanager.view;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.aihook.tableview.lib.TableFixHeaders;
import com.tubb.smrv.SwipeHorizontalMenuLayout;
import com.tubb.smrv.SwipeMenuLayout;
import com.tubb.smrv.listener.SwipeSwitchListener;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.Settings;
import es.obvetor.stockmanager.broadcast.BarcodeReceiver;
import es.obvetor.stockmanager.connection.ConnectionManager;
import es.obvetor.stockmanager.databinding.ActivityScanBinding;
import es.obvetor.stockmanager.domain.AdjustmentConcept;
import es.obvetor.stockmanager.domain.Document;
import es.obvetor.stockmanager.domain.Quantity;
import es.obvetor.stockmanager.domain.SerialNumber;
import es.obvetor.stockmanager.domain.TransferReason;
import es.obvetor.stockmanager.domain.Warehouse;
import es.obvetor.stockmanager.domain.config.ServerConf;
import es.obvetor.stockmanager.domain.item.Item;
import es.obvetor.stockmanager.domain.item.ItemSizesColors;
import es.obvetor.stockmanager.domain.operation.Consumption;
import es.obvetor.stockmanager.domain.operation.ExpectedOperation;
import es.obvetor.stockmanager.domain.operation.ItemInfoOperation;
import es.obvetor.stockmanager.domain.operation.LabelPrintingOperation;
import es.obvetor.stockmanager.domain.operation.LocationOperation;
import es.obvetor.stockmanager.domain.operation.OperationConf;
import es.obvetor.stockmanager.domain.operation.ThirdPartyOperation;
import es.obvetor.stockmanager.domain.operation.Transfer;
import es.obvetor.stockmanager.domain.scan.Scan;
import es.obvetor.stockmanager.event.HttpFailureEvent;
import es.obvetor.stockmanager.event.MessageEvent;
import es.obvetor.stockmanager.exception.OperationException;
import es.obvetor.stockmanager.exception.WsException;
import es.obvetor.stockmanager.exception.WsResultErrorException;
import es.obvetor.stockmanager.helper.ItemQtyPair;
import es.obvetor.stockmanager.model.OperationModel;
import es.obvetor.stockmanager.util.NavHelper;
import es.obvetor.stockmanager.util.NumberUtil;
import es.obvetor.stockmanager.util.StringUtil;
import es.obvetor.stockmanager.util.Toaster;
import es.obvetor.stockmanager.view.dialog.DatePickerDialogFragment;
import es.obvetor.stockmanager.view.dialog.InputDialogFragment;
import es.obvetor.stockmanager.view.dialog.InputListDialogFragment;
import es.obvetor.stockmanager.view.dialog.ListDialogFragment;
import es.obvetor.stockmanager.view.dialog.NumberPickerDialogFragment;
import es.obvetor.stockmanager.view.dialog.QuestionDialogFragment;
import es.obvetor.stockmanager.view.dialog.SizeColorDialogFragment;
import es.obvetor.stockmanager.view.layout.CustomSwipeHorizontalMenuLayout;
import es.obvetor.stockmanager.viewmodel.ActivityViewModel;
import es.obvetor.stockmanager.viewmodel.ScansViewModel;
import es.obvetor.stockmanager.viewmodel.ViewModelable;
import es.obvetor.stockmanager.viewmodel.item.ItemViewModelBase;
import es.obvetor.stockmanager.viewmodel.item.LabelDesignViewModel;
import es.obvetor.stockmanager.viewmodel.item.PrinterViewModel;
import es.obvetor.stockmanager.viewmodel.item.RateViewModel;
import es.obvetor.stockmanager.viewmodel.item.ScanGroupViewModel;
import es.obvetor.stockmanager.viewmodel.item.ScanItemViewModel;
import es.obvetor.stockmanager.viewmodel.item.ThirdPartyViewModel;
import es.obvetor.stockmanager.viewmodel.item.WarehouseViewModel;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Activity that implements the callbacks of every dialog it opens and routes each one by the id
 * the dialog was created with. Methods that use mBinding or mViewModel dereference them directly,
 * so they rely on onOperationCreated having run first.
 */
public class ScanActivity extends CustomActivity implements ListDialogFragment.OnItemClickListener, InputDialogFragment.OnButtonClickListener,
        InputListDialogFragment.OnButtonClickListener, DatePickerDialogFragment.OnDatePicked, QuestionDialogFragment.OnButtonClickListener,
        NumberPickerDialogFragment.OnNumberPicked, SizeColorDialogFragment.OnSizeColorSelected {
    /**
     * Request codes for startActivityForResult. onActivityResult switches on them, and fetch picks
     * one per FetchWhat value; both warehouse kinds share PICK_WAREHOUSE_REQUEST.
     */
    private final static int PICK_THIRD_REQUEST = 1;
    private static final int PICK_DOCUMENT_REQUEST = 2;
    private final static int PICK_WAREHOUSE_REQUEST = 3;
    private final static int PICK_PRINTER_REQUEST = 4;
    private final static int PICK_DESIGN_REQUEST = 5;
    private final static int PICK_RATE_REQUEST = 6;

    /**
     * Dialog ids passed to the dialog fragments and handed back in their callbacks. Each handler
     * tells dialogs apart only by this number, so the values must stay distinct.
     */
    private final static int ID_THIRD_DOC_INPUT_DIALOG = 1;
    private final static int ID_SERIES_DIALOG = 2;
    private final static int ID_DELETE_GROUP_DIALOG = 3;
    private final static int ID_ITEM_PICKER_DIALOG = 4;
    private final static int ID_THIRD_DOC_PICKER_DIALOG = 5;
    private final static int ID_DISCARD_OPERATION_DIALOG = 6;
    private final static int ID_NUMBER_DECIMAL_DIALOG = 7;
    private final static int ID_LOCATION_INPUT_DIALOG = 8;
    private final static int ID_ADD_SERIAL_NUMBER_DIALOG = 9;
    private final static int ID_ITEM_PICKER_CHANGE_BARCODE_DIALOG = 10;
    private final static int ID_NEW_BARCODE_DIALOG = 11;
    private final static int ID_LINK_BARCODE_DIALOG = 12;
    private final static int ID_IDENTIFIER_BARCODE_INPUT_DIALOG = 13;
    private final static int ID_IDENTIFIER_REFERENCE_INPUT_DIALOG = 14;
    private final static int ID_NUMBER_LIST_DIALOG = 15;
    private static final int ID_ADJUSTMENT_CONCEPT_PICKER_DIALOG = 16;
    private static final int ID_TRANSFER_REASON_PICKER_DIALOG = 17;
    private static final int ID_COMMENT_INPUT_DIALOG = 18;
    private static final int ID_SERIAL_NUMBER_PICKER_DIALOG = 19;
    private static final int ID_NUMBER_PICKER_DIALOG = 20;

    /**
     * Intent extra keys. onCreate treats SERVER_CONF_ID as a new operation from a server
     * configuration; when it is absent, onCreate reads OPERATION_CODE to reload a stored
     * operation.
     */
    private static final String SERVER_CONF_ID = "serverConfId";
    private static final String OPERATION_CODE = "operationCode";

    private ActivityScanBinding mBinding;
    /**
     * The configuration being set up or run. For a new operation it is a managed copy that the
     * setup steps fill in, and finish deletes it from Realm if no scan screen was built.
     */
    private OperationConf mOperationConf;
    /**
     * Set only when the activity is opened with an operation code instead of a configuration id.
     */
    private Long mOperationCode;
    private ScansViewModel mViewModel;
    /**
     * Touch-down position saved by onTouchEvent and compared with the touch-up position to detect
     * a horizontal swipe on the item header.
     */
    private float lastX;
    private float lastY;
    /**
     * The swipe row whose menu was opened last, so closeOpenedSwipeMenuLayout can close it when
     * another row opens or an action starts.
     */
    private SwipeMenuLayout mOpenedSwipeMenuLayout = null;
    private ViewFlipper mViewFlipper;
    /**
     * Becomes true when document selection answers "newDocument". completeOperationBeforeStarting
     * then stops sending the user to document selection and moves on to the remaining settings or
     * to newOperation.
     */
    private boolean mIsNewDocumentPicked = false;
    /**
     * Date returned with the new-document choice and passed to newOperationFromScratch and to
     * onOperationCreated; null until that choice is made.
     */
    private Date mNewDocumentDate = null;
    /**
     * Barcode held between showItemListDialogToChangeBarcode and the click callback, because the
     * list dialog hands back only the picked row.
     */
    private String mNewBarcode = null;
    /**
     * Index of the identifier barcode being edited. promptChangeIdentifierBarcode stores it, and
     * it is read back when that input dialog is confirmed.
     */
    private int mBarcodeIndex = 0;

    @Override
    protected void setViewModel(ActivityViewModel viewModel) {
        // Keeps a typed reference to the same view model, so the rest of the class can call
        // ScansViewModel methods without casting.
        super.setViewModel(viewModel);
        mViewModel = (ScansViewModel) viewModel;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // This method only ever shows the scanner action. Once shown, it stays until
        // onOptionsItemSelected hides it while the camera scanner runs.
        if (Settings.isCameraPermissionGranted()) {
            menu.findItem(R.id.action_start_scanner).setVisible(true);
        }

        try {
            // In each pair of opposite items below, at most one is visible, chosen by the current
            // flag, and both are hidden in info mode. When a pair's outer condition fails, its
            // items keep whatever visibility they already had.
            menu.findItem(R.id.action_discard_operation).setVisible(!mViewModel.isInfoMode());

            // The quantity pair is handled only when the current employee may change this setting
            // and the configuration does not read the quantity for all scans.
            if (OperationModel.getInstance().getCurrentEmployee().getPermissions().changeAskQuantity && !mViewModel.isReadAllQuantity()) {
                menu.findItem(R.id.action_ask_quantity).setVisible(!mViewModel.isInfoMode() && !mViewModel.isAskQuantity());
                menu.findItem(R.id.action_do_not_ask_quantity).setVisible(!mViewModel.isInfoMode() && mViewModel.isAskQuantity());
            }

            if (mViewModel.isAllowNegativeQuantity()) {
                menu.findItem(R.id.action_read_negative_quantity).setVisible(!mViewModel.isInfoMode() && !mViewModel.isReadNegativeQuantity());
                menu.findItem(R.id.action_read_positive_quantity).setVisible(!mViewModel.isInfoMode() && mViewModel.isReadNegativeQuantity());
            }

            if (ExpectedOperation.isExpectedOperation(mOperationConf)) {
                menu.findItem(R.id.action_show_pending_scans).setVisible(!mViewModel.isInfoMode() && !mViewModel.isShowPendingScans());
                menu.findItem(R.id.action_show_all_scans).setVisible(!mViewModel.isInfoMode() && mViewModel.isShowPendingScans());
            }

            // Both titles are built from the configured serial number name. The pair stays hidden
            // unless there are generic serial number scans.
            if (mViewModel.canSerialNumberLinked()) {
                menu.findItem(R.id.action_link_serial_number).setTitle(String.format(getString(R.string.link_x), mViewModel.getSerialNumberName()));
                menu.findItem(R.id.action_link_serial_number).setVisible(!mViewModel.isInfoMode() && !mViewModel.isLinkSerialNumber() && mViewModel.hasGenericSerialNumberScans());
                menu.findItem(R.id.action_do_not_link_serial_number).setTitle(String.format(getString(R.string.do_not_link_x), mViewModel.getSerialNumberName()));
                menu.findItem(R.id.action_do_not_link_serial_number).setVisible(!mViewModel.isInfoMode() && mViewModel.isLinkSerialNumber()
                        && mViewModel.hasGenericSerialNumberScans());
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any open swipe row is closed before the chosen action runs.
        closeOpenedSwipeMenuLayout(null);

        switch (item.getItemId()) {
            // Both items of a pair toggle the same flag. onPrepareOptionsMenu shows only one item
            // of each pair, so the toggle moves to the state the tapped item names.
            case R.id.action_ask_quantity:
                mViewModel.setAskQuantity(!mViewModel.isAskQuantity());
                break;
            case R.id.action_do_not_ask_quantity:
                mViewModel.setAskQuantity(!mViewModel.isAskQuantity());
                break;
            case R.id.action_read_negative_quantity:
                mViewModel.setReadNegativeQuantity(!mViewModel.isReadNegativeQuantity());
                break;
            case R.id.action_read_positive_quantity:
                mViewModel.setReadNegativeQuantity(!mViewModel.isReadNegativeQuantity());
                break;
            case R.id.action_show_pending_scans:
                mViewModel.setShowPendingScans(!mViewModel.isShowPendingScans());
                break;
            case R.id.action_show_all_scans:
                mViewModel.setShowPendingScans(!mViewModel.isShowPendingScans());
                break;
            case R.id.action_link_serial_number:
                mViewModel.setLinkSerialNumber(!mViewModel.isLinkSerialNumber());
                break;
            case R.id.action_do_not_link_serial_number:
                mViewModel.setLinkSerialNumber(!mViewModel.isLinkSerialNumber());
                break;
            case R.id.action_discard_operation:
                mViewModel.discardOperation();
                break;
            case R.id.action_start_scanner:
                // The item stays hidden while the camera scanner runs; collapseScanner makes it
                // visible again.
                item.setVisible(false);
                mViewModel.startScanner();
                break;
            case R.id.action_go_offline:
                // The base class switches the connection mode first, and the view model is told
                // afterwards.
                super.onOptionsItemSelected(item);
                mViewModel.notifyConnectionChanged();
                break;
            case R.id.action_go_online:
                super.onOptionsItemSelected(item);
                mViewModel.notifyConnectionChanged();
                // Scans read while offline are merged only if the switch actually left the app
                // online.
                if (ConnectionManager.isOnline()) {
                    mViewModel.mergeOfflineScanItemViewModels();
                }
                break;
            default:
                // Items not handled here go to the base class; handled items return true to
                // consume the event.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public boolean isScannerVisible(){
        return mBinding.scannerLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * The scanner takes the place of the header. The barcode input becomes INVISIBLE rather than
     * GONE, so it keeps its space in the layout while hidden.
     */
    public void displayScanner() {
        mBinding.header.setVisibility(View.GONE);
        mBinding.barcodeInputLayout.setVisibility(View.INVISIBLE);
        mBinding.cameraView.setVisibility(View.VISIBLE);
        mBinding.scannerLayout.setVisibility(View.VISIBLE);
        mBinding.confirmScanBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes displayScanner and shows the toolbar scanner action again, which was hidden when the
     * scanner started.
     */
    public void collapseScanner(){
        mBinding.header.setVisibility(View.VISIBLE);
        mBinding.cameraView.setVisibility(View.GONE);
        mBinding.scannerLayout.setVisibility(View.GONE);
        mBinding.confirmScanBtn.setVisibility(View.GONE);
        mBinding.barcodeInputLayout.setVisibility(View.VISIBLE);

        mBinding.toolbar.getMenu().findItem(R.id.action_start_scanner).setVisible(true);
    }

    public boolean isItemFrameVisible() {
        return mBinding.itemFrame.getVisibility() == View.VISIBLE;
    }

    /**
     * The item frame and the scan detail each take the place of the scan group list; the matching
     * collapse methods bring the list back.
     */
    public void displayItemFrame(){
        mBinding.recyclerScanGroup.setVisibility(View.GONE);
        mBinding.itemFrame.setVisibility(View.VISIBLE);
    }

    public void collapseItemFrame(){
        mBinding.recyclerScanGroup.setVisibility(View.VISIBLE);
        mBinding.itemFrame.setVisibility(View.GONE);
    }

    public boolean isScanDetailVisible() {
        return mBinding.scanDetail.getVisibility() == View.VISIBLE;
    }

    public void displayScanDetail() {
        mBinding.recyclerScanGroup.setVisibility(View.GONE);
        mBinding.scanDetail.setVisibility(View.VISIBLE);
    }

    public void collapseScanDetail() {
        mBinding.recyclerScanGroup.setVisibility(View.VISIBLE);
        mBinding.scanDetail.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup, including one from super.onCreate, is printed, posted as a
        // message on the bus and ends the activity.
        try {
            super.onCreate(savedInstanceState);

            Bundle bundle = getIntent().getExtras();

            // The extras hold either a configuration id or an operation code, set by
            // navigateWithOperationConfig and navigateWithOperation respectively.
            Integer serverConfId = bundle != null ? (Integer) bundle.get(SERVER_CONF_ID) : null;

            if (serverConfId != null) {
                // On a first start, a managed copy of the server configuration is made for the
                // current employee. When the activity is recreated from saved state, the last
                // stored configuration is reused instead of making another copy.
                if (savedInstanceState == null) {
                    mOperationConf = OperationConf.createManagedCopy(ServerConf.getOperationConf(serverConfId), OperationModel.getInstance().getCurrentEmployee());
                } else {
                    mOperationConf = OperationConf.findLast();
                }
            } else {
                mOperationCode = (Long) getIntent().getExtras().get(OPERATION_CODE);
            }

            OperationModel operationModel = OperationModel.getInstance();

            // Only a managed configuration enters the setup path. A reloaded operation takes its
            // configuration from the stored operation and goes straight to the scan screen.
            if (mOperationConf != null && mOperationConf.isManaged()) {
                try {
                    int messageType = operationModel.initiateOperation(mOperationConf);

                    // 2: the operation still needs data from the user before it can start
                    if (messageType != 2) {
                        onOperationCreated(null);
                    } else {
                        completeOperationBeforeStarting();
                    }
                } catch (OperationException e) {
                    // After the message is shown, finish also removes the managed copy, because
                    // mBinding is still null at this point.
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                    finish();
                }
            } else if(mOperationCode != null) {
                operationModel.loadOperationFromDb(mOperationCode);
                mOperationConf = operationModel.getCurrentOperation().getConf();

                onOperationCreated(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            App.getBus().post(new MessageEvent(e.getMessage()));
            finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN: {
                lastX = event.getX();
                lastY = event.getY();

                break;
            }
            case MotionEvent.ACTION_UP: {
                float currentX = event.getX();
                float currentY = event.getY();
                // When the item frame is hidden, rectHeader returns an empty Rect with top and
                // bottom both 0. No y value can then pass the test, so no swipe fires.
                Rect rectf = rectHeader();

                if ( (lastY > rectf.top) && (lastY < rectf.bottom ) &&
                        (currentY > rectf.top) && (currentY < rectf.bottom) &&
                        (( Math.abs(lastY - currentY) ) < rectf.height()) ) {

                    // Left to right swipe action
                    if (lastX < currentX - 50) {
                        mViewModel.onSwipedRight();
                    }
                    // Right to left swipe action
                    if (lastX > currentX + 50) {
                        mViewModel.onSwipedLeft();
                    }
                }
                break;
            }
        }

        return false;
    }

    /**
     * Fills the rectangle with the on-screen bounds of the header view that matches the expanded
     * flag. When the item frame is not visible, the rectangle is returned empty.
     */
    private Rect rectHeader() {
        Rect bounds = new Rect();
        if(isItemFrameVisible()){
            if (mViewModel.isShowItemExpanded()) {
                RelativeLayout expanded = (RelativeLayout) findViewById(R.id.item_header_small);
                expanded.getGlobalVisibleRect(bounds);
            }else {
                RelativeLayout collapsed = (RelativeLayout) findViewById(R.id.item_header_big);
                collapsed.getGlobalVisibleRect(bounds);
            }
        }
        return bounds;
    }

    /**
     * Opens document selection for the configuration's id. A value scanned in a picker is
     * forwarded, and the answer comes back to onActivityResult under PICK_DOCUMENT_REQUEST.
     */
    private void navigateDocumentSelection(@Nullable String scannedValue){
        Intent intent = DocumentSelectionActivity.getIntent(this, mOperationConf.realmGet$id(), scannedValue);
        startActivityForResult(intent, PICK_DOCUMENT_REQUEST);
    }

    /**
     * Which list fetch loads. WAREHOUSES fills the first warehouse and WAREHOUSES2 the second; the
     * value is also passed to ItemSelectionActivity.
     */
    enum FetchWhat {
        THIRDS, WAREHOUSES, WAREHOUSES2, PRINTERS, DESIGNS, RATES
    }

    /**
     * The answer is checked by validateSeries in onInputDialogPositiveClick, and cancelling the
     * dialog ends the activity.
     */
    private void showInputSeriesDialog() {
        InputDialogFragment dialog = InputDialogFragment.newInstance(ID_SERIES_DIALOG, null,
                App.getContext().getString(R.string.input_series), R.string.ok, R.string.cancel,
                true, true, InputType.TYPE_CLASS_TEXT, null, false, null, 4, 0);

        dialog.show(getFragmentManager());
    }

    /**
     * The group view model travels with the dialog as its attached object. Yes leads to drop or
     * initializeExpected; no leads to dropCancelled.
     */
    public void showDeleteGroupDialog(ScanGroupViewModel scanGroupViewModel) {
        QuestionDialogFragment dialog = QuestionDialogFragment.newInstance(ID_DELETE_GROUP_DIALOG,
                getString(R.string.delete_group), getString(R.string.delete_group_msg), R.string.yes, R.string.no, true, true);

        dialog.setAttachedObject(scanGroupViewModel);
        dialog.show(getFragmentManager());
    }

    /**
     * Confirming calls discardOperationAndFinish through onQuestionDialogPositiveClick.
     */
    public void showDiscardOperationDialog() {
        QuestionDialogFragment dialog = QuestionDialogFragment.newInstance(ID_DISCARD_OPERATION_DIALOG,
                getString(R.string.discard_operation), getString(R.string.discard_operation_msg), R.string.yes, R.string.no, true, true);

        dialog.show(getFragmentManager());
    }

    /**
     * Builds the scan screen once an operation exists: it inflates the layout, wires the barcode
     * field and list scrolling, binds the view model and registers it for external barcodes. An
     * existing view model is rebound to the new binding; otherwise a new one is created with the
     * given date. The result is true only when a view model exists and reports the operation as
     * created, and the document-loading path discards the operation when it is false.
     */
    private boolean onOperationCreated(@Nullable Date date) {
        // Assigning mBinding here also tells finish that a scan screen exists, so from now on it
        // no longer deletes the configuration.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_scan);

        mBinding.barcodeInput.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    // We actually don't want it to trigger two events (Keydown and KeyUp),
                    // so return true when the key is "pressed", otherwise return
                    // false to let other handlers use the event.
                    mViewModel.onBarcodeBtnClick(null);
                    return true;
                }
                // Return false (for other key codes AND for key-UP)
                return false;
            }
        });
        mBinding.barcodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    char c = s.charAt(s.length()-1);
                    if(c == '\n')
                        mViewModel.onBarcodeBtnClick(null);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mBinding.recyclerScanGroup.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // On every scroll the view model gets a chance to load more items into the list.
                mViewModel.tryPopulateItemsScrolled(recyclerView);
            }
        });

        mBinding.barcodeInput.requestFocus();
        // The soft keyboard stays hidden even though the barcode field holds focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setTitle(OperationModel.getInstance().getCurrentOperation().getConf().realmGet$description());

        if (mViewModel != null) {
            mViewModel.updateBinding(mBinding);
        } else {
            final ScansViewModel scansViewModel = ScansViewModel.newInstance(mBinding, ScanGroupViewModel.class, date);

            if (scansViewModel != null) {
                setViewModel(scansViewModel);
            }
        }

        if (mViewModel != null) {
            mBinding.setViewModel(mViewModel);
            mBinding.executePendingBindings();

            // In info mode, or when the configuration does not use the list view, the item frame
            // is shown instead of the scan group list.
            if (mViewModel.isInfoMode() || !mOperationConf.isListView()) {
                mViewModel.displayItemFrame(null);
            }

            mViewFlipper = (ViewFlipper) findViewById(R.id.flipper);

            // Registers the view model with the shared barcode receiver; onDestroy removes it
            // again.
            BarcodeReceiver.getInstance().setListener(mViewModel); // In case an external source is used
        }

        return mViewModel != null && mViewModel.operationCreated;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The listener is cleared only if it is still this activity's view model, so a listener
        // set by another instance is left in place.
        if (BarcodeReceiver.getInstance().getListener() == mViewModel) {
            BarcodeReceiver.getInstance().setListener(null);
        }
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // Each CustomSwipeHorizontalMenuLayout parent gets a swipe listener once, guarded by
        // hasSwipeListener, even though several children are inflated into it. Opening either menu
        // first closes any other opened row. Opening and closing both resize the row content to
        // make room for the menu.
        View view = super.onCreateView(parent, name, context, attrs);

        if(parent instanceof CustomSwipeHorizontalMenuLayout) {
            CustomSwipeHorizontalMenuLayout cRoot = (CustomSwipeHorizontalMenuLayout) parent;

            if (!cRoot.hasSwipeListener()) {
                cRoot.setSwipeListener(new SwipeSwitchListener() {
                    @Override
                    public void beginMenuOpened(SwipeMenuLayout swipeMenuLayout) {
                        closeOpenedSwipeMenuLayout(swipeMenuLayout);

                        contentResizeOnBeginMenuModified(swipeMenuLayout, true);
                    }

                    @Override
                    public void beginMenuClosed(SwipeMenuLayout swipeMenuLayout) {
                        contentResizeOnBeginMenuModified(swipeMenuLayout, false);
                    }

                    @Override
                    public void endMenuOpened(SwipeMenuLayout swipeMenuLayout) {
                        closeOpenedSwipeMenuLayout(swipeMenuLayout);
                        contentResizeOnEndMenuModified(swipeMenuLayout, true);
                    }

                    @Override
                    public void endMenuClosed(SwipeMenuLayout swipeMenuLayout) {
                        contentResizeOnEndMenuModified(swipeMenuLayout, false);
                    }
                });
            }
        }

        return view;
    }

    /**
     * Keeps at most one row menu open. The remembered row is closed if it differs from the given
     * one and is still open; then the given row, when not null, becomes the remembered one.
     * Passing null closes the remembered row but keeps the reference to it.
     */
    public void closeOpenedSwipeMenuLayout(@Nullable SwipeMenuLayout activeSwipeMenuLayout) {
        if (mOpenedSwipeMenuLayout != null && mOpenedSwipeMenuLayout != activeSwipeMenuLayout
                && ((SwipeHorizontalMenuLayout) mOpenedSwipeMenuLayout).isMenuOpen()) {
            mOpenedSwipeMenuLayout.smoothCloseMenu();
        }

        if (activeSwipeMenuLayout != null && mOpenedSwipeMenuLayout != activeSwipeMenuLayout) {
            mOpenedSwipeMenuLayout = activeSwipeMenuLayout;
        }
    }

    /**
     * Loads the list for one kind of pick and opens ItemSelectionActivity with it, passing the
     * view models through a sticky bus event. An empty list shows a not-found toast with the
     * lowercased title and ends the activity. A null list, left after a server or network error,
     * switches the app offline and starts the operation setup again.
     */
    private void fetch(FetchWhat what) {
        List<ViewModelable> itemsList = null;
        int requestCode = 0;
        String title = "";

        try {
            switch (what) {
                case THIRDS:
                    requestCode = PICK_THIRD_REQUEST;
                    itemsList = OperationModel.fetchThirds(mOperationConf, OperationModel.getInstance().getCurrentEmployee());

                    // Only these operation types get a title; for any other type the title stays
                    // empty.
                    switch (mOperationConf.getOperationType()) {
                        case PURCHASE_ORDER:
                        case PURCHASE_ORDER_RECEPTION:
                        case PURCHASE_NOTE:
                            title = getString(R.string.suppliers);
                            break;
                        case SALE_ORDER:
                        case SALE_ORDER_DISPATCHING:
                        case SALE_NOTE:
                            title = getString(R.string.customers);
                            break;
                    }
                    break;
                case WAREHOUSES:
                case WAREHOUSES2:
                    requestCode = PICK_WAREHOUSE_REQUEST;
                    // The flag is true for the first warehouse and false for the second.
                    itemsList = OperationModel.fetchWarehouses(mOperationConf, OperationModel.getInstance().getCurrentEmployee(), what == FetchWhat.WAREHOUSES);
                    // The warehouse already chosen for the other slot is removed from the list, so
                    // both ends cannot be set to the same warehouse.
                    removeDuplicatedWarehouse(what, itemsList);
                    title = getString(R.string.warehouses);
                    break;
                case PRINTERS:
                    requestCode = PICK_PRINTER_REQUEST;
                    itemsList = OperationModel.fetchPrinters(mOperationConf.getTerminal());
                    title = getString(R.string.terminal_printers);
                    break;
                case DESIGNS:
                    requestCode = PICK_DESIGN_REQUEST;
                    itemsList = OperationModel.fetchLabelDesigns();
                    title = getString(R.string.designs);
                    break;
                case RATES:
                    requestCode = PICK_RATE_REQUEST;
                    itemsList = OperationModel.fetchRates(OperationModel.getInstance().getCurrentEmployee());
                    title = getString(R.string.rates);
                    break;
                default:
                    throw new RuntimeException("Not implemented! Fetch " + what);
            }

            // Lowercased for use inside the not-found message below.
            title = title.toLowerCase();
        } catch (WsResultErrorException | WsException e) {
            App.getBus().post(new MessageEvent(e.getMessage()));
        } catch (IOException e) {
            App.getBus().post(new HttpFailureEvent(R.string.fetching_server_data, e));
        }

        if (itemsList != null && itemsList.size() > 0) {
            List<ItemViewModelBase> list = new ArrayList<>();

            for (ViewModelable vm : itemsList) {
                list.add(vm.createViewModel());
            }

            // The list is posted as a sticky bus event rather than put into the intent extras. The
            // request code decides which onActivityResult case handles the pick.
            App.getBus().postSticky(NavHelper.getPayloadEvent(list));

            Intent intent = ItemSelectionActivity.getIntent(this, what, mOperationConf.getOperationType(), mIsNewDocumentPicked);
            startActivityForResult(intent, requestCode);
        } else if (itemsList != null) {
            Toaster.showLongToast(String.format(getString(R.string.not_found_on_server), title));
            finish();
        } else {
            // After an error the list is still null, so the app goes offline and initiateOperation
            // runs again with the same configuration.
            ConnectionManager.switchOffline();

            try {
                int messageType = OperationModel.getInstance().initiateOperation(mOperationConf);

                // 2: the operation still needs data from the user before it can start
                if (messageType != 2) {
                    onOperationCreated(null);
                } else {
                    completeOperationBeforeStarting();
                }
            } catch (OperationException e) {
                Toaster.showLongToast(e.getMessage());
                finish();
            }
        }
    }

    /**
     * For WAREHOUSES it removes the configuration's second warehouse, and for WAREHOUSES2 its
     * first, matching by code. Only the first match is removed, and the loop breaks right after
     * the removal, so iteration does not go on over the changed list. Entries are cast to
     * Warehouse, so the list must hold Warehouse objects.
     */
    private void removeDuplicatedWarehouse(FetchWhat what, List<ViewModelable> warehouses) {
        Warehouse warehouse = null;

        switch (what) {
            case WAREHOUSES:
                warehouse = mOperationConf.getSecondWarehouse();
                break;
            case WAREHOUSES2:
                warehouse = mOperationConf.getWarehouse();
                break;
            default:
                break;
        }

        if (warehouses != null && warehouses.size() > 0) {
            for (ViewModelable obj : warehouses) {
                if (warehouse != null && warehouse.getCode().equals(((Warehouse) obj).getCode())) {
                    warehouses.remove(obj);
                    break;
                }
            }
        }
    }

    @Override
    public void finish() {
        // The base finish runs first; the cleanup after it only touches the stored configuration.
        super.finish();

        // mBinding is null when no scan screen was built, so the managed copy from onCreate is
        // deleted inside a Realm transaction.
        if (mBinding == null && mOperationConf != null) {
            App.getRealm().beginTransaction();
            // An activity opened with an operation code sets the conf only after loading, so after
            // a failure before that there is nothing to delete.
            mOperationConf.deleteFromRealm();
            App.getRealm().commitTransaction();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as a cancelled pick, ends the activity.
        if (resultCode == RESULT_OK) {
            // Pick an element / by scanner
            Serializable pickedElement = data.getSerializableExtra("pickedElement");

            switch (requestCode) {
                case PICK_THIRD_REQUEST:
                    // A picked third party is stored and setup continues. A scan goes straight to
                    // document selection with the scanned value.
                    if (pickedElement != null) {
                        // Picking
                        mOperationConf.setThird(((ThirdPartyViewModel) pickedElement).getThird());
                        completeOperationBeforeStarting();
                    } else {
                        // Scanning
                        navigateDocumentSelection(data.getStringExtra("scannedElement"));
                    }
                    break;
                case PICK_DOCUMENT_REQUEST:
                    final String pickDocumentResult = data.getStringExtra("result");

                    // "documentsPicked" loads the chosen server documents. "newDocument" marks a
                    // new document with its date and resumes setup.
                    if (pickDocumentResult.equals("documentsPicked")) {
                        final ArrayList<Document> documents = (ArrayList<Document>) data.getExtras().get("documentsPicked");

                        showProgressBar(getString(R.string.loading_document_msg), false);

                        // The loading work is posted to the main looper with a 50 ms delay, so it
                        // runs after this callback returns, still on the main thread.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    OperationModel.getInstance().fetchServerDocument(mOperationConf, documents);
                                    Date date = null;

                                    // A date is taken only when exactly one document was picked;
                                    // with several, null is passed on.
                                    if (documents != null && documents.size() == 1) {
                                        date = documents.get(0).getDate();
                                    }

                                    // If the scan screen cannot be built for the loaded documents,
                                    // the operation is discarded.
                                    if(!onOperationCreated(date)) {
                                        discardOperationAndFinish();
                                    }
                                } catch (WsResultErrorException | WsException e) {
                                    App.getBus().post(new MessageEvent(e.getMessage()));
                                    finish();
                                } catch (IOException e) {
                                    App.getBus().post(new HttpFailureEvent(R.string.loading_document, e));
                                    finish();
                                } finally {
                                    // The progress bar is hidden and onPostResume runs whether
                                    // loading succeeded or failed.
                                    hideProgressBar();
                                    onPostResume();
                                }
                            }
                        }, 50);
                    } else if (pickDocumentResult.equals("newDocument")) {
                        mIsNewDocumentPicked = true;
                        mNewDocumentDate = (Date) data.getExtras().get("newDocumentDate");
                        completeOperationBeforeStarting();
                    }
                    break;
                case PICK_WAREHOUSE_REQUEST:
                    if (pickedElement != null) {
                        // Picking
                        if (mOperationConf.getWarehouse() == null) {
                            mOperationConf.setWarehouse(((WarehouseViewModel) pickedElement).getWarehouse());
                        } else if (mOperationConf.getSecondWarehouse() == null) {
                            mOperationConf.setSecondWarehouse(((WarehouseViewModel) pickedElement).getWarehouse());
                        }

                        completeOperationBeforeStarting();
                    } else {
                        // Scanning
                        navigateDocumentSelection(data.getStringExtra("scannedElement"));
                    }
                    break;
                case PICK_PRINTER_REQUEST:
                    // These pickers have no scan path, so the picked element is cast directly.
                    mOperationConf.setPrinter(((PrinterViewModel) pickedElement).getPrinter().name);
                    completeOperationBeforeStarting();
                    break;
                case PICK_DESIGN_REQUEST:
                    mOperationConf.setDesign(((LabelDesignViewModel) pickedElement).getLabelDesign());
                    completeOperationBeforeStarting();
                    break;
                case PICK_RATE_REQUEST:
                    mOperationConf.setRate(((RateViewModel) pickedElement).getRate());
                    completeOperationBeforeStarting();
                    break;
            }
        } else {
            finish();
        }
    }

    /**
     * Creates an empty operation with the new-document date, which may be null, then builds the
     * scan screen for it.
     */
    private void newOperation() {
        OperationModel.getInstance().newOperationFromScratch(mOperationConf, mNewDocumentDate);
        onOperationCreated(mNewDocumentDate);
    }

    @Override
    public void onBackPressed() {
        // Back handling is left entirely to the view model; super.onBackPressed is not called
        // here.
        mViewModel.onBackPressed();
    }

    /**
     * Entry point that starts a new operation from a server configuration id.
     */
    public static void navigateWithOperationConfig(Context context, int serverConfId){
        context.startActivity(new Intent(context, ScanActivity.class).putExtra(SERVER_CONF_ID, serverConfId));
    }

    /**
     * Entry point that reopens a stored operation by its code.
     */
    public static void navigateWithOperation(Context context, long operationCode){
        context.startActivity(new Intent(context, ScanActivity.class).putExtra(OPERATION_CODE, operationCode));
    }

    public void showItemListDialog(List<ListDialogFragment.DialogItem> itemList) {
        // The picked row is handled in onDialogItemClick, where its item is first merged and then
        // selected.
        ListDialogFragment.newInstance(ID_ITEM_PICKER_DIALOG, getString(R.string.title_item_picker), false, itemList).show(getFragmentManager());
    }

    public void showItemListDialogToChangeBarcode(List<ListDialogFragment.DialogItem> itemList, String newBarcode) {
        // Stored for the ID_ITEM_PICKER_CHANGE_BARCODE_DIALOG case, which gives this barcode to
        // whichever item the user picks.
        mNewBarcode = newBarcode;
        ListDialogFragment.newInstance(ID_ITEM_PICKER_CHANGE_BARCODE_DIALOG, getString(R.string.title_item_picker), false, itemList).show(getFragmentManager());
    }

    public void showDocRefListDialog(List<ListDialogFragment.DialogItem> docRefList) {
        ListDialogFragment.newInstance(ID_THIRD_DOC_PICKER_DIALOG, getString(R.string.title_third_document_picker),
                false, docRefList).show(getFragmentManager());
    }

    public void showAdjustmentConceptListDialog(List<ListDialogFragment.DialogItem> adjustmentConceptList) {
        // The callback accepts a null attached object for this dialog and still finishes the
        // transfer without storing a concept.
        ListDialogFragment.newInstance(ID_ADJUSTMENT_CONCEPT_PICKER_DIALOG, getString(R.string.title_adjustment_concept_picker), true,
                adjustmentConceptList).show(getFragmentManager());
    }

    public void showTransferReasonListDialog(List<ListDialogFragment.DialogItem> transferReasonList) {
        ListDialogFragment.newInstance(ID_TRANSFER_REASON_PICKER_DIALOG, getString(R.string.title_transfer_reason_picker), false,
                transferReasonList).show(getFragmentManager());
    }

    public void showSerialNumberListDialog(List<ListDialogFragment.DialogItem> serialNumberList) {
        ListDialogFragment.newInstance(ID_SERIAL_NUMBER_PICKER_DIALOG, String.format(getString(R.string.title_x_picker), mViewModel.getSerialNumberName()),
                false, serialNumberList).show(getFragmentManager());
    }

    /**
     * The negative button reads skip. Both buttons finish the operation; confirm stores the
     * comment first.
     */
    public void promptComment(@Nullable String comment) {
        InputDialogFragment.newInstance(ID_COMMENT_INPUT_DIALOG, App.getContext().getString(R.string.comment), App.getContext().getString(R.string.input_comment),
                R.string.ok, R.string.skip, true, false, InputType.TYPE_CLASS_TEXT, comment, false, null, 100, 0).show(getFragmentManager());
    }

    public void showSizesColorsDialog(ItemSizesColors sizesColors) {
        // The title names the configured size and color labels, and the choice comes back through
        // onSizeColorSelected.
        SizeColorDialogFragment.newInstance(String.format(getString(R.string.select_size_color), mViewModel.getSizeName(), mViewModel.getColorName()),
                sizesColors).show(getFragmentManager());
    }

    @Override
    public void onSizeColorSelected(String size, String color) {
        mViewModel.processSizeColor(size, color);
    }

    public void showAddSerialNumberDialog(Scan.Bundle type, String value) {
        QuestionDialogFragment dialog = QuestionDialogFragment.newInstance(ID_ADD_SERIAL_NUMBER_DIALOG, String.format(getString(R.string.add_x), mViewModel.getSerialNumberName()),
                String.format(getString(R.string.add_x_msg), mViewModel.getSerialNumberName()), R.string.yes, R.string.no, true, true);

        // The scan bundle type and the value travel as a two-element list for
        // processAddSerialNumber.
        dialog.setAttachedObject(attachedObjectAddSerialNumber(type, value));
        dialog.show(getFragmentManager());
    }

    private List<Object> attachedObjectAddSerialNumber(Scan.Bundle type, String value) {
        List<Object> objects = new ArrayList<>();

        objects.add(type);
        objects.add(value);

        return objects;
    }

    public void showNewBarcodeDialog(List<ListDialogFragment.DialogItem> itemList, String barcode) {
        // Plural count 1 is used when there is a single item and a single scan by sign; otherwise
        // 2 selects the plural form. For example, one item with three scans by sign gives 2.
        boolean isLastBarcode = itemList.size() == 1 && mViewModel.getScansBySign().size() == 1;

        String msg = App.getContext().getResources().getQuantityString(R.plurals.link_barcode_or_ref_n_items, isLastBarcode ? 1 : 2);

        QuestionDialogFragment dialog = QuestionDialogFragment.newInstance(ID_NEW_BARCODE_DIALOG, getString(R.string.barcode_or_ref_not_found),
                msg, R.string.yes, R.string.no, true, true);

        // The dialog carries the item list and the barcode, in that order, for processNewBarcode.
        dialog.setAttachedObject(attachedObjectNewBarcode(itemList, barcode));
        dialog.show(getFragmentManager());
    }

    private List<Object> attachedObjectNewBarcode(List<ListDialogFragment.DialogItem> itemList, String barcode) {
        List<Object> objects = new ArrayList<>();

        objects.add(itemList);
        objects.add(barcode);

        return objects;
    }

    public void showLinkBarcodeDialog(Item item, String barcode) {
        QuestionDialogFragment dialog = QuestionDialogFragment.newInstance(ID_LINK_BARCODE_DIALOG, getString(R.string.link_barcode),
                getString(R.string.link_barcode_msg), R.string.yes, R.string.no, true, true);

        // The dialog carries the item and the barcode, in that order, for processLinkBarcode.
        dialog.setAttachedObject(attachedObjectLinkBarcode(item, barcode));
        dialog.show(getFragmentManager());
    }

    private List<Object> attachedObjectLinkBarcode(Item item, String barcode) {
        List<Object> objects = new ArrayList<>();

        objects.add(item);
        objects.add(barcode);

        return objects;
    }

    @Override
    public void onDialogItemClick(int id, String item, Pair<String, String> tag, Object attached) {
        switch (id) {
            case ID_ITEM_PICKER_DIALOG:
                mViewModel.onScanViewModelMerged(((ItemQtyPair) attached).item);
                mViewModel.itemSelected((ItemQtyPair) attached);
                break;
            case ID_ITEM_PICKER_CHANGE_BARCODE_DIALOG:
                mViewModel.changeBarcodeOrReference(((ItemQtyPair) attached).item, mNewBarcode, false);
                break;
            case ID_THIRD_DOC_PICKER_DIALOG:
                mViewModel.onScanViewModelMerged(null);
                mViewModel.newScan((Scan.Bundle) attached, item);
                break;
            case ID_ADJUSTMENT_CONCEPT_PICKER_DIALOG:
                if (attached != null) {
                    // The two picker cases below store their choice on the current operation's
                    // configuration and then call finishTransferOperation with different
                    // arguments.
                    OperationModel.getInstance().getCurrentOperation().getConf().setAdjustmentConcept((AdjustmentConcept) attached);
                }
                mViewModel.finishTransferOperation(2);
                break;
            case ID_TRANSFER_REASON_PICKER_DIALOG:
                OperationModel.getInstance().getCurrentOperation().getConf().setTransferReason((TransferReason) attached);
                mViewModel.finishTransferOperation(1);
                break;
            case ID_SERIAL_NUMBER_PICKER_DIALOG:
                // A picked serial number is put into the barcode field and submitted as if it had
                // been typed.
                mBinding.barcodeInput.setText(((SerialNumber) attached).getBarcode());
                mViewModel.onBarcodeBtnClick(null);
                break;
        }
    }

    public void promptThirdDoc(@Nullable String thirdDoc, int maxLength, boolean allowDismiss) {
        // When dismissing is allowed, the negative button reads skip. The negative answer finishes
        // the operation without storing a document; confirm stores it only if the view model
        // accepts it.
        int negativeButton = allowDismiss ? R.string.skip : R.string.cancel;
        InputDialogFragment dialog = InputDialogFragment.newInstance(ID_THIRD_DOC_INPUT_DIALOG,
                App.getContext().getString(R.string.third_document), App.getContext().getString(R.string.input_third_doc), R.string.ok,
                negativeButton, allowDismiss, false, InputType.TYPE_CLASS_TEXT, thirdDoc, false, null, maxLength, 0);

        dialog.show(getFragmentManager());
    }

    public void promptChangeLocation(@Nullable String location) {
        // The location input is limited to 25 characters, the same limit
        // onInputDialogPositiveClick applies when cutting the confirmed text.
        InputDialogFragment dialog = InputDialogFragment.newInstance(ID_LOCATION_INPUT_DIALOG, App.getContext().getString(R.string.change_location),
                App.getContext().getString(R.string.input_location), R.string.ok, R.string.cancel, true, true, InputType.TYPE_CLASS_TEXT, location, true, null, 25, 0);

        dialog.show(getFragmentManager());
    }

    public void promptChangeIdentifierBarcode(@Nullable String barcode, int position) {
        // Remembers which barcode is being changed, because the input dialog returns only the
        // text.
        mBarcodeIndex = position;
        InputDialogFragment dialog = InputDialogFragment.newInstance(ID_IDENTIFIER_BARCODE_INPUT_DIALOG,
                String.format(App.getContext().getString(R.string.change_x), mViewModel.getBarcodeName(position)),
                App.getContext().getString(R.string.input_barcode), R.string.ok, R.string.cancel, true, true, InputType.TYPE_CLASS_TEXT, barcode, true, null, 50, 0);

        dialog.show(getFragmentManager());
    }

    public void promptAddIdentifierReference() {
        InputDialogFragment dialog = InputDialogFragment.newInstance(ID_IDENTIFIER_REFERENCE_INPUT_DIALOG,
                App.getContext().getString(R.string.add_reference), App.getContext().getString(R.string.input_reference), R.string.ok, R.string.cancel,
                true, true, InputType.TYPE_CLASS_TEXT, null, true, null, 15, 0);

        dialog.show(getFragmentManager());
    }

    @Override
    public boolean onInputDialogPositiveClick(Integer id, String input, @Nullable Object attached) {
        switch (id) {
            case ID_THIRD_DOC_INPUT_DIALOG:
                if (mViewModel.validateThirdDoc(input)) {
                    OperationModel.getInstance().getCurrentOperation().getConf().setThirdDoc(input);
                    mViewModel.finishOperation();
                }
                break;
            case ID_LOCATION_INPUT_DIALOG:
                mViewModel.changeLocation(input.substring(0, Math.min(input.length(), 25)));
                break;
            case ID_SERIES_DIALOG:
                // The series is stored only if the server accepts it, but setup resumes either
                // way. With no series stored, completeOperationBeforeStarting opens the series
                // dialog again.
                if (validateSeries(input)) {
                    mOperationConf.setSeries(input);
                }

                completeOperationBeforeStarting();
                break;
            case ID_NUMBER_DECIMAL_DIALOG:
                // The decimal text is parsed and then handled in the same way as a number from the
                // picker.
                editOrProcessQuantity(NumberUtil.toDouble(input), attached);
                break;
            case ID_IDENTIFIER_BARCODE_INPUT_DIALOG:
                mViewModel.changeIdentifierBarcode(input.substring(0, Math.min(input.length(), 50)), mBarcodeIndex);
                break;
            case ID_IDENTIFIER_REFERENCE_INPUT_DIALOG:
                mViewModel.addIdentifierReference(input.substring(0, Math.min(input.length(), 15)));
                break;
            case ID_COMMENT_INPUT_DIALOG:
                OperationModel.getInstance().getCurrentOperation().getConf().setComment(input);
                mViewModel.finishOperation();
                break;
        }

        return true;
    }

    @Override
    public void onInputDialogNegativeClick(Integer id, @Nullable Object attached) {
        switch (id) {
            case ID_THIRD_DOC_INPUT_DIALOG:
                mViewModel.finishOperation();
                break;
            case ID_SERIES_DIALOG:
                // Cancelling the series dialog ends the activity before any operation exists.
                finish();
                break;
            case ID_COMMENT_INPUT_DIALOG:
                mViewModel.finishOperation();
                break;
            case ID_NUMBER_DECIMAL_DIALOG:
                // Cancelling a quantity dialog only closes the open swipe row.
                closeOpenedSwipeMenuLayout(null);
                break;
        }
    }

    @Override
    public boolean onInputListDialogPositiveClick(Integer id, List<Double> input, @Nullable Object attached) {
        // Only the multi-dimension quantity dialog uses this callback.
        if (id == ID_NUMBER_LIST_DIALOG) {
            editOrProcessQuantity(input, attached);
        }

        return true;
    }

    @Override
    public void onInputListDialogNegativeClick(Integer id, @Nullable Object attached) {
        if (id == ID_NUMBER_LIST_DIALOG) {
            closeOpenedSwipeMenuLayout(null);
        }
    }

    @Override
    public void onQuestionDialogPositiveClick(int id, @Nullable Object attached) {
        switch (id) {
            case ID_DELETE_GROUP_DIALOG:
                ScanItemViewModel scanItemViewModel = (ScanItemViewModel) attached;

                // A group with no missing expected quantity is dropped; otherwise
                // initializeExpected is applied to it.
                if (mViewModel.getMissing(scanItemViewModel) == null) {
                    mViewModel.drop(scanItemViewModel);
                } else {
                    mViewModel.initializeExpected(scanItemViewModel);
                }
                break;
            case ID_DISCARD_OPERATION_DIALOG:
                discardOperationAndFinish();
                break;
            case ID_NEW_BARCODE_DIALOG:
               mViewModel.processNewBarcode(attached);
                break;
            case ID_LINK_BARCODE_DIALOG:
               mViewModel.processLinkBarcode(attached);
                break;
            case ID_ADD_SERIAL_NUMBER_DIALOG:
                mViewModel.processAddSerialNumber(attached);
                break;
        }
    }

    @Override
    public void onQuestionDialogNegativeClick(int id, @Nullable Object attached) {
        switch (id) {
            case ID_DELETE_GROUP_DIALOG:
                mViewModel.dropCancelled((ScanItemViewModel) attached);
                break;
        }
    }

    public void promptDate(Date date) {
        DatePickerDialogFragment datePicker = DatePickerDialogFragment.newInstance(date);
        datePicker.show(getFragmentManager());
    }

    @Override
    public void onDatePicked(Date date) {
        // A date that fails the warehouse lock check is ignored here.
        if (mViewModel.validateWarehouseLockDate(date)) {
            mViewModel.updateDate(date);
        }
    }

    /**
     * For a new read, negative values follow the configuration; when editing, they are allowed
     * exactly when the current quantity is negative. The current quantity is cast to int for the
     * picker, so 2.7 shows as 2.
     */
    public void promptIntQuantity(String title, Quantity quantity, boolean isEdit, @Nullable ScanGroupViewModel scanGroupViewModel) {
        boolean allowNegativeQuantity = mOperationConf.isReadNegativeQuantity();

        if (isEdit) {
            allowNegativeQuantity = quantity.getCurrent() < 0;
        }

        NumberPickerDialogFragment numberPickerDialogFragment = NumberPickerDialogFragment.newInstance(ID_NUMBER_PICKER_DIALOG, title, App.getContext().getString(R.string.input_quantity),
                (int) quantity.getCurrent(), allowNegativeQuantity, 0);

        numberPickerDialogFragment.setAttachedObject(attachedObjectQuantity(isEdit, scanGroupViewModel));
        numberPickerDialogFragment.show(getFragmentManager());
    }

    @Override
    public void onNumberPicked(int dialogId, int quantity, @Nullable Object attached) {
        // The picked integer goes through the same double-based path as typed decimals.
        editOrProcessQuantity(quantity, attached);
    }

    @Override
    public void onNumberCancelled(int dialogId, @Nullable Object attached) {
        closeOpenedSwipeMenuLayout(null);
    }

    /**
     * When editing, the field is prefilled with the formatted current quantity, with any comma
     * replaced by a dot; for example, "1,5" becomes "1.5". Decimal input is always allowed, and
     * signed input only when negatives are.
     */
    public void promptDoubleQuantity(String title, Quantity quantity, boolean isEdit, @Nullable ScanGroupViewModel scanGroupViewModel) {
        String event = null;
        boolean allowNegativeQuantity = mOperationConf.isReadNegativeQuantity();

        if (isEdit) {
            event = StringUtil.quantityFormat(quantity.getCurrent()).replace(",", ".");
            allowNegativeQuantity = quantity.getCurrent() < 0;
        }

        int typeToSet = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;

        if (allowNegativeQuantity) {
            typeToSet |= InputType.TYPE_NUMBER_FLAG_SIGNED;
        }

        InputDialogFragment dialog = InputDialogFragment.newInstance(ID_NUMBER_DECIMAL_DIALOG, title, App.getContext().getString(R.string.input_quantity),
                R.string.ok, R.string.cancel, true, true, typeToSet, event, false, null, null, 0);

        dialog.setAttachedObject(attachedObjectQuantity(isEdit, scanGroupViewModel));
        dialog.show(getFragmentManager());
    }

    /**
     * Builds one input row per quantity dimension, each with a prefill, an enabled flag and a
     * template Quantity. When editing, only the current dimension's row is enabled; otherwise
     * every row is. The first row is prefilled whenever the current dimension is 1, while the
     * other rows are prefilled only when editing their own dimension.
     */
    public void promptQuantities(String title, Quantity quantity, boolean isEdit, @Nullable ScanGroupViewModel scanGroupViewModel) {
        Double quantityToSet = null;
        boolean allowNegativeQuantity = mOperationConf.isReadNegativeQuantity();

        if (isEdit) {
            allowNegativeQuantity = quantity.getCurrent() < 0;
        }

        List<InputListDialogFragment.DialogItem> quantityDialogItems = new ArrayList<>();
        Quantity newQuantity = null;

        int dimensions = 0;
        Quantity itemQuantity = null;

        // When a group is given, the template values come from its item's quantity; otherwise they
        // come from the given quantity.
        if (scanGroupViewModel != null) {
            itemQuantity = mViewModel.getItemQuantity(scanGroupViewModel.getItem());
        } else {
            itemQuantity = quantity;
        }

        for (int i = 0; i < quantity.getDimension(); i++) {
            ++dimensions;
            switch (dimensions) {
                case 1:
                    quantityToSet = quantity.getCurrentDimension() == 1 ? quantity.getQuantity1() : null;
                    // For dimension k the template has null before k, 0.0 at k and the source
                    // values after k; for k=2 this gives (null, 0.0, q3, q4). setQuantity(1.0,
                    // false) is then applied to it.
                    newQuantity = new Quantity(0.0, itemQuantity.getQuantity2(), itemQuantity.getQuantity3(), itemQuantity.getQuantity4());
                    break;
                case 2:
                    quantityToSet = isEdit && quantity.getCurrentDimension() == 2 ? quantity.getQuantity2() : null;
                    newQuantity = new Quantity(null, 0.0, itemQuantity.getQuantity3(), itemQuantity.getQuantity4());
                    break;
                case 3:
                    quantityToSet = isEdit && quantity.getCurrentDimension() == 3 ? quantity.getQuantity3() : null;
                    newQuantity = new Quantity(null, null, 0.0, itemQuantity.getQuantity4());
                    break;
                case 4:
                    quantityToSet = isEdit && quantity.getCurrentDimension() == 4 ? quantity.getQuantity4() : null;
                    newQuantity = new Quantity(null, null, null, 0.0);
                    break;
            }

            if (newQuantity != null) {
                newQuantity.setQuantity(1.0, false);
            }

            quantityDialogItems.add(new InputListDialogFragment.DialogItem(String.format(App.getContext().getString(R.string.n_dimension), dimensions), quantityToSet,
                    !isEdit || quantity.getCurrentDimension() == dimensions, newQuantity));
        }

        int typeToSet = InputType.TYPE_CLASS_NUMBER;

        // Decimal input depends on the configuration, unlike promptDoubleQuantity, which always
        // allows it.
        if (mOperationConf.isAllowDecimalQuantity()) {
            typeToSet |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
        }

        if (allowNegativeQuantity) {
            typeToSet |= InputType.TYPE_NUMBER_FLAG_SIGNED;
        }

        InputListDialogFragment dialog = InputListDialogFragment.newInstance(ID_NUMBER_LIST_DIALOG, title, App.getContext().getString(R.string.input_quantity),
                R.string.ok, R.string.cancel, true, true, typeToSet, quantityDialogItems, false,
                OperationModel.getInstance().getCurrentOperation().getConf().isChangeTotalQuantity(), null);

        // The attached list holds isEdit, the group and the quantity, in the order that
        // editOrProcessQuantity with a list reads them back.
        dialog.setAttachedObject(attachedObjectQuantities(isEdit, scanGroupViewModel, quantity));
        dialog.show(getFragmentManager());
    }

    public void showNextPage() {
        // Next and previous use mirrored slide animations.
        mViewFlipper.setInAnimation(this, R.anim.right_in);
        mViewFlipper.setOutAnimation(this, R.anim.left_out);
        mViewFlipper.showNext();
    }

    public void showPreviousPage() {
        mViewFlipper.setInAnimation(this, R.anim.left_in);
        mViewFlipper.setOutAnimation(this, R.anim.right_out);
        mViewFlipper.showPrevious();
    }

    public void loadStockBySizeColor() {
        TableFixHeaders tableFixHeaders = (TableFixHeaders) findViewById(R.id.stocks_sizeColor);
        tableFixHeaders.setAdapter(new StockBySizeColorAdapter(this, mViewModel.currentItem.getItemStocks().getStockBySizeColor(), mViewModel.currentItem.getSizesColors()));
        // Clicking a cell loads the stock by warehouse for that row and column.
        tableFixHeaders.setOnCellClickListener(new TableFixHeaders.OnCellClickListener() {
            @Override
            public void onItemClick(View v, int row, int column) {
                mViewModel.loadStockByWarehouseInfo(row, column);
            }
        });
    }

    public void loadStockByWarehouse() {
        TableFixHeaders tableFixHeaders = (TableFixHeaders) findViewById(R.id.stocks_warehouse);
        tableFixHeaders.setAdapter(new StockByWarehouseAdapter(this, mViewModel.currentItem.getItemStocks().getStockByWarehouse(),
                mViewModel.currentItem.getItemStocks().getLabelStock()));
    }

    public void loadPurchasePrices() {
        TableFixHeaders tableFixHeaders = (TableFixHeaders) findViewById(R.id.purchase_prices);
        tableFixHeaders.setAdapter(new PurchasePricesAdapter(this, mViewModel.currentItem.getItemPrices().getPurchasePrices()));
    }

    public void loadSalePrices() {
        TableFixHeaders tableFixHeaders = (TableFixHeaders) findViewById(R.id.sale_prices);
        tableFixHeaders.setAdapter(new SalePricesAdapter(this, mViewModel.currentItem.getItemPrices().getSalePrices()));
    }

    public void loadIdentifiers() {
        TableFixHeaders tableFixHeaders = (TableFixHeaders) findViewById(R.id.references);
        ReferencesAdapter adapter = new ReferencesAdapter(this, mViewModel.currentItem.getItemIdentifiers().getReferences());
        tableFixHeaders.setAdapter(adapter);
        tableFixHeaders.setOnCellClickListener(new TableFixHeaders.OnCellClickListener() {
            @Override
            public void onItemClick(View v, int row, int column) {
                // Only the cell at row 0, column -1 opens the add-reference prompt; other cells do
                // nothing.
                if (row == 0 && column == -1) {
                    promptAddIdentifierReference();
                }
            }
        });
    }

    private void discardOperationAndFinish() {
        // The view model carries out the discard; this method passes false and does nothing else.
        mViewModel.discardCurrentOperation(false);
    }

    /**
     * Runs after every setup answer and asks for the first setting that is still missing, so
     * repeated calls walk through the settings in order. For a transfer: a missing warehouse
     * fetches WAREHOUSES; the pick stores it and calls back here; a missing second warehouse
     * fetches WAREHOUSES2; then document selection opens; answering "newDocument" sets
     * mIsNewDocumentPicked, and the next call reaches newOperation. A configuration that matches
     * none of the classes below gets no action.
     */
    private void completeOperationBeforeStarting() {
        if (ThirdPartyOperation.isThirdPartyOperation(mOperationConf.getOperationClass())) {
            if (mOperationConf.getSeries() == null) {
                showInputSeriesDialog();
            } else if (mOperationConf.getThird() == null) {
                fetch(FetchWhat.THIRDS);
            } else if (!mIsNewDocumentPicked) {
                navigateDocumentSelection(null);
            } else {
                if (mOperationConf.getWarehouse() == null) {
                    fetch(FetchWhat.WAREHOUSES);
                } else {
                    newOperation();
                }
            }
        } else if (LocationOperation.isLocationOperation(mOperationConf.getOperationClass()) &&
                !Transfer.class.equals(mOperationConf.getOperationClass()) && !Consumption.class.equals(mOperationConf.getOperationClass())) {
            if (mOperationConf.getWarehouse() == null) {
                fetch(FetchWhat.WAREHOUSES);
            } else {
                if (!mIsNewDocumentPicked) {
                    navigateDocumentSelection(null);
                } else {
                    newOperation();
                }
            }
        } else if (Transfer.class.equals(mOperationConf.getOperationClass())) {
            if (mOperationConf.getWarehouse() == null) {
                fetch(FetchWhat.WAREHOUSES);
            } else if (mOperationConf.getSecondWarehouse() == null) {
                fetch(FetchWhat.WAREHOUSES2);
            } else {
                if (!mIsNewDocumentPicked) {
                   navigateDocumentSelection(null);
                } else {
                    newOperation();
                }
            }
        } else if (Consumption.class.equals(mOperationConf.getOperationClass())) {
            if (mOperationConf.getSeries() == null) {
                showInputSeriesDialog();
            } else if (mOperationConf.getWarehouse() == null) {
                fetch(FetchWhat.WAREHOUSES);
            } else {
                if (!mIsNewDocumentPicked) {
                    navigateDocumentSelection(null);
                } else {
                    newOperation();
                }
            }
        } else if (LabelPrintingOperation.class.equals(mOperationConf.getOperationClass())) {
            // Label printing never goes through document selection. It needs a printer, a design,
            // a warehouse and a rate, in that order.
            if (mOperationConf.getPrinter() == null) {
                fetch(FetchWhat.PRINTERS);
            } else if (mOperationConf.getDesign() == null) {
                fetch(FetchWhat.DESIGNS);
            } else if (mOperationConf.getWarehouse() == null) {
                fetch(FetchWhat.WAREHOUSES);
            } else if (mOperationConf.getRate() == null) {
                fetch(FetchWhat.RATES);
            } else {
                newOperation();
            }
        } else if (ItemInfoOperation.class.equals(mOperationConf.getOperationClass())) {
            if (mOperationConf.getWarehouse() == null) {
                fetch(FetchWhat.WAREHOUSES);
            } else {
                newOperation();
            }
        }
    }

    /**
     * Child 0 is the row content and child 1 the begin menu. While the menu opens, the content is
     * narrowed to the row width minus the menu width; for example, 1080 minus 200 gives 880.
     * Closing the menu restores the full row width.
     */
    private void contentResizeOnBeginMenuModified(SwipeMenuLayout swipeMenuLayout, boolean contraction) {
        View mainView = swipeMenuLayout.getChildAt(0);

        if (mainView != null) {
            ViewGroup.LayoutParams mainParams = mainView.getLayoutParams();

            if (mainParams != null) {
                if (contraction) {
                    View beginMenuView = swipeMenuLayout.getChildAt(1);

                    if (beginMenuView != null) {
                        mainParams.width = swipeMenuLayout.getWidth() - beginMenuView.getWidth();
                    }
                } else {
                    mainParams.width = swipeMenuLayout.getWidth();
                }

                mainView.setLayoutParams(mainParams);
            }
        }
    }

    /**
     * Walks a fixed child structure: child 0 of the row is a LinearLayout whose child 1 is a
     * RelativeLayout, and that layout's child 1 is resized. The menu width is divided by the
     * screen density before it is used; for example, a 300 px menu at density 3.0 changes a 600 px
     * content to 500, and closing adds 100 back. Child 0 of the LinearLayout is shown while the
     * menu is open.
     */
    private void contentResizeOnEndMenuModified(SwipeMenuLayout swipeMenuLayout, boolean contraction) {
        DisplayMetrics metrics = App.getContext().getResources().getDisplayMetrics();
        float density = metrics.density;
        View mainView = swipeMenuLayout.getChildAt(0);

        if (mainView != null && mainView instanceof LinearLayout) {
            LinearLayout mainLinearLayout = (LinearLayout) mainView;

            View content = mainLinearLayout.getChildAt(1);

            if (content != null && content instanceof RelativeLayout) {
                RelativeLayout contentRelativeLayout = (RelativeLayout) content;

                View rightContent = contentRelativeLayout.getChildAt(1);

                if (rightContent != null) {
                    ViewGroup.LayoutParams rightContentParams = rightContent.getLayoutParams();

                    if (rightContentParams != null) {
                        View endSwipeMenuView = swipeMenuLayout.getChildAt(2);
                        View visibilityView = mainLinearLayout.getChildAt(0);

                        if(endSwipeMenuView != null && visibilityView != null) {
                            if (contraction) {
                                visibilityView.setVisibility(View.VISIBLE);

                                rightContentParams.width = rightContent.getWidth() - Math.round((endSwipeMenuView.getWidth() / density));
                            } else {
                                visibilityView.setVisibility(View.GONE);

                                rightContentParams.width = rightContent.getWidth() + Math.round(endSwipeMenuView.getWidth() / density);
                            }
                        }

                        // The layout params are reapplied even when neither width branch ran.
                        rightContent.setLayoutParams(rightContentParams);
                    }
                }
            }
        }
    }

    /**
     * Index 0 holds isEdit and index 1 the group; editOrProcessQuantity reads them by these
     * positions.
     */
    private List<Object> attachedObjectQuantity(boolean isEdit, @Nullable ScanGroupViewModel scanGroupViewModel) {
        List<Object> objects = new ArrayList<>();

        objects.add(isEdit);
        objects.add(scanGroupViewModel);

        return objects;
    }

    private List<Object> attachedObjectQuantities(boolean isEdit, @Nullable ScanGroupViewModel scanGroupViewModel, Quantity quantity) {
        List<Object> objects = new ArrayList<>();

        objects.add(isEdit);
        objects.add(scanGroupViewModel);
        objects.add(quantity);

        return objects;
    }

    private void editOrProcessQuantity(double quantityToSet, @Nullable Object attached) {
        // Without an attached list, the quantity is treated as a new read with no group.
        boolean isEdit = attached != null && (Boolean) ((List<Object>) attached).get(0);
        ScanGroupViewModel scanGroupViewModel = attached != null ? (ScanGroupViewModel) ((List<Object>) attached).get(1) : null;

        Quantity quantity = new Quantity(quantityToSet);

        editOrProcessQuantity(quantity, isEdit, scanGroupViewModel);
    }

    /**
     * Each non-null entry is processed on its own. With a group, the entry is applied to a copy of
     * the group's line detail quantity; without one, it goes into a template for that dimension
     * built from the old quantity. For example, entries [null, 3.0] with no group give
     * Quantity(null, 0.0, q3, q4) set to 3.0. Without an attached list, the old quantity is 0.0.
     */
    private void editOrProcessQuantity(List<Double> quantitiesToSet, @Nullable Object attached) {
        boolean isEdit = attached != null && (Boolean) ((List<Object>) attached).get(0);
        ScanGroupViewModel scanGroupViewModel = attached != null ? (ScanGroupViewModel) ((List<Object>) attached).get(1) : null;
        Quantity oldQty = attached != null ? (Quantity) ((List<Object>) attached).get(2) : new Quantity(0.0);

        Quantity quantityToSet = null;

        for (int i = 0; i < quantitiesToSet.size(); i++) {
            if (quantitiesToSet.get(i) != null) {
                if (scanGroupViewModel != null) {
                    quantityToSet = new Quantity(scanGroupViewModel.getLineDetailQuantity());
                } else {
                    switch (i + 1) {
                        case 1:
                            quantityToSet = new Quantity(0.0, oldQty.getQuantity2(), oldQty.getQuantity3(), oldQty.getQuantity4());
                            break;
                        case 2:
                            quantityToSet = new Quantity(null, 0.0, oldQty.getQuantity3(), oldQty.getQuantity4());
                            break;
                        case 3:
                            quantityToSet = new Quantity(null, null, 0.0, oldQty.getQuantity4());
                            break;
                        case 4:
                            quantityToSet = new Quantity(null, null, null, 0.0);
                            break;
                    }
                }

                if (quantityToSet != null) {
                    quantityToSet.setQuantity(quantitiesToSet.get(i), false);
                } else {
                    quantityToSet = new Quantity(0.0);
                }

                editOrProcessQuantity(quantityToSet, isEdit, scanGroupViewModel);
            }
        }
    }

    /**
     * A non-zero total, or a view model that allows scans without quantity, edits the line when
     * the value changed or is processed as a new read. Otherwise, an edit to a changed zero value
     * asks to delete the group. In the remaining cases, only the open swipe row is closed.
     */
    private void editOrProcessQuantity(Quantity quantity, boolean isEdit, @Nullable ScanGroupViewModel scanGroupViewModel) {
        boolean isNotCurrentQty = false;

        if (scanGroupViewModel != null) {
            // Only meaningful when editing a group; the current values are compared directly as
            // doubles.
            isNotCurrentQty = quantity.getCurrent() != scanGroupViewModel.getLineDetailQuantity().getCurrent();
        }

        if (quantity.getTotal() != 0 || mViewModel.isAllowScansWithoutQuantity()) {
            if (isEdit) {
                if (isNotCurrentQty){
                    mViewModel.editQuantity(quantity, scanGroupViewModel.getLineNumber(), scanGroupViewModel.getSerialNumber());
                } else {
                    closeOpenedSwipeMenuLayout(null);
                }
            } else {
                mViewModel.processQuantity(quantity);
            }
        } else {
            if (isEdit && isNotCurrentQty) {
                showDeleteGroupDialog(scanGroupViewModel);
            } else {
                closeOpenedSwipeMenuLayout(null);
            }
        }
    }

    /**
     * Returns false without asking the server when the app is offline. Server or network errors
     * are posted on the bus and also lead to false.
     */
    private boolean validateSeries(String series) {
        if (ConnectionManager.isOnline()) {
            try {
                return OperationModel.getInstance().validateSeries(series);
            } catch (WsResultErrorException e) {
                App.getBus().post(new MessageEvent(e.getErrorMessage()));
            } catch (WsException e) {
                App.getBus().post(new MessageEvent(e.getMessage()));
            } catch (IOException e) {
                App.getBus().post(new HttpFailureEvent(R.string.validating_series, e));
            }
        }

        return false;
    }
}
