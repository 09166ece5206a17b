/*
 * Turns reader actions in a publication viewer (opening issues and pages, following links, playing
 * media, viewing slideshows, layers, stories and purchases) into TrackingRecord events sent
 * through the EventManagerImpl singleton, which is the only state the methods share. Some events
 * are built and pushed at once. Others are registered under a string key as lazy events, started
 * or resumed, and later removed and pushed with recordTimespan by a matching flush method, so each
 * start method must run before its update or flush. Per-page items are registered as grouped
 * events under the current page id and pushed together by flushArticleCategories. Most item
 * methods first call sendArticleCategories, and addUserContext copies the publication context ids
 * into most records.
 */
package com.galdaro.visor.analytics;

import com.galdaro.mas.android.library.v3.EventManagerImpl;
import com.galdaro.mas.android.library.v3.EventHelper;
import com.galdaro.mas.android.library.v3.model.BaseTrackingRecord;
import com.galdaro.mas.android.library.v3.model.TrackingRecord;
import com.galdaro.visor.account.AccountCredentials;
import com.galdaro.visor.account.UserCredentials;
import com.galdaro.visor.activities.PurchaseType;
import com.galdaro.visor.login.LoginManager;
import com.galdaro.visor.metric.context.AddonContext;
import com.galdaro.visor.metric.context.EdcContext;
import com.galdaro.visor.metric.context.IssueContext;
import com.galdaro.visor.metric.context.PubContext;
import com.galdaro.visor.metric.context.PubInfo;
import com.galdaro.visor.metric.context.TpuContext;
import com.galdaro.visor.util.DeviceUtils;
import com.galdaro.visor.util.DisplayUtils;
import com.galdaro.visor.util.Orientation;
import com.galdaro.visor.xml.objects.Article;
import com.galdaro.visor.xml.objects.AudioItem;
import com.galdaro.visor.xml.objects.ButtonGroup;
import com.galdaro.visor.xml.objects.ButtonItem;
import com.galdaro.visor.xml.objects.EmbedItem;
import com.galdaro.visor.xml.objects.HtmlWidget;
import com.galdaro.visor.xml.objects.Item360;
import com.galdaro.visor.xml.objects.ObjectOverlay;
import com.galdaro.visor.xml.objects.PageLink;
import com.galdaro.visor.xml.objects.Slide;
import com.galdaro.visor.xml.objects.SlideShow;
import com.galdaro.visor.xml.objects.Strip;
import com.galdaro.visor.xml.objects.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends EventHelper, from which sectionParams, pageParams, startReadSection and stopEvent are
 * used; every member here is static, so the class is used without an instance.
 */
public class AnalyticsEvents extends EventHelper {

    /**
     * Event type codes passed as the first argument of BaseTrackingRecord.create; several methods
     * share one code, for example EVENT_SLIDE_SHOW covers both fullscreen and embedded slideshows
     * and EVENT_BACKGROUND covers both hotspots and backgrounds.
     */
    public static int EVENT_ACCESS = 4;
    public static int EVENT_READ_ISSUE = 5;
    public static int EVENT_READ_PAGE = 6;
    public static int EVENT_READ_ARTICLE = 7;
    public static int EVENT_ARTICLE_LINK = 8;
    public static int EVENT_PAGE_LINK = 9;
    public static int EVENT_WEB_LINK = 10;
    public static int EVENT_HTML_WIDGET = 11;
    public static int EVENT_AUDIO = 12;
    public static int EVENT_VIDEO = 13;
    public static int EVENT_SLIDE_SHOW = 14;
    public static int EVENT_EMBEDDED = 15;
    public static int EVENT_BACKGROUND = 16;
    public static int EVENT_LAYER = 17;
    public static int EVENT_STORY = 18;
    public static int EVENT_ITEM_360 = 19;
    public static int EVENT_PANORAMIC_VIEW = 20;
    public static int EVENT_PUSH_PREFERENCES = 21;
    public static int EVENT_PURCHASE = 22;
    public static int EVENT_ARTICLE_CATEGORY = 23;
    public static int EVENT_CUSTOM_BUTTON = 24;

    /**
     * Field names for the read issue record; numPage and numArt are also turned into counters by
     * startReadIssue.
     */
    public static final String[] READ_ISSUE_KEYS = {
            "tpuIDsys",
            "tpuID",
            "pubID",
            "edcID",
            "addonID",
            "timespan",
            "numPage",
            "numArt"
    };

    /**
     * sendCustomButtonClick fills all three fields, with timespan fixed to "0", while
     * sendCustomButton puts only name and URL.
     */
    public static final String [] CUSTOM_BUTTON_KEYS = {
        "name",
        "URL",
        "timespan"
    };

    /**
     * purchaseType is filled by finishPurchase from its own PurchaseType mapping; the id fields
     * come from addUserContext.
     */
    public static final String [] PURCHASE_KEYS = {
            "tpuIDsys",
            "tpuID",
            "pubID",
            "edcID",
            "addonID",
            "purchaseType"
    };

