/*
 * Shows the suppliers of a TLProveedores as tappable cards with their code and name. Tapping a
 * card passes that row's TProveedor, with clicked set to true, to onEventosSeleccionProv. The view
 * fields are reassigned on every bind and so hold only the card bound most recently.
 */
package es.obvetor.stockmanager.view.listener;

import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.util.TConvert;
import es.obvetor.stockmanager.util.TLProveedores;
import es.obvetor.stockmanager.util.TProveedor;

public class AdapterSeleccionProveedores extends RecyclerView.Adapter {
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;

        public ViewHolder(CardView item) {
            super(item);
            this.cardView = item;
        }
    }

    private TLProveedores lProveedores;
    /**
     * Shared by all rows and overwritten in onBindViewHolder, so outside a bind they point at the
     * last card bound.
     */
    public TextView lCodProv;
    public TextView lNomProveedor;

    /**
     * Read at tap time, so it can be assigned after binding. While it is null, taps do nothing.
     */
    public OnEventosSeleccionProv onEventosSeleccionProv;

    public interface OnEventosSeleccionProv {
        void onProveedorClicked(boolean clicked, TProveedor proveedor);
    }

    public AdapterSeleccionProveedores(TLProveedores lProveedores) {
        this.lProveedores = lProveedores;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CardView v = (CardView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemseleccionproveedor, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    /**
     * Also reassigned on every bind, like the text fields above.
     */
    public LinearLayout item;
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;

        item = vh.cardView.findViewById(R.id.item);
        lCodProv = vh.cardView.findViewById(R.id.lCodProv);
        lNomProveedor = vh.cardView.findViewById(R.id.lNomProveedor);

        // Final so the click handler keeps this position's supplier even after the holder is
        // rebound.
        final TProveedor proveedor = lProveedores.getProveedor(position);

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onEventosSeleccionProv != null){
                    onEventosSeleccionProv .onProveedorClicked(true, proveedor);
                }
            }
        });
        // The supplier code is converted to text first, because an int passed to setText would be
        // read as a string resource id.
        lCodProv.setText(TConvert.intToStr(proveedor.codproveedor));
        lNomProveedor.setText(proveedor.nomproveedor);
    }

    @Override
    public int getItemCount() {
        // Follows the list's current size. Changes to lProveedores still need this adapter's
        // notify calls to show.
        return lProveedores.count();
    }
}
