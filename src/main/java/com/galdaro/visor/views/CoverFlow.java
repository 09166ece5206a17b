/*
 * Panel anchored to the bottom of the screen that shows a scrolling list of page covers and,
 * optionally, a section list. A full-size overlay view is added to the same base layout behind it.
 * The mode field holds 1 for the collapsed height or 2 for an expanded height of 80% of the
 * display. The starting mode comes from the landscape or portrait value passed in, and only the
 * value 3 shows a nav button for switching. show and hide slide the panel in and out with
 * translationY and fade the overlay; touches reach the children only while it is shown. bindData
 * creates the adapters, and any selection requested earlier is stored and replayed at that point.
 */
package com.galdaro.visor.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.galdaro.R;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.metric.MetricManager;
import com.galdaro.visor.metric.context.MetricEvent;
import com.galdaro.visor.util.AndroidVersion;
import com.galdaro.visor.util.DisplayUtils;
import com.galdaro.visor.util.Orientation;
import com.galdaro.visor.util.PageUtils;
import com.galdaro.visor.views.adapters.CoverPagerAdapter;
import com.galdaro.visor.views.adapters.CoverSectionAdapter;
import com.galdaro.visor.xml.objects.IssueItems;
import com.galdaro.visor.xml.objects.Page2;


import java.util.Date;

/**
 * Implementación nativa de la vista de cover flow, tanto en modo secuencial como horizontal.
 */
public class CoverFlow extends RelativeLayout {
    private CoverFlowOverlayView overlay;
    RelativeLayout container;
    HorizontalListView coverList;
    private HorizontalListView sectionList;
    CoverPagerAdapter coverAdapter;
    CoverSectionAdapter sectionAdapter;
    boolean interactive;
    private AnimatorSet animatorSet;
    /**
     * Container height fixed in setupViews; it is the target for collapse and the height used in
     * mode 1.
     */
    private int collapsedHeight;
    private DecelerateInterpolator interpolator;
    /**
     * Static, so every instance shares it and each run of setupViews overwrites it; flowHeight
     * below behaves the same way.
     */
    public static int coverWidth;
    private static int flowHeight;
    /**
     * Duration in milliseconds of the show, hide, expand and collapse animations.
     */
    private static int animationDuration = 500;
    
    private ImageView navButton;

    /**
     * Raw mode values (1, 2 or 3) given to the constructor; getOrientationMode picks one according
     * to the current orientation.
     */
    private int portraitMode;
    private int landscapeMode;

    /**
     * Current display mode, 1 collapsed or 2 expanded; it is handed to the cover adapter.
     */
    int mode;

    /**
     * Thumbnail offset scaled to the cover height; computeOffset fills it and bindData passes it
     * to the adapter.
     */
    private int centerOffset;

    /**
     * Selection requested before bindData created the adapter; the end of bindData replays it.
     */
    int pendingPosition, pendingOffset;

    /**
     * Contructor principal.
     *
     * @param context
     * @param baseLayout
     * @param landscape
     * @param portrait
     */
    public CoverFlow(Context context, RelativeLayout baseLayout, int landscape, int portrait) {
        super(context);

        this.landscapeMode = landscape;
        this.portraitMode = portrait;
        // Default mode until setupViews chooses one from the orientation.
        mode = 1;
        interpolator = new DecelerateInterpolator();
        setupViews(baseLayout);

    }

