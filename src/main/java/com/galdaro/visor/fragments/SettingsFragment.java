/*
 * Settings screen built from R.xml.preferences, with preferences made in code added to its
 * categories. These are auto-delete settings, a default-kiosk list, one edition-default preference
 * per publication type that has editions, and a push preference when the event manager allows it.
 * Categories that end up unused are removed from the screen. Summaries are filled once after setup
 * and again on each shared preference change. The change listener is registered only between
 * onResume and onPause.
 */
package com.galdaro.visor.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import com.galdaro.mas.android.library.v3.EventManagerImpl;
import com.galdaro.visor.R;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.flowmanager.FlowManager;
import com.galdaro.visor.settings.AutoDeletePreference;
import com.galdaro.visor.settings.DefaultKioskPreference;
import com.galdaro.visor.settings.DeleteDateTypePreference;
import com.galdaro.visor.settings.DeleteTimeLapsePreference;
import com.galdaro.visor.settings.EdcDefaultPreference;
import com.galdaro.visor.settings.NotificationsPushPreference;
import com.galdaro.visor.xml.objects.PublicationType;

import java.util.List;

public class SettingsFragment extends com.github.machinarius.preferencefragment.PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener
{
   
   public static Fragment newInstance()
   {
      return new SettingsFragment();
   }
   
   
   
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      
      // Must run before any findPreference call below; until then the keys resolve to nothing.
      addPreferencesFromResource(R.xml.preferences);
      // Bookstore Settings
      PreferenceCategory storeConfigCat = (PreferenceCategory) findPreference("pref_key_storage_settings");
      storeConfigCat.setTitle(ResourceHelper.resolveResourceName("text_pref_category_bookstore"));
      AutoDeletePreference autoDeletePref = new AutoDeletePreference(getActivity());
      autoDeletePref.addTo(storeConfigCat);
      
      setupKioskPreferences();
      
      // Push Preferences
      PreferenceCategory pushCat = (PreferenceCategory) findPreference("pref_key_storage_configure_push");
         
