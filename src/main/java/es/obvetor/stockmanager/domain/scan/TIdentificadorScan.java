/*
 * Pair of group and scan indexes that locates a scan; -1 marks either as unset, and getTrobat is
 * true only when both are set.
 */
package es.obvetor.stockmanager.domain.scan;

public class TIdentificadorScan {

	public int idxGrupo;
	public int idxScan;

	public TIdentificadorScan() {
		clear();
	}

	public void clear() {
		this.idxGrupo = -1;
		this.idxScan = -1;
	}

	public void assign(TIdentificadorScan data) {
		clear();

		this.idxGrupo = data.idxGrupo;
		this.idxScan = data.idxScan;
	}

	public boolean getTrobat() {
		return ((idxGrupo !=-1) && (idxScan != -1));
	}
}
