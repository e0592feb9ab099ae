/*
 * Holds one stock operation in memory, a header plus scanned lines grouped by article, and
 * persists it to the local tables OPERACIONES and OPERACIONESLIN, using OPERACIONESOFFLINE as a
 * per-operation lock. A typical flow builds the object on a database, fills it with loadFromBD or
 * newOperacion, checks candidate articles with canAddArtic, adds them through insertScan or
 * insertScanRecepcion, and writes everything back with saveToBD. The state the methods share is
 * lGrupos: each group owns an LSCAN list and a MAINSCAN summary, and the summary is recomputed
 * after every change. CODIGO -1 marks an operation not yet saved, and saveToBD assigns a real
 * code. Scans added while offline are resolved later by convertirScansOffLineEnOnLine.
 */
package es.obvetor.stockmanager.domain.operation;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.SQLLite.TBaseDatos;
import es.obvetor.stockmanager.SQLLite.TParametros;
import es.obvetor.stockmanager.SQLLite.TQuery;
import es.obvetor.stockmanager.connection.ConnectionManager;
import es.obvetor.stockmanager.domain.TFiltroArtics;
import es.obvetor.stockmanager.domain.TGrupo;
import es.obvetor.stockmanager.domain.TLGrupos;
import es.obvetor.stockmanager.domain.TScan;
import es.obvetor.stockmanager.domain.TTipoOperacion;
import es.obvetor.stockmanager.domain.config.TDatosGlobales;
import es.obvetor.stockmanager.domain.scan.TEstado;
import es.obvetor.stockmanager.funcionesgenericas.TGenericStockManagerOperacion;
import es.obvetor.stockmanager.funcionesgenericas.TOutputValidarArticulo;
import es.obvetor.stockmanager.util.SystemUtil;
import es.obvetor.stockmanager.util.TArticLin;
import es.obvetor.stockmanager.util.TConvert;
import es.obvetor.stockmanager.util.TFecha;
import es.obvetor.stockmanager.util.THora;
import es.obvetor.stockmanager.util.TLArticLin;
import es.obvetor.stockmanager.util.Toaster;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Public mutable fields map one-to-one onto OPERACIONES columns. loadFromBD reads them, and
 * updateOperacion and insertOperacion write them, so a new column has to be added in all three
 * places.
 */
public class Operacion {

    /**
     * Shared by every TQuery built here and by the helper objects created in the constructor, so
     * all reads and writes go to the same database.
     */
    private TBaseDatos baseDatos;

    /**
     * Empty until the first save. saveToBD generates a random UUID only at the moment CODIGO is
     * still -1, so later saves keep the same GUID.
     */
    public String GUID = "";

    /**
     * -1 means the header has no OPERACIONES row yet. saveToBD replaces it with
     * getSiguienteCodigo, and lines, filter and lock rows are all keyed by this value.
     */
    public int CODIGO = -1;
    /** INDICA SI LA OPERACION ES NUEVA. */
    public boolean NUEVO = false;
    /**
     * Overwritten from CONFIGURACION.TIPOOPERACION on every saveToBD, so a type set directly here
     * lasts only until the next save.
     */
    public TTipoOperacion TIPOOPERACION;

    /**
     * SERIE, NUMERO and CAJA together identify an external document. The canProceed checks compare
     * this triple against other stored operations.
     */
    public String SERIE, CAJA;

    public int NUMERO;
    public TFecha FECHAINI, FECHAFIN;
    public THora HORAINI,HORAFIN;
    /**
     * -1 means no customer or supplier is set. getTerceroOrPrinterOrDescripOperacion tests this
     * value before it uses NOMBRECLIPROV.
     */
    public int CODCLIPROV = -1;
    public String NOMBRECLIPROV;


    /**
     * The origin warehouse is passed both to the remote article validation and to the article
     * lookup used when offline scans are resolved.
     */
    public String CODALMACENORIGEN;
    public String NOMBREALMACENORIGEN;
    public String CODALMACENDESTINO;
    public String NOMBREALMACENDESTINO;

    /**
     * Tariff and design codes use -1 with an empty description as their "not set" pair. clear()
     * restores that pair.
     */
    public int CODTARIFA = -1;
    public String DESCTARIFA = "";
    public int CODDISENYO = -1;
    public String DESCDISENYO = "";
    public String IMPRESORA;

    /**
     * Read from the stored row so that loadFromBD can load CONFIGURACION. saveToBD resets it from
     * CONFIGURACION.CODIGO before writing.
     */
    public int IDCONFIGURACION; // Quitar
    /**
     * Supplies the operation type and the flags ADDARTICULONOPEDIDO, SERVIRMASUNIDADESPEDIDO and
     * PERMITIRNUMSERIE that canAddArtic checks.
     */
    public TConfiguracionOperacion CONFIGURACION;
    public int CONCEPTOAJUSTE;
    public int MOTIVOTRASPASO;

    /**
     * Stored as the enum ordinal and read back with TEstado.fromOrdinal. Reordering the TEstado
     * constants would change the meaning of rows already saved.
     */
    public TEstado ESTADO;

    public String ESTADOMENSAJE;

    /**
     * Groups of scans. Every line-level method indexes into this list, and several of them shift
     * indices by inserting at 0 or removing entries.
     */
    public TLGrupos lGrupos;
    public String OBSERVACIONES;

    public int CODVENDEDOR = -1;
    public int CODUSUARIO = -1;


    /**
     * Supplies getCanDecimalesUds1, the unit precision passed to every recalcularMAINSCAN and
     * received-units update.
     */
    public TParametros parametros;

    public String SUDOCUMENTO;

    /**
     * Saved with this operation's CODIGO right after the header, and loaded from the same code.
     */
    public TFiltroArtics FILTROARTICS;

    public TFecha FECHAOFERTA;

    /**
     * The helper objects must exist before clear() runs, because clear() calls clear on each of
     * them. The date and time are stamped only after clear(), because clear() wipes them.
     */
    public Operacion(TBaseDatos baseDatos){

        this.baseDatos = baseDatos;
        FILTROARTICS = new TFiltroArtics(baseDatos);
        parametros = new TParametros(baseDatos);
        TIPOOPERACION = new TTipoOperacion();
        lGrupos = new TLGrupos();
        CONFIGURACION = new TConfiguracionOperacion(baseDatos);

        FECHAINI = new TFecha();
        FECHAFIN = new TFecha();
        HORAINI = new THora();
        HORAFIN = new THora();
        FECHAOFERTA = new TFecha();

        ESTADO = TEstado.COMENZADA;

        // Resets the object to a fresh unsaved operation: CODIGO -1, NUEVO true and type
        // toPEDIDOCOMPRA.
        clear();

        // Stamps the start and end date and time with the current moment, since clear() left them
        // empty.
        FECHAINI.getFechaActual();
        FECHAFIN.getFechaActual();
        HORAINI.getHoraActual();
        HORAFIN.getHoraActual();

    }

    /**
     * Reads only the stored row and ignores this object's fields. It returns -1 when no operation
     * has that code.
     */
    public int getIDConfiguracion(int codigo){
        TQuery query = new TQuery(baseDatos);
        query.SQL = "SELECT IDCONFIGURACION FROM OPERACIONES WHERE CODIGO = :CODIGO";
        query.paramByName("CODIGO").setAsInteger(codigo);
        query.open();

        return !query.isEmpty() ? query.fieldByName("IDCONFIGURACION").getAsInteger() : -1;
    }

    /**
     * Starts a fresh operation that keeps the current configuration and type. Both are captured
     * before clear(), because clear() resets the type to toPEDIDOCOMPRA and calls
     * CONFIGURACION.clear().
     */
    public void newOperacion(){

        int idConfiguracion = CONFIGURACION.CODIGO;
        TTipoOperacion.TTipo tipoOperacion = TIPOOPERACION.tipo;

        clear();

        // Restores the captured type. saveToBD later overwrites it with the configuration's type
        // anyway.
        TIPOOPERACION.tipo = tipoOperacion;

        FECHAINI.getFechaActual();
        FECHAFIN.getFechaActual();
        HORAINI.getHoraActual();
        HORAFIN.getHoraActual();

        // Reloads the configuration by the id captured before clear(), so its flags and
        // description are available again.
        CONFIGURACION.loadFromBD(idConfiguracion);

        SystemUtil.writeLogString("NEWOPERACION="+ TConvert.intToStr(CODIGO)+" "
                + CONFIGURACION.DESCRIPCION+ESTADO.toString()+"("+ TConvert.intToStr(CODCLIPROV)+")"+
                ",COUNT="+ TConvert.intToStr(lGrupos.count()));
    }

    /**
     * Changes the stored row only and leaves the in-memory fields alone. A later saveToBD on an
     * object for the same code writes IDCONFIGURACION from CONFIGURACION.CODIGO again.
     */
    public void cambiarConfiguracionOperacion(int codigo, int idConfiguracion){
        TQuery query = new TQuery(baseDatos);
        query.SQL = "UPDATE OPERACIONES SET IDCONFIGURACION = :IDCONFIGURACION " +
                "WHERE CODIGO = :CODIGO";
        query.paramByName("CODIGO").setAsInteger(codigo);
        query.paramByName("IDCONFIGURACION").setAsInteger(idConfiguracion);
        query.execSQL();
    }

    /**
     * True for exactly ten types: delivery notes, adjustments, internal consumption, counts,
     * inventories, transfers, receiving, serving and label printing. Purchase and sales orders,
     * and any other type, give false.
     */
    public boolean getPuedeTenerNumerosSerie(){

        return TIPOOPERACION.tipo == TTipoOperacion.TTipo.toALBARANVENTA ||
                TIPOOPERACION.tipo == TTipoOperacion.TTipo.toALBARANCOMPRA ||
                TIPOOPERACION.tipo == TTipoOperacion.TTipo.toAJUSTEINVENTARIO ||
                TIPOOPERACION.tipo == TTipoOperacion.TTipo.toCONSUMOINTERNO ||
                TIPOOPERACION.tipo == TTipoOperacion.TTipo.toRECUENTO ||
                TIPOOPERACION.tipo == TTipoOperacion.TTipo.toINVENTARIO ||
                TIPOOPERACION.tipo == TTipoOperacion.TTipo.toTRASPASO ||
                TIPOOPERACION.tipo == TTipoOperacion.TTipo.toRECEPCIONCOMPRA ||
                TIPOOPERACION.tipo == TTipoOperacion.TTipo.toSERVIRVENTA ||
                TIPOOPERACION.tipo == TTipoOperacion.TTipo.toIMPRIMIRETIQUETAS;

    }

