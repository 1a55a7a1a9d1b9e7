/*
 * Builds a portrait screen with three tabs, each running its own activity from an intent: single
 * ticket, group ticket and season card. The tab labels are read from string resources into the
 * three fields before each indicator is set.
 */
package com.evsaro.vialandandroid;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

public class IslemSecimTab extends TabActivity{
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.islem_secim_tab);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		TabHost tabHost=getTabHost();
		
		// The tag given here only identifies the tab inside the host; the text the user sees comes
		// from the resource string set as the indicator.
		TabSpec spec=tabHost.newTabSpec("bilet");
		bilet=getResources().getString(R.string.is_bilet);
		spec.setIndicator(bilet);
		Intent intent=new Intent(this, IslemSecimBilet.class);
		spec.setContent(intent);
		
		TabSpec group_spec=tabHost.newTabSpec("grup_bilet");
		grup_bilet=getResources().getString(R.string.is_grup_bilet);
		group_spec.setIndicator(grup_bilet);
		Intent group_intent=new Intent(this, IslemSecimGrupBilet.class);
		group_spec.setContent(group_intent);
		
		TabSpec season_ticket_spec=tabHost.newTabSpec("sezon_kart");
		sezon_kart=getResources().getString(R.string.is_sezon_kart);
		season_ticket_spec.setIndicator(sezon_kart);
		Intent season_ticket_intent=new Intent(this, IslemSecimSezonKart.class);
		season_ticket_spec.setContent(season_ticket_intent);
		
		// Tabs appear in the order they are added, so the single-ticket tab is first and is shown
		// when the screen opens.
		tabHost.addTab(spec);
		tabHost.addTab(group_spec);
		tabHost.addTab(season_ticket_spec);
	}
	
	String bilet="";
	String grup_bilet="";
	String sezon_kart="";
}
