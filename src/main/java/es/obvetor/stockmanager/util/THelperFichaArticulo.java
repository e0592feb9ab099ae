/*
 * Holds the state behind an item detail screen for one scanned article: a private copy of the
 * scan, the open or closed state of five info panels (stocks, properties, identifiers, purchase
 * prices, sale prices), and the stock, price and identifier data fetched for the open panel.
 * assignScan must run first: until then cargado is false, every show* method returns false and the
 * change* methods do nothing. Opening a panel through a change* method closes the other four and
 * calls loadExtendedInfo, which blocks on TicgCloud fetches only while ConnectionManager reports
 * online. The public show*, get* and stock-string fields are then read to draw the screen.
 */
package es.obvetor.stockmanager.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.connection.ConnectionManager;
import es.obvetor.stockmanager.dao.TicgCloud;
import es.obvetor.stockmanager.domain.TScan;
import es.obvetor.stockmanager.domain.config.TDatosGlobales;
import es.obvetor.stockmanager.domain.item.ItemIdentifiers;
import es.obvetor.stockmanager.domain.item.ItemLabelStock;
import es.obvetor.stockmanager.domain.item.ItemPrices;
import es.obvetor.stockmanager.domain.item.ItemPurchasePrice;
import es.obvetor.stockmanager.domain.item.ItemReference;
import es.obvetor.stockmanager.domain.item.ItemSalePrice;
import es.obvetor.stockmanager.domain.item.ItemSizesColors;
import es.obvetor.stockmanager.domain.item.ItemStockBySizeColor;
import es.obvetor.stockmanager.domain.item.ItemStockByWarehouse;
import es.obvetor.stockmanager.domain.item.ItemStocks;
import es.obvetor.stockmanager.event.ItemsIdentifiersFetchedEvent;
import es.obvetor.stockmanager.event.ItemsSizesColorsFetchedEvent;
import es.obvetor.stockmanager.event.ItemsStockByWarehouseFetchedEvent;

import java.util.List;

public class THelperFichaArticulo {
	
	/**
	 * Set only by assignScan; nearly every getter and all change* methods check it before touching
	 * scanActual.
	 */
	public  boolean cargado;
	public  boolean expandidoStocks;
	public  boolean expandidoPropiedades;
	public  boolean expandidoIdentificadores;
	public  boolean expandidoPreciosCompra;
	public  boolean expandidoPreciosVenta;	
	private String ubicacion;
	
	/**
	 * Rewritten by resetStockContent ("0") and loadStockBySizeColor.
	 */
	public String stockStr;  //stock Total si articulo sin tallas-colores 
	                         //o stock Talla.Color si el articulo tiene Talla.Color
	public boolean verStockPorTallaColor;
	/**
	 * Filled only from mItemStocks.getDisplayTotalStock() when warehouse stock is loaded.
	 */
	public String totalStockStr;
	
	private String mSizeColor;
	
	public ItemPrices mItemPrices;
	public ItemStocks mItemStocks;
	public ItemIdentifiers mItemIdentifiers;
	/**
	 * Stays null until the identifiers panel loads, so setIdentifierBarcode needs that load first.
	 */
	private List<String> mIdentifierBarcodes;	
	/**
	 * Built in assignScan from the size/color fetch for CODART; loadStockByWarehouseInfo reads it
	 * and needs assignScan to have run.
	 */
	public ItemSizesColors mSizesColors;
	
	/**
	 * Owned copy of the scan; assignScan copies the caller's data into it through TScan.assign,
	 * and loadStockPorAlmacenParaTC changes its TALLA and COLOR in place.
	 */
	private TScan scanActual;

	public THelperFichaArticulo() {
		cargado = false;
		expandidoStocks = false;
		expandidoPropiedades = false;
		expandidoIdentificadores = false;
		expandidoPreciosCompra = false;
		expandidoPreciosVenta = false;
		ubicacion = "";
		stockStr = "";
		verStockPorTallaColor = true;
		totalStockStr = "";
		mSizeColor = "";
		mItemPrices = new ItemPrices();
		mItemStocks = new ItemStocks();
		mItemIdentifiers = new ItemIdentifiers();	
		mIdentifierBarcodes = null;		
		mSizesColors = null;
		scanActual = new TScan();		
	}
	
