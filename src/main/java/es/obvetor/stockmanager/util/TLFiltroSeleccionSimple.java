/*
 * Keeps filters keyed by their campo name and converts the whole set to and from text of the form
 * name=value;name=value. FiltroByName is get-or-create, so reading an unknown name adds a new
 * filter with that name; setAsString relies on this to create filters while parsing.
 */
package es.obvetor.stockmanager.util;

import java.util.ArrayList;
import java.util.List;

public class TLFiltroSeleccionSimple {
	
	private List<TFiltroSeleccionSimple> privLFiltroSeleccionSimple;
	
	public TLFiltroSeleccionSimple() {
		privLFiltroSeleccionSimple = new ArrayList<TFiltroSeleccionSimple>();
	}
	
	public TFiltroSeleccionSimple FiltroByName(String sNombre) {
		int nIndex=0;
		
		// Linear search by exact, case-sensitive name; on -1 a new filter is appended and named,
		// so the returned entry is never null.
		nIndex = indexOfFiltroByName(sNombre);		
		if (nIndex==-1) {
			nIndex = addFiltro();
			getFiltro(nIndex).campo = sNombre;
		}
		return privLFiltroSeleccionSimple.get(nIndex);	
	}	
	
	private int addFiltro() {
		privLFiltroSeleccionSimple.add(new TFiltroSeleccionSimple());
		return this.count() - 1;
	}
	
	public int count() {
		return this.privLFiltroSeleccionSimple.toArray().length;
	}
	
	private TFiltroSeleccionSimple getFiltro(int nIndex){
		return privLFiltroSeleccionSimple.get(nIndex);
	}
	
	private int indexOfFiltroByName(String sNombre) {
		boolean bEncontrado=false;
		int nIndex=0;
		
		// Stops at the first match, so with duplicate names the earliest entry wins.
		while ((nIndex<count()) && !bEncontrado) {
			bEncontrado = getFiltro(nIndex).campo.equals(sNombre);
			if (!bEncontrado)
				nIndex++;
		}
		if (bEncontrado)
			return nIndex;
		else
			return -1;
	}
	
	public String getAsString() {
		int i=0;
		String cadena="";
		
		while (i<count())
		{
			// The ";" separator goes only between entries; no filters give "".
			if (!cadena.equals(""))
				cadena += ";";
			cadena+=getFiltro(i).campo+"="+getFiltro(i).getAsString();
			i++;
		}
		return cadena;
	}
	
	public void setAsString(String cadena) {
		List<String> pareja, parejas;
		int i=0;
	
		// Existing filters are not cleared first: names absent from the text keep their values.
		// Example: "A=x;B=y" updates or creates filters A and B with "x" and "y".
		parejas = TConvert.stringToStringList(cadena, ";");
		while (i<parejas.toArray().length)
		{
			pareja =TConvert.stringToStringList(parejas.get(i).toString(), "=");

			TFiltroSeleccionSimple f = FiltroByName(pareja.get(0).toString());
			f.setAsString(pareja.get(1).toString());
			i++;
		}
}

}
