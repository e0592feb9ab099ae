package es.obvetor.stockmanager.view.listener;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.aihook.tableview.lib.TableFixHeaders;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.broadcast.BarcodeReceiver;
import es.obvetor.stockmanager.domain.TTipoOperacion;
import es.obvetor.stockmanager.domain.config.TDatosGlobales;
import es.obvetor.stockmanager.domain.operation.Operacion;
import es.obvetor.stockmanager.util.CameraScanner;
import es.obvetor.stockmanager.util.DisplayUtil;
import es.obvetor.stockmanager.util.StringUtil;
import es.obvetor.stockmanager.util.TConvert;
import es.obvetor.stockmanager.util.THelperFichaArticulo;
import es.obvetor.stockmanager.view.CustomActivity;
import es.obvetor.stockmanager.view.PurchasePricesAdapter;
import es.obvetor.stockmanager.view.ReferencesAdapter;
import es.obvetor.stockmanager.view.SalePricesAdapter;
import es.obvetor.stockmanager.view.StockBySizeColorAdapter;
import es.obvetor.stockmanager.view.StockByWarehouseAdapter;
import es.obvetor.stockmanager.view.dialog.DatePickerDialogFragment;
import es.obvetor.stockmanager.view.dialog.InputDialogFragment;
import es.obvetor.stockmanager.view.dialog.ListDialogFragment;
import es.obvetor.stockmanager.view.dialog.NumberPickerDialogFragment;
import es.obvetor.stockmanager.view.dialog.QuestionDialogFragment;
import es.obvetor.stockmanager.view.dialog.SizeColorDialogFragment;

public class NewScanActivity extends CustomActivity implements CameraScanner.OnBarcodeDetectedListener, BarcodeReceiver.OnBarcodeReceivedListener, SizeColorDialogFragment.OnSizeColorSelected, QuestionDialogFragment.OnButtonClickListener, InputDialogFragment.OnButtonClickListener, DatePickerDialogFragment.OnDatePicked, NumberPickerDialogFragment.OnNumberPicked, ListDialogFragment.OnItemClickListener {

    private Operacion operacion;

    private TextView size_color_stock;
    private TextView desc_small;
    private ScrollView scroll;
    private TableFixHeaders stocks_sizeColor;
    private TableFixHeaders stocks_warehouse;

    private LinearLayout item_frame;
    private boolean fbModoFicha;
    private THelperFichaArticulo fichaArtic;

    private RelativeLayout item_header_big;
    private ImageView image_big;
    private TextView desc_big;
    private TextView itemheaderbigbarcode;
    private TextView itemheaderbigreference;
    private TextView itemheaderbigtallacolor;
    private ImageView itemheaderbigdiscontinued;
    private TextView qtycolon;
    private TextView qty_big;

    private RelativeLayout item_header_small;
    private ImageView image_small;

    private TextView qty_label_small;
    private TextView qty_small;
    private TextView bc_small;
    private ImageView itemheadersmalldiscontinued;
    private TextView itemheadersmallreference;
    private TextView itemheadersmallsizecolor;
    private LinearLayout itemcollapsedstocks;
    private RelativeLayout itemcollapsedstockslocation;
    private TextView itemcollapsedstockslocationchangesizecolor;
    private ImageView itemcollapsedstocksmas;
    private RelativeLayout itemcollapsedstocksrelativelayout1;
    private RelativeLayout itemcollapsedstocksrelativelayout2;
    private LinearLayout itemcollapsedidentificadores;
    private ImageView itemcollapsedidentificadoresmas;
    private LinearLayout itemcollapsedproperties;
    private ImageView itemcollapsedpropertiesmas;
    private LinearLayout itemcollapsedprecioscompra;
    private ImageView itemcollapsedprecioscompramas;
    private LinearLayout itemcollapsedpreciosventa;
    private ImageView itemcollapsedpreciosventamas;
    private LinearLayout itemexpandedstocks;
    private RelativeLayout itemexpandedstocksportallacolor;
    private TextView itemexpandedstocksportallacolorsizecolor;
    private TextView itemexpandedstockstotalstock;
    private LinearLayout itemexpandedidentificadores;
    private LinearLayout itemexpandedidentificadoresusanumerosserie;
    private TextView itemexpandedidentificadoresbarcode;
    private TextView itemexpandedidentificadoresbarcode2;
    private TextView itemexpandedidentificadoresbarcode3;
    private LinearLayout itemexpandedproperties;
    private TextView itemexpandedpropertiesseason;
    private LinearLayout itemexpandedpropertiesdptosecfamsubfam;
    private TextView itemexpandedpropertiesmarca;
    private TextView itemexpandedpropertiesdpto;
    private TextView itemexpandedpropertiesseccion;
    private TextView itemexpandedpropertiesfamilia;
    private TextView itemexpandedproperiessubfamilia;
    private TextView itemexpandedpropertieslinea;
    private LinearLayout itemexpandedprecioscompra;
    private LinearLayout itemexpandedpreciosventa;

