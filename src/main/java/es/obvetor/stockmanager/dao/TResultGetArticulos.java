package es.obvetor.stockmanager.dao;

import es.obvetor.stockmanager.domain.BarcodeValue;
import es.obvetor.stockmanager.domain.item.Item;

import java.util.List;

public class TResultGetArticulos {

	public boolean ok;
	public String msgError;
	/**
	 * Indica que los artículos vienen por culpa de que los ha obtenido desde su PDA sin
	 * conexión al ir al wsdao
	 */
	public boolean offline;
	public List<Item> items;
	public BarcodeValue searchedBarcode;
	
	public double udsforzadas;

	public TResultGetArticulos(
			boolean pok,
			String perror,
			boolean pOffline,
			List<Item> pItems,
			BarcodeValue psearchedBarcode,
			double pudsforzadas) {
		ok = pok;
		msgError =  perror;
		offline = pOffline;
		items = pItems;
		searchedBarcode = psearchedBarcode;
		udsforzadas = pudsforzadas;
	}
}
