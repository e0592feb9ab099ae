/*
 * Wraps an Android SQLite Cursor in a dataset-style API. Callers set SQL and fill named parameters
 * through paramByName, then call execSQL for statements or open for queries. parseSQL splices the
 * parameter values into the SQL text before it runs. The columns of the current row are copied
 * into lFields, so fieldByName can read them, and the navigation methods track the cursor position
 * in feof and fbof.
 */
package es.obvetor.stockmanager.SQLLite;

import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.regex.Matcher;

import es.obvetor.stockmanager.util.Toaster;

public class TQuery {

	private TBaseDatos baseDatos;
	Cursor cursor;
	private String msgError;
	private TLParams lParams;
    public TLParams lFields;
    public String SQL;
    /**
     * Both flags start false. first and last set them together, so both being true means the
     * result has no rows.
     */
    private boolean feof = false, fbof = false;
    public boolean autoShowMessage = true;
    
	public TQuery(TBaseDatos baseDatos) {
		this.baseDatos = baseDatos;
		msgError = "";
		lParams = new TLParams();
		lFields = new TLParams();
		SQL = "";
	}
	
	/**
	 * Errors are caught and kept in msgError, and are shown as a long toast when autoShowMessage
	 * is set. msgError is reset first so it reflects only this run.
	 */
	public void execSQL() {
		msgError = "";
		String sql = parseSQL(SQL);
		try {
			baseDatos.database.execSQL(sql);
		}
		catch (Exception e) {
			msgError = e.getMessage();
			if (autoShowMessage)
				Toaster.showLongToast(msgError);
		}
	}
	
	public String getMsgError() {
		return msgError;
	}
	
	public boolean isEmpty() {
		return feof && fbof;
	}
	
	public void open() {
		String sql = parseSQL(SQL);
		// Closes the cursor of an earlier open so the previous one is not left open on reuse.
		if (cursor != null && !cursor.isClosed())
			cursor.close();
		cursor = baseDatos.database.rawQuery(sql, null);
		first();
	}

	public boolean eof() {
		return feof;
	}

	public void first() {
		feof = !cursor.moveToFirst(); 
		fbof = feof;
		if (!feof)
			loadFields();
	}
	
	public void next() {
		feof = !cursor.moveToNext();
		if (!feof)
			loadFields();
	}
	
	public void prior() {
		fbof = !cursor.moveToPrevious();
		if (!fbof)
			loadFields();
	}
	
	public void last() {
		feof = !cursor.moveToLast();
		fbof = feof;
		if (!feof)
			loadFields();
	}
	
	/**
	 * Rebuilds lFields for the current row. BLOB and NULL columns both become "", so a NULL text
	 * column looks the same as an empty string.
	 */
	private void loadFields() {
		lFields.clear();
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			String columnName = cursor.getColumnName(i);
			switch (cursor.getType(i)) {
				case Cursor.FIELD_TYPE_BLOB:
					lFields.paramByName(columnName).setAsString("");
					break;
				case Cursor.FIELD_TYPE_FLOAT:
					lFields.paramByName(columnName).setAsFloat(cursor.getDouble(i));
					break;
				case Cursor.FIELD_TYPE_INTEGER:
					lFields.paramByName(columnName).setAsInteger(cursor.getInt(i));
					break;
				case Cursor.FIELD_TYPE_STRING:
					lFields.paramByName(columnName).setAsString(cursor.getString(i));
					break;
				case Cursor.FIELD_TYPE_NULL:
					lFields.paramByName(columnName).setAsString("");
					break;
				
			}
		}
	}
	
	private String parseSQL(String sql) {
		lParams.ordenarPorLongitudParametro();
		for (int i = 0; i < lParams.count(); i++) {
			String paramName = lParams.getParam(i).paramName;
			String valor = lParams.getParam(i).valor;
			// Only text values are quoted and escaped with sqlEscapeString, and a null text value
			// becomes ''. Values of other types are inserted as their stored text.
			if (lParams.getParam(i).tipo == TParam.TTipoParam.TPTEXT) {
				if (valor == null)
					valor = "";
				valor = parsearValor(valor);
			}
			// The value is inserted literally; '$' and '\' must not be read as group references
			sql = sql.replaceAll(":" + paramName, Matcher.quoteReplacement(valor));
		}
		return sql;
	}
	
	public String parsearValor(String valor) {
	    return DatabaseUtils.sqlEscapeString(valor);
	}
	
	public TParam paramByName(String nombre) {
		return lParams.paramByName(nombre);
	}
	
	public TParam fieldByName(String nombre) {
		return lFields.fieldByName(nombre);
	}
	
	public TParam fieldByIndex(int indice) {
		return lFields.getParam(indice);
	}
	
}
