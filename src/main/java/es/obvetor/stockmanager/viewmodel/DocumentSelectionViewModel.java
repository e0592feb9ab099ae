/*
 * Drives a screen that lists server documents for one operation configuration and returns the
 * user's choice to the calling activity as a result intent. Documents arrive from OperationModel
 * in pages and become DocumentViewModel rows in mItems. A tap, a long-press selection or a scanned
 * barcode fills mPickedItemList, which finishActivityWithPickedDocument turns into the result. A
 * separate path, through a date prompt and server validation for location and inventory
 * operations, ends with a "new document" result instead. Server calls other than the initial fetch
 * are skipped while ConnectionManager reports offline, and failures are posted to the app event
 * bus as message or HTTP-failure events.
 */
package es.obvetor.stockmanager.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.view.View;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.broadcast.BarcodeReceiver;
import es.obvetor.stockmanager.connection.ConnectionManager;
import es.obvetor.stockmanager.databinding.ActivityDocumentSelectionBinding;
import es.obvetor.stockmanager.domain.BarcodeValue;
import es.obvetor.stockmanager.domain.Document;
import es.obvetor.stockmanager.domain.config.ServerConf;
import es.obvetor.stockmanager.domain.operation.Count;
import es.obvetor.stockmanager.domain.operation.ExpectedOperation;
import es.obvetor.stockmanager.domain.operation.Inventory;
import es.obvetor.stockmanager.domain.operation.LocationOperation;
import es.obvetor.stockmanager.domain.operation.Operation;
import es.obvetor.stockmanager.domain.operation.OperationConf;
import es.obvetor.stockmanager.domain.operation.Transfer;
import es.obvetor.stockmanager.event.HttpFailureEvent;
import es.obvetor.stockmanager.event.MessageEvent;
import es.obvetor.stockmanager.event.ValidatedInventoryEvent;
import es.obvetor.stockmanager.exception.WsException;
import es.obvetor.stockmanager.exception.WsResultErrorException;
import es.obvetor.stockmanager.model.OperationModel;
import es.obvetor.stockmanager.util.NumberUtil;
import es.obvetor.stockmanager.util.StringUtil;
import es.obvetor.stockmanager.util.Toaster;
import es.obvetor.stockmanager.view.DocumentSelectionActivity;
import es.obvetor.stockmanager.viewmodel.item.DocumentViewModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class DocumentSelectionViewModel extends ActivityViewModel implements BarcodeReceiver.OnBarcodeReceivedListener {

    /**
     * Key of the result extra. Its value is DOCUMENTS_PICKED or NEW_DOCUMENT, and that same string
     * is then the key of the payload extra.
     */
    public static final String RESULT = "result";
    public static final String DOCUMENTS_PICKED = "documentsPicked";
    public static final String NEW_DOCUMENT = "newDocument";
    /**
     * Key for the chosen date of a new document; the value is null when the operation is not a
     * location operation.
     */
    public static final String NEW_DOCUMENT_DATE = "newDocumentDate";

    /**
     * Rows shown in the list; fetchServerDocuments only appends, so repeated calls accumulate
     * pages.
     */
    private List<DocumentViewModel> mItems = new ArrayList<>();
    /**
     * Picked rows in pick order. Only this list drives the result, in both selection modes.
     */
    private ArrayList<DocumentViewModel> mPickedItemList = new ArrayList<>();

    /**
     * Entered only by a long press on an expected operation; leaving it deselects and clears every
     * pick.
     */
    private boolean mMultiSelectionMode = false;
    private OperationConf mOperationConf;

    @SuppressWarnings("unused")
    public ItemBinding<DocumentViewModel> itemBinding = ItemBinding.of(24, R.layout.item_server_document);


    /**
     * When a series is supplied no fetch happens, so the list starts empty and picking relies on
     * barcodes or the new-document path.
     */
    public DocumentSelectionViewModel(ActivityDocumentSelectionBinding binding, OperationConf operationConf, @Nullable String series) {
        super(binding);
        mOperationConf = operationConf;
        if (series == null)
            fetchServerDocuments(0);
    }

    /**
     * firstNumber is passed to the server as the start of the page, with the page size read from
     * the server configuration's select interval. Each returned operation is copied field by field
     * into a Document.
     */
    public void fetchServerDocuments(int firstNumber) {
        try {
            for (Operation.AnemicOperation aop : OperationModel.fetchServerDocuments(mOperationConf, firstNumber, ServerConf.getServerConf(false).realmGet$systemConfig().realmGet$selectInterval()))
                mItems.add(new DocumentViewModel(this, new Document(aop.series, aop.number, aop.pos, aop.thirdDoc, aop.date, aop.receivedQuantity)));
        } catch (IOException e) {
            // Connection errors and server result errors close the screen before reporting, while
            // other WsException cases only post the message and leave the list open.
            getActivity().finish();
            App.getBus().post(new HttpFailureEvent(R.string.fetching_server_documents, e));
        } catch (WsResultErrorException e) {
            getActivity().finish();
            App.getBus().post(new MessageEvent(e.getMessage()));
        } catch (WsException e) {
            App.getBus().post(new MessageEvent(e.getMessage()));
        }
    }

    public List<DocumentViewModel> getDocuments() {
        return mItems;
    }

    public boolean isMultiSelectionMode() {
        return mMultiSelectionMode;
    }

    public boolean isExpectedOperation() {
        return ExpectedOperation.isExpectedOperation(mOperationConf);
    }

    @Override
    public DocumentSelectionActivity getActivity() {
        return (DocumentSelectionActivity) super.getActivity();
    }

    @Override
    public void onBarcodeReceived(BarcodeValue barcodeValue) {
        // Scans with an empty raw value are ignored.
        if (!"".equals(barcodeValue.getRawValue()))
            processBarcode(barcodeValue.getRawValue());
    }

    /**
     * Offline scans are dropped silently. The raw text is split into series and number, and
     * OperationModel checks the document; a null message is taken as success and the document goes
     * through onItemClicked, so in multi-selection mode it toggles a pick instead of finishing. A
     * non-null message is shown, and the screen closes if the list is empty.
     */
    public void processBarcode(String rawValue) {
        if (ConnectionManager.isOnline()) {
            Document d = new Document(getSeries(rawValue), getNumber(rawValue), null, null, null, null);
            try {
                String message = OperationModel.getInstance().existDocument(mOperationConf, d);
                if (message == null) {
                    mToneGenerator.startTone(88);
                    onItemClicked(new DocumentViewModel(this, d));
                } else {
                    mToneGenerator.startTone(28);
                    Toaster.showLongToast(message);
                    if (mItems.size() == 0)
                        getActivity().finish();
                }
            } catch (WsResultErrorException | WsException e) {
                App.getBus().post(new MessageEvent(e.getMessage()));
            } catch (IOException e) {
                App.getBus().post(new HttpFailureEvent(R.string.loading_document, e));
            }
        }
    }

    /**
     * The series is the first four characters, or the whole value when shorter, passed through
     * StringUtil.trim; for "SER1123" this takes "SER1".
     */
    private String getSeries(String rawValue) {
        return StringUtil.trim(rawValue.length() < 4 ?
                rawValue.substring(0, rawValue.length()) :
                rawValue.substring(0, 4));
    }

    /**
     * The number is everything after the fourth character, so "SER1123" gives "123". For a value
     * of four characters or fewer, NumberUtil.toInteger receives null.
     */
    private int getNumber(String rawValue) {
        return NumberUtil.toInteger(rawValue.length() > 4 ?
                rawValue.substring(4, rawValue.length()) :
                null);
    }

    /**
     * Turning the mode off unmarks every picked row before clearing the list, so no row stays
     * shown as selected; the toolbar is refreshed in both directions.
     */
    private void setMultiSelectionMode(boolean multiSelectionMode) {
        mMultiSelectionMode = multiSelectionMode;
        if (!mMultiSelectionMode) {
            for (DocumentViewModel i : mPickedItemList)
                i.setSelected(false);
            mPickedItemList.clear();
        }
        getActivity().updateToolbar();
    }

    /**
     * Picks are sent back only when OperationModel allows proceeding with that set of documents.
     * On refusal a single-mode pick is discarded so the next tap starts from an empty list, while
     * a multi-mode selection is kept for the user to adjust.
     */
    public void finishActivityWithPickedDocument() {
        ArrayList<Document> pickedDocumentList = new ArrayList<>();
        for (DocumentViewModel dvm : mPickedItemList)
            pickedDocumentList.add(dvm.getDocument());

        if (OperationModel.getInstance().canProceedWithDocument(mOperationConf, pickedDocumentList)) {
            getActivity().setResult(Activity.RESULT_OK, new Intent()
                    .putExtra(RESULT, DOCUMENTS_PICKED)
                    .putExtra(DOCUMENTS_PICKED, pickedDocumentList));
            getActivity().finish();
        } else {
            if (!mMultiSelectionMode)
                mPickedItemList.clear();
            Toaster.showLongToast(R.string.document_in_course);
        }
    }

    /**
     * The date is put into the result as given, null included.
     */
    private void finishActivityWithNewDocument(@Nullable Date date) {
        getActivity().setResult(Activity.RESULT_OK, new Intent()
                .putExtra(RESULT, NEW_DOCUMENT)
                .putExtra(NEW_DOCUMENT_DATE, date));
        getActivity().finish();
    }

    /**
     * In single mode a tap picks the row and tries to finish at once. In multi mode it toggles the
     * row; removing the last pick leaves multi mode, otherwise the toolbar title shows the count
     * from the n_documents plural resource.
     */
    public void onItemClicked(DocumentViewModel item) {
        if (!mMultiSelectionMode) {
            mPickedItemList.add(item);
            finishActivityWithPickedDocument();
        } else {
            if (mPickedItemList.contains(item)) {
                item.setSelected(false);
                mPickedItemList.remove(item);
            } else {
                item.setSelected(true);
                mPickedItemList.add(item);
            }
            if (mPickedItemList.size() == 0)
                setMultiSelectionMode(false);
            else
                getActivity().setToolbarTitle(getNumberOfDocumentsSelected());
        }
    }

    private String getNumberOfDocumentsSelected() {
        return getContext().getResources().getQuantityString(R.plurals.n_documents, mPickedItemList.size(), mPickedItemList.size());
    }

    /**
     * Long presses do nothing outside expected operations. Otherwise multi mode is switched on if
     * needed and the row is toggled through onItemClicked, so a long press on an already picked
     * row unpicks it.
     */
    public void onItemLongClicked(DocumentViewModel item) {
        if (ExpectedOperation.isExpectedOperation(mOperationConf)) {
            if (!mMultiSelectionMode)
                setMultiSelectionMode(true);
            onItemClicked(item);
        }
    }

    /**
     * Offline clicks are ignored. Location operations need a date: the activity prompts from the
     * current time when the configuration allows changing the date, else today's date goes
     * straight to its onDatePicked handler. Any other operation finishes at once with a null date.
     */
    public void onNewDocumentClick(View view) {
        if (ConnectionManager.isOnline()) {
            if (LocationOperation.isLocationOperation(mOperationConf.getOperationClass())) {
                if (mOperationConf.realmGet$changeDate()) {
                    getActivity().promptDate(Calendar.getInstance().getTime());
                } else {
                    getActivity().onDatePicked(new Date());
                }
            } else {
                finishActivityWithNewDocument(null);
            }
        }
    }

    /**
     * With multi mode on, back only leaves it and clears the picks; a second press closes the
     * screen.
     */
    public void onBackPressed() {
        if (mMultiSelectionMode)
            setMultiSelectionMode(false);
        else
            getActivity().finish();
    }

    /**
     * Only configurations whose operation type maps to Inventory are checked; others do nothing.
     * The server's verdict picks the path: an existing inventory opens a load dialog carrying the
     * event and date in the pair shape loadInventory takes, a missing one finishes with a
     * new-document result for that date, and the remaining verdicts only show a toast.
     */
    public void validateInventory(Date date) {
        if (ConnectionManager.isOnline()) {
            try {
                if (Inventory.class.equals(mOperationConf.getOperationType().getMappedClass())) {
                    ValidatedInventoryEvent event = OperationModel.getInstance().validateInventory(date, mOperationConf.getWarehouse(), mOperationConf.getServerId());
                    switch (event.inventoryValidationType) {

                        case EXISTS:
                            getActivity().showLoadInventoryDialog(new Pair<>(event, date),
                                    R.string.load_inventory_msg);
                            break;

                        case EXISTS_SKIP_LINES:
                            getActivity().showLoadInventoryDialog(new Pair<>(event, date),
                                    R.string.load_inventory_skipping_lines_msg);
                            break;

                        case NOT_EXISTS:
                            finishActivityWithNewDocument(date);
                            break;

                        case REGULARIZED:
                            Toaster.showLongToast(R.string.regularized_inventory);
                            break;

                        case DATE_OUT_OF_RANGE:
                            Toaster.showLongToast(R.string.date_out_of_range);
                            break;

                        case DATE_LOCKED:
                            Toaster.showLongToast(R.string.date_locked);
                            break;
                    }
                }
            } catch (WsResultErrorException e) {
                // Result errors report getErrorMessage, unlike the getMessage used for other
                // WsException cases.
                App.getBus().post(new MessageEvent(e.getErrorMessage()));
            } catch (WsException e) {
                App.getBus().post(new MessageEvent(e.getMessage()));
            } catch (IOException e) {
                App.getBus().post(new HttpFailureEvent(R.string.validating_inventory, e));
            }
        } else {
            Toaster.showLongToast(R.string.connection_required);
        }
    }

    /**
     * Builds a document from the inventory's series and number and the chosen date, replaces any
     * earlier picks with it and returns it through the same permission check as a tapped row.
     */
    public void loadInventory(Pair<ValidatedInventoryEvent, Date> validatedInventoryEventDatePair) {
        Document document = new Document(validatedInventoryEventDatePair.first.series, validatedInventoryEventDatePair.first.number, null, null, validatedInventoryEventDatePair.second, null);
        DocumentViewModel item = new DocumentViewModel(this, document);
        mPickedItemList.clear();
        mPickedItemList.add(item);
        finishActivityWithPickedDocument();
    }

    /**
     * Only location operations are checked, against the first and second warehouse of the
     * configuration; when the server returns false the screen stays open with no message.
     */
    public void validateWarehouseLockDate(Date date) {
        if (ConnectionManager.isOnline()) {
            try {
                if (LocationOperation.isLocationOperation(mOperationConf.getOperationClass()))
                    if (OperationModel.getInstance().validateWarehouseLockDate(date, mOperationConf.getWarehouse(), mOperationConf.getSecondWarehouse()))
                        finishActivityWithNewDocument(date);
            } catch (WsResultErrorException e) {
                App.getBus().post(new MessageEvent(e.getErrorMessage()));
            } catch (WsException e) {
                App.getBus().post(new MessageEvent(e.getMessage()));
            } catch (IOException e) {
                App.getBus().post(new HttpFailureEvent(R.string.validating_warehouse_lock_date, e));
            }
        } else {
            Toaster.showLongToast(R.string.connection_required);
        }
    }

    /**
     * Transfer and Count label the extra column with the pos string, every other operation class
     * with the third_doc string.
     */
    public String getExtraColumnText() {
        if (Transfer.class.equals(mOperationConf.getOperationClass()) || Count.class.equals(mOperationConf.getOperationClass())) {
            return getContext().getResources().getString(R.string.pos);
        } else {
            return getContext().getResources().getString(R.string.third_doc);
        }
    }

    /**
     * True for every operation class that is not a location operation, and for Transfer and Count
     * whatever their location status.
     */
    public boolean getExtraColumnVisible() {
        return getRequiresThirdDoc() || getRequiresPos();
    }

    public boolean getRequiresThirdDoc() {
        return !LocationOperation.isLocationOperation(mOperationConf.getOperationClass());
    }

    public boolean getRequiresPos() {
        return Transfer.class.equals(mOperationConf.getOperationClass()) || Count.class.equals(mOperationConf.getOperationClass());
    }
}
