/*
 * Hosts every advanced-settings screen in one activity. The "advanced_item" intent extra chooses
 * the title and the fragment placed in R.id.frame_container, so fragments move between screens by
 * starting new instances with other item codes. It also owns the managed dialogs for exit, reset
 * and privacy, which AdvancedContentFragment opens with showDialog. onCreateDialog builds each
 * dialog, and onPrepareDialog refreshes the privacy dialog before every showing.
 */
package com.zenlanor.cma.clauncher.settings;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.CmaFragmentSupportActivity;
import com.zenlanor.cma.clauncher.DefaultBackgroundLoader;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.utils.LauncherUtils;
import com.zenlanor.elegant.widget.ElegantDialog;

public class AdvancedActivity extends CmaFragmentSupportActivity {
	private TextView titleView;
	private int itemType = -1;
	private Drawable background;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LauncherUtils.setupActivity(this);
		this.setContentView(R.layout.cma_advanced_pre_screen);

		titleView = (TextView) this.findViewById(2131492884);

		findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
		// 获取被点击的item的id
		Intent intent = getIntent();
		// 1001, the effects screen, is also the item used when there is no intent or no extra.
		itemType = 1001;
		Fragment advancedFragment = null;
		if (intent != null) {
			background = DefaultBackgroundLoader.loadBackground(this);
			View backLayout = findViewById(R.id.item_content_layout);
			backLayout.setBackgroundDrawable(background);
			itemType = intent.getIntExtra("advanced_item", 1001);
		}
		// Codes 1002 to 1008 select the main advanced, styles, grid, text color, swipe-down,
		// search engine and restore screens. Code 1001 and any unknown code fall to the effects
		// screen.
		switch (itemType) {
		default:

			titleView.setText(R.string.clauncher_532_settings_advanced_effects);
			advancedFragment = new AdvancedActivity$EffectsFragment();
			break;
		case 1002:

			titleView.setText(R.string.clauncher_532_settings_advanced_title);
			advancedFragment = new AdvancedActivity$AdvancedContentFragment();
			break;
		case 1003:
			titleView.setText(R.string.clauncher_532_settings_advanced_style);
			advancedFragment = new AdvancedActivity$StylesFragment();
			break;
		case 1004:
			titleView.setText(R.string.clauncher_533_settings_advanced_grid);
			gridFragment = new AdvancedActivity$GridSettingFragment();
			advancedFragment = gridFragment;
			break;
		case 1005:
			titleView.setText(R.string.clauncher_542_settings_advanced_text_color);
			advancedFragment = new AdvancedActivity$TextColorModeFragment();
			break;
		case 1006:
			titleView.setText(R.string.clauncher_542_settings_advanced_swipe_down);
			advancedFragment = new AdvancedActivity$SwipeDownModeFragment();
			break;
		case 1007:
			titleView.setText(R.string.clauncher_533_settings_basic_setting_search_engine);
			advancedFragment = new AdvancedActivity$SearchEngineFragment();
			break;
		case 1008:
			titleView.setText(R.string.restore);
			advancedFragment = new AdvancedActivity$RestoreListFragment();
			break;

		}
		// replace leaves only the chosen fragment in the container.
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, advancedFragment).commit();
	}

	/**
	 * Set only when item 1004 was requested; for every other item it stays null.
	 */
	AdvancedActivity$GridSettingFragment gridFragment;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Discards the managed dialogs so they are not kept once the activity is destroyed.
		removeDialog(DIALOG_EXIT);
		removeDialog(DIALOG_RESET);
		removeDialog(DIALOG_APPLY_FRIVACY);
	}

	/**
	 * Package-visible so the fragments in this package can pass them to showDialog.
	 */
	static final int DIALOG_RESET = 2001;
	static final int DIALOG_EXIT = 2002;
	private static final int DIALOG_APPLY_THEME = 2003;
	static final int DIALOG_APPLY_FRIVACY = 2004;

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog;
		switch (id) {
		case DIALOG_APPLY_THEME:
			ElegantDialog elegantDialog = new ElegantDialog(this);
			dialog = elegantDialog;
			elegantDialog.setTitle(R.string.change_theme);
			elegantDialog.setMessage(R.string.select_desktop_theme_change_msg);
			elegantDialog.setOnConfirmListener(new ConfirmDialogListener(this));
			break;
		case DIALOG_RESET:
			elegantDialog = new ElegantDialog(this);
			dialog = elegantDialog;
			elegantDialog.setTitle(R.string.reset);
			// Reset and exit share one format string, filled with their own lower-cased title.
			elegantDialog.setMessage(String.format(getString(R.string.setup_is_not_done), getString(R.string.reset).toLowerCase()));
			elegantDialog.setOnConfirmListener(new ResetDialogListener(this));
			break;
		case DIALOG_EXIT:
			elegantDialog = new ElegantDialog(this);
			dialog = elegantDialog;
			elegantDialog.setTitle(R.string.dialog_title_exit);
			elegantDialog.setMessage(String.format(getString(R.string.setup_is_not_done), getString(R.string.dialog_title_exit).toLowerCase()));
			elegantDialog.setOnConfirmListener(new ExitDialogListener(this));
			break;
		case DIALOG_APPLY_FRIVACY:
			// The privacy dialog is given the activity's content layout view.
			dialog = new PrivacyDialog(this, (ViewGroup) findViewById(R.id.item_content_layout));
			break;

		default:
			dialog = super.onCreateDialog(id, args);
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
		switch (id) {
		case DIALOG_APPLY_FRIVACY:
			((PrivacyDialog) dialog).refresh();
			break;
		default:
			break;
		}

	}

}
