/*
 * Keeps application settings as rows of a PARAMETROS table keyed by CLAVE, SUBCLAVE and USUARIO,
 * reading and writing them through TQuery with named parameters. Typed accessors sit on top of
 * getParametroStr and setParametroStr: flags are stored as "1" or "0", and integers go through
 * TConvert. Each setting has a string field that acts as an in-memory cache, with "" meaning not
 * known. Setters update both the field and the table. Getters use the field when it is non-empty
 * and otherwise query; some of them keep the queried value, while others query on every call until
 * a setter fills the field.
 */
package es.obvetor.stockmanager.SQLLite;

import es.obvetor.stockmanager.util.TConvert;

public class TParametros {
	
	/**
	 * Connection passed to each new TQuery built here; the class keeps no query or cursor between
	 * calls.
	 */
	private TBaseDatos baseDatos;
	
	/**
	 * Cache fields, all set to "" by the constructor; a setting whose real value is empty is
	 * therefore looked up in the table on every read.
	 */
	private String NOMBRENUMEROSERIE, NOMBRECOLOR, NOMBRETALLA;
	private String USARUDSCOMPRAARTICSTRASPASO;
	private String NOMBREDIMENSION1C, NOMBREDIMENSION2C,NOMBREDIMENSION3C,NOMBREDIMENSION4C;
    private String NOMBREDIMENSION1V, NOMBREDIMENSION2V,NOMBREDIMENSION3V,NOMBREDIMENSION4V;
    private String NUMDIMENSIONESC, NUMDIMENSIONESV;
    private String NOMBRECODBARRAS, NOMBRECODBARRAS2, NOMBRECODBARRAS3;
	private String SOLICITARMOTIVOTRASPASO, USARCONCEPTOAJUSTE, PERMITIRTRASPASARSINSTOCK;
	private String CANDECIMALESUDS1;
	private String NUMREGISTROS;
	private String AVISARSINSTOCK;
	private String VERSIONBD;
	
	public TParametros(TBaseDatos baseDatos) {
		this.baseDatos = baseDatos;
		NOMBRENUMEROSERIE = "";
		NOMBRECOLOR = "";
		NOMBRETALLA = "";
		USARUDSCOMPRAARTICSTRASPASO = "";
		NOMBREDIMENSION1C = "";
		NOMBREDIMENSION2C = "";
		NOMBREDIMENSION3C = "";
		NOMBREDIMENSION4C = "";
		NOMBREDIMENSION1V = "";
		NOMBREDIMENSION2V = "";
		NOMBREDIMENSION3V = "";
		NOMBREDIMENSION4V = "";
		NUMDIMENSIONESC = "";
		NUMDIMENSIONESV = "";
		NOMBRECODBARRAS = "";
		NOMBRECODBARRAS2 = "";
		NOMBRECODBARRAS3 = "";
		SOLICITARMOTIVOTRASPASO = "";
		USARCONCEPTOAJUSTE = "";
		PERMITIRTRASPASARSINSTOCK = "";
		CANDECIMALESUDS1 = "";
		NUMREGISTROS = "";
		AVISARSINSTOCK = "";
		VERSIONBD = "";
	}
	
	/**
	 * Returns VALOR from the row matching all three keys, or valorDefecto as given when no row
	 * matches. The keys go through TQuery's named parameters, so they are quoted and escaped
	 * before substitution. If several rows matched, open positions on the first one and only that
	 * row is read.
	 */
	public String getParametroStr(String clave, String subclave, String usuario, String valorDefecto) {
		TQuery query = new TQuery(baseDatos);
		query.SQL = "SELECT VALOR FROM PARAMETROS WHERE CLAVE=:CLAVE AND SUBCLAVE=:SUBCLAVE AND USUARIO =:USUARIO";
		query.paramByName("CLAVE").setAsString(clave);
		query.paramByName("SUBCLAVE").setAsString(subclave);
		query.paramByName("USUARIO").setAsString(usuario);
		query.open();
		if (!query.isEmpty()) {
			return query.fieldByName("VALOR").getAsString();
		}
		else {
			return valorDefecto;
		}
	}
	
