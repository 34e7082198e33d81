/*
 * A drop target whose role is chosen each time a drag ends. onDragEnd picks one of four modes from
 * the item type, whether the launcher is on the home screen, and removeOnDrop. applyMode then sets
 * the label and the icon's cross-fade drawable, shows the view and registers it with the drag
 * controller. On the next drag, entering the target starts the cross-fade; in hover mode it also
 * schedules hoverRunnable 800 ms later with the pending drag object, and leaving cancels it. A
 * drop sets whether it is allowed and whether the item is removed, then completes at once in hover
 * mode or after animating the drag view into the icon. completeDrop deletes the item from the
 * database according to its source and type.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.zenlanor.cma.AllAppsManager;
import com.ioslauncher.prime.R;

public class HomeShortcutDropTarget extends LayoutDropTarget {

	private static final int MODE_ADD_TO_HOME = 1002;

	private static final int MODE_REMOVE = 1003;

	private static final int MODE_HOVER = 1004;

	private static final int MODE_ADD_WIDGET = 1005;

	private static final long HOVER_DELAY = 800L;

	private int highlightColor = 0xff0000ff;

	TransitionDrawable currentTransition;

	TransitionDrawable normalTransition;

	private TransitionDrawable hoverTransition;

	private TransitionDrawable removeTransition;

	private TransitionDrawable addWidgetTransition;

	private boolean isHovering = false;

	private Runnable hoverRunnable = new HoverRunnable(this);

	public boolean removeOnDrop;

	DragObject pendingDragObject;

	int mode;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		final Resources res = getResources();
		highlightColor = res.getColor(R.color.home_shortcut_highlight_color);
		// SRC_ATOP recolours every opaque pixel of the icon with the highlight colour and keeps
		// its alpha.
		icon.setColorFilter(new PorterDuffColorFilter(highlightColor, PorterDuff.Mode.SRC_ATOP));

		label.setShadowLayer(0f, 0f, 0f, 0);
		Drawable front = res.getDrawable(R.drawable.folder_open_postpone);
		Drawable back = res.getDrawable(R.drawable.folder_open_postpone_bg);
		// The background is layer 0 and the foreground layer 1. With cross-fade on, the background
		// fades out while the foreground fades in, instead of being drawn underneath it.
		Drawable[] frames = new Drawable[] { back, front };
		normalTransition = new TransitionDrawable(frames);
		normalTransition.setCrossFadeEnabled(true);

		front = res.getDrawable(R.drawable.folder_open_cancel);
		back = res.getDrawable(R.drawable.folder_open_cancel_bg);
		frames = new Drawable[] { back, front };
		hoverTransition = new TransitionDrawable(frames);
		hoverTransition.setCrossFadeEnabled(true);

		front = res.getDrawable(R.drawable.folder_open_remove);
		back = res.getDrawable(R.drawable.folder_open_remove_bg);
		frames = new Drawable[] { back, front };
		removeTransition = new TransitionDrawable(frames);
		removeTransition.setCrossFadeEnabled(true);

		front = res.getDrawable(R.drawable.folder_open_add_widget);
		back = res.getDrawable(R.drawable.folder_open_add_widget_bg);
		frames = new Drawable[] { back, front };
		addWidgetTransition = new TransitionDrawable(frames);
		addWidgetTransition.setCrossFadeEnabled(true);
	}

	public HomeShortcutDropTarget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomeShortcutDropTarget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setupLauncher(Launcher launcher, DragController dragController) {
		// Registering as a drag listener makes onDragStart and onDragEnd run. The launcher stored
		// here is used later by cancelHover, onDragEnter, applyMode and completeDrop.
		dragController.addDragListener(this);
		this.launcher = launcher;
	}

	@Override
	public final boolean acceptDrop(DragObject dragObject) {
		// Every drop is accepted here; onDrop decides through dropAllowed whether it takes effect.
		return true;
	}

	@Override
	public final void onDragOver(DragObject dragObject) {
		super.onDragOver(dragObject);
	}

	@Override
	public final void onDragStart() {
		// Because cancelHover is passed false, it changes nothing here; only the hover flag is
		// reset.
		cancelHover(false);
		isHovering = false;
	}

	public final void cancelHover(boolean on) {
		// Acts only when on is true and the target is shown. It then rewinds the transition,
		// unregisters the target from the drag controller and hides it.
		if (shown && on) {
			shown = false;
			currentTransition.resetTransition();
			if (launcher.getDragController() != null)
				launcher.getDragController().removeDropTarget(this);
			setVisibility(View.GONE);
		}
	}

	@Override
	public final void onDragEnter(DragObject dragObject) {
		isHovering = true;
		super.onDragEnter(dragObject);
		// Clears the hover state of the workspace's open folder, if there is one, when a drag
		// enters this target.
		Folder openFolder = launcher.getWorkspace().getOpenFolder();
		if (openFolder != null) {
			openFolder.clearHover();
		}

		if (currentTransition != null) {
			currentTransition.startTransition(transitionDuration);
		}

		switch (mode) {
		case MODE_HOVER:
			// The drag object is kept for hoverRunnable, which runs only if the drag stays here
			// for HOVER_DELAY (800 ms).
			pendingDragObject = dragObject;
			postDelayed(hoverRunnable, HOVER_DELAY);
			break;
		}

		label.setTextColor(getResources().getColor(R.color.home_shortcut_text_color_hover));
	}

	@Override
	public final void onDragExit(DragObject dragObject) {
		isHovering = false;
		super.onDragExit(dragObject);

		switch (mode) {
		case MODE_HOVER:
			// Leaving before the 800 ms have passed drops the pending object and removes the
			// scheduled callback.
			pendingDragObject = null;
			removeCallbacks(hoverRunnable);
			break;
		}

		label.setTextColor(Color.WHITE);
		if (currentTransition != null) {
			currentTransition.resetTransition();
		}
	}

	@Override
	public final void onDrop(DragObject dragObject) {
		// REMOVE allows the drop and marks the item for removal, and ADD_TO_HOME only allows it.
		// HOVER and ADD_WIDGET refuse the drop.
		if (mode == MODE_REMOVE) {
			dragObject.dropAllowed = true;
			dragObject.removeAfterDrop = true;
		} else if (mode == MODE_ADD_TO_HOME) {
			dragObject.dropAllowed = true;
		} else {
			dragObject.dropAllowed = false;
		}
		dragController.resetDrag();
		Runnable onComplete = new DropCompleteRunnable(this, dragObject);

		switch (mode) {
		// In hover mode the completion runs right away, with no drop animation.
		case MODE_HOVER:
			onComplete.run();
			break;
		default:
			// Perform the animation for the dragview being dropped
			DragLayer dragLayer = launcher.getDragLayer();
			Rect from = new Rect();
			Rect to = new Rect();
			dragLayer.getDescendantCoordRect(dragObject.dragView, from);
			dragLayer.getDescendantCoordRect(imageView, to);
			int iw = currentTransition.getIntrinsicWidth();
			int ih = currentTransition.getIntrinsicHeight();
			// The target rectangle starts at the image view, moved in by the left and top padding
			// and made as wide as the transition drawable.
			to.set(to.left + getPaddingLeft(), to.top + getPaddingTop(), to.left + getPaddingLeft() + iw, to.bottom);
			// Centres the drag view over the icon. For example, a 120×120 drag view over an 80×80
			// drawable moves by -(120-80)/2 = -20 on each axis.
			to.offset(-(dragObject.dragView.getMeasuredWidth() - iw) / 2, -(dragObject.dragView.getMeasuredHeight() - ih) / 2);

			// The drag view shrinks toward 0.1 scale over 250 ms, and onComplete is passed to the
			// animation as its completion callback.
			dragLayer.animateView(dragObject.dragView, from, to, 0.1f, 0.1f, 250, new DecelerateInterpolator(2),
					new DecelerateInterpolator(1.5f), onComplete, false);
		}
	}

	public final int getMode() {
		return mode;
	}

	private static boolean isWorkspaceOrFolderItem(DragObject dragObject) {
		return (dragObject.dragSource instanceof Workspace) || (dragObject.dragSource instanceof Folder);
	}

	@Override
	public final void onDragEnd(DragSource dragSource, Object dragInfo) {
		// Trace for a non-folder item: on the removeOnDrop target, anything other than a widget
		// info on the home screen gets ADD_WIDGET, but only when it is an IconItem and adding
		// widgets is enabled; otherwise the mode is left unchanged. Every other case uses the else
		// branch.
		boolean isFolder = dragInfo instanceof FolderInfo;
		if (!isFolder) {
			if (removeOnDrop && (!launcher.isHomeScreen() || !(dragInfo instanceof CmaWidgetInfo))) {
				if (dragInfo instanceof IconItem && AllAppsManager.getInstance().isAddWidgetEnabled()) {
					applyMode(MODE_ADD_WIDGET);
				}
			} else {
				isHovering = false;
				// Default is HOVER. A CmaWidgetInfo on the home screen becomes REMOVE, or stays
				// HOVER on the removeOnDrop target. Any item away from the home screen becomes
				// ADD_TO_HOME.
				int modeEnum = MODE_HOVER;
				if (dragInfo instanceof CmaWidgetInfo) {
					if (launcher.isHomeScreen()) {
						if (!removeOnDrop)
							modeEnum = MODE_REMOVE;
					} else {
						modeEnum = MODE_ADD_TO_HOME;
					}
				} else if (!launcher.isHomeScreen()) {
					modeEnum = MODE_ADD_TO_HOME;
				}
				applyMode(modeEnum);
			}
		}
	}

	private void applyMode(int modeEnum) {
		switch (modeEnum) {
		case MODE_ADD_TO_HOME:
			label.setText(R.string.add_to_home);
			currentTransition = normalTransition;
			break;
		case MODE_REMOVE:
			label.setText(R.string.drop_target_open_removed_folder);
			currentTransition = removeTransition;
			break;
		case MODE_HOVER:
			label.setText(R.string.drop_target_open_folder);
			currentTransition = hoverTransition;
			break;
		case MODE_ADD_WIDGET:
			label.setText(R.string.add_widget);
			currentTransition = addWidgetTransition;
			break;
		}
		// Marks the target as shown and stores the mode. The transition is rewound, and if a drag
		// is already over the target it is started with zero duration so the foreground shows
		// straight away.
		shown = true;
		mode = modeEnum;
		currentTransition.resetTransition();
		if (isHovering) {
			currentTransition.startTransition(0);
		}

		imageView.setImageDrawable(currentTransition);
		label.setTextColor(isHovering ? getResources().getColor(R.color.home_shortcut_text_color_hover) : Color.WHITE);
		setVisibility(View.VISIBLE);
		// Registering with the drag controller is what lets this target receive drops in this
		// mode.
		launcher.getDragController().addDropTarget(this);
	}

	@Override
	public void setVisibility(int vis) {
		super.setVisibility(vis);
		// Hiding with GONE also clears any view animation still attached.
		if (vis == View.GONE) {
			clearAnimation();
		}
	}

	/**
	 * Removes the dropped item from the model and releases any widget id it held.
	 */
	static void completeDrop(HomeShortcutDropTarget target, DragObject dragObject) {
		// The cast needs dragInfo to be an ItemInfo. The branches are tested in order, the first
		// match wins, and any other combination of source and type deletes nothing.
		ItemInfo item = (ItemInfo) dragObject.dragInfo;
		if ((isWorkspaceOrFolderItem(dragObject) && dragObject.dragInfo instanceof IconItem)
				|| (dragObject.dragSource instanceof Workspace && dragObject.dragInfo instanceof ShortcutItemInfo)) {
			LauncherModel.deleteItemFromDatabase(target.launcher, item);
		} else if (dragObject.dragSource instanceof Workspace && dragObject.dragInfo instanceof LauncherCmaWidgetInfo) {
			LauncherModel.deleteItemFromDatabase(target.launcher, item);
			LauncherCmaWidgetInfo cmaWidgetItem = (LauncherCmaWidgetInfo) item;
			CmaWidgetHost cmaWidgetHost = target.launcher.getCmaWidgetHost();
			// The widget id is released only when a widget host exists.
			if (cmaWidgetHost != null) {
				// Release the widget id on a background thread
				new DeleteCmaWidgetIdThread(target, "deleteCmaWidgetId", cmaWidgetHost, cmaWidgetItem).start();
			}
		} else if (dragObject.dragSource instanceof Workspace && dragObject.dragInfo instanceof CmaWidgetInfo) {
			CmaWidgetInfo cmaWidgetInfo = (CmaWidgetInfo) item;
			Launcher.removeCmaWidget(cmaWidgetInfo);
			LauncherModel.deleteCmaWidgetFromDatabase(target.launcher, cmaWidgetInfo);
		} else if (isWorkspaceOrFolderItem(dragObject) && dragObject.dragInfo instanceof LauncherAppWidgetInfo) {
			Launcher launcher = target.launcher;
			LauncherAppWidgetInfo appWidgetInfo = (LauncherAppWidgetInfo) item;
			// The host view is removed from the launcher before its reference is cleared and the
			// row is deleted.
			launcher.removeAppWidget(appWidgetInfo.hostView);
			appWidgetInfo.hostView = null;
			LauncherModel.deleteItemFromDatabase(target.launcher, item);
			LauncherAppWidgetInfo widgetToDelete = (LauncherAppWidgetInfo) item;
			LauncherAppWidgetHost appWidgetHost = target.launcher.getAppWidgetHost();
			if (appWidgetHost != null) {
				// Release the widget id on a background thread
				new DeleteAppWidgetIdThread(target, "deleteAppWidgetId", appWidgetHost, widgetToDelete).start();
			}
		}
	}

}