    /**
     * Genera la interface del componente y añade el cover flow como hijo del layout base.
     * @param layout
     */
    private void setupViews(RelativeLayout layout) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.coverflow, this, true);
        container = (RelativeLayout) findViewById(R.id.main_container);
        coverList = (HorizontalListView) findViewById(R.id.listCovers);
        sectionList = (HorizontalListView) findViewById(R.id.sectionList);

        // On screens under 7 inches the container is sized from the longer display side. For
        // example, a 1920-pixel side gives 672, flowHeight becomes 672 minus 50dp, and coverWidth
        // becomes flowHeight minus 35dp.
        if (DisplayUtils.getScreenDiagonalInches() < 7) {
            int screenSize = DisplayUtils.getDisplayHeight() > DisplayUtils.getDisplayWidth() ? DisplayUtils.getDisplayHeight() : DisplayUtils.getDisplayWidth();
            container.getLayoutParams().height = (int) (screenSize * 0.35F);
            // Any computed height below 200 is replaced by 150.
            if (container.getLayoutParams().height < 200) {
                container.getLayoutParams().height = 150;
            }

            flowHeight = container.getLayoutParams().height -
                    (int) DisplayUtils.dpToPx(50);


            coverWidth = (int) (flowHeight) -
                    (int) DisplayUtils.dpToPx(35);

        } else {
            coverWidth = (int) DisplayUtils.dpToPx(235);

            flowHeight = (int) DisplayUtils.dpToPx(270);
        }

        // Read after the height adjustment above, so collapse returns to the same size.
        collapsedHeight = container.getLayoutParams().height;

        this.navButton = (ImageView) this.findViewById(R.id.coverflow_navButton);
        navButton.setOnClickListener(new CoverFlowClickListener(this));

        // Optional configured colors are parsed with Color.parseColor; the config lookup is
        // repeated to obtain the value.
        if (com.galdaro.visor.flowmanager.AppConfig.getInstance().getRawString("coverflowItemBg", ResourceKind.ISSUE) != null)
        {
            this.setBackgroundColor(Color.parseColor(com.galdaro.visor.flowmanager.AppConfig.getInstance().getRawString("coverflowItemBg", ResourceKind.ISSUE)));
        }

        if(com.galdaro.visor.flowmanager.AppConfig.getInstance().getRawString("coverflowSectionBg", ResourceKind.ISSUE) != null)
        {
            int color = Color.parseColor(com.galdaro.visor.flowmanager.AppConfig.getInstance().getRawString("coverflowSectionBg", ResourceKind.ISSUE));
            sectionList.setBackgroundColor(color);
        }

        LayoutParams params;
        // Mode 2 starts expanded. Mode 1 and any other value start collapsed, and only the other
        // values update the nav button here.
        if (getOrientationMode() == 1) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, collapsedHeight);
            mode = 1;
        } else if (getOrientationMode() == 2) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, getExpandedHeight());
            mode = 2;
        } else {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, collapsedHeight);
            mode = 1;
            this.updateNavButton();
        }
        params.addRule(ALIGN_PARENT_BOTTOM);
        this.setLayoutParams(params);
        overlay = new CoverFlowOverlayView(this, getContext());
        LayoutParams coverParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        overlay.setLayoutParams(coverParams);
        // The overlay is added before this view, so this view is drawn above it.
        layout.addView(overlay);
        layout.addView(this);
        // The panel starts hidden: it is moved down by its own height, the overlay is transparent,
        // and touches are blocked.
        initPosition();
    }

    /**
     * Actualiza el estado del botón de navegación entre secuencial y horizontal.
     */
    private void updateNavButton() {
        // The nav button is visible only in mode 3; a different icon file is loaded for each
        // current mode.
        if (this.getOrientationMode() != 3) {
            this.navButton.setVisibility(View.GONE);
        } else {
            this.navButton.setVisibility(View.VISIBLE);
            String icon;
            if (this.mode == 1) {
                icon = "cover_flow_btn_navegador_planillo.png";
            } else {
                icon = "cover_flow_btn_navegador_secuencial.png";
            }
            navButton.setImageBitmap(ResourceHelper.loadBitmap(getContext(), icon, ResourceKind.ISSUE));
        }
    }

    /**
     * Cambia el modo de visualización dinámicamente.
     * @param viewMode Nuevo modo de visualización.
     */
    void switchMode(int viewMode) {
        updateNavButton();
        // Requesting 2 expands and requesting 1 collapses. Any other value only re-expands when
        // the current mode is 2. Whenever the requested mode differs from the current one, the
        // adapter receives the resulting mode.
        if (viewMode != this.mode) {
            if (viewMode == 2) { // Expand
                this.expand();
                this.mode = 2;
            } else if (viewMode == 1) { // Collapse
                this.collapse();
                this.mode = 1;
            } else if (this.mode == 2) {
                this.expand();
            }
            coverAdapter.setDisplayMode(this.mode);
        }
    }

    /**
     * Marca como seleccionado el elemento en la posición indicada. La selección nativa independiente del modo de visualización
     * puede no coincidir.
     * @param position Posicion en la lista de elementos
     * @param offset Desplazamiento relativo en el caso del cover flow nativo
     */
    public void selectItem(int position, int offset) {
        // Without an adapter, the request is stored for bindData. In mode 1 only the position is
        // applied; in other modes the scroll offset is set first.
        if(coverAdapter == null)
        {
            pendingPosition = position;
            pendingOffset = offset;
        }
        else
        {
            if (mode == 1) {
                coverList.setSelection(position);
            } else {

                coverAdapter.setScrollPosition(offset);
                coverList.setSelection(position);
            }
        }
    }

    @SuppressLint("NewApi")
    private void initPosition() {
        // API 11 and later set the properties directly; older versions reach the same state
        // through a 1 ms nineoldandroids animation.
        if (AndroidVersion.sdkAtLeast11()) {
            setTranslationY(this.getLayoutParams().height);
            overlay.setAlpha(0);
        } else {
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(this, "translationY", this.getLayoutParams().height),
                    ObjectAnimator.ofFloat(overlay, "alpha", 0)
            );
            animatorSet.setDuration(1);
            animatorSet.start();
        }
        interactive = false;
    }

    /**
     * Oculta el cover de forma animada.
     */
    public void hide() {
        // Closes any pending visitnavigator metric by setting its end time and notifying its
        // callback; show stores a new one each time it runs.
        final MetricEvent pending = MetricManager.getInstance().takePending("visitnavigator");
        if (pending!=null){
            pending.getTimeCtx().setEnd(new Date());
            pending.notifyCallback();
        }

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(this, "translationY", getHeight()),
                ObjectAnimator.ofFloat(overlay, "alpha", 0)
        );
        animatorSet.setDuration(animationDuration);
        animatorSet.start();

        interactive = false;
    }

    /**
     * Muestra el cover de forma animada.
     */
    public void show() {

        MetricManager.getInstance().putPending(
                "visitnavigator",ReaderJournal.createVisitNavigatorEvent());

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(this, "translationY", 0),
                ObjectAnimator.ofFloat(overlay, "alpha", 1)
        );
        animatorSet.setDuration(animationDuration);
        animatorSet.start();

        interactive = true;
    }

    /**
     * Expande el cover flow al modo secuencial con animación.
     */
    public void expand() {
        // Clears the adapters, then animates the height from its current value to the expanded
        // height while the title margin grows from 0 to 10% of flowHeight.
        this.coverAdapter.clearAdapters();
        ValueAnimator animLP = ValueAnimator.ofInt(getHeight(), getExpandedHeight());
        animLP.addUpdateListener(new CoverFlowHeightListener(this));

        ValueAnimator animTitle = ValueAnimator.ofInt(0, (int)(flowHeight * 0.1F));
        animTitle.addUpdateListener(new CoverFlowMarginListener(this));

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                animLP,
                animTitle
        );
        animatorSet.setDuration(animationDuration);
        animatorSet.setInterpolator(interpolator);
        animatorSet.start();
    }

    /**
     * Cierra (modo horizontal) el cover flow con animación.
     */
    public void collapse() {
        // Reverse of expand, animating back to collapsedHeight; an extra animation listener is
        // attached only here.
        ValueAnimator animLP = ValueAnimator.ofInt(getHeight(), collapsedHeight);
        animLP.addUpdateListener(new CoverFlowResizeListener(this));

        ValueAnimator animTitle = ValueAnimator.ofInt((int)(flowHeight * 0.1F), 0);
        animTitle.addUpdateListener(new CoverFlowTopMarginListener(this));

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                animLP,
                animTitle
        );
        animatorSet.setDuration(animationDuration);
        animatorSet.setInterpolator(interpolator);
        animatorSet.addListener(new CoverFlowAnimationListener(this));
        animatorSet.start();
    }


    /**
     * @return Altura calculada en función de la resolución del dispositivo.
     */
    private int getExpandedHeight() {
        // For example, a display height of 1280 gives 1024.
        return (int)(DisplayUtils.getDisplayHeight() * 0.8F);
    }

    /**
     * @return Modo de visualización predeterminado, dependiendo de la orientación del dispositivo.
     */
    private int getOrientationMode() {
        return DisplayUtils.getOrientation() == Orientation.LANDSCAPE ? landscapeMode : portraitMode;
    }

    public void setOnPageSelectedListener(OnItemSelectListener listener) {
        coverAdapter.setOnItemSelectListener(listener);
    }

    public void selectPage(Integer pageToLoad) {
        coverAdapter.notifyAdapterChanged(pageToLoad);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the panel is hidden, returning false keeps every touch from reaching the children.
        return interactive ? super.dispatchTouchEvent(ev) : false;
    }

    /**
     * Se encarga de liberar las referencias utilzadas en los adaptadores.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the adapters and drops the references; because coverAdapter becomes null,
        // methods that use it must not be called after detach.
        this.overlay = null;
        // coverAdapter only exists once bindData has run.
        if (coverAdapter != null) {
            coverAdapter.release();
        }
        if (sectionAdapter != null) {
            sectionAdapter.release();
            sectionAdapter = null;
        }
        coverAdapter = null;
    }

    /**
     * Reacción ante cambios en la orientación del dispositivo.
     * @param newConfig
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Before bindData there is no adapter to refit.
        if (coverAdapter == null) {
            return;
        }

        // First switches to the orientation's default mode, then clears the adapters and reapplies
        // the adapter's stored display mode, and finally refreshes the data and the cover width.
        switchMode(getOrientationMode());
        this.coverAdapter.clearAdapters();
        switchMode(this.coverAdapter.getDisplayMode());
        coverAdapter.notifyDataSetChanged();
        coverAdapter.setCoverWidth(centerOffset);

        if (sectionAdapter != null) {
            sectionAdapter.notifyDataSetChanged();
        }
    }

    public boolean isPageSelected(Integer position) {
        return coverAdapter.hasAdapter(position);
    }


    private void computeOffset(Page2 firstPage) {
        // The width and offset come from the first page's thumbnail and are converted to pixels.
        // The offset is then scaled by the cover height over the thumbnail width; for example,
        // height 200, width 100 and offset 20 give 40.
        String coverPath = VisorApp.getFlowContext().getPageUrl() + firstPage.getThumb();

        int originalThumbWidth = (int)DisplayUtils.dpToPx(PageUtils.getThumbWidth(coverPath));
        centerOffset = PageUtils.getThumbOffset(coverPath);
        centerOffset = (int)DisplayUtils.dpToPx(centerOffset);

        int height = flowHeight - (int)DisplayUtils.dpToPx(35);
        float ratio = (float)(height)/(float)(originalThumbWidth);
        centerOffset = (int)(ratio * (float)(centerOffset));
    }

    /**
     * Crea los objetos necesarios una vez se clona la información de la publicación.
     * @param items
     */
    public void bindData(IssueItems items) {
        // Requires at least one page group that holds at least one page.
        computeOffset((Page2) items.getPageGroup(0).get(0));

        coverAdapter = new CoverPagerAdapter(items, centerOffset, mode);
        coverList.setAdapter(coverAdapter);
        // The section list is set up only when there are sections.
        if(items.getSections().size()>0)
        {
            sectionAdapter = new CoverSectionAdapter(getContext(), items);
            sectionList.setAdapter(sectionAdapter);
            sectionList.setOnItemClickListener(new CoverFlowSectionSelectListener(this));
        }
        // Replays any selection stored before the adapter existed; with none stored, position 0
        // and offset 0 are applied.
        selectItem(pendingPosition, pendingOffset);
    }
}