	/**
	 * Reuses the string lookup. A missing row yields strToInt(intToStr(valorDefecto)), and a
	 * present row yields whatever strToInt makes of the stored text.
	 */
	public int getParametroInt(String clave, String subclave, String usuario, int valorDefecto) {
		return TConvert.strToInt(getParametroStr(clave, subclave, usuario, TConvert.intToStr(valorDefecto)));
	}
	
	/**
	 * Replaces rather than updates. The delete removes every row with this key triple, so after a
	 * successful insert exactly one row holds the value. The two statements run separately, and
	 * TQuery.execSQL keeps errors in its message, so a failure does not reach the caller as an
	 * exception.
	 */
	public void setParametroStr(String clave, String subclave, String usuario, String valor) {
		deleteParametro(clave, subclave, usuario);
		insertParametro(clave, subclave, usuario, valor);
	}

	public void setParametroInt(String clave, String subclave, String usuario, int valor) {
		setParametroStr(clave, subclave, usuario, TConvert.intToStr(valor));
	}
	
	private void deleteParametro(String clave, String subclave, String usuario) {
		TQuery query = new TQuery(baseDatos);
		query.SQL = "DELETE FROM PARAMETROS WHERE CLAVE=:CLAVE AND SUBCLAVE=:SUBCLAVE AND USUARIO=:USUARIO";
		query.paramByName("CLAVE").setAsString(clave);
		query.paramByName("SUBCLAVE").setAsString(subclave);
		query.paramByName("USUARIO").setAsString(usuario);
		query.execSQL();
	}
	
	private void insertParametro(String clave, String subclave, String usuario, String valor) {
		TQuery query = new TQuery(baseDatos);
		query.SQL = "INSERT INTO PARAMETROS (CLAVE,SUBCLAVE,USUARIO,VALOR) VALUES (:CLAVE,:SUBCLAVE,:USUARIO,:VALOR)";
		query.paramByName("CLAVE").setAsString(clave);
		query.paramByName("SUBCLAVE").setAsString(subclave);
		query.paramByName("USUARIO").setAsString(usuario);
		query.paramByName("VALOR").setAsString(valor);
		query.execSQL();
	}
	
	public String getVersionConfiguracion() {
		// Uses "." as the user, as the settings in this class do, so they are stored under one
		// fixed user value.
		return getParametroStr("VERSION","CONFIG",".","");
	}
	
	public void setVersionConfiguracion(String version) {
		setParametroStr("VERSION","CONFIG",".",version);
	}
	
	public String getNombreNumeroSerie() {
		// Returns the cached name when it is set; otherwise it reads the table on each call
		// without storing the result, so the field only fills through the setter.
		return (!NOMBRENUMEROSERIE.equals("")?NOMBRENUMEROSERIE:getParametroStr("CONFIG","NOMBRENUMEROSERIE",".",""));
	}
	
	public void setNombreNumeroSerie(String nombre) {
		// The cache is updated before the write, so the getter returns the new name even if the
		// table write fails.
		NOMBRENUMEROSERIE = nombre;
		setParametroStr("CONFIG","NOMBRENUMEROSERIE",".",nombre);
	}
	
	public void setNombreTalla(String nombre) {
		NOMBRETALLA = nombre;
		setParametroStr("CONFIG","NOMBRETALLA",".",nombre);
	}
	
	public void setNombreColor(String nombre) {
		NOMBRECOLOR = nombre;
		setParametroStr("CONFIG","NOMBRECOLOR",".",nombre);
	}
	
	public String getNombreTalla() {
		return (!NOMBRETALLA.equals("")?NOMBRETALLA:getParametroStr("CONFIG","NOMBRETALLA",".",""));
	}
	
	public String getNombreColor() {
		return (!NOMBRECOLOR.equals("")?NOMBRECOLOR:getParametroStr("CONFIG","NOMBRECOLOR",".",""));
	}
	
