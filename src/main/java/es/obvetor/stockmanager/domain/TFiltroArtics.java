/*
 * Holds one article filter keyed by CODIGO. It stores numeric ids for department, section, family,
 * subfamily, brand and line, their descriptions and a PREGUNTADO flag, and reads and writes them
 * in the OPERACIONESFILTROARTICS table through TQuery. The value -1 marks an unset id and an empty
 * string marks an unset description. clear() restores that state and runs first in the
 * constructor, in assign and in loadFromBD. saveToBD replaces the stored row for the current
 * CODIGO, so CODIGO must be set before saving.
 */
package es.obvetor.stockmanager.domain;

import es.obvetor.stockmanager.SQLLite.TBaseDatos;
import es.obvetor.stockmanager.SQLLite.TQuery;

public class TFiltroArtics {
	
	/**
	 * Database handed to every TQuery this object creates.
	 */
	private TBaseDatos baseDatos = null;
	
	// Persistencia
	public int CODIGO = 0;
	public int DPTO = -1;
	public int SECCION = -1;
	public int FAMILIA = -1;
	public int SUBFAMILIA = -1;
	public int MARCA = -1;
	public int LINEA = -1;
	public String DESCDPTO = "";
	public String DESCSECCION = "";
	public String DESCFAMILIA = "";
	public String DESCSUBFAMILIA = "";
	public String DESCMARCA = "";
	public String DESCLINEA = "";
	public boolean PREGUNTADO = false;
	// Fin Persistencia

	public TFiltroArtics(TBaseDatos baseDatos) {
		this.baseDatos = baseDatos;
		clear();
	}
	
	/**
	 * Copies every persisted field from valor, so nothing of the previous state is kept. The
	 * strings are shared by reference, which is harmless because String is immutable.
	 */
	public void assign(TFiltroArtics valor) {
		clear();
		this.PREGUNTADO = valor.PREGUNTADO;
		this.CODIGO = valor.CODIGO;
		this.DPTO = valor.DPTO;
		this.SECCION = valor.SECCION;
		this.FAMILIA = valor.FAMILIA;
		this.SUBFAMILIA = valor.SUBFAMILIA;
		this.MARCA = valor.MARCA;
		this.LINEA = valor.LINEA;
		this.DESCDPTO = valor.DESCDPTO;
		this.DESCSECCION = valor.DESCSECCION;
		this.DESCFAMILIA = valor.DESCFAMILIA;
		this.DESCSUBFAMILIA = valor.DESCSUBFAMILIA;
		this.DESCMARCA = valor.DESCMARCA;
		this.DESCLINEA = valor.DESCLINEA;
	}
	
	public void clear() {
		CODIGO = -1;
		DPTO = -1;
		SECCION = -1;
		FAMILIA = -1;
		SUBFAMILIA = -1;
		MARCA = -1;
		LINEA = -1;
		DESCDPTO = "";
		DESCSECCION = "";
		DESCFAMILIA = "";
		DESCSUBFAMILIA = "";
		DESCMARCA = "";
		DESCLINEA = "";
		PREGUNTADO = false;
	}
	