    /**
     * orientation is put when startReadPage creates the record; the page numbers and pagName are
     * added later by updateReadPage.
     */
    public static final String [] READ_PAGE_KEYS = {
            "tpuIDsys",
            "tpuID",
            "pubID",
            "edcID",
            "addonID",
            "timespan",
            "vertPagNum",
            "horzPagNum",
            "orientation",
            "pagName"
    };

    /**
     * Used only by addAccessEvent, which besides the ids fills the tpu, publication, edition and
     * addon names, the publication date, the access type and, for registered users, usuario.
     */
    public static final String [] ACCESS_KEYS = {
            "tpuIDsys",
            "tpuID",
            "tpuName",
            "pubID",
            "pubName",
            "pubDate",
            "edcID",
            "edcName",
            "addonID",
            "addonName",
            "accesType",
            "usuario"
    };

    /**
     * Used by startWebLink and sendWebLinkNow; startArticleLink builds its record from
     * sectionParams instead.
     */
    public static final String [] ARTICLE_LINK_KEYS = {
            "tpuIDsys",
            "tpuID",
            "pubID",
            "edcID",
            "addonID",
            "pageItemId",
            "artIDs",
            "timespan",
            "URL"
    };

    /**
     * Used by sendArticleCategories, which puts the article name into categorize and its id into
     * artId.
     */
    public static final String [] ARTICLE_CATEGORY_KEYS = {
            "tpuIDsys",
            "tpuID",
            "pubID",
            "edcID",
            "addonID",
            "artId",
            "categorize"
    };

    /**
     * The first call creates, starts and registers a record under the custom button key; a later
     * call while that key is still registered resumes the existing record instead, so the name and
     * url of later calls are not put into it.
     */
    public static void sendCustomButton(String name, String url){
        if(!EventManagerImpl.getInstance().hasLazyEvent(";*custom_button*;")) {
            TrackingRecord record = BaseTrackingRecord.create(
                    EVENT_CUSTOM_BUTTON,
                    true,
                    CUSTOM_BUTTON_KEYS);
            record.put("name", name);
            record.put("URL", url);
            record.start();
            EventManagerImpl.getInstance().registerLazyEvent(";*custom_button*;", record);
        }else{
            EventManagerImpl.getInstance().getLazyEvent(";*custom_button*;").resume();
        }
    }

    /**
     * Pushes a complete record straight away with timespan "0" and leaves the lazy custom button
     * record kept by sendCustomButton untouched.
     */
    public static void sendCustomButtonClick(String name, String url){
        TrackingRecord record = BaseTrackingRecord.create(
                EVENT_CUSTOM_BUTTON,
                true,
                CUSTOM_BUTTON_KEYS);
        record.put("name", name);
        record.put("URL", url);
        record.put("timespan", "0");
        EventManagerImpl.getInstance().pushEvent(record);
    }

    // -- readIssue

    /**
     * Inicia el evento de lectura de un número.
     * @param pubContext campos de contexto de la publicación.
     */
    public static void startReadIssue(PubContext pubContext) {
        // The record is registered under the readIssue key, and setReadIssuePage, stopReadIssue
        // and flushReadIssue fetch it from there, so this call must happen first.
        TrackingRecord record = BaseTrackingRecord.create(
                EVENT_READ_ISSUE,
                true,
                READ_ISSUE_KEYS);
        addUserContext(pubContext, record);
        // numPage is fed the page id strings handed over by setReadIssuePage.
        record.addCounter("numPage");
        record.addCounter("numArt");
        record.start();
        EventManagerImpl.getInstance().registerLazyEvent(";*readIssue*;", record);
    }

    /**
     * Registra el id de la página leída como valor único del contador numPage.
     * @param issueContext objeto de contexto que identifica la página leída.
     */
    public static void setReadIssuePage(IssueContext issueContext) {
        // Requires a current page in issueContext; its id string, not its position, is the value
        // added to numPage.
        EventManagerImpl.getInstance().getLazyEvent(";*readIssue*;").addUniqueValue(
                "numPage",
                issueContext.getPage().id);
    }

    /**
     * Fuerza el envío del evento de lectura del número y lo borra.
     */
    public static void flushReadIssue() {
        // recordTimespan is called on the removed record before pushEvent receives it, and
        // removing the key lets a later startReadIssue register a fresh record.
        EventManagerImpl.getInstance().pushEvent(
                EventManagerImpl.getInstance().removeLazyEvent(";*readIssue*;").recordTimespan());
    }

    /**
     * Pausa la grabación del evento (pero no emite el evento).
     */
    public static void stopReadIssue() {
        EventManagerImpl.getInstance().getLazyEvent(";*readIssue*;").stop();
    }

    // -- readPage

