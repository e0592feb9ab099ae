package es.obvetor.stockmanager.view.listener;
import android.view.Menu;
import android.view.MenuItem;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.SQLLite.TBaseDatos;
import es.obvetor.stockmanager.Settings;
import es.obvetor.stockmanager.broadcast.BarcodeReceiver;
import es.obvetor.stockmanager.connection.ConnectionManager;
import es.obvetor.stockmanager.domain.TFiltroArtics;
import es.obvetor.stockmanager.domain.TScan;
import es.obvetor.stockmanager.domain.TTipoOperacion;
import es.obvetor.stockmanager.domain.config.TDatosGlobales;
import es.obvetor.stockmanager.domain.operation.Operacion;
import es.obvetor.stockmanager.domain.scan.TIdentificadorScan;
import es.obvetor.stockmanager.event.HttpFailureEvent;
import es.obvetor.stockmanager.event.MessageEvent;
import es.obvetor.stockmanager.exception.WsException;
import es.obvetor.stockmanager.exception.WsResultErrorException;
import es.obvetor.stockmanager.model.OperationModel;
import es.obvetor.stockmanager.util.CameraScanner;
import es.obvetor.stockmanager.util.SystemUtil;
import es.obvetor.stockmanager.util.TConvert;
import es.obvetor.stockmanager.util.TTipoSeleccion;
import es.obvetor.stockmanager.util.Toaster;
import es.obvetor.stockmanager.view.CustomActivity;
import es.obvetor.stockmanager.view.dialog.DatePickerDialogFragment;
import es.obvetor.stockmanager.view.dialog.DialogFiltroArtics;
import es.obvetor.stockmanager.view.dialog.InputDialogFragment;
import es.obvetor.stockmanager.view.dialog.ListDialogFragment;
import es.obvetor.stockmanager.view.dialog.NumberPickerDialogFragment;
import es.obvetor.stockmanager.view.dialog.QuestionDialogFragment;
import es.obvetor.stockmanager.view.dialog.SizeColorDialogFragment;

import java.io.IOException;

