package es.obvetor.stockmanager.webservice.response;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import es.obvetor.stockmanager.domain.operation.OperationConf;
import es.obvetor.stockmanager.domain.scan.Scan;
import es.obvetor.stockmanager.webservice.serialization.OperationConfDeserializer;
import es.obvetor.stockmanager.webservice.serialization.ScanBundleDeserializer;

import java.lang.reflect.Type;

/**
 * The "Datos" member holds JSON as a string, so it is parsed a second time here instead of being
 * mapped directly by Gson.
 */
abstract class NestedJsonPayloadResponse extends GenericResponse {

    @SerializedName("Datos")
    private String mData;

    // This method lets us deserialize basic JSON payload (no nested Json inside "Datos") and auxiliary classes (i.e. within OperationResponse).
    <T> T getData(@Nullable String target, Type type) {
        // A new Gson is built per call. Dates use the format "yyyyMMdd'T'HHmmss", so
        // "20240131T235959" parses as one second before midnight.
        final Gson gson = new GsonBuilder()
                .setDateFormat("yyyyMMdd'T'HHmmss")
                .registerTypeAdapter(Scan.Bundle.class, new ScanBundleDeserializer()) // Deserialize Bundle classes.
                .registerTypeAdapter(OperationConf.class, new OperationConfDeserializer())
                .create();

        // With a null target the whole payload is mapped. Otherwise the payload must be a JSON
        // object; if the target member is missing, the result follows Gson's handling of a null
        // element.
        return gson.fromJson(target == null ? new JsonParser().parse(mData) : new JsonParser().parse(mData).getAsJsonObject().get(target), type);
    }

    // Parses the JSON payload into a JSON object, optionally returning only the given member.
    JsonObject getDataAsJson(@Nullable String target) {
        final JsonObject object = new JsonParser().parse(mData).getAsJsonObject(); // Payload located in JSON "Datos".
        // A missing target makes get return null and this throws; a non-object member fails
        // getAsJsonObject.
        return target != null ? object.get(target).getAsJsonObject() : object;
    }

}
