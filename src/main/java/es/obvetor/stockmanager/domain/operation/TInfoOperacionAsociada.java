/*
 * The defaults mean no linked operation: NUMERO -1, empty texts and ESTADO FINALIZADA. loadFromBD
 * overwrites them only when a linked operation exists.
 */
package es.obvetor.stockmanager.domain.operation;

import es.obvetor.stockmanager.domain.scan.TEstado;

public class TInfoOperacionAsociada {
	
	public int     CODIGO  = 0;
	public TEstado ESTADO  = TEstado.FINALIZADA;
	public String  ESTADOMENSAJE  = "";
	public String SERIE  = "";
	public int NUMERO  = -1;
	public String CAJA  = "";
		
	public TInfoOperacionAsociada() {		
	}
}
