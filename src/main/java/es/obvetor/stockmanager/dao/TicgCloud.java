/*
 * Wraps the stock web service for item, document and operation screens, returning plain results or
 * event objects instead of throwing, except for the few methods that declare their checked
 * exceptions. Most calls follow one pattern: a SyncRequestHelper is created, a Runnable performs
 * the synchronous Retrofit call inside runOnBlockingThread and stores either the response or the
 * IOException in the helper, and the caller then reads the response body. Failures are logged with
 * SystemUtil and reported on the App bus, as a MessageEvent for service result errors and as an
 * HttpFailureEvent for I/O errors. The later methods turn server documents and scan bundles into
 * local TDocumento, TScan and Operacion records and save the operation.
 */
package es.obvetor.stockmanager.dao;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.connection.ConnectionManager;
import es.obvetor.stockmanager.domain.TScan;
import es.obvetor.stockmanager.domain.TTipoOperacion;
import es.obvetor.stockmanager.domain.item.ItemLabelStock;
import es.obvetor.stockmanager.domain.item.ItemPurchasePrice;
import es.obvetor.stockmanager.domain.item.ItemReference;
import es.obvetor.stockmanager.domain.item.ItemSalePrice;
import es.obvetor.stockmanager.domain.item.ItemStockBySizeColor;
import es.obvetor.stockmanager.domain.item.ItemStockByWarehouse;
import es.obvetor.stockmanager.domain.operation.Operacion;
import es.obvetor.stockmanager.domain.operation.Operation;
import es.obvetor.stockmanager.domain.operation.TDocumento;
import es.obvetor.stockmanager.domain.operation.TLDocumentos;
import es.obvetor.stockmanager.domain.scan.Scan;
import es.obvetor.stockmanager.event.HttpFailureEvent;
import es.obvetor.stockmanager.event.ItemsIdentifiersFetchedEvent;
import es.obvetor.stockmanager.event.ItemsPurchasePricesFetchedEvent;
import es.obvetor.stockmanager.event.ItemsSalePricesFetchedEvent;
import es.obvetor.stockmanager.event.ItemsSizesColorsFetchedEvent;
import es.obvetor.stockmanager.event.ItemsStockBySizeColorFetchedEvent;
import es.obvetor.stockmanager.event.ItemsStockByWarehouseFetchedEvent;
import es.obvetor.stockmanager.event.MessageEvent;
import es.obvetor.stockmanager.event.ValidatedInventoryEvent;
import es.obvetor.stockmanager.exception.WsException;
import es.obvetor.stockmanager.exception.WsResultErrorException;
import es.obvetor.stockmanager.funcionesgenericas.TGenericStockManagerOperacion;
import es.obvetor.stockmanager.funcionesgenericas.TOutputGenericStockManagerOperacion;
import es.obvetor.stockmanager.funcionesgenericas.TXMLGetDepartamentos;
import es.obvetor.stockmanager.funcionesgenericas.TXMLGetMarcas;
import es.obvetor.stockmanager.funcionesgenericas.TXMLGetSecciones;
import es.obvetor.stockmanager.util.DateUtil;
import es.obvetor.stockmanager.util.SystemUtil;
import es.obvetor.stockmanager.util.TConfigSeleccionSimple;
import es.obvetor.stockmanager.util.TConvert;
import es.obvetor.stockmanager.util.TLItemSeleccionSimple;
import es.obvetor.stockmanager.util.Toaster;
import es.obvetor.stockmanager.viewmodel.ViewModelable;
import es.obvetor.stockmanager.webservice.SyncRequestHelper;
import es.obvetor.stockmanager.webservice.response.ExisteDocumentoResponse;
import es.obvetor.stockmanager.webservice.response.GenericResponse;
import es.obvetor.stockmanager.webservice.response.GetIdentificadoresResponse;
import es.obvetor.stockmanager.webservice.response.GetListaDocumentosResponse;
import es.obvetor.stockmanager.webservice.response.GetPreciosCompraArticuloResponse;
import es.obvetor.stockmanager.webservice.response.GetPreciosVentaArticuloResponse;
import es.obvetor.stockmanager.webservice.response.GetStockArticuloResponse;
import es.obvetor.stockmanager.webservice.response.GetStockTallasColoresAlmacenResponse;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

public class TicgCloud extends WsDaoBase {
    /**
     * Delegates to WsItemDao.fetchSizesColors and returns its event; on any caught failure it
     * logs, posts the matching bus event and returns null, so callers must handle a null result.
     */
    public static ItemsSizesColorsFetchedEvent getTallasColoresArtic(int iCodArt) {
        try {
            return WsItemDao.fetchSizesColors(iCodArt);
        }
        catch (WsResultErrorException | WsException e) {
            SystemUtil.writeLogFile("ScansViewModel.promptSizeColor " + TConvert.intToStr(iCodArt), e);
            App.getBus().post(new MessageEvent(e.getMessage()));
        }
        catch (IOException e) {
            SystemUtil.writeLogFile("ScansViewModel.promptSizeColor " + TConvert.intToStr(iCodArt), e);
            App.getBus().post(new HttpFailureEvent(R.string.loading_sizes_colors, e));
        }

        return null;
    }

