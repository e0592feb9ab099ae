/*
 * Wraps each request to the remote stock service: a public static method fills a TXML request
 * object from its arguments, passes the generated XML to getGenericStockManagerOperacion, and,
 * when the reply is usable, loads the reply XML back into the same object and copies the needed
 * fields into a result or into a list the caller passed in. getGenericStockManagerOperacion is the
 * single synchronous path to WsConfigDao and turns its exceptions into a failed
 * TOutputGenericStockManagerOperacion; the two Asincrono methods use WsConfigDao's asynchronous
 * call and read no reply. The class has no fields, so calls share state only through the local
 * database, the event bus and the Operacion objects passed in. Uploading an operation sends its
 * scanned lines in blocks before the operation itself. Articles created by
 * icgCloud_CrearNumeroSerie are recorded locally, and icgCloud_borrarArticsLinCreados later sends
 * one request for each of them.
 */
package es.obvetor.stockmanager.funcionesgenericas;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.SQLLite.TBaseDatos;
import es.obvetor.stockmanager.SQLLite.TQuery;
import es.obvetor.stockmanager.connection.ConnectionManager;
import es.obvetor.stockmanager.dao.WsConfigDao;
import es.obvetor.stockmanager.dao.WsSupportDao;
import es.obvetor.stockmanager.domain.Employee;
import es.obvetor.stockmanager.domain.TScan;
import es.obvetor.stockmanager.domain.TTipoOperacion;
import es.obvetor.stockmanager.domain.Warehouse;
import es.obvetor.stockmanager.domain.operation.Operacion;
import es.obvetor.stockmanager.domain.operation.TDocumento;
import es.obvetor.stockmanager.domain.operation.TLDocumentos;
import es.obvetor.stockmanager.domain.operation.TOperacionesArticLinCreados;
import es.obvetor.stockmanager.event.HttpFailureEvent;
import es.obvetor.stockmanager.event.MessageEvent;
import es.obvetor.stockmanager.exception.WsException;
import es.obvetor.stockmanager.exception.WsResultErrorException;
import es.obvetor.stockmanager.util.SystemUtil;
import es.obvetor.stockmanager.util.TConvert;
import es.obvetor.stockmanager.util.TFecha;
import es.obvetor.stockmanager.util.TLArticLin;
import es.obvetor.stockmanager.util.TLClientes;
import es.obvetor.stockmanager.util.TLProveedores;
import es.obvetor.stockmanager.util.Toaster;

import java.io.IOException;
import java.util.List;

public class TGenericStockManagerOperacion {
    /**
     * The request is only handed to WsConfigDao's asynchronous call and nothing is returned. topx
     * is 2 here, while the paged icgCloud_getArtics sends -1 together with a page number; no page
     * is set in this variant.
     */
    public static void icgCloud_getArticsAsincrono(int codusuario,boolean esCompra,String codalmacenOrigen, int codCliProv,
                                                      String codbarrasEscaneado) {
        SystemUtil.writeLogString("LLAMADAAICGCLOUD:icgCloud_getArticsAsincrono"+codbarrasEscaneado);
        TXMLGetArtics xmlGetArtics = new TXMLGetArtics();
        xmlGetArtics.topx=2;
        xmlGetArtics.esCompra=esCompra;
        xmlGetArtics.codcliprov=codCliProv;
        xmlGetArtics.codalmacenorigen=codalmacenOrigen;
        xmlGetArtics.codbarrasEscaneado =codbarrasEscaneado;
        xmlGetArtics.codusuario =codusuario;
        WsConfigDao.GenericStockManagerOperacionAsincrono("getartics", xmlGetArtics. generarXML());
    }

    /**
     * Asynchronous lookup of a single article by scanned barcode or by codart, talla and color; no
     * reply is read in this method.
     */
    public static void icgCloud_getArticAsincrono(String codalmacenOrigen,
                                                 String codBarrasEscaneado, int codart, String talla, String color) {
        SystemUtil.writeLogString("LLAMADAAICGCLOUD:icgCloud_getArticAsincrono"+ codBarrasEscaneado+ " ("+TConvert.intToStr(codart)+","+  talla+","+color +")");
        TXMLGetArtic xmlGetArtic = new TXMLGetArtic();
        xmlGetArtic.codalmacenorigen = codalmacenOrigen;
        xmlGetArtic.codBarrasEscaneado = codBarrasEscaneado;
        xmlGetArtic.codart = codart;
        xmlGetArtic.talla = talla;
        xmlGetArtic.color = color;
        WsConfigDao.GenericStockManagerOperacionAsincrono("getartic", xmlGetArtic.generarXML());
    }

