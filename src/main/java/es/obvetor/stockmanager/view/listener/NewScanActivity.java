/*
 * Runs the scanning screen for one stored stock operation. A static launcher finds or creates the
 * started operation for a configuration and opens the activity with its code; onCreate then loads
 * it, binds the views and calls completarOperacion. completarOperacion walks through the missing
 * header data (series, warehouses, customer or supplier, printer, design, rate, filter, offer
 * date, document), opens one picker at a time and stops until onActivityResult or a dialog
 * callback calls it again. Each barcode, whether typed, confirmed from the camera or broadcast by
 * a reader, goes through procesarCodBarras to an asynchronous server lookup whose answer arrives
 * on the event bus, fills scanActual, may ask for size, colour and quantity, and ends in
 * insertUpdateScan. The dialog callbacks share operacion, scanActual and adapterScan.idxGrupo, and
 * dataToControls repaints the whole screen from operacion and fichaArtic after most changes.
 */
package es.obvetor.stockmanager.view.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.aihook.tableview.lib.TableFixHeaders;
import com.tubb.smrv.SwipeHorizontalMenuLayout;
import com.tubb.smrv.SwipeMenuLayout;
import com.tubb.smrv.listener.SwipeSwitchListener;
import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.SQLLite.TBaseDatos;
import es.obvetor.stockmanager.Settings;
import es.obvetor.stockmanager.broadcast.BarcodeReceiver;
import es.obvetor.stockmanager.connection.ConnectionManager;
import es.obvetor.stockmanager.dao.TicgCloud;
import es.obvetor.stockmanager.dao.WsSupportDao;
import es.obvetor.stockmanager.domain.AdjustmentConcept;
import es.obvetor.stockmanager.domain.BarcodeValue;
import es.obvetor.stockmanager.domain.SerialNumber;
import es.obvetor.stockmanager.domain.TFiltroArtics;
import es.obvetor.stockmanager.domain.TGrupo;
import es.obvetor.stockmanager.domain.TScan;
import es.obvetor.stockmanager.domain.TTipoOperacion;
import es.obvetor.stockmanager.domain.TransferReason;
import es.obvetor.stockmanager.domain.Warehouse;
import es.obvetor.stockmanager.domain.config.TDatosGlobales;
import es.obvetor.stockmanager.domain.item.Item;
import es.obvetor.stockmanager.domain.item.ItemSizesColors;
import es.obvetor.stockmanager.domain.operation.Operacion;
import es.obvetor.stockmanager.domain.operation.TConfiguracionOperacion;
import es.obvetor.stockmanager.domain.operation.TLDocumentos;
import es.obvetor.stockmanager.domain.scan.TEstado;
import es.obvetor.stockmanager.domain.scan.TIdentificadorScan;
import es.obvetor.stockmanager.event.GenericStockManagerOperacionEvent;
import es.obvetor.stockmanager.event.HttpFailureEvent;
import es.obvetor.stockmanager.event.ItemsSizesColorsFetchedEvent;
import es.obvetor.stockmanager.event.MessageEvent;
import es.obvetor.stockmanager.exception.WsException;
import es.obvetor.stockmanager.exception.WsResultErrorException;
import es.obvetor.stockmanager.funcionesgenericas.TGenericStockManagerOperacion;
import es.obvetor.stockmanager.funcionesgenericas.TOutputCrearNumeroSerie;
import es.obvetor.stockmanager.funcionesgenericas.TOutputGetStock;
import es.obvetor.stockmanager.funcionesgenericas.TXMLGetArtic;
import es.obvetor.stockmanager.funcionesgenericas.TXMLGetArtics;
import es.obvetor.stockmanager.helper.ItemQtyPair;
import es.obvetor.stockmanager.model.OperationModel;
import es.obvetor.stockmanager.util.CameraScanner;
import es.obvetor.stockmanager.util.DisplayUtil;
import es.obvetor.stockmanager.util.NavHelper;
import es.obvetor.stockmanager.util.NumberUtil;
import es.obvetor.stockmanager.util.StringUtil;
import es.obvetor.stockmanager.util.SystemUtil;
import es.obvetor.stockmanager.util.TArticLin;
import es.obvetor.stockmanager.util.TCliente;
import es.obvetor.stockmanager.util.TConvert;
import es.obvetor.stockmanager.util.TEncontradoPor;
import es.obvetor.stockmanager.util.TFecha;
import es.obvetor.stockmanager.util.THelperCameraDetector;
import es.obvetor.stockmanager.util.THelperFichaArticulo;
import es.obvetor.stockmanager.util.TProveedor;
import es.obvetor.stockmanager.util.TTipoSeleccion;
import es.obvetor.stockmanager.util.Toaster;
import es.obvetor.stockmanager.view.CustomActivity;
import es.obvetor.stockmanager.view.ItemSelectionActivity;
import es.obvetor.stockmanager.view.PurchasePricesAdapter;
import es.obvetor.stockmanager.view.ReferencesAdapter;
import es.obvetor.stockmanager.view.SalePricesAdapter;
import es.obvetor.stockmanager.view.StockBySizeColorAdapter;
import es.obvetor.stockmanager.view.StockByWarehouseAdapter;
import es.obvetor.stockmanager.view.dialog.DatePickerDialogFragment;
import es.obvetor.stockmanager.view.dialog.DialogFiltroArtics;
import es.obvetor.stockmanager.view.dialog.DialogUdsI;
import es.obvetor.stockmanager.view.dialog.InputDialogFragment;
import es.obvetor.stockmanager.view.dialog.ListDialogFragment;
import es.obvetor.stockmanager.view.dialog.NumberPickerDialogFragment;
import es.obvetor.stockmanager.view.dialog.QuestionDialogFragment;
import es.obvetor.stockmanager.view.dialog.SizeColorDialogFragment;
import es.obvetor.stockmanager.view.layout.CustomSwipeHorizontalMenuLayout;
import es.obvetor.stockmanager.viewmodel.ViewModelable;
import es.obvetor.stockmanager.viewmodel.item.ItemViewModelBase;
import es.obvetor.stockmanager.viewmodel.item.LabelDesignViewModel;
import es.obvetor.stockmanager.viewmodel.item.PrinterViewModel;
import es.obvetor.stockmanager.viewmodel.item.RateViewModel;
import es.obvetor.stockmanager.viewmodel.item.WarehouseViewModel;
import me.tatarka.bindingcollectionadapter2.LayoutManagers;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Scanning screen for one stock operation; barcodes arrive from the camera or from a broadcast
 * receiver, and each dialog reports back through the listener it implements, matched by the dialog
 * ID constants below.
 *
 * Scan screen for one operation. It takes barcodes from the camera, from a broadcast receiver, or
 * typed into ECodBarras. Each scan is kept in groups in operacion.lGrupos, and the screen switches
 * between a list mode and a ficha (item card) mode.
 *
 * Esta clase controla: La entrada de nuevos scan a una operación.
 *
 * Scan screen. Opens the input and picker dialogs used while scanning
 * (warehouses, printers, label designs, rates, series, third-party document,
 * adjustment concepts, transfer reasons, barcodes, references and locations), and holds
 * helpers that fetch option lists from the server and remove duplicate warehouses.
 *
 * Scan screen: barcode and scanner input, the size/colour choice, and the
 * decision of how many units a scan should take.
 */
public class NewScanActivity extends CustomActivity implements
		CameraScanner.OnBarcodeDetectedListener,
		BarcodeReceiver.OnBarcodeReceivedListener,
		SizeColorDialogFragment.OnSizeColorSelected,
		QuestionDialogFragment.OnButtonClickListener,
		InputDialogFragment.OnButtonClickListener,
		DatePickerDialogFragment.OnDatePicked,
		NumberPickerDialogFragment.OnNumberPicked,
		ListDialogFragment.OnItemClickListener