    public static void startReadPage() {
        // Created without context ids; those, the page numbers and the page name are put later by
        // updateReadPage, so until then only orientation has been put by these methods.
        TrackingRecord record = BaseTrackingRecord.create(
                EVENT_READ_PAGE,
                false,
                READ_PAGE_KEYS);
        // Orientation is read once at start time; any value other than LANDSCAPE, including null,
        // is sent as portrait.
        record.put("orientation",
                DisplayUtils.getOrientation() == Orientation.LANDSCAPE ?
                        "landscape" :
                        "portrait");
        EventManagerImpl.getInstance().registerLazyEvent(";*readPage*;", record.start());
    }

    /** Actualiza el evento de página leída, si está registrado. */
    public static void updateReadPage(PubContext pubContext, IssueContext issueContext) {
        // Does nothing when startReadPage has not registered the record or flushReadPage has
        // already removed it, so a late update never creates a record.
        if (EventManagerImpl.getInstance().hasLazyEvent(";*readPage*;")) {
            TrackingRecord record = EventManagerImpl.getInstance().getLazyEvent(";*readPage*;");
            addUserContext(pubContext, record);
            // Without a current page only the context ids are refreshed; page numbers, name and id
            // keep whatever they held before.
            if (issueContext.getPage() != null) {
                // The page indexes arrive as strings and are zero based; adding 1 makes them one
                // based, so a vertical index (pageTag) of "0" is sent as 1. A non numeric index throws
                // NumberFormatException.
                record.put("vertPagNum", Integer.parseInt(issueContext.getPage().pageTag) + 1);
                record.put("horzPagNum", Integer.parseInt(issueContext.getPage().pageCode) + 1);
                record.put("pagName", issueContext.getPage().name);
                record.put("pageId", issueContext.getPage().id);
            }
        }
    }

    /** Fuerza emisión del evento y lo borra */
    public static void flushReadPage() {
        // Guarded by hasLazyEvent, so a second call or a call without startReadPage does nothing;
        // the timespan is recorded on the removed record right before it is pushed.
        if (EventManagerImpl.getInstance().hasLazyEvent(";*readPage*;")) {
            TrackingRecord record = EventManagerImpl.getInstance().removeLazyEvent(";*readPage*;");
            EventManagerImpl.getInstance().pushEvent(record.recordTimespan());
        }
    }

    // -- access
    /**
     * @throws IllegalArgumentException cuando accessType no es un tipo de acceso soportado.
     */
    public static void addAccessEvent(String eventKey, PubContext pubContext, PurchaseType accessType){
        // No start call is made on this record, and flushPendingEvent later pushes it without
        // calling recordTimespan.
        TrackingRecord record = BaseTrackingRecord.create(
                EVENT_ACCESS,
                true,
                ACCESS_KEYS);

        // INT_SUBSCRIPTION gives "0", STORE_SUBSCRIPTION "1", both in-app types "2" and FREE "3";
        // any other value throws before anything is registered, so no pending event is left under
        // eventKey, and a null accessType makes the switch itself throw NullPointerException.
        switch(accessType){
            case INT_SUBSCRIPTION:
                record.put("accesType", String.valueOf(0));
                break;
            case STORE_SUBSCRIPTION:
                record.put("accesType", String.valueOf(1));
                break;
            case INAPP_CONSUMABLE:
            case INAPP_NONCONSUMABLE:
                record.put("accesType", String.valueOf(2));
                break;
            case FREE:
                record.put("accesType", String.valueOf(3));
                break;
            default:
                throw new IllegalArgumentException("Tipo de acceso (" + accessType + ") no soportado.");
        }

        // Unlike addUserContext, this fills names and the publication date as well as ids; each
        // missing context object leaves its fields as empty strings.
        TpuContext tpuContext  = pubContext.getTpuContext();
        record.put("tpuIDsys", tpuContext != null ? tpuContext.getTpuIdSys() : "");
        record.put("tpuID",    tpuContext != null ? tpuContext.getTpuId() : "");
        record.put("tpuName",  tpuContext != null ? tpuContext.getTpuName() : "");

        PubInfo pubInfo = pubContext.getPubContext();
        record.put("pubID",    pubInfo != null ? pubInfo.getPubId() : "");
        record.put("pubName",  pubInfo != null ? pubInfo.getPubName() : "");
        record.put("pubDate",  pubInfo != null ? pubInfo.getDate() : "");

        EdcContext edcContext = pubContext.getEdcContext();
        record.put("edcID",    edcContext != null ? edcContext.getEdcId() : "");
        record.put("edcName",  edcContext != null ? edcContext.getEdcName() : "");

        AddonContext addonContext = pubContext.getAddonContext();
        record.put("addonID",    addonContext != null ? addonContext.getAddonId() : "");
        record.put("addonName",  addonContext != null ? addonContext.getAddonName() : "");

        // The record then stays under the caller's key until hasPendingEvent or flushPendingEvent
        // look it up with the same key.
        AnalyticsEvents.addUserName(record);
        EventManagerImpl.getInstance().registerLazyEvent(eventKey, record);
    }