	// TRASPASOS DE ALMACEN
	
	public boolean getSolicitarMotivoTraspaso() {
		// A missing row gives the "" default, and any stored text other than "1" reads as false.
		return 
			(!SOLICITARMOTIVOTRASPASO.equals("")?SOLICITARMOTIVOTRASPASO:getParametroStr("CONFIG","MOTIVOTRASPASO",".",""))
			.equals("1");
	}
	
	public void setSolicitarMotivoTraspaso(boolean activo) {
		SOLICITARMOTIVOTRASPASO = activo?"1":"0";
		setParametroStr("CONFIG","MOTIVOTRASPASO",".",SOLICITARMOTIVOTRASPASO);
	}
	
	public boolean getUsarConceptoAjuste() {
		return
			(!USARCONCEPTOAJUSTE.equals("")?USARCONCEPTOAJUSTE:getParametroStr("CONFIG","USARCONCEPTOAJUSTE",".",""))
			.equals("1");
	}
	
	public void setUsarConceptoAjuste(boolean activo) {
		USARCONCEPTOAJUSTE = activo?"1":"0";
		setParametroStr("CONFIG","USARCONCEPTOAJUSTE",".",USARCONCEPTOAJUSTE);
	}
	
	public boolean getPermitirTraspasarSinStock() {
		// The default passed is the cache field itself, which is always "" whenever this branch
		// runs, so a missing row reads as false like the other flags.
		return
			(!PERMITIRTRASPASARSINSTOCK.equals("")?PERMITIRTRASPASARSINSTOCK:getParametroStr("CONFIG","PERMITIRTRASPASARSINSTOCK",".",PERMITIRTRASPASARSINSTOCK))
			.equals("1");
	}
	
	public void setPermitirTraspasarSinStock(boolean activo) {
		PERMITIRTRASPASARSINSTOCK = activo?"1":"0";
		setParametroStr("CONFIG","PERMITIRTRASPASARSINSTOCK",".",PERMITIRTRASPASARSINSTOCK);
	}
	
	public void setCanDecimalesUds1(boolean activo) {
		CANDECIMALESUDS1 = activo?"1":"0";
		setParametroStr("CONFIG","CANDECIMALESUDS1",".",CANDECIMALESUDS1);
	}
	
	public boolean getCanDecimalesUds1() {
		return
			(!CANDECIMALESUDS1.equals("")?CANDECIMALESUDS1:getParametroStr("CONFIG","CANDECIMALESUDS1",".",CANDECIMALESUDS1))
			.equals("1");
	}

	// NUMERO DE REGISTROS
	
	public int getNumRegistros() {
		// With no row the value is 30. After setNumRegistros(50) the field holds the text of 50
		// and no query runs.
		return TConvert.strToInt(!NUMREGISTROS.equals("")?NUMREGISTROS:getParametroStr("CONFIG","NUMREGISTROS",".","30"));
	}
	
	public void setNumRegistros(int numRegistros) {
		NUMREGISTROS = TConvert.intToStr(numRegistros);
		// Stored through setParametroInt, so the row holds the same intToStr text that the cache
		// field got.
		setParametroInt("CONFIG","NUMREGISTROS",".",numRegistros);
	}
	
	// AVISAR SINSTOCK
	
	public boolean getAvisarSinStock() {
		// Unlike the name getters, this one keeps the queried value. When the row is missing, the
		// stored default is "", which leaves the cache empty, so the next call queries again.
		if (AVISARSINSTOCK.equals(""))
			AVISARSINSTOCK = getParametroStr("AVSS",".",".","");
		return AVISARSINSTOCK.equals("1");
	}
	
	public void setAvisarSinStock(boolean activo) {
		AVISARSINSTOCK = (activo?"1":"0");
		// This setting lives under key AVSS with "." as both subkey and user, not under CONFIG.
		setParametroStr("AVSS",".",".",AVISARSINSTOCK);
	}
	
	// USAR LAS UNIDADES DE COMPRA DE LOS ARTICULOS AL HACER EL TRASPASO
	
