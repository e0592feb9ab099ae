/*
 * Builds the selection screen from intent extras and the sticky payload, then hands the list to an
 * ItemSelectionViewModel that is bound to the layout and filtered on each keystroke. The static
 * getIntent overloads write the three extras that onCreate reads back; the FetchWhat overload only
 * maps a scan request to a TTipoSeleccion. The search menu item turns search mode on, and
 * updateToolbar and initSearch bring the search field, the menu and the list back in line with
 * that mode. Scans reach the view model through the shared BarcodeReceiver, which is set in
 * onResume and cleared in onPause.
 */
package es.obvetor.stockmanager.view;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.broadcast.BarcodeReceiver;
import es.obvetor.stockmanager.databinding.ActivityItemSelectionBinding;
import es.obvetor.stockmanager.domain.operation.OperationType;
import es.obvetor.stockmanager.event.ItemSelectionPayloadEvent;
import es.obvetor.stockmanager.util.TTipoSeleccion;
import es.obvetor.stockmanager.viewmodel.ItemSelectionViewModel;
import es.obvetor.stockmanager.viewmodel.item.ItemViewModelBase;

import java.util.ArrayList;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * Picks one element of a list (customer, supplier, warehouse, printer, label design or rate). The
 * list arrives as the sticky ItemSelectionPayloadEvent posted by the caller just before starting
 * this screen; the result extras are ItemSelectionViewModel.PICKED_ELEMENT and SCANNED_ELEMENT.
 * While the document is still to be chosen, a scanned customer, supplier or warehouse list
 * returns the scanned code instead, as a document code.
 */
public class ItemSelectionActivity extends CustomActivity {

    /**
     * Extra keys written by getIntent and read back in onCreate. MENU_SEARCH is the id of the one
     * item this screen adds to the menu, and it is checked in onPrepareOptionsMenu and
     * onOptionsItemSelected.
     */
    private static final String TIPO_SELECCION = "tipoSeleccion";
    private static final String OPERATION_TYPE = "operationType";
    private static final String NEW_DOCUMENT_PICKED = "newDocumentPicked";
    private static final int MENU_SEARCH = Menu.FIRST;

    private ActivityItemSelectionBinding mBinding;
    private ItemSelectionViewModel mSelectionViewModel;
    private TTipoSeleccion mTipoSeleccion;
    /**
     * Worked out once in onCreate from the extras; onResume registers the view model as the
     * barcode listener only when this is true.
     */
    private boolean mAcceptsScans;

    /**
     * When isNewDocumentPicked is false, operationType must not be null, since onCreate then asks
     * it for its group.
     */
    public static Intent getIntent(Context context, TTipoSeleccion tipoSeleccion, OperationType operationType, boolean isNewDocumentPicked) {
        return new Intent(context, ItemSelectionActivity.class)
                .putExtra(TIPO_SELECCION, tipoSeleccion)
                .putExtra(OPERATION_TYPE, operationType)
                .putExtra(NEW_DOCUMENT_PICKED, isNewDocumentPicked);
    }