	/**
	 * Marks the screen loaded before anything else, so later getters see cargado true, then makes
	 * a network call to build the size/color catalogue for the new CODART.
	 */
	public void assignScan(TScan scan) {
		cargado = true;
		scanActual.assign(scan);	
		verStockPorTallaColor = scan.USARNUMSERIE || scan.TIENETC;				
		ItemsSizesColorsFetchedEvent itemsSizesColors = TicgCloud.getTallasColoresArtic(scanActual.CODART);
		mSizesColors = new ItemSizesColors(itemsSizesColors.sizes, itemsSizesColors.colors, itemsSizesColors.validSizesColors);
	}
	
	public int getCodArtLoaded() {
		return scanActual.CODART;
	}
	
	public String getTallaLoaded() {
		return scanActual.TALLA;
	}
	
	public String getColorLoaded() {
		return scanActual.COLOR;
	}
	
	public boolean getUsarNumerosSerieLoaded() {
		return scanActual.USARNUMSERIE;
	}
	
	public String getTemporadaLoaded() {
		return scanActual.TEMPORADA;
	}
	
	public String getDepartamentoLoaded() {
		return scanActual.DESCDPTO;
	}
	
	public String getSeccionLoaded() {
		return scanActual.DESCSECCION;
	}
	
	public String getFamiliaLoaded() {
		return scanActual.DESCFAMILIA;
	}
	
	public String getSubFamiliaLoaded() {
		return scanActual.DESCSUBFAMILIA;
	}
	
	public String getMarcaLoaded() {
		return scanActual.DESCMARCA;
	}
	
	public String getLineaLoaded() {
		return scanActual.DESCLINEA;
	}

	public void setUbicacion(String ubi) { ubicacion = ubi; }
	
	public boolean showStocksCollapsed() {
		// The ternary below yields exactly ret && USASTOCKS, so once an item is loaded the stock
		// panel also needs the item to use stocks; before loading isScanOnline already makes ret
		// false.
		boolean ret = !expandidoStocks && ConnectionManager.isOnline() && isScanOnline();
		if (isItemLoaded()) {
			return ret && scanActual.USASTOCKS ? true : false;
		} else {
			return ret;
		}
	}
	
	public boolean showIdentifiersCollapsed() {
		return !expandidoIdentificadores && ConnectionManager.isOnline() && isScanOnline();
	}
	
	public boolean showPropertiesCollapsed() {
		return !expandidoPropiedades && isScanOnline();
	}
	
	public boolean showPurchasePricesCollapsed() {
		// Cost prices also need the current seller's verCostes permission.
		return !expandidoPreciosCompra && ConnectionManager.isOnline() && isScanOnline() && isShowCostPrice();
	}
	
	public boolean showSalePricesCollapsed() {
		return !expandidoPreciosVenta && ConnectionManager.isOnline() && isScanOnline();
	}
	
	public boolean showStocksExpanded() {
		boolean ret = expandidoStocks && ConnectionManager.isOnline() && isScanOnline();
		if (isItemLoaded()) {
			return ret && scanActual.USASTOCKS ? true : false;
		} else {
			return ret;
		}
	}
	
	public boolean showIdentifiersExpanded() {
		return expandidoIdentificadores && ConnectionManager.isOnline() && isScanOnline();
	}
	
	public boolean showPropertiesExpanded() {
		return expandidoPropiedades && isScanOnline();
	}
	
	public boolean showPurchasePricesExpanded() {
		return expandidoPreciosCompra && ConnectionManager.isOnline() && isScanOnline() && isShowCostPrice();
	}
	
	public boolean showSalePricesExpanded() {
		return expandidoPreciosVenta && ConnectionManager.isOnline() && isScanOnline();
	}
	
	public void setIdentifierBarcode(String barcode, int index) {
		mIdentifierBarcodes.set(index, barcode);
	}
	
