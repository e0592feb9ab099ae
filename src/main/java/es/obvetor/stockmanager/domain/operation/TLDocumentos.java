/*
 * Keeps an ordered list of TDocumento headers, addressed by position, and converts the whole list
 * to and from one line of text. getAsString joins documents with '|' and separates each document's
 * fields with '?'. setAsString splits that same layout and appends the results to the list, so a
 * caller that wants only the parsed documents must clear the list first.
 */
package es.obvetor.stockmanager.domain.operation;

import es.obvetor.stockmanager.util.TConvert;

import java.util.ArrayList;
import java.util.List;

public class TLDocumentos {

	 private List<TDocumento> lprivDocumentos;
	 
	 public TLDocumentos(){
		  lprivDocumentos = new ArrayList<TDocumento>();
	 }
	 
	 public void clear(){
		 lprivDocumentos.clear();
	 }
	 
	 public int count(){
		 return lprivDocumentos.size();
	 }
	 
	 /**
	  * Appends an empty document and returns its index; the caller fills it in through getDoc.
	  */
	 public int addDoc(){
		 lprivDocumentos.add(new TDocumento());
		 return lprivDocumentos.size()-1;
	 }
	 
	 public TDocumento getDoc(int Indice){
		  return lprivDocumentos.get(Indice);
	}
	
	public void remove(int Indice){
		 lprivDocumentos.remove(Indice);
	}
		
	/**
	 * Linear search over the SERIE, NUMERO and CAJA triple. It returns the index of the first
	 * match, or -1 if no document matches.
	 */
	public int indexOfDoc(String Serie,int Numero,String Caja){
		int I=0, Indice=-1;
		boolean Encontrado = false;
		
		while ((I<count()) && !Encontrado){
			Encontrado = (getDoc(I).SERIE.equals(Serie) && (getDoc(I).NUMERO==Numero) && getDoc(I).CAJA.equals(Caja));
			if (!Encontrado){
				I++;
			}
		}
		
		if (Encontrado){
			Indice = I;
		}else{
			Indice = -1;
		}
		
		return Indice;
	}
	
	/**
	 * Writes nine fields per document in the order SERIE, NUMERO, CAJA, FECHA, HORA, CODCLIPROV,
	 * SUDOCUMENTO, CODALMACENORIGEN, CODALMACENDESTINO. UDSREC and MENSAJE are not written. For
	 * example, two documents give "S1?1?...|S2?2?...", and an empty list gives "".
	 */
	public String getAsString(){
		String str = "";
		for (int i = 0; i<count();i++){
			if (!str.equals("")){
				str += "|";
			}
			String caja = getDoc(i).CAJA;
			// Without this check, Java string concatenation would write the text "null" for a
			// missing CAJA.
			if (caja == null) {
				caja = "";
			}
			str += getDoc(i).SERIE + "?" + TConvert.intToStr(getDoc(i).NUMERO) + "?" + caja+
				   "?" + getDoc(i).FECHA.getAsString()+"?" + getDoc(i).HORA.getAsStringHHMMSS()+"?"+TConvert.intToStr(getDoc(i).CODCLIPROV)+"?"+ getDoc(i).SUDOCUMENTO+"?"+ getDoc(i).CODALMACENORIGEN+"?"+ getDoc(i).CODALMACENDESTINO;
		}
	    return str;
	}
	
	/**
	 * Reads positions 0 to 8 in the same order getAsString writes them, so the two methods must
	 * change together.
	 */
	public void setAsString(String Valor){
		List<String>  lDocs = TConvert.stringToStringList(Valor,"|");
		for (int i = 0; i < lDocs.size(); i++){
			String Doc = lDocs.get(i);
			int Indice = addDoc();
			List<String> lDato = TConvert.stringToStringListAddVacias(Doc,"?");
			getDoc(Indice).SERIE = lDato.get(0);
			getDoc(Indice).NUMERO = TConvert.strToInt(lDato.get(1));
			getDoc(Indice).CAJA = lDato.get(2);
			getDoc(Indice).FECHA.setAsString(lDato.get(3));
			getDoc(Indice).HORA.setAsString(lDato.get(4));
			getDoc(Indice).CODCLIPROV  = TConvert.strToInt(lDato.get(5));
			getDoc(Indice).SUDOCUMENTO = lDato.get(6);
			getDoc(Indice).CODALMACENORIGEN = lDato.get(7);
			getDoc(Indice).CODALMACENDESTINO = lDato.get(8);
		}
	}
	
	/**
	 * Copia los documentos de otra lista
	 * @param lDocs
	 */
  public void assign(TLDocumentos lDocs){
		// Clearing first makes this list an exact copy of lDocs. Each entry is a new TDocumento
		// filled by TDocumento.assign, not a shared reference.
		this.clear();
		for (int i=0;i<lDocs.count();i++){
			int Indice = this.addDoc();
			this.getDoc(Indice).assign(lDocs.getDoc(i));
		}
	}
	
}
