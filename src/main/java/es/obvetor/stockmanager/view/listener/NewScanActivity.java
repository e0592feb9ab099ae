package es.obvetor.stockmanager.view.listener;

import android.content.Context;
import android.content.Intent;
import android.media.ToneGenerator;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.aihook.tableview.lib.TableFixHeaders;
import com.tubb.smrv.SwipeMenuLayout;
import es.obvetor.stockmanager.SQLLite.TBaseDatos;
import es.obvetor.stockmanager.broadcast.BarcodeReceiver;
import es.obvetor.stockmanager.domain.TScan;
import es.obvetor.stockmanager.domain.operation.Operacion;
import es.obvetor.stockmanager.domain.operation.TConfiguracionOperacion;
import es.obvetor.stockmanager.domain.scan.TEstado;
import es.obvetor.stockmanager.util.CameraScanner;
import es.obvetor.stockmanager.util.THelperCameraDetector;
import es.obvetor.stockmanager.util.THelperFichaArticulo;
import es.obvetor.stockmanager.view.CustomActivity;
import es.obvetor.stockmanager.view.dialog.DatePickerDialogFragment;
import es.obvetor.stockmanager.view.dialog.InputDialogFragment;
import es.obvetor.stockmanager.view.dialog.ListDialogFragment;
import es.obvetor.stockmanager.view.dialog.NumberPickerDialogFragment;
import es.obvetor.stockmanager.view.dialog.QuestionDialogFragment;
import es.obvetor.stockmanager.view.dialog.SizeColorDialogFragment;

