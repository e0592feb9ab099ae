/*
 * Shows the groups of an operation as swipeable card rows with side-menu buttons for Ficha, scan
 * detail, edit and delete, and forwards each tap to an optional TOnEditarGrupo listener. Rows are
 * read straight from operacion.lGrupos, so item count and content follow that list. Each bind
 * chooses the shown quantity, the size/colour or format text, the barcode, and the visibility of
 * buttons and fields from the group's MAINSCAN, its LSCAN list, the operation type and its
 * configuration.
 */
package es.obvetor.stockmanager.view.listener;

import android.graphics.Color;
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
import es.obvetor.stockmanager.domain.TGrupo;
import es.obvetor.stockmanager.domain.TTipoOperacion;
import es.obvetor.stockmanager.domain.operation.Operacion;
import es.obvetor.stockmanager.util.DisplayUtil;
import es.obvetor.stockmanager.util.StringUtil;

public class AdapterGrupo extends RecyclerView.Adapter {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ViewHolder(CardView v) {
            super(v);
            cardView = v;
        }
    }

    private Operacion operacion;
    /**
     * Public and optional; every click handler checks it for null before calling.
     */
    public TOnEditarGrupo onEditarGrupo;
    /**
     * Fixed at construction: true only for toRECEPCIONCOMPRA and toSERVIRVENTA; it decides whether
     * the missing-units field shows and whether rows can be hidden by pending units.
     */
    private boolean bRecepcion;

    /**
     * Each callback receives the position the row was bound at, captured by the final parameter of
     * onBindViewHolder.
     */
    public interface TOnEditarGrupo{
        void onBorrarGrupo(int pos);
        void onEditarGrupo(int pos);
        void onShowFicha(int pos);
        void onShowDetail(int pos);
        void onClickGrupo(int pos);
    };

    public AdapterGrupo(Operacion operacion) {
        super();
        this.operacion = operacion;
        bRecepcion = operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toRECEPCIONCOMPRA
            || operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toSERVIRVENTA;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        CardView v = (CardView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.newitemgrupo, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Offline groups draw their quantity and description in red, all others in black.
        int colorText = operacion.lGrupos.getGrupo(position).MAINSCAN.OFFLINE ? Color.RED : Color.BLACK;
        final TGrupo grupo = operacion.lGrupos.getGrupo(position);
        ViewHolder vh = (ViewHolder) holder;
        LinearLayout smLeftMargin = (LinearLayout) vh.cardView.findViewById(R.id.smLeftMargin);
        final LinearLayout lItemgrupo = (LinearLayout) vh.cardView.findViewById(R.id.lItemgrupo);
        ImageView imDescatalogado = (ImageView) vh.cardView.findViewById(R.id.imDescatalogado);
        ImageView botMenuLateralFicha = (ImageView) vh.cardView.findViewById(R.id.botMenuLateralFicha);
        ImageView botMenuLateralScanDetail = (ImageView) vh.cardView.findViewById(R.id.botMenuLateralScanDetail);
        ImageView botMenulLateralEditarGrupo = (ImageView) vh.cardView.findViewById(R.id.botMenulLateralEditarGrupo);
        ImageView botMenulLateralBorrarGrupo = (ImageView) vh.cardView.findViewById(R.id.botMenulLateralBorrarGrupo);
        LinearLayout layoutBotMenuLateralFicha = (LinearLayout) vh.cardView.findViewById(R.id.layoutBotMenuLateralFicha);
        LinearLayout layoutBotMenuLateralScanDetail = (LinearLayout) vh.cardView.findViewById(R.id.layoutBotMenuLateralScanDetail);
        LinearLayout layoutBotMenulLateralEditarGrupo = (LinearLayout) vh.cardView.findViewById(R.id.layoutBotMenulLateralEditarGrupo);
        LinearLayout layoutbotMenuLateralBorrarGrupo = (LinearLayout) vh.cardView.findViewById(R.id.layoutbotMenuLateralBorrarGrupo);

        TextView lubicacion = (TextView) vh.cardView.findViewById(R.id.lubicacion);
        TextView desc = (TextView) vh.cardView.findViewById(R.id.desc);
        TextView qty = (TextView) vh.cardView.findViewById(R.id.qty);
        TextView missing = (TextView) vh.cardView.findViewById(R.id.missing);
        TextView sizeColor = (TextView) vh.cardView.findViewById(R.id.sizeColor);
        TextView barcode = (TextView) vh.cardView.findViewById(R.id.bc);

        // Tapping either the description or the quantity reports onClickGrupo for this row.
        desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onEditarGrupo !=null)
                    onEditarGrupo.onClickGrupo(position);
            }
        });

        qty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onEditarGrupo !=null)
                    onEditarGrupo.onClickGrupo(position);
            }
        });

        botMenuLateralFicha.setImageDrawable(App.getContext().getResources().getDrawable(R.drawable.ic_tile_black_24dp));
        botMenuLateralScanDetail.setImageDrawable(App.getContext().getResources().getDrawable(R.drawable.ic_detail_black_24dp));
        // Scan detail shows when the group has more than one scan; with exactly one it shows only
        // if that scan has USARNUMSERIE or hayScansConDimensiones() is true; with none it stays
        // hidden. For example, one scan without USARNUMSERIE and without dimensions gives GONE.
        int scanDetail = grupo.LSCAN.count() > 1 ? View.VISIBLE : grupo.LSCAN.count() == 1 ? grupo.LSCAN.getScan(0).USARNUMSERIE ? View.VISIBLE : grupo.LSCAN.hayScansConDimensiones() ? View.VISIBLE : View.GONE : View.GONE;
        botMenuLateralScanDetail.setVisibility(scanDetail);
        botMenulLateralEditarGrupo.setImageDrawable(App.getContext().getResources().getDrawable(R.drawable.ic_mode_edit_black_24dp));
        // Editing is offered only for a group with exactly one scan while LEERTODASUNIDADES is
        // off; the icon and its wrapping layout always take the same visibility.
        int modif = grupo.LSCAN.count() == 1 && !operacion.CONFIGURACION.LEERTODASUNIDADES ? View.VISIBLE : View.GONE;
        botMenulLateralEditarGrupo.setVisibility(modif);
        layoutBotMenulLateralEditarGrupo.setVisibility(modif);
        botMenuLateralFicha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onEditarGrupo !=null)
                    onEditarGrupo.onShowFicha(position);
            }
        });
        botMenuLateralScanDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onEditarGrupo !=null)
                    onEditarGrupo.onShowDetail(position);
            }
        });
        botMenulLateralBorrarGrupo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onEditarGrupo !=null)
                    onEditarGrupo.onBorrarGrupo(position);
            }
        });
        botMenulLateralEditarGrupo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onEditarGrupo !=null)
                    onEditarGrupo.onEditarGrupo(position);
            }
        });

        botMenulLateralBorrarGrupo.setImageDrawable(App.getContext().getResources().getDrawable(R.drawable.ic_delete_black_24dp));

        // Reception operations show received units and others show total units; this uses
        // getEsOperacionRecepcion(), a separate test from bRecepcion.
        if (operacion.TIPOOPERACION.getEsOperacionRecepcion())
            qty.setText(StringUtil.quantityFormat(grupo.MAINSCAN.UDSRECIBIDAS));
        else
            qty.setText(StringUtil.quantityFormat(grupo.MAINSCAN.UDSTOTAL));
        missing.setText(StringUtil.quantityFormat(grupo.MAINSCAN.UDSPENDIENTES));

        qty.setTextColor(colorText);
        // Pending units are formatted for every row but displayed only for bRecepcion operations.
        missing.setVisibility(bRecepcion ? View.VISIBLE : View.GONE);
        desc.setTextColor(colorText);
        desc.setText(grupo.MAINSCAN.DESCRIPCION);
        lubicacion.setText(grupo.MAINSCAN.UBICACION);
        lubicacion.setVisibility(operacion.CONFIGURACION.SHOWUBICACION ? View.VISIBLE : View.GONE);
        // The image is cleared when the flag is false, so a recycled row does not keep the marker.
        if (grupo.MAINSCAN.DESCATALOGADO)
            imDescatalogado.setImageDrawable(DisplayUtil.makeCircle(App.getContext().getResources().getColor(R.color.tomato)));
        else
            imDescatalogado.setImageDrawable(null);

        // Groups with TIENETC show TALLA/COLOR, so TALLA "42" and COLOR "RED" give "42/RED"; other
        // groups show the format description of their scan list.
        if (grupo.MAINSCAN.TIENETC)
            sizeColor.setText(grupo.MAINSCAN.TALLA + "/" + grupo.MAINSCAN.COLOR);
        else
            sizeColor.setText(grupo.LSCAN.getDescFormato());

        // Barcode precedence: empty for an online group with USARNUMSERIE; otherwise CODBARRAS
        // when the scans span more than one format; otherwise the scanned code when it is
        // non-empty; otherwise CODBARRAS. For example, a single-format group with an empty
        // CODBARRASESCANEADO shows CODBARRAS.
        if (grupo.MAINSCAN.USARNUMSERIE && !grupo.MAINSCAN.OFFLINE)
            barcode.setText("");
        else if (grupo.LSCAN.countDiferentesFormatos() > 1)
            barcode.setText(grupo.MAINSCAN.CODBARRAS);
        else if (!grupo.MAINSCAN.CODBARRASESCANEADO.equals(""))
            barcode.setText(grupo.MAINSCAN.CODBARRASESCANEADO);
        else
            barcode.setText(grupo.MAINSCAN.CODBARRAS);




        // Only bRecepcion rows have their item layout's visibility set here; with
        // VERSOLOPENDIENTESRECIBIR on, a group whose UDSPENDIENTES is exactly 0.0 is hidden while
        // one with 0.5 stays visible.
        if (bRecepcion) {
            if (operacion.CONFIGURACION.VERSOLOPENDIENTESRECIBIR) {
                // si sólo se visualizan pendientes de recibir
                if (grupo.MAINSCAN.UDSPENDIENTES == 0.0)
                    lItemgrupo.setVisibility(View.GONE);
                else lItemgrupo.setVisibility(View.VISIBLE);
            } else lItemgrupo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the live count of operacion.lGrupos, so changes to that list need an adapter
        // notification to show.
        return operacion.lGrupos.count();
    }
}
