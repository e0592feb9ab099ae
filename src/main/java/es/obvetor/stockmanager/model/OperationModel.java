package es.obvetor.stockmanager.model;

import android.support.annotation.Nullable;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.dao.WsOperationDao;
import es.obvetor.stockmanager.dao.WsSupportDao;
import es.obvetor.stockmanager.domain.DomainFactory;
import es.obvetor.stockmanager.domain.Employee;
import es.obvetor.stockmanager.domain.operation.Operation;
import es.obvetor.stockmanager.domain.operation.OperationType;
import es.obvetor.stockmanager.domain.scan.Scan;
import es.obvetor.stockmanager.exception.WsException;
import es.obvetor.stockmanager.exception.WsResultErrorException;
import es.obvetor.stockmanager.persistence.RealmOperation;
import es.obvetor.stockmanager.viewmodel.ViewModelable;

import io.realm.RealmQuery;

import java.io.IOException;
import java.util.List;

/**
 * Process-wide holder of the operation and employee in progress; the lazy getInstance has no
 * locking, so it assumes single-threaded access.
 */
public class OperationModel {
    private static OperationModel sInstance;

    private Operation mCurrentOperation;
    private Employee mCurrentEmployee;

    public static OperationModel getInstance() {
        if (sInstance == null) {
            sInstance = new OperationModel();
        }
        return sInstance;
    }

    private OperationModel() {
    }

    public void releaseCurrentOperation(){
        mCurrentOperation = null;
    }

    /**
     * Throws NullPointerException once releaseCurrentOperation has run or before any operation is
     * set.
     */
    public List<Scan> getScans() {
        return mCurrentOperation.getScans();
    }

    public Employee getCurrentEmployee() {
        return mCurrentEmployee;
    }

    public void setCurrentEmployee(Employee currentEmployee) {
        this.mCurrentEmployee = currentEmployee;
    }

    public static List<ViewModelable> fetchAdjustmentConcepts() throws WsResultErrorException, IOException, WsException {
        // Casts through List<?> to reuse the list as ViewModelable items; a wrong element type
        // only fails when an element is read.
        return ((List<ViewModelable>) ((List<?>) WsSupportDao.getAdjustmentConcepts()));
    }

    public static List<ViewModelable> fetchTransferReasons() throws WsResultErrorException, IOException, WsException {
        return ((List<ViewModelable>) ((List<?>) WsSupportDao.getTransferReasons()));
    }

    public boolean validateSeries(String series) throws WsResultErrorException, IOException, WsException {
        return WsOperationDao.validateSeries(series);
    }

    public static List<Operation> getOperations(@Nullable Employee employee, Operation.State... states) {
        RealmQuery<RealmOperation> query = buildOperationsQuery(employee, states);
        return DomainFactory.fromRealmOperationResults(query.findAll());
    }

    private static List<Operation> getAllOperations(@Nullable Employee employee) {
        return getOperations(employee);
    }

    private static RealmQuery<RealmOperation> buildOperationsQuery(@Nullable Employee employe, Operation.State... states) {
        RealmQuery<RealmOperation> query = App.getRealm().where(RealmOperation.class);
        if (employe != null) {
            // A null employee means operations of every employee are returned.
            query.equalTo("conf.employee.code", employe.realmGet$code());
        }
        // With no states given the query has no state filter and matches every operation, which is
        // how getAllOperations works.
        if (states.length > 0) {
            query.beginGroup();
            for (Operation.State state : states) {
                // Puts or() between conditions so that any listed state matches; comparing by
                // reference against the first state means a repeat of that state skips the or().
                if (state != states[0] && states.length > 1) {
                    query = query.or();
                }
                query = query.equalTo("state", state.ordinal());
            }
            query.endGroup();
        }
        return query;
    }

    private static RealmQuery<RealmOperation> buildOperationsQuery(@Nullable Employee employe, OperationType operationType) {
        RealmQuery<RealmOperation> query = App.getRealm().where(RealmOperation.class);
        if (employe != null) {
            query.equalTo("conf.employee.code", employe.realmGet$code());
        }
        query.equalTo("conf.operationType", operationType.ordinal());
        return query;
    }

    public boolean existAnyOperation() {
        return getAllOperations(OperationModel.getInstance().getCurrentEmployee()).size() > 0;
    }

    /**
     * Drops every operation of the current employee (all employees if none is set), then clears
     * the current operation so it cannot point at a deleted record.
     */
    public void dropAllOperations() {
        List<Operation> operationList = getAllOperations(OperationModel.getInstance().getCurrentEmployee());
        for (Operation operation : operationList) {
            operation.drop();
        }
        releaseCurrentOperation();
    }
}
