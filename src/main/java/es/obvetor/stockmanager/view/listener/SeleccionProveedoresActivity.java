/*
 * Fetches suppliers from the server page by page for the given operation type, configuration, user
 * and warehouse, and lets the user choose one. getProveedores appends each page to the list the
 * adapter holds. It is called from onCreate for page 0, from the scroll listener's onLoadMore, and
 * from the search field, which first empties the list and resets the listener. A tap sets the
 * result with the caller's dialog id and closes. A failed first page or an exception in onCreate
 * closes without a result, seen by a caller that started it for a result as RESULT_CANCELED.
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
import es.obvetor.stockmanager.util.TLProveedores;
import es.obvetor.stockmanager.util.TProveedor;
import es.obvetor.stockmanager.util.Toaster;
import es.obvetor.stockmanager.view.CustomActivity;

/**
 * Supplier picker: pages of suppliers are appended to one list as the user scrolls, the filter
 * field starts the list again, and tapping a supplier returns it as the PROVEEDOR extra
 * (TProveedor.getAsString).
 */
public class SeleccionProveedoresActivity extends CustomActivity {

	//Parametros de entrada
	public static String dialogid = "dialogid";
	public static String tipooperacion = "TIPOOPERACION";
	public static String idconfig = "IDCONFIG";
	public static String codusuario = "CODUSUARIO";
	public static String codalmacen = "CODALMACEN";

	private RecyclerView recycler;
	private EditText searchInput;
	public AdapterSeleccionProveedores adapterSeleccionProveedores;
	/**
	 * A field, not a local, because the search action calls resetState on it.
	 */
	private EndlessRecyclerViewScrollListener scrollListener;

	private TLProveedores lProveedores;
	private TTipoOperacion tipoOperacion;
	private int idConfig;
	private int codUsuario;
	private String codAlmacen;
	/**
	 * Starts empty, so the first pages come unfiltered; the search action replaces it and later
	 * pages keep using it.
	 */
	private String filtro = "";
	private int idDialog;

	public static Intent execSeleccionProveedores(int iddialog, TTipoOperacion tipo, int idConfig, int codUsuario, String codAlmacen, Activity activity) {
		return new Intent(activity, SeleccionProveedoresActivity.class)
				.putExtra(SeleccionProveedoresActivity.dialogid, iddialog)
				.putExtra(SeleccionProveedoresActivity.tipooperacion, tipo.tipo)
				.putExtra(SeleccionProveedoresActivity.idconfig, idConfig)
				.putExtra(SeleccionProveedoresActivity.codusuario, codUsuario)
				.putExtra(SeleccionProveedoresActivity.codalmacen, codAlmacen);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialogseleccionproveedores);
			setTitle(R.string.suppliers);

			lProveedores = new TLProveedores();
			idDialog = getIntent().getIntExtra(SeleccionProveedoresActivity.dialogid, 1);
			tipoOperacion = new TTipoOperacion();
			// The intent carries only the TTipo value, rebuilt here into a fresh TTipoOperacion;
			// with no extra, tipo stays null.
			tipoOperacion.tipo = (TTipoOperacion.TTipo) getIntent().getSerializableExtra(SeleccionProveedoresActivity.tipooperacion);
			// Missing extras give configuration -1 and user 0; a missing dialog id gives 1.
			idConfig = getIntent().getIntExtra(SeleccionProveedoresActivity.idconfig, -1);
			codUsuario = getIntent().getIntExtra(SeleccionProveedoresActivity.codusuario, 0);
			codAlmacen = getIntent().getStringExtra(SeleccionProveedoresActivity.codalmacen);

			recycler = (RecyclerView) findViewById(R.id.recycler);
			searchInput = (EditText) findViewById(R.id.search_input);

			LinearLayoutManager llm = new LinearLayoutManager(this);
			recycler.setLayoutManager(llm);
			// The server sends pages of NUMREGISTROS suppliers; a shorter page is the last one.
			scrollListener = new EndlessRecyclerViewScrollListener(llm, new TParametros(new TBaseDatos(this)).getNumRegistros()) {
				@Override
				public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
					getProveedores(page);
					// The count is compared with the totalItemsCount the listener passed. A page
					// that added nothing, such as an empty or failed one, leaves the count equal
					// and skips the redraw.
					if (lProveedores.count() != totalItemsCount) {
						recycler.getAdapter().notifyDataSetChanged();
					}
				}
			};
			recycler.addOnScrollListener(scrollListener);
			adapterSeleccionProveedores = new AdapterSeleccionProveedores(lProveedores);
			recycler.setAdapter(adapterSeleccionProveedores);
			adapterSeleccionProveedores.onEventosSeleccionProv = new AdapterSeleccionProveedores.OnEventosSeleccionProv() {
				@Override
				public void onProveedorClicked(boolean clicked, TProveedor proveedor) {
					// IDDIALOG hands back the caller's id next to the supplier string from
					// getAsString, so the caller can match the answer to its request.
					setResult(RESULT_OK, new Intent()
							.putExtra("IDDIALOG", idDialog)
							.putExtra("PROVEEDOR", proveedor.getAsString()));
					finish();
				}
			};

			// Enter or the keyboard's search key applies the filter from the first page.
			searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Any editor action applies the filter, whatever its actionId.
					filtro = searchInput.getText().toString();
					lProveedores.clear();
					// Emptying the list and resetting the listener come before the fetch, so page
					// 0 of the new filter fills an empty list and scrolling restarts its page
					// count.
					scrollListener.resetState();
					// Its result is ignored: a failed search toasts and leaves the screen open
					// with an empty list.
					getProveedores(0);
					recycler.getAdapter().notifyDataSetChanged();
					return true;
				}
			});

			// The error toast is already shown by getProveedores, so a failed first page just
			// closes the screen.
			if (!getProveedores(0)) {
				finish();
			}
			adapterSeleccionProveedores.notifyDataSetChanged();
		} catch (Exception e) {
			SystemUtil.writeLogFile("SeleccionProveedores.OnCreate", e);
			e.printStackTrace();
			App.getBus().post(new MessageEvent(e.getMessage()));
			finish();
		}
	}

	/**
	 * Appends page iPag to lProveedores, the list the adapter holds. A failed call is shown and
	 * returns false.
	 */
	public boolean getProveedores(int iPag) {
		TLProveedores lProveedoresPage = new TLProveedores();
		TOutputGenericStockManagerOperacion out = TGenericStockManagerOperacion.icgCloud_getProveedores(iPag, tipoOperacion, idConfig, codUsuario, codAlmacen, filtro, lProveedoresPage);
		if (!out.ok) {
			Toaster.showLongToast(out.msgerror);
		}
		for (int i = 0; i < lProveedoresPage.count(); i++) {
			// Each supplier is copied into a new entry of lProveedores, the instance the adapter
			// holds, so the list object is never swapped. A page is appended even when out.ok is
			// false.
			lProveedores.getProveedor(lProveedores.addProveedor()).assign(lProveedoresPage.getProveedor(i));
		}
		return out.ok;
	}
}
