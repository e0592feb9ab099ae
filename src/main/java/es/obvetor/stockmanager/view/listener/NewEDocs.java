/*
 * Lets the user choose the document an operation will work on, or start a new one, and returns the
 * choice to the calling activity as a result intent. onCreate loads the operation, fetches the
 * first page of documents into the list the adapter shows, and fetches more pages as the user
 * scrolls. A scanned barcode, either passed in or received while open, is checked against the
 * operation and then picked as a document. Location operations ask for a document date, and
 * inventories also check that date remotely before a new document is returned. Reception
 * operations can select several documents through long clicks.
 */
package es.obvetor.stockmanager.view.listener;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.SQLLite.TBaseDatos;
import es.obvetor.stockmanager.broadcast.BarcodeReceiver;
import es.obvetor.stockmanager.connection.ConnectionManager;
import es.obvetor.stockmanager.dao.TicgCloud;
import es.obvetor.stockmanager.domain.BarcodeValue;
import es.obvetor.stockmanager.domain.TTipoOperacion;
import es.obvetor.stockmanager.domain.operation.Operacion;
import es.obvetor.stockmanager.domain.operation.TDocumento;
import es.obvetor.stockmanager.domain.operation.TLDocumentos;
import es.obvetor.stockmanager.event.HttpFailureEvent;
import es.obvetor.stockmanager.event.MessageEvent;
import es.obvetor.stockmanager.event.ValidatedInventoryEvent;
import es.obvetor.stockmanager.exception.WsException;
import es.obvetor.stockmanager.exception.WsResultErrorException;
import es.obvetor.stockmanager.funcionesgenericas.TGenericStockManagerOperacion;
import es.obvetor.stockmanager.util.DateUtil;
import es.obvetor.stockmanager.util.NumberUtil;
import es.obvetor.stockmanager.util.StringUtil;
import es.obvetor.stockmanager.util.SystemUtil;
import es.obvetor.stockmanager.util.TFecha;
import es.obvetor.stockmanager.util.Toaster;
import es.obvetor.stockmanager.view.CustomActivity;
import es.obvetor.stockmanager.view.dialog.DatePickerDialogFragment;
import es.obvetor.stockmanager.view.dialog.QuestionDialogFragment;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import me.tatarka.bindingcollectionadapter2.LayoutManagers;

/**
 * Every exit with a result puts RESULT set to either NEW_DOCUMENT, with the date string under
 * NEW_DOCUMENT_DATE, or DOCUMENTS_PICKED, with the selection string under the same
 * DOCUMENTS_PICKED key.
 */
public class NewEDocs extends CustomActivity implements DatePickerDialogFragment.OnDatePicked, QuestionDialogFragment.OnButtonClickListener, BarcodeReceiver.OnBarcodeReceivedListener {

    public static final String RESULT = "result";
    public static final String NEW_DOCUMENT = "newDocument";
    public static final String NEW_DOCUMENT_DATE = "newDocumentDate";
    public static final String DOCUMENTS_PICKED = "documentsPicked";

    private static final String CODOPERACION = "codoperacion";
    private static final String SCANNED_DOCUMENT = "scannedDocument";
    public static final String SUPEDIDO = "supedido";
    /**
     * Gives audible feedback when a scanned barcode is accepted or rejected in processBarcode.
     */
    ToneGenerator mToneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
    /**
     * Id passed to the date picker and handed back to onDatePicked. onNewDocumentClick also passes
     * it directly when no date is asked.
     */
    private static final int DIALOGFECHADOC = 2;
    /**
     * Id of the load-inventory question, matched in onQuestionDialogPositiveClick to run
     * loadInventory.
     */
    private static final int ID_LOAD_INVENTORY_DIALOG = 1;

    private TBaseDatos baseDatos;

    FloatingActionButton botNuevoDoc;
    private String sBuscarPorSuPedido;
    private boolean bBuscarPorSuPedido;
    /**
     * Documents shown in the list. It is the same instance handed to the adapter, so documents
     * appended by getDocumentos appear after a notify.
     */
    private TLDocumentos lDocs;
    /**
     * Documents picked so far, also shared with the adapter. Outside multi-selection it holds at
     * most the one document about to be returned.
     */
    private TLDocumentos lDocsSelected;
    private Operacion operacion;
    private TextView lExtraColumn;
    private RecyclerView recycler;
    private AdapterDocumento adapterDocumento;
    /**
     * True while a reception operation is in long-click multi-selection. It changes how clicks,
     * back and the options menu behave.
     */
    private boolean mMultiSelectionMode = false;

