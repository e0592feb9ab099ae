/*
 * Reads the document list from the inherited nested payload as Operation.AnemicOperation objects,
 * choosing the target name from the operation type. The names match the header targets used by
 * GetDocumentoResponse. Order and reception types share one name, and TRANSFER, COUNT and
 * ADJUSTMENT share TRASPASOSCAB.
 */
package es.obvetor.stockmanager.webservice.response;

import com.google.gson.reflect.TypeToken;

import es.obvetor.stockmanager.domain.operation.Operation;
import es.obvetor.stockmanager.domain.operation.OperationType;

import java.util.List;

public class GetListaDocumentosResponse extends NestedJsonPayloadResponse
{
    public List<Operation.AnemicOperation> getOperations(OperationType operationType) {
        String target;
        
        // Any type without a case throws a RuntimeException naming the type, and getData is never
        // reached.
        switch (operationType) {
            case INVENTORY:
                target = "INVENTARIOS";
                break;
            case SALE_ORDER:
            case SALE_ORDER_DISPATCHING:
                target = "PEDVENTACAB";
                break;
            case PURCHASE_ORDER:
            case PURCHASE_ORDER_RECEPTION:
                target = "PEDCOMPRACAB";
                break;
            case TRANSFER:
            case COUNT:
            case ADJUSTMENT:
                target = "TRASPASOSCAB";
                break;
            case SALE_NOTE:
                target = "ALBVENTACAB";
                break;
            case PURCHASE_NOTE:
                target = "ALBCOMPRACAB";
                break;
            case CONSUMPTION:
                target = "CONSUMOSCAB";
                break;
            default:
                throw new RuntimeException("Not implemented yet: " + operationType);
        }
        
        return getData(target, new TypeToken<List<Operation.AnemicOperation>>() {}.getType());
    }
}
