/*
 * Lets the user pick a document for a stock operation by typing or scanning its series and number,
 * or, for operations that are not receptions, by choosing a client or supplier instead. onCreate
 * loads the Operacion whose code arrives in the intent built by execEDoc, then wires the buttons
 * and the series field. doOk checks the document through
 * TGenericStockManagerOperacion.icgCloud_ExisteDoc and returns it to the caller under
 * DOCUMENTS_PICKED. The client and supplier pickers return through onActivityResult, which saves
 * the choice on the operation and returns RELOADOPERACION. Every result Intent carries the RESULT
 * extra so the caller can tell the two outcomes apart.
 */
package es.obvetor.stockmanager.view.listener;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.SQLLite.TBaseDatos;
import es.obvetor.stockmanager.domain.config.TDatosGlobales;
import es.obvetor.stockmanager.domain.operation.Operacion;
import es.obvetor.stockmanager.domain.operation.TDocumento;
import es.obvetor.stockmanager.domain.operation.TLDocumentos;
import es.obvetor.stockmanager.event.MessageEvent;
import es.obvetor.stockmanager.funcionesgenericas.TGenericStockManagerOperacion;
import es.obvetor.stockmanager.util.SystemUtil;
import es.obvetor.stockmanager.util.TCliente;
import es.obvetor.stockmanager.util.TConvert;
import es.obvetor.stockmanager.util.TProveedor;
import es.obvetor.stockmanager.util.TTipoSeleccion;
import es.obvetor.stockmanager.util.Toaster;
import es.obvetor.stockmanager.view.CustomActivity;

import java.util.List;

public class EDoc extends CustomActivity {
	/**
	 * Key whose value tells the caller which outcome came back, either DOCUMENTS_PICKED or
	 * RELOADOPERACION.
	 */
	public static final String RESULT = "result";
	public static final String DOCUMENTS_PICKED = "documentsPicked";
	/**
	 * Private key, so callers must use execEDoc to pass the operation code.
	 */
	private static final String EXTRACODOPERACION = "CODOPERACION";
	public static final String RELOADOPERACION = "RELOADOPERACION";
	/**
	 * Request codes passed both to the picker intent builders and to startActivityForResult, then
	 * matched in onActivityResult.
	 */
	private static final int DIALOGSELECCLIENTES = 29;
	private static final int DIALOGSELECPROVEEDORES = 30;
	private static final int PICK_CLIPROV = 1;
	private Operacion operacion;
	/**
	 * onCreate reads this code back and falls back to -1 when the extra is absent.
	 */
	public static Intent execEDoc(Activity activity, int codoperacion){
		return new Intent(activity, EDoc.class).putExtra(EXTRACODOPERACION, codoperacion);
	}
	
    private TBaseDatos baseDatos;
    ToneGenerator generadorTonos;
    private FloatingActionButton botNuevoDoc;
    private EditText ESerie, ENumero;
    private Button botOk, botCancel;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any setup failure is logged, posted on the app bus as a MessageEvent and closes the
		// screen without a result being set.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_edoc);
			setTitle(R.string.document);
			
			baseDatos = new TBaseDatos(this);
			operacion = new Operacion(baseDatos);
			
			Intent itn = getIntent();
			int codoperacion = itn.getIntExtra(EXTRACODOPERACION, -1);
			
			// Loaded before the views are wired, because the button visibility and the click
			// routing below read operacion.TIPOOPERACION.
			operacion.loadFromBD(codoperacion, 9);
			
			// Preparar el generador de tonos para realizar pitidos 
			generadorTonos = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
			
			ESerie = (EditText) findViewById(R.id.ESerie);
			ENumero = (EditText) findViewById(R.id.ENumero);
			botNuevoDoc = (FloatingActionButton) findViewById(R.id.botNuevoDoc);
			botOk = (Button) findViewById(R.id.botOk);
			botCancel = (Button) findViewById(R.id.botCancel);
			
