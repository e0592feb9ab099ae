/*
 * Holds one operation configuration row of the local CONFIGOPERACIONES table as public fields, and
 * moves it between those fields and the database. The constructor builds the nested objects, then
 * clear() sets default values. loadFromQuery clears the fields, resolves column positions from the
 * query, then copies the current row. loadFromBD first syncs the configuration with the cloud
 * service, comparing a stored version string, and then reads the row by code. saveToBD replaces
 * the row by deleting it and inserting it again. Flags are written as booleans and read back as
 * true only when the stored integer equals 1.
 */
package es.obvetor.stockmanager.domain.operation;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.SQLLite.TBaseDatos;
import es.obvetor.stockmanager.SQLLite.TParametros;
import es.obvetor.stockmanager.SQLLite.TQuery;
import es.obvetor.stockmanager.dao.WsConfigDao;
import es.obvetor.stockmanager.domain.TTipoOperacion;
import es.obvetor.stockmanager.domain.enums.TModoFechaOferta;
import es.obvetor.stockmanager.event.HttpFailureEvent;
import es.obvetor.stockmanager.event.MessageEvent;
import es.obvetor.stockmanager.exception.WsException;
import es.obvetor.stockmanager.exception.WsResultErrorException;
import es.obvetor.stockmanager.funcionesgenericas.TGenericStockManagerOperacion;
import es.obvetor.stockmanager.util.SystemUtil;
import es.obvetor.stockmanager.util.TConvert;
import es.obvetor.stockmanager.util.TFecha;

import java.io.IOException;

public class TConfiguracionOperacion{
  /**
   * Primary key of the row, used by every query here. clear() sets it to -1, and it keeps that
   * value until a row is loaded or assigned.
   */
  public int CODIGO;
  public String DESCRIPCION;
  public TTipoOperacion TIPOOPERACION;
  public String SERIE;
  public int CODCLIPROV;
  public String NOMBRECLIPROV;
  public String CODALMACENORIGEN;
  public String NOMBREALMACENORIGEN;
  public String CODALMACENDESTINO;
  public String NOMBREALMACENDESTINO;
  public boolean USARSUPEDIDOALRECIBIR;
  public boolean PEDIRUNIDADES;
  public boolean MODOLISTA;
  public boolean PERMITIRUNIDADESDECIMALES;
  public boolean PERMITIRUNIDADESNEGATIVAS;
  public boolean SINOPEDIRUNIDADESASIGNARDIMENSION1;
  public boolean LEERTODASUNIDADES;
  public boolean PUEDECAMBIARUDSTOTAL;
  public boolean VERSOLOPENDIENTESRECIBIR;
  public boolean LEERUNIDADESNEGATIVAS;
  public boolean CAMBIARFECHA;
  /**
   * Stored in a single text column: it is filled with setAsString on load and written with
   * getAsString on insert.
   */
  public TLUsuarios LUSUARIOS;
  public boolean ASOCIARNUMSERIE;
  public boolean LINKCODBARRASUSAR;
  public String LINKCODBARRASCAMPO;
  public boolean SELECCIONARNUMEROSERIE;
  public boolean PEDIROBSERVACIONES;
  public int CODTERMINAL;
  public String IMPRESORA;
  public int CODDISENYO;
  public String DESCDISENYO;
  public int CODTARIFA;
  public String DESCTARIFA;
  public boolean SERVIRMASUNIDADESPEDIDO;
  public boolean VERALMACENESSINSTOCK;
  public boolean PEDIRDIMENSIONES1111;
  public boolean ASOCIARVENDEDORPEDIDO;
  public boolean TRASENVIARCONTINUARENOPERACION;
  public boolean ADDARTICULONOPEDIDO;
  public boolean PERMITIRNUMSERIE;
  public boolean ARTICSFILTRADOS;
  //Filtros
  public TModoFechaOferta MODOFECHAOFERTA;
  /**
   * Kept in the table as text through setAsString and getAsString, not as a native date column.
   */
  public TFecha FECHAOFERTA;
  public boolean SEARCHBYSERIENUMERO;
  /**
   * Connection that every query in this class runs against. It is set once in the constructor and
   * is never replaced.
   */
  private TBaseDatos baseDatos;
  public boolean DESCATALOGADO;
  public boolean SHOWUBICACION;
  public boolean IFREFERENCIASHOWSTOCKALLTC;
  public boolean RECIBIRPORSUDOC;
  public boolean CANRECIBIRSERVIRTODO;