    /**
     * Blocks the caller until the stock-by-size-and-colour request for one item in one warehouse
     * finishes, then wraps the body's items list in an event.
     */
    public static ItemsStockBySizeColorFetchedEvent fetchStockBySizeColorAsync(final int iCodArt, final String sCodAlmacen) {
        SystemUtil.writeLogString("LLAMADAAICGCLOUD:GETSTOCKTALLASCOLORESALMACEN");
        // The helper carries the response, any IOException and the latch between the request
        // Runnable and this thread.
        final SyncRequestHelper<Response<GetStockTallasColoresAlmacenResponse>> rh = new SyncRequestHelper<>();
        try {
            runOnBlockingThread(rh, new Runnable() {
                @Override
                public void run() {
                    try {
                        Response<GetStockTallasColoresAlmacenResponse> response = App.getWsClient().getStockBySizeColorWarehouse(getWsPassword(), WsDaoBase.MAC_ADDR, getSignature(), iCodArt, sCodAlmacen).execute();
                        rh.respHolder.setValue(response);
                    }
                    catch (IOException e) {
                        SystemUtil.writeLogFile("WsItemDao.getStockPorTallaColorICGCLOUD " + TConvert.intToStr(iCodArt) + " " + sCodAlmacen, e);
                        rh.exHolder.setValue(e);
                    }
                    finally {
                        // Counting down in finally releases the latch whether execute returned or
                        // threw, so a waiter on the latch is released on both paths.
                        rh.latch.countDown();
                    }
                }
            });
        }
        catch (WsResultErrorException | WsException e) {
            // Service-level errors raised by runOnBlockingThread reach the user as a MessageEvent;
            // I/O errors below carry a loading_item_data resource as context.
            App.getBus().post(new MessageEvent(e.getMessage()));
        }
        catch (IOException e) {
            App.getBus().post(new HttpFailureEvent(R.string.loading_item_data, e));
        }

        // The body's items field is cast to the typed list that the event constructor takes.
        List<ItemStockBySizeColor> items = (List<ItemStockBySizeColor>)rh.respHolder.getValue().body().items;
        return new ItemsStockBySizeColorFetchedEvent(items);
    }

    /**
     * Fetches stock per warehouse for one item, size and colour, returning both the stock rows and
     * the label rows from the same response.
     */
    public static ItemsStockByWarehouseFetchedEvent fetchStockByWarehouseAsync(boolean bVerAlmacenesSinStock, final int iCodArt, final String size, final String color, final int iCodUsuario) {
        // The flag is sent as a literal filter string, so true yields "VERALMACENESSINSTOCK=TRUE"
        // and false yields "VERALMACENESSINSTOCK=FALSE".
        final String filtro = bVerAlmacenesSinStock ? "VERALMACENESSINSTOCK=TRUE" : "VERALMACENESSINSTOCK=FALSE";
        final SyncRequestHelper<Response<GetStockArticuloResponse>> rh = new SyncRequestHelper<>();
        try {
            runOnBlockingThread(rh, new Runnable() {
                @Override
                public void run() {
                    try {
                        Response<GetStockArticuloResponse> response = App.getWsClient().getStockByWarehouse(getWsPassword(), WsDaoBase.MAC_ADDR, getSignature(), filtro, iCodArt, size, color, iCodUsuario).execute();
                        rh.respHolder.setValue(response);
                    }
                    catch (IOException e) {
                        SystemUtil.writeLogFile("WsItemDao.getStockByWarehouse " + TConvert.intToStr(iCodArt), e);
                        rh.exHolder.setValue(e);
                    }
                    finally {
                        rh.latch.countDown();
                    }
                }
            });
        }
        catch (WsResultErrorException | WsException e) {
            App.getBus().post(new MessageEvent(e.getMessage()));
        }
        catch (IOException e) {
            App.getBus().post(new HttpFailureEvent(R.string.loading_item_data, e));
        }

        // Items and labels are read from the same response body, so both lists in the event
        // describe one server reply.
        List<ItemStockByWarehouse> items = (List<ItemStockByWarehouse>)rh.respHolder.getValue().body().items;
        List<ItemLabelStock> labels = (List<ItemLabelStock>)rh.respHolder.getValue().body().labels;
        return new ItemsStockByWarehouseFetchedEvent(items, labels);
    }

    /**
     * Fetches the barcodes and references for an item variant; size and colour strings pass
     * through TConvert.parsear before being sent.
     */
    public static ItemsIdentifiersFetchedEvent getIdentificadoresICGCLOUD(final int iCodArt, final String sTalla, final String sColor) {
        final SyncRequestHelper<Response<GetIdentificadoresResponse>> rh = new SyncRequestHelper<>();

        try {
            runOnBlockingThread(rh, new Runnable() {
                @Override
                public void run() {
                    try {
                        Response<GetIdentificadoresResponse> response = App.getWsClient().getIdentifiers(getWsPassword(), WsDaoBase.MAC_ADDR, getSignature(), iCodArt, TConvert.parsear(sTalla), TConvert.parsear(sColor)).execute();
                        rh.respHolder.setValue(response);
                    }
                    catch (IOException e) {
                        SystemUtil.writeLogFile("getIdentificadoresICGCLOUD " + TConvert.intToStr(iCodArt), e);
                        rh.exHolder.setValue(e);
                    }
                    finally {
                        rh.latch.countDown();
                    }
                }
            });
        }
        catch (WsResultErrorException | WsException e) {
            App.getBus().post(new MessageEvent(e.getMessage()));
        }
        catch (IOException e) {
            App.getBus().post(new HttpFailureEvent(R.string.loading_identifiers, e));
        }

        // The event pairs the barcode strings with the ItemReference list taken from the same
        // body.
        List<String> barcodes = (List<String>)rh.respHolder.getValue().body().barcodes;
        List<ItemReference> references = (List<ItemReference>)rh.respHolder.getValue().body().references;
        return new ItemsIdentifiersFetchedEvent(barcodes, references);
    }

