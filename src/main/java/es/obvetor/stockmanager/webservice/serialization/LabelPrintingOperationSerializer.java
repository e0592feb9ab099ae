/*
 * Builds the JSON request for a label printing operation. The base serializer supplies the common
 * fields, then this class appends terminal, printer, design, rate and warehouse from the
 * operation's configuration.
 */
package es.obvetor.stockmanager.webservice.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import es.obvetor.stockmanager.domain.operation.Operation;
import es.obvetor.stockmanager.util.StringUtil;

import java.lang.reflect.Type;

public class LabelPrintingOperationSerializer extends OperationSerializerBase {

    @Override
    public JsonElement serialize(Operation src, Type typeOfSrc, JsonSerializationContext context) {

        final JsonObject json = super.serialize(src, typeOfSrc, context).getAsJsonObject();

        // Add specific properties for label printing operations.
        json.addProperty("terminal", src.getConf().getTerminal());
        // Printer and warehouse code are URL-encoded as UTF-8, while terminal and the numeric ids
        // are added as they are.
        json.addProperty("printer", StringUtil.urlUtf8Encode(src.getConf().getPrinter()));
        // The configuration must carry a design, a rate and a warehouse at this point, since their
        // values are read directly from them.
        json.addProperty("design", src.getConf().getDesign().realmGet$id());
        json.addProperty("rate", src.getConf().getRate().realmGet$id());
        json.addProperty("warehouse", StringUtil.urlUtf8Encode(src.getConf().getWarehouse().getCode()));

        return json;
    }

}
