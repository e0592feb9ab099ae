/*
 * Declares the Retrofit description of the stock web service. Each method maps to one GET endpoint
 * whose relative path is resolved against the base URL of the Retrofit instance that builds the
 * implementation, and its arguments become URL query parameters under the names in the
 * annotations. A returned Call does nothing until it is executed or enqueued, and its body is
 * bound to a class from the response package whose fields carry Gson SerializedName mappings. All
 * methods except getCheckConnection, getSellerPicture and getSizesColors send the same Password,
 * Mac and Firma trio first, so those three values travel with nearly every request.
 */
package es.obvetor.stockmanager.webservice;

import es.obvetor.stockmanager.webservice.response.ErrorTypeResponse;
import es.obvetor.stockmanager.webservice.response.ExisteDocumentoResponse;
import es.obvetor.stockmanager.webservice.response.GenericResponse;
import es.obvetor.stockmanager.webservice.response.GetAlmacenesResponse;
import es.obvetor.stockmanager.webservice.response.GetApkResponse;
import es.obvetor.stockmanager.webservice.response.GetCheckConnectionResponse;
import es.obvetor.stockmanager.webservice.response.GetConceptosAjusteResponse;
import es.obvetor.stockmanager.webservice.response.GetConfiguracionResponse;
import es.obvetor.stockmanager.webservice.response.GetDissenysEtiquetasResponse;
import es.obvetor.stockmanager.webservice.response.GetFotoVendedorEscaladaResponse;
import es.obvetor.stockmanager.webservice.response.GetGenericStockManagerOperacionResponse;
import es.obvetor.stockmanager.webservice.response.GetIdentificadoresResponse;
import es.obvetor.stockmanager.webservice.response.GetImpresorasResponse;
import es.obvetor.stockmanager.webservice.response.GetListaDocumentosResponse;
import es.obvetor.stockmanager.webservice.response.GetMotivosTraspasoResponse;
import es.obvetor.stockmanager.webservice.response.GetNumerosSerieResponse;
import es.obvetor.stockmanager.webservice.response.GetPreciosCompraArticuloResponse;
import es.obvetor.stockmanager.webservice.response.GetPreciosVentaArticuloResponse;
import es.obvetor.stockmanager.webservice.response.GetStockArticuloResponse;
import es.obvetor.stockmanager.webservice.response.GetStockTallasColoresAlmacenResponse;
import es.obvetor.stockmanager.webservice.response.GetTallasColoresResponse;
import es.obvetor.stockmanager.webservice.response.GetTarifasResponse;
import es.obvetor.stockmanager.webservice.response.GetVersionConfiguracionResponse;
import es.obvetor.stockmanager.webservice.response.GetVersionResponse;
import es.obvetor.stockmanager.webservice.response.ValidarInventarioResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit generates the implementation at runtime. No argument is checked here, so zero, negative
 * or empty values reach the server unchanged. Primitive int and boolean parameters can never be
 * left out of the URL, while a null String or Integer argument is dropped from the query by
 * Retrofit.
 */
public interface ServiceApi {
    /**
     * Sends an item code, a supplier code and a Referencia string. The reply is an
     * ErrorTypeResponse, so besides Result and MsgError the caller also receives the numeric
     * TipoError.
     */
    @GET("AddReferencia")
    Call<ErrorTypeResponse> addReference(@Query("Password") String password,
                                         @Query("Mac") String mac,
                                         @Query("Firma") String firma,
                                         @Query("CodArticulo") int codArticulo,
                                         @Query("CodProveedor") int codProveedor,
                                         @Query("Referencia") String referencia);

    /**
     * The codigosBarras argument travels as CodBarras, and Campo is passed through unchanged. The
     * boolean is written in its text form, so the URL carries Sobreescribir=true or
     * Sobreescribir=false. The reply again includes TipoError.
     */
    @GET("CambiarCodBarras")
    Call<ErrorTypeResponse> changeBarcode(@Query("Password") String password,
                                          @Query("Mac") String mac,
                                          @Query("Firma") String firma,
                                          @Query("CodArticulo") int codArticulo,
                                          @Query("Talla") String talla,
                                          @Query("Color") String color,
                                          @Query("CodBarras") String codigosBarras,
                                          @Query("Campo") String campo,
                                          @Query("Sobreescribir") boolean sobreescribir);

