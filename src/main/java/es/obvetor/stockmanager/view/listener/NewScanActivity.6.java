package es.obvetor.stockmanager.view.listener;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.broadcast.BarcodeReceiver;
import es.obvetor.stockmanager.connection.ConnectionManager;
import es.obvetor.stockmanager.dao.WsSupportDao;
import es.obvetor.stockmanager.domain.AdjustmentConcept;
import es.obvetor.stockmanager.domain.TransferReason;
import es.obvetor.stockmanager.domain.Warehouse;
import es.obvetor.stockmanager.domain.config.TDatosGlobales;
import es.obvetor.stockmanager.domain.operation.Operacion;
import es.obvetor.stockmanager.event.HttpFailureEvent;
import es.obvetor.stockmanager.event.MessageEvent;
import es.obvetor.stockmanager.exception.WsException;
import es.obvetor.stockmanager.exception.WsResultErrorException;
import es.obvetor.stockmanager.model.OperationModel;
import es.obvetor.stockmanager.util.CameraScanner;
import es.obvetor.stockmanager.util.NavHelper;
import es.obvetor.stockmanager.util.SystemUtil;
import es.obvetor.stockmanager.util.TConvert;
import es.obvetor.stockmanager.util.TTipoSeleccion;
import es.obvetor.stockmanager.util.Toaster;
import es.obvetor.stockmanager.view.CustomActivity;
import es.obvetor.stockmanager.view.ItemSelectionActivity;
import es.obvetor.stockmanager.view.dialog.DatePickerDialogFragment;
import es.obvetor.stockmanager.view.dialog.InputDialogFragment;
import es.obvetor.stockmanager.view.dialog.ListDialogFragment;
import es.obvetor.stockmanager.view.dialog.NumberPickerDialogFragment;
import es.obvetor.stockmanager.view.dialog.QuestionDialogFragment;
import es.obvetor.stockmanager.view.dialog.SizeColorDialogFragment;
import es.obvetor.stockmanager.viewmodel.ViewModelable;
import es.obvetor.stockmanager.viewmodel.item.ItemViewModelBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Scan screen. Opens the input and picker dialogs used while scanning
 * (warehouses, printers, label designs, rates, series, third-party document,
 * adjustment concepts, transfer reasons, barcodes, references and locations), and holds
 * helpers that fetch option lists from the server and remove duplicate warehouses.
 */
