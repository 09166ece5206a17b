package com.galdaro.visor.billing;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import c.b.a.P;

import com.galdaro.visor.activities.PurchaseType;
import com.galdaro.visor.ant.StringDecoder;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.download.HttpResourceLoader;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.flowmanager.AppConfig;
import com.galdaro.visor.login.LoginManager;
import com.galdaro.visor.util.DeviceUtils;
import com.galdaro.visor.util.Logger;
import com.galdaro.mas.android.library.utils.SecurePreferences;
import com.galdaro.visor.xml.objects.PageDefinition;
import com.galdaro.visor.xml.objects.PublicationType;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds one shared billing instance for all activities, counted by getInstance2/release. Setup
 * completion is signalled through setupSemaphore.
 */
public class BillingService implements c.b.a.a.b.i {
	
	static final String VISOR_BILLING_TAG = "VisorBillingService";
	
	/**
	 * Upper bound on how long verifyPurchase waits for the server check. 30000 ms is 30 seconds.
	 */
	private static int timeoutMillis = 30000;
	
	private static String logTag = "VisorBillingService";
	
	private static String storeKey;
	
	private static String licenseKey = "SECRET_KEY_PLACEHOLDER";
		
	// Item test purchased
	public static String testPurchased = "android.test.purchased";

	// Item test cancelado
	public static String testCanceled = "android.test.canceled";

	// Item test reembolsado
	public static String testRefunded = "android.test.refunded";

	// Item test null
	public static String testItemUnavailable = "android.test.item_unavailable";
	
	public static Boolean debugMode = true;

	public static int purchasedState = 0;
	
	public static int canceledState = 1;
	
	public static int refundedState = 2;

	public static String nonConsumableType = "noc";
	
	public static String consumableType = "con";
	
	public static String subscriptionType = "sus";
	
	/**
	 * Counts getInstance2 calls that release() has not yet balanced. The instance is torn down
	 * only when this count drops from 1.
	 */
	private static Integer instanceCount = 0;
	
	private Activity activity;

    public static BillingService instance;

    private SecurePreferences verifier;
	
    private Semaphore setupSemaphore;
    
	boolean inAppReady;
	
	InAppHelper helper;

	List productIds;
	
	private BillingService(Activity activity) {
		Logger.logInfo(VISOR_BILLING_TAG, "Iniciando " + VISOR_BILLING_TAG);
		
		// Starts with no permits. Setup success adds the only permit, so waiters block until setup
		// has finished.
		this.setupSemaphore = new Semaphore(0);
		this.inAppReady = false;

		this.activity = activity;
		this.helper = null;
		this.verifier = new SecurePreferences(VisorApp.getInstance(), logTag, licenseKey, true);
	}

	/**
	 * The instance keeps the first activity passed in; activities passed on later calls are
	 * ignored. Every call must be matched by one release().
	 */
	public static BillingService getInstance2(Activity activity) {									
		// The lock is taken on the Integer object itself. instanceCount++ replaces that object, so
		// later callers lock a different monitor and the two do not exclude each other.
		synchronized (instanceCount) {
							
			if (instance == null) {
				instance = new BillingService(activity);
			}			
		
			instanceCount++;
					
		}
		
		// This runs outside the lock and on every call, so setup is requested again until the
		// helper reports success.
		instance.initHelper();
		
		return instance;
	}
	
	/**
	 * Devuelve la misma instancia a través de {@link #getInstance2(Activity)} o null si no
	 * se ha llamado previamente a dicho método. 
	 */
	public static BillingService peekInstance() {
		if (instance == null) {
			Logger.reportWtf(VISOR_BILLING_TAG, "mInstance es null, llame primero a getInstance(Context)");		
		}
		return instance;
	}
	
	public void setProductIds(List ids) {
		this.productIds = ids;
	}
	
