/*
 * Bottom bar of the all apps screen with home, sort, menu and search buttons. It slides in and out
 * by animating from 0 to the bar height over 300 ms. A button press first records the pressed view
 * and starts closing the bar, and handleClickedItem later reads that view to show home, open the
 * sort or menu dialog, or start the search activity. The animating flag makes open, hide and
 * clicks do nothing while a slide runs, and locked or an open folder blocks opening. It also
 * serves as the callback for loading apps and widgets in the background.
 */
package com.zenlanor.cma.allapp.bottom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.animation.view.ViewAnimUtils;
import com.zenlanor.cma.AllAppsManager;
import com.zenlanor.cma.animation.PropertyAnimator;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.LauncherStyles;
import com.zenlanor.cma.clauncher.menu.searchmenu.SearchMenu;
import com.zenlanor.cma.clauncher.util.CheckItemPosition;
import com.zenlanor.elegant.widget.ElegantDialog;
import com.ioslauncher.prime.R;

public class AllAppBottomMenu extends LinearLayout implements View.OnClickListener,
		AppMenuCallbacks {

	View homeButton;
	View sortButton;
	View menuButton;
	View searchButton;
	Launcher launcher;
	Resources resources;
	View anchorView;
	View clickedView;
	/**
	 * Set when a slide starts; open, hide and onClick return early while it is true.
	 */
	boolean animating;
	Dialog menuDialog;
	Dialog sortDialog;
	public boolean locked = false;

	public AllAppBottomMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be the Launcher activity, or this cast fails at inflation.
		launcher = (Launcher) context;
		resources = getResources();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		homeButton = findViewById(R.id.home_button);
		sortButton = findViewById(R.id.sort_button);
		menuButton = findViewById(R.id.menu_button);
		searchButton = findViewById(R.id.search_button);

		homeButton.setOnClickListener(this);
		sortButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}

	public final void setAnchorView(View anchorView) {
		this.anchorView = anchorView;
	}

	@Override
	public void onClick(View view) {
		if (!animating) {
			// The press is stored rather than acted on, so the action can run once the bar is
			// hidden; a press during a slide is dropped.
			clickedView = view;
			hide(true);
		}
	}

	public final void open() {
		if (locked || launcher.getOpenFolder() != null) {
			return;
		}
		if (animating) {
			return;
		}
		// Cleared so that closing the bar by a second open runs no button action.
		clickedView = null;
		// open toggles, so a bar that is already shown is closed instead.
		if (isShown()) {
			hide(true);
		} else {
			int height = resources
					.getDimensionPixelSize(R.dimen.all_apps_bottom_menu_height);
			animating = true;
			PropertyAnimator propertyAnimator = PropertyAnimator.ofInt(
					new int[] { 0, height });
			propertyAnimator.setDuration(300L);
			propertyAnimator.addUpdateListener(new OpenAnimUpdateListener(this,
					height));
			propertyAnimator.addListener(new OpenAnimEndListener(this));
			propertyAnimator.start();
		}
	}

	public final void close() {
		hide(true);
	}

	public final void hide(boolean animated) {
		if (animating) {
			return;
		}
		if (!isShown()) {
			return;
		}
		int height = resources
				.getDimensionPixelSize(R.dimen.all_apps_bottom_menu_height);
		if (animated) {
			animating = true;
			PropertyAnimator animator = PropertyAnimator.ofInt(new int[] {
					height, 0 });
			animator.setDuration(300L);
			animator.addUpdateListener(new CloseAnimUpdateListener(this, height));
			animator.addListener(new CloseAnimEndListener(this));
			animator.start();
		} else {
			// Without animation the bar is hidden and reset at once, and the stored press is
			// handled right here after animating is cleared.
			ViewAnimUtils.setAlpha(anchorView, 0.0F);
			launcher.setCurrentPage(launcher.workspace.currentScreen, 0);
			setVisibility(View.GONE);
			launcher.dragLayer.setState(0);
			animating = false;
			handleClickedItem();
			clearAnimation();
		}
	}

	/**
	 * Does nothing when no button was pressed, as after open clears clickedView.
	 */
	final void handleClickedItem() {
		if (clickedView != null) {
			switch (clickedView.getId()) {
			case R.id.home_button:
				launcher.workspace.showHome();
				break;
			case R.id.sort_button:
				showSortDialog();
				break;
			case R.id.menu_button:
				// A new dialog is built on each press and kept in menuDialog so dismissMenuDialog
				// and dismissAllDialogs can close it.
				menuDialog = new ElegantDialog(getContext());
				menuDialog.setTitle(R.string.menu);
				menuDialog.setContentView(new MenuContentView(getContext(),
						this));
				menuDialog
						.setOnDismissListener(new MenuDismissListener(this));
				menuDialog.show();
				break;
			case R.id.search_button:
				Intent intent = new Intent(getContext(), SearchMenu.class);
				Activity act = ((Activity) getContext());
				act.startActivity(intent);
				// Passing 0 for both animations starts the search screen with no transition.
				act.overridePendingTransition(0, 0);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public final void dismissMenuDialog() {
		if (menuDialog != null) {
			menuDialog.dismiss();
		}
	}

	public final void dismissAllDialogs() {
		if (menuDialog != null) {
			menuDialog.dismiss();
		}
		if (sortDialog != null) {
			sortDialog.dismiss();
		}
	}

	public final void showSortDialog() {
		AllAppsManager allAppsManager = AllAppsManager.getInstance();
		// The manager's current sort order is turned into a sort type and handed to the dialog,
		// whose click listener is bound to the same manager.
		int sortType = LauncherStyles
				.getSortType(allAppsManager.getSortOrder());
		// Kept in a field so dismissAllDialogs can close it later.
		sortDialog = new SortDialog(getContext(), sortType,
				new SortClickListener(this, allAppsManager));
		sortDialog.setOnDismissListener(new SortDismissListener(this));
		try {
			sortDialog.show();
		} catch (Exception e) {
		}
	}

	@Override
	public final void loadAllApps() {
		// With parallel loading on, the task runs on the shared thread pool; otherwise execute
		// queues it on AsyncTask's default serial executor, behind any other queued task.
		if (CheckItemPosition.isParallelLoadEnabled()) {
			new LoadAllAppsTask(this).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new Object[] { null });
		} else {
			new LoadAllAppsTask(this).execute(new Object[] { null });
		}
	}

	@Override
	public final void loadWidgets() {
		if (CheckItemPosition.isParallelLoadEnabled()) {
			new LoadWidgetsTask(this).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new Object[] { null });
		} else {
			new LoadWidgetsTask(this).execute(new Object[] { null });
		}
	}
}
