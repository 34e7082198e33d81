/*
 * Rating screen built from five star images. Dragging across the rating row lights the stars up to
 * the finger's position. Lifting the finger left of the fourth star posts a GradeExitRunnable; at
 * or past it, the store page opens instead. Either way the screen finishes and markRatingShown is
 * called. onCreate collects the stars into starViews, in order, for the static helpers
 * startStarAnimation and showThanksImage, which take the activity and use its package-private
 * fields. It also registers a GradeLayoutListener on the root and starts a GradeLoadThread.
 */
package com.zenlanor.cma.recommend;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlanor.cma.AllAppsManager;
import com.zenlanor.cma.ToastUtils;
import com.zenlanor.cma.clauncher.BaseActivity;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.util.DisplayUtils;

public class GradeActivity extends BaseActivity implements
		View.OnTouchListener {

	private LinearLayout ratingLayout;
	private ImageView starOne;
	private ImageView starTwo;
	private ImageView starThree;
	private ImageView starFour;
	private ImageView starFive;
	/**
	 * Package-private so that the static showThanksImage can reach it through the activity
	 * argument.
	 */
	ImageView thanksImage;

	/**
	 * Receives delayed work such as the exit runnable. removeCallbacksAndMessages(null) empties it
	 * on back press and after a store launch.
	 */
	final Handler handler = new GradeHandler(
			this, this);

	/**
	 * Indices 0 to 4 are stars one to five. startStarAnimation relies on this order, and index 4
	 * carries the animation listener.
	 */
	View[] starViews;
	FrameLayout rootLayout;

	// Pulses all five stars; the last star's animation gets a listener.
	static void startStarAnimation(GradeActivity activity) {
		// The pivot is each star's centre at call time. An 80px star pivots at 40, but before
		// layout the widths are 0 and the scale grows from the top-left corner. With REVERSE and a
		// repeat count of 2, the star plays three 1000ms passes (grow, shrink, grow), about 3 s in
		// total.
		for (int i = 0; i < 5; i++) {
			ScaleAnimation animation = new ScaleAnimation(1.0F, 1.2F, 1.0F,
					1.2F, activity.starViews[i].getWidth() / 2,
					activity.starViews[i].getHeight() / 2);
			animation.setDuration(1000L);
			animation.setRepeatMode(Animation.REVERSE);
			animation.setRepeatCount(2);
			animation.start();
			activity.starViews[i].startAnimation(animation);
		}
		// All five stars start together with the same timing, so the listener on the fifth star's
		// animation fires when the whole pulse ends.
		activity.starViews[4].getAnimation().setAnimationListener(
				new StarAnimationListener(activity));
	}

	// Shows the thanks image with a short pulsing animation.
	static void showThanksImage(GradeActivity activity) {
		activity.thanksImage.setVisibility(View.VISIBLE);
		// A pivot of 0,0 scales from the view's top-left corner. A repeat count of 8 gives nine
		// 200ms passes, about 1.8 s, and the odd count ends on a forward pass at full size.
		ScaleAnimation animation = new ScaleAnimation(0.8F, 1.0F, 0.8F, 1.0F,
				0.0F, 0.0F);
		animation.setDuration(200L);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setRepeatCount(8);
		animation.start();
		activity.thanksImage.startAnimation(animation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayUtils.applyTheme(this);
		setContentView(R.layout.activity_grade);

		ratingLayout = (LinearLayout) findViewById(R.id.rating_layout);
		starOne = (ImageView) findViewById(R.id.star_one);
		starTwo = (ImageView) findViewById(R.id.star_two);
		starThree = (ImageView) findViewById(R.id.star_three);
		starFour = (ImageView) findViewById(R.id.star_four);
		starFive = (ImageView) findViewById(R.id.star_five);
		thanksImage = (ImageView) findViewById(R.id.thanks_image);

		// Only the row listens, so touch X is relative to ratingLayout and is compared with each
		// star's getLeft, which is measured from that star's parent.
		ratingLayout.setOnTouchListener(this);

		starViews = new View[] { starOne, starTwo, starThree, starFour,
				starFive };

		rootLayout = (FrameLayout) findViewById(R.id.root);

		// The listener is invoked on the root's global layout passes, when child sizes are known.
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new GradeLayoutListener(this));

		new GradeLoadThread(this).start();
	}

	/**
	 * Lights only the given star, numbered from 1, and never turns any star off. Numbers outside 1
	 * to 5 change nothing.
	 */
	public final void highlightStar(int number) {
		switch (number) {
		case 1:
			starOne.setImageResource(R.drawable.btn_star_big_on);
			break;
		case 2:
			starTwo.setImageResource(R.drawable.btn_star_big_on);
			break;
		case 3:
			starThree.setImageResource(R.drawable.btn_star_big_on);
			break;
		case 4:
			starFour.setImageResource(R.drawable.btn_star_big_on);
			break;
		case 5:
			starFive.setImageResource(R.drawable.btn_star_big_on);
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (v.getId()) {
		case R.id.rating_layout:

			// DOWN and MOVE both redraw the stars, so the highlight follows the finger while it
			// drags.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				updateStarsForTouch(event);
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

				updateStarsForTouch(event);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {

				// Compares the release X with the fourth star's left edge. If the lefts are 0,
				// 100, 200, 300 and 400, a release at x=250 (three stars) posts the exit runnable,
				// while x=320 opens the store.
				if (event.getX() < starFour.getLeft()) {

					handler.postDelayed(new GradeExitRunnable(this), 500L);
				} else {

					try {
						// First tries an explicit intent for the Play Store activity. If that
						// throws, a plain VIEW intent lets the system pick a handler. If that also
						// fails, the no_market toast shows for 2000ms.
						Intent marketIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id=com.ioslauncher.prime"));
						marketIntent
								.setClassName("com.android.vending",
										"com.android.vending.AssetBrowserActivity");
						marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(marketIntent);
					} catch (Exception e) {
						e.printStackTrace();
						try {
							Intent marketIntent = new Intent(Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/apps/details?id=com.ioslauncher.prime"));
							startActivity(marketIntent);
						} catch (Exception ec) {
							ToastUtils.showToast(this, R.string.no_market, 2000);
							ec.printStackTrace();
						}
					}

					// Drops any pending handler work once the store has been opened.
					handler.removeCallbacksAndMessages(null);
				}

				// Runs on every release, whichever branch was taken, so any lift of the finger
				// ends the screen and marks the rating as shown.
				finish();

				AllAppsManager.getInstance().markRatingShown();
			}
			break;
		default:
			break;
		}

		// Consumes every event on the row. Returning false on DOWN would stop MOVE and UP from
		// arriving.
		return true;
	}

	@Override
	public void onBackPressed() {
		// Leaving with back clears pending work but does not call markRatingShown, unlike a
		// release on the row.
		super.onBackPressed();

		handler.removeCallbacksAndMessages(null);
		finish();
	}

	/**
	 * Each band from one star's left edge up to the next star's left edge lights that many stars
	 * and turns the rest off. With lefts 0, 100, 200, 300 and 400, x=250 lights three stars. An X
	 * left of the first star matches no branch and leaves the stars unchanged.
	 */
	private void updateStarsForTouch(MotionEvent event) {
		if (event.getX() >= starOne.getLeft()
				&& event.getX() < starTwo.getLeft()) {
			starOne.setImageResource(R.drawable.btn_star_big_on);
			starTwo.setImageResource(R.drawable.btn_star_big_off);
			starThree.setImageResource(R.drawable.btn_star_big_off);
			starFour.setImageResource(R.drawable.btn_star_big_off);
			starFive.setImageResource(R.drawable.btn_star_big_off);
		} else if (event.getX() >= starTwo.getLeft()
				&& event.getX() < starThree.getLeft()) {
			starOne.setImageResource(R.drawable.btn_star_big_on);
			starTwo.setImageResource(R.drawable.btn_star_big_on);
			starThree.setImageResource(R.drawable.btn_star_big_off);
			starFour.setImageResource(R.drawable.btn_star_big_off);
			starFive.setImageResource(R.drawable.btn_star_big_off);
		} else if (event.getX() >= starThree.getLeft()
				&& event.getX() < starFour.getLeft()) {
			starOne.setImageResource(R.drawable.btn_star_big_on);
			starTwo.setImageResource(R.drawable.btn_star_big_on);
			starThree.setImageResource(R.drawable.btn_star_big_on);
			starFour.setImageResource(R.drawable.btn_star_big_off);
			starFive.setImageResource(R.drawable.btn_star_big_off);
		} else if (event.getX() >= starFour.getLeft()
				&& event.getX() < starFive.getLeft()) {
			starOne.setImageResource(R.drawable.btn_star_big_on);
			starTwo.setImageResource(R.drawable.btn_star_big_on);
			starThree.setImageResource(R.drawable.btn_star_big_on);
			starFour.setImageResource(R.drawable.btn_star_big_on);
			starFive.setImageResource(R.drawable.btn_star_big_off);
		} else if (event.getX() >= starFive.getLeft()) {
			starOne.setImageResource(R.drawable.btn_star_big_on);
			starTwo.setImageResource(R.drawable.btn_star_big_on);
			starThree.setImageResource(R.drawable.btn_star_big_on);
			starFour.setImageResource(R.drawable.btn_star_big_on);
			starFive.setImageResource(R.drawable.btn_star_big_on);
		}
	}

}
