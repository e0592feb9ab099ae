/*
 * Hands out increasing primary keys for three types, keeping one in-memory counter per type. Each
 * counter is seeded lazily on its first request from the highest stored value of that type's key
 * field, so numbering resumes after the largest existing row; for example, a stored maximum code
 * of 41 makes the next call return 42.
 */
package es.obvetor.stockmanager.persistence.util;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.domain.operation.OperationConf;
import es.obvetor.stockmanager.persistence.RealmOperation;
import es.obvetor.stockmanager.persistence.RealmScan;

import io.realm.RealmObject;

import java.util.concurrent.atomic.AtomicLong;

public class PKFactory {
    private static AtomicLong scanId;
    private static AtomicLong operationCode;
    private static AtomicLong operationConfId;

    /**
     * Any class other than the three handled ones throws IllegalArgumentException carrying the
     * class's text.
     */
    public static long getNext(Class<? extends RealmObject> clasz) {
        if (clasz.equals(RealmOperation.class)) {
            if (operationCode == null) {
                operationCode = new AtomicLong(getMaxValue(clasz, "code"));
            }

            return operationCode.incrementAndGet();
        } else if (clasz.equals(RealmScan.class)) {
            if (scanId == null) {
                scanId = new AtomicLong(getMaxValue(clasz, "id"));
            }

            return scanId.incrementAndGet();
        } else if (clasz.equals(OperationConf.class)) {
            if (operationConfId == null) {
                operationConfId = new AtomicLong(getMaxValue(clasz, "id"));
            }

            return operationConfId.incrementAndGet();
        } else {
            throw new IllegalArgumentException(clasz.toString());
        }
    }

    private static long getMaxValue(Class<? extends RealmObject> clasz, String field) {
        // Realm's max yields null when no rows exist, which is mapped to 0 so the first key issued
        // is 1.
        Number currentIdNum = App.getRealm().where(clasz).max(field);
        if (currentIdNum == null) {
            currentIdNum = 0;
        }
        return currentIdNum.longValue();
    }
}