{
	/**
	 * Intent extra key under which the launcher passes the operation code. onCreate reads the same
	 * key written as a literal, so both must change together.
	 */
	private static final String PARAMCODIGOOPERACION = "CODIGOOPERACION";
	//Codigos dialogos
	private static final int ID_EXPIRATIONDATE_DIALOG = 20;
	/**
	 * Used as a startActivityForResult request code, not as a dialog id. onActivityResult tests it
	 * first and returns, and execNewElegirUnArticuloLista also passes the same value as the
	 * literal 28.
	 */
	private static final int DIALOGSELECARTICS = 28;
	/**
	 * Dialog ids from here on are told apart by the switch in each callback (input, question,
	 * list, date, number). An id must not repeat among the dialogs that report through the same
	 * callback.
	 */
	private static final int ID_DIALOGUNIDADESDECIMALES = 7;
	/**
	 * ID_DIALOGCODBARRAS0, 1 and 2 match barcode slots 0, 1 and 2 in preguntarCodBarras, and each
	 * positive answer writes the barcode back to that slot.
	 */
	private static final int ID_DIALOGCODBARRAS0 = 13;
	private static final int ID_DIALOGCODBARRAS1 = 23;
	private static final int ID_DIALOGCODBARRAS2 = 24;
	/**
	 * Asks for the third party's own document number while finishing; the positive answer
	 * validates it and reruns finishing without this step.
	 */
	private static final int ID_DIALOG_SUDOCUMENTO = 25;
	/**
	 * Asks for a supplier document when a purchase reception starts; that document is used to look
	 * up the pending orders.
	 */
	private static final int ID_DIALOG_SUDOCUMENTORECIBIR = 33;
	private static final int ID_SERIES_DIALOG = 2;
	/**
	 * List dialog of the selected group's serial numbers. Picking one feeds its barcode through
	 * the normal scan path.
	 */
	private static final int ID_SERIAL_NUMBER_PICKER_DIALOG = 19;

	private static final int ID_NUMBER_LIST_DIALOG = 15;
	private static final int ID_COMMENT_INPUT_DIALOG = 18;
	/**
	 * Offered when a scanned code is unknown; the attached object is a list holding the candidate
	 * items and the code.
	 */
	private static final int ID_NEW_BARCODE_DIALOG = 11;
	/**
	 * Offered when the server answers that the item already has a barcode; yes calls changeBarcode
	 * again with linking turned on.
	 */
	private static final int ID_LINK_BARCODE_DIALOG = 12;
	private static final int ID_DIALOGADDREFPROVEEDOR = 14;
	private static final int ID_TRANSFER_REASON_PICKER_DIALOG = 17;
	private static final int ID_ADJUSTMENT_CONCEPT_PICKER_DIALOG = 16;
	private static final int ID_DELETE_GROUP_DIALOG = 3;
	private static final int ID_THIRD_DOC_PICKER_DIALOG = 5;
	private static final int ID_DISCARD_OPERATION_DIALOG = 6;
	private static final int ID_ITEM_PICKER_DIALOG = 4;
	private static final int ID_ITEM_PICKER_CHANGE_BARCODE_DIALOG = 10;
	private static final int ID_ADD_SERIAL_NUMBER_DIALOG = 9;
	private static final int ID_DIALOGCAMBIARUBICACION = 8;
	/**
	 * The two date dialogs share onDatePicked: the document date needs a warehouse lock check, and
	 * the offer date continues the completion chain.
	 */
	private static final int DIALOGFECHADOC = 26;
	private static final int DIALOGFECHAOFERTA = 27;
	/**
	 * Request code for the customer selector; execSelecClientes also passes the literal 29, so
	 * keep both equal.
	 */
	private static final int DIALOGSELECCLIENTES = 29;
	/**
	 * Request code for the supplier selector; execSelecProveedores also passes the literal 30.
	 */
	private static final int DIALOGSELECPROVEEDORES = 30;

	/**
	 * Request codes for the picker activities. They are checked in onActivityResult only after 28,
	 * 29 and 30, so they must differ from those values and from each other.
	 */
	private static final int PICK_CLIPROV = 1;
	private static final int PICK_DOCUMENT_REQUEST = 2;
	private static final int PICK_WAREHOUSE_REQUEST = 3;
	private static final int PICK_PRINTER_REQUEST = 4;
	private static final int PICK_DESIGN_REQUEST = 5;
	private static final int PICK_RATE_REQUEST = 6;



	/**
	 * Integer quantity picker. onNumberPicked does not check the request code, so every pick is
	 * applied to scanActual.
	 */
	private static final int ID_DIALOGNIDADESENTERAS = 21;
	/**
	 * The attached object of this dialog is the scan's CODSCAN, not its position, so the line is
	 * found again when the user confirms.
	 */
	private static final int ID_DIALOGBORRARSCAN = 22;

	/**
	 * Database helper created in onCreate. It is shared with the operation, the filter and
	 * quantity dialogs, and the serial number creation.
	 */
	private TBaseDatos baseDatos;

	/**
	 * Swipe row whose menu was opened last. closeMenu closes it when another row opens or any
	 * action starts, so at most one row menu stays open.
	 */
	private SwipeMenuLayout menu;

	/**
	 * The operation being edited: its header fields, configuration and the scan groups in lGrupos.
	 * Most changes are written back with saveToBD.
	 */
	private Operacion operacion;

	/**
	 * Working scan shared by every scan flow. The lookup fills it, and the quantity and warranty
	 * dialogs edit it. insertUpdateScan inserts it when CODSCAN is below 1 and updates it
	 * otherwise. Any dialog that edits a line needs scanActual assigned before it opens.
	 */
	private TScan scanActual;

	/**
	 * adapterScan.idxGrupo is -1 while the group list shows; any other value is the group whose
	 * scan lines show in detail, and several insert, delete and serial number paths read it.
	 */
	private AdapterGrupo adapterGrupo;
	private AdapterScan adapterScan;
	private FloatingActionButton confirmScanBtn;
	/**
	 * True while the item card replaces the group list; set only through setModoFicha.
	 */
	private boolean fbModoFicha;
	/**
	 * Re-entry guard for notifyConnectionChanged. A call made while one is running returns at
	 * once.
	 */
	private boolean fbTratandoReconexion = false;
	/**
	 * Holds the loaded item card: its data, which sections are expanded, and the texts and colours
	 * that dataToControls copies into the views.
	 */
	private THelperFichaArticulo fichaArtic;



	private ImageView itemcollapsedpropertiesmas;
	private ImageView itemcollapsedpreciosventamas;

	/**
	 * Only one of the plus and minus buttons is visible: minus when LEERUNIDADESNEGATIVAS is on,
	 * plus otherwise.
	 */
	private FloatingActionButton botCodBarrasMenos;
	private TextView desc_big;
	private TextView qty_big;
	private TextView desc_small;
	private TextView qtycolon;
	private TextView qty_small;

	private ImageView image_big;
	private ImageView image_small;
	private TextView qty_label_small;

	private FloatingActionButton botCodBarrasMas;


	private TextView lFecha;
	private TextView lNumeroLineas;
	private TextView lTotalUds;
	// --------------
	private RelativeLayout item_header_small;
	private TextView bc_small;
	private LinearLayout ref_small;
	private TextView size_color_stock;
	//------------------------Cabecera (Qué? Operación a realizar)------------------------
	private LinearLayout scanDetail;
	private ImageView botFinOperacion;
	private ImageView circuloOperacion;
	private TextView lAlmacen;
	private TextView lTercero;
	private TextView labelOperacion;
	private TextView lAlmacen2;
	private TextView lDisenyo;
	private TextView lFiltro;
	private RelativeLayout item_header_big;

	//------------------------SEPARACIÓN TICKETS/FICHA------------------------
	private LinearLayout upperFrame;
	private LinearLayout lowerFrame;

	// ------------------------------

	private RelativeLayout barcodeInputLayout;
	private LinearLayout barcodeText;

	private TextView editDateText;
	private TextView eDetectedBarcode;
	/**
	 * Barcode text field. Enter, a trailing line feed or the plus/minus buttons submit it, and
	 * procesarCodBarrasLleno clears it when the lookup starts.
	 */
	private TextInputEditText ECodBarras;

	private ImageView itemheaderbigdiscontinued;
	private ImageView itemheadersmalldiscontinued;

	private LinearLayout lTotales;

	/**
	 * Built on the first startScanner call and kept afterwards; a null value means the camera has
	 * never been opened on this screen.
	 */
	private CameraScanner cameraScanner;
	/**
	 * Plays the scan beeps. The scan flows call startTone on it directly.
	 */
	private ToneGenerator generadorTonos;

	/**
	 * Holds the unknown barcode while the item picker in showItemListDialogToChangeBarcode is
	 * open. onDialogItemClick then links the chosen item to it.
	 */
	private String mNewBarCode = "";


	private TextView grupoActualUdsTotal;
	private TextView grupoActualUdsPendientes;
	private TextView grupoActualDescripcion;

	/**
	 * Shared between the camera callbacks and the confirm button: the last detected code, whether
	 * a code is currently seen, and the colours that show it.
	 */
	private THelperCameraDetector helperCD;

	private LinearLayout itemheaderbighassizescolors;
	private TextView itemheaderbigbarcode;


	private SurfaceView cameraView;
	/**
	 * Set once a document or a new document date has come back from the document picker. It stops
	 * completarOperacion from opening that picker again for a new operation.
	 */
	private boolean mIsNewDocumentPicked = false;
	/**
	 * Set when the user skips the transfer comment prompt, so finishing does not ask again.
	 */
	private boolean mObservacionesOmitidas = false;
	private Toolbar toolbar;

	/**
	 * Its visibility tells onBackPressed whether back should first close the camera.
	 */
	private RelativeLayout scannerLayout;

	private ScrollView scroll;

	// ---------------------------
	private LinearLayout itemcollapsedstocks;
	private LinearLayout itemcollapsedprecioscompra;
	private LinearLayout itemcollapsedpreciosventa;
	private LinearLayout itemcollapsedidentificadores;
	private LinearLayout itemcollapsedproperties;

	private RelativeLayout itemcollapsedstocksrelativelayout1;
	private RelativeLayout itemcollapsedstocksrelativelayout2;
	private RelativeLayout itemcollapsedstockslocation;


	private RelativeLayout itemcollapsedstocksbutton;
	private RelativeLayout itemcollapsedprecioscomprabutton;
	private RelativeLayout itemcollapsedpreciosventabutton;
	private RelativeLayout itemcollapsedidentificadoresbutton;
	private RelativeLayout itemcollapsedpropertiesbutton;

	private ImageView itemcollapsedstocksmas;
	private ImageView itemcollapsedprecioscompramas;

	private ImageView itemcollapsedidentificadoresmas;

	private RelativeLayout itemexpandedstocksportallacolor;
	private RelativeLayout itemexpandedstocksbutton;
	private RelativeLayout itemexpandedprecioscomprabutton;
	private RelativeLayout itemexpandedpreciosventabutton;
	private RelativeLayout itemexpandedidentificadoresbutton;
	private RelativeLayout itemexpandedpropertiesbutton;

	private LinearLayout itemexpandedstocks;
	private LinearLayout itemexpandedprecioscompra;
	private LinearLayout itemexpandedpreciosventa;
	private LinearLayout itemexpandedidentificadores;
	private LinearLayout itemexpandedproperties;

	private TextView itemexpandedstocksportallacolorsizecolor;
	private TextView itemexpandedidentificadoresbarcode;
	private TextView itemexpandedstockstotalstock;
	private TextView itemexpandedproperiessubfamilia;
	private TextView itemexpandedpropertiesdpto;
	private TextView itemexpandedpropertiesfamilia;
	private TextView itemexpandedpropertieslinea;
	private TextView itemexpandedpropertiesseason;
	private TextView itemexpandedpropertiesmarca;
	private TextView itemexpandedpropertiesseccion;

	private LinearLayout itemexpandedidentificadoresusanumerosserie;
	private TextView itemexpandedidentificadoresbarcode2;
	private TextView itemexpandedidentificadoresbarcode3;

	private LinearLayout item_frame;

	private TextView itemcollapsedstockslocationchangesizecolor;

	/**
	 * Two stock tables share one place: by size and colour, or by warehouse, switched by
	 * fichaArtic.verStockPorTallaColor.
	 */
	private TableFixHeaders stocks_sizeColor;
	private TableFixHeaders stocks_warehouse;

	private LinearLayout header;
	private TextView itemheaderbigtallacolor;
	private TextView itemheadersmallsizecolor;
	private TextView itemheaderbigreference;
	private TextView itemheadersmallreference;

	private LinearLayout lineaSeparacion;

	private LinearLayout itemexpandedpropertiesdptosecfamsubfam;

	/**
	 * recycler_scan shows the lines of the selected group, and recycler_scan_group shows the
	 * groups. Only one is visible, depending on adapterScan.idxGrupo.
	 */
	private RecyclerView recycler_scan;
	private RecyclerView recycler_scan_group;

	private TextView lTarifa;


	/**
	 * Each of these section listeners toggles one card section in fichaArtic, using the origin
	 * warehouse and the supplier from getCodProveedor, and then repaints. Only the stocks toggle
	 * also passes IFREFERENCIASHOWSTOCKALLTC.
	 */
	private View.OnClickListener onChangeExpandidoStocks = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			fichaArtic.changeExpandidoStocks(operacion.CODALMACENORIGEN,getCodProveedor(),operacion.CONFIGURACION.VERALMACENESSINSTOCK,operacion.CONFIGURACION.IFREFERENCIASHOWSTOCKALLTC);
			dataToControls();
		}
	};

	private View.OnClickListener onChangeExpandidoIdentificadores = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			fichaArtic.changeExpandidoIdentificadores(operacion.CODALMACENORIGEN, getCodProveedor(), operacion.CONFIGURACION.VERALMACENESSINSTOCK);
			dataToControls();
		}
	};

	private View.OnClickListener onChangeExpandidoPropiedades = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			fichaArtic.changeExpandidoPropiedades(operacion.CODALMACENORIGEN, getCodProveedor(), operacion.CONFIGURACION.VERALMACENESSINSTOCK);
			dataToControls();
		}
	};

	private View.OnClickListener onChangeExpandidoPreciosCompra = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			fichaArtic.changeExpandidoPreciosCompra(operacion.CODALMACENORIGEN, getCodProveedor(), operacion.CONFIGURACION.VERALMACENESSINSTOCK);
			dataToControls();
		}
	};



	private View.OnClickListener onChangeExpandidoPreciosVenta = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			fichaArtic.changeExpandidoPreciosVenta(operacion.CODALMACENORIGEN, getCodProveedor(), operacion.CONFIGURACION.VERALMACENESSINSTOCK);
			dataToControls();
		}
	};




	/**
	 * Opens the screen for a configuration. It reuses the started operation of the same type if
	 * one exists, otherwise it creates one, and then launches by operation code.
	 */
	public static void ExecNewScanActivityTipoOperacion(Context context, int codigoConfiguracionOperacion) {
		// A throwaway database helper and operation, used only to resolve the operation code; the
		// activity loads its own copy in onCreate.
		TBaseDatos baseDatos = new TBaseDatos(context);
		Operacion operacion = new Operacion(baseDatos);

		operacion.CONFIGURACION.loadFromBD(codigoConfiguracionOperacion);
		// The operation type comes from the configuration, so the lookup below is by type and not
		// by configuration.
		operacion.TIPOOPERACION.assign(operacion.CONFIGURACION.TIPOOPERACION);

		// -1 means there is no operation of this type in the started state.
		int codigoOperacion = operacion.existeOperacionTipoEstado(operacion.TIPOOPERACION.tipo, TEstado.COMENZADA);
		if (codigoOperacion == -1) {
			//No existe la operación crearla.
			operacion.saveToBD(15);
			// After saving, CODIGO holds the code of the operation just created, which the launch
			// below needs.
			codigoOperacion = operacion.CODIGO;
		} else {
			//Si existe la operación pero la configuración de la operación es diferente guardar la nueva
			int idConfig = operacion.getIDConfiguracion(codigoOperacion);

			// A started operation with a different configuration is moved to the requested one
			// only when its own configuration is no longer active. An active configuration keeps
			// its operation as it is.
			if (idConfig != codigoConfiguracionOperacion) {
				TConfiguracionOperacion configuracionOperacion = new TConfiguracionOperacion(baseDatos);
				if(!configuracionOperacion.existeConfiguracionActiva(idConfig)){
					/* La condición a cumplir es exceda la primera condición del if ya que si tenemos
					 * una configuración creada que esta borrada y no tiene operación no se tiene que anular.
					 */
					operacion.cambiarConfiguracionOperacion(codigoOperacion, codigoConfiguracionOperacion);
				}
			}
		}
		ExecNewScanActivityOperacion(context, codigoOperacion);
	}

	/**
	 * Starts the screen for an existing operation code. FLAG_ACTIVITY_REORDER_TO_FRONT brings a
	 * running instance forward instead of creating a new one, and then onCreate, which reads the
	 * extra, does not run again.
	 */
	public static void ExecNewScanActivityOperacion(Context context, int idOperacion) {
		Intent intent = new Intent(context, NewScanActivity.class);
		intent.putExtra(PARAMCODIGOOPERACION, idOperacion);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.startActivity(intent);
	}

    /**
     * Binds the views, loads the operation, wires the adapters and input listeners, and starts
     * completarOperacion. That call may open a picker right away, so it comes after every listener
     * is in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_new_scan);
      SystemUtil.writeLogString("NEWSCANACTIVITYCREATED");

      // Starts in list mode; setModoFicha below picks the real mode once the operation is loaded.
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
      // Defaults to 0 when the extra is missing.
      int codigoOperacion = it.getIntExtra("CODIGOOPERACION", 0);

      //Inicializamos el gestor de Base de Datos
      baseDatos = new TBaseDatos(this);
      // The card helper and the camera detector state are built fresh for each activity instance.
      this.fichaArtic = new THelperFichaArticulo();
      this.helperCD = new THelperCameraDetector();
      // Both stay null until the camera is opened or a row menu swipes open; startScanner and
      // closeMenu check for null.
      cameraScanner = null;
      menu = null;

      scanActual = new TScan();
      // Notification stream at volume 100, the top of ToneGenerator's 0 to 100 range.
      generadorTonos = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);

      //Cargamos la operación
      this.operacion = new Operacion(baseDatos);
      // All later code works on this in-memory copy and saves it back with saveToBD.
      this.operacion.loadFromBD(codigoOperacion, 11);

      //Convertimos Scans OFFLINE en ONLINE
      operacion.convertirScansOffLineEnOnLine(1, false);

      //Inicializamos el RecyclerView de los grupos
      recycler_scan_group.setLayoutManager(LayoutManagers.linear().create(recycler_scan_group));
      // Row callbacks for the group list. Each checks idxGrupo against the current group count,
      // because the list can change between binding a row and clicking it.
      adapterGrupo = new AdapterGrupo(operacion);
      adapterGrupo.onEditarGrupo = new AdapterGrupo.TOnEditarGrupo() {
        @Override
        public void onClickGrupo(int idxGrupo) {

          if ((idxGrupo >= 0) && (idxGrupo < operacion.lGrupos.count())) {

            SystemUtil.writeLogString("CLICKGRUPO");

            // The main scan stands for the whole group: it is copied into scanActual and not
            // edited in place.
            TScan mainScan = operacion.lGrupos.getGrupo(idxGrupo).MAINSCAN;

            // An offline scan only holds the typed code. Looking it up again turns the group into
            // a found item once the device is back online.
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
            // Toggles between list and card, loading the clicked group's first scan into the card.
            setModoFicha(!fbModoFicha, idxGrupo);
          }
        }

        @Override
        public void onShowDetail(int idxGrupo) {
          if ((idxGrupo >= 0) && (idxGrupo < operacion.lGrupos.count()))
          {
            SystemUtil.writeLogString("SHOWDETAIL");
            // Selecting a group switches the lower area to that group's lines; onBackPressed
            // resets idxGrupo to -1.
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

            // The quantity dialog reads scanActual, so the group's main scan must be copied in
            // before it opens.
            scanActual.assign(mainScan);

            pedirUdsScanActual();

            closeMenu(null);
            dataToControls();
          }
        }

        @Override
        public void onBorrarGrupo(int idxGrupo) {
          if ((idxGrupo >= 0) && (idxGrupo < operacion.lGrupos.count())) {
            SystemUtil.writeLogString("BORRARGRUPO");
            QuestionDialogFragment dlg = QuestionDialogFragment.newInstance(ID_DELETE_GROUP_DIALOG, getString(R.string.delete_group),
                    getString(R.string.delete_group_msg), R.string.yes, R.string.no, true, true);
            // The group position travels with the dialog and onQuestionDialogPositiveClick reads
            // it back to delete that group.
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
          // No bounds check is done here, so the indices must be valid for the selected group when
          // the swipe action fires.
          TScan scan = operacion.lGrupos.getGrupo(idxGrupo).LSCAN.getScan(idxScanLin);
          scanActual.assign(scan);
          QuestionDialogFragment dlg = QuestionDialogFragment.newInstance(ID_DIALOGBORRARSCAN, getString(R.string.delete_scanlin),
                  getString(R.string.delete_scanlinmsg), R.string.yes, R.string.no, true, true);
          // The line is attached by CODSCAN, so borrarScanLin finds it again even if positions
          // shift before the user answers.
          dlg.setAttachedObject(scanActual.CODSCAN);
          dlg.show(getFragmentManager());
        }

        @Override
        public void onEditarScanlin(int idxGrupo, int idxScanLin) {
          if ((idxGrupo >= 0) && (idxGrupo < operacion.lGrupos.count())) {
            SystemUtil.writeLogString("EDITARSCANLIN");
            // Both indices are checked before the line is copied into scanActual for the quantity
            // dialog.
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
          // preguntarGarantia checks both indices itself before opening the warranty dialog.
          preguntarGarantia(idxGrupo, idxScanLine);
        }
      };
      recycler_scan.setAdapter(adapterScan);

      //Modo ficha o MODO LISTA según corresponda
      setModoFicha((operacion.TIPOOPERACION.getEsOperacionARTICINFO() || !operacion.CONFIGURACION.MODOLISTA), 0);

      SystemUtil.writeLogString("NEWSCANCREATE  OPERACIONCODIGO=" + TConvert.intToStr(operacion.CODIGO) + " COUNT=" + TConvert.intToStr(operacion.lGrupos.count()));
      dataToControls();

      // The date can only be changed for the types and configurations that getFechaIsEditable
      // allows; otherwise the date is greyed out.
      if (getFechaIsEditable()) {
        lFecha.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            closeMenu(null);
            preguntarFecha(DIALOGFECHADOC, getString(R.string.MsgFecha), operacion.FECHAINI);
          }
        });
      } else
        lFecha.setTextColor(Color.GRAY);

      // Both buttons send the typed text as a new scan. The sign of the units comes from
      // LEERUNIDADESNEGATIVAS in preguntarUdsScanActualSiNecesario, not from which button was
      // pressed.
      botCodBarrasMas.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          SystemUtil.writeLogString("CODBARRASMAS");
          String codBarras = ECodBarras.getText().toString();
          procesarCodBarrasAsString(true, codBarras);
        }
      });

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
          // Reacts only on key down, so the matching key up does not submit the same code again.
          // Returning true keeps Enter from reaching the field.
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
          // Handles readers that type the code followed by a line feed. The whole text is passed
          // on, and procesarCodBarrasAsString trims it first.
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
          // The icon tap only shows a message when the loaded item is discontinued.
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


      // Collapsed and expanded views share one listener per section, so a tap on either toggles
      // that section.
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
          // The no-location placeholder is turned into null, so the location dialog opens empty
          // instead of showing the placeholder as a value.
          String ubicacionActual = App.getContext().getString(R.string.no_location).equals(fichaArtic.getUbicacion()) ? null : fichaArtic.getUbicacion();
          preguntarUbicacion(ubicacionActual);
        }
      });

      itemexpandedidentificadoresbarcode.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Slot 0 uses the first configured barcode name. When the card shows the "no barcode"
          // text built from that name, null is passed so the dialog opens empty.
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
      // Keeps the soft keyboard hidden even though the barcode field has focus; scanners type into
      // it without the keyboard.
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

      //Mostramos el título de la ventana
      setTitle(operacion.TIPOOPERACION.getDescripcion(false));

      //Listeners Cámara
      confirmScanBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          closeMenu(null);
          SystemUtil.writeLogString("CONFIRMSCANBTN");
          // Remembers which detected camera code the user accepted before sending it on.
          helperCD.LASTCODBARRASACEPTADO = helperCD.CODBARRASDETECTADO;

          // The click already runs on the UI thread, so runOnUiThread runs this Runnable at once.
          NewScanActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

              procesarCodBarrasAsString(true, helperCD.CODBARRASDETECTADO);
            }
          });


        }

      });
      // Begins filling the missing header data; each step that opens a picker stops the chain
      // until its answer comes back.
      completarOperacion();

      botFinOperacion.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          SystemUtil.writeLogString("BOTFINOPERACION");
          finalizarOperacion(true);
        }
      });
    }

    /**
     * While the screen is shown, barcodes broadcast by a hardware reader come to it.
     */
    @Override
    protected void onResume() {
        // Registers on every resume, so broadcast barcodes always reach the screen that is in
        // front.
        super.onResume();
        BarcodeReceiver.getInstance().setListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the listener only while it is still this activity, so another screen's listener
        // is not removed.
        if (BarcodeReceiver.getInstance().getListener() == this) {
            BarcodeReceiver.getInstance().setListener(null);
        }
    }

    /**
     * Opens a date picker preset to the given date; onDatePicked receives the answer under
     * fiQuestion.
     */
    private void preguntarFecha(int fiQuestion, String texto, TFecha fecha) {
        SystemUtil.writeLogString("PREGUNTARFECHA");
        DatePickerDialogFragment dialog = DatePickerDialogFragment.newInstance(fiQuestion, texto, fecha.getasDate());
        dialog.show(getFragmentManager());
    }

    /**
     * Tries to close the operation. Each check below runs only while the previous ones passed. The
     * first failing check either shows a message or opens a dialog whose answer calls this method
     * again. With finalizar false the third-party document step is skipped; the document dialog's
     * own callbacks pass false.
     */
    private void finalizarOperacion(boolean finalizar) {
        boolean finalizar_op = true;
        String texto = "";
        closeMenu(null);
        SystemUtil.writeLogString("FINALIZAROPA=" + TConvert.intToStr(operacion.CODIGO));
        // An operation with no groups cannot be finished.
        if (operacion.lGrupos.count() == 0) {
            SystemUtil.writeLogString("FINALIZAROPB=" + TConvert.intToStr(operacion.CODIGO));
            finalizar_op = false;
            texto = App.getContext().getString(R.string.blank_operation);
        }
        if (finalizar_op) {
            SystemUtil.writeLogString("FINALIZAROPC=" + TConvert.intToStr(operacion.CODIGO));
            //Comprobar si hay unidades asignadas en todos los grupos
            if (!operacion.TIPOOPERACION.getAdmiteScansSinUnidades()) {
                // Reception needs at least one received unit; other types need units on every
                // scan.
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
                        // preguntarMotivoTraspaso returns false only when the server sent an empty
                        // list. Then finishing goes on without a reason; otherwise it waits for
                        // the pick, which reruns this method.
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
                    // The same rule applies to adjustment concepts in adjustments and recounts.
                    finalizar_op = !preguntarConceptoAjuste();
                }
            }
        }
        //Preguntar por las observaciones en el traspaso si son obligatorias
        if (finalizar_op) {
            SystemUtil.writeLogString("FINALIZAROPG=" + TConvert.intToStr(operacion.CODIGO));
            if (operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toTRASPASO) {
                if (operacion.CONFIGURACION.PEDIROBSERVACIONES) {
                    // Asks once for the transfer comment. Saving the comment or pressing skip both
                    // call this method again.
                    if (operacion.OBSERVACIONES.equals("") && !mObservacionesOmitidas) {
                        InputDialogFragment dialog = InputDialogFragment.newInstance(
                                ID_COMMENT_INPUT_DIALOG, App.getContext().getString(R.string.comment),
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
            // Only these four types need the third party's document number.
            if (operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toPEDIDOCOMPRA || operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toALBARANCOMPRA || operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toRECEPCIONCOMPRA || operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toPEDIDOVENTA) {
                lRequerirSuDocumento = true;
            } else {
                lRequerirSuDocumento = false;
            }
            boolean isCompra = operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toALBARANCOMPRA || operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toRECEPCIONCOMPRA;
            if ((lRequerirSuDocumento && !operacion.SUDOCUMENTO.equals(""))) {
                // A document number already entered is checked again, and the dialog reopens when
                // it is no longer valid.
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
            // Finishes and then either starts a new operation on the same screen (resetting the
            // comment skip flag and refreshing) or closes the screen.
            operacion.finalizar();
            if (operacion.CONFIGURACION.TRASENVIARCONTINUARENOPERACION) {
                operacion.newOperacion();
                mObservacionesOmitidas = false;
                if (ConnectionManager.isOnline()) {
                    // Background actions start only online, so finished work can be sent right
                    // away.
                    ConnectionManager.startBackgroundActions();
                }
                dataToControls();
                // The new operation also needs its header data filled in.
                completarOperacion();
            } else {
                finish();
            }
        }
        // Failures that opened a dialog leave texto empty, so no toast is shown for them.
        if (!finalizar_op) {
            if (!texto.equals("")) {
                Toaster.showLongToast(texto);
            }
        }
    }

    /**
     * Looks up an offline scan again when the connection allows. OFFLINETOONLINE makes
     * preguntarUdsScanActualSiNecesario store the found item at once without asking quantities,
     * and the lookup is called with false so scanActual, with that flag, is not cleared first.
     */
    private void offLineToOnlineScanActual() {
        if (scanActual.OFFLINE) {
            boolean isOnLine = ConnectionManager.isOnline();
            // When the first check says offline, it asks once more before giving up.
            if (!isOnLine) {
                isOnLine = ConnectionManager.isOnline();
            }
            if (isOnLine) {
                scanActual.OFFLINETOONLINE = true;
                procesarCodBarrasAsString(false, scanActual.CODBARRASESCANEADO);
            }
        }
    }

    /**
     * Switches between list and card. Entering card mode loads the given group's first scan into
     * the card when that group has lines, then everything is repainted.
     */
    private void setModoFicha(boolean b, int idxGrupo) {
        fbModoFicha = b;
        if (b) {
            if (operacion.lGrupos.count() > 0) {
                if (fbModoFicha) {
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
        // Back undoes one layer at a time: the open camera first, then the group detail, then the
        // item card (except in article info). Only then is the operation discarded if possible and
        // the screen closed.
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

    /**
     * Leaving the screen deletes an operation that holds nothing and is not finished: for
     * reception, one with no received units; for article info, always; otherwise, one with no
     * groups. Anything else is saved and marked as not new.
     */
    private void descartarOperacionSiPosible() {
        boolean lDescartar;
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
        // Article selection always returns here, so a cancelled selection leaves the operation
        // untouched.
        if (requestCode == DIALOGSELECARTICS) {
            // Selección de artículo
            if (result_code == Activity.RESULT_OK) {
                TArticLin articLin = new TArticLin();
                if (articLin.loadFromString(data.getStringExtra("ARTICLIN"))) {
                    // The picked line goes through the same online path as a single lookup result.
                    setScanActualAL(false, articLin.codbarras, articLin);
                }
            }
            return;
        } else if (requestCode == DIALOGSELECCLIENTES) {
            // Selección de cliente
            if (result_code == Activity.RESULT_OK) {
                TCliente cliente = new TCliente();
                cliente.loadFromString(data.getStringExtra("CLIENTE"));
                operacion.CODCLIPROV = cliente.codcliente;
                operacion.NOMBRECLIPROV = cliente.nombrecliente;
                operacion.saveToBD(23);
                dataToControls();
                completarOperacion();
                avanzar = true;
            }
        } else if (requestCode == DIALOGSELECPROVEEDORES) {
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
        if (!avanzar) {
            if (result_code == Activity.RESULT_OK) {
                // The picker activities return their choice under this key; printer, design and
                // rate cast it without a null check.
                Serializable selected = data.getSerializableExtra("pickedElement");
                switch (requestCode) {
                    case PICK_DOCUMENT_REQUEST: {
                        String typeOfPick = data.getStringExtra("result");
                        // The document picker tells which action was taken through the result
                        // extra.
                        if (typeOfPick.equals("documentsPicked")) {
                            TLDocumentos ldocumentos = new TLDocumentos();
                            ldocumentos.setAsString(data.getStringExtra("documentsPicked"));
                            loadDocumentos(ldocumentos);
                            break;
                        } else if (typeOfPick.equals("newDocument")) {
                            // El usuario quiere crear un documento de compra o de venta.
                            mIsNewDocumentPicked = true;
                            // A new document keeps the chosen date as its start date and the
                            // current time as its start time.
                            String fechaNueva = (String) data.getExtras().get("newDocumentDate");
                            operacion.FECHAINI.setAsString(fechaNueva);
                            operacion.HORAINI.getHoraActual();
                            operacion.saveToBD(26);
                            dataToControls();
                            completarOperacion();
                            break;
                        } else if (typeOfPick.equals("RELOADOPERACION")) {
                            // The picker has already changed the stored operation, so it is
                            // reloaded before completion continues.
                            operacion.loadFromBD(operacion.CODIGO, 13);
                            dataToControls();

                            mIsNewDocumentPicked = true;
                            completarOperacion();
                        }
                        break;
                    }
                    case PICK_WAREHOUSE_REQUEST:
                        if (selected != null) {
                            // The first pick fills the origin warehouse and a later one the
                            // destination. completarOperacion asks for them in that order.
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
                    case PICK_PRINTER_REQUEST:
                        operacion.IMPRESORA = ((PrinterViewModel) selected).getPrinter().name;
                        operacion.saveToBD(29);
                        completarOperacion();
                        break;
                    case PICK_DESIGN_REQUEST:
                        // realmGet$ accessors read fields of the design and rate objects the
                        // picker returned.
                        operacion.CODDISENYO = ((LabelDesignViewModel) selected).getLabelDesign().realmGet$id();
                        operacion.DESCDISENYO = ((LabelDesignViewModel) selected).getLabelDesign().realmGet$description();
                        operacion.saveToBD(30);
                        completarOperacion();
                        break;
                    case PICK_RATE_REQUEST:
                        operacion.CODTARIFA = ((RateViewModel) selected).getRate().realmGet$id();
                        operacion.DESCTARIFA = ((RateViewModel) selected).getRate().realmGet$description();
                        // The rate is set in memory, and completarOperacion continues from here.
                        completarOperacion();
                        break;
                    default:
                        break;
                }

            } else {
                // Any cancelled pick ends the screen, deleting the operation first when it is
                // empty.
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

        if (operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toRECEPCIONCOMPRA) {
            texto = getString(R.string.MsgPedidoNoContieneArticulosARecibir);
        } else if (operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toSERVIRVENTA) {
            texto = getString(R.string.MsgPedidoNoContieneArticulosAServir);
        }
        // Orders and delivery notes, both purchase and sale, need the modify-documents permission.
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
            // Reloads from the database so the screen shows what the load stored.
            operacion.loadFromBD(operacion.CODIGO, 12);
            dataToControls();
        } else {
            if (!texto.equals("")) {
                Toaster.showLongToast(texto);
            }
            SystemUtil.writeLogString("DESCARTARCODIGOC=" + TConvert.intToStr(operacion.CODIGO) + texto);
            operacion.deleteFromBD(operacion.CODIGO, true);
            finish();
        }
    }

    @Override
    public boolean onInputDialogPositiveClick(Integer dialogId, String inputValue, @Nullable Object extraObject) {
        switch (dialogId){
            case ID_DIALOGUNIDADESDECIMALES:
                SystemUtil.writeLogString("POSITIVEID_ID_DIALOGUNIDADESDECIMALES");
                // Reception stores the value as received units; other types store it as total
                // units. Both round to the configured decimals.
                if (operacion.TIPOOPERACION.getEsOperacionRecepcion()) {
                    scanActual.setUDSRECIBIDAS(operacion.parametros.getCanDecimalesUds1(), NumberUtil.toDouble(inputValue));
                } else {
                    scanActual.setUDSTOTAL(operacion.parametros.getCanDecimalesUds1(), NumberUtil.toDouble(inputValue));
                }
                insertUpdateScan(scanActual);
                break;

            case ID_DIALOGCAMBIARUBICACION:
                SystemUtil.writeLogString("POSITIVEID_DIALOGCAMBIARUBICACION");
                // Cuts the location to at most 25 characters. Math.min keeps substring in range,
                // so "A1" stays "A1" and a longer text loses its tail.
                cambiarUbicacionICGCLOUD(
                        operacion.CODALMACENORIGEN,
                        fichaArtic.getCodArtLoaded(),
                        TConvert.parsear(fichaArtic.getTallaLoaded()),
                        TConvert.parsear(fichaArtic.getColorLoaded()),
                        inputValue.substring(0, Math.min(inputValue.length(), 25)));
                //SIZEUBICA=25

                break;

            case ID_SERIES_DIALOG:
                // When the series is rejected nothing is saved, so completarOperacion, which runs
                // either way, asks for it again.
                if(validateSeries(inputValue)) {
                    SystemUtil.writeLogString("POSITIVEID_SERIES_DIALOG");
                    operacion.SERIE = inputValue;
                    operacion.saveToBD(31);
                    dataToControls();
                }
                completarOperacion();
                break;

            case ID_EXPIRATIONDATE_DIALOG:
                SystemUtil.writeLogString("POSITIVEID_EXPIRATIONDATE");
                // The warranty text goes into the line assigned by preguntarGarantia and is then
                // stored.
                scanActual.GARANTIA = inputValue;
                insertUpdateScan(scanActual);
                break;

            case ID_COMMENT_INPUT_DIALOG:
                operacion.OBSERVACIONES = inputValue;
                operacion.saveToBD(33);
                // Finishing runs again now that a comment exists.
                finalizarOperacion(true);
                break;

            case ID_DIALOGADDREFPROVEEDOR:
                SystemUtil.writeLogString("SCAC153.");
                // Caps supplier references at 15 characters, with the same Math.min guard as
                // above.
                addRefProveedorICGCLOUD(fichaArtic.getCodArtLoaded(), operacion.CODCLIPROV, inputValue.substring(0, Math.min(inputValue.length(), 15)));//SUPREF=15
                break;

            case ID_DIALOGCODBARRAS1:
                // Añadir código nuevo a la ficha.
                cambiarCodBarrasICGCLOUD(fichaArtic.getCodArtLoaded(), TConvert.parsear(fichaArtic.getTallaLoaded()), TConvert.parsear(fichaArtic.getColorLoaded()), inputValue.substring(0, Math.min(inputValue.length(), 50)), 1);//SUBARRAS=50
                break;

            case ID_DIALOGCODBARRAS2:
                // Añadir código nuevo a la ficha.
                cambiarCodBarrasICGCLOUD(fichaArtic.getCodArtLoaded(), TConvert.parsear(fichaArtic.getTallaLoaded()), TConvert.parsear(fichaArtic.getColorLoaded()), inputValue.substring(0, Math.min(inputValue.length(), 50)), 2);//SUBARRAS=50
                break;

            case ID_DIALOG_SUDOCUMENTO:
                SystemUtil.writeLogString("SUDOCUMENTOPOSITIVO=" + TConvert.intToStr(operacion.CODIGO) + "COUNT=" + TConvert.intToStr(operacion.lGrupos.count()));
                // An invalid number leaves the dialog's answer unsaved and finishing is not
                // retried.
                if (TicgCloud.suDocumentoEsValido(operacion.TIPOOPERACION, operacion.CONFIGURACION.CODIGO, operacion.CODCLIPROV, operacion.SERIE, operacion.NUMERO, inputValue)) {
                    SystemUtil.writeLogString("SUDOCUMENTOVALIDO=" + TConvert.intToStr(operacion.CODIGO) + "COUNT=" + TConvert.intToStr(operacion.lGrupos.count()));
                    operacion.SUDOCUMENTO = inputValue;
                    operacion.saveToBD(32);
                    SystemUtil.writeLogString("FINALIZAROPA=" + TConvert.intToStr(operacion.CODIGO) + "COUNT=" + TConvert.intToStr(operacion.lGrupos.count()));
                    dataToControls();
                    // false skips the document step, so finishing does not ask for the number
                    // again.
                    finalizarOperacion(false);
                }
                break;

            case ID_DIALOG_SUDOCUMENTORECIBIR:
                // Finds pending purchase orders with that supplier document. None deletes the
                // operation and closes; exactly one is loaded at once; several open the document
                // picker filtered by it.
                TLDocumentos docs = TGenericStockManagerOperacion.getPedCompraBySuPedido(TDatosGlobales.getInstance().vendedor.CODUSUARIO, operacion.CODALMACENORIGEN, inputValue);
                if (docs.count() == 0) {
                    Toaster.showLongToast(getString(R.string.NoExistenPedidosPendientesConSuPedido) + " " + inputValue);
                    SystemUtil.writeLogString("DESCARTARCODIGOSUDOCNOEXISTE=" + TConvert.intToStr(operacion.CODIGO));
                    operacion.deleteFromBD(operacion.CODIGO, true);
                    finish();
                } else if (docs.count() == 1) {
                    loadDocumentos(docs);
                } else {
                    startActivityForResult(NewEDocs.execEDocsBySuPedido(this, operacion.CODIGO, inputValue), PICK_DOCUMENT_REQUEST);
                }
                break;

            case ID_DIALOGCODBARRAS0:
                cambiarCodBarrasICGCLOUD(fichaArtic.getCodArtLoaded(), TConvert.parsear(fichaArtic.getTallaLoaded()), TConvert.parsear(fichaArtic.getColorLoaded()), inputValue.substring(0, Math.min(inputValue.length(), 50)), 0);//SUBARRAS=50
                break;

        }
        // Always returns true.
        return true;
    }

    @Override
    public void onInputDialogNegativeClick(Integer dialogId, @Nullable Object extraObject) {
        switch (dialogId){
            case ID_COMMENT_INPUT_DIALOG:
                // Skipping the comment is remembered for this operation, so finishing no longer
                // asks for it.
                mObservacionesOmitidas = true;
                finalizarOperacion(true);
                break;

            case ID_DIALOGUNIDADESDECIMALES:
                closeMenu(null);
                break;

            case ID_DIALOG_SUDOCUMENTO:
                SystemUtil.writeLogString("FINALIZARNEGATIVOSUDOC=" + TConvert.intToStr(operacion.CODIGO));
                // Skipping the document number still finishes, without the document step.
                finalizarOperacion(false);
                break;

            case ID_SERIES_DIALOG:
                SystemUtil.writeLogString("DESCARTARCODIGOD=" + TConvert.intToStr(operacion.CODIGO));
                // Without a series the operation cannot go on, so it is deleted and the screen
                // closes.
                operacion.deleteFromBD(operacion.CODIGO, true);
                finish();
                // Exit form if use discard
                break;

            case ID_DIALOG_SUDOCUMENTORECIBIR:
                SystemUtil.writeLogString("DESCARTARCODIGOSUDOCRECIBIR=" + TConvert.intToStr(operacion.CODIGO));
                operacion.deleteFromBD(operacion.CODIGO, true);
                finish();
                break;

        }
    }

    @Override
    public void onDialogItemClick(int id, String tag, Pair<String, String> item, Object extraObject) {
        switch (id) {
            case ID_ITEM_PICKER_DIALOG:
                SystemUtil.writeLogString("ID_ITEM_PICKER_DIALOG");
                ItemQtyPair itemsToCreate = (ItemQtyPair) extraObject;
                // The item's code is passed as setScanActual's int argument, together with its
                // size and colour, for a fresh lookup.
                setScanActual(false, itemsToCreate.item.getScannedBarcode().getRawValue(), itemsToCreate.item.getCode(), itemsToCreate.item.getSize(), itemsToCreate.item.getColor(), 0);
                break;

            case ID_ITEM_PICKER_CHANGE_BARCODE_DIALOG:
                SystemUtil.writeLogString("ID_ITEM_PICKER_CHANGE_BARCODE_DIALOG");
                ItemQtyPair itemSelected = (ItemQtyPair) extraObject;
                // mNewBarCode must already hold the new code before this dialog returns. The
                // chosen item's line receives that barcode, and the code is then scanned again.
                scanActual.CODART = itemSelected.item.getCode();
                scanActual.TALLA = itemSelected.item.getSize();
                scanActual.COLOR = itemSelected.item.getColor();
                changeBarcodeOrReference(scanActual, mNewBarCode, false);
                break;

            case ID_TRANSFER_REASON_PICKER_DIALOG:
                SystemUtil.writeLogString("ID_TRANSFER_REASON_PICKER_DIALOG");
                TransferReason reasonSelected = (TransferReason) extraObject;
                // Stores the chosen transfer reason and runs finishing again.
                operacion.MOTIVOTRASPASO = reasonSelected.realmGet$id();
                operacion.saveToBD(35);
                finalizarOperacion(true);
                break;

            case ID_ADJUSTMENT_CONCEPT_PICKER_DIALOG:
                // With no concept attached nothing is stored, so finishing asks again while
                // CONCEPTOAJUSTE is still 0 or less.
                if (extraObject != null) {
                    SystemUtil.writeLogString("ID_ADJUSTMENT_CONCEPT_PICKER_DIALOG");
                    AdjustmentConcept concept = (AdjustmentConcept) extraObject;
                    operacion.CONCEPTOAJUSTE = concept.realmGet$id();
                    operacion.saveToBD(34);
                }
                finalizarOperacion(true);
                break;

            case ID_SERIAL_NUMBER_PICKER_DIALOG:
                SystemUtil.writeLogString("ID_SERIAL_NUMBER_PICKER_DIALOG");
                SerialNumber serialNumberSelected = (SerialNumber) extraObject;
                // The picked serial number is put in the barcode field and scanned like a typed
                // code.
                ECodBarras.setText(serialNumberSelected.getBarcode());
                procesarCodBarrasAsString(true, ECodBarras.getText().toString());
                break;

        }
    }

    /**
     * Hides the soft keyboard tied to the barcode field's window.
     */
    private void ocultarTeclado() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ECodBarras.getWindowToken(), 0);
    }

    /**
     * Changes an item's location on the server. Offline, or on failure, nothing changes; on
     * success the card shows the new location.
     */
    public void cambiarUbicacionICGCLOUD(String CODALMACENORIGEN, int CODART, String TALLA, String COLOR, String UBICA) {
        boolean result = false;
        if (ConnectionManager.isOnline()) {
            result = TicgCloud.cambiarUbicacion(CODALMACENORIGEN, CODART, TALLA, COLOR, UBICA);
        }

        if (result) {
            fichaArtic.setUbicacion(UBICA);
            dataToControls();
        }
    }

    /**
     * 5 is a default that no case below handles, so offline shows nothing. 0 reloads the card; 1
     * reports that the reference exists.
     */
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

    /**
     * Sets barcode slot barcodeIndex on the server. Index 0 writes column CODBARRAS, and index 1
     * or 2 writes CODBARRAS2 or CODBARRAS3. Offline keeps -1, which no case handles.
     */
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

    /**
     * Adds a non-reception scan if the operation accepts the article. When an insert lands away
     * from the top, the operation is saved and that group is moved to the front.
     */
    private void insertScanpriv(final TScan scan) {
        if (operacion.canAddArtic(scan.OFFLINE, scan.CODART, scan.TALLA, scan.COLOR, scan.CODBARRAS, scan.USARNUMSERIE, scan.USASTOCKS, scan.DESCATALOGADO, scan.UDSTOTAL,true)) {
            int posicion = operacion.insertScan(scan, true);
            adapterGrupo.notifyDataSetChanged();
            if (adapterScan.idxGrupo != -1){
                // Si el código es de número de serie y la talla es genérica, se descuentan las unidades del genérico
                if (scan.USARNUMSERIE) {
                    // A serial-number scan whose size is the "@" generic takes its units off the
                    // generic line of the selected group.
                    if (scan.TALLA.equals("@")) {
                        operacion.deleteUdsGenerico(adapterScan.idxGrupo, scan.UDSTOTAL);
                        adapterGrupo.notifyDataSetChanged();
                    }
                }

                adapterScan.notifyDataSetChanged();
            }
            if (posicion != 0) {
                operacion.saveToBD(36);
                operacion.situarAlPrincipio(posicion, 0);
            }
            dataToControls();
        }

        // The keyboard is hidden even when the article was rejected.
        ocultarTeclado();
    }

    /**
     * Adds a received scan. An article outside the order only gets a warning beep, and canAddArtic
     * still decides whether it is added.
     */
    private void insertScanprivRecepcion(TScan scan) {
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

    /**
     * Stores the edited quantities of an existing line, refreshes both lists and checks the stock.
     */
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

    /**
     * Only sale delivery notes and serving, and only with the stock warning on: compares the units
     * of this article and size/colour over all groups with the server stock. 5 scanned against 3
     * in stock gives 2 > 0.00001 and warns. The tolerance ignores rounding noise, and a failed
     * connection gives no warning.
     */
    private void avisarStockInsuficiente(int codart, String talla, String color, String codbarras, String codalmacen) {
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
                    if (udsArtic - output.stock > 0.00001) {
                        Toaster.showLongToastControled(getString(R.string.stockInsuficiente));
                    }
                }
            }
        }
    }

    /**
     * Chooses insert or update, and the reception or normal variant. CODSCAN of 1 or more means
     * the line is already stored.
     */
    private void insertUpdateScan(TScan scan) {
        if (operacion.TIPOOPERACION.getEsOperacionRecepcion()) {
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

            if (!customSwipeHorizontalMenuLayout.hasSwipeListener()) {
                customSwipeHorizontalMenuLayout.setSwipeListener(new SwipeSwitchListener() {
                    @Override
                    public void beginMenuOpened(SwipeMenuLayout view) {
                        // Opening a menu first closes any other open row and records this row as
                        // the open one.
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

    /**
     * With the begin menu open, the content shrinks to the row width minus the menu width (1080 -
     * 200 = 880); closing gives it the full width again. Child 0 is the content and child 1 the
     * begin menu.
     */
    private void contentResizeOnBeginMenuModified(SwipeMenuLayout view, boolean isBeginMenuOpen) {
        View contentView = view.getChildAt(0);
        if (contentView != null) {
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            if (params != null) {
                if (isBeginMenuOpen) {
                    View beginMenuView = view.getChildAt(1);
                    if (beginMenuView != null) {
                        params.width = view.getWidth() - beginMenuView.getWidth();
                    }
                } else {
                    params.width = view.getWidth();
                }
                contentView.setLayoutParams(params);
            }
        }
    }

    /**
     * Resizes the price view inside the row when the end menu opens or closes, and shows the arrow
     * only while it is open. The menu width is divided by density: a 300 px menu at density 2
     * changes the width by 150.
     */
    private void contentResizeOnEndMenuModified(SwipeMenuLayout view, final boolean isEndMenuOpen) {
        SystemUtil.writeLogString("SCAC282.");

        final float dpi = App.getContext().getResources().getDisplayMetrics().density;
        View contentView = view.getChildAt(0);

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
                        if (endMenuView != null && arrowView!=null) {
                            SystemUtil.writeLogString("SCAC286.");
                            if (isEndMenuOpen) {
                                SystemUtil.writeLogString("SCAC287.");
                                arrowView.setVisibility(View.VISIBLE);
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

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean esInfoArticulo = operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toARTICINFO;
		boolean operacionPermiteAcumular =
						operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toSERVIRVENTA
						|| operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toRECEPCIONCOMPRA;

		if(Settings.isCameraPermissionGranted()) {
            menu.findItem(R.id.action_start_scanner).setVisible(true);
        }

		// Any failure while setting items is logged and the menu is still shown.
		try {
			menu.findItem(R.id.action_discard_operation).setVisible(!esInfoArticulo);
			menu.findItem(R.id.action_ServirTodo).setVisible(
                            (operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toSERVIRVENTA)
                            && operacion.CONFIGURACION.CANRECIBIRSERVIRTODO);
			menu.findItem(R.id.action_RecibirTodo).setVisible(
                            (operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toRECEPCIONCOMPRA)
                            && operacion.CONFIGURACION.CANRECIBIRSERVIRTODO);

			// Only users allowed to change the quantity prompt see this pair, and only when the
			// configuration does not read all units.
			if (TDatosGlobales.getInstance().getVendedorActual().permisos.cambiarPedirUnidades && !operacion.CONFIGURACION.LEERTODASUNIDADES) {
				menu.findItem(R.id.action_ask_quantity).setVisible(!esInfoArticulo && !operacion.CONFIGURACION.PEDIRUNIDADES);
				menu.findItem(R.id.action_do_not_ask_quantity).setVisible(!esInfoArticulo && operacion.CONFIGURACION.PEDIRUNIDADES);
			}

            if (operacion.CONFIGURACION.PERMITIRUNIDADESNEGATIVAS){
                menu.findItem(R.id.action_read_negative_quantity).setVisible(!esInfoArticulo && !operacion.CONFIGURACION.LEERUNIDADESNEGATIVAS);
                menu.findItem(R.id.action_read_positive_quantity).setVisible(!esInfoArticulo && operacion.CONFIGURACION.LEERUNIDADESNEGATIVAS);
            }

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
		// Any menu action first closes an open row menu.
		closeMenu(null);
		switch (item.getItemId()) {
			// Receive-all and serve-all share recibirTodoNada, which toggles between all and none.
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
				// Both quantity actions flip the same flag, and the toast reports its new value.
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
			case R.id.action_start_scanner:
				// The action hides itself while the camera is open; collapseScanner shows it
				// again.
				item.setVisible(false);
				startScanner();
				break;
            case R.id.action_read_negative_quantity:
                // These two set the flag instead of flipping it; the toast then reports the value
                // set.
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
		// Reports every handled action as consumed.
		return true;
	}


	/**
	 * If any group is not fully received, receives all of them; otherwise clears them all. After
	 * receiving all, lines that may not be received are taken back and their message shown, then
	 * the operation is saved.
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
     * Customers and suppliers open their own selector activities and count as a correct selection;
     * other kinds go through execOldSeleccion and return its result.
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
	 * Finds the line by CODSCAN and does nothing if it is gone. Outside reception the line is
	 * deleted, and deleting a group's only line leaves the detail view. In reception it is moved
	 * back to pending by clearing its received units.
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

			scanActual.clear();
			closeMenu(null);
			adapterGrupo.notifyDataSetChanged();
			adapterScan.notifyDataSetChanged();
			dataToControls();
		}
	}

	/**
	 * Fills the operation header one step at a time. Each missing value is taken from the
	 * configuration first; if still missing, a picker opens, seguirCompletando turns false and
	 * later steps are skipped. The picker's answer calls this method again, which then passes that
	 * step.
	 */
	private void completarOperacion() {
        boolean seguirCompletando = true;
        boolean seleccionCorrecta = true;

        // Internal consumption needs a series here, but not the customer or supplier step below,
        // which tests requiereCODCLIPROV alone.
        boolean requiereCliProv = operacion.TIPOOPERACION.requiereCODCLIPROV() || operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toCONSUMOINTERNO;

        // A vendor code of -1 means none yet; the current user's vendor and user codes are taken.
        if (operacion.CODVENDEDOR == -1) {
            operacion.CODVENDEDOR = TDatosGlobales.getInstance().vendedor.CODIGO;
            operacion.CODUSUARIO = TDatosGlobales.getInstance().vendedor.CODUSUARIO;
            operacion.saveToBD(37);
        }

        if (requiereCliProv) {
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

        // A configured customer or supplier is used only when the operation has none (code 0 or
        // less).
        if (seguirCompletando && operacion.TIPOOPERACION.requiereCODCLIPROV()) {
            if (operacion.CODCLIPROV <= 0 && operacion.CONFIGURACION.CODCLIPROV > 0) {
                operacion.CODCLIPROV = operacion.CONFIGURACION.CODCLIPROV;
                operacion.NOMBRECLIPROV = operacion.CONFIGURACION.NOMBRECLIPROV;
                operacion.saveToBD(40);
                dataToControls();
            }
            // With SEARCHBYSERIENUMERO the third party is not asked for here; the document search
            // supplies it.
            if (operacion.CODCLIPROV <= 0 && !operacion.CONFIGURACION.SEARCHBYSERIENUMERO) {
                if (operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toPEDIDOCOMPRA
                        || operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toALBARANCOMPRA
                        || operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toRECEPCIONCOMPRA) {

                    // Purchase receptions set to receive by supplier document ask for that
                    // document, and other purchase types open the supplier list.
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

        // Transfers also need a destination warehouse; borrarAlmacenesDuplicados keeps the origin
        // out of that list.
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

        // Label printing needs a printer, a design and a rate, asked in that order.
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

        // An inventory with filtered articles asks for the filter once; PREGUNTADO records that it
        // was asked.
        if (seguirCompletando && operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toINVENTARIO && operacion.CONFIGURACION.ARTICSFILTRADOS && !operacion.FILTROARTICS.PREGUNTADO) {
            preguntarFiltroArtics();
            seguirCompletando = false;
            seleccionCorrecta = true;
        }


        if (seguirCompletando && operacion.CONFIGURACION.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toIMPRIMIRETIQUETAS) {
            // foPreguntar prefills today and asks only while the offer date is empty; foActual
            // stamps today; foFija copies the configured date.
            switch (operacion.CONFIGURACION.MODOFECHAOFERTA) {
                case foPreguntar: {
                    if (operacion.FECHAOFERTA.isEmpty()) {
                        operacion.FECHAOFERTA.getFechaActual();
                        preguntarFecha(DIALOGFECHAOFERTA, getString(R.string.MsgFechaOferta), operacion.FECHAOFERTA);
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

        // Other new operations without a chosen document open the document picker last; article
        // info, label printing and stock movement skip it.
        if (seguirCompletando && operacion.TIPOOPERACION.tipo != TTipoOperacion.TTipo.toARTICINFO
                && operacion.TIPOOPERACION.tipo != TTipoOperacion.TTipo.toIMPRIMIRETIQUETAS
                && operacion.TIPOOPERACION.tipo != TTipoOperacion.TTipo.toSTOCKMOV
                && operacion.NUEVO
                && !mIsNewDocumentPicked) {
            navigateDocumentSelection(null);
            seguirCompletando = false;

        }

        // A selection that could not be opened, when no other step stopped the chain, discards the
        // operation and closes; offline, a toast explains why first.
        if (seguirCompletando && !seleccionCorrecta) {
            String msg = App.getContext().getString(R.string.cannot_start_offline);
            if (!ConnectionManager.isOnline())
                Toaster.showLongToast(msg);

            SystemUtil.writeLogString("DESCARTARCODIGOE=" + TConvert.intToStr(operacion.CODIGO));
            operacion.deleteFromBD(operacion.CODIGO, true);
            finish();
        }
    }

    /**
     * Opens the article filter. Only a confirmed filter is stored, marked as asked, saved, and
     * completion continues; cancelling leaves PREGUNTADO false, so completion asks again.
     */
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

    /**
     * Asks for the series; the 4 sits in the argument where preguntarSuDocumento passes its
     * maximum length.
     */
    private void execSeleccionSERIE() {
        InputDialogFragment.newInstance(
                ID_SERIES_DIALOG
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

    /**
     * Fetches the options for warehouses, printers, designs or rates, shows them in
     * ItemSelectionActivity and returns true only when that activity was started. An empty list
     * shows a toast and returns false. No list at all, after an exception or a null answer,
     * switches offline and returns false.
     */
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
                    requestCode = PICK_WAREHOUSE_REQUEST;
                    retorno = WsSupportDao.getAlmacenes(TDatosGlobales.getInstance().getVendedorActual().CODUSUARIO
                                                            ,operacion.CONFIGURACION.CODIGO
                                                            ,pSeleccion == TTipoSeleccion.tsALMACEN);
                    // Drops the warehouse already used on the other side, so origin and
                    // destination cannot be the same.
                    borrarAlmacenesDuplicados(pSeleccion, retorno);
                    modelName = getString(R.string.warehouses);
                    break;

                case tsIMPRESORA:
                    SystemUtil.writeLogString("SCAC79.");
                    requestCode = PICK_PRINTER_REQUEST;
                    retorno = WsSupportDao.getPrinters(operacion.CONFIGURACION.CODTERMINAL);
                    modelName = getString(R.string.terminal_printers);
                    break;

                case tsDISENYO:
                    requestCode = PICK_DESIGN_REQUEST;
                    SystemUtil.writeLogString("SCAC80.");
                    retorno = WsSupportDao.getLabelDesigns();
                    modelName = getString(R.string.designs);
                    break;

                case tsTARIFA:
                    SystemUtil.writeLogString("SCAC81.");
                    requestCode = PICK_RATE_REQUEST;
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

        if (retorno != null && retorno.size() > 0){
            items = new ArrayList<>();
            for (ViewModelable m : (List<ViewModelable>) retorno)
                items.add(m.createViewModel());

            // The items go as a sticky bus event, so the selection activity finds them when it
            // subscribes after starting.
            App.getBus().postSticky(NavHelper.getPayloadEvent(items));
            SystemUtil.writeLogString("EXECOLDSELECTOR=" + TConvert.intToStr(TConvert.TTipoSeleccionToInt(pSeleccion)));
            startActivityForResult(
                    ItemSelectionActivity.getIntent(this, pSeleccion, this.operacion.CONFIGURACION.TIPOOPERACION.getOperationType(), mIsNewDocumentPicked)
                    , requestCode);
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
     * Asks for the third party's document number, prefilled with pDefecto and limited to pLongMax.
     * When pNeccesario is false the neutral button reads skip, otherwise cancel; the sixth
     * argument is the opposite of pNeccesario.
     */
    public void preguntarSuDocumento(final String pDefecto, int pLongMax, boolean pNeccesario) {
        int neutralButton = !pNeccesario ? R.string.skip : R.string.cancel;
        InputDialogFragment.newInstance(
                ID_DIALOG_SUDOCUMENTO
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
     * Asks for the supplier document that identifies the order to receive, at most 15 characters.
     */
    public void preguntarSuDocumentoRecibir() {
        final String pDefecto = "";
        InputDialogFragment.newInstance(
                ID_DIALOG_SUDOCUMENTORECIBIR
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

    /**
     * Offers the adjustment concepts. Returns false only when the server sent an empty list.
     * Offline, or on an error (posted to the bus), no dialog opens and true is still returned.
     */
    private boolean preguntarConceptoAjuste() {
        boolean retorno = true;
        List<ViewModelable> conceptos;

        if(ConnectionManager.isOnline())
        try {
            conceptos = OperationModel.fetchAdjustmentConcepts();
            // Each entry shows id and description and carries the concept as its attached object.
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
                ListDialogFragment.newInstance(
                        ID_ADJUSTMENT_CONCEPT_PICKER_DIALOG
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

    /**
     * Same flow as preguntarConceptoAjuste, for transfer reasons.
     */
    private boolean preguntarMotivoTraspaso() {
        boolean retorno = true;
        List<ViewModelable> motivos;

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
                    ListDialogFragment.newInstance(
                            ID_TRANSFER_REASON_PICKER_DIALOG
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

    /**
     * Maps barcode slots 0, 1 and 2 to their dialog ids; any other index uses slot 0's id while
     * the title still uses that index's name. Input is limited to 50 characters.
     */
    public void preguntarCodBarras(@Nullable String pDefecto, int pNumParam) {
        int requestCode;
        switch (pNumParam) {
            case 1:
                requestCode = ID_DIALOGCODBARRAS1;
                break;
            case 2:
                requestCode = ID_DIALOGCODBARRAS2;
                break;
            case 0:
            default:
                requestCode = ID_DIALOGCODBARRAS0;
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
     * Asks for a new supplier reference of at most 15 characters; addRefProveedorICGCLOUD receives
     * the answer.
     */
    public void preguntarReferenciaProveedor(){
        final String pDefecto = null;
        InputDialogFragment.newInstance(
                ID_DIALOGADDREFPROVEEDOR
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
     * Asks for the item's location in the origin warehouse, prefilled with the current one, at
     * most 25 characters.
     */
    public void preguntarUbicacion(@Nullable String pDefecto){
        InputDialogFragment.newInstance(
                ID_DIALOGCAMBIARUBICACION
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
                ALMdelDoc = this.operacion.CODALMACENDESTINO;
                break;
            case tsALMACEN2:
                SystemUtil.writeLogString("SCAC93.");
                ALMdelDoc = this.operacion.CODALMACENORIGEN;
                break;
        } // switch

        if (almacenes != null && almacenes.size()>0) {
            for (ViewModelable almacen : almacenes) {
                if (!ALMdelDoc.equals("") && ALMdelDoc.equals(((Warehouse)almacen).getCode())) {
                    // At most one entry is removed, and the loop breaks right after, so the
                    // for-each iterator is never advanced after the change.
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
        this.invalidateOptionsMenu();
        this.adapterGrupo.notifyDataSetChanged();
    }

    /**
     * Repaints everything from operacion, adapterScan.idxGrupo, fbModoFicha and fichaArtic: header
     * labels, totals, camera colours, group or line area, buttons, filter label and, in card mode,
     * every card view and open table. Being a full repaint, it is safe to call after any change.
     */
    private void dataToControls() {

        // Label operación

        boolean mostrarPendientes = operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toRECEPCIONCOMPRA || operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toSERVIRVENTA;

        labelOperacion.setText(operacion.TIPOOPERACION.getDescripcion(true));
        Drawable db = DisplayUtil.makeCircle(operacion.TIPOOPERACION.getColor());
        circuloOperacion.setImageDrawable(db);

        lTercero.setText(operacion.getTerceroOrPrinterOrDescripOperacion());
        lAlmacen.setText(getAlmacen());
        lAlmacen2.setText(getAlmacen2());
        lAlmacen2.setVisibility(getAlmacen2IsVisible() ? View.VISIBLE : View.GONE);
        lTarifa.setVisibility(getTarifaIsVisible() ? View.VISIBLE : View.GONE);
        lTarifa.setText(getTarifa());
        lDisenyo.setVisibility(getDisenyoIsVisible() ? View.VISIBLE : View.GONE);
        lDisenyo.setText(getDisenyo());
        lFecha.setText(getFecha());

        botFinOperacion.setVisibility(operacion.TIPOOPERACION.tipo != TTipoOperacion.TTipo.toARTICINFO ? View.VISIBLE : View.GONE);
        lineaSeparacion.setVisibility(operacion.TIPOOPERACION.tipo != TTipoOperacion.TTipo.toARTICINFO ? View.VISIBLE : View.GONE);
        lTotales.setVisibility(operacion.TIPOOPERACION.tipo != TTipoOperacion.TTipo.toARTICINFO ? View.VISIBLE : View.GONE);

        lNumeroLineas.setText(getDescNumeroLineas());
        lTotalUds.setText(getDescTotalUds());

        // Refreshes the camera frame colours and the detected code from helperCD.
        CameraScannerToControls();

        // -1: no group selected
        if (adapterScan.idxGrupo == -1) {
            recycler_scan_group.setVisibility(fbModoFicha ? View.GONE : View.VISIBLE);
            scanDetail.setVisibility(View.GONE);
            grupoActualUdsPendientes.setText("");
            grupoActualUdsTotal.setText("");
            grupoActualDescripcion.setText("");
        } else {
            recycler_scan_group.setVisibility(View.GONE);
            scanDetail.setVisibility(View.VISIBLE);
            // The selected group's header shows its main scan's description, its units (received
            // units in reception) and its pending units.
            grupoActualDescripcion.setText(operacion.lGrupos.getGrupo(adapterScan.idxGrupo).MAINSCAN.DESCRIPCION);
            if (operacion.TIPOOPERACION.getEsOperacionRecepcion())
                grupoActualUdsTotal.setText(StringUtil.quantityFormat(operacion.lGrupos.getGrupo(adapterScan.idxGrupo).MAINSCAN.UDSRECIBIDAS));
            else
                grupoActualUdsTotal.setText(StringUtil.quantityFormat(operacion.lGrupos.getGrupo(adapterScan.idxGrupo).MAINSCAN.UDSTOTAL));

            grupoActualUdsPendientes.setText(StringUtil.quantityFormat(operacion.lGrupos.getGrupo(adapterScan.idxGrupo).MAINSCAN.UDSPENDIENTES));
        }

        // Pending units are shown only for purchase reception and serving.
        grupoActualUdsPendientes.setVisibility(mostrarPendientes ? View.VISIBLE : View.GONE);
        botCodBarrasMas.setVisibility(operacion.CONFIGURACION.LEERUNIDADESNEGATIVAS ? View.GONE : View.VISIBLE);
        botCodBarrasMenos.setVisibility(operacion.CONFIGURACION.LEERUNIDADESNEGATIVAS ? View.VISIBLE : View.GONE);

        lFiltro.setText("");
        // The filter label appears only for inventories with filtered articles and tells whether a
        // filter is set.
        lFiltro.setVisibility(operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toINVENTARIO && operacion.CONFIGURACION.ARTICSFILTRADOS ? View.VISIBLE : View.GONE);
        if (lFiltro.getVisibility() == View.VISIBLE) {
            if (operacion.FILTROARTICS.getIsFiltrado())
                lFiltro.setText(R.string.MsgFiltrado);
            else
                lFiltro.setText(R.string.MsgNoFiltrado);
        }

        // The listener is set again on each repaint; tapping the label reopens the filter dialog.
        lFiltro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preguntarFiltroArtics();
            }
        });

        adapterGrupo.notifyDataSetChanged();

        item_frame.setVisibility(fbModoFicha ? View.VISIBLE : View.GONE);
        // In card mode with an item loaded, the extended info is reloaded on every repaint with
        // the current warehouse and supplier.
        if (fbModoFicha && fichaArtic.isItemLoaded())
            fichaArtic.loadExtendedInfo(operacion.CODALMACENORIGEN, getCodProveedor(), true, operacion.CONFIGURACION.VERALMACENESSINSTOCK, operacion.CONFIGURACION.IFREFERENCIASHOWSTOCKALLTC);

        item_header_big.setVisibility(fichaArtic.showItemExpanded() ? View.GONE : View.VISIBLE);
        if (fbModoFicha) {
            image_big.setImageDrawable(fichaArtic.getFoto());
            desc_big.setText(fichaArtic.getDescripcion());
            desc_big.setTextColor(fichaArtic.getColorOnlineOffline());
            itemheaderbigdiscontinued.setImageDrawable(fichaArtic.getDiscontinuedItemCircle());
            itemheaderbigtallacolor.setText(fichaArtic.getcurrentItem_sizeColor());
            itemheaderbigreference.setText(fichaArtic.getcurrentItem_reference());
            itemheaderbigreference.setTextColor(fichaArtic.getColorOnlineOffline());
            itemheaderbigbarcode.setText(fichaArtic.getcurrentItem_barcode());
            // Units of the loaded article and size/colour over all groups. In reception the text
            // is "received/pending", such as "3/5".
            double qty = operacion.TIPOOPERACION.getEsOperacionRecepcion() ? operacion.lGrupos.getTotalUdsRecArtic(fichaArtic.getCodArtLoaded(), fichaArtic.getTallaLoaded(), fichaArtic.getColorLoaded()) : operacion.lGrupos.getTotalUdsArtic(fichaArtic.getCodArtLoaded(), fichaArtic.getTallaLoaded(), fichaArtic.getColorLoaded());
            qty_big.setVisibility(fichaArtic.isItemLoaded() ? View.VISIBLE : View.GONE);
            String sQty = StringUtil.quantityFormat(qty);
            if (operacion.TIPOOPERACION.getEsOperacionRecepcion()) {
                sQty += "/" + StringUtil.quantityFormat(operacion.lGrupos.getTotalUdsPendientesArtic(
                        fichaArtic.getCodArtLoaded(),
                        fichaArtic.getTallaLoaded(),
                        fichaArtic.getColorLoaded())
                );
            }
            qty_big.setText(sQty);
            qty_big.setTextColor(fichaArtic.getColorOnlineOffline());
            qtycolon.setVisibility(fichaArtic.isItemLoaded() ? View.VISIBLE : View.GONE);
            qtycolon.setTextColor(fichaArtic.getColorOnlineOffline());

            item_header_small.setVisibility(fichaArtic.isItemExpanded() ? View.VISIBLE : View.GONE);
            image_small.setImageDrawable(fichaArtic.getFoto());
            desc_small.setText(fichaArtic.getDescripcion());
            itemheadersmalldiscontinued.setImageDrawable(fichaArtic.getDiscontinuedItemCircle());
            itemheadersmallsizecolor.setText(fichaArtic.getcurrentItem_sizeColor());
            itemheadersmallreference.setText(fichaArtic.getcurrentItem_reference());
            qty_small.setVisibility(fichaArtic.isItemLoaded() ? View.VISIBLE : View.GONE);
            qty_small.setText(sQty);
            qty_label_small.setVisibility(fichaArtic.isItemLoaded() ? View.VISIBLE : View.GONE);
            bc_small.setText(fichaArtic.getcurrentItem_barcode());

            scroll.setVisibility(fichaArtic.showItemExpanded() ? View.GONE : View.VISIBLE);

            itemcollapsedstocks.setVisibility(fichaArtic.showStocksCollapsed() ? View.VISIBLE : View.GONE);
            itemcollapsedstocksmas.setVisibility(fichaArtic.isItemLoaded() ? View.VISIBLE : View.GONE);
            itemcollapsedstockslocation.setVisibility(fichaArtic.isItemLoaded() ? View.VISIBLE : View.GONE);
            itemcollapsedstockslocationchangesizecolor.setTextColor(TDatosGlobales.getInstance().getVendedorActual().permisos.cambiarUbicacion ? App.getContext().getResources().getColor(R.color.colorAccent) : Color.GRAY);
            itemcollapsedstockslocationchangesizecolor.setText(fichaArtic.getUbicacion());
            size_color_stock.setText(fichaArtic.stockStr);
            itemcollapsedstocksrelativelayout1.setVisibility((fichaArtic.expandidoStocks && fichaArtic.isItemLoaded()) ? View.VISIBLE : View.GONE);
            itemcollapsedstocksrelativelayout2.setVisibility(fichaArtic.isItemLoaded() ? View.VISIBLE : View.GONE);
            itemcollapsedidentificadores.setVisibility(fichaArtic.showIdentifiersCollapsed() ? View.VISIBLE : View.GONE);
            itemcollapsedidentificadoresmas.setVisibility(fichaArtic.isItemLoaded() ? View.VISIBLE : View.GONE);
            itemcollapsedproperties.setVisibility(fichaArtic.showPropertiesCollapsed() ? View.VISIBLE : View.GONE);
            itemcollapsedpropertiesmas.setVisibility(fichaArtic.isItemLoaded() ? View.VISIBLE : View.GONE);
            itemcollapsedprecioscompra.setVisibility(fichaArtic.showPurchasePricesCollapsed() ? View.VISIBLE : View.GONE);
            itemcollapsedprecioscompramas.setVisibility(fichaArtic.isItemLoaded() ? View.VISIBLE : View.GONE);
            itemcollapsedpreciosventa.setVisibility(fichaArtic.showSalePricesCollapsed() ? View.VISIBLE : View.GONE);
            itemcollapsedpreciosventamas.setVisibility(fichaArtic.isItemLoaded() ? View.VISIBLE : View.GONE);

            // expanded
            itemexpandedstocks.setVisibility(fichaArtic.showStocksExpanded() ? View.VISIBLE : View.GONE);
            itemexpandedstocksportallacolor.setVisibility((fichaArtic.showStocksExpanded() && fichaArtic.verStockPorTallaColor) ? View.GONE : View.VISIBLE);
            itemexpandedstocksportallacolorsizecolor.setText(fichaArtic.getcurrentItem_sizeColor());
            itemexpandedstockstotalstock.setText(fichaArtic.totalStockStr);
            stocks_sizeColor.setVisibility((fichaArtic.showStocksExpanded() && fichaArtic.verStockPorTallaColor) ? View.VISIBLE : View.GONE);
            stocks_warehouse.setVisibility((fichaArtic.showStocksExpanded() && fichaArtic.verStockPorTallaColor) ? View.GONE : View.VISIBLE);
            itemexpandedidentificadores.setVisibility(fichaArtic.showIdentifiersExpanded() ? View.VISIBLE : View.GONE);
            // The serial-number block is hidden for items that use serial numbers.
            itemexpandedidentificadoresusanumerosserie.setVisibility(fichaArtic.getUsarNumerosSerieLoaded() ? View.GONE : View.VISIBLE);
            itemexpandedidentificadoresbarcode.setText(fichaArtic.getIdentifierBarcode(0, operacion.parametros.getNombreCodBarras()));
            itemexpandedidentificadoresbarcode2.setText(fichaArtic.getIdentifierBarcode(1, operacion.parametros.getNombreCodBarras2()));
            itemexpandedidentificadoresbarcode3.setText(fichaArtic.getIdentifierBarcode(2, operacion.parametros.getNombreCodBarras3()));
            itemexpandedproperties.setVisibility(fichaArtic.showPropertiesExpanded() ? View.VISIBLE : View.GONE);
            itemexpandedpropertiesseason.setText(fichaArtic.getTemporadaLoaded());
            itemexpandedpropertiesseason.setVisibility(fichaArtic.getTemporadaLoaded().equals("") ? View.GONE : View.VISIBLE);
            // The department/section/family/subfamily row hides only when all four are empty.
            itemexpandedpropertiesdptosecfamsubfam.setVisibility((fichaArtic.getDepartamentoLoaded().equals("") && fichaArtic.getSeccionLoaded().equals("") & fichaArtic.getFamiliaLoaded().equals("") && fichaArtic.getSubFamiliaLoaded().equals("")) ? View.GONE : View.VISIBLE);
            itemexpandedpropertiesdpto.setVisibility(fichaArtic.getDepartamentoLoaded().equals("") ? View.GONE : View.VISIBLE);
            itemexpandedpropertiesdpto.setText(fichaArtic.getDepartamentoLoaded());
            itemexpandedpropertiesseccion.setVisibility(fichaArtic.getSeccionLoaded().equals("") ? View.GONE : View.VISIBLE);
            itemexpandedpropertiesseccion.setText(fichaArtic.getSeccionLoaded());
            itemexpandedpropertiesfamilia.setVisibility(fichaArtic.getFamiliaLoaded().equals("") ? View.GONE : View.VISIBLE);
            itemexpandedpropertiesfamilia.setText(fichaArtic.getFamiliaLoaded());
            itemexpandedproperiessubfamilia.setVisibility(fichaArtic.getSubFamiliaLoaded().equals("") ? View.GONE : View.VISIBLE);
            itemexpandedproperiessubfamilia.setText(fichaArtic.getSubFamiliaLoaded());
            itemexpandedpropertiesmarca.setVisibility(fichaArtic.getMarcaLoaded().equals("") ? View.GONE : View.VISIBLE);
            itemexpandedpropertiesmarca.setText(fichaArtic.getMarcaLoaded());
            itemexpandedpropertieslinea.setVisibility(fichaArtic.getLineaLoaded().equals("") ? View.GONE : View.VISIBLE);
            itemexpandedpropertieslinea.setText(fichaArtic.getLineaLoaded());
            itemexpandedprecioscompra.setVisibility(fichaArtic.showPurchasePricesExpanded() ? View.VISIBLE : View.GONE);
            itemexpandedpreciosventa.setVisibility(fichaArtic.showSalePricesExpanded() ? View.VISIBLE : View.GONE);

            // tables
            if (fichaArtic.cargado) {
                if (fichaArtic.expandidoStocks) {
                    showStockPorTallaColor();
                    showStockPorAlmacen();
                }
                if (fichaArtic.expandidoPreciosCompra) {
                    showPreciosCompra();
                }
                if (fichaArtic.expandidoPreciosVenta) {
                    showPreciosVenta();
                }
                if (fichaArtic.expandidoIdentificadores) {
                    showIdentificadores();
                }
            }

        }
    }

    /**
     * The supplier is passed to the card only for purchase operations; -1 stands for none.
     */
    public int getCodProveedor() {
        if (operacion.TIPOOPERACION.getEsOperacionCompra())
            return operacion.CODCLIPROV;
        else
            return -1;
    }

    /**
     * Fills the size/colour stock table. Tapping a cell loads the warehouse stock for that size
     * and colour and repaints.
     */
    public void showStockPorTallaColor() {
        TableFixHeaders tableView = (TableFixHeaders) findViewById(R.id.stocks_sizeColor);
        tableView.setAdapter(new StockBySizeColorAdapter(this, fichaArtic.mItemStocks.getStockBySizeColor(), fichaArtic.mSizesColors));
        tableView.setOnCellClickListener(new TableFixHeaders.OnCellClickListener() {
            @Override
            public void onItemClick(View view, int row, int column) {
                fichaArtic.loadStockByWarehouseInfo(row, column, operacion.CONFIGURACION.VERALMACENESSINSTOCK);
                dataToControls();
            }
        });
    }

    public void showPreciosCompra() {
        TableFixHeaders tableView = (TableFixHeaders) findViewById(R.id.purchase_prices);
        tableView.setAdapter(new PurchasePricesAdapter(this, fichaArtic.mItemPrices.getPurchasePrices()));
    }

    public void showPreciosVenta() {
        TableFixHeaders tableView = (TableFixHeaders) findViewById(R.id.sale_prices);
        tableView.setAdapter(new SalePricesAdapter(this, fichaArtic.mItemPrices.getSalePrices()));
    }

    /**
     * Fills the warehouse stock table. Tapping any cell sets verStockPorTallaColor, so the repaint
     * shows the size/colour table again.
     */
    public void showStockPorAlmacen() {
        TableFixHeaders tableView = (TableFixHeaders) findViewById(R.id.stocks_warehouse);
        tableView.setAdapter(new StockByWarehouseAdapter(this, fichaArtic.mItemStocks.getStockByWarehouse(), fichaArtic.mItemStocks.getLabelStock()));
        tableView.setOnCellClickListener(new TableFixHeaders.OnCellClickListener() {
            @Override
            public void onItemClick(View view, int row, int column) {
                fichaArtic.verStockPorTallaColor = true;
                dataToControls();
            }
        });
    }

    /**
     * Fills the references table. Only the header cell of row 0 (column -1) reacts, opening the
     * supplier reference dialog.
     */
    public void showIdentificadores() {
        TableFixHeaders tableView = (TableFixHeaders) findViewById(R.id.references);
        tableView.setAdapter(new ReferencesAdapter(this, fichaArtic.mItemIdentifiers.getReferences()));
        tableView.setOnCellClickListener(new TableFixHeaders.OnCellClickListener() {
            @Override
            public void onItemClick(View view, int row, int column) {
                if (row == 0 && column == -1) {
                    // referencia proveedor
                    preguntarReferenciaProveedor();
                }
            }
        });
    }


    private String getDescNumeroLineas() {
        return App.getContext().getString(R.string.lines) + ": " + TConvert.intToStr(operacion.countLineas());
    }

    /**
     * Reception shows received units; other types show total units.
     */
    private String getDescTotalUds() {
        double qtyTotal = operacion.getTotalUds();
        double qty2 = operacion.TIPOOPERACION.getEsOperacionRecepcion() ? operacion.getTotalUdsRecibidas() : qtyTotal;
        return App.getContext().getString(R.string.qty_colon) + " " + StringUtil.quantityFormat(qty2);
    }

    /**
     * A transfer labels the warehouse as origin; other types use the plain warehouse label. With
     * no origin warehouse the text is empty.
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

    /**
     * The rate and design labels show only when their codes are above 0.
     */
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
     * The date is fixed for inventory, label printing and article info. Internal consumption
     * allows it only while new, and every other type allows it. In every case CAMBIARFECHA must
     * also be on: a new internal consumption with CAMBIARFECHA off stays fixed.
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
     * Builds the camera scanner once. It starts when the preview surface exists and stops when the
     * surface goes away. Each call shows the camera area again.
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

    /**
     * Hides the header and the typed input and shows the camera with its confirm button.
     * barcodeInputLayout turns INVISIBLE rather than GONE, so it keeps its space.
     */
    public void displayScanner() {
        header.setVisibility(View.GONE);
        barcodeInputLayout.setVisibility(View.INVISIBLE);
        cameraView.setVisibility(View.VISIBLE);
        scannerLayout.setVisibility(View.VISIBLE);
        confirmScanBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses displayScanner and shows the scanner action in the toolbar again.
     */
    public void collapseScanner() {
        header.setVisibility(View.VISIBLE);
        cameraView.setVisibility(View.GONE);
        scannerLayout.setVisibility(View.GONE);
        confirmScanBtn.setVisibility(View.GONE);
        barcodeInputLayout.setVisibility(View.VISIBLE);
        toolbar.getMenu().findItem(R.id.action_start_scanner).setVisible(true);
    }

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

    /**
     * Frame colours come from helperCD; the detected code shows only while CODBARRASOK is set.
     */
    private void CameraScannerToControls() {
        upperFrame.setBackgroundColor(helperCD.getBackgroundColorScanner());
        lowerFrame.setBackgroundColor(helperCD.getBackgroundColorScanner());
        barcodeText.setVisibility(helperCD.CODBARRASOK ? View.VISIBLE : View.INVISIBLE);
        barcodeText.setBackgroundColor(helperCD.getBackgroundColorScanner());
        eDetectedBarcode.setText(helperCD.CODBARRASDETECTADO);
    }

    @Override
    public void onNoBarcodeDetected() {
        if (helperCD.CODBARRASOK) {
            SystemUtil.writeLogString("SVM352.");
            helperCD.CODBARRASOK = false;
            helperCD.CODBARRASDETECTADO = "";
        }
    }

    @Override
    public void onBarcodeReceived(BarcodeValue value) {
        closeMenu(null);
        if (!"".equals(value.getRawValue())) {
            procesarCodBarras(true, value);
        }
    }
    /**
     * Closes the open row menu unless it is currentMenu, then records currentMenu as the open one.
     * With null, such as close(null) while row A is open, A closes and the record still holds A.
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
     * On a switch to online, turns offline scans into online ones and refreshes both lists. The
     * flag ignores calls made while one is running and is cleared in finally, even after an
     * exception.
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

    /**
     * Trims the text and wraps it as a barcode value. ad tells procesarCodBarras whether to start
     * from an empty scanActual.
     */
    private void procesarCodBarrasAsString(boolean ad, String codbarras) {

        String s = StringUtil.trim(codbarras);
        BarcodeValue bv = new BarcodeValue(s);
        procesarCodBarras(ad, bv);

    }

    /**
     * Online, starts the asynchronous lookup. Its answer arrives as a getartics event and hides
     * the progress bar there. Offline, the code is at once stored as an item not found.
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

    /**
     * Asks whether to create a serial number for the scanned code; the code goes with the dialog
     * for the positive answer.
     */
    private void preguntarSiCrearNumeroSerie(String alias) {
        QuestionDialogFragment qdf = QuestionDialogFragment.newInstance(
                ID_ADD_SERIAL_NUMBER_DIALOG,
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
     * Empty input normally does nothing. With SELECCIONARNUMEROSERIE on and a group selected, it
     * opens that group's serial number list instead.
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
    /**
     * Lists the serial numbers with their stock for the selected group's article in the origin
     * warehouse. Offline, or with no numbers, nothing opens.
     */
    private void execSeleccionNumerosSerie() {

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
                            ID_SERIAL_NUMBER_PICKER_DIALOG,
                            String.format(getString(R.string.title_x_picker), operacion.parametros.getNombreNumeroSerie()),
                            false,
                            items
                    ).show(getFragmentManager());
                }
            }
        }

    }

    /**
     * Offers to link an unknown code to an article already scanned. Candidates are the scans whose
     * units have the sign being read (negative when LEERUNIDADESNEGATIVAS is on, else positive),
     * without serial-number scans when the link goes to the supplier reference, sorted by
     * description. Returns true when the dialog opened.
     */
    private boolean execSeleccionArticsScaneados(String codebarras) {

        List<Item> items = new ArrayList<>();

        for (int i=0; i<operacion.lGrupos.count(); i++) {

            TGrupo g = operacion.lGrupos.getGrupo(i);
            for (int j=0; j<g.LSCAN.count(); j++) {

                TScan s = g.LSCAN.getScan(j);
                if (    (operacion.CONFIGURACION.LINKCODBARRASCAMPO.equals("REFPROVEEDOR"))
                        &&
                        (s.USARNUMSERIE)
                ) continue;

                // With negative reading, -2 units qualifies and 3 does not; otherwise the reverse.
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

            // Picks the singular plural text for one candidate and the plural one for more.
            String msg =
                (ldi.size() == 1) ?
                App.getContext().getResources().getQuantityString(R.plurals.link_barcode_or_ref_n_items, 1) :
                App.getContext().getResources().getQuantityString(R.plurals.link_barcode_or_ref_n_items, 2);

            QuestionDialogFragment qdf = QuestionDialogFragment.newInstance(
                            ID_NEW_BARCODE_DIALOG,
                             getString(R.string.barcode_or_ref_not_found),
                             msg,
                             R.string.yes,
                             R.string.no,
                             true,
                             true
            );
            qdf.setAttachedObject(attachedObjectNewBarcode(ldi, codebarras));
            qdf.show(getFragmentManager());
            return true;
        }
        return false;
    }

    /**
     * processNewBarcode reads this list back by position: 0 is the candidate entries and 1 is the
     * code.
     */
    private List<Object> attachedObjectNewBarcode(List<ListDialogFragment.DialogItem> ldi, String codebarras) {
        List<Object> ll = new ArrayList<>();
        ll.add(ldi);
        ll.add(codebarras);
        return ll;
    }

    /**
     * Builds a picker entry for each item with its reference and default quantity. The scanned
     * code carries the reference too, except for serial-number items with size "@".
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
                ID_ITEM_PICKER_DIALOG,
                getString(R.string.title_item_picker),
                false,
                ldi
        ).show(getFragmentManager());
    }

    /**
     * Returns null when the item has no default quantity, so no quantity text is shown.
     */
    private String getItemDefaultQuantityEnString(Item item) {
        if (item.getDefaultQuantity() != 0) {
            return getString(R.string.default_qty) + " " + StringUtil.quantityFormat(item.getDefaultQuantity());
        } else return null;
    }

    /**
     * Online path for a looked-up line: beeps and folds the "@" size into "." when the operation
     * cannot have serial numbers. For such operations the reference replaces the scanned code.
     * Offline only keeps the code.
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
     * Online, requests one article by code, size and colour; the answer comes back as a getartic
     * event. Offline, stores the code as an item not found.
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
     * Builds a main scan marked offline that holds only the code and an upper-case not-found
     * description, then goes on to the quantity step.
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
     * Fills scanActual from the found line and shows it in the card. An item with sizes and
     * colours asks for them unless the line already names a size or colour, or
     * IFREFERENCIASHOWSTOCKALLTC is on. Size "." with colour "." and that option off opens the
     * size/colour dialog.
     */
    private void setScanActualOnLineAL(String codbarras, TArticLin ai) {

        scanActual.loadAL(operacion.TIPOOPERACION.getEsOperacionCompra(), codbarras, ai);

        scanActual.udsForzadas = ai.unidades;

        fichaArtic.assignScan(scanActual);

        boolean tienetc;
        tienetc = ai.tienetc;
        if (tienetc) {

            // Empty size or colour is stored as ".", the value that stands for none.
            if (scanActual.TALLA.equals("")) scanActual.TALLA = ".";
            if (scanActual.COLOR.equals("")) scanActual.COLOR = ".";

            tienetc = ((operacion.CONFIGURACION.IFREFERENCIASHOWSTOCKALLTC) ? true : ((!scanActual.TALLA.equals(".")) || (!scanActual.COLOR.equals("."))));
        }
        if ((ai.tienetc) && (!tienetc)) execTallaColor(scanActual.CODART);
        else preguntarUdsScanActualSiNecesario();
    }

    /**
     * Fetches the item's sizes, colours and valid pairs and opens the chooser. The dialog is
     * attached to this activity before show so its answer reaches onSizeColorSelected. Offline, a
     * failure event is posted instead.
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
     * Last step before storing. A scan coming back online is stored as it is. Forced units, such
     * as 2 from a weight or format code, are stored at once, becoming -2 in negative mode.
     * Otherwise the quantity dialog opens when PEDIRUNIDADES is on; when it is off, the units are
     * set by the operation's dimensions or to 1, signed, and stored.
     */
    public void preguntarUdsScanActualSiNecesario() {

        if (scanActual.OFFLINETOONLINE) {
            scanActual.OFFLINETOONLINE = false;
            insertUpdateScan(scanActual);
        } else {
            if (scanActual.udsForzadas != 0) {

                if (operacion.CONFIGURACION.LEERUNIDADESNEGATIVAS) scanActual.udsForzadas = -scanActual.udsForzadas;
                scanActual.setUDSSegunTipoOperacion(operacion);

                if (operacion.TIPOOPERACION.getEsOperacionRecepcion()) {
                    scanActual.setUDSRECIBIDAS(operacion.parametros.getCanDecimalesUds1(), scanActual.udsForzadas);
                } else {
                    scanActual.setUDSTOTAL(operacion.parametros.getCanDecimalesUds1(), scanActual.udsForzadas);
                }
                insertUpdateScan(scanActual);
            } else {

                if (operacion.CONFIGURACION.PEDIRUNIDADES) {

                    scanActual.setUDSSegunTipoOperacion(operacion);

                    if (operacion.CONFIGURACION.LEERUNIDADESNEGATIVAS) scanActual.cambiarSignoUDS();
                    pedirUdsScanActual();

                } else {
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
     * Returns the stock that limits the quantity dialog. That is the server stock when stock is
     * controlled (the user may not sell or transfer without stock; size "@" uses the serial-number
     * permission), and 0 when stock is not controlled or the stock request fails, which also shows
     * its message.
     */
    private double getUdsMaximas(int codart, String talla, String color, String codalmacen, String ubicacion) {
        boolean controlarstock = false;

        boolean venderSinStock = true;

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
            if (output.conexionOk) {
                return output.stock;
            } else {
                Toaster.showLongToast(output.msgerror);
                return 0;
            }
        } else
            return 0;
    }

    /**
     * Opens a decimal quantity dialog prefilled with the current units (received units in
     * reception). Commas become dots, so a value formatted as 1,5 shows as 1.5. The sign flag is
     * added only when negative reading is on and the scan allows it.
     */
    private void execPedirUdsDecimales(double maxUds) {
        boolean usarNegativos;
        double udsTotales, udsRecibidas;
        String tagMensaje;
        Integer inputType;

        usarNegativos = this.operacion.CONFIGURACION.LEERUNIDADESNEGATIVAS && scanActual.canSetUdsNegativas(this.operacion.CONFIGURACION.PERMITIRUNIDADESNEGATIVAS);

        udsTotales = scanActual.UDSTOTAL;

        udsRecibidas = scanActual.UDSRECIBIDAS;
        if (operacion.TIPOOPERACION.getEsOperacionRecepcion()) {
            udsTotales = udsRecibidas;
        }

        tagMensaje = StringUtil.quantityFormat(udsTotales).replace(",", ".");

        inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        if (usarNegativos)
            inputType |= InputType.TYPE_NUMBER_FLAG_SIGNED;


        InputDialogFragment.newInstance(ID_DIALOGUNIDADESDECIMALES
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

    /**
     * Opens the integer picker. The cast drops any fraction, so 2.7 units start the picker at 2.
     */
    private void execPedirUdsEnteras(double maxUds) {
        boolean usarNegativos;
        int udsTotales, udsRecibidas;

        usarNegativos = this.operacion.CONFIGURACION.LEERUNIDADESNEGATIVAS && scanActual.canSetUdsNegativas(this.operacion.CONFIGURACION.PERMITIRUNIDADESNEGATIVAS);

        udsTotales = (int)scanActual.UDSTOTAL;

        udsRecibidas = (int)scanActual.UDSRECIBIDAS;
        if (operacion.TIPOOPERACION.getEsOperacionRecepcion()) {
            udsTotales = udsRecibidas;
        }

        NumberPickerDialogFragment.newInstance(ID_DIALOGNIDADESENTERAS
                , scanActual.DESCRIPCION
                , App.getContext().getString(R.string.input_quantity)
                , udsTotales
                , usarNegativos
                , maxUds).show(getFragmentManager());

    }

    /**
     * Opens the four-dimension dialog with the current dimensions (reception ones in reception).
     * On OK the total is their product, such as 2 × 3 × 1 × 1 = 6, stored as received units in
     * reception or as UDSTOTAL otherwise.
     */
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
        // The listener is set right after show; the answer arrives through it later.
        dialogUDSI.onExitFrameDialogUdsI = new DialogUdsI.OnExitFrameDialogUdsI() {
            @Override
            public void selectedUdsI(boolean esOK, boolean cancel, double uds1, double uds2, double uds3, double uds4) {
                if (esOK) {
                    double udsTotal;

                    if (operacion.TIPOOPERACION.getEsOperacionRecepcion()) {
                        scanActual.UDSREC1 = uds1;
                        scanActual.UDSREC2 = uds2;
                        scanActual.UDSREC3 = uds3;
                        scanActual.UDSREC4 = uds4;
                        udsTotal = scanActual.UDSREC1 * scanActual.UDSREC2 * scanActual.UDSREC3 * scanActual.UDSREC4;
                        scanActual.setUDSRECIBIDAS(operacion.parametros.getCanDecimalesUds1(), udsTotal);
                        insertUpdateScan(scanActual);
                    } else {
                        scanActual.UDS1 = uds1;
                        scanActual.UDS2 = uds2;
                        scanActual.UDS3 = uds3;
                        scanActual.UDS4 = uds4;
                        scanActual.UDSTOTAL = scanActual.UDS1 * scanActual.UDS2 * scanActual.UDS3 * scanActual.UDS4;
                        insertUpdateScan(scanActual);
                    }
                }
            }
        };
    }

    /**
     * Chooses the quantity dialog. Dimensions apply when the type uses them and either
     * PEDIRDIMENSIONES1111 is on or some dimension beyond the first is above 1. Otherwise the
     * decimal dialog opens when decimals are allowed, else the integer picker.
     */
    private void pedirUdsScanActual() {
        boolean pedirDimensiones = !operacion.TIPOOPERACION.getoperacionTrabajaConDimensiones()
                ? false
                : (operacion.CONFIGURACION.PEDIRDIMENSIONES1111 || scanActual.UDS2 > 1 || scanActual.UDS3 > 1 || scanActual.UDS4 > 1);
        boolean usarMultiplosCompra;

        usarMultiplosCompra = operacion.TIPOOPERACION.getOperacionUsaUdsCompra();
        double maxUds = getUdsMaximas(scanActual.CODART, scanActual.TALLA, scanActual.COLOR, scanActual.CODBARRAS, operacion.CODALMACENORIGEN);
        if (pedirDimensiones)
            execPedirUdsI(usarMultiplosCompra, maxUds);
        else if (operacion.CONFIGURACION.PERMITIRUNIDADESDECIMALES)
            execPedirUdsDecimales(maxUds);
        else
            execPedirUdsEnteras(maxUds);
    }

    /**
     * Asks before discarding; yes deletes the operation and closes the screen.
     */
    public void ExecDialogDescartarOperacion() {
        SystemUtil.writeLogString("SCAC44.");
        QuestionDialogFragment.newInstance(ID_DISCARD_OPERATION_DIALOG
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
            case ID_DISCARD_OPERATION_DIALOG:
                SystemUtil.writeLogString("SCAC167.");
                SystemUtil.writeLogString("DESCARTARCODIGOF=" + TConvert.intToStr(operacion.CODIGO));
                operacion.deleteFromBD(operacion.CODIGO, true);
                finish();
                break;
            case ID_DELETE_GROUP_DIALOG:
                SystemUtil.writeLogString("ID_DELETE_GROUP_DIALOG");

                idxGrupo = (Integer) attachedObject;
                // Deletes the group at the attached position, clears the working scan and
                // repaints.
                operacion.deleteGrupo(idxGrupo);
                scanActual.clear();
                closeMenu(null);
                dataToControls();
                adapterGrupo.notifyDataSetChanged();
                break;
            case ID_ADD_SERIAL_NUMBER_DIALOG:
                SystemUtil.writeLogString("SCAC168.");
                // The serial number is created for the selected group's article. A success looks
                // the new code up as that article with the returned size and colour.
                int codArt = operacion.lGrupos.getGrupo(adapterScan.idxGrupo).MAINSCAN.CODART;
                String codBarras = (String) attachedObject;
                TOutputCrearNumeroSerie output = TGenericStockManagerOperacion.icgCloud_CrearNumeroSerie(baseDatos
                        , operacion.CONFIGURACION.CODIGO
                        , operacion.CODIGO
                        , codArt
                        , codBarras);

                if (output.ok) {
                    setScanActual(false, codBarras, codArt, output.talla, output.color, 0);
                } else {
                    Toaster.showLongToast(App.getContext().getResources().getString(R.string.MsgNoPudeCrearNS) + " " + output.msgError);
                }
                break;
            case ID_NEW_BARCODE_DIALOG:
                processNewBarcode(attachedObject);
                break;
            case ID_LINK_BARCODE_DIALOG:
                processLinkBarcode(attachedObject);
                break;
            case ID_DIALOGBORRARSCAN:
                SystemUtil.writeLogString("ID_DIALOGBORRARSCAN");
                // The attached value is the line's CODSCAN, not a position.
                int idxScan = (Integer) attachedObject;
                borrarScanLin(idxScan);
                break;
        }
    }

    @Override
    public void onQuestionDialogNegativeClick(int id, @Nullable Object attachedObject) {}

    /**
     * With a single candidate that is also the only scan of the read sign, the code goes to that
     * scan directly; otherwise the user picks from the list.
     */
    public void processNewBarcode(@Nullable Object attachedObject) {
        List<ListDialogFragment.DialogItem> listaArticulos = null;
        String newBarcode = null;

        if (attachedObject != null) {
           listaArticulos = (List)((List) attachedObject).get(0);
        }
        if (attachedObject != null) {
            newBarcode = (String) ((List) attachedObject).get(1);
        }

        if (listaArticulos != null) {
            boolean leerUdsNegativas = this.operacion.CONFIGURACION.LEERUNIDADESNEGATIVAS;
            int totArticulosFiltrados = operacion.lGrupos.countScansPorSigno(leerUdsNegativas);

            if (listaArticulos.size() == 1 && totArticulosFiltrados == 1) {
                TIdentificadorScan primerArticulo = operacion.lGrupos.indexofFirstScanPorSigno(leerUdsNegativas);
                TScan scan = operacion.lGrupos.getGrupo(primerArticulo.idxGrupo).LSCAN.getScan(primerArticulo.idxScan);
                changeBarcodeOrReference(scan, newBarcode, false);
            } else {
                showItemListDialogToChangeBarcode(listaArticulos, newBarcode);
            }
        }
    }

    /**
     * Links the code to the attached scan, with linking turned on.
     */
    public void processLinkBarcode(@Nullable Object attachedObject) {
        String newBarcode = null;
        TScan scan = null;

        if (attachedObject != null) {
            scan = (TScan) ((List) attachedObject).get(0);
        }
        if (attachedObject != null) {
            newBarcode = (String) ((List) attachedObject).get(1);
        }

        if (scan != null) {
            changeBarcodeOrReference(scan, newBarcode, true);
        }
    }

    /**
     * Keeps the code in mNewBarCode until the user picks the item that should receive it.
     */
    public void showItemListDialogToChangeBarcode(List<ListDialogFragment.DialogItem> listaArticulos, String codBarras) {

        this.mNewBarCode = codBarras;
        ListDialogFragment.newInstance(ID_ITEM_PICKER_CHANGE_BARCODE_DIALOG
                , getString(R.string.title_item_picker)
                , false
                , listaArticulos)
                    .show(getFragmentManager());
    }

    /**
     * LINKCODBARRASCAMPO decides the target: REFPROVEEDOR adds a supplier reference; any other
     * value names the barcode column to write.
     */
    public void changeBarcodeOrReference(TScan scanTarticulo, String codBarras, boolean asociarCodBarras) {
        if (!operacion.CONFIGURACION.LINKCODBARRASCAMPO.equals("REFPROVEEDOR")) {
            changeBarcode(scanTarticulo, codBarras, asociarCodBarras);
        } else {
            addReference(scanTarticulo, codBarras);
        }
    }

    /**
     * Offline does nothing. 0 scans the code again, now known; 1 reports that the code exists; 2
     * means the item already has a code and asks to link this one too.
     */
    private void changeBarcode(TScan scan, String barcode, boolean asociarCodBarras) {
        int resultado;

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

    /**
     * Adds the code as a supplier reference, using the supplier only in purchases. 0 scans again;
     * 1 and 2 report the reference exists; 3 reports it and still scans again.
     */
    private void addReference(TScan scan, String barcode) {
        int resultado;
        int codCliente;

        if (ConnectionManager.isOnline()) {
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
            case 3:
                Toaster.showLongToast(R.string.supplier_reference_exists);
                procesarCodBarrasAsString(true, barcode);
                break;
        }
    }

    /**
     * The scan and the code go with the dialog; processLinkBarcode reads them by position.
     */
    public void showLinkBarcodeDialog(TScan scanTarticulo, String barcode) {
        QuestionDialogFragment questionDialogFragment = QuestionDialogFragment.newInstance(ID_LINK_BARCODE_DIALOG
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

    /**
     * Loads the line into scanActual and asks for its warranty as numeric input of up to 20
     * characters, prefilled with the current value. Invalid indices do nothing.
     */
    public void preguntarGarantia(int idxGrupo, int idxScan) {

        if (idxGrupo >= 0 && idxGrupo < operacion.lGrupos.count() && idxScan >= 0 && idxScan < operacion.lGrupos.getGrupo(idxGrupo).LSCAN.count()) {
            scanActual.assign(operacion.lGrupos.getGrupo(idxGrupo).LSCAN.getScan(idxScan));

            InputDialogFragment.newInstance(ID_EXPIRATIONDATE_DIALOG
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
            case DIALOGFECHADOC:
                if (TicgCloud.validateWarehouseLockDate(operacion.TIPOOPERACION, operacion.CODALMACENORIGEN, operacion.CODALMACENDESTINO, date)) {
                    operacion.FECHAINI.setDate(date);
                    dataToControls();
                }
                break;
            case DIALOGFECHAOFERTA:
                // Guardar fecha oferta
                operacion.FECHAOFERTA.setDate(date);
                if (operacion.FECHAOFERTA.anyo <= 1900) {
                    operacion.FECHAOFERTA.clear();
                }
                operacion.saveToBD(48);
                dataToControls();
                completarOperacion();
                break;
        }
    }

    /**
     * SEARCHBYSERIENUMERO opens the series/number search, otherwise the document list; both answer
     * under PICK_DOCUMENT_REQUEST.
     */
    private void navigateDocumentSelection (@Nullable String title) {
        Intent intent;

        if (operacion.CONFIGURACION.SEARCHBYSERIENUMERO) {
            intent = EDoc.execEDoc(this, this.operacion.CODIGO);
            SystemUtil.writeLogString("PICK_DOCUMENT_REQUEST1");
            startActivityForResult(intent, PICK_DOCUMENT_REQUEST);
        } else {
            intent = NewEDocs.execEDocs(this, this.operacion.CODIGO, title);
            SystemUtil.writeLogString("PICK_DOCUMENT_REQUEST2");
            startActivityForResult(intent, PICK_DOCUMENT_REQUEST);
        }
    }

    /**
     * Opens the customer selector with the operation type, configuration, user and origin
     * warehouse; the answer arrives under DIALOGSELECCLIENTES.
     */
    private void execSelecClientes() {
        Intent intent;

        intent = SeleccionClientesActivity.execSeleccionClientes(29
                , this.operacion.TIPOOPERACION
                , this.operacion.CONFIGURACION.CODIGO
                , TDatosGlobales.getInstance().getVendedorActual().CODUSUARIO
                , this.operacion.CODALMACENORIGEN
                , this);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        SystemUtil.writeLogString("DIALOGSELECCLIENTES");
        startActivityForResult(intent, DIALOGSELECCLIENTES);
    }

    /**
     * Supplier counterpart of execSelecClientes, answered under DIALOGSELECPROVEEDORES.
     */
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
        startActivityForResult(intent, DIALOGSELECPROVEEDORES);
    }

    /**
     * Opens the article selector for a code matching several articles; the pick arrives under
     * DIALOGSELECARTICS.
     */
    private void execNewElegirUnArticuloLista(boolean esCompra, String allmacen, int codCliProv, String codbarras) {
        Intent intent;

        intent = SeleccionArticsActivity.execSeleccionArtics(28
                                , esCompra
                                , allmacen
                                , codCliProv
                                , codbarras
                                , this);
        SystemUtil.writeLogString("DIALOGSELECARTICS");
        startActivityForResult(intent, DIALOGSELECARTICS);
    }

    /**
     * Handles the answer to a code lookup. "OFFLINE" switches offline, records the failure and
     * stores the code as not found. Otherwise: one line is used at once, several open the article
     * selector, and none tries a serial number, then a link, then a not-found beep.
     */
    private void onGetArtics(GenericStockManagerOperacionEvent event) {
        TXMLGetArtics input;
        TOutputCrearNumeroSerie output;
        boolean noEncontrado;
        double udsArtic;
        String codbarras;
        TArticLin articLin;

        input = new TXMLGetArtics();
        input.loadFromXML(event.output.xmlout);

        if ("OFFLINE".equals(event.output.msgerror)) {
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
            // Weight, EAN-128 and format codes take the units of their first line.
            if ((input.encontradoPor == TEncontradoPor.ep_EAN128 || input.encontradoPor == TEncontradoPor.ep_CodBarrasBalanza || input.encontradoPor == TEncontradoPor.ep_CodBarrasFormato) && input.lArticLin.count() > 0) {
                udsArtic = input.lArticLin.getArticLin(0).unidades;
            }
            if (!input.msgError.equals("")) {
                Toaster.showLongToast(input.msgError);
            }
            if (input.lArticLin.count() > 0) {
                if (input.lArticLin.count() == 1) {
                    noEncontrado = false;
                    articLin = input.lArticLin.getArticLin(0);
                    setScanActualAL(false, input.codbarrasEscaneado, articLin);
                } else {
                    execNewElegirUnArticuloLista(input.esCompra, input.codalmacenorigen, input.codcliprov, input.codbarrasEscaneado);
                }
            } else {
                // With linking on and a serial-number group selected, an unknown code becomes a
                // new serial number of that group's article and is scanned again.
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
                    // If still not found and linking codes is enabled, the code may be linked to
                    // an article already scanned.
                    if (operacion.CONFIGURACION.LINKCODBARRASUSAR) {
                        codbarras = input.codbarrasEscaneado;
                        if (execSeleccionArticsScaneados(codbarras)) noEncontrado = false;
                    }
                }

                if (noEncontrado) {
                    generadorTonos.startTone(ToneGenerator.TONE_PROP_BEEP2);
                    Toaster.showLongToast(R.string.barcode_or_ref_not_found);
                }
            }

            // Article info puts focus back on the barcode field for the next code.
            if (operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toARTICINFO) {
                ECodBarras.requestFocus();
            }
        }
    }

    /**
     * Handles the answer to a single-article lookup. "OFFLINE" stores the code as not found;
     * otherwise the first line returned is used, and with none only the server message shows.
     */
    private void onGetArtic(GenericStockManagerOperacionEvent event) {
        String codBarrasEscaneado;
        TXMLGetArtic input;
        TArticLin alArticLin;

        input = new TXMLGetArtic();
        input.loadFromXML(event.output.xmlout);

        codBarrasEscaneado = input.codBarrasEscaneado;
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

    /**
     * Runs on the main thread and sends each lookup answer to its handler by the operation name in
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGenericStockManagerOperacionEvent(GenericStockManagerOperacionEvent event) {
        if (event.operacion.equals("getartics")) {
            onGetArtics(event);
        } else if (event.operacion.equals("getartic")) {
            onGetArtic(event);
        }
    }
}