    /**
     * THIRDS depends on the operation: a PURCHASE-group operation lists suppliers, and any other
     * group lists customers. Every value without a case of its own falls to the first warehouse
     * list.
     */
    static Intent getIntent(Context context, ScanActivity.FetchWhat what, OperationType operationType, boolean isNewDocumentPicked) {
        TTipoSeleccion tipoSeleccion;
        switch (what) {
            case THIRDS:
                tipoSeleccion = operationType.getGroup() == OperationType.Group.PURCHASE ? TTipoSeleccion.tsPROVEEDOR : TTipoSeleccion.tsCLIENTE;
                break;
            case WAREHOUSES2:
                tipoSeleccion = TTipoSeleccion.tsALMACEN2;
                break;
            case PRINTERS:
                tipoSeleccion = TTipoSeleccion.tsIMPRESORA;
                break;
            case DESIGNS:
                tipoSeleccion = TTipoSeleccion.tsDISENYO;
                break;
            case RATES:
                tipoSeleccion = TTipoSeleccion.tsTARIFA;
                break;
            default:
                tipoSeleccion = TTipoSeleccion.tsALMACEN;
                break;
        }
        return getIntent(context, tipoSeleccion, operationType, isNewDocumentPicked);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTipoSeleccion = (TTipoSeleccion) getIntent().getSerializableExtra(TIPO_SELECCION);
        OperationType operationType = (OperationType) getIntent().getSerializableExtra(OPERATION_TYPE);
        // Only the first pick of a wizard that still has to choose its document takes scans:
        // label printing and item look-up have no document.
        mAcceptsScans = !getIntent().getBooleanExtra(NEW_DOCUMENT_PICKED, false)
                && operationType.getGroup() != OperationType.Group.MISC
                && (mTipoSeleccion == TTipoSeleccion.tsCLIENTE || mTipoSeleccion == TTipoSeleccion.tsPROVEEDOR || mTipoSeleccion == TTipoSeleccion.tsALMACEN);

        // The list comes from the last sticky ItemSelectionPayloadEvent; its br and layoutRes give
        // the binding variable and the row layout used below.
        ItemSelectionPayloadEvent payload = App.getBus().getStickyEvent(ItemSelectionPayloadEvent.class);
        // A copy of the payload's list, so the view model works on its own list object, while the
        // items in it are the same objects as in the payload.
        List<ItemViewModelBase> items = new ArrayList<>(payload.itemViewModels);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_item_selection);
        // getSearchTitle reads mTipoSeleccion, so this call must stay after the extras are read.
        setTitle(getSearchTitle());
        mSelectionViewModel = new ItemSelectionViewModel(mBinding, items, ItemBinding.<ItemViewModelBase>of(payload.br, payload.layoutRes));
        // Each item gets this screen's view model as its owner before the binding first runs.
        for (ItemViewModelBase item : items) {
            item.setOwner(mSelectionViewModel);
        }
        setViewModel(mSelectionViewModel);
        mBinding.setViewModel(mSelectionViewModel);
        // Applies the bindings now rather than at the next frame, so the views match the view
        // model when onCreate returns.
        mBinding.executePendingBindings();

        mBinding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change passes the whole current text of the field, not only the characters
                // just typed.
                mSelectionViewModel.filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a screen that takes scans becomes the listener; otherwise the receiver keeps
        // whatever listener it already had.
        if (mAcceptsScans) {
            BarcodeReceiver.getInstance().setListener(mSelectionViewModel);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The receiver is cleared only while it still points at this view model, so a listener set
        // by another screen is left in place.
        if (BarcodeReceiver.getInstance().getListener() == mSelectionViewModel) {
            BarcodeReceiver.getInstance().setListener(null);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default finish does not happen here; leaving the screen is
        // up to the view model.
        mSelectionViewModel.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(Menu.NONE, MENU_SEARCH, Menu.NONE, R.string.lbl_search)
                .setIcon(android.R.drawable.ic_menu_search)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Returning true shows the menu whatever super returned.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.removeItem(R.id.action_go_offline);
        menu.removeItem(R.id.action_go_online);
        // The search icon is hidden while search mode is on; invalidateOptionsMenu in
        // updateToolbar runs this again when the mode changes.
        menu.findItem(MENU_SEARCH).setVisible(!mSelectionViewModel.isSearchMode());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SEARCH) {
            // Handled here and not passed on to super.
            mSelectionViewModel.setSearchMode(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called by the view model whenever the search mode changes: the search field takes the focus
     * when shown, and leaving search mode drops the filter.
     */
    public void updateToolbar() {
        if (mSelectionViewModel.isSearchMode()) {
            mBinding.searchInput.requestFocus();
        } else {
            // Leaving search mode brings the full list back and empties the field.
            initSearch(true);
        }
        // This runs onPrepareOptionsMenu again, so the search icon shows or hides with the new
        // mode.
        invalidateOptionsMenu();
    }

    /**
     * Name of the listed elements, also shown before the count under the search field.
     */
    public String getSearchTitle() {
        // tsALMACEN, tsALMACEN2 and any kind without a case of its own fall to the warehouses
        // title.
        switch (mTipoSeleccion) {
            case tsCLIENTE:
                return getString(R.string.customers);
            case tsPROVEEDOR:
                return getString(R.string.suppliers);
            case tsIMPRESORA:
                return getString(R.string.terminal_printers);
            case tsDISENYO:
                return getString(R.string.designs);
            case tsTARIFA:
                return getString(R.string.rates);
            default:
                return getString(R.string.warehouses);
        }
    }

    /**
     * Shows the whole list again; with clearText the search field is emptied too.
     */
    public void initSearch(boolean clearText) {
        mSelectionViewModel.initList();
        // Emptying the field fires onTextChanged and so runs filter("") after initList; the length
        // check skips that extra pass when the field is already empty.
        if (clearText && mBinding.searchInput.length() > 0) {
            mBinding.searchInput.setText("");
        }
    }
}
