package com.galdaro.visor.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.galdaro.visor.R;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.autocustom.AutoCustomController;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.fragments.AboutFragment;
import com.galdaro.visor.fragments.BookstoreFragment;
import com.galdaro.visor.fragments.ContentMenuTilesFragment;
import com.galdaro.visor.fragments.HandsetKioskFragment;
import com.galdaro.visor.fragments.LoginFragment;
import com.galdaro.visor.fragments.MenuItem2;
import com.galdaro.visor.fragments.SettingsFragment;
import com.galdaro.visor.fragments.TabletKioskFragment;
import com.galdaro.visor.fragments.TileSelectionListener;
import com.galdaro.visor.util.DisplayUtils;

/**
 * Base de las pantallas del quiosco: barra de acciones, menú lateral de tiles y las métricas de
 * interacción con el quiosco.
 */
public class ProtecFragmentActivity extends MetricFragmentActivity implements TileSelectionListener {

	/**
	 * Pantalla en primer plano; las llamadas estáticas de los fragmentos actúan sobre ella.
	 */
	private static ProtecFragmentActivity current;

	private View menuPanel;

	private AutoCustomController autoCustom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
		autoCustom = AutoCustomController.create(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		autoCustom.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		autoCustom.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		autoCustom.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Vuelta de la página de autoplay que AutoCustomController abre con el código 2.
		if (requestCode == 2) {
			autoCustom.showDialog();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		current = this;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Se guarda antes que los fragmentos, que cierran la barra de conexión.
		if (VisorApp.getInstance().isMessageBarShown()) {
			outState.putBundle("messageBar", VisorApp.getInstance().saveMessageBarState());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Bundle messageBar = savedInstanceState.getBundle("messageBar");
		if (messageBar != null) {
			VisorApp.getInstance().showConnectionMessage(this, new SessionCallback(this));
			VisorApp.getInstance().restoreMessageBarState(messageBar);
		}
	}

	protected void connectService(boolean sendPubContext, String description) {
		sendKioskInteraction(sendPubContext, description);
		ensureKioskEndEvent();
	}

	protected void disconnectService(String destination) {
		sendKioskEnd(destination);
	}

	protected void setupActionBar() {
		ActionBar bar = getSupportActionBar();
		bar.setTitle("");
		Drawable logo = ResourceHelper.loadDrawable(this, "actionbar_icon_news_logo.png", ResourceKind.GLOBAL_PAYLOAD);
		bar.setLogo(logo);
		Drawable bg = ResourceHelper.loadDrawable(this, "actionbar_header_bg.png", ResourceKind.GLOBAL_PAYLOAD);
		bar.setBackgroundDrawable(bg);
	}

	protected void updateActionBar() {
		// El botón de inicio abre y cierra el menú lateral cuando la pantalla lo tiene.
		if (menuPanel != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		supportInvalidateOptionsMenu();
	}

	/**
	 * Monta el quiosco en R.id.fragmentsContainer y el menú de tiles en R.id.menu_panel; en
	 * pantallas grandes el menú queda siempre visible.
	 */
	protected void initLayout() {
		setupActionBar();
		menuPanel = findViewById(R.id.menu_panel);
		if (getSupportFragmentManager().findFragmentById(R.id.fragmentsContainer) == null) {
			Fragment kiosk = DisplayUtils.isLargeDevice() ? new TabletKioskFragment() : new HandsetKioskFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragmentsContainer, kiosk)
					.add(R.id.menu_panel, ContentMenuTilesFragment.newInstance(DisplayUtils.isLargeDevice()), ContentMenuTilesFragment.TAG)
					.commit();
		}
		menuPanel.setVisibility(DisplayUtils.isLargeDevice() ? View.VISIBLE : View.GONE);
		updateActionBar();
	}

	public boolean isPanelVisible() {
		return menuPanel != null && menuPanel.getVisibility() == View.VISIBLE;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if (menuPanel != null) {
				menuPanel.setVisibility(isPanelVisible() ? View.GONE : View.VISIBLE);
			} else {
				onBackPressed();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onTileSelected(MenuItem2 item) {
		switch (item.getType()) {
			case BOOKSTORE:
				showContent(BookstoreFragment.newInstance(), BookstoreFragment.TAG);
				break;
			case SETTINGS:
				showContent(SettingsFragment.newInstance(), "settings");
				break;
			case LOGIN:
				showContent(new LoginFragment(), "login");
				break;
			case ABOUT:
				showContent(new AboutFragment(), "about");
				break;
			case REFRESH:
				VisorApp.getInstance().returnToSplash(this, true);
				break;
			case TOOLS:
				startActivity(new Intent(this, HerramientasActivity.class));
				break;
			case WEB_LINK:
				Intent web = new Intent(this, WebActivity.class);
				web.putExtra("uri_web", item.getTitle());
				web.putExtra("uri_name", item.getLabel());
				web.putExtra("fromcustombutton", true);
				startActivity(web);
				break;
		}
	}

	private void showContent(Fragment content, String tag) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragmentsContainer, content, tag)
				.addToBackStack(tag)
				.commit();
		// En pantallas pequeñas el menú se cierra al elegir.
		if (!DisplayUtils.isLargeDevice()) {
			menuPanel.setVisibility(View.GONE);
		}
	}

	public static void enterFullscreen() {
		current.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		current.getSupportActionBar().hide();
	}

	public static void exitFullscreen() {
		current.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		current.getSupportActionBar().show();
	}

	public static void refreshActivity() {
		current.updateActionBar();
	}
}