  /**
   * The nested objects must exist before clear() runs. clear() writes TIPOOPERACION.tipo and calls
   * LUSUARIOS.clear() and FECHAOFERTA.clear(), so calling it earlier would throw a
   * NullPointerException.
   */
  public TConfiguracionOperacion(TBaseDatos BaseDatos){
    super();
    baseDatos   = BaseDatos;
    TIPOOPERACION = new TTipoOperacion();
    LUSUARIOS = new TLUsuarios();
    FECHAOFERTA = new TFecha();
    clear();
  }

  /**
   * Checks that a row exists and is active without loading any fields. For example, a row with
   * this code but DESCATALOGADO = 1 gives an empty result, so the method returns false, and an
   * unknown code also returns false.
   */
  public boolean existeConfiguracionActiva(int codigo) {
    TQuery query =new TQuery(baseDatos);
    query.SQL = "SELECT CODIGO FROM CONFIGOPERACIONES WHERE CODIGO =:CODIGO AND DESCATALOGADO=0";
    query.paramByName("CODIGO").setAsInteger(codigo);
    query.open();
    return !query.isEmpty();
  }
  
  /**
   * Resets the fields to their defaults: codes become -1, strings become empty and flags become
   * false. The nested objects are cleared in place rather than replaced, so any reference to them
   * held elsewhere stays valid.
   */
  public void clear(){
    CODIGO = -1;
    DESCRIPCION = "";
    // New or cleared configurations default to the purchase-order operation type.
    TIPOOPERACION.tipo = TTipoOperacion.TTipo.toPEDIDOCOMPRA;
    SERIE = "";
    CODCLIPROV = -1;
    NOMBRECLIPROV = "";
    USARSUPEDIDOALRECIBIR = false;
    CODALMACENORIGEN = "";
    NOMBREALMACENORIGEN = "";
    CODALMACENDESTINO = "";
    NOMBREALMACENDESTINO = "";
    PEDIRUNIDADES = false;
    MODOLISTA = false;
    PERMITIRUNIDADESDECIMALES = false;
    PERMITIRUNIDADESNEGATIVAS = false;
    SINOPEDIRUNIDADESASIGNARDIMENSION1 = false;
    LEERTODASUNIDADES = false;
    PUEDECAMBIARUDSTOTAL = false;
    VERSOLOPENDIENTESRECIBIR = false;
    LEERUNIDADESNEGATIVAS = false;
    CAMBIARFECHA = false;
    LUSUARIOS.clear();
    ASOCIARNUMSERIE = false;
    LINKCODBARRASUSAR = false;
    LINKCODBARRASCAMPO = "";
    SELECCIONARNUMEROSERIE = false;
    PEDIROBSERVACIONES = false;
    CODTERMINAL = -1;
    IMPRESORA = "";
    CODDISENYO  = -1;
    DESCDISENYO = "";
    CODTARIFA = -1;
    DESCTARIFA = "";
    SERVIRMASUNIDADESPEDIDO = false;
    VERALMACENESSINSTOCK = false;
    PEDIRDIMENSIONES1111  = false;
    ASOCIARVENDEDORPEDIDO = false;
    ADDARTICULONOPEDIDO = false;
    PERMITIRNUMSERIE = false;
    DESCATALOGADO = false;
    ARTICSFILTRADOS = false;
    // Filtros
    MODOFECHAOFERTA = TModoFechaOferta.foFija;
    FECHAOFERTA.clear();
    SEARCHBYSERIENUMERO = false;
    SHOWUBICACION = false;
    IFREFERENCIASHOWSTOCKALLTC =false;
    RECIBIRPORSUDOC = false;
    CANRECIBIRSERVIRTODO = false;
  }

