package es.obvetor.stockmanager.view.listener;

import android.content.Context;
import android.media.ToneGenerator;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.tubb.smrv.SwipeMenuLayout;
import com.tubb.smrv.listener.SwipeSwitchListener;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.broadcast.BarcodeReceiver;
import es.obvetor.stockmanager.connection.ConnectionManager;
import es.obvetor.stockmanager.dao.TicgCloud;
import es.obvetor.stockmanager.domain.AdjustmentConcept;
import es.obvetor.stockmanager.domain.SerialNumber;
import es.obvetor.stockmanager.domain.TScan;
import es.obvetor.stockmanager.domain.TTipoOperacion;
import es.obvetor.stockmanager.domain.TransferReason;
import es.obvetor.stockmanager.domain.config.TDatosGlobales;
import es.obvetor.stockmanager.domain.operation.Operacion;
import es.obvetor.stockmanager.domain.operation.TLDocumentos;
import es.obvetor.stockmanager.funcionesgenericas.TGenericStockManagerOperacion;
import es.obvetor.stockmanager.funcionesgenericas.TOutputGetStock;
import es.obvetor.stockmanager.helper.ItemQtyPair;
import es.obvetor.stockmanager.util.CameraScanner;
import es.obvetor.stockmanager.util.NumberUtil;
import es.obvetor.stockmanager.util.SystemUtil;
import es.obvetor.stockmanager.util.TConvert;
import es.obvetor.stockmanager.util.THelperFichaArticulo;
import es.obvetor.stockmanager.util.Toaster;
import es.obvetor.stockmanager.view.CustomActivity;
import es.obvetor.stockmanager.view.dialog.DatePickerDialogFragment;
import es.obvetor.stockmanager.view.dialog.InputDialogFragment;
import es.obvetor.stockmanager.view.dialog.ListDialogFragment;
import es.obvetor.stockmanager.view.dialog.NumberPickerDialogFragment;
import es.obvetor.stockmanager.view.dialog.QuestionDialogFragment;
import es.obvetor.stockmanager.view.dialog.SizeColorDialogFragment;
import es.obvetor.stockmanager.view.layout.CustomSwipeHorizontalMenuLayout;