public class NewScanActivity extends CustomActivity
     implements CameraScanner.OnBarcodeDetectedListener, BarcodeReceiver.OnBarcodeReceivedListener, SizeColorDialogFragment.OnSizeColorSelected
            , QuestionDialogFragment.OnButtonClickListener, InputDialogFragment.OnButtonClickListener
            , DatePickerDialogFragment.OnDatePicked, NumberPickerDialogFragment.OnNumberPicked
            , ListDialogFragment.OnItemClickListener {

    private AdapterGrupo adapterGrupo;
    private Operacion operacion;
    private boolean mIsNewDocumentPicked = false;

    private void execSeleccionSERIE() {
        // Request code 2 marks the series answer; the input is capped at 4 characters.
        InputDialogFragment.newInstance(
                2
                , null
                , App.getContext().getString(R.string.input_series)
                , R.string.ok
                , R.string.cancel
                , true
                , true
                , LinearLayout.VERTICAL
                , null
                , false
                , null
                , 4
                , 0.0)
                .show(getFragmentManager());
    }

    private boolean execOldSeleccion(TTipoSeleccion pSeleccion) {
        List retorno = null;
        List<ItemViewModelBase> items = null;
        boolean result = false;
        boolean fetched = false;
        int requestCode = 0;
        String modelName = "";

        try {
            switch (pSeleccion) {
                case tsALMACEN:
                case tsALMACEN2:
                    SystemUtil.writeLogString("SCAC78.");
                    requestCode = 3;
                    // The flag is true for the first warehouse selection and false for the second
                    // one.
                    retorno = WsSupportDao.getAlmacenes(TDatosGlobales.getInstance().getVendedorActual().CODUSUARIO
                                                            ,operacion.CONFIGURACION.CODIGO
                                                            ,pSeleccion == TTipoSeleccion.tsALMACEN);
                    // Removes the warehouse already set on the document, so the same one cannot be
                    // picked twice.
                    borrarAlmacenesDuplicados(pSeleccion, retorno);
                    modelName = getString(R.string.warehouses);
                    break;

                case tsIMPRESORA:
                    SystemUtil.writeLogString("SCAC79.");
                    requestCode = 4;
                    retorno = WsSupportDao.getPrinters(operacion.CONFIGURACION.CODTERMINAL);
                    modelName = getString(R.string.terminal_printers);
                    break;

                case tsDISENYO:
                    requestCode = 5;
                    SystemUtil.writeLogString("SCAC80.");
                    retorno = WsSupportDao.getLabelDesigns();
                    modelName = getString(R.string.designs);
                    break;

                case tsTARIFA:
                    SystemUtil.writeLogString("SCAC81.");
                    requestCode = 6;
                    retorno = WsSupportDao.getTarifasVenta(TDatosGlobales.getInstance().getVendedorActual().CODUSUARIO);
                    modelName = getString(R.string.rates);
                    break;

            }

            // Lowercase for use inside messages
            modelName = modelName.toLowerCase();
            SystemUtil.writeLogString("SCAC82."+ modelName);
            fetched = true;

        } catch (WsResultErrorException | WsException ex)  {
            SystemUtil.writeLogFile("ScanActivity.fetch " + pSeleccion, ex);
            App.getBus().post(new MessageEvent(ex.getMessage()));

        } catch (IOException ex) {
            SystemUtil.writeLogFile("ScanActivity.fetch " + pSeleccion, ex);
            App.getBus().post(new HttpFailureEvent(R.string.fetching_server_data, ex));

        }

        // A null list means every fetch above failed or no case matched, so the device goes
        // offline; an empty list means the server answered with nothing, so only a toast is shown.
        if (retorno != null && retorno.size() > 0){
            items = new ArrayList<>();
            for (ViewModelable m : (List<ViewModelable>) retorno)
                items.add(m.createViewModel());

            // The items are posted as a sticky event before the selection activity starts, so the
            // new screen can read them once it subscribes.
            App.getBus().postSticky(NavHelper.getPayloadEvent(items));
            SystemUtil.writeLogString("EXECOLDSELECTOR=" + TConvert.intToStr(TConvert.TTipoSeleccionToInt(pSeleccion)));
            // The request code set in the switch comes back in the activity result and tells which
            // kind of list was picked (3 warehouse, 4 printer, 5 design, 6 rate).
            startActivityForResult(
                    ItemSelectionActivity.getIntent(this, pSeleccion, this.operacion.CONFIGURACION.TIPOOPERACION.getOperationType(), mIsNewDocumentPicked)
                    , requestCode);
            // True only when the fetch succeeded and the selection screen was opened; an empty or
            // failed fetch returns false.
            result = fetched;
        } else if (retorno != null) {
            // No items found on server
            Toaster.showLongToast(String.format(getString(R.string.not_found_on_server), modelName));
        } else {
            ConnectionManager.switchOffline();
        }
        return result;
    }

    /**
     * The request code is 25 and pLongMax caps the input length.
     */
    public void preguntarSuDocumento(final String pDefecto, int pLongMax, boolean pNeccesario) {
        // When the document is optional the neutral button reads "skip" instead of "cancel", and
        // the same flag is passed on below.
        int neutralButton = !pNeccesario ? R.string.skip : R.string.cancel;
        InputDialogFragment.newInstance(
                25
                , App.getContext().getString(R.string.third_document)
                , App.getContext().getString(R.string.input_third_doc)
                , R.string.ok
                , neutralButton
                , !pNeccesario
                , false
                , LinearLayout.VERTICAL
                , pDefecto
                , false
                , null
                , pLongMax
                , 0)
                .show(getFragmentManager());
    }

    /**
     * Receiving uses its own request code, 33, so its answer is told apart from the general
     * third-party document prompt; the input is capped at 15 characters.
     */
    public void preguntarSuDocumentoRecibir() {
        final String pDefecto = "";
        InputDialogFragment.newInstance(
                33
                , App.getContext().getString(R.string.third_document)
                , App.getContext().getString(R.string.input_third_doc)
                , R.string.ok
                , R.string.cancel
                , true
                , true
                , LinearLayout.VERTICAL
                , pDefecto
                , false
                , null
                , 15
                , 0)
                .show(getFragmentManager());
    }

    private boolean preguntarConceptoAjuste() {
        boolean retorno = true;
        List<ViewModelable> conceptos;

        // When offline no fetch is tried and the method returns true, as it does after a server or
        // network error, which is posted on the bus instead. It returns false only when the server
        // sends an empty list.
        if(ConnectionManager.isOnline())
        try {
            conceptos = OperationModel.fetchAdjustmentConcepts();
            if (conceptos != null && conceptos.size() > 0) {
                AdjustmentConcept concept;
                List<ListDialogFragment.DialogItem> items = new ArrayList<ListDialogFragment.DialogItem>();

                for (ViewModelable m : conceptos) {
                    concept = (AdjustmentConcept) m;
                    items.add(new ListDialogFragment.DialogItem(
                            String.valueOf(concept.realmGet$id()) + "   " + concept.realmGet$description(),
                            null,
                            concept));
                }
                // Request code 16 marks the adjustment concept answer in the list dialog callback.
                ListDialogFragment.newInstance(
                        16
                        , getString(R.string.title_adjustment_concept_picker)
                        , true
                        , items).show(getFragmentManager());
            } else {
                retorno = false;
            }
        } catch (WsResultErrorException | WsException ex) {
            App.getBus().post(new MessageEvent(ex.getMessage()));
        } catch (IOException ex) {
            App.getBus().post(new HttpFailureEvent(R.string.loading_adjustment_concepts, ex));
        }
        return retorno;
    }

    private boolean preguntarMotivoTraspaso() {
        boolean retorno = true;
        List<ViewModelable> motivos;

        // As with adjustment concepts, offline or failed fetches still return true; only an empty
        // list from the server gives false.
        if(ConnectionManager.isOnline())
            try {
                motivos = OperationModel.fetchTransferReasons();
                if (motivos != null && motivos.size() > 0) {
                    TransferReason motivo;
                    List<ListDialogFragment.DialogItem> items = new ArrayList<ListDialogFragment.DialogItem>();

                    for (ViewModelable m : motivos) {
                        motivo = (TransferReason) m;
                        items.add(new ListDialogFragment.DialogItem(
                                String.valueOf(motivo.realmGet$id()) + "   " + motivo.realmGet$description(),
                                null,
                                motivo));
                    }
                    // Request code 17 marks the transfer reason answer; unlike the adjustment
                    // concept picker, this one is opened with the third argument set to false.
                    ListDialogFragment.newInstance(
                            17
                            , getString(R.string.title_transfer_reason_picker)
                            , false
                            , items).show(getFragmentManager());
                } else {
                    retorno = false;
                }
            } catch (WsResultErrorException | WsException ex) {
                App.getBus().post(new MessageEvent(ex.getMessage()));
            } catch (IOException ex) {
                App.getBus().post(new HttpFailureEvent(R.string.loading_transfer_reasons, ex));
            }
        return retorno;
    }

    public void preguntarCodBarras(@Nullable String pDefecto, int pNumParam) {
        int requestCode;
        // Each barcode parameter index has its own request code (0 gives 13, 1 gives 24's
        // neighbour 23, 2 gives 24). Any other index also falls back to 13, but its name is still
        // looked up with that index.
        switch (pNumParam) {
            case 1:
                requestCode = 23;
                break;
            case 2:
                requestCode = 24;
                break;
            case 0:
            default:
                requestCode = 13;
                break;
        }

        InputDialogFragment.newInstance(
                requestCode
                , String.format(App.getContext().getString(R.string.change_x), this.operacion.parametros.getNombreCodBarrasByIdx(pNumParam))
                , App.getContext().getString(R.string.input_barcode)
                , R.string.ok
                , R.string.cancel
                , true
                , true
                , LinearLayout.VERTICAL
                , pDefecto
                , true
                , null
                , 50
                , 0)
                .show(getFragmentManager());
    }

    /**
     * Request code 14, capped at 15 characters.
     */
    public void preguntarReferenciaProveedor(){
        final String pDefecto = null;
        InputDialogFragment.newInstance(
                14
                , App.getContext().getString(R.string.add_reference)
                , App.getContext().getString(R.string.input_reference)
                , R.string.ok
                , R.string.cancel
                , true
                , true
                , LinearLayout.VERTICAL
                , pDefecto
                , true
                , null
                , 15
                , 0)
                .show(getFragmentManager());
    }

    /**
     * Request code 8 marks the location answer; the input is capped at 25 characters.
     */
    public void preguntarUbicacion(@Nullable String pDefecto){
        InputDialogFragment.newInstance(
                8
                , App.getContext().getString(R.string.change_location)
                , App.getContext().getString(R.string.input_location)
                , R.string.ok
                , R.string.cancel
                , true
                , true
                , LinearLayout.VERTICAL
                , pDefecto
                , true
                , null
                , 25
                , 0)
                .show(getFragmentManager());
    }
    // - - - - - - - - - - - - - - - - - - - -  A L M A C E N  S E L E C C I O N

    private void borrarAlmacenesDuplicados(TTipoSeleccion pSeleccion, List<ViewModelable> almacenes) {
        String ALMdelDoc = "";

        switch (pSeleccion) {
            case tsALMACEN:
                SystemUtil.writeLogString("SCAC92.");
                // The first selection hides the destination warehouse and the second hides the
                // origin, so each list leaves out the warehouse chosen on the other side.
                ALMdelDoc = this.operacion.CODALMACENDESTINO;
                break;
            case tsALMACEN2:
                SystemUtil.writeLogString("SCAC93.");
                ALMdelDoc = this.operacion.CODALMACENORIGEN;
                break;
        } // switch

        if (almacenes != null && almacenes.size()>0) {
            for (ViewModelable almacen : almacenes) {
                // An empty document warehouse matches nothing, so nothing is removed.
                if (!ALMdelDoc.equals("") && ALMdelDoc.equals(((Warehouse)almacen).getCode())) {
                    // Removing inside the for-each loop works only because the loop breaks at
                    // once; going on after the removal would throw
                    // ConcurrentModificationException. At most one match is removed.
                    almacenes.remove(almacen);
                    break;
                }
            } // for
        }
    }

    // - - - - - - - - - - - - - - - - - - - -  V E R   P E N D I E N T E S

    private void setVerSoloPendientesRecibir(boolean pValor) {
        this.operacion.CONFIGURACION.VERSOLOPENDIENTESRECIBIR	= pValor;
        if (this.operacion.CONFIGURACION.VERSOLOPENDIENTESRECIBIR)
            Toaster.showShortToast(R.string.switched_to_show_pending_scans);
        else
            Toaster.showShortToast(R.string.switched_to_show_all_scans);
        // The menu is rebuilt and the list refreshed so both match the new pending-only setting.
        this.invalidateOptionsMenu();
        this.adapterGrupo.notifyDataSetChanged();
    }
}