    // -- eventos pendientes
    /**
     * Comprueba si existe un evento pendiente de enviar.
     * @return boolean Si el lazyEvent sigue a la espera
     */
    public static boolean hasPendingEvent( String key ) {
        return EventManagerImpl.getInstance().hasLazyEvent(key);
    }

    /**
     * Envía y borra el evento pendiente; si no existe, informa del error.
     *
     * @param key clave del evento pendiente.
     */
    public static void flushPendingEvent( String key ) {
        // Pushes the record as it stands, with no recordTimespan call; a missing key is reported
        // through DeviceUtils.reportError instead of throwing.
        if (EventManagerImpl.getInstance().hasLazyEvent(key)) {
            EventManagerImpl.getInstance().pushEvent(EventManagerImpl.getInstance().removeLazyEvent(key));
        } else {
            DeviceUtils.reportError("Envío de evento de descarga perdido: "+key);
        }
    }

    // -- Artículos
    // -- artLink

    public static void startArticleLink(PubContext pubContext, int pageItemId, Article[] articles) {
        // Category events for the linked articles are pushed before the link record is built, one
        // per article that has a name.
        sendArticleCategories(pubContext, articles);
        // Built from the inherited sectionParams rather than ARTICLE_LINK_KEYS.
        TrackingRecord record = BaseTrackingRecord.create(
                EVENT_ARTICLE_LINK,
                false,
                sectionParams);
        addUserContext(pubContext, record);
        addArticleIds(record, articles);
        // A negative pageItemId leaves the field unset; 0 and above are stored as strings, e.g. 12
        // becomes "12".
        if (pageItemId >= 0 ) {
            record.put("pageItemId", String.valueOf(pageItemId));
        }
        record.start();
        EventManagerImpl.getInstance().registerLazyEvent(";*artLink*;", record);
    }

    public static void flushArticleLink() {
        // Expects startArticleLink to have registered the record under the fixed artLink key; the
        // timespan is recorded between removal and push.
        EventManagerImpl.getInstance().pushEvent(
                EventManagerImpl.getInstance().removeLazyEvent(";*artLink*;").recordTimespan()
        );
    }

    // -- page link

    public static void sendPageLink(PubContext pubContext, PageLink pageLink) {
        // Pushed at once with no timespan measured; pageItemId is the link's id and artIDs comes
        // from the link's articles.
        sendArticleCategories(pubContext, pageLink.getArticles());
        TrackingRecord record = BaseTrackingRecord.create(
                EVENT_PAGE_LINK,
                false,
                pageParams);
        addUserContext(pubContext, record);
        addArticleIds(record, pageLink.getArticles());
        record.put("pageItemId", String.valueOf(pageLink.getId()));
        EventManagerImpl.getInstance().pushEvent(record);
    }

    // -- webLink

    public static void startWebLink(PubContext pubContext, int pageItemId, Article[] articles, String url) {
        // Same fields as sendWebLinkNow, but the record is held under the webLink key and its
        // timespan is recorded only when flushWebLink pushes it.
        sendArticleCategories(pubContext, articles);
        TrackingRecord record = BaseTrackingRecord.create(
                EVENT_WEB_LINK,
                false,
                ARTICLE_LINK_KEYS);
        addUserContext(pubContext, record);
        addArticleIds(record, articles);
        record.put("pageItemId", String.valueOf(pageItemId));
        record.put("URL", url);
        record.start();
        EventManagerImpl.getInstance().registerLazyEvent(";*webLink*;", record);
    }

    public static void flushWebLink() {
        EventManagerImpl.getInstance().pushEvent(
                EventManagerImpl.getInstance().removeLazyEvent(";*webLink*;").recordTimespan()
        );
    }

    /**
     * Unlike startWebLink, no article category events are sent and the record is pushed right
     * after start, without recordTimespan.
     */
    public static void sendWebLinkNow(PubContext pubContext, int pageItemId, Article[] articles, String url) {
        TrackingRecord record = BaseTrackingRecord.create(
                EVENT_WEB_LINK,
                false,
                ARTICLE_LINK_KEYS);
        addUserContext(pubContext, record);
        addArticleIds(record, articles);
        record.put("pageItemId", String.valueOf(pageItemId));
        record.put("URL", url);
        record.start();
        EventManagerImpl.getInstance().pushEvent(record);

    }

    // -- html widget

