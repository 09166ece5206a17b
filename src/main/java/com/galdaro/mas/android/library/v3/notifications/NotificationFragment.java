/*
 * Screen listing selectable notification options. onCreate reads an optional layout group;
 * onCreateView inflates and wires the list and fetches the preference store. onResume starts a
 * CatalogLoadTask on every resume, and onPause writes the current selection back through the
 * store. The list stays hidden until showNotifications installs a catalog and adapter. Taps on the
 * list also count down maxClicks through resetTimer to trigger a device-id request.
 */
package com.galdaro.mas.android.library.v3.notifications;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdaro.mas.android.library.IdResources;
import com.galdaro.mas.android.library.LayoutResources;
import com.galdaro.mas.android.library.v3.EventManagerImpl;
import com.galdaro.mas.android.library.v3.c.a.OptionsAdapter;
import com.galdaro.mas.android.library.v3.c.b.OptionCatalog;

public class NotificationFragment extends Fragment {
    public static final String TAG = NotificationFragment.class.getSimpleName();
    private ListView listView;
    private ProgressBar progressBar;
    private TextView textView;
    TextView deviceIdText;
    View debugUrlView;
    EditText debugUrlEdit;
    Button debugButton;
    PushPreferenceStore store;
    OptionsAdapter adapter;
    /**
     * Taps left before the device-id request. TouchListener decrements it, and ResetCountdownTimer
     * restores 10 after a pause.
     */
    int maxClicks = 10;
    int clickThreshold = 5;
    /**
     * Starts as a catalog built with no arguments; showNotifications replaces it with the loaded
     * one.
     */
    OptionCatalog notifications = new OptionCatalog();
    /**
     * Layout resource passed to OptionsAdapter. A fragment argument under PREFERENCE_GROUP_ARG_KEY
     * overrides it in onCreate.
     */
    private int preferenceGroup = LayoutResources.preference_category;
    /**
     * A 300 ms window with 50 ms ticks. Each tap restarts it, so taps must come less than 300 ms
     * apart to keep counting down.
     */
    CountDownTimer resetTimer = new ResetCountdownTimer(this, 300, 50);

    /**
     * Instantiates a new notification fragment.
     */
    public NotificationFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null && getArguments().containsKey(Constants.PREFERENCE_GROUP_ARG_KEY)){
            this.preferenceGroup = getArguments().getInt(Constants.PREFERENCE_GROUP_ARG_KEY);
        }
    }

    /* (non-Javadoc)
    * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
    */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.fragment_notification, container, false);
        this.bindViews(view);
        this.setupListeners();
        // The store is fetched here, so save in onPause relies on onCreateView having run first.
        this.store = EventManagerImpl.getInstance().getPreferencesManager();
        return view;
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onResume()
     */
    @Override
    public void onResume(){
        super.onResume();
        CatalogLoadTask loadTask = new CatalogLoadTask(this);
        loadTask.execute(new Void[0]);
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onPause()
     */
    @Override
    public void onPause(){
        super.onPause();
        this.save();
    }

    /**
     * Save preferences.
     */
    public void save() {
        // Both the selected and the unselected id sets are stored, so loadNotifications can later
        // tell an explicit deselection from an option never seen.
        store.save(notifications.getSelectedIds(), notifications.getUnselectedIds());
    }

    /**
     * Bind views to its graphical representation.
     *
     * @param v : root view
     */
    private void bindViews(View v) {
        this.listView = (ListView) v.findViewById(IdResources.fragment_pushnotifications_list);
        this.progressBar = (ProgressBar) v.findViewById(IdResources.fragment_pushnotifications_loadingbar);
        this.textView = (TextView) v.findViewById(IdResources.fragment_pushnotifications_textView);
        this.deviceIdText = (TextView) v.findViewById(IdResources.deviceIdTextMASDebug);
        this.debugUrlView = v.findViewById(IdResources.debugTextMASUrlView);
        this.debugUrlEdit = (EditText) v.findViewById(IdResources.debugMASUrlEditText);
        this.debugButton = (Button) v.findViewById(IdResources.debugMASButton);
    }

    /**
     * Setup listeners like onItemClickListener
     */
    private void setupListeners() {
        this.listView.setVisibility(View.GONE);
        // Both listeners hold this fragment and share its maxClicks, resetTimer and catalog.
        this.listView.setOnItemClickListener(new ItemClickListener(this));
        this.listView.setOnTouchListener(new TouchListener(this));
    }

    /**
     * Show list of notifications on the PushNotifications fragment.
     *
     * @param notifications : catalog of notification options
     */
    void showNotifications(OptionCatalog notifications) {
        this.notifications = notifications;
        this.progressBar.setVisibility(View.GONE);
        this.listView.setVisibility(View.VISIBLE);
        // getActivity must be non-null here, so this has to run while the fragment is attached.
        adapter = new OptionsAdapter(getActivity().getLayoutInflater(), this.notifications, this.preferenceGroup);
        this.listView.setAdapter(adapter);
    }

    final void showProgress(){
        // Hides the progress bar and reveals the text view in its place, instead of the list.
        this.progressBar.setVisibility(View.GONE);
        this.textView.setVisibility(View.VISIBLE);
    }

}
