/*
 * Wraps one Employee as a row on the login list and forwards its clicks and long clicks to the
 * LoginViewModel that created it. A picture load is started asynchronously at construction when
 * the employee has one.
 */
package es.obvetor.stockmanager.viewmodel.item;

import android.view.View;

import es.obvetor.stockmanager.dao.WsUserDao;
import es.obvetor.stockmanager.domain.Employee;
import es.obvetor.stockmanager.viewmodel.LoginViewModel;

public class EmployeeViewModel extends ItemViewModelBase {
    /**
     * Kept in this class apart from the base field, so clicks always go to the owner passed to the
     * constructor and setOwner does not change them.
     */
    private ItemViewModelBase.OnItemClickAndLongClickListener mOwner;
    private Employee mEmployee;

    public EmployeeViewModel(LoginViewModel mOwner, Employee employee) {
        this.mOwner = mOwner;
        mEmployee = employee;
        //Si tiene foto, se carga de forma asincrona
        if (mEmployee.realmGet$hasPicture()) {
            // Started here, so the load begins as soon as the login list is built.
            WsUserDao.loadPictureAsync(mEmployee);
        }
    }

    /**
     * The employee code is turned into text for display.
     */
    public String getCode() {    return String.valueOf(mEmployee.realmGet$code());}
    public String getName() {
        return mEmployee.realmGet$name();
    }
    public Employee getEmployee() { return mEmployee;}

    @Override
    public void onClick(View view) {
            mOwner.onItemClicked(this);

    }

    public boolean onLongClick(View view) {
        return mOwner.onItemLongClicked(this);
    }

    public String getPassword() {
        return mEmployee.realmGet$password();
    }
}
