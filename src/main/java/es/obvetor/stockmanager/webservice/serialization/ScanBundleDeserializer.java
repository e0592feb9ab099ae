/*
 * Reads one scan record from a JSON object with upper-case field names and turns it into a
 * Scan.Bundle. The bundle holds the item key, a line detail with the four quantities, the line
 * number, serial number and description, and an optional barcode.
 */
package es.obvetor.stockmanager.webservice.serialization;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import es.obvetor.stockmanager.domain.BarcodeValue;
import es.obvetor.stockmanager.domain.LineDetail;
import es.obvetor.stockmanager.domain.Quantity;
import es.obvetor.stockmanager.domain.scan.Scan;

import java.lang.reflect.Type;

/**
 * Deserializador de los datos de un scan.
 */
public class ScanBundleDeserializer implements JsonDeserializer<Scan.Bundle> {

    @Override
    public Scan.Bundle deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject scanJsonObject = json.getAsJsonObject();
        JsonElement barcodeJsonElement = scanJsonObject.get("CODBARRAS");
        BarcodeValue barcodeValue = null;
        // An explicit JSON null leaves the barcode, and below the serial number, as null.
        if (barcodeJsonElement != JsonNull.INSTANCE) {
            barcodeValue = new BarcodeValue(barcodeJsonElement.getAsString());
        }

        // key
        String itemCode = scanJsonObject.get("CODARTICULO").getAsString();
        // With code "A1", size "M" and color "RED", the key built below is "A1|M|RED|1".
        String size = scanJsonObject.get("TALLA").getAsString();
        String color = scanJsonObject.get("COLOR").getAsString();
        // Clave con el formato codigo|talla|color terminada siempre en "|1"
        String key = itemCode + "|" + size + "|" + color + "|1";

        // quantity
        double quantity1 = Double.parseDouble(scanJsonObject.get("UNID1").getAsString().replace(",", "."));
        // Each quantity arrives as text, and a comma is replaced by a dot so that "1,5" parses as
        // 1.5.
        double quantity2 = Double.parseDouble(scanJsonObject.get("UNID2").getAsString().replace(",", "."));
        double quantity3 = Double.parseDouble(scanJsonObject.get("UNID3").getAsString().replace(",", "."));
        double quantity4 = Double.parseDouble(scanJsonObject.get("UNID4").getAsString().replace(",", "."));
        Quantity quantity = new Quantity(quantity1, quantity2, quantity3, quantity4);
        int lineNumber = scanJsonObject.get("NUMLINEA").getAsInt();
        JsonElement serialJsonElement = scanJsonObject.get("NUMEROSERIE");
        String serialNumber = null;
        if (serialJsonElement != JsonNull.INSTANCE) {
            serialNumber = serialJsonElement.getAsString();
        }
        String description = scanJsonObject.get("DESCRIPCION").getAsString();
        LineDetail lineDetail = new LineDetail(lineNumber, quantity, serialNumber, "", description);
        // The bundle is marked negative when the sum of the quantities is below zero; for example
        // 2 and -5 give -3, so the flag is true.
        return new Scan.Bundle(quantity.getTotal() < 0, key, lineDetail, barcodeValue);
    }

}
