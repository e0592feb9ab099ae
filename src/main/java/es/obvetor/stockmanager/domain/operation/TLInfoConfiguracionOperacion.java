/*
 * Builds the list of operation configurations that a user may run. loadFromBD first has
 * TConfiguracionOperacion download configurations from ICGCLOUD. It then reads each configuration
 * with DESCATALOGADO=0 from CONFIGOPERACIONES, left-joined with OPERACIONES to attach a linked
 * operation. Each row is appended and then removed again if the user filter or the duplicate-code
 * check rejects it, so the list ends with at most one entry per configuration code. getInfo
 * returns null for an index out of range.
 */
package es.obvetor.stockmanager.domain.operation;

import es.obvetor.stockmanager.SQLLite.TBaseDatos;
import es.obvetor.stockmanager.SQLLite.TQuery;
import es.obvetor.stockmanager.domain.scan.TEstado;
import es.obvetor.stockmanager.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class TLInfoConfiguracionOperacion {


	private TBaseDatos baseDatos;
	private List<TInfoConfiguracionOperacion> lPrivInfoConfiguracionOperacion;

	public TLInfoConfiguracionOperacion(TBaseDatos BaseDatos){
		this.baseDatos = BaseDatos;
		lPrivInfoConfiguracionOperacion = new ArrayList<TInfoConfiguracionOperacion>();
	}

	public void clear(){
		lPrivInfoConfiguracionOperacion.clear();
	}

	public int count(){
		return lPrivInfoConfiguracionOperacion.size();
	}

	public TInfoConfiguracionOperacion getInfo(int Indice){
		TInfoConfiguracionOperacion Info;
		if ((Indice>-1) && (Indice < count())){
			Info = lPrivInfoConfiguracionOperacion.get(Indice);
		}else{
			Info = null;
		}
		return Info;
	}

	public int addInfo(){
		TInfoConfiguracionOperacion Info = new TInfoConfiguracionOperacion(baseDatos);
		lPrivInfoConfiguracionOperacion.add(Info);
		return lPrivInfoConfiguracionOperacion.size()-1;
	}

	public void loadFromBD(int Usuario){
		TQuery Q;
		int I;
		String sSQL;
		boolean ok;

		// This separate instance is used only to run the download; none of its fields are read
		// afterwards.
		TConfiguracionOperacion configuracionOperacion = new TConfiguracionOperacion(this.baseDatos);

		//Descargar de ICGCLOUD las nuevas operaciones
		SystemUtil.writeLogString("LLAMADAAICGCLOUD:DOWNLOADCONFIGOPERACIONES");
		configuracionOperacion.downloadFromICGCLOUD();
		SystemUtil.writeLogString("LLAMADAAICGCLOUD:LOADOPERACIONESFROMLOCAL");


		Q = new TQuery(baseDatos);
		sSQL  = "SELECT CFG.*,IFNULL(OP.CODIGO,-1) AS CODOPERACION, OP.ESTADO ,OP.ESTADOMENSAJE,OP.SERIE AS SERIEDOC,OP.NUMERO AS NUMDOC,OP.CAJA AS CAJADOC ";
		sSQL += "FROM CONFIGOPERACIONES AS CFG ";
		sSQL += "LEFT JOIN OPERACIONES AS OP ON CFG.CODIGO = OP.IDCONFIGURACION ";
		sSQL += "WHERE CFG.DESCATALOGADO=0 ";
		sSQL += "ORDER BY CFG.TIPOOPERACION ASC ";

		Q.SQL = sSQL;
		Q.open();

		this.clear();

		List <Integer> lCodConfig = new ArrayList<Integer>();
		// Column positions are resolved once here and reused for every row in the loop.
		TFieldIndexConfiguracionOperacion FI = new TFieldIndexConfiguracionOperacion();
		FI.loadFromQuery(Q);

		//ahora elegimos qué operaciones cargamos
		while (!Q.eof()){
			// The entry is appended before filtering because the filter reads LUSUARIOS and CODIGO
			// from the loaded configuration; a rejected entry is removed later in the same
			// iteration.
			I = addInfo();
			this.getInfo(I).configuracion.loadFromQueryFieldIndex(Q,FI);

			//parte de usuarios
			ok = true;
			//Si tiene cargado un usuario y además la operación está asociada a algún usuario (si no esta asociado a ninguno se ejecuta para todos)
			//y ese usuario no es el seleccionado, no se añade la operación a la lista
			if ((Usuario != -1) && (this.getInfo(I).configuracion.LUSUARIOS.count()>0) && (this.getInfo(I).configuracion.LUSUARIOS.indexOfUsuario(Usuario)==-1)){
					ok = false;
			}

			if (ok){
				// A configuration linked to several operations yields several joined rows. Only
				// the first of them, in the query's order, is kept, so infoOperacionAsociada
				// reflects that row's operation.
				ok = (!lCodConfig.contains(this.getInfo(I).configuracion.CODIGO));
			}

			if (ok){
				lCodConfig.add(this.getInfo(I).configuracion.CODIGO);
			}

			if (ok){
				// The IFNULL in the SELECT makes CODOPERACION -1 when the left join found no
				// operation. In that case infoOperacionAsociada keeps its defaults.
				int codOperacion = Q.fieldByName("CODOPERACION").getAsInteger();
				TEstado estado = TEstado.fromOrdinal(Q.fieldByName("ESTADO").getAsInteger());
				String estadoMsg =  Q.fieldByName("ESTADOMENSAJE").getAsString();
				String serie =  Q.fieldByName("SERIEDOC").getAsString();
				int numero =  Q.fieldByName("NUMDOC").getAsInteger();
				String caja =  Q.fieldByName("CAJADOC").getAsString();

				//Incluimos información de operación asociada
				if (codOperacion != -1) {
					this.getInfo(I).infoOperacionAsociada.CODIGO = codOperacion;
					this.getInfo(I).infoOperacionAsociada.ESTADO = estado;
					this.getInfo(I).infoOperacionAsociada.ESTADOMENSAJE = estadoMsg;
					this.getInfo(I).infoOperacionAsociada.SERIE = serie;
					this.getInfo(I).infoOperacionAsociada.NUMERO = numero;
					this.getInfo(I).infoOperacionAsociada.CAJA = caja;
				}

				}else {
					//En caso de no cumplir el filtro la removemos
					remove(I);
				}
				// The cursor advances on every row, whether the entry was kept or removed.
				Q.next();
			}
	}

	public void remove(int Indice){
		lPrivInfoConfiguracionOperacion.remove(Indice);
	}

	/**
	 * Linear search for the first entry whose configuration CODIGO matches, returning -1 if there
	 * is none. After loadFromBD the codes are unique, so there is at most one match.
	 */
	public int indexOfCodConfiguracion(int CodConfiguracion){

		int I=0, Indice=-1;
		boolean encontrado = false;

		while ((!encontrado) && (I<count())){
			if (this.getInfo(I).configuracion.CODIGO == CodConfiguracion){
				encontrado = true;
			}else {
				encontrado = false;
			}
			if (!encontrado){
				I++;
			}
		}
		if (encontrado){
			Indice = I;
		}else{
			Indice = -1;
		}
		return Indice;
	}



}
