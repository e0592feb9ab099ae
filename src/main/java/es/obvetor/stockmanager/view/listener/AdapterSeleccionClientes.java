/*
 * Shows the customers of a TLClientes as tappable cards with code, name and trade name. Tapping a
 * card passes that row's TCliente, with clicked set to true, to onEventosSeleccionCliente. The
 * view fields are reassigned on every bind and hold only the card bound most recently.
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
import es.obvetor.stockmanager.util.TCliente;
import es.obvetor.stockmanager.util.TConvert;
import es.obvetor.stockmanager.util.TLClientes;

public class AdapterSeleccionClientes extends RecyclerView.Adapter {
    /**
     * Read when a card is tapped, so it can be set after binding. While it is null, taps are
     * ignored.
     */
    public OnEventosSeleccionCliente onEventosSeleccionCliente;
    private TLClientes lClientes;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;

        public ViewHolder(CardView item) {
            super(item);
            this.cardView = item;
        }
    }
    /**
     * Shared across rows and overwritten by each onBindViewHolder, so they reflect only the last
     * bound card.
     */
    public LinearLayout item;
    public TextView lCodCliente;
    public TextView lNombreCliente;
    public TextView lNombreComercial;

    public interface OnEventosSeleccionCliente{
        void onClienteClicked(boolean clicked, TCliente cliente);
    }

    public AdapterSeleccionClientes(TLClientes lClientes) {
        this.lClientes = lClientes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CardView v = (CardView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemseleccioncliente, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;

        item = vh.cardView.findViewById(R.id.item);
        lCodCliente = vh.cardView.findViewById(R.id.lCodCliente);
        lNombreCliente = vh.cardView.findViewById(R.id.lNombreCliente);
        lNombreComercial = vh.cardView.findViewById(R.id.lNombreComercial);

        // Captured as final so the tap reports the customer for this bind's position, not the row
        // the holder may later be recycled for.
        final TCliente cliente = lClientes.getCliente(position);

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onEventosSeleccionCliente != null){
                    onEventosSeleccionCliente.onClienteClicked(true,cliente);
                }
            }
        });
        // The numeric customer code is turned into text with TConvert.intToStr, because an int
        // passed straight to setText would be taken as a resource id.
        lCodCliente.setText(TConvert.intToStr(cliente.codcliente));
        lNombreCliente.setText(cliente.nombrecliente);
        lNombreComercial.setText(cliente.nombrecomercial);
    }

    @Override
    public int getItemCount() {
        // Follows the list's current size. Changes to lClientes still need the adapter's notify
        // calls before the list redraws.
        return lClientes.count();
    }
}