    /**
     * Returns the location sent back for the article in codalmacen, or an empty string when the
     * call fails, since s_ubicacion keeps its initial value unless out.ok is true.
     */
    public static String icgCloud_getUbicacion(int codart, String talla, String color, String codalmacen) {

        String s_ubicacion;
        s_ubicacion = "";
        TXMLGetUbicacion xml = new TXMLGetUbicacion();
        xml.codart = TConvert.intToStr(codart);
        xml.talla = talla;
        xml.color = color;
        xml.codalmacen = codalmacen;
        TOutputGenericStockManagerOperacion out = getGenericStockManagerOperacion(xml.generarXML());
        if (out.ok) {
            xml.loadFromXML(out.xmlout);

            s_ubicacion = xml.ubicacion;
        }
        return s_ubicacion;
    }

    /**
     * The caller's proveedores list is overwritten from the parsed reply whatever out.ok is. The
     * returned output carries ok and msgerror, so the caller can tell an empty page from a failed
     * call.
     */
    public static TOutputGenericStockManagerOperacion icgCloud_getProveedores(int pagina, TTipoOperacion tipooperacion, int idconfig, int codusuario, String codalmacen, String filtro, final TLProveedores proveedores)
    {
        TXMLGetProveedores xml = new TXMLGetProveedores();
        xml.pagina=pagina;
        xml.tipoOperacion.assign(tipooperacion);
        xml.idConfig=idconfig;
        xml.codUsuario=codusuario;
        xml.codAlmacen=codalmacen;
        xml.filtro=filtro;
        TOutputGenericStockManagerOperacion out = getGenericStockManagerOperacion(xml.generarXML());
        xml.loadFromXML(out.xmlout);
        proveedores.assign(xml.lProveedores);
        return out;



    }

    /**
     * Same request and reply handling as icgCloud_getProveedores, filling the caller's clientes
     * list instead.
     */
    public static TOutputGenericStockManagerOperacion icgCloud_getClientes(int pagina, TTipoOperacion tipooperacion, int idconfig, int codusuario, String codalmacen, String filtro, final TLClientes clientes)
    {
        TXMLGetClientes xml = new TXMLGetClientes();
        xml.pagina=pagina;
        xml.tipoOperacion.assign(tipooperacion);
        xml.idConfig=idconfig;
        xml.codUsuario=codusuario;
        xml.codAlmacen=codalmacen;
        xml.filtro=filtro;
        TOutputGenericStockManagerOperacion out = getGenericStockManagerOperacion(xml.generarXML());
        xml.loadFromXML(out.xmlout);
        clientes.assign(xml.lClientes);
        return out;

    }

    /**
     * Synchronous, paged article search. artics is replaced by the parsed reply list in every
     * case, and out is returned so the caller can check ok before trusting an empty list.
     */
    public static TOutputGenericStockManagerOperacion icgCloud_getArtics(int codusuario,int pagina,boolean esCompra,String codalmacenOrigen, int codCliProv,
                                             String codbarrasEscaneado, TLArticLin artics) {
        TXMLGetArtics xmlGetArtics = new TXMLGetArtics();
        xmlGetArtics.topx=-1;
        xmlGetArtics.pagina=pagina;
        xmlGetArtics.esCompra=esCompra;
        xmlGetArtics.codcliprov=codCliProv;
        xmlGetArtics.codalmacenorigen=codalmacenOrigen;
        xmlGetArtics.codbarrasEscaneado =codbarrasEscaneado;
        xmlGetArtics.codusuario =codusuario;
        TOutputGenericStockManagerOperacion out = getGenericStockManagerOperacion(xmlGetArtics. generarXML());
        xmlGetArtics. loadFromXML(out.xmlout);

        artics.assign(xmlGetArtics.lArticLin);

        return out;
    }

