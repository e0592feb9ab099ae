/*
 * Reviews stored operations in the states passed through the intent and lets the user discard one
 * or all of them. Each onResume rebuilds the binding and an OperationsReviewViewModel from those
 * states and registers it as a subscriber. Rows are swipe layouts: onCreateView hooks a listener
 * on each CustomSwipeHorizontalMenuLayout, so that opening a row's end menu closes the row tracked
 * in mOpenedSwipeMenuLayout and resizes the row's content. Discards go through question dialogs
 * whose ids choose the action in the positive and negative callbacks, and several of these go back
 * to the previous screen.
 */
package es.obvetor.stockmanager.view;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tubb.smrv.SwipeHorizontalMenuLayout;
import com.tubb.smrv.SwipeMenuLayout;
import com.tubb.smrv.listener.SimpleSwipeSwitchListener;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.databinding.ActivityOperationsReviewBinding;
import es.obvetor.stockmanager.domain.operation.Operation;
import es.obvetor.stockmanager.event.MessageEvent;
import es.obvetor.stockmanager.view.dialog.QuestionDialogFragment;
import es.obvetor.stockmanager.view.layout.CustomSwipeHorizontalMenuLayout;
import es.obvetor.stockmanager.viewmodel.OperationsReviewViewModel;
import es.obvetor.stockmanager.viewmodel.item.ItemViewModelBase;

import java.util.Arrays;

public class OperationsReviewActivity extends CustomActivity implements QuestionDialogFragment.OnButtonClickListener {

	/**
	 * Extra holding the Operation.State array, written by getActivityIntent and read in onResume.
	 */
	private static final String							DISPLAY_OPERATIONS						= "displayOperations";
	/**
	 * Dialog ids matched in the question dialog callbacks; they must stay distinct.
	 */
	private static final int								ID_DISCARD_OPERATION_DIALOG				= 1;
	private static final int								ID_DISCARD_ALL_OPERATIONS_DIALOG		= 2;
	private static final int								ID_DISCARD_TIMED_OUT_OPERATIONS_DIALOG	= 3;
	/**
	 * The row whose end menu was opened last; null until a row opens.
	 */
	private              SwipeMenuLayout                mOpenedSwipeMenuLayout 					= null;
	private              OperationsReviewViewModel      mViewModel;