			botOk.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					doOk();
				}
			});
			
			botCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					finish();
				}
			});
			
			// Reception operations hide the new-document button, so for them the only path is
			// entering a series and number.
			if (operacion.TIPOOPERACION.getEsOperacionRecepcion()) {
				botNuevoDoc.setVisibility(View.GONE);
			} else {
				botNuevoDoc.setVisibility(View.VISIBLE);
			}
		
			botNuevoDoc.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// Sales operations choose a client; every other type that reaches here chooses
					// a supplier.
					if (operacion.TIPOOPERACION.getEsOperacionVenta()){
						execSeleccion(TTipoSeleccion.tsCLIENTE);
					}else{
						execSeleccion(TTipoSeleccion.tsPROVEEDOR);
					}
				}
			});
			
			// Runs on both gaining and losing focus and treats the current series text as a
			// scanned code.
			ESerie.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View view, boolean hasFocus) {
					procesarCodBarras(ESerie.getText().toString());
				}
			});
		} catch (Exception e) {
			SystemUtil.writeLogFile("EDoc.onCreate", e);
			e.printStackTrace();
			App.getBus().post(new MessageEvent(e.getMessage()));
			finish();
		}
	}
	
	/**
	 * Nothing happens when the series is empty or the number parses to zero or less. For example,
	 * series "A" with number "0" returns silently without a message.
	 */
	public void doOk() {
		String left, right;
		
		left = operacion.getTipoDocAsStr();
		right = ESerie.getText().toString();
		int RightInt = TConvert.strToInt(ENumero.getText().toString());

		if (!(right.equals("") || RightInt <= 0)) {
			// An empty MENSAJE on the returned document means it was accepted. Any other text is
			// shown to the user and the fields are cleared.
			TDocumento doc = TGenericStockManagerOperacion.icgCloud_ExisteDoc(operacion.CONFIGURACION.CODIGO, left, right, RightInt, "B");
			
			if (doc.MENSAJE.equals("")) {
				// Devolver documentos seleccionados a la actividad que activo el EDoc.
				TLDocumentos lDocumentos = new TLDocumentos();
				// Builds a one-entry list: the value addDoc returns selects the new entry, which
				// is then filled from doc through assign.
				lDocumentos.getDoc(lDocumentos.addDoc()).assign(doc);
				
				// When the operation refuses the document, the user sees document_in_course and
				// can enter another one.
				if (operacion.canProceedWithDocument(lDocumentos)) {
					Intent data = new Intent();
					
					// The caller checks RESULT first and then reads the serialized list stored
					// under DOCUMENTS_PICKED.
					data.putExtra(RESULT, DOCUMENTS_PICKED);
					data.putExtra(DOCUMENTS_PICKED, lDocumentos.getAsString());

					// Activity finished ok, return the data
					setResult(RESULT_OK, data);
					
					finish();
				} else {
					Toaster.showLongToast(R.string.document_in_course);
					limpiarPantalla();
				}
			} else {
				Toaster.showLongToast(doc.MENSAJE);
				limpiarPantalla();
			}
		}
	}

	/**
	 * Focus returns to the series field so the next scan or entry lands there.
	 */
	public void limpiarPantalla() {
		ESerie.setText("");
		ENumero.setText("");
		ESerie.requestFocus();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Removes the online and offline items and hides the multi-selection finish item for this
		// screen before the superclass prepares the menu.
		menu.removeItem(R.id.action_go_offline);
		menu.removeItem(R.id.action_go_online);
		menu.findItem(R.id.action_multi_selection_finish).setVisible(false);
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * Like Cancel, this finishes without calling setResult.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	

	/**
	 * Always returns true. Enum values other than the two handled cases do nothing.
	 */
	private boolean execSeleccion(TTipoSeleccion tsTipo) {
	    	switch(tsTipo) {
	    		case tsCLIENTE:
	    			execSelecClientes();
	    			break;
	    		case tsPROVEEDOR:
	    			execSelecProveedores();
	    			break;
	    	}

	        return true;
	}
	
	private void execSelecClientes() {
		startActivityForResult(SeleccionClientesActivity.execSeleccionClientes(DIALOGSELECCLIENTES, operacion.TIPOOPERACION, operacion.CONFIGURACION.CODIGO, TDatosGlobales.getInstance().getVendedorActual().CODUSUARIO, operacion.CODALMACENORIGEN, this), DIALOGSELECCLIENTES);
	}

	private void execSelecProveedores() {
		startActivityForResult(SeleccionProveedoresActivity.execSeleccionProveedores(DIALOGSELECPROVEEDORES, operacion.TIPOOPERACION, operacion.CONFIGURACION.CODIGO, TDatosGlobales.getInstance().getVendedorActual().CODUSUARIO, operacion.CODALMACENORIGEN, this), DIALOGSELECPROVEEDORES);
	}
	
	/**
	 * The request code picks the branch. On RESULT_OK the chosen code and name are stored on the
	 * operation and saved, and RELOADOPERACION is returned. On any other result code the fields
	 * are cleared and the screen stays open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == DIALOGSELECCLIENTES) {
			if (resultCode == RESULT_OK) {
				TCliente cliente = new TCliente();
				
				// The picker returns its selection as a string under "CLIENTE", which TCliente
				// parses.
				cliente.loadFromString(data.getStringExtra("CLIENTE"));
				operacion.CODCLIPROV = cliente.codcliente;
				operacion.NOMBRECLIPROV = cliente.nombrecliente;
				operacion.saveToBD(12);
				
				Intent resultIntent = new Intent();
				
				resultIntent.putExtra(RESULT, RELOADOPERACION);
				setResult(RESULT_OK, resultIntent);
				
				finish();
			} else {
				limpiarPantalla();
			}
		}
		
		if (requestCode == DIALOGSELECPROVEEDORES) {
			if (resultCode == RESULT_OK) {
				TProveedor pProveedor = new TProveedor();
				
				// The supplier comes back as a string under "PROVEEDOR".
				pProveedor.loadFromString(data.getStringExtra("PROVEEDOR"));
				operacion.CODCLIPROV = pProveedor.codproveedor;
				operacion.NOMBRECLIPROV = pProveedor.nomproveedor;
				operacion.saveToBD(13);
				
				Intent resultIntent = new Intent();
				
				resultIntent.putExtra(RESULT, RELOADOPERACION);
				setResult(RESULT_OK, resultIntent);
				
				finish();
			} else {
				limpiarPantalla();
			}
		}
	}

    /**
     * Splits the text on "-". With two or more parts, the first becomes the series and the second
     * is parsed as an integer for the number, and any further parts are ignored. For example,
     * "A-15" gives series "A" and number 15. With fewer parts the fields stay as typed, and doOk
     * still runs on them.
     */
    public void procesarCodBarras(String cb) {
		List<String> list = TConvert.stringToStringList(cb,"-");
		if (list.toArray().length >= 2) {
			String result = list.get(0);
			int RightInt = TConvert.strToInt(list.get(1));
			ESerie.setText(result);
			ENumero.setText(TConvert.intToStr(RightInt));
		}
		doOk();
    }
}
