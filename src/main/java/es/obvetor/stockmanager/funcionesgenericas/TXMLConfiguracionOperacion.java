/*
 * Reads operation configurations from an XML reply and stores them in the local database.
 * searchElements first runs the base handling, then turns each configoperacion element into a
 * TConfiguracionOperacion bound to the database passed to the constructor. Parsed entries collect
 * in a private list, and saveToBD persists them in order, so parsing must happen before saving for
 * anything to be written.
 */
package es.obvetor.stockmanager.funcionesgenericas;

import es.obvetor.stockmanager.SQLLite.TBaseDatos;
import es.obvetor.stockmanager.domain.operation.TConfiguracionOperacion;
import es.obvetor.stockmanager.util.TConvert;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TXMLConfiguracionOperacion extends TXMLStockManagerOperacion {

  private List<TConfiguracionOperacion> lConfigOperacion;
  private TBaseDatos basedatos;

  public TXMLConfiguracionOperacion(TBaseDatos basedatos) {
    super();
    this.basedatos = basedatos;
    // Fixes the operation name for this request; the configuration list starts empty.
    this.operacion = "getconfiguracion";
    lConfigOperacion = new ArrayList<>();
  }

  @Override
  protected void searchElements(Document xml) {
    // Keeps the base class parsing ahead of the configuration entries.
    super.searchElements(xml);
    searchConfiguraciones(xml);
  }

  private void searchConfiguraciones(Document xml) {
    // Every matching element in the whole document is read, however deeply nested, in document
    // order; no matches adds nothing.
    NodeList list = xml.getElementsByTagName("configoperacion");
    Node node;
    TConfiguracionOperacion configuracion;
    for (int i = 0; i < list.getLength(); i++) {
      node = list.item(i);
      configuracion = new TConfiguracionOperacion(this.basedatos);
      // Numeric fields go through TConvert.strToInt; text fields are stored exactly as found in
      // the named child element.
      configuracion.CODIGO = TConvert.strToInt(searchElementNodo(node, "idoperacion"));
      configuracion.DESCRIPCION = searchElementNodo(node, "descripcion");
      // The numeric operation type is converted by the type object's own intToTTipo before being
      // stored on it.
      configuracion.TIPOOPERACION.tipo = configuracion.TIPOOPERACION.intToTTipo(TConvert.strToInt(searchElementNodo(node, "tipooperacion")));
      configuracion.LUSUARIOS.setAsString(searchElementNodo(node, "listausuarios"));
      configuracion.CODCLIPROV = TConvert.strToInt(searchElementNodo(node, "codtercero"));
      configuracion.NOMBRECLIPROV = searchElementNodo(node, "nombretercero");
      configuracion.SERIE = searchElementNodo(node, "serie");
      configuracion.CODALMACENORIGEN = searchElementNodo(node, "codalmacen");
      configuracion.NOMBREALMACENORIGEN = searchElementNodo(node, "nombrealmacenorigen");
      configuracion.CODALMACENDESTINO = searchElementNodo(node, "codalmacen2");
      configuracion.NOMBREALMACENDESTINO = searchElementNodo(node, "nombrealmacendestino");
      // Flags are true only when the child text is exactly "1"; any other text, such as "true" or
      // "2", gives false.
      configuracion.ASOCIARNUMSERIE = searchElementNodo(node, "asociarnumserie").equals("1");
      configuracion.PEDIRUNIDADES = searchElementNodo(node, "pedirunidades").equals("1");
      // Inverted flag: CAMBIARFECHA is true when usardiaactual is "0", so "1" or any other text
      // leaves it false.
      configuracion.CAMBIARFECHA = searchElementNodo(node, "usardiaactual").equals("0");
      configuracion.MODOLISTA = searchElementNodo(node, "modolista").equals("1");
      configuracion.CODTERMINAL = TConvert.strToInt(searchElementNodo(node, "idterminal"));
      configuracion.IMPRESORA = searchElementNodo(node, "impresora");
      configuracion.CODDISENYO = TConvert.strToInt(searchElementNodo(node, "diseny"));
      configuracion.DESCDISENYO = searchElementNodo(node, "descdiseny");
      configuracion.CODTARIFA = TConvert.strToInt(searchElementNodo(node, "idtarifav"));
      configuracion.DESCTARIFA = searchElementNodo(node, "desctarifa");
      configuracion.PERMITIRUNIDADESDECIMALES = searchElementNodo(node, "permitirdecimales").equals("1");
      configuracion.LINKCODBARRASUSAR = searchElementNodo(node, "asociarcodbarras").equals("1");
      configuracion.LINKCODBARRASCAMPO = searchElementNodo(node, "campocodbarras");
      configuracion.PERMITIRUNIDADESNEGATIVAS = searchElementNodo(node, "permitirnegativos").equals("1");
      configuracion.LEERTODASUNIDADES = searchElementNodo(node, "leertodasunidades").equals("1");
      configuracion.VERSOLOPENDIENTESRECIBIR = searchElementNodo(node, "verlineaspendientes").equals("1");
      configuracion.SINOPEDIRUNIDADESASIGNARDIMENSION1 = searchElementNodo(node, "asignardimension1").equals("1");
      configuracion.PUEDECAMBIARUDSTOTAL = searchElementNodo(node, "modificarudstotal").equals("1");
      configuracion.SELECCIONARNUMEROSERIE = searchElementNodo(node, "seleccionarnumserie").equals("1");
      configuracion.USARSUPEDIDOALRECIBIR = searchElementNodo(node, "usarsupedidoalrecibir").equals("1");
      configuracion.SERVIRMASUNIDADESPEDIDO = searchElementNodo(node, "servirmasunidadespedido").equals("1");
      configuracion.VERALMACENESSINSTOCK = searchElementNodo(node, "veralmacenessinstock").equals("1");
      configuracion.PEDIRDIMENSIONES1111 = searchElementNodo(node, "pedirdimensiones1111").equals("1");
      configuracion.ADDARTICULONOPEDIDO = searchElementNodo(node, "addarticulonopedido").equals("1");
      configuracion.PERMITIRNUMSERIE = searchElementNodo(node, "permitirnumserie").equals("1");
      configuracion.DESCATALOGADO = searchElementNodo(node, "descatalogado").equals("1");
      configuracion.ASOCIARVENDEDORPEDIDO = searchElementNodo(node, "asociarvendedorpedido").equals("1");
      configuracion.TRASENVIARCONTINUARENOPERACION = searchElementNodo(node, "trasenviarcontinuarenoperacion").equals("1");
      configuracion.ARTICSFILTRADOS = searchElementNodo(node, "articsfiltrados").equals("1");
      // The offer date mode uses strToIntDef with 0 as the fallback before conversion to the mode
      // type.
      configuracion.MODOFECHAOFERTA = TConvert.intToTModoFechaOferta(TConvert.strToIntDef(searchElementNodo(node, "modofechaoferta"), 0));
      // The offer date text is handed to setAsStringSpanish on the date object the configuration
      // already holds.
      configuracion.FECHAOFERTA.setAsStringSpanish(searchElementNodo(node, "fechaoferta"));
      configuracion.SEARCHBYSERIENUMERO = searchElementNodo(node, "searchbyserienumero").equals("1");
      configuracion.SHOWUBICACION = searchElementNodo(node, "showubicacion").equals("1");
      configuracion.IFREFERENCIASHOWSTOCKALLTC = searchElementNodo(node, "ifreferenciashowstockalltc").equals("1");
      configuracion.RECIBIRPORSUDOC = searchElementNodo(node, "recibirporsudoc").equals("1");
      configuracion.CANRECIBIRSERVIRTODO = searchElementNodo(node, "canrecibirservirtodo").equals("1");
      configuracion.PEDIROBSERVACIONES = searchElementNodo(node, "pedirobservaciones").equals("1");

      // Entries are only appended; parsing twice with the same object keeps both sets, duplicates
      // included.
      lConfigOperacion.add(configuracion);
    }
  }

  /**
   * Saves each parsed configuration in list order; with an empty list it does nothing.
   */
  public void saveToBD() {
    for (int i = 0; i < lConfigOperacion.size(); i++) {
      lConfigOperacion.get(i).saveToBD();
    }
  }

  /**
   * Linear search for the first configuration with the given code, returning its index or -1; with
   * codes 3 and 7 stored, 7 gives 1 and 5 gives -1.
   */
  private int indexOfCodigo(int codigo) {
    int result = -1;
    boolean encontrado = false;
    int i = 0;
    while (i < lConfigOperacion.size() && !encontrado) {
      if (codigo == lConfigOperacion.get(i).CODIGO) {
        encontrado = true;
      } else {
        encontrado = false;
      }
      // The index advances only while no match is found, so i stops on the matching entry.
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
