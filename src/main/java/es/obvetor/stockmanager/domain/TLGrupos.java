/*
 * Keeps an ordered list of TGrupo and answers questions across all of them, mostly by looping over
 * the groups and delegating to each group's LSCAN or reading its MAINSCAN summary. Sums and counts
 * visit every group. Searches stop at the first match and return either a group index, which is -1
 * when nothing matches, or a TIdentificadorScan holding group and scan indexes, left as
 * constructed when nothing matches. The getTotalUds* totals and the two group lookups at the end
 * read MAINSCAN, so they see only what the last recalcularMAINSCAN produced, and changes to LSCAN
 * need a recalculation first.
 */
package es.obvetor.stockmanager.domain;

import es.obvetor.stockmanager.domain.scan.TIdentificadorScan;

import java.util.ArrayList;
import java.util.List;

public class TLGrupos {

	private List<TGrupo> lPrivGrupo = new ArrayList<TGrupo>();
	
	public TLGrupos() {}
	
	/**
	 * Appends an empty group and returns its index, which is count()-1 after the add.
	 */
	public int addGrupo() {
		lPrivGrupo.add(new TGrupo());
		return lPrivGrupo.size()-1;
	}
	
	public int countTotalScans() {
		int result = 0;
		for (int i = 0; i < this.count(); i++) {
			result = result + this.getGrupo(i).LSCAN.count();
		}
		return result;		
	}
	
	/**
	 * Finds the first group whose LSCAN has a scan matching the sign flag, and records that group
	 * index and the scan's index within it.
	 */
	public TIdentificadorScan indexofFirstScanPorSigno(boolean isLecturadorAlmacen)	{
		boolean encontrado = false;
		int i = 0;
		int j = -1;
		TIdentificadorScan result = new TIdentificadorScan();	
		while ((!encontrado) && (i < this.count())) {
			j = this.getGrupo(i).LSCAN.indexOfScanBySigno(isLecturadorAlmacen);
			if (j != -1) {
				encontrado = true;
			} else {
				encontrado = false;
			}
			if (!encontrado) {
				i++;
			}
		}
		if (encontrado) {
			result.idxGrupo = i;
			result.idxScan = j; 
		}
		return result;
	}
	
	public double sumarUdsRecibidas(int codArt, String talla, String color) {
		double result = 0;
		for (int i = 0; i < this.count(); i++) {
			result = result + this.getGrupo(i).LSCAN.sumarUdsRecibidas(codArt, talla, color);
		}
		return result;
	}
	
	public double sumarUdsPendientes(int codArt, String talla, String color) {
		double result = 0;
		for (int i = 0; i < this.count(); i++) {
			result = result + this.getGrupo(i).LSCAN.sumarUdsPendientes(codArt, talla, color);
		}
		return result;		
	}
	
	public int countScansPorSigno(boolean isLecturadorAlmacen) {
		int result = 0;
		for (int i = 0; i < this.count(); i++) {
			result = result + this.getGrupo(i).LSCAN.countScansPorSigno(isLecturadorAlmacen);
		}
		return result;		
	}

	/**
	 * Returns the index of the first group that contains the order, not a scan index.
	 */
	public int indexOfSuPedido(String suPedido) {
		int result = -1;
		boolean encontrado = false;
		int i = 0;
		while ((!encontrado) && (i < this.count())) {
			if (this.getGrupo(i).LSCAN.indexOfSuPedido(suPedido) != -1) {
				encontrado = true;
			} else {
				encontrado = false;
			}
			if (!encontrado) {
				i++;
			}
		}
		if (encontrado) {
			result = i;
		}
		return result;
	}
	
	/**
	 * Stops at the first group that reports received units, and returns false for an empty list.
	 */
	public boolean hayUdsRecibidas() {
		boolean result = false;
		int i = 0;
		while ((i < this.count()) && (!result)) {
			result = this.getGrupo(i).LSCAN.hayUdsRecibidas();
			if (!result) {
				i++;
			}
		}
		return result;		
	}
	
