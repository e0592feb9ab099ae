/*
 * Lists operations as card rows showing a coloured type circle, type labels, the
 * getTerceroOrPrinterOrDescripOperacion() text, end date and time, and state. Edit and delete
 * actions go to an optional OnEventosOperacion listener. Each bind reads the operation at the
 * row's position from the TLOperaciones given to the constructor. Actions pass the operation's
 * CODIGO rather than the row position, and tapping the info area shows the state message as a long
 * toast.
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

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.domain.operation.Operacion;
import es.obvetor.stockmanager.domain.operation.TLOperaciones;
import es.obvetor.stockmanager.domain.scan.TEstado;
import es.obvetor.stockmanager.util.DisplayUtil;
import es.obvetor.stockmanager.util.Toaster;

public class AdapterOperacion extends RecyclerView.Adapter {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ViewHolder(CardView v) {
            super(v);
            cardView = v;
        }
    }

    private TLOperaciones lOperaciones;

    /**
     * These view fields are shared by all rows and overwritten on each bind; the click handlers
     * use the captured op, not these fields, to decide what to report.
     */
    private ImageView imCircle;
    private TextView lLabel;
    private TextView lDescripcion;
    private TextView lTerceroOrPrinter;
    private TextView lFecha;
    private LinearLayout lyInfo;
    private TextView lEstado;
    private ImageView imEditar;
    private ImageView imBorrar;
    private LinearLayout lyBorrarOperacion;

    /**
     * Despite the parameter name, both callbacks receive the operation's CODIGO, not its adapter
     * position.
     */
    public interface OnEventosOperacion{
        public void oneditarOperacion(int operacion);
        public void onBorrarOperacion(int operacion);
    };

    public OnEventosOperacion onEventosOperacion;

    public AdapterOperacion(TLOperaciones lOperaciones) {
        super();
        this.lOperaciones = lOperaciones;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CardView v = (CardView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.newitemoperacion, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Operacion op = lOperaciones.getOperacion(position);

        ViewHolder vh = (ViewHolder) holder;
        imCircle =(ImageView) vh.cardView.findViewById(R.id.imCircle);
        lLabel = (TextView) vh.cardView.findViewById(R.id.lLabel);
        lDescripcion = (TextView) vh.cardView.findViewById(R.id.lDescripcion);
        lTerceroOrPrinter = (TextView) vh.cardView.findViewById(R.id.ltercerooprinter);
        lFecha = (TextView) vh.cardView.findViewById(R.id.lFecha);
        lyInfo = (LinearLayout) vh.cardView.findViewById(R.id.lyInfo);
        lEstado = (TextView) vh.cardView.findViewById(R.id.lestado);
        imEditar = (ImageView) vh.cardView.findViewById(R.id.imEditar);
        imBorrar = (ImageView) vh.cardView.findViewById(R.id.imBorrar);
        lyBorrarOperacion = (LinearLayout) vh.cardView.findViewById(R.id.lyBorrarOperacion);

        // The circle colour comes from the operation type, so all operations of one type share a
        // colour.
        Drawable imTipoDrawable = DisplayUtil.makeCircle(op.TIPOOPERACION.getColor());
        imCircle.setImageDrawable(imTipoDrawable);

        lLabel.setText(op.TIPOOPERACION.getDescripcion(true));
        lDescripcion.setText(op.TIPOOPERACION.getDescripcion(false));
        lTerceroOrPrinter.setText(op.getTerceroOrPrinterOrDescripOperacion());
        // End date in day-month-year form, then a space, then the end time.
        lFecha.setText(op.FECHAFIN.getAsStringDMY() + " " + op.HORAFIN.getAsString());
        lyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ESTADOMENSAJE takes priority; only when it is empty does the toast fall back to
                // the generic message for ESTADO.
                String sEstado = op.ESTADOMENSAJE;
                if (sEstado.equals(""))
                    sEstado = TEstado.getStateMessage(op.ESTADO);
                Toaster.showLongToast(sEstado);
            }
        });

        lEstado.setText(op.ESTADO.toString());

        // Only FALLIDA and REVISION operations can be edited; in every other state the edit icon
        // is GONE and so cannot be tapped.
        boolean editable = op.ESTADO == TEstado.FALLIDA || op.ESTADO == TEstado.REVISION;

        imEditar.setVisibility(editable ? View.VISIBLE : View.GONE);
        imEditar.setImageDrawable(App.getContext().getResources().getDrawable(R.drawable.ic_mode_edit_black_24dp));
        imEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onEventosOperacion !=null)
                    onEventosOperacion.oneditarOperacion(op.CODIGO);
            }
        });

        imBorrar.setImageDrawable(App.getContext().getResources().getDrawable(R.drawable.ic_delete_black_24dp));

        // The delete handler sits on the surrounding layout rather than on imBorrar, so a tap
        // anywhere in that layout reports onBorrarOperacion, whatever the state.
        lyBorrarOperacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onEventosOperacion !=null)
                    onEventosOperacion.onBorrarOperacion(op.CODIGO);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count follows lOperaciones.count() directly.
        return lOperaciones.count();
    }
}