    /**
     * Loads purchase prices for an item variant from one supplier, with the literal "B" passed as
     * the final request argument.
     */
    public static ItemsPurchasePricesFetchedEvent fetchPurchasePricesAsync(final int iCodArt, final String sTalla, final String sColor, final int iCodProveedor) {
        final SyncRequestHelper<Response<GetPreciosCompraArticuloResponse>> rh = new SyncRequestHelper<>();
        try {
            runOnBlockingThread(rh, new Runnable() {
                @Override
                public void run() {
                    try {
                        Response<GetPreciosCompraArticuloResponse> response = App.getWsClient().getPurchasePrices(getWsPassword(), WsDaoBase.MAC_ADDR, getSignature(), iCodArt, TConvert.parsear(sTalla), TConvert.parsear(sColor), iCodProveedor, "B").execute();
                        rh.respHolder.setValue(response);
                    }
                    catch (IOException e) {
                        // Here the exception is stored before logging, the reverse of the other
                        // methods; both steps run before the finally block counts the latch down.
                        rh.exHolder.setValue(e);
                        SystemUtil.writeLogFile("getPurchasePrices " + TConvert.intToStr(iCodArt), e);
                    }
                    finally {
                        rh.latch.countDown();
                    }
                }
            });
        }
        catch (WsResultErrorException | WsException e) {
            App.getBus().post(new MessageEvent(e.getMessage()));
        }
        catch (IOException e) {
            App.getBus().post(new HttpFailureEvent(R.string.loading_identifiers, e));
        }

        List<ItemPurchasePrice> items = (List<ItemPurchasePrice>)rh.respHolder.getValue().body().items;
        return new ItemsPurchasePricesFetchedEvent(items);
    }

    /**
     * Same request shape as the purchase-price fetch but for sale prices, keyed by user code
     * instead of supplier code.
     */
    public static ItemsSalePricesFetchedEvent fetchSalePricesAsync(final int iCodArt, final String sTalla, final String sColor, final int iCodUsuario) {
        final SyncRequestHelper<Response<GetPreciosVentaArticuloResponse>> rh = new SyncRequestHelper<>();
        try {
            runOnBlockingThread(rh, new Runnable() {
                @Override
                public void run() {
                    try {
                        Response<GetPreciosVentaArticuloResponse> response = App.getWsClient().getSalePrices(getWsPassword(), WsDaoBase.MAC_ADDR, getSignature(), iCodArt, TConvert.parsear(sTalla), TConvert.parsear(sColor), iCodUsuario).execute();
                        rh.respHolder.setValue(response);
                    }
                    catch (IOException e) {
                        SystemUtil.writeLogFile("getPurchasePrices " + TConvert.intToStr(iCodArt), e);
                        rh.exHolder.setValue(e);
                    }
                    finally {
                        rh.latch.countDown();
                    }
                }
            });
        }
        catch (WsResultErrorException | WsException e) {
            App.getBus().post(new MessageEvent(e.getMessage()));
        }
        catch (IOException e) {
            App.getBus().post(new HttpFailureEvent(R.string.loading_identifiers, e));
        }

        List<ItemSalePrice> items = (List<ItemSalePrice>)rh.respHolder.getValue().body().items;
        return new ItemsSalePricesFetchedEvent(items);
    }

    /**
     * Adds a supplier reference to an item and returns WsItemDao's result on success, -1 after a
     * service error and -2 after an I/O error, so callers can tell the failure kinds apart by sign
     * and value.
     */
    public static int addRefProveedor(int iCodArt, int iCodProveedor, String sReferencia) {
        int iResult;
        try {
            iResult = WsItemDao.addReference(iCodArt, iCodProveedor, sReferencia);
        }
        catch (WsResultErrorException | WsException e) {
            iResult = -1;
            SystemUtil.writeLogFile("ScansViewModel.addIdentifierReference " + sReferencia, e);
            App.getBus().post(new MessageEvent(e.getMessage()));
        }
        catch (IOException e) {
            iResult = -2;
            SystemUtil.writeLogFile("ScansViewModel.addIdentifierReference " + sReferencia, e);
            App.getBus().post(new HttpFailureEvent(R.string.adding_reference, e));
        }

        return iResult;
    }