    /**
     * Every TXML request in this class, except the two asynchronous ones, goes through here.
     * Failures raised by WsConfigDao come back as an output with ok false and the exception
     * message in msgerror, not as an exception. Web-service errors are also posted on the bus as a
     * MessageEvent, while an IOException is only logged.
     */
    private static TOutputGenericStockManagerOperacion getGenericStockManagerOperacion(String xml){
        TOutputGenericStockManagerOperacion out;
        try {
            SystemUtil.writeLogString("INIT:getGenericStockManagerOperacion  XML="+xml);
            out = WsConfigDao.GenericStockManagerOperacion(xml);


        SystemUtil.writeLogString("END:getGenericStockManagerOperacion  OUTPUT.OK = " + TConvert.boolToStr10(out.ok)+" XML="+out.xmlout+" ERROR="+out.msgerror);
        } catch (IOException e) {
            SystemUtil.writeLogFile("GenericStockManagerOperacion",e);
            out = new TOutputGenericStockManagerOperacion();
            out.msgerror = e.getMessage();
            out.ok = false;
        } catch (WsResultErrorException | WsException e) {
            SystemUtil.writeLogFile("GenericStockManagerOperacion", e);
            App.getBus().post(new MessageEvent(e.getMessage()));
            out = new TOutputGenericStockManagerOperacion();
            out.msgerror = e.getMessage();
            out.ok = false;
        }

        return out;
    }


    /**
     * Returns true only when all three steps succeed: the call returns ok, the reply parses, and
     * its resultado field converts to true. A false at any step skips the later ones.
     */
    public static boolean icgcloud_getTestConexion()


    {

        Boolean bExiste;
        SystemUtil.writeLogString("LLAMADAAICGCLOUD:GENERIC_TESTCONEXION");
        TXMLTestConexion xml = new TXMLTestConexion();
       TOutputGenericStockManagerOperacion out = getGenericStockManagerOperacion(xml.generarXML());
            bExiste = out.ok;
            if (bExiste)
                bExiste = xml.loadFromXML(out.xmlout);
            if (bExiste)
                bExiste = xml.strToBool(xml.resultado);

        if (bExiste) SystemUtil.writeLogString("GENERICTESTCONEXION=TRUE");
            else SystemUtil.writeLogString("GENERICTESTCONEXION=FALSE");
        return (bExiste);
    }



    /**
     * On success the parsed document is returned. On failure an empty TDocumento is returned with
     * the error text in MENSAJE, so callers read MENSAJE rather than a flag.
     */
    public static TDocumento icgCloud_ExisteDoc(int idconfig,String tipodoc,String serie,int numero,String n)

    {


        TDocumento res = new TDocumento();
        TXMLExisteDocumento xml = new TXMLExisteDocumento();
        xml.idconfig = TConvert.intToStr(idconfig);
        xml.tipoDoc = tipodoc;
        xml.documento.SERIE = serie;
        xml.documento.NUMERO = numero;
        TOutputGenericStockManagerOperacion out = getGenericStockManagerOperacion(xml.generarXML());
        if (out.ok) {
                xml.loadFromXML(out.xmlout);
                res.assign(xml.documento);

        }
        else
        {
          res.MENSAJE = out.msgerror;
        }
        return (res);

    }



    public static void icgCloud_loadParametros(TBaseDatos baseDatos) {
        SystemUtil.writeLogString("LLAMADAAICGCLOUD:ICGCLOUD_LOADPARAMETROS");

        TXMLParametros xml = new TXMLParametros();
        TOutputGenericStockManagerOperacion out = getGenericStockManagerOperacion(xml.generarXML());
        if (out.ok)
            xml.loadFromXML(out.xmlout);
        // This runs whether or not the call succeeded. After a failure, the values stored are
        // those TXMLParametros held with no reply loaded.
        xml.saveParametrosInBD(baseDatos);
    }

    public static boolean icgCloud_getConfiguracionOperacion(TBaseDatos baseDatos) {
        boolean bExiste;
        SystemUtil.writeLogString("LLAMADAAICGCLOUD:GENERIC_GETCONFIGURACIONOPERACION");
        TXMLConfiguracionOperacion xml = new TXMLConfiguracionOperacion(baseDatos);
        TOutputGenericStockManagerOperacion out = getGenericStockManagerOperacion(xml.generarXML());
        bExiste = out.ok;
        if (bExiste)
            xml.loadFromXML(out.xmlout);
        // This also runs on failure and saves whatever the unloaded configuration object holds.
        // The boolean result tells the caller whether the stored data came from the server.
        xml.saveToBD();

        if (!bExiste) {
            // The throw and catch only create an IOException to attach to the HttpFailureEvent
            // posted on the bus; the exception never leaves the method.
            try {
                throw new IOException();
            } catch (IOException exception) {
                App.getBus().post(new HttpFailureEvent(R.string.loading_config, exception));
            }
        }
       return bExiste;
    }

