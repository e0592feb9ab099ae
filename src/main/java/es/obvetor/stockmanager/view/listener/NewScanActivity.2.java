package es.obvetor.stockmanager.view.listener;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.aihook.tableview.lib.TableFixHeaders;
import com.tubb.smrv.SwipeMenuLayout;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.SQLLite.TBaseDatos;
import es.obvetor.stockmanager.broadcast.BarcodeReceiver;
import es.obvetor.stockmanager.domain.TScan;
import es.obvetor.stockmanager.domain.operation.Operacion;
import es.obvetor.stockmanager.util.CameraScanner;
import es.obvetor.stockmanager.util.SystemUtil;
import es.obvetor.stockmanager.util.TConvert;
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

import me.tatarka.bindingcollectionadapter2.LayoutManagers;

/**
 * Scan screen for one operation. It takes barcodes from the camera, from a broadcast receiver, or
 * typed into ECodBarras. Each scan is kept in groups in operacion.lGrupos, and the screen switches
 * between a list mode and a ficha (item card) mode.
 */
public class NewScanActivity extends CustomActivity implements CameraScanner.OnBarcodeDetectedListener, BarcodeReceiver.OnBarcodeReceivedListener,
                                                               SizeColorDialogFragment.OnSizeColorSelected, QuestionDialogFragment.OnButtonClickListener, InputDialogFragment.OnButtonClickListener,
                                                               DatePickerDialogFragment.OnDatePicked, NumberPickerDialogFragment.OnNumberPicked, ListDialogFragment.OnItemClickListener
  {
    private TBaseDatos baseDatos;

    private Operacion operacion;
    private THelperFichaArticulo fichaArtic;
    private THelperCameraDetector helperCD;

    private RelativeLayout barcodeInputLayout;
    private TextInputEditText ECodBarras;
    private TextView eDetectedBarcode;

    /**
     * True while the ficha view is shown. It starts false in onCreate and is set through
     * setModoFicha, and onShowFicha toggles it.
     */
    private boolean fbModoFicha;

    /**
     * Working copy of the scan being edited. Scans from the lists are copied into it with assign()
     * and never held by reference, so edits here don't touch the list entry until they are saved.
     */
    private TScan scanActual;

    private CameraScanner cameraScanner;
    private SurfaceView cameraView;
    private ToneGenerator generadorTonos;


    //------------------------Cabecera (Qué? Operación a realizar)------------------------
    private LinearLayout scanDetail;
    private TextView lFiltro;
    private LinearLayout lineaSeparacion;
    private ImageView botFinOperacion;
    private ImageView circuloOperacion;
    private TextView labelOperacion;
    private TextView lTercero;
    private TextView lNumeroLineas;
    private TextView lTotalUds;
    private TextView lFecha;
    private TextView editDateText;
    private TextView lAlmacen;
    private TextView lAlmacen2;
    private TextView lTarifa;
    private TextView lDisenyo;
    private LinearLayout lTotales;


    private FloatingActionButton confirmScanBtn;




    //------------------------SEPARACIÓN TICKETS/FICHA------------------------
    private LinearLayout lowerFrame;
    private LinearLayout header;
    private LinearLayout barcodeText;
    private RecyclerView recycler_scan_group;
    private RecyclerView recycler_scan;
    private AdapterGrupo adapterGrupo;
    private AdapterScan adapterScan;
    private SwipeMenuLayout menu;
    private TextView grupoActualDescripcion;
    private TextView grupoActualUdsPendientes;
    private TextView grupoActualUdsTotal;
    private FloatingActionButton botCodBarrasMas;
    private FloatingActionButton botCodBarrasMenos;

    private LinearLayout item_frame;
    private RelativeLayout item_header_big;
    private ImageView image_big;
    private TextView desc_big;
    private LinearLayout itemheaderbighassizescolors;
    private ImageView itemheaderbigdiscontinued;
    private TextView itemheaderbigtallacolor;
    private TextView itemheaderbigreference;
    private TextView itemheaderbigbarcode;
    private TextView qty_big;
    private TextView qtycolon;
    private RelativeLayout item_header_small;
    private ImageView image_small;
    private TextView desc_small;
    private LinearLayout ref_small;
    private ImageView itemheadersmalldiscontinued;
    private TextView itemheadersmallsizecolor;
    private TextView itemheadersmallreference;
    private TextView qty_small;
    private TextView qty_label_small;
    private TextView bc_small;
    private LinearLayout itemcollapsedstocks;
    private RelativeLayout itemcollapsedstocksbutton;
    private ImageView itemcollapsedstocksmas;
    private RelativeLayout itemcollapsedstockslocation;
    private TextView itemcollapsedstockslocationchangesizecolor;
    private RelativeLayout itemcollapsedstocksrelativelayout1;
    private RelativeLayout itemcollapsedstocksrelativelayout2;
    private LinearLayout itemcollapsedidentificadores;
    private RelativeLayout itemcollapsedidentificadoresbutton;
    private ImageView itemcollapsedidentificadoresmas;
    private LinearLayout itemcollapsedproperties;
    private RelativeLayout itemcollapsedpropertiesbutton;
    private ImageView itemcollapsedpropertiesmas;
    private LinearLayout itemcollapsedprecioscompra;
    private RelativeLayout itemcollapsedprecioscomprabutton;
    private ImageView itemcollapsedprecioscompramas;
    private LinearLayout itemcollapsedpreciosventa;
    private RelativeLayout itemcollapsedpreciosventabutton;
    private ImageView itemcollapsedpreciosventamas;
    private LinearLayout itemexpandedstocks;
    private RelativeLayout itemexpandedstocksbutton;
    private RelativeLayout itemexpandedstocksportallacolor;
    private TextView itemexpandedstocksportallacolorsizecolor;
    private TextView itemexpandedstockstotalstock;
    private LinearLayout itemexpandedidentificadores;
    private RelativeLayout itemexpandedidentificadoresbutton;
    private LinearLayout itemexpandedidentificadoresusanumerosserie;
    private TextView itemexpandedidentificadoresbarcode;
    private TextView itemexpandedidentificadoresbarcode2;
    private TextView itemexpandedidentificadoresbarcode3;
    private LinearLayout itemexpandedproperties;
    private RelativeLayout itemexpandedpropertiesbutton;
    private TextView itemexpandedpropertiesseason;
    private LinearLayout itemexpandedpropertiesdptosecfamsubfam;
    private TextView itemexpandedpropertiesdpto;
    private TextView itemexpandedpropertiesseccion;
    private TextView itemexpandedpropertiesfamilia;
    private TextView itemexpandedproperiessubfamilia;
    private TextView itemexpandedpropertiesmarca;
    private TextView itemexpandedpropertieslinea;
    private LinearLayout itemexpandedprecioscompra;
    private RelativeLayout itemexpandedprecioscomprabutton;
    private LinearLayout itemexpandedpreciosventa;
    private RelativeLayout itemexpandedpreciosventabutton;

    /**
     * Builds the whole screen. The order matters: views are bound first, then the operation is
     * loaded, then the adapters are attached, then setModoFicha and dataToControls fill the views,
     * and only after that are the listeners attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_new_scan);
      SystemUtil.writeLogString("NEWSCANACTIVITYCREATED");

      // Reset before setModoFicha is called further down, so the starting mode comes only from the
      // operation settings.
      fbModoFicha = false;

      //Recuperamos los Controles de la Ventana
      scanDetail = (LinearLayout) findViewById(R.id.scan_detail);

      lFiltro = (TextView) findViewById(R.id.lFiltro);
      circuloOperacion = (ImageView) findViewById(R.id.circulooperacion);
      labelOperacion = (TextView) findViewById(R.id.labeloperacion);
      lTercero = (TextView) findViewById(R.id.lTercero);
      lAlmacen = (TextView) findViewById(R.id.lAlmacen);
      lAlmacen2 = (TextView) findViewById(R.id.lAlmacen2);
      lTarifa = (TextView) findViewById(R.id.lTarifa);
      lDisenyo = (TextView) findViewById(R.id.ldisenyo);
      editDateText = (TextView) findViewById(R.id.editDateText);
      lFecha = (TextView) findViewById(R.id.lFecha);
      botFinOperacion = (ImageView) findViewById(R.id.botFinOperacion);
      lineaSeparacion = (LinearLayout) findViewById(R.id.lineaseparacion);
      lTotales = (LinearLayout) findViewById(R.id.lTotales);
      lNumeroLineas = (TextView) findViewById(R.id.lNumeroLineas);
      lTotalUds = (TextView) findViewById(R.id.lTotalUds);

      upperFrame = (LinearLayout) findViewById(R.id.upperFrame);
      lowerFrame = (LinearLayout) findViewById(R.id.lowerFrame);
      barcodeText = (LinearLayout) findViewById(R.id.barcodeText);
      eDetectedBarcode = (TextView) findViewById(R.id.edetectedbarcode);
      cameraView = (SurfaceView) findViewById(R.id.cameraView);
      header = (LinearLayout) findViewById(R.id.header);
      scannerLayout = (RelativeLayout) findViewById(R.id.scannerLayout);

      toolbar = (Toolbar) findViewById(R.id.toolbar);
      recycler_scan_group = (RecyclerView) findViewById(R.id.recycler_scan_group);
      recycler_scan = (RecyclerView) findViewById(R.id.recycler_scan);

      grupoActualDescripcion = (TextView) findViewById(R.id.grupoActualDescripcion);
      grupoActualUdsPendientes = (TextView) findViewById(R.id.grupoActualUdsPendientes);
      grupoActualUdsTotal = (TextView) findViewById(R.id.grupoActualUdsTotal);

      botCodBarrasMas = (FloatingActionButton) findViewById(R.id.botCodBarrasMas);
      botCodBarrasMenos = (FloatingActionButton) findViewById(R.id.botCodBarrasMenos);
      ECodBarras = (TextInputEditText) findViewById(R.id.barcodeInput);
      confirmScanBtn = (FloatingActionButton) findViewById(R.id.confirmScanBtn);
      barcodeInputLayout = (RelativeLayout) findViewById(R.id.barcodeInputLayout);

      item_frame = (LinearLayout) findViewById(R.id.item_frame);
      item_header_big = (RelativeLayout) findViewById(R.id.item_header_big);
      image_big = (ImageView) findViewById(R.id.image_big);
      desc_big = (TextView) findViewById(R.id.desc_big);
      itemheaderbighassizescolors = (LinearLayout) findViewById(R.id.itemheaderbighassizescolors);
      itemheaderbigdiscontinued = (ImageView) findViewById(R.id.itemheaderbigdiscontinued);
      itemheaderbigtallacolor = (TextView) findViewById(R.id.itemheaderbigtallacolor);
      itemheaderbigreference = (TextView) findViewById(R.id.itemheaderbigreference);
      itemheaderbigbarcode = (TextView) findViewById(R.id.itemheaderbigbarcode);
      qty_big = (TextView) findViewById(R.id.qty_big);
      qtycolon = (TextView) findViewById(R.id.qtycolon);
      item_header_small = (RelativeLayout) findViewById(R.id.item_header_small);
      image_small = (ImageView) findViewById(R.id.image_small);
      desc_small = (TextView) findViewById(R.id.desc_small);
      ref_small = (LinearLayout) findViewById(R.id.ref_small);
      itemheadersmalldiscontinued = (ImageView) findViewById(R.id.itemheadersmalldiscontinued);
      itemheadersmallsizecolor = (TextView) findViewById(R.id.itemheadersmallsizecolor);
      itemheadersmallreference = (TextView) findViewById(R.id.itemheadersmallreference);
      qty_small = (TextView) findViewById(R.id.qty_small);
      qty_label_small = (TextView) findViewById(R.id.qty_label_small);
      bc_small = (TextView) findViewById(R.id.bc_small);
      scroll = (ScrollView) findViewById(R.id.scroll);
      itemcollapsedstocks = (LinearLayout) findViewById(R.id.itemcollapsedstocks);
      itemcollapsedstocksbutton = (RelativeLayout) findViewById(R.id.itemcollapsedstocksbutton);
      itemcollapsedstocksmas = (ImageView) findViewById(R.id.itemcollapsedstocksmas);
      itemcollapsedstockslocation = (RelativeLayout) findViewById(R.id.itemcollapsedstockslocation);
      itemcollapsedstockslocationchangesizecolor = (TextView) findViewById(R.id.itemcollapsedstockslocationchangesizecolor);
      size_color_stock = (TextView) findViewById(R.id.size_color_stock);
      itemcollapsedstocksrelativelayout1 = (RelativeLayout) findViewById(R.id.itemcollapsedstocksrelativelayout1);
      itemcollapsedstocksrelativelayout2 = (RelativeLayout) findViewById(R.id.itemcollapsedstocksrelativelayout2);
      itemcollapsedidentificadores = (LinearLayout) findViewById(R.id.itemcollapsedidentificadores);
      itemcollapsedidentificadoresbutton = (RelativeLayout) findViewById(R.id.itemcollapsedidentificadoresbutton);
      itemcollapsedidentificadoresmas = (ImageView) findViewById(R.id.itemcollapsedidentificadoresmas);
      itemcollapsedproperties = (LinearLayout) findViewById(R.id.itemcollapsedproperties);
      itemcollapsedpropertiesbutton = (RelativeLayout) findViewById(R.id.itemcollapsedpropertiesbutton);
      itemcollapsedpropertiesmas = (ImageView) findViewById(R.id.itemcollapsedpropertiesmas);
      itemcollapsedprecioscompra = (LinearLayout) findViewById(R.id.itemcollapsedprecioscompra);
      itemcollapsedprecioscomprabutton = (RelativeLayout) findViewById(R.id.itemcollapsedprecioscomprabutton);
      itemcollapsedprecioscompramas = (ImageView) findViewById(R.id.itemcollapsedprecioscompramas);
      itemcollapsedpreciosventa = (LinearLayout) findViewById(R.id.itemcollapsedpreciosventa);
      itemcollapsedpreciosventabutton = (RelativeLayout) findViewById(R.id.itemcollapsedpreciosventabutton);
      itemcollapsedpreciosventamas = (ImageView) findViewById(R.id.itemcollapsedpreciosventamas);
      itemexpandedstocks = (LinearLayout) findViewById(R.id.itemexpandedstocks);
      itemexpandedstocksbutton = (RelativeLayout) findViewById(R.id.itemexpandedstocksbutton);
      itemexpandedstocksportallacolor = (RelativeLayout) findViewById(R.id.itemexpandedstocksportallacolor);
      itemexpandedstocksportallacolorsizecolor = (TextView) findViewById(R.id.itemexpandedstocksportallacolorsizecolor);
      itemexpandedstockstotalstock = (TextView) findViewById(R.id.itemexpandedstockstotalstock);

      stocks_sizeColor = (TableFixHeaders) findViewById(R.id.stocks_sizeColor);
      stocks_warehouse = (TableFixHeaders) findViewById(R.id.stocks_warehouse);

      itemexpandedidentificadores = (LinearLayout) findViewById(R.id.itemexpandedidentificadores);
      itemexpandedidentificadoresbutton = (RelativeLayout) findViewById(R.id.itemexpandedidentificadoresbutton);
      itemexpandedidentificadoresusanumerosserie = (LinearLayout) findViewById(R.id.itemexpandedidentificadoresusanumerosserie);
      itemexpandedidentificadoresbarcode = (TextView) findViewById(R.id.itemexpandedidentificadoresbarcode);
      itemexpandedidentificadoresbarcode2 = (TextView) findViewById(R.id.itemexpandedidentificadoresbarcode2);
      itemexpandedidentificadoresbarcode3 = (TextView) findViewById(R.id.itemexpandedidentificadoresbarcode3);
      itemexpandedproperties = (LinearLayout) findViewById(R.id.itemexpandedproperties);
      itemexpandedpropertiesbutton = (RelativeLayout) findViewById(R.id.itemexpandedpropertiesbutton);
      itemexpandedpropertiesseason = (TextView) findViewById(R.id.itemexpandedpropertiesseason);
      itemexpandedpropertiesdptosecfamsubfam = (LinearLayout) findViewById(R.id.itemexpandedpropertiesdptosecfamsubfam);
      itemexpandedpropertiesdpto = (TextView) findViewById(R.id.itemexpandedpropertiesdpto);
      itemexpandedpropertiesseccion = (TextView) findViewById(R.id.itemexpandedpropertiesseccion);
      itemexpandedpropertiesfamilia = (TextView) findViewById(R.id.itemexpandedpropertiesfamilia);
      itemexpandedproperiessubfamilia = (TextView) findViewById(R.id.itemexpandedproperiessubfamilia);
      itemexpandedpropertiesmarca = (TextView) findViewById(R.id.itemexpandedpropertiesmarca);
      itemexpandedpropertieslinea = (TextView) findViewById(R.id.itemexpandedpropertieslinea);
      itemexpandedprecioscompra = (LinearLayout) findViewById(R.id.itemexpandedprecioscompra);
      itemexpandedprecioscomprabutton = (RelativeLayout) findViewById(R.id.itemexpandedprecioscomprabutton);
      itemexpandedpreciosventa = (LinearLayout) findViewById(R.id.itemexpandedpreciosventa);
      itemexpandedpreciosventabutton = (RelativeLayout) findViewById(R.id.itemexpandedpreciosventabutton);


      //Obtenemos el CODIGO de la OPERACIÓN PASADA POR PARÁMETROS
      Intent it = getIntent();
      // A missing extra gives code 0, and the operation is then loaded with that code.
      int codigoOperacion = it.getIntExtra("CODIGOOPERACION", 0);

      //Inicializamos el gestor de Base de Datos
      baseDatos = new TBaseDatos(this);
      this.fichaArtic = new THelperFichaArticulo();
      this.helperCD = new THelperCameraDetector();
      cameraScanner = null;
      menu = null;

      scanActual = new TScan();
      // Volume 100 is the top of ToneGenerator's 0–100 range, so the beep plays at full
      // notification volume.
      generadorTonos = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);

      //Cargamos la operación
      this.operacion = new Operacion(baseDatos);
      // The operation has to be loaded before convertirScansOffLineEnOnLine and before the
      // adapters are built, because all three read operacion.lGrupos.
      this.operacion.loadFromBD(codigoOperacion, 11);

      //Convertimos Scans OFFLINE en ONLINE
      operacion.convertirScansOffLineEnOnLine(1, false);

      //Inicializamos el RecyclerView de los grupos
      recycler_scan_group.setLayoutManager(LayoutManagers.linear().create(recycler_scan_group));
      adapterGrupo = new AdapterGrupo(operacion);
      adapterGrupo.onEditarGrupo = new AdapterGrupo.TOnEditarGrupo() {
        @Override
        public void onClickGrupo(int idxGrupo) {

          // A click position can be stale, for example after a group is deleted while a click is
          // still pending. Indexes outside 0..count-1 are ignored so that getGrupo is never called
          // out of range.
          if ((idxGrupo >= 0) && (idxGrupo < operacion.lGrupos.count())) {

            SystemUtil.writeLogString("CLICKGRUPO");

            TScan mainScan = operacion.lGrupos.getGrupo(idxGrupo).MAINSCAN;

            // The group's main scan is copied into scanActual, not shared with it.
            scanActual.assign(mainScan);

            //Obtenemos el scan Online a partir del Offline (en caso de que lo fuese)
            if (scanActual.OFFLINE)
              offLineToOnlineScanActual();
          }
        }

        @Override
        public void onShowFicha(int idxGrupo) {
          if ((idxGrupo >= 0) && (idxGrupo < operacion.lGrupos.count()))
          {
            SystemUtil.writeLogString("SHOWFICHA");
            // Flips between ficha and list mode for the group that was touched.
            setModoFicha(!fbModoFicha, idxGrupo);
          }
        }

        @Override
        public void onShowDetail(int idxGrupo) {
          if ((idxGrupo >= 0) && (idxGrupo < operacion.lGrupos.count()))
          {
            SystemUtil.writeLogString("SHOWDETAIL");
            // Points the scan-line adapter at the selected group. The adapter starts at -1,
            // meaning no group is selected yet.
            adapterScan.idxGrupo = idxGrupo;
            adapterScan.notifyDataSetChanged();
            dataToControls();
          }
        }

        @Override
        public void onEditarGrupo(int idxGrupo) {
          if ((idxGrupo >= 0) && (idxGrupo < operacion.lGrupos.count())) {
            SystemUtil.writeLogString("EDITARGRUPO");
            TScan mainScan = operacion.lGrupos.getGrupo(idxGrupo).MAINSCAN;

            scanActual.assign(mainScan);

            // Asks for units before closing the swipe menu and refreshing the views.
            // pedirUdsScanActual works on the scanActual that was just assigned.
            pedirUdsScanActual();

            closeMenu(null);
            dataToControls();
          }
        }

        @Override
        public void onBorrarGrupo(int idxGrupo) {
          if ((idxGrupo >= 0) && (idxGrupo < operacion.lGrupos.count())) {
            SystemUtil.writeLogString("BORRARGRUPO");
            // Request code 3 marks this question as the group-delete confirmation when the answer
            // comes back. Do not reuse 3 for another question.
            QuestionDialogFragment dlg = QuestionDialogFragment.newInstance(3, getString(R.string.delete_group),
                    getString(R.string.delete_group_msg), R.string.yes, R.string.no, true, true);
            // The group index travels with the dialog so the answer handler knows which group to
            // delete.
            dlg.setAttachedObject(idxGrupo);
            dlg.show(getFragmentManager());
          }
        }
      };
      recycler_scan_group.setAdapter(adapterGrupo);

      recycler_scan.setLayoutManager(LayoutManagers.linear().create(recycler_scan));
      adapterScan = new AdapterScan(operacion, -1);
      adapterScan.onEditarScan = new AdapterScan.OnEditarScan() {
        @Override
        public void onDeleteScanLin(int idxGrupo, int idxScanLin) {
          SystemUtil.writeLogString("DELETESCANLIN");
          TScan scan = operacion.lGrupos.getGrupo(idxGrupo).LSCAN.getScan(idxScanLin);
          scanActual.assign(scan);
          // Request code 22 marks the scan-line delete confirmation.
          QuestionDialogFragment dlg = QuestionDialogFragment.newInstance(22, getString(R.string.delete_scanlin),
                  getString(R.string.delete_scanlinmsg), R.string.yes, R.string.no, true, true);
          // The scan's CODSCAN is attached, not the index. The delete is then found by the scan's
          // code, which still holds even if the lists shift while the dialog is open.
          dlg.setAttachedObject(scanActual.CODSCAN);
          dlg.show(getFragmentManager());
        }

        @Override
        public void onEditarScanlin(int idxGrupo, int idxScanLin) {
          if ((idxGrupo >= 0) && (idxGrupo < operacion.lGrupos.count())) {
            SystemUtil.writeLogString("EDITARSCANLIN");
            if ((idxScanLin >= 0) && (idxScanLin < operacion.lGrupos.getGrupo(idxGrupo).LSCAN.count())) {
              TScan Scan = operacion.lGrupos.getGrupo(idxGrupo).LSCAN.getScan(idxScanLin);
              scanActual.assign(Scan);
              closeMenu(null);
              pedirUdsScanActual();
            }
          }
        }

        @Override
        public void onEditarGarantia(int idxGrupo, int idxScanLine) {
          SystemUtil.writeLogString("EDITARGARANTIA");
          closeMenu(null);
          preguntarGarantia(idxGrupo, idxScanLine);
        }
      };
      recycler_scan.setAdapter(adapterScan);

      //Modo ficha o MODO LISTA según corresponda
      setModoFicha((operacion.TIPOOPERACION.getEsOperacionARTICINFO() || !operacion.CONFIGURACION.MODOLISTA), 0);

      SystemUtil.writeLogString("NEWSCANCREATE  OPERACIONCODIGO=" + TConvert.intToStr(operacion.CODIGO) + " COUNT=" + TConvert.intToStr(operacion.lGrupos.count()));
      dataToControls();

      // The date is only clickable when getFechaIsEditable allows it. Otherwise it is grayed out
      // and has no listener.
      if (getFechaIsEditable()) {
        lFecha.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            closeMenu(null);
            // Request code 26 marks the answer as the operation start date (FECHAINI).
            preguntarFecha(26, getString(R.string.MsgFecha), operacion.FECHAINI);
          }
        });
      } else
        lFecha.setTextColor(Color.GRAY);

      botCodBarrasMas.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          SystemUtil.writeLogString("CODBARRASMAS");
          String codBarras = ECodBarras.getText().toString();
          procesarCodBarrasAsString(true, codBarras);
        }
      });

      // This sends the same arguments as the + button, so − does not subtract anything at this
      // point.
      botCodBarrasMenos.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          SystemUtil.writeLogString("CODBARRASMENOS");
          String codBarras = ECodBarras.getText().toString();
          procesarCodBarrasAsString(true, codBarras);
        }
      });

      ECodBarras.setOnKeyListener(new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
          // Keyboard scanners usually end a code with Enter. Only ACTION_DOWN is handled, so each
          // key press processes the code once and not again on key up. Returning true consumes the
          // event, so no newline is inserted.
          if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
          {
            String codBarras = ECodBarras.getText().toString();
            procesarCodBarrasAsString(true, codBarras);
            return true;
          }
          return false;
        }
      });

      ECodBarras.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          // Catches scanners that type a newline into the field instead of sending a key event.
          // Only a trailing '\n' sets this off, so ordinary typing never processes a partial code.
          if ((s.length() > 0) && (s.charAt(s.length() - 1) == '\n'))
          {
            SystemUtil.writeLogString("ONTEXTCHANGED");
            procesarCodBarrasAsString(true, ECodBarras.getText().toString());
          }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
      });

      itemheaderbigdiscontinued.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (fichaArtic.isDiscontinuedItem())
            Toaster.showShortToast(R.string.discontinued_item);
        }
      });

      itemheadersmalldiscontinued.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (fichaArtic.isDiscontinuedItem())
            Toaster.showShortToast(R.string.discontinued_item);
        }
      });


      itemcollapsedstocks.setOnClickListener(onChangeExpandidoStocks);
      itemexpandedstocksbutton.setOnClickListener(onChangeExpandidoStocks);
      itemcollapsedidentificadoresbutton.setOnClickListener(onChangeExpandidoIdentificadores);
      itemexpandedidentificadores.setOnClickListener(onChangeExpandidoIdentificadores);
      itemcollapsedproperties.setOnClickListener(onChangeExpandidoPropiedades);
      itemexpandedpropertiesbutton.setOnClickListener(onChangeExpandidoPropiedades);
      itemcollapsedprecioscompra.setOnClickListener(onChangeExpandidoPreciosCompra);
      itemexpandedprecioscomprabutton.setOnClickListener(onChangeExpandidoPreciosCompra);
      itemcollapsedpreciosventa.setOnClickListener(onChangeExpandidoPreciosVenta);
      itemexpandedpreciosventa.setOnClickListener(onChangeExpandidoPreciosVenta);

      itemcollapsedstockslocationchangesizecolor.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The "no location" placeholder text is passed on as null, so the location dialog opens
          // empty and doesn't suggest the placeholder as a real location.
          String ubicacionActual = App.getContext().getString(R.string.no_location).equals(fichaArtic.getUbicacion()) ? null : fichaArtic.getUbicacion();
          preguntarUbicacion(ubicacionActual);
        }
      });

      itemexpandedidentificadoresbarcode.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Same pattern for barcode slots 0, 1 and 2. When the stored value equals the "no X"
          // label built from the barcode name, it is treated as no value and null is passed.
          String barcodeName = operacion.parametros.getNombreCodBarrasByIdx(0);
          String title = String.format(App.getContext().getString(R.string.no_x), barcodeName);
          String actualBarcodeValue = title.equals(fichaArtic.getIdentifierBarcode(0, barcodeName)) ? null : fichaArtic.getIdentifierBarcode(0, barcodeName);
          preguntarCodBarras(actualBarcodeValue, 0);
        }
      });

      itemexpandedidentificadoresbarcode2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          String barcodeName = operacion.parametros.getNombreCodBarrasByIdx(1);
          String title = String.format(App.getContext().getString(R.string.no_x), barcodeName);
          String actualBarcodeValue = title.equals(fichaArtic.getIdentifierBarcode(1, barcodeName)) ? null : fichaArtic.getIdentifierBarcode(1, barcodeName);
          preguntarCodBarras(actualBarcodeValue, 1);
        }
      });

      itemexpandedidentificadoresbarcode3.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          String barcodeName = operacion.parametros.getNombreCodBarrasByIdx(2);
          String title = String.format(App.getContext().getString(R.string.no_x), barcodeName);
          String actualBarcodeValue = title.equals(fichaArtic.getIdentifierBarcode(2, barcodeName)) ? null : fichaArtic.getIdentifierBarcode(2, barcodeName);
          preguntarCodBarras(actualBarcodeValue, 2);
        }
      });

      //Establecemos el foco en el campo cod.barras
      ECodBarras.requestFocus();
      // The field keeps focus so keyboard-wedge scanners can type into it, while the soft keyboard
      // stays hidden and doesn't cover the screen.
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

      //Mostramos el título de la ventana
      setTitle(operacion.TIPOOPERACION.getDescripcion(false));

      //Listeners Cámara
      confirmScanBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          closeMenu(null);
          SystemUtil.writeLogString("CONFIRMSCANBTN");
          // The detected code is recorded as the last accepted one before it is processed, so
          // THelperCameraDetector can tell a repeat of it apart from a new code.
          helperCD.LASTCODBARRASACEPTADO = helperCD.CODBARRASDETECTADO;

          // Processing is posted to the UI thread because it updates views. The value is read
          // again when the Runnable runs, not when the button was clicked.
          NewScanActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

              procesarCodBarrasAsString(true, helperCD.CODBARRASDETECTADO);
            }
          });


        }

      });
      // Runs after all the views and adapters above are ready, since the operation is completed
      // against the screen state.
      completarOperacion();

      botFinOperacion.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          SystemUtil.writeLogString("BOTFINOPERACION");
          // Finishes the operation. The true argument is passed straight to finalizarOperacion.
          finalizarOperacion(true);
        }
      });
    }

  }
