/*
 * Wraps item-related web service calls as blocking static methods and turns their responses into
 * domain values. Each public method logs a label and builds a SyncRequestHelper. It then hands
 * runOnBlockingThread a Runnable that executes the Retrofit call, stores either the Response in
 * respHolder or the IOException in exHolder, and counts down the latch in finally. After
 * runOnBlockingThread returns, the method reads the body held in respHolder; the two write methods
 * first pass the response to checkResultThrowWsException. A private helper reduces a
 * GetInfoArticulo3Response item list to the entries a search should show.
 */
package es.obvetor.stockmanager.dao;

import android.support.annotation.Nullable;

import com.google.common.base.MoreObjects;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.domain.SerialNumber;
import es.obvetor.stockmanager.domain.enums.ItemSearchType;
import es.obvetor.stockmanager.domain.item.Item;
import es.obvetor.stockmanager.domain.item.ItemColor;
import es.obvetor.stockmanager.domain.item.ItemSize;
import es.obvetor.stockmanager.domain.item.ItemValidSizeColor;
import es.obvetor.stockmanager.event.ItemsSizesColorsFetchedEvent;
import es.obvetor.stockmanager.exception.WsException;
import es.obvetor.stockmanager.exception.WsResultErrorException;
import es.obvetor.stockmanager.util.SystemUtil;
import es.obvetor.stockmanager.util.TConvert;
import es.obvetor.stockmanager.webservice.SyncRequestHelper;
import es.obvetor.stockmanager.webservice.response.ErrorTypeResponse;
import es.obvetor.stockmanager.webservice.response.GetInfoArticulo3Response;
import es.obvetor.stockmanager.webservice.response.GetNumerosSerieResponse;
import es.obvetor.stockmanager.webservice.response.GetTallasColoresResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;

public class WsItemDao extends WsDaoBase {

	/**
	 * Returns the sizes, colors and valid size/color combinations of item iCodArticulo as one
	 * event; unlike the other calls here, no signature is sent to the service.
	 */
	public static ItemsSizesColorsFetchedEvent fetchSizesColors(final int iCodArticulo) throws WsResultErrorException, IOException, WsException {
        SystemUtil.writeLogString("LLAMADAAICGCLOUD:GETTALLASCOLORES");

		final SyncRequestHelper<Response<GetTallasColoresResponse>> rh = new SyncRequestHelper<Response<GetTallasColoresResponse>>();
		
		runOnBlockingThread(rh, new Runnable() {
			@Override
			public void run() {
				try {
					Response<GetTallasColoresResponse> response = App.getWsClient().getSizesColors(getWsPassword(), MAC_ADDR, iCodArticulo).execute();
					rh.respHolder.setValue(response);
				} catch (IOException e) {
                    SystemUtil.writeLogFile(WsItemDao.class.getSimpleName() + ".fetchSizesColors " + TConvert.intToStr(iCodArticulo), e);
					rh.exHolder.setValue(e);
				}
				finally {
					// Counted down in finally, so the latch reaches zero whether the call
					// returned, threw IOException or threw anything else.
					rh.latch.countDown();
				}
			}});
		
		// The three lists are taken straight from the body with no checkResultThrowWsException
		// call before them.
		List<ItemSize> sizes = rh.respHolder.getValue().body().sizes;
		List<ItemColor> colors = rh.respHolder.getValue().body().colors;
		List<ItemValidSizeColor> validSizesColors = rh.respHolder.getValue().body().validSizesColors;
		ItemsSizesColorsFetchedEvent ret = new ItemsSizesColorsFetchedEvent(sizes, colors, validSizesColors);
		
		return ret;
	}
	