    /**
     * The caller's xml object is both request and result. After the call it holds the parsed
     * departments, loaded even when out.ok is false, so the caller must check the returned output.
     */
    public static TOutputGenericStockManagerOperacion getDepartamentos(final TXMLGetDepartamentos xml) {


        TOutputGenericStockManagerOperacion out = getGenericStockManagerOperacion(xml.generarXML());
        xml.loadFromXML(out.xmlout);

        return out;
    }

    /**
     * Same pattern as getDepartamentos, for sections.
     */
    public static TOutputGenericStockManagerOperacion getSecciones(final TXMLGetSecciones xml) {

            TOutputGenericStockManagerOperacion out = getGenericStockManagerOperacion(xml.generarXML());

            xml.loadFromXML(out.xmlout);

            return out;
    }

    /**
     * Same pattern as getDepartamentos, for brands.
     */
    public static TOutputGenericStockManagerOperacion getMarcas(final TXMLGetMarcas xml) {

            TOutputGenericStockManagerOperacion out = getGenericStockManagerOperacion(xml.generarXML());
            xml.loadFromXML(out.xmlout);

        return out;
    }

    public static TOutputGenericStockManagerOperacion icgCloudEnvioLineas(Operacion operacion) {
        // Las lineas se envian en bloques de NUMLINEASAENVIAR
        SystemUtil.writeLogString("LLAMADAAICGCLOUD:ICGCLOUDENVIOLINEAS");
        // Stays null when the operation has no scans, because the loop body never runs.
        TOutputGenericStockManagerOperacion out = null;

        TXMLUploadOperacionParcial UploadOpParcial;
        // Each block is built from the scan offset i. For example, with blocks of 10 lines, 25
        // scans go out as three requests starting at 0, 10 and 20.
        for (int i = 0; i < operacion.lGrupos.countTotalScans(); i+=UploadOpParcial.NUMLINEASAENVIAR) {
            UploadOpParcial = new TXMLUploadOperacionParcial(operacion, i);
            // The first block that fails stops the loop and its result is returned; otherwise the
            // last block's result is returned.
            out = getGenericStockManagerOperacion(UploadOpParcial.generarXML());
            if (!out.ok) break;

        }
        return out;
    }

    public static TOutputGenericStockManagerOperacion icgCloud_UploadOperacion(Operacion operacion) {
        TOutputGenericStockManagerOperacion out;
        // When offline, no request is made and a failed output carrying the could_not_connect text
        // is returned.
        if (ConnectionManager.isOnline()) {


            SystemUtil.writeLogString("LLAMADAAICGCLOUD:ICGCLOUD_ENVIOLINEAS="+TConvert.intToStr(operacion.CODIGO));
            // The lines go up in blocks first, and the operation itself is sent only if no
            // block failed.
            out = icgCloudEnvioLineas(operacion);
            if (out.ok) {
                SystemUtil.writeLogString("LLAMADAAICGCLOUD:ICGCLOUD_UPLOADOPERACION");


                TXMLUploadOperacion xml = new TXMLUploadOperacion(operacion);

                out = getGenericStockManagerOperacion(xml.generarXML());


            }
        } else {
            out =new TOutputGenericStockManagerOperacion();
            out.ok=false;
            out.msgerror=App.getContext().getString(R.string.could_not_connect);
        }
        return out;
    }

    /**
     * Builds the request from the configuration id, article and barcode; codigooperacion is used
     * only for the local record written after a successful call.
     */
    public static TOutputCrearNumeroSerie icgCloud_CrearNumeroSerie(TBaseDatos baseDatos, int configOperacion, int codigooperacion, int codart,String codbarras)

    {   SystemUtil.writeLogString("LLAMADAAICGCLOUD:ICGCLOUD_CREARNUMEROSERIE");
        TXMLCrearNumeroSerie xml = new TXMLCrearNumeroSerie();
        xml.idConfig=TConvert.intToStr(configOperacion);
        xml.codart =  TConvert.intToStr(codart);
        xml.codbarras = codbarras;
        TOutputGenericStockManagerOperacion out = getGenericStockManagerOperacion(xml.generarXML());

            if (out.ok)
               xml.loadFromXML(out.xmlout);

        // On failure the reply is not loaded, so res.codart is just the article that was sent: 57
        // goes out as "57" and comes back as 57. In that case ok is false and msgError holds the
        // error.
        TOutputCrearNumeroSerie res = new TOutputCrearNumeroSerie();
        res.ok = out.ok;
        res.msgError = out.msgerror;
        res.codart = TConvert.strToInt(xml.codart);
        res.talla = xml.talla;
        res.color= xml.color;
        // The created article is recorded locally only when out.ok is true.
        // icgCloud_borrarArticsLinCreados later reads these rows back.
        if (out.ok)
            TOperacionesArticLinCreados.insertOperacionesArticLinCreados(baseDatos,codigooperacion,TConvert.strToInt(xml.codart),xml.talla,xml.color);

        return res;
    }

