/*
 * Image view that, whenever a drawable is set, resizes its RelativeLayout parameters to fit a
 * maximum box given by side_menu_width and side_menu_height. When the drawable is larger than the
 * box on either side, its aspect ratio is kept. Both constructors call loadDimensions, so the
 * bounds are known before any drawable arrives.
 */
package com.galdaro.visor.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galdaro.R;

public class AutoAdjustImageView extends ImageView
{
	/**
	 * Zero until loadDimensions runs; the resize in setImageDrawable is skipped while either bound
	 * is 0.
	 */
	private int maxWidth = 0;
	private int maxHeight = 0;

    public AutoAdjustImageView(Context context)
    {
        super(context);
        this.loadDimensions(context);
    }

    public AutoAdjustImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.loadDimensions(context);
    }

    public void loadDimensions(Context context)
    {
        this.maxHeight = getResources().getDimensionPixelSize(R.dimen.side_menu_height);
        this.maxWidth = getResources().getDimensionPixelSize(R.dimen.side_menu_width);
    }

    public void setImageDrawable(Drawable drawable)
    {
        super.setImageDrawable(drawable);

        if (drawable != null)
        {
            // The cast requires the parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();

            if (layoutParams != null && this.maxWidth > 0 && this.maxHeight > 0)
            {
                /**
                 * if drawable is smaller than the current bounds, increase the size to cover the maximum available space.
                 */
                float relRatio = drawable.getIntrinsicWidth() / (float) maxWidth;
                // Each ratio is the drawable's size divided by the matching bound; a value of 1.0
                // or more means that side is at least as large as the box.
                float relRatio2 = drawable.getIntrinsicHeight() / (float) maxHeight;

                // When both sides reach the box, the larger ratio decides which side is pinned to
                // its maximum. For example, a 1000x500 drawable in a 400x400 box gives ratios 2.5
                // and 1.25, so the width becomes 400 and the height 500/2.5 = 200.
                if(relRatio >= 1.0f && relRatio2 >= 1.0f)
                {
                    // Las dos dimensiones superan el máximo.
                	if(relRatio>=relRatio2)
                	{
                        layoutParams.width = maxWidth;
                		layoutParams.height = (int)(drawable.getIntrinsicHeight() / relRatio);
                	}
                	else
                	{
                        layoutParams.width = (int)(drawable.getIntrinsicWidth() / relRatio2);
                		layoutParams.height = maxHeight;
                	}
                }
                else
                {
                	// When only one side reaches its bound, that side is pinned to the maximum and
                	// the other is divided by the same ratio. For example, 800x200 in a 400x400
                	// box gives width 400 and height 200/2 = 100.
                	if(relRatio>=1.f||relRatio2>=1.f)
                	{    
                		if(relRatio>=1.f)
                		{
                            layoutParams.width = maxWidth;
                    		layoutParams.height = (int)(drawable.getIntrinsicHeight() / relRatio);
                		}
                		else // relRatio2>=1.0f
                		{
                            layoutParams.width = (int)(drawable.getIntrinsicWidth() / relRatio2);
                    		layoutParams.height = maxHeight;
                		}
                	}
                	else
                	{
                         // When both sides are smaller than the box, the view is stretched to the
                         // full box and the aspect ratio is not kept.
                         layoutParams.height = maxHeight;
                         layoutParams.width = maxWidth;
                	}

                    this.setLayoutParams(layoutParams);
                }
            }
        }
    }
}