	@Override
	protected void onCreate(@Nullable final Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setTitle(R.string.pending_operations);
		} catch (final Exception e) {
			e.printStackTrace();
			App.getBus().post(new MessageEvent(e.getMessage()));
			finish();
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {

		// Remove the Offline options (Online/Offline) options form the menu
		menu.removeItem(R.id.action_go_offline);
		menu.removeItem(R.id.action_go_online);

		menu.findItem(R.id.action_discard_all_pending_operations).setVisible(true);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Any open row menu is closed before a menu item is handled; passing null never records a
		// new row.
		closeOpenedSwipeMenuLayout(null);
		if (item.getItemId() == R.id.action_discard_all_pending_operations) {
			mViewModel.discardAllOperations();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		try {
			super.onResume();
			// Arrays.copyOf turns the extra into an Operation.State[] whatever array type it comes
			// back as; a missing extra throws and lands in the catch below.
			final Object[] parcelables = (Object[]) getIntent().getSerializableExtra(DISPLAY_OPERATIONS);
			final Operation.State[] states = Arrays.copyOf(parcelables, parcelables.length, Operation.State[].class);

			final ActivityOperationsReviewBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_operations_review);
			mViewModel = new OperationsReviewViewModel(binding, states);

			// The view model is created and registered again on every resume.
			registerSubscriber(mViewModel);
			setViewModel(mViewModel);
			binding.setViewModel(mViewModel);
			binding.executePendingBindings();
		} catch (final Exception e) {
			e.printStackTrace();
			App.getBus().post(new MessageEvent(e.getMessage()));
			finish();
		}
	}

	@Override
	public View onCreateView(final View parent, final String name, final Context context, final AttributeSet attrs) {
		final View view = super.onCreateView(parent, name, context, attrs);
		// Only swipe rows get a listener, and hasSwipeListener keeps it to one per layout.
		if (parent instanceof CustomSwipeHorizontalMenuLayout) {
			final CustomSwipeHorizontalMenuLayout swipeLayout = (CustomSwipeHorizontalMenuLayout) parent;
			if (!swipeLayout.hasSwipeListener()) {
				swipeLayout.setSwipeListener(new SimpleSwipeSwitchListener() {

					@Override
					public void endMenuOpened(final SwipeMenuLayout view) {
						// Opening closes the previously opened row and remembers this one, then
						// narrows this row's inner end-menu area.
						closeOpenedSwipeMenuLayout(view);
						contentResizeOnEndMenuModified(view, Boolean.TRUE);
					}

					@Override
					public void endMenuClosed(final SwipeMenuLayout view) {
						contentResizeOnEndMenuModified(view, Boolean.FALSE);
					}
				});
			}
		}
		return view;
	}

	/**
	 * Closes the remembered row only if it differs from the given one and its menu is still open;
	 * a non-null given row then becomes the remembered one.
	 */
	public void closeOpenedSwipeMenuLayout(@Nullable final SwipeMenuLayout swipeMenuLayout) {
		if (mOpenedSwipeMenuLayout != null && mOpenedSwipeMenuLayout != swipeMenuLayout) {
			if (((SwipeHorizontalMenuLayout) mOpenedSwipeMenuLayout).isMenuOpen()) {
				mOpenedSwipeMenuLayout.smoothCloseMenu();
			}
		}

		if (swipeMenuLayout != null && mOpenedSwipeMenuLayout != swipeMenuLayout) {
			mOpenedSwipeMenuLayout = swipeMenuLayout;
		}
	}

	/**
	 * Walks a fixed child layout: the row's child 0 holds the content at 0 and an inner end menu
	 * at 1, whose child 2 holds the swipe view at 0; the row's child 1 is the end menu whose width
	 * is used. A missing or non-LinearLayout step leaves the width as it was.
	 */
	private void contentResizeOnEndMenuModified(final SwipeMenuLayout view, final boolean opened) {
		final View linearTemp = view.getChildAt(0);
		if (linearTemp != null && linearTemp instanceof LinearLayout) {
			final LinearLayout linearLayout = (LinearLayout) linearTemp;
			final View endMenuLinearTemp = linearLayout.getChildAt(1);
			if (endMenuLinearTemp != null && endMenuLinearTemp instanceof LinearLayout) {
				final LinearLayout endMenuLinearLayout = (LinearLayout) endMenuLinearTemp;
				final ViewGroup.LayoutParams layoutParams = endMenuLinearLayout.getLayoutParams();
				if (layoutParams != null) {
					final View swipeLinearTemp = endMenuLinearLayout.getChildAt(2);
					if (swipeLinearTemp != null && swipeLinearTemp instanceof LinearLayout) {
						final LinearLayout swipeLinearLayout = (LinearLayout) swipeLinearTemp;
						final View swipeView = swipeLinearLayout.getChildAt(0);
						final View endMenuView = view.getChildAt(1);
						final View contentView = linearLayout.getChildAt(0);
						if (swipeView != null && endMenuView != null && contentView != null) {
							// Opening hides the swipe view, shows the content and narrows the area
							// by the end menu width; closing reverses this. For example an area of
							// 600 px with a 200 px menu becomes 400 on open and 600 again on
							// close.
							if (opened) {
								swipeView.setVisibility(View.GONE);
								contentView.setVisibility(View.VISIBLE);
								// The menu width in pixels is used as is; opening subtracts and
								// closing adds the same amount.
								layoutParams.width = endMenuLinearLayout.getWidth() - endMenuView.getWidth();
							} else {
								swipeView.setVisibility(View.VISIBLE);
								contentView.setVisibility(View.GONE);
								layoutParams.width = endMenuLinearLayout.getWidth() + endMenuView.getWidth();
							}
						}
						// Reassigning the params requests a new layout so a changed width is
						// applied.
						endMenuLinearLayout.setLayoutParams(layoutParams);
					}
				}
			}
		}
	}

	/**
	 * The states travel as a serializable array extra; the application context only supplies the
	 * target component.
	 */
	public static Intent getActivityIntent(final Operation.State... states) {
		final Context context = App.getContext();
		return new Intent(context, OperationsReviewActivity.class).putExtra(DISPLAY_OPERATIONS, states);
	}

	public void showDiscardOperationDialog(final ItemViewModelBase itemViewModel) {
		// Timed-out operations get their own warning; the row's view model is attached so the
		// positive answer knows which operation to drop.
		final int messageId = mViewModel.isTimedOutOperation(itemViewModel) ? R.string.discard_timed_out_operation_msg : R.string.discard_operation_msg;
		final QuestionDialogFragment discardOperationDialog = QuestionDialogFragment.newInstance(ID_DISCARD_OPERATION_DIALOG, getString(R.string.discard_operation), getString(messageId), R.string.yes, R.string.no, true, true);
		discardOperationDialog.setAttachedObject(itemViewModel);
		discardOperationDialog.show(getFragmentManager());
	}

	/**
	 * Neither bulk dialog attaches an object, so attachedObject is null in their callbacks.
	 */
	public void showDiscardAllOperationsDialog() {
		final QuestionDialogFragment discardAllOperationsDialog = QuestionDialogFragment.newInstance(ID_DISCARD_ALL_OPERATIONS_DIALOG, getString(R.string.discard_all_operations), getString(R.string.discard_all_operations_msg), R.string.yes, R.string.no, true, true);
		discardAllOperationsDialog.show(getFragmentManager());
	}

	public void showDiscardTimedOutOperationsDialog() {
		final QuestionDialogFragment discardTimedOutOperationsDialog = QuestionDialogFragment.newInstance(ID_DISCARD_TIMED_OUT_OPERATIONS_DIALOG, getString(R.string.discard_all_operations), getString(R.string.discard_existing_timed_out_operations_msg), R.string.yes, R.string.no, true, true);
		discardTimedOutOperationsDialog.show(getFragmentManager());
	}

	@Override
	public void onQuestionDialogPositiveClick(final int id, @Nullable final Object attachedObject) {
		switch (id) {
			case ID_DISCARD_OPERATION_DIALOG:
				mViewModel.dropOperation((ItemViewModelBase) attachedObject);
				// After a single drop, the screen goes back once no operations remain.
				if (mViewModel.getOperations().size() == 0) {
					onBackPressed();
				}
				break;
			case ID_DISCARD_ALL_OPERATIONS_DIALOG:
				// When a timed-out operation exists, discardTimedOutOperations is called instead
				// of dropping; otherwise everything is dropped and the screen goes back.
				if (mViewModel.existsTimedOutOperation()) {
					mViewModel.discardTimedOutOperations();
				} else {
					mViewModel.dropAllOperations();
					onBackPressed();
				}
				break;
			case ID_DISCARD_TIMED_OUT_OPERATIONS_DIALOG:
				// Confirming the timed-out dialog drops all operations and goes back.
				mViewModel.dropAllOperations();
				onBackPressed();
				break;
			default:
				break;
		}
	}

	@Override
	public void onQuestionDialogNegativeClick(final int id, @Nullable final Object attachedObject) {
		// Declining the discard-all dialog takes no action; only the single and timed-out dialogs
		// react to a negative answer.
		switch (id) {
			case ID_DISCARD_OPERATION_DIALOG:
				mViewModel.dropCancelledOperation();
				break;
			case ID_DISCARD_TIMED_OUT_OPERATIONS_DIALOG:
				// Goes back afterwards only if the list is then empty.
				mViewModel.dropAllButTimedOutOperations();
				if (mViewModel.getOperations().size() == 0) {
					onBackPressed();
				}
				break;
			default:
				break;
		}
	}
}
