/*
 * Checks the launcher: with the server up it loads home data and opens home; with the server
 * stopped it shows server_error and stays put.
 */
package com.jaldevex.kongtiaofuwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.jaldevex.kongtiaofuwu.view.ecommerce.HomeActivity;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void launcherLoadsHomeDataThenOpensHome() {
		HomeActivity home = home();
		// The server builds these three menus from the top level of its catalog data.
		assertEquals(3, app.getHomeResult().getSupplyDemand().getMenus().size());
		assertEquals("行业资讯", text(home, R.id.new_buy_text));
	}

	@Test
	public void serverDownShowsMessage() {
		server.stop();
		SplashActivity splash = open(SplashActivity.class);
		waitFor(() -> text(splash, R.id.splash_text).equals(app.getString(R.string.server_error)));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(app.getHomeResult());
	}
}