    private AdapterGrupo adapterGrupo;
    private AdapterScan adapterScan;
    private RecyclerView recycler_scan_group;
    private LinearLayout lTotales;
    private LinearLayout scanDetail;

    private TextView labelOperacion;
    private TextView lTercero;
    private TextView lNumeroLineas;
    private TextView lTotalUds;
    private TextView lAlmacen;
    private TextView lAlmacen2;
    private TextView lTarifa;
    private TextView lDisenyo;
    private TextView lFecha;
    private TextView lFiltro;
    private ImageView circuloOperacion;
    private ImageView botFinOperacion;
    private FloatingActionButton botCodBarrasMas;
    private FloatingActionButton botCodBarrasMenos;
    private LinearLayout lineaSeparacion;
    private TextView grupoActualDescripcion;
    private TextView grupoActualUdsPendientes;
    private TextView grupoActualUdsTotal;

    /**
     * Rebuilds the whole screen from the operation and item-card state; cell click handlers call
     * it again after changing that state, so it must stay idempotent and side-effect free beyond
     * view updates.
     */
    private void dataToControls() {

        // Label operación

        boolean mostrarPendientes = operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toRECEPCIONCOMPRA || operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toSERVIRVENTA;

        labelOperacion.setText(operacion.TIPOOPERACION.getDescripcion(true));
        Drawable db = DisplayUtil.makeCircle(operacion.TIPOOPERACION.getColor());
        circuloOperacion.setImageDrawable(db);

        lTercero.setText(operacion.getTerceroOrPrinterOrDescripOperacion());
        lAlmacen.setText(getAlmacen());
        lAlmacen2.setText(getAlmacen2());
        lAlmacen2.setVisibility(getAlmacen2IsVisible() ? View.VISIBLE : View.GONE);
        lTarifa.setVisibility(getTarifaIsVisible() ? View.VISIBLE : View.GONE);
        lTarifa.setText(getTarifa());
        lDisenyo.setVisibility(getDisenyoIsVisible() ? View.VISIBLE : View.GONE);
        lDisenyo.setText(getDisenyo());
        lFecha.setText(getFecha());

        // Item-info operations have no finish button, separator or totals; the three visibilities
        // share one condition and must change together.
        botFinOperacion.setVisibility(operacion.TIPOOPERACION.tipo != TTipoOperacion.TTipo.toARTICINFO ? View.VISIBLE : View.GONE);
        lineaSeparacion.setVisibility(operacion.TIPOOPERACION.tipo != TTipoOperacion.TTipo.toARTICINFO ? View.VISIBLE : View.GONE);
        lTotales.setVisibility(operacion.TIPOOPERACION.tipo != TTipoOperacion.TTipo.toARTICINFO ? View.VISIBLE : View.GONE);

        lNumeroLineas.setText(getDescNumeroLineas());
        lTotalUds.setText(getDescTotalUds());

        CameraScannerToControls();

        // -1: no group selected
        if (adapterScan.idxGrupo == -1) {
            recycler_scan_group.setVisibility(fbModoFicha ? View.GONE : View.VISIBLE);
            scanDetail.setVisibility(View.GONE);
            grupoActualUdsPendientes.setText("");
            grupoActualUdsTotal.setText("");
            grupoActualDescripcion.setText("");
        } else {
            recycler_scan_group.setVisibility(View.GONE);
            scanDetail.setVisibility(View.VISIBLE);
            grupoActualDescripcion.setText(operacion.lGrupos.getGrupo(adapterScan.idxGrupo).MAINSCAN.DESCRIPCION);
            // Reception operations count received units for the group total, others count total
            // units, matching getDescTotalUds.
            if (operacion.TIPOOPERACION.getEsOperacionRecepcion())
                grupoActualUdsTotal.setText(StringUtil.quantityFormat(operacion.lGrupos.getGrupo(adapterScan.idxGrupo).MAINSCAN.UDSRECIBIDAS));
            else
                grupoActualUdsTotal.setText(StringUtil.quantityFormat(operacion.lGrupos.getGrupo(adapterScan.idxGrupo).MAINSCAN.UDSTOTAL));

            grupoActualUdsPendientes.setText(StringUtil.quantityFormat(operacion.lGrupos.getGrupo(adapterScan.idxGrupo).MAINSCAN.UDSPENDIENTES));
        }

        // Pending units only make sense for purchase reception and sale serving, so the field is
        // hidden for every other operation type.
        grupoActualUdsPendientes.setVisibility(mostrarPendientes ? View.VISIBLE : View.GONE);
        // Exactly one of the plus and minus barcode buttons is visible, chosen by whether reads
        // count as negative units.
        botCodBarrasMas.setVisibility(operacion.CONFIGURACION.LEERUNIDADESNEGATIVAS ? View.GONE : View.VISIBLE);
        botCodBarrasMenos.setVisibility(operacion.CONFIGURACION.LEERUNIDADESNEGATIVAS ? View.VISIBLE : View.GONE);

        // Text is cleared first so a hidden filter label never keeps a stale message from a
        // previous operation.
        lFiltro.setText("");
        lFiltro.setVisibility(operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toINVENTARIO && operacion.CONFIGURACION.ARTICSFILTRADOS ? View.VISIBLE : View.GONE);
        if (lFiltro.getVisibility() == View.VISIBLE) {
            if (operacion.FILTROARTICS.getIsFiltrado())
                lFiltro.setText(R.string.MsgFiltrado);
            else
                lFiltro.setText(R.string.MsgNoFiltrado);
        }

        // Listener is reattached on every refresh; it only opens the filter question and is
        // harmless when the label is hidden.
        lFiltro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preguntarFiltroArtics();
            }
        });

        adapterGrupo.notifyDataSetChanged();

        item_frame.setVisibility(fbModoFicha ? View.VISIBLE : View.GONE);
        // Extended info reloads on each refresh while an item is loaded, using the origin
        // warehouse and, for purchases, the supplier code from getCodProveedor.
        if (fbModoFicha && fichaArtic.isItemLoaded())
            fichaArtic.loadExtendedInfo(operacion.CODALMACENORIGEN, getCodProveedor(), true, operacion.CONFIGURACION.VERALMACENESSINSTOCK, operacion.CONFIGURACION.IFREFERENCIASHOWSTOCKALLTC);

        // Big header and scroll area hide when the card is expanded; the small header takes over
        // in that state.
        item_header_big.setVisibility(fichaArtic.showItemExpanded() ? View.GONE : View.VISIBLE);
        if (fbModoFicha) {
            image_big.setImageDrawable(fichaArtic.getFoto());
            desc_big.setText(fichaArtic.getDescripcion());
            desc_big.setTextColor(fichaArtic.getColorOnlineOffline());
            itemheaderbigdiscontinued.setImageDrawable(fichaArtic.getDiscontinuedItemCircle());
            itemheaderbigtallacolor.setText(fichaArtic.getcurrentItem_sizeColor());
            itemheaderbigreference.setText(fichaArtic.getcurrentItem_reference());
            itemheaderbigreference.setTextColor(fichaArtic.getColorOnlineOffline());
            itemheaderbigbarcode.setText(fichaArtic.getcurrentItem_barcode());
            // Reception shows received units for the loaded item, size and color, otherwise total
            // units; the same string feeds both the big and small quantity labels.
            double qty = operacion.TIPOOPERACION.getEsOperacionRecepcion() ? operacion.lGrupos.getTotalUdsRecArtic(fichaArtic.getCodArtLoaded(), fichaArtic.getTallaLoaded(), fichaArtic.getColorLoaded()) : operacion.lGrupos.getTotalUdsArtic(fichaArtic.getCodArtLoaded(), fichaArtic.getTallaLoaded(), fichaArtic.getColorLoaded());
            qty_big.setVisibility(fichaArtic.isItemLoaded() ? View.VISIBLE : View.GONE);
            String sQty = StringUtil.quantityFormat(qty);
            // Reception appends pending units after a slash, for example 3 received of 5 pending
            // shows as "3/5" formatted by quantityFormat.
            if (operacion.TIPOOPERACION.getEsOperacionRecepcion()) {
                sQty += "/" + StringUtil.quantityFormat(operacion.lGrupos.getTotalUdsPendientesArtic(
                        fichaArtic.getCodArtLoaded(),
                        fichaArtic.getTallaLoaded(),
                        fichaArtic.getColorLoaded())
                );
            }
            qty_big.setText(sQty);
            qty_big.setTextColor(fichaArtic.getColorOnlineOffline());
            qtycolon.setVisibility(fichaArtic.isItemLoaded() ? View.VISIBLE : View.GONE);
            qtycolon.setTextColor(fichaArtic.getColorOnlineOffline());

            item_header_small.setVisibility(fichaArtic.isItemExpanded() ? View.VISIBLE : View.GONE);
            image_small.setImageDrawable(fichaArtic.getFoto());
            desc_small.setText(fichaArtic.getDescripcion());
            itemheadersmalldiscontinued.setImageDrawable(fichaArtic.getDiscontinuedItemCircle());
            itemheadersmallsizecolor.setText(fichaArtic.getcurrentItem_sizeColor());
            itemheadersmallreference.setText(fichaArtic.getcurrentItem_reference());
            qty_small.setVisibility(fichaArtic.isItemLoaded() ? View.VISIBLE : View.GONE);
            qty_small.setText(sQty);
            qty_label_small.setVisibility(fichaArtic.isItemLoaded() ? View.VISIBLE : View.GONE);
            bc_small.setText(fichaArtic.getcurrentItem_barcode());

            scroll.setVisibility(fichaArtic.showItemExpanded() ? View.GONE : View.VISIBLE);

            itemcollapsedstocks.setVisibility(fichaArtic.showStocksCollapsed() ? View.VISIBLE : View.GONE);
            itemcollapsedstocksmas.setVisibility(fichaArtic.isItemLoaded() ? View.VISIBLE : View.GONE);
            itemcollapsedstockslocation.setVisibility(fichaArtic.isItemLoaded() ? View.VISIBLE : View.GONE);
            // The change-location text is accent-colored only when the current seller may change
            // location, otherwise gray.
            itemcollapsedstockslocationchangesizecolor.setTextColor(TDatosGlobales.getInstance().getVendedorActual().permisos.cambiarUbicacion ? App.getContext().getResources().getColor(R.color.colorAccent) : Color.GRAY);
            itemcollapsedstockslocationchangesizecolor.setText(fichaArtic.getUbicacion());
            size_color_stock.setText(fichaArtic.stockStr);
            // The first stock row needs both the stocks section expanded and an item loaded; the
            // second needs only a loaded item.
            itemcollapsedstocksrelativelayout1.setVisibility((fichaArtic.expandidoStocks && fichaArtic.isItemLoaded()) ? View.VISIBLE : View.GONE);
            itemcollapsedstocksrelativelayout2.setVisibility(fichaArtic.isItemLoaded() ? View.VISIBLE : View.GONE);
            itemcollapsedidentificadores.setVisibility(fichaArtic.showIdentifiersCollapsed() ? View.VISIBLE : View.GONE);
            itemcollapsedidentificadoresmas.setVisibility(fichaArtic.isItemLoaded() ? View.VISIBLE : View.GONE);
            itemcollapsedproperties.setVisibility(fichaArtic.showPropertiesCollapsed() ? View.VISIBLE : View.GONE);
            itemcollapsedpropertiesmas.setVisibility(fichaArtic.isItemLoaded() ? View.VISIBLE : View.GONE);
            itemcollapsedprecioscompra.setVisibility(fichaArtic.showPurchasePricesCollapsed() ? View.VISIBLE : View.GONE);
            itemcollapsedprecioscompramas.setVisibility(fichaArtic.isItemLoaded() ? View.VISIBLE : View.GONE);
            itemcollapsedpreciosventa.setVisibility(fichaArtic.showSalePricesCollapsed() ? View.VISIBLE : View.GONE);
            itemcollapsedpreciosventamas.setVisibility(fichaArtic.isItemLoaded() ? View.VISIBLE : View.GONE);

            // expanded
            itemexpandedstocks.setVisibility(fichaArtic.showStocksExpanded() ? View.VISIBLE : View.GONE);
            // Stock display toggles between the size/color table and the per-warehouse view: while
            // stocks are expanded and size/color is selected, the size/color table shows and the
            // warehouse views hide; in every other case the reverse holds.
            itemexpandedstocksportallacolor.setVisibility((fichaArtic.showStocksExpanded() && fichaArtic.verStockPorTallaColor) ? View.GONE : View.VISIBLE);
            itemexpandedstocksportallacolorsizecolor.setText(fichaArtic.getcurrentItem_sizeColor());
            itemexpandedstockstotalstock.setText(fichaArtic.totalStockStr);
            stocks_sizeColor.setVisibility((fichaArtic.showStocksExpanded() && fichaArtic.verStockPorTallaColor) ? View.VISIBLE : View.GONE);
            stocks_warehouse.setVisibility((fichaArtic.showStocksExpanded() && fichaArtic.verStockPorTallaColor) ? View.GONE : View.VISIBLE);
            itemexpandedidentificadores.setVisibility(fichaArtic.showIdentifiersExpanded() ? View.VISIBLE : View.GONE);
            itemexpandedidentificadoresusanumerosserie.setVisibility(fichaArtic.getUsarNumerosSerieLoaded() ? View.GONE : View.VISIBLE);
            // Barcode slots 0, 1 and 2 each pair with their own configured barcode name.
            itemexpandedidentificadoresbarcode.setText(fichaArtic.getIdentifierBarcode(0, operacion.parametros.getNombreCodBarras()));
            itemexpandedidentificadoresbarcode2.setText(fichaArtic.getIdentifierBarcode(1, operacion.parametros.getNombreCodBarras2()));
            itemexpandedidentificadoresbarcode3.setText(fichaArtic.getIdentifierBarcode(2, operacion.parametros.getNombreCodBarras3()));
            itemexpandedproperties.setVisibility(fichaArtic.showPropertiesExpanded() ? View.VISIBLE : View.GONE);
            itemexpandedpropertiesseason.setText(fichaArtic.getTemporadaLoaded());
            // Property fields with an empty value are hidden individually; the getters are
            // expected to return non-null strings since equals is called on them.
            itemexpandedpropertiesseason.setVisibility(fichaArtic.getTemporadaLoaded().equals("") ? View.GONE : View.VISIBLE);
            // The department/section/family/subfamily block hides only when all four values are
            // empty.
            itemexpandedpropertiesdptosecfamsubfam.setVisibility((fichaArtic.getDepartamentoLoaded().equals("") && fichaArtic.getSeccionLoaded().equals("") & fichaArtic.getFamiliaLoaded().equals("") && fichaArtic.getSubFamiliaLoaded().equals("")) ? View.GONE : View.VISIBLE);
            itemexpandedpropertiesdpto.setVisibility(fichaArtic.getDepartamentoLoaded().equals("") ? View.GONE : View.VISIBLE);
            itemexpandedpropertiesdpto.setText(fichaArtic.getDepartamentoLoaded());
            itemexpandedpropertiesseccion.setVisibility(fichaArtic.getSeccionLoaded().equals("") ? View.GONE : View.VISIBLE);
            itemexpandedpropertiesseccion.setText(fichaArtic.getSeccionLoaded());
            itemexpandedpropertiesfamilia.setVisibility(fichaArtic.getFamiliaLoaded().equals("") ? View.GONE : View.VISIBLE);
            itemexpandedpropertiesfamilia.setText(fichaArtic.getFamiliaLoaded());
            itemexpandedproperiessubfamilia.setVisibility(fichaArtic.getSubFamiliaLoaded().equals("") ? View.GONE : View.VISIBLE);
            itemexpandedproperiessubfamilia.setText(fichaArtic.getSubFamiliaLoaded());
            itemexpandedpropertiesmarca.setVisibility(fichaArtic.getMarcaLoaded().equals("") ? View.GONE : View.VISIBLE);
            itemexpandedpropertiesmarca.setText(fichaArtic.getMarcaLoaded());
            itemexpandedpropertieslinea.setVisibility(fichaArtic.getLineaLoaded().equals("") ? View.GONE : View.VISIBLE);
            itemexpandedpropertieslinea.setText(fichaArtic.getLineaLoaded());
            itemexpandedprecioscompra.setVisibility(fichaArtic.showPurchasePricesExpanded() ? View.VISIBLE : View.GONE);
            itemexpandedpreciosventa.setVisibility(fichaArtic.showSalePricesExpanded() ? View.VISIBLE : View.GONE);

            // tables
            if (fichaArtic.cargado) {
                if (fichaArtic.expandidoStocks) {
                    showStockPorTallaColor();
                    showStockPorAlmacen();
                }
                if (fichaArtic.expandidoPreciosCompra) {
                    showPreciosCompra();
                }
                if (fichaArtic.expandidoPreciosVenta) {
                    showPreciosVenta();
                }
                if (fichaArtic.expandidoIdentificadores) {
                    showIdentificadores();
                }
            }

        }
    }

    /**
     * Supplier code is passed only for purchase operations; -1 means no supplier.
     */
    public int getCodProveedor() {
        if (operacion.TIPOOPERACION.getEsOperacionCompra())
            return operacion.CODCLIPROV;
        else
            return -1;
    }

    /**
     * Creates a new adapter on each call; clicking a cell loads the warehouse stock for that row
     * and column, then refreshes the screen.
     */
    public void showStockPorTallaColor() {
        TableFixHeaders tableView = (TableFixHeaders) findViewById(R.id.stocks_sizeColor);
        tableView.setAdapter(new StockBySizeColorAdapter(this, fichaArtic.mItemStocks.getStockBySizeColor(), fichaArtic.mSizesColors));
        tableView.setOnCellClickListener(new TableFixHeaders.OnCellClickListener() {
            @Override
            public void onItemClick(View view, int row, int column) {
                fichaArtic.loadStockByWarehouseInfo(row, column, operacion.CONFIGURACION.VERALMACENESSINSTOCK);
                dataToControls();
            }
        });
    }

    public void showPreciosCompra() {
        TableFixHeaders tableView = (TableFixHeaders) findViewById(R.id.purchase_prices);
        tableView.setAdapter(new PurchasePricesAdapter(this, fichaArtic.mItemPrices.getPurchasePrices()));
    }

    public void showPreciosVenta() {
        TableFixHeaders tableView = (TableFixHeaders) findViewById(R.id.sale_prices);
        tableView.setAdapter(new SalePricesAdapter(this, fichaArtic.mItemPrices.getSalePrices()));
    }

    /**
     * Clicking any warehouse cell switches back to the size/color stock view; the row and column
     * are not used.
     */
    public void showStockPorAlmacen() {
        TableFixHeaders tableView = (TableFixHeaders) findViewById(R.id.stocks_warehouse);
        tableView.setAdapter(new StockByWarehouseAdapter(this, fichaArtic.mItemStocks.getStockByWarehouse(), fichaArtic.mItemStocks.getLabelStock()));
        tableView.setOnCellClickListener(new TableFixHeaders.OnCellClickListener() {
            @Override
            public void onItemClick(View view, int row, int column) {
                fichaArtic.verStockPorTallaColor = true;
                dataToControls();
            }
        });
    }

    /**
     * Only the header cell of the first row (column -1) reacts, opening the supplier reference
     * question.
     */
    public void showIdentificadores() {
        TableFixHeaders tableView = (TableFixHeaders) findViewById(R.id.references);
        tableView.setAdapter(new ReferencesAdapter(this, fichaArtic.mItemIdentifiers.getReferences()));
        tableView.setOnCellClickListener(new TableFixHeaders.OnCellClickListener() {
            @Override
            public void onItemClick(View view, int row, int column) {
                if (row == 0 && column == -1) {
                    // referencia proveedor
                    preguntarReferenciaProveedor();
                }
            }
        });
    }


    private String getDescNumeroLineas() {
        return App.getContext().getString(R.string.lines) + ": " + TConvert.intToStr(operacion.countLineas());
    }

    /**
     * Reception operations show received units, others total units.
     */
    private String getDescTotalUds() {
        double qtyTotal = operacion.getTotalUds();
        double qty2 = operacion.TIPOOPERACION.getEsOperacionRecepcion() ? operacion.getTotalUdsRecibidas() : qtyTotal;
        return App.getContext().getString(R.string.qty_colon) + " " + StringUtil.quantityFormat(qty2);
    }

}
