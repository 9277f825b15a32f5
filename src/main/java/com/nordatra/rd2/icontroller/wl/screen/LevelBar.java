/*
 * Draws a solid red rectangle from the view's bottom edge up to a height set by the public level
 * and scale fields, sizing it from the view on every draw rather than from the constructor's
 * values.
 */
package com.nordatra.rd2.icontroller.wl.screen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

/**
 * Red bar drawn on screen, filled from the bottom in proportion to {@code level}.
 */

public final class LevelBar extends ImageView {

	
    Rect fillRect = new Rect();
    Rect tempRect = new Rect();
    public float level = 0f;
    public float scale = 1.0f;
    
    
    /**
     * Static, so every LevelBar shares one Paint, and each new instance replaces it.
     */
    public static Paint paint;
     
    public LevelBar(Context context, float density) {
        super(context);
        paint = new Paint();
        
        fillRect.left = (int) (0 * density);
        fillRect.right = (int) (40 * density);
        fillRect.top = (int) (80 * density);
        fillRect.bottom = (int) (320 * density);
    }
 
    @Override
    protected final void onDraw(Canvas canvas) {
    	
        paint.setColor(Color.rgb(180, 10, 10));
        fillRect.left = 0;
        fillRect.right = getWidth();
        fillRect.bottom = getHeight();
        // Example: height 132, scale 1.12, level 0.5 gives top (int)73.92 = 73, so rows 73 to 132
        // are red; level 1 gives top 0, a full bar.
        fillRect.top = (int)(getHeight() * scale * (1 - level));
        canvas.drawRect(fillRect, paint);
    }  	
}
