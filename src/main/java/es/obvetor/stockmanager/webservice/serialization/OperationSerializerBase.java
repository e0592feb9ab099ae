/*
 * Turns an operation and its scans into the JSON object sent to the web service, with subclasses
 * adding fields of their own on top. serialize walks every scan, uses canSerialize to drop some,
 * and builds one entry per kept scan. The serial-number map, grouped by document reference,
 * negative flag and scan key, is shared by the helper methods. getJsonSerialNumbers moves quantity
 * between line details in that map as it emits serial numbers. Because of this, the order of
 * helper calls inside the loop, and the order in which scans are visited, both affect the
 * quantities written.
 */
package es.obvetor.stockmanager.webservice.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import es.obvetor.stockmanager.domain.LineDetail;
import es.obvetor.stockmanager.domain.LineDetailGroup;
import es.obvetor.stockmanager.domain.Quantity;
import es.obvetor.stockmanager.domain.item.Item;
import es.obvetor.stockmanager.domain.operation.ExpectedOperation;
import es.obvetor.stockmanager.domain.operation.Operation;
import es.obvetor.stockmanager.domain.scan.ExpectedScan;
import es.obvetor.stockmanager.domain.scan.Scan;
import es.obvetor.stockmanager.util.DateUtil;
import es.obvetor.stockmanager.util.StringUtil;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Serializador de operaciones.
 */
public abstract class OperationSerializerBase implements JsonSerializer<Operation> {

    @Override
    public JsonElement serialize(Operation src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject operation = new JsonObject();

        // scans
        int newLine = 1;
        if (!ExpectedOperation.isExpectedOperation(src.getConf()))
            newLine = src.getMaxLineNumber() + 1;
        JsonArray scansJsonArray = new JsonArray();
        // The map is indexed by document reference, then by the scan's negative flag, then by the
        // scan key, and gives the LineDetailGroup holding that scan's serial-number lines.
        Map<String, Map<Boolean, Map<String, LineDetailGroup>>> map = src.getSerialNumbersMap();

        for (Scan scan : src.getScans()) {
            if (canSerialize(map, scan)) {
                // item
                Item item = scan.getItem();
                JsonObject itemJsonObject = new JsonObject();
                itemJsonObject.addProperty("code", item.getCode());
                // Size and color are URL-encoded as UTF-8, as are the barcode, document reference
                // and series further on.
                itemJsonObject.addProperty("size", StringUtil.urlUtf8Encode(item.getSize(true)));
                itemJsonObject.addProperty("color", StringUtil.urlUtf8Encode(item.getColor(true)));
                // This call runs before getScanQuantity and updates quantities on the group's line
                // details, so the scan quantity read next may already include what was just moved
                // onto the real line detail.
                JsonArray jsonSerialNumbers = getJsonSerialNumbers(map, scan);

                Quantity quantity = getScanQuantity(map, scan);
                // An expected scan with a zero total is left out. Any other scan is written even
                // when its quantity is zero.
                if (quantity.getTotal() != 0 || !(scan instanceof ExpectedScan)) {
                    JsonObject scanJsonObject = new JsonObject();
                    scanJsonObject.addProperty("id", scan.getId());

                    // Lines that already have a number keep it in non-expected operations. A
                    // number of -1, or any scan in an expected operation, takes the next
                    // sequential value; three such scans get 1, 2 and 3 in an expected operation.
                    if (!ExpectedOperation.isExpectedOperation(src.getConf()) && scan.getLineDetail().getLineNumber() != -1) {
                        scanJsonObject.addProperty("new_line", scan.getLineDetail().getLineNumber());
                    } else {
                        scanJsonObject.addProperty("new_line", newLine);
                        newLine++;
                    }

                    // The original line number is sent as is, including -1 for scans that were
                    // given a new_line.
                    scanJsonObject.addProperty("line_number", scan.getLineDetail().getLineNumber());
                    scanJsonObject.addProperty("barcode", StringUtil.urlUtf8Encode(scan.getScannedBarcode().getDisplayValue()));
                    scanJsonObject.addProperty("quantity", quantity.getTotal());

                    // A missing partial quantity is sent as 1 rather than omitted or sent as 0.
                    double quantity1 = quantity.getQuantity1() != null ? quantity.getQuantity1() : 1;
                    scanJsonObject.addProperty("quantity1", quantity1);
                    scanJsonObject.addProperty("quantity2", quantity.getQuantity2() != null ? quantity.getQuantity2() : 1);
                    scanJsonObject.addProperty("quantity3", quantity.getQuantity3() != null ? quantity.getQuantity3() : 1);
                    scanJsonObject.addProperty("quantity4", quantity.getQuantity4() != null ? quantity.getQuantity4() : 1);
                    scanJsonObject.add("item", itemJsonObject);
                    // The serial_numbers key is added only when at least one serial number was
                    // produced.
                    if (jsonSerialNumbers.size() > 0) {
                        scanJsonObject.add("serial_numbers", jsonSerialNumbers);
                    }
                    scanJsonObject.addProperty("doc_ref", StringUtil.urlUtf8Encode(scan.getDocRef()));
                    scansJsonArray.add(scanJsonObject);
                }
            }

        }

        // Header fields are filled after the scan loop, from the operation and its configuration.
        operation.addProperty("type", src.getType().getWebServiceCode());
        operation.addProperty("date", DateUtil.dateToString(src.getInitDate()));
        operation.addProperty("series", StringUtil.urlUtf8Encode(src.getConf().getSeries()));
        operation.addProperty("number", src.getConf().getNumber());
        operation.addProperty("guid", src.getGuid());
        operation.addProperty("employee", src.getConf().getEmployee().getCode());
        operation.add("scans", scansJsonArray);

        return operation;
    }

