/*
 * Checks the main menu in two ways. Each of four buttons must start its own screen with PAGE_NAME
 * set to "MENU", and pressing back must show the closing dialog, whose No button dismisses it and
 * leaves the menu running.
 */
package com.evsaro.vialandandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import classes.CustomDialog;

public class MenuTest extends AppTest {

	@Test
	public void eachButtonOpensItsScreenFromMenu() throws Exception {
		int[] buttons = { R.id.btn_menu_ticket_purchase, R.id.btn_menu_ticket_purchased, R.id.btn_menu_season_card,
				R.id.btn_menu_group_ticket };
		Class<?>[] screens = { IslemSecimBilet.class, SatilanBiletArama.class, IslemSecimSezonKart.class, IslemSecimGrupBilet.class };
		// Relaunches the app for every button so each click starts from a fresh menu. Buttons and
		// screens are paired by index, so both arrays must keep the same order.
		for (int i = 0; i < buttons.length; i++) {
			Activity menu = next(launchApp());
			click(menu, buttons[i]);
			Intent started = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertEquals("MENU", started.getStringExtra("PAGE_NAME"));
		}
	}

	@Test
	public void backAsksAndNoKeepsTheMenu() throws Exception {
		Activity menu = next(launchApp());
		menu.onBackPressed();
		CustomDialog dialog = awaitDialog();
		assertEquals(menu.getString(R.string.str_ad_appclosing_title), dialog.tv_title.getText().toString());
		dialog.btn_no.performClick();
		assertFalse(dialog.isShowing());
		assertFalse(menu.isFinishing());
	}
}