    /**
     * The warehouse code is a String here while the item code is an int. Talla, Color and
     * Ubicacion are sent as given, and only the base Result and MsgError pair comes back.
     */
    @GET("CambiarUbicacion")
    Call<GenericResponse> changeLocation(@Query("Password") String password,
                                         @Query("Mac") String mac,
                                         @Query("Firma") String firma,
                                         @Query("CodAlmacen") String codAlmacen,
                                         @Query("CodArticulo") int codArticulo,
                                         @Query("Talla") String talla,
                                         @Query("Color") String color,
                                         @Query("Ubicacion") String ubicacion);

    /**
     * The document is identified by IdOperacion, Serie, Numero, N and Caja.
     * ExisteDocumentoResponse returns the Existe flag plus the date, both warehouse codes,
     * CodTercero and SuDocumento.
     */
    @GET("ExisteDocumento")
    Call<ExisteDocumentoResponse> existDocument(@Query("Password") String password,
                                                @Query("Mac") String mac,
                                                @Query("Firma") String firma,
                                                @Query("IdOperacion") int idOperacion,
                                                @Query("Serie") String serie,
                                                @Query("Numero") int numero,
                                                @Query("N") String n,
                                                @Query("Caja") String caja);

    /**
     * IdConceptoAjuste is a primitive int and so is always present in the URL, unlike the nullable
     * IdDisseny of getLabelDesigns. The reply holds a list of AdjustmentConcept objects.
     */
    @GET("GetConceptosAjuste")
    Call<GetConceptosAjusteResponse> getAdjustmentConcepts(@Query("Password") String password,
                                                           @Query("Mac") String mac,
                                                           @Query("Firma") String firma,
                                                           @Query("IdConceptoAjuste") int idConceptoAjuste);

    /**
     * Only the credential trio is sent. The reply carries the package as one String field, Apk,
     * next to Result and MsgError.
     */
    @GET("GetApk")
    Call<GetApkResponse> getApk(@Query("Password") String password,
                                @Query("Mac") String mac,
                                @Query("Firma") String firma);

    /**
     * This is the only endpoint with no parameters at all, so it can be called before any
     * Password, Mac or Firma is known. Its response class adds nothing to Result and MsgError.
     */
    @GET("CheckConnection")
    Call<GetCheckConnectionResponse> getCheckConnection();

    /**
     * The reply is a GetConfiguracionResponse, whose getConfig reads the nested payload as a
     * ServerConf object.
     */
    @GET("GetConfiguracion")
    Call<GetConfiguracionResponse> getConfig(@Query("Password") String password,
                                             @Query("Mac") String mac,
                                             @Query("Firma") String firma);

    /**
     * It takes the same three credentials as getConfig but calls a separate endpoint and binds the
     * reply to GetVersionConfiguracionResponse.
     */
    @GET("GetVersionConfiguracion")
    Call<GetVersionConfiguracionResponse> getConfigVersion(@Query("Password") String password,
                                                           @Query("Mac") String mac,
                                                           @Query("Firma") String firma);

    /**
     * Pagina and NumeroRegistros are passed exactly as given, with no bounds check. The nested
     * payload is read back by GetListaDocumentosResponse.getOperations, which picks its target
     * name from an OperationType.
     */
    @GET("GetListaDocumentos")
    Call<GetListaDocumentosResponse> getDocuments(@Query("Password") String password,
                                                  @Query("Mac") String mac,
                                                  @Query("Firma") String firma,
                                                  @Query("IdOperacion") int idOperacion,
                                                  @Query("Filtro") String filtro,
                                                  @Query("Pagina") int page,
                                                  @Query("NumeroRegistros") int numRegistros);

    /**
     * Unlike the other paths, this one starts with a lower-case letter and is sent exactly as
     * written. The xml argument is URL-encoded into the query string. The reply returns text in
     * xmlout next to a separate lower-case msgerror field.
     */
    @GET("getGenericStockManagerOperacion")
    Call<GetGenericStockManagerOperacionResponse> getGenericStockManagerOperacion(@Query("Password") String password,
                                                                                  @Query("Mac") String mac,
                                                                                  @Query("Firma") String firma,
                                                                                  @Query("xml") String xml);