public class NewScanActivity extends CustomActivity implements
		CameraScanner.OnBarcodeDetectedListener,
		BarcodeReceiver.OnBarcodeReceivedListener,
		SizeColorDialogFragment.OnSizeColorSelected,
		QuestionDialogFragment.OnButtonClickListener,
		InputDialogFragment.OnButtonClickListener,
		DatePickerDialogFragment.OnDatePicked,
		NumberPickerDialogFragment.OnNumberPicked,
		ListDialogFragment.OnItemClickListener {
    private AdapterScan adapterScan;
    private AdapterGrupo adapterGrupo;
	private boolean mIsNewDocumentPicked = false;

	private Operacion operacion;
	private TBaseDatos baseDatos;
    private TScan scanActual;

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean esInfoArticulo = operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toARTICINFO;
		boolean operacionPermiteAcumular =
						operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toSERVIRVENTA
						|| operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toRECEPCIONCOMPRA;

		if(Settings.isCameraPermissionGranted()) {
            menu.findItem(R.id.action_start_scanner).setVisible(true);
        }

		try {
			menu.findItem(R.id.action_discard_operation).setVisible(!esInfoArticulo);
			menu.findItem(R.id.action_ServirTodo).setVisible(
                            (operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toSERVIRVENTA)
                            && operacion.CONFIGURACION.CANRECIBIRSERVIRTODO);
			menu.findItem(R.id.action_RecibirTodo).setVisible(
                            (operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toRECEPCIONCOMPRA)
                            && operacion.CONFIGURACION.CANRECIBIRSERVIRTODO);

			// Both quantity items are touched only when the seller may change this setting and the
			// operation does not read all units. Otherwise they keep the visibility defined in the
			// menu resource.
			if (TDatosGlobales.getInstance().getVendedorActual().permisos.cambiarPedirUnidades && !operacion.CONFIGURACION.LEERTODASUNIDADES) {
				menu.findItem(R.id.action_ask_quantity).setVisible(!esInfoArticulo && !operacion.CONFIGURACION.PEDIRUNIDADES);
				menu.findItem(R.id.action_do_not_ask_quantity).setVisible(!esInfoArticulo && operacion.CONFIGURACION.PEDIRUNIDADES);
			}

            if (operacion.CONFIGURACION.PERMITIRUNIDADESNEGATIVAS){
                menu.findItem(R.id.action_read_negative_quantity).setVisible(!esInfoArticulo && !operacion.CONFIGURACION.LEERUNIDADESNEGATIVAS);
                menu.findItem(R.id.action_read_positive_quantity).setVisible(!esInfoArticulo && operacion.CONFIGURACION.LEERUNIDADESNEGATIVAS);
            }

			// The pending-only view exists only for sale serving and purchase reception, the types
			// that accumulate received units.
			if (operacionPermiteAcumular) {
				menu.findItem(R.id.action_show_pending_scans).setVisible(!esInfoArticulo && !operacion.CONFIGURACION.VERSOLOPENDIENTESRECIBIR);
                menu.findItem(R.id.action_show_all_scans).setVisible(!esInfoArticulo && operacion.CONFIGURACION.VERSOLOPENDIENTESRECIBIR);
			}

            if(operacion.getPuedeTenerNumerosSerie()){
                menu.findItem(R.id.action_link_serial_number).setTitle(String.format(getString(R.string.link_x), operacion.parametros.getNombreNumeroSerie()));
                menu.findItem(R.id.action_link_serial_number).setVisible( !esInfoArticulo && !operacion.CONFIGURACION.ASOCIARNUMSERIE && operacion.contieneNumerosSerie());
                menu.findItem(R.id.action_do_not_link_serial_number).setTitle(String.format(getString(R.string.do_not_link_x), operacion.parametros.getNombreNumeroSerie()));
                menu.findItem(R.id.action_do_not_link_serial_number).setVisible( !esInfoArticulo && operacion.CONFIGURACION.ASOCIARNUMSERIE && operacion.contieneNumerosSerie());
            }

		}catch (Exception e){
			SystemUtil.writeLogFile("ScanActivity.onPrepareOptionsMenu", e);
			e.printStackTrace();
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The menu is closed before any action runs.
		closeMenu(null);
		switch (item.getItemId()) {
			case R.id.action_RecibirTodo:
                super.onOptionsItemSelected(item);
                recibirTodoNada();
				break;
			case R.id.action_ServirTodo:
                super.onOptionsItemSelected(item);
                recibirTodoNada();
				break;
            case R.id.action_discard_operation:
                ExecDialogDescartarOperacion();
                break;
            case R.id.action_go_offline:
                super.onOptionsItemSelected(item);
                notifyConnectionChanged();
                break;
            case R.id.action_go_online:
                super.onOptionsItemSelected(item);
                notifyConnectionChanged();
                break;
			case R.id.action_ask_quantity:
				SystemUtil.writeLogString("SCAC7.");
				operacion.CONFIGURACION.PEDIRUNIDADES = !operacion.CONFIGURACION.PEDIRUNIDADES;
				if(operacion.CONFIGURACION.PEDIRUNIDADES)
					Toaster.showShortToast(R.string.switched_to_ask_quantity);
				else
					Toaster.showShortToast(R.string.switched_to_do_not_ask_quantity);
				break;
			case R.id.action_do_not_ask_quantity:
				SystemUtil.writeLogString("SCAC8.");
				operacion.CONFIGURACION.PEDIRUNIDADES = !operacion.CONFIGURACION.PEDIRUNIDADES;
                if(operacion.CONFIGURACION.PEDIRUNIDADES)
                    Toaster.showShortToast(R.string.switched_to_ask_quantity);
                else
                    Toaster.showShortToast(R.string.switched_to_do_not_ask_quantity);
				break;
			case R.id.action_link_serial_number:
				operacion.CONFIGURACION.ASOCIARNUMSERIE = !operacion.CONFIGURACION.ASOCIARNUMSERIE;
				break;
            case R.id.action_do_not_link_serial_number:
                operacion.CONFIGURACION.ASOCIARNUMSERIE = !operacion.CONFIGURACION.ASOCIARNUMSERIE;
                if(operacion.CONFIGURACION.ASOCIARNUMSERIE)
                    Toaster.showShortToast(String.format(getString(R.string.switched_to_link_x), operacion.parametros.getNombreNumeroSerie()));
                else
                    Toaster.showShortToast(String.format(getString(R.string.switched_to_do_not_link_x), operacion.parametros.getNombreNumeroSerie()));
                break;
			// The item is hidden while the camera scanner runs, so the scanner cannot be started
			// twice.
			case R.id.action_start_scanner:
				item.setVisible(false);
				startScanner();
				break;
            case R.id.action_read_negative_quantity:
                operacion.CONFIGURACION.LEERUNIDADESNEGATIVAS = true;
                if(operacion.CONFIGURACION.LEERUNIDADESNEGATIVAS)
                    Toaster.showShortToast(R.string.switched_to_read_negative_quantity);
                else
                    Toaster.showShortToast(R.string.switched_to_read_positive_quantity);
                break;
            case R.id.action_read_positive_quantity:
                operacion.CONFIGURACION.LEERUNIDADESNEGATIVAS = false;
                if(operacion.CONFIGURACION.LEERUNIDADESNEGATIVAS)
                    Toaster.showShortToast(R.string.switched_to_read_negative_quantity);
                else
                    Toaster.showShortToast(R.string.switched_to_read_positive_quantity);
                break;
            case R.id.action_show_pending_scans:
                setVerSoloPendientesRecibir(true);
                break;
            case R.id.action_show_all_scans:
                setVerSoloPendientesRecibir(false);
                break;
			default:
                SystemUtil.writeLogString("SCAC15.");
				return super.onOptionsItemSelected(item);
		}
		return true;
	}


	/**
	 * Toggles between receiving everything and receiving nothing. If every unit is already
	 * received, all quantities are cleared; otherwise all are received, using the configured
	 * number of decimals for the first unit. Articles that could not be received are reported only
	 * when receiving everything, and only if the description is not empty.
	 */
	private void recibirTodoNada(){
	    boolean lRecibirTodo = !operacion.lGrupos.todasUdsRecibidas();
	    operacion.lGrupos.recibirAll(lRecibirTodo, operacion.parametros.getCanDecimalesUds1());
        if(lRecibirTodo){
            String desRecibirArticsInvalidos = operacion.desRecibirArticsInvalidos();
            if(!desRecibirArticsInvalidos.equals(""))
                Toaster.showLongToast(desRecibirArticsInvalidos);
        }
		operacion.saveToBD(50);
		dataToControls();
	}


    /**
     * Validar las series
     *
     */
    private boolean validateSeries(final String numSerie) {
        boolean isValid = false;

        if (ConnectionManager.isOnline()) {
            try {
                isValid = OperationModel.getInstance().validateSeries(numSerie);

            } catch (WsResultErrorException e) {
                SystemUtil.writeLogFile("ScanActivity.validateSeries " + numSerie, e);
                App.getBus().post(new MessageEvent(e.getErrorMessage()));
                return false;

            } catch (WsException e) {
                SystemUtil.writeLogFile("ScanActivity.validateSeries " + numSerie, e);
                App.getBus().post(new MessageEvent(e.getMessage()));
                return false;

            } catch (IOException e) {
                SystemUtil.writeLogFile("ScanActivity.validateSeries " + numSerie, e);
                App.getBus().post(new HttpFailureEvent(R.string.validating_series, e));
                return false;
            }
        }

        return isValid;
    }

    /**
     * Client and supplier selection use their own pickers and always report true. Every other
     * selection type goes through execOldSeleccion, whose result decides whether completing the
     * operation may continue.
     */
    private boolean execSeleccion(TTipoSeleccion tipoSeleccion) {
        boolean seguirCompletando = true;
        boolean utilizaSeleccionOld = true;

        switch (tipoSeleccion) {
            case tsCLIENTE:
                execSelecClientes();
                utilizaSeleccionOld = false;
                break;
            case tsPROVEEDOR:
                execSelecProveedores();
                utilizaSeleccionOld = false;
                break;
        }

        if (utilizaSeleccionOld) {
            seguirCompletando = execOldSeleccion(tipoSeleccion);
        }

        return seguirCompletando;
    }

	/**
	 * Nothing happens unless the scan code is found. In a reception, the line is not deleted: its
	 * received units are cleared, so it moves back to pending. In other operations the line is
	 * removed. If it was the only scan in its group, the group selection in the scan adapter is
	 * reset to -1, because that group no longer exists.
	 */
	private void borrarScanLin(int codScan) {
		TIdentificadorScan idScan = operacion.lGrupos.getScanByCodScan(codScan);
		if (idScan.getTrobat()) {
		    if(!operacion.TIPOOPERACION.getEsOperacionRecepcion()) {
				boolean esUnicoScanGrupo = operacion.lGrupos.getGrupo(idScan.idxGrupo).LSCAN.count() == 1;
                operacion.deleteScan(idScan.idxGrupo, idScan.idxScan);      // borre la línea
                if (esUnicoScanGrupo) {
                    adapterScan.idxGrupo = -1;
                }
		    }else{
		        //moverla a pendientes
                scanActual.assign(operacion.lGrupos.getGrupo(idScan.idxGrupo).LSCAN.getScan(idScan.idxScan));
                scanActual.clearUdsRecibidas(baseDatos, operacion.CODIGO);
                insertUpdateScan(scanActual);
            }

			// The current scan is cleared after use, so the next read starts from an empty scan.
			scanActual.clear();
			closeMenu(null);
			adapterGrupo.notifyDataSetChanged();
			adapterScan.notifyDataSetChanged();
			dataToControls();
		}
	}

	/**
	 * Walks the operation through its required header fields in a fixed order: series, origin
	 * warehouse, client or supplier, destination warehouse, label printing settings, inventory
	 * filter, offer date, and finally the source document. Each step first copies a preset from
	 * CONFIGURACION, saves, and refreshes the controls. If the value is still missing, it opens a
	 * selection and clears seguirCompletando, so later steps are skipped until a callback calls
	 * this method again. For example, preguntarFiltroArtics calls it again after the filter is
	 * chosen.
	 */
	private void completarOperacion() {
        boolean seguirCompletando = true;
        boolean seleccionCorrecta = true;

        boolean requiereCliProv = operacion.TIPOOPERACION.requiereCODCLIPROV() || operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toCONSUMOINTERNO;

        // A value of -1 means no seller has been assigned yet. The current global seller and its
        // user are stamped once and saved, so a reopened operation keeps its original seller.
        if (operacion.CODVENDEDOR == -1) {
            operacion.CODVENDEDOR = TDatosGlobales.getInstance().vendedor.CODIGO;
            operacion.CODUSUARIO = TDatosGlobales.getInstance().vendedor.CODUSUARIO;
            operacion.saveToBD(37);
        }

        if (requiereCliProv) {
            // The configured series is used only when the operation has none. An operation that
            // already has a series keeps it.
            if (operacion.SERIE.equals("") && !operacion.CONFIGURACION.SERIE.equals("")) {
                operacion.SERIE = operacion.CONFIGURACION.SERIE;
                operacion.saveToBD(38);
                dataToControls();
            }
            if (operacion.SERIE.equals("")) {
                execSeleccionSERIE();
                seguirCompletando = false;
            }
        }

        if (seguirCompletando && operacion.TIPOOPERACION.operacionRequiereAlmacen() && operacion.CODALMACENORIGEN.equals("")) {
            if (!operacion.CONFIGURACION.CODALMACENORIGEN.equals("")) {
                operacion.CODALMACENORIGEN = operacion.CONFIGURACION.CODALMACENORIGEN;
                operacion.NOMBREALMACENORIGEN = operacion.CONFIGURACION.NOMBREALMACENORIGEN;
                operacion.saveToBD(39);
                dataToControls();
            }

            if (operacion.CODALMACENORIGEN.equals("")) {
                execSeleccion(TTipoSeleccion.tsALMACEN);
                seguirCompletando = false;
            }
        }

        if (seguirCompletando && operacion.TIPOOPERACION.requiereCODCLIPROV()) {
            if (operacion.CODCLIPROV <= 0 && operacion.CONFIGURACION.CODCLIPROV > 0) {
                operacion.CODCLIPROV = operacion.CONFIGURACION.CODCLIPROV;
                operacion.NOMBRECLIPROV = operacion.CONFIGURACION.NOMBRECLIPROV;
                operacion.saveToBD(40);
                dataToControls();
            }
            // When SEARCHBYSERIENUMERO is set, the client or supplier is not asked for here.
            // Purchase-type operations ask for a supplier, or for the supplier's own document when
            // RECIBIRPORSUDOC applies to a reception. All other types ask for a client.
            if (operacion.CODCLIPROV <= 0 && !operacion.CONFIGURACION.SEARCHBYSERIENUMERO) {
                if (operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toPEDIDOCOMPRA
                        || operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toALBARANCOMPRA
                        || operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toRECEPCIONCOMPRA) {

                    if (operacion.CONFIGURACION.RECIBIRPORSUDOC && operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toRECEPCIONCOMPRA)
                        preguntarSuDocumentoRecibir();
                    else
                        execSeleccion(TTipoSeleccion.tsPROVEEDOR);

                } else {
                    execSeleccion(TTipoSeleccion.tsCLIENTE);
                }
                seguirCompletando = false;
            }

            // operación nueva sin documento elegido: pedir el documento
            if (seguirCompletando && !mIsNewDocumentPicked && operacion.NUEVO) {
                navigateDocumentSelection(null);
                seguirCompletando = false;
            }
        }

        if (seguirCompletando && operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toTRASPASO && operacion.CODALMACENDESTINO.equals("")) {
            if (!operacion.CONFIGURACION.CODALMACENDESTINO.equals("")) {
                operacion.CODALMACENDESTINO = operacion.CONFIGURACION.CODALMACENDESTINO;
                operacion.NOMBREALMACENDESTINO = operacion.CONFIGURACION.NOMBREALMACENDESTINO;
                operacion.saveToBD(41);
                dataToControls();
            }

            if (operacion.CODALMACENDESTINO.equals("")) {
                seleccionCorrecta = execSeleccion(TTipoSeleccion.tsALMACEN2);
                seguirCompletando = false;
            }
        }

        if (seguirCompletando && seleccionCorrecta && operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toIMPRIMIRETIQUETAS) {
            if (operacion.IMPRESORA.equals("")) { // tener impresora en la configuración
                if (!operacion.CONFIGURACION.IMPRESORA.equals("")) {
                    operacion.IMPRESORA = operacion.CONFIGURACION.IMPRESORA;
                    operacion.saveToBD(42);
                    dataToControls();
                }
                if (operacion.IMPRESORA.equals("")) {
                    seleccionCorrecta = execSeleccion(TTipoSeleccion.tsIMPRESORA);
                    dataToControls();
                    seguirCompletando = false;
                }
            }

            if (seguirCompletando && operacion.CODDISENYO <= 0) { // tener diseño en la configuración
                if (operacion.CONFIGURACION.CODDISENYO > 0) {
                    operacion.CODDISENYO = operacion.CONFIGURACION.CODDISENYO;
                    operacion.DESCDISENYO = operacion.CONFIGURACION.DESCDISENYO;
                    operacion.saveToBD(43);
                    dataToControls();
                }
                if (operacion.CODDISENYO <= 0) {
                    seleccionCorrecta = execSeleccion(TTipoSeleccion.tsDISENYO);
                    dataToControls();
                    seguirCompletando = false;
                }
            }

            if (seguirCompletando && operacion.CODTARIFA <= 0) { // tener tarifa en la configuración
                if (operacion.CONFIGURACION.CODTARIFA > 0) {
                    operacion.CODTARIFA = operacion.CONFIGURACION.CODTARIFA;
                    operacion.DESCTARIFA = operacion.CONFIGURACION.DESCTARIFA;
                    operacion.saveToBD(44);
                    dataToControls();
                }
                if (operacion.CODTARIFA < 0) {
                    seleccionCorrecta = execSeleccion(TTipoSeleccion.tsTARIFA);
                    seguirCompletando = false;
                }
            }
        }

        // The filter dialog is shown at most once per operation. Its callback sets PREGUNTADO to
        // true before calling completarOperacion again, which prevents a loop.
        if (seguirCompletando && operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toINVENTARIO && operacion.CONFIGURACION.ARTICSFILTRADOS && !operacion.FILTROARTICS.PREGUNTADO) {
            preguntarFiltroArtics();
            seguirCompletando = false;
            seleccionCorrecta = true;
        }


        if (seguirCompletando && operacion.CONFIGURACION.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toIMPRIMIRETIQUETAS) {
            switch (operacion.CONFIGURACION.MODOFECHAOFERTA) {
                case foPreguntar: {
                    // Only an empty offer date triggers the question. Once a date is set, later
                    // passes skip this step and continue.
                    if (operacion.FECHAOFERTA.isEmpty()) {
                        operacion.FECHAOFERTA.getFechaActual();
                        preguntarFecha(27, getString(R.string.MsgFechaOferta), operacion.FECHAOFERTA);
                        seguirCompletando = false;
                        seleccionCorrecta = true;
                    }
                    break;
                }
                case foActual: {
                    operacion.FECHAOFERTA.getFechaActual();
                    operacion.saveToBD(45);
                    dataToControls();
                    break;
                }
                case foFija: {
                    operacion.FECHAOFERTA.assign(operacion.CONFIGURACION.FECHAOFERTA);
                    operacion.saveToBD(46);
                    dataToControls();
                    break;
                }
                default:
                    break;
            }
        }

        // This is the catch-all for new operations that still have no document picked. Article
        // info, label printing and stock movement are excluded because they work without a source
        // document. Operations that require a client or supplier already stopped at the earlier
        // check.
        if (seguirCompletando && operacion.TIPOOPERACION.tipo != TTipoOperacion.TTipo.toARTICINFO
                && operacion.TIPOOPERACION.tipo != TTipoOperacion.TTipo.toIMPRIMIRETIQUETAS
                && operacion.TIPOOPERACION.tipo != TTipoOperacion.TTipo.toSTOCKMOV
                && operacion.NUEVO
                && !mIsNewDocumentPicked) {
            navigateDocumentSelection(null);
            seguirCompletando = false;

        }

        // Reached only when no step stopped the chain but a selection reported failure. The
        // operation is deleted from the database and the activity closes. The offline message is
        // shown only when there is no connection.
        if (seguirCompletando && !seleccionCorrecta) {
            String msg = App.getContext().getString(R.string.cannot_start_offline);
            if (!ConnectionManager.isOnline())
                Toaster.showLongToast(msg);

            SystemUtil.writeLogString("DESCARTARCODIGOE=" + TConvert.intToStr(operacion.CODIGO));
            operacion.deleteFromBD(operacion.CODIGO, true);
            finish();
        }
    }

    private void preguntarFiltroArtics() {
        DialogFiltroArtics dDialogFiltroArticulos = DialogFiltroArtics.getInstance(baseDatos, this, operacion.FILTROARTICS);
        dDialogFiltroArticulos
                .onExitFrameDialogFiltroArticulos = new DialogFiltroArtics.OnExitFrameDialogFiltroArticulos() {

            @Override
            public void selectedFiltro(boolean success, TFiltroArtics f) {
                if (success) {
                    operacion.FILTROARTICS.assign(f);
                    operacion.FILTROARTICS.PREGUNTADO = true;
                    operacion.saveToBD(47);
                    dataToControls();
                    completarOperacion();
                }
            }
        };
        dDialogFiltroArticulos.show(getFragmentManager(), "FILTROARTICS");
    }
}