    public static void sendHtmlWidget(PubContext pubContext, HtmlWidget htmlWidget) {
        // Same shape as sendPageLink for an HTML widget: categories first, then an immediate push
        // with the widget id as pageItemId.
        sendArticleCategories(pubContext, htmlWidget.getArticles());
        TrackingRecord record = BaseTrackingRecord.create(
                EVENT_HTML_WIDGET,
                false,
                pageParams);
        addUserContext(pubContext, record);
        addArticleIds(record, htmlWidget.getArticles());
        record.put("pageItemId", String.valueOf(htmlWidget.getId()));
        EventManagerImpl.getInstance().pushEvent(record);
    }

    // -- audio

    public static void sendAudio(PubContext pubContext, AudioItem audioItem) {
        sendArticleCategories(pubContext, audioItem.getArticles());
        // Each audio item gets its own key, e.g. id 42 gives "AUDIO42", so several items can be
        // pending at once.
        String eventId = "AUDIO"+audioItem.getId();
        TrackingRecord record = BaseTrackingRecord.create(
                EVENT_AUDIO,
                false,
                sectionParams);
        addUserContext(pubContext, record);
        addArticleIds(record, audioItem.getArticles());
        record.put("pageItemId", String.valueOf(audioItem.getId()));
        // The record is built and started on every call but registered only when none is pending
        // for this item, so a repeated call keeps the first record and its start.
        record.start();
        if (!EventManagerImpl.getInstance().hasLazyEvent(eventId)) {
            EventManagerImpl.getInstance().registerLazyEvent(eventId, record);
        }
    }

    /**
     * Does nothing if sendAudio never ran for this item or the item was already flushed.
     */
    public static void flushAudio(AudioItem audioItem) {
        String eventId = "AUDIO"+audioItem.getId();
        if (EventManagerImpl.getInstance().hasLazyEvent(eventId)) {
            EventManagerImpl.getInstance().pushEvent(
                    EventManagerImpl.getInstance().removeLazyEvent(eventId).recordTimespan()
            );
        }
    }

    // -- video

    public static void sendVideo(PubContext pubContext, Video video) {
        sendArticleCategories(pubContext, video.getArticles());
        // Works like sendAudio with the prefix "VIDEO", e.g. id 7 gives "VIDEO7"; a second call
        // while that key is pending leaves the first record in place.
        String eventId = "VIDEO"+video.getId();
        TrackingRecord record = BaseTrackingRecord.create(
                EVENT_VIDEO,
                false,
                sectionParams);
        addUserContext(pubContext, record);
        addArticleIds(record, video.getArticles());
        record.put("pageItemId", String.valueOf(video.getId()));
        record.start();
        if (!EventManagerImpl.getInstance().hasLazyEvent(eventId)) {
            EventManagerImpl.getInstance().registerLazyEvent(eventId, record);
        }
    }

    /**
     * Guarded like flushAudio; the timespan is recorded on the removed record before it is pushed.
     */
    public static void flushVideo(Video video) {
        String eventId = "VIDEO"+video.getId();
        if (EventManagerImpl.getInstance().hasLazyEvent(eventId)) {
            EventManagerImpl.getInstance().pushEvent(
                    EventManagerImpl.getInstance().removeLazyEvent(eventId).recordTimespan()
            );
        }
    }

    // -- slideshow a pantalla completa
    // -- slideshow embebido

    public static void sendFullscreenSlideShow(PubContext pubContext, SlideShow slideShow, int slideIdx) {
        // One fullscreen record is shared under a fixed key: the first call creates it with the
        // context and slideshow id, later calls reuse it, and every call adds the article ids of
        // the slide at slideIdx and calls start.
        sendArticleCategories(pubContext, slideShow.getArticles());
        TrackingRecord record;
        if (EventManagerImpl.getInstance().hasLazyEvent(";*fsSlideShow*;")) {
            record = EventManagerImpl.getInstance().getLazyEvent(";*fsSlideShow*;");
        } else {
            record = BaseTrackingRecord.create(
                    EVENT_SLIDE_SHOW,
                    false,
                    sectionParams,
                    new String[] {"artIDs"});
            addUserContext(pubContext, record);
            record.put("pageItemId", String.valueOf(slideShow.getId()));
            EventManagerImpl.getInstance().registerLazyEvent(";*fsSlideShow*;", record);
        }
        // The size check avoids reading an empty slide list; slideIdx must still be a valid index
        // into the slides.
        if (slideShow.getSlides().size() > 0) {
            // Ids go into artIDs through addIntList with "," as separator, whereas addArticleIds
            // joins with ", ".
            record.addIntList("artIDs", ((Slide) slideShow.getSlides().get(slideIdx)).getArtIds(), ",");
        }
        record.start();
    }

    /**
     * Needs the fullscreen record from sendFullscreenSlideShow to be registered; each shown slide
     * adds its article ids to artIDs.
     */
    public static void addFullscreenSlide(Slide slide) {
        EventManagerImpl.getInstance().getLazyEvent(";*fsSlideShow*;").addIntList("artIDs", slide.getArtIds(), ",");
    }

