/*
 * Shows the items of a TLItemSeleccionSimple as tappable cards with code and description. Tapping
 * a card passes that row's TItemSeleccionSimple, with clicked set to true, to
 * onEventosSeleccionSimple. The view fields are overwritten on every bind and hold only the card
 * bound most recently.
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
import es.obvetor.stockmanager.util.TItemSeleccionSimple;
import es.obvetor.stockmanager.util.TLItemSeleccionSimple;

public class AdapterSeleccionSimple extends RecyclerView.Adapter {
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;

        public ViewHolder(CardView item) {
            super(item);
            this.cardView = item;
        }
    }

    private TLItemSeleccionSimple lista;

    public interface OnEventosSeleccionSimple {
        void onItemClicked(boolean clicked, TItemSeleccionSimple item);
    }
    /**
     * Read when a card is tapped, so it can be set after binding. While it is null, taps are
     * ignored.
     */
    public OnEventosSeleccionSimple onEventosSeleccionSimple;

    public AdapterSeleccionSimple(TLItemSeleccionSimple lista) {
        this.lista = lista;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CardView v = (CardView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_seleccion_simple, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }
    /**
     * Shared across rows and reassigned in each onBindViewHolder, so outside a bind they point at
     * the last card bound.
     */
    public LinearLayout item;
    public TextView lCodigo;
    public TextView lDescripcion;
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;

        item = vh.cardView.findViewById(R.id.item);
        lCodigo = vh.cardView.findViewById(R.id.lCodigo);
        lDescripcion = vh.cardView.findViewById(R.id.lDescripcion);

        // Captured as final so a tap reports the item for this bind's position, even if the holder
        // is later reused.
        final TItemSeleccionSimple ISS = lista.getItem(position);

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onEventosSeleccionSimple != null){
                    onEventosSeleccionSimple.onItemClicked(true, ISS);
                }
            }
        });

        // Both texts are rewritten on every bind, so a recycled card never shows an earlier item's
        // code or description.
        lCodigo.setText(ISS.CODIGO);
        lDescripcion.setText(ISS.DESCRIPCION);
    }

    @Override
    public int getItemCount() {
        // Follows the list's current size. Changes to lista still need the adapter's notify calls
        // before they appear.
        return lista.count();
    }
}