	public String getIdentifierBarcode(int index, String desc) {
		// Falls back to the localized "no X" text built from desc when the list is missing, empty,
		// or holds "" at index.
		return mIdentifierBarcodes != null && mIdentifierBarcodes.size() > 0 && !"".equals(mIdentifierBarcodes.get(index)) ? mIdentifierBarcodes.get(index) : String.format(App.getContext().getString(R.string.no_x), desc);
	}
	
	private boolean isShowCostPrice() {
		return TDatosGlobales.getInstance().getVendedorActual().permisos.verCostes;
	}
	
	public boolean showItemExpanded() {
		// With the stock panel open on a loaded item, the answer follows USASTOCKS, so an item
		// without stocks shows nothing expanded; in every other case any open panel counts.
		return isItemLoaded() ? (expandidoStocks ? scanActual.USASTOCKS : isItemExpanded()) : isItemExpanded(); 
	}
	
	public boolean isItemLoaded() {
		return cargado;
	}
	
	public boolean isItemExpanded() {
		return expandidoPropiedades || expandidoIdentificadores || expandidoStocks || expandidoPreciosCompra || expandidoPreciosVenta;
	}
	
	public Drawable getFoto() {
		// Shows the decoded photo only when an item is loaded and FOTO is non-empty, and the
		// camera icon otherwise.
		return cargado ? (!scanActual.FOTO.equals("") ? getBitmapFromImage(scanActual.FOTO) : App.getContext().getResources().getDrawable(R.drawable.ic_camera)) : App.getContext().getResources().getDrawable(R.drawable.ic_camera);
	}
	
	public String getDescripcion() {
		// Offline scans show the upper-cased "item not found" text instead of their description.
		return cargado ? (scanActual.OFFLINE ? getOfflineDescription() : scanActual.DESCRIPCION) : "";
	}
		
	public String getOfflineDescription() {
		return App.getContext().getString(R.string.item_not_found).toUpperCase();
	}

	public int getColorOnlineOffline() {
		return cargado && scanActual.OFFLINE ? Color.RED : Color.BLACK;
	}
	
	public Drawable getDiscontinuedItemCircle() {
		return isDiscontinuedItem() ? DisplayUtil.makeCircle(App.getContext().getResources().getColor(R.color.tomato)) : null;
	}
	
	public boolean isDiscontinuedItem() {
		return cargado && scanActual.DESCATALOGADO;
	}
	
	private BitmapDrawable getBitmapFromImage(String strImage) {
		if (strImage != null && !"".equals(strImage)) {
			// FOTO is Base64 text; flag 0 is Base64.DEFAULT, and the decoded bytes go straight to
			// BitmapFactory.
			byte[] decodedByte = Base64.decode(strImage, 0);		
			Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
			BitmapDrawable bmpDraw = new BitmapDrawable(App.getContext().getResources(), bitmap);
			return bmpDraw;
		} else {
			return null;
		}
	}

	public String getcurrentItem_sizeColor() {
		// Unlike the neighbouring getters this does not check cargado; it returns e.g. "M/02" for
		// TALLA "M", COLOR "02", or "" when the item has no sizes/colors.
		return scanActual.TIENETC ?  scanActual.TALLA + "/" + scanActual.COLOR : "";
	}
	
	public boolean isScanOnline() {
		return cargado ? !scanActual.OFFLINE : false;
	}
	
	public String getcurrentItem_reference() {
		return cargado ? scanActual.REFERENCIA : "";
	}

	public String getcurrentItem_barcode() {
		return cargado ? scanActual.CODBARRAS : "";
	}

	/**
	 * seleccionar panel Stocks
	 */
	public void changeExpandidoStocks(String codAlmacen, int codTarifa, boolean incluirAlmacenesInactivos, boolean usarSvalores) {
		// Only one panel may be open: the other four flags are cleared, this one toggles, and data
		// loads only when it opens, never on close.
		if ( isItemLoaded() ) {
			expandidoPropiedades     = false;
			expandidoIdentificadores = false;
			expandidoPreciosCompra   = false;
			expandidoPreciosVenta    = false;
			expandidoStocks = !expandidoStocks;
			if ( expandidoStocks ) {
				// Stocks is the only panel that passes true for recargarStockTallaColor, so
				// opening it also refreshes the size/color stock line.
				loadExtendedInfo(codAlmacen, codTarifa, true, incluirAlmacenesInactivos, usarSvalores);
			}
		}
	}
	
