/*
 * Keeps an in-memory list of Operacion objects over one database and fills it from the OPERACIONES
 * table according to each operation's state. Both load methods query the matching CODIGO values,
 * append a new Operacion for each one and let it load itself through Operacion.loadFromBD. The two
 * count methods query the table directly and do not touch the list. The index lookups search only
 * the loaded list and return the first match or -1.
 */
package es.obvetor.stockmanager.domain.operation;

import es.obvetor.stockmanager.SQLLite.TBaseDatos;
import es.obvetor.stockmanager.SQLLite.TQuery;
import es.obvetor.stockmanager.domain.scan.TEstado;
import es.obvetor.stockmanager.util.SystemUtil;
import es.obvetor.stockmanager.util.TConvert;

import java.util.ArrayList;
import java.util.List;

public class TLOperaciones {
	
	private TBaseDatos baseDatos;
    
	private List<Operacion> lprivOperaciones;
	
	public TLOperaciones(TBaseDatos BaseDatos){
	  	baseDatos = BaseDatos;
	  	lprivOperaciones = new ArrayList<Operacion>();
	}
	  /**
	   * Appends a new Operacion over the shared database and returns its index for the caller to
	   * fill in.
	   */
	  public int addOperacion(){
	   	int indice;
	   	Operacion operacion;
	  	operacion = new Operacion(baseDatos);
	  	lprivOperaciones.add(operacion);
	  	indice = lprivOperaciones.size()-1;
	  	return indice;
	  }
	  
	public void remove(int Indice){
	  	 this.lprivOperaciones.remove(Indice);
	}
	
	public void clear(){
	  lprivOperaciones.clear();
	}
	
	public int indexOfOperacion(int codigo){
		int I,Indice;
		boolean encontrado=false;
		I=0;
		while ((encontrado==false) && (I < count() )){
		  if (getOperacion(I).CODIGO==codigo){
			  encontrado=true;
		  }else{
			encontrado=false;
		  }
	 	  if (encontrado==false){
	 		 I=I+1;  
	 	  }
		}
	
		if (encontrado==true){
			Indice=I;
		}else{
			Indice=-1;
		}
		
		return Indice;
	}

	public int count(){
	  return this.lprivOperaciones.size();
	}
	
	public Operacion getOperacion(int index){
	  return this.lprivOperaciones.get(index);
	}

	
	/**
	 * Returns the first loaded operation whose ESTADO is TIMEDOUT, or -1. It sees only operations
	 * that an earlier load put into the list.
	 */
	public int indexOfOperacionTimeOut(){
	  int I,Indice;
      boolean encontrado=false;
	  I=0;
	  while ((encontrado==false) && (I < count() )){
		if (getOperacion(I).ESTADO==TEstado.TIMEDOUT){
		  encontrado=true;  
		}else{
		  encontrado=false;  
		}
		 if (encontrado==false){
			I=I+1;  
		 }
	  }
	  
      if (encontrado==true){
    	 Indice=I;  
      }else{
    	  Indice=-1;  
      }		
      
      return Indice;
	}

	  /**
	   * Walks the list from the last index down to the first, asking each operation to delete
	   * itself from the database with comprobar passed through. The list itself is not cleared
	   * here.
	   */
	  public void deleteAllOperaciones(boolean comprobar){
		  int I;
		  SystemUtil.writeLogString("DESCARTARALL");
		  I= count();
		  for (int index =  I - 1;index >= 0; index--){
			  getOperacion(index).deleteFromBD(getOperacion(index).CODIGO, comprobar);
		  }
	  }
	  
	  
	  /**
	   * Unlike loadAllOperacionesPendientes, this does not clear the list, so the FINALIZADA and
	   * FALLIDA operations are appended to whatever the list already holds.
	   */
	  public void loadFinalizadasYFallidas(){
			TQuery Q;
			int index;
			
			SystemUtil.writeLogString("loadFinalizadasYFallidas");
			
			Q = new TQuery(baseDatos);
			Q.SQL = "SELECT CODIGO FROM OPERACIONES WHERE ESTADO=:ESTADO1 OR ESTADO = :ESTADO2";
		    // States are stored and matched as TEstado ordinals, so reordering the enum constants
		    // would change which rows each query matches.
		    Q.paramByName("ESTADO1").setAsInteger(TEstado.FINALIZADA.ordinal());
		    Q.paramByName("ESTADO2").setAsInteger(TEstado.FALLIDA.ordinal());
			Q.open();
			
			
			while (!Q.eof()){
				
				SystemUtil.writeLogString("LeyendoOp=" + TConvert.intToStr(Q.fieldByName("CODIGO").getAsInteger()) );
				index = addOperacion();
				getOperacion(index).loadFromBD(Q.fieldByName("CODIGO").getAsInteger(), 5);
				Q.next();
			
			}

	  }
	  
	  public void loadAllOperacionesPendientes(){
	    	    int index;
	    	    TQuery Q; 
	    	    
	    		Q = new TQuery(baseDatos);

	    	    // Clearing first means that after this call the list holds exactly the operations
	    	    // in state REVISION, TIMEDOUT, FALLIDA or FINALIZADA.
	    	    clear();

	    	    Q.SQL = "SELECT CODIGO FROM OPERACIONES WHERE ESTADO=:ESTADO1 OR ESTADO = :ESTADO2 OR ESTADO = :ESTADO3 OR ESTADO =:ESTADO4";
	    	    Q.paramByName("ESTADO1").setAsInteger(TEstado.REVISION.ordinal());
		    	Q.paramByName("ESTADO2").setAsInteger(TEstado.TIMEDOUT.ordinal());
		    	Q.paramByName("ESTADO3").setAsInteger(TEstado.FALLIDA.ordinal());
		    	Q.paramByName("ESTADO4").setAsInteger(TEstado.FINALIZADA.ordinal());
	    	    Q.open();
	    	    Q.first();
	    	  
	    	    while (!Q.eof()){
	    	 	   index = addOperacion();
	    	 	   getOperacion(index).loadFromBD(Q.fieldByName("CODIGO").getAsInteger(), 6);

	    	 	   Q.next();
	    	    }
	    }
	  
	  /**
	   * COUNT(*) always returns exactly one row, so NUM can be read straight after open without
	   * checking eof.
	   */
	  public int  getCountOperacionesFallidasRevision(){
			 int num=0;
			 TQuery Q = new TQuery(baseDatos);
			 Q.SQL = "SELECT COUNT(*) AS NUM FROM OPERACIONES WHERE ESTADO=:ESTADO1 OR ESTADO = :ESTADO2";
			 Q.paramByName("ESTADO1").setAsInteger(TEstado.REVISION.ordinal());
			 Q.paramByName("ESTADO2").setAsInteger(TEstado.FALLIDA.ordinal());
			 Q.open();
			 num = Q.fieldByName("NUM").getAsInteger();
			 return num;
	  }

	  /**
	   * Counts FINALIZADA and TIMEDOUT rows in the table, whatever the in-memory list currently
	   * holds.
	   */
	  public int  getCountFinalizadasTimeOut(){
			 int num=0;
			 TQuery Q = new TQuery(baseDatos);
			 Q.SQL = "SELECT COUNT(*) AS NUM FROM OPERACIONES WHERE ESTADO=:ESTADO1 OR ESTADO = :ESTADO2";
			 Q.paramByName("ESTADO1").setAsInteger(TEstado.FINALIZADA.ordinal());
			 Q.paramByName("ESTADO2").setAsInteger(TEstado.TIMEDOUT.ordinal());
			 Q.open();
			 num = Q.fieldByName("NUM").getAsInteger();
			 return num;
	  }
	
}