	/**
	 * Sends newBarcode for the item's size/color variant in field barcodeFieldName, with replace
	 * passed through unchanged, and returns the service's errorType.
	 */
	public static int changeBarcode(final int itemCode, String rawSize, String rawColor, final String newBarcode, final String barcodeFieldName, final boolean replace) throws IOException, WsResultErrorException, WsException {
        SystemUtil.writeLogString("LLAMADAAICGCLOUD:CHANGEBARCODE");

		final SyncRequestHelper<Response<ErrorTypeResponse>> rh = new SyncRequestHelper<Response<ErrorTypeResponse>>();
		
		// Adaptamos talla y color antes de enviarlos
		final String itemSize = TConvert.parsear(rawSize);
		final String itemColor = TConvert.parsear(rawColor);
		
		runOnBlockingThread(rh, new Runnable() {
			@Override
			public void run() {
				try {
					Response<ErrorTypeResponse> response = App.getWsClient().changeBarcode(getWsPassword(), MAC_ADDR, getSignature(), itemCode, itemSize, itemColor, newBarcode, barcodeFieldName, replace).execute();
					rh.respHolder.setValue(response);
				} catch (IOException e) {
                    // The failure log joins code, size and color with "|" and appends " replace"
                    // only when replace is true, e.g. "WsItemDao.changeBarcode 12|M|RED 123 F1
                    // replace".
                    SystemUtil.writeLogFile(WsItemDao.class.getSimpleName() + ".changeBarcode " + itemCode + "|" + itemSize + "|" + itemColor + " " + newBarcode + " " + barcodeFieldName + (replace ? " replace" : ""), e);
					rh.exHolder.setValue(e);
				}
				finally {
					rh.latch.countDown();
				}
			}});
		
		// The result check runs before errorType is read, so the body is only dereferenced once
		// this call has not thrown.
		checkResultThrowWsException(rh.respHolder.getValue());
		
		return rh.respHolder.getValue().body().errorType;
	}
	
	/**
	 * Sends newReference for the item under supplierCode and returns the service's errorType after
	 * the same result check as changeBarcode.
	 */
	public static int addReference(final int itemCode, final int supplierCode, final String newReference) throws IOException, WsResultErrorException, WsException {
        SystemUtil.writeLogString("LLAMADAAICGCLOUD:ADDREFERENCE");

        final SyncRequestHelper<Response<ErrorTypeResponse>> rh = new SyncRequestHelper<Response<ErrorTypeResponse>>();

		runOnBlockingThread(rh, new Runnable() {
			@Override
			public void run() {
				try {
					Response<ErrorTypeResponse> response = App.getWsClient().addReference(getWsPassword(), MAC_ADDR, getSignature(),itemCode, supplierCode, newReference).execute();
					rh.respHolder.setValue(response);
				} catch (IOException e) {
                    SystemUtil.writeLogFile(WsItemDao.class.getSimpleName() + ".addReference " + itemCode + " " + supplierCode + " " +  newReference, e);
					rh.exHolder.setValue(e);
				}
				finally {
					rh.latch.countDown();
				}
			}});
		
		checkResultThrowWsException(rh.respHolder.getValue());
		
		return rh.respHolder.getValue().body().errorType;
	}
	
	/**
	 * Returns the body's serialNumbers list as is for iCodArt and sCodAlmacen, without a
	 * checkResultThrowWsException call.
	 */
	public static List<SerialNumber> getSerialNumbers(final int iCodArt, final String sCodAlmacen) throws WsResultErrorException, IOException, WsException {
        SystemUtil.writeLogString("LLAMADAAICGCLOUD:GETSERIALNUMBERS");

        final SyncRequestHelper<Response<GetNumerosSerieResponse>> rh = new SyncRequestHelper<Response<GetNumerosSerieResponse>>();
		
		runOnBlockingThread(rh, new Runnable() {
			@Override
			public void run() {
				try {
					Response<GetNumerosSerieResponse> response = App.getWsClient().getSerialNumbers(getWsPassword(), MAC_ADDR, getSignature(), iCodArt, sCodAlmacen).execute();
					rh.respHolder.setValue(response);
				} catch (IOException e) {
                    SystemUtil.writeLogFile(WsItemDao.class.getSimpleName() + ".getSerialNumbers " + TConvert.intToStr(iCodArt) + " " + sCodAlmacen, e);
					rh.exHolder.setValue(e);
				}
				finally {
					rh.latch.countDown();
				}
			}});
		
		List<SerialNumber> ret = rh.respHolder.getValue().body().serialNumbers;
		
		return ret;
	}