    /**
     * Returns true only when the location-change request completes and checkResultThrowWsException
     * raises nothing for the response; every caught failure leaves the result false.
     */
    public static boolean cambiarUbicacion(final String sCodAlmacen, final int iCodArt, final String sTalla, final String sColor, final String sUbicacion) {
        boolean bResult = false;

        try {
            SystemUtil.writeLogString("LLAMADAAICGCLOUD:CHANGELOCATION");
            // The helper is created inside the try here, so it is not visible after the catch
            // blocks, unlike in the fetch methods.
            final SyncRequestHelper<Response<GenericResponse>> rh = new SyncRequestHelper<>();
            runOnBlockingThread(rh, new Runnable() {
                @Override
                public void run() {
                    try {
                        Response<GenericResponse> response = App.getWsClient().changeLocation(getWsPassword(), WsDaoBase.MAC_ADDR, getSignature(), sCodAlmacen, iCodArt, sTalla, sColor, sUbicacion).execute();
                        rh.respHolder.setValue(response);
                    }
                    catch (IOException e) {
                        SystemUtil.writeLogFile("WsItemDao.changeLocation " + sCodAlmacen + " " + TConvert.intToStr(iCodArt) + "|" + sTalla + "|" + sColor + " " + sUbicacion, e);
                        rh.exHolder.setValue(e);
                    }
                    finally {
                        rh.latch.countDown();
                    }
                }
            });
            // A response that runOnBlockingThread accepted can still carry a failure result, which
            // this check turns into an exception before success is recorded.
            checkResultThrowWsException(rh.respHolder.getValue());
            bResult = true;
        }
        catch (WsResultErrorException | WsException e) {
            SystemUtil.writeLogFile("changeLocation " + sUbicacion, e);
            App.getBus().post(new MessageEvent(e.getMessage()));
        }
        catch (IOException e) {
            SystemUtil.writeLogFile("changeLocation " + sUbicacion, e);
            // The I/O failure event carries a built text message with the location instead of a
            // string resource.
            App.getBus().post(new HttpFailureEvent("changeLocation " + sUbicacion, e));
        }

        return bResult;
    }

    /**
     * Changes an item variant's barcode through WsItemDao, with bForce passed through unchanged.
     */
    public static int cambiarCodBarras(int iCodArt, String sTalla, String sColor, String sCodBarras, String sNuevoCodBarras, boolean bForce) {
        // 2 is the value returned whenever the WsItemDao call throws, since iResult is only
        // reassigned when that call succeeds.
        int iResult = 2;

        try {
            iResult = WsItemDao.changeBarcode(iCodArt, sTalla, sColor, sCodBarras, sNuevoCodBarras, bForce);
        }
        catch (WsResultErrorException | WsException e) {
            SystemUtil.writeLogFile("ScansViewModel.changeIdentifierBarcode " + sCodBarras + " ", e);
            App.getBus().post(new MessageEvent(e.getMessage()));
        }
        catch (IOException e) {
            // An extra fixed marker is written to the log on the I/O path before the exception
            // itself.
            SystemUtil.writeLogString("SVM495.");
            SystemUtil.writeLogFile("ScansViewModel.changeIdentifierBarcode " + sCodBarras + " ", e);
            App.getBus().post(new HttpFailureEvent(R.string.changing_barcode, e));
        }

        return iResult;
    }

    /**
     * Returns the serial numbers of an item in a warehouse as view-model entries, or null after a
     * logged or reported failure.
     */
    public static List<ViewModelable> getNumerosSerie(int iCodArt, String sCodAlmacen, String sDescripcion) {
        List<ViewModelable> lItems = null;

        try {
            // The cast through the raw List reinterprets the returned list as List<ViewModelable>
            // without copying its elements.
            lItems = (List<ViewModelable>) (List) WsItemDao.getSerialNumbers(iCodArt, sCodAlmacen);
        }
        catch (WsResultErrorException | WsException e) {
            App.getBus().post(new MessageEvent(e.getMessage()));
        }
        catch (IOException e) {
            // The description fills the placeholder of the loading_x resource so the failure
            // message names what was being loaded.
            App.getBus().post(new HttpFailureEvent(String.format(App.getContext().getString(R.string.loading_x), sDescripcion), e));
        }

        return lItems;
    }

    /**
     * Asks the server whether a third-party document number is acceptable for the given series,
     * number, third party and server; a body result of 0 counts as valid.
     */
    public static boolean validarSuDocumento(final int serverId, final int thirdCode, final String series, final int number, final String sSuDocumento) {
        boolean esValido = false;
        SystemUtil.writeLogString("LLAMADAAICGCLOUD:VALIDATETHIRDDOC");
        final SyncRequestHelper<Response<GenericResponse>> rh = new SyncRequestHelper<>();
        try {
            runOnBlockingThread(rh, new Runnable() {
                @Override
                public void run() {
                    try {
                        Response<GenericResponse> response = App.getWsClient().validateThirdDoc(getWsPassword(), WsDaoBase.MAC_ADDR, getSignature(), series, number, "B", sSuDocumento, thirdCode, serverId).execute();
                        rh.respHolder.setValue(response);
                    }
                    catch (IOException e) {
                        SystemUtil.writeLogFile("WsOperationDao.validateThirdDoc " + series + " " + number + " " + sSuDocumento, e);
                        rh.exHolder.setValue(e);
                    }
                    finally {
                        rh.latch.countDown();
                    }
                }
            });
        }
        catch (WsResultErrorException e) {
            SystemUtil.writeLogFile("ScansViewModel.validateThirdDoc " + sSuDocumento, e);
            App.getBus().post(new MessageEvent(e.getErrorMessage()));
        }
        catch (WsException e) {
            SystemUtil.writeLogFile("ScansViewModel.validateThirdDoc " + sSuDocumento, e);
            App.getBus().post(new MessageEvent(e.getMessage()));
        }
        catch (IOException e) {
            SystemUtil.writeLogFile("ScansViewModel.validateThirdDoc " + sSuDocumento, e);
            App.getBus().post(new HttpFailureEvent(R.string.validating_third_document, e));
        }

        // Only a result of exactly 0 marks the document valid; any other value leaves esValido
        // false.
        if (rh.respHolder.getValue().body().result ==0) {
            esValido = true;
        }

        // The outcome is logged as TRUE or FALSE after the check for later tracing.
        SystemUtil.writeLogString("RESULTVALIDATETHIRDDOC" + (esValido ? "TRUE" : "FALSE"));
        return esValido;
    }

