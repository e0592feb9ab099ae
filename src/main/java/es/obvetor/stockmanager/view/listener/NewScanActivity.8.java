package es.obvetor.stockmanager.view.listener;

import android.media.ToneGenerator;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.tubb.smrv.SwipeHorizontalMenuLayout;
import com.tubb.smrv.SwipeMenuLayout;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.Settings;
import es.obvetor.stockmanager.broadcast.BarcodeReceiver;
import es.obvetor.stockmanager.connection.ConnectionManager;
import es.obvetor.stockmanager.dao.TicgCloud;
import es.obvetor.stockmanager.domain.BarcodeValue;
import es.obvetor.stockmanager.domain.SerialNumber;
import es.obvetor.stockmanager.domain.TGrupo;
import es.obvetor.stockmanager.domain.TScan;
import es.obvetor.stockmanager.domain.TTipoOperacion;
import es.obvetor.stockmanager.domain.config.TDatosGlobales;
import es.obvetor.stockmanager.domain.item.Item;
import es.obvetor.stockmanager.domain.item.ItemSizesColors;
import es.obvetor.stockmanager.domain.operation.Operacion;
import es.obvetor.stockmanager.event.HttpFailureEvent;
import es.obvetor.stockmanager.event.ItemsSizesColorsFetchedEvent;
import es.obvetor.stockmanager.funcionesgenericas.TGenericStockManagerOperacion;
import es.obvetor.stockmanager.funcionesgenericas.TOutputGetStock;
import es.obvetor.stockmanager.helper.ItemQtyPair;
import es.obvetor.stockmanager.util.CameraScanner;
import es.obvetor.stockmanager.util.StringUtil;
import es.obvetor.stockmanager.util.SystemUtil;
import es.obvetor.stockmanager.util.TArticLin;
import es.obvetor.stockmanager.util.THelperCameraDetector;
import es.obvetor.stockmanager.util.THelperFichaArticulo;
import es.obvetor.stockmanager.util.Toaster;
import es.obvetor.stockmanager.view.CustomActivity;
import es.obvetor.stockmanager.view.dialog.DatePickerDialogFragment;
import es.obvetor.stockmanager.view.dialog.InputDialogFragment;
import es.obvetor.stockmanager.view.dialog.ListDialogFragment;
import es.obvetor.stockmanager.view.dialog.NumberPickerDialogFragment;
import es.obvetor.stockmanager.view.dialog.QuestionDialogFragment;
import es.obvetor.stockmanager.view.dialog.SizeColorDialogFragment;
import es.obvetor.stockmanager.viewmodel.ViewModelable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Scan screen: barcode and scanner input, the size/colour choice, and the
 * decision of how many units a scan should take.
 */