public class NewScanActivity extends CustomActivity
        implements CameraScanner.OnBarcodeDetectedListener, BarcodeReceiver.OnBarcodeReceivedListener, SizeColorDialogFragment.OnSizeColorSelected,
        QuestionDialogFragment.OnButtonClickListener, InputDialogFragment.OnButtonClickListener, DatePickerDialogFragment.OnDatePicked,
        NumberPickerDialogFragment.OnNumberPicked, ListDialogFragment.OnItemClickListener {

    private Operacion operacion;
    private TextInputEditText ECodBarras;
    private THelperFichaArticulo fichaArtic;
    private AdapterGrupo adapterGrupo;
    private AdapterScan adapterScan;
    private TScan scanActual;
    private String mNewBarCode = "";

    private ToneGenerator generadorTonos;

    @Override
    public boolean onInputDialogPositiveClick(Integer dialogId, String inputValue, @Nullable Object extraObject) {
        switch (dialogId){
            case 7:
                SystemUtil.writeLogString("POSITIVEID_ID_DIALOGUNIDADESDECIMALES");
                if (operacion.TIPOOPERACION.getEsOperacionRecepcion()) {
                    scanActual.setUDSRECIBIDAS(operacion.parametros.getCanDecimalesUds1(), NumberUtil.toDouble(inputValue));
                } else {
                    scanActual.setUDSTOTAL(operacion.parametros.getCanDecimalesUds1(), NumberUtil.toDouble(inputValue));
                }
                insertUpdateScan(scanActual);
                break;

            case 8:
                SystemUtil.writeLogString("POSITIVEID_DIALOGCAMBIARUBICACION");
                cambiarUbicacionICGCLOUD(
                        operacion.CODALMACENORIGEN,
                        fichaArtic.getCodArtLoaded(),
                        TConvert.parsear(fichaArtic.getTallaLoaded()),
                        TConvert.parsear(fichaArtic.getColorLoaded()),
                        inputValue.substring(0, Math.min(inputValue.length(), 25)));
                //SIZEUBICA=25

                break;

            case 2:
                if(validateSeries(inputValue)) {
                    SystemUtil.writeLogString("POSITIVEID_SERIES_DIALOG");
                    operacion.SERIE = inputValue;
                    operacion.saveToBD(31);
                    dataToControls();
                }
                // completarOperacion runs even when the series is invalid, so the flow continues
                // without saving it.
                completarOperacion();
                break;

            case 20:
                SystemUtil.writeLogString("POSITIVEID_EXPIRATIONDATE");
                scanActual.GARANTIA = inputValue;
                insertUpdateScan(scanActual);
                break;

            case 18:
                operacion.OBSERVACIONES = inputValue;
                operacion.saveToBD(33);
                finalizarOperacion(true);
                break;

            case 14:
                SystemUtil.writeLogString("SCAC153.");
                // Values are cut to the field size before sending: 25 characters for a location,
                // 15 for a supplier reference and 50 for a barcode. Shorter input is kept whole.
                addRefProveedorICGCLOUD(fichaArtic.getCodArtLoaded(), operacion.CODCLIPROV, inputValue.substring(0, Math.min(inputValue.length(), 15)));//SUPREF=15
                break;

            case 23:
                // Añadir código nuevo a la ficha.
                cambiarCodBarrasICGCLOUD(fichaArtic.getCodArtLoaded(), TConvert.parsear(fichaArtic.getTallaLoaded()), TConvert.parsear(fichaArtic.getColorLoaded()), inputValue.substring(0, Math.min(inputValue.length(), 50)), 1);//SUBARRAS=50
                break;

            case 24:
                // Añadir código nuevo a la ficha.
                cambiarCodBarrasICGCLOUD(fichaArtic.getCodArtLoaded(), TConvert.parsear(fichaArtic.getTallaLoaded()), TConvert.parsear(fichaArtic.getColorLoaded()), inputValue.substring(0, Math.min(inputValue.length(), 50)), 2);//SUBARRAS=50
                break;

            case 25:
                SystemUtil.writeLogString("SUDOCUMENTOPOSITIVO=" + TConvert.intToStr(operacion.CODIGO) + "COUNT=" + TConvert.intToStr(operacion.lGrupos.count()));
                // The supplier document number is stored and the operation finished only when the
                // server accepts it. If it is rejected the dialog result is ignored and nothing is
                // finalized.
                if (TicgCloud.suDocumentoEsValido(operacion.TIPOOPERACION, operacion.CONFIGURACION.CODIGO, operacion.CODCLIPROV, operacion.SERIE, operacion.NUMERO, inputValue)) {
                    SystemUtil.writeLogString("SUDOCUMENTOVALIDO=" + TConvert.intToStr(operacion.CODIGO) + "COUNT=" + TConvert.intToStr(operacion.lGrupos.count()));
                    operacion.SUDOCUMENTO = inputValue;
                    operacion.saveToBD(32);
                    SystemUtil.writeLogString("FINALIZAROPA=" + TConvert.intToStr(operacion.CODIGO) + "COUNT=" + TConvert.intToStr(operacion.lGrupos.count()));
                    dataToControls();
                    finalizarOperacion(false);
                }
                break;

            case 33:
                TLDocumentos docs = TGenericStockManagerOperacion.getPedCompraBySuPedido(TDatosGlobales.getInstance().vendedor.CODUSUARIO, operacion.CODALMACENORIGEN, inputValue);
                // With no matching pending purchase orders the new operation is deleted and the
                // screen closes. Exactly one order is loaded directly, and several open a picker
                // activity with request code 2.
                if (docs.count() == 0) {
                    Toaster.showLongToast(getString(R.string.NoExistenPedidosPendientesConSuPedido) + " " + inputValue);
                    SystemUtil.writeLogString("DESCARTARCODIGOSUDOCNOEXISTE=" + TConvert.intToStr(operacion.CODIGO));
                    operacion.deleteFromBD(operacion.CODIGO, true);
                    finish();
                } else if (docs.count() == 1) {
                    loadDocumentos(docs);
                } else {
                    startActivityForResult(NewEDocs.execEDocsBySuPedido(this, operacion.CODIGO, inputValue), 2);
                }
                break;

            case 13:
                cambiarCodBarrasICGCLOUD(fichaArtic.getCodArtLoaded(), TConvert.parsear(fichaArtic.getTallaLoaded()), TConvert.parsear(fichaArtic.getColorLoaded()), inputValue.substring(0, Math.min(inputValue.length(), 50)), 0);//SUBARRAS=50
                break;

        }
        return true;
    }

    @Override
    public void onInputDialogNegativeClick(Integer dialogId, @Nullable Object extraObject) {
        switch (dialogId){
            case 18:
                finalizarOperacion(true);
                break;

            case 7:
                closeMenu(null);
                break;

            case 25:
                SystemUtil.writeLogString("FINALIZARNEGATIVOSUDOC=" + TConvert.intToStr(operacion.CODIGO));
                finalizarOperacion(false);
                break;

            // Cancelling the series dialog or the supplier-order dialog (33) discards the whole
            // operation from the database and closes the screen.
            case 2:
                SystemUtil.writeLogString("DESCARTARCODIGOD=" + TConvert.intToStr(operacion.CODIGO));
                operacion.deleteFromBD(operacion.CODIGO, true);
                finish();
                // Exit form if use discard
                break;

            case 33:
                SystemUtil.writeLogString("DESCARTARCODIGOSUDOCRECIBIR=" + TConvert.intToStr(operacion.CODIGO));
                operacion.deleteFromBD(operacion.CODIGO, true);
                finish();
                break;

        }
    }

    @Override
    public void onDialogItemClick(int id, String tag, Pair<String, String> item, Object extraObject) {
        switch (id) {
            case 4:
                SystemUtil.writeLogString("ID_ITEM_PICKER_DIALOG");
                ItemQtyPair itemsToCreate = (ItemQtyPair) extraObject;
                setScanActual(false, itemsToCreate.item.getScannedBarcode().getRawValue(), itemsToCreate.item.getCode(), itemsToCreate.item.getSize(), itemsToCreate.item.getColor(), 0);
                break;

            case 10:
                SystemUtil.writeLogString("ID_ITEM_PICKER_CHANGE_BARCODE_DIALOG");
                ItemQtyPair itemSelected = (ItemQtyPair) extraObject;
                // mNewBarCode must already hold the new code before this dialog returns. The
                // chosen item becomes the current scan and then receives that barcode.
                setScanActual(false, mNewBarCode, itemSelected.item.getCode(), itemSelected.item.getSize(), itemSelected.item.getColor(), 0);
                changeBarcodeOrReference(scanActual, mNewBarCode, false);
                break;

            case 17:
                SystemUtil.writeLogString("ID_TRANSFER_REASON_PICKER_DIALOG");
                TransferReason reasonSelected = (TransferReason) extraObject;
                operacion.MOTIVOTRASPASO = reasonSelected.realmGet$id();
                operacion.saveToBD(35);
                finalizarOperacion(true);
                break;

            // A null concept still finalizes the operation, just without setting CONCEPTOAJUSTE.
            case 16:
                if (extraObject != null) {
                    SystemUtil.writeLogString("ID_ADJUSTMENT_CONCEPT_PICKER_DIALOG");
                    AdjustmentConcept concept = (AdjustmentConcept) extraObject;
                    operacion.CONCEPTOAJUSTE = concept.realmGet$id();
                    operacion.saveToBD(34);
                }
                finalizarOperacion(true);
                break;

            case 19:
                SystemUtil.writeLogString("ID_SERIAL_NUMBER_PICKER_DIALOG");
                SerialNumber serialNumberSelected = (SerialNumber) extraObject;
                ECodBarras.setText(serialNumberSelected.getBarcode());
                // The chosen serial number is put in the barcode field and processed as if it had
                // been scanned.
                procesarCodBarrasAsString(true, ECodBarras.getText().toString());
                break;

        }
    }

    private void ocultarTeclado() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ECodBarras.getWindowToken(), 0);
    }

    public void cambiarUbicacionICGCLOUD(String CODALMACENORIGEN, int CODART, String TALLA, String COLOR, String UBICA) {
        // The location is updated locally only when the online call reports success, so the local
        // copy never gets ahead of the server.
        boolean result = false;
        if (ConnectionManager.isOnline()) {
            result = TicgCloud.cambiarUbicacion(CODALMACENORIGEN, CODART, TALLA, COLOR, UBICA);
        }

        if (result) {
            fichaArtic.setUbicacion(UBICA);
            dataToControls();
        }
    }

    public void addRefProveedorICGCLOUD(int CODART, int CODCLIPROV, String SUPREF) {
        // Sin conexión no se hace nada
        int barcodeAdd = 5;
        if (ConnectionManager.isOnline()) {
            barcodeAdd = TicgCloud.addRefProveedor(CODART, CODCLIPROV, SUPREF);
        }

        switch (barcodeAdd) {
            case 0:
                fichaArtic.loadExtendedInfo(operacion.CODALMACENORIGEN, getCodProveedor(), false, operacion.CONFIGURACION.VERALMACENESSINSTOCK, false);
                dataToControls();
                break;
            case 1:
                Toaster.showLongToast(R.string.reference_exists);
                break;
        }
    }

    public void cambiarCodBarrasICGCLOUD(int CODART, String talla, String color, String codBarras, int barcodeIndex) {
        // Sin conexión no se hace nada
        int barcodeAdd = -1;
        if (ConnectionManager.isOnline()) {
            barcodeAdd = TicgCloud.cambiarCodBarras(CODART, talla, color, codBarras, barcodeIndex > 0 ? "CODBARRAS" + String.valueOf(barcodeIndex + 1) : "CODBARRAS", false);
        }

        switch (barcodeAdd) {
            case 0:
                fichaArtic.setIdentifierBarcode(codBarras, barcodeIndex);
                dataToControls();
                break;
            case 1:
                // Barcode exists
                Toaster.showLongToast(R.string.barcode_exists);
                break;
            case 2:
                // Article already has a barcode
                Toaster.showLongToast(R.string.articuloYaContieneUnCodigoBarras);
                break;
        }
    }

    private void insertScanpriv(final TScan scan) {
        if (operacion.canAddArtic(scan.OFFLINE, scan.CODART, scan.TALLA, scan.COLOR, scan.CODBARRAS, scan.USARNUMSERIE, scan.USASTOCKS, scan.DESCATALOGADO, scan.UDSTOTAL,true)) {
            int posicion = operacion.insertScan(scan, true);
            adapterGrupo.notifyDataSetChanged();
            if (adapterScan.idxGrupo != -1){
                // Si el código es de número de serie y la talla es genérica, se descuentan las unidades del genérico
                if (scan.USARNUMSERIE) {
                    // For serial-number scans with the generic size "@", the scanned units are
                    // subtracted from the group's generic line so the same units are not counted
                    // twice. This only happens while a group is selected (idxGrupo != -1).
                    if (scan.TALLA.equals("@")) {
                        operacion.deleteUdsGenerico(adapterScan.idxGrupo, scan.UDSTOTAL);
                        adapterGrupo.notifyDataSetChanged();
                    }
                }

                adapterScan.notifyDataSetChanged();
            }
            // A nonzero position means the scan landed somewhere other than the top. The operation
            // is saved and the entry is moved to the front.
            if (posicion != 0) {
                operacion.saveToBD(36);
                operacion.situarAlPrincipio(posicion, 0);
            }
            dataToControls();
        }

        ocultarTeclado();
    }

    private void insertScanprivRecepcion(TScan scan) {
        // A beep warns that the article is not in the order, but it does not block the insert.
        // canAddArtic still decides whether it is added.
        if (!operacion.getArticInPedido(scan.USARNUMSERIE, scan.CODART, scan.TALLA, scan.COLOR)){
            generadorTonos.startTone(ToneGenerator.TONE_PROP_BEEP2);
        }

        if (operacion.canAddArtic(scan.OFFLINE, scan.CODART, scan.TALLA, scan.COLOR, scan.CODBARRAS, scan.USARNUMSERIE, scan.USASTOCKS, scan.DESCATALOGADO, scan.UDSRECIBIDAS,true)) {
            boolean insert = true;
            if (adapterScan.idxGrupo != -1) {
                // Si el otro es de número de serie y son distinto artículo, se pregunta si crear número de serie.
                if (operacion.lGrupos.getGrupo(adapterScan.idxGrupo).MAINSCAN.USARNUMSERIE &&
                        operacion.lGrupos.getGrupo(adapterScan.idxGrupo).MAINSCAN.CODART != scan.CODART) {
                    if (operacion.CONFIGURACION.ASOCIARNUMSERIE) {
                        preguntarSiCrearNumeroSerie(scan.CODBARRASESCANEADO);
                        insert = false;
                    }
                }
            }

            if (insert) {
                operacion.insertScanRecepcion(scan);
                adapterGrupo.notifyDataSetChanged();
                if (adapterScan.idxGrupo != -1) {
                    adapterScan.notifyDataSetChanged();
                }
            }
            dataToControls();

        }
        ocultarTeclado();
    }

    private void updateScanpriv(TScan scan) {
        operacion.updateScan(scan);
        adapterGrupo.notifyDataSetChanged();
        adapterScan.notifyDataSetChanged();
        dataToControls();
        avisarStockInsuficiente(scan.CODART, scan.TALLA, scan.COLOR, scan.CODBARRAS, operacion.CODALMACENORIGEN);
    }

    private void updateScanPrivRecepcion(TScan scan) {
        operacion.updateScanRecepcion(scan);
        adapterGrupo.notifyDataSetChanged();
        adapterScan.notifyDataSetChanged();
        dataToControls();
        avisarStockInsuficiente(scan.CODART, scan.TALLA, scan.COLOR, scan.CODBARRAS, operacion.CODALMACENORIGEN);
    }

    private void avisarStockInsuficiente(int codart, String talla, String color, String codbarras, String codalmacen) {
        // The stock warning applies only to sale delivery and sale serving operations, and only
        // when the parameters enable it. Reception totals use received units and other operations
        // use total units.
        if (operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toALBARANVENTA || operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toSERVIRVENTA) {
            if (operacion.parametros.getAvisarSinStock()) {
                double udsArtic = 0;
                if (operacion.TIPOOPERACION.getEsOperacionRecepcion()) {
                    udsArtic = operacion.lGrupos.getTotalUdsRecArtic(codart, talla, color);
                } else {
                    udsArtic = operacion.lGrupos.getTotalUdsArtic(codart, talla, color);
                }

                TOutputGetStock output = TGenericStockManagerOperacion.icgCloud_GetStock(codart, talla, color, codbarras, codalmacen);
                if (output.conexionOk) {
                    // A small tolerance keeps rounding noise in double unit totals from raising
                    // the warning. The toast is shown only when requested units exceed stock by
                    // more than 0.00001, and nothing is shown when the stock call reports no
                    // connection.
                    if (udsArtic - output.stock > 0.00001) {
                        Toaster.showLongToastControled(getString(R.string.stockInsuficiente));
                    }
                }
            }
        }
    }

    private void insertUpdateScan(TScan scan) {
        if (operacion.TIPOOPERACION.getEsOperacionRecepcion()) {
            // A CODSCAN of 1 or more means the scan is already stored and gets updated. Any other
            // value is treated as new and inserted.
            if (scan.CODSCAN >= 1) {
                updateScanPrivRecepcion(scan);
            } else {
                insertScanprivRecepcion(scan);
            }
        } else {
            if (scan.CODSCAN >= 1) {
                updateScanpriv(scan);
            } else {
                insertScanpriv(scan);
            }
        }
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        final View view = super.onCreateView(parent, name, context, attrs);
        if (parent instanceof CustomSwipeHorizontalMenuLayout) {
            final CustomSwipeHorizontalMenuLayout customSwipeHorizontalMenuLayout = ((CustomSwipeHorizontalMenuLayout) parent);

            // Only one listener is attached per swipe layout, so repeated view inflation does not
            // stack listeners that would resize the content twice.
            if (!customSwipeHorizontalMenuLayout.hasSwipeListener()) {
                customSwipeHorizontalMenuLayout.setSwipeListener(new SwipeSwitchListener() {
                    @Override
                    public void beginMenuOpened(SwipeMenuLayout view) {
                        // Closing other menus before resizing keeps at most one row open at a
                        // time.
                        closeMenu(view);
                        contentResizeOnBeginMenuModified(view, true);
                    }

                    @Override
                    public void beginMenuClosed(SwipeMenuLayout view) {
                        contentResizeOnBeginMenuModified(view, false);
                    }

                    @Override
                    public void endMenuOpened(SwipeMenuLayout view) {
                        closeMenu(view);
                        contentResizeOnEndMenuModified(view, true);
                    }

                    @Override
                    public void endMenuClosed(SwipeMenuLayout view) {
                        SystemUtil.writeLogString("SCAC70.");
                        contentResizeOnEndMenuModified(view, false);
                    }
                });
            }
        }

        return view;
    }

    private void contentResizeOnBeginMenuModified(SwipeMenuLayout view, boolean isBeginMenuOpen) {
        View contentView = view.getChildAt(0);
        if (contentView != null) {
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            if (params != null) {
                if (isBeginMenuOpen) {
                    View beginMenuView = view.getChildAt(1);
                    if (beginMenuView != null) {
                        // While the begin menu is open the content is narrowed by the menu's
                        // width, for example 720 - 200 = 520. On close it goes back to the full
                        // swipe layout width, so there is no drift here.
                        params.width = view.getWidth() - beginMenuView.getWidth();
                    }
                } else {
                    params.width = view.getWidth();
                }
                contentView.setLayoutParams(params);
            }
        }
    }

    private void contentResizeOnEndMenuModified(SwipeMenuLayout view, final boolean isEndMenuOpen) {
        SystemUtil.writeLogString("SCAC282.");

        final float dpi = App.getContext().getResources().getDisplayMetrics().density;
        View contentView = view.getChildAt(0);

        // Walks a fixed child layout: content is child 0 of the swipe layout, the row is child 1
        // of the content LinearLayout, and the price view is child 1 of that RelativeLayout. Any
        // other hierarchy leaves sizes untouched.
        if (contentView != null && contentView instanceof LinearLayout) {
            SystemUtil.writeLogString("SCAC283.");
            View rowView = ((LinearLayout) contentView).getChildAt(1);
            if (rowView != null && rowView instanceof RelativeLayout) {

                View priceView = ((RelativeLayout) rowView).getChildAt(1);
                if (priceView != null) {
                    SystemUtil.writeLogString("SCAC284.");
                    ViewGroup.LayoutParams params = priceView.getLayoutParams();
                    if (params != null) {
                        SystemUtil.writeLogString("SCAC285.");
                        View endMenuView = view.getChildAt(2);
                        View arrowView = ((LinearLayout) contentView).getChildAt(0);
                        // When the end menu or arrow view is missing, params are still reapplied
                        // unchanged, so the layout is refreshed without a width change.
                        if (endMenuView != null && arrowView!=null) {
                            SystemUtil.writeLogString("SCAC286.");
                            // The arrow view (child 0 of the content row) is shown only while the
                            // end menu is open and hidden again on close.
                            if (isEndMenuOpen) {
                                SystemUtil.writeLogString("SCAC287.");
                                arrowView.setVisibility(View.VISIBLE);
                                // Shrinks the price column by the end menu's width divided by
                                // display density, so with density 2.0 and a 120 px menu the width
                                // drops by 60. The close branch adds the same amount back, so each
                                // open must be paired with exactly one close or the width drifts
                                // with every swipe.
                                params.width = priceView.getWidth() - Math.round(endMenuView.getWidth() / dpi);
                            } else {
                                SystemUtil.writeLogString("SCAC288.");
                                arrowView.setVisibility(View.GONE);
                                params.width = priceView.getWidth() + Math.round(endMenuView.getWidth() / dpi);
                            }
                        }
                        SystemUtil.writeLogString("SCAC289.");
                        priceView.setLayoutParams(params);
                        SystemUtil.writeLogString("SCAC290.");
                    }
                }
            }
        }
    }
}
