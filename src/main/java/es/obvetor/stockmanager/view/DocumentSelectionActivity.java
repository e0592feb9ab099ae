/*
 * Lets the user pick a document for one configured operation, optionally starting from a document
 * code passed in the intent. onCreate resolves the OperationConf from the intent extra and binds
 * the layout. It also attaches an endless scroll listener that pages more documents from the
 * server through loadNextDataFromApi. DocumentSelectionViewModel holds the document list and
 * selection mode, and the activity forwards menu, back, date-picker and dialog answers to it. The
 * view model is the barcode listener while the activity lives, and onDestroy clears it only if it
 * is still the current listener.
 */
package es.obvetor.stockmanager.view;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.broadcast.BarcodeReceiver;
import es.obvetor.stockmanager.databinding.ActivityDocumentSelectionBinding;
import es.obvetor.stockmanager.domain.config.ServerConf;
import es.obvetor.stockmanager.domain.operation.ExpectedOperation;
import es.obvetor.stockmanager.domain.operation.Inventory;
import es.obvetor.stockmanager.domain.operation.OperationConf;
import es.obvetor.stockmanager.domain.operation.OperationType;
import es.obvetor.stockmanager.event.MessageEvent;
import es.obvetor.stockmanager.event.ValidatedInventoryEvent;
import es.obvetor.stockmanager.util.Toaster;
import es.obvetor.stockmanager.view.dialog.DatePickerDialogFragment;
import es.obvetor.stockmanager.view.dialog.QuestionDialogFragment;
import es.obvetor.stockmanager.view.listener.EndlessRecyclerViewScrollListener;
import es.obvetor.stockmanager.viewmodel.DocumentSelectionViewModel;

import java.util.Date;

public class DocumentSelectionActivity extends CustomActivity implements DatePickerDialogFragment.OnDatePicked, QuestionDialogFragment.OnButtonClickListener {

	/**
	 * Intent extra keys read in onCreate and written by getIntent, so both sides always use the
	 * same strings.
	 */
	private static final String	CONF_ID				= "operationConfId";
	private static final String	SCANNED_DOCUMENT	= "scannedDocument";

	/**
	 * Dialog id matched in onQuestionDialogPositiveClick to tell the load-inventory answer apart
	 * from any other dialog.
	 */
	private static final int ID_LOAD_INVENTORY_DIALOG = 1;

	private DocumentSelectionViewModel mViewModel;

    private OperationConf mOperationConf = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            setTitle(R.string.document);

            // The extra defaults to -1 when absent; any exception from here on is caught at the
            // end of onCreate, which reports it and closes the activity.
            mOperationConf = OperationConf.findById(getIntent().getLongExtra(CONF_ID, -1));

            final ActivityDocumentSelectionBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_document_selection);
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            binding.recycler.setLayoutManager(linearLayoutManager);

            // The listener's second argument is the select interval from the server configuration
            // read with getServerConf(false).
            final EndlessRecyclerViewScrollListener onScrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager,
                    ServerConf.getServerConf(false).realmGet$systemConfig().realmGet$selectInterval()) {
                @Override
                public void onLoadMore(final int page, final int totalItemsCount, final RecyclerView view) {
                    // The page number becomes the fetch offset; the adapter is refreshed only when
                    // the view model's list size differs from the count the listener passed in.
                    loadNextDataFromApi(page);
                    if (mViewModel.getDocuments().size() != totalItemsCount)
                        binding.recycler.getAdapter().notifyDataSetChanged();
                }
            };
            binding.recycler.addOnScrollListener(onScrollListener);

            final String scannedDoc = getIntent().getStringExtra(SCANNED_DOCUMENT);

            // The view model must exist before the empty-list checks below, because they read its
            // document list.
            mViewModel = new DocumentSelectionViewModel(binding, mOperationConf, scannedDoc);

            // With no scanned document and an empty list, an expected operation has nothing to
            // pick, so a toast is shown and finish is requested; any other operation starts the
            // new-document flow at once.
            if (scannedDoc == null) {
                if (ExpectedOperation.isExpectedOperation(mOperationConf) && mViewModel.getDocuments().size() == 0) {
                    Toaster.showLongToast(R.string.no_orders_to_display);
                    finish();
                } else if (mViewModel.getDocuments().size() == 0) {
					mViewModel.onNewDocumentClick(null);
                }
            }

			// Purchase order reception and sale order dispatching hide the new-document button.
			if (mOperationConf.getOperationType() == OperationType.PURCHASE_ORDER_RECEPTION || mOperationConf.getOperationType() == OperationType.SALE_ORDER_DISPATCHING) {
				binding.newDocBtn.setVisibility(View.GONE);
			}

			this.setViewModel(mViewModel);
            binding.setViewModel(mViewModel);
			binding.executePendingBindings();

			// Scans go to the view model from here on, and a document passed in the intent is
			// processed the same way once bindings are executed.
			BarcodeReceiver.getInstance().setListener(mViewModel);
			if (scannedDoc != null)
				mViewModel.processBarcode(scannedDoc);
        } catch (final Exception e) {
            e.printStackTrace();
            App.getBus().post(new MessageEvent(e.getMessage()));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is cleared only if it is still this view model, so a listener set by
        // another screen since then is left in place.
        if (BarcodeReceiver.getInstance().getListener() == mViewModel)
            BarcodeReceiver.getInstance().setListener(null);
    }

	/**
	 * scannedDocument may be null, in which case onCreate takes the plain listing path.
	 */
	public static Intent getIntent(final Context context, final long operationConfId, @Nullable final String scannedDocument) {
		return new Intent(context, DocumentSelectionActivity.class).putExtra(CONF_ID, operationConfId).putExtra(SCANNED_DOCUMENT, scannedDocument);
	}

    @Override
	public void onBackPressed() {
		// Back is handed wholly to the view model; the superclass handling is not called here.
		mViewModel.onBackPressed();
	}

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {

        // Remove the Offline options (Online/Offline) options form the menu
        menu.removeItem(R.id.action_go_offline);
        menu.removeItem(R.id.action_go_online);

        // In multi-selection mode the finish item is shown and the superclass preparation is
        // skipped; otherwise the item is hidden and the superclass runs.
        if (mViewModel.isMultiSelectionMode()) {
            menu.findItem(R.id.action_multi_selection_finish).setVisible(true);

            return true;
        } else {
            menu.findItem(R.id.action_multi_selection_finish).setVisible(false);

            // Continue with normal behaviour
            return super.onPrepareOptionsMenu(menu);
        }
    }

	/**
	 * Gray toolbar in multi-selection mode, otherwise primary colour with the title restored;
	 * invalidateOptionsMenu then reruns onPrepareOptionsMenu so the finish item matches the mode.
	 */
	public void updateToolbar() {
		if (mViewModel.isMultiSelectionMode()) {
			setToolbarBackgroundColor(getResources().getColor(R.color.gray));
		} else {
			setToolbarTitle(getTitle());
			setToolbarBackgroundColor(getResources().getColor(R.color.colorPrimary));
		}
		invalidateOptionsMenu();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == R.id.action_multi_selection_finish) {
			mViewModel.finishActivityWithPickedDocument();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Receives the page number from the scroll listener and passes it on as the fetch offset.
	 */
	public void loadNextDataFromApi(final int offset) {
		mViewModel.fetchServerDocuments(offset);
	}

	/**
	 * The picked date comes back through onDatePicked.
	 */
	public void promptDate(Date currentDate) {
        DatePickerDialogFragment.newInstance(currentDate).show(getFragmentManager());
	}

	@Override
	public void onDatePicked(final Date newDate) {
		// Operation types mapped to Inventory validate an inventory at the picked date; every
		// other type validates the warehouse lock date.
		if (Inventory.class.equals(mOperationConf.getOperationType().getMappedClass())) {
			mViewModel.validateInventory(newDate);
		} else {
			mViewModel.validateWarehouseLockDate(newDate);
		}
	}

	/**
	 * The event and date pair rides on the dialog and comes back unchanged as attachedObject in
	 * the positive callback; messageId chooses the text shown.
	 */
	public void showLoadInventoryDialog(final Pair<ValidatedInventoryEvent, Date> loadInventoryEventDatePair, final int messageId) {
		final QuestionDialogFragment loadInventoryDialog = QuestionDialogFragment.newInstance(ID_LOAD_INVENTORY_DIALOG, getString(R.string.load_inventory), getString(messageId), R.string.yes, R.string.no, true, true);
		loadInventoryDialog.setAttachedObject(loadInventoryEventDatePair);
		loadInventoryDialog.show(getFragmentManager());
	}

	@Override
	public void onQuestionDialogPositiveClick(final int id, @Nullable final Object attachedObject) {
		switch (id) {
			case ID_LOAD_INVENTORY_DIALOG:
				// Casts back the pair attached in showLoadInventoryDialog.
				mViewModel.loadInventory((Pair<ValidatedInventoryEvent, Date>) attachedObject);
				break;
			default:
				break;
		}
	}

	/**
	 * Declining the load takes no action.
	 */
	@Override
	public void onQuestionDialogNegativeClick(final int id, @Nullable final Object attachedObject) {

	}
}