  /**
   * Copies the query's current row into the fields, using column positions resolved beforehand. It
   * does not call clear() itself. Because the positions are passed in, a caller reading several
   * rows of the same query can resolve them once and call this for each row.
   */
  public void loadFromQueryFieldIndex(TQuery query, TFieldIndexConfiguracionOperacion indices) {
    CODIGO = query.fieldByIndex(indices.IDXCODIGO).getAsInteger();
    DESCRIPCION = query.fieldByIndex(indices.IDXDESCRIPCION).getAsString();
    // The stored integer becomes the enum through intToTTipo, which is the inverse of the
    // TTipoToInt call in insertintoBD.
    TIPOOPERACION.tipo = TIPOOPERACION.intToTTipo(query.fieldByIndex(indices.IDXTIPOOPERACION).getAsInteger());
    SERIE = query.fieldByIndex(indices.IDXSERIE).getAsString();
    CODCLIPROV = query.fieldByIndex(indices.IDXCODCLIPROV).getAsInteger();
    NOMBRECLIPROV = query.fieldByIndex(indices.IDXNOMBRECLIPROV).getAsString();
    // Flags are stored as integers: only 1 gives true, so 0, 2 or -1 all load as false.
    USARSUPEDIDOALRECIBIR = query.fieldByIndex(indices.IDXUSARSUPEDIDOALRECIBIR).getAsInteger() == 1;
    CODALMACENORIGEN = query.fieldByIndex(indices.IDXCODALMACENORIGEN).getAsString();
    NOMBREALMACENORIGEN = query.fieldByIndex(indices.IDXNOMBREALMACENORIGEN).getAsString();
    CODALMACENDESTINO = query.fieldByIndex(indices.IDXCODALMACENDESTINO).getAsString();
    NOMBREALMACENDESTINO = query.fieldByIndex(indices.IDXNOMBREALMACENDESTINO).getAsString();
    PEDIRUNIDADES = query.fieldByIndex(indices.IDXPEDIRUNIDADES).getAsInteger() == 1;
    MODOLISTA = query.fieldByIndex(indices.IDXMODOLISTA).getAsInteger() == 1;
    PERMITIRUNIDADESDECIMALES = query.fieldByIndex(indices.IDXPERMITIRUNIDADESDECIMALES).getAsInteger() == 1;
    PERMITIRUNIDADESNEGATIVAS = query.fieldByIndex(indices.IDXPERMITIRUNIDADESNEGATIVAS).getAsInteger() == 1;
    SINOPEDIRUNIDADESASIGNARDIMENSION1 = query.fieldByIndex(indices.IDXSINOPEDIRUNIDADESASIGNARDIMENSION1).getAsInteger() == 1;
    LEERTODASUNIDADES = query.fieldByIndex(indices.IDXLEERTODASUNIDADES).getAsInteger() == 1;
    PUEDECAMBIARUDSTOTAL = query.fieldByIndex(indices.IDXPUEDECAMBIARUDSTOTAL).getAsInteger() == 1;
    VERSOLOPENDIENTESRECIBIR = query.fieldByIndex(indices.IDXVERSOLOPENDIENTESRECIBIR).getAsInteger() == 1;
    LEERUNIDADESNEGATIVAS = query.fieldByIndex(indices.IDXLEERUNIDADESNEGATIVAS).getAsInteger() == 1;
    CAMBIARFECHA = query.fieldByIndex(indices.IDXCAMBIARFECHA).getAsInteger() == 1;
    // The user list is parsed from its text form; the format is whatever TLUsuarios.setAsString
    // accepts.
    LUSUARIOS.setAsString(query.fieldByIndex(indices.IDXLUSUARIOS).getAsString());
    ASOCIARNUMSERIE = query.fieldByIndex(indices.IDXASOCIARNUMSERIE).getAsInteger() == 1;
    LINKCODBARRASUSAR = query.fieldByIndex(indices.IDXLINKCODBARRASUSAR).getAsInteger() == 1;
    LINKCODBARRASCAMPO = query.fieldByIndex(indices.IDXLINKCODBARRASCAMPO).getAsString();
    SELECCIONARNUMEROSERIE = query.fieldByIndex(indices.IDXSELECCIONARNUMEROSERIE).getAsInteger() == 1;
    PEDIROBSERVACIONES = query.fieldByIndex(indices.IDXPEDIROBSERVACIONES).getAsInteger() == 1;
    CODTERMINAL = query.fieldByIndex(indices.IDXCODTERMINAL).getAsInteger();
    IMPRESORA = query.fieldByIndex(indices.IDXIMPRESORA).getAsString();
    CODDISENYO  = query.fieldByIndex(indices.IDXCODDISENYO).getAsInteger();
    DESCDISENYO = query.fieldByIndex(indices.IDXDESCDISENYO).getAsString();
    CODTARIFA = query.fieldByIndex(indices.IDXCODTARIFA).getAsInteger();
    DESCTARIFA = query.fieldByIndex(indices.IDXDESCTARIFA).getAsString();
    SERVIRMASUNIDADESPEDIDO = query.fieldByIndex(indices.IDXSERVIRMASUNIDADESPEDIDO).getAsInteger() == 1;
    VERALMACENESSINSTOCK = query.fieldByIndex(indices.IDXVERALMACENESSINSTOCK).getAsInteger() == 1;
    PEDIRDIMENSIONES1111 = query.fieldByIndex(indices.IDXPEDIRDIMENSIONES1111).getAsInteger() == 1;
    ASOCIARVENDEDORPEDIDO = query.fieldByIndex(indices.IDXASOCIARVENDEDORPEDIDO).getAsInteger() == 1;
    TRASENVIARCONTINUARENOPERACION =query.fieldByIndex(indices.IDXTRASENVIARCONTINUARENOPERACION).getAsInteger() == 1;
    ADDARTICULONOPEDIDO = query.fieldByIndex(indices.IDXADDARTICULONOPEDIDO).getAsInteger() == 1;
    PERMITIRNUMSERIE =query.fieldByIndex(indices.IDXPERMITIRNUMSERIE).getAsInteger() == 1;
    DESCATALOGADO = query.fieldByIndex(indices.IDXDESCATALOGADO).getAsInteger() == 1;
    ARTICSFILTRADOS =query.fieldByIndex(indices.IDXARTICSFILTRADOS).getAsInteger() == 1;
    // The integer maps back to the enum with TConvert.intToTModoFechaOferta, which mirrors
    // TModoFechaOfertaToInt used when saving.
    MODOFECHAOFERTA =TConvert.intToTModoFechaOferta(query.fieldByIndex(indices.IDXMODOFECHAOFERTA).getAsInteger());
    FECHAOFERTA.setAsString(query.fieldByIndex(indices.IDXFECHAOFERTA).getAsString());
    SEARCHBYSERIENUMERO = query.fieldByIndex(indices.IDXSEARCHBYSERIENUMERO).getAsInteger() == 1;
    SHOWUBICACION = query.fieldByIndex(indices.IDXSHOWUBICACION).getAsInteger() == 1;
    IFREFERENCIASHOWSTOCKALLTC = query.fieldByIndex(indices.IDXIFREFERENCIASHOWSTOCKALLTC).getAsInteger() == 1;
    RECIBIRPORSUDOC = query.fieldByIndex(indices.IDXRECIBIRPORSUDOC).getAsInteger() == 1;
    CANRECIBIRSERVIRTODO = query.fieldByIndex(indices.IDXCANRECIBIRSERVIRTODO).getAsInteger() == 1;
  }