	/**
	 * Rebuilds each group's MAINSCAN right after its scans are received, so the summary totals
	 * include the newly received units.
	 */
	public void recibirAll(boolean isLecturadorAlmacen, boolean usarDecimalesUdsRecibidas) {
		for (int i = 0; i < this.count(); i++) {
			this.getGrupo(i).LSCAN.recibirAll(isLecturadorAlmacen, usarDecimalesUdsRecibidas);
			this.getGrupo(i).recalcularMAINSCAN(usarDecimalesUdsRecibidas);
		}
	}
	
	/**
	 * Returns true for an empty list, and the loop ends at the first group that still has units to
	 * receive.
	 */
	public boolean todasUdsRecibidas() {
		boolean result = true;
		int i = 0;
		while ((i < this.count()) && (result)) {
			result = this.getGrupo(i).LSCAN.todasUdsRecibidas();
			if (result) {
				i++;
			}
		}
		return result;
	}
	
	/**
	 * Past the end, the group is appended and its real index is returned, so with 3 groups
	 * insertGrupo(10) returns 3. Otherwise the new group takes position grupo and later groups
	 * shift up by one, which makes indexes saved earlier for them stale. A negative grupo makes
	 * ArrayList.add throw IndexOutOfBoundsException.
	 */
	public int insertGrupo(int grupo) {
		int result = 0;
		if (grupo >= this.count()) {
			result = this.addGrupo();
		} else {
			result = grupo;
			lPrivGrupo.add(grupo, new TGrupo());
		}
		return result;
	}
	
	public boolean contieneScansOffline() {
		boolean result = false;
		int i = 0;
		while ((i < this.count()) && (!result)) {
			result = this.getGrupo(i).LSCAN.contieneScansOffLine();
			if (!result) {
				i++;
			}
		}
		return result;
	}
	
	public boolean hayNumerosSerieNoEspecificados() {
		boolean result = false;
		int i = 0;
		while ((i < this.count()) && (!result)) {
			result = this.getGrupo(i).LSCAN.hayNumerosSerieNoEspecificados();
			if (!result) {
				i++;
			}
		}
		return result;
	}
	
	/**
	 * Returns true for an empty list. After the first false the loop keeps running but makes no
	 * further calls.
	 */
	public boolean todosScansConUnidades() {
		boolean result = true;
		for (int i = 0; i < this.count(); i++) {
			if (result) {
				result = this.getGrupo(i).LSCAN.todosScansConUnidades();
			}
		}
		return result;		
	}