    /**
     * Indica si se puede serializar el scan pasado como parametro.
     */
    private boolean canSerialize(Map<String, Map<Boolean, Map<String, LineDetailGroup>>> map, Scan scan) {
        // A scan with no serial number is kept unless it is an expected scan with a zero total. A
        // scan whose serial is "." is kept only when its group exists in the map. Every other
        // serial number is rejected here, because those lines are written inside the
        // serial_numbers list of the matching "." scan.
        String serialNumber = scan.getLineDetail().getSerialNumber();
        boolean result = true;

        if (serialNumber == null) {
            if ((scan.getLineDetail().getQuantity().getTotal() == 0) && (scan instanceof ExpectedScan))
                result = false;
        } else {
            if (".".equals(serialNumber) && map.containsKey(scan.getDocRef()) && map.get(scan.getDocRef()).containsKey(scan.isNegative())
                    && map.get(scan.getDocRef()).get(scan.isNegative()).containsKey(scan.getKey())) {
                // The group's line totals are added up, so lines of 3 and -3 give 0, and an
                // expected scan with that sum is dropped.
                double quantity = 0;
                for (LineDetail ld : map.get(scan.getDocRef()).get(scan.isNegative()).get(scan.getKey()).getLinesDetail()) {
                    quantity += ld.getQuantity().getTotal();
                }
                if ((quantity == 0) && (scan instanceof ExpectedScan))
                    result = false;
            } else {
                // Reached for a concrete serial number, or for "." when the map has no group for
                // this scan.
                result = false;
            }
        }
        return result;
    }

    /**
     * Obtiene un array con los numeros de serie del scan en una lista de Json.
     */
    private JsonArray getJsonSerialNumbers(Map<String, Map<Boolean, Map<String, LineDetailGroup>>> map, Scan scan) {
        // Output is built only for "." scans with a group in the map. Each group line carrying a
        // concrete serial number can become one entry, provided the real line is found and its
        // quantity equals that serial line's, or the scan is expected.
        JsonArray jsonSerialNumbers = new JsonArray();
        String serialNumber = scan.getLineDetail().getSerialNumber();
        if (serialNumber != null && ".".equals(serialNumber) && map.containsKey(scan.getDocRef()) && map.get(scan.getDocRef()).containsKey(scan.isNegative())
                && map.get(scan.getDocRef()).get(scan.isNegative()).containsKey(scan.getKey())) {
            LineDetailGroup ld = map.get(scan.getDocRef()).get(scan.isNegative()).get(scan.getKey());
            for (LineDetail serialLD : ld.getLinesDetail()) {
                String serial = serialLD.getSerialNumber();
                if (serial != null && !".".equals(serial)) {
                    // realLD and fullDetail depend only on the scan's line detail, not on
                    // serialLD, so every pass of the loop gets the same values.
                    LineDetail realLD = ld.getLineDetail(scan.getLineDetail());
                    boolean fullDetail = ld.isLastGenericSerialNumber(scan.getLineDetail());

                    if (realLD != null && (realLD.getQuantity().equals(serialLD.getQuantity()) || scan instanceof ExpectedScan)) {
                        Quantity quantity = getSerialNumberQuantity(serialLD, realLD, scan, fullDetail);

                        // As with scans, a zero quantity is skipped only for expected scans.
                        if (quantity.getTotal() != 0 || !(scan instanceof ExpectedScan)) {
                            // Serial number JSON
                            JsonObject serialNumberJson = new JsonObject();
                            serialNumberJson.addProperty("serial_number", serial);
                            serialNumberJson.addProperty("quantity", quantity.getTotal());
                            serialNumberJson.addProperty("expiration_date", serialLD.getExpirationDate());
                            // After the entry is added, the serial line is reduced by the emitted
                            // amount and the real line is increased by it. A later scan sharing
                            // this group therefore sees the smaller serial quantities.
                            jsonSerialNumbers.add(serialNumberJson);

                            // Disminuyo cantidad al lineDetail del numero de serie
                            if (serialLD.getQuantity().equals(quantity))
                                serialLD.setQuantity(serialLD.getQuantity().getCurrent() - quantity.getCurrent(), false);
                            else
                                serialLD.setQuantity(serialLD.getQuantity().getCurrent() - quantity.getTotal(), false);

                            // Aumento cantidad al lineDetail real
                            realLD.setQuantity(realLD.getQuantity().getCurrent() + quantity.getCurrent(), false);
                        }
                    }
                }
            }
        }

        // Returns an empty array when the scan is not a "." scan or has no group, and the caller
        // then omits the key.
        return jsonSerialNumbers;
    }

