/*
 * Adds warehouse, transfer, adjustment, third-party and document-reference fields to the JSON
 * object built by the base operation serializer. Which extra fields appear depends on the
 * operation type and on whether the operation counts as a location or third-party operation.
 */
package es.obvetor.stockmanager.webservice.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import es.obvetor.stockmanager.domain.operation.LocationOperation;
import es.obvetor.stockmanager.domain.operation.Operation;
import es.obvetor.stockmanager.domain.operation.OperationType;
import es.obvetor.stockmanager.domain.operation.ThirdPartyOperation;
import es.obvetor.stockmanager.util.StringUtil;

import java.lang.reflect.Type;

/**
 * Serializador de operaciones estandar.
 */
public class StandardOperationSerializer extends OperationSerializerBase {

    @Override
    public JsonElement serialize(Operation operation, Type typeOfSrc, JsonSerializationContext context) {
        // The base object, with header and scans, is reused and extended in place.
        JsonElement operationJson = super.serialize(operation, typeOfSrc, context);
        JsonObject jsonObject = operationJson.getAsJsonObject();
        JsonArray docRefJsonArray = new JsonArray();

        for (String docRef : operation.getScansDocRef()) {
            docRefJsonArray.add(docRef);
        }
        jsonObject.addProperty("warehouse", StringUtil.urlUtf8Encode(operation.getConf().getWarehouse().getCode()));

        // Only transfers carry the second warehouse, point of sale, transfer reason and comment. A
        // missing transfer reason is written as a JSON null.
        if (operation.getType() == OperationType.TRANSFER) {
            jsonObject.addProperty("warehouse2", StringUtil.urlUtf8Encode(operation.getConf().getSecondWarehouse().getCode()));
            jsonObject.addProperty("pos", StringUtil.urlUtf8Encode(operation.getConf().getPos()));
            jsonObject.addProperty("transfer_reason", operation.getConf().getTransferReason() != null ? operation.getConf().getTransferReason().realmGet$id() : null);
            jsonObject.addProperty("comment", operation.getConf().getComment());
        }

        // The adjustment concept is added only when the location operation requires it, and is
        // null when none is set.
        if (LocationOperation.isLocationOperation(operation.getClass())) {
            if (((LocationOperation) operation).adjustmentConceptRequired())
                jsonObject.addProperty("adjustment_concept", operation.getConf().getAdjustmentConcept() != null ? operation.getConf().getAdjustmentConcept().realmGet$id() : null);
        }

        if (ThirdPartyOperation.isThirdPartyOperation(operation.getClass())) {
            jsonObject.addProperty("third_party", operation.getConf().getThird().getCode());
            // When the third-party document is null or empty, the literal
            // "@@third_party_document@@" is sent in its place.
            jsonObject.addProperty("third_party_document", operation.getConf().getThirdDoc() != null && !"".equals(operation.getConf().getThirdDoc()) ?
                StringUtil.urlUtf8Encode(operation.getConf().getThirdDoc()) : "@@third_party_document@@");
        }

        // With no document references, a JSON null is stored instead of an empty array.
        if (docRefJsonArray.size() == 0) {
            jsonObject.add("doc_ref_list", null);
        } else {
            jsonObject.add("doc_ref_list", docRefJsonArray);
        }

        return jsonObject;
    }

}
