/*
 * Exposes one Operation to a review list row that hangs off an owner from ItemViewModelBase.
 * Getters read the operation's configuration for its description, third party or printer, type
 * label and group color. Edit and delete taps are forwarded to the owner's click and long-click
 * handlers with this row. getState needs the owner to be an OperationsReviewViewModel.
 */
package es.obvetor.stockmanager.viewmodel.item;

import android.graphics.drawable.Drawable;
import android.view.View;

import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.domain.ThirdParty;
import es.obvetor.stockmanager.domain.operation.Operation;
import es.obvetor.stockmanager.domain.operation.ThirdPartyOperation;
import es.obvetor.stockmanager.model.OperationModel;
import es.obvetor.stockmanager.util.DisplayUtil;
import es.obvetor.stockmanager.util.Toaster;
import es.obvetor.stockmanager.viewmodel.OperationsReviewViewModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class OperationViewModel extends ItemViewModelBase {

    private Operation mOperation;

    OperationViewModel(Operation operation) {
        mOperation = operation;
    }

    public Operation getOperation() {
        return mOperation;
    }

    public String getDescription() {
        // Reads the realm accessor directly.
        return mOperation.getConf().realmGet$description();
    }

    public String getType() {
        return mOperation.getType().toString();
    }

    public String getCode() {
        return String.valueOf(mOperation.getCode());
    }

    public String getThird() {
        // Only third-party operation classes report a third party, and even they return null when
        // none is configured.
        if (ThirdPartyOperation.isThirdPartyOperation(mOperation.getClass())) {
            ThirdParty third = mOperation.getConf().getThird();
            if (third != null) {
                return third.getName();
            }
        }
        return null;
    }

    public String getDate() {
        // The finish date is formatted twice, as a locale short date and a US 24-hour time, then
        // joined with " - ".
        return SimpleDateFormat.getDateInstance(DateFormat.SHORT).format(mOperation.getFinishDate()) + " - "
                + new SimpleDateFormat("HH:mm", Locale.US).format(mOperation.getFinishDate());
    }

    public String getState() {
        // The cast means an owner of any other type throws ClassCastException here.
        return ((OperationsReviewViewModel) mOwner).getActivity()
                .getString(R.string.tag_state) + ": "
                + mOperation.getState().toString();
    }

    public boolean isPendingEditable() {
        // Editing also needs a current employee in the shared OperationModel, even when the
        // operation itself allows it.
        return mOperation.isPendingEditable()
                && OperationModel.getInstance().getCurrentEmployee() != null;
    }

    public String getThirdOrPrinter() {
        // The fallback order is third-party name, then printer, then the operation type's text, so
        // a configuration with both a third party and a printer shows the third party.
        if (mOperation.getConf().getThird() != null) {
            return mOperation.getConf().getThird().getName();
        } else if (mOperation.getConf().getPrinter() != null) {
            return mOperation.getConf().getPrinter();
        } else {
            return mOperation.getConf().getOperationType().toString();
        }
    }

    public Drawable getCircle() {
        return DisplayUtil.makeCircle(mOperation.getConf().getOperationType()
                .getGroup().getColor());
    }

    public String getLabel() {
        return mOperation.getConf().getOperationType().getLabel();
    }

    public void onEditClick(View itemView) {
        mOwner.onItemClicked(this);
    }

    public void onDeleteGroupClick(View itemView) {
        // A delete tap reuses the owner's long-click path.
        mOwner.onItemLongClicked(this);
    }

    public void onInfoBtnClick(View v) {
        Toaster.showLongToast(mOperation.getStateMessage());
    }
}
