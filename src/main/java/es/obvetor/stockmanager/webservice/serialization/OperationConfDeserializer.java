/*
 * Turns one server JSON object into an OperationConf. It reads each expected key, maps the numeric
 * type code to an OperationType and splits the user list into integer ids. It then looks up the
 * label design and rate through WsSupportDao. Sentinels become null: an empty series or printer
 * string, terminal -1, and a design or rate id of -1, which skips that lookup. Lookup failures are
 * logged and posted on the App bus instead of thrown, leaving design or rate null.
 */
package es.obvetor.stockmanager.webservice.serialization;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.dao.WsSupportDao;
import es.obvetor.stockmanager.domain.LabelDesign;
import es.obvetor.stockmanager.domain.Rate;
import es.obvetor.stockmanager.domain.operation.OperationConf;
import es.obvetor.stockmanager.domain.operation.OperationType;
import es.obvetor.stockmanager.event.HttpFailureEvent;
import es.obvetor.stockmanager.event.MessageEvent;
import es.obvetor.stockmanager.exception.WsException;
import es.obvetor.stockmanager.exception.WsResultErrorException;
import es.obvetor.stockmanager.persistence.primitives.RealmInteger;
import es.obvetor.stockmanager.util.SystemUtil;

import io.realm.RealmList;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

/**
 * Handles {@link OperationConf} deserialization. Some fields require additional data to fetch, such as
 * {@link LabelDesign} and {@link Rate}.
 */
public class OperationConfDeserializer implements JsonDeserializer<OperationConf> {

    @Override
    public OperationConf deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // getAsJsonObject throws IllegalStateException when the element is not a JSON object. Any
        // missing key below makes get return null, so the following getAs call throws.
        final JsonObject object = json.getAsJsonObject();

        final RealmList<RealmInteger> userIds = new RealmList<>();
        // Numeric keys may hold numbers or numeric strings; a non-numeric value makes getAsInt
        // throw NumberFormatException.
        final int id = object.get("IDOPERACION").getAsInt();
        final int typeId = object.get("TIPOOPERACION").getAsInt();
        final String description = object.get("DESCRIPCION").getAsString();
        final String series = object.get("SERIE").getAsString();
        // getAsBoolean takes JSON true/false directly; a string or number goes through
        // Boolean.parseBoolean, so "true" gives true but 1 gives false.
        final boolean requestNumUnits = object.get("PEDIRUNIDADES").getAsBoolean();
        final boolean allowDecimals = object.get("PERMITIRDECIMALES").getAsBoolean();
        final boolean allowNegatives = object.get("PERMITIRNEGATIVOS").getAsBoolean();
        final boolean readAllUnits = object.get("LEERTODASUNIDADES").getAsBoolean();
        final boolean assignDimensions = object.get("ASIGNARDIMENSION1").getAsBoolean();
        final boolean showPendingOrders = object.get("VERLINEASPENDIENTES").getAsBoolean();
        // The flag is inverted: USARDIAACTUAL true gives notUseCurrentDay false.
        final boolean notUseCurrentDay = !object.get("USARDIAACTUAL").getAsBoolean();
        final boolean requestSerialNumber = object.get("ASOCIARNUMSERIE").getAsBoolean();
        final boolean allowSerialNumbers = object.get("PERMITIRNUMSERIE").getAsBoolean();
        final boolean associateBarcode = object.get("ASOCIARCODBARRAS").getAsBoolean();
        final String barcodeField = object.get("CAMPOCODBARRAS").getAsString();
        final boolean updateTotal = object.get("MODIFICARUDSTOTAL").getAsBoolean();
        final boolean requestSerialNumberEveryTime = object.get("SELECCIONARNUMSERIE").getAsBoolean();
        final boolean requestNotes = object.get("PEDIROBSERVACIONES").getAsBoolean();
        final boolean useRelatedSupplierOrder = object.get("USARSUPEDIDOALRECIBIR").getAsBoolean();
        final boolean scanMode = object.get("MODOLISTA").getAsBoolean();
        final int scanQuantity = object.get("DEFINIRUNIDADES").getAsInt();
        final int terminal = object.get("IDTERMINAL").getAsInt();
        final String printer = object.get("IMPRESORA").getAsString();
        // Spaces are stripped before splitting, so "3, 7" becomes ["3","7"]. An empty value splits
        // into a single empty element, which the guard below skips.
        final List<String> users = Arrays.asList(object.get("LISTAUSUARIOS").getAsString().replace(" ", "").split(","));
        // These fields are read but not used.
        object.get("CODALMACEN").getAsString();
        // Although their values are discarded, these reads still throw when a key is absent or has
        // the wrong kind, so the server must send them.
        object.get("CODALMACEN2").getAsString();
        object.get("CODTERCERO").getAsInt();
        // A design or rate id of -1 means none: its lookup is skipped and the field stays null.
        final int designId = object.get("DISENY").getAsInt();
        final int rateId = object.get("IDTARIFAV").getAsInt();
        final boolean serveOverOrderedQuantity = object.get("SERVIRMASUNIDADESPEDIDO").getAsBoolean();
        final boolean showWarehousesWithNoStock = object.get("VERALMACENESSINSTOCK").getAsBoolean();
        final boolean requestDimensions = object.get("PEDIRDIMENSIONES1111").getAsBoolean();

