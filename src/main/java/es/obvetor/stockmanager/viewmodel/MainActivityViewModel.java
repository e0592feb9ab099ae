/*
 * Backs the main screen's operation buttons: a tap starts ScanActivity for the tapped
 * configuration only when OperationModel allows it, and the circle and label shown for each
 * configuration come from its operation type, with the circle faded when the operation cannot
 * start.
 */
package es.obvetor.stockmanager.viewmodel;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.view.View;

import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.domain.config.ServerConf;
import es.obvetor.stockmanager.domain.operation.OperationConf;
import es.obvetor.stockmanager.model.OperationModel;
import es.obvetor.stockmanager.util.DisplayUtil;
import es.obvetor.stockmanager.util.Toaster;
import es.obvetor.stockmanager.view.ScanActivity;

public class MainActivityViewModel extends ActivityViewModel {

    public MainActivityViewModel(ViewDataBinding dataBinding) {
        super(dataBinding);
    }

    /**
     * The button's tag must hold the Integer id of an operation configuration; it is read once for
     * the lookup and again for navigation.
     */
    public void onOperationClick(View view) {
        OperationConf operationConf = ServerConf.getOperationConf((Integer) view.getTag());
        if (OperationModel.getInstance().canProceedWithOperation(operationConf))
            ScanActivity.navigateWithOperationConfig(getContext(), (Integer) view.getTag());
        else
            Toaster.showLongToast(R.string.another_operation_in_course);
    }

    public Drawable getCircle(OperationConf operationConf) {
        Drawable circle = DisplayUtil.makeCircle(operationConf.getOperationType().getGroup().getColor());
        // Drawable alpha runs from 0 to 255, so 75 leaves the circle faint but visible.
        if (!canProceedWithOperation(operationConf))
            circle.setAlpha(75);
        return circle;
    }

    public String getLabel(OperationConf operationConf) {
        return operationConf.getOperationType().getLabel();
    }

    private boolean canProceedWithOperation(OperationConf operationConf) {
        return OperationModel.getInstance().canProceedWithOperation(operationConf);
    }

    public boolean isOperationAlreadyStarted(OperationConf operationConf) {
        return OperationModel.getInstance().isOperationAlreadyStarted(operationConf);
    }
}