public class NewScanActivity extends CustomActivity implements CameraScanner.OnBarcodeDetectedListener, BarcodeReceiver.OnBarcodeReceivedListener,
        SizeColorDialogFragment.OnSizeColorSelected, QuestionDialogFragment.OnButtonClickListener,
        InputDialogFragment.OnButtonClickListener, DatePickerDialogFragment.OnDatePicked,
        NumberPickerDialogFragment.OnNumberPicked, ListDialogFragment.OnItemClickListener {

    private Toolbar toolbar;
    private SurfaceView cameraView;
    private LinearLayout header, barcodeText, upperFrame, lowerFrame;
    private FloatingActionButton confirmScanBtn;
    private RelativeLayout barcodeInputLayout, scannerLayout;
    private TextInputEditText ECodBarras;
    private TextView eDetectedBarcode;
    private ToneGenerator generadorTonos;
    private SwipeMenuLayout menu;
    private CameraScanner cameraScanner;
    private Operacion operacion;
    private TScan scanActual;
    private AdapterScan adapterScan;
    private AdapterGrupo adapterGrupo;
    private THelperFichaArticulo fichaArtic;
    private THelperCameraDetector helperCD;
    private boolean fbTratandoReconexion = false;

    /**
     * The label reads "origin warehouse" only for transfers. An empty warehouse code gives an
     * empty string.
     */
    private String getAlmacen() {
        if (!operacion.CODALMACENORIGEN.equals("")) {
            return (
                operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toTRASPASO ?
                        App.getContext().getString(R.string.origin_warehouse) :
                        App.getContext().getString(R.string.warehouse)
            ) + ": " + operacion.NOMBREALMACENORIGEN;
        } else return "";
    }

    private String getAlmacen2() {
        if (!operacion.CODALMACENDESTINO.equals("")) {
            return App.getContext().getString(R.string.destination_warehouse) + ": " + operacion.NOMBREALMACENDESTINO;
        } else return "";
    }

    private boolean getAlmacen2IsVisible() {
        return !operacion.CODALMACENDESTINO.equals("");
    }

    private boolean getTarifaIsVisible() {
        return operacion.CODTARIFA > 0;
    }

    private String getTarifa() {
        return operacion.CODTARIFA > 0 ? App.getContext().getString(R.string.rate) + ": " + operacion.DESCTARIFA : "";
    }

    private boolean getDisenyoIsVisible() {
        return operacion.CODDISENYO > 0;
    }

    private String getDisenyo() {
        return !operacion.DESCDISENYO.equals("") ? App.getContext().getString(R.string.design) + ": " + operacion.DESCDISENYO : "";
    }

    private String getFecha() {
        return operacion.FECHAINI.getAsStringDMY();
    }

    /**
     * Inventory, label printing and item-info operations never allow the date to change. Internal
     * consumption allows it only for a new operation. In every case the configuration must also
     * allow date changes.
     */
    private boolean getFechaIsEditable() {
        boolean editable = true;
        switch (operacion.TIPOOPERACION.tipo) {
            case toINVENTARIO:
            case toIMPRIMIRETIQUETAS:
            case toARTICINFO:
                editable = false;
                break;
            case toCONSUMOINTERNO:
                editable = operacion.NUEVO;
                break;
            default:
                editable = true;
                break;
        }
        if (!editable || !operacion.CONFIGURACION.CAMBIARFECHA) return false;
        else return true;
    }

    /**
     * The camera scanner and the surface callback are created only once. Later calls just show the
     * scanner views again.
     */
    private void startScanner() {
        if (cameraScanner == null) {
            cameraScanner = new CameraScanner(this, this, Settings.isFocusMacroEnabled());
            cameraView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    try {
                        cameraScanner.start(cameraView);
                    } catch (IOException e) {
                        SystemUtil.writeLogFile("ScansViewModel.startScanner", e);
                        e.printStackTrace();
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    cameraScanner.stop();
                }
            });
        }

        displayScanner();
    }

    public void displayScanner() {
        header.setVisibility(View.GONE);
        barcodeInputLayout.setVisibility(View.INVISIBLE);
        cameraView.setVisibility(View.VISIBLE);
        scannerLayout.setVisibility(View.VISIBLE);
        confirmScanBtn.setVisibility(View.VISIBLE);
    }

    public void collapseScanner() {
        header.setVisibility(View.VISIBLE);
        cameraView.setVisibility(View.GONE);
        scannerLayout.setVisibility(View.GONE);
        confirmScanBtn.setVisibility(View.GONE);
        barcodeInputLayout.setVisibility(View.VISIBLE);
        toolbar.getMenu().findItem(R.id.action_start_scanner).setVisible(true);
    }

    /**
     * Detection callbacks may arrive off the UI thread, so the views are updated through
     * runOnUiThread.
     */
    @Override
    public void onBarcodeDetected(BarcodeValue barcodeValue) {
        generadorTonos.startTone(24);
        helperCD.CODBARRASOK = true;
        helperCD.CODBARRASDETECTADO = barcodeValue.getRawValue();

        runOnUiThread(new Runnable() {
            public void run() {
                CameraScannerToControls();
            }
        });
    }

    private void CameraScannerToControls() {
        upperFrame.setBackgroundColor(helperCD.getBackgroundColorScanner());
        lowerFrame.setBackgroundColor(helperCD.getBackgroundColorScanner());
        barcodeText.setVisibility(helperCD.CODBARRASOK ? View.VISIBLE : View.INVISIBLE);
        barcodeText.setBackgroundColor(helperCD.getBackgroundColorScanner());
        eDetectedBarcode.setText(helperCD.CODBARRASDETECTADO);
    }

    /**
     * Resets the detection state only once, on the first frame without a barcode after a
     * detection.
     */
    @Override
    public void onNoBarcodeDetected() {
        if (helperCD.CODBARRASOK) {
            SystemUtil.writeLogString("SVM352.");
            helperCD.CODBARRASOK = false;
            helperCD.CODBARRASDETECTADO = "";
        }
    }

    /**
     * Empty values from the scanner broadcast are ignored after the open menu is closed.
     */
    @Override
    public void onBarcodeReceived(BarcodeValue value) {
        closeMenu(null);
        if (!"".equals(value.getRawValue())) {
            procesarCodBarras(true, value);
        }
    }
    /**
     * Closes the previously open swipe menu unless it is the one being touched. A null argument
     * closes the open menu and keeps the old reference.
     */
    public void closeMenu(@Nullable SwipeMenuLayout currentMenu) {
        if (menu != null) {
            if (menu != currentMenu) {
                if (((SwipeHorizontalMenuLayout) menu).isMenuOpen()) {
                    menu.smoothCloseMenu();
                }
            }
        }
        if (currentMenu != null) {
            if (menu != currentMenu) menu = currentMenu;
        }
    }
    /**
     * The guard flag keeps a second connection notification from starting while one is in
     * progress. The finally block resets it even if the conversion throws.
     */
    public void notifyConnectionChanged() {

        if (fbTratandoReconexion) return;
        fbTratandoReconexion = true;

        try {

            boolean fonline = ConnectionManager.isOnline();

            SystemUtil.writeLogString("EnNewScanActivity.notifyConnectionChanged");
            if (fonline) {
                SystemUtil.writeLogString("sedetecto que esta online");
            } else {
                SystemUtil.writeLogString("sedetecto que esta offline");
            }

            // Only a return online converts the stored offline scans and refreshes both lists.
            // Going offline only writes a log entry.
            if (fonline == true) {
                operacion.convertirScansOffLineEnOnLine(2, false);
                SystemUtil.writeLogString("afterConvertrScanOffLineEnOnline.dataToControls");
                dataToControls();
                adapterGrupo.notifyDataSetChanged();
                adapterScan.notifyDataSetChanged();
            }
        } finally {
            fbTratandoReconexion = false;
        }

    }

    private void procesarCodBarrasAsString(boolean ad, String codbarras) {

        String s = StringUtil.trim(codbarras);
        BarcodeValue bv = new BarcodeValue(s);
        procesarCodBarras(ad, bv);

    }

    /**
     * The input field is cleared before the lookup, so the next code can be typed while the
     * request runs. When offline, the screen switches to offline mode and stores the code as an
     * unresolved scan with size and colour ".".
     */
    private void procesarCodBarrasLleno(final BarcodeValue bv) {

        showProgressBar();
        ECodBarras.setText("");

        if (ConnectionManager.isOnline()) {
            TGenericStockManagerOperacion.icgCloud_getArticsAsincrono(TDatosGlobales.getInstance().getVendedorActual().CODUSUARIO, operacion.TIPOOPERACION.getEsOperacionCompra(), operacion.CODALMACENORIGEN, operacion.CODCLIPROV, bv.getRawValue());
        } else {
            ConnectionManager.switchOffline();
            setScanActual(true, bv.getRawValue(), -1, ".", ".", 0.0);
            hideProgressBar();
        }
    }

    private void preguntarSiCrearNumeroSerie(String alias) {
        QuestionDialogFragment qdf = QuestionDialogFragment.newInstance(
                9,
                String.format(getString(R.string.add_x), operacion.parametros.getNombreNumeroSerie()),
                String.format(getString(R.string.add_x_msg), operacion.parametros.getNombreNumeroSerie()),
                R.string.yes,
                R.string.no,
                true,
                true
        );
        qdf.setAttachedObject(alias);
        qdf.show(getFragmentManager());
    }

    /**
     * With ad set, the current scan is cleared before processing. An empty code does no lookup: it
     * only opens the serial-number list when serial selection is enabled and a group is selected.
     */
    private void procesarCodBarras(boolean ad, BarcodeValue bv) {
        closeMenu(null);
        if (ad) scanActual.clear();

        if (!bv.getRawValue().equals("")) {

            procesarCodBarrasLleno(bv);
        } else {
            if ((operacion.CONFIGURACION.SELECCIONARNUMEROSERIE) && adapterScan.idxGrupo != -1) {
                execSeleccionNumerosSerie();
            }
        }
    }
    private void execSeleccionNumerosSerie() {

        // Leaves when no group is selected or the index is beyond the group count. The list opens
        // only when online and at least one serial number comes back.
        if ((adapterScan.idxGrupo == -1) || (adapterScan.idxGrupo > operacion.lGrupos.count())) return;

        TScan scannum = operacion.lGrupos.getGrupo(adapterScan.idxGrupo).MAINSCAN;

        if (ConnectionManager.isOnline()) {

            List<ViewModelable> nsactuales = TicgCloud.getNumerosSerie(scannum.CODART, operacion.CODALMACENORIGEN, operacion.parametros.getNombreNumeroSerie());
            if (nsactuales != null) {
                if (nsactuales.size() > 0) {
                    List<ListDialogFragment.DialogItem> items = new ArrayList<>();
                    for (ViewModelable vm : nsactuales) {
                        SerialNumber nss = (SerialNumber) vm;
                        items.add(new ListDialogFragment.DialogItem(nss.getBarcode(), new Pair<>("", getString(R.string.stock) + " " + nss.getDisplayStock()), nss));
                    }
                    ListDialogFragment.newInstance(
                            19,
                            String.format(getString(R.string.title_x_picker), operacion.parametros.getNombreNumeroSerie()),
                            false,
                            items
                    ).show(getFragmentManager());
                }
            }
        }

    }

    /**
     * Offers to link an unknown barcode to one of the scanned lines. Returns true only when there
     * is a candidate and the question dialog is shown.
     */
    private boolean execSeleccionArticsScaneados(String codebarras) {

        List<Item> items = new ArrayList<>();

        for (int i=0; i<operacion.lGrupos.count(); i++) {

            TGrupo g = operacion.lGrupos.getGrupo(i);
            for (int j=0; j<g.LSCAN.count(); j++) {

                TScan s = g.LSCAN.getScan(j);
                // When barcodes link to the supplier reference, serial-numbered lines are skipped
                // and never offered.
                if (    (operacion.CONFIGURACION.LINKCODBARRASCAMPO.equals("REFPROVEEDOR"))
                        &&
                        (s.USARNUMSERIE)
                ) continue;

                // Only lines whose units match the configured sign are candidates: negative when
                // the configuration reads negative units, positive otherwise. Zero-unit lines
                // never qualify.
                boolean esmayor = (operacion.CONFIGURACION.LEERUNIDADESNEGATIVAS ? (s.UDSTOTAL < 0) : (s.UDSTOTAL > 0));
                if (esmayor) {

                    Item item = new Item();
                    item.loadFromScan(s);
                    items.add(item);

                }

            }
        }

        Collections.sort(items, new Comparator<Item>() {
            @Override
            public int compare(Item o1, Item o2) {
                return o1.getDescription().compareTo(o2.getDescription());
            }
        });

        List<ListDialogFragment.DialogItem> ldi = new ArrayList<>();
        for (Item item : items) {
            ldi.add(new ListDialogFragment.DialogItem(
                    item.getDescription(),
                    new Pair<>(item.getReference() + " " + item.getSizeColor(), ""),
                    ItemQtyPair.create(item, 1.0)
            ));
        }

        if (ldi.size() > 0) {

            // The plural form is picked with a count of 1 or 2 only, so any list of two or more
            // items uses the same message.
            String msg =
                (ldi.size() == 1) ?
                App.getContext().getResources().getQuantityString(R.plurals.link_barcode_or_ref_n_items, 1) :
                App.getContext().getResources().getQuantityString(R.plurals.link_barcode_or_ref_n_items, 2);

            QuestionDialogFragment qdf = QuestionDialogFragment.newInstance(
                            11,
                             getString(R.string.barcode_or_ref_not_found),
                             msg,
                             R.string.yes,
                             R.string.no,
                             true,
                             true
            );
            // The dialog carries a two-element list: the dialog items first, then the barcode. The
            // answer handler relies on this order.
            qdf.setAttachedObject(attachedObjectNewBarcode(ldi, codebarras));
            qdf.show(getFragmentManager());
            return true;
        }
        return false;
    }

    private List<Object> attachedObjectNewBarcode(List<ListDialogFragment.DialogItem> ldi, String codebarras) {
        List<Object> ll = new ArrayList<>();
        ll.add(ldi);
        ll.add(codebarras);
        return ll;
    }

    /**
     * Serial-numbered items with size "@" keep the bare scanned barcode. All others also carry
     * their reference, so the chosen list entry can be resolved to one item.
     */
    private void execElegirUnArticuloLista(BarcodeValue bv, List<Item> sitems) {

        List<ListDialogFragment.DialogItem> ldi = new ArrayList<>();
        for (Item item : sitems) {
            if ((item.isUseSerialNumber()) && ("@".equals(item.getSize()))) {
                item.setScannedBarcode(new BarcodeValue(bv.getRawValue()));
            } else
                item.setScannedBarcode(new BarcodeValue(bv.getRawValue(), item.getReference()));

            ldi.add(
                    new ListDialogFragment.DialogItem(
                            item.getDescription(),
                            new Pair<>(item.getReference(), getItemDefaultQuantityEnString(item)),
                            ItemQtyPair.create(item, item.getDefaultQuantity())
                    )
            );
        }

        ListDialogFragment.newInstance(
                4,
                getString(R.string.title_item_picker),
                false,
                ldi
        ).show(getFragmentManager());
    }

    /**
     * Returns null when there is no default quantity, so no quantity text is shown for that item.
     */
    private String getItemDefaultQuantityEnString(Item item) {
        if (item.getDefaultQuantity() != 0) {
            return getString(R.string.default_qty) + " " + StringUtil.quantityFormat(item.getDefaultQuantity());
        } else return null;
    }

    /**
     * The online path beeps and, for operations without serial numbers, replaces the scanned code
     * with the item reference. Size "@" is reduced to "." because "@" only has meaning for
     * serial-numbered lines.
     */
    private void setScanActualAL(boolean offline, String codbarras, TArticLin ai) {

        if (!offline) {
            generadorTonos.startTone(88);
            // si no tiene numeros de serie y "@" lo pasamos a .
            if ((!operacion.getPuedeTenerNumerosSerie()) && (ai.talla.equals("@"))) {
                ai.talla = ".";
                ai.color = ".";
            }
            if (!operacion.getPuedeTenerNumerosSerie()) codbarras = ai.referencia;
            setScanActualOnLineAL(codbarras, ai);
        }
        if (offline) setScanActualOffLine(codbarras);
    }

    /**
     * The online path only starts an asynchronous item lookup, so the scan is completed later,
     * when its result arrives. The offline path builds a placeholder scan straight away.
     */
    private void setScanActual(boolean offline, String codbarras, int udsfrc, String talla, String color, double preciounitario) {
        if (!offline) {
            generadorTonos.startTone(88);
            // si no tiene numeros de serie y "@" lo pasamos a .
            if ((!operacion.getPuedeTenerNumerosSerie()) && (talla.equals("@"))) {
                talla = ".";
                color = ".";
            }
            TGenericStockManagerOperacion.icgCloud_getArticAsincrono(operacion.CODALMACENORIGEN, codbarras, udsfrc, talla, color);
        }
        if (offline) setScanActualOffLine(codbarras);
    }

    /**
     * Builds a main scan marked offline, carrying only the scanned code and an "item not found"
     * description, so it can be stored now and converted once the connection returns.
     */
    private void setScanActualOffLine(String codbarras) {
        scanActual.clear();
        scanActual.ISMAINSCAN = true;
        scanActual.OFFLINE = true;
        scanActual.CODBARRASESCANEADO = codbarras;
        scanActual.DESCRIPCION = App.getContext().getString(R.string.item_not_found).toUpperCase();
        preguntarUdsScanActualSiNecesario();
    }

    /**
     * Loads an item line found online into the current scan. It opens the size/colour picker only
     * when the item uses sizes and colours and none are known yet; otherwise it goes straight to
     * the unit decision.
     */
    private void setScanActualOnLineAL(String codbarras, TArticLin ai) {

        scanActual.loadAL(operacion.TIPOOPERACION.getEsOperacionCompra(), codbarras, ai);

        scanActual.udsForzadas = ai.unidades;

        fichaArtic.assignScan(scanActual);

        boolean tienetc;
        tienetc = ai.tienetc;
        if (tienetc) {

            // Empty size or colour is normalised to "." so the comparisons below see a single "no
            // value" marker.
            if (scanActual.TALLA.equals("")) scanActual.TALLA = ".";
            if (scanActual.COLOR.equals("")) scanActual.COLOR = ".";

            // With the show-stock-for-all-sizes setting on, the item counts as already resolved.
            // Otherwise it counts as resolved only if a real size or colour came with the scan.
            tienetc = ((operacion.CONFIGURACION.IFREFERENCIASHOWSTOCKALLTC) ? true : ((!scanActual.TALLA.equals(".")) || (!scanActual.COLOR.equals("."))));
        }
        if ((ai.tienetc) && (!tienetc)) execTallaColor(scanActual.CODART);
        else preguntarUdsScanActualSiNecesario();
    }

    /**
     * Sizes and colours are fetched synchronously while online. Offline, a failure event is posted
     * instead of the dialog.
     */
    private void execTallaColor(int codart) {
        if (ConnectionManager.isOnline()) {
            ItemsSizesColorsFetchedEvent evt = TicgCloud.getTallasColoresArtic(codart);
            ItemSizesColors sc = new ItemSizesColors(evt.sizes, evt.colors, evt.validSizesColors);
            SizeColorDialogFragment scdf = SizeColorDialogFragment.newInstance(
                    String.format(
                            getString(R.string.select_size_color),
                            operacion.parametros.getNombreTalla(),
                            operacion.parametros.getNombreColor()),
                    sc
            );
            scdf.onAttach(this);
            scdf.show(getFragmentManager());
        } else {
            App.getBus().post(new HttpFailureEvent(R.string.loading_sizes_colors, null));
        }
    }

    /**
     * After a size and colour are picked, the location and the per-size stock are reloaded for
     * that combination before the unit decision.
     */
    @Override
    public void onSizeColorSelected(String talla, String color) {
        scanActual.TALLA = talla;
        scanActual.COLOR = color;
        scanActual.UBICACION = TGenericStockManagerOperacion.icgCloud_getUbicacion(scanActual.CODART, scanActual.TALLA, scanActual.COLOR, operacion.CODALMACENORIGEN);
        fichaArtic.assignScan(scanActual);
        fichaArtic.loadStockPorAlmacenParaTC(scanActual.CODBARRAS, scanActual.TALLA, scanActual.COLOR, operacion.CONFIGURACION.VERALMACENESSINSTOCK);
        fichaArtic.verStockPorTallaColor = false;
        dataToControls();
        preguntarUdsScanActualSiNecesario();
    }

    /**
     * Decides how many units the current scan takes, then stores it. The branches are checked in
     * order: a scan converted from offline is stored as it is, forced units from the item come
     * next, then the ask-units setting.
     */
    public void preguntarUdsScanActualSiNecesario() {

        // The flag is cleared before storing, so the same scan is not stored twice through this
        // branch.
        if (scanActual.OFFLINETOONLINE) {
            scanActual.OFFLINETOONLINE = false;
            insertUpdateScan(scanActual);
        } else {
            if (scanActual.udsForzadas != 0) {

                // Forced units keep the sign the item gives. They are negated here only when the
                // configuration reads negative units, e.g. 3 becomes -3.
                if (operacion.CONFIGURACION.LEERUNIDADESNEGATIVAS) scanActual.udsForzadas = -scanActual.udsForzadas;
                scanActual.setUDSSegunTipoOperacion(operacion);

                // Reception operations record the forced quantity as received units. All other
                // operations record it as the total.
                if (operacion.TIPOOPERACION.getEsOperacionRecepcion()) {
                    scanActual.setUDSRECIBIDAS(operacion.parametros.getCanDecimalesUds1(), scanActual.udsForzadas);
                } else {
                    scanActual.setUDSTOTAL(operacion.parametros.getCanDecimalesUds1(), scanActual.udsForzadas);
                }
                insertUpdateScan(scanActual);
            } else {

                // The unit defaults are set, and negated if needed, before the picker opens, so
                // the picker starts from the signed default.
                if (operacion.CONFIGURACION.PEDIRUNIDADES) {

                    scanActual.setUDSSegunTipoOperacion(operacion);

                    if (operacion.CONFIGURACION.LEERUNIDADESNEGATIVAS) scanActual.cambiarSignoUDS();
                    pedirUdsScanActual();

                } else {
                    // Without a units prompt, the scan either takes the operation's dimension-1
                    // units or sets all four unit dimensions to 1.
                    if (operacion.CONFIGURACION.SINOPEDIRUNIDADESASIGNARDIMENSION1)
                        scanActual.setUDSSegunTipoOperacion(operacion);
                    else scanActual.setUDS1234IgualA1();

                    if (operacion.CONFIGURACION.LEERUNIDADESNEGATIVAS) scanActual.cambiarSignoUDS();
                    insertUpdateScan(scanActual);
                }
            }
        }
    }

    /**
     * Returns the stock that caps a scan's units, or 0 when stock is not checked or the stock
     * query fails. A 0 result cannot tell "no limit" apart from "no stock", so callers must not
     * read 0 alone as a cap.
     */
    private double getUdsMaximas(int codart, String talla, String color, String codalmacen, String ubicacion) {
        boolean controlarstock = false;

        boolean venderSinStock = true;

        // Operations that control stock take the permission from the operation parameters, but
        // serial-number lines (size "@") always take the salesperson's serial-number permission
        // instead.
        if (operacion.TIPOOPERACION.getOperacionControlaStock()) {
            venderSinStock = talla.equals("@") ?
                    TDatosGlobales.getInstance().getVendedorActual().permisos.venderTraspNSsinStock :
                    operacion.parametros.getPermitirTraspasarSinStock();

            controlarstock = !venderSinStock;

        } else if ((operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toALBARANVENTA) || (operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toSERVIRVENTA)) {
            venderSinStock = talla.equals("@") ?
                    TDatosGlobales.getInstance().getVendedorActual().permisos.venderTraspNSsinStock :
                    TDatosGlobales.getInstance().getVendedorActual().permisos.venderSinStock;

            controlarstock = !venderSinStock;

        }
        if (controlarstock) {
            TOutputGetStock output = TGenericStockManagerOperacion.icgCloud_GetStock(codart, talla, color, codalmacen, ubicacion);
            // When the stock query cannot reach the server, the user sees the error and the method
            // answers 0.
            if (output.conexionOk) {
                return output.stock;
            } else {
                Toaster.showLongToast(output.msgerror);
                return 0;
            }
        } else
            return 0;
    }

}
