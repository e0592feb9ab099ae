/*
 * Serialises the header of an Operacion for upload. addToXML writes the fields in a fixed order
 * and adds elements that depend on the type: caja, observaciones and idmotivotraspaso for
 * transfers, idconceptoajuste for recounts and inventory adjustments, printing details for label
 * printing, and an article filter for filtered inventories. Only writing is extended;
 * searchElements is inherited, so loading reads just the operacion element.
 */
package es.obvetor.stockmanager.funcionesgenericas;

import es.obvetor.stockmanager.domain.TTipoOperacion;
import es.obvetor.stockmanager.domain.operation.Operacion;
import es.obvetor.stockmanager.util.TConvert;

import java.util.List;

public class TXMLUploadOperacion extends TXMLStockManagerOperacion {

    /**
     * Shadows the inherited operacion string, so inside this class the message name is reached as
     * super.operacion.
     */
    private Operacion operacion;

    /**
     * The superclass constructor has already run clear, so the name is set before the Operacion is
     * stored; a null aOperacion makes generarXML throw in addToXML.
     */
    public TXMLUploadOperacion(Operacion aOperacion){
        this.operacion = aOperacion;
    }
    
    public void clear(){
    	super.clear();
        super.operacion="uploadoperacion";
    }

	
	/**
	 * tipooperacion is sent as the ordinal of the TTipo constant, so reordering those constants
	 * changes the numbers sent. Only SUDOCUMENTO and OBSERVACIONES pass through SMParse; the other
	 * text fields are written as they are.
	 */
	protected void addToXML(List<String> aXML){
        super.addToXML(aXML);
        
        //CodOperación
        aXML.add("<codoperacion>"+TConvert.intToStr(this.operacion.CODIGO)+"</codoperacion>");
        
        //idOperación
        aXML.add("<idoperacion>"+TConvert.intToStr(this.operacion.CONFIGURACION.CODIGO)+"</idoperacion>");

        //tipooperacion
        aXML.add("<tipooperacion>"+TConvert.intToStr(this.operacion.TIPOOPERACION.tipo.ordinal())+"</tipooperacion>");
        

        //Descripcion operación
        aXML.add("<descoperacion>"+this.operacion.TIPOOPERACION.getDescripcion(true)+"</descoperacion>");
        
        //serie
        aXML.add("<serie>"+this.operacion.SERIE+"</serie>");

        //numero
        aXML.add("<numero>"+TConvert.intToStr(this.operacion.NUMERO)+"</numero>");

        //caja solo en traspasos
        if(this.operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toTRASPASO) {
            aXML.add("<caja>"+this.operacion.CAJA+"</caja>");
        }
        
        //codusuario
        aXML.add("<codusuario>"+TConvert.intToStr(this.operacion.CODUSUARIO)+"</codusuario>");

        //codvendedor
        aXML.add("<codvendedor>"+TConvert.intToStr(this.operacion.CODVENDEDOR)+"</codvendedor>");
        
        //codalmacenorigen
        aXML.add("<codalmacenorigen>"+this.operacion.CODALMACENORIGEN+"</codalmacenorigen>");
        
        //codalmacendestino
        aXML.add("<codalmacendestino>"+this.operacion.CODALMACENDESTINO+"</codalmacendestino>");
        
        //cliprov
        aXML.add("<codcliprov>"+TConvert.intToStr(this.operacion.CODCLIPROV)+"</codcliprov>");
        
        //documento
        aXML.add("<sudocumento>"+SMParse(this.operacion.SUDOCUMENTO)+"</sudocumento>");

        //fecha inicio
        aXML.add("<fechaini>"+this.operacion.FECHAINI.getAsString()+"</fechaini>");
        
        //hora inicio
        aXML.add("<horaini>"+this.operacion.HORAINI.getAsString()+"</horaini>");

        // In a transfer these two elements follow horaini, while caja comes earlier, after numero.
        if(this.operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toTRASPASO) {
            //observaciones
            aXML.add("<observaciones>"+SMParse(this.operacion.OBSERVACIONES)+"</observaciones>");
            //motivo traspaso
            aXML.add("<idmotivotraspaso>"+TConvert.intToStr(this.operacion.MOTIVOTRASPASO)+"</idmotivotraspaso>");
        }
        
        // Concepto de ajuste por si es un recuento o un ajuste por inventario
        if((this.operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toRECUENTO) || (this.operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toAJUSTEINVENTARIO)){
            aXML.add("<idconceptoajuste>"+TConvert.intToStr(this.operacion.CONCEPTOAJUSTE)+"</idconceptoajuste>");
        }
            
        // The offer date uses getAsStringSpanish, unlike the getAsString used for fechaini and
        // horaini.
        if (this.operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toIMPRIMIRETIQUETAS){
            aXML.add("<terminal>"+TConvert.intToStr(this.operacion.CONFIGURACION.CODTERMINAL)+"</terminal>");
            aXML.add("<impresora>"+this.operacion.IMPRESORA+"</impresora>");
            aXML.add("<disenyo>"+TConvert.intToStr(this.operacion.CODDISENYO)+"</disenyo>");
            aXML.add("<tarifa>"+TConvert.intToStr(this.operacion.CODTARIFA)+"</tarifa>");
            aXML.add("<fechaoferta>"+this.operacion.FECHAOFERTA.getAsStringSpanish()+"</fechaoferta>");
        }

        //filtro de artículos
        if((this.operacion.TIPOOPERACION.tipo == TTipoOperacion.TTipo.toINVENTARIO) && (this.operacion.FILTROARTICS.getIsFiltrado())) {
            // The filter block is written only for inventories where getIsFiltrado is true; a
            // value of -1 drops that element, so DPTO 3 with the others at -1 gives only a dpto
            // element, and all three at -1 still sends an empty filtroartics.
            aXML.add("<filtroartics>");
            if (this.operacion.FILTROARTICS.DPTO!=-1)
                aXML.add("<dpto>"+TConvert.intToStr(this.operacion.FILTROARTICS.DPTO)+"</dpto>");
            if (this.operacion.FILTROARTICS.SECCION!=-1)
                aXML.add("<seccion>"+TConvert.intToStr(this.operacion.FILTROARTICS.SECCION)+"</seccion>");
            if (this.operacion.FILTROARTICS.MARCA!=-1)
                aXML.add("<marca>"+TConvert.intToStr(this.operacion.FILTROARTICS.MARCA)+"</marca>");
            aXML.add("</filtroartics>");
        }
    }

}
