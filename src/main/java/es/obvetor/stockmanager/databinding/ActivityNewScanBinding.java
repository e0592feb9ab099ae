/*
 * Wraps the views of the activity_new_scan layout in one object whose final fields hold each view
 * already cast to its widget type, so callers reach any view without searching the hierarchy. A
 * static table maps view resource ids to slot numbers. The constructor has mapBindings fill a
 * 113-slot array from the inflated tree, then copies each slot into its field. The layout declares
 * no variables or observable fields, so a bind pass only clears the dirty flag. Callers enter
 * through the static inflate and bind methods, and bind rejects any root view that lacks the
 * layout's expected tag.
 */
package es.obvetor.stockmanager.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.aihook.tableview.lib.TableFixHeaders;

import es.obvetor.stockmanager.R;

/**
 * Holds a fixed set of view references for one inflated copy of the layout. Fields are assigned
 * once in the constructor and never replaced, so a new instance is needed for each inflation.
 */
public class ActivityNewScanBinding extends ViewDataBinding {
    /**
     * Stays null because the layout includes no other binding layouts; mapBindings receives it as
     * the includes argument and has nothing to resolve.
     */
    @Nullable
    private static final IncludedLayouts sIncludes;
    /**
     * Maps a view's resource id to its slot in the bindings array. Only slots 8 to 112 are listed;
     * slots 0 to 7 are not in this table and are located through the tags on those views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Each public view field is the slot from the bindings array cast to the class declared here.
     * If the layout changes the view's class, the cast in the constructor fails with
     * ClassCastException, so the field type and the layout must be changed together.
     */
    @NonNull
    public final LinearLayout barcodeBtn;
    @NonNull
    public final TextInputEditText barcodeInput;
    @NonNull
    public final RelativeLayout barcodeInputLayout;
    @NonNull
    public final LinearLayout barcodeText;
    @NonNull
    public final TextView bcSmall;
    @NonNull
    public final FloatingActionButton botCodBarrasMas;
    @NonNull
    public final FloatingActionButton botCodBarrasMenos;
    @NonNull
    public final ImageView botFinOperacion;
    /**
     * Taken from slot 30. Callers that draw into it go through the surface's holder, since the
     * binding only keeps the view reference.
     */
    @NonNull
    public final SurfaceView cameraView;
    @NonNull
    public final ImageView circulooperacion;
    @NonNull
    public final FloatingActionButton confirmScanBtn;
    @NonNull
    public final RelativeLayout date;
    @NonNull
    public final TextView descBig;
    @NonNull
    public final TextView descSmall;
    @NonNull
    public final TextView edetectedbarcode;
    @NonNull
    public final TextView editDateText;
    @NonNull
    public final ViewFlipper flipper;
    @NonNull
    public final TextView grupoActualDescripcion;
    @NonNull
    public final TextView grupoActualUdsPendientes;
    @NonNull
    public final TextView grupoActualUdsTotal;
    @NonNull
    public final LinearLayout header;
    @NonNull
    public final ImageView imageBig;
    @NonNull
    public final ImageView imageSmall;
    @NonNull
    public final LinearLayout itemFrame;
    @NonNull
    public final RelativeLayout itemHeaderBig;
    @NonNull
    public final RelativeLayout itemHeaderSmall;
    @NonNull
    public final LinearLayout itemcollapsedidentificadores;
    @NonNull
    public final RelativeLayout itemcollapsedidentificadoresbutton;
    @NonNull
    public final ImageView itemcollapsedidentificadoresmas;
    @NonNull
    public final LinearLayout itemcollapsedprecioscompra;
    @NonNull
    public final RelativeLayout itemcollapsedprecioscomprabutton;
    @NonNull
    public final ImageView itemcollapsedprecioscompramas;
    @NonNull
    public final LinearLayout itemcollapsedpreciosventa;
    @NonNull
    public final RelativeLayout itemcollapsedpreciosventabutton;
    @NonNull
    public final ImageView itemcollapsedpreciosventamas;
    @NonNull
    public final LinearLayout itemcollapsedproperties;
    @NonNull
    public final RelativeLayout itemcollapsedpropertiesbutton;
    @NonNull
    public final ImageView itemcollapsedpropertiesmas;
    @NonNull
    public final LinearLayout itemcollapsedstocks;
    @NonNull
    public final RelativeLayout itemcollapsedstocksbutton;
    @NonNull
    public final RelativeLayout itemcollapsedstockslocation;
    @NonNull
    public final TextView itemcollapsedstockslocationchangesizecolor;
    @NonNull
    public final ImageView itemcollapsedstocksmas;
    @NonNull
    public final RelativeLayout itemcollapsedstocksrelativelayout1;
    @NonNull
    public final RelativeLayout itemcollapsedstocksrelativelayout2;
    @NonNull
    public final LinearLayout itemexpandedidentificadores;
    @NonNull
    public final TextView itemexpandedidentificadoresbarcode;
    @NonNull
    public final TextView itemexpandedidentificadoresbarcode2;
    @NonNull
    public final TextView itemexpandedidentificadoresbarcode3;
    @NonNull
    public final RelativeLayout itemexpandedidentificadoresbutton;
    @NonNull
    public final LinearLayout itemexpandedidentificadoresusanumerosserie;
    @NonNull
    public final LinearLayout itemexpandedprecioscompra;
    @NonNull
    public final RelativeLayout itemexpandedprecioscomprabutton;
    @NonNull
    public final LinearLayout itemexpandedpreciosventa;
    @NonNull
    public final RelativeLayout itemexpandedpreciosventabutton;
    @NonNull
    public final TextView itemexpandedproperiessubfamilia;
    @NonNull
    public final LinearLayout itemexpandedproperties;
    @NonNull
    public final RelativeLayout itemexpandedpropertiesbutton;
    @NonNull
    public final TextView itemexpandedpropertiesdpto;
    @NonNull
    public final LinearLayout itemexpandedpropertiesdptosecfamsubfam;
    @NonNull
    public final TextView itemexpandedpropertiesfamilia;
    @NonNull
    public final TextView itemexpandedpropertieslinea;
    @NonNull
    public final TextView itemexpandedpropertiesmarca;
    @NonNull
    public final TextView itemexpandedpropertiesseason;
    @NonNull
    public final TextView itemexpandedpropertiesseccion;
    @NonNull
    public final LinearLayout itemexpandedstocks;
    @NonNull
    public final RelativeLayout itemexpandedstocksbutton;
    @NonNull
    public final RelativeLayout itemexpandedstocksportallacolor;
    @NonNull
    public final TextView itemexpandedstocksportallacolorsizecolor;
    @NonNull
    public final TextView itemexpandedstockstotalstock;
    @NonNull
    public final TextView itemheaderbigbarcode;
    @NonNull
    public final ImageView itemheaderbigdiscontinued;
    @NonNull
    public final LinearLayout itemheaderbighassizescolors;
    @NonNull
    public final TextView itemheaderbigreference;
    @NonNull
    public final TextView itemheaderbigtallacolor;
    @NonNull
    public final ImageView itemheadersmalldiscontinued;
    @NonNull
    public final TextView itemheadersmallreference;
    @NonNull
    public final TextView itemheadersmallsizecolor;
    @NonNull
    public final TextView lAlmacen;
    @NonNull
    public final TextView lAlmacen2;
    @NonNull
    public final TextView lFecha;
    @NonNull
    public final TextView lFiltro;
    @NonNull
    public final TextView lNumeroLineas;
    @NonNull
    public final TextView lTarifa;
    @NonNull
    public final TextView lTercero;
    @NonNull
    public final TextView lTotalUds;
    @NonNull
    public final LinearLayout lTotales;
    @NonNull
    public final TextView labeloperacion;
    @NonNull
    public final TextView ldisenyo;
    @NonNull
    public final LinearLayout lineaseparacion;
    @NonNull
    public final LinearLayout lowerFrame;
    /**
     * Bit set marking whether a bind pass is still owed. It is read and written only inside
     * synchronized blocks on this instance, so invalidateAll, hasPendingBindings and
     * executeBindings see a consistent value across threads.
     */
    private long mDirtyFlags;
    /**
     * Root view of the layout, slot 0. It is kept private because no id is mapped for it in
     * sViewsWithIds, and it is found by tag instead.
     */
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Slot 1, also reached by tag rather than by id, and kept private like slot 0.
     */
    @NonNull
    private final LinearLayout mboundView1;
    /**
     * Slot 103. This and the other TableFixHeaders fields, at slots 82, 83, 90 and 106, are cast
     * to that library class, so the layout must use that exact view type at those ids.
     */
    @NonNull
    public final TableFixHeaders purchasePrices;
    @NonNull
    public final TextView qtyBig;
    @NonNull
    public final TextView qtyLabelSmall;
    @NonNull
    public final TextView qtySmall;
    @NonNull
    public final TextView qtycolon;
    @NonNull
    public final LinearLayout quantity;
    @NonNull
    public final RecyclerView recyclerScan;
    @NonNull
    public final RecyclerView recyclerScanGroup;
    @NonNull
    public final LinearLayout refSmall;
    @NonNull
    public final TableFixHeaders references;
    @NonNull
    public final TableFixHeaders salePrices;
    @NonNull
    public final LinearLayout scanDetail;
    @NonNull
    public final RelativeLayout scannerLayout;
    @NonNull
    public final LinearLayout scannerWindow;
    @NonNull
    public final ScrollView scroll;
    @NonNull
    public final TextView sizeColorStock;
    @NonNull
    public final TableFixHeaders stocksSizeColor;
    @NonNull
    public final TableFixHeaders stocksWarehouse;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final LinearLayout upperFrame;