    /**
     * Offline checks always pass, as does a purchase order whose own document number is empty;
     * only the remaining online cases go to the server through validarSuDocumento.
     */
    public static boolean suDocumentoEsValido(TTipoOperacion operacion, int serverId, int thirdCode, String series, int number, String sSuDocumento) {
        if (ConnectionManager.isOnline()) {
            // For example a purchase order with sSuDocumento "" returns true at once without any
            // request.
            if (operacion.tipo == TTipoOperacion.TTipo.toPEDIDOCOMPRA && sSuDocumento.equals("")) {
                return true;
            }
            return validarSuDocumento(serverId, thirdCode, series, number, sSuDocumento);
        } else {
            return true;
        }
    }

    /**
     * Unlike most methods here, this passes inventory validation straight to WsSupportDao and lets
     * its exceptions reach the caller.
     */
    public static ValidatedInventoryEvent validateInventory(Date inventoryDate, String sCodAlmacen, int codusu) throws IOException, WsResultErrorException, WsException {
        return WsSupportDao.validateInventory(inventoryDate, sCodAlmacen, codusu);
    }

    /**
     * Non-throwing wrapper around existDocument: after a logged and posted failure it returns null
     * instead of a document.
     */
    public static TDocumento existeDocumento(int serverId, String sSerie, int iNumero, String sCaja) {
        TDocumento documento;
        try {
            documento = existDocument(serverId, sSerie, iNumero, sCaja);
        }
        catch (WsResultErrorException | WsException e) {
            SystemUtil.writeLogFile("DocumentSelectionViewModel.processBarcode " + sSerie + "/" + iNumero, e);
            documento = null;
            App.getBus().post(new MessageEvent(e.getMessage()));
        }
        catch (IOException e) {
            SystemUtil.writeLogFile("DocumentSelectionViewModel.processBarcode " + sSerie + "/" + iNumero, e);
            documento = null;
            App.getBus().post(new HttpFailureEvent(R.string.loading_document, e));
        }

        return documento;
    }

    /**
     * Builds a TDocumento seeded with the requested series, number and till, then fills it from
     * the server's existence check; exceptions from runOnBlockingThread propagate to the caller.
     */
    public static TDocumento existDocument(final int serverId, final String sSerie, final int iNumero, String sCaja) throws IOException, WsResultErrorException, WsException {
        // The request Runnable reads series, number and till back from this object, so these
        // fields must be set before runOnBlockingThread runs.
        TDocumento result = new TDocumento();
        result.SERIE = sSerie;
        result.NUMERO = iNumero;
        result.CAJA = sCaja;

        SystemUtil.writeLogString("LLAMADAAICGCLOUD:EXISTEDOCUMENTO");

        final SyncRequestHelper<Response<ExisteDocumentoResponse>> rh = new SyncRequestHelper<>();
        runOnBlockingThread(rh, new Runnable() {
            @Override
            public void run() {
                try {
                    Response<ExisteDocumentoResponse> response = App.getWsClient().existDocument(getWsPassword(), WsDaoBase.MAC_ADDR, getSignature(), serverId, result.SERIE, result.NUMERO, "B", result.CAJA).execute();
                    rh.respHolder.setValue(response);
                } catch (IOException e) {
                    SystemUtil.writeLogFile("WsOperationDao.existDocument " + sSerie + "/" + TConvert.intToStr(iNumero) + " " + sCaja, e);
                    rh.exHolder.setValue(e);
                } finally {
                    rh.latch.countDown();
                }
            }
        });

        // An empty MENSAJE marks a found document; otherwise it holds the localized not-found text
        // for the caller to show.
        result.MENSAJE = "";
        if (rh.respHolder.getValue().body().exist) {
            result.SUDOCUMENTO = rh.respHolder.getValue().body().thirdDoc;
            // The same date string is parsed twice, once for the date part and once for the time
            // part.
            result.FECHA.setDate(DateUtil.stringToDate(rh.respHolder.getValue().body().date));
            result.HORA.setHoraFromDate(DateUtil.stringToDate(rh.respHolder.getValue().body().date));
        } else {
            result.MENSAJE = App.getContext().getString(R.string.document_not_found);
        }

        // Third party and both warehouse codes are copied from the body whether or not the
        // document exists.
        result.CODCLIPROV = rh.respHolder.getValue().body().thirdCode;
        result.CODALMACENORIGEN = rh.respHolder.getValue().body().warehouseCode;
        result.CODALMACENDESTINO = rh.respHolder.getValue().body().secondWarehouseCode;
        return result;
    }