	public void initHelper() {
		if (helper == null) {
		
			// The store key is decoded once and cached in a static field. It survives release()
			// and later instances reuse it.
			if (storeKey == null) {
				storeKey = StringDecoder.decode(AppConfig.getInstance().getGpKey());
			}
			
			P p = new P().b(2).a(1);
			// The store key is registered only when it is non-empty. Otherwise the helper is built
			// without a key.
			if (storeKey != null && storeKey.isEmpty() == false) {
				try {
					p.a("com.google.play", storeKey);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			helper = new InAppHelper(activity, p.a());
			
			c.b.a.b.b_2.a(debugMode);
		}		
		
		// Setup is requested again while inAppReady is false, including after a failed attempt.
		if (!inAppReady) {
			Logger.logInfo(VISOR_BILLING_TAG, "Configurando IabHelper");		
			helper.a(this);
		}
	}
	
	/**
	 * Reverses one getInstance2. When the last holder releases, the helper is disposed, but only
	 * if setup succeeded, and the singleton is cleared.
	 */
	public void release() {		
		synchronized (instanceCount) {
			if (instanceCount > 1) {
				instanceCount--;
			} else if (instanceCount == 1) {
				if (helper != null && inAppReady) {
					helper.b();
				}
				
				inAppReady = false;
				helper = null;
				
				instance = null;
				
				instanceCount--;
			} else {
				Logger.reportWtf(VISOR_BILLING_TAG, "Se esta destruyendo más veces " +
						"que creando.");
			}
		}
	}
	
	/**
	 * Lee la información de compra de la publication y devuelve el sku adecuado para 
	 * comprobar el billing o realizar la compra.
	 * 
	 * @param publication PageDefinition de la que se quiere conocer un producto válido
	 * @return sku válido para #checkBilling o para #purchase
	 * @throws IllegalArgumentException si publication es null
	 * @throws IllegalStateException si consumId y storeProductId existen al mismo tiempo
	 */
	private String resolveSku(PageDefinition publication) {
		if (publication == null) {
			throw new IllegalArgumentException("publication es null");        			
		}

		String consumId = publication.getConsumId();            		
		String storeProductId = publication.getStoreProductId();

		// A publication may have a consumId or a storeProductId, never both.
		if (!android.text.TextUtils.isEmpty(consumId) && 
			!android.text.TextUtils.isEmpty(storeProductId)) {
			throw new IllegalStateException("los atributos consumid y " +
					"storeproductid son excluyentes");
		}

		if (!android.text.TextUtils.isEmpty(consumId)) {
			storeProductId = consumId;
		}        			
		
		// An empty id becomes null, so callers only need a null check.
		if (storeProductId != null && storeProductId.length() == 0) {
			storeProductId = null;
		}
		
		return storeProductId;       		
		
	}
	
	/**
	 * Decides access in a fixed order: whole-app free flavor, free publication, external
	 * entitlement, stored consumable, then the market. Each early exit invokes the callback once.
	 */
	public void checkBilling(final PublicationType pub, final PageDefinition publication, 
			PurchaseCallback callback) {
		
		// No comprobar compras si la aplicación completa es gratuita
		if(AppConfig.isTotalFreeFlavor()){
			Logger.logVerbose(VISOR_BILLING_TAG, "compras desactivadas en UserAgent");
			callback.onPurchaseFinished(true, null, null, PurchaseType.FREE);
			return;
		}
		
		if (callback == null || pub == null || publication == null) {
			String message = "Los parámetros pubType (" + pub + ") publication (" + 
					publication + ") y callback (" + callback + ") son obligatorios en la llamada " +
					"checkBillingPublication";
			Logger.reportWtf(VISOR_BILLING_TAG, message);
			throw new IllegalArgumentException(message);
		}
		
		String entitlement = publication.getProductId();
		
		// si es libre siempre se puede descargar
		if (TextUtils.isEmpty(entitlement)
				&& android.text.TextUtils.isEmpty(publication.getConsumId())
				&& android.text.TextUtils.isEmpty(publication.getStoreProductId())
				&& pub.getStoreProductIds().isEmpty()) {
			Logger.logVerbose(VISOR_BILLING_TAG, "publicación gratuita");
			callback.onPurchaseFinished(true, null, null, PurchaseType.FREE);
			return;
		}			
		

		// si tiene entitlement se comprueba haber si se tiene acceso
		if (entitlement != null && entitlement.length() > 0) {
			boolean access = LoginManager.getInstance().hasAccess(entitlement);
			if (access) {
				Logger.logVerbose(VISOR_BILLING_TAG, "acceso por compras externas");
				callback.onPurchaseFinished(true, null, null,
						PurchaseType.INT_SUBSCRIPTION);
				return;
			}
		}
				
		// Found a consumable purchase , return without needing to check market
		if (hasConsumable(publication)) {
			Logger.logVerbose(VISOR_BILLING_TAG, "el usuario tiene un consumible de esta publicación");										
			callback.onPurchaseFinished(true, null, null, PurchaseType.INAPP_CONSUMABLE);
			return;			
		}
						
		// Si se llega aqui se tiene que consultar el inventario del mercado para ver
		// si hay una subscripcion o productos 
		if (validateOnMarket(pub, publication, callback)) {
			Logger.logVerbose(VISOR_BILLING_TAG, "Hay que validar los productos en el market ");
		} else {
			Logger.logVerbose(VISOR_BILLING_TAG, "accesible por compras externas");						
			callback.onPurchaseFinished(false, 
					ResourceHelper.resolveResourceName("text_can_not_download"), null, null);						
		}
	}
	
    private boolean hasConsumable(PageDefinition publication) {
    	String consumId = publication.getConsumId();
		if (android.text.TextUtils.isEmpty(consumId) == false) {			
			// A consumable grants access only if a local record exists for this id and this
			// publication date.
			Purchase pur = PurchaseDao.querySingle(consumId, publication.getDate()); 
			if (pur != null) return true; 
		}
		return false;
    }
    
    private boolean validateOnMarket(PublicationType pub, PageDefinition publication, 
    		PurchaseCallback callback) {
    			
    	boolean isValidatingOnMarket = false;
    	
		List<String> skus = new ArrayList<String>();
		List<String> extraSkus = new ArrayList<String>();
		
		// Consultar la existencia de la suscripción en el market
		if (pub.getStoreProductIds() != null) {
			// Each sku is added to both lists. skus also gets the page sku, while extraSkus keeps
			// only the subscription skus.
			for (String sku : (List<String>) pub.getStoreProductIds()) {								
	    		skus.add(sku.toLowerCase(Locale.UK));
	    		extraSkus.add(sku.toLowerCase(Locale.UK));
			}
		}
		
		for (String extra : (List<String>) publication.getStoreProductIds()) {			
    		skus.add(extra.toLowerCase(Locale.UK));
    		extraSkus.add(extra.toLowerCase(Locale.UK));
		}
		    		
		// Con esto se mira si hay que bajarse la revista
		String skuPage = this.resolveSku(publication);
		if (skuPage != null) skus.add(skuPage.toLowerCase(Locale.UK));
		
        // Eliminar la suscripcion
        for(int i = 0; i < skus.size(); i++) {
        	if(skus.get(i).equalsIgnoreCase("com.recordplus.visoripad.365")){
        		 skus.remove(i);
        		 i--;
        	}
        }
        
        // Si hay alguna compra
        if (skus.size() != 0) {
        	// Runs on a separate thread because queryInventory blocks for up to 10 seconds waiting
        	// for setup.
        	Thread thread = new Thread(new QueryInventoryTask(this, 
        			skus, extraSkus, pub, publication, callback));
        	thread.start();
        	isValidatingOnMarket = true;
        }
		
        return isValidatingOnMarket;
    }
    
	private boolean waitForSetup(PurchaseCallback callback) {
		boolean success = false;
		try {
			// Waits up to 10 seconds for setup. The permit is released straight away so that every
			// later waiter also gets through.
			if (this.setupSemaphore.tryAcquire(10, TimeUnit.SECONDS)) {
				this.setupSemaphore.release();
				success = true;
			}
		}
		catch (InterruptedException inex) {	    					
			Logger.logInfoWithThrowable(VISOR_BILLING_TAG, "", inex);
			callback.onConsumeFailed(null, "", inex);
		}
		return success;
	}
	
	/**
	 * Espera a que el helper esté configurado y lanza en el hilo UI la consulta
	 * del inventario del market para los skus indicados.
	 */	
    void queryInventory (
    		final List skus, 
    		final List lowerSkus, 
    		final PublicationType pubType ,
    		final PageDefinition publication, 
    		final PurchaseCallback callback) {
    	
    	if (!this.waitForSetup(callback)) {
    		Logger.reportWtf(VISOR_BILLING_TAG, "mHelper no ha sido configurado aún.");
            callback.onConsumeFailed(null, "mHelper no ha sido configurado aún.",  null);
			return;
		}

        activity.runOnUiThread(new InventoryQueryTask(this, 
        		skus, lowerSkus, publication, pubType, callback));            	
    }
    
    /**
     * Returns null if setup did not finish within 10 seconds or the wait was interrupted.
     * Otherwise it queries the helper synchronously.
     */
    public c.b.a.a.b.l fetchInventory() throws c.b.a.a.b.c_2 {
    	try {
			 if ( !this.setupSemaphore.tryAcquire(10, TimeUnit.SECONDS)) {
				 return null;				
			 }
			 this.setupSemaphore.release();
		} catch (InterruptedException inex) {
			Logger.logInfoWithThrowable(VISOR_BILLING_TAG, "", inex);
			return null;
		}
		
		return helper.a(true, new ArrayList());
    }
    
	/**
	 * <p>Verifica en la base de datos local.</p>
	 * <p>Actualiza el estado consumido/consumible del purchase.</p>
	 * <p>Guarda el purchase en la base de datos local.</p>
	 * <p>Verifica con el servidor la validez de los datos del Purchase.</p>
	 * 
	 * @param sku SKU que se quiere consultar
	 * @param info Purchase a comprobar en la base de datos interna.
	 * @param pubDate fecha de publicación correspondiente al SKU, necesario para
	 * identificar la actualización
	 * @return true si se debe permitir el acceso, false de otro modo.
	 */
    boolean checkStoredPurchase(String sku, c.b.a.a.b.m info, 
    		String pubDate, String type, String listSku) {
		// Grants access if the local record is already verified. Otherwise it asks the server and
		// stores the answer, so a failed check is retried on the next call.
		boolean isPurchaseGranted;
		
		List<Purchase> query;
					
		// Al no-consumible hay que filtrarlo únicamente por producto
		if (type != null && type.equalsIgnoreCase(consumableType)) {
			query = PurchaseDao.selectPurchases(sku, pubDate);			
		} else {
			query = PurchaseDao.selectPurchases(sku, null);
		}					
		
		Purchase purchase;			
		
		if (query == null || query.size() == 0) {
			purchase = new Purchase();
			purchase.setDate(new Date().getTime());
			purchase.setSku(sku);
			purchase.setPubDate(pubDate);
			purchase.setJson(info.g());
			purchase.setSignature(info.h());
			purchase.setType(type);
			purchase.setConsumed(false);
			purchase.setVerified(false);
			// The record is saved before the server check and updated afterwards. If the check
			// times out it stays unverified and will be checked again.
			PurchaseDao.insert(purchase);
			// Comprobarlo con el servidor
			isPurchaseGranted = verifyPurchase(info, type, listSku);								
			purchase.setVerified(isPurchaseGranted);
			PurchaseDao.update(purchase);
		} else {
			purchase = query.get(0);
			if (!purchase.isVerified()) {
				// El último Purchase no ha sido comprobado en el servidor
				isPurchaseGranted = verifyPurchase(info, type, listSku);								
				purchase.setVerified(isPurchaseGranted);
				PurchaseDao.update(purchase);
			} else {
				// un purchase puede estar verificado y sin consumir
				isPurchaseGranted = true;
			}
		}
		
		return isPurchaseGranted;		
	}
   
    /**
     * Comprueba el estado de las suscripciones y si el pubDate es igual o posterior a la fecha
     * en la que se realizó la suscripción, verifica la compra para dar acceso.
     * 
     * @param skus sku acordado con el market de esta suscripción
     * @param inventory inventario de compras actualizado desde el market
     * @param pubDate fecha de la publicación que se ha pedido descargar o de información 
     */
    boolean checkPurchasesSince(final List skus, c.b.a.a.b.l inventory, 
    		String pubDate) {
    	
    	Long lastPubDate = null;
    	Long lastPurchaseDate = null;
    	boolean isTenPurchased = false;
    	
    	try {
    		lastPubDate = Long.valueOf(pubDate);
    	} catch (NumberFormatException nfe) {
    		lastPubDate = null;
    	}
    	
    	final Iterator it = skus.iterator();
        
        while (it.hasNext()) {
        	String listSku = (String) it.next();
        	
        	String sku = listSku.toLowerCase(Locale.UK);
        	
        	// comprobar si este SKU está en el inventario
        	c.b.a.a.b.m purchase = inventory.b(sku);
        	if (purchase == null) continue;
        	
        	// comprobar que está en estado de compra válida.
        	if (purchase.d() != BillingService.purchasedState) {
        		if (purchase.d() == BillingService.canceledState) {
        			// si el usuario canceló la suscripción, no la deberíamos
        			// considerar como tenida en cuenta de ninguna manera
        			Logger.logInfo(VISOR_BILLING_TAG, "La compra de tipo suscripción (" +
        					purchase + ") fué cancelada");
        		} else if (purchase.d() == BillingService.refundedState) {
        			Logger.logInfo(VISOR_BILLING_TAG, "La compra de tipo suscripción (" +
        					purchase + ") fue refunded");
        		}
        		continue;
        	}
        	
        	// Obtener la fecha de la compra del developerPayload
        	String dPayload = purchase.e();
        	
        	// For Google Play purchases the developer payload holds the publication date set at
        	// purchase time. For other stores the requested date is used, so the date comparison
        	// always passes.
        	if (purchase.b() != null && purchase.b().equals("com.google.play")) {
	        	try {
	        		lastPurchaseDate = Long.valueOf(dPayload);
		    	} catch (NumberFormatException nfe) {
		    		lastPurchaseDate = null;
		    	}
        	} else {
        		lastPurchaseDate = lastPubDate;
        	}
        	
            // A non-numeric pubDate or payload stops the search and denies access.
            if (lastPurchaseDate == null || lastPubDate == null) {
	        	String err = "pubDate (" + pubDate + ") " + 
	        			"o el valor de developerPayLoad (" + dPayload + ") no son números válidos";
	        	DeviceUtils.reportError(err);
	        	Logger.reportWtf(VISOR_BILLING_TAG, err);
	        	isTenPurchased = false;
	        	break;
	        } 
	        
	        // Esta suscripción afecta a esta publicación
	        if (lastPubDate >= lastPurchaseDate) {
	        	// La publicación está incluida en la suscripción
	        	isTenPurchased = checkStoredPurchase(sku, purchase, 
	        			pubDate, subscriptionType, listSku);
	        } 
        	
        	// se comprueba sólo la primera suscripción ya que con que valga una es suficiente
	        break;
        	
        }
        
        return isTenPurchased;
    }
    
    /**
     * Devuelve el consumId o el storeProductId de la publicación según isConsumable.
     * 
     * @throws IllegalStateException si consumId y storeProductId existen al mismo tiempo.
     */        
    String resolveProductId(boolean isConsumable, PageDefinition publication) {
    	
    	String consumId = null;
    	String storeProduct = publication.getStoreProductId();
		// Empty strings count as absent, so "" and null are treated the same in the exclusivity
		// check.
		if ("".equals(storeProduct)) {
			storeProduct = null;
		}		
		
    	consumId = publication.getConsumId();								
		if ("".equals(consumId)) {
			consumId = null;
		}
		
		if (storeProduct != null && (consumId != null)) {
    		throw new IllegalStateException("consumId (" + consumId + ") y " +
    				"storeProductId (" + storeProduct + ") son excluyentes");
    	}
    	
    	return isConsumable ? consumId : storeProduct; 
	}
    
    /**
     * Only in-app purchases whose product the verifier knows are recorded. That work runs on a
     * separate thread, and nothing starts when there are none.
     */
    void checkInAppPurchases(final c.b.a.a.b.l inventory, final PageDefinition publication,
    		final PurchaseCallback callback) {  
		
		// Get a list of purchase ids
	    List inappSkus = inventory.e("inapp");		    
	    List purchases = new ArrayList();
	    for (String sku : (List<String>) inappSkus) {
	    	// Solo las compras cuyo producto conoce el verifier
	    	if (verifier.getString(sku) != null) purchases.add(inventory.b(sku));		    	
	    }
		
		if(purchases.size() > 0) {
			// Corre en un hilo aparte
	        new Thread(new PurchaseRecordTask(this,
	        		purchases, inappSkus, publication, inventory, callback)).start();			
		}
    }

    /**
     * Consume en el hilo UI las compras indicadas y notifica el resultado a callback.
     * 
     * @param sList compras del inventario del mercado que se van a consumir
     * @param purchase compra guardada en la base de datos local
     * @param callback objeto que será llamado con el resultado del consumo
     */
    void consumePurchase(List<c.b.a.a.b.m> sList, 
			Purchase purchase, 
			PurchaseCallback callback) { 
		
		// Iniciar el consumo con el listener 
		activity.runOnUiThread(new ConsumeTask(this, 
				sList, callback, purchase));         
	}    
    
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    	return helper.a(requestCode, resultCode, data);            	
    }
    
	public void purchase(c.b.a.a.b.o skuDetails, 
			PageDefinition publication, PurchaseCallback callback, String userId) {
		if (skuDetails == null) {
			callback.onConsumeFailed(null, 
					ResourceHelper.resolveResourceName("text_no_product_billing"), null);
			return;
		}
		
		String sku = skuDetails.a();		
		Logger.logInfo(VISOR_BILLING_TAG , "purchaseSKU sku [" + sku + "] pub [" + publication + "]");

		PurchaseSkuListener listener = new PurchaseSkuListener(this, 
				sku, publication, userId, callback);

		// In-app products go through the in-app purchase flow. Anything else is bought with the
		// publication date as the payload, which checkPurchasesSince later reads.
		if ("inapp".equals(skuDetails.b())|| "inapp".equals(skuDetails.e())) {
			helper.a(activity, sku, 1, listener);
		} else {
			// El developerPayload lleva la fecha de publicación
			helper.b(activity, sku, 1, listener, publication.getDate());
		}

	}
	
	/**
	 * Devuelve el tipo de producto (consumible, no consumible o suscripción) del sku
	 * para la publicación.
	 * 
	 * @param sku identificador de producto del mercado
	 * @param publication información de la PageDefinition descargada
	 * @param p compra
	 */
	String resolveProductType(String sku, PageDefinition publication, 
			c.b.a.a.b.m p) {
           					
		String res = null;
		
		// consumid
		String consumId = publication.getConsumId();								
		// The sku is compared with a lowercased id, so the caller must pass a lowercased sku.
		if (consumId != null && sku != null &&
			consumId.toLowerCase(Locale.UK).equals(sku)) {
			
			res = BillingService.consumableType;
			
		} else { // storeproductid
			
			String storeProduct = publication.getStoreProductId();												
			if (storeProduct != null && sku != null &&
				storeProduct.toLowerCase(Locale.UK).equals(sku)) {
				
				res = BillingService.nonConsumableType;
				
			} else { // subscripción

				if (p != null && p.a().equals("subs")) {
					res = BillingService.subscriptionType;
				}
			}
		}
				
		return res;		
	};
	
    /**
     * Blocks the caller for up to timeoutMillis. On timeout or interrupt it returns false, the
     * array's default value.
     */
    boolean verifyPurchase(final c.b.a.a.b.m info, 
    		final String pType, final String originalId) {
    
    	// Comprobar el pago con el servidor
    	// Devuelve true si el servidor lo permite
    	final boolean [] isValid = new boolean[1];
    	
    	// Actualiza el Purchase con el resultado
    	Thread thread = new Thread(new VerifyPurchaseTask(
    			this, isValid, info, pType, originalId));
    	
    	try {
    		thread.start();
        	thread.join(timeoutMillis);
    	} catch (InterruptedException ie) {
    		Logger.logErrorWithThrowable(VISOR_BILLING_TAG, "", ie);
    	}
    	
    	return isValid[0];
    }
        
	/**
	 * Grants access only when the server answers "SI", ignoring case. Returns false if the URL is
	 * empty or any error is thrown.
	 */
	boolean verifySignature(String json, String signature, 
			String pType, String originalId) {
		boolean verified = false;
		
		Logger.logInfo(VISOR_BILLING_TAG, "Verified transaction");
		Logger.logInfo(VISOR_BILLING_TAG, "json [" + json + "] signature [" + signature + "]");
		Logger.logInfo(VISOR_BILLING_TAG, "ptype [" + pType + "] originalId [" + originalId + "]");
		
		HttpResourceLoader client = new HttpResourceLoader();		
		try {
			String url = AppConfig.getInstance().getVerifyTransaction();
			if (!TextUtils.isEmpty(url)) {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("ptype", pType));
				nameValuePairs.add(new BasicNameValuePair("Data", json));
				nameValuePairs.add(new BasicNameValuePair("Signature", signature));			
				nameValuePairs.add(new BasicNameValuePair("originalid", originalId));
				String response = client.postForm(url, nameValuePairs);			
				if (response != null && response.equalsIgnoreCase("SI")) verified = true;
				else Logger.reportWtf(VISOR_BILLING_TAG, "Respuesta [" + response + "]"
						+ " Data [" + json + "] Signature [" + signature + "]");
			}
		} catch (Throwable t) {
			Logger.reportWtfWithThrowable(VISOR_BILLING_TAG, "", t);
		}
		return verified;
	}
    