	public boolean getUsarUdsCompraArticsTraspaso() {
		// Uses the same lazy caching as getAvisarSinStock: the first non-empty value read stays in
		// the field until the setter changes it.
		if (USARUDSCOMPRAARTICSTRASPASO.equals(""))
			USARUDSCOMPRAARTICSTRASPASO = getParametroStr("CONFIG","USARUDSCOMPRAARTICSTRASPASO", ".","");
		return USARUDSCOMPRAARTICSTRASPASO.equals("1");
	}
	
	public void setUsarUdsCompraArticsTraspaso(boolean activo) {
		USARUDSCOMPRAARTICSTRASPASO = (activo?"1":"0");
		setParametroStr("CONFIG","USARUDSCOMPRAARTICSTRASPASO",".",USARUDSCOMPRAARTICSTRASPASO);
	}
	
	// NOMBRES DE DIMENSIONES
	
	public String getNombreDimension1C() {
		return (!NOMBREDIMENSION1C.equals("")?NOMBREDIMENSION1C:getParametroStr("CONFIG","NOMBREDIMENSION1C",".",""));
	}
	
	public void setNombreDimension1C(String nombre) {
		NOMBREDIMENSION1C = nombre;
		setParametroStr("CONFIG","NOMBREDIMENSION1C",".",nombre);
	}
	
	public String getNombreDimension2C() {
		return (!NOMBREDIMENSION2C.equals("")?NOMBREDIMENSION2C:getParametroStr("CONFIG","NOMBREDIMENSION2C",".",""));
	}
	
	public void setNombreDimension2C(String nombre) {
		NOMBREDIMENSION2C = nombre;
		setParametroStr("CONFIG","NOMBREDIMENSION2C",".",nombre);
	}
	
	public String getNombreDimension3C() {
		return (!NOMBREDIMENSION3C.equals("")?NOMBREDIMENSION3C:getParametroStr("CONFIG","NOMBREDIMENSION3C",".",""));
	}
	
	public void setNombreDimension3C(String nombre) {
		NOMBREDIMENSION3C = nombre;
		setParametroStr("CONFIG","NOMBREDIMENSION3C",".",nombre);
	}

	public String getNombreDimension4C() {
		return (!NOMBREDIMENSION4C.equals("")?NOMBREDIMENSION4C:getParametroStr("CONFIG","NOMBREDIMENSION4C",".",""));
	}
	
	public void setNombreDimension4C(String nombre) {
		NOMBREDIMENSION4C = nombre;
		setParametroStr("CONFIG","NOMBREDIMENSION4C",".",nombre);
	}
	
	public String getNombreDimension1V() {
		return (!NOMBREDIMENSION1V.equals("")?NOMBREDIMENSION1V:getParametroStr("CONFIG","NOMBREDIMENSION1V",".",""));
	}
	
	public void setNombreDimension1V(String nombre) {
		NOMBREDIMENSION1V = nombre;
		setParametroStr("CONFIG","NOMBREDIMENSION1V",".",nombre);
	}
	
	public String getNombreDimension2V() {
		return (!NOMBREDIMENSION2V.equals("")?NOMBREDIMENSION2V:getParametroStr("CONFIG","NOMBREDIMENSION2V",".",""));
	}
	
	public void setNombreDimension2V(String nombre) {
		NOMBREDIMENSION2V = nombre;
		setParametroStr("CONFIG","NOMBREDIMENSION2V",".",nombre);
	}

	public String getNombreDimension3V() {
		return (!NOMBREDIMENSION3V.equals("")?NOMBREDIMENSION3V:getParametroStr("CONFIG","NOMBREDIMENSION3V",".",""));
	}
	
	public void setNombreDimension3V(String nombre) {
		NOMBREDIMENSION3V = nombre;
		setParametroStr("CONFIG","NOMBREDIMENSION3V",".",nombre);
	}
	
