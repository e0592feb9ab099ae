/*
 * Home screen that shows one launcher for each configured operation the current employee may use.
 * onCreate builds the pending-operations icon view model, registers it as a subscriber and drops
 * item info held by OperationModel. Each onResume posts an UploadOperationEvent, reloads the
 * server configuration and rebuilds the whole layout, or finishes with a result flag when no
 * operations are configured. The menu icon is bound to the same icon view model, and the menu's
 * text item opens the review screen for pending states.
 */
package es.obvetor.stockmanager.view;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.databinding.ActivityMainBinding;
import es.obvetor.stockmanager.databinding.IconPendingOperationsBinding;
import es.obvetor.stockmanager.databinding.OperationLauncherBinding;
import es.obvetor.stockmanager.domain.config.ServerConf;
import es.obvetor.stockmanager.domain.operation.Operation;
import es.obvetor.stockmanager.domain.operation.OperationConf;
import es.obvetor.stockmanager.event.HttpFailureEvent;
import es.obvetor.stockmanager.event.MessageEvent;
import es.obvetor.stockmanager.event.UploadOperationEvent;
import es.obvetor.stockmanager.exception.WsException;
import es.obvetor.stockmanager.exception.WsResultErrorException;
import es.obvetor.stockmanager.model.OperationModel;
import es.obvetor.stockmanager.util.Toaster;
import es.obvetor.stockmanager.viewmodel.IconPendingOperationsViewModel;
import es.obvetor.stockmanager.viewmodel.MainActivityViewModel;

import java.io.IOException;

public class MainActivity extends CustomActivity {

	private ActivityMainBinding mBinding;
	private MenuItem mMenuItem;
	private IconPendingOperationsViewModel mIconPendingOperationsViewModel;

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_menu, menu);

		// Kept so onPrepareOptionsMenu can toggle and bind the icon; it stays null until the menu
		// is created.
		mMenuItem = menu.findItem(R.id.action_review_pending_operations_icon);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		if (mMenuItem != null) {
			mMenuItem.setVisible(mIconPendingOperationsViewModel.isVisible());
			// The action view is rebound each time the menu is prepared, so it reflects the view
			// model's current state.
			IconPendingOperationsBinding.bind(mMenuItem.getActionView()).setViewModel(mIconPendingOperationsViewModel);
		} else {
			Log.e("MainActivity", "mMenuItem is null");
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Handle item selection but don't allow icon click to trigger this
		//noinspection StatementWithEmptyBody
		if (item.getItemId() != R.id.action_review_pending_operations_text) {
		} else {
			// Only the text item opens the review screen, listing operations in the pending
			// states; the superclass still runs for every item.
			startActivity(OperationsReviewActivity.getActivityIntent(Operation.State.pendingStates()));
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIconPendingOperationsViewModel = new IconPendingOperationsViewModel(MainActivity.this);
		registerSubscriber(mIconPendingOperationsViewModel);

        // Remove all the items used in the operations
        OperationModel.getInstance().dropItemInfoOperations();
	}

	@Override
	protected void onResume() {
		try {
			super.onResume();
			// Posted on every resume, before the configuration is loaded.
			App.getBus().post(new UploadOperationEvent());
			ServerConf serverConf;
			try {
				// An IOException with true posts a failure event and reads the configuration again
				// with false; only an IOException from that second call reaches the outer catch.
				serverConf = ServerConf.getServerConf(true);
			} catch (final IOException e) {
				App.getBus().post(new HttpFailureEvent(R.string.loading_config, e));
				serverConf = ServerConf.getServerConf(false);
			}
			// A null or empty operation list ends the screen with RESULT_OK and the extra
			// emptyConfiguredOperations set to true, so the caller can tell this case apart.
			if (serverConf.realmGet$configuredOperations() == null || serverConf.realmGet$configuredOperations().size() <= 0) {
				Toaster.showLongToast(String.format(getString(R.string.not_found_on_server), getString(R.string.configured_operations).toLowerCase()));
				setResult(RESULT_OK, new Intent().putExtra("emptyConfiguredOperations", true));
				finish();
			} else {
				// The content view is replaced on every resume, so launchers from an earlier
				// resume are not kept in the new layout.
				mBinding = DataBindingUtil.setContentView(this, R.layout.activity_main);
				final MainActivityViewModel mainActivityViewModel = new MainActivityViewModel(mBinding);
				mBinding.setViewModel(mainActivityViewModel);

				// Each allowed operation gets its own inflated launcher bound to the shared main
				// view model and added to operationsLayout.
				for (final OperationConf conf : serverConf.realmGet$configuredOperations()) {
					// Checking whether or not there are restrictions linked to any user
					if (!conf.getUserCodes().isEmpty() && !conf.getUserCodes().contains(OperationModel.getInstance().getCurrentEmployee().getUserCode())) {
						// An empty user code list means no restriction; for example codes [A, B]
						// with current employee C skips the operation.
						continue;
					}

					final OperationLauncherBinding operationLauncherBinding = OperationLauncherBinding.inflate(getLayoutInflater());
					operationLauncherBinding.setOpConf(conf);
					operationLauncherBinding.setViewModel(mainActivityViewModel);
					// The launcher layout carries the operation's server id as its tag.
					operationLauncherBinding.operationLayout.setTag(conf.getServerId());
					mBinding.operationsLayout.addView(operationLauncherBinding.getRoot());
				}

				this.setViewModel(mainActivityViewModel);
				mBinding.executePendingBindings();
			}
		} catch (final IOException e) {
			App.getBus().post(new HttpFailureEvent(R.string.loading_config, e));
			foo();
		} catch (WsResultErrorException | WsException e) {
			App.getBus().post(new MessageEvent(e.getMessage()));
			foo();
		} catch (final Exception e) {
			e.printStackTrace();
			App.getBus().post(new MessageEvent(e.getMessage()));
			finish();
		}
	}

	/**
	 * Binds the main layout and a fresh view model without adding any operation launchers.
	 */
	private void foo() {
		mBinding = DataBindingUtil.setContentView(this, R.layout.activity_main);
		final MainActivityViewModel mainActivityViewModel = new MainActivityViewModel(mBinding);
		mBinding.setViewModel(mainActivityViewModel);
		this.setViewModel(mainActivityViewModel);
		mBinding.executePendingBindings();
	}

}
