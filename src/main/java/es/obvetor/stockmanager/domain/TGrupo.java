/*
 * Pairs a list of scans (LSCAN) with MAINSCAN, a summary scan rebuilt from that list, plus a group
 * position that clear() resets to -1.
 */
package es.obvetor.stockmanager.domain;

public class TGrupo {

	public int POSICIONGRUPO = -1;
	public TScan MAINSCAN = new TScan();
	public TLScan LSCAN = new TLScan();
		
	public TGrupo() {
		clear();
	}
	
	public void clear() {
		POSICIONGRUPO = -1;
		MAINSCAN.clear();
		LSCAN.clear();
	}
	
	/**
	 * Copies the first scan into MAINSCAN, zeroes its four unit counters and then adds every
	 * scan's counters back, so scans with UDSTOTAL 2 and 3 give a MAINSCAN.UDSTOTAL of 5. An empty
	 * LSCAN leaves MAINSCAN unchanged. When serial numbers are in use, size, colour and barcodes
	 * come from this article's scan whose size and colour are ".", if one exists.
	 */
	public void recalcularMAINSCAN(boolean usarDecimalesUdsRecibidas) {
		if (LSCAN.count() > 0) {
			MAINSCAN.assign(LSCAN.getScan(0));
			MAINSCAN.ISMAINSCAN = true;	
			MAINSCAN.UDSTOTAL = 0;
			MAINSCAN.UDSPENDIENTES = 0;
			MAINSCAN.UDSPENDIENTESINI = 0;
			MAINSCAN.UDSRECIBIDAS = 0;
			if (MAINSCAN.USARNUMSERIE) {
				int i = LSCAN.indexOfArtic(MAINSCAN.CODART, ".", "."); 
				if (i != -1) {
					MAINSCAN.TALLA = LSCAN.getScan(i).TALLA;
					MAINSCAN.COLOR = LSCAN.getScan(i).COLOR;
					MAINSCAN.CODBARRAS = LSCAN.getScan(i).CODBARRAS;
					MAINSCAN.CODBARRASESCANEADO = LSCAN.getScan(i).CODBARRASESCANEADO;
				}
			}
			for (int i = 0; i < LSCAN.count(); i++) {
				MAINSCAN.UDSTOTAL = MAINSCAN.UDSTOTAL + LSCAN.getScan(i).UDSTOTAL;
				MAINSCAN.UDSRECIBIDAS = MAINSCAN.UDSRECIBIDAS + LSCAN.getScan(i).UDSRECIBIDAS;
				MAINSCAN.UDSPENDIENTESINI = MAINSCAN.UDSPENDIENTESINI + LSCAN.getScan(i).UDSPENDIENTESINI;
				MAINSCAN.UDSPENDIENTES = MAINSCAN.UDSPENDIENTES + LSCAN.getScan(i).UDSPENDIENTES;
				MAINSCAN.setUDSTOTAL(usarDecimalesUdsRecibidas, MAINSCAN.UDSTOTAL);
				MAINSCAN.setUDSRECIBIDAS(usarDecimalesUdsRecibidas, MAINSCAN.UDSRECIBIDAS);
				MAINSCAN.MODIFICADO = true;
			}			
		}
	}
}
