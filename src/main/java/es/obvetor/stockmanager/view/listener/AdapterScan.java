/*
 * Lists the scans of one group inside an Operacion, one card per TScan in
 * lGrupos.getGrupo(idxGrupo).LSCAN. Each bind reads the scan at that position and fills its
 * quantity, pending units, serial number, line, guarantee, format, location and dimensions. It
 * uses received figures when the operation type is a reception and total figures otherwise. Three
 * buttons pass the group index and position to onEditarScan to edit the guarantee, edit the units
 * or delete; the adapter itself never changes the scan list. A group index of -1 gives an empty
 * list.
 */
package es.obvetor.stockmanager.view.listener;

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
import es.obvetor.stockmanager.domain.TScan;
import es.obvetor.stockmanager.domain.operation.Operacion;
import es.obvetor.stockmanager.util.StringUtil;
import es.obvetor.stockmanager.util.TConvert;

public class AdapterScan extends RecyclerView.Adapter {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;

        public ViewHolder(CardView item) {
            super(item);
            this.cardView = item;
        }
    }

    private Operacion operacion;
    /**
     * Public, and read again on every bind and click, so changing it switches which group the rows
     * come from. -1 means no group is selected.
     */
    public int idxGrupo;
    public interface OnEditarScan {
        void onEditarGarantia(int idxGrupo, int posicion);
        void onEditarScanlin(int idxGrupo, int posicion);
        void onDeleteScanLin(int idxGrupo, int posicion);
    }

    public AdapterScan(Operacion operacion, int idxGrupo) {
        this.idxGrupo = idxGrupo;
        this.operacion = operacion;
    }

    /**
     * While it is null, taps on the edit and delete buttons are ignored. It is read at tap time,
     * so it can be set after binding.
     */
    public OnEditarScan onEditarScan;

    @Override
    public AdapterScan.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CardView v = (CardView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.newitemscan, parent, false);
        AdapterScan.ViewHolder vh = new AdapterScan.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Assumes idxGrupo is a valid group. getItemCount returns 0 for -1, so no bind reaches
        // this line in that case.
        final TScan Scan = this.operacion.lGrupos.getGrupo(idxGrupo).LSCAN.getScan(position);
        AdapterScan.ViewHolder vh = (AdapterScan.ViewHolder) holder;

        TextView qty = vh.itemView.findViewById(R.id.qty);
        TextView missing = vh.itemView.findViewById(R.id.missing);
        TextView lNumeroSerie = vh.itemView.findViewById(R.id.lNumeroSerie);
        TextView lNumeroLinea = vh.itemView.findViewById(R.id.lNumeroLinea);
        TextView lGarantia = vh.itemView.findViewById(R.id.lGarantia);
        TextView lFormato = vh.itemView.findViewById(R.id.lFormato);
        TextView lDimensiones = vh.itemView.findViewById(R.id.lDimensiones);
        TextView lubicacion = vh.itemView.findViewById(R.id.lubicacion);

        LinearLayout layoutBotEditarGarantia = vh.itemView.findViewById(R.id.layoutBotEditarGarantia);
        ImageView botEditarGarantia = vh.itemView.findViewById(R.id.botEditarGarantia);
        LinearLayout layoutBotEditarUnidades = vh.itemView.findViewById(R.id.layoutBotEditarUnidades);
        ImageView botEditarUnidades = vh.itemView.findViewById(R.id.botEditarUnidades);
        LinearLayout layoutBotBorrarScan = vh.itemView.findViewById(R.id.layoutBotBorrarScan);
        ImageView botBorrarScan = vh.itemView.findViewById(R.id.botBorrarScan);

        // Reception operations show the units received; every other type shows the total units.
        if (operacion.TIPOOPERACION.getEsOperacionRecepcion()) {
            qty.setText(StringUtil.quantityFormat(Scan.UDSRECIBIDAS));
        } else {
            qty.setText(StringUtil.quantityFormat(Scan.UDSTOTAL));
        }
        // The colours are opaque ARGB values: red marks a scan stored OFFLINE, black marks any
        // other scan.
        qty.setTextColor(Scan.OFFLINE ? 0xFFFF0000 : 0xFF000000);
        missing.setText(StringUtil.quantityFormat(Scan.UDSPENDIENTES));
        // For reception types, pending units show only when the scan does not use serial numbers.
        // For other types the second branch repeats the reception test, which is false there, so
        // the field is GONE.
        missing.setVisibility((operacion.TIPOOPERACION.getEsOperacionRecepcion() ? !Scan.USARNUMSERIE : operacion.TIPOOPERACION.getEsOperacionRecepcion()) ? View.VISIBLE : View.GONE);

        // The serial line is filled only when the scan uses serial numbers and has a non-empty
        // CODBARRAS. The text is prefixed with the configured serial-number name; otherwise it is
        // blanked so a recycled card does not keep old text.
        if (Scan.USARNUMSERIE && !Scan.CODBARRAS.equals("")) {
            lNumeroSerie.setText(operacion.parametros.getNombreNumeroSerie() + " " + Scan.CODBARRAS);
        } else {
            lNumeroSerie.setText("");
        }

        // -1 marks a scan with no order line. Otherwise NUMLINEA 3 gives the localized "line"
        // string followed by " 3".
        if (Scan.NUMLINEA == -1) {
            lNumeroLinea.setText(App.getContext().getResources().getString(R.string.no_line));
        } else {
            lNumeroLinea.setText(App.getContext().getResources().getString(R.string.line) + " " + TConvert.intToStr(Scan.NUMLINEA));
        }

        lGarantia.setText(Scan.GARANTIA);
        lFormato.setText(Scan.DESCFORMATO);
        lubicacion.setText(Scan.UBICACION);
        // The location text is always set, but it is visible only when the operation configuration
        // enables SHOWUBICACION.
        lubicacion.setVisibility(operacion.CONFIGURACION.SHOWUBICACION ? View.VISIBLE : View.GONE);
        if (operacion.TIPOOPERACION.getEsOperacionRecepcion()) {
            lDimensiones.setText(Scan.getUdsRecIAsString());
        } else {
            lDimensiones.setText(Scan.getUdsIAsString());
        }

        // Guarantee editing is offered only for serial-numbered scans.
        layoutBotEditarGarantia.setVisibility(Scan.USARNUMSERIE ? View.VISIBLE : View.GONE);
        botEditarGarantia.setImageDrawable(App.getContext().getResources().getDrawable(R.drawable.ic_tile_black_24dp));
        botEditarGarantia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current idxGrupo field, read at click time, together with the
                // position captured when the card was bound.
                if(onEditarScan!=null){
                    onEditarScan.onEditarGarantia(idxGrupo,position);
                }
            }
        });

        // Unit editing is hidden when the configuration requires every unit to be read one by one.
        layoutBotEditarUnidades.setVisibility(operacion.CONFIGURACION.LEERTODASUNIDADES ? View.GONE : View.VISIBLE);
        botEditarUnidades.setImageDrawable(App.getContext().getResources().getDrawable(R.drawable.ic_mode_edit_black_24dp));
        botEditarUnidades.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onEditarScan!=null){
                    onEditarScan.onEditarScanlin(idxGrupo,position);
                }
            }
        });

        // The delete button is always visible. It only forwards the request, and any confirmation
        // or removal is left to the listener.
        botBorrarScan.setImageDrawable(App.getContext().getResources().getDrawable(R.drawable.ic_delete_black_24dp));
        botBorrarScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onEditarScan!=null){
                    onEditarScan.onDeleteScanLin(idxGrupo,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        int result = 0;
        if (idxGrupo != -1) {
            result = operacion.lGrupos.getGrupo(idxGrupo).LSCAN.count();
        }
        return result;
    }
}
