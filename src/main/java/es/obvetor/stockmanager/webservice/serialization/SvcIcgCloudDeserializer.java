/*
 * Unwraps a response object by taking its "result" member and deserializing that member into the
 * requested type.
 */
package es.obvetor.stockmanager.webservice.serialization;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Deserializador que obtiene el contenido del elemento raiz "result".
 */
public class SvcIcgCloudDeserializer<T> implements JsonDeserializer<T> {

    private static final String ROOT_ELEMENT = "result";

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        // When "result" is missing, element is null and fromJson returns null.
        JsonElement element = jsonObject.get(ROOT_ELEMENT);

        // A new Gson with default settings is used, so this deserializer is not called again for
        // the inner value, and adapters registered on the calling Gson do not apply to it.
        return new Gson().fromJson(element, typeOfT);
    }

}