    /**
     * Resets every header field to its "not set" value and empties lGrupos and FILTROARTICS. It
     * leaves baseDatos and parametros as they are. Dates and times end up empty, so callers that
     * need "now" stamp them afterwards.
     */
    public void clear(){

        GUID = "";
        CODIGO = -1;

        FECHAFIN.clear();
        FECHAINI.clear();
        HORAINI.clear();
        HORAFIN.clear();
        FECHAOFERTA.clear();
        // A cleared object counts as new. loadFromBD overwrites this flag from the stored NUEVO
        // column.
        NUEVO = true;
        ESTADO = TEstado.COMENZADA;

        CODCLIPROV = -1;
        NOMBRECLIPROV = "";

        CODALMACENORIGEN = "";
        NOMBREALMACENORIGEN = "";
        CODALMACENDESTINO = "";
        NOMBREALMACENDESTINO = "";

        IDCONFIGURACION = -1;

        SERIE = "";
        NUMERO = -1;
        CAJA = "";
        // Default type for a cleared object. saveToBD replaces it from CONFIGURACION.
        TIPOOPERACION.tipo = TTipoOperacion.TTipo.toPEDIDOCOMPRA;
        CONCEPTOAJUSTE = -1;
        MOTIVOTRASPASO = -1;

        OBSERVACIONES = "";

        CONFIGURACION.clear();
        CODVENDEDOR = -1;
        CODUSUARIO = -1;

        CODTARIFA = -1;
        DESCTARIFA = "";

        IMPRESORA = "";
        CODDISENYO = -1;
        DESCDISENYO = "";

        ESTADOMENSAJE = "";

        SUDOCUMENTO = "";

        // Emptied here so that loadFromBD can rebuild the groups from OPERACIONESLIN without
        // duplicating lines.
        lGrupos.clear();
        FILTROARTICS.clear();

    }

    /**
     * Marks the operation finished and persists it at once. FINALIZADA is one of the states
     * countOperacionesEstadosPendientes counts.
     */
    public void finalizar(){
        ESTADO = TEstado.FINALIZADA;
        saveToBD(1);
    }

    /**
     * Picks a display label in priority order: the third-party name when CODCLIPROV is set,
     * otherwise the printer name when one is set, otherwise the type description. For example,
     * CODCLIPROV -1 with IMPRESORA "" gives the description.
     */
    public String getTerceroOrPrinterOrDescripOperacion(){
        String ret;
        if(CODCLIPROV!=-1)
            ret = NOMBRECLIPROV;
        else if(!IMPRESORA.equals(""))
            ret = IMPRESORA;
        else
            ret = TIPOOPERACION.getDescripcion(false);

        return ret;
    }

    /**
     * Obtiene el tipo de documento como string.
     *
     * @return El tipo de documento en string
     */
    public String getTipoDocAsStr() {
        // Maps the type to a short document code. Types without a case, such as
        // toIMPRIMIRETIQUETAS, return the empty string.
        String tipoDoc = "";
        switch (TIPOOPERACION.tipo){
            case toPEDIDOCOMPRA:
                tipoDoc = "PC";
                break;
            case toPEDIDOVENTA:
                tipoDoc = "PV";
                break;
            case toALBARANCOMPRA:
                tipoDoc = "AC";
                break;
            case toALBARANVENTA:
                tipoDoc = "AV";
                break;
            case toRECEPCIONCOMPRA:
                tipoDoc = "RECIBIR";
                break;
            case toSERVIRVENTA:
                tipoDoc = "SERVIR";
                break;
            case toINVENTARIO:
                tipoDoc = "INV";
                break;
            case toRECUENTO:
                tipoDoc = "RECUENTO";
                break;
            case toAJUSTEINVENTARIO:
                tipoDoc = "AJUSTE";
                break;
            case toCONSUMOINTERNO:
                tipoDoc = "CONSUMO";
                break;
            case toTRASPASO:
                tipoDoc = "TRASP";
                break;
        }
        return tipoDoc;
    }

    /**
     * Counts this vendor's operations whose state is REVISION, TIMEDOUT, FINALIZADA or FALLIDA, so
     * COMENZADA ones are excluded.
     */
    public int countOperacionesEstadosPendientes(int codVendedor){

        int ret=0;
        TQuery query = new TQuery(baseDatos);
        query.SQL="SELECT COUNT(*) FROM OPERACIONES WHERE CODVENDEDOR = :CODVENDEDOR" +
                " AND (ESTADO = :ESTADO1 " +
                "     OR ESTADO = :ESTADO2 " +
                "     OR ESTADO = :ESTADO3 " +
                "     OR ESTADO = :ESTADO4) ";
        query.paramByName("CODVENDEDOR").setAsInteger(codVendedor);
        // States are bound by ordinal to match how updateOperacion and insertOperacion store
        // ESTADO.
        query.paramByName("ESTADO1").setAsInteger(TEstado.REVISION.ordinal());
        query.paramByName("ESTADO2").setAsInteger(TEstado.TIMEDOUT.ordinal());
        query.paramByName("ESTADO3").setAsInteger(TEstado.FINALIZADA.ordinal());
        query.paramByName("ESTADO4").setAsInteger(TEstado.FALLIDA.ordinal());
        query.open();

        // COUNT(*) with no GROUP BY always yields one row, so no isEmpty check is needed. The
        // column is read by its expression text.
        ret = query.fieldByName("COUNT(*)").getAsInteger();

        return ret;
    }

    /**
     * For serial-numbered articles only the article code is matched. Those lines are grouped with
     * size and color set to "." while the concrete size and color live on individual scans.
     */
    public boolean getArticInPedido(boolean articUsaNumsSerie, int codart, String talla, String color){
        boolean bRet;
        if(!articUsaNumsSerie)
            bRet = lGrupos.indexOfArtic(codart,talla,color).getTrobat();
        else
            bRet = lGrupos.indexOfCodArt(codart).getTrobat();
        return bRet;
    }

    /**
     * Re-validates every scan remotely. When a scan fails, it un-receives that scan's whole group
     * and appends the failure text. It returns "" when everything is valid; otherwise it returns
     * the messages under a header that depends on whether the configuration is a purchase
     * receiving.
     */
    public String desRecibirArticsInvalidos(){//Descajear los artículos con error en icgCloud_ValidarArticulo (valido=false)

        int codVendedor = TDatosGlobales.getInstance().getVendedorActual().CODUSUARIO;
        String msgInvalido="";

        // The list of source order numbers is taken once, before the loop, and reused for every
        // validation call.
        List<String> lSuPedido = lGrupos.getLSuPedido();

        for(int i=0;i<lGrupos.count();i++){
            for(int k=0;k<lGrupos.getGrupo(i).LSCAN.count();k++){

                TScan scan = lGrupos.getGrupo(i).LSCAN.getScan(k);
                //TODO mirar qué pasa con esto si usa numeros de serie?
                double udsMas = lGrupos.sumarUdsRecibidas(scan.CODART, scan.TALLA, scan.COLOR);

                // udsMas is the total received so far for this article, size and color across all
                // groups, so the check is about the article's total and not this scan alone.
                TOutputValidarArticulo outputValidarArticulo = TGenericStockManagerOperacion.icgCloud_ValidarArticulo(
                        CONFIGURACION.CODIGO,CONFIGURACION.TIPOOPERACION,
                        CONFIGURACION.PERMITIRNUMSERIE, codVendedor, CODCLIPROV, scan.CODART,
                        scan.TALLA, scan.COLOR, scan.USARNUMSERIE, scan.CODBARRAS, udsMas,
                        CODALMACENORIGEN, lSuPedido);

                // recibirAll(false) acts on the group's whole LSCAN, so one invalid scan also
                // un-receives its siblings in that group. The group summary is then recomputed.
                if(!outputValidarArticulo.valido){
                    msgInvalido += outputValidarArticulo.msgInvalido;
                    lGrupos.getGrupo(i).LSCAN.recibirAll(false,parametros.getCanDecimalesUds1());
                    lGrupos.getGrupo(i).recalcularMAINSCAN(parametros.getCanDecimalesUds1());
                }
            }
        }

        // Any configuration type other than toRECEPCIONCOMPRA gets the "not served" header.
        if (!msgInvalido.equals(""))
            if (CONFIGURACION.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toRECEPCIONCOMPRA)
                msgInvalido = App.getContext().getString(R.string.MsgAlgunosArticsNoRecibidos) + msgInvalido;
            else
                msgInvalido = App.getContext().getString(R.string.MsgAlgunosArticsNoServidos) + msgInvalido;

        return msgInvalido;
    }

