/*
 * Shows the articles of a TLArticLin as tappable cards, each with its reference and description.
 * Tapping a card passes that row's TArticLin, with clicked set to true, to
 * onEventosSeleccionArtic. The view fields are overwritten on every bind, so they hold only the
 * card bound most recently.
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
import es.obvetor.stockmanager.util.TArticLin;
import es.obvetor.stockmanager.util.TLArticLin;

public class AdapterSeleccionArtics extends RecyclerView.Adapter {
    /**
     * Read at tap time, so it may be assigned after the list is shown. While it is null, taps are
     * ignored.
     */
    public OnEventosSeleccionArtic onEventosSeleccionArtic;
    private TLArticLin lArticLin;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;

        public ViewHolder(CardView item) {
            super(item);
            this.cardView = item;
        }
    }
    /**
     * Shared by all rows and reassigned in each onBindViewHolder, so they are only meaningful
     * during a bind.
     */
    public LinearLayout item;
    public TextView lCodigo;
    public TextView lDescripcion;

    public interface OnEventosSeleccionArtic{
        void onArticClicked(boolean clicked, TArticLin AL);
    }

    public AdapterSeleccionArtics(TLArticLin LArticLin) {
        this.lArticLin = LArticLin;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CardView v = (CardView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_seleccion_artic, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;

        item = vh.cardView.findViewById(R.id.item);
        lCodigo = vh.cardView.findViewById(R.id.lCodigo);
        lDescripcion = vh.cardView.findViewById(R.id.lDescripcion);

        // Final so the click handler reports the article for this bind's position, even if the
        // holder is later recycled for another row.
        final TArticLin AL = lArticLin.getArticLin(position);

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onEventosSeleccionArtic != null){
                    onEventosSeleccionArtic.onArticClicked(true, AL);
                }
            }
        });
        // Each bind replaces both texts, so recycled cards never keep an earlier article's values.
        lCodigo.setText(AL.referencia);
        lDescripcion.setText(AL.descripcion);
    }

    @Override
    public int getItemCount() {
        // Follows the list's current size. Changes to lArticLin still need the usual notify calls
        // on this adapter to refresh the RecyclerView.
        return lArticLin.count();
    }
}
