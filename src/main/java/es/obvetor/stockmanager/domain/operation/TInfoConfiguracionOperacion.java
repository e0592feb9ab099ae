/*
 * Pairs one TConfiguracionOperacion, created over the given database, with associated-operation
 * info that starts at its defaults.
 */
package es.obvetor.stockmanager.domain.operation;

import es.obvetor.stockmanager.SQLLite.TBaseDatos;

public class TInfoConfiguracionOperacion {
	public TConfiguracionOperacion configuracion;
	public TInfoOperacionAsociada  infoOperacionAsociada;
	private TBaseDatos baseDatos;
	public TInfoConfiguracionOperacion(TBaseDatos BaseDatos){		
		this.baseDatos = BaseDatos;
		configuracion = new TConfiguracionOperacion(baseDatos);
		infoOperacionAsociada = new TInfoOperacionAsociada();
	}
}
