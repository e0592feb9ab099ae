/*
 * Feeds a RecyclerView with one card per operation configuration held in a
 * TLInfoConfiguracionOperacion. Each card shows a circle in the operation type's colour, short and
 * long type descriptions, the configuration description and a marker for an operation already
 * under way. onBindViewHolder looks up the card's child views into the adapter's fields, then
 * dataToControls fills them, so dataToControls depends on the bind that runs just before it. A tap
 * reports the configuration's CODIGO to onEventosLauncher when puedeIniciarOperacion allows it;
 * otherwise a long toast is shown.
 */
package es.obvetor.stockmanager.view.listener;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.domain.operation.TInfoConfiguracionOperacion;
import es.obvetor.stockmanager.domain.operation.TLInfoConfiguracionOperacion;
import es.obvetor.stockmanager.domain.scan.TEstado;
import es.obvetor.stockmanager.util.DisplayUtil;
import es.obvetor.stockmanager.util.Toaster;

public class AdapterOperacionLauncher extends RecyclerView.Adapter {
    public interface OnEventosLauncher {
        void onClick(int code);
    }

    /**
     * Set by the caller. While it is null, taps that pass the start check do nothing.
     */
    public AdapterOperacionLauncher.OnEventosLauncher onEventosLauncher;
    public TLInfoConfiguracionOperacion lConfig;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;

        public ViewHolder(CardView item) {
            super(item);
            this.cardView = item;
        }
    }

    public AdapterOperacionLauncher(TLInfoConfiguracionOperacion LConfig) {
        this.lConfig = LConfig;
    }

    /**
     * These view fields are shared by every row and overwritten on each bind, so outside
     * onBindViewHolder they point at the card bound most recently.
     */
    public LinearLayout operationLayout;
    public ImageView imCircle;
    public TextView lLabel;
    public TextView lDescripcion;
    public TextView lDescripcion2;
    public ImageView imPuntosSuspensivos;

    @Override
    public AdapterOperacionLauncher.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CardView v = (CardView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.newoperacionlauncher, parent, false);
        AdapterOperacionLauncher.ViewHolder vh = new AdapterOperacionLauncher.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Captured as final so the click handler acts on this row's configuration, not on whatever
        // position the holder shows when it is tapped.
        final TInfoConfiguracionOperacion info = this.lConfig.getInfo(position);
        AdapterOperacionLauncher.ViewHolder vh = (AdapterOperacionLauncher.ViewHolder) holder;

        operationLayout = vh.cardView.findViewById(R.id.operationLayout);
        imCircle = vh.cardView.findViewById(R.id.imCircle);
        lLabel = vh.cardView.findViewById(R.id.lLabel);
        lDescripcion = vh.cardView.findViewById(R.id.lDescripcion);
        lDescripcion2 = vh.cardView.findViewById(R.id.lDescripcion2);
        imPuntosSuspensivos = vh.cardView.findViewById(R.id.imPuntosSuspensivos);

        // Must come after the lookups above, because dataToControls writes through those adapter
        // fields rather than through the holder.
        dataToControls(position);

        operationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (puedeIniciarOperacion(info)) {
                    if (onEventosLauncher != null) {
                        onEventosLauncher.onClick(info.configuracion.CODIGO);
                    }
                } else {
                    Toaster.showLongToast(R.string.another_operation_in_course);
                }
            }
        });
    }

    public void dataToControls(int idx) {
        // An out-of-range index leaves the controls untouched, so a recycled card would keep its
        // previous content.
        if (idx >= 0 && idx < this.lConfig.count()) {
            TInfoConfiguracionOperacion info = this.lConfig.getInfo(idx);
            Drawable circle = DisplayUtil.makeCircle(info.configuracion.TIPOOPERACION.getColor());

            // Alpha 75 of 255 dims the circle to show that this operation cannot be started now.
            if (!puedeIniciarOperacion(info)) {
                circle.setAlpha(75);
            }

            imCircle.setImageDrawable(circle);
            lLabel.setText(info.configuracion.TIPOOPERACION.getDescripcion(true));
            lDescripcion.setText(info.configuracion.TIPOOPERACION.getDescripcion(false));
            lDescripcion2.setText(info.configuracion.DESCRIPCION);
            // INVISIBLE rather than GONE keeps the marker's space, so the card layout does not
            // shift between rows.
            imPuntosSuspensivos.setVisibility(hayOperacionIniciada(info) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return lConfig.count();
    }

    /**
     * Started means a linked operation exists (CODIGO > 0) that is not FINALIZADA. For example,
     * CODIGO 12 with ESTADO COMENZADA gives true, while CODIGO 0 gives false whatever the state.
     */
    public boolean hayOperacionIniciada(TInfoConfiguracionOperacion operacion) {
        return operacion.infoOperacionAsociada.CODIGO > 0 && operacion.infoOperacionAsociada.ESTADO != TEstado.FINALIZADA;
    }

    /**
     * Allowed when there is no linked operation (CODIGO <= 0) or it is COMENZADA. For example,
     * CODIGO 12 with FINALIZADA gives false, so the circle is dimmed and a tap shows the toast.
     * CODIGO 12 with COMENZADA gives true in both checks: the marker shows and the tap still goes
     * through.
     */
    public boolean puedeIniciarOperacion(TInfoConfiguracionOperacion operacion) {
        return operacion.infoOperacionAsociada.CODIGO <= 0 || operacion.infoOperacionAsociada.ESTADO == TEstado.COMENZADA;
    }

}
