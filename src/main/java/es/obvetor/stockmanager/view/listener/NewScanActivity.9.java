package es.obvetor.stockmanager.view.listener;
import android.content.Intent;
import android.media.ToneGenerator;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.text.InputType;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.SQLLite.TBaseDatos;
import es.obvetor.stockmanager.broadcast.BarcodeReceiver;
import es.obvetor.stockmanager.connection.ConnectionManager;
import es.obvetor.stockmanager.dao.TicgCloud;
import es.obvetor.stockmanager.domain.TScan;
import es.obvetor.stockmanager.domain.TTipoOperacion;
import es.obvetor.stockmanager.domain.config.TDatosGlobales;
import es.obvetor.stockmanager.domain.operation.Operacion;
import es.obvetor.stockmanager.domain.scan.TIdentificadorScan;
import es.obvetor.stockmanager.event.GenericStockManagerOperacionEvent;
import es.obvetor.stockmanager.funcionesgenericas.TGenericStockManagerOperacion;
import es.obvetor.stockmanager.funcionesgenericas.TOutputCrearNumeroSerie;
import es.obvetor.stockmanager.funcionesgenericas.TXMLGetArtic;
import es.obvetor.stockmanager.funcionesgenericas.TXMLGetArtics;
import es.obvetor.stockmanager.util.CameraScanner;
import es.obvetor.stockmanager.util.StringUtil;
import es.obvetor.stockmanager.util.SystemUtil;
import es.obvetor.stockmanager.util.TArticLin;
import es.obvetor.stockmanager.util.TConvert;
import es.obvetor.stockmanager.util.TEncontradoPor;
import es.obvetor.stockmanager.util.Toaster;
import es.obvetor.stockmanager.view.CustomActivity;
import es.obvetor.stockmanager.view.dialog.DatePickerDialogFragment;
import es.obvetor.stockmanager.view.dialog.DialogUdsI;
import es.obvetor.stockmanager.view.dialog.InputDialogFragment;
import es.obvetor.stockmanager.view.dialog.ListDialogFragment;
import es.obvetor.stockmanager.view.dialog.NumberPickerDialogFragment;
import es.obvetor.stockmanager.view.dialog.QuestionDialogFragment;
import es.obvetor.stockmanager.view.dialog.SizeColorDialogFragment;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class NewScanActivity extends CustomActivity implements CameraScanner.OnBarcodeDetectedListener, BarcodeReceiver.OnBarcodeReceivedListener, SizeColorDialogFragment.OnSizeColorSelected
        , QuestionDialogFragment.OnButtonClickListener, InputDialogFragment.OnButtonClickListener, DatePickerDialogFragment.OnDatePicked
        , NumberPickerDialogFragment.OnNumberPicked, ListDialogFragment.OnItemClickListener{

    private TextInputEditText ECodBarras;

    private TScan scanActual;
    private AdapterScan adapterScan;
    private AdapterGrupo adapterGrupo;
    private Operacion operacion;
    private ToneGenerator generadorTonos;
    private TBaseDatos baseDatos;
    private String mNewBarCode = "";

    private void execPedirUdsDecimales(double maxUds) {
        boolean usarNegativos;
        double udsTotales, udsRecibidas;
        String tagMensaje;
        Integer inputType;

        // Negative input needs two things: reading negatives must be configured, and the current
        // scan must accept a sign under the configured permission.
        usarNegativos = this.operacion.CONFIGURACION.LEERUNIDADESNEGATIVAS && scanActual.canSetUdsNegativas(this.operacion.CONFIGURACION.PERMITIRUNIDADESNEGATIVAS);

        udsTotales = scanActual.UDSTOTAL;

        udsRecibidas = scanActual.UDSRECIBIDAS;
        // In reception operations the value shown to edit is the received quantity, not the line
        // total.
        if (operacion.TIPOOPERACION.getEsOperacionRecepcion()) {
            udsTotales = udsRecibidas;
        }

        // The decimal comma becomes a dot, so the prefilled text can be parsed as a decimal number
        // by the numeric input field.
        tagMensaje = StringUtil.quantityFormat(udsTotales).replace(",", ".");

        inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        if (usarNegativos)
            inputType |= InputType.TYPE_NUMBER_FLAG_SIGNED;


        InputDialogFragment.newInstance(7
                , scanActual.DESCRIPCION
                , App.getContext().getString(R.string.input_quantity)
                , R.string.ok
                , R.string.cancel
                , true
                , true
                , inputType
                , tagMensaje
                , false
                , null
                , null
                , maxUds).show(getFragmentManager());

    }

    private void execPedirUdsEnteras(double maxUds) {
        boolean usarNegativos;
        int udsTotales, udsRecibidas;

        usarNegativos = this.operacion.CONFIGURACION.LEERUNIDADESNEGATIVAS && scanActual.canSetUdsNegativas(this.operacion.CONFIGURACION.PERMITIRUNIDADESNEGATIVAS);

        // Quantities are truncated toward zero for the integer picker, so 2.7 becomes 2.
        udsTotales = (int)scanActual.UDSTOTAL;

        udsRecibidas = (int)scanActual.UDSRECIBIDAS;
        if (operacion.TIPOOPERACION.getEsOperacionRecepcion()) {
            udsTotales = udsRecibidas;
        }

        NumberPickerDialogFragment.newInstance(21
                , scanActual.DESCRIPCION
                , App.getContext().getString(R.string.input_quantity)
                , udsTotales
                , usarNegativos
                , maxUds).show(getFragmentManager());

    }

    private void execPedirUdsI(boolean usarMultiplosCompra, double maxUds) {
        boolean permitirDecimales, usarNegativos;
        double udsUds1;
        double udsUds2;
        double udsUds3;
        double udsUds4;
        String descTarticulo;
        DialogUdsI dialogUDSI;

        permitirDecimales = this.operacion.CONFIGURACION.PERMITIRUNIDADESDECIMALES;
        usarNegativos = this.operacion.CONFIGURACION.LEERUNIDADESNEGATIVAS && scanActual.canSetUdsNegativas(this.operacion.CONFIGURACION.PERMITIRUNIDADESNEGATIVAS);

        udsUds1 = scanActual.UDS1;
        udsUds2 = scanActual.UDS2;
        udsUds3 = scanActual.UDS3;
        udsUds4 = scanActual.UDS4;
        if (operacion.TIPOOPERACION.getEsOperacionRecepcion()) {
            udsUds1 = scanActual.UDSREC1;
            udsUds2 = scanActual.UDSREC2;
            udsUds3 = scanActual.UDSREC3;
            udsUds4 = scanActual.UDSREC4;
        }

        descTarticulo = scanActual.DESCRIPCION;


        dialogUDSI = DialogUdsI.getInstance(baseDatos
                , this
                , false
                , descTarticulo
                , usarMultiplosCompra
                , permitirDecimales
                , usarNegativos
                , udsUds1
                , udsUds2
                , udsUds3
                , udsUds4
                , maxUds
        );
        dialogUDSI.show(getFragmentManager(), "UDSI");
        // The listener is attached after show(). The callback only fires once the user closes the
        // dialog, so the order is harmless as long as closing stays a user action.
        dialogUDSI.onExitFrameDialogUdsI = new DialogUdsI.OnExitFrameDialogUdsI() {
            @Override
            public void selectedUdsI(boolean esOK, boolean cancel, double uds1, double uds2, double uds3, double uds4) {
                // Only esOK changes the scan. Cancel or any other exit leaves the scan and the
                // database untouched.
                if (esOK) {
                    double udsTotal;

                    if (operacion.TIPOOPERACION.getEsOperacionRecepcion()) {
                        scanActual.UDSREC1 = uds1;
                        scanActual.UDSREC2 = uds2;
                        scanActual.UDSREC3 = uds3;
                        scanActual.UDSREC4 = uds4;
                        // Reception fills the received units. The stored received total is the
                        // product of the four dimensions, e.g. 2 x 3 x 1 x 1 = 6, and it is
                        // rounded to the decimals set for the first unit.
                        udsTotal = scanActual.UDSREC1 * scanActual.UDSREC2 * scanActual.UDSREC3 * scanActual.UDSREC4;
                        scanActual.setUDSRECIBIDAS(operacion.parametros.getCanDecimalesUds1(), udsTotal);
                        insertUpdateScan(scanActual);
                    } else {
                        scanActual.UDS1 = uds1;
                        scanActual.UDS2 = uds2;
                        scanActual.UDS3 = uds3;
                        scanActual.UDS4 = uds4;
                        // Outside reception the total is also the product of the four dimensions,
                        // but it is stored without the rounding setter used for received units.
                        scanActual.UDSTOTAL = scanActual.UDS1 * scanActual.UDS2 * scanActual.UDS3 * scanActual.UDS4;
                        insertUpdateScan(scanActual);
                    }
                }
            }
        };
    }

    private void pedirUdsScanActual() {
        // Dimensions are asked for only when the operation type works with dimensions. In that
        // case they are asked when the configuration forces it, or when any of dimensions two to
        // four is already above 1, so an existing 2 x 3 line is not collapsed into a single
        // quantity.
        boolean pedirDimensiones = !operacion.TIPOOPERACION.getoperacionTrabajaConDimensiones()
                ? false
                : (operacion.CONFIGURACION.PEDIRDIMENSIONES1111 || scanActual.UDS2 > 1 || scanActual.UDS3 > 1 || scanActual.UDS4 > 1);
        boolean usarMultiplosCompra;

        usarMultiplosCompra = operacion.TIPOOPERACION.getOperacionUsaUdsCompra();
        double maxUds = getUdsMaximas(scanActual.CODART, scanActual.TALLA, scanActual.COLOR, scanActual.CODBARRAS, operacion.CODALMACENORIGEN);
        // The dimensions dialog wins over the decimal and integer pickers. The decimal dialog is
        // used only when decimal units are allowed.
        if (pedirDimensiones)
            execPedirUdsI(usarMultiplosCompra, maxUds);
        else if (operacion.CONFIGURACION.PERMITIRUNIDADESDECIMALES)
            execPedirUdsDecimales(maxUds);
        else
            execPedirUdsEnteras(maxUds);
    }

    public void ExecDialogDescartarOperacion() {
        SystemUtil.writeLogString("SCAC44.");
        QuestionDialogFragment.newInstance(6
                , getString(R.string.discard_operation)
                , getString(R.string.discard_operation_msg)
                , R.string.yes
                , R.string.no
                , true
                , true)
        .show(getFragmentManager());
    }

    //region Callbacks

    @Override
    public void onQuestionDialogPositiveClick(int id, @Nullable Object attachedObject) {
        int idxGrupo;

        switch (id) {
            case 6:
                SystemUtil.writeLogString("SCAC167.");
                SystemUtil.writeLogString("DESCARTARCODIGOF=" + TConvert.intToStr(operacion.CODIGO));
                operacion.deleteFromBD(operacion.CODIGO, true);
                finish();
                break;
            case 3:
                SystemUtil.writeLogString("ID_DELETE_GROUP_DIALOG");

                // The delete-group dialog carries the group index as its attached object. The
                // current scan is cleared because it may belong to the removed group.
                idxGrupo = (Integer) attachedObject;
                operacion.deleteGrupo(idxGrupo);
                scanActual.clear();
                closeMenu(null);
                dataToControls();
                adapterGrupo.notifyDataSetChanged();
                break;
            case 9:
                SystemUtil.writeLogString("SCAC168.");
                // This uses the main scan of the group currently selected in the scan adapter. The
                // new serial number is created for that article.
                int codArt = operacion.lGrupos.getGrupo(adapterScan.idxGrupo).MAINSCAN.CODART;
                String codBarras = (String) attachedObject;
                TOutputCrearNumeroSerie output = TGenericStockManagerOperacion.icgCloud_CrearNumeroSerie(baseDatos
                        , operacion.CONFIGURACION.CODIGO
                        , operacion.CODIGO
                        , codArt
                        , codBarras);

                if (output.ok) {
                    // On success the new serial number is loaded as the current scan, with the
                    // size and colour returned by the creation call.
                    setScanActual(false, codBarras, codArt, output.talla, output.color, 0);
                } else {
                    Toaster.showLongToast(App.getContext().getResources().getString(R.string.MsgNoPudeCrearNS) + " " + output.msgError);
                }
                break;
            case 11:
                processNewBarcode(attachedObject);
                break;
            case 12:
                processLinkBarcode(attachedObject);
                break;
            case 22:
                SystemUtil.writeLogString("ID_DIALOGBORRARSCAN");
                int idxScan = (Integer) attachedObject;
                borrarScanLin(idxScan);
                break;
        }
    }

    @Override
    public void onQuestionDialogNegativeClick(int id, @Nullable Object attachedObject) {}

    public void processNewBarcode(@Nullable Object attachedObject) {
        List<ListDialogFragment.DialogItem> listaArticulos = null;
        String newBarcode = null;

        if (attachedObject != null) {
           // The attached object is a two-element list: index 0 holds the candidate article items
           // and index 1 holds the new barcode. It is built elsewhere with that layout.
           listaArticulos = (List)((List) attachedObject).get(0);
        }
        if (attachedObject != null) {
            newBarcode = (String) ((List) attachedObject).get(1);
        }

        if (listaArticulos != null) {
            boolean leerUdsNegativas = this.operacion.CONFIGURACION.LEERUNIDADESNEGATIVAS;
            int totArticulosFiltrados = operacion.lGrupos.countScansPorSigno(leerUdsNegativas);

            // The dialog is skipped only when there is one candidate item and exactly one scan
            // whose sign matches the negative-units setting. That scan then takes the barcode
            // directly.
            if (listaArticulos.size() == 1 && totArticulosFiltrados == 1) {
                TIdentificadorScan primerArticulo = operacion.lGrupos.indexofFirstScanPorSigno(leerUdsNegativas);
                TScan scan = operacion.lGrupos.getGrupo(primerArticulo.idxGrupo).LSCAN.getScan(primerArticulo.idxScan);
                changeBarcodeOrReference(scan, newBarcode, false);
            } else {
                showItemListDialogToChangeBarcode(listaArticulos, newBarcode);
            }
        }
    }

    public void processLinkBarcode(@Nullable Object attachedObject) {
        String newBarcode = null;
        TScan scan = null;

        if (attachedObject != null) {
            // The link-barcode dialog attaches the scan at index 0 and the barcode at index 1,
            // matching attachedObjectLinkBarcode.
            scan = (TScan) ((List) attachedObject).get(0);
        }
        if (attachedObject != null) {
            newBarcode = (String) ((List) attachedObject).get(1);
        }

        if (scan != null) {
            changeBarcodeOrReference(scan, newBarcode, true);
        }
    }

    public void showItemListDialogToChangeBarcode(List<ListDialogFragment.DialogItem> listaArticulos, String codBarras) {

        // The barcode is kept in a field because the list dialog only returns the chosen item. The
        // barcode is needed once the user picks an article.
        this.mNewBarCode = codBarras;
        ListDialogFragment.newInstance(10
                , getString(R.string.title_item_picker)
                , false
                , listaArticulos)
                    .show(getFragmentManager());
    }

    public void changeBarcodeOrReference(TScan scanTarticulo, String codBarras, boolean asociarCodBarras) {
        // When the link field is the supplier reference, the scanned code is added as a reference
        // instead of replacing a barcode.
        if (!operacion.CONFIGURACION.LINKCODBARRASCAMPO.equals("REFPROVEEDOR")) {
            changeBarcode(scanTarticulo, codBarras, asociarCodBarras);
        } else {
            addReference(scanTarticulo, codBarras);
        }
    }

    private void changeBarcode(TScan scan, String barcode, boolean asociarCodBarras) {
        int resultado;

        // Both server calls need a connection. When offline, the change is dropped without any
        // message.
        if (ConnectionManager.isOnline()) {
            resultado = TicgCloud.cambiarCodBarras(scan.CODART
                    , scan.TALLA
                    , scan.COLOR
                    , barcode
                    , operacion.CONFIGURACION.LINKCODBARRASCAMPO
                    , asociarCodBarras);
        } else {
            return;
        }

        // Result 0 means the change succeeded, and the code is scanned again. Result 1 means the
        // code already exists. Result 2 offers to associate the code instead, which comes back
        // through dialog 12 with asociarCodBarras set to true.
        switch (resultado) {
            case 0:
                procesarCodBarrasAsString(true, barcode);
                break;
            case 1:
                Toaster.showLongToast(R.string.barcode_exists);
                break;
            case 2:
                showLinkBarcodeDialog(scan, barcode);
                break;
        }
    }

    private void addReference(TScan scan, String barcode) {
        int resultado;
        int codCliente;

        if (ConnectionManager.isOnline()) {
            // The supplier or client code is sent only for purchase operations. Every other
            // operation sends -1.
            codCliente = operacion.TIPOOPERACION.getEsOperacionCompra() ? operacion.CODCLIPROV : -1;
            resultado = TicgCloud.addRefProveedor(scan.CODART, codCliente, barcode);
        } else {
            return;
        }


        switch (resultado) {
            case 0:
                procesarCodBarrasAsString(true, barcode);
                break;
            case 1:
                Toaster.showLongToast(R.string.reference_exists);
                break;
            case 2:
                Toaster.showLongToast(R.string.supplier_reference_exists);
                break;
            // Result 3 warns that the supplier reference exists but still scans the code again.
            case 3:
                Toaster.showLongToast(R.string.supplier_reference_exists);
                procesarCodBarrasAsString(true, barcode);
                break;
        }
    }

    public void showLinkBarcodeDialog(TScan scanTarticulo, String barcode) {
        QuestionDialogFragment questionDialogFragment = QuestionDialogFragment.newInstance(12
                , getString(R.string.link_barcode)
                , getString(R.string.link_barcode_msg)
                , R.string.yes
                , R.string.no
                , true
                , true);

        questionDialogFragment.setAttachedObject(attachedObjectLinkBarcode(scanTarticulo, barcode));
        questionDialogFragment.show(getFragmentManager());
    }

    private List<Object> attachedObjectLinkBarcode(TScan scanTarticulo, String barcode) {
        List<Object> list;

        list = new ArrayList<>();
        list.add(scanTarticulo);
        list.add(barcode);

        return list;
    }

    @Override
    public void onNumberPicked(int requestCode, int num, @Nullable Object attachedObject) {
        // A picked integer goes to the received units in reception operations and to the line
        // total otherwise. Either way it is rounded to the decimals set for the first unit.
        if (operacion.TIPOOPERACION.getEsOperacionRecepcion()) {
            scanActual.setUDSRECIBIDAS(operacion.parametros.getCanDecimalesUds1(), num);
        } else {
            scanActual.setUDSTOTAL(operacion.parametros.getCanDecimalesUds1(), num);
        }
        insertUpdateScan(scanActual);
    }

    @Override
    public void onNumberCancelled(int requestCode, @Nullable Object attachedObject) {
        closeMenu(null);
    }

    public void preguntarGarantia(int idxGrupo, int idxScan) {

        // Out-of-range indices do nothing, so no dialog opens for a group or scan that no longer
        // exists.
        if (idxGrupo >= 0 && idxGrupo < operacion.lGrupos.count() && idxScan >= 0 && idxScan < operacion.lGrupos.getGrupo(idxGrupo).LSCAN.count()) {
            // The chosen line is copied into the current scan, which is what the warranty dialog
            // prefills and edits.
            scanActual.assign(operacion.lGrupos.getGrupo(idxGrupo).LSCAN.getScan(idxScan));

            InputDialogFragment.newInstance(20
                    , null
                    , App.getContext().getString(R.string.input_garantiaCompra)
                    , R.string.ok
                    , R.string.cancel
                    , true
                    , true
                    , InputType.TYPE_CLASS_NUMBER
                    , scanActual.GARANTIA
                    , false
                    , null
                    , 20
                    , 0)
            .show(getFragmentManager());
        }
    }

    //endregion Callbacks

    @Override
    public void onDatePicked(int id, Date date) {
        switch (id) {
            case 26:
                // The start date is stored only when the warehouse lock check accepts it. A
                // rejected date leaves the old one with no message.
                if (TicgCloud.validateWarehouseLockDate(operacion.TIPOOPERACION, operacion.CODALMACENORIGEN, operacion.CODALMACENDESTINO, date)) {
                    operacion.FECHAINI.setDate(date);
                    dataToControls();
                }
                break;
            case 27:
                // Guardar fecha oferta
                operacion.FECHAOFERTA.setDate(date);
                // A year of 1900 or earlier is treated as no offer date, so the date is cleared
                // rather than saved.
                if (operacion.FECHAOFERTA.anyo <= 1900) {
                    operacion.FECHAOFERTA.clear();
                }
                operacion.saveToBD(48);
                dataToControls();
                // The offer date is saved before the operation is completed, so completion sees
                // the stored value.
                completarOperacion();
                break;
        }
    }

    private void navigateDocumentSelection (@Nullable String title) {
        Intent intent;

        // Both branches use request code 2, so the result handler cannot tell which document
        // screen answered.
        if (operacion.CONFIGURACION.SEARCHBYSERIENUMERO) {
            intent = EDoc.execEDoc(this, this.operacion.CODIGO);
            SystemUtil.writeLogString("PICK_DOCUMENT_REQUEST1");
            startActivityForResult(intent, 2);
        } else {
            intent = NewEDocs.execEDocs(this, this.operacion.CODIGO, title);
            SystemUtil.writeLogString("PICK_DOCUMENT_REQUEST2");
            startActivityForResult(intent, 2);
        }
    }

    private void execSelecClientes() {
        Intent intent;

        intent = SeleccionClientesActivity.execSeleccionClientes(29
                , this.operacion.TIPOOPERACION
                , this.operacion.CONFIGURACION.CODIGO
                , TDatosGlobales.getInstance().getVendedorActual().CODUSUARIO
                , this.operacion.CODALMACENORIGEN
                , this);
        // REORDER_TO_FRONT reuses a selection activity that is already running instead of stacking
        // another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        SystemUtil.writeLogString("DIALOGSELECCLIENTES");
        startActivityForResult(intent, 29);
    }

    private void execSelecProveedores() {
        Intent intent;

        intent = SeleccionProveedoresActivity.execSeleccionProveedores(30
                , this.operacion.TIPOOPERACION
                , this.operacion.CONFIGURACION.CODIGO
                , TDatosGlobales.getInstance().getVendedorActual().CODUSUARIO
                , this.operacion.CODALMACENORIGEN
                , this);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        SystemUtil.writeLogString("DIALOGSELECPROVEEDORES");
        startActivityForResult(intent, 30);
    }

    private void execNewElegirUnArticuloLista(boolean esCompra, String allmacen, int codCliProv, String codbarras) {
        Intent intent;

        intent = SeleccionArticsActivity.execSeleccionArtics(28
                                , esCompra
                                , allmacen
                                , codCliProv
                                , codbarras
                                , this);
        SystemUtil.writeLogString("DIALOGSELECARTICS");
        startActivityForResult(intent, 28);
    }

    private void onGetArtics(GenericStockManagerOperacionEvent event) {
        TXMLGetArtics input;
        TOutputCrearNumeroSerie output;
        boolean noEncontrado;
        double udsArtic;
        String codbarras;
        TArticLin articLin;

        input = new TXMLGetArtics();
        input.loadFromXML(event.output.xmlout);

        // When offline, the scanned code is still kept as a current scan with article -1 and "."
        // for size and colour, and the app switches to offline mode and records the failure.
        if (event.output.msgerror.equals("OFFLINE")) {
            codbarras = input.codbarrasEscaneado;

            hideProgressBar();
            ConnectionManager.switchOffline();
            ConnectionManager.registerFailure();
            setScanActual(true, codbarras, -1, ".", ".", 0.0);
            if (operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toARTICINFO) {
                ECodBarras.requestFocus();
            }
        } else {
            hideProgressBar();
            noEncontrado = true;
            // udsArtic is assigned for weight, format and EAN-128 matches, but this method never
            // reads it.
            if ((input.encontradoPor == TEncontradoPor.ep_EAN128 || input.encontradoPor == TEncontradoPor.ep_CodBarrasBalanza || input.encontradoPor == TEncontradoPor.ep_CodBarrasFormato) && input.lArticLin.count() > 0) {
                udsArtic = input.lArticLin.getArticLin(0).unidades;
            }
            if (!input.msgError.equals("")) {
                Toaster.showLongToast(input.msgError);
            }
            if (input.lArticLin.count() > 0) {
                // A single match is loaded directly. Several matches open the article picker,
                // whose answer comes back with request code 28.
                if (input.lArticLin.count() == 1) {
                    noEncontrado = false;
                    articLin = input.lArticLin.getArticLin(0);
                    setScanActualAL(false, input.codbarrasEscaneado, articLin);
                } else {
                    execNewElegirUnArticuloLista(input.esCompra, input.codalmacenorigen, input.codcliprov, input.codbarrasEscaneado);
                }
            } else {
                // When nothing matched and serial-number association is on, the code becomes a new
                // serial number of the selected group's main article. This applies only when a
                // group is selected and its main article uses serial numbers.
                if (operacion.CONFIGURACION.ASOCIARNUMSERIE && adapterScan.idxGrupo != -1) {
                    if (operacion.lGrupos.getGrupo(adapterScan.idxGrupo).MAINSCAN.USARNUMSERIE) {
                        noEncontrado = false;
                        codbarras = input.codbarrasEscaneado;
                        output = TGenericStockManagerOperacion.icgCloud_CrearNumeroSerie(baseDatos
                                , this.operacion.CONFIGURACION.CODIGO
                                , this.operacion.CODIGO
                                , this.operacion.lGrupos.getGrupo(adapterScan.idxGrupo).MAINSCAN.CODART
                                , codbarras);

                        if (output.ok) {
                            procesarCodBarrasAsString(true, codbarras);
                        } else {
                            Toaster.showLongToast(App.getContext().getResources().getString(R.string.MsgNoPudeCrearNS) + " " + output.msgError);
                        }
                    }
                }

                if (noEncontrado) {
                    // The fallback lets the user link the unknown code to an already scanned
                    // article. It counts as found only when that selection starts.
                    if (operacion.CONFIGURACION.LINKCODBARRASUSAR) {
                        codbarras = input.codbarrasEscaneado;
                        if (execSeleccionArticsScaneados(codbarras)) noEncontrado = false;
                    }
                }

                // The beep and the toast fire only after every fallback failed.
                if (noEncontrado) {
                    generadorTonos.startTone(ToneGenerator.TONE_PROP_BEEP2);
                    Toaster.showLongToast(R.string.barcode_or_ref_not_found);
                }
            }

            if (operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toARTICINFO) {
                ECodBarras.requestFocus();
            }
        }
    }

    private void onGetArtic(GenericStockManagerOperacionEvent event) {
        String codBarrasEscaneado;
        TXMLGetArtic input;
        TArticLin alArticLin;

        input = new TXMLGetArtic();
        input.loadFromXML(event.output.xmlout);

        codBarrasEscaneado = input.codBarrasEscaneado;
        // This mirrors the offline path of onGetArtics. Online, only the first returned line is
        // used, and an empty result does nothing beyond the error toast.
        if (event.output.msgerror.equals("OFFLINE")) {
            hideProgressBar();
            ConnectionManager.switchOffline();
            ConnectionManager.registerFailure();
            setScanActual(true, codBarrasEscaneado, -1, ".", ".", 0.0);
            if (operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toARTICINFO) {
                ECodBarras.requestFocus();
            }
        } else {
            if (!input.msgError.equals("")) {
                Toaster.showLongToast(input.msgError);
            }
            if (input.larticLin.count() > 0) {
                alArticLin = input.larticLin.getArticLin(0);
                setScanActualAL(false, codBarrasEscaneado, alArticLin);
            }
        }
    }

    @Subscribe
    public void onGenericStockManagerOperacionEvent(GenericStockManagerOperacionEvent event) {
        // Events whose operation name is neither "getartics" nor "getartic" are ignored.
        if (event.operacion.equals("getartics")) {
            onGetArtics(event);
        } else if (event.operacion.equals("getartic")) {
            onGetArtic(event);
        }
    }
}
