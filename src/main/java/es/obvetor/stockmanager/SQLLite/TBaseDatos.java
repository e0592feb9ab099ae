package es.obvetor.stockmanager.SQLLite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import es.obvetor.stockmanager.util.SystemUtil;

/**
 * Owns the single writable connection and brings the schema up to the installed app version on
 * construction.
 */
public class TBaseDatos
{
	private SQLLiteStockManager sqlLiteStockManager;
	public SQLiteDatabase database;
	private boolean upgradeFailed;
	
	public TBaseDatos( Context contexto)
	{
		sqlLiteStockManager= new SQLLiteStockManager(contexto, "STOCKMANAGER");
		
		// The database must be open before the stored version can be read through TParametros.
		database = sqlLiteStockManager.getWritableDatabase();
		
		int versionBD= getVersionBD();
		int versionAPP= SystemUtil.getVersionCode();
		
		// Runs only when the app is newer than the stored version. After a downgrade the stored
		// version is left unchanged.
		if (versionBD < versionAPP)
		{
			updateVersion(versionBD, versionAPP);
			// The new version is saved only when no step failed for a real cause, so a failed or
			// interrupted upgrade repeats on the next start.
			if (!upgradeFailed)
				setVersionBD(versionAPP);
		}
	}
	
	public int getVersionBD()
	{
		return new TParametros(this).getVersionBD();
	}
	
	public void setVersionBD(int value)
	{
		new TParametros(this).setVersionBD(value);
	}

	/**
	 * Walks every integer from fromVersion to toVersion inclusive. Only the listed version codes
	 * match a case, so a jump from 9050000 to 9051173 iterates about 1173 times.
	 */
	public void updateVersion(int fromVersion, int toVersion)
	{
		for (int version=fromVersion;version<=toVersion; version++)
		{
			switch (version)
			{
				case 9050025:
					updateVersion9050025();break;
				case 9050028:
					updateVersion9050028();break;
				case 9050039:
					updateVersion9050029();break;
				
				case 9051031:
					updateVersion9051031();break;
					
				// From here on there is no break, so matching 9051043 also runs every later step
				// down to 9051173. Any step may therefore run several times in one upgrade.
				// Repeats are harmless only because execSQL ignores the errors of a change already
				// made: duplicate columns or tables.
				case 9051043:
					updateVersion9051043();
				case 9051052:
					updateVersion9051052();
				case 9051067:
					updateVersion9051067();
				case 9051080:
					updateVersion9051080();
				case 9051094:
					updateVersion9051094();
				case 9051119:
					updateVersion9051119();
				case 9051130:
					updateVersion9051130();
				case 9051171:
					updateVersion9051171();
				case 9051173:
					updateVersion9051173();
			}
		}
	}
	
	private void updateVersion9050025()
	{
		execSQL("CREATE TABLE OPERACIONESARTICLINCREADOS(CODIGO INT,CODART INT,TALLA TEXT,COLOR TEXT)");
	}
	
	private void updateVersion9050028()
	{
		execSQL("ALTER TABLE CONFIGOPERACIONES ADD ADDARTICULONOPEDIDO INTEGER");
		execSQL("ALTER TABLE CONFIGOPERACIONES ADD PERMITIRNUMSERIE INTEGER");
	}
	
	private void updateVersion9050029()
	{
		execSQL("CREATE TABLE OPERACIONESOFFLINE (CODIGO INT NOT NULL PRIMARY KEY,PROCESO INT)");
	}
	
	private void updateVersion9051031()
	{
		execSQL("ALTER TABLE CONFIGOPERACIONES ADD ASOCIARVENDEDORPEDIDO INTEGER");
		execSQL("ALTER TABLE OPERACIONESLIN ADD CODVENDEDOR INTEGER");
	}
	
	private void updateVersion9051043()
	{
		execSQL("ALTER TABLE CONFIGOPERACIONES ADD TRASENVIARCONTINUARENOPERACION INTEGER");
	}
	
	private void updateVersion9051052()
	{
		execSQL("ALTER TABLE CONFIGOPERACIONES ADD ARTICSFILTRADOS INTEGER");
		
		String SQL = "CREATE TABLE OPERACIONESFILTROARTICS (CODIGO INTEGER," +
				"DPTO INTEGER,SECCION INTEGER,FAMILIA INTEGER,SUBFAMILIA INTEGER,MARCA INTEGER,LINEA INTEGER," +
				"DESCDPTO TEXT,DESCSECCION TEXT,DESCFAMILIA TEXT,DESCSUBFAMILIA TEXT," +
				"DESCMARCA TEXT,DESCLINEA TEXT,PREGUNTADO INT)";
		execSQL(SQL);
	}
	
	//Versión: 9051067
	private void updateVersion9051067()
	{
		execSQL("ALTER TABLE CONFIGOPERACIONES ADD MODOFECHAOFERTA INTEGER");
		execSQL("ALTER TABLE CONFIGOPERACIONES ADD FECHAOFERTA TEXT");
		
		execSQL("ALTER TABLE OPERACIONES ADD FECHAOFERTA TEXT");
	}
	
	//Versión: 9051080
	private void updateVersion9051080()
	{
		execSQL("ALTER TABLE CONFIGOPERACIONES ADD SEARCHBYSERIENUMERO INTEGER");
	}
	
	//Versión: 9051094
	private void updateVersion9051094()
	{
		execSQL("ALTER TABLE OPERACIONESLIN ADD CODFORMATO INTEGER");
		execSQL("ALTER TABLE OPERACIONESLIN ADD DESCFORMATO TEXT");
	}
	
	//Versión: 9051119
	private void updateVersion9051119()
	{
		execSQL("ALTER TABLE CONFIGOPERACIONES ADD SHOWUBICACION INTEGER");
		execSQL("ALTER TABLE OPERACIONESLIN ADD UBICACION TEXT");
	}
	
	//Versión: 9051130
	private void updateVersion9051130()
	{
		execSQL("ALTER TABLE CONFIGOPERACIONES ADD IFREFERENCIASHOWSTOCKALLTC INTEGER");
	}
	
	//Versión: 9051171
	private void updateVersion9051171()
	{
		execSQL("ALTER TABLE CONFIGOPERACIONES ADD RECIBIRPORSUDOC INTEGER");
	}
	
	//Versión: 9051173
	private void updateVersion9051173()
	{
		execSQL("ALTER TABLE CONFIGOPERACIONES ADD CANRECIBIRSERVIRTODO INTEGER");
	}
	
	/**
	 * A column or table that already exists is not an error, which makes each step rerunnable.
	 * Any other failure keeps the stored version from being advanced.
	 */
	private void execSQL(String SQL)
	{
		TQuery query = new TQuery(this);
		query.SQL=SQL;
		// The update runs during construction with no user action, so error messages are
		// suppressed.
		query.autoShowMessage=false;
		try
		{
			query.execSQL();
			String error = query.getMsgError();
			if (!error.isEmpty() && !error.contains("duplicate column name") && !error.contains("already exists"))
				upgradeFailed = true;
		}
		catch(Exception e)
		{
			//Los errores se ignoran...
		}
	}
}
