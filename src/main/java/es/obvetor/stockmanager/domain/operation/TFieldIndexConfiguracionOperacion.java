/*
 * Caches the position of each operation-configuration column in a query result, so rows can be
 * read by index instead of by name. Every index starts at -1, and loadFromQuery replaces each one
 * with Q.lFields.indexOfParam for the matching column name. In
 * TLInfoConfiguracionOperacion.loadFromBD it is called once after Q.open and before the row loop.
 * The same instance is then passed to loadFromQueryFieldIndex for every row, so one instance
 * describes the column layout of one query.
 */
package es.obvetor.stockmanager.domain.operation;

import es.obvetor.stockmanager.SQLLite.TQuery;

public class TFieldIndexConfiguracionOperacion {
	
	/**
	 * Every index is -1 until loadFromQuery runs, so reading fields through an instance that was
	 * never loaded uses -1 for every column.
	 */
	public int     IDXCODIGO = -1;
	public int 	   IDXDESCRIPCION = -1;
	public int     IDXTIPOOPERACION = -1;
	public int     IDXSERIE = -1;
	public int     IDXCODCLIPROV = -1;
	public int     IDXNOMBRECLIPROV = -1;
	public int     IDXCODALMACENORIGEN = -1;
	public int 	   IDXNOMBREALMACENORIGEN = -1;
	public int     IDXCODALMACENDESTINO = -1;
	public int     IDXNOMBREALMACENDESTINO = -1;
	public int     IDXMODOLISTA = -1;
	public int     IDXUSARSUPEDIDOALRECIBIR = -1;
    public int     IDXPEDIRUNIDADES = -1;
    public int 	   IDXPERMITIRUNIDADESDECIMALES = -1;
    public int 	   IDXPERMITIRUNIDADESNEGATIVAS = -1;
    public int 	   IDXSINOPEDIRUNIDADESASIGNARDIMENSION1 = -1;
    public int 	   IDXLEERTODASUNIDADES = -1;
    public int 	   IDXPUEDECAMBIARUDSTOTAL = -1;
    public int 	   IDXVERSOLOPENDIENTESRECIBIR = -1;
    public int 	   IDXLEERUNIDADESNEGATIVAS = -1;
	public int     IDXCAMBIARFECHA = -1;
	public int 	   IDXLUSUARIOS = -1;
	public int     IDXASOCIARNUMSERIE = -1;
	public int     IDXLINKCODBARRASUSAR = -1;
	public int     IDXLINKCODBARRASCAMPO = -1;
	public int     IDXSELECCIONARNUMEROSERIE = -1;
	public int     IDXPEDIROBSERVACIONES = -1;
	public int     IDXCODTERMINAL = -1;
	public int     IDXIMPRESORA = -1;
	public int     IDXCODDISENYO = -1;
	public int     IDXDESCDISENYO = -1;
	public int     IDXCODTARIFA = -1;
    public int     IDXDESCTARIFA = -1;
	public int     IDXSERVIRMASUNIDADESPEDIDO = -1;
	public int 	   IDXVERALMACENESSINSTOCK = -1;
	public int     IDXPEDIRDIMENSIONES1111 = -1;
	public int     IDXASOCIARVENDEDORPEDIDO = -1;
	public int     IDXTRASENVIARCONTINUARENOPERACION = -1;
	public int 	   IDXADDARTICULONOPEDIDO = -1;
	//Campos de INFO
	public int     IDXPERMITIRNUMSERIE = -1;
	/**
	 * These indices are resolved exactly like the ones above. Whether each column is present
	 * depends only on the SELECT that produced the query.
	 */
	public int     IDXARTICSFILTRADOS = -1;
	public int     IDXMODOFECHAOFERTA = -1;
	public int     IDXFECHAOFERTA = -1;
	public int     IDXSEARCHBYSERIENUMERO = -1;
	public int     IDXSHOWUBICACION = -1;
	public int IDXDESCATALOGADO = -1;
	public int IDXIFREFERENCIASHOWSTOCKALLTC=-1;
	public int IDXRECIBIRPORSUDOC = -1;
	public int IDXCANRECIBIRSERVIRTODO = -1;
	
