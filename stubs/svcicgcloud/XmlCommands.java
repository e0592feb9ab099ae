/*
 * Part of the stand-in for the "SvcIcgCloud" back-office web service (see StubServer): the XML commands the app
 * tunnels through getGenericStockManagerOperacion (query parameter xml, reply in the JSON field xmlout). The reply
 * is the request document echoed back with the answer fields set or added, written without an XML declaration,
 * as the app's TXML* classes read it (leaf elements with plain text, lists as repeated elements).
 */
package svcicgcloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

final class XmlCommands {
    private final StubServer s;

    XmlCommands(StubServer server) {
        this.s = server;
    }

    /** Runs one command; a refused or malformed request throws, which the server answers with Result 1. */
    String handle(String mac, String xml) {
        Document doc;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder builder = f.newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler());
            doc = builder.parse(new InputSource(new StringReader(xml == null ? "" : xml)));
        } catch (Exception e) {
            throw new IllegalArgumentException("XML no válido: " + e.getMessage());
        }
        Element root = doc.getDocumentElement();
        String op = text(root, "operacion");
        switch (op) {
            case "getvendedores":
                for (JsonElement e : s.arr("employees")) {
                    Element v = add(root, "vendedor", null);
                    add(v, "codvendedor", StubServer.s(e, "codvendedor"));
                    add(v, "nomvendedor", StubServer.s(e, "nomvendedor"));
                    add(v, "tienefoto", StubServer.s(e, "foto").isEmpty() ? "0" : "1");
                    add(v, "newpassentrada", StubServer.s(e, "newpassentrada"));
                    add(v, "codusuario", StubServer.s(e, "codusuario"));
                    Element p = add(v, "permisos", null);
                    for (String name : StubServer.PERMS) add(p, name, StubServer.perm(e.getAsJsonObject(), name) ? "1" : "0");
                }
                break;
            case "getconfiguracion":
                for (JsonElement c : s.arr("configs")) {
                    Element e = add(root, "configoperacion", null);
                    for (Map.Entry<String, String> kv : s.config(c.getAsJsonObject()).entrySet()) add(e, kv.getKey(), kv.getValue());
                }
                break;
            case "getparametros":
                for (Map.Entry<String, JsonElement> kv : s.data.getAsJsonObject("params").entrySet()) set(root, kv.getKey(), kv.getValue().getAsString());
                break;
            case "testconexion":
                set(root, "resultado", "1");
                break;
            case "getartics":
                getArtics(root);
                break;
            case "getartic": {
                JsonObject it = s.find("items", "codart", num(root, "codart"));
                JsonObject line = it == null ? null : StubServer.findLine(it, text(root, "talla"), text(root, "color"));
                boolean known = it != null && (line != null || (StubServer.norm(text(root, "talla")).equals(".") && StubServer.norm(text(root, "color")).equals(".")));
                set(root, "msgerror", known ? "" : "El artículo " + text(root, "codart") + " " + text(root, "talla") + " / " + text(root, "color") + " no existe");
                if (known) articlin(root, it, line, text(root, "codalmacenorigen"), "");
                break;
            }
            case "validararticulo":
                validar(root);
                break;
            case "getubicacion":
                set(root, "ubicacion", StubServer.loc(s.line(s.item(num(root, "codart")), text(root, "talla"), text(root, "color")), text(root, "codalmacen")));
                break;
            case "getstock": {
                JsonObject it = s.item(num(root, "codart"));
                String wh = text(root, "codalmacen");
                if (!wh.isEmpty()) s.warehouse(wh);
                Object[] serial = s.findBarcode(text(root, "codbarras"));
                double stock = serial != null && serial[0] == it && StubServer.s((JsonObject) serial[1], "t").equals("@")
                        ? StubServer.stockOf((JsonObject) serial[1], wh) : StubServer.stock(it, text(root, "talla"), text(root, "color"), wh);
                set(root, "stock", number(stock));
                break;
            }
            case "crearnumeroserie": {
                JsonObject it = s.item(num(root, "codart"));
                String code = text(root, "codbarras");
                if (StubServer.n(it, "serial") != 1) throw new IllegalArgumentException("El artículo " + StubServer.n(it, "codart") + " no usa números de serie");
                if (code.isEmpty() || s.findBarcode(code) != null) throw new IllegalArgumentException("El número de serie " + code + " ya existe");
                JsonObject line = new JsonObject();
                line.addProperty("t", "@");
                line.addProperty("c", code);
                JsonArray bc = new JsonArray();
                bc.add(code);
                bc.add("");
                bc.add("");
                line.add("bc", bc);
                line.add("stock", new JsonObject());
                line.add("loc", new JsonObject());
                it.getAsJsonArray("lines").add(line);
                s.createdLines.add(StubServer.n(it, "codart") + "|@|" + code);
                set(root, "talla", "@");
                set(root, "color", code);
                break;
            }
            case "borrararticlin": {
                JsonObject it = s.item(num(root, "codart"));
                JsonObject line = s.line(it, text(root, "talla"), text(root, "color"));
                String key = StubServer.n(it, "codart") + "|" + StubServer.s(line, "t") + "|" + StubServer.s(line, "c");
                if (!s.createdLines.contains(key) || StubServer.stockOf(line, "") != 0) {
                    throw new IllegalArgumentException("La línea " + key + " no se creó desde el terminal o tiene stock");
                }
                it.getAsJsonArray("lines").remove(line);
                s.createdLines.remove(key);
                break;
            }
            case "existedoc": {
                String kind = text(root, "tipodoc").isEmpty() ? StubServer.listKind(s.configType(num(root, "idconfig"))) : StubServer.docKind(text(root, "tipodoc"));
                JsonObject d = s.findDoc(kind, text(root, "serie"), num(root, "numero"));
                set(root, "mensaje", d != null ? "" : "El documento " + text(root, "serie") + "-" + text(root, "numero") + " no existe");
                if (d != null) {
                    set(root, "codcliprov", StubServer.s(d, "third"));
                    set(root, "sudocumento", StubServer.s(d, "sudoc"));
                    set(root, "fecha", StubServer.xmlDate(StubServer.s(d, "date")));
                    set(root, "hora", StubServer.xmlTime(StubServer.s(d, "date")));
                }
                break;
            }
            case "getdocumento":
                getDocumento(root);
                break;
            case "getdocsbysudoc":
                for (JsonElement d : s.arr("documents")) {
                    if (!StubServer.s(d, "kind").equals("PC") || !StubServer.s(d, "sudoc").equalsIgnoreCase(text(root, "sudocumento"))
                            || (!text(root, "codalmacen").isEmpty() && !StubServer.s(d, "wh").equals(text(root, "codalmacen")))
                            || StubServer.pending(d.getAsJsonObject()) <= 0) continue;
                    Element e = add(root, "iddoc", null);
                    add(e, "serie", StubServer.s(d, "serie"));
                    add(e, "numero", StubServer.s(d, "numero"));
                    add(e, "fecha", StubServer.xmlDate(StubServer.s(d, "date")).substring(0, 10));
                    add(e, "hora", StubServer.xmlTime(StubServer.s(d, "date")));
                    add(e, "sudocumento", StubServer.s(d, "sudoc"));
                    add(e, "codcliprov", StubServer.s(d, "third"));
                    add(e, "codalmacen", StubServer.s(d, "wh"));
                    add(e, "caja", "");
                }
                break;
            case "getclientes":
            case "getproveedores": {
                boolean customers = op.equals("getclientes");
                String filter = text(root, "filtro").toUpperCase();
                List<JsonElement> found = new ArrayList<>();
                for (JsonElement c : s.arr(customers ? "customers" : "suppliers")) {
                    if ((StubServer.s(c, "code") + " " + StubServer.s(c, "name") + " " + StubServer.s(c, "trade")).toUpperCase().contains(filter)) found.add(c);
                }
                for (JsonElement c : page(found, num(root, "pagina"))) {
                    Element e = add(root, customers ? "cliente" : "proveedor", null);
                    add(e, customers ? "codcliente" : "codproveedor", StubServer.s(c, "code"));
                    add(e, customers ? "nombrecliente" : "nomproveedor", StubServer.s(c, "name"));
                    if (customers) add(e, "nombrecomercial", StubServer.s(c, "trade"));
                }
                break;
            }
            case "getdepartamentos":
            case "getsecciones":
            case "getmarcas": {
                List<JsonElement> found = new ArrayList<>();
                String array = op.equals("getdepartamentos") ? "departments" : op.equals("getsecciones") ? "sections" : "brands";
                for (JsonElement e : s.arr(array)) {
                    if (!op.equals("getsecciones") || num(root, "dpto") <= 0 || StubServer.n(e, "dpto") == num(root, "dpto")) found.add(e);
                }
                for (JsonElement e : page(found, num(root, "numpagina"))) {
                    Element item = add(root, "item", null);
                    add(item, "codigo", StubServer.s(e, "code"));
                    add(item, "descripcion", StubServer.s(e, "name"));
                }
                break;
            }
            case "uploadoperacionparcial": {
                TreeMap<Integer, Map<String, String>> pending = s.pendingLines.computeIfAbsent(mac + "|" + num(root, "codoperacion"), k -> new TreeMap<>());
                NodeList lineas = root.getElementsByTagName("linea");
                for (int i = 0; i < lineas.getLength(); i++) {
                    Map<String, String> line = fields((Element) lineas.item(i));
                    s.item(StubServer.num(line.get("codart")));
                    pending.put(StubServer.num(line.get("posicion")), line);
                }
                break;
            }
            case "uploadoperacion": {
                Map<String, String> header = fields(root);
                NodeList filter = root.getElementsByTagName("filtroartics");
                if (filter.getLength() > 0) {
                    for (Map.Entry<String, String> kv : fields((Element) filter.item(0)).entrySet()) header.put("filtroartics." + kv.getKey(), kv.getValue());
                }
                StubServer.Upload u = s.commit(mac, header);
                if (!u.docKind.isEmpty()) {
                    set(root, "serie", u.serie);
                    set(root, "numero", String.valueOf(u.numero));
                }
                break;
            }
            default:
                throw new IllegalArgumentException("Operación XML desconocida: " + op);
        }
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter out = new StringWriter();
            t.transform(new DOMSource(doc), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Item look-up: barcode (serial numbers too), then reference or supplier reference, then description. */
    private void getArtics(Element root) {
        String code = text(root, "codbarrasescaneado");
        int prov = num(root, "codcliprov");
        List<Object[]> found = new ArrayList<>();
        int by = 0;
        Object[] hit = s.findBarcode(code);
        if (hit != null) found.add(new Object[]{hit[0], hit[1], code});
        if (found.isEmpty()) {
            by = 3;
            List<Object[]> bySupplier = new ArrayList<>();
            for (JsonElement it : s.arr("items")) {
                boolean own = StubServer.s(it, "ref").equalsIgnoreCase(code), supplier = false;
                for (JsonElement r : it.getAsJsonObject().getAsJsonArray("refs")) {
                    if (StubServer.s(r, "ref").equalsIgnoreCase(code)) {
                        supplier |= StubServer.n(r, "prov") == prov;
                        own = true;
                    }
                }
                if (own) found.add(new Object[]{it, null, ""});
                if (supplier) bySupplier.add(new Object[]{it, null, ""});
            }
            if ("1".equals(text(root, "escompra")) && !bySupplier.isEmpty()) found = bySupplier;
        }
        if (found.isEmpty() && code.trim().length() >= 3) {
            by = 4;
            for (JsonElement it : s.arr("items")) {
                if (StubServer.s(it, "desc").toUpperCase().contains(code.trim().toUpperCase())) found.add(new Object[]{it, null, ""});
            }
        }
        int topx = num(root, "topx");
        List<Object[]> shown = topx > 0 ? found.subList(0, Math.min(topx, found.size())) : page(found, num(root, "pagina"));
        set(root, "encontradopor", String.valueOf(found.isEmpty() ? 0 : by));
        set(root, "msgerror", "");
        for (Object[] f : shown) {
            JsonObject it = (JsonObject) f[0];
            JsonObject line = (JsonObject) f[1];
            if (line == null && !StubServer.hasSizes(it)) line = StubServer.findLine(it, ".", ".");
            articlin(root, it, line, text(root, "codalmacenorigen"), (String) f[2]);
        }
    }

    private void articlin(Element root, JsonObject it, JsonObject line, String wh, String scanned) {
        Element a = add(root, "articlin", null);
        String barcode = !scanned.isEmpty() ? scanned : line != null ? line.getAsJsonArray("bc").get(0).getAsString() : "";
        JsonObject dpto = s.find("departments", "code", StubServer.n(it, "dpto"));
        JsonObject secc = s.find("sections", "code", StubServer.n(it, "secc"));
        JsonObject marca = s.find("brands", "code", StubServer.n(it, "marca"));
        add(a, "referencia", StubServer.s(it, "ref"));
        add(a, "codart", StubServer.s(it, "codart"));
        add(a, "descripcion", StubServer.s(it, "desc"));
        add(a, "talla", line != null ? StubServer.s(line, "t") : ".");
        add(a, "color", line != null ? StubServer.s(line, "c") : ".");
        add(a, "codbarras", barcode);
        add(a, "usarnumserie", StubServer.n(it, "serial") == 1 ? "1" : "0");
        add(a, "tienetc", StubServer.hasSizes(it) ? "1" : "0");
        for (String u : new String[]{"unid1c", "unid2c", "unid3c", "unid4c", "unid1v", "unid2v", "unid3v", "unid4v", "udstraspaso", "udsdefecto"}) add(a, u, "1");
        // Units carried by the code itself (weight, EAN-128 and format barcodes): none in these codes.
        add(a, "unidades", "0");
        add(a, "temporada", StubServer.s(it, "temporada"));
        add(a, "descdpto", dpto == null ? "" : StubServer.s(dpto, "name"));
        add(a, "descseccion", secc == null ? "" : StubServer.s(secc, "name"));
        add(a, "descfamilia", StubServer.s(it, "familia"));
        add(a, "descmarca", marca == null ? "" : StubServer.s(marca, "name"));
        add(a, "descatalogado", StubServer.n(it, "discontinued") == 1 ? "1" : "0");
        add(a, "usastocks", "1");
        add(a, "ubicacion", StubServer.loc(line != null ? line : StubServer.lines(it).get(0), wh));
        add(a, "displaybarcode", barcode);
    }

    /** validararticulo: refuses unknown items/lines, discontinued items without permission, missing stock or serial numbers. */
    private void validar(Element root) {
        int type = num(root, "tipooperacion");
        JsonObject it = s.find("items", "codart", num(root, "codart"));
        JsonObject employee = s.find("employees", "codusuario", num(root, "codusuario"));
        String t = text(root, "talla"), c = text(root, "color"), wh = text(root, "codalmacen");
        double uds = StubServer.dbl(text(root, "uds"));
        String invalid = "", warning = "";
        if (it == null) invalid = "El artículo " + text(root, "codart") + " no existe";
        // The item look-up (12) makes no document: a reference stands for all its sizes and colours there.
        else if (type != 12 && StubServer.hasSizes(it) && StubServer.findLine(it, t, c) == null) invalid = "El artículo " + text(root, "codart") + " no tiene " + t + " / " + c;
        else if (StubServer.n(it, "discontinued") == 1) {
            String p = type == 1 ? "adddescatalogadospedcompra" : type <= 3 ? "comprardescatalogados" : type <= 7 ? "venderdescatalogados" : type == 9 ? "traspasardescatalogados" : null;
            if (p != null && (employee == null || !StubServer.perm(employee, p))) invalid = "El artículo " + StubServer.s(it, "desc") + " está descatalogado";
        }
        boolean out = type == 5 || type == 6 || type == 9 || type == 10;
        if (invalid.isEmpty() && it != null && out) {
            boolean serialLine = "1".equals(text(root, "usarnumserie")) && StubServer.norm(t).equals("@");
            double stock = StubServer.stock(it, t, c, wh);
            if (serialLine && stock <= 0) invalid = "El número de serie " + text(root, "codbarras") + " no tiene stock en el almacén " + wh;
            else if (uds > stock) {
                String p = serialLine ? "vendertraspnssinstock" : "vendersinstock";
                if (employee != null && StubServer.perm(employee, p)) warning = "Stock insuficiente: " + number(stock);
                else invalid = "Stock insuficiente: " + number(stock);
            }
        }
        set(root, "valido", invalid.isEmpty() ? "1" : "0");
        set(root, "msginvalido", invalid);
        set(root, "msgaviso", warning);
    }

    private void getDocumento(Element root) {
        Element in = child(root, "input");
        if (in == null) throw new IllegalArgumentException("Falta <input>");
        String tipodoc = text(in, "tipodocumento");
        JsonObject d = s.findDoc(StubServer.docKind(tipodoc), text(in, "serie"), num(in, "numero"));
        if (d == null) throw new IllegalArgumentException("El documento " + tipodoc + " " + text(in, "serie") + "-" + text(in, "numero") + " no existe");
        boolean reception = tipodoc.equals("RECIBIR") || tipodoc.equals("SERVIR");
        String kind = StubServer.s(d, "kind");
        JsonObject third = s.find(kind.equals("PC") || kind.equals("AC") ? "suppliers" : "customers", "code", StubServer.n(d, "third"));
        Element o = add(root, "output", null);
        add(o, "codcliprov", StubServer.s(d, "third"));
        add(o, "nombrecliprov", third == null ? "" : StubServer.s(third, "name"));
        add(o, "codalmacenorigen", StubServer.s(d, "wh"));
        add(o, "codalmacendestino", StubServer.s(d, "wh2"));
        add(o, "motivotraspaso", d.has("reason") ? StubServer.s(d, "reason") : "-1");
        add(o, "conceptoajuste", d.has("concept") ? StubServer.s(d, "concept") : "-1");
        add(o, "observaciones", StubServer.s(d, "obs"));
        for (JsonElement l : d.getAsJsonArray("lines")) {
            double uds = StubServer.d(l, "uds") - (reception ? StubServer.d(l, "rec") : 0);
            if (reception && uds <= 0) continue;
            JsonObject it = s.item(StubServer.n(l, "codart"));
            JsonObject line = StubServer.findLine(it, StubServer.s(l, "t"), StubServer.s(l, "c"));
            Element e = add(o, "linea", null);
            add(e, "numlinea", StubServer.s(l, "n"));
            add(e, "codart", StubServer.s(l, "codart"));
            add(e, "talla", StubServer.s(l, "t"));
            add(e, "color", StubServer.s(l, "c"));
            add(e, "referencia", StubServer.s(it, "ref"));
            add(e, "descripcion", StubServer.s(it, "desc"));
            add(e, "usarnumserie", StubServer.n(it, "serial") == 1 ? "1" : "0");
            add(e, "tienetc", StubServer.hasSizes(it) ? "1" : "0");
            add(e, "codbarras", line == null ? "" : line.getAsJsonArray("bc").get(0).getAsString());
            add(e, "garantia", "");
            add(e, "uds1", number(uds));
            add(e, "uds2", "1");
            add(e, "uds3", "1");
            add(e, "uds4", "1");
            add(e, "udstotal", number(uds));
            add(e, "supedido", StubServer.s(d, "sudoc"));
            add(e, "codvendedor", "0");
            add(e, "codformato", "0");
            add(e, "descformato", "");
            add(e, "usastocks", "1");
            add(e, "ubicacion", StubServer.loc(line, StubServer.s(d, "wh")));
        }
    }

    // ---- DOM helpers ----

    /** Pages hold as many rows as the server's parameter numregistros says, as getparametros tells the app. */
    private <T> List<T> page(List<T> list, int page) {
        if (page < 0) return list;
        int size = s.data.getAsJsonObject("params").get("numregistros").getAsInt();
        return list.subList(Math.min(page * size, list.size()), Math.min((page + 1) * size, list.size()));
    }

    private static Element child(Element parent, String tag) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(tag)) return (Element) n;
        }
        return null;
    }

    /** Text of a direct child, with the app's escaping undone ("" when absent). */
    private static String text(Element parent, String tag) {
        Element e = child(parent, tag);
        return e == null ? "" : StubServer.unesc(e.getTextContent().trim());
    }

    private static int num(Element parent, String tag) {
        return StubServer.num(text(parent, tag));
    }

    /** Leaf children of an element as tag -> text. */
    private static Map<String, String> fields(Element parent) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && ((Element) n).getElementsByTagName("*").getLength() == 0) {
                m.put(n.getNodeName(), StubServer.unesc(n.getTextContent().trim()));
            }
        }
        return m;
    }

    private static Element add(Element parent, String tag, String value) {
        Element e = parent.getOwnerDocument().createElement(tag);
        if (value != null && !value.isEmpty()) e.appendChild(parent.getOwnerDocument().createTextNode(value));
        parent.appendChild(e);
        return e;
    }

    /** Replaces the text of a direct child of the root, or adds the child. */
    private static void set(Element root, String tag, String value) {
        Element e = child(root, tag);
        if (e == null) {
            add(root, tag, value);
            return;
        }
        while (e.getFirstChild() != null) e.removeChild(e.getFirstChild());
        if (!value.isEmpty()) e.appendChild(root.getOwnerDocument().createTextNode(value));
    }

    private static String number(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }
}
