/*
 * Cursor-backed adapter for the bookstore grid. CellBinder fills each cell, and getView adds text
 * styles, the selection highlight and the toggle's larger touch area, and keeps the toggle tag's
 * row position current. The selection is a list of adapter positions shared with the action mode
 * callback. Removal plays a delayed slide followed by a height collapse for each selected row on
 * screen; RowCollapseListener counts finished rows down through onAnimationFinished, and the
 * host's onRemovalDone fires at zero. While animating, rebinding a selected row collapses it at
 * once; afterwards its saved height is restored for reuse.
 */
package com.galdaro.visor.fragments;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.galdaro.visor.R;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.flowmanager.AppConfig;
import com.galdaro.visor.settings.AutoDeletePreference;
import com.galdaro.visor.views.slider.FlipAnimation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

/**
 * A cursor adapter that provides a customized view for Publications in the Bookstore Fragment
 */
public class PublicationAdapter extends SimpleCursorAdapter implements AbsListView.RecyclerListener {

    /**
     * These colors are static, so each constructor call overwrites them for every instance.
     */
    private static int normalColor;
    private static int selectedColor;
    private static int coverSelectedColor;

    private boolean animating = false;
    /**
     * Counts rows whose removal animation is still running; reaching zero triggers the host
     * callback.
     */
    private int animatingCount;
    private AnimationHost listener;
    ToggleListener toggleListener;

    SimpleCursorAdapter.ViewBinder viewBinder = new CellBinder(this);

    Drawable sashDrawable;
    /**
     * Holds decoded covers keyed by the hashCode of their file path; CoverLoadTask fills it and
     * CellBinder reads it.
     */
    SparseArray coverCache;

    private SimpleDateFormat displayFormat;
    private SimpleDateFormat isoFormat;

    /**
     * Holds the adapter positions of the selected rows as Integer values.
     */
    private Collection selectedIds;
    /**
     * Read once in the constructor; it decides whether CellBinder shows the lock toggle.
     */
    boolean autoDelete;


    public PublicationAdapter(
            Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);

        setViewBinder(viewBinder);

