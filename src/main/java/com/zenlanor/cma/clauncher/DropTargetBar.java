/*
 * Manages the bar of drop targets shown around drags. After inflation it finds a delete target and
 * two home-shortcut targets inside the container, links each back to the bar, and builds a 400 ms
 * decelerating fade-in and a 200 ms accelerating fade-out animator. attachToLauncher must run
 * before any drag: it registers the bar and the delete target as drag listeners and passes the
 * launcher to all three targets. On drag start the bar runs the fade-out if the container is
 * showing, unless suppressNextHide was called just before. On drag end it runs the fade-in, except
 * when the dragged item is a folder.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.zenlanor.cma.animation.PropertyAnimator;
import com.ioslauncher.prime.R;

public class DropTargetBar extends FrameLayout implements DragListener {

	DeleteDropTarget deleteDropTarget;

	HomeShortcutDropTarget shortcutDropTarget;

	HomeShortcutDropTarget hiddenDropTarget;

	View container;

	boolean dragInProgress;

	int barHeight;

	private PropertyAnimator fadeInAnimator;

	private PropertyAnimator fadeOutAnimator;

	private boolean suppressHide = false;

	private Launcher launcher;

	public DropTargetBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DropTargetBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		container = findViewById(R.id.drag_target_bar);

		deleteDropTarget = (DeleteDropTarget) container
				.findViewById(R.id.delete_target);

		shortcutDropTarget = (HomeShortcutDropTarget) container
				.findViewById(R.id.add_to_home_target);

		hiddenDropTarget = (HomeShortcutDropTarget) container
				.findViewById(R.id.hidden_target);
		// Marks the hidden-apps target with removeOnDrop, which HomeShortcutDropTarget.onDragEnd
		// uses to pick the add-widget path and to keep that target out of the remove mode.
		hiddenDropTarget.removeOnDrop = true;

		barHeight = getResources().getDimensionPixelSize(
				R.dimen.drag_target_size);

		deleteDropTarget.setDropTargetBar(this);
		shortcutDropTarget.setDropTargetBar(this);
		hiddenDropTarget.setDropTargetBar(this);

		final int slideDistance = getResources().getDimensionPixelSize(
				R.dimen.drop_target_bar_slide_distance);
		final DecelerateInterpolator decel = new DecelerateInterpolator();

		// The bar starts hidden and is shown through the animators
		container.setVisibility(GONE);
		// The fade-in drives a value from 0 to 1, and its update listener also gets the slide
		// distance read above.
		fadeInAnimator = PropertyAnimator.ofFloat(0f, 1f);
		fadeInAnimator.setInterpolator(decel);
		fadeInAnimator.setDuration(400L);
		fadeInAnimator.addListener(new ShowBarListener(this));
		fadeInAnimator.addUpdateListener(new ShowBarUpdateListener(this,
				slideDistance));

		final AccelerateInterpolator accel = new AccelerateInterpolator();
		// The fade-out runs the same range backwards, from 1 to 0, in half the fade-in's time.
		fadeOutAnimator = PropertyAnimator.ofFloat(1f, 0f);
		fadeOutAnimator.setInterpolator(accel);
		fadeOutAnimator.setDuration(200L);
		fadeOutAnimator.addListener(new HideBarListener(this));
		fadeOutAnimator.addUpdateListener(new HideBarEndListener(this));
	}

	/**
	 * Sets up the drop target controller to work with Launcher.
	 * 
	 * @param dragController
	 *            The drag controller.
	 */
	public final void attachToLauncher(Launcher launcher,
			DragController dragController) {

		// Registering the bar itself is what makes onDragStart and onDragEnd run the animators on
		// every drag.
		dragController.addDragListener(this);
		dragController.addDragListener(deleteDropTarget);
		shortcutDropTarget.setupLauncher(launcher, dragController);
		hiddenDropTarget.setupLauncher(launcher, dragController);
		deleteDropTarget.setLauncher(launcher);

		// setFullscreen reads this field, so calling it before attachToLauncher throws a
		// NullPointerException.
		this.launcher = launcher;
	}

	/**
	 * Gets the shortcut drop target.
	 */
	public final HomeShortcutDropTarget getShortcutDropTarget() {
		return shortcutDropTarget;
	}

	public final void clearDeleteTarget() {
		if (deleteDropTarget != null)
			deleteDropTarget.resetState();
	}

	@Override
	public final void onDragStart() {
		// A suppressed hide is used up once. The next drag start clears the flag, whether or not
		// the container is shown.
		if (!suppressHide && container.isShown()) {
			// The opposite animator is cancelled first so that the fade-in and the fade-out never
			// run together.
			fadeInAnimator.cancel();
			fadeOutAnimator.start();
		} else {
			suppressHide = false;
		}
	}

	@Override
	public final void onDragEnd(DragSource dragSource, Object dragInfo) {
		dragInProgress = false;
		// Folder drags leave the bar as it is, with no fade-in.
		boolean isFolder = dragInfo instanceof FolderInfo;
		if (!isFolder) {
			fadeOutAnimator.cancel();
			fadeInAnimator.start();
		}
	}

	public final void suppressNextHide() {
		suppressHide = true;
	}

	public final void setFullscreen(boolean fullscreen) {
		Window window = launcher.getWindow();
		WindowManager.LayoutParams winParams = window.getAttributes();
		if (fullscreen) {
			// Only the FLAG_FULLSCREEN bit is set or cleared. The window's other flags keep their
			// values.
			winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		} else {
			winParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		}
		window.setAttributes(winParams);
	}

}