    /**
     * Sends the serialized filter with a page number and page size, then lets the response convert
     * its documents for the operation's type.
     */
    public static List<Operation.AnemicOperation> fetchServerDocumentsAO(final int serverId, TTipoOperacion operacion, final DocumentFilter filter, final int page, final int selectInterval) throws WsResultErrorException, IOException, WsException {
        SystemUtil.writeLogString("LLAMADAAICGCLOUD:GETLISTADOCUMENTOS");
        final SyncRequestHelper<Response<GetListaDocumentosResponse>> rh = new SyncRequestHelper<>();
        runOnBlockingThread(rh, new Runnable() {
            @Override
            public void run() {
                try {
                    Response<GetListaDocumentosResponse> response = App.getWsClient().getDocuments(getWsPassword(), WsDaoBase.MAC_ADDR, getSignature(), serverId, filter.serialize(), page, selectInterval).execute();
                    rh.respHolder.setValue(response);
                } catch (IOException e) {
                    SystemUtil.writeLogFile("WsOperationDao.fetchServerDocuments " + filter.toString() + " " + page + " " + selectInterval, e);
                    rh.exHolder.setValue(e);
                } finally {
                    rh.latch.countDown();
                }
            }
        });
        return rh.respHolder.getValue().body().getOperations(operacion.getOperationType());
    }
    /**
     * Builds the document filter for a listing; reception operations send no order filter, so
     * sPedido only narrows the search for the other operation types.
     */
    public static List<Operation.AnemicOperation> fetchServerDocuments(int serverId, TTipoOperacion operacion, String sPedido, int iCodCliProv, String sCodAlmacenOrigen, String sCodAlmacenDestino, int iTipoFiltro, int page, int selectInterval) throws WsResultErrorException, IOException, WsException {
        String supedido;

        if (operacion.getEsOperacionRecepcion()) {
            supedido = null;
        } else {
            supedido = sPedido;
        }
        DocumentFilter filter = new DocumentFilter(iCodCliProv, sCodAlmacenOrigen, sCodAlmacenDestino, supedido, iTipoFiltro);
        return fetchServerDocumentsAO(serverId, operacion, filter, page, selectInterval);
    }

    /**
     * Lists server documents and copies each into a new TDocumento, replacing null series, till
     * and third-party text with "" and a null received quantity with 0.
     */
    public static TLDocumentos getDocumentos(int serverId, TTipoOperacion operacion, String sPedido, int iCodCliProv, String sCodAlmacenOrigen, String sCodAlmacenDestino, int iTipoFiltro, int page, int selectInterval) throws WsResultErrorException, IOException, WsException {
        TLDocumentos lDocumentos = new TLDocumentos();

        List<Operation.AnemicOperation> lOperations = fetchServerDocuments(serverId, operacion, sPedido, iCodCliProv, sCodAlmacenOrigen, sCodAlmacenDestino, iTipoFiltro, page, selectInterval);
        for (Operation.AnemicOperation operation : lOperations) {
            int index = lDocumentos.addDoc();
            lDocumentos.getDoc(index).SERIE = operation.series == null ? "" : operation.series;
            lDocumentos.getDoc(index).NUMERO = operation.number;
            lDocumentos.getDoc(index).CAJA = operation.pos == null ? "" : operation.pos;
            lDocumentos.getDoc(index).SUDOCUMENTO = operation.thirdDoc == null ? "" : operation.thirdDoc;
            // A document without a date takes the current date here and the current time below, so
            // FECHA and HORA are never left unset by this loop.
            if (operation.date == null) {
                lDocumentos.getDoc(index).FECHA.getFechaActual();
            } else {
                lDocumentos.getDoc(index).FECHA.setDate(operation.date);
            }
            if (operation.date == null) {
                lDocumentos.getDoc(index).HORA.getHoraActual();
            } else {
                lDocumentos.getDoc(index).HORA.setHoraFromDate(operation.date);
            }

            // Third party and warehouse codes come from the search arguments, not from each
            // returned operation, so every entry in the list carries the same values.
            lDocumentos.getDoc(index).CODCLIPROV = iCodCliProv;
            lDocumentos.getDoc(index).CODALMACENORIGEN = sCodAlmacenOrigen;
            lDocumentos.getDoc(index).CODALMACENDESTINO = sCodAlmacenDestino;
            lDocumentos.getDoc(index).UDSREC = operation.receivedQuantity == null ? 0 : operation.receivedQuantity.doubleValue();
        }

        return lDocumentos;
    }