    /**
     * Runs its checks in order, and each one runs only while the previous ones passed. The first
     * failure shows its toast when showMessages is set. Offline calls skip every check;
     * convertirScansOffLineEnOnLine later calls this again with isOFFLINE false and showMessages
     * false.
     */
    public boolean canAddArtic(boolean isOFFLINE, int codart, String talla, String color, String codBarras,
                               boolean usaNumserie, boolean usaStocks, boolean isDescatalogado,
                               double cantidadExtra, boolean showMessages) {
        boolean puedeAgregarArtic=true;

        if (isOFFLINE) {
            return true;
        }
        // An article that does not use stock is rejected unless the operation type admits such
        // articles.
        if (!usaStocks && !TIPOOPERACION.getEsOperacionAdmiteArticulosSinUsarStock()) {
            puedeAgregarArtic = false;
            if (showMessages){
                String msgArticNoAdmiteUseStock = App.getContext().getString(R.string.item_not_use_stock);
                Toaster.showLongToast(msgArticNoAdmiteUseStock);
            }
        }

        // Discontinued articles are allowed per type by the current vendor's permissions. For
        // receiving and serving, an article already present in the lines is accepted even without
        // the permission.
        if (puedeAgregarArtic && isDescatalogado) {
            switch (TIPOOPERACION.tipo) {
                case toPEDIDOCOMPRA:
                    if (!TDatosGlobales.getInstance().getVendedorActual().permisos.pedirDescatalogados) {
                        if (showMessages){
                            String msgPermisoPedirDescatalogados = App.getContext().getString(R.string.not_allow_discontinued_item_purchase_order);
                            Toaster.showLongToast(msgPermisoPedirDescatalogados);
                        }
                        puedeAgregarArtic = false;
                    }
                    break;
                case toALBARANCOMPRA:
                    if (!TDatosGlobales.getInstance().getVendedorActual().permisos.comprarDescatalogados) {
                        if (showMessages){
                            String msgPermisoComprarDescatalogados = App.getContext().getString(R.string.not_allow_discontinued_item_purchase);
                            Toaster.showLongToast(msgPermisoComprarDescatalogados);
                        }
                        puedeAgregarArtic = false;
                    }
                    break;
                case toRECEPCIONCOMPRA:
                    if (!TDatosGlobales.getInstance().getVendedorActual().permisos.comprarDescatalogados
                            && !lGrupos.indexOfArtic(codart, talla, color).getTrobat()) {
                        if (showMessages){
                            String msgPermisoComprarDescatal = App.getContext().getString(R.string.not_allow_discontinued_item_purchase);
                            Toaster.showLongToast(msgPermisoComprarDescatal);
                        }
                        puedeAgregarArtic = false;
                    }
                    break;
                case toPEDIDOVENTA:
                    if (!TDatosGlobales.getInstance().getVendedorActual().permisos.venderDescatalogados) {
                        if (showMessages){
                            String msgPermisoPedirVentaDescatalogados = App.getContext().getString(R.string.not_allow_discontinued_item_sale);
                            Toaster.showLongToast(msgPermisoPedirVentaDescatalogados);
                        }
                        puedeAgregarArtic = false;
                    }
                    break;
                case toALBARANVENTA:
                    if (!TDatosGlobales.getInstance().getVendedorActual().permisos.venderDescatalogados) {
                        if (showMessages){
                            String msgPermisoVentaDescatalogados = App.getContext().getString(R.string.not_allow_discontinued_item_sale);
                            Toaster.showLongToast(msgPermisoVentaDescatalogados);
                        }
                        puedeAgregarArtic = false;
                    }
                    break;
                case toSERVIRVENTA:
                    if (!TDatosGlobales.getInstance().getVendedorActual().permisos.venderDescatalogados
                            && !lGrupos.indexOfArtic(codart, talla, color).getTrobat()) {
                        if (showMessages){
                            String msgPermisoVentaDescatal = App.getContext().getString(R.string.not_allow_discontinued_item_sale);
                            Toaster.showLongToast(msgPermisoVentaDescatal);
                        }
                        puedeAgregarArtic = false;
                    }
                    break;
                // Adjustments, inventories, internal consumption and counts never block
                // discontinued articles.
                case toAJUSTEINVENTARIO:
                case toINVENTARIO:
                case toCONSUMOINTERNO:
                case toRECUENTO:
                    break;
                case toTRASPASO:
                    if (!TDatosGlobales.getInstance().getVendedorActual().permisos.traspasarDescatalogados) {
                        if (showMessages){
                            String msgPermisoTraspasoDescatalogados = App.getContext().getString(R.string.not_allow_discontinued_item_transfer);
                            Toaster.showLongToast(msgPermisoTraspasoDescatalogados);
                        }
                        puedeAgregarArtic = false;
                    }
                    break;
            }
        }
        // In a receiving whose configuration forbids articles that were not ordered, the article
        // must already exist in the loaded order lines.
        if (puedeAgregarArtic && TIPOOPERACION.getEsOperacionRecepcion() && !CONFIGURACION.ADDARTICULONOPEDIDO) {//Comprobamos si el articulo está en el pedido original
            if (!getArticInPedido(usaNumserie, codart, talla, color)) {
                if (showMessages){
                    String msgArticNoinPedido = App.getContext().getString(R.string.msgArticNoinPedido);
                    Toaster.showLongToast(msgArticNoinPedido);
                }
                puedeAgregarArtic = false;
            }
        }

        // When serving with the configuration forbidding extra units, the added amount may not
        // exceed pending units. With 5 pending, adding 5 passes and adding 6 fails, because the
        // test is a strict greater-than.
        if (puedeAgregarArtic && TIPOOPERACION.tipo == TTipoOperacion.TTipo.toSERVIRVENTA && !CONFIGURACION.SERVIRMASUNIDADESPEDIDO) {
            if(cantidadExtra > lGrupos.sumarUdsPendientes(codart, talla, color)){
                if (showMessages){
                    String msgSaleMasUnidadesQuePedido = App.getContext().getString(R.string.msgArticNoServirMasUnidadesQuePedido);
                    Toaster.showLongToast(msgSaleMasUnidadesQuePedido);
                }
                puedeAgregarArtic = false;
            }
        }

        // The last check is remote. udsMas is the new amount plus what the operation already
        // holds: with 3 units present and 2 added, 5 is validated.
        if (puedeAgregarArtic) {
            String msgErrorValidaArt;
            TOutputValidarArticulo outputValidarArt;
            int codVendedor = TDatosGlobales.getInstance().getVendedorActual().CODUSUARIO;
            double udsMas = cantidadExtra + lGrupos.sumarUds(codart, talla, color);
            List<String> lSuPedido = this.lGrupos.getLSuPedido();

            //Invocamos al SM cloud para comprobar si podemos agregar el artic. con los datos introducidos.
            outputValidarArt = TGenericStockManagerOperacion.icgCloud_ValidarArticulo(CONFIGURACION.CODIGO,
                    CONFIGURACION.TIPOOPERACION, CONFIGURACION.PERMITIRNUMSERIE, codVendedor, CODCLIPROV,
                    codart, talla, color, usaNumserie, codBarras, udsMas, CODALMACENORIGEN, lSuPedido);
            // An invalid result with an empty message rejects the article without showing any
            // toast.
            if(!outputValidarArt.valido){//Si no pasa la validación es que hay error
                msgErrorValidaArt = outputValidarArt.msgInvalido;
                if(showMessages && !msgErrorValidaArt.equals("")){
                    Toaster.showLongToast(msgErrorValidaArt);
                }
                puedeAgregarArtic = false;
            }else{
                // A warning does not block the article. It is only shown, and the result stays
                // true.
                if(showMessages && !outputValidarArt.msgAviso.equals("")){
                    Toaster.showLongToast(outputValidarArt.msgAviso);
                }
                puedeAgregarArtic = true;
            }
        }
        return puedeAgregarArtic;
    }

    /**
     * Returns true when no lock row exists for the operation, or when the first lock row belongs
     * to the given process number.
     */
    public boolean procesoPuedeTratarOffline(int CodOperacion, int proceso){
        TQuery query = new TQuery(baseDatos);
        query.SQL = "SELECT PROCESO FROM OPERACIONESOFFLINE WHERE CODIGO =:CODIGO";
        query.paramByName("CODIGO").setAsInteger(CodOperacion);
        query.open();
        boolean puede = query.isEmpty();
        if(!puede)
            puede = query.fieldByName("PROCESO").getAsInteger()==proceso;
        return puede;
    }
    /**
     * Inserts or deletes the lock row. autoShowMessage false keeps TQuery from reporting errors
     * itself. Any exception is swallowed, and the method reports it only by returning false.
     */
    public boolean setTratandoOffline(int CodOperacion, int proceso, boolean insertar){//true=>insertar, false=>borrar
        TQuery query = new TQuery(baseDatos);
        if(insertar){
            query.SQL = "INSERT INTO OPERACIONESOFFLINE (CODIGO,PROCESO)" +
                    " VALUES (:CODIGO,:PROCESO)";
            query.paramByName("PROCESO").setAsInteger(proceso);
            query.paramByName("CODIGO").setAsInteger(CodOperacion);
        }else{
            query.SQL = "DELETE FROM OPERACIONESOFFLINE" +
                    " WHERE CODIGO=:CODIGO";
            query.paramByName("CODIGO").setAsInteger(CodOperacion);
        }

        boolean bRet=false;
        try{
            query.autoShowMessage = false;
            query.execSQL();
            bRet = true;
        }catch(Exception exception){

        }
        return bRet;
    }

    /**
     * Resolves offline scans into real articles. It requires a connection and the operation's
     * lock. It then looks up each offline scan by its scanned barcode, re-checks it with
     * canAddArtic and rewrites it. Finally it saves the operation and releases the lock.
     */
    public void convertirScansOffLineEnOnLine(int proceso, boolean cambiarEstadoARevision){
        SystemUtil.writeLogString("convertirScansOffLineEnOnLine.INIT:"+
                TConvert.intToStr(proceso));

        boolean ret = ConnectionManager.isOnline();

        // The lock is taken before anything is processed, so a concurrent caller for the same
        // operation can be turned away.
        if(ret)
            ret = setTratandoOffline(CODIGO, proceso, true);

        // The owner is re-read after inserting, so that only a lock belonging to this process
        // number lets the work go ahead.
        if(ret)
            ret = procesoPuedeTratarOffline(CODIGO, proceso); //Que entre una sola vez

        // Becomes true only when cambiarEstadoARevision is true, because it is assigned that
        // flag's value.
        boolean quedanScansOffline=false; // Indicará si algún scan sigue offline tras intentar validarlo

        if(ret){

            for(int i=0;i<lGrupos.count();i++){
                for(int k=0;k<lGrupos.getGrupo(i).LSCAN.count();k++){

                    TScan scan = lGrupos.getGrupo(i).LSCAN.getScan(k);
                    // Only offline scans are touched. Once a lookup call fails, ret is false and
                    // every later scan is skipped.
                    if(ret && scan.OFFLINE){
                        TLArticLin lArtics = new TLArticLin();
                        // Looks up articles by the barcode that was actually scanned, in the
                        // context of the operation's warehouse, third party and purchase or sale
                        // side.
                        if(TGenericStockManagerOperacion.icgCloud_getArtics(
                                TDatosGlobales.getInstance().getVendedorActual().CODUSUARIO,
                                0, TIPOOPERACION.getEsOperacionCompra(), CODALMACENORIGEN,
                                CODCLIPROV, scan.CODBARRASESCANEADO, lArtics).ok){
                            // Only a single match resolves the scan. Zero or several matches leave
                            // it offline, and it then counts toward REVISION.
                            if(lArtics.count() == 1){
                                TArticLin articLin = lArtics.getArticLin(0);
                                boolean puedeAgregar = canAddArtic(false, articLin.codart, articLin.talla, articLin.color, articLin.codbarras,
                                        articLin.usarnumserie, articLin.usastocks, articLin.descatalogado, articLin.unidades, false);
                                if(puedeAgregar){
                                    // CODSCAN is saved around loadAL and restored afterwards, so
                                    // the rewritten scan keeps its line key and saveOperacionesLin
                                    // updates the same OPERACIONESLIN row.
                                    int tmpCODSCAN = scan.CODSCAN;
                                    scan.loadAL(TIPOOPERACION.getEsOperacionCompra(),articLin.codbarras, articLin);
                                    scan.MODIFICADO = true;
                                    scan.CODSCAN = tmpCODSCAN;
                                    lGrupos.getGrupo(i).recalcularMAINSCAN(parametros.getCanDecimalesUds1());
                                }
                            }
                        }else{
                            ret = false;
                        }
                        // A scan still marked offline after the attempt, for example one that
                        // canAddArtic rejected or that had no single match, flags the operation.
                        if(ret && scan.OFFLINE){
                            quedanScansOffline=cambiarEstadoARevision;
                        }
                    }
                }
            }
        }
        // Moves to REVISION only when the pass finished without a lookup failure and some scan
        // stayed offline.
        if(quedanScansOffline && ret)
            ESTADO = TEstado.REVISION;

        // Saving happens even when the device was offline or the lock was not obtained. The
        // OPERACIONESOFFLINE row is released only when it belongs to this process.
        saveToBD(2);
        if(procesoPuedeTratarOffline(CODIGO, proceso))
            setTratandoOffline(CODIGO,proceso,false);

        SystemUtil.writeLogString("convertirScansOffLineEnOnLine.FIN:"+
                TConvert.intToStr(proceso));
    }

