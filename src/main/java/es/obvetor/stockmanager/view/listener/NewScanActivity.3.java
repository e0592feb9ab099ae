package es.obvetor.stockmanager.view.listener;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.broadcast.BarcodeReceiver;
import es.obvetor.stockmanager.connection.ConnectionManager;
import es.obvetor.stockmanager.dao.TicgCloud;
import es.obvetor.stockmanager.domain.TScan;
import es.obvetor.stockmanager.domain.TTipoOperacion;
import es.obvetor.stockmanager.domain.config.TDatosGlobales;
import es.obvetor.stockmanager.domain.operation.Operacion;
import es.obvetor.stockmanager.domain.operation.TLDocumentos;
import es.obvetor.stockmanager.domain.scan.TEstado;
import es.obvetor.stockmanager.util.CameraScanner;
import es.obvetor.stockmanager.util.SystemUtil;
import es.obvetor.stockmanager.util.TArticLin;
import es.obvetor.stockmanager.util.TCliente;
import es.obvetor.stockmanager.util.TConvert;
import es.obvetor.stockmanager.util.TFecha;
import es.obvetor.stockmanager.util.THelperFichaArticulo;
import es.obvetor.stockmanager.util.TProveedor;
import es.obvetor.stockmanager.util.Toaster;
import es.obvetor.stockmanager.view.CustomActivity;
import es.obvetor.stockmanager.view.dialog.DatePickerDialogFragment;
import es.obvetor.stockmanager.view.dialog.InputDialogFragment;
import es.obvetor.stockmanager.view.dialog.ListDialogFragment;
import es.obvetor.stockmanager.view.dialog.NumberPickerDialogFragment;
import es.obvetor.stockmanager.view.dialog.QuestionDialogFragment;
import es.obvetor.stockmanager.view.dialog.SizeColorDialogFragment;
import es.obvetor.stockmanager.viewmodel.item.LabelDesignViewModel;
import es.obvetor.stockmanager.viewmodel.item.PrinterViewModel;
import es.obvetor.stockmanager.viewmodel.item.RateViewModel;
import es.obvetor.stockmanager.viewmodel.item.WarehouseViewModel;
import java.io.Serializable;

/**
 * Esta clase controla: La entrada de nuevos scan a una operación.
 */