    @Nullable
    private static List<Item> processGetInfoArticulo3Response(Response<GetInfoArticulo3Response> response, boolean hasSupplier, boolean filterBySupplier, int supplierCode, ItemSearchType searchType) {
        List<Item> ret = response.body().items;

        if(ret != null) {
            if (response.body().items.size() == 1) {
                // Tiene un solo artículo

                Item item = MoreObjects.firstNonNull(response.body().itemLin, response.body().items.get(0));
                // itemLin, when present, is kept over items[0]; these setters copy description,
                // flags, the four purchase and sale quantities, transfer and default quantity from
                // items[0], so the result keeps itemLin's other fields.
                item.setDescription(response.body().items.get(0).getDescription());
                item.setDiscontinued(response.body().items.get(0).isDiscontinued());
                item.setUseSerialNumber(response.body().items.get(0).isUseSerialNumber());
                item.setHasStock(response.body().items.get(0).isHasStock());
                item.setPurchaseQuantities(
                        response.body().items.get(0).getPurchaseQuantity1(), response.body().items.get(0).getPurchaseQuantity2(),
                        response.body().items.get(0).getPurchaseQuantity3(), response.body().items.get(0).getPurchaseQuantity4());
                item.setSaleQuantities(
                        response.body().items.get(0).getSaleQuantity1(), response.body().items.get(0).getSaleQuantity2(),
                        response.body().items.get(0).getSaleQuantity3(), response.body().items.get(0).getSaleQuantity4());
                item.setTransferQuantity(response.body().items.get(0).getTransferQuantity());
                item.setDefaultQuantity(response.body().items.get(0).getDefaultQuantity());

                // The single merged item is returned as an immutable one-element list.
                ret = Collections.singletonList(item);
            } else {
                // Hay varios. Preferimos los que en su lista de proveedores tengan el actual,
                // primero se intenta recuperar al que tenga el actual en su lista de proveedores
            	ret = response.body().items;

				for(Item item : ret) {
					// Items without sizes/colors get "." for both, except serial-numbered items
					// whose size is "@", which keep their values.
					if ((!item.hasSizesColors()) && !((item.isUseSerialNumber()) && ("@".equals(item.getSize())))) {
                        // No tiene tallas/colores
                        item.setSize(".");
                        item.setColor(".");
                    }

					// In a REFERENCE search with supplier filtering and a current supplier, the
					// first item listing supplierCode becomes the only result; the loop stops
					// there, so later items are not normalized.
					if((searchType == ItemSearchType.REFERENCE) && filterBySupplier && hasSupplier && (item.getSupplierCodes().contains(supplierCode))) {
						ret = Collections.singletonList(item);
						break;
					}
				}

				// Only DESCRIPTION searches with more than one item are regrouped; other search
				// types keep the list left by the loop above.
				if ((searchType == ItemSearchType.DESCRIPTION) && (ret.size() > 1)) {
					List<Item> prefered = new ArrayList<Item>();

					// Seeds prefered with every item listing supplierCode, in response order.
					if (filterBySupplier && hasSupplier) {
						for(Item item : ret) {
							if (item.getSupplierCodes().contains(supplierCode)) {
								prefered.add(item);
							}
						}
					}

					// hayPrefered is fixed here, while prefered keeps growing in the loop below.
					boolean hayPrefered = prefered.size() > 0;

					// Appends remaining items after the seeded ones. With filtering on,
					// supplierCode 5 and items A(ref R1, supplier 5), B(ref R1), C(ref R2):
					// prefered starts as [A]; A and B match R1 and are skipped, C is added, giving
					// [A, C].
					for(Item item : ret) {
						boolean añadirItem = true;

						for(int i = 0; i < prefered.size(); i++) {
							if (filterBySupplier && hasSupplier) {
								if (prefered.get(i).getReference().equals(item.getReference())) {
									// With filtering but no seeded item, an item whose reference
									// matches the first such kept entry is skipped only if it also
									// equals it with the same default quantity; otherwise it is
									// added.
									if (!hayPrefered) {
										if ((prefered.get(i).equals(item)) && (prefered.get(i).getDefaultQuantity() == item.getDefaultQuantity())) {
											añadirItem = false;
											break;
										}
										// Misma referencia pero distinto artículo: se añade
										break;
									} else {
										// When items were seeded, any item sharing a reference
										// with an entry in prefered is dropped, including the
										// seeded items themselves.
										añadirItem = false;
										break;
									}
								}
							} else {
								// Without filtering, prefered starts empty and this de-duplicates:
								// an item is dropped when an earlier kept item equals it with the
								// same reference and default quantity.
								if ((prefered.get(i).equals(item)) && (prefered.get(i).getReference().equals(item.getReference()))
										&& (prefered.get(i).getDefaultQuantity() == item.getDefaultQuantity())) {
									añadirItem = false;
									break;
								}
							}
						}

						if (añadirItem) {
							prefered.add(item);
						}
					}

					// ret becomes the regrouped list, seeded items first.
					ret = prefered;
				}
            }
        }

        return ret;
    }
}