	/**
	 * seleccionar panel Identificadores
	 */
	public void changeExpandidoIdentificadores(String codAlmacen, int codTarifa, boolean incluirAlmacenesInactivos) {
		if ( isItemLoaded() ) {
			expandidoPropiedades     = false;
			expandidoStocks          = false;
			expandidoPreciosVenta    = false;
			expandidoPreciosCompra   = false;
			expandidoIdentificadores = !expandidoIdentificadores;
			if ( expandidoIdentificadores ) {
				// Opening any non-stock panel never reloads stock and ignores the stored-values
				// option.
				loadExtendedInfo(codAlmacen, codTarifa, false, incluirAlmacenesInactivos, false);
			}
		}
	}
	
	/**
	 * seleccionar panel Propiedades
	 */
	public void changeExpandidoPropiedades(String codAlmacen, int codTarifa, boolean incluirAlmacenesInactivos) {
		if ( isItemLoaded() ) {
			expandidoIdentificadores = false;
			expandidoStocks          = false;
			expandidoPreciosCompra   = false;
			expandidoPreciosVenta    = false;
			expandidoPropiedades = !expandidoPropiedades;
			if ( expandidoPropiedades ) {
				loadExtendedInfo(codAlmacen, codTarifa, false, incluirAlmacenesInactivos, false);
			}
		}
	}
	
	/**
	 * seleccionar panel Precios Compra
	 */
	public void changeExpandidoPreciosCompra(String codAlmacen, int codTarifa, boolean incluirAlmacenesInactivos) {
		if ( isItemLoaded() ) {
			expandidoPropiedades     = false;
			expandidoIdentificadores = false;
			expandidoStocks          = false;
			expandidoPreciosVenta    = false;
			expandidoPreciosCompra = !expandidoPreciosCompra;
			if ( expandidoPreciosCompra ) {
				loadExtendedInfo(codAlmacen, codTarifa, false, incluirAlmacenesInactivos, false);
			}
		}
	}
	
	/**
	 * seleccionar panel Precios Venta
	 */
	public void changeExpandidoPreciosVenta(String codAlmacen, int codTarifa, boolean incluirAlmacenesInactivos) {
		if ( isItemLoaded() ) {
			expandidoPropiedades     = false;
			expandidoIdentificadores = false;
			expandidoStocks          = false;
			expandidoPreciosCompra   = false;
			expandidoPreciosVenta = !expandidoPreciosVenta;
			if ( expandidoPreciosVenta ) {
				loadExtendedInfo(codAlmacen, codTarifa, false, incluirAlmacenesInactivos, false);
			}
		}
	}

	/**
	 * Run before a size/color refresh so that an offline device or an empty warehouse code leaves
	 * "0" and a blank location rather than the last item's values.
	 */
	private void resetStockContent() {
		ubicacion = "";
		stockStr = "0";		
	}

	/**
	 * 
	 * @param itemsStockBySizeColor
	 */
	private void loadStockBySizeColor(List<ItemStockBySizeColor> itemsStockBySizeColor) {
		mItemStocks.setStockBySizeColor(itemsStockBySizeColor);
		// Location and display stock are both looked up for the scan's current TALLA and COLOR, so
		// those must be set before this runs.
		ubicacion = mItemStocks.getSizeColorLocation(scanActual.TALLA, scanActual.COLOR);		
		stockStr = mItemStocks.getDisplaySizeColorStock(scanActual.USARNUMSERIE, scanActual.TALLA, scanActual.COLOR);
	}

	/**
	 * 
	 * @param itemsStockByWarehouse
	 * @param labelsStock
	 */
	private void loadStockByWarehouse(List<ItemStockByWarehouse> itemsStockByWarehouse, List<ItemLabelStock> labelsStock) {
		mItemStocks.setStockByWarehouse(itemsStockByWarehouse);
		mItemStocks.setLabelStock(labelsStock);
		// Warehouse stock replaces the size/color view, so the flag is cleared even when both
		// lists are null.
		verStockPorTallaColor = false;
		setTotalStock(mItemStocks.getDisplayTotalStock());
	}
	
