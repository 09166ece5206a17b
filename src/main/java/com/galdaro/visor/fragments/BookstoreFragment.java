package com.galdaro.visor.fragments;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.ActionMode;
import com.galdaro.visor.R;
import com.galdaro.visor.activities.FullscreenListener;
import com.galdaro.visor.activities.IPVDualPagerActivity;
import com.galdaro.visor.activities.ProtecFragmentActivity;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.download.DownloadEvent;
import com.galdaro.visor.download.DownloadManager;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.database.DownloadTable;
import com.galdaro.visor.image.ImageLoader;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.util.UnderscoreSplitter;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Fragment que muestra las publicaciones descargadas
 * 
 * 
 */
public class BookstoreFragment extends SherlockFragment implements LoaderManager.LoaderCallbacks,
      AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, FullscreenListener, Refreshable, AnimationHost, Observer
{
   
   /**
    * Shows downloaded publications, lets the user delete several at once through a contextual
    * action mode, and reloads when a download becomes ready to read.
    */
   public static String TAG = "BookstoreFragment";
   
   /**
    * ListView que contiene la informacion.
    */
   ListView                      listView;
   /**
    * Se muestra cuando la lista esta vacia.
    */
   TextView                      emptyView;

   PublicationAdapter            adapter;
   
   private boolean               reloadPending;
   
   // Multi -  Selecction
   // //////////////////////////////////////            
   private ActionMode.Callback        actionModeCallback = new ActionModeCallback(this);
   protected ActionMode           actionMode;
   
   
   private String singleSelectedText;
   private String multipleSelectedText;

   String []internalIds;
   
   
   private LoaderUpdateHandler   queryHandler;
   // Animation host implementation
   // //////////////////////////////////////
   private Object lock = new Object();
   /**
    * visible and dirty are read and written under lock because onRemovalDone and markVisible can
    * be called from different threads.
    */
   boolean visible = false;
   
   boolean dirty = false;
      
   ProgressBar                   progressBar;
   
   Thread                        refreshThread;

   
   boolean actionModeActive = false;
   ArrayList selectedPositions = new ArrayList();
   
   private Runnable refreshRunnable = new ActivityRefreshRunnable(this);
   
   @Override
   public void onLoadFinished(Loader loader, Object data)
   {
      bindCursor(loader, (Cursor) data);
   }
   
   public static BookstoreFragment newInstance()
   {
      return new BookstoreFragment();
   }
   
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      
      // This Thread is never started; run() is called directly, so the refresh runs synchronously
      // on the calling thread.
      refreshThread = new Thread(refreshRunnable);
      
      queryHandler = new LoaderUpdateHandler(getActivity(), getLoaderManager(), this);
   }
   
   /**
    * Genera el contenido de la vista principal. Se pueden identificar la siguiente estructura:
    * 
    * <ul>
    * <li>Se instancia la vista</li>
    * <li>Se recuperan vistad importantes: <code>listView</code>, <code>emptyView</code> y <code>progressBar</code></li>
    * <li>Se configura la lista agregando <code>ScrollIdleListener</code></li>
    * <li>Se selecciona el layout de las filas según la densidad de la pantalla</li>
    * </ul>
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      View view = inflater.inflate(R.layout.bookstore_fragment, container, false);
      ImageLoader.setViewBackground(view, "menu_details_bg.png", ResourceKind.GLOBAL_PAYLOAD);
      
      listView = (ListView) view.findViewById(R.id.list);
      listView.setOnItemLongClickListener(this);
      listView.setOnItemClickListener(this);
      
      emptyView = (TextView) view.findViewById(R.id.empty);
      setupEmptyView();
      
      progressBar = (ProgressBar) view.findViewById(R.id.progress);
      
      listView.setOnScrollListener(new ScrollIdleListener(this));
      
      // item de la lista
      int itemLayout;
      // A layout is chosen from a density-scaled figure. For example, at density 1.0: 750 - 220 =
      // 530 > 500, so the detail row is used; at 1.5: 500 - 220 = 280, so the material row is
      // used.
      if (750.0F / getResources().getDisplayMetrics().density - 220 > 500.0F)
      {
         itemLayout = R.layout.bookstore_detail_row;
      }
      else
      {
         itemLayout = R.layout.bookstore_material_row;
      }
      
      adapter = new PublicationAdapter(getActivity(), itemLayout, null,
            new String[] { "coverpath", "read", "publicationname", "editionname", "locked", "internalId" },
            new int[] { R.id.cover, R.id.sash, R.id.publication_name, R.id.publication_edition, R.id.cover_toggle }, 0);
      listView.setRecyclerListener(adapter);
      adapter.setToggleListener(new RowToggleListener(this));
      listView.setAdapter(adapter);
      
      DownloadManager.getInstance().addObserver(this);
      
      // Multi- Selection
      ///////////
      if(savedInstanceState != null && savedInstanceState.getBoolean("actionmode", false))
      {
      // Rebuilds the action mode and selection after a configuration change, using the state
      // written in onSaveInstanceState.
      actionModeActive = true;
               
      // Start the CAB using the ActionMode.Callback defined above
      actionMode = getSherlockActivity().startActionMode(actionModeCallback);
      ArrayList positions = savedInstanceState.getIntegerArrayList("positions");
      // Add selections
      adapter.addSelection(positions);
      adapter.notifyDataSetChanged();
      updateActionModeTitle();
      }
                              
      return view;
   }
   
   @Override
   public void onSaveInstanceState(Bundle outState) 
   {
      super.onSaveInstanceState(outState);
      
      // Save multi-selection
      if(actionModeActive)
      {
         // Save action mode state
         outState.putBoolean("actionmode", actionModeActive);
         
         // Selected positions
         ArrayList positions = selectedPositions;
         
         // Save
         outState.putIntegerArrayList("positions", positions);
      }
   }
   
   /**
    * Metodo que se encarga de configurar la View que se ve cuando el bookstore está vacio
    */
   private void setupEmptyView()
   {
      // establecemos los parametros de la vista para que sea mostrado correctamente
      ResourceHelper.applyTextStyle(emptyView, "menu_bookstore_empty_label_font", ResourceKind.GLOBAL_PAYLOAD);
      emptyView.setText(ResourceHelper.resolveResourceName("text_menu_bookstore_empty"));
      // Obtiene el drawable mediante la bandera de GLOBAL_PAYLOAD
      Bitmap bitmap = ResourceHelper.loadBitmap(VisorApp.getInstance(), "menu_bookstore_empty_icon.png", ResourceKind.GLOBAL_PAYLOAD);
      BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
      
      // ajustamos los limites del drawable al tamaño del bitmap
      drawable.setBounds(0, 0, drawable.getBitmap().getWidth(), drawable.getBitmap().getHeight());
      
      // colocamos el drawable en la view
      emptyView.setCompoundDrawables(null, drawable, null, null);
   }
   
   @Override
   public void onConfigurationChanged(Configuration newConfig)
   {
      super.onConfigurationChanged(newConfig);
      
      // si esta el panel visible solo refresco la UI
      if (getActivity() instanceof ProtecFragmentActivity && ((ProtecFragmentActivity) getActivity()).isPanelVisible())
      {
         refreshThread.run();
      }
   }
   
   /**
    * Invocado al destruirse la vista de memoria
    * 
    * {@inheritDoc}
    */
   @Override
   public void onDestroyView()
   {
      DownloadManager.getInstance().deleteObserver(this);
      super.onDestroyView();
   }
   
   /**
    * Se encarga de inicializar el loader
    */
   @Override
   public void onActivityCreated(Bundle savedInstanceState)
   {
      super.onActivityCreated(savedInstanceState);
      // Loader id 0 is also used by reloadData's restartLoader.
      getLoaderManager().initLoader(0, null, this);
   }
   
   /**
    * Crea el loader que se ocupa de recuperar la informacion de las publicaciones de la base de datos
    * 
    * @return Nuevo Loader de la base de datos
    */
   @Override
   public Loader onCreateLoader(int i, Bundle bundle)
   {
      // Only downloads with at least three downloaded descriptors are listed, newest first.
      return new CursorLoader(getActivity(), DownloadTable.downloadUri, null, "(SELECT count(*) FROM PubDescriptors WHERE downloadId=internalId AND downloaded=1)>=3",
            null, "downloaddate desc");
   }
   
   /**
    * Metodo que se llama al cargar el loader para poblar la vista
    * 
    * @param loader
    * @param cursor
    */
   public void bindCursor(Loader loader, Cursor cursor)
   {
      // ocultamos el progressBar
      progressBar.setVisibility(ProgressBar.GONE);
      if (cursor != null)
      {         
         // internalIds is rebuilt on every load and has one entry per cursor row, in cursor order.
         internalIds = new String[cursor.getCount()];
         if(cursor.moveToFirst())
         {
            // recorremos los elementos para guardar sus ids
            int internalId = cursor.getColumnIndex("internalId");
            int i = 0;
            do
            {
               internalIds[i++] = cursor.getString(internalId);
               
            } while(cursor.moveToNext());
         }
         else
         {
            // si no habia elementos activamos la vista sin nada
            listView.setEmptyView(emptyView);
         }
      }
      
      // ponemos el adapter con el nuevo cursor o 'nulo' de ser necesario
      adapter.swapCursor(cursor);      
      
      // A reload started by reloadData ends the selection mode once fresh data is bound, because
      // the old positions no longer match the rows.
      if(reloadPending)
      {
         reloadPending = false;
         
         finishActionMode();
      }
   }
   
   /**
    * Metodo que se llama en el momento que resetea la informacion del loader
    */
   @Override
   public void onLoaderReset(Loader loader)
   {
      adapter.swapCursor(null);
   }
   
 
   
   /**
    * Evento de descarga: cuando una publicacion esta lista para leer se recarga la informacion en el hilo de UI
    */
   @Override
   public void update(Observable arg0, Object arg1)
   {
      DownloadEvent event = (DownloadEvent) arg1;
      
      switch (event.getStatus())
      {
         case READY_FOR_READING:
         {
            // Observer callbacks can arrive off the UI thread, so the loader restart is posted to
            // it. getActivity() here assumes the fragment is still attached.
            getActivity().runOnUiThread(new LoaderRestartTask(this));
            break;
         }
         default:
            break;
      }
   }
   
   /**
    * Al presionar item de la lista, en modo seleccion cambia la seleccion del item; si no, marca la publicacion como leida
    * y la abre
    * 
    * @param arg0
    * @param view
    * @param position
    * @param id
    */
   @Override
   public void onItemClick(AdapterView arg0, View view, int position, long id)
   {
      refreshThread.run();
      
      // Multi- Selection
      /////////////////
      if(actionMode != null)
      {
         // In selection mode a tap toggles the row; when the last selection is removed, the action
         // mode ends.
         adapter.toggleSelection(position);
         
         updateActionModeTitle();                           
         adapter.flashItem(view);
         
         // No hay selección..cancelar el action mode
         if(adapter.getSelection().size() == 0)
         {
            finishActionMode();
         }      
      }
      else
      {
      
      Cursor cursor = adapter.getCursor();
      if (cursor.moveToPosition(position))
      {
         String id2 = cursor.getString(cursor.getColumnIndex("_id"));
         int securityVersion = cursor.getInt(cursor.getColumnIndex("pdfsecurityversion"));
         // Marcamos la publicacion como leida
         ContentValues values = new ContentValues();
         values.put("read", 1);
         // Marks the publication as read asynchronously through the query handler, before the
         // reader opens.
         queryHandler.startUpdate(1, null, DownloadTable.buildUri(id2), values, null,
               null);
         
         // internalId is split on underscores into four parts that form the flow context key.
         String pubId = cursor.getString(cursor.getColumnIndex("internalId"));
         // creamos y cargamos el FlowContext
         VisorApp.getFlowManager().pushContext(UnderscoreSplitter.firstPart(pubId), UnderscoreSplitter.secondPart(pubId),
               UnderscoreSplitter.thirdPart(pubId), UnderscoreSplitter.fourthPart(pubId), cursor.getString(cursor.getColumnIndex("issuepath")), cursor.getString( cursor.getColumnIndex("pubctx")));
         
         Intent intent = new Intent(getActivity(), IPVDualPagerActivity.class);
         intent.putExtra("comeFromBookstore", true);
         intent.putExtra("pdf_security_version", securityVersion);// Security version of the pdf file
         getActivity().startActivity(intent);
      }
      else
      {
         Logger.logWtfThrowable("BookstoreFragment", new IndexOutOfBoundsException("Error al mover el cursor"));
      }
      }
   }
   
   @Override
   public void onResume()
   {
      super.onResume();
      
      // si esta el panel visible solo refresco la UI
      if (getActivity() instanceof ProtecFragmentActivity && ((ProtecFragmentActivity) getActivity()).isPanelVisible())
      {
         refreshThread.run();
      }
     
   }
   
      
   @Override
   public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
   {
      boolean consumed = false;
      // Start the CAB using the ActionMode.Callback defined above
      if(actionMode != null)
      {          
         // Returns false while an action mode is already running, so the long click then behaves
         // as a normal click and toggles the row.
         consumed = false;       
      }      
      else
      {
         actionModeActive = true;
         actionMode = getSherlockActivity().startActionMode(actionModeCallback);
         adapter.toggleSelection(position);
         adapter.flashItem(view);
         updateActionModeTitle();         
         consumed = true;
      }
      
      return consumed;
   }
   
   @Override
   public void onPause()
   {
      // Ends the selection before pausing, so selection state is not kept across a pause.
      finishActionMode();
      super.onPause();
   }
   
   ///////////////////////////////////////
   // Refreshable interface implementation
   @Override
   public void refresh()
   {
      finishActionMode();
   }
   
   //////////////////////////////////////
   // AnimationHost implementation
   ///////////////////////////////////////
   @Override
   public View getViewAt(int position)
   {
      // first get the absolute first visible and substract it to the position,
      // this will result in a relative position of the view (if zero it is the first
      // visible)
      int relativePosition = position - (listView.getFirstVisiblePosition() - listView.getHeaderViewsCount());
      // return the view after asserting its correctness
      return (relativePosition >= 0 && relativePosition < listView.getChildCount()) ? listView.getChildAt(relativePosition) : null;
   }
   
   @Override
   public void onRemovalDone()
   {
      synchronized(lock)
      {
         // dirty records a removal so that markVisible can refresh later if the list is not
         // visible now.
         dirty = true;
         if(visible)
         {
            // Force reload data 
            reloadData();
         }         
      }
   }
   
   public void markVisible()
   {
      synchronized(lock)
      {
         visible = true;
         // The refresh is posted to the UI thread because markVisible holds the lock and may be
         // called off the UI thread.
         if(dirty)
         {
            getActivity().runOnUiThread(new RefreshTask(this));
         }         
      }
   }


   ////////////////////////////////////////////////////////////////////////////
   // ActionMode.Callback handling
   ////////////////////////////////////////////////////////////////////////////
  
   
  
   final void finishActionMode()
   {
      if(actionMode != null)
      {
         actionMode.finish(); 
      }
   }
   
   final void reloadData()
   {
      reloadPending = true;
      // The restart is skipped when detached; reloadPending stays set and is cleared on the next
      // bind.
      if(getActivity() != null)
      {
         getLoaderManager().restartLoader(0, null, this);
      }      
   }
   
   private void updateActionModeTitle() 
   {
      int size = adapter.getSelection().size();
      
      if(size > 1)
      {
         if(multipleSelectedText == null)
         {
            multipleSelectedText = ResourceHelper.resolveResourceName("text_delete_multiple_selected");      
         }
         // The title is the count followed by a localized word; the plural text is used only for
         // two or more selected items.
         actionMode.setTitle(size + " " + multipleSelectedText);
      }
      else
      {
         if(singleSelectedText == null)
         {
            singleSelectedText = ResourceHelper.resolveResourceName("text_delete_single_selected");      
         }
         actionMode.setTitle(size + " " + singleSelectedText);
      }
   }
   
   @Override
   public void setFullscreen(boolean fullScreen)
   {
      if (fullScreen)
      {
         ProtecFragmentActivity.enterFullscreen();
      }
      else
      {
         ProtecFragmentActivity.exitFullscreen();
      }
   }
}