	/**
	 * Joins each group's list in group order and keeps duplicates.
	 */
	public List<String> getLSuPedido() {
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < this.count(); i++) {
			List<String> l = this.getGrupo(i).LSCAN.getLSuPedido();
			for (int j = 0; j < l.size(); j++) {
				result.add(l.get(j));
			}
		}
		return result;		
	}
	
	public void recalcularMAINSCAN(boolean usarDecimalesUdsRecibidas) {
		for (int i = 0; i < this.count(); i++) {
			this.getGrupo(i).recalcularMAINSCAN(usarDecimalesUdsRecibidas);
		}
	}
	
	public double sumarUds(int codArt, String talla, String color) {
		double result = 0;
		for (int i = 0; i < this.count(); i++) {
			result = result + this.getGrupo(i).LSCAN.sumarUds(codArt, talla, color);
		}
		return result;			
	}
	
	/**
	 * Returns the highest scan code across groups plus one, so maxima 4 and 7 give 8. With no
	 * groups, or no maximum above 0, the result is 1.
	 */
	public int getNextCodScan() {
		int result = 0;
		int tmp = 0;
		for (int i = 0; i < this.count(); i++) {
			tmp = this.getGrupo(i).LSCAN.getMaxCodScan();
			if (tmp > result) {
				result = tmp;
			}
		}
		result++;
		return result;		
	}
	
	public int count() {
		return lPrivGrupo.size();
	}
	
	public TGrupo getGrupo(int idx) {
		return lPrivGrupo.get(idx);
	}
	
	public void remove(int idx) {
		lPrivGrupo.remove(idx);
	}
	
	public void clear() {
		lPrivGrupo.clear();
	}
	
	/**
	 * Fills the result with the first group that contains codScan and the index of that scan
	 * within the group.
	 */
	public TIdentificadorScan getScanByCodScan(int codScan) {
		TIdentificadorScan result = new TIdentificadorScan();
		int idxGrupo = 0;
		boolean encontrado = false;
		int idxScan = 0;
		
		while ((idxGrupo < this.count()) && (!encontrado)) {
			idxScan = getGrupo(idxGrupo).LSCAN.indexOfScanByCodScan(codScan);
			if (idxScan != -1) {
				encontrado = true;				
			} else {
				encontrado = false;
			}
			if (encontrado) {				
				result.idxGrupo = idxGrupo;
				result.idxScan = idxScan;
			} else {
				idxGrupo++;
			}
		}
		return result;
	}
	
	/**
	 * Sums MAINSCAN.UDSTOTAL over groups whose summary matches the article, size and colour
	 * exactly. The individual scans in LSCAN are not visited.
	 */
	public double getTotalUdsArtic(int codArt, String talla, String color) {
		double result = 0;
		for (int i = 0; i < this.count(); i++) {
			if ((getGrupo(i).MAINSCAN.CODART == codArt) && (getGrupo(i).MAINSCAN.TALLA.equals(talla)) && (getGrupo(i).MAINSCAN.COLOR.equals(color))) {
				result = result + getGrupo(i).MAINSCAN.UDSTOTAL;
			}
		}
		return result;		
	}
	
	/**
	 * Uses the same matching as getTotalUdsArtic, summing received units instead.
	 */
	public double getTotalUdsRecArtic(int codArt, String talla, String color) {
		double result = 0;
		for (int i = 0; i < this.count(); i++) {
			if ((getGrupo(i).MAINSCAN.CODART == codArt) && (getGrupo(i).MAINSCAN.TALLA.equals(talla)) && (getGrupo(i).MAINSCAN.COLOR.equals(color))) {
				result = result + getGrupo(i).MAINSCAN.UDSRECIBIDAS;
			}
		}
		return result;		
	}
	
	/**
	 * Uses the same matching as getTotalUdsArtic, summing pending units instead.
	 */
	public double getTotalUdsPendientesArtic(int codArt, String talla, String color) {
		double result = 0;
		for (int i = 0; i < this.count(); i++) {
			if ((getGrupo(i).MAINSCAN.CODART == codArt) && (getGrupo(i).MAINSCAN.TALLA.equals(talla)) && (getGrupo(i).MAINSCAN.COLOR.equals(color))) {
				result = result + getGrupo(i).MAINSCAN.UDSPENDIENTES;				
			}
		}
		return result;	
	}
	
	/**
	 * Searches scans group by group, and the first group whose LSCAN has the article in that size
	 * and colour wins.
	 */
	public TIdentificadorScan indexOfArtic(int codArt, String talla, String color) {
		TIdentificadorScan result = new TIdentificadorScan();
		int i = 0;
		boolean encontrado = false;
		int j = -1;
		while ((i < this.count()) && (!encontrado)) {
			j = this.getGrupo(i).LSCAN.indexOfArtic(codArt, talla, color);
			if (j != -1) {
				encontrado = true;				
			} else {
				encontrado = false;
			}
			if (encontrado) {				
				result.idxGrupo = i;
				result.idxScan = j;
			} else {
				i++;
			}
		}
		return result;
	}

	/**
	 * Works like indexOfArtic but matches on the article code alone.
	 */
	public TIdentificadorScan indexOfCodArt(int codArticulo) {
		TIdentificadorScan result = new TIdentificadorScan();
		int i = 0;
		boolean encontrado = false;
		int j = -1;
		while ((i < this.count()) && (!encontrado)) {
			j = this.getGrupo(i).LSCAN.indexOfCodArt(codArticulo);
			if (j != -1) {
				encontrado = true;				
			} else {
				encontrado = false;
			}
			if (encontrado) {				
				result.idxGrupo = i;
				result.idxScan = j;
			} else {
				i++;
			}
		}
		return result;
	}
	
	/**
	 * A group matches when its MAINSCAN has the same OFFLINE state, the same article and pending
	 * units on the requested side. The side is >= 0 when the flag is true and < 0 when it is
	 * false, so 0 counts as non-negative. Size and colour are compared only when serial numbers
	 * are not used, and the scanned barcode only when searching offline. For example, searching
	 * online with the flag false matches a MAINSCAN with UDSPENDIENTES -2 and the same article,
	 * size and colour.
	 */
	public int IndexOfGrupoConUdsPendientes(boolean isOffLine, boolean isLecturadorAlmacen_o_IsAltaLargaDistancia, int codArt, String talla, String color, String codBarrasEscaneado) {
		int result = -1;
		boolean encontrado = false;
		int i = 0;
				
		while ((i < this.count()) && (!encontrado)) {
			encontrado = (this.getGrupo(i).MAINSCAN.OFFLINE == isOffLine) && (
							    isLecturadorAlmacen_o_IsAltaLargaDistancia ? this.getGrupo(i).MAINSCAN.UDSPENDIENTES >= 0 :  this.getGrupo(i).MAINSCAN.UDSPENDIENTES < 0)  &&
							    (this.getGrupo(i).MAINSCAN.CODART == codArt);
			if (encontrado) {
				if (!this.getGrupo(i).MAINSCAN.USARNUMSERIE) {
					encontrado = (this.getGrupo(i).MAINSCAN.TALLA.equals(talla)) && (this.getGrupo(i).MAINSCAN.COLOR.equals(color));
				}
			}
			if (encontrado) {
				if (isOffLine) {
					encontrado = this.getGrupo(i).MAINSCAN.CODBARRASESCANEADO.equals(codBarrasEscaneado);
				}
			}
			if (!encontrado) {
				i++;				
			}
		}
		if (encontrado) {
			result = i; 
		}
		return result;
	}
	
	/**
	 * With codScan > 0, only whether the group holds that scan decides the match, and every other
	 * argument is ignored. With codScan of 0 or less, MAINSCAN must match OFFLINE, the sign of
	 * UDSTOTAL (with the same rule as IndexOfGrupoConUdsPendientes), SUPEDIDO, article, size and
	 * colour, plus the scanned barcode when offline.
	 */
	public int indexOfGrupo(int codScan, boolean isOffLine, boolean isLecturadorAlmacen_o_IsAltaLargaDistancia, String sUPedido, int codArt, String talla, String color, String codBarrasEscaneado) {
		int result = -1;
		boolean encontrado = false;
		int i = 0;
				
		while ((i < this.count()) && (!encontrado)) {
			encontrado = true;
			if (codScan > 0) {
				if (this.getGrupo(i).LSCAN.indexOfScanByCodScan(codScan) == -1) {
					encontrado = false;					
				} 
			} else {				
				encontrado = (this.getGrupo(i).MAINSCAN.OFFLINE == isOffLine) && (isLecturadorAlmacen_o_IsAltaLargaDistancia ? this.getGrupo(i).MAINSCAN.UDSTOTAL >= 0 :  this.getGrupo(i).MAINSCAN.UDSTOTAL < 0)   
							 && (this.getGrupo(i).MAINSCAN.SUPEDIDO.equals(sUPedido))
							 && (this.getGrupo(i).MAINSCAN.CODART == codArt) && (this.getGrupo(i).MAINSCAN.TALLA.equals(talla)) && (this.getGrupo(i).MAINSCAN.COLOR.equals(color));
				if (encontrado) {
					if (isOffLine) {
						encontrado = this.getGrupo(i).MAINSCAN.CODBARRASESCANEADO.equals(codBarrasEscaneado);
					}
				}					
			}
			if (!encontrado) {
				i++;				
			}
		}
		if (encontrado) {
			result = i; 
		}
		return result;
	}
	
}