    /**
     * Builds the launch intent for a normal listing. SUPEDIDO is set to an empty string so
     * onCreate leaves the search by that value off.
     */
    public static Intent execEDocs(Activity activity, int codoperacion, String scannedDocument) {
        return new Intent(activity, NewEDocs.class).putExtra(NewEDocs.CODOPERACION, codoperacion).putExtra(NewEDocs.SCANNED_DOCUMENT, scannedDocument).putExtra(NewEDocs.SUPEDIDO, "");
    }

    /**
     * Builds the launch intent for a search by the given value. SCANNED_DOCUMENT is set to null so
     * onCreate lists documents instead of processing a barcode.
     */
    public static Intent execEDocsBySuPedido(Activity activity, int codoperacion, String supedido) {
        return new Intent(activity, NewEDocs.class).putExtra(NewEDocs.CODOPERACION, codoperacion).putExtra(NewEDocs.SCANNED_DOCUMENT, (String) null).putExtra(NewEDocs.SUPEDIDO, supedido);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_new_edocs);
            setTitle(R.string.document);

            int codoperacion = getIntent().getIntExtra(NewEDocs.CODOPERACION, -1);
            sBuscarPorSuPedido = getIntent().getStringExtra(NewEDocs.SUPEDIDO);
            // An empty SUPEDIDO selects the regular document query in getDocumentos. Any other
            // value selects the purchase-order lookup.
            bBuscarPorSuPedido = !sBuscarPorSuPedido.equals("");

            baseDatos = new TBaseDatos(this);

            operacion = new Operacion(baseDatos);
            operacion.loadFromBD(codoperacion, 7);
            lDocs = new TLDocumentos();
            lDocsSelected = new TLDocumentos();

            lExtraColumn = findViewById(R.id.lExtraColumn);
            recycler = findViewById(R.id.recycler);

            botNuevoDoc = findViewById(R.id.botNuevoDoc);

            this.recycler.setLayoutManager(LayoutManagers.linear().create(recycler));

            // The adapter gets the shared list instances, so later changes to lDocs or
            // lDocsSelected only need a notify to show.
            adapterDocumento = new AdapterDocumento(operacion, lDocs, lDocsSelected);
            this.recycler.setAdapter(adapterDocumento);

            adapterDocumento.onEventosSeleccionDocs = new AdapterDocumento.OnEventosSeleccionDocs() {
                @Override
                public void onDocClicked(TDocumento doc) {
                    onItemClicked(doc);
                }

                @Override
                public void onDocLongClicked(TDocumento doc) {
                    onItemLongClicked(doc);
                }
            };

            adapterDocumento.notifyDataSetChanged();

            lExtraColumn.setText(getExtraColumnText());
            lExtraColumn.setVisibility(getExtraColumnVisible() ? View.VISIBLE : View.GONE);