    public static List<Employee> icgCloud_getVendedores()
    {
        // existe tracks each step in turn: online, call ok, reply parsed. When offline, the
        // request is skipped entirely.
        boolean existe = ConnectionManager.isOnline();
        SystemUtil.writeLogString("LLAMADAAICGCLOUD:GENERIC_GETVENDEDORES");
        TXMLGetVendedores xml = new TXMLGetVendedores();
        if (existe) {
            TOutputGenericStockManagerOperacion out = getGenericStockManagerOperacion(xml.generarXML());
            existe = out.ok;
            if (existe)
                existe = xml.loadFromXML(out.xmlout);
        }

        // The list is returned whatever happened, so after a failure the caller gets the list the
        // request object holds without a loaded reply.
        List<Employee> res = xml.lVendedores;

        // Same bus report as in icgCloud_getConfiguracionOperacion, here with the
        // loading_employees text.
        if (!existe) {
            try {
                throw new IOException();
            } catch (IOException exception) {
                App.getBus().post(new HttpFailureEvent(R.string.loading_employees, exception));
            }
        }

        if (existe) SystemUtil.writeLogString("GENERICGETVENDEDORES=TRUE");
        else SystemUtil.writeLogString("GENERICGETVENDEDORES=FALSE");


        return res;
    }

    public static TOutputGetStock icgCloud_GetStock(int codart,String talla,String color,String codbarras,String codalmacen)
    {
        SystemUtil.writeLogString("LLAMADAAICGCLOUD:ICGCLOUD_GETSTOCK");
        TOutputGetStock res = new TOutputGetStock();
        TXMLGetStock xml = new TXMLGetStock();
        xml.codart= xml.intToStr(codart);
        xml.talla = talla;
        xml.color=color;
        xml.codbarras=codbarras;
        xml.codalmacen = codalmacen;
        TOutputGenericStockManagerOperacion out = getGenericStockManagerOperacion(xml.generarXML());

        // conexionOk mirrors the call result. stock and esNumeroSerie are set only when the call
        // succeeded.
        res.conexionOk = out.ok;
        res.msgerror=out.msgerror;
        if (out.ok) {

            xml. loadFromXML(out.xmlout);
            res.stock=xml.strToDouble(xml.stock);
            // A talla of "@" in the reply marks the article as using serial numbers.
            res.esNumeroSerie = xml.talla.equals("@");
        }

        return res;
    }

