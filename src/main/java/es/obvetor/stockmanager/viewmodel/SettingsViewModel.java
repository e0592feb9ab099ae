/*
 * Backs the settings screen. It exposes the camera and focus settings from Settings for binding
 * and passes the camera switch click to the activity's permission request. It also runs a
 * two-dialog flow for discarding every stored operation. discardAllOperationsStep1 opens the first
 * dialog only when OperationModel reports an operation and otherwise shows a toast, and
 * dropAllOperations deletes them all and notifies the bound view.
 */
package es.obvetor.stockmanager.viewmodel;

import android.databinding.Bindable;
import android.view.View;

import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.Settings;
import es.obvetor.stockmanager.databinding.ActivitySettingsBinding;
import es.obvetor.stockmanager.model.OperationModel;
import es.obvetor.stockmanager.util.Toaster;
import es.obvetor.stockmanager.view.SettingsActivity;

public class SettingsViewModel extends ActivityViewModel {

    public SettingsViewModel(ActivitySettingsBinding binding) {
        super(binding);
    }

    @Override
    public SettingsActivity getActivity() {
        return (SettingsActivity) super.getActivity();
    }

    public boolean isCameraPermissionGranted() {
        return Settings.isCameraPermissionGranted();
    }

    public boolean isFocusMacroEnabled() {
        return Settings.isFocusMacroEnabled();
    }

    public void onCameraPermSwitchClick(View view) {
        getActivity().requestPermissionsIfNecessary();
    }

    public void discardAllOperationsStep1() {
        // Read live from OperationModel, so a device with no operations gets a toast instead of a
        // confirmation for nothing.
        boolean isExistAnyOperation = isExistAnyOperation();
        if (isExistAnyOperation) {
            getActivity().showDiscardAllOperationsDialogStep1();
        } else {
            Toaster.showLongToast(R.string.no_operations_on_device);
        }
    }

    public void discardAllOperationsStep2() {
        getActivity().showDiscardAllOperationsDialogStep2();
    }

    public void dropAllOperations() {
        OperationModel.getInstance().dropAllOperations();
        // The property change notice is sent after the drop, so any binding refreshed by it reads
        // the emptied state.
        notifyPropertyChanged(4);
    }

    @Bindable
    public boolean isExistAnyOperation() {
        return OperationModel.getInstance().existAnyOperation();
    }

    public void onLogClick(View view) {
    }
}
