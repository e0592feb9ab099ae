/*
 * Shows a paged list of items fetched through TicgCloud.getSeleccionSimple and sends the tapped
 * item's code and description back to the caller. Callers build the launch Intent with
 * execSeleccionSimple. onCreate rebuilds a TConfigSeleccionSimple from its extras and loads page
 * 0. The scroll listener then loads further pages, each appended to the shared lItems list that
 * the adapter displays. If the first load fails, or onCreate throws, the activity finishes without
 * calling setResult.
 */
package es.obvetor.stockmanager.view.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.dao.TicgCloud;
import es.obvetor.stockmanager.event.MessageEvent;
import es.obvetor.stockmanager.util.SystemUtil;
import es.obvetor.stockmanager.util.TConfigSeleccionSimple;
import es.obvetor.stockmanager.util.TItemSeleccionSimple;
import es.obvetor.stockmanager.util.TLItemSeleccionSimple;
import es.obvetor.stockmanager.view.CustomActivity;

public class SeleccionSimpleActivity extends CustomActivity {

	//Parametros de entrada
	public  static String dialogid = "dialogid";
	/**
	 * These keys are written by execSeleccionSimple and read back in onCreate, so both sides must
	 * use these same fields.
	 */
	public  static String tiposelecionsimple = "TIPOSELECCIONSIMPLE";
	public  static String filtroSeleccionSimple = "FILTRO";


	private RecyclerView recyclerSeleccionSimple;
	public AdapterSeleccionSimple adapterSeleccionSimple;

	private TConfigSeleccionSimple configSeleccionSimple;
	/**
	 * Holds every page loaded so far. The adapter is built over this same instance, so appending
	 * here and notifying the adapter is how new pages appear.
	 */
	private TLItemSeleccionSimple lItems;

	/**
	 * Sent back as IDDIALOG in the result so the caller can tell which selection this answers.
	 */
	private int idDialog;

	/**
	 * Only builds the Intent. The caller must start it with startActivityForResult to receive the
	 * IDDIALOG, CODIGO and DESCRIPCION extras.
	 */
	public static Intent execSeleccionSimple(int iddialog,Activity activity,TConfigSeleccionSimple configSeleccionSimple){
		return new Intent(activity, SeleccionSimpleActivity.class)
				.putExtra(SeleccionSimpleActivity.dialogid, iddialog)
				.putExtra(SeleccionSimpleActivity.tiposelecionsimple, configSeleccionSimple.getTipoAsInteger())
				.putExtra(SeleccionSimpleActivity.filtroSeleccionSimple, configSeleccionSimple.filtroSeleccionSimple.getAsString());
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialogseleccionsimple);

			configSeleccionSimple = new TConfigSeleccionSimple();
			lItems = new TLItemSeleccionSimple();
			// Falls back to 1 when the caller passed no dialog id.
			idDialog = getIntent().getIntExtra(SeleccionSimpleActivity.dialogid,1);

			//Obtengo parametros de entrada
			int iTipo = getIntent().getIntExtra(SeleccionSimpleActivity.tiposelecionsimple,-1);
			String sFiltro = getIntent().getStringExtra(SeleccionSimpleActivity.filtroSeleccionSimple);

			//Asigno parametros de entrada
			configSeleccionSimple.setTipoAsInteger(iTipo);
			// The filter travels as a string, mirroring getAsString in execSeleccionSimple.
			configSeleccionSimple.filtroSeleccionSimple.setAsString(sFiltro);

			recyclerSeleccionSimple = (RecyclerView) findViewById(R.id.recyclerSeleccionSimple);

			LinearLayoutManager llm = new LinearLayoutManager(this);
			recyclerSeleccionSimple.setLayoutManager(llm);
			EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(llm,14) {
				@Override
				public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
					// The page number the listener passes in is sent unchanged as the page to
					// fetch.
					getItemsSeleccionSimple(page);
					// Refreshes only when the fetch appended rows. For example, 20 shown plus a
					// page of 20 gives 40, which differs from 20, so the list redraws. An empty
					// page leaves 20 equal to 20 and no redraw happens.
					if(lItems.count()!=totalItemsCount){
						recyclerSeleccionSimple.getAdapter().notifyDataSetChanged();	
					}
				}

			};
			recyclerSeleccionSimple.addOnScrollListener(scrollListener);
			adapterSeleccionSimple = new AdapterSeleccionSimple(lItems);
			recyclerSeleccionSimple.setAdapter(adapterSeleccionSimple);
			adapterSeleccionSimple.onEventosSeleccionSimple = new AdapterSeleccionSimple.OnEventosSeleccionSimple() {
				@Override
				public void onItemClicked(boolean isAddItem, TItemSeleccionSimple itemSeleccionSimple) {
					// Returns the dialog id with the tapped item's code and description, then
					// closes.
					setResult(RESULT_OK, new Intent()
							.putExtra("IDDIALOG",idDialog)
							.putExtra("CODIGO", itemSeleccionSimple.CODIGO)
							.putExtra("DESCRIPCION", itemSeleccionSimple.DESCRIPCION));		

					finish();
				}
			};
			adapterSeleccionSimple.notifyDataSetChanged();

			// Page 0 is loaded before the title is set. A false result closes the activity further
			// down.
			boolean res = getItemsSeleccionSimple(0);			

			//Pongo el titulo acorde con el tipo que me pasan
			switch(configSeleccionSimple.tipoSeleccionSimple){
			case tssDPTO:{ setTitle(R.string.msgDpto); break;}
			case tssSECCION:{ setTitle(R.string.msgSeccion); break;}
			case tssMARCA:{ setTitle(R.string.msgMarca); break;}

			default: { break;}
			}

			if(!res){
				finish();
			}
		} catch (Exception e) {
			// Logs the error, shows its message through the event bus, then closes so no
			// half-built list stays on screen.
			SystemUtil.writeLogFile("SeleccionSimple.OnCreate",e);
			e.printStackTrace();
			App.getBus().post(new MessageEvent( e.getMessage()));
			finish();
		}
	}

	/**
	 * Sets the page on the shared config, fetches that page into a fresh list, then copies each
	 * item into lItems. Items the fetch filled in are appended whatever the returned flag is.
	 */
	public boolean getItemsSeleccionSimple(int iPag){
		TLItemSeleccionSimple lItemsPage = new TLItemSeleccionSimple();
		configSeleccionSimple.numPagina = iPag;
		boolean res = TicgCloud.getSeleccionSimple(configSeleccionSimple, lItemsPage);		

		int iIdx;
		for (int i=0;i<lItemsPage.count();i++){
			// addItem returns the index of a new empty slot, which assign then fills from the
			// fetched item.
			iIdx = lItems.addItem();
			lItems.getItem(iIdx).assign(lItemsPage.getItem(i));
		}

		return res;
	}
}