public class NewScanActivity extends CustomActivity implements CameraScanner.OnBarcodeDetectedListener,
        BarcodeReceiver.OnBarcodeReceivedListener, SizeColorDialogFragment.OnSizeColorSelected,
        QuestionDialogFragment.OnButtonClickListener, InputDialogFragment.OnButtonClickListener,
        DatePickerDialogFragment.OnDatePicked, NumberPickerDialogFragment.OnNumberPicked, ListDialogFragment.OnItemClickListener {

    private AdapterScan adapterScan;
    private Operacion operacion;

    private THelperFichaArticulo fichaArtic;
    private boolean fbModoFicha;
    private TScan scanActual;
    private RelativeLayout scannerLayout;
    private LinearLayout item_frame;
    private TextInputEditText ECodBarras;
    private boolean mIsNewDocumentPicked = false;

    private void preguntarFecha(int fiQuestion, String texto, TFecha fecha) {
        SystemUtil.writeLogString("PREGUNTARFECHA");
        DatePickerDialogFragment dialog = DatePickerDialogFragment.newInstance(fiQuestion, texto, fecha.getasDate());
        dialog.show(getFragmentManager());
    }

    private void finalizarOperacion(boolean finalizar) {
        boolean finalizar_op = true;
        String texto = "";
        closeMenu(null);
        SystemUtil.writeLogString("FINALIZAROPA=" + TConvert.intToStr(operacion.CODIGO));
        if (operacion.lGrupos.count() == 0) {
            SystemUtil.writeLogString("FINALIZAROPB=" + TConvert.intToStr(operacion.CODIGO));
            finalizar_op = false;
            texto = App.getContext().getString(R.string.blank_operation);
        }
        if (finalizar_op) {
            SystemUtil.writeLogString("FINALIZAROPC=" + TConvert.intToStr(operacion.CODIGO));
            //Comprobar si hay unidades asignadas en todos los grupos
            if (!operacion.TIPOOPERACION.getAdmiteScansSinUnidades()) {
                // Reception operations only need some received units somewhere; other types need
                // every scan to carry units. This check is skipped entirely when the operation
                // type accepts scans without units.
                if (!(operacion.TIPOOPERACION.getEsOperacionRecepcion() ? operacion.lGrupos.hayUdsRecibidas() : operacion.lGrupos.todosScansConUnidades())) {
                    finalizar_op = false;
                    texto = App.getContext().getString(R.string.operacionUds0);
                }
            }
        }
        if (finalizar_op) {
            SystemUtil.writeLogString("FINALIZAROPD=" + TConvert.intToStr(operacion.CODIGO));
            //Comprobar si hay número de serie asignados:
            if (!TDatosGlobales.getInstance().vendedor.permisos.permitirDocsSinNS) {
                if (!operacion.TIPOOPERACION.getEsOperacionPedido()) {
                    if (operacion.lGrupos.hayNumerosSerieNoEspecificados()) {
                        finalizar_op = false;
                        texto = String.format(App.getContext().getString(R.string.not_all_x_specified), operacion.parametros.getNombreNumeroSerie());
                    }
                }
            }
        }

        //Comprobar el motivo del traspaso, si procede, y no está configurado
        if (finalizar_op) {
            SystemUtil.writeLogString("FINALIZAROPE=" + TConvert.intToStr(operacion.CODIGO));
            if (operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toTRASPASO) {
                if (operacion.parametros.getSolicitarMotivoTraspaso()) {
                    if (operacion.MOTIVOTRASPASO <= 0) {
                        // preguntarMotivoTraspaso() returning true means a dialog was opened, so
                        // finishing stops here and has to be retried after the user answers.
                        finalizar_op = !preguntarMotivoTraspaso();
                    }
                }
            }
        }
        //Comprobar el motivo del ajuste, si procede, y no está configurado
        if (finalizar_op) {
            SystemUtil.writeLogString("FINALIZAROPF=" + TConvert.intToStr(operacion.CODIGO));
            if (operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toAJUSTEINVENTARIO || operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toRECUENTO) {
                if (operacion.CONCEPTOAJUSTE <= 0) {
                    // Same pattern as the transfer reason: a true result means the adjustment
                    // concept is being asked for, which blocks finishing on this pass.
                    finalizar_op = !preguntarConceptoAjuste();
                }
            }
        }
        //Preguntar por las observaciones en el traspaso si son obligatorias
        if (finalizar_op) {
            SystemUtil.writeLogString("FINALIZAROPG=" + TConvert.intToStr(operacion.CODIGO));
            if (operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toTRASPASO) {
                if (operacion.CONFIGURACION.PEDIROBSERVACIONES) {
                    if (operacion.OBSERVACIONES.equals("")) {
                        // Request code 18 identifies this comment prompt when the input dialog
                        // answers. Finishing is cancelled here and has to be started again once
                        // the comments are filled in or skipped.
                        InputDialogFragment dialog = InputDialogFragment.newInstance(
                                18, App.getContext().getString(R.string.comment),
                                App.getContext().getString(R.string.input_comment), R.string.ok, R.string.skip, true, false, 1, "", false, null, 100, 0.0);
                        dialog.show(getFragmentManager());
                        finalizar_op = false;
                    }
                }
            }
        }
        //Preguntar por su documento si procede
        if (finalizar && finalizar_op) {
            SystemUtil.writeLogString("FINALIZAROPH=" + TConvert.intToStr(operacion.CODIGO));
            boolean lRequerirSuDocumento;
            if (operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toPEDIDOCOMPRA || operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toALBARANCOMPRA || operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toRECEPCIONCOMPRA || operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toPEDIDOVENTA) {
                lRequerirSuDocumento = true;
            } else {
                lRequerirSuDocumento = false;
            }
            boolean isCompra = operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toALBARANCOMPRA || operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toRECEPCIONCOMPRA;
            // A document number that is already filled in is still validated against the cloud. An
            // invalid one reopens the prompt with the current value so the user can correct it.
            if ((lRequerirSuDocumento && !operacion.SUDOCUMENTO.equals(""))) {
                if (!TicgCloud.suDocumentoEsValido(operacion.TIPOOPERACION, operacion.CONFIGURACION.CODIGO, operacion.CODCLIPROV, operacion.SERIE, operacion.NUMERO, operacion.SUDOCUMENTO)) {
                    preguntarSuDocumento(operacion.SUDOCUMENTO, operacion.TIPOOPERACION.getLongitudMaximaSuDocumento(), isCompra);
                    finalizar_op = false;
                }
            } else if (lRequerirSuDocumento) {
                preguntarSuDocumento(operacion.SUDOCUMENTO, operacion.TIPOOPERACION.getLongitudMaximaSuDocumento(), isCompra);
                finalizar_op = false;
            }
        }
        if (finalizar_op) {
            SystemUtil.writeLogString("FINALIZAROPI=" + TConvert.intToStr(operacion.CODIGO));
            operacion.finalizar();
            // When the configuration says to continue, the activity is reused for a fresh
            // operation instead of closing. Background actions are started only while online.
            if (operacion.CONFIGURACION.TRASENVIARCONTINUARENOPERACION) {
                operacion.newOperacion();
                if (ConnectionManager.isOnline()) {
                    ConnectionManager.startBackgroundActions();
                }
                dataToControls();
                completarOperacion();
            } else {
                finish();
            }
        }
        // Blocks that stop by opening a dialog leave texto empty, so no toast is shown for them.
        if (!finalizar_op) {
            if (!texto.equals("")) {
                Toaster.showLongToast(texto);
            }
        }
    }

    private void offLineToOnlineScanActual() {
        if (scanActual.OFFLINE) {
            boolean isOnLine = ConnectionManager.isOnline();
            if (!isOnLine) {
                // The connection is checked a second time before giving up, so a single failed
                // check does not keep the scan offline.
                isOnLine = ConnectionManager.isOnline();
            }
            if (isOnLine) {
                scanActual.OFFLINETOONLINE = true;
                // Setting OFFLINETOONLINE before reprocessing the scanned barcode marks this as a
                // conversion of an existing offline scan.
                procesarCodBarrasAsString(false, scanActual.CODBARRASESCANEADO);
            }
        }
    }

    /**
     * Turning card mode off ignores idxGrupo and only refreshes the controls.
     */
    private void setModoFicha(boolean b, int idxGrupo) {
        fbModoFicha = b;
        if (b) {
            if (operacion.lGrupos.count() > 0) {
                if (fbModoFicha) {
                    // The item card is filled from the first scan of the chosen group, and only
                    // when that group has scans. The view is refreshed even when nothing is
                    // assigned.
                    if (operacion.lGrupos.getGrupo(idxGrupo).LSCAN.count() > 0)
                        fichaArtic.assignScan(operacion.lGrupos.getGrupo(idxGrupo).LSCAN.getScan(0));
                }
            }
        }
        dataToControls();
    }

    //*************************************************************************************************
    //Callbacks
    //*************************************************************************************************
    @Override
    public void onBackPressed() {
        // Back is handled in layers: first hide the scanner, then clear the group selection, then
        // hide the item card. Only when none of these applies is the operation closed.
        boolean regresar = true;

        SystemUtil.writeLogString("BACKPRESSEDNEWSCANACTTIVITY");
        // Si el componente scanner está visible lo ocultamos
        if (scannerLayout.getVisibility() == View.VISIBLE) {
            regresar = false;
            collapseScanner();
            ECodBarras.requestFocus();
        }
        // Si tenemos un grupo seleccionado, lo deseleccionamos
        if (regresar && (adapterScan.idxGrupo != -1)) {
            regresar = false;
            adapterScan.idxGrupo = -1;
            dataToControls();
        }

        if (regresar) {
            //Si tenemos la ficha de artículo visible lo ocultaremos
            if ((item_frame.getVisibility() == View.VISIBLE) && (!operacion.TIPOOPERACION.getEsOperacionARTICINFO())) {
                regresar = false;
                setModoFicha(false, 0);
            }
        }
        if (regresar) {
            SystemUtil.writeLogString("DESCARTAROPERACIONSIPOSIBLEBACKPRESSED=" + TConvert.intToStr(operacion.CODIGO) + " COUNT=" + TConvert.intToStr(operacion.lGrupos.count()));
            descartarOperacionSiPosible();
            finish();
        }
    }

    private void descartarOperacionSiPosible() {
        boolean lDescartar;
        // Reception operations are kept once any units have been received. Item-info operations
        // are always discarded. Other types are kept once they have at least one group. A finished
        // operation is never deleted.
        if (operacion.TIPOOPERACION.getEsOperacionRecepcion()) {
            lDescartar = ((!operacion.lGrupos.hayUdsRecibidas()) && (operacion.ESTADO != TEstado.FINALIZADA));
        } else if (operacion.TIPOOPERACION.getEsOperacionARTICINFO()) {
            lDescartar = true;
        } else {
            lDescartar = ((operacion.lGrupos.count() == 0) && (operacion.ESTADO != TEstado.FINALIZADA));
        }
        SystemUtil.writeLogString("DESCARTANDOSIPOSIBLE=" + TConvert.intToStr(operacion.CODIGO) + " COUNT=" + TConvert.intToStr(operacion.lGrupos.count()));
        if (lDescartar) {
            SystemUtil.writeLogString("DESCARTARCODIGOB=" + TConvert.intToStr(operacion.CODIGO));
            operacion.deleteFromBD(operacion.CODIGO, true);
        } else {
            // Clearing NUEVO before saving marks the operation as no longer new once it has been
            // kept.
            operacion.NUEVO = false;
            operacion.saveToBD(20);
        }
    }

    /***
     * Procesa el resultado de las selecciones lanzadas para completar los datos de la operación.
     */
    @Override
    protected void onActivityResult(int requestCode, int result_code, final Intent data) {
        boolean avanzar = false;
        SystemUtil.writeLogString("ACTYIVITYRESULT REQUESTCODE=" + TConvert.intToStr(requestCode) + "RESULTCODE=" + TConvert.intToStr(result_code) + "OPERACIONCODIGO=" + TConvert.intToStr(operacion.CODIGO) + " COUNT=" + TConvert.intToStr(operacion.lGrupos.count()));
        // The item result returns right away, so it never reaches the generic handling below. That
        // includes the cancel branch that would discard the operation.
        if (requestCode == 28) {
            // Selección de artículo
            if (result_code == Activity.RESULT_OK) {
                TArticLin articLin = new TArticLin();
                // The scan is set only when the returned line parses, and the line's barcode is
                // used as the scanned code.
                if (articLin.loadFromString(data.getStringExtra("ARTICLIN"))) {
                    setScanActualAL(false, articLin.codbarras, articLin);
                }
            }
            return;
        } else if (requestCode == 29) {
            // Selección de cliente
            if (result_code == Activity.RESULT_OK) {
                TCliente cliente = new TCliente();
                cliente.loadFromString(data.getStringExtra("CLIENTE"));
                operacion.CODCLIPROV = cliente.codcliente;
                operacion.NOMBRECLIPROV = cliente.nombrecliente;
                operacion.saveToBD(23);
                dataToControls();
                completarOperacion();
                // avanzar skips the generic block below. A cancelled customer or supplier pick
                // therefore reaches the branch that discards the operation and finishes.
                avanzar = true;
            }
        } else if (requestCode == 30) {
            // Selección de proveedor
            if (result_code == Activity.RESULT_OK) {
                TProveedor proveedor = new TProveedor();
                proveedor.loadFromString(data.getStringExtra("PROVEEDOR"));
                operacion.CODCLIPROV = proveedor.codproveedor;
                operacion.NOMBRECLIPROV = proveedor.nomproveedor;
                operacion.saveToBD(25);
                dataToControls();
                completarOperacion();
                avanzar = true;
            }
        }
        // Any other request code that comes back without RESULT_OK discards the operation when
        // possible and closes the activity, so cancelling a required selection leaves the screen.
        if (!avanzar) {
            if (result_code == Activity.RESULT_OK) {
                Serializable selected = data.getSerializableExtra("pickedElement");
                switch (requestCode) {
                    case 2: {
                        String typeOfPick = data.getStringExtra("result");
                        // typeOfPick is compared without a null check, so a RESULT_OK reply to
                        // code 2 must always include the "result" extra.
                        if (typeOfPick.equals("documentsPicked")) {
                            TLDocumentos ldocumentos = new TLDocumentos();
                            ldocumentos.setAsString(data.getStringExtra("documentsPicked"));
                            loadDocumentos(ldocumentos);
                            break;
                        } else if (typeOfPick.equals("newDocument")) {
                            // El usuario quiere crear un documento de compra o de venta.
                            mIsNewDocumentPicked = true;
                            // Creating a new document keeps the picked date but sets the start
                            // time to the current time.
                            String fechaNueva = (String) data.getExtras().get("newDocumentDate");
                            operacion.FECHAINI.setAsString(fechaNueva);
                            operacion.HORAINI.getHoraActual();
                            operacion.saveToBD(26);
                            dataToControls();
                            completarOperacion();
                            break;
                        } else if (typeOfPick.equals("RELOADOPERACION")) {
                            // The operation is reloaded from the database because the picking
                            // screen may have changed it.
                            operacion.loadFromBD(operacion.CODIGO, 13);
                            dataToControls();

                            mIsNewDocumentPicked = true;
                            completarOperacion();
                        }
                        break;
                    }
                    case 3:
                        if (selected != null) {
                            // The same request code is used for origin and then destination.
                            // Whichever of the two is still empty gets the selection, so the
                            // origin is always asked for first.
                            if (operacion.CODALMACENORIGEN.equals("")) {
                                operacion.CODALMACENORIGEN = ((WarehouseViewModel) selected).getWarehouse().getCode();
                                operacion.NOMBREALMACENORIGEN = ((WarehouseViewModel) selected).getWarehouse().getName();
                                operacion.saveToBD(27);
                                // Vamos a completar la operación para que nos pida el almacén destino,
                                // así que refrezeamos el formulario.
                                dataToControls();
                                completarOperacion();
                            } else if (operacion.CODALMACENDESTINO.equals("")) {
                                operacion.CODALMACENDESTINO = ((WarehouseViewModel) selected).getWarehouse().getCode();
                                operacion.NOMBREALMACENDESTINO = ((WarehouseViewModel) selected).getWarehouse().getName();
                                operacion.saveToBD(28);
                                dataToControls();
                                completarOperacion();
                            }
                            break;
                        }
                        // Sin elemento seleccionado: se ha escaneado un código
                        navigateDocumentSelection(data.getStringExtra("scannedElement"));
                        break;
                    case 4:
                        // These cases cast the selection without a null check, so their screens
                        // must always return a pickedElement with RESULT_OK.
                        operacion.IMPRESORA = ((PrinterViewModel) selected).getPrinter().name;
                        operacion.saveToBD(29);
                        completarOperacion();
                        break;
                    case 5:
                        operacion.CODDISENYO = ((LabelDesignViewModel) selected).getLabelDesign().realmGet$id();
                        operacion.DESCDISENYO = ((LabelDesignViewModel) selected).getLabelDesign().realmGet$description();
                        operacion.saveToBD(30);
                        completarOperacion();
                        break;
                    case 6:
                        // Unlike the other selections, the rate is not saved to the database here.
                        operacion.CODTARIFA = ((RateViewModel) selected).getRate().realmGet$id();
                        operacion.DESCTARIFA = ((RateViewModel) selected).getRate().realmGet$description();
                        completarOperacion();
                        break;
                    default:
                        break;
                }

            } else {
                SystemUtil.writeLogString("DESCARTAROPERACIONSIPOSIBLEACTIVITYRESULT=" + TConvert.intToStr(operacion.CODIGO) + " COUNT=" + TConvert.intToStr(operacion.lGrupos.count()));
                descartarOperacionSiPosible();
                finish();
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void loadDocumentos(TLDocumentos lDocumentos) {
        boolean lAvanzar, lPuedeModificarDocumentos;
        String texto = getString(R.string.MsgDocNoCargar);

        // The default error message is replaced for receptions and order fulfilment, and later by
        // the permissions message when that applies.
        if (operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toRECEPCIONCOMPRA) {
            texto = getString(R.string.MsgPedidoNoContieneArticulosARecibir);
        } else if (operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toSERVIRVENTA) {
            texto = getString(R.string.MsgPedidoNoContieneArticulosAServir);
        }
        // Only purchase and sales orders and delivery notes need the modify-documents permission.
        // Every other type may always load documents.
        if (operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toPEDIDOVENTA || operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toPEDIDOCOMPRA || operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toALBARANCOMPRA || operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toALBARANVENTA) {
            lPuedeModificarDocumentos = TDatosGlobales.getInstance().vendedor.permisos.modificarDocumentos;
            if (!lPuedeModificarDocumentos) {
                texto = getString(R.string.MsgUsuarioNoModifDocs);
            }
        } else {
            lPuedeModificarDocumentos = true;
        }
        if (lPuedeModificarDocumentos) {
            lAvanzar = TicgCloud.loadDocumentos(lDocumentos, operacion);
        } else {
            lAvanzar = false;
        }
        if (lAvanzar) {
            // After the documents load, the operation is reloaded from the database so the screen
            // shows the lines the load brought in.
            operacion.loadFromBD(operacion.CODIGO, 12);
            dataToControls();
        } else {
            if (!texto.equals("")) {
                Toaster.showLongToast(texto);
            }
            SystemUtil.writeLogString("DESCARTARCODIGOC=" + TConvert.intToStr(operacion.CODIGO) + texto);
            // A failed load deletes the operation and closes the activity, so the user never stays
            // on an operation with no document behind it.
            operacion.deleteFromBD(operacion.CODIGO, true);
            finish();
        }
    }
}