    /**
     * Turns scanned bundles into TScan lines on the operation and saves it; the result is true
     * when at least one bundle was inserted, and always true for inventory operations.
     */
    public static boolean addScansToOperacion(String sPedido, List<Scan.Bundle> list, Operacion operacion) {
        boolean bResult = false;
        for (Scan.Bundle item : list) {
            TScan scan = new TScan();

            // The bundle key is expected as item code, size and colour joined by "|"; keys with
            // fewer than three parts are skipped without inserting anything.
            List<String> lKeyParts = TConvert.stringToStringList(item.key, "|");

            if (lKeyParts.size() >= 3) {
                scan.CODART = TConvert.strToInt(lKeyParts.get(0));
                scan.TALLA = lKeyParts.get(1);
                scan.COLOR = lKeyParts.get(2);
                scan.REFERENCIA = "";
                scan.CODBARRASESCANEADO = item.scannedBarcode.getRawValue();
                scan.CODBARRAS = scan.CODBARRASESCANEADO;
                scan.GARANTIA = item.lineDetail.getExpirationDate();
                scan.NUMLINEA = item.lineDetail.getLineNumber();
                scan.DESCRIPCION = item.lineDetail.getDescriptionDoc();
                scan.USARNUMSERIE = false;
                // A non-null serial number replaces both barcodes; USARNUMSERIE is set only when
                // that serial is non-empty.
                if (item.lineDetail.getSerialNumber() != null) {
                    scan.USARNUMSERIE = !item.lineDetail.getSerialNumber().equals("");
                    scan.CODBARRAS = item.lineDetail.getSerialNumber();
                    scan.CODBARRASESCANEADO = item.lineDetail.getSerialNumber();
                }
                // Size and colour tracking applies when either value is non-empty and the line
                // does not use a serial number.
                scan.TIENETC = (!scan.TALLA.equals("") || !scan.COLOR.equals("")) && !scan.USARNUMSERIE;
                // Each missing quantity factor defaults to 1, so the total is their product; for
                // example factors 2, null, 3 and null give 2*1*3*1 = 6 units.
                scan.UDS1 = item.lineDetail.getQuantity().getQuantity1() == null ? 1 : item.lineDetail.getQuantity().getQuantity1();
                scan.UDS2 = item.lineDetail.getQuantity().getQuantity2() == null ? 1 : item.lineDetail.getQuantity().getQuantity2();
                scan.UDS3 = item.lineDetail.getQuantity().getQuantity3() == null ? 1 : item.lineDetail.getQuantity().getQuantity3();
                scan.UDS4 = item.lineDetail.getQuantity().getQuantity4() == null ? 1 : item.lineDetail.getQuantity().getQuantity4();
                scan.UDSTOTAL = scan.UDS1 * scan.UDS2 * scan.UDS3 * scan.UDS4;
                scan.UNID1C = scan.UDS1;
                scan.UNID2C = scan.UDS2;
                scan.UNID3C = scan.UDS3;
                scan.UNID4C = scan.UDS4;
                scan.UNID1V = scan.UDS1;
                scan.UNID2V = scan.UDS2;
                scan.UNID3V = scan.UDS3;
                scan.UNID4V = scan.UDS4;
                // Transfer, default and both pending quantities all start at the computed total,
                // and received units start at 0.
                scan.UDSTRASPASO = scan.UDSTOTAL;
                scan.UDSDEFECTO = scan.UDSTOTAL;
                scan.UDSPENDIENTESINI = scan.UDSTOTAL;
                scan.UDSPENDIENTES = scan.UDSTOTAL;
                scan.UDSRECIBIDAS = 0;
                // The first received factor starts at 0 while the other three copy the scanned
                // factors.
                scan.UDSREC1 = 0;
                scan.UDSREC2 = scan.UDS2;
                scan.UDSREC3 = scan.UDS3;
                scan.UDSREC4 = scan.UDS4;
                scan.SUPEDIDO = sPedido;
                scan.MODIFICADO = true;
                scan.NUMLINEA = item.lineDetail.getLineNumber();
                // The false flag is passed through to insertScan together with the finished scan
                // line.
                operacion.insertScan(scan, false);
                bResult = true;
            }
        }

        // Inventory operations report success even when no bundle had a usable key.
        if (operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toINVENTARIO) {
            bResult = true;
        }

        // The operation is saved after the loop in every case, including when nothing was
        // inserted.
        operacion.saveToBD(8);
        return bResult;
    }

    /**
     * Fills a simple selection list with departments, sections or brands for the requested page;
     * types outside these three leave the selection untouched and return true.
     */
    public static boolean getSeleccionSimple(TConfigSeleccionSimple config, TLItemSeleccionSimple seleccion) {
        TOutputGenericStockManagerOperacion output;

        boolean bOk = true;

        switch (config.tipoSeleccionSimple) {
            case tssDPTO:
                TXMLGetDepartamentos input = new TXMLGetDepartamentos();
                input.numPagina = config.numPagina;
                output = TGenericStockManagerOperacion.getDepartamentos(input);
                bOk = output.ok;
                if (bOk) {
                    // The generic operation fills the input object's lItems, so results are read
                    // from the input, not from output.
                    seleccion.assign(input.lItems);
                } else {
                    Toaster.showLongToast(output.msgerror);
                }
                break;
            case tssSECCION:
                TXMLGetSecciones input2 = new TXMLGetSecciones();
                // Sections are restricted to the department held in the "DPTO" filter entry of the
                // configuration.
                input2.dpto = (config.filtroSeleccionSimple.FiltroByName("DPTO")).getAsInteger();
                input2.numPagina = config.numPagina;
                output = TGenericStockManagerOperacion.getSecciones(input2);
                bOk = output.ok;
                if (bOk) {
                    seleccion.assign(input2.lItems);
                } else {
                    Toaster.showLongToast(output.msgerror);
                }

                break;
            case tssMARCA:
                TXMLGetMarcas input3 = new TXMLGetMarcas();
                input3.numPagina = config.numPagina;
                output = TGenericStockManagerOperacion.getMarcas(input3);
                bOk = output.ok;
                if (bOk) {
                    seleccion.assign(input3.lItems);
                } else {
                    Toaster.showLongToast(output.msgerror);
                }

                break;
        }

        return bOk;
    }