    public static void flushFullscreenSlideShow() {
        // A missing record is reported through DeviceUtils.reportError rather than thrown.
        if (EventManagerImpl.getInstance().hasLazyEvent(";*fsSlideShow*;")) {
            EventManagerImpl.getInstance().pushEvent(
                    EventManagerImpl.getInstance().removeLazyEvent(";*fsSlideShow*;").recordTimespan()
            );
        } else {
            DeviceUtils.reportError("Error en el envío del evento SlideShow en Fullscreen. "+
                    "Se produce cuando se abren dos galerías al mismo tiempo.");
        }
    }

    public static void sendEmbeddedSlideShow(PubContext pubContext, IssueContext issueContext, SlideShow slideShow) {
        sendArticleCategories(pubContext, slideShow.getArticles());
        // Each embedded slideshow has its own key, e.g. id 5 gives "EM5", and is grouped under the
        // current page id, so flushArticleCategories for that page pushes it.
        String eventId = "EM"+slideShow.getId();
        String pageId = issueContext.getPage().id;
        TrackingRecord record = BaseTrackingRecord.create(
                EVENT_SLIDE_SHOW,
                false,
                sectionParams,
                new String[] {"artIDs"});
        addUserContext(pubContext, record);
        record.put("pageItemId", String.valueOf(slideShow.getId()));
        // Only the first slide's article ids are added at creation; later slides arrive through
        // addEmbeddedSlide.
        if (slideShow.getSlides().size() > 0) {
            record.addIntList("artIDs", ((Slide) slideShow.getSlides().get(0)).getArtIds(), ",");
        }
        record.start();
        // A repeated call while the key exists keeps the first record; the newly built one, though
        // started, is dropped.
        if (!EventManagerImpl.getInstance().hasLazyEvent(eventId)) {
            EventManagerImpl.getInstance().registerGroupedEvent(pageId, eventId, record);

        }
    }

    /**
     * Reaches the grouped record through getLazyEvent with the same "EM" key, so
     * sendEmbeddedSlideShow must have run for this slideshow first.
     */
    public static void addEmbeddedSlide(SlideShow slideShow, Slide slide) {
        String eventId = "EM"+slideShow.getId();
        EventManagerImpl.getInstance().getLazyEvent(eventId).addIntList("artIDs", slide.getArtIds(), ",");
    }

    // -- embedded

    public static void sendEmbedded(PubContext pubContext, EmbedItem embeddedObject) {
        // Unlike the other item methods, no category events are sent; the record is pushed at once
        // with the embed id as pageItemId.
        TrackingRecord record = BaseTrackingRecord.create(
                EVENT_EMBEDDED,
                false,
                pageParams);
        addUserContext(pubContext, record);
        addArticleIds(record, embeddedObject.getArticles());
        record.put("pageItemId", String.valueOf(embeddedObject.getId()));
        EventManagerImpl.getInstance().pushEvent(record);
    }

    // -- button
    // -- background

    public static void sendHotspot(PubContext pubContext, ButtonItem button) {
        sendArticleCategories(pubContext, button.getArticles());
        // Hotspot buttons reuse the EVENT_BACKGROUND type and are pushed immediately with the
        // button id.
        TrackingRecord record = BaseTrackingRecord.create(
                EVENT_BACKGROUND,
                false,
                pageParams);
        addUserContext(pubContext, record);
        addArticleIds(record, button.getArticles());
        record.put("pageItemId", String.valueOf(button.getId()));
        EventManagerImpl.getInstance().pushEvent(record);
    }

    public static void sendBackground(PubContext pubContext, IssueContext issueContext, ButtonGroup background) {
        sendArticleCategories(pubContext, background.getArticles());
        // Keyed by group priority, e.g. priority 2 gives "BG2", which also goes into pageItemId;
        // no article ids or start call are made here, and the images arrive through
        // addBackgroundImages.
        String eventId = "BG"+background.getPriority();
        if (!EventManagerImpl.getInstance().hasLazyEvent(eventId)) {
            TrackingRecord record = BaseTrackingRecord.create(
                    EVENT_BACKGROUND,
                    false,
                    pageParams);
            addUserContext(pubContext, record);
            record.put("pageItemId", String.valueOf(background.getPriority()));
            String pageId = issueContext.getPage().id;
            // Grouped under the page id, so the record is pushed when flushArticleCategories runs
            // for this page.
            EventManagerImpl.getInstance().registerGroupedEvent(pageId, eventId, record);
        }
    }

    public static void addBackgroundImages(ButtonItem bgImage) {
        // The key comes from the image's group priority, so that group must already have gone
        // through sendBackground; item ids are appended to artIDs with ",".
        String eventId = "BG"+bgImage.getGroup().getPriority();
        EventManagerImpl.getInstance().getLazyEvent(eventId).addIntList("artIDs", bgImage.getItemIds(), ",");
    }

    // -- layer

