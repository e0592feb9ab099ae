/*
 * Asks the server for the items matching a barcode one page at a time and lets the user choose
 * one. getArtics appends each page to the single list the adapter shows, first from onCreate and
 * then from the scroll listener's onLoadMore. A tap sets the result and closes the screen. A
 * failed first page or any exception in onCreate closes without setting a result, so a caller that
 * started it for a result receives RESULT_CANCELED.
 */
package es.obvetor.stockmanager.view.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.SQLLite.TBaseDatos;
import es.obvetor.stockmanager.SQLLite.TParametros;
import es.obvetor.stockmanager.domain.config.TDatosGlobales;
import es.obvetor.stockmanager.event.MessageEvent;
import es.obvetor.stockmanager.funcionesgenericas.TGenericStockManagerOperacion;
import es.obvetor.stockmanager.funcionesgenericas.TOutputGenericStockManagerOperacion;
import es.obvetor.stockmanager.util.SystemUtil;
import es.obvetor.stockmanager.util.TArticLin;
import es.obvetor.stockmanager.util.TLArticLin;
import es.obvetor.stockmanager.util.Toaster;
import es.obvetor.stockmanager.view.CustomActivity;

/**
 * Item picker for a code that matches several items: pages of matches are appended to one list
 * as the user scrolls, and tapping one returns it as the ARTICLIN extra (TArticLin.getAsString).
 */
public class SeleccionArticsActivity extends CustomActivity {

	//Parametros de entrada
	public static String dialogid = "dialogid";
	/**
	 * Keys shared by execSeleccionArtics, which writes them, and onCreate, which reads them.
	 */
	public static String escompra = "ESCOMPRA";
	public static String codalmacen = "CODALMACEN";
	public static String codcliprov = "CODCLIPROV";
	public static String codbarras = "CODBARRAS";

	private RecyclerView recycler;
	public AdapterSeleccionArtics adapterSeleccionArtics;

	private TLArticLin lArtics;
	private boolean esCompra;
	private String codAlmacen;
	private int codCliProv;
	private String codBarras;
	private int idDialog;

	/**
	 * Only builds the intent; starting it is left to the caller, which reads back IDDIALOG and
	 * ARTICLIN.
	 */
	public static Intent execSeleccionArtics(int iddialog, boolean esCompra, String codAlmacen, int codCliProv, String codBarras, Activity activity) {
		return new Intent(activity, SeleccionArticsActivity.class)
				.putExtra(SeleccionArticsActivity.dialogid, iddialog)
				.putExtra(SeleccionArticsActivity.escompra, esCompra)
				.putExtra(SeleccionArticsActivity.codalmacen, codAlmacen)
				.putExtra(SeleccionArticsActivity.codcliprov, codCliProv)
				.putExtra(SeleccionArticsActivity.codbarras, codBarras);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialogseleccionartics);
			setTitle(R.string.title_item_picker);

			lArtics = new TLArticLin();
			// Missing extras fall back to dialog id 1 and codCliProv 0.
			idDialog = getIntent().getIntExtra(SeleccionArticsActivity.dialogid, 1);
			esCompra = getIntent().getBooleanExtra(SeleccionArticsActivity.escompra, false);
			codAlmacen = getIntent().getStringExtra(SeleccionArticsActivity.codalmacen);
			codCliProv = getIntent().getIntExtra(SeleccionArticsActivity.codcliprov, 0);
			codBarras = getIntent().getStringExtra(SeleccionArticsActivity.codbarras);

			((TextView) findViewById(R.id.lFiltro)).setText(codBarras);
			recycler = (RecyclerView) findViewById(R.id.recycler);

			LinearLayoutManager llm = new LinearLayoutManager(this);
			recycler.setLayoutManager(llm);
			// The server sends pages of NUMREGISTROS items; a shorter page is the last one.
			EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(llm, new TParametros(new TBaseDatos(this)).getNumRegistros()) {
				@Override
				public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
					getArtics(page);
					// The new count is compared with the totalItemsCount the listener passed in,
					// so the adapter is refreshed only when the page added something. Example:
					// with 20 items shown, a page of 20 gives 40, which differs from 20, so the
					// list redraws; an empty or failed page leaves 20 and nothing is redrawn.
					if (lArtics.count() != totalItemsCount) {
						recycler.getAdapter().notifyDataSetChanged();
					}
				}
			};
			recycler.addOnScrollListener(scrollListener);
			adapterSeleccionArtics = new AdapterSeleccionArtics(lArtics);
			recycler.setAdapter(adapterSeleccionArtics);
			adapterSeleccionArtics.onEventosSeleccionArtic = new AdapterSeleccionArtics.OnEventosSeleccionArtic() {
				@Override
				public void onArticClicked(boolean clicked, TArticLin AL) {
					// IDDIALOG echoes the id the caller passed in, so a caller with several
					// pickers can tell which one answered.
					setResult(RESULT_OK, new Intent()
							.putExtra("IDDIALOG", idDialog)
							.putExtra("ARTICLIN", AL.getAsString()));
					finish();
				}
			};

			// getArtics has already shown the error toast, so the screen just closes.
			if (!getArtics(0)) {
				finish();
			}
			adapterSeleccionArtics.notifyDataSetChanged();
		} catch (Exception e) {
			SystemUtil.writeLogFile("SeleccionArtics.OnCreate", e);
			e.printStackTrace();
			App.getBus().post(new MessageEvent(e.getMessage()));
			finish();
		}
	}

	/**
	 * Appends page iPag of the items matching the code to lArtics, the list the adapter holds. A
	 * failed call is shown and returns false.
	 */
	public boolean getArtics(int iPag) {
		// A fresh page list per call keeps one response apart from the items already shown.
		TLArticLin lArticsPage = new TLArticLin();
		TOutputGenericStockManagerOperacion out = TGenericStockManagerOperacion.icgCloud_getArtics(TDatosGlobales.getInstance().getVendedorActual().CODUSUARIO,
				iPag, esCompra, codAlmacen, codCliProv, codBarras, lArticsPage);
		if (!out.ok) {
			Toaster.showLongToast(out.msgerror);
		}
		for (int i = 0; i < lArticsPage.count(); i++) {
			// Each item is copied into a new entry of lArtics rather than replacing the list,
			// because the adapter was built on that instance. Whatever the call put in the page is
			// appended even when out.ok is false.
			lArtics.getArticLin(lArtics.addArticLin()).assign(lArticsPage.getArticLin(i));
		}
		return out.ok;
	}
}