	private void setTotalStock(String totalStock) {
		totalStockStr = totalStock;
	}
	
	public String getUbicacion() {
		// A blank or whitespace-only location becomes the localized "no location" text.
		return "".equals(StringUtil.trim(ubicacion)) ? App.getContext().getString(R.string.no_location) : ubicacion;
	}
	
	public void setSizeColor(String sizeColor) {
		mSizeColor = sizeColor;
	}
	
	private void loadPurchasePrices(List<ItemPurchasePrice> itemsPurchasePrices) {
		mItemPrices.setPurchasePrices(itemsPurchasePrices);
	}
	
	private void loadSalePrices(List<ItemSalePrice> itemsSalePrices) {
		mItemPrices.setSalePrices(itemsSalePrices);
	}
	
	private void loadIdentifiers(List<String> barcodes, List<ItemReference> itemsReference) {
		mItemIdentifiers.setBarcodes(barcodes);
		mItemIdentifiers.setReferences(itemsReference);
		// The barcode list used by get/setIdentifierBarcode is taken back from mItemIdentifiers
		// after it stores the raw list.
		setIdentifierBarcodes(mItemIdentifiers.getBarcodes());
	}
	
	private void setIdentifierBarcodes(List<String> barcodes) {
		mIdentifierBarcodes = barcodes;
	}

	/**
	 * 
	 * @param codAlmacen
	 * @param codTarifa
	 * @param recargarStockTallaColor
	 * @param incluirAlmacenesInactivos
	 * @param usarSvalores
	 */
	public void loadExtendedInfo(String codAlmacen, int codTarifa, boolean recargarStockTallaColor, boolean incluirAlmacenesInactivos, boolean usarSvalores) {		
		
		//REFRESCO DEL stok SELECCIONADO EN LA LINEA PRINCIPAL
		if (recargarStockTallaColor) {
				// The reset runs before the online check, so it applies even when nothing can be
				// fetched.
				resetStockContent();
				
				// codAlmacen must be non-null; an empty warehouse code skips the fetch and keeps
				// the reset values.
				if ( ConnectionManager.isOnline() && !codAlmacen.equals("") ) {
					loadStockBySizeColor(TicgCloud.fetchStockBySizeColorAsync(scanActual.CODART, codAlmacen).items);				
				} 
		}
		
		if (expandidoStocks) {
			// Items with sizes/colors use size/color stock only when usarSvalores is true and both
			// TALLA and COLOR are "."; items without them use it when they are serial-numbered.
			// Example: TIENETC false, USARNUMSERIE false goes to the warehouse branch.
			if (scanActual.TIENETC?usarSvalores&&scanActual.TALLA.equals(".")&&scanActual.COLOR.equals("."):scanActual.USARNUMSERIE) { //HAY Q buscar el stock por codigo de barras
				// Each section first loads null so the previous item's data is replaced even if
				// the device is offline; the fetch that follows overwrites it when online.
				loadStockBySizeColor(null);
				
				if ( ConnectionManager.isOnline() ) { 
					loadStockBySizeColor(TicgCloud.fetchStockBySizeColorAsync(scanActual.CODART, codAlmacen).items);
				}
			} else {
				loadStockByWarehouse(null, null);
				
				if ( ConnectionManager.isOnline() ) {
					ItemsStockByWarehouseFetchedEvent itemsStockByWarehouseEvent = TicgCloud.fetchStockByWarehouseAsync(incluirAlmacenesInactivos, scanActual.CODART, scanActual.TALLA, scanActual.COLOR, TDatosGlobales.getInstance().getVendedorActual().CODUSUARIO);
					
					// con tallas-colores solo se carga si hay stock por almacen
					if(!scanActual.TIENETC || itemsStockByWarehouseEvent.items.size() > 0 ) {
						loadStockByWarehouse(itemsStockByWarehouseEvent.items, itemsStockByWarehouseEvent.labels);
					}

				}

				
				// The warehouse view always labels its line with the upper-cased "total" text,
				// whether or not the fetch ran.
				setSizeColor(App.getContext().getResources().getString(R.string.total).toUpperCase());
			}
		}
		// Each open panel's section follows the same clear-then-fetch pattern; at most one flag is
		// true after a change* call, but all four are checked independently.
		if (expandidoPreciosCompra) {
			loadPurchasePrices(null);
			
			if ( ConnectionManager.isOnline() ) {
				loadPurchasePrices(TicgCloud.fetchPurchasePricesAsync(scanActual.CODART, scanActual.TALLA, scanActual.COLOR, codTarifa).items);
			}
		}
		if (expandidoPreciosVenta) {
			loadSalePrices(null);
			
			if ( ConnectionManager.isOnline() ) {
				loadSalePrices(TicgCloud.fetchSalePricesAsync(scanActual.CODART, scanActual.TALLA, scanActual.COLOR, TDatosGlobales.getInstance().getVendedorActual().CODUSUARIO).items);
			}
		}
		if (expandidoIdentificadores) {
			loadIdentifiers(null, null);
			
			if ( ConnectionManager.isOnline() ) {
				ItemsIdentifiersFetchedEvent itemsIdentifiersEvent = TicgCloud.getIdentificadoresICGCLOUD(scanActual.CODART, scanActual.TALLA, scanActual.COLOR);
				loadIdentifiers(itemsIdentifiersEvent.barcodes, itemsIdentifiersEvent.references);
			}
		}
	}
	