    /**
     * Deletes the line from the database before removing it from memory. The scan must still be in
     * the list at that point, because its CODSCAN is read there.
     */
    public void deleteScan(int indexofsGrupo,int indexofScan){

        SystemUtil.writeLogString("DELETESCAN="+ TConvert.intToStr(indexofsGrupo)+","+ TConvert.intToStr(indexofScan));

        TScan scan = lGrupos.getGrupo(indexofsGrupo).LSCAN.getScan(indexofScan);

        scan.deleteFromBD(baseDatos, CODIGO,scan.CODSCAN);

        lGrupos.getGrupo(indexofsGrupo).LSCAN.remove(indexofScan);

        // Recomputes the summaries while the group still has scans. A group left empty is removed,
        // which shifts the indices of the groups after it.
        if(lGrupos.getGrupo(indexofsGrupo).LSCAN.count()>0)
            lGrupos.recalcularMAINSCAN(parametros.getCanDecimalesUds1());

        if(lGrupos.getGrupo(indexofsGrupo).LSCAN.count()==0)
            lGrupos.remove(indexofsGrupo);

    }

    /**
     * Out-of-range indices are ignored. The else branch pairs with the inner if, so the range
     * check guards both branches.
     */
    public void deleteGrupo(int indexofsGrupo){

        SystemUtil.writeLogString("DELETEGRUPO="+ TConvert.intToStr(indexofsGrupo));

        if(indexofsGrupo>=0 && indexofsGrupo<lGrupos.count())
            if(TIPOOPERACION.getEsOperacionRecepcion()){
                lGrupos.getGrupo(indexofsGrupo).LSCAN.clearUdsRecibidas(baseDatos, CODIGO);
                lGrupos.getGrupo(indexofsGrupo).recalcularMAINSCAN(parametros.getCanDecimalesUds1());
            }else{
                lGrupos.getGrupo(indexofsGrupo).LSCAN.deleteFromBD(baseDatos,CODIGO);
                lGrupos.getGrupo(indexofsGrupo).LSCAN.clear();
                lGrupos.remove(indexofsGrupo);
            }

    }

    //Actualiza la linea de un codscan
    //Util para editar artículos
    public void updateScan(TScan scan){
        // Finds the group by CODSCAN and the scan's grouping keys, then the scan by CODSCAN. It
        // copies the new values in and saves the operation. When either lookup finds nothing, the
        // method does nothing.
        int indexofgrupo = lGrupos.indexOfGrupo(scan.CODSCAN,scan.OFFLINE,
                scan.UDSTOTAL>=0,scan.SUPEDIDO,scan.CODART,scan.TALLA,scan.COLOR,scan.CODBARRASESCANEADO);
        if(indexofgrupo!=-1){
            TGrupo grupo = lGrupos.getGrupo(indexofgrupo);
            int indexofscan = grupo.LSCAN.indexOfScanByCodScan(scan.CODSCAN);
            if(indexofscan!=-1){

                grupo.LSCAN.getScan(indexofscan).assign(scan);
                grupo.LSCAN.getScan(indexofscan).MODIFICADO = true;
                grupo.recalcularMAINSCAN(parametros.getCanDecimalesUds1());
                saveToBD(3);

            }
        }

    }

    /**
     * Moves the chosen scan, and then the rest of its group, to the front by renumbering CODSCAN
     * in the database. A temporary operation, which is never saved, builds the desired order, and
     * the reload at the end rebuilds lGrupos from the new codes.
     */
    public void situarAlPrincipio(int indexofsGrupo, int indexofScan){

        // Scratch operation used only to lay out the new order.
        Operacion operacion = new Operacion(baseDatos);

        //Crear primer grupo en operacion
        operacion.lGrupos.insertGrupo(0);

        //Insertar el scan seleccionado
        int indexScanSeleccionado = operacion.lGrupos.getGrupo(0).LSCAN.addScan();
        operacion.lGrupos.getGrupo(0).LSCAN.getScan(indexScanSeleccionado).assign(this.lGrupos.getGrupo(indexofsGrupo).LSCAN.getScan(indexofScan));

        //Insertar el resto del Scan
        for(int i=0; i<this.lGrupos.getGrupo(indexofsGrupo).LSCAN.count(); i++){
            if(i != indexofScan){
                int indexScanNuevo = operacion.lGrupos.getGrupo(0).LSCAN.addScan();
                operacion.lGrupos.getGrupo(0).LSCAN.getScan(indexScanNuevo).assign(this.lGrupos.getGrupo(indexofsGrupo).LSCAN.getScan(i));
            }
        }

        //Insertar el resto de grupos
        for(int i=0; i<this.lGrupos.count(); i++){
            if(i != indexofsGrupo){
                int indexGrupoNuevo = operacion.lGrupos.addGrupo();
                operacion.lGrupos.getGrupo(indexGrupoNuevo).LSCAN.assign(this.lGrupos.getGrupo(i).LSCAN);

            }
        }


        //Colocar posiciones a la inversa
        int posicionNueva = 1;
        // Codes are handed out walking the new order backwards, so the chosen scan gets the
        // highest number. With groups {b,a} and {c}, c gets 1, a gets 2 and b gets 3.
        // loadOperacionesLin inserts each row at index 0 in ascending CODSCAN order, so the
        // highest code ends up first.
        List<Integer> posicionVieja = new ArrayList<>();
        List<Integer> newPosicion = new ArrayList<>();
        for(int i=operacion.lGrupos.count()-1; i>=0; i--){
            for(int k=operacion.lGrupos.getGrupo(i).LSCAN.count()-1; k>=0; k--) {
                posicionVieja.add(operacion.lGrupos.getGrupo(i).LSCAN.getScan(k).CODSCAN);
                newPosicion.add(posicionNueva);
                posicionNueva++;
            }
        }

        //Dejar los Scan dentro de la base de datos en negativos
        for(int i=0; i<posicionVieja.toArray().length; i++){
            // Moving each row to a negative code first stops old and new numbers from colliding.
            // If old 1 must become 3 while old 3 becomes 1, a direct update would merge both rows
            // under one code.
            updateCodScanInBD(posicionVieja.get(i), newPosicion.get(i) * -1);
        }

        //Pasar los codScan negativos a su posicion definitiva
        for(int i=0; i<newPosicion.toArray().length; i++){
            // Second pass: every row now holds a unique negative code, and flipping its sign gives
            // the final position. The reload that follows replaces lGrupos with the database
            // order.
            updateCodScanInBD(newPosicion.get(i) * -1, newPosicion.get(i));
        }

        //Actualizar la operacionLin
        loadFromBD(CODIGO, 1);

    }

    /**
     * Rewrites the OPERACIONESLIN row of this operation that has that code.
     */
    private void updateCodScanInBD(int OldCODSCAN, int NewCODSCAN){
        TQuery query = new TQuery(baseDatos);
        // The CODIGO filter limits the change to this operation's lines. No matching row leaves
        // the table unchanged.
        query.SQL = "UPDATE OPERACIONESLIN SET CODSCAN = :NEWCODSCAN WHERE CODSCAN =:OLDCODSCAN AND CODIGO =:CODIGO";
        query.paramByName("CODIGO").setAsInteger(CODIGO);
        query.paramByName("NEWCODSCAN").setAsInteger(NewCODSCAN);
        query.paramByName("OLDCODSCAN").setAsInteger(OldCODSCAN);
        query.execSQL();
    }

    public void updateScanRecepcion(TScan scan){
        // Pending is derived from the initial pending and the received units: 10 initially pending
        // with 4 received gives 6.
        scan.UDSPENDIENTES = scan.UDSPENDIENTESINI - scan.UDSRECIBIDAS;
        updateScan(scan);
    }//Método para borrar el articulo del grupo . Lo hace por llamada genérica

