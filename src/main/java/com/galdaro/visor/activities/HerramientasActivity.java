/*
 * Developer tools screen that keeps a list of kiosk entries, each a name and a URL, in private
 * preferences. Users can add, select, edit or delete entries, and when they open the selected one
 * its URL is saved and the app's launch activity is restarted; the static loadSavedUrl copies that
 * URL into AppConfig when it is called. Other buttons clear the downloads database, refresh
 * billing inventory, toggle HTTP header logging, show device info and register event names.
 * selectedPosition tracks the selected entry's index in kiosks, and the list is saved when leaving
 * by Back or Up.
 */
package com.galdaro.visor.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.galdaro.visor.fragments.R;
import com.galdaro.visor.analytics.StartupInitializer;
import com.galdaro.visor.billing.BillingService;
import com.galdaro.visor.database.DownloadsRepository;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.flowmanager.AppConfig;
import com.galdaro.visor.util.AndroidVersion;
import com.galdaro.visor.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Herramientas de desarrollo: gestión de quioscos, borrado de datos y
 * activación del log HTTP.
 *
 */
public class HerramientasActivity extends MetricFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

	/**
	 * Preference key for the URL of the kiosk chosen when the app is restarted from this screen.
	 */
	private static final String PROPERTY_SAVED_URL = "savedURL";
	private static final String PREF_NAME = "HerramientasActivity";
	/**
	 * Preference key for the serialized kiosk list written by serializeKiosks.
	 */
	private static final String QUIOSCOS = "HerramientasQUIOSCOS";
	
	private TextView statusText;
	private Button addButton;
	private Button clearDatabaseButton;
	private Button purchasesButton;
	private Button httpButton;
	private Button openButton;
	private ListView kioskList;
	
	EditText nameField;
	EditText urlField;
	/**
	 * Raw list of HerramientasItem entries; new entries are inserted at index 0.
	 */
	List kiosks;
	ItemAdapter kioskAdapter;
	
	/**
	 * Index in kiosks of the selected entry, or -1 when none; it has to be shifted whenever an
	 * entry is inserted before it.
	 */
	private int selectedPosition = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_herramientas);
		
		ActionBar tools = getSupportActionBar();
		tools.setTitle("");
		Drawable logo = ResourceHelper.loadDrawable(this, "actionbar_icon_news_logo.png", ResourceKind.GLOBAL_PAYLOAD);
		tools.setLogo(logo);
		
		Drawable bg = ResourceHelper.loadDrawable(this, "actionbar_header_bg.png", ResourceKind.GLOBAL_PAYLOAD);
		tools.setBackgroundDrawable(bg);
		
		tools.setDisplayHomeAsUpEnabled(true);
		// Both must run before the next lines, since bindViews is what sets statusText.
		loadKiosks();
		bindViews();
		
		// Estado del registro
		boolean registered = com.google.android.gcm.GCMRegistrar.g(getApplicationContext());
		// If registered is true the text reads "...activadas. Se ha registrado en el servidor.";
		// if false it reads "...activadas.No se ha registrado en el servidor."
		statusText.setText("las notificaciones APNS est\u00e1n activadas" + 
					((registered)?". Se":".No se") + " ha registrado en el servidor.");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Se captura la orientación de la pantalla
		StringBuilder info = new StringBuilder();
		info.append("HerramientasActivity ");
		info.append(" [ ");
		info.append(DisplayUtils.getOrientationName());
		info.append(" ].");
		com.a.a.b_2.a(info.toString());
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns false for unhandled items so other handlers can process them.
		boolean result = true;
		switch(item.getItemId()){
		case android.R.id.home:
			// Saves before finishing, as onBackPressed does, so edits persist whichever way the
			// screen is left.
			saveKiosks();
			finish();
			break;
		default:
			result = false;
		}
		return result;
	}
	
	@Override
	public void onBackPressed() {
		saveKiosks();
		super.onBackPressed();
	}
	
	private void saveKiosks(){
		// Only entries whose enabled flag is true are written, and commit writes synchronously.
		final SharedPreferences prefs = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(QUIOSCOS, serializeKiosks());
		editor.commit();
	}
	
	private void loadKiosks(){
		final SharedPreferences prefs = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String saved = prefs.getString(QUIOSCOS, null);
		kiosks = new ArrayList<HerramientasItem>();
		// Serializing a list with no enabled entries yields "", so the next load falls back to the
		// default entry below.
		if(saved != null && saved.compareTo("") != 0){
			// Each entry ends with "@#@" and splits into title and URL at "%&/"; for example
			// "A%&/u1@#@B%&/u2@#@" gives "A%&/u1" and "B%&/u2", because split drops the trailing
			// empty piece.
			String[] lines = saved.split("@#@");
			for(int x=0; x < lines.length; x++){
				// Index 0 is the title and index 1 the URL, the order serializeKiosks writes them
				// in; on this path selectedPosition stays -1.
				HerramientasItem item = new HerramientasItem(this, lines[x].split("%&/")[0], lines[x].split("%&/")[1]);
				kiosks.add(item);
			}
		}
		else {
			// With nothing saved, the list is seeded with AppConfig's current kiosk, selected at
			// index 0.
			HerramientasItem quiosco = new HerramientasItem(this, "IPVConfig", AppConfig.getInstance().getQuiosco());
			quiosco.selected = true;
			selectedPosition = 0;
			kiosks.add(quiosco);
		}
	}
	
	private String serializeKiosks(){
		StringBuilder s = new StringBuilder();
		// The cast is unchecked because kiosks is a raw List.
		for(HerramientasItem item : (List<HerramientasItem>)kiosks){
			if(item.enabled){
				// Same separators that loadKiosks splits on; description holds the URL.
				s.append(item.title + "%&/" + item.description + "@#@");
			}
		}
		return s.toString();
	}
	
	private void bindViews(){
		// These two views have no fields, so onClick recognises them by resource id.
		findViewById(R.id.registerGCM).setOnClickListener(this);
		findViewById(R.id.deviceinfoButton).setOnClickListener(this);
		
		kioskList = (ListView)findViewById(R.id.herramientasListView);
		kioskList.setOnItemClickListener(this);
		kioskList.setOnItemLongClickListener(this);
		kioskAdapter = new ItemAdapter(this);
		kioskList.setAdapter(kioskAdapter);
		openButton = (Button)findViewById(R.id.changeQuiosco);
		openButton.setOnClickListener(this);
		
		addButton = (Button)findViewById(R.id.add_button);
		addButton.setOnClickListener(this);
		
		clearDatabaseButton = (Button)findViewById(R.id.clearDatabase);
		clearDatabaseButton.setOnClickListener(this);
		
		purchasesButton = (Button)findViewById(R.id.clearPurchases);
		purchasesButton.setOnClickListener(this);
		
		nameField = (EditText)findViewById(R.id.kiosk_name);
		urlField = (EditText)findViewById(R.id.kiosk_url);
		
		statusText = (TextView)findViewById(R.id.tv_registered);
		
		httpButton = (Button)findViewById(R.id.do_activate_http);
		// The label is set once here, then again after each toggle.
		updateHttpLabel();
		httpButton.setOnClickListener(this);
		
	}
	
	private void updateHttpLabel(){
		// Reads the same system property the HTTP button toggles, so an unset or empty value shows
		// as off.
		if(TextUtils.isEmpty(System.getProperty("org.apache.commons.logging.simplelog.log.org.apache.http.headers"))){
			httpButton.setText("HTTP off");
		}
		else {
			httpButton.setText("HTTP on");
		}
	}
	
	private static String readSavedUrl(Context context){
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// Null when no URL has been saved yet.
		return (prefs != null ? prefs.getString(PROPERTY_SAVED_URL, null) : null);
	}
	
	
	
	/**
	 * Carga la última URL introducida por el usuario.
	 * @param context - contexto de android.
	 */
	public static void loadSavedUrl(Context context){
		String savedUrl = readSavedUrl(context);
		// AppConfig keeps its own kiosk URL unless one was saved here.
		if(savedUrl != null){
			AppConfig.getInstance().setQuioscoUrl(savedUrl);
		}
	}
	
	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View v) {
		// Branches compare ids with the buttons found in bindViews, so that method must have run
		// first.
		if(v.getId() == addButton.getId()){
			if(urlField.getText().length() > 0 && nameField.getText().length() > 0){
				HerramientasItem item = new HerramientasItem(this, nameField.getText().toString(), urlField.getText().toString());
				// indexOf goes through HerramientasItem.equals; on a match the entry is replaced
				// in place and keeps its selected flag.
				int index = kiosks.indexOf(item);
				if(index != -1){
					item.selected = ((HerramientasItem)kiosks.get(index)).selected;
					kiosks.set(index, item);
				}
				else {
					// The first entry of an empty list becomes the selection.
					if(kiosks.size() == 0){
						item.selected = true;
						selectedPosition = 0;
					}
					else if(selectedPosition > -1){
						selectedPosition++;
					}
					kiosks.add(0, item);
				}
				kioskAdapter.notifyDataSetChanged();
				
				nameField.setText("");
				urlField.setText("");
			}
			else {
				Toast.makeText(getApplicationContext(), "¡¡¡Campo nombre o URL vacio!!!", Toast.LENGTH_LONG).show();
			}
		}
		else if(v.getId() == clearDatabaseButton.getId()){
			// Clears every stored download record.
			DownloadsRepository.clearAll();
		}
		else if(v.getId() == openButton.getId()){
			
			// Without a selection the button does nothing.
			if(selectedPosition > -1){
				// Guardar los quioscos y la URL seleccionada
				final SharedPreferences prefs = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(QUIOSCOS, serializeKiosks());
				// The selected entry's URL is stored so that loadSavedUrl can apply it after the
				// restart.
				editor.putString(PROPERTY_SAVED_URL, ((HerramientasItem)kiosks.get(selectedPosition)).description);
				editor.commit();
				
				String pkg = this.getBaseContext().getPackageName();
				Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(pkg);
				// FLAG_ACTIVITY_CLEAR_TASK exists only from API 11, so older devices get CLEAR_TOP
				// and NEW_TASK alone.
				if(AndroidVersion.sdkAtLeast11()){
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				else {
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				startActivity(i);
			}
		}
		else if(v.getId() == purchasesButton.getId()){
			try {
				// Any Throwable from the service lookup or the refresh ends in the explanatory
				// toast.
				BillingService.peekInstance().refreshInventory();
				
			} catch (Throwable t) {
				// Si no hay servicio iniciado será peek el que cause el error.
				Toast.makeText(getApplicationContext(), "Para borrar las compras, debes estar en la vista de una publicación (mono-cabecera).", Toast.LENGTH_LONG).show();
			}
			
		}
		else if(v.getId() == httpButton.getId()){
			// Logger levels and SimpleLog properties are set on every press; only the headers
			// property alternates between "debug" and "", so presses toggle on and off.
			Logger.getLogger("org.apache.http.wire").setLevel(Level.FINEST);
			Logger.getLogger("org.apache.http.headers").setLevel(Level.FINEST);
			
			System.setProperty("org.apache.commons.logging.Log", "org.apache.commons.logging.impl.SimpleLog");
			System.setProperty("org.apache.commons.logging.simplelog.showdatetime", "true");
			if(TextUtils.isEmpty(System.getProperty("org.apache.commons.logging.simplelog.log.org.apache.http.headers"))){
				System.setProperty("org.apache.commons.logging.simplelog.log.org.apache.http.headers", "debug");
			}
			else {
				System.setProperty("org.apache.commons.logging.simplelog.log.org.apache.http.headers", "");
			}
			// Refreshes the label from the property just changed.
			updateHttpLabel();
		}
		else if(v.getId() == R.id.deviceinfoButton) {
			new DeviceInfoDialog().show(getSupportFragmentManager(), "dialog");
		}
		else if(v.getId() == R.id.registerGCM) {
			StartupInitializer.registerEventNames();
		}	
	}

	/**
	 * Marca como seleccionado el quiosco pulsado y desmarca el anterior.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the already selected entry does nothing.
		if(selectedPosition != position){
			
			HerramientasItem item = (HerramientasItem)kiosks.get(position);
			item.selected = true;
			kiosks.set(position, item);
			try{
				// When selectedPosition is -1, get throws IndexOutOfBoundsException and only the
				// new selection is marked.
				item = (HerramientasItem)kiosks.get(selectedPosition);
				item.selected = false;
				kiosks.set(selectedPosition, item);
			}
			catch(IndexOutOfBoundsException e){
				// No había ningún quiosco seleccionado
			}
			// Updated after both flags change, so the old index is still available to clear.
			selectedPosition = position;
			kioskAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The position is passed to each listener so that delete and edit act on the pressed
		// entry.
		builder.setPositiveButton("Borrar", new ItemRemoveListener(this, position));
		builder.setNegativeButton("Nada", new DismissListener(this));
		builder.setNeutralButton("Editar", new ItemSelectListener(this, position));
		AlertDialog dialog = builder.create();
		dialog.setMessage("¿Quieres borrar el quiosco?");
		dialog.show();
		return false;
	}
}
