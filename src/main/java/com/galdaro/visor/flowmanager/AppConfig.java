/*
 * Central read access to the app's plist-based configuration, kept in one lazily created singleton
 * that wraps a ConfigStore. The store is seeded with the application theme resources on creation,
 * and loadConfig replaces one resource kind (issue, publication type, global payload or assets) at
 * a time. Every getter reads a named key from a given resource kind through the store, and the
 * boolean helpers turn a missing entry into false. Custom buttons from the global payload are
 * turned into MenuItem2 web links by buildWebLink, which getWebLinks and getAutoPlayLink share.
 * The static helpers read the existing instance's store directly.
 */
package com.galdaro.visor.flowmanager;

import android.net.Uri;
import android.text.TextUtils;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.download.ConfigPlistLoader;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.fragments.MenuAction;
import com.galdaro.visor.fragments.MenuItem2;
import com.galdaro.visor.settings.ConfigStore;
import com.galdaro.visor.settings.ValueType;
import com.galdaro.visor.util.DeviceUtils;
import com.galdaro.visor.util.DisplayUtils;
import com.galdaro.visor.util.Logger;
import com.galdaro.mas.android.library.utils.AppInfo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class AppConfig  {

	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built instance to
	 * other threads.
	 */
	private static volatile AppConfig instance;

	/**
	 * Holds all loaded resource kinds; clearStore empties it and loadConfig refills one kind per
	 * call.
	 */
	private ConfigStore store;
	/**
	 * Private so instances come only from getInstance; the store starts with the application theme
	 * resources, so APPLICATION_RESOURCE lookups work before any loadConfig call.
	 */
	private AppConfig() {
		store = new ConfigStore();
		store.setAppResources(ResourceHelper.getThemeForType(
				VisorApp.getInstance(), ResourceKind.APPLICATION_RESOURCE));
	}
	/**
	 * Replaces the stored data for one resource kind with what ConfigPlistLoader loads; any kind
	 * other than the three listed falls to the default branch and reloads the application
	 * resources from the asset config.
	 */
	public void loadConfig(ResourceKind pResourceKind) {

		switch (pResourceKind) {
		case ISSUE:
			store.setIssue(ConfigPlistLoader.loadIssueConfig(VisorApp
					.getInstance()));
			break;
		case PUBLICATION_TYPE:
			store.setPublicationType(ConfigPlistLoader.loadTpuConfig(VisorApp
							.getInstance()));
			break;
		case GLOBAL_PAYLOAD:
			store.setGlobalPayload(ConfigPlistLoader
					.loadGlobalPayloadConfig(VisorApp.getInstance()));
			break;
		default:
			store.setAppResources(ConfigPlistLoader.loadAssetConfig(VisorApp
					.getInstance()));
			break;
		}

	}

	/** return singleton instance of this **/
	public static AppConfig getInstance() {
		// Double-checked locking: the unsynchronized test skips the lock once the instance exists,
		// and the second test inside the lock stops two racing threads from both constructing one.
		if (instance == null) {
			synchronized (AppConfig.class) {
				if (instance == null) {
					instance = new AppConfig();
				}
			}
		}
		return instance;
	}

	public String getQuiosco() {
		return store.getUrl("quiosco", ResourceKind.APPLICATION_RESOURCE);
	}

	/**
	 * Reads the instance field directly instead of calling getInstance, so it never creates the
	 * singleton; it returns null when the store is absent.
	 */
	public static String getMasService() {
		AppConfig config = instance;

		if (config.store == null) {
			return null;
		}

		return config.store.getUrl("mas_service",
				ResourceKind.APPLICATION_RESOURCE);

	}

	public String getGpKey() {
		return (String) store.getOption("gpkey",
				ResourceKind.APPLICATION_RESOURCE, ValueType.STRING);
	}

	public String getVerifyTransaction() {
		String verifyTransaction = store.getUrl(
				"verify_transaction", ResourceKind.APPLICATION_RESOURCE);
		if (verifyTransaction == null) {
			Logger.logError("AppConfig",
					"No se ha definido la variable verify_transaction en IPVConfig");
		}
		return verifyTransaction;
	}

	/**
	 * The boxed Boolean from the global payload is unboxed so a missing key yields false instead
	 * of null; the two getters below follow the same pattern.
	 */
	public Boolean getBannerInSafari() {
		Boolean flagValue = (Boolean) store.getOption("bannerEnSafari",
				ResourceKind.GLOBAL_PAYLOAD, ValueType.BOOLEAN);
		if (flagValue == null) {
			return false;
		} else {
			return flagValue.booleanValue();
		}
	}

	public Boolean getLastDateMosaico() {
		Boolean flagValue = (Boolean) store.getOption("lastDateMosaico",
				ResourceKind.GLOBAL_PAYLOAD, ValueType.BOOLEAN);
		if (flagValue == null) {
			return false;
		} else {
			return flagValue.booleanValue();
		}
	}

	public Boolean getWeeklyView() {
		Boolean flagValue = (Boolean) store.getOption("weeklyView",
				ResourceKind.GLOBAL_PAYLOAD, ValueType.BOOLEAN);
		if (flagValue == null) {
			return false;
		} else {
			return flagValue.booleanValue();
		}
	}

	/** Key of the given section in the configuration plist. */
	private static String sectionKey(ConfigSection pSection) {
		// Maps a section to its key in the plist; note the differing case, e.g. URL maps to "URL"
		// and BACKGROUNDS to "Backgrounds". Any value not listed yields null.
		String result = null;
		switch (pSection) {
		case OPTIONS:
			result = "options";
			break;
		case CUSTOM_BUTTONS:
			result = "customButtons";
			break;
		case EVENTS:
			result = "events";
			break;
		case FONT:
			result = "font";
			break;
		case URL:
			result = "URL";
			break;
		case BACKGROUNDS:
			result = "Backgrounds";
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * Returns null when the issue config has no videoRegex array; otherwise the first rule whose
	 * pattern fully matches pUrl, as chosen by VideoRegexRule.match.
	 */
	public VideoRegexRule findVideoRule(String pUrl) {
		VideoRegexRule result = null;
		Object urlRules = store.getOption("videoRegex",
				ResourceKind.ISSUE, ValueType.ARRAY_HASHMAP_STRING);

		if (urlRules != null) {
			result = VideoRegexRule.match(pUrl, urlRules);
		}
		return result;
	}

	public HashMap getAdServers() {
		HashMap hashMap;
		hashMap = (HashMap) store.getOption("adserver", ResourceKind.ISSUE,
				ValueType.HASHMAP_STRING);
		return hashMap;
	}

	/**
	 * Returns null rather than false when the key is absent, which is why the is/has helpers below
	 * map null to false.
	 */
	public Boolean getFlag(String flag, ResourceKind pResourceKind) {
		return (Boolean) store.getOption(flag, pResourceKind, ValueType.BOOLEAN);
	}

	public boolean isToolsEnabled() {
		Boolean flagValue = (Boolean) store.getOption("herramientas",
				ResourceKind.APPLICATION_RESOURCE, ValueType.BOOLEAN);
		if(flagValue == null) {
			return false;
		}
		return flagValue;
	}

	public String getJalnozaAppId() {
		return (String) store.getOption("jalnozaAppID",
				ResourceKind.GLOBAL_PAYLOAD, ValueType.STRING);
	}
	
	public void setQuioscoUrl(String url) {
		store.putValue("URL", "quiosco", url,ResourceKind.APPLICATION_RESOURCE);
	}

	public String getBaseUrl() {
		String result = getQuiosco();
		String key = "/" + Uri.parse(getQuiosco()).getLastPathSegment();
		int index = result.indexOf(key);
		if (index != -1) {
			result = result.substring(0, index);
		}
		return result;
	}

	/**
	 * Reads through the store's backgrounds lookup and substitutes pDefault only when that returns
	 * null.
	 */
	public String getStringOrDefault(String pKey, ResourceKind pResourceKind,
			String pDefault) {
		String result = null;
		result = store.getBackgrounds(pKey, pResourceKind);
		if (result == null) {
			result = pDefault;
		}
		return result;
	}

	public String getRawString(String pKey, ResourceKind pResourceKind) {
		return store.getBackgrounds(pKey, pResourceKind);
	}

	/**
	 * Returns null when pSection or pKey is null, when no font section is found, or when the
	 * section lacks the key; with pUseDefault set, a missing section falls back to
	 * "visorFontDefault".
	 */
	public String getFontProperty(String pSection, String pKey,
			ResourceKind pResourceKind, boolean pUseDefault) {
		String result = null;
		if (pSection != null) {
			com.longevitysoft.android.b.a.a.d font = store.getFont(pSection,
					pResourceKind);

			if (font == null && pUseDefault) {
				font = store.getFont("visorFontDefault", pResourceKind);
			}

			if (font != null) {
				if (pKey != null && font.a().containsKey(pKey)) {
					result = font.b(pKey).a();
				}
			}
		}
		return result;
	}

	/**
	 * Yields null, not an empty list, when the global payload has no custom buttons; otherwise one
	 * link per button, in plist order.
	 */
	public List getWebLinks() {
		List result = new LinkedList();

		com.longevitysoft.android.b.a.a.a_2 customButtons = store
				.getCustomButtons(ResourceKind.GLOBAL_PAYLOAD);
		if (customButtons != null) {
			for (int i = 0; i < customButtons.size(); i++) {
				com.longevitysoft.android.b.a.a.d item = (com.longevitysoft.android.b.a.a.d) customButtons
						.b(i);
				result.add(buildWebLink(item));
			}
		} else {
			result = null;
		}

		return result;
	}

	/**
	 * Picks the first custom button whose autoplay value is 1 and whose openOnBrowser entry exists
	 * and is false; buttons without an openOnBrowser entry are never chosen, and null is returned
	 * when none qualifies.
	 */
	public MenuItem2 getAutoPlayLink() {
		MenuItem2 result = null;
		com.longevitysoft.android.b.a.a.a_2 customButtons = store
				.getCustomButtons(ResourceKind.GLOBAL_PAYLOAD);
		if (customButtons != null) {
			for (int i = 0; i < customButtons.size(); i++) {
				boolean openOnBrowser = false;
				com.longevitysoft.android.b.a.a.d item = (com.longevitysoft.android.b.a.a.d) customButtons
						.b(i);
				com.longevitysoft.android.b.a.a.f autoplay = item.c("autoplay");
				com.longevitysoft.android.b.a.a.f openOnBrowserElement = ((com.longevitysoft.android.b.a.a.f) item
						.a("openOnBrowser"));

				if (autoplay != null) {
					int autoplayPriority = ((Integer) autoplay.b()).intValue();

					if (autoplayPriority == 1 && openOnBrowserElement != null) {
						openOnBrowser = ((Boolean) openOnBrowserElement
								.b()).booleanValue();
						if (!openOnBrowser) {
							result = buildWebLink(item);
							break;
						}
					}
					
				}
			}
		}
		return result;
	}

	/**
	 * Label comes from "title" (empty string when absent), the title from "url", the link from
	 * "icon", and the optional "NAMessage" becomes the extra.
	 */
	private MenuItem2 buildWebLink(
			com.longevitysoft.android.b.a.a.d pCustomButton) {
		MenuItem2 result = new MenuItem2();

		result.setLabel(pCustomButton.b("title") != null ? pCustomButton.b(
				"title").a() : "");
		result.setTitle(pCustomButton.b("url").a());
		result.setLink(pCustomButton.b("icon").a());
		result.setType(MenuAction.WEB_LINK);
		com.longevitysoft.android.b.a.a.l message = pCustomButton.b("NAMessage");
		if (message != null) {
			result.setExtra(message.a());
		}

		// Visibility mirrors openOnBrowser and defaults to false when the entry is missing.
		if (pCustomButton.a("openOnBrowser") == null) {
			result.setVisible(false);
		} else {
			result.setVisible(((Boolean) ((com.longevitysoft.android.b.a.a.f) pCustomButton
					.a("openOnBrowser")).b()).booleanValue());
		}

		// Subscription codes become items and ars codes become sub-items, each in array order; a
		// missing array adds nothing.
		com.longevitysoft.android.b.a.a.a_2 subscriptionCodes = pCustomButton
				.d("suscriptioncodes");
		if (subscriptionCodes != null) {
			for (int i = 0; i < subscriptionCodes.size(); i++) {
				result.addItem(((com.longevitysoft.android.b.a.a.l) subscriptionCodes.b(i)).a());
			}
		}

		com.longevitysoft.android.b.a.a.a_2 arsCodes = pCustomButton
				.d("arscodes");
		if (arsCodes != null) {
			for (int i = 0; i < arsCodes.size(); i++) {
				result.addSubItem(((com.longevitysoft.android.b.a.a.l) arsCodes.b(i)).a());
			}
		}

		// When prodscodes exists, its products list and hoursAvailable value are passed together
		// to setChildren.
		com.longevitysoft.android.b.a.a.d prodsCodes = (com.longevitysoft.android.b.a.a.d) pCustomButton
				.a("prodscodes");

		if (prodsCodes != null) {
			String hourAvailable = prodsCodes.b("hoursAvailable").a();
			List products = new LinkedList();
			com.longevitysoft.android.b.a.a.a_2 productsArray = prodsCodes
					.d("products");
			for (int i = 0; i < productsArray.size(); i++) {
				com.longevitysoft.android.b.a.a.l item = (com.longevitysoft.android.b.a.a.l) productsArray.b(i);
				products.add(item.a());
			}
			result.setChildren(products, hourAvailable);
		}

		return result;
	}

	public boolean isSupplementLabelDummy() {
		Boolean flag = getFlag("labelSuplementoDummy",
				ResourceKind.GLOBAL_PAYLOAD);
		return flag != null ? flag : false;
	}

	public boolean isEditionsPanelEnabled() {
		Boolean flag = getFlag("editionsPanel", ResourceKind.GLOBAL_PAYLOAD);
		return flag != null ? flag : false;
	}

	public boolean hasPromoCode() {
		Boolean flag = getFlag("promocode", ResourceKind.GLOBAL_PAYLOAD);
		return flag != null ? flag : false;
	}

	/**
	 * Any key is looked up in the URL data of the application resources, so unknown keys yield
	 * null.
	 */
	public String getSetting(String pSetting) {
		return store.getUrl(pSetting, ResourceKind.APPLICATION_RESOURCE);
	}

	/**
	 * @return user agent built as name/versionName/TABLET|HANDSET
	 */
	public String getUserAgent() {
		// When appUserAgent is empty the package name is used, e.g. "com.example.app/2.1/HANDSET";
		// a missing version name is reported and left empty, giving "name//TABLET".
		String userAgent = (String) store.getOption("appUserAgent",
				ResourceKind.GLOBAL_PAYLOAD, ValueType.STRING);
		if (TextUtils.isEmpty(userAgent)) {
			userAgent = VisorApp
					.getInstance().getPackageName();
			if (TextUtils.isEmpty(userAgent)) {
				Logger.reportWtf("AppConfig",
						"No se encontro el packageName");
			}
		}

		String versionName = AppInfo.getAppVersion(VisorApp
				.getInstance());
		if (TextUtils.isEmpty(versionName)) {
			Logger.reportWtf("AppConfig","No se encontro el versionName");
			versionName = "";
		}

		return userAgent + "/" + versionName + "/"
				+ (DisplayUtils.isLargeDevice() ? "TABLET" : "HANDSET");
	}

	/**
	 * Unlike getUserAgent, this returns the raw configured value or an empty string, with no
	 * fallback and no suffixes.
	 */
	public String getAppUserAgent() {
		String userAgent = (String) store.getOption("appUserAgent",
				ResourceKind.GLOBAL_PAYLOAD, ValueType.STRING);
		return TextUtils.isEmpty(userAgent) ? "" : userAgent;
	}

	public String getLoginMessage() {

		String loginMessage = (String) store.getOption("loginMessage",
				ResourceKind.GLOBAL_PAYLOAD, ValueType.STRING);

		return TextUtils.isEmpty(loginMessage) ? "" : loginMessage;
	}

	/**
	 * @return true si el UserAgent contiene el sufijo "_TotalFree"
	 */
	public static boolean isTotalFreeFlavor() {
		// Because getAppUserAgent returns "" when unset, a missing user agent makes this false;
		// the same holds for isInternalSubsOnly.
		return getInstance().getAppUserAgent().endsWith("_TotalFree");
	}

	/**
	 * @return true si el UserAgent contiene el sufijo "_InternalSubsOnly"
	 */
	public static boolean isInternalSubsOnly() {
		return getInstance().getAppUserAgent().endsWith("_InternalSubsOnly");
	}

	public String getGcmSenderId() {
		return (String) store.getOption("gcmSenderID",
				ResourceKind.APPLICATION_RESOURCE, ValueType.STRING);
	}

	/**
	 * Reads the options section of the global payload with a false default; isSandbox below works
	 * the same way.
	 */
	public static boolean isLoginMethodPost() {
		return instance.store.getBooleanOrDefault(
				sectionKey(ConfigSection.OPTIONS), "loginMethodPost",
				ResourceKind.GLOBAL_PAYLOAD, false);
	}

	public static boolean isSandbox() {
		return instance.store.getBooleanOrDefault(
				sectionKey(ConfigSection.OPTIONS), "sandbox",
				ResourceKind.GLOBAL_PAYLOAD, false);
	}
	/**
	 * Accepted range is 0 to 4; any other value, e.g. 7 or -1, is reported as an
	 * IllegalArgumentException and replaced by 0, which is also the default when the key is
	 * missing.
	 */
	public static int getFreeImageMosaicoLimit() {
		int result = instance.store.getIntOrDefault(
				sectionKey(ConfigSection.OPTIONS), "freeImageMosaico",
				ResourceKind.GLOBAL_PAYLOAD, 0);

		if (result < 0 || result > 4) {
			DeviceUtils.reportException(new IllegalArgumentException("El valor de freeImageMosaico est\u00e1 fuera de rango."));
			result = 0;
		}

		return result;
	}

	public String getGcmSecret() {
		return (String) store.getOption("gcmSecret",
				ResourceKind.APPLICATION_RESOURCE, ValueType.STRING);
	}

	/**
	 * Returns the key set held by the store's events section.
	 */
	public Set getSettingKeys() {
		return store.getEvents();
	}
	
	/**
	 * Empties every loaded resource kind; later getters return their null or false defaults until
	 * loadConfig runs again.
	 */
	public void clearStore() {
		this.store.clear();
	}
}