    /**
     * Copies the header of a document reply into operacion and keeps fields the operation already
     * has. Warehouse codes and observaciones are taken from the reply only when empty, and the
     * transfer reason and adjustment concept only when still -1. The Motivotraspaso argument is
     * overwritten before it is read, and the same variable is later reused for the adjustment
     * concept.
     */
    public static void loadCabecera(String Serie,int Numero,String Caja,int Motivotraspaso,final TXMLGetDocumento xml,Operacion operacion)
    {
        // Reception operations keep their own serie, numero and caja; every other type takes the
        // values passed in.
        if (!(operacion.TIPOOPERACION.getEsOperacionRecepcion())) {
            operacion.SERIE = Serie;
            operacion.NUMERO = Numero;
            operacion.CAJA = Caja;
        }
        operacion.CODCLIPROV = xml.output.codcliprov;
        operacion.NOMBRECLIPROV= xml.output.nombrecliprov;

        if (operacion.CODALMACENORIGEN.equals("")) operacion.CODALMACENORIGEN = xml.output.codalmacenorigen;
        // A non-empty code is resolved to the warehouse's code and name. If the lookup throws, a
        // toast shows the message and the code is left as it was.
        if (!operacion.CODALMACENORIGEN.equals(""))
        {
            try {
                Warehouse warehouse = WsSupportDao.getWarehouse(operacion.CODALMACENORIGEN);
                operacion.CODALMACENORIGEN = warehouse.getCode();
                operacion.NOMBREALMACENORIGEN = warehouse.getName();
            } catch (Exception e) {
                Toaster.showLongToast(e.getMessage());
            }
        }

        // A destination warehouse is filled in only for the TRASPASO type.
        if (operacion. TIPOOPERACION.tipo== TTipoOperacion.TTipo.toTRASPASO) {
            if (operacion.CODALMACENDESTINO.equals("")) operacion.CODALMACENDESTINO = xml.output.codalmacendestino;
            if (!operacion.CODALMACENDESTINO.equals(""))
            {
                try {
                    Warehouse warehouse = WsSupportDao.getWarehouse(operacion.CODALMACENDESTINO);
                    operacion.CODALMACENDESTINO = warehouse.getCode();
                    operacion.NOMBREALMACENDESTINO = warehouse.getName();
                } catch (Exception e) {
                    Toaster.showLongToast(e.getMessage());
                }
            }
        }

        if (operacion.TIPOOPERACION.getEsOperacionTraspaso()) {
            Motivotraspaso = xml.output.motivotraspaso;
            // Set only when the operation still has -1 and the reply's value is not -1. The
            // reply's number is mapped to the id of the matching transfer reason.
            if (operacion.MOTIVOTRASPASO == -1 && Motivotraspaso != -1) {
                try {
                    operacion.MOTIVOTRASPASO = WsSupportDao.getTransferReason(Motivotraspaso).realmGet$id();
                } catch (Exception e) {
                    Toaster.showLongToast(e.getMessage());
                }
            }

        }

        if (operacion.TIPOOPERACION.getEsOperacionTraspaso() ) {
            if (operacion.OBSERVACIONES.equals("")) operacion.OBSERVACIONES = xml.output.observaciones;
        }

        if (operacion.TIPOOPERACION.getEsLocationOperation()) {
            Motivotraspaso = xml.output.conceptoajuste;
            if (operacion.CONCEPTOAJUSTE == -1 && Motivotraspaso != -1) {
                try {
                    operacion.CONCEPTOAJUSTE = WsSupportDao.getAdjustmentConcept(Motivotraspaso).realmGet$id();
                } catch (Exception e) {
                    Toaster.showLongToast(e.getMessage());
                }
            }
        }

    }

