/*
 * Binds a list of documents to card rows in a RecyclerView and reports taps and long presses on a
 * row to an optional listener. The adapter keeps the document list, the selected-document list and
 * the operation passed to its constructor. Each bind reads the document at the row's position,
 * fills its text fields, hides or shows fields by operation type, and colours the row by selection
 * and received units. Colours are only computed on bind, so the adapter must be notified after
 * either list changes.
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

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.domain.TTipoOperacion;
import es.obvetor.stockmanager.domain.operation.Operacion;
import es.obvetor.stockmanager.domain.operation.TDocumento;
import es.obvetor.stockmanager.domain.operation.TLDocumentos;
import es.obvetor.stockmanager.util.TConvert;

public class AdapterDocumento extends RecyclerView.Adapter {
    /**
     * Resolved once when the adapter is created, so App.getContext() must already be available at
     * construction.
     */
    private final int mSelectedColor = App.getContext().getResources().getColor(R.color.lighter_gray);

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ViewHolder(CardView v) {
            super(v);
            cardView = v;
        }
    }

    /**
     * Callbacks receive the TDocumento bound to the row, not its position.
     */
    public interface OnEventosSeleccionDocs{
        public void onDocClicked(TDocumento doc);
        public void onDocLongClicked(TDocumento doc);
    };

    /**
     * Public and optional; when null, taps and long presses are ignored.
     */
    public OnEventosSeleccionDocs onEventosSeleccionDocs;

    // item documento view structure
    public LinearLayout itemdocumento;
    /**
     * Shared by all rows and reassigned on every bind, so these fields hold only the views of the
     * most recently bound row.
     */
    public TextView lSerie, lNumero, lSuDocumento, lFecha, lHora, lCaja;

    private TLDocumentos lDocs;
    private TLDocumentos lDocsSelected;
    private Operacion operacion;

    public AdapterDocumento(Operacion operacion, TLDocumentos lDocs, TLDocumentos lDocsSelected) {
        super();
        this.operacion = operacion;
        this.lDocs = lDocs;
        this.lDocsSelected = lDocsSelected;
    }

    @Override
    public AdapterDocumento.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CardView v = (CardView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.newitemdocumento, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        AdapterDocumento.ViewHolder DocHolder = (AdapterDocumento.ViewHolder) holder;

        itemdocumento = (LinearLayout) DocHolder.cardView.findViewById(R.id.itemdocumento);
        lSerie = (TextView) DocHolder.cardView.findViewById(R.id.lSerie);
        lNumero = (TextView) DocHolder.cardView.findViewById(R.id.lNumero);
        lSuDocumento = (TextView) DocHolder.cardView.findViewById(R.id.lSuDocumento);
        lCaja = (TextView) DocHolder.cardView.findViewById(R.id.lCaja);
        lFecha = (TextView) DocHolder.cardView.findViewById(R.id.lFecha);
        lHora = (TextView) DocHolder.cardView.findViewById(R.id.lHora);

        // The listeners below close over this final reference, so each row reports its own
        // document even though the view fields are shared.
        final TDocumento documento = lDocs.getDoc(position);

        itemdocumento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onEventosSeleccionDocs !=null){
                    onEventosSeleccionDocs.onDocClicked(documento);
                }
            }
        });

        itemdocumento.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(onEventosSeleccionDocs !=null)
                    onEventosSeleccionDocs.onDocLongClicked(documento);
                // Returning true consumes the long press, so no click is reported on release.
                return true;
            }
        });

        lSerie.setText(documento.SERIE);
        lNumero.setText(TConvert.intToStr(documento.NUMERO));
        lSuDocumento.setText(documento.SUDOCUMENTO);
        // SUDOCUMENTO is hidden when getEsLocationOperation() is true, while CAJA shows only when
        // getEsOperacionTraspaso() is true or the type is toRECUENTO.
        lSuDocumento.setVisibility(operacion.CONFIGURACION.TIPOOPERACION.getEsLocationOperation() ? View.GONE : View.VISIBLE);
        lCaja.setText(documento.CAJA);
        lCaja.setVisibility(operacion.CONFIGURACION.TIPOOPERACION.getEsOperacionTraspaso() || operacion.CONFIGURACION.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toRECUENTO ? View.VISIBLE : View.GONE);
        lFecha.setText(documento.FECHA.getAsStringDMYY());
        lHora.setText(documento.HORA.getAsStringHHMM());

        // A document counts as selected when lDocsSelected holds one with the same SERIE, NUMERO
        // and CAJA; indexOfDoc returns -1 when none matches.
        boolean selected = lDocsSelected.indexOfDoc(documento.SERIE, documento.NUMERO, documento.CAJA) != -1;
        // Selection wins over received units: a selected document with UDSREC 3 still gets the
        // grey colour, an unselected one with UDSREC 3 gets lemonchiffon, and one with UDSREC 0
        // gets the default background. Every branch sets a colour, which clears the one a recycled
        // view had.
        if (selected) itemdocumento.setBackgroundColor(mSelectedColor);
        else if (documento.UDSREC > 0)
            itemdocumento.setBackgroundColor(App.getContext().getResources().getColor(R.color.lemonchiffon));
        else itemdocumento.setBackgroundColor(App.getContext().getResources().getColor(R.color.background_material_light));

    }

    @Override
    public int getItemCount() {
        return lDocs.count();
    }
}
