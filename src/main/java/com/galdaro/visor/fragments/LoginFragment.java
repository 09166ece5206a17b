/*
 * Login screen that switches between three view states driven by LoginManager: LOGIN shows the
 * editable form, INPROCESS shows a progress layout, and LOGOUT shows the signed-in account. The
 * login button's tag holds the LoginState its next tap acts on, and the promo button's tag holds a
 * ValidateMode. The fragment observes LoginManager and turns its integer events into runnables
 * posted on the UI thread. Promo views exist only when AppConfig has a promo code, and social
 * login only when socialEnabled was set in onCreate.
 */
package com.galdaro.visor.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.jalnoza.android.engage.a_2;
import com.jalnoza.android.engage.f;
import com.jalnoza.android.engage.c.d;
import com.galdaro.visor.fragments.R;
import com.galdaro.visor.flowmanager.AppConfig;
import com.galdaro.visor.image.ImageLoader;
import com.galdaro.visor.login.LoginManager;
import com.galdaro.visor.login.LoginResponse;
import com.galdaro.visor.account.AccountCredentials;
import com.galdaro.visor.account.PromoCredentials;
import com.galdaro.visor.account.SocialAccount;
import com.galdaro.visor.account.UserCredentials;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.util.SpanUtils;

import java.util.Observable;
import java.util.Observer;

@SuppressLint("ValidFragment")
public class LoginFragment extends SherlockFragment implements OnClickListener, Observer {

	EditText usernameField;
	private EditText passwordField;
	Button loginButton;
	/**
	 * These stay null unless AppConfig reports a promo code, so any use must first check
	 * promoField or hasPromoCode.
	 */
	EditText promoField;
	Button promoButton;

	private RelativeLayout socialLayout;
	private ImageView providerIcon;

	private TextView titleView;
	private TextView displayNameView;
	private TextView messageView;
	private TextView loginMessageView;
	private TextView jalnozaTitle;
	private Button jalnozaButton;
	private LinearLayout processLayout;

	/**
	 * Fixed once onCreate has run; setupViews and each state method read it to show or hide the
	 * social login button and title.
	 */
	private boolean socialEnabled;
	/**
	 * Zero-saturation filter that setButtonEnabled lays over a disabled button's background to
	 * gray it out.
	 */
	private ColorFilter grayFilter;

	private a_2 jalnozaEngage;

	/**
	 * Created together with the fragment and passed to a_2.a in onCreate.
	 */
	private f jalnozaCallback = new JalnozaLoginListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		final ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
		grayFilter = filter;
		// Social login is set up only when this returns true; otherwise jalnozaEngage stays null.
		socialEnabled = LoginManager.isAuthenticated();