	public String getNombreDimension4V() {
		return (!NOMBREDIMENSION4V.equals("")?NOMBREDIMENSION4V:getParametroStr("CONFIG","NOMBREDIMENSION4V",".",""));
	}
	
	public void setNombreDimension4V(String nombre) {
		NOMBREDIMENSION4V = nombre;
		setParametroStr("CONFIG","NOMBREDIMENSION4V",".",nombre);
	}
	
	public int getNUMDIMENSIONESC() {
		// A cached value that converts to 0 counts as not cached, so setNumDimensionesC(0) does
		// not stop table reads. With no row the result is 1.
		int n = TConvert.strToInt(NUMDIMENSIONESC);
		if (n == 0)
			n = getParametroInt("CONFIG","NUMDIMENSIONESC",".",1);
		return n;
	}
	
	public void setNumDimensionesC(int numDimensiones) {
		NUMDIMENSIONESC = TConvert.intToStr(numDimensiones);
		setParametroInt("CONFIG","NUMDIMENSIONESC",".",numDimensiones);
	}
	
	public int getNUMDIMENSIONESV() {
		// Follows the same rule as getNUMDIMENSIONESC, applied to the V dimension count.
		int n = TConvert.strToInt(NUMDIMENSIONESV);
		if (n == 0)
			n = getParametroInt("CONFIG","NUMDIMENSIONESV",".",1);
		return n;
	}
	
	public void setNumDimensionesV(int numDimensiones) {
		NUMDIMENSIONESV = TConvert.intToStr(numDimensiones);
		setParametroInt("CONFIG","NUMDIMENSIONESV",".",numDimensiones);
	}
	
	public String getNombreCodBarras() {
		return (!NOMBRECODBARRAS.equals("")?NOMBRECODBARRAS:getParametroStr("CONFIG","NOMBRECODBARRAS",".",""));
	}
	
	public String getNombreCodBarras2() {
		return (!NOMBRECODBARRAS2.equals("")?NOMBRECODBARRAS2:getParametroStr("CONFIG","NOMBRECODBARRAS2",".",""));
	}
	
	public String getNombreCodBarras3() {
		return (!NOMBRECODBARRAS3.equals("")?NOMBRECODBARRAS3:getParametroStr("CONFIG","NOMBRECODBARRAS3",".",""));
	}
	
	/**
	 * Maps a zero-based index to the three barcode names: 0 to the first, 1 to the second and 2 to
	 * the third. Any other index, such as 3 or -1, matches no case and returns "".
	 */
	public String getNombreCodBarrasByIdx(int idx) {
		String nombre = "";
		switch (idx) {
		case 0:
			nombre = getNombreCodBarras();
			break;
		case 1:
			nombre = getNombreCodBarras2();
			break;
		case 2:
			nombre = getNombreCodBarras3();
			break;
			
		}
		return nombre;
	}

	public void setNombreCodbarras(String nombre) {
		NOMBRECODBARRAS = nombre;
		setParametroStr("CONFIG","NOMBRECODBARRAS",".",nombre);
	}
	
	public void setNombreCodBarras2(String nombre) {
		NOMBRECODBARRAS2 = nombre;
		setParametroStr("CONFIG","NOMBRECODBARRAS2",".",nombre);
	}
	
	public void setNombreCodBarras3(String nombre) {
		NOMBRECODBARRAS3 = nombre;
		setParametroStr("CONFIG","NOMBRECODBARRAS3",".",nombre);
	}
	
	public int getVersionBD() {
		// Reads and caches the stored version on first use. With no row, the literal default in
		// the call is cached, so later calls convert it again without querying.
		if (VERSIONBD=="")
			VERSIONBD = getParametroStr("BD","VERSIONBD",".","9050024");
		return TConvert.strToInt(VERSIONBD); 
	}
	
	public void setVersionBD(int version) {
		// The table is written before the cache, and the cache gets intToStr of the same number,
		// so getVersionBD afterwards returns it without a query.
		setParametroInt("BD","VERSIONBD",".",version);
		VERSIONBD = TConvert.intToStr(version);
	}
	
}