    public static void sendLayer(PubContext pubContext, IssueContext issueContext, ObjectOverlay layer) {
        sendArticleCategories(pubContext, layer.getArticles());
        // Keyed by overlay layer order, e.g. order 3 gives "LAYER_3"; the first overlay for that
        // order creates and groups the record with its article ids, and each later one only adds
        // its item ids to artIDs.
        String eventId = "LAYER_" + layer.getLayer().getOrder();
        if (!EventManagerImpl.getInstance().hasLazyEvent(eventId)) {
            TrackingRecord record = BaseTrackingRecord.create(
                    EVENT_LAYER,
                    false,
                    pageParams);
            addUserContext(pubContext, record);
            addArticleIds(record, layer.getArticles());
            record.put("pageItemId", String.valueOf(layer.getId()));
            String pageId = issueContext.getPage().id;
            EventManagerImpl.getInstance().registerGroupedEvent(pageId, eventId, record);
        } else {
            EventManagerImpl.getInstance().getLazyEvent(eventId).addIntList("artIDs", layer.getItemIds(), ",");
        }
    }

    // -- stories

    public static void sendStory(PubContext pubContext, IssueContext issueContext, Strip strip) {
        sendArticleCategories(pubContext, strip.getArticles());
        // Keyed by strip id, e.g. id 4 gives "ST4"; the record is created and grouped under the
        // page only on the first call.
        String eventId = "ST" + strip.getId();
        if (!EventManagerImpl.getInstance().hasLazyEvent(eventId)) {
            TrackingRecord record = BaseTrackingRecord.create(
                    EVENT_STORY,
                    false,
                    sectionParams);
            addUserContext(pubContext, record);
            addArticleIds(record, strip.getArticles());
            record.put("pageItemId", String.valueOf(strip.getId()));
            String pageId = issueContext.getPage().id;
            EventManagerImpl.getInstance().registerGroupedEvent(pageId, eventId, record);
        }
        // start runs on every call, including the first, so a strip shown again after flushStory
        // paused it is started again on the same record.
        EventManagerImpl.getInstance().getLazyEvent(eventId).start();
    }

    /**
     * Only pauses the record; it is pushed later, with its timespan, when flushArticleCategories
     * runs for the page it was grouped under.
     */
    public static void flushStory(Strip strip) {
        String eventId = "ST" + strip.getId();
        if (EventManagerImpl.getInstance().hasLazyEvent(eventId)) {
            EventManagerImpl.getInstance().getLazyEvent(eventId).pause();
        }
    }

    // -- i360

    public static void sendItem360(PubContext pubContext, Item360 obj) {
        sendArticleCategories(pubContext, obj.getArticles());
        TrackingRecord record = BaseTrackingRecord.create(
                EVENT_ITEM_360,
                false,
                pageParams);
        addUserContext(pubContext, record);
        addArticleIds(record, obj.getArticles());
        // pageItemId holds the current frame rather than an id, so the value depends on which
        // frame is showing when the event is sent.
        record.put("pageItemId", String.valueOf(obj.getCurrentFrame()));
        EventManagerImpl.getInstance().pushEvent(record);
    }

    /** Envía y borra los eventos agrupados bajo la página actual. */
    public static void flushArticleCategories(IssueContext issueContext) {
        // Takes every record grouped under the current page id (embedded slideshows, backgrounds,
        // layers and stories), records each timespan and pushes it; a null list means nothing was
        // grouped.
        String pageId = issueContext.getPage().id;
        ArrayList<TrackingRecord> list = EventManagerImpl.getInstance().removeGroupedEvents(String.valueOf(pageId));
        if (list != null) {
            for (TrackingRecord record : list) {
                EventManagerImpl.getInstance().pushEvent(record.recordTimespan());
            }
        }
    }

    /** Envía un evento por cada artículo que tenga categoría. */
    public static void sendArticleCategories(PubContext pubContext, Article[] articles) {
        // articles must not be null, since the loop reads it directly; a record is built for every
        // article but pushed only when the article has a name.
        for(Article article: articles) {
            TrackingRecord record = BaseTrackingRecord.create(
                    EVENT_ARTICLE_CATEGORY,
                    false,
                    ARTICLE_CATEGORY_KEYS);
            addUserContext(pubContext, record);
            record.put("categorize", article.getName());
            record.put("artId", String.valueOf(article.getId()));
            if (article.getName() != null) {
                EventManagerImpl.getInstance().pushEvent(record);
            }
        }
    }

    /**
     * Ends the custom button record through the inherited stopEvent, using the same key as
     * sendCustomButton.
     */
    public static void flushCustomButton(){
        stopEvent(";*custom_button*;");
    }

    // -- purchase

