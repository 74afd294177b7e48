/*
 * Scales a view's layout size by an animated factor, stopping once the width leaves a given range.
 */
package com.teldefen.android.dingdang.tools;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class DDAnimation {
    public static void rotateyAnimRun(final View view,final float start,final float end,final int maxWidth,final int minWidth)
    {
    	// The animator runs for 20 ms on property "zy" from start to end, and each frame's value
    	// serves as a scale factor.
    	final ObjectAnimator anim = ObjectAnimator.ofFloat(view, "zy",start, end).setDuration(20);
        anim.start();
        // Size is captured once, so frames scale the starting size without compounding: width 200
        // and value 1.5 give 300.
        final int height=view.getHeight();
        final int width=view.getWidth();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float cVal = (Float)animation.getAnimatedValue();
                android.view.ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height=(int) (height*cVal);
                lp.width=(int) (width*cVal);
                // A width outside the range cancels the animator; with maxWidth 250, that 300
                // frame cancels without being applied.
                if(lp.width>=minWidth&&lp.width<=maxWidth){
                Log.e("demoapp", "缩放值"+cVal+"宽："+lp.width+" 高："+lp.height);
                view.setLayoutParams(lp); 
                }else{
                	anim.cancel();
                }
            }
        });
    	
    }
}