    /**
     * Loads a document from the server into operacion: the header through loadCabecera, then one
     * scan per document line, and finally a save of the operation. Returns an empty string unless
     * the call itself failed, in which case it returns the error text, which is also posted on the
     * bus.
     */
    public static String icgCloud_LoadDoc( Operacion operacion,String docserie,int docnumero,String docn,String doccaja, TFecha docfechadoc,String codalmacen,int motivotraspaso)
    {
        String mensaje ="";
        String tipoDocumento = operacion.getTipoDocAsStr();
        boolean info_ok;

        TXMLGetDocumento xml  = new TXMLGetDocumento();
        xml.input.idoperacion = operacion.CONFIGURACION.CODIGO;
        xml.input.tipodocumento = tipoDocumento;
        xml.input.serie =docserie;
        xml.input.numero = docnumero;
        xml.input.n = docn;
        xml.input.caja = doccaja;
        xml.input.fecha.assign(docfechadoc);
        xml.input.codalmacen = codalmacen;

        TOutputGenericStockManagerOperacion out = getGenericStockManagerOperacion(xml.generarXML());
        info_ok = out.ok;
        if (!info_ok) mensaje = out.msgerror;
        if (!info_ok) {
            try {
                throw new IOException();

            } catch (IOException e) {
                App.getBus().post(new HttpFailureEvent(mensaje, e));
            }
        }

        // A reply that fails to parse adds no header or lines but still returns an empty message,
        // because mensaje is set only for a failed call.
        if (info_ok) info_ok =  xml.loadFromXML(out.xmlout);

        if (info_ok) {
            //Hubo conexion correcta hacemos los cambios segun esos datos
            //Cabecera
            loadCabecera(docserie,docnumero,doccaja,motivotraspaso,xml,operacion);

            // One TScan object is refilled for every line and passed to insertScan each time.
            TScan docLinToScan = new TScan();
            for (int i = 0; i < xml.output.lineas.count(); i++) {
                TDocLin lin = xml.output.lineas.getLin(i);

                docLinToScan.CODART = lin.codart;
                docLinToScan.TALLA = lin.talla;
                docLinToScan.COLOR = lin.color;
                docLinToScan.REFERENCIA = lin.referencia;
                docLinToScan.CODBARRASESCANEADO = lin.codbarras;
                docLinToScan.CODBARRAS = docLinToScan.CODBARRASESCANEADO;
                docLinToScan.GARANTIA = lin.garantia;


                docLinToScan.NUMLINEA = lin.numlinea;
                docLinToScan.DESCRIPCION = lin.descripcion;
                docLinToScan.USARNUMSERIE = lin.usarnumserie;
                docLinToScan.TIENETC = lin.tienetc;
                docLinToScan.UDS1 = lin.uds1;
                docLinToScan.UDS2 = lin.uds2;
                docLinToScan.UDS3 = lin.uds3;
                docLinToScan.UDS4 = lin.uds4;
                // Total units are the product of the four unit fields, so 2, 3, 1 and 1 give 6.
                // That total also seeds the transfer, default and pending quantities below.
                docLinToScan.UDSTOTAL = docLinToScan.UDS1 *
                        docLinToScan.UDS2 *
                        docLinToScan.UDS3 *
                        docLinToScan.UDS4;


                docLinToScan.UNID1C = docLinToScan.UDS1;
                docLinToScan.UNID2C = docLinToScan.UDS2;
                docLinToScan.UNID3C = docLinToScan.UDS3;
                docLinToScan.UNID4C = docLinToScan.UDS4;

                docLinToScan.UNID1V = docLinToScan.UDS1;
                docLinToScan.UNID2V = docLinToScan.UDS2;
                docLinToScan.UNID3V = docLinToScan.UDS3;
                docLinToScan.UNID4V = docLinToScan.UDS4;


                docLinToScan.UDSTRASPASO = docLinToScan.UDSTOTAL;
                docLinToScan.UDSDEFECTO = docLinToScan.UDSTOTAL;
                docLinToScan.UDSPENDIENTESINI = docLinToScan.UDSTOTAL;
                docLinToScan.UDSPENDIENTES = docLinToScan.UDSTOTAL;
                docLinToScan.UDSRECIBIDAS = 0;

                //Por defecto se marcan como recibidas las unidades 2, 3 y 4; la unidad 1 queda a cero
                docLinToScan.UDSREC1 = 0;
                // With units 2, 3, 1 and 1, the received values become 0, 3, 1 and 1.
                docLinToScan.UDSREC2 = docLinToScan.UDS2;
                docLinToScan.UDSREC3 = docLinToScan.UDS3;
                docLinToScan.UDSREC4 = docLinToScan.UDS4;

                docLinToScan.SUPEDIDO = lin.supedido;
                docLinToScan.MODIFICADO = true;
                docLinToScan.NUMLINEA = lin.numlinea;
                // With ASOCIARVENDEDORPEDIDO set, each line keeps the salesperson from the
                // document line; otherwise every line takes the operation's own CODVENDEDOR.
                if (operacion.CONFIGURACION.ASOCIARVENDEDORPEDIDO)
                    docLinToScan.CODVENDEDOR = lin.codvendedor;
                else
                    docLinToScan.CODVENDEDOR = operacion.CODVENDEDOR;


                docLinToScan.CODFORMATO = lin.codformato;
                docLinToScan.DESCFORMATO = lin.descformato;

                docLinToScan.USASTOCKS = lin.usastocks;

                docLinToScan.UBICACION = lin.ubicacion;

                operacion.insertScan(docLinToScan, false);



            }


        }
         // The operation is saved even when loading failed, so it is stored as it stood before the
         // call.
         operacion.saveToBD(10);
         return mensaje;

    }