    /**
     * Calcula la cantidad del lineDetail del numero de serie en funcion del scan y de la cantidad disponible.
     */
    private Quantity getSerialNumberQuantity(LineDetail serialLD, LineDetail realLD, Scan scan, boolean fullDetail) {
        // The result starts as a copy of the serial line's quantity. It is returned unchanged
        // unless the scan is expected and its initial pending units are non-zero.
        Quantity quantity = new Quantity(serialLD.getQuantity());

        boolean pending = scan instanceof ExpectedScan && ((ExpectedScan) scan).getUdsPendientesIni() != 0;
        if (scan instanceof ExpectedScan && ((ExpectedScan) scan).getUdsPendientesIni() != 0) {
            // The real line detail's quantity is used when it is present, otherwise the scan's own
            // line quantity.
            Quantity scanQuantity = (realLD == null ? scan.getLineDetail().getQuantity() : realLD.getQuantity());
            if (!quantity.equals(scanQuantity)) {
                // When the quantities differ, parts 2 to 4 come from the scan quantity and part 1
                // is reset to 0 before the amount is set below.
                quantity = new Quantity(0.0, scanQuantity.getQuantity2(), scanQuantity.getQuantity3(), scanQuantity.getQuantity4());
            }
            // The last serial number for the scan takes its whole absolute total. Otherwise the
            // amount is capped at what is still pending: a serial total of 5, 8 pending and 6
            // already on the line gives min(5, |8 - 6|) = 2.
            if (fullDetail) { // Ultimo numero de serie para el scan
                quantity.setQuantity(Math.abs(serialLD.getQuantity().getTotal()), pending);
            } else {
                quantity.setQuantity(Math.min(Math.abs(serialLD.getQuantity().getTotal()),
                            Math.abs(((ExpectedScan) scan).getUdsPendientesIni() - scanQuantity.getTotal())), pending);
            }

            // Obtengo cantidad con signo negativo si el numero de serie tiene cantidad negativa
            if (serialLD.getQuantity().getCurrent() < 0) {
                // The amounts above are absolute values, so the sign is taken back from the serial
                // line when its current quantity is negative.
                quantity.setQuantity(-quantity.getCurrent(), false);
            }
        }
        return quantity;
    }

    /**
     * Obtiene la cantidad de un scan de genericos.
     */
    private Quantity getScanQuantity(Map<String, Map<Boolean, Map<String, LineDetailGroup>>> map, Scan scan) {
        // For a "." scan with a group, the real line detail's quantity is returned, which holds
        // what getJsonSerialNumbers has added. Otherwise, or when no real line is found, the
        // scan's own line quantity is returned.
        String serialNumber = scan.getLineDetail().getSerialNumber();
        if (serialNumber != null && ".".equals(serialNumber) && map.containsKey(scan.getDocRef()) && map.get(scan.getDocRef()).containsKey(scan.isNegative())
                && map.get(scan.getDocRef()).get(scan.isNegative()).containsKey(scan.getKey())) {

            LineDetailGroup ld = map.get(scan.getDocRef()).get(scan.isNegative()).get(scan.getKey());
            LineDetail realLD = ld.getLineDetail(scan.getLineDetail());

            Quantity scanQuantity = null;
            if (realLD != null) {
                scanQuantity = realLD.getQuantity();
            }

            if (scanQuantity != null)
                return scanQuantity;
        }

        return scan.getLineDetail().getQuantity();
    }

}