    /**
     * For the given CodArticulo, Talla and Color, the reply splits identifiers into a list of
     * barcode strings and a list of ItemReference objects.
     */
    @GET("GetIdentificadores")
    Call<GetIdentificadoresResponse> getIdentifiers(@Query("Password") String password,
                                                    @Query("Mac") String mac,
                                                    @Query("Firma") String firma,
                                                    @Query("CodArticulo") int codArticulo,
                                                    @Query("Talla") String talla,
                                                    @Query("Color") String color);

    /**
     * IdDisseny is an Integer rather than an int because Retrofit omits a query parameter whose
     * value is null. Passing null sends no IdDisseny at all, while any number, including 0, is
     * sent.
     */
    @GET("GetDissenysEtiquetas")
    Call<GetDissenysEtiquetasResponse> getLabelDesigns(@Query("Password") String password,
                                                       @Query("Mac") String mac,
                                                       @Query("Firma") String firma,
                                                       @Query("IdDisseny") Integer idDisseny);

    /**
     * IdTerminal is the only filter. The reply lists Printer objects under Impresoras.
     */
    @GET("GetImpresoras")
    Call<GetImpresorasResponse> getPrinters(@Query("Password") String password,
                                            @Query("Mac") String mac,
                                            @Query("Firma") String firma,
                                            @Query("IdTerminal") int idTerminal);

    /**
     * Sends the item, Talla, Color, the supplier code and N. The reply's list field is named items
     * but holds ItemPurchasePrice entries.
     */
    @GET("GetPreciosCompraArticulo")
    Call<GetPreciosCompraArticuloResponse> getPurchasePrices(@Query("Password") String password,
                                                             @Query("Mac") String mac,
                                                             @Query("Firma") String firma,
                                                             @Query("CodArticulo") int codArticulo,
                                                             @Query("Talla") String talla,
                                                             @Query("Color") String color,
                                                             @Query("CodProveedor") int codProveedor,
                                                             @Query("N") String n);

    /**
     * Both filters, IdTarifa and CodUsuario, are primitives, so both always appear in the URL even
     * when zero.
     */
    @GET("GetTarifas")
    Call<GetTarifasResponse> getRates(@Query("Password") String password,
                                      @Query("Mac") String mac,
                                      @Query("Firma") String firma,
                                      @Query("IdTarifa") int idTarifa,
                                      @Query("CodUsuario") int codUsuario);


    /**
     * This is the sale-price counterpart of getPurchasePrices. It passes CodUsuario where
     * getPurchasePrices passes the supplier code, and it sends no N.
     */
    @GET("GetPreciosVentaArticulo")
    Call<GetPreciosVentaArticuloResponse> getSalePrices(@Query("Password") String password,
                                                        @Query("Mac") String mac,
                                                        @Query("Firma") String firma,
                                                        @Query("CodArticulo") int codArticulo,
                                                        @Query("Talla") String talla,
                                                        @Query("Color") String color,
                                                        @Query("CodUsuario") int codUsuario);

    /**
     * Unlike most endpoints, this one sends no Firma. Alto and Ancho are passed as given, and the
     * reply returns the picture as a single String, Foto.
     */
    @GET("GetFotoVendedorEscalada")
    Call<GetFotoVendedorEscaladaResponse> getSellerPicture(@Query("Password") String password,
                                                           @Query("Mac") String mac,
                                                           @Query("CodVendedor") int codVendedor,
                                                           @Query("Alto") int alto,
                                                           @Query("Ancho") int ancho);

    /**
     * The warehouse is a String code and the item an int. The reply lists SerialNumber objects
     * under NumerosSerie.
     */
    @GET("GetNumerosSerie")
    Call<GetNumerosSerieResponse> getSerialNumbers(@Query("Password") String password,
                                                   @Query("Mac") String mac,
                                                   @Query("Firma") String firma,
                                                   @Query("CodArticulo") int codArticulo,
                                                   @Query("CodAlmacen") String codAlmacen);

    /**
     * Only Password, Mac and the item code are sent. Like getSellerPicture, it omits Firma.
     */
    @GET("GetTallasColores")
    Call<GetTallasColoresResponse> getSizesColors(@Query("Password") String password,
                                                  @Query("Mac") String mac,
                                                  @Query("CodArticulo") int codArticulo);

    /**
     * It takes the same item and warehouse arguments as getSerialNumbers but calls another
     * endpoint and binds the reply to GetStockTallasColoresAlmacenResponse.
     */
    @GET("GetStockTallasColoresAlmacen")
    Call<GetStockTallasColoresAlmacenResponse> getStockBySizeColorWarehouse(@Query("Password") String password,
                                                                            @Query("Mac") String mac,
                                                                            @Query("Firma") String firma,
                                                                            @Query("CodArticulo") int codArticulo,
                                                                            @Query("CodAlmacen") String codAlmacen);