        final OperationType type = OperationType.fromWebServiceCode(typeId);

        // An unmapped type code aborts deserialization with an unchecked exception, which
        // propagates to the Gson caller.
        if (type == null) {
            throw new RuntimeException("Operation type not implemented or not mapped. WS code: " + typeId);
        }

        // Populate list of users.
        if (users.size() > 0 && !users.get(0).equals("")) {
            // Each entry must parse as an int: "3,7" yields ids 3 and 7, while "3,,7" or a
            // non-numeric entry throws NumberFormatException.
            for (String user : users) {
                userIds.add(new RealmInteger(Integer.parseInt(user)));
            }
        }

        // Both remain null when their id is -1 or when the lookup throws one of the caught
        // exceptions.
        LabelDesign design = null;
        Rate rate = null;

        // Fetch label design and rate; a failure on the design skips the rate.
        try {
            if (designId != -1) {
                // The lookups run once per deserialized configuration, so a list of N
                // configurations makes up to 2N lookups.
                design = WsSupportDao.getLabelDesign(designId);
            }
            if (rateId != -1) {
                rate = WsSupportDao.getRate(rateId);
            }
        }
        catch (WsResultErrorException | WsException e) {
            // Result and service errors reach the user as a MessageEvent carrying the exception
            // message, and deserialization still returns a configuration.
            SystemUtil.writeLogFile("OperationConfDeserializer.deserialize", e);
            App.getBus().post(new MessageEvent(e.getMessage()));
        }
        catch(IOException e) {
            SystemUtil.writeLogFile("OperationConfDeserializer.deserialize", e);
            // I/O failures post an HttpFailureEvent with the fetching-server-data string resource
            // instead.
            App.getBus().post(new HttpFailureEvent(R.string.fetching_server_data, e));
        }

        // The constructor is positional, so the -1 and null literals fill slots this reply does
        // not provide. Series, terminal and printer map their sentinels to null, e.g. SERIE ""
        // becomes null and IDTERMINAL -1 becomes a null Integer.
        return new OperationConf(id, type, !series.equals("") ? series : null, -1, null, description, userIds, null, null, null,
                requestNumUnits, allowDecimals, allowNegatives, readAllUnits, assignDimensions, showPendingOrders, notUseCurrentDay, requestSerialNumber,
                allowSerialNumbers, associateBarcode, barcodeField, updateTotal, requestSerialNumberEveryTime, requestNotes, useRelatedSupplierOrder, scanMode,
                scanQuantity, terminal != -1 ? terminal : null, !printer.equals("") ? printer : null, design, rate,
                serveOverOrderedQuantity, showWarehousesWithNoStock, requestDimensions);

    }

}