	void markConsumable(Purchase purchase) {
		
		if (purchase != null) {
			// Indica que se ha consumido el consumible
			purchase.setConsumed(true);
			PurchaseDao.update(purchase);
		} else {
			Logger.logError(VISOR_BILLING_TAG, "purchase no puede ser null en la llamada " +
					"saveConsumableSKU");
		}
	}
	
    public static boolean matchesPublication(String sku, PageDefinition publication) {
    	
    	boolean itDoes = false;
    	String consumId = publication.getConsumId();
    	// Lo valida si tiene un consumible y es el mismo que el del prospecto
    	if (consumId != null && sku != null && sku.equalsIgnoreCase(consumId)) {    		
    		itDoes = true;
    	}    	
    	return itDoes;
    }

    public void refreshInventory() {
    	helper.a(true, null, new ConsumeAllListener(this));
    }


	@Override
	public void a(c.b.a.a.b.k result) {
		if (result.c()) {
			 Logger.logInfo(VISOR_BILLING_TAG, "in-app configurado");
			 inAppReady = true;
			 setupSemaphore.release();
		} else {
			inAppReady = false;
			Logger.reportWtf(VISOR_BILLING_TAG, "in-app setup ha fallado. (" 
					+ result.a() + ") [ " + result.b() + "]");
		}		
	}
}
