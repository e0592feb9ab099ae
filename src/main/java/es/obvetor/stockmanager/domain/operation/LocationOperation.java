/*
 * Base for operations tied to a location. Each instance holds its own current Location, created
 * empty, and each subclass states whether it needs an adjustment concept.
 */
package es.obvetor.stockmanager.domain.operation;

import es.obvetor.stockmanager.domain.Location;

import io.realm.RealmObject;

/**
 * Clase que representa una operación que maneja ubicaciones.
 */

abstract public class LocationOperation extends Operation {
    private Location mCurLocation = new Location();

    /**
     * Checks by class, so callers can ask before any instance exists.
     */
    public static boolean isLocationOperation(Class<? extends Operation> operationClass) {
        return LocationOperation.class.isAssignableFrom(operationClass);
    }

    protected LocationOperation(OperationConf conf) {
        super(conf);
    }

    public LocationOperation(RealmObject realmObject) {
        super(realmObject);
    }

    public Location getCurLocation() {
        return mCurLocation;
    }

    /**
     * Adjustment and Count return true; Consumption and Inventory return false.
     */
    public abstract boolean adjustmentConceptRequired();
}