    public static void startPurchase(PubContext pubContext) {
        // The first call registers a new record with context ids and no start call; a later call
        // while it is pending resumes it instead.
        if(!EventManagerImpl.getInstance().hasLazyEvent(";*purchase*;")) {
            TrackingRecord record = BaseTrackingRecord.create(
                    EVENT_PURCHASE,
                    true,
                    PURCHASE_KEYS);
            addUserContext(pubContext, record);
            EventManagerImpl.getInstance().registerLazyEvent(";*purchase*;", record);
        }else{
            EventManagerImpl.getInstance().getLazyEvent(";*purchase*;").resume();
        }
    }

    /**
     * Removes the pending purchase record without pushing anything; with none pending nothing
     * happens.
     */
    public static void flushPurchase(){
        if(EventManagerImpl.getInstance().hasLazyEvent(";*purchase*;")){
            EventManagerImpl.getInstance().removeLazyEvent(";*purchase*;");
        }
    }

    public static void finishPurchase(PurchaseType purchaseType){
        // With no pending purchase the call does nothing, even for a type the switch would reject.
        if (EventManagerImpl.getInstance().hasLazyEvent(";*purchase*;")){
            TrackingRecord record = EventManagerImpl.getInstance().removeLazyEvent(";*purchase*;");
            // Numbering differs from addAccessEvent: here STORE_SUBSCRIPTION gives "0",
            // INAPP_CONSUMABLE "1" and INAPP_NONCONSUMABLE "2", and any other type throws
            // IllegalArgumentException.
            switch(purchaseType){
                case STORE_SUBSCRIPTION:
                    record.put("purchaseType", String.valueOf(0));
                    break;
                case INAPP_CONSUMABLE:
                    record.put("purchaseType", String.valueOf(1));
                    break;
                case INAPP_NONCONSUMABLE:
                    record.put("purchaseType", String.valueOf(2));
                    break;
                default:
                    throw new IllegalArgumentException("Tipo no contemplado en el evento purchase "+purchaseType);
            }
            record.recordTimespan();
            EventManagerImpl.getInstance().pushEvent(record);
        }
    }

    // -- Utils

    private static void addUserContext(PubContext pubContext, TrackingRecord record) {
        // Fills only the id fields; each missing context object turns its fields into empty
        // strings instead of leaving them unset.
        TpuContext tpuContext  = pubContext.getTpuContext();
        record.put("tpuIDsys", tpuContext != null ? tpuContext.getTpuIdSys() : "");
        record.put("tpuID",    tpuContext != null ? tpuContext.getTpuId() : "");

        PubInfo pubInfo = pubContext.getPubContext();
        record.put("pubID", pubInfo != null ? pubInfo.getPubId() : "");

        EdcContext edcContext = pubContext.getEdcContext();
        record.put("edcID", edcContext != null ? edcContext.getEdcId() : "");

        AddonContext addonContext = pubContext.getAddonContext();
        record.put("addonID", addonContext != null ? addonContext.getAddonId() : "");
    }

    /**
     * putWithLevel is used for the user name, unlike the plain put used for every other field in
     * these methods.
     */
    private static void addUserName(TrackingRecord record){
        // Solo se añade el nombre de usuario si las credenciales son de un usuario registrado.
        AccountCredentials restIndentity = LoginManager.getInstance().getResponse().getPayload();
        if (restIndentity instanceof UserCredentials) {
            record.putWithLevel("usuario", ((UserCredentials) restIndentity).getUser());
        }
    }

    private static void addArticleIds(TrackingRecord record, Article[] articles) {
        // Null or empty arrays put null into artIDs; otherwise ids are joined with ", ", e.g. 3, 7
        // and 9 give "3, 7, 9".
        String artIdsStr = null;
        if (articles != null && articles.length >= 1) {
            StringBuffer buf = new StringBuffer();
            buf.append(articles[0].getId());
            for (int i=1; i<articles.length; i++) {
                buf.append(", ").append(articles[i].getId());
            }
            artIdsStr = buf.toString();
        }
        record.put("artIDs", artIdsStr);
    }

    public static void addEventParams(PubContext pubContext, IssueContext issueContext) {
        // Gathers the same ids as addUserContext, but a missing context gives null rather than an
        // empty string, and hands them with the current item's section (null without an item) to
        // the inherited startReadSection.
        HashMap<String,String> params = new HashMap<>();
        params.put("tpuIDsys", pubContext.getTpuContext() == null ? null : pubContext.getTpuContext().getTpuIdSys());
        params.put("tpuID", pubContext.getTpuContext() == null ? null : pubContext.getTpuContext().getTpuId());
        params.put("pubID", pubContext.getPubContext() == null ? null : pubContext.getPubContext().getPubId());
        params.put("edcID", pubContext.getEdcContext() == null ? null : pubContext.getEdcContext().getEdcId());
        params.put("addonID", pubContext.getAddonContext() == null ? null : pubContext.getAddonContext().getAddonId());
        String section = issueContext.getItem() != null ? issueContext.getItem().getSection() : null;
        startReadSection(section, params);
    }

}
