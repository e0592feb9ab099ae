/*
 * Serialises the lines of an Operacion in blocks. After the operacion name and codoperacion,
 * addToXML walks every group and every scan in order and numbers the scans from zero with a single
 * counter. It writes only the scans whose number falls in a window that starts at idxFirstScan and
 * holds NUMLINEASAENVIAR positions. Blocks built with starts 0, 5, 10 and so on therefore cover
 * each scan once. In receptions, scans with no units received are numbered but never written, so a
 * block can hold fewer lines than the window size.
 */
package es.obvetor.stockmanager.funcionesgenericas;

import es.obvetor.stockmanager.domain.TScan;
import es.obvetor.stockmanager.domain.TTipoOperacion;
import es.obvetor.stockmanager.domain.operation.Operacion;
import es.obvetor.stockmanager.util.TConvert;

import java.util.List;

public class TXMLUploadOperacionParcial extends TXMLStockManagerOperacion {

	/**
	 * Shadows the inherited operacion string; the message name is set through super.operacion.
	 */
	private Operacion operacion;
    
    // Número de líneas que se envían en cada bloque
    public int NUMLINEASAENVIAR = 5;
    /**
     * Zero-based global number of the first scan in the block.
     */
    private int idxFirstScan;
    
	/**
	 * NUMLINEASAENVIAR is read only when addToXML runs, so changing it after construction still
	 * changes the block size.
	 */
	public TXMLUploadOperacionParcial(Operacion aOperacion, int iInicio){
        this.operacion = aOperacion;
        this.idxFirstScan = iInicio;
    }

    
    public void clear(){
    	super.clear();
        super.operacion="uploadoperacionparcial";
    }

	protected void addToXML(List<String> aXML){
        super.addToXML(aXML);
    
        // Exclusive end of the window: with start 5 and size 5, numbers 5 to 9 are sent.
        int iFin = this.idxFirstScan + this.NUMLINEASAENVIAR;
        int i=0;
        boolean lEntrar=true;
        
        //CodOperación
        aXML.add("<codoperacion>"+TConvert.intToStr(this.operacion.CODIGO)+"</codoperacion>");
        
        aXML.add("    <lineas>");        
        
        for (int g=0;g<this.operacion.lGrupos.count();g++) {
            for (int s=0;s<this.operacion.lGrupos.getGrupo(g).LSCAN.count();s++) {
            	TScan scan = this.operacion.lGrupos.getGrupo(g).LSCAN.getScan(s);

		        lEntrar=true;
		        if (this.operacion.TIPOOPERACION.getEsOperacionRecepcion()){
		        	// In receptions, lines with zero received units are skipped; they still advance
		        	// i, so positions stay global.
		        	if (scan.UDSRECIBIDAS==0){
		        		lEntrar=false;
		        	}
		        }
		        if (lEntrar){
		        	// With 12 scans and start 10, only numbers 10 and 11 fall inside; in a
		        	// reception where scans 1 and 3 have zero units, start 0 sends scans 0, 2 and
		        	// 4.
		        	if (( i >= this.idxFirstScan ) && (i<iFin )){
			        	lEntrar=true;
		        	}else{
		        		lEntrar = false;
		        	}
		        }
		        
		        if (lEntrar){
	                // posicion carries the global number, not the index within the block. The
	                // description is escaped with SMParse and then turned into backslash-u
	                // escapes, so the entity text is also sent as hex escapes.
	                aXML.add("        <linea>");
	                //Posicion
	                aXML.add("            <posicion>" + TConvert.intToStr(i) + "</posicion>");
	                //Linea
	                aXML.add("            <numlinea>" + TConvert.intToStr(scan.NUMLINEA) + "</numlinea>");
	                //SuPedido
	                aXML.add("            <supedido>"+this.SMParse(scan.SUPEDIDO)+"</supedido>");
	                //CodArt
	                aXML.add("            <codart>"+TConvert.intToStr(scan.CODART)+"</codart>");
	                //Talla
	                aXML.add("            <talla>" + this.SMParse(scan.TALLA) + "</talla>");
	                //Color
	                aXML.add("            <color>" + this.SMParse(scan.COLOR) + "</color>");
	                //Descripcion
	                aXML.add("            <descripcion>" + this.toUnicode(this.SMParse(scan.DESCRIPCION)) + "</descripcion>");
	                //CodBarras
	                aXML.add("            <codbarras>" + this.SMParse(scan.CODBARRAS) + "</codbarras>");
	                //Numero de serie
	                aXML.add("            <usarnumserie>" + ((scan.USARNUMSERIE == true)?"1":"0") + "</usarnumserie>");
	                //Garantía del número de serie
	                aXML.add("            <garantia>" + this.SMParse(scan.GARANTIA) + "</garantia>");
	                //Formato
                	aXML.add("            <codformato>" + TConvert.intToStr(scan.CODFORMATO) + "</codformato>");
	                //UDS TOTAL
	                if(this.operacion.TIPOOPERACION.getEsOperacionRecepcion()){
	                	// Receptions send UDSRECIBIDAS and UDSREC1 to UDSREC4 in place of UDSTOTAL
	                	// and UDS1 to UDS4.
	                	aXML.add("            <udstotal>" + TConvert.doubleToStrDecimalSeparatorPunto(scan.UDSRECIBIDAS) + "</udstotal>");
		                aXML.add("            <uds1>" + TConvert.doubleToStrDecimalSeparatorPunto(scan.UDSREC1) + "</uds1>");
		                aXML.add("            <uds2>" + TConvert.doubleToStrDecimalSeparatorPunto(scan.UDSREC2) + "</uds2>");
		                aXML.add("            <uds3>" + TConvert.doubleToStrDecimalSeparatorPunto(scan.UDSREC3) + "</uds3>");
		                aXML.add("            <uds4>" + TConvert.doubleToStrDecimalSeparatorPunto(scan.UDSREC4) + "</uds4>");
	                }else{
	                	aXML.add("            <udstotal>" + TConvert.doubleToStrDecimalSeparatorPunto(scan.UDSTOTAL) + "</udstotal>");
		                aXML.add("            <uds1>" + TConvert.doubleToStrDecimalSeparatorPunto(scan.UDS1) + "</uds1>");
		                aXML.add("            <uds2>" + TConvert.doubleToStrDecimalSeparatorPunto(scan.UDS2) + "</uds2>");
		                aXML.add("            <uds3>" + TConvert.doubleToStrDecimalSeparatorPunto(scan.UDS3) + "</uds3>");
		                aXML.add("            <uds4>" + TConvert.doubleToStrDecimalSeparatorPunto(scan.UDS4) + "</uds4>");
	                }

	                // Only sale-serving operations add the seller code to each line.
	                if (this.operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toSERVIRVENTA) {
        				aXML.add("            <codvendedor>" + TConvert.intToStr(scan.CODVENDEDOR) + "</codvendedor>");
        			}
        			aXML.add("        </linea>");		            
		        }
                // Advanced for every scan, even those skipped or outside the block, so later
                // blocks see the same positions.
                i++;
            }
		}
        // When no scan falls in the window, an empty lineas element is still sent.
        aXML.add("    </lineas>");
    }
}