	/**
	 * 
	 * @param sinTallaColor
	 * @param talla
	 * @param color
	 * @param incluirAlmacenesInactivos
	 */
	public void loadStockPorAlmacenParaTC(String sinTallaColor, String talla, String color, boolean incluirAlmacenesInactivos) {

		// For serial-numbered items the size is replaced: "." when the color is "." and "@"
		// otherwise, whatever talla was passed.
		if ( scanActual.USARNUMSERIE ) {
			if ( ".".equals(color) ) {
				talla = ".";  //articulo sin talla
			} else {
				talla = "@";			
			}
		}
		
		scanActual.COLOR = color;
		scanActual.TALLA = talla;		
	
		// Re-runs assignScan on the current scan, which re-fetches the size/color catalogue for
		// CODART and recomputes verStockPorTallaColor; loadStockByWarehouse just below then clears
		// that flag again.
		assignScan(scanActual);
		
		// Unlike loadExtendedInfo this fetch does not check ConnectionManager.isOnline() and loads
		// the result even when the list is empty.
		ItemsStockByWarehouseFetchedEvent itemsStockByWarehouseEvent = TicgCloud.fetchStockByWarehouseAsync(incluirAlmacenesInactivos, scanActual.CODART, scanActual.TALLA, scanActual.COLOR, TDatosGlobales.getInstance().getVendedorActual().CODUSUARIO);
		loadStockByWarehouse(itemsStockByWarehouseEvent.items, itemsStockByWarehouseEvent.labels);				
		
		if ( scanActual.USARNUMSERIE ) {
			// Example: a serial-numbered item with color "." gets an empty label; any other color
			// shows sinTallaColor. A normal item with size "M", color "02" gets "M/02".
			setSizeColor(".".equals(color) ? "" : sinTallaColor);
		} else {
			setSizeColor(talla + "/" + color);
		}
	}
	
	/**
	 * 
	 * @param colorPos
	 * @param sizePos
	 * @param incluirAlmacenesInactivos
	 */
	public void loadStockByWarehouseInfo(int colorPos, int sizePos, boolean incluirAlmacenesInactivos) {

		// Positions are indexes into the catalogue built by assignScan; a null size or color makes
		// the call do nothing.
		String size = mSizesColors.getSize(sizePos);
		String color = mSizesColors.getColor(colorPos);
	
		if (size != null && color != null) {
			// The barcode at colorPos becomes the sinTallaColor label used for serial-numbered
			// items.
			loadStockPorAlmacenParaTC(mSizesColors.getBarcode(colorPos), size, color, incluirAlmacenesInactivos);
		}
	}
}