    /**
     * valido ends true only when the device is online, the call succeeds, the reply parses and its
     * valido field is "1". Each failing step sets valido false and clears msgAviso.
     */
    public static TOutputValidarArticulo icgCloud_ValidarArticulo(int codigooperacion,
                                                              TTipoOperacion tipooperacion,
                                                              boolean esCompra,
                                                              int codusuario,
                                                              int coddocumento,
                                                              int codart,
                                                              String talla,
                                                              String color,
                                                              boolean usarnumserie,
                                                              String codbarras,
                                                              double uds,
                                                              String codalmacenorigen,
                                                              List<String> lSuPedido) {
        TOutputValidarArticulo output = new TOutputValidarArticulo();
        output.valido=true;
        SystemUtil.writeLogString("LLAMADAAICGCLOUD:GENERIC_VALIDARARTICULO");
        if (ConnectionManager.isOnline()) {
            TXMLValidarArticulo xml = new TXMLValidarArticulo();
            xml.tipooperacion=xml.intToStr(tipooperacion.TTipoToInt(tipooperacion.tipo));
            xml.idoperacion=xml.intToStr(codigooperacion);
            xml.codusuario=xml.intToStr(codusuario);
            // coddocumento is sent in the codcliprov field.
            xml.codcliprov=xml.intToStr(coddocumento);
            xml.codart=xml.intToStr(codart);
            xml.talla=talla;
            xml.color=color;
            xml.usarnumserie=(usarnumserie?"1":"0");
            // permitirnumserie is "1" only when esCompra is true.
            xml.permitirnumserie=(esCompra?"1":"0");
            xml.codbarras=codbarras;
            xml.uds = xml.doubleToStr(uds);
            xml.codalmacen=codalmacenorigen;
            // Cleared before the caller's lSuPedido entries are copied in, one string each.
            xml.lsupedido.clear();
            for (int i=0;i< lSuPedido.size();i++){
                xml.lsupedido.add(lSuPedido.get(i).toString());
            }
            TOutputGenericStockManagerOperacion out = getGenericStockManagerOperacion(xml.generarXML());
            boolean existe = out.ok;
            if (!existe) {
                output.valido=false;
                output.msgInvalido=out.msgerror;
                output.msgAviso="";
            }
            if (!existe) {
                try {
                    throw new IOException();
                } catch (IOException exception) {
                    App.getBus().post(new HttpFailureEvent(out.msgerror, exception));
                }
            }

            if (existe) {
                existe = xml.loadFromXML(out.xmlout);
                // A parse failure leaves msgInvalido at whatever a new TOutputValidarArticulo
                // starts with.
                if (!existe) {
                    output.valido=false;
                    output.msgAviso="";
                }
            }

            // On a valid reply, msgAviso carries the server's warning text and msgInvalido is
            // emptied.
            if (existe) {
                existe = xml.valido.equals("1");
                if (!existe) {
                    output.valido=false;
                    output.msgInvalido=xml.msginvalido;
                    output.msgAviso="";
                }
                else{
                    output.valido=true;
                    output.msgInvalido="";
                    output.msgAviso=xml.msgAviso;
                }
            }
            if (existe) SystemUtil.writeLogString("GENERICVALIDARARTICULO=TRUE");
            else SystemUtil.writeLogString("GENERICGETVALIDARARTICULO=FALSE");
        } else {
            output.valido=false;
            output.msgInvalido= App.getContext().getString(R.string.connection_required);
            output.msgAviso="";
        }
        return output;
    }



    /**
     * Reads the articles that icgCloud_CrearNumeroSerie recorded for codOperacion and sends one
     * request per row, reusing a single request object. Replies are ignored, and this method
     * removes no local rows.
     */
    public static void icgCloud_borrarArticsLinCreados(TBaseDatos baseDatos,int codOperacion)
    {

        SystemUtil.writeLogString("LLAMADAAICGCLOUD:ICGCLOUD_BORRARARTICSLINCREADOS");

        TXMLBorrarArticLin xml = new TXMLBorrarArticLin();
        TQuery qOperacionesArticLinCreados = new TQuery(baseDatos);
        qOperacionesArticLinCreados.SQL = "SELECT CODART,TALLA,COLOR FROM OPERACIONESARTICLINCREADOS WHERE CODIGO =:CODIGO";
        qOperacionesArticLinCreados.paramByName("CODIGO").setAsInteger(codOperacion);
        qOperacionesArticLinCreados.open();

        qOperacionesArticLinCreados.first();
        while (!qOperacionesArticLinCreados.eof()) {
            xml.codart = TConvert.intToStr(qOperacionesArticLinCreados.fieldByName("CODART").getAsInteger());
            xml.talla = qOperacionesArticLinCreados.fieldByName("TALLA").getAsString();
            xml.color = qOperacionesArticLinCreados.fieldByName("COLOR").getAsString();
            getGenericStockManagerOperacion(xml.generarXML());
            qOperacionesArticLinCreados.next();
        }

    }

    /**
     * On failure a toast shows the error and an empty TLDocumentos is returned, so an empty result
     * alone does not tell a failure from no match.
     */
    public static TLDocumentos getPedCompraBySuPedido(int codUsuario, String codAlmacen, String suPedido)
    {
        TLDocumentos output = new TLDocumentos();
        TXMLGetDocsBySuDoc xml = new TXMLGetDocsBySuDoc();
        xml.codUsuario = TConvert.intToStr(codUsuario);
        xml.codAlmacen = codAlmacen;
        xml.suDocumento = suPedido;

        TOutputGenericStockManagerOperacion out = getGenericStockManagerOperacion(xml.generarXML());
        if (out.ok){
            xml.loadFromXML(out.xmlout);
            output.assign(xml.lDocumentos);
        } else {
            Toaster.showLongToast(out.msgerror);
        }
        return output;
    }
}