      // The push category is filled only when this call returns true. Otherwise it is removed from
      // the screen.
      if(EventManagerImpl.getInstance().setPreference(false))
      {
       addPushPreference(pushCat);
      }
      else 
      {
         getPreferenceScreen().removePreference(pushCat);
      }
      

      
      // With readAgain false, defaults are written only if they were never applied before, so
      // stored choices are kept. This runs before binding, so summaries show real values.
      PreferenceManager.setDefaultValues(getActivity(), R.xml.preferences, false);
      bindPreferenceValues();
   }
   
   
   /**
    * Updates the preferences shown with their current values.
    */
   public void bindPreferenceValues()
   {
      // Auto delete
      DeleteDateTypePreference.updateSummary((ListPreference) findPreference("pref_key_auto_delete_date_type"));
      // The two auto-delete list preferences are identified by key; their summaries come from the
      // current values.
      DeleteTimeLapsePreference.updateSummary((ListPreference) findPreference("pref_key_auto_delete_time_lapse"));
      
      // Edc Defaults
      PreferenceCategory edcDefaultCat = (PreferenceCategory) findPreference("pref_key_storage_edc_default");
      
      // The category is null when addEdcDefaultPreferences removed it for having no entries.
      if (edcDefaultCat != null)
      {
         for (int i = 0; i < edcDefaultCat.getPreferenceCount(); ++i)
         {
            // Each child is cast to EdcDefaultPreference, as filled by addEdcDefaultPreferences.
            EdcDefaultPreference.updateSummary((EdcDefaultPreference) edcDefaultCat.getPreference(i));
         }
      }
      // Kiosk
      DefaultKioskPreference publicationTypePref = (DefaultKioskPreference) findPreference("pref_key_defautl_kiosk");
      
      // Null when setupKioskPreferences removed the kiosk category because there was no previous
      // context.
      if (publicationTypePref != null)
      {
         DefaultKioskPreference.updateSummary(publicationTypePref);
      }
      
   }
   
   private void setupKioskPreferences()
   {
      FlowManager manager = VisorApp.getFlowManager();
      
      // Default kiosk settings
      PreferenceCategory settingsCat = (PreferenceCategory) findPreference("pref_key_storage_kiosk");
      settingsCat.setTitle(ResourceHelper.resolveResourceName("text_pref_category_kiosk"));
      
      // The default-kiosk choice is offered only when the flow manager has a previous context.
      // Edition defaults below are built either way.
      if (manager.hasPreviousContext())
      {
         List pubTypes = manager.getNavigationItems();
         addKioskPreference(settingsCat, pubTypes);
      }
      else
      {
         getPreferenceScreen().removePreference(settingsCat);
      }
      
      // Edc Defaults for specific publications types
      PreferenceCategory edcDefaultCat = (PreferenceCategory) findPreference("pref_key_storage_edc_default");
      edcDefaultCat.setTitle(ResourceHelper.resolveResourceName("text_pref_category_edc_default"));
      // Navigation items are fetched again here because the kiosk branch may not have run.
      List pubTypes = manager.getNavigationItems();
      addEdcDefaultPreferences(edcDefaultCat, pubTypes);
      
   }
   
   private void addPushPreference(PreferenceCategory parent)
   {
      parent.setTitle(ResourceHelper.resolveResourceName("text_pref_category_configure_push"));
      NotificationsPushPreference pushPref = new NotificationsPushPreference(getActivity());
      parent.addPreference(pushPref);
   }
   
   private void addKioskPreference(PreferenceCategory parent, List items)
   {
      // The two arrays are parallel: index i holds the name shown and the id stored for the same
      // publication type. For example, a type named "News" with id 7 gives the entry "News" and
      // the value "7".
      String[] entries = new String[items.size()];
      String[] entryValues = new String[items.size()];
      
      for (int i = 0; i < items.size(); i++)
      {
         entries[i] = ((PublicationType) items.get(i)).getName();
         entryValues[i] = String.valueOf(((PublicationType) items.get(i)).getId());
      }
      DefaultKioskPreference kioskPreference = new DefaultKioskPreference(getActivity(), entries, entryValues);
      parent.addPreference(kioskPreference);
   }
   
   private void addEdcDefaultPreferences(PreferenceCategory parent, List items)
   {
      // The list is cast unchecked, so each item must be a PublicationType.
      for (PublicationType item : (List<PublicationType>) items)
      {
         List editions = item.getEditions();
         String[] entries = new String[editions.size()];
         
         // Types with no editions get no preference. Otherwise toArray fills the array, which is
         // already the exact size.
         if (entries.length > 0)
         {
            item.getEditions().toArray(entries);
            // Each preference gets the type's system id, its id as a string, its name and its
            // edition names as choices.
            EdcDefaultPreference entryPreference = new EdcDefaultPreference(getActivity(), item.getIdSys(), item.getId().toString(), item.getName(), entries);
            
            parent.addPreference(entryPreference);
         }
      }
      // if category has only one pub type then set it as disabled
      if (parent.getPreferenceCount() == 1)
      {
         ((EdcDefaultPreference) parent.getPreference(0)).setEditable(false);
      }
      // With a single type the preference was just made non-editable. With none, the empty
      // category is removed, which is why bindPreferenceValues checks it for null.
      if (parent.getPreferenceCount() == 0)
      {
         getPreferenceScreen().removePreference(parent);
      }
   }
   
   @Override
   public void onResume()
   {
      super.onResume();
      // Paired with the unregister in onPause, so summaries update only while the screen is in
      // front.
      getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
   }
   
  @Override
public void onPause()
   {
      super.onPause();
      getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
   }
   
   @Override
   public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
   {
      // Null for keys that have no preference on this screen; instanceof is false for null.
      Preference pref = findPreference(key);
      
      // The two auto-delete lists are matched by key. Edition-default and kiosk preferences are
      // matched by their class, because each edition-default preference has its own key.
      if (key.equals("pref_key_auto_delete_time_lapse"))
      {
         DeleteTimeLapsePreference.updateSummary((ListPreference) pref);
      }
      else if (key.equals("pref_key_auto_delete_date_type"))
      {
         DeleteDateTypePreference.updateSummary((ListPreference) pref);
      }
      else if (pref instanceof EdcDefaultPreference)
      {
         EdcDefaultPreference.updateSummary((EdcDefaultPreference) pref);
      }
      else if (pref instanceof DefaultKioskPreference)
      {
         DefaultKioskPreference.updateSummary((DefaultKioskPreference) pref);
      }
   }
   
   
}
