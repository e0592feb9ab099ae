/*
 * Lists the current employee's operations in the states given to the constructor and lets the user
 * edit or discard them. Rows come from each operation's own view model, with this class set as
 * owner so taps and long presses come back here. An upload event reloads the whole list on the
 * main thread, and the screen closes with a toast whenever a load finds nothing. Discard requests
 * only open dialogs on OperationsReviewActivity, while the drop methods call drop on the
 * operations and remove their rows.
 */
package es.obvetor.stockmanager.viewmodel;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.os.Handler;

import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.databinding.ActivityOperationsReviewBinding;
import es.obvetor.stockmanager.domain.operation.Operation;
import es.obvetor.stockmanager.event.UploadOperationEvent;
import es.obvetor.stockmanager.model.OperationModel;
import es.obvetor.stockmanager.util.Toaster;
import es.obvetor.stockmanager.view.OperationsReviewActivity;
import es.obvetor.stockmanager.view.ScanActivity;
import es.obvetor.stockmanager.viewmodel.item.ItemViewModelBase;
import es.obvetor.stockmanager.viewmodel.item.OperationViewModel;

import java.util.ArrayList;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

import org.greenrobot.eventbus.Subscribe;

public class OperationsReviewViewModel extends ActivityViewModel implements ItemViewModelBase.OnItemClickAndLongClickListener {

    /**
     * Fixed at construction and reused by every reload.
     */
    private Operation.State[] mOperationStates;
    private ObservableList<ItemViewModelBase> mItems = new ObservableArrayList<>();

    @SuppressWarnings("unused")
    public ItemBinding<ItemViewModelBase> itemBinding = ItemBinding.of(24, R.layout.item_operation_review);

    public OperationsReviewViewModel(ActivityOperationsReviewBinding operationsReviewBinding, Operation.State... operationStates) {
        super(operationsReviewBinding);
        mOperationStates = operationStates;
        loadOperationsReview();
    }

    /**
     * Appends without clearing, so a reload must clear mItems first. Every row is later cast to
     * OperationViewModel, so createViewModel must return one.
     */
    private void loadOperationsReview() {
        for (Operation operation : OperationModel.getOperations(OperationModel.getInstance().getCurrentEmployee(), mOperationStates)) {
            ItemViewModelBase opvm = operation.createViewModel();
            opvm.setOwner(this);
            mItems.add(opvm);
        }
        if (mItems.size() == 0) {
            Toaster.showLongToast(R.string.no_pending_operations);
            getActivity().finish();
        }
    }

    private void refreshOperationsReview() {
        mItems.clear();
        loadOperationsReview();
    }

    /**
     * Posting to the main looper makes the list, which drives the UI, change on the main thread
     * whatever thread delivered the event.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onUploadOperation(UploadOperationEvent uploadOperationEvent) {
        new Handler(getContext().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                refreshOperationsReview();
            }
        });
    }

    public ObservableList<ItemViewModelBase> getOperations() {
        return mItems;
    }

    /**
     * Opens the operation in ScanActivity by its code only if OperationModel allows editing it;
     * otherwise a toast reports another operation in course.
     */
    private void editOperation(Operation operation) {
        if (OperationModel.getInstance().canEditOperation(operation))
            ScanActivity.navigateWithOperation(getContext(), operation.getCode());
        else
            Toaster.showLongToast(R.string.another_operation_in_course);
    }

    /**
     * Any open swipe menu is closed before the operation is opened.
     */
    @Override
    public void onItemClicked(ItemViewModelBase itemViewModelBase) {
        ((OperationsReviewActivity) getActivity()).closeOpenedSwipeMenuLayout(null);
        editOperation(((OperationViewModel)itemViewModelBase).getOperation());
    }

    /**
     * Drops the operation first, then removes its row.
     */
    public void dropOperation(ItemViewModelBase itemViewModelBase) {
        ((OperationViewModel) itemViewModelBase).getOperation().drop();
        mItems.remove(itemViewModelBase);
    }

    public void dropAllOperations() {
        for (ItemViewModelBase itemViewModelBase : mItems)
            ((OperationViewModel) itemViewModelBase).getOperation().drop();
        mItems.clear();
    }

    /**
     * Keeps timed-out operations and drops every other one. Rows are gathered first because
     * dropOperation removes from mItems, and removing while iterating the same list would throw
     * ConcurrentModificationException.
     */
    public void dropAllButTimedOutOperations() {
        List<ItemViewModelBase> temp = new ArrayList<>();
        for (ItemViewModelBase itemViewModelBase : mItems)
            if (!isTimedOutOperation(itemViewModelBase))
                temp.add(itemViewModelBase);
        for (ItemViewModelBase itemViewModelBase : temp)
            dropOperation(itemViewModelBase);
    }

    private void discardOperation(ItemViewModelBase itemViewModelBase) {
        ((OperationsReviewActivity) getActivity()).showDiscardOperationDialog(itemViewModelBase);
    }

    public void discardAllOperations() {
        ((OperationsReviewActivity) getActivity()).showDiscardAllOperationsDialog();
    }

    public void discardTimedOutOperations() {
        ((OperationsReviewActivity) getActivity()).showDiscardTimedOutOperationsDialog();
    }

    /**
     * Returning true consumes the long press.
     */
    @Override
    public boolean onItemLongClicked(ItemViewModelBase itemViewModelBase) {
        discardOperation(itemViewModelBase);
        return true;
    }

    @SuppressWarnings("unused")
    public void dropCancelledOperation() {
        ((OperationsReviewActivity) getActivity()).closeOpenedSwipeMenuLayout(null);
    }

    public boolean isTimedOutOperation(ItemViewModelBase operation) {
        return ((OperationViewModel)operation).getOperation().getState() == Operation.State.TIMED_OUT;
    }

    /**
     * True if any listed operation is in the TIMED_OUT state.
     */
    public boolean existsTimedOutOperation() {
        for (ItemViewModelBase operation : mItems)
            if (isTimedOutOperation(operation))
                return true;
        return false;
    }
}
