/*
 * Backs the pending-operations icon for the current seller. Each UploadOperationEvent triggers a
 * recount. The recount first gives the current seller every operation that has no seller, then
 * counts the pending ones. It then makes NewMainActivity rebuild its options menu and refresh its
 * operations. The count stays 0, and the icon hidden, until the first event arrives.
 */
package es.obvetor.stockmanager.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.view.View;

import es.obvetor.stockmanager.SQLLite.TBaseDatos;
import es.obvetor.stockmanager.SQLLite.TQuery;
import es.obvetor.stockmanager.domain.config.TDatosGlobales;
import es.obvetor.stockmanager.domain.operation.Operacion;
import es.obvetor.stockmanager.event.UploadOperationEvent;
import es.obvetor.stockmanager.view.listener.NewMainActivity;
import es.obvetor.stockmanager.view.listener.NewOperacionesPendientes;

import org.greenrobot.eventbus.Subscribe;

public class IconPendingOperationsViewModel extends BaseObservable {

    /**
     * A value of 0 hides the icon through isVisible.
     */
    private int mCount;

    /**
     * Must be a NewMainActivity, because updatePendingCount casts it to one.
     */
    private Context mContext;

    public IconPendingOperationsViewModel(Context context) {
        mContext = context;
    }

    @Subscribe
    public void onUploadOperation(UploadOperationEvent event) {
        updatePendingCount();
    }

    @Bindable
    public String getCount() {
        return String.valueOf(mCount);
    }

    public boolean isVisible() {
        return mCount != 0;
    }

    public void onClick(View view) {
        NewOperacionesPendientes.execOperacionesPendientes(mContext);
    }

    private void updatePendingCount() {
        TBaseDatos bd = new TBaseDatos(mContext);
        Operacion operacion = new Operacion(bd);
        // The reassignment runs before counting so that operations with no seller are included in
        // the count.
        cambiarTodasOperacionesSinVendedorAVendedor(bd, TDatosGlobales.getInstance().vendedor.CODIGO);
        mCount = operacion.countOperacionesEstadosPendientes(TDatosGlobales.getInstance().vendedor.CODIGO);
        
        ((NewMainActivity)mContext).invalidateOptionsMenu();
        
        ((NewMainActivity)mContext).refreshOperaciones();
        
    }
    
    private void cambiarTodasOperacionesSinVendedorAVendedor(TBaseDatos bd, int idVendedor){
    	TQuery updateVend = new TQuery(bd);
		// Rows with CODVENDEDOR of 0 or below take the given seller. For example, with seller 5,
		// rows holding -1 and 0 both become 5.
		updateVend.SQL = "UPDATE OPERACIONES SET CODVENDEDOR = :CODVENDEDOR WHERE CODVENDEDOR <= 0";
		updateVend.paramByName("CODVENDEDOR").setAsInteger(idVendedor);
		updateVend.execSQL();    		    	
    }

}