    /**
     * Loads every document in the list into the operation, concatenating any error text; the
     * result is false for an empty list or whenever any document reported an error.
     */
    public static boolean loadPedidos(TLDocumentos lDocs, Operacion operacion) {
        boolean result = lDocs.count() > 0;
        String sMensaje = "";
        for (int i = 0; i < lDocs.count(); i++) {
            // result only changes before and after this loop, so a non-empty list loads every
            // document even after one has failed.
            if (result) {
                TDocumento doc = lDocs.getDoc(i);
                // Each document keeps its own third-party code, while the origin warehouse always
                // comes from the operation.
                sMensaje = sMensaje + TGenericStockManagerOperacion.icgCloud_LoadDoc(operacion, doc.SERIE, doc.NUMERO, "B", doc.CAJA, doc.FECHA, operacion.CODALMACENORIGEN, doc.CODCLIPROV);
            }
        }

        if (!sMensaje.equals("")) {
            Toaster.showLongToast(sMensaje);
            result = false;
        }
        return result;
    }

    /**
     * Loads one document using the operation's own third-party code; an empty message from the
     * load means success, and any other message is shown as a toast.
     */
    public static boolean loadDocumentoNormal(TDocumento doc, Operacion operacion) {
        String sMensaje = TGenericStockManagerOperacion.icgCloud_LoadDoc(operacion, doc.SERIE, doc.NUMERO, "B", doc.CAJA, doc.FECHA, operacion.CODALMACENORIGEN, operacion.CODCLIPROV);
        if (!sMensaje.equals("")) {
            Toaster.showLongToast(sMensaje);
        }

        return sMensaje.equals("");
    }

    /**
     * Reception operations load all listed documents as orders, while other types load only the
     * first document; an empty list fails for other types and is reported as failure by
     * loadPedidos for receptions.
     */
    public static boolean loadDocumentos(TLDocumentos lDocs, Operacion operacion) {
        boolean result = false;

        // Logs the operation code and group count before loading, for comparison with the count
        // logged after.
        SystemUtil.writeLogString(TConvert.intToStr(operacion.CODIGO) + "=CARGANDOOPERACION COUNT=" + TConvert.intToStr(operacion.lGrupos.count()));

        if (operacion.TIPOOPERACION.getEsOperacionRecepcion()) {
            result = loadPedidos(lDocs, operacion);
        } else if (lDocs.count() > 0) {
            result = loadDocumentoNormal(lDocs.getDoc(0), operacion);
        }

        // The start date and time are set and the operation saved as not new only after a
        // successful load of a non-empty list.
        if (result && lDocs.count() > 0) {
            if (operacion.TIPOOPERACION.getEsOperacionRecepcion()) {
                // Receptions start now, while other operations take their start from the first
                // document's date and time.
                operacion.FECHAINI.getFechaActual();
                operacion.HORAINI.getHoraActual();
            } else {
                operacion.FECHAINI.assign(lDocs.getDoc(0).FECHA);
                operacion.HORAINI.assign(lDocs.getDoc(0).HORA);
            }
            operacion.NUEVO = false;
            // The value 9 is passed through to saveToBD as it stands.
            operacion.saveToBD(9);
        }

        SystemUtil.writeLogString(TConvert.intToStr(operacion.CODIGO) + "=OPERACIONCARGADA" + (result ? "TRUE" : "FALSE") + "COUNT=" + TConvert.intToStr(operacion.lGrupos.count()));
        return result;
    }

    /**
     * Non-location operations always pass; location operations return the server's lock-date
     * verdict when online, and false after any failure or when offline.
     */
    public static boolean validateWarehouseLockDate(TTipoOperacion tipoOperacion, String sCodAlmacen, String sSerie, Date date) {
        boolean bLockDateOK = true;
        if (tipoOperacion.getEsLocationOperation()) {
            if (ConnectionManager.isOnline()) {
                try {
                    Date documentDate = (date);

                    // An empty series is sent as null, and on success the server's answer is
                    // returned directly, skipping the false assignment below.
                    return WsSupportDao.validateWarehouseLockDate(documentDate, sCodAlmacen, sSerie.equals("") ? null : sSerie);
                }
                catch (WsResultErrorException e) {
                    SystemUtil.writeLogFile("DocumentSelectionViewModel.validateWarehouseLockDate " + date, e);
                    App.getBus().post(new MessageEvent(e.getErrorMessage()));
                }
                catch (WsException e) {
                    SystemUtil.writeLogFile("DocumentSelectionViewModel.validateWarehouseLockDate " + date, e);
                    App.getBus().post(new MessageEvent(e.getMessage()));
                }
                catch (IOException e) {
                    SystemUtil.writeLogFile("DocumentSelectionViewModel.validateWarehouseLockDate " + date, e);
                    App.getBus().post(new HttpFailureEvent(R.string.validating_warehouse_lock_date, e));
                }
            }
            else {
                // Offline location operations show a connection-required toast and then fall
                // through to a false result.
                Toaster.showLongToast(R.string.connection_required);
            }

            // Reached only after a caught exception or when offline, so any location operation
            // without a server answer is rejected.
            bLockDateOK = false;
        }

        return bLockDateOK;
    }
}
