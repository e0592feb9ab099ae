package es.obvetor.stockmanager.domain;

import es.obvetor.stockmanager.domain.operation.Operation;
import es.obvetor.stockmanager.persistence.RealmOperation;

import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps stored Realm records in their domain classes.
 */
public class DomainFactory {

    /**
     * Each record becomes an instance of the class its operation type maps to, built through that
     * class's (RealmObject) constructor.
     */
    public static List<Operation> fromRealmOperationResults(RealmResults<RealmOperation> results) {
        // Keeps the order of results. Empty results give an empty list.
        List<Operation> operations = new ArrayList<>();
        for (RealmOperation realmOperation : results) {
            // Each mapped class needs a public constructor declared with exactly RealmObject as
            // its parameter. getConstructor matches the exact type, so one taking RealmOperation
            // is not found.
            Class<? extends Operation> operationClass = realmOperation.getConf().getOperationType().getMappedClass();
            try {
                operations.add(operationClass.getConstructor(RealmObject.class).newInstance(realmOperation));
            } catch (ReflectiveOperationException e) {
                // One failing record stops the whole conversion, and no partial list is returned.
                throw new RuntimeException("Cannot build " + operationClass.getSimpleName() + " from its stored record", e);
            }
        }
        return operations;
    }
}
