/*
 * Sets up the analytics event manager at app start and sets how its events are filtered and named.
 * initialize creates the shared EventManagerImpl first, and each later step reaches it through
 * getInstance(). It then registers push messaging, an optional session key and a rule-based filter
 * chosen by the tools flag, and it adds the error listener last. registerEventNames is separate
 * and public: it builds a ClientLogger that maps event ids to display names and attaches it to the
 * same manager.
 */
package com.galdaro.visor.analytics;

import android.app.Application;
import android.content.Context;

import com.galdaro.mas.android.library.v3.EventManagerImpl;
import com.galdaro.mas.android.library.v3.logging.ClientLogger;
import com.galdaro.mas.android.library.v3.logging.LogLevel;
import com.galdaro.mas.android.library.v3.logging.LogSink;
import com.galdaro.mas.android.library.v3.rules.RuleEngine;
import com.galdaro.mas.android.library.v3.rules.RuleListener;
import com.galdaro.mas.android.library.v3.rules.filters.MinValueRuleFactory;
import com.galdaro.mas.android.library.v3.rules.filters.RejectRuleFactory;
import com.galdaro.mas.android.library.v3.rules.filters.Rule;
import com.galdaro.mas.android.library.v3.rules.filters.UniqueRuleFactory;
import com.galdaro.visor.R;
import com.galdaro.visor.activities.SplashActivity;
import com.galdaro.visor.flowmanager.AppConfig;

public class StartupInitializer {

    /**
     * The context is cast to Application, so callers must pass the application context; an
     * Activity would throw ClassCastException. The gcm secret, the sandbox flag and two boolean
     * literals go straight to the library.
     */
    public static void initialize(Context context) {

        // connect to backend
        EventManagerImpl
        		.createWithApplication((Application)context,
        				               AppConfig.getInstance().getGcmSecret(),
        				               AppConfig.isSandbox(),
        				               false,
        				               true);
        // Push setup uses the sender id from AppConfig, the notification icon resource and
        // SplashActivity as the activity class given to the library.
        EventManagerImpl
        	.getInstance()
        	.initGcm(context,
        			AppConfig.getInstance().getGcmSenderId(),
        			R.drawable.ic_notification,
        			SplashActivity.class);

        // We set the mas service only if one is configured
        String masKey = AppConfig.getMasService();
        // When AppConfig returns null, setSessionKey is skipped entirely.
        if (masKey != null) {
        	EventManagerImpl.getInstance().setSessionKey(masKey);
        }

        // configure rules
        if (AppConfig.getInstance().isToolsEnabled()) {
        	// Exactly one filter is installed: the full rule set when the tools flag is on,
        	// otherwise the basic one.
        	configureFullTracking();
        } else {
        	configureBasicTracking();
        }

        // Attaches ErrorLogger as the manager's error listener.
        registerErrorListener();
    }

    private static void registerErrorListener() {
        EventManagerImpl.getInstance().setErrorListener(new com.galdaro.visor.analytics.ErrorLogger());
    }

    /**
     * Builds a fresh rule engine with two rules and installs it as the filter. EVENT_READ_PAGE
     * gets a minimum-value rule on "timespan" with 3000, which the existing comment reads as three
     * seconds. EVENT_ARTICLE_CATEGORY gets a uniqueness rule keyed on "artId". No other event gets
     * a rule here.
     */
    private static void configureBasicTracking() {
        RuleListener ruleEngine = RuleEngine.create();
        // User read article page, at least 3 seconds
        ruleEngine.addRule(AnalyticsEvents.EVENT_READ_PAGE,
                           MinValueRuleFactory.create("timespan", 3000));
        // User read an article's category once
        ruleEngine.addRule(AnalyticsEvents.EVENT_ARTICLE_CATEGORY,
                           UniqueRuleFactory.create("artId"));

        // set rule listener
        EventManagerImpl.getInstance().setFilter(ruleEngine);
    }