    /**
     * Subtracts units from the group's generic line, the one for the main article with size and
     * color ".", and saves. When the line reaches zero it deletes that line and reloads. A group
     * without such a line is left unchanged.
     */
    public void deleteUdsGenerico(int indexOfsGrupo, double cantidad){
        TScan scanPrincipal = lGrupos.getGrupo(indexOfsGrupo).MAINSCAN;
        int indexArtic = lGrupos.getGrupo(indexOfsGrupo).LSCAN.indexOfArtic(scanPrincipal.CODART , "." , ".");

        if(indexArtic !=-1){
            lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexArtic).UDSTOTAL = lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexArtic).UDSTOTAL - cantidad;
            lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexArtic).MODIFICADO = true;
            lGrupos.getGrupo(indexOfsGrupo).recalcularMAINSCAN(parametros.getCanDecimalesUds1());
            saveToBD(4);
            lGrupos.getGrupo(indexOfsGrupo).recalcularMAINSCAN(parametros.getCanDecimalesUds1());

            // A tolerance is used instead of == 0 so that floating-point residue from repeated
            // subtraction still counts as zero; 3 minus 3 is deleted. The row was already written
            // with 0 by saveToBD, and the reload then rebuilds the groups without it.
            if(Math.abs(lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexArtic).UDSTOTAL) < 0.00001){
                lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexArtic).deleteFromBD(baseDatos, CODIGO, lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexArtic).CODSCAN);

                //Actualizar la operacionLin
                loadFromBD(CODIGO, 2);
            }
        }
    }

    /**
     * Adds units to an existing matching line or creates one, and returns the group index.
     * Serial-numbered articles group under size and color "." so that all their serial lines share
     * a group.
     */
    public int insertScan(TScan scan, boolean saveToBD){

        int codsGrupo;
        if(scan.USARNUMSERIE)
            codsGrupo = lGrupos.indexOfGrupo(-1,scan.OFFLINE, scan.UDSTOTAL>=0,
                    scan.SUPEDIDO,scan.CODART, ".", ".", scan.CODBARRASESCANEADO);
        else
            codsGrupo = lGrupos.indexOfGrupo(-1,scan.OFFLINE, scan.UDSTOTAL>=0,
                    scan.SUPEDIDO,scan.CODART, scan.TALLA, scan.COLOR, scan.CODBARRASESCANEADO);

        // A new group goes to index 0, which shifts the indices of existing groups by one.
        if(codsGrupo==-1) //no existe codsGrupo
            codsGrupo=lGrupos.insertGrupo(0);

        TGrupo grupo = lGrupos.getGrupo(codsGrupo);

        // A line matches only when offline flag, sign of units, source order, article, size,
        // color, format, secondary units and scanned barcode are all equal. Any difference
        // produces a separate line.
        int codsScan = grupo.LSCAN.indexOfScan(scan.OFFLINE,scan.UDSTOTAL>=0,scan.SUPEDIDO,
                scan.CODART,scan.TALLA,scan.COLOR,scan.CODFORMATO,scan.UDS2,scan.UDS3,scan.UDS4,scan.CODBARRASESCANEADO);

        if(codsScan==-1){ //no existe

            // The new line copies the incoming scan and then zeroes its counters, so the additions
            // below count the incoming amounts exactly once.
            codsScan = grupo.LSCAN.insertScan(0);
            grupo.LSCAN.getScan(codsScan).assign(scan);

            grupo.LSCAN.getScan(codsScan).setUDSTOTAL(true,0.0);
            grupo.LSCAN.getScan(codsScan).UDSPENDIENTES = 0.0;
            grupo.LSCAN.getScan(codsScan).UDSPENDIENTESINI = 0.0;
            grupo.LSCAN.getScan(codsScan).UDSRECIBIDAS = 0.0;

        }

        // Counters accumulate onto the matched line: 2 existing UDS1 plus 3 incoming gives 5.
        grupo.LSCAN.getScan(codsScan).UDS1+=scan.UDS1;

        grupo.LSCAN.getScan(codsScan).UDSPENDIENTES += scan.UDSPENDIENTES;
        grupo.LSCAN.getScan(codsScan).UDSPENDIENTESINI += scan.UDSPENDIENTESINI;

        //Las recibidas sólo entran para el caso de crear un artículo editable desde escaneo de etiquetas
        grupo.LSCAN.getScan(codsScan).UDSRECIBIDAS += scan.UDSRECIBIDAS;
        grupo.LSCAN.getScan(codsScan).calcularProductoUDSI();
        grupo.LSCAN.getScan(codsScan).MODIFICADO = true;
        grupo.recalcularMAINSCAN(parametros.getCanDecimalesUds1());

        // Saving is optional so callers can add several scans and persist once.
        if(saveToBD){
            saveToBD(5);
            grupo.recalcularMAINSCAN(parametros.getCanDecimalesUds1());
        }
        return codsGrupo;
    }

    /**
     * Records received units against an order line that still has units pending. When the existing
     * line can't absorb the scan, that line is closed at what it has received and a new line
     * carries the remaining pending units. The operation is saved on every call.
     */
    public void insertScanRecepcion(TScan scan){

        int indexOfsGrupo = lGrupos.IndexOfGrupoConUdsPendientes(scan.OFFLINE,
                scan.UDSRECIBIDAS>=0,scan.CODART,scan.TALLA,scan.COLOR,scan.CODBARRASESCANEADO);

        if(indexOfsGrupo==-1) //no existe indexOfsGrupo
            indexOfsGrupo=lGrupos.insertGrupo(0);

        // These defaults apply when no pending line exists, a receiving without an order: no line
        // number, empty source order, zero pending, vendor -1 and format 0.
        int indexOfScan = 0;

        //Este Bloque es para cuando se trata de una recepcion sin pedido
        String suPedido="";
        String descFormato = "";
        int numLinea = -1,codVendedor = -1, codFormato = 0;
        double UDSPENDIENTES = 0.0;

        // First it prefers a pending line whose secondary received units already match, then it
        // falls back to any pending line for the article.
        indexOfScan = lGrupos.getGrupo(indexOfsGrupo).LSCAN.indexOfScanConUdsPendientesUdsI(scan.OFFLINE,scan.UDSRECIBIDAS>0,
                scan.CODART,scan.TALLA,scan.COLOR,scan.UDSREC2,scan.UDSREC3,scan.UDSREC4,scan.CODBARRASESCANEADO);

        if(indexOfScan==-1)
            indexOfScan =lGrupos.getGrupo(indexOfsGrupo).LSCAN.indexOfScanConUdsPendientes(scan.OFFLINE,scan.UDSRECIBIDAS>0,
                    scan.CODART,scan.TALLA,scan.COLOR,scan.CODBARRASESCANEADO);

        // A serial-numbered scan needs its own line unless the existing line is still the generic
        // serial line with size and color ".", or carries the same barcode.
        if(indexOfScan!=-1){ // Existe

            //Podemos agregar al existente si mismos CODART y TALLA y COLOR
            //Pero en caso de que usemos numeros de serie debe tener mismos numeros de serie -> CODBARRAS


            boolean isnuevaLinea = scan.USARNUMSERIE && !(
                    (lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).USARNUMSERIE
                    && lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).TALLA.equals(".")
                    && lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).COLOR.equals("."))
                    || lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).CODBARRAS.equals(scan.CODBARRAS));

            //Más todos estos campos deben ser iguales sino hay que añadir nueva linea
            if(Math.abs(lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).UDSRECIBIDAS)>0){

                // A line that has already received units must also match in secondary units and
                // format, otherwise the scan goes to a new line.
                isnuevaLinea=isnuevaLinea ||
                        !(lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).UDSREC2==scan.UDSREC2 &&
                                lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).UDSREC3==scan.UDSREC3 &&
                                lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).UDSREC4==scan.UDSREC4 &&
                                lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).CODFORMATO==scan.CODFORMATO);

            }

            // Splits the line. For example, with 10 ordered and 4 received in format A, a scan in
            // format B closes the old line at total 4, pending 0, initial 4. The new line inherits
            // the 6 that were pending.
            if(isnuevaLinea){
                //Para cuando se trata de una recepcion sin pedido
                numLinea = lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).NUMLINEA;
                suPedido = lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).SUPEDIDO;
                UDSPENDIENTES = lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).UDSPENDIENTES;
                codVendedor = lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).CODVENDEDOR;
                codFormato = lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).CODFORMATO;
                descFormato = lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).DESCFORMATO;

                // The closed line's total and initial pending become what it actually received, so
                // nothing remains pending on it.
                lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).UDSTOTAL = lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).UDSRECIBIDAS;
                lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).UDSPENDIENTES = 0.0;
                lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).UDSPENDIENTESINI = lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).UDSRECIBIDAS;

                lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).MODIFICADO = true;

                // -1 sends control into the new-line branch below.
                indexOfScan=-1;

            }

        }

        if(indexOfScan==-1){ // no existe

            indexOfScan = lGrupos.getGrupo(indexOfsGrupo).LSCAN.insertScan(0);
            lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).assign(scan);

            //Este Bloque es para cuando se trata de una recepcion sin pedido
            lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).NUMLINEA = numLinea;
            lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).SUPEDIDO = suPedido;
            // The new line starts with the inherited pending as its total, current pending and
            // initial pending, and with nothing received.
            lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).UDSTOTAL = UDSPENDIENTES;
            lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).UDSPENDIENTES = UDSPENDIENTES;
            lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).UDSPENDIENTESINI = UDSPENDIENTES;
            lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).UDSRECIBIDAS = 0.0;
            lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).CODVENDEDOR = codVendedor;
            lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).CODFORMATO = codFormato;
            lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).DESCFORMATO = descFormato;

        }

        // A serial scan with a barcode writes its concrete size, color and barcodes onto the
        // target line, replacing the generic "." values.
        if(scan.USARNUMSERIE && !scan.CODBARRAS.equals("")){
            lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).TALLA = scan.TALLA;
            lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).COLOR = scan.COLOR;
            lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).CODBARRAS = scan.CODBARRAS;
            lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).CODBARRASESCANEADO = scan.CODBARRASESCANEADO;
        }

        // Secondary received units are overwritten, not added.
        lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).UDSREC2 = scan.UDSREC2;
        lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).UDSREC3 = scan.UDSREC3;
        lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).UDSREC4 = scan.UDSREC4;


        // Received units accumulate, and pending is recomputed from the initial value. With
        // initial 6 and nothing received, receiving 2 leaves 4 pending; receiving 8 would leave
        // -2.
        double newUdsRecibidas = lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).UDSRECIBIDAS + scan.UDSRECIBIDAS;

        lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).setUDSRECIBIDAS(parametros.getCanDecimalesUds1(),newUdsRecibidas);
        lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).UDSPENDIENTES = lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).UDSPENDIENTESINI - newUdsRecibidas;
        lGrupos.getGrupo(indexOfsGrupo).LSCAN.getScan(indexOfScan).MODIFICADO = true;

        lGrupos.getGrupo(indexOfsGrupo).recalcularMAINSCAN(parametros.getCanDecimalesUds1());

        saveToBD(7);

        lGrupos.getGrupo(indexOfsGrupo).recalcularMAINSCAN(parametros.getCanDecimalesUds1());

    }

    /**
     * Counts scans across all groups, and returns 0 for an empty operation.
     */
    public int countLineas(){

        int total=0;

        for(int i=0;i<lGrupos.count();i++)
            total+=lGrupos.getGrupo(i).LSCAN.count();

        return total;
    }

    public double getTotalUds(){

        double total=0;

        for(int i=0;i<lGrupos.count();i++)
            total+=lGrupos.getGrupo(i).LSCAN.getTotalUds();

        return total;
    }

    public double getTotalUdsRecibidas(){

        double total=0;

        for(int i=0;i<lGrupos.count();i++)
            total+=lGrupos.getGrupo(i).LSCAN.getTotalUdsRecibidas();

        return total;
    }

    /**
     * Returns the code of the first stored operation with that type and state, or -1 when there is
     * none. A null state is treated as COMENZADA. Both values are compared by ordinal.
     */
    public int existeOperacionTipoEstado(TTipoOperacion.TTipo tipoOperacion, TEstado estado){

        int bRet=-1;

        TQuery query = new TQuery(baseDatos);
        query.SQL = "SELECT CODIGO FROM OPERACIONES WHERE TIPOOPERACION = :TIPOOPERACION AND ESTADO = :ESTADO";
        query.paramByName("TIPOOPERACION").setAsInteger(tipoOperacion.ordinal());
        query.paramByName("ESTADO").setAsInteger(estado != null ? estado.ordinal() : TEstado.COMENZADA.ordinal());
        query.open();

        if(!query.isEmpty())
            bRet = query.fieldByName("CODIGO").getAsInteger();

        return bRet;
    }

    /**
     * Clears the object, then loads header, configuration, filter and lines for the code. When no
     * header row exists the object stays cleared with CODIGO -1, but the filter and any lines for
     * that code are still loaded. procedencia only tags the log.
     */
    public void loadFromBD(int CodigoOperacion, int procedencia){

        clear();

        // Logged right after clear(), so it shows cleared values and not the requested operation.
        SystemUtil.writeLogString("("+ TConvert.intToStr(procedencia)+")LOADOPERACIONINI="+ TConvert.intToStr(CodigoOperacion)+" "+
                CONFIGURACION.DESCRIPCION+ESTADO.toString()+"("+ TConvert.intToStr(CODCLIPROV)+")"+
                ",COUNT="+ TConvert.intToStr(lGrupos.count()));

        TQuery query = new TQuery(baseDatos);
        query.SQL = "SELECT * FROM OPERACIONES WHERE CODIGO = :CODIGO";
        query.paramByName("CODIGO").setAsInteger(CodigoOperacion);
        query.open();

        if(!query.isEmpty()){

            CODIGO = query.fieldByName("CODIGO").getAsInteger();

            GUID = query.fieldByName("GUID").getAsString();
            NUEVO = query.fieldByName("NUEVO").getAsBoolean();

            // The stored integer is converted back with intToTTipo, the counterpart of TTipoToInt
            // used when saving.
            TIPOOPERACION.tipo = TIPOOPERACION.intToTTipo(query.fieldByName("TIPOOPERACION").getAsInteger());

            FECHAINI.setAsString(query.fieldByName("FECHAINI").getAsString());
            FECHAFIN.setAsString(query.fieldByName("FECHAFIN").getAsString());
            HORAINI.setAsString(query.fieldByName("HORAINI").getAsString());
            HORAFIN.setAsString(query.fieldByName("HORAFIN").getAsString());

            CODCLIPROV = query.fieldByName("CODCLIPROV").getAsInteger();
            NOMBRECLIPROV = query.fieldByName("NOMBRECLIPROV").getAsString();

            CODALMACENORIGEN = query.fieldByName("CODALMACENORIGEN").getAsString();
            NOMBREALMACENORIGEN = query.fieldByName("NOMBREALMACENORIGEN").getAsString();
            CODALMACENDESTINO = query.fieldByName("CODALMACENDESTINO").getAsString();
            NOMBREALMACENDESTINO = query.fieldByName("NOMBREALMACENDESTINO").getAsString();

            IDCONFIGURACION = query.fieldByName("IDCONFIGURACION").getAsInteger();

            SERIE = query.fieldByName("SERIE").getAsString();
            NUMERO = query.fieldByName("NUMERO").getAsInteger();
            CAJA = query.fieldByName("CAJA").getAsString();

            CONCEPTOAJUSTE = query.fieldByName("CONCEPTOAJUSTE").getAsInteger();
            MOTIVOTRASPASO = query.fieldByName("MOTIVOTRASPASO").getAsInteger();

            OBSERVACIONES = query.fieldByName("OBSERVACIONES").getAsString();

            CODVENDEDOR = query.fieldByName("CODVENDEDOR").getAsInteger();
            CODUSUARIO = query.fieldByName("CODUSUARIO").getAsInteger();
            CODTARIFA = query.fieldByName("CODTARIFA").getAsInteger();
            DESCTARIFA = query.fieldByName("DESCTARIFA").getAsString();

            IMPRESORA = query.fieldByName("IMPRESORA").getAsString();
            CODDISENYO = query.fieldByName("CODDISENYO").getAsInteger();
            DESCDISENYO = query.fieldByName("DESCDISENYO").getAsString();
            ESTADO = TEstado.fromOrdinal(query.fieldByName("ESTADO").getAsInteger());

            ESTADOMENSAJE = query.fieldByName("ESTADOMENSAJE").getAsString();

            SUDOCUMENTO = query.fieldByName("SUDOCUMENTO").getAsString();

            FECHAOFERTA.setAsString(query.fieldByName("FECHAOFERTA").getAsString());

            // Must follow reading IDCONFIGURACION, which provides the id to load.
            CONFIGURACION.loadFromBD(IDCONFIGURACION);

        }

        FILTROARTICS.loadFromBD(CodigoOperacion);

        // Lines load last, into the groups that clear() emptied.
        loadOperacionesLin(CodigoOperacion);

        SystemUtil.writeLogString("LOADOPERACIONFIN="+ TConvert.intToStr(CODIGO)+" "+
                CONFIGURACION.DESCRIPCION+ESTADO.toString()+"("+ TConvert.intToStr(CODCLIPROV)+")"+
                ",COUNT="+ TConvert.intToStr(lGrupos.count()));
    }

    /**
     * Rebuilds the groups from the stored lines in ascending CODSCAN order. Each group and scan is
     * inserted at index 0, so the highest codes end up first. One TScan buffer is reused for every
     * row, so storing a line relies on assign copying its values.
     */
    private void loadOperacionesLin(int codigoOperacion){

        TQuery query = new TQuery(baseDatos);
        query.SQL = "SELECT * FROM OPERACIONESLIN WHERE CODIGO =:CODIGO ORDER BY CODSCAN ASC";
        query.paramByName("CODIGO").setAsInteger(codigoOperacion);
        query.open();

        TScan scan = new TScan();

        while(!query.eof()){

            scan.loadFromQuery(query);

            int indexOfGrupo;
            if(scan.USARNUMSERIE)
                indexOfGrupo = lGrupos.indexOfGrupo(-1,scan.OFFLINE, scan.UDSTOTAL>=0,
                        scan.SUPEDIDO,scan.CODART, ".", ".", scan.CODBARRASESCANEADO);
            else
                indexOfGrupo = lGrupos.indexOfGrupo(-1,scan.OFFLINE, scan.UDSTOTAL>=0,
                        scan.SUPEDIDO,scan.CODART, scan.TALLA, scan.COLOR, scan.CODBARRASESCANEADO);

            // A new group takes its summary from its first row. For serial articles the summary's
            // size and color are set to "." to match the grouping key.
            if(indexOfGrupo==-1){ //no existe indexOfsGrupo
                indexOfGrupo=lGrupos.insertGrupo(0);
                lGrupos.getGrupo(indexOfGrupo).MAINSCAN.assign(scan);
                //TODO: no se si se machaca el usarNumSerie de Artic, es medio lio, revisar
                if(scan.USARNUMSERIE) {
                    lGrupos.getGrupo(indexOfGrupo).MAINSCAN.TALLA = ".";
                    lGrupos.getGrupo(indexOfGrupo).MAINSCAN.COLOR = ".";
                }
            }
            int indexOfSCAN = lGrupos.getGrupo(indexOfGrupo).LSCAN.insertScan(0);
            lGrupos.getGrupo(indexOfGrupo).LSCAN.getScan(indexOfSCAN).assign(scan);

            query.next();
        }
        // Summaries are recomputed once, after every row has been placed.
        lGrupos.recalcularMAINSCAN(parametros.getCanDecimalesUds1());
    }

    /**
     * Persists header, article filter and modified lines. The code must be assigned first, because
     * the filter and the lines are keyed by it. procedencia only tags the log.
     */
    public void saveToBD(int procedencia){

        if (CODIGO == -1) {
            CODIGO = getSiguienteCodigo();
            GUID = UUID.randomUUID().toString();
        }

        // Configuration id and type are always taken from CONFIGURACION, so the stored row follows
        // the loaded configuration.
        IDCONFIGURACION = CONFIGURACION.CODIGO;

        TIPOOPERACION.assign(CONFIGURACION.TIPOOPERACION);

        // Existence is checked by code, so the same path serves the first save and later ones.
        if (existeOperacion(CODIGO))
            updateOperacion();
        else
            insertOperacion();

        FILTROARTICS.CODIGO = CODIGO;
        FILTROARTICS.saveToBD();
        saveOperacionesLin();

        SystemUtil.writeLogString("("+ TConvert.intToStr(procedencia)+"):GUARDADOOPERACION="+ TConvert.intToStr(CODIGO)+" "+
                CONFIGURACION.DESCRIPCION+ESTADO.toString()+"("+ TConvert.intToStr(CODCLIPROV)+")"+
                ",COUNT="+ TConvert.intToStr(lGrupos.count()));
    }

    /**
     * Writes only scans marked MODIFICADO. Scans without a code (-1) get consecutive codes
     * starting at lGrupos.getNextCodScan(): with 7 returned and two new scans, they get 7 and 8.
     */
    private void saveOperacionesLin(){

        int nextCODSCAN = lGrupos.getNextCodScan();

        for(int i=0;i<lGrupos.count();i++)
            for(int k=0;k<lGrupos.getGrupo(i).LSCAN.count();k++)
                if(lGrupos.getGrupo(i).LSCAN.getScan(k).MODIFICADO){
                    if(lGrupos.getGrupo(i).LSCAN.getScan(k).CODSCAN==-1){
                        lGrupos.getGrupo(i).LSCAN.getScan(k).CODSCAN=nextCODSCAN;
                        nextCODSCAN++;
                    }
                    lGrupos.getGrupo(i).LSCAN.getScan(k).saveToBD(baseDatos,CODIGO);
                    lGrupos.getGrupo(i).LSCAN.getScan(k).MODIFICADO=true;
                }

    }
    /**
     * Rewrites every header column of the row with this CODIGO. No row matching leaves the table
     * unchanged.
     */
    private void updateOperacion(){

        TQuery query = new TQuery(baseDatos);
        query.SQL ="UPDATE OPERACIONES " +
                "SET GUID = :GUID " +
                ",NUEVO=:NUEVO" +
                ", TIPOOPERACION = :TIPOOPERACION " +
                ",FECHAINI = :FECHAINI,FECHAFIN = :FECHAFIN" +
                ",HORAINI=:HORAINI,HORAFIN=:HORAFIN" +
                ", CODCLIPROV = :CODCLIPROV" +
                ",NOMBRECLIPROV = :NOMBRECLIPROV" +
                ",CODALMACENORIGEN = :CODALMACENORIGEN" +
                ",NOMBREALMACENORIGEN=:NOMBREALMACENORIGEN" +
                ",CODALMACENDESTINO =:CODALMACENDESTINO" +
                ",NOMBREALMACENDESTINO=:NOMBREALMACENDESTINO" +
                ",IDCONFIGURACION=:IDCONFIGURACION" +
                ",SERIE=:SERIE" +
                ",NUMERO=:NUMERO" +
                ",CAJA=:CAJA" +
                ",ESTADO=:ESTADO" +
                ",CONCEPTOAJUSTE=:CONCEPTOAJUSTE" +
                ",MOTIVOTRASPASO=:MOTIVOTRASPASO" +
                ",OBSERVACIONES = :OBSERVACIONES" +
                ", CODVENDEDOR=:CODVENDEDOR" +
                ",CODUSUARIO=:CODUSUARIO" +
                ",CODTARIFA=:CODTARIFA" +
                ",DESCTARIFA=:DESCTARIFA" +
                ",IMPRESORA = :IMPRESORA" +
                ",CODDISENYO = :CODDISENYO" +
                ",DESCDISENYO =:DESCDISENYO" +
                ", ESTADO=:ESTADO" +
                ",ESTADOMENSAJE=:ESTADOMENSAJE" +
                ",SUDOCUMENTO=:SUDOCUMENTO" +
                ", FECHAOFERTA =:FECHAOFERTA"+
                " WHERE CODIGO =:CODIGO";

        query.paramByName("CODIGO").setAsInteger(CODIGO);
        query.paramByName("GUID").setAsString(GUID);
        query.paramByName("NUEVO").setAsBoolean(NUEVO);

        // The type is stored through TTipoToInt, and loadFromBD reads it back through intToTTipo.
        query.paramByName("TIPOOPERACION").setAsInteger(TIPOOPERACION.TTipoToInt(TIPOOPERACION.tipo));

        query.paramByName("FECHAINI").setAsString(FECHAINI.getAsString());
        query.paramByName("FECHAFIN").setAsString(FECHAFIN.getAsString());
        query.paramByName("HORAINI").setAsString(HORAINI.getAsString());
        query.paramByName("HORAFIN").setAsString(HORAFIN.getAsString());

        query.paramByName("CODCLIPROV").setAsInteger(CODCLIPROV);
        query.paramByName("NOMBRECLIPROV").setAsString(NOMBRECLIPROV);

        query.paramByName("CODALMACENORIGEN").setAsString(CODALMACENORIGEN);
        query.paramByName("NOMBREALMACENORIGEN").setAsString(NOMBREALMACENORIGEN);

        query.paramByName("CODALMACENDESTINO").setAsString(CODALMACENDESTINO);
        query.paramByName("NOMBREALMACENDESTINO").setAsString(NOMBREALMACENDESTINO);

        query.paramByName("IDCONFIGURACION").setAsInteger(IDCONFIGURACION);

        query.paramByName("SERIE").setAsString(SERIE);
        query.paramByName("NUMERO").setAsInteger(NUMERO);
        query.paramByName("CAJA").setAsString(CAJA);
        query.paramByName("ESTADO").setAsInteger(ESTADO.ordinal());

        query.paramByName("CONCEPTOAJUSTE").setAsInteger(CONCEPTOAJUSTE);
        query.paramByName("MOTIVOTRASPASO").setAsInteger(MOTIVOTRASPASO);

        query.paramByName("OBSERVACIONES").setAsString(OBSERVACIONES);

        query.paramByName("CODVENDEDOR").setAsInteger(CODVENDEDOR);
        query.paramByName("CODUSUARIO").setAsInteger(CODUSUARIO);
        query.paramByName("CODTARIFA").setAsInteger(CODTARIFA);
        query.paramByName("DESCTARIFA").setAsString(DESCTARIFA);

        query.paramByName("IMPRESORA").setAsString(IMPRESORA);
        query.paramByName("CODDISENYO").setAsInteger(CODDISENYO);
        query.paramByName("DESCDISENYO").setAsString(DESCDISENYO);
        query.paramByName("ESTADO").setAsInteger(ESTADO.ordinal());

        query.paramByName("ESTADOMENSAJE").setAsString(ESTADOMENSAJE);

        query.paramByName("SUDOCUMENTO").setAsString(SUDOCUMENTO);

        query.paramByName("FECHAOFERTA").setAsString(FECHAOFERTA.getAsString());

        query.execSQL();
    }

    /**
     * Inserts the same column set that updateOperacion writes, keyed by the CODIGO that saveToBD
     * has just assigned.
     */
    private void insertOperacion(){

        TQuery query = new TQuery(baseDatos);
        query.SQL = "INSERT INTO OPERACIONES (" +
                "CODIGO," +
                "GUID," +
                "NUEVO," +
                "TIPOOPERACION," +
                "FECHAINI,FECHAFIN," +
                "HORAINI,HORAFIN," +
                "CODCLIPROV,NOMBRECLIPROV," +
                "CODALMACENORIGEN,NOMBREALMACENORIGEN," +
                "CODALMACENDESTINO,NOMBREALMACENDESTINO," +
                "IDCONFIGURACION," +
                "SERIE,NUMERO,CAJA,ESTADO," +
                "CONCEPTOAJUSTE,MOTIVOTRASPASO," +
                "OBSERVACIONES," +
                "CODVENDEDOR,CODUSUARIO,CODTARIFA,DESCTARIFA," +
                "IMPRESORA,CODDISENYO,DESCDISENYO,ESTADO,ESTADOMENSAJE," +
                "SUDOCUMENTO," +
                "FECHAOFERTA) VALUES (" +
                ":CODIGO," +
                ":GUID," +
                ":NUEVO," +
                ":TIPOOPERACION," +
                ":FECHAINI,:FECHAFIN," +
                ":HORAINI,:HORAFIN," +
                ":CODCLIPROV, " +
                "       :NOMBRECLIPROV," +
                ":CODALMACENORIGEN,:NOMBREALMACENORIGEN," +
                ":CODALMACENDESTINO,:NOMBREALMACENDESTINO," +
                ":IDCONFIGURACION," +
                ":SERIE,:NUMERO,:CAJA,:ESTADO," +
                ":CONCEPTOAJUSTE,:MOTIVOTRASPASO," +
                ":OBSERVACIONES," +
                ":CODVENDEDOR,:CODUSUARIO,:CODTARIFA,:DESCTARIFA," +
                ":IMPRESORA,:CODDISENYO,:DESCDISENYO,:ESTADO,:ESTADOMENSAJE," +
                ":SUDOCUMENTO," +
                ":FECHAOFERTA)";

        query.paramByName("CODIGO").setAsInteger(CODIGO);
        query.paramByName("GUID").setAsString(GUID);
        query.paramByName("NUEVO").setAsBoolean(NUEVO);

        query.paramByName("TIPOOPERACION").setAsInteger(TIPOOPERACION.TTipoToInt(TIPOOPERACION.tipo));

        query.paramByName("FECHAINI").setAsString(FECHAINI.getAsString());
        query.paramByName("FECHAFIN").setAsString(FECHAFIN.getAsString());
        query.paramByName("HORAINI").setAsString(HORAINI.getAsString());
        query.paramByName("HORAFIN").setAsString(HORAFIN.getAsString());

        query.paramByName("CODCLIPROV").setAsInteger(CODCLIPROV);
        query.paramByName("NOMBRECLIPROV").setAsString(NOMBRECLIPROV);
        query.paramByName("CODALMACENORIGEN").setAsString(CODALMACENORIGEN);
        query.paramByName("NOMBREALMACENORIGEN").setAsString(NOMBREALMACENORIGEN);
        query.paramByName("CODALMACENDESTINO").setAsString(CODALMACENDESTINO);
        query.paramByName("NOMBREALMACENDESTINO").setAsString(NOMBREALMACENDESTINO);
        query.paramByName("IDCONFIGURACION").setAsInteger(IDCONFIGURACION);
        query.paramByName("SERIE").setAsString(SERIE);
        query.paramByName("NUMERO").setAsInteger(NUMERO);
        query.paramByName("CAJA").setAsString(CAJA);
        query.paramByName("ESTADO").setAsInteger(ESTADO.ordinal());
        query.paramByName("CONCEPTOAJUSTE").setAsInteger(CONCEPTOAJUSTE);
        query.paramByName("MOTIVOTRASPASO").setAsInteger(MOTIVOTRASPASO);
        query.paramByName("OBSERVACIONES").setAsString(OBSERVACIONES);
        query.paramByName("CODVENDEDOR").setAsInteger(CODVENDEDOR);
        query.paramByName("CODUSUARIO").setAsInteger(CODUSUARIO);
        query.paramByName("CODTARIFA").setAsInteger(CODTARIFA);
        query.paramByName("DESCTARIFA").setAsString(DESCTARIFA);
        query.paramByName("IMPRESORA").setAsString(IMPRESORA);
        query.paramByName("CODDISENYO").setAsInteger(CODDISENYO);
        query.paramByName("DESCDISENYO").setAsString(DESCDISENYO);
        query.paramByName("ESTADO").setAsInteger(ESTADO.ordinal());
        query.paramByName("ESTADOMENSAJE").setAsString(ESTADOMENSAJE);
        query.paramByName("SUDOCUMENTO").setAsString(SUDOCUMENTO);
        query.paramByName("FECHAOFERTA").setAsString(FECHAOFERTA.getAsString());

        query.execSQL();

    }

    /**
     * Returns one more than the highest code found in either OPERACIONES or OPERACIONESLIN, so a
     * new operation can't pick up leftover lines. With 5 and 8 as maxima it returns 9. An empty
     * result defaults to 1.
     */
    private int getSiguienteCodigo(){
        TQuery query = new TQuery(baseDatos);

        query.SQL = "SELECT MAX(CODIGO) FROM OPERACIONES";
        query.open();

        int codigoOperacion=1;

        if(!query.isEmpty())
            codigoOperacion = query.fieldByName("MAX(CODIGO)").getAsInteger() + 1;

        TQuery querylinea = new TQuery(baseDatos);

        querylinea.SQL = "SELECT MAX(CODIGO) FROM OPERACIONESLIN";
        querylinea.open();

        int codigoLinea=1;

        if(!querylinea.isEmpty())
            codigoLinea = 1 + querylinea.fieldByName("MAX(CODIGO)").getAsInteger();

        return codigoLinea > codigoOperacion ? codigoLinea : codigoOperacion;
    }

    /**
     * True when a header row with this code exists. Lines are not checked.
     */
    public boolean existeOperacion(int codigoOperacion){
        TQuery query = new TQuery(baseDatos);
        query.SQL = "SELECT CODIGO FROM OPERACIONES WHERE CODIGO = :CODIGO";
        query.paramByName("CODIGO").setAsInteger(codigoOperacion);
        query.open();

        return !query.isEmpty();
    }

    /**
     * Removes the header row only. Lines are deleted separately by deleteTablaOperacionesLin.
     */
    public void deleteTablaOperaciones(int codigoOperacion){

        TQuery query = new TQuery(baseDatos);
        query.SQL="DELETE FROM OPERACIONES WHERE CODIGO =:CODIGO";
        query.paramByName("CODIGO").setAsInteger(codigoOperacion);
        query.execSQL();

    }

    public void deleteTablaOperacionesLin(int codigoOperacion){

        TQuery query = new TQuery(baseDatos);
        query.SQL="DELETE FROM OPERACIONESLIN WHERE CODIGO =:CODIGO";
        query.paramByName("CODIGO").setAsInteger(codigoOperacion);
        query.execSQL();

    }

    /**
     * Deletes header and lines for the given code, optionally removes the articles created in it,
     * and always clears the list of created articles. The in-memory fields of this object are left
     * as they are.
     */
    public void deleteFromBD(int codigoOperacion, boolean borrarArticulosCreados){

        SystemUtil.writeLogString("BORRADOOPERACION="+ TConvert.intToStr(codigoOperacion)+" "+
                CONFIGURACION.DESCRIPCION+ESTADO.toString()+"("+ TConvert.intToStr(CODCLIPROV)+")"+
                ",COUNT="+ TConvert.intToStr(lGrupos.count()));

        deleteTablaOperaciones(codigoOperacion);
        deleteTablaOperacionesLin(codigoOperacion);

        if (borrarArticulosCreados) {
            // Borramos todos los artículos creados en esta operación
            TGenericStockManagerOperacion.icgCloud_borrarArticsLinCreados(baseDatos, codigoOperacion);
        }
        // Borramos la lista de las líneas de artículos creados en esta operación
        TOperacionesArticLinCreados.deleteTablaOperacionesLinArticulosCreados(baseDatos, codigoOperacion);

    }

    /**
     * Stops at the first group that reports serial numbers, and gives false for an empty
     * operation.
     */
    public boolean contieneNumerosSerie(){

        boolean bRet=false;
        int i=0;
        while(!bRet && i<lGrupos.count()){
            bRet = lGrupos.getGrupo(i).LSCAN.contieneNumerosSerie();
            if(!bRet)
                i++;
        }
        return bRet;
    }

    /**
     * Returns true when none of the given documents is already used by another stored operation.
     * Purchase orders reuse the receiving check and sales orders reuse the serving check; other
     * types compare only operations of their own configured type.
     */
    public boolean canProceedWithDocument(TLDocumentos lDocs) {
        boolean bCanProceed;
        if (TIPOOPERACION.tipo == TTipoOperacion.TTipo.toRECEPCIONCOMPRA) {// RECEPCION PEDIDOS COMPRA
            bCanProceed = canProcederConRecepcionCompra(lDocs);
        } else if (TIPOOPERACION.tipo == TTipoOperacion.TTipo.toSERVIRVENTA) { // SERVIR PEDIDOS VENTA
            bCanProceed = canProcederConServirVenta(lDocs);
        } else if (TIPOOPERACION.tipo == TTipoOperacion.TTipo.toPEDIDOCOMPRA) { // PEDIDO DE COMPRA
            bCanProceed = canProcederConPedidoCompra(lDocs);
        } else if (TIPOOPERACION.tipo == TTipoOperacion.TTipo.toPEDIDOVENTA) { // PEDIDO DE VENTA
            bCanProceed = canProcederConPedidoVenta(lDocs);
        } else { //OTRO TIPO
            bCanProceed = canProcederConDocumentoNormal(lDocs);
        }

        return bCanProceed;
    }

    // CASO ESPECIAL: Proceder con pedido de compra
    private boolean canProcederConPedidoCompra(TLDocumentos lDocs){
        // Vale lo mismo que para una recepción de compra
        return canProcederConRecepcionCompra(lDocs);
    }

    // CASO ESPECIAL: Proceder con recepción de compra
    private boolean canProcederConRecepcionCompra(TLDocumentos lDocs) {

        // Walks every stored operation's configuration info. It matches purchase orders by SERIE,
        // NUMERO and CAJA, and purchase receivings by source order numbers found in their lines.
        // It stops at the first hit and returns its negation, so an empty store returns true.
        boolean bExisteRecepcion = false;

        TLInfoConfiguracionOperacion lRecepcionesPedidos = new TLInfoConfiguracionOperacion(baseDatos);
        lRecepcionesPedidos.loadFromBD(-1);

        // The counter advances only while nothing has been found, so after a hit the loop
        // condition ends the walk.
        for(int i=0;i<lRecepcionesPedidos.count() && !bExisteRecepcion;){
            if(lRecepcionesPedidos.getInfo(i).configuracion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toPEDIDOCOMPRA){// Pedido de compra
                bExisteRecepcion= lDocs.indexOfDoc(lRecepcionesPedidos.getInfo(i).infoOperacionAsociada.SERIE,
                        lRecepcionesPedidos.getInfo(i).infoOperacionAsociada.NUMERO,
                        lRecepcionesPedidos.getInfo(i).infoOperacionAsociada.CAJA)!=-1;

            }else if(lRecepcionesPedidos.getInfo(i).configuracion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toRECEPCIONCOMPRA){ //"RECEPCIONCOMPRA"
                // Each receiving is loaded in full to reach its lines, so the cost grows with the
                // number and size of stored receivings.
                Operacion operacion = new Operacion(baseDatos);
                operacion.loadFromBD(lRecepcionesPedidos.getInfo(i).infoOperacionAsociada.CODIGO, 3);
                int iDoc=0;
                while(iDoc<lDocs.count() && !bExisteRecepcion){

                    // Any document whose SUDOCUMENTO appears as a source order in that receiving's
                    // lines counts as already received.
                    if(operacion.lGrupos.indexOfSuPedido(lDocs.getDoc(iDoc).SUDOCUMENTO)!=-1)
                        bExisteRecepcion=true;
                    else
                        bExisteRecepcion=false;

                    if(!bExisteRecepcion)
                        iDoc++;
                }
            }

            if(!bExisteRecepcion)
                i++;

        }

        return !bExisteRecepcion;

    }

    // CASO ESPECIAL: Proceder con pedido de venta
    private boolean canProcederConPedidoVenta(TLDocumentos lDocs){
        // Vale lo mismo que para una servir de venta
        return canProcederConServirVenta(lDocs);
    }

    // CASO ESPECIAL: Proceder con servir de venta
    private boolean canProcederConServirVenta(TLDocumentos lDocs) {

        // Same walk as the receiving check, but over sales orders and serving operations.
        boolean bExisteRecepcion = false;

        TLInfoConfiguracionOperacion lRecepcionesPedidos = new TLInfoConfiguracionOperacion(baseDatos);
        lRecepcionesPedidos.loadFromBD(-1);

        for(int i=0;i<lRecepcionesPedidos.count() && !bExisteRecepcion;){

            if(lRecepcionesPedidos.getInfo(i).configuracion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toPEDIDOVENTA){// Pedido de venta
                bExisteRecepcion= lDocs.indexOfDoc(lRecepcionesPedidos.getInfo(i).infoOperacionAsociada.SERIE,
                        lRecepcionesPedidos.getInfo(i).infoOperacionAsociada.NUMERO,
                        lRecepcionesPedidos.getInfo(i).infoOperacionAsociada.CAJA)!=-1;

            }else if(lRecepcionesPedidos.getInfo(i).configuracion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toSERVIRVENTA){ //SERVIRVENTA
                // Each serving operation is loaded in full so that its lines' source orders can be
                // compared with the documents' SUDOCUMENTO.
                Operacion operacion = new Operacion(baseDatos);
                operacion.loadFromBD(lRecepcionesPedidos.getInfo(i).infoOperacionAsociada.CODIGO, 4);
                int iDoc=0;
                while(iDoc<lDocs.count() && !bExisteRecepcion){

                    if(operacion.lGrupos.indexOfSuPedido(lDocs.getDoc(iDoc).SUDOCUMENTO)!=-1)
                        bExisteRecepcion=true;
                    else
                        bExisteRecepcion=false;

                    if(!bExisteRecepcion)
                        iDoc++;
                }
            }

            if(!bExisteRecepcion)
                i++;

        }

        return !bExisteRecepcion;

    }

    /**
     * Compares only operations whose configuration type is the same as this one's.
     */
    private boolean canProcederConDocumentoNormal(TLDocumentos lDocs){

        boolean bExisteRecepcion = false;

        TLInfoConfiguracionOperacion lRecepcionesPedidos = new TLInfoConfiguracionOperacion(baseDatos);
        lRecepcionesPedidos.loadFromBD(-1);

        for(int i=0;i<lRecepcionesPedidos.count() && !bExisteRecepcion;){
            // Uses the configuration's type, which saveToBD also copies into TIPOOPERACION. Any
            // stored operation of that type with the same document triple blocks proceeding.
            if(lRecepcionesPedidos.getInfo(i).configuracion.TIPOOPERACION.tipo == CONFIGURACION.TIPOOPERACION.tipo){
                bExisteRecepcion= lDocs.indexOfDoc(lRecepcionesPedidos.getInfo(i).infoOperacionAsociada.SERIE,
                        lRecepcionesPedidos.getInfo(i).infoOperacionAsociada.NUMERO,
                        lRecepcionesPedidos.getInfo(i).infoOperacionAsociada.CAJA)!=-1;

            }

            if(!bExisteRecepcion)
                i++;

        }

        return !bExisteRecepcion;

    }

}