    /**
     * The method name and the endpoint differ. The request goes to GetStockCompletoArticulo2, the
     * body is bound to GetStockArticuloResponse, and Filtro is sent ahead of the item arguments.
     */
    @GET("GetStockCompletoArticulo2")
    Call<GetStockArticuloResponse> getStockByWarehouse(@Query("Password") String password,
                                                       @Query("Mac") String mac,
                                                       @Query("Firma") String firma,
                                                       @Query("Filtro") String filtro,
                                                       @Query("CodArticulo") int codArticulo,
                                                       @Query("Talla") String talla,
                                                       @Query("Color") String color,
                                                       @Query("CodUsuario") int codUsuario);

    /**
     * IdMotivo is always sent. The reply lists TransferReason objects under MotivosTraspaso.
     */
    @GET("GetMotivosTraspaso")
    Call<GetMotivosTraspasoResponse> getTransferReasons(@Query("Password") String password,
                                                        @Query("Mac") String mac,
                                                        @Query("Firma") String firma,
                                                        @Query("IdMotivo") int idMotivo);

    /**
     * Only the credential trio is sent, and the reply type is GetVersionResponse.
     */
    @GET("GetVersion")
    Call<GetVersionResponse> getVersion(@Query("Password") String password,
                                        @Query("Mac") String mac,
                                        @Query("Firma") String firma);

    /**
     * SerieTraspasos is sent as the text true or false. The nested reply is read as a list of
     * Warehouse objects through GetAlmacenesResponse.getWarehouses.
     */
    @GET("GetAlmacenes")
    Call<GetAlmacenesResponse> getWarehouses(@Query("Password") String password,
                                             @Query("Mac") String mac,
                                             @Query("Firma") String firma,
                                             @Query("CodAlmacen") String codAlmacen,
                                             @Query("CodUsuario") int codUsuario,
                                             @Query("IdOperacion") int idOperation,
                                             @Query("SerieTraspasos") boolean serieTraspasos);

    /**
     * Fecha is a plain String with no date formatting applied here, so the caller supplies the
     * exact text the server receives. A null Fecha or CodAlmacen is dropped from the URL.
     */
    @GET("ValidarInventario")
    Call<ValidarInventarioResponse> validateInventory(@Query("Password") String password,
                                                      @Query("Mac") String mac,
                                                      @Query("Firma") String firma,
                                                      @Query("Fecha") String fecha,
                                                      @Query("CodAlmacen") String codAlmacen,
                                                      @Query("IdOperacion") int idOperacion);

    /**
     * Only a Serie string is validated, and only the base Result and MsgError come back.
     */
    @GET("ValidarSerie")
    Call<GenericResponse> validateSeries(@Query("Password") String password,
                                         @Query("Mac") String mac,
                                         @Query("Firma") String firma,
                                         @Query("Serie") String serie);

    /**
     * The path carries a trailing 2. The document is identified by Serie, Numero and N, with
     * SuDocumento, CodTercero and IdOperacion added, and only Result and MsgError come back.
     */
    @GET("ValidarSuDocumento2")
    Call<GenericResponse> validateThirdDoc(@Query("Password") String password,
                                           @Query("Mac") String mac,
                                           @Query("Firma") String firma,
                                           @Query("Serie") String serie,
                                           @Query("Numero") int numero,
                                           @Query("N") String n,
                                           @Query("SuDocumento") String suDocumento,
                                           @Query("CodTercero") int codTercero,
                                           @Query("IdOperacion") int idOperacion);

    /**
     * Sends a date and two warehouse codes, CodAlmacen and CodAlmacen2. Both are Strings, so
     * Retrofit leaves either one out of the URL when it is null.
     */
    @GET("ValidarFechaBloqueoAlmacen")
    Call<GenericResponse> validateWarehouseLockDate(@Query("Password") String password,
                                                    @Query("Mac") String mac,
                                                    @Query("Firma") String firma,
                                                    @Query("Fecha") String fecha,
                                                    @Query("CodAlmacen") String codAlmacen,
                                                    @Query("CodAlmacen2") String codAlmacen2);
}