/**
 * Scanning screen for one stock operation; barcodes arrive from the camera or from a broadcast
 * receiver, and each dialog reports back through the listener it implements, matched by the dialog
 * ID constants below.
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
	 * Intent extra key under which the operation code is passed; both launch helpers rely on it.
	 */
	private static final String PARAMCODIGOOPERACION = "CODIGOOPERACION";
	//Codigos dialogos
	private static final int ID_EXPIRATIONDATE_DIALOG = 20;
	/**
	 * Dialog IDs must stay distinct from one another so each callback can tell which dialog
	 * answered; the numbers themselves carry no order.
	 */
	private static final int DIALOGSELECARTICS = 28;
	private static final int ID_DIALOGUNIDADESDECIMALES = 7;
	private static final int ID_DIALOGCODBARRAS0 = 13;
	private static final int ID_DIALOGCODBARRAS1 = 23;
	private static final int ID_DIALOGCODBARRAS2 = 24;
	private static final int ID_DIALOG_SUDOCUMENTO = 25;
	private static final int ID_DIALOG_SUDOCUMENTORECIBIR = 33;
	private static final int ID_SERIES_DIALOG = 2;
	private static final int ID_SERIAL_NUMBER_PICKER_DIALOG = 19;

	private static final int ID_NUMBER_LIST_DIALOG = 15;
	private static final int ID_COMMENT_INPUT_DIALOG = 18;
	private static final int ID_NEW_BARCODE_DIALOG = 11;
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
	private static final int DIALOGFECHADOC = 26;
	private static final int DIALOGFECHAOFERTA = 27;
	private static final int DIALOGSELECCLIENTES = 29;
	private static final int DIALOGSELECPROVEEDORES = 30;

	/**
	 * Request codes for picker activities started for a result; they share values with some dialog
	 * IDs, so they must only be compared against activity results, never dialog callbacks.
	 */
	private static final int PICK_CLIPROV = 1;
	private static final int PICK_DOCUMENT_REQUEST = 2;
	private static final int PICK_WAREHOUSE_REQUEST = 3;
	private static final int PICK_PRINTER_REQUEST = 4;
	private static final int PICK_DESIGN_REQUEST = 5;
	private static final int PICK_RATE_REQUEST = 6;



	private static final int ID_DIALOGNIDADESENTERAS = 21;
	private static final int ID_DIALOGBORRARSCAN = 22;

	private TBaseDatos baseDatos;

	private SwipeMenuLayout menu;

	private Operacion operacion;

	private TScan scanActual;

	private AdapterGrupo adapterGrupo;
	private AdapterScan adapterScan;
	private FloatingActionButton confirmScanBtn;
	private boolean fbModoFicha;
	private boolean fbTratandoReconexion = false;
	private THelperFichaArticulo fichaArtic;



	private ImageView itemcollapsedpropertiesmas;
	private ImageView itemcollapsedpreciosventamas;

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

	private LinearLayout upperFrame;
	private LinearLayout lowerFrame;

	// ------------------------------

	private RelativeLayout barcodeInputLayout;
	private LinearLayout barcodeText;

	private TextView editDateText;
	private TextView eDetectedBarcode;
	private TextInputEditText ECodBarras;

	private ImageView itemheaderbigdiscontinued;
	private ImageView itemheadersmalldiscontinued;

	private LinearLayout lTotales;

	private CameraScanner cameraScanner;
	private ToneGenerator generadorTonos;

	/**
	 * Starts empty rather than null so string operations on it need no null check.
	 */
	private String mNewBarCode = "";


	private TextView grupoActualUdsTotal;
	private TextView grupoActualUdsPendientes;
	private TextView grupoActualDescripcion;

	private THelperCameraDetector helperCD;

	private LinearLayout itemheaderbighassizescolors;
	private TextView itemheaderbigbarcode;


	private SurfaceView cameraView;
	/**
	 * Set when a new document has been picked; starts false.
	 */
	private boolean mIsNewDocumentPicked = false;
	private Toolbar toolbar;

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

	private TableFixHeaders stocks_sizeColor;
	private TableFixHeaders stocks_warehouse;

	private LinearLayout header;
	private TextView itemheaderbigtallacolor;
	private TextView itemheadersmallsizecolor;
	private TextView itemheaderbigreference;
	private TextView itemheadersmallreference;

	private LinearLayout lineaSeparacion;

	private LinearLayout itemexpandedpropertiesdptosecfamsubfam;

	private RecyclerView recycler_scan;
	private RecyclerView recycler_scan_group;

	private TextView lTarifa;


	/**
	 * Each expand/collapse listener toggles one section of the item card using the origin
	 * warehouse, the supplier and the configuration flags, then redraws all controls so the card
	 * reflects the new state.
	 */
	private View.OnClickListener onChangeExpandidoStocks = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Only the stocks section also receives the flag for showing stock across all sizes
			// and colours by reference.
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
	 * Opens the scan screen for an operation type, reusing a started operation of that type if one
	 * exists, otherwise creating one. At most one operation per type in state COMENZADA is reused.
	 */
	public static void ExecNewScanActivityTipoOperacion(Context context, int codigoConfiguracionOperacion) {
		TBaseDatos baseDatos = new TBaseDatos(context);
		// The database handle is created here from the context because this helper is static and
		// runs before the activity exists.
		Operacion operacion = new Operacion(baseDatos);

		operacion.CONFIGURACION.loadFromBD(codigoConfiguracionOperacion);
		// The operation type must be copied from the loaded configuration before the existence
		// check below, which searches by that type.
		operacion.TIPOOPERACION.assign(operacion.CONFIGURACION.TIPOOPERACION);

		int codigoOperacion = operacion.existeOperacionTipoEstado(operacion.TIPOOPERACION.tipo, TEstado.COMENZADA);
		// A return of -1 means no started operation of this type exists.
		if (codigoOperacion == -1) {
			//No existe la operación crearla.
			operacion.saveToBD(15);
			codigoOperacion = operacion.CODIGO;
		} else {
			//Si existe la operación pero la configuración de la operación es diferente guardar la nueva
			int idConfig = operacion.getIDConfiguracion(codigoOperacion);

			// Nothing changes when the existing operation already uses the requested
			// configuration.
			if (idConfig != codigoConfiguracionOperacion) {
				TConfiguracionOperacion configuracionOperacion = new TConfiguracionOperacion(baseDatos);
				// The configuration is switched only when the old one is no longer active; an
				// operation whose configuration is still active keeps it even if a different one
				// was requested.
				if(!configuracionOperacion.existeConfiguracionActiva(idConfig)){
					/* La condición a cumplir es exceda la primera condición del if ya que si tenemos
					 * una configuración creada que esta borrada y no tiene operación no se tiene que anular.
					 */
					operacion.cambiarConfiguracionOperacion(codigoOperacion, codigoConfiguracionOperacion);
				}
			}
		}
		// Both branches end with a valid operation code, new or existing, before launching.
		ExecNewScanActivityOperacion(context, codigoOperacion);
	}

	/**
	 * Starts the scan screen for an existing operation code. The caller must pass a code that
	 * exists in the database.
	 */
	public static void ExecNewScanActivityOperacion(Context context, int idOperacion) {
		Intent intent = new Intent(context, NewScanActivity.class);
		intent.putExtra(PARAMCODIGOOPERACION, idOperacion);
		// If an instance of this activity is already in the task it is brought to the front
		// instead of creating a second copy, so the new extra reaches the existing instance rather
		// than a fresh one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.startActivity(intent);
	}









}