  /**
   * Entry point for loading a single row. It clears first so no value from a previous load
   * survives, then builds the column positions from this query's columns before copying.
   */
  public void loadFromQuery(TQuery query){
    clear();
    TFieldIndexConfiguracionOperacion indices = new TFieldIndexConfiguracionOperacion();
    indices.loadFromQuery(query);
    loadFromQueryFieldIndex(query,indices);
  }

  /**
   * Reads the row directly, with no cloud sync. If no row matches, the fields are left as they
   * were rather than cleared. A caller must therefore check CODIGO or call clear() first if it
   * needs to tell a miss apart from a previous load.
   */
  public void privloadFromBD(int codigo){
    TQuery query = new TQuery(baseDatos);
    query.SQL = "SELECT * FROM CONFIGOPERACIONES WHERE CODIGO = :CODIGO";
    query.paramByName("CODIGO").setAsInteger(codigo); // Por ser PK es lo mismo EOF o BOF.
    query.open();
    // An empty result skips loading, so a missing code never raises an error here.
    if (!query.isEmpty())
      loadFromQuery(query);
  }

  /**
   * Brings the local configuration table up to date from the cloud service, but only when the
   * remote version string differs from the one stored locally. Web service and network errors are
   * posted on the app bus instead of being thrown, so the method always goes on to the version
   * check.
   */
  public void downloadFromICGCLOUD(){
    SystemUtil.writeLogString("DOWNLOADFROMICGCLOUDCONFIGURACION");
    TParametros parametros = new TParametros(baseDatos);
    // Version recorded after the last successful download; it is read from the local parameters
    // table.
    String lastVersion = parametros.getVersionConfiguracion();
    // Stays empty if any of the three catches below runs, and the comparison that follows uses it
    // as is.
    String newVersion = "";
    try {
      newVersion = WsConfigDao.getConfigVersion();
    }catch (IOException e) {
      App.getBus().post(new HttpFailureEvent(R.string.loading_config,e));
    }catch (WsResultErrorException e) { App.getBus().post(new MessageEvent(e.getMessage())); }
    catch (WsException e){ App.getBus().post(new MessageEvent(e.getMessage())); }
    // The && short-circuits, so the download runs only when the versions differ. The stored
    // version moves forward only when the download returns true, so a failed download leaves the
    // old version in place and is tried again on the next call.
    if(  !newVersion.equals(lastVersion)&& TGenericStockManagerOperacion.icgCloud_getConfiguracionOperacion(baseDatos)){
      parametros.setVersionConfiguracion(newVersion);
    }
  }