		if (socialEnabled) {
			jalnozaEngage = a_2.a(getActivity(), AppConfig.getInstance().getJalnozaAppId(), null, jalnozaCallback);
			a_2.b();
		}
	}

	/**
	 * Looks up the views in the inflated layout. It must run before setupViews and the state
	 * methods, which use these fields without null checks except for the promo views.
	 */
	private void bindViews(View view) {
		titleView = (TextView) view.findViewById(R.id.fragment_title_loginfragment);

		socialLayout = (RelativeLayout) view.findViewById(R.id.layout_social_login);
		displayNameView = (TextView) view.findViewById(R.id.social_display_name);
		messageView = (TextView) view.findViewById(R.id.social_login_message);
		providerIcon = (ImageView) view.findViewById(R.id.provider_icon);

		processLayout = (LinearLayout) view.findViewById(R.id.login_in_process);
		
		usernameField			= (EditText) view.findViewById(R.id.eduTxtName);
		passwordField			= (EditText) view.findViewById(R.id.eduTxtPass);
		loginButton = (Button) view.findViewById(R.id.btEntrar);
		jalnozaButton = (Button) view.findViewById(R.id.btnJalnozaAuth);
		jalnozaTitle = (TextView) view.findViewById(R.id.title_jalnoza_auth);
		loginMessageView = (TextView) view.findViewById(R.id.text_login_message);

		if (AppConfig.getInstance().hasPromoCode()) {
			promoField = (EditText) view.findViewById(R.id.eduTxtPromocode);
			promoButton = (Button) view.findViewById(R.id.btPromocode);
		}
	}

	/**
	 * Fills texts, icons and backgrounds from resolved resources and attaches listeners. The
	 * social button gets a click listener only when socialEnabled is true, so the btnJalnozaAuth
	 * case in onClick is reached only when jalnozaEngage was created.
	 */
	private void setupViews(View view) {
		
		titleView.setText(ResourceHelper.resolveResourceName("text_loginfragment_title"));
		if (socialEnabled) {
			jalnozaButton.setText(ResourceHelper.resolveResourceName("text_jalnoza_button"));
			jalnozaButton.setOnClickListener(this);
			jalnozaTitle.setText(ResourceHelper.resolveResourceName("text_jalnoza_title"));
		} else {
			jalnozaButton.setVisibility(View.GONE);
			jalnozaTitle.setVisibility(View.GONE);
		}

		updateLoginMessage();

		TextView title_loading_views = (TextView) view.findViewById(R.id.title_loading);
		title_loading_views.setText(ResourceHelper.resolveResourceName("text_login_process"));

		// usernameField
		usernameField.setCompoundDrawablesWithIntrinsicBounds(
				ResourceHelper.loadDrawable(getActivity(),
						"menu_login_user.png", ResourceKind.GLOBAL_PAYLOAD),
						null, null, null);
		// UsernameWatcher receives the fragment so it can reach the fields and setButtonEnabled.
		usernameField.addTextChangedListener(new UsernameWatcher(this));
		usernameField.setHint(ResourceHelper.resolveResourceName("text_login_user"));
		ImageLoader.setViewBackground(usernameField,
				"menu_login_textedit_bg.9.png", ResourceKind.GLOBAL_PAYLOAD);
		
		// passwordField
		passwordField.setTypeface(Typeface.DEFAULT);
		passwordField.setCompoundDrawablesWithIntrinsicBounds(
				ResourceHelper.loadDrawable(getActivity(),
						"menu_login_lock.png", ResourceKind.GLOBAL_PAYLOAD),
						null, null, null);

		ImageLoader.setViewBackground(passwordField,
				"menu_login_textedit_bg.9.png", ResourceKind.GLOBAL_PAYLOAD);
		passwordField.setHint(ResourceHelper.resolveResourceName("text_login_password"));
		passwordField.setOnKeyListener(new EnterKeyListener(this));

		// loginButton

		loginButton.setOnClickListener(this);
		loginButton.setText(ResourceHelper.resolveResourceName("button_login"));
		ImageLoader.setViewBackground(loginButton,
				"menu_login_boton_bg.9.png", ResourceKind.GLOBAL_PAYLOAD);

		// promoButton and promoField
		if (AppConfig.getInstance().hasPromoCode()) {
			promoField.setHint(ResourceHelper.resolveResourceName("text_login_promo_code"));
			promoField.setOnKeyListener(new EnterKeyListener(this));
			promoField.addTextChangedListener(new PromoWatcher(this));

			promoButton.setOnClickListener(this);
			promoButton.setHint(ResourceHelper.resolveResourceName("button_promocode_validate"));
			
			// When promo codes are enabled, the login message is anchored below the promo button.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loginMessageView.getLayoutParams();
			layoutParams.addRule(RelativeLayout.BELOW, promoButton.getId());
		}
	}

	private void updateLoginMessage() {
		String loginMessage = AppConfig.getInstance().getLoginMessage();
		// A null or empty message hides the view; otherwise the HTML links are swapped for
		// CustomSpanConverter spans so taps stay in the app.
		if (TextUtils.isEmpty(loginMessage)) {
			loginMessageView.setVisibility(View.GONE);
		} else {
			// Needed for taps on the spans to reach their onClick; without it the links are drawn
			// but do nothing.
			loginMessageView.setMovementMethod(LinkMovementMethod.getInstance());
			Spanned html = Html.fromHtml(loginMessage);
			loginMessageView.setText(SpanUtils.replaceSpans(html, URLSpan.class, new CustomSpanConverter(getActivity())));
		}
	}

	/**
	 * Inflates, binds and sets up the views, then picks the starting state from LoginManager:
	 * logging in gives INPROCESS, logged in gives LOGOUT, and anything else gives LOGIN.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login, container, false);
		ImageLoader.setViewBackground(view, "menu_details_bg.png",
				ResourceKind.GLOBAL_PAYLOAD);

		bindViews(view);
		setupViews(view);

		final LoginManager login = LoginManager.getInstance();
		// Registering and reading the state while holding the manager's monitor keeps them
		// consistent with update, which locks the same object.
		synchronized (login) {
			login.addObserver(this);

			if (login.isLoggingIn()) {
				updateState(LoginState.INPROCESS, login);
			} else if (login.isLoggedIn()) {
				updateState(LoginState.LOGOUT, login);
			} else {
				updateState(LoginState.LOGIN, login);
			}
		}

		return view;
	}

	/**
	 * Used after a login that carried a non-empty promo code. It clears all fields, puts the
	 * session's code back and resubmits it, so username and password are sent empty and only the
	 * promo code is validated again. The caller has already checked that the payload is
	 * PromoCredentials.
	 */
	private void fillPromoFromSession(LoginManager login) {
		PromoCredentials accountCredentials = (PromoCredentials)login.getResponse().getPayload();
		String promocode = accountCredentials.getPromoCode();
		if (jalnozaEngage != null) {
			jalnozaEngage.d();
			jalnozaEngage.c();
		}
		clearFields();
		promoField.setText(promocode);
		submitPromo();
	}

	/**
	 * Logs out first, then empties the fields and returns the form to the LOGIN state.
	 */
	private void clearSessionAndShowLogin(LoginManager login) {
		login.logout();
		if (jalnozaEngage != null) {
			jalnozaEngage.d();
			jalnozaEngage.c();
		}
		clearFields();
		updateState(LoginState.LOGIN, login);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// Promo button
		case R.id.btPromocode:
			// if the ValidateMode is CHANGE
			if (promoButton.getTag() == ValidateMode.CHANGE) {
				// Tag CHANGE means the field holds a validated code and is locked. The first tap
				// unlocks it and switches the tag to VALIDATE, and the next tap submits.
				promoField.setEnabled(true);
				promoButton.setTag(ValidateMode.VALIDATE);
				promoButton.setText(ResourceHelper.resolveResourceName("button_promocode_validate"));
			} else {
				submitPromo();
			}
			break;
			// Login button
		case R.id.btEntrar:
			// if the LoginState is LOGIN
			if ((LoginState)loginButton.getTag() == LoginState.LOGIN) {
				if (AppConfig.getInstance().hasPromoCode()) {
					submitPromo();
				} else {
					submitLogin();
				}
			} else {
				// Tag LOGOUT: a session whose payload has a non-empty promo code is revalidated
				// with that code only; any other session is logged out.
				LoginManager login = LoginManager.getInstance();

				if (login.getResponse().getPayload() instanceof PromoCredentials) {
					PromoCredentials accountCredentials = (PromoCredentials)login.getResponse().getPayload();
					if (!TextUtils.isEmpty(accountCredentials.getPromoCode())) {
						fillPromoFromSession(login);
					} else {
						clearSessionAndShowLogin(login);
					}
				} else {
					clearSessionAndShowLogin(login);
				}
			}
			break;
		case R.id.btnJalnozaAuth:
			jalnozaEngage.a(getActivity());
			break;

		default:
			break;
		}
	}

	/**
	 * Hides the keyboard and switches to INPROCESS so the inputs are locked during the request. It
	 * then passes the typed username and password to LoginManager, and the outcome comes back
	 * through update.
	 */
	final void submitLogin() {
		// get the InputMethodManager to hidde or show the SoftInputMethod
		InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// check if a view has focus:
		View currentFocus = getActivity().getCurrentFocus();
		if (currentFocus != null) {
			inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
		}

		final LoginManager login = LoginManager.getInstance();
		updateState(LoginState.INPROCESS, login);

		final UserCredentials credentials = new UserCredentials(usernameField.getText().toString(), passwordField.getText().toString());

		login.login(credentials, this);
	}

	/**
	 * Builds a SocialAccount from the result's "token", the given identifier and the "displayName"
	 * of its "profile" part, then logs in with it. Unlike submitLogin, it does not switch to
	 * INPROCESS.
	 */
	void onJalnozaSuccess(d engageResult, String identifier) {
		final LoginManager login = LoginManager.getInstance();
		d profile = engageResult.e("profile");
		SocialAccount socialAccount = new SocialAccount(engageResult.b("token"), identifier, profile.b("displayName"));
		login.login(socialAccount, this);
		
	}

	/**
	 * Same flow as submitLogin but with PromoCredentials, which carry the promo field's text along
	 * with the username and password fields.
	 */
	final void submitPromo() {
		LoginManager login = LoginManager.getInstance();
		updateState(LoginState.INPROCESS, login);

		// get the InputMethodManager to hidde or show the SoftInputMethod
		InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// check if a view has focus:
		View currentFocus = getActivity().getCurrentFocus();
		if (currentFocus != null) {
			inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
		}
		PromoCredentials credentials = new PromoCredentials(usernameField.getText().toString(), passwordField.getText().toString(), promoField.getText().toString());

		login.login(credentials, this);

	}

	/**
	 * Synchronized on the fragment so two state changes cannot interleave. LOGOUT is the signed-in
	 * view: it fills the account details from the current response before arranging the views. A
	 * null state does nothing.
	 */
	synchronized void updateState(LoginState state, LoginManager login) {
		if (state == LoginState.LOGIN) {
			showLoginState();
		} else if (state == LoginState.LOGOUT) {
			LoginResponse response = login.getResponse();
			showAccount(response.getPayload(), response.getMessage());

			showLoggedOutState();

		} else if (state == LoginState.INPROCESS) {
			showInProcessState();
		}
	}


	/**
	 * Resets the form: fields are enabled, the account and progress views are hidden, and layout
	 * rules put the login button below the password and the promo field below the login button.
	 * Each button is enabled only when its field has text; for example, an empty username leaves
	 * the login button grayed.
	 */
	private void showLoginState() {
		titleView.setText(ResourceHelper.resolveResourceName("text_loginfragment_title"));
		
		passwordField.setVisibility(View.VISIBLE);

		if (promoField != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) promoField.getLayoutParams();
			layoutParams.addRule(RelativeLayout.BELOW, loginButton.getId());
			promoField.setVisibility(View.VISIBLE);
			promoField.setEnabled(true);
			promoButton.setTag(ValidateMode.VALIDATE);
			promoButton.setVisibility(View.VISIBLE);
			promoButton.setText(ResourceHelper.resolveResourceName("button_promocode_validate"));
			setButtonEnabled(!isEmpty(promoField), promoButton);
		}
		loginButton.setText(ResourceHelper.resolveResourceName("button_login"));
		loginButton.setVisibility(View.VISIBLE);
		loginMessageView.setVisibility(View.VISIBLE);
		loginButton.setTag(LoginState.LOGIN);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loginButton.getLayoutParams();
		layoutParams.addRule(RelativeLayout.BELOW, passwordField.getId());

		if (socialEnabled) {
			jalnozaButton.setVisibility(View.VISIBLE);
			jalnozaTitle.setVisibility(View.VISIBLE);
		}
		socialLayout.setVisibility(View.GONE);
		messageView.setVisibility(View.GONE);
		processLayout.setVisibility(View.GONE);

		usernameField.setEnabled(true);
		passwordField.setEnabled(true);
		setButtonEnabled(!isEmpty(usernameField) ,loginButton);
	}

	/**
	 * True only for zero-length text, so whitespace counts as content.
	 */
	boolean isEmpty(EditText editText) {
		return editText.getText().length() > 0 ? false: true ;
	}

	/**
	 * Arranges the signed-in view. A filled promo field is locked behind a change button, and the
	 * password reappears with a LOGIN button so credentials can be added; for example, code "ABC"
	 * gives a locked field and a login button. An empty promo field, or no promo field at all,
	 * hides the password and turns the login button into a close button tagged LOGOUT.
	 */
	private void showLoggedOutState() {
		usernameField.setEnabled(false);

		if (promoField != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) promoField.getLayoutParams();
			layoutParams.addRule(RelativeLayout.BELOW, loginButton.getId());

			// If the promofield is not empty
			if (!isEmpty(promoField)){
				promoField.setEnabled(false);
				promoButton.setTag(ValidateMode.CHANGE);
				promoButton.setText(ResourceHelper.resolveResourceName("button_promocode_change"));
			} else{
				promoButton.setText(ResourceHelper.resolveResourceName("button_promocode_validate"));
				promoButton.setTag(ValidateMode.VALIDATE);
				promoField.setEnabled(true);
			}

			if (promoField.getText().length() == 0) {
				passwordField.setVisibility(View.GONE);

				loginButton.setText(ResourceHelper.resolveResourceName("button_login_close"));
				loginButton.setTag(LoginState.LOGOUT);
			} else {
				passwordField.setVisibility(View.VISIBLE);
				passwordField.setEnabled(true);
				usernameField.setEnabled(true);

				loginButton.setText(ResourceHelper.resolveResourceName("button_login"));
				loginButton.setTag(LoginState.LOGIN);
				
				RelativeLayout.LayoutParams messageLayoutParams = (RelativeLayout.LayoutParams) messageView.getLayoutParams();
				messageLayoutParams.addRule(RelativeLayout.BELOW, passwordField.getId());
			}
		} else {
			passwordField.setVisibility(View.GONE);

			loginButton.setText(ResourceHelper.resolveResourceName("button_login_close"));
			loginButton.setTag(LoginState.LOGOUT);

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageView.getLayoutParams();
			layoutParams.addRule(RelativeLayout.BELOW, usernameField.getId());
		}

		// The login button is enabled in every branch, even when the username field is locked.
		setButtonEnabled(true, loginButton);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loginButton.getLayoutParams();
		layoutParams.addRule(RelativeLayout.BELOW, messageView.getId());
		loginButton.setVisibility(View.VISIBLE);

		loginMessageView.setVisibility(View.VISIBLE);
		messageView.setVisibility(View.VISIBLE);

		if (socialEnabled) {
			jalnozaButton.setVisibility(View.GONE);
			jalnozaTitle.setVisibility(View.GONE);
		}

		if (processLayout.getVisibility() == View.VISIBLE) {
			processLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Locks the inputs and replaces the buttons and messages with the progress layout; the promo
	 * field is locked and moved below it.
	 */
	private void showInProcessState() {
		usernameField.setEnabled(false);
		passwordField.setEnabled(false);

		if (socialEnabled) {
			jalnozaButton.setVisibility(View.GONE);
			jalnozaTitle.setVisibility(View.GONE);
		}
		loginButton.setVisibility(View.GONE);
		loginMessageView.setVisibility(View.GONE);
		processLayout.setVisibility(View.VISIBLE);
		messageView.setVisibility(View.GONE);

		if (promoField != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) promoField.getLayoutParams();
			layoutParams.addRule(RelativeLayout.BELOW, processLayout.getId());
			promoField.setEnabled(false);
		}
	}

	private void clearFields() {
		usernameField.setText("");
		passwordField.setText("");
		if (promoField != null) {
			promoField.setText("");
		}
	}

	/**
	 * Sets the logged-in title, then fills the fields from the credentials. For UserCredentials,
	 * the response code (compared ignoring case) decides: OK shows the user name; OKPROMO blanks
	 * user and password in both the payload and the fields and restores the login title; OKALL
	 * ends with the logged-promo text followed by the code. Other codes leave the fields
	 * unchanged, and the username field is locked in every case.
	 */
	private void showAccount(AccountCredentials accountCredentials,
			String message) {

		String logged = ResourceHelper.resolveResourceName("text_loginfragment_title_logged");
		titleView.setText(logged);

		if (accountCredentials instanceof UserCredentials) {
			LoginManager login = LoginManager.getInstance();
			LoginResponse loginResponse = login.getResponse();

			if (loginResponse.getCode().equalsIgnoreCase("OK")) {
				usernameField.setText(((UserCredentials) accountCredentials).getUser());

			// If login response is PromoCredentials
			} else if (loginResponse.getCode().equalsIgnoreCase("OKPROMO")) {
				PromoCredentials promoCredentials = (PromoCredentials) loginResponse.getPayload();
				promoCredentials.setPassword("");
				promoCredentials.setUser("");

				usernameField.setText("");
				passwordField.setText("");

				titleView.setText(ResourceHelper.resolveResourceName("text_loginfragment_title"));
			} else if (loginResponse.getCode().equalsIgnoreCase("OKALL")) {
				usernameField.setText(((UserCredentials)accountCredentials).getUser());
				usernameField.setText(ResourceHelper.resolveResourceName("text_login_logged_promocode") + " "+((PromoCredentials)accountCredentials).getPromoCode());
			}
			usernameField.setEnabled(false);

		} else if (accountCredentials instanceof SocialAccount) {
			// A launcher icon is set first and then replaced by the account's own icon.
			providerIcon.setImageResource(R.drawable.ic_launcher);
			displayNameView.setText(((SocialAccount)accountCredentials).getDisplayName());
			providerIcon.setImageDrawable(((SocialAccount)accountCredentials).loadIcon());
		}


		// An empty message leaves the previous text in messageView.
		if (!TextUtils.isEmpty(message)) {
			messageView.setText(message);
		}

	}

	/**
	 * May be called on whatever thread LoginManager notifies from, so work is posted with
	 * runOnUiThread and only while the fragment is attached. data must be an Integer: 1 posts
	 * LogoutRunnable, -2 posts LoginMessageRunnable, -3 posts LoginErrorRunnable, and other values
	 * are ignored. Adding the observer again has no effect while it is still registered, because
	 * Observable skips duplicates.
	 */
	@Override
	public void update(Observable arg0, Object data) {
		final LoginManager login = LoginManager.getInstance();
		synchronized (login) {
			login.addObserver(this);
		}
		if (isAdded()) {
			Integer event = (Integer) data;
			if (event.intValue() == 1) {
				getActivity().runOnUiThread(new LogoutRunnable(this, login));
			} else if (event.intValue() == -2) {
				getActivity().runOnUiThread(new LoginMessageRunnable(this, login));
			} else if (event.intValue() == -3) {
				getActivity().runOnUiThread(new LoginErrorRunnable(this, login));
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		hideKeyboard();
	}

	/**
	 * Clears focus from both fields and hides the soft keyboard using the username field's window
	 * token.
	 */
	public void hideKeyboard() {
		usernameField.clearFocus();
		passwordField.clearFocus();
		InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(usernameField.getWindowToken(), 0);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregistering stops notifications from posting runnables against views that no longer
		// exist.
		LoginManager.getInstance().deleteObserver(this);
		usernameField.addTextChangedListener(null);
		passwordField.setOnKeyListener(null);
		if (promoField != null) {
			promoField.addTextChangedListener(null);
		}
	}

	/**
	 * Toggles the enabled flag and grays the background while the button is disabled; the button
	 * must have a background drawable.
	 */
	void setButtonEnabled(boolean enabled, Button button) {
		if (enabled) {
			button.setEnabled(true);
			button.getBackground().setColorFilter(null);
		} else {
			button.setEnabled(false);
			button.getBackground().setColorFilter(grayFilter);
		}
	}

}