            botNuevoDoc.setVisibility(operacion.TIPOOPERACION.getEsOperacionRecepcion() ? View.GONE : View.VISIBLE);
            botNuevoDoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNewDocumentClick(view);
                }
            });

            LinearLayoutManager lm = new LinearLayoutManager(this);
            recycler.setLayoutManager(lm);
            // The page number this listener reports is passed to getDocumentos as its offset. The
            // adapter is refreshed only when the fetch changed the number of loaded documents.
            EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(lm, operacion.parametros.getNumRegistros()) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    loadNextDataFromApi(page);
                    if (lDocs.count() != totalItemsCount)
                        recycler.getAdapter().notifyDataSetChanged();
                }
            };
            recycler.addOnScrollListener(scrollListener);

            // A scanned document skips the listing: no page is fetched and the barcode is
            // processed after the listener is registered.
            String scannedDocument = getIntent().getStringExtra(SCANNED_DOCUMENT);

            // Get documents
            if (scannedDocument == null)
                getDocumentos(0);

            if (scannedDocument == null) {
                // Reception operations need an existing order
                if (operacion.TIPOOPERACION.getEsOperacionRecepcion() && lDocs.count() == 0) {
                    // The empty-list check runs right after the synchronous first fetch, so it
                    // sees the first page's results.
                    Toaster.showLongToast(R.string.no_orders_to_display);
                    finish();
                } else {
                    // Automatically create a new document if no orders exist
                    if (lDocs.count() == 0)
                        onNewDocumentClick(null);
                }
            }

            // Reception documents do not allow creating new orders
            if (operacion.TIPOOPERACION.getEsOperacionRecepcion())
                botNuevoDoc.setVisibility(View.GONE);

            // This activity becomes the barcode target while it is open. onDestroy undoes this.
            BarcodeReceiver.getInstance().setListener(this);

            if (scannedDocument != null) {
                processBarcode(scannedDocument);
            }
        } catch (Exception e) {
            // Any failure during setup is logged, posted as a message, and closes the activity, so
            // it never stays half-initialised.
            SystemUtil.writeLogFile("DocumentSelectionActivity.onCreate", e);
            e.printStackTrace();
            App.getBus().post(new MessageEvent(e.getMessage()));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is cleared only if it is still this activity, so one registered since by
        // another screen is left in place.
        if (BarcodeReceiver.getInstance().getListener() == this)
            BarcodeReceiver.getInstance().setListener(null);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.removeItem(R.id.action_go_offline);
        menu.removeItem(R.id.action_go_online);

        // In multi-selection only the finish action is shown and true is returned without calling
        // super, so the inherited menu preparation is skipped.
        if (mMultiSelectionMode) {
            menu.findItem(R.id.action_multi_selection_finish).setVisible(true);
            return true;
        } else {
            menu.findItem(R.id.action_multi_selection_finish).setVisible(false);
            return super.onPrepareOptionsMenu(menu);
        }
    }

    /**
     * Does nothing while offline. Location operations go through onDatePicked, asking for the date
     * only when the configuration allows changing it. Other operations return at once with today's
     * date.
     */
    public void onNewDocumentClick(View v) {
        if (ConnectionManager.isOnline()) {
            if (operacion.TIPOOPERACION.getEsLocationOperation()) {
                // Location operations need a document date
                if (operacion.CONFIGURACION.CAMBIARFECHA)
                    preguntarFecha(Calendar.getInstance().getTime());
                else
                    onDatePicked(DIALOGFECHADOC, new Date());
            } else {
                TFecha fecha = new TFecha();
                fecha.getFechaActual();
                finishActivityWithNewDocument(fecha);
            }
        }
    }

    /**
     * Ends the activity with a new-document result. The caller receives only the date string, not
     * a document.
     */
    private void finishActivityWithNewDocument(TFecha fecha) {
        setResult(Activity.RESULT_OK,
                new Intent()
                        .putExtra(RESULT, NEW_DOCUMENT)
                        .putExtra(NEW_DOCUMENT_DATE, fecha.getAsString()));
        finish();
    }

    @Override
    public void onBarcodeReceived(BarcodeValue barcode) {
        // Empty reads are ignored so they are not parsed as a series and number.
        if (!"".equals(barcode.getRawValue()))
            processBarcode(barcode.getRawValue());
    }

    /**
     * Only runs while online. The checks below run in order, and each runs only while MENSAJE is
     * still empty, so the first mismatch sets the message and later checks are skipped. A match is
     * picked exactly as if it had been tapped. Any message plays the error tone, shows the message
     * and closes the activity.
     */
    public void processBarcode(String barcode) {
        if (ConnectionManager.isOnline()) {
            String serie = extractSerie(barcode);
            int numero = extractNumero(barcode);
            TDocumento doc = TicgCloud.existeDocumento(operacion.CONFIGURACION.CODIGO, serie, numero, "");
            // The series check is skipped for receptions and when the operation has no fixed
            // series.
            if (doc.MENSAJE.equals("") && !operacion.TIPOOPERACION.getEsOperacionRecepcion()
                    && !operacion.SERIE.equals("") && !operacion.SERIE.equals(doc.SERIE))
                doc.MENSAJE = App.getContext().getString(R.string.invalid_document);
            // The customer or supplier must match only when the operation type needs one and the
            // operation already has a code above zero.
            if (doc.MENSAJE.equals("") && operacion.TIPOOPERACION.requiereCODCLIPROV() && operacion.CODCLIPROV > 0 &&
                    operacion.CODCLIPROV != doc.CODCLIPROV)
                doc.MENSAJE = App.getContext().getString(R.string.invalid_document);
            if (doc.MENSAJE.equals("") && !operacion.CODALMACENORIGEN.equals("") && !operacion.CODALMACENORIGEN.equals(doc.CODALMACENORIGEN))
                doc.MENSAJE = App.getContext().getString(R.string.invalid_document);
            // Only transfers compare the destination warehouse, and only when the operation has
            // one set.
            if (doc.MENSAJE.equals("") && operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toTRASPASO && !operacion.CODALMACENDESTINO.equals("") && !operacion.CODALMACENDESTINO.equals(doc.CODALMACENDESTINO))
                doc.MENSAJE = App.getContext().getString(R.string.invalid_document);
            if (doc.MENSAJE.equals("")) {
                mToneGenerator.startTone(88);
                onItemClicked(doc);
            } else {
                mToneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP2);
                Toaster.showLongToast(doc.MENSAJE);
                finish();
            }
        }
    }

    /**
     * The first four characters hold the series, trimmed. For example, "AB  123" gives "AB". A
     * code of four characters or fewer is all series.
     */
    private String extractSerie(String barcode) {
        return StringUtil.trim(barcode.length() < 4 ? barcode.substring(0, barcode.length()) : barcode.substring(0, 4));
    }

    /**
     * Everything after the fourth character is the number, for example "ABCD123" gives 123. A code
     * of four characters or fewer passes null to NumberUtil.toInteger.
     */
    private int extractNumero(String barcode) {
        return NumberUtil.toInteger(barcode.length() > 4 ? barcode.substring(4, barcode.length()) : null);
    }

    /**
     * The extra column is hidden only for location operations that are neither transfers nor
     * counts.
     */
    public boolean getExtraColumnVisible() {
        return getRequiresThirdDoc() || getRequiresPos();
    }

    public boolean getRequiresThirdDoc() {
        return !operacion.CONFIGURACION.TIPOOPERACION.getEsLocationOperation();
    }

    public boolean getRequiresPos() {
        return operacion.CONFIGURACION.TIPOOPERACION.getEsOperacionTraspaso() || operacion.CONFIGURACION.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toRECUENTO;
    }

    /**
     * The chosen date comes back through onDatePicked with the DIALOGFECHADOC id.
     */
    public void preguntarFecha(Date dDefault) {
        DatePickerDialogFragment.newInstance(DIALOGFECHADOC, getString(R.string.MsgFecha), dDefault)
                .show(getFragmentManager());
    }

    @Override
    public void onDatePicked(int id, Date dDate) {
        // A year of 1900 is treated as a cancelled date, which is handled like back. Inventories
        // validate the date first. Other operations return a new document only when
        // validateWarehouseLockDate accepts the date for the operation's warehouses.
        if (DateUtil.getYear(dDate) != 1900) {
            if (operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toINVENTARIO)
                validateInventory(dDate);
            else if (TicgCloud.validateWarehouseLockDate(operacion.TIPOOPERACION, operacion.CODALMACENORIGEN, operacion.CODALMACENDESTINO, dDate)) {
                TFecha fecha = new TFecha();
                fecha.setDate(dDate);
                finishActivityWithNewDocument(fecha);
            }
        } else {
            onBackPressed();
        }
    }

    /**
     * The inventory result and the chosen date travel with the dialog as its attached object, so
     * the positive click can rebuild the selection without any fields.
     */
    public void showLoadInventoryDialog(Pair<ValidatedInventoryEvent, Date> pair, int resId) {
        QuestionDialogFragment dialogFragment = QuestionDialogFragment.newInstance(ID_LOAD_INVENTORY_DIALOG,
                getString(R.string.load_inventory), getString(resId), R.string.yes, R.string.no, true, true);
        dialogFragment.setAttachedObject(pair);
        dialogFragment.show(getFragmentManager());
    }

    @Override
    public void onQuestionDialogPositiveClick(int code, @Nullable Object attachedObject) {
        switch (code) {
            case ID_LOAD_INVENTORY_DIALOG:
                // The cast holds because the only dialog with this id is created in
                // showLoadInventoryDialog with such a pair.
                loadInventory((Pair<ValidatedInventoryEvent, Date>) attachedObject);
                break;
            default:
                break;
        }
    }

    @Override
    public void onQuestionDialogNegativeClick(int code, @Nullable Object attachedObject) {
    }

    /**
     * Adds one document built from the validated series and number with the chosen date, then
     * exits through the same check as a picked document. In multi-selection the new entry joins
     * any documents already selected.
     */
    public void loadInventory(Pair<ValidatedInventoryEvent, Date> pair) {

        int position = lDocsSelected.addDoc();
        lDocsSelected.getDoc(position).SERIE = pair.first.series;
        lDocsSelected.getDoc(position).NUMERO = pair.first.number;
        lDocsSelected.getDoc(position).FECHA.setDate(pair.second);

        finishActivityWithPickedDocument();
    }

    /**
     * Needs a connection. EXISTS and EXISTS_SKIP_LINES ask whether to load the existing inventory,
     * using different messages. NOT_EXISTS returns a new document for the date. The other outcomes
     * only show a message and keep the activity open. Failures are logged and posted on the bus
     * rather than thrown.
     */
    public void validateInventory(Date date) {
        if (ConnectionManager.isOnline()) {
            try {
                if (operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toINVENTARIO) {
                    ValidatedInventoryEvent result = TicgCloud.validateInventory(date, operacion.CODALMACENORIGEN, operacion.CONFIGURACION.CODIGO);
                    switch (result.inventoryValidationType) {
                        case EXISTS:
                            showLoadInventoryDialog(new Pair<>(result, date), R.string.load_inventory_msg);
                            break;
                        case EXISTS_SKIP_LINES:
                            showLoadInventoryDialog(new Pair<>(result, date), R.string.load_inventory_skipping_lines_msg);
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
                        case NOT_EXISTS:
                            TFecha fecha = new TFecha();
                            fecha.setDate(date);
                            finishActivityWithNewDocument(fecha);
                            break;
                    }
                }
            } catch (WsResultErrorException e) {
                SystemUtil.writeLogFile("DocumentSelectionViewModel.validateInventory " + date, e);
                App.getBus().post(new MessageEvent(e.getErrorMessage()));
            } catch (WsException e) {
                SystemUtil.writeLogFile("DocumentSelectionViewModel.validateInventory " + date, e);
                App.getBus().post(new MessageEvent(e.getMessage()));
            } catch (IOException e) {
                SystemUtil.writeLogFile("DocumentSelectionViewModel.validateInventory " + date, e);
                App.getBus().post(new HttpFailureEvent(R.string.validating_inventory, e));
            }
        } else {
            Toaster.showLongToast(R.string.connection_required);
        }
    }

    public void loadNextDataFromApi(int offset) {
        getDocumentos(offset);
    }

    /**
     * Fetched documents are copied one by one onto the end of lDocs, so each call appends a page
     * and never replaces earlier ones. I/O and result errors close the activity. A general
     * WsException only posts its message and keeps the screen open.
     */
    public void getDocumentos(int offset) {
        try {
            TLDocumentos lDocsServer;
            if (bBuscarPorSuPedido) {
                // This lookup gets no offset or page size, so every call returns the same full
                // set.
                lDocsServer = TGenericStockManagerOperacion.getPedCompraBySuPedido(operacion.CODUSUARIO, operacion.CODALMACENORIGEN, sBuscarPorSuPedido);
            } else {
                lDocsServer = TicgCloud.getDocumentos(operacion.CONFIGURACION.CODIGO, operacion.TIPOOPERACION, operacion.SERIE, operacion.CODCLIPROV, operacion.CODALMACENORIGEN, operacion.CODALMACENDESTINO, operacion.CODUSUARIO, offset, operacion.parametros.getNumRegistros());
            }
            for (int i = 0; i < lDocsServer.count(); i++) {
                int position = lDocs.addDoc();
                lDocs.getDoc(position).assign(lDocsServer.getDoc(i));
            }
        } catch (IOException e) {
            SystemUtil.writeLogFile("DocumentSelectionViewModel.fetchServerDocuments " + offset, e);
            finish();
            App.getBus().post(new HttpFailureEvent(R.string.fetching_server_documents, e));
        } catch (WsResultErrorException e) {
            SystemUtil.writeLogFile("DocumentSelectionViewModel.fetchServerDocuments " + offset, e);
            finish();
            App.getBus().post(new MessageEvent(e.getMessage()));
        } catch (WsException e) {
            SystemUtil.writeLogFile("DocumentSelectionViewModel.fetchServerDocuments " + offset, e);
            App.getBus().post(new MessageEvent(e.getMessage()));
        }
    }

    /**
     * Outside multi-selection a click selects one document and tries to return it at once. In
     * multi-selection it toggles the document, matched by series, number and box. For example,
     * clicking A, then B, then A again leaves only B. Removing the last one leaves multi-selection
     * mode.
     */
    public void onItemClicked(TDocumento doc) {
        if (!mMultiSelectionMode) {

            int position = lDocsSelected.addDoc();
            lDocsSelected.getDoc(position).assign(doc);

            finishActivityWithPickedDocument();
        } else {
            int position = lDocsSelected.indexOfDoc(doc.SERIE, doc.NUMERO, doc.CAJA);
            if (position != -1)
                lDocsSelected.remove(position);
            else {
                position = lDocsSelected.addDoc();
                lDocsSelected.getDoc(position).assign(doc);
            }
            if (lDocsSelected.count() == 0)
                setMultiSelectionMode(false);
            else
                setToolbarTitle(getNumberOfDocumentsSelected());
        }
        adapterDocumento.notifyDataSetChanged();
    }

    /**
     * The count is passed twice: once to choose the plural form and once as the format argument.
     */
    private String getNumberOfDocumentsSelected() {
        return getResources().getQuantityString(R.plurals.n_documents, lDocsSelected.count(), lDocsSelected.count());
    }

    /**
     * Leaving multi-selection throws away whatever was selected.
     */
    private void setMultiSelectionMode(boolean mMultiSelectionMode) {
        this.mMultiSelectionMode = mMultiSelectionMode;

        if (!this.mMultiSelectionMode)
            lDocsSelected.clear();

        updateToolbar();
    }

    /**
     * Entering multi-selection only changes the colour, because onItemClicked sets the title to
     * the count. Leaving restores the activity title and colour. Invalidating the menu makes
     * onPrepareOptionsMenu show or hide the finish action.
     */
    public void updateToolbar() {
        if (mMultiSelectionMode) {
            setToolbarBackgroundColor(getResources().getColor(R.color.gray));
        } else {
            setToolbarTitle(getTitle());
            setToolbarBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
        invalidateOptionsMenu();
    }

    /**
     * Returns the selection only if the operation accepts it. Otherwise a single pick is cleared
     * so the next tap starts afresh, while a multi-selection is kept for the user to adjust.
     */
    public void finishActivityWithPickedDocument() {
        if (operacion.canProceedWithDocument(lDocsSelected)) {
            setResult(Activity.RESULT_OK, new Intent().putExtra(RESULT, DOCUMENTS_PICKED).putExtra(DOCUMENTS_PICKED, lDocsSelected.getAsString()));
            finish();
        } else {
            if (!mMultiSelectionMode)
                lDocsSelected.clear();
            Toaster.showLongToast(R.string.document_in_course);
        }
    }

    private boolean isSameExpectedOperationType(TTipoOperacion.TTipo expectedTipoOperacion, TTipoOperacion.TTipo currentTipoOperacion) {
        switch (expectedTipoOperacion) {
            case toRECEPCIONCOMPRA:
                return (expectedTipoOperacion == currentTipoOperacion || currentTipoOperacion == TTipoOperacion.TTipo.toPEDIDOCOMPRA);
            case toSERVIRVENTA:
                return (expectedTipoOperacion == currentTipoOperacion || currentTipoOperacion == TTipoOperacion.TTipo.toPEDIDOVENTA);
            default:
                return expectedTipoOperacion == currentTipoOperacion;
        }
    }

    /**
     * Only reception operations allow multi-selection. The long-pressed document becomes the first
     * one toggled.
     */
    public void onItemLongClicked(TDocumento doc) {
        if (!operacion.CONFIGURACION.TIPOOPERACION.getEsOperacionRecepcion())
            return;

        if (!mMultiSelectionMode)
            setMultiSelectionMode(true);

        onItemClicked(doc);
    }

    @Override
    public void onBackPressed() {
        SystemUtil.writeLogString("BACKPRESSEDNEWEDOCS");
        // Back first leaves multi-selection, which clears it, and only a second back closes the
        // activity.
        if (mMultiSelectionMode)
            setMultiSelectionMode(false);
        else
            finish();
    }

    /**
     * Transfers and counts label the extra column as position. All other types label it as the
     * third-party document.
     */
    public String getExtraColumnText() {
        if (operacion.TIPOOPERACION.getEsOperacionTraspaso() || operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toRECUENTO)
            return getResources().getString(R.string.pos);
        else
            return getResources().getString(R.string.third_doc);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int i = item.getItemId();
        // Returns every document selected in multi-selection, still subject to
        // finishActivityWithPickedDocument's check.
        if (i == R.id.action_multi_selection_finish) {
            finishActivityWithPickedDocument();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
