/*
 * Reads a single document from the inherited nested payload, where the header and the line data
 * sit under target names that depend on the operation type. getTarget turns an OperationType plus
 * HEADER or RECORDS into that name. getScans reads the records as Scan.Bundle objects through
 * getData, and the other getters read one field of the header JSON through getDataAsJson. Each
 * getter therefore takes the OperationType so it reads under the matching name.
 */
package es.obvetor.stockmanager.webservice.response;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import es.obvetor.stockmanager.domain.operation.OperationType;
import es.obvetor.stockmanager.domain.scan.Scan;

import java.util.List;

public class GetDocumentoResponse extends NestedJsonPayloadResponse
{
    /**
     * Selects between the header target and the line-record target that getTarget returns for an
     * operation type.
     */
    private enum TargetType {
        HEADER, RECORDS
    }

    public List<Scan.Bundle> getScans(OperationType operationType) {
        return getData(getTarget(operationType, TargetType.RECORDS), new TypeToken<List<Scan.Bundle>>() {}.getType());
    }
    
    public String getWarehouseCode(OperationType operationType) {
        return getDataAsJson(getTarget(operationType, TargetType.HEADER)).get("CODALMACEN").getAsString();
    }

    public String getSecondWarehouseCode(OperationType operationType) {
        return getDataAsJson(getTarget(operationType, TargetType.HEADER)).get("CODALMACENDESTINO").getAsString();
    }

    /**
     * This is the only header getter that checks for a missing field. If IDCONCEPTOAJUSTE is
     * absent, JsonObject.get returns null and the method returns -1 instead of a concept id.
     */
    public int getAdjustmentConceptId(OperationType operationType) {
        JsonObject obj = getDataAsJson(getTarget(operationType, TargetType.HEADER));
        if (obj.get("IDCONCEPTOAJUSTE") != null) {
            return obj.get("IDCONCEPTOAJUSTE").getAsInt();
        }
        return -1;
    }

    public int getTransferReasonId(OperationType operationType) {
        return getDataAsJson(getTarget(operationType, TargetType.HEADER)).get("IDMOTIVO").getAsInt();
    }
    
    public String getComment(OperationType operationType) {
        return getDataAsJson(getTarget(operationType, TargetType.HEADER)).get("OBSERVACIONES").getAsString();
    }

    /**
     * PURCHASE_NOTE, PURCHASE_ORDER and PURCHASE_ORDER_RECEPTION read CODPROVEEDOR, and the three
     * sale types read CODCLIENTE. Any other type, for example INVENTORY or TRANSFER, gets a valid
     * header from getTarget but then throws a RuntimeException in the switch.
     */
    public int getThirdCode(OperationType operationType) {
        JsonObject json = getDataAsJson(getTarget(operationType, TargetType.HEADER));
        String CODIGO;
        switch (operationType) {
            case PURCHASE_NOTE:
                CODIGO = "CODPROVEEDOR";
                break;
            case PURCHASE_ORDER:
                CODIGO = "CODPROVEEDOR";
                break;
            case PURCHASE_ORDER_RECEPTION:
                CODIGO = "CODPROVEEDOR";
                break;
            case SALE_NOTE:
                CODIGO = "CODCLIENTE";
                break;
            case SALE_ORDER:
                CODIGO = "CODCLIENTE";
                break;
            case SALE_ORDER_DISPATCHING:
                CODIGO = "CODCLIENTE";
                break;
            default:
                throw new RuntimeException("Not implemented case.");
        }
        return json.get(CODIGO).getAsInt();
    }

    /**
     * Example: TRANSFER, COUNT and ADJUSTMENT share TRASPASOSCAB for the header and MOVIMENTS for
     * the records, and INVENTORY and CONSUMPTION also read their records from MOVIMENTS. A type
     * without a case throws, so a new type needs a case here and in GetListaDocumentosResponse.
     */
    private String getTarget(OperationType operationType, TargetType targetType) {
        String target;
        
        switch (operationType) {
            case INVENTORY:
                target = targetType == TargetType.HEADER ? "INVENTARIOS" : "MOVIMENTS";
                break;
            case SALE_ORDER:
            case SALE_ORDER_DISPATCHING:
                target = targetType == TargetType.HEADER ? "PEDVENTACAB" : "PEDVENTALIN";
                break;
            case PURCHASE_ORDER:
            case PURCHASE_ORDER_RECEPTION:
                target = targetType == TargetType.HEADER ? "PEDCOMPRACAB" : "PEDCOMPRALIN";
                break;
            case TRANSFER:
            case COUNT:
            case ADJUSTMENT:
                target = targetType == TargetType.HEADER ? "TRASPASOSCAB" : "MOVIMENTS";
                break;
            case SALE_NOTE:
                target = targetType == TargetType.HEADER ? "ALBVENTACAB" : "ALBVENTALIN";
                break;
            case PURCHASE_NOTE:
                target = targetType == TargetType.HEADER ? "ALBCOMPRACAB" : "ALBCOMPRALIN";
                break;
            case CONSUMPTION:
                target = targetType == TargetType.HEADER ? "CONSUMOSCAB" : "MOVIMENTS";
                break;
            default:
                throw new RuntimeException("Not implemented yet: " + operationType);
        }
        
        return target;
    }
}