  /**
   * Sync comes first so that the read below sees any configuration just downloaded. This means
   * each call involves the web service version request, unlike privloadFromBD.
   */
  public void loadFromBD(int codigo){
    downloadFromICGCLOUD();
    privloadFromBD(codigo);
  }

   /** saveToBD
   * Guarda el registro de configuración de operación en la base de datos local.
   * Realiza un borrado y una inserción.
   */

  public void saveToBD(){
    // Deletes by the current CODIGO so that the inserted row takes the place of the old one. With
    // no existing row the delete changes nothing and the insert still runs.
    deleteFromBD(CODIGO); // Siempre borrado e inserción. Si modifican algún campo, debe tener un reflejo en SQLite
    insertintoBD();
  }

  /**
   * Removes the row with this code, if there is one; no rows match when the code is unknown.
   */
  public void deleteFromBD(int codigo){
    TQuery query = new TQuery(baseDatos);
    query.SQL = "DELETE FROM CONFIGOPERACIONES WHERE CODIGO =:CODIGO";
    query.paramByName("CODIGO").setAsInteger(codigo);
    query.execSQL();
  }

  /**
   * Writes every field as a new row. The column list, the parameter names and the paramByName
   * calls below must stay in step, since each named parameter is bound by its text. A new field
   * also needs a line in clear(), in loadFromQueryFieldIndex and in the field index class.
   */
  private void insertintoBD(){
      TQuery query = new TQuery(baseDatos);
      query.SQL =
    /*01*/	"INSERT INTO CONFIGOPERACIONES (CODIGO,DESCRIPCION,TIPOOPERACION,SERIE,CODCLIPROV,NOMBRECLIPROV,CODALMACENORIGEN,NOMBREALMACENORIGEN," +
    /*02*/  "CODALMACENDESTINO,NOMBREALMACENDESTINO,MODOLISTA,USARSUPEDIDOALRECIBIR,PEDIRUNIDADES,PERMITIRUNIDADESDECIMALES,PERMITIRUNIDADESNEGATIVAS," +
    /*03*/  "SINOPEDIRUNIDADESASIGNARDIMENSION1,LEERTODASUNIDADES,PUEDECAMBIARUDSTOTAL,VERSOLOPENDIENTESRECIBIR,LEERUNIDADESNEGATIVAS,CAMBIARFECHA,LUSUARIOS," +
    /*04*/	"ASOCIARNUMSERIE,LINKCODBARRASUSAR,LINKCODBARRASCAMPO,SELECCIONARNUMEROSERIE,PEDIROBSERVACIONES,CODTERMINAL,IMPRESORA, CODDISENYO,DESCDISENYO,CODTARIFA,DESCTARIFA," +
    /*05*/	"SERVIRMASUNIDADESPEDIDO,VERALMACENESSINSTOCK,PEDIRDIMENSIONES1111,ASOCIARVENDEDORPEDIDO,TRASENVIARCONTINUARENOPERACION,ADDARTICULONOPEDIDO,PERMITIRNUMSERIE,ARTICSFILTRADOS, MODOFECHAOFERTA,FECHAOFERTA,SEARCHBYSERIENUMERO,SHOWUBICACION,IFREFERENCIASHOWSTOCKALLTC," +
    /*05*/  "RECIBIRPORSUDOC,CANRECIBIRSERVIRTODO,DESCATALOGADO)VALUES "+
    /*06*/	"(:CODIGO,:DESCRIPCION,:TIPOOPERACION,:SERIE,:CODCLIPROV,:NOMBRECLIPROV,:CODALMACENORIGEN,:NOMBREALMACENORIGEN," +
    /*07*/	":CODALMACENDESTINO,:NOMBREALMACENDESTINO,:MODOLISTA,:USARSUPEDIDOALRECIBIR,:PEDIRUNIDADES,:PERMITIRUNIDADESDECIMALES,:PERMITIRUNIDADESNEGATIVAS," +
    /*08*/	":SINOPEDIRUNIDADESASIGNARDIMENSION1,:LEERTODASUNIDADES,:PUEDECAMBIARUDSTOTAL,:VERSOLOPENDIENTESRECIBIR,:LEERUNIDADESNEGATIVAS,:CAMBIARFECHA," +
    /*09*/	":LUSUARIOS,:ASOCIARNUMSERIE,:LINKCODBARRASUSAR,:LINKCODBARRASCAMPO,:SELECCIONARNUMEROSERIE,:PEDIROBSERVACIONES,:CODTERMINAL,:IMPRESORA, :CODDISENYO,:DESCDISENYO,:CODTARIFA,:DESCTARIFA," +
    /*10*/	":SERVIRMASUNIDADESPEDIDO,:VERALMACENESSINSTOCK,:PEDIRDIMENSIONES1111,:ASOCIARVENDEDORPEDIDO,:TRASENVIARCONTINUARENOPERACION,:ADDARTICULONOPEDIDO,:PERMITIRNUMSERIE,:ARTICSFILTRADOS," +
    /*11*/	":MODOFECHAOFERTA,:FECHAOFERTA,:SEARCHBYSERIENUMERO,:SHOWUBICACION,:IFREFERENCIASHOWSTOCKALLTC,:RECIBIRPORSUDOC,:CANRECIBIRSERVIRTODO,:DESCATALOGADO)";
      // CODIGO is written as given, so saving right after clear() stores a row with code -1.
      query.paramByName("CODIGO").setAsInteger(CODIGO);
      query.paramByName("DESCRIPCION").setAsString(DESCRIPCION);
      query.paramByName("TIPOOPERACION").setAsInteger(TIPOOPERACION.TTipoToInt(TIPOOPERACION.tipo));
      query.paramByName("SERIE").setAsString(SERIE);
      query.paramByName("CODCLIPROV").setAsInteger(CODCLIPROV);
      query.paramByName("NOMBRECLIPROV").setAsString(NOMBRECLIPROV);
      query.paramByName("CODALMACENORIGEN").setAsString(CODALMACENORIGEN);
      query.paramByName("NOMBREALMACENORIGEN").setAsString(NOMBREALMACENORIGEN);
      query.paramByName("CODALMACENDESTINO").setAsString(CODALMACENDESTINO);
      query.paramByName("NOMBREALMACENDESTINO").setAsString(NOMBREALMACENDESTINO);
      // Flags go through setAsBoolean, and the load side reads them back as integers compared with
      // 1, so the database layer must store true as 1.
      query.paramByName("MODOLISTA").setAsBoolean(MODOLISTA);
      query.paramByName("USARSUPEDIDOALRECIBIR").setAsBoolean(USARSUPEDIDOALRECIBIR);
      query.paramByName("PEDIRUNIDADES").setAsBoolean(PEDIRUNIDADES);
      query.paramByName("PERMITIRUNIDADESDECIMALES").setAsBoolean(PERMITIRUNIDADESDECIMALES);
      query.paramByName("PERMITIRUNIDADESNEGATIVAS").setAsBoolean(PERMITIRUNIDADESNEGATIVAS);
      query.paramByName("SINOPEDIRUNIDADESASIGNARDIMENSION1").setAsBoolean(SINOPEDIRUNIDADESASIGNARDIMENSION1);
      query.paramByName("LEERTODASUNIDADES").setAsBoolean(LEERTODASUNIDADES);
      query.paramByName("PUEDECAMBIARUDSTOTAL").setAsBoolean(PUEDECAMBIARUDSTOTAL);
      query.paramByName("VERSOLOPENDIENTESRECIBIR").setAsBoolean(VERSOLOPENDIENTESRECIBIR);
      query.paramByName("LEERUNIDADESNEGATIVAS").setAsBoolean(LEERUNIDADESNEGATIVAS);
      query.paramByName("CAMBIARFECHA").setAsBoolean(CAMBIARFECHA);
      // The user list is written back in the same text form that setAsString reads on load.
      query.paramByName("LUSUARIOS").setAsString(LUSUARIOS.getAsString());
      query.paramByName("ASOCIARNUMSERIE").setAsBoolean(ASOCIARNUMSERIE);
      query.paramByName("LINKCODBARRASUSAR").setAsBoolean(LINKCODBARRASUSAR);
      query.paramByName("LINKCODBARRASCAMPO").setAsString(LINKCODBARRASCAMPO);
      query.paramByName("SELECCIONARNUMEROSERIE").setAsBoolean(SELECCIONARNUMEROSERIE);
      query.paramByName("PEDIROBSERVACIONES").setAsBoolean(PEDIROBSERVACIONES);
      query.paramByName("CODTERMINAL").setAsInteger(CODTERMINAL);
      query.paramByName("IMPRESORA").setAsString(IMPRESORA);
      query.paramByName("CODDISENYO").setAsInteger(CODDISENYO);
      query.paramByName("DESCDISENYO").setAsString(DESCDISENYO);
      query.paramByName("CODTARIFA").setAsInteger(CODTARIFA);
      query.paramByName("DESCTARIFA").setAsString(DESCTARIFA);
      query.paramByName("SERVIRMASUNIDADESPEDIDO").setAsBoolean(SERVIRMASUNIDADESPEDIDO);
      query.paramByName("VERALMACENESSINSTOCK").setAsBoolean(VERALMACENESSINSTOCK);
      query.paramByName("PEDIRDIMENSIONES1111").setAsBoolean(PEDIRDIMENSIONES1111);
      query.paramByName("ASOCIARVENDEDORPEDIDO").setAsBoolean(ASOCIARVENDEDORPEDIDO);
      query.paramByName("TRASENVIARCONTINUARENOPERACION").setAsBoolean(TRASENVIARCONTINUARENOPERACION);
      query.paramByName("ADDARTICULONOPEDIDO").setAsBoolean(ADDARTICULONOPEDIDO);
      query.paramByName("PERMITIRNUMSERIE").setAsBoolean(PERMITIRNUMSERIE);
      query.paramByName("ARTICSFILTRADOS").setAsBoolean(ARTICSFILTRADOS);
      // The enum is saved as its integer code, which is the inverse of the conversion used when
      // loading.
      query.paramByName("MODOFECHAOFERTA").setAsInteger(TConvert.TModoFechaOfertaToInt(MODOFECHAOFERTA));
      query.paramByName("FECHAOFERTA").setAsString(FECHAOFERTA.getAsString());
      query.paramByName("SEARCHBYSERIENUMERO").setAsBoolean(SEARCHBYSERIENUMERO);
      query.paramByName("SHOWUBICACION").setAsBoolean(SHOWUBICACION);
      query.paramByName("IFREFERENCIASHOWSTOCKALLTC").setAsBoolean(IFREFERENCIASHOWSTOCKALLTC);
      query.paramByName("RECIBIRPORSUDOC").setAsBoolean(RECIBIRPORSUDOC);
      query.paramByName("CANRECIBIRSERVIRTODO").setAsBoolean(CANRECIBIRSERVIRTODO);
      query.paramByName("DESCATALOGADO").setAsBoolean(DESCATALOGADO);
      // Runs the insert; it is a plain execSQL with no result set.
      query.execSQL();
  }

}