    /**
     * Creates one reject rule and attaches that same instance to 20 event ids. These are every
     * AnalyticsEvents constant named in registerEventNames, plus EVENT_PURCHASE and
     * EVENT_CUSTOM_BUTTON, which get no display name there. A new event id gets no rule here
     * unless its own addRule line is added.
     */
    private static void configureFullTracking() {
        // Configurar reglas del RuleListener para filtrar eventos
        RuleListener ruleEngine = RuleEngine.create();

        // EVENTOS QUE RECHAZAREMOS
        Rule rejectRuleFactory = RejectRuleFactory.create();
        ruleEngine.addRule(AnalyticsEvents.EVENT_ACCESS, rejectRuleFactory); // Download
        ruleEngine.addRule(AnalyticsEvents.EVENT_READ_ISSUE, rejectRuleFactory); // Read Issue
        ruleEngine.addRule(AnalyticsEvents.EVENT_READ_PAGE, rejectRuleFactory); // Read Page
        ruleEngine.addRule(AnalyticsEvents.EVENT_READ_ARTICLE, rejectRuleFactory); // Read Article
        ruleEngine.addRule(AnalyticsEvents.EVENT_ARTICLE_LINK, rejectRuleFactory); // Article link tracking
        ruleEngine.addRule(AnalyticsEvents.EVENT_PAGE_LINK, rejectRuleFactory); // Page link tracking
        ruleEngine.addRule(AnalyticsEvents.EVENT_WEB_LINK, rejectRuleFactory); // Web link tracking
        ruleEngine.addRule(AnalyticsEvents.EVENT_HTML_WIDGET, rejectRuleFactory); // HTML widget tracking
        ruleEngine.addRule(AnalyticsEvents.EVENT_AUDIO, rejectRuleFactory); // Audio object tracking
        ruleEngine.addRule(AnalyticsEvents.EVENT_VIDEO, rejectRuleFactory); // Video object tracking
        ruleEngine.addRule(AnalyticsEvents.EVENT_SLIDE_SHOW, rejectRuleFactory); // Slideshow object tracking
        ruleEngine.addRule(AnalyticsEvents.EVENT_EMBEDDED, rejectRuleFactory); // Embedded object tracking
        ruleEngine.addRule(AnalyticsEvents.EVENT_BACKGROUND, rejectRuleFactory); // HotSpot object tracking
        ruleEngine.addRule(AnalyticsEvents.EVENT_LAYER, rejectRuleFactory); // Layer object tracking
        ruleEngine.addRule(AnalyticsEvents.EVENT_STORY, rejectRuleFactory); // Strip object tracking
        ruleEngine.addRule(AnalyticsEvents.EVENT_ITEM_360, rejectRuleFactory); // 360 object tracking
        ruleEngine.addRule(AnalyticsEvents.EVENT_PANORAMIC_VIEW, rejectRuleFactory); // Panoramic view object tracking
        ruleEngine.addRule(AnalyticsEvents.EVENT_PURCHASE, rejectRuleFactory);
        ruleEngine.addRule(AnalyticsEvents.EVENT_ARTICLE_CATEGORY, rejectRuleFactory); // Categorize
        ruleEngine.addRule(AnalyticsEvents.EVENT_CUSTOM_BUTTON, rejectRuleFactory);

        // The engine is installed only after all 20 rules are added, the same way the basic set
        // installs its engine.
        EventManagerImpl.getInstance().setFilter(ruleEngine);
    }

    /**
     * initialize does not call this. Ids 1, 2, 3 and 29 are written as literals rather than
     * AnalyticsEvents constants, so changing the event ids means editing them here by hand.
     */
    public static void registerEventNames() {

        LogSink logger = ClientLogger.create();

        logger.setTag(1, "DEVICE_INFO");
        logger.setTag(2, "APP_ACTIVATE");
        logger.setTag(3, "APP_DEACTIVATE");
        logger.setTag(AnalyticsEvents.EVENT_READ_ARTICLE, "READ_ARTICLE");
        logger.setTag(AnalyticsEvents.EVENT_ARTICLE_CATEGORY, "CATEGORIZE");
        logger.setTag(AnalyticsEvents.EVENT_ACCESS, "DOWNLOAD");
        logger.setTag(AnalyticsEvents.EVENT_READ_ISSUE, "READ_ISSUE");
        logger.setTag(AnalyticsEvents.EVENT_READ_PAGE, "READ_PAGE");
        logger.setTag(AnalyticsEvents.EVENT_ARTICLE_LINK, "ART_LINK");
        logger.setTag(AnalyticsEvents.EVENT_PAGE_LINK, "PAGE_LINK");
        logger.setTag(AnalyticsEvents.EVENT_WEB_LINK, "WEB_LINK");
        logger.setTag(AnalyticsEvents.EVENT_HTML_WIDGET, "HTMLWidget");
        logger.setTag(AnalyticsEvents.EVENT_AUDIO, "AUDIO");
        logger.setTag(AnalyticsEvents.EVENT_VIDEO, "VIDEO");
        logger.setTag(AnalyticsEvents.EVENT_SLIDE_SHOW, "SLIDESHOW");
        logger.setTag(AnalyticsEvents.EVENT_EMBEDDED, "EMBEDDED");
        logger.setTag(AnalyticsEvents.EVENT_BACKGROUND, "HOTSPOT");
        logger.setTag(AnalyticsEvents.EVENT_LAYER, "LAYER");
        logger.setTag(AnalyticsEvents.EVENT_STORY, "STRIP");
        logger.setTag(AnalyticsEvents.EVENT_ITEM_360, "360View");
        logger.setTag(AnalyticsEvents.EVENT_PANORAMIC_VIEW, "PanoramicView");
        logger.setTag(29, "READ_SECTIONS");

        // The level and every tag are set before the logger is handed to the manager on the last
        // line.
        logger.setLevel(LogLevel.NORMAL);

        EventManagerImpl.getInstance().setLogger(logger);
    }
}
