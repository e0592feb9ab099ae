/*
 * Fetches customers from the server page by page for the given operation type, configuration, user
 * and warehouse, and lets the user choose one. getClientes appends each page to the list the
 * adapter holds. It runs from onCreate, from the scroll listener, and from the search field, which
 * empties the list, resets the listener and loads page 0 with the typed filter. A failed first
 * load or an exception in onCreate closes without a result, which a caller that started it for a
 * result receives as RESULT_CANCELED.
 */
package es.obvetor.stockmanager.view.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.SQLLite.TBaseDatos;
import es.obvetor.stockmanager.SQLLite.TParametros;
import es.obvetor.stockmanager.domain.TTipoOperacion;
import es.obvetor.stockmanager.event.MessageEvent;
import es.obvetor.stockmanager.funcionesgenericas.TGenericStockManagerOperacion;
import es.obvetor.stockmanager.funcionesgenericas.TOutputGenericStockManagerOperacion;
import es.obvetor.stockmanager.util.SystemUtil;
import es.obvetor.stockmanager.util.TCliente;
import es.obvetor.stockmanager.util.TLClientes;
import es.obvetor.stockmanager.util.Toaster;
import es.obvetor.stockmanager.view.CustomActivity;

/**
 * Customer picker: pages of customers are appended to one list as the user scrolls, the filter
 * field starts the list again, and tapping a customer returns it as the CLIENTE extra
 * (TCliente.getAsString).
 */
public class SeleccionClientesActivity extends CustomActivity {

	//Parametros de entrada
	public static String dialogid = "dialogid";
	public static String tipooperacion = "TIPOOPERACION";
	public static String idconfig = "IDCONFIG";
	public static String codusuario = "CODUSUARIO";
	public static String codalmacen = "CODALMACEN";

	private RecyclerView recycler;
	private EditText searchInput;
	public AdapterSeleccionClientes adapterSeleccionClientes;
	/**
	 * Kept as a field so the search action can reset it.
	 */
	private EndlessRecyclerViewScrollListener scrollListener;

	private TLClientes lClientes;
	private TTipoOperacion tipoOperacion;
	private int idConfig;
	private int codUsuario;
	private String codAlmacen;
	/**
	 * Empty until the user searches, so the first load is unfiltered; every later page uses the
	 * last filter applied.
	 */
	private String filtro = "";
	private int idDialog;

	public static Intent execSeleccionClientes(int iddialog, TTipoOperacion tipo, int idConfig, int codUsuario, String codAlmacen, Activity activity) {
		return new Intent(activity, SeleccionClientesActivity.class)
				.putExtra(SeleccionClientesActivity.dialogid, iddialog)
				.putExtra(SeleccionClientesActivity.tipooperacion, tipo.tipo)
				.putExtra(SeleccionClientesActivity.idconfig, idConfig)
				.putExtra(SeleccionClientesActivity.codusuario, codUsuario)
				.putExtra(SeleccionClientesActivity.codalmacen, codAlmacen);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialogseleccionclientes);
			setTitle(R.string.customers);

			lClientes = new TLClientes();
			idDialog = getIntent().getIntExtra(SeleccionClientesActivity.dialogid, 1);
			tipoOperacion = new TTipoOperacion();
			// Only the TTipo value travels in the intent; here it is wrapped back in a new
			// TTipoOperacion, and a missing extra leaves tipo null.
			tipoOperacion.tipo = (TTipoOperacion.TTipo) getIntent().getSerializableExtra(SeleccionClientesActivity.tipooperacion);
			// A missing configuration id reads as -1 and a missing user as 0.
			idConfig = getIntent().getIntExtra(SeleccionClientesActivity.idconfig, -1);
			codUsuario = getIntent().getIntExtra(SeleccionClientesActivity.codusuario, 0);
			codAlmacen = getIntent().getStringExtra(SeleccionClientesActivity.codalmacen);

			recycler = (RecyclerView) findViewById(R.id.recycler);
			searchInput = (EditText) findViewById(R.id.search_input);

			LinearLayoutManager llm = new LinearLayoutManager(this);
			recycler.setLayoutManager(llm);
			// The server sends pages of NUMREGISTROS customers; a shorter page is the last one.
			scrollListener = new EndlessRecyclerViewScrollListener(llm, new TParametros(new TBaseDatos(this)).getNumRegistros()) {
				@Override
				public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
					getClientes(page);
					// Redraws only when the page grew the list past the totalItemsCount the
					// listener passed in. For example, 30 customers plus an empty page stays at
					// 30, so nothing is redrawn.
					if (lClientes.count() != totalItemsCount) {
						recycler.getAdapter().notifyDataSetChanged();
					}
				}
			};
			recycler.addOnScrollListener(scrollListener);
			adapterSeleccionClientes = new AdapterSeleccionClientes(lClientes);
			recycler.setAdapter(adapterSeleccionClientes);
			adapterSeleccionClientes.onEventosSeleccionCliente = new AdapterSeleccionClientes.OnEventosSeleccionCliente() {
				@Override
				public void onClienteClicked(boolean clicked, TCliente cliente) {
					// The customer goes back serialized by getAsString, with IDDIALOG repeating
					// the id the caller supplied.
					setResult(RESULT_OK, new Intent()
							.putExtra("IDDIALOG", idDialog)
							.putExtra("CLIENTE", cliente.getAsString()));
					finish();
				}
			};

			// Enter or the keyboard's search key applies the filter from the first page.
			searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// The filter is read for any editor action, whichever actionId or key event
					// triggered it.
					filtro = searchInput.getText().toString();
					lClientes.clear();
					// The list is emptied and the listener reset before page 0 is fetched, so the
					// new results start a fresh list and the listener's page count restarts with
					// it.
					scrollListener.resetState();
					// A failure here is only toasted; the screen stays open with an empty list,
					// unlike the first load in onCreate.
					getClientes(0);
					recycler.getAdapter().notifyDataSetChanged();
					// Returning true marks the action as handled.
					return true;
				}
			});

			if (!getClientes(0)) {
				finish();
			}
			adapterSeleccionClientes.notifyDataSetChanged();
		} catch (Exception e) {
			SystemUtil.writeLogFile("SeleccionClientes.OnCreate", e);
			e.printStackTrace();
			App.getBus().post(new MessageEvent(e.getMessage()));
			finish();
		}
	}

	/**
	 * Appends page iPag to lClientes, the list the adapter holds. A failed call is shown and
	 * returns false.
	 */
	public boolean getClientes(int iPag) {
		TLClientes lClientesPage = new TLClientes();
		TOutputGenericStockManagerOperacion out = TGenericStockManagerOperacion.icgCloud_getClientes(iPag, tipoOperacion, idConfig, codUsuario, codAlmacen, filtro, lClientesPage);
		if (!out.ok) {
			Toaster.showLongToast(out.msgerror);
		}
		for (int i = 0; i < lClientesPage.count(); i++) {
			// Entries are copied into lClientes itself because the adapter holds that instance; a
			// page is appended even when out.ok is false.
			lClientes.getCliente(lClientes.addCliente()).assign(lClientesPage.getCliente(i));
		}
		return out.ok;
	}
}