        displayFormat = new SimpleDateFormat("dd MMMM", Locale.getDefault());
        isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());

        selectedIds = new LinkedList<Integer>();
        sashDrawable = ResourceHelper.loadDrawable(
                context, "menu_bookstore_sash_new.png", ResourceKind.PUBLICATION_TYPE);
        coverCache = new SparseArray();

        String rowSelectedColor = AppConfig.getInstance()
                .getRawString("rowSelectedBg", ResourceKind.GLOBAL_PAYLOAD);
        // A missing config key falls back to a built-in color; Color.parseColor throws
        // IllegalArgumentException on a malformed value.
        if (rowSelectedColor != null) {
            selectedColor = Color.parseColor(rowSelectedColor);
        } else {
            selectedColor = Color.parseColor("#ff4444");
        }
        normalColor = Color.TRANSPARENT;

        String coverSelectedColorString = AppConfig.getInstance()
                .getRawString("coverSelectedBg", ResourceKind.GLOBAL_PAYLOAD);
        if (coverSelectedColorString != null) {
            coverSelectedColor = Color.parseColor(coverSelectedColorString);
        } else {
            coverSelectedColor = Color.parseColor("#767676");
        }
        autoDelete = AutoDeletePreference.isEnabled(mContext);
    }


    /**
     * Parses an ISO timestamp with a literal Z and renders it as the day and the full month name
     * in the default locale; a string that does not parse gives null.
     */
    String formatDate(String date64) {
        String result = null;
        try {
            result = displayFormat.format(isoFormat.parse(date64));
        } catch (ParseException e) {
        }
        return result;
    }


    public void clearSelection() {
        // This also resets animating, so getView stops collapsing rows and starts restoring their
        // saved heights.
        animating = false;
        selectedIds.clear();
    }


    public void toggleSelection(int position) {
        // Boxing to Integer makes remove take the object instead of treating the position as a
        // list index; with an int, remove(5) would drop the sixth entry.
        Integer key = position;
        if (selectedIds.contains(key)) {
            selectedIds.remove(key);
        } else {
            selectedIds.add(key);
        }
    }


    /**
     * Positions are added as given, with no check for ones already present.
     */
    public void addSelection(ArrayList selection) {
        selectedIds.addAll(selection);
    }


    /**
     * This is the live list, not a copy, so callers see later toggles and clearing.
     */
    public Collection getSelection() {
        return selectedIds;
    }


    /**
     * Starts a FlipAnimation between a cell's content and overlay views and sets the container
     * background to match. An invisible content view means the cell is currently shown as
     * selected, so the views are swapped back and the normal color is used.
     */
    public void flashItem(View gridView) {
        int color = selectedColor;
        AnimatedViewHolder holder = AnimatedViewHolder.cast(gridView.getTag());
        FlipAnimation anim = new FlipAnimation(holder.contentView, holder.overlayView);
        if (holder.contentView.getVisibility() == View.INVISIBLE) {
            // if this is the de-selection, put elements back to their original place
            anim.swapViews();
            color = normalColor;
        }

        holder.animatedView.startAnimation(anim);
        View container = (View) holder.animatedView.getParent();
        container.setBackgroundColor(color);
    }


    public void animateRemoval(AnimationHost host) {
        Collection selectedIds = getSelection();
        // With three selected positions, the start delays are 0, 80 and 160 ms. The delay grows
        // even for positions with no view on screen, so the stagger follows the order of the
        // selection.
        if (selectedIds.size() != 0) {
            animating = true;
            Iterator ii = selectedIds.iterator();
            this.listener = host;

            AnimatorSet set = new AnimatorSet();
            Collection<Animator> animList = new LinkedList<Animator>();

            int delay = 0;
            while (ii.hasNext()) {
                int position = (Integer) ii.next();
                View v = host.getViewAt(position);
                if (v != null) {
                    animList.add(createRemoveAnimator(v, delay, 600, 600));
                    // Only rows with a view are counted; each one later calls onAnimationFinished
                    // once through RowCollapseListener.
                    animatingCount++;
                }
                delay += 80;
            }
            // When no selected row is on screen, no animation will ever end, so the host is told
            // at once.
            if (animList.isEmpty()) {
                host.onRemovalDone();
                return;
            }
            set.playTogether(animList);
            set.start();
        }
    }


    /**
     * Flips every on-screen selected cell back to its content view with the normal background;
     * clearing the selection itself is left to the caller.
     */
    public void animateDeselection(BookstoreFragment host) {
        Collection<Integer> selectedIds = getSelection();
        for (int i : selectedIds) {
            View view = host.getViewAt(i);
            if (view != null) {
                AnimatedViewHolder holder = AnimatedViewHolder.cast(view.getTag());
                FlipAnimation anim = new FlipAnimation(holder.contentView, holder.overlayView);
                anim.swapViews();
                holder.animatedView.startAnimation(anim);
                View container = (View) holder.animatedView.getParent();
                container.setBackgroundColor(normalColor);
            }
        }
    }


    /**
     * Counts one finished row; at zero it notifies the host given to animateRemoval. Only removal
     * animators that have a slide call this.
     */
    final void onAnimationFinished() {
        animatingCount--;
        if (animatingCount == 0) {
            if (listener != null) {
                listener.onRemovalDone();
            }
        }
    }


    /**
     * Builds a two-step removal. A slide runs from the view's width down to 1, turned into
     * translation by TranslationUpdateListener, and its end starts a height shrink from the
     * current height to 1, after which RowCollapseListener hides the row. With animTransationX of
     * 0, only the shrink is returned and it is not counted.
     */
    private Animator createRemoveAnimator(
            final View view, final long delay, final int animTransationX, final int animHeight) {
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        final int initialHeight = view.getHeight();
        // Saving the original height in the holder lets getView restore it when this view is
        // reused after the animation.
        AnimatedViewHolder.cast(view.getTag()).selectedIndex = initialHeight;
        // This sets the frame delay for all animators of the animation library, not only these.
        ValueAnimator.setFrameDelay(25);

        ValueAnimator negativeAnim = ValueAnimator.ofInt(initialHeight, 1)
                .setDuration(animHeight);
        ValueAnimator selectionAnim = ValueAnimator.ofFloat(
                view.getWidth(), 1).setDuration(animTransationX);
        negativeAnim.addListener(
                new RowCollapseListener(PublicationAdapter.this, layoutParams, view, animTransationX)
        );
        negativeAnim.addUpdateListener(
                new HeightUpdateListener(PublicationAdapter.this, layoutParams, view)
        );
        selectionAnim.addListener(new ExpandEndListener(PublicationAdapter.this, negativeAnim));
        selectionAnim.addUpdateListener(
                new TranslationUpdateListener(PublicationAdapter.this, view)
        );
        ValueAnimator anim;
        if (animTransationX > 0) {
            anim = selectionAnim;
            anim.setStartDelay(delay);
        } else {
            negativeAnim.setStartDelay(delay);
            anim = negativeAnim;
        }
        return anim;
    }


    /**
     * Call this method in the bookstore adapter's getView method
     */
    private void postTouchDelegate(View view) {
        ((View) view.getParent()).post(new TouchAreaExpander(PublicationAdapter.this, view));
    }


    @Override
    public View getView(int position, View recycledView, ViewGroup container) {
        // super.getView binds the cell through CellBinder first, so the toggle tag read below
        // already exists.
        View view = super.getView(position, recycledView, container);

        View toggleContainer = view.findViewById(R.id.cover_toggle);

        // first time the view is created
        AnimatedViewHolder holder;
        // Only freshly inflated views get styles, a holder and the touch delegate; recycled views
        // keep these and only drop a running animation.
        if (recycledView == null) {
            // provide style for dynamic inflated elements.
            ResourceHelper.applyTextStyle(
                    (TextView) view.findViewById(R.id.publication_name),
                    "menu_bookstore_nombre_publicacion_font",
                    ResourceKind.GLOBAL_PAYLOAD
            );

            ResourceHelper.applyTextStyle(
                    (TextView) view.findViewById(R.id.publication_edition),
                    "menu_bookstore_edicion_date_font",
                    ResourceKind.GLOBAL_PAYLOAD
            );

            // create a new holder
            holder = new AnimatedViewHolder(view);
            holder.overlayView.setBackgroundColor(coverSelectedColor);
            // keep the reference on main view as tag
            view.setTag(holder);
            // The touch delegate is posted so that the toggle's hit rectangle is read after
            // layout.
            postTouchDelegate(toggleContainer);
        } else {
            holder = AnimatedViewHolder.cast(view.getTag());
            ((View) holder.animatedView.getParent()).clearAnimation();
        }

        // The tag comes from CellBinder; storing the position here is what lets
        // ToggleClickListener report the right row.
        ToggleTag tag = ToggleTag.fromTag(toggleContainer.getTag());
        tag.position = position;
        toggleContainer.setTag(tag);

        // highlight the item if selected
        if (selectedIds.contains(position)) {
            ((View) holder.animatedView.getParent()).setBackgroundColor(selectedColor);
            // A selected row shows the overlay over hidden content, the same state flashItem
            // produces.
            holder.contentView.setVisibility(View.INVISIBLE);
            holder.overlayView.setVisibility(View.VISIBLE);
        } else {
            View v = (View) holder.animatedView.getParent();
            v.setBackgroundColor(normalColor);
            holder.contentView.setVisibility(View.VISIBLE);
            holder.overlayView.setVisibility(View.INVISIBLE);
        }

        // During removal, a selected row that is rebound here, for example after scrolling, is
        // hidden and collapsed in 1 ms with no slide and is not counted.
        if (animating && selectedIds.contains(position)) {
            view.setVisibility(View.INVISIBLE);
            createRemoveAnimator(view, 0, 0, 1).start();
        } else if (!animating && holder.selectedIndex > 0) {
            ViewHelper.setTranslationX(view, 0);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = holder.selectedIndex;
            view.setLayoutParams(params);
            holder.selectedIndex = 0;
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        return view;
    }


    public void setToggleListener(ToggleListener listener) {
        this.toggleListener = listener;
    }


    @Override
    public void onMovedToScrapHeap(View view) {
        AnimatedViewHolder.clearAnimation(view.getTag());
    }
}