    static {
        // No includes exist, so the null value is passed straight to mapBindings.
        sIncludes = null;
        // Filled once when the class loads and shared by every instance. The slot numbers here
        // must agree with the indexes the constructor reads, and each slot must be below the array
        // size of 113 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        // Worked example: mapBindings finds the view with id R.id.toolbar, looks it up here to get
        // 8, stores it in bindings[8], and the constructor later casts bindings[8] to Toolbar.
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.header, 9);
        sViewsWithIds.put(R.id.circulooperacion, 10);
        sViewsWithIds.put(R.id.labeloperacion, 11);
        sViewsWithIds.put(R.id.lTercero, 12);
        sViewsWithIds.put(R.id.lAlmacen, 13);
        sViewsWithIds.put(R.id.lAlmacen2, 14);
        sViewsWithIds.put(R.id.lTarifa, 15);
        sViewsWithIds.put(R.id.ldisenyo, 16);
        sViewsWithIds.put(R.id.lFiltro, 17);
        sViewsWithIds.put(R.id.date, 18);
        sViewsWithIds.put(R.id.editDateText, 19);
        sViewsWithIds.put(R.id.lFecha, 20);
        sViewsWithIds.put(R.id.botFinOperacion, 21);
        sViewsWithIds.put(R.id.lineaseparacion, 22);
        sViewsWithIds.put(R.id.lTotales, 23);
        sViewsWithIds.put(R.id.lNumeroLineas, 24);
        sViewsWithIds.put(R.id.lTotalUds, 25);
        sViewsWithIds.put(R.id.scannerLayout, 26);
        sViewsWithIds.put(R.id.upperFrame, 27);
        sViewsWithIds.put(R.id.lowerFrame, 28);
        sViewsWithIds.put(R.id.scannerWindow, 29);
        sViewsWithIds.put(R.id.cameraView, 30);
        sViewsWithIds.put(R.id.barcodeText, 31);
        sViewsWithIds.put(R.id.edetectedbarcode, 32);
        sViewsWithIds.put(R.id.recycler_scan_group, 33);
        sViewsWithIds.put(R.id.scan_detail, 34);
        sViewsWithIds.put(R.id.quantity, 35);
        sViewsWithIds.put(R.id.grupoActualUdsTotal, 36);
        sViewsWithIds.put(R.id.grupoActualUdsPendientes, 37);
        sViewsWithIds.put(R.id.grupoActualDescripcion, 38);
        sViewsWithIds.put(R.id.recycler_scan, 39);
        sViewsWithIds.put(R.id.item_frame, 40);
        sViewsWithIds.put(R.id.flipper, 41);
        sViewsWithIds.put(R.id.item_header_big, 42);
        sViewsWithIds.put(R.id.image_big, 43);
        sViewsWithIds.put(R.id.desc_big, 44);
        sViewsWithIds.put(R.id.itemheaderbighassizescolors, 45);
        sViewsWithIds.put(R.id.itemheaderbigdiscontinued, 46);
        sViewsWithIds.put(R.id.itemheaderbigtallacolor, 47);
        sViewsWithIds.put(R.id.itemheaderbigreference, 48);
        sViewsWithIds.put(R.id.itemheaderbigbarcode, 49);
        sViewsWithIds.put(R.id.qty_big, 50);
        sViewsWithIds.put(R.id.qtycolon, 51);
        sViewsWithIds.put(R.id.item_header_small, 52);
        sViewsWithIds.put(R.id.image_small, 53);
        sViewsWithIds.put(R.id.desc_small, 54);
        sViewsWithIds.put(R.id.ref_small, 55);
        sViewsWithIds.put(R.id.itemheadersmalldiscontinued, 56);
        sViewsWithIds.put(R.id.itemheadersmallsizecolor, 57);
        sViewsWithIds.put(R.id.itemheadersmallreference, 58);
        sViewsWithIds.put(R.id.qty_small, 59);
        sViewsWithIds.put(R.id.qty_label_small, 60);
        sViewsWithIds.put(R.id.bc_small, 61);
        sViewsWithIds.put(R.id.scroll, 62);
        sViewsWithIds.put(R.id.itemcollapsedstocks, 63);
        sViewsWithIds.put(R.id.itemcollapsedstocksbutton, 64);
        sViewsWithIds.put(R.id.itemcollapsedstocksmas, 65);
        sViewsWithIds.put(R.id.itemcollapsedstockslocation, 66);
        sViewsWithIds.put(R.id.itemcollapsedstockslocationchangesizecolor, 67);
        sViewsWithIds.put(R.id.size_color_stock, 68);
        sViewsWithIds.put(R.id.itemcollapsedidentificadoresbutton, 69);
        sViewsWithIds.put(R.id.itemcollapsedidentificadoresmas, 70);
        sViewsWithIds.put(R.id.itemcollapsedpropertiesbutton, 71);
        sViewsWithIds.put(R.id.itemcollapsedpropertiesmas, 72);
        sViewsWithIds.put(R.id.itemcollapsedprecioscomprabutton, 73);
        sViewsWithIds.put(R.id.itemcollapsedprecioscompramas, 74);
        sViewsWithIds.put(R.id.itemcollapsedpreciosventabutton, 75);
        sViewsWithIds.put(R.id.itemcollapsedpreciosventamas, 76);
        sViewsWithIds.put(R.id.itemexpandedstocks, 77);
        sViewsWithIds.put(R.id.itemexpandedstocksbutton, 78);
        sViewsWithIds.put(R.id.itemexpandedstocksportallacolor, 79);
        sViewsWithIds.put(R.id.itemexpandedstocksportallacolorsizecolor, 80);
        sViewsWithIds.put(R.id.itemexpandedstockstotalstock, 81);
        sViewsWithIds.put(R.id.stocks_sizeColor, 82);
        sViewsWithIds.put(R.id.stocks_warehouse, 83);
        sViewsWithIds.put(R.id.itemexpandedidentificadores, 84);
        sViewsWithIds.put(R.id.itemexpandedidentificadoresbutton, 85);
        sViewsWithIds.put(R.id.itemexpandedidentificadoresusanumerosserie, 86);
        sViewsWithIds.put(R.id.itemexpandedidentificadoresbarcode, 87);
        sViewsWithIds.put(R.id.itemexpandedidentificadoresbarcode2, 88);
        sViewsWithIds.put(R.id.itemexpandedidentificadoresbarcode3, 89);
        sViewsWithIds.put(R.id.references, 90);
        sViewsWithIds.put(R.id.itemexpandedproperties, 91);
        sViewsWithIds.put(R.id.itemexpandedpropertiesbutton, 92);
        sViewsWithIds.put(R.id.itemexpandedpropertiesseason, 93);
        sViewsWithIds.put(R.id.itemexpandedpropertiesdptosecfamsubfam, 94);
        sViewsWithIds.put(R.id.itemexpandedpropertiesdpto, 95);
        sViewsWithIds.put(R.id.itemexpandedpropertiesseccion, 96);
        sViewsWithIds.put(R.id.itemexpandedpropertiesfamilia, 97);
        sViewsWithIds.put(R.id.itemexpandedproperiessubfamilia, 98);
        sViewsWithIds.put(R.id.itemexpandedpropertiesmarca, 99);
        sViewsWithIds.put(R.id.itemexpandedpropertieslinea, 100);
        sViewsWithIds.put(R.id.itemexpandedprecioscompra, 101);
        sViewsWithIds.put(R.id.itemexpandedprecioscomprabutton, 102);
        sViewsWithIds.put(R.id.purchase_prices, 103);
        sViewsWithIds.put(R.id.itemexpandedpreciosventa, 104);
        sViewsWithIds.put(R.id.itemexpandedpreciosventabutton, 105);
        sViewsWithIds.put(R.id.sale_prices, 106);
        sViewsWithIds.put(R.id.barcodeInputLayout, 107);
        sViewsWithIds.put(R.id.barcodeBtn, 108);
        sViewsWithIds.put(R.id.botCodBarrasMas, 109);
        sViewsWithIds.put(R.id.botCodBarrasMenos, 110);
        sViewsWithIds.put(R.id.barcodeInput, 111);
        // Highest slot in the table is 112. That is why the constructor asks mapBindings for 113
        // entries, indexes 0 to 112.
        sViewsWithIds.put(R.id.confirmScanBtn, 112);
    }

    /**
     * Expects root to be the top view of an inflated activity_new_scan layout. The static bind
     * method checks this before calling here.
     */
    public ActivityNewScanBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The third argument is 0 because the binding observes no local fields, which matches
        // onFieldChange never reacting to anything.
        super(bindingComponent, root, 0);
        // Marks every bit dirty until invalidateAll below overwrites the flag with 1 at the end of
        // construction.
        this.mDirtyFlags = -1;
        // Walks the view tree once and returns an array of 113 views indexed by slot. Slots come
        // from sViewsWithIds for views with ids and from view tags for slots 0 to 7. A slot whose
        // view is absent from the tree would stay null, and its @NonNull field would then hold
        // null.
        Object[] bindings = mapBindings(bindingComponent, root, 113, sIncludes, sViewsWithIds);
        // Slot 108 matches the sViewsWithIds entry for R.id.barcodeBtn. Every assignment below
        // follows the same pairing of index and id.
        this.barcodeBtn = (LinearLayout) bindings[108];
        this.barcodeInput = (TextInputEditText) bindings[111];
        this.barcodeInputLayout = (RelativeLayout) bindings[107];
        this.barcodeText = (LinearLayout) bindings[31];
        this.bcSmall = (TextView) bindings[61];
        this.botCodBarrasMas = (FloatingActionButton) bindings[109];
        this.botCodBarrasMenos = (FloatingActionButton) bindings[110];
        this.botFinOperacion = (ImageView) bindings[21];
        this.cameraView = (SurfaceView) bindings[30];
        this.circulooperacion = (ImageView) bindings[10];
        this.confirmScanBtn = (FloatingActionButton) bindings[112];
        this.date = (RelativeLayout) bindings[18];
        this.descBig = (TextView) bindings[44];
        this.descSmall = (TextView) bindings[54];
        this.edetectedbarcode = (TextView) bindings[32];
        this.editDateText = (TextView) bindings[19];
        this.flipper = (ViewFlipper) bindings[41];
        this.grupoActualDescripcion = (TextView) bindings[38];
        this.grupoActualUdsPendientes = (TextView) bindings[37];
        this.grupoActualUdsTotal = (TextView) bindings[36];
        this.header = (LinearLayout) bindings[9];
        this.imageBig = (ImageView) bindings[43];
        this.imageSmall = (ImageView) bindings[53];
        this.itemFrame = (LinearLayout) bindings[40];
        this.itemHeaderBig = (RelativeLayout) bindings[42];
        this.itemHeaderSmall = (RelativeLayout) bindings[52];
        // Slot 4 is one of the tag-located views, 0 to 7, rather than an id-mapped one.
        this.itemcollapsedidentificadores = (LinearLayout) bindings[4];
        // Clears the tag that let mapBindings find this view in slot 4. Once the field holds the
        // reference, the tag is no longer needed. The same clearing follows each of slots 0 to 7.
        this.itemcollapsedidentificadores.setTag(null);
        this.itemcollapsedidentificadoresbutton = (RelativeLayout) bindings[69];
        this.itemcollapsedidentificadoresmas = (ImageView) bindings[70];
        this.itemcollapsedprecioscompra = (LinearLayout) bindings[6];
        this.itemcollapsedprecioscompra.setTag(null);
        this.itemcollapsedprecioscomprabutton = (RelativeLayout) bindings[73];
        this.itemcollapsedprecioscompramas = (ImageView) bindings[74];
        this.itemcollapsedpreciosventa = (LinearLayout) bindings[7];
        this.itemcollapsedpreciosventa.setTag(null);
        this.itemcollapsedpreciosventabutton = (RelativeLayout) bindings[75];
        this.itemcollapsedpreciosventamas = (ImageView) bindings[76];
        this.itemcollapsedproperties = (LinearLayout) bindings[5];
        this.itemcollapsedproperties.setTag(null);
        this.itemcollapsedpropertiesbutton = (RelativeLayout) bindings[71];
        this.itemcollapsedpropertiesmas = (ImageView) bindings[72];
        this.itemcollapsedstocks = (LinearLayout) bindings[63];
        this.itemcollapsedstocksbutton = (RelativeLayout) bindings[64];
        this.itemcollapsedstockslocation = (RelativeLayout) bindings[66];
        this.itemcollapsedstockslocationchangesizecolor = (TextView) bindings[67];
        this.itemcollapsedstocksmas = (ImageView) bindings[65];
        // Slots 2 and 3 are tag-located like slot 4, so each also has its tag cleared right after
        // assignment.
        this.itemcollapsedstocksrelativelayout1 = (RelativeLayout) bindings[2];
        this.itemcollapsedstocksrelativelayout1.setTag(null);
        this.itemcollapsedstocksrelativelayout2 = (RelativeLayout) bindings[3];
        this.itemcollapsedstocksrelativelayout2.setTag(null);
        this.itemexpandedidentificadores = (LinearLayout) bindings[84];
        this.itemexpandedidentificadoresbarcode = (TextView) bindings[87];
        this.itemexpandedidentificadoresbarcode2 = (TextView) bindings[88];
        this.itemexpandedidentificadoresbarcode3 = (TextView) bindings[89];
        this.itemexpandedidentificadoresbutton = (RelativeLayout) bindings[85];
        this.itemexpandedidentificadoresusanumerosserie = (LinearLayout) bindings[86];
        this.itemexpandedprecioscompra = (LinearLayout) bindings[101];
        this.itemexpandedprecioscomprabutton = (RelativeLayout) bindings[102];
        this.itemexpandedpreciosventa = (LinearLayout) bindings[104];
        this.itemexpandedpreciosventabutton = (RelativeLayout) bindings[105];
        this.itemexpandedproperiessubfamilia = (TextView) bindings[98];
        this.itemexpandedproperties = (LinearLayout) bindings[91];
        this.itemexpandedpropertiesbutton = (RelativeLayout) bindings[92];
        this.itemexpandedpropertiesdpto = (TextView) bindings[95];
        this.itemexpandedpropertiesdptosecfamsubfam = (LinearLayout) bindings[94];
        this.itemexpandedpropertiesfamilia = (TextView) bindings[97];
        this.itemexpandedpropertieslinea = (TextView) bindings[100];
        this.itemexpandedpropertiesmarca = (TextView) bindings[99];
        this.itemexpandedpropertiesseason = (TextView) bindings[93];
        this.itemexpandedpropertiesseccion = (TextView) bindings[96];
        this.itemexpandedstocks = (LinearLayout) bindings[77];
        this.itemexpandedstocksbutton = (RelativeLayout) bindings[78];
        this.itemexpandedstocksportallacolor = (RelativeLayout) bindings[79];
        this.itemexpandedstocksportallacolorsizecolor = (TextView) bindings[80];
        this.itemexpandedstockstotalstock = (TextView) bindings[81];
        this.itemheaderbigbarcode = (TextView) bindings[49];
        this.itemheaderbigdiscontinued = (ImageView) bindings[46];
        this.itemheaderbighassizescolors = (LinearLayout) bindings[45];
        this.itemheaderbigreference = (TextView) bindings[48];
        this.itemheaderbigtallacolor = (TextView) bindings[47];
        this.itemheadersmalldiscontinued = (ImageView) bindings[56];
        this.itemheadersmallreference = (TextView) bindings[58];
        this.itemheadersmallsizecolor = (TextView) bindings[57];
        this.lAlmacen = (TextView) bindings[13];
        this.lAlmacen2 = (TextView) bindings[14];
        this.lFecha = (TextView) bindings[20];
        this.lFiltro = (TextView) bindings[17];
        this.lNumeroLineas = (TextView) bindings[24];
        this.lTarifa = (TextView) bindings[15];
        this.lTercero = (TextView) bindings[12];
        this.lTotalUds = (TextView) bindings[25];
        this.lTotales = (LinearLayout) bindings[23];
        this.labeloperacion = (TextView) bindings[11];
        this.ldisenyo = (TextView) bindings[16];
        this.lineaseparacion = (LinearLayout) bindings[22];
        this.lowerFrame = (LinearLayout) bindings[28];
        // Slot 0 is the root passed in. Its tag is cleared here, and setRootTag at the end of the
        // constructor then records the binding on it.
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing happens after the bind method has already checked the layout tag, so that check
        // is not affected.
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.purchasePrices = (TableFixHeaders) bindings[103];
        this.qtyBig = (TextView) bindings[50];
        this.qtyLabelSmall = (TextView) bindings[60];
        this.qtySmall = (TextView) bindings[59];
        this.qtycolon = (TextView) bindings[51];
        this.quantity = (LinearLayout) bindings[35];
        this.recyclerScan = (RecyclerView) bindings[39];
        this.recyclerScanGroup = (RecyclerView) bindings[33];
        this.refSmall = (LinearLayout) bindings[55];
        this.references = (TableFixHeaders) bindings[90];
        this.salePrices = (TableFixHeaders) bindings[106];
        this.scanDetail = (LinearLayout) bindings[34];
        this.scannerLayout = (RelativeLayout) bindings[26];
        this.scannerWindow = (LinearLayout) bindings[29];
        this.scroll = (ScrollView) bindings[62];
        this.sizeColorStock = (TextView) bindings[68];
        this.stocksSizeColor = (TableFixHeaders) bindings[82];
        this.stocksWarehouse = (TableFixHeaders) bindings[83];
        this.toolbar = (Toolbar) bindings[8];
        this.upperFrame = (LinearLayout) bindings[27];
        // Runs after every field is assigned and records this binding on the root view so it can
        // be looked up from that view later.
        setRootTag(root);
        // Placed last so the rebind it schedules only runs once all fields are set. Until that
        // pass runs, hasPendingBindings returns true.
        invalidateAll();
    }

    /**
     * Marks the binding dirty and schedules a bind pass. Callers use it to force a refresh,
     * although executeBindings here has nothing to refresh beyond the flag.
     */
    public void invalidateAll() {
        synchronized (this) {
            // Only one flag bit is used because the layout binds no variables; any nonzero value
            // means a pass is pending.
            this.mDirtyFlags = 1;
        }
        // Called outside the lock so scheduling does not hold this instance's monitor.
        requestRebind();
    }

    /**
     * Reports whether a bind pass is still owed. Example: right after construction the flag is 1,
     * so this returns true until executeBindings resets the flag to 0.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts, so the -1 and 1 values both read as pending.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Always returns false, so no field change ever marks the binding dirty. This agrees with the
     * 0 passed to the superclass constructor.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Stores nothing and returns true for every variableId and any value, including null, so
     * callers setting a variable see success with no effect on the views.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Runs when a scheduled rebind fires. Its only effect is to reset the dirty flag, which turns
     * hasPendingBindings false; no view is written.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Resetting inside the lock keeps a concurrent invalidateAll from being lost between
            // the read and the clear.
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Uses the default DataBindingComponent. The result is attached to root only when attachToRoot
     * is true.
     */
    @NonNull
    public static ActivityNewScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil.inflate inflates the layout and builds the binding for its root, and the
     * result is cast to this class. A null bindingComponent is passed through unchanged.
     */
    @NonNull
    public static ActivityNewScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds because R.layout.activity_new_scan maps to this binding class.
        return (ActivityNewScanBinding) DataBindingUtil.inflate(inflater, R.layout.activity_new_scan, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with no parent and the default component, so the returned root is detached and
     * carries no parent layout params.
     */
    @NonNull
    public static ActivityNewScanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityNewScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then goes through bind, so the root tag
        // check applies here too.
        return bind(inflater.inflate(R.layout.activity_new_scan, null, false), bindingComponent);
    }

    /**
     * Wraps a view that is already inflated, using the default DataBindingComponent.
     */
    @NonNull
    public static ActivityNewScanBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Builds a new binding for view without inflating anything. The tag check guards against
     * wrapping a view from another layout, whose slots would not match the casts in the
     * constructor.
     */
    @NonNull
    public static ActivityNewScanBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The layout's root view carries this tag. Equality is tested on the literal, so a null
        // tag simply fails the test instead of throwing.
        if ("layout/activity_new_scan_0".equals(view.getTag())) {
            return new ActivityNewScanBinding(bindingComponent, view);
        }
        // Example: passing a view whose tag is null throws with the message ending in "view:null".
        // Any other tag value is reported the same way.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