	/**
	 * Each index comes from an exact column-name lookup, so the strings here must match the column
	 * labels of the query. In loadFromBD those labels come from CFG.* over CONFIGOPERACIONES.
	 * Renaming or aliasing a column there without changing the string here breaks that field's
	 * lookup. Calling this again with a different query overwrites every index.
	 */
	public void loadFromQuery(TQuery Q) {
	
		// The assignments are independent of each other, so their order does not matter. Adding a
		// configuration field takes both a new field starting at -1 and a matching lookup line
		// here.
		IDXCODIGO     = Q.lFields.indexOfParam("CODIGO");
		IDXDESCRIPCION	= Q.lFields.indexOfParam("DESCRIPCION");
		IDXTIPOOPERACION    = Q.lFields.indexOfParam("TIPOOPERACION");
        IDXSERIE    = Q.lFields.indexOfParam("SERIE");
		IDXCODCLIPROV   = Q.lFields.indexOfParam("CODCLIPROV");
		IDXNOMBRECLIPROV   = Q.lFields.indexOfParam("NOMBRECLIPROV");
		IDXCODALMACENORIGEN = Q.lFields.indexOfParam("CODALMACENORIGEN");
		IDXNOMBREALMACENORIGEN  = Q.lFields.indexOfParam("NOMBREALMACENORIGEN");
		IDXCODALMACENDESTINO = Q.lFields.indexOfParam("CODALMACENDESTINO");
		IDXNOMBREALMACENDESTINO  = Q.lFields.indexOfParam("NOMBREALMACENDESTINO");
		IDXMODOLISTA  = Q.lFields.indexOfParam("MODOLISTA");
		IDXUSARSUPEDIDOALRECIBIR = Q.lFields.indexOfParam("USARSUPEDIDOALRECIBIR");
	    IDXPEDIRUNIDADES = Q.lFields.indexOfParam("PEDIRUNIDADES");
	    IDXPERMITIRUNIDADESDECIMALES = Q.lFields.indexOfParam("PERMITIRUNIDADESDECIMALES");
	    IDXPERMITIRUNIDADESNEGATIVAS = Q.lFields.indexOfParam("PERMITIRUNIDADESNEGATIVAS");
	    IDXSINOPEDIRUNIDADESASIGNARDIMENSION1 = Q.lFields.indexOfParam("SINOPEDIRUNIDADESASIGNARDIMENSION1");
	    IDXLEERTODASUNIDADES = Q.lFields.indexOfParam("LEERTODASUNIDADES");
	    IDXPUEDECAMBIARUDSTOTAL = Q.lFields.indexOfParam("PUEDECAMBIARUDSTOTAL");
	    IDXVERSOLOPENDIENTESRECIBIR = Q.lFields.indexOfParam("VERSOLOPENDIENTESRECIBIR");
	    IDXLEERUNIDADESNEGATIVAS = Q.lFields.indexOfParam("LEERUNIDADESNEGATIVAS");
	    IDXCAMBIARFECHA = Q.lFields.indexOfParam("CAMBIARFECHA");
	    IDXLUSUARIOS = Q.lFields.indexOfParam("LUSUARIOS");
	    IDXASOCIARNUMSERIE = Q.lFields.indexOfParam("ASOCIARNUMSERIE");
		IDXLINKCODBARRASUSAR = Q.lFields.indexOfParam("LINKCODBARRASUSAR");
	    IDXLINKCODBARRASCAMPO= Q.lFields.indexOfParam("LINKCODBARRASCAMPO");
	    IDXSELECCIONARNUMEROSERIE= Q.lFields.indexOfParam("SELECCIONARNUMEROSERIE");
		IDXPEDIROBSERVACIONES = Q.lFields.indexOfParam("PEDIROBSERVACIONES");
		IDXCODTERMINAL= Q.lFields.indexOfParam("CODTERMINAL");
		IDXIMPRESORA = Q.lFields.indexOfParam("IMPRESORA");
		IDXCODDISENYO = Q.lFields.indexOfParam("CODDISENYO");
		IDXDESCDISENYO = Q.lFields.indexOfParam("DESCDISENYO");
		IDXCODTARIFA = Q.lFields.indexOfParam("CODTARIFA");
		IDXDESCTARIFA = Q.lFields.indexOfParam("DESCTARIFA");
		IDXSERVIRMASUNIDADESPEDIDO = Q.lFields.indexOfParam("SERVIRMASUNIDADESPEDIDO");
		IDXVERALMACENESSINSTOCK = Q.lFields.indexOfParam("VERALMACENESSINSTOCK");
		IDXPEDIRDIMENSIONES1111 = Q.lFields.indexOfParam("PEDIRDIMENSIONES1111");
		IDXASOCIARVENDEDORPEDIDO = Q.lFields.indexOfParam("ASOCIARVENDEDORPEDIDO");
		IDXTRASENVIARCONTINUARENOPERACION = Q.lFields.indexOfParam("TRASENVIARCONTINUARENOPERACION");
		IDXADDARTICULONOPEDIDO = Q.lFields.indexOfParam("ADDARTICULONOPEDIDO");
		//Campos de INFO
		IDXPERMITIRNUMSERIE =Q.lFields.indexOfParam("PERMITIRNUMSERIE");
		IDXARTICSFILTRADOS=Q.lFields.indexOfParam("ARTICSFILTRADOS");
		IDXMODOFECHAOFERTA=Q.lFields.indexOfParam("MODOFECHAOFERTA");
		IDXFECHAOFERTA=Q.lFields.indexOfParam("FECHAOFERTA");
		IDXSEARCHBYSERIENUMERO=Q.lFields.indexOfParam("SEARCHBYSERIENUMERO");
		IDXSHOWUBICACION =Q.lFields.indexOfParam("SHOWUBICACION");
		IDXDESCATALOGADO = Q.lFields.indexOfParam("DESCATALOGADO");
		IDXIFREFERENCIASHOWSTOCKALLTC=Q.lFields.indexOfParam("IFREFERENCIASHOWSTOCKALLTC");
		IDXRECIBIRPORSUDOC= Q.lFields.indexOfParam("RECIBIRPORSUDOC");
		IDXCANRECIBIRSERVIRTODO=Q.lFields.indexOfParam("CANRECIBIRSERVIRTODO");
	}
}
