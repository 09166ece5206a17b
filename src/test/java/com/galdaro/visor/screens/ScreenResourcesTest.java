package com.galdaro.visor.screens;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.galdaro.visor.AppHost;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.util.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The names the screens look up at run time, with no publisher payload to supply them: each string resolves, each
 * image loads from the app, and each nine-patch name loads as a nine-patch (ResourceHelper refuses any other).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenResourcesTest {

    private static final String STRINGS = "button_login button_login_close button_promocode_change "
            + "button_promocode_validate literal_acceso_restringido literal_login_error_http literal_video_error "
            + "selecciona_edicion text_about_client_copyright text_about_protecmedia_copyright text_about_title "
            + "text_about_version text_can_not_download text_delete_multiple_selected text_delete_single_selected "
            + "text_dialog_billing_buy text_dialog_billing_login text_dialog_billing_success "
            + "text_dialog_billing_success_title text_dialog_billing_title text_dialog_billing_warning "
            + "text_dialog_loading text_dialog_update_button text_dialog_update_text text_dialog_update_title "
            + "text_disconnected_info text_download_no_space text_jalnoza_button text_jalnoza_title "
            + "text_login_logged_promocode text_login_password text_login_process text_login_promo_code "
            + "text_login_title text_login_user text_loginfragment_title text_loginfragment_title_logged "
            + "text_menu_bookstore_empty text_myfolder_title text_only_subscription text_pref_category_bookstore "
            + "text_pref_category_configure_push text_pref_category_edc_default text_pref_category_kiosk "
            + "text_product_not_buy_billing text_refresh_title text_settings text_shop text_tools_title text_try_again";

    private static final String IMAGES = "actionbar_header_bg.png actionbar_icon_news_logo.png back_web.png "
            + "background_kiosco.png compras_tab_selected.png compras_tab_unselected.png dialog_loading_bg.png "
            + "dialog_loading_header_bg.png dialog_loading_logo.png ediciones_horiz.9.png ediciones_vert.9.png "
            + "forward_web.png menu_about_client_icon.png menu_acerca_icon_off.png menu_acerca_icon_on.png "
            + "menu_bookstore_empty_icon.png menu_bookstore_sash_new.png menu_configura_icon_off.png "
            + "menu_configura_icon_on.png menu_content_menu_tiles_bg.png menu_details_bg.png "
            + "menu_login_boton_bg.9.png menu_login_icon_off.png menu_login_icon_on.png menu_login_lock.png "
            + "menu_login_textedit_bg.9.png menu_login_user.png menu_micarpeta_icon_off.png "
            + "menu_micarpeta_icon_on.png menu_refresh_icon_off.png menu_refresh_icon_on.png "
            + "menu_tile_selected_bg.9.png publicacion_boton_ediciones.png publicacion_boton_ediciones_tablet.png "
            + "publicacion_boton_ediciones_vertical_tablet.png publicacion_boton_suplementos.png "
            + "publicacion_boton_suplementos_vertical_tablet.png publicacion_buy_icon.png "
            + "publicacion_download_icon.png publicacion_forbidden_icon.png publicacion_read_icon.png "
            + "publicacion_resume_icon.png publicacion_single_boton_avance.png "
            + "publicacion_single_boton_retroceso.png single_bg.png sombra_grande.png stop_web.png "
            + "suplementos_horiz.9.png suplementos_vert.9.png tools_icon.png";

    @Test
    public void everyNameTheScreensLookUpIsThere() throws Exception {
        AppHost.start();
        List<String> missing = new ArrayList<String>();
        for (String name : STRINGS.split(" ")) {
            if (ResourceUtils.getStringResourceId(name) == 0) {
                missing.add(name);
            }
        }
        for (String name : IMAGES.split(" ")) {
            try {
                Drawable image = ResourceHelper.loadDrawable(AppHost.app(), name, ResourceKind.APPLICATION_RESOURCE);
                if (name.endsWith(".9.png") && !(image instanceof NinePatchDrawable)) {
                    missing.add(name);
                }
            } catch (RuntimeException e) {
                missing.add(name + " (" + e + ")");
            }
        }
        assertEquals(new ArrayList<String>(), missing);
    }
}
