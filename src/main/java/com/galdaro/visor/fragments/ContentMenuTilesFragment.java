/*
 * Shows the app's main menu as a list of tiles. onCreateView builds the menu items and appends
 * configured web links, onActivityCreated connects a TileAdapter and a TileClickListener to the
 * list, and saved state keeps the active tile index. menuItems, selectedIndex, selectable,
 * selectionIndicator, adapter and inventory are package fields that those helper classes and
 * InventoryLoadTask read and write directly. onCreateView must run before onActivityCreated and
 * onViewStateRestored, because both rely on menuItems being filled. The host activity has to
 * implement TileSelectionListener, which is checked in onAttach.
 */
package com.galdaro.visor.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galdaro.visor.R;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.flowmanager.AppConfig;
import com.galdaro.visor.util.DisplayUtils;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.util.ViewBackgrounds;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;


public class ContentMenuTilesFragment extends
		Fragment
{

	/**
	 * Log tag used by loadInventory and by InventoryLoadTask.
	 */
	public static String							TAG	= "tiles";

	/**
	 * Indicator view of the most recently bound inactive tile; TileAdapter.getView sets it and
	 * hides it.
	 */
	View											selectionIndicator;

	TileSelectionListener							listener;

	/**
	 * When true, a click moves the active highlight to the clicked tile; when false, every tile is
	 * drawn in the inactive style.
	 */
	boolean											selectable;

	/**
	 * Position in menuItems of the active tile; it is saved and restored under the key
	 * TilesSelected.
	 */
	int												selectedIndex	= 0;

	TileAdapter										adapter;

	List<MenuItem2>									menuItems;

	/**
	 * Filled by InventoryLoadTask and passed to FlowItemFilter on each tile click; it stays null
	 * until a load completes without error.
	 */
	c.b.a.a.b.l										inventory;

	/**
	 * Stops a second InventoryLoadTask from starting while one is running; the task clears it when
	 * it finishes.
	 */
	AtomicBoolean									loading			= new AtomicBoolean(false);

	/**
	 * Selectability comes from the device size, so only large devices keep a highlighted tile.
	 */
	public ContentMenuTilesFragment()
	{
		if (DisplayUtils.isLargeDevice())
		{
			selectable = true;
		}
		else
		{
			selectable = false;
		}
	}

	/**
	 * Lets newInstance set selectability regardless of device size. When the system recreates the
	 * fragment it uses the public constructor, so the value is then derived from the device size
	 * again.
	 */
	@SuppressLint("ValidFragment")
	private ContentMenuTilesFragment(boolean selectable)
	{
		this.selectable = selectable;
	}

	public static ContentMenuTilesFragment newInstance(boolean selectable)
	{
		return new ContentMenuTilesFragment(selectable);
	}

	/**
	 * Loads the background image from the global payload and wraps it in a drawable for the root
	 * view.
	 */
	private void applyBackground(View view)
	{
		Bitmap bitmap = ResourceHelper.loadBitmap(
				getActivity(),
				"menu_content_menu_tiles_bg.png",
				ResourceKind.GLOBAL_PAYLOAD);
		Drawable drawable = new BitmapDrawable(getResources(), bitmap);
		ViewBackgrounds.setBackground(view, drawable);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View mainView = inflater.inflate(R.layout.fragment_menu_tiles, container, false);
		applyBackground(mainView);
		// The list is rebuilt on every view creation, and the order matters: buildTiles creates
		// the list that addFlowItems appends to.
		buildTiles();
		addFlowItems();
		return mainView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// getView is available here because onCreateView has already returned the inflated layout.
		ListView listView = (ListView) getView().findViewById(R.id.menu_tiles_list);
		adapter = new TileAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TileClickListener(this));
	}

	private void buildTiles()
	{
		MenuItem2 MyFolderItem =
				new MenuItem2(
						MenuAction.BOOKSTORE, null, ResourceHelper.resolveResourceName("text_myfolder_title"),
						"menu_micarpeta_icon_off.png", "menu_micarpeta_icon_on.png");
		MenuItem2 SettingsItem =
				new MenuItem2(
						MenuAction.SETTINGS, null, ResourceHelper.resolveResourceName("text_settings"),
						"menu_configura_icon_off.png", "menu_configura_icon_on.png");
		MenuItem2 LoginItem =
				new MenuItem2(
						MenuAction.LOGIN, null, ResourceHelper.resolveResourceName("text_login_title"),
						"menu_login_icon_off.png", "menu_login_icon_on.png");
		MenuItem2 RefreshItem =
				new MenuItem2(
						MenuAction.REFRESH, null, ResourceHelper.resolveResourceName("text_refresh_title"),
						"menu_refresh_icon_off.png", "menu_refresh_icon_on.png");
		MenuItem2 AboutItem =
				new MenuItem2(
						MenuAction.ABOUT, null, ResourceHelper.resolveResourceName("text_about_title"),
						"menu_acerca_icon_off.png", "menu_acerca_icon_on.png");

		// Fixed tiles come in this order: my folder, settings, optional login, refresh, about,
		// optional tools.
		menuItems = new ArrayList<MenuItem2>();
		menuItems.add(MyFolderItem);
		menuItems.add(SettingsItem);

		// The login tile appears only when the entitlementsService setting is non-null and not
		// blank; a value made only of spaces gives no login tile.
		String checkForToken = AppConfig.getInstance().getSetting("entitlementsService");
		if (checkForToken != null && !TextUtils.isEmpty(checkForToken.trim()))
		{
			menuItems.add(LoginItem);
		}

		menuItems.add(RefreshItem);
		menuItems.add(AboutItem);

		// The tools tile is the last fixed tile and is added only when the flow session enables
		// tools.
		if (VisorApp.getInstance().flowSession.isToolsEnabled())
		{
			MenuItem2 ToolsItem =
					new MenuItem2(
							MenuAction.TOOLS, null, ResourceHelper.resolveResourceName("text_tools_title"),
							"tools_icon.png", "tools_icon.png");

			menuItems.add(ToolsItem);
		}
	}

	private void addFlowItems()
	{
		// Web links go after all fixed tiles, so their positions shift with the number of optional
		// tiles that were added.
		List<MenuItem2> webItems = AppConfig.getInstance().getWebLinks();
		if (webItems != null)
		{
			menuItems.addAll(webItems);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		outState.putInt("TilesSelected", selectedIndex);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState)
	{
		super.onViewStateRestored(savedInstanceState);
		// On first creation there is no bundle, so selectedIndex keeps its current value, which is
		// 0 by default.
		if (savedInstanceState != null)
		{
			selectedIndex = savedInstanceState.getInt("TilesSelected", 0);
		}

		// The saved tile is activated only for selectable menus. The index refers to the list
		// rebuilt in onCreateView, so it must still be in range of that list.
		if (this.selectable)
		{
			menuItems.get(selectedIndex).activate();
		}
	}

	public synchronized void loadInventory()
	{
		// The check and the set run inside a synchronized method, so two callers on this fragment
		// cannot both start a task; a call made while a load is running only logs.
		if (!loading.get())
		{
			loading.set(true);
			new InventoryLoadTask(this).execute();
			Logger.logVerbose(TAG, "Se inicia carga de inventario");
		}
		else
		{
			Logger.logVerbose(TAG, "Carga inventario en curso");
		}
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try
		{
			// The host activity becomes the listener that TileClickListener notifies of tile
			// selections.
			listener = (TileSelectionListener) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString()
					+ " must implement OnURLSelectedListener");
		}

	}
}