	/**
	 * If no row has this CODIGO, the object stays cleared and CODIGO ends as -1 rather than the
	 * requested code. A CODIGO of -1 after the call therefore signals a miss.
	 */
	public void loadFromBD(int codigo) {
		clear();
		TQuery qAux = new TQuery(this.baseDatos);
		qAux.SQL = "SELECT * FROM OPERACIONESFILTROARTICS WHERE CODIGO =:CODIGO";
		qAux.paramByName("CODIGO").setAsInteger(codigo);
		qAux.open();
		if (!qAux.isEmpty()) {
			this.CODIGO = codigo;
			this.DPTO = qAux.fieldByName("DPTO").getAsInteger();
			this.SECCION = qAux.fieldByName("SECCION").getAsInteger();
			this.FAMILIA = qAux.fieldByName("FAMILIA").getAsInteger();
			this.SUBFAMILIA = qAux.fieldByName("SUBFAMILIA").getAsInteger();
			this.MARCA = qAux.fieldByName("MARCA").getAsInteger();
			this.LINEA = qAux.fieldByName("LINEA").getAsInteger();

			this.DESCDPTO = qAux.fieldByName("DESCDPTO").getAsString();
			this.DESCSECCION = qAux.fieldByName("DESCSECCION").getAsString();
			this.DESCFAMILIA = qAux.fieldByName("DESCFAMILIA").getAsString();
			this.DESCSUBFAMILIA = qAux.fieldByName("DESCSUBFAMILIA").getAsString();
			this.DESCMARCA = qAux.fieldByName("DESCMARCA").getAsString();
			this.DESCLINEA = qAux.fieldByName("DESCLINEA").getAsString();

			this.PREGUNTADO = qAux.fieldByName("PREGUNTADO").getAsBoolean();
		}
	}
	
	/**
	 * Deletes any row with this CODIGO and then inserts the current values. Reversing the order
	 * would delete the row that was just inserted.
	 */
	public void saveToBD() {
		deleteFromBD(this.CODIGO);		
		insertIntoBD();
	}
	
	private void deleteFromBD(int codigo) {
		TQuery qAux = new TQuery(this.baseDatos);
		qAux.SQL = "DELETE FROM OPERACIONESFILTROARTICS WHERE CODIGO =:CODIGO";
		qAux.paramByName("CODIGO").setAsInteger(codigo);
		qAux.execSQL();
	}
	
	private void insertIntoBD() {
		TQuery qAux = new TQuery(this.baseDatos);
		qAux.SQL = "INSERT INTO OPERACIONESFILTROARTICS (CODIGO,DPTO,SECCION,FAMILIA,SUBFAMILIA,MARCA,LINEA,DESCDPTO," +
													    "DESCSECCION,DESCFAMILIA,DESCSUBFAMILIA,DESCMARCA,DESCLINEA," +
													    "PREGUNTADO) VALUES " +
											"(:CODIGO,:DPTO,:SECCION,:FAMILIA,:SUBFAMILIA,:MARCA,:LINEA,:DESCDPTO,:DESCSECCION," +
											 ":DESCFAMILIA,:DESCSUBFAMILIA,:DESCMARCA,:DESCLINEA," +
											 ":PREGUNTADO)";
		qAux.paramByName("CODIGO").setAsInteger(this.CODIGO);
		qAux.paramByName("DPTO").setAsInteger(this.DPTO);
		qAux.paramByName("SECCION").setAsInteger(this.SECCION);
		qAux.paramByName("FAMILIA").setAsInteger(this.FAMILIA);
		qAux.paramByName("SUBFAMILIA").setAsInteger(this.SUBFAMILIA);
		qAux.paramByName("MARCA").setAsInteger(this.MARCA);
		qAux.paramByName("LINEA").setAsInteger(this.LINEA);
		qAux.paramByName("DESCDPTO").setAsString(this.DESCDPTO);
		qAux.paramByName("DESCSECCION").setAsString(this.DESCSECCION);
		qAux.paramByName("DESCFAMILIA").setAsString(this.DESCFAMILIA);
		qAux.paramByName("DESCSUBFAMILIA").setAsString(this.DESCSUBFAMILIA);
		qAux.paramByName("DESCMARCA").setAsString(this.DESCMARCA);
		qAux.paramByName("DESCLINEA").setAsString(this.DESCLINEA);
		qAux.paramByName("PREGUNTADO").setAsBoolean(this.PREGUNTADO);
		qAux.execSQL();		
	}
	
	/**
	 * Only DPTO and MARCA decide this. For example, DPTO = -1, MARCA = -1 and FAMILIA = 3 gives
	 * false.
	 */
	public boolean getIsFiltrado() {
		return ((this.DPTO != -1) || (this.MARCA != -1));
	}
}
