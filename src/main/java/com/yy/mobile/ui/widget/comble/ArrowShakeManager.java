/*
 * Shows a guide arrow image pinned near the bottom-right of a given root view and bobs it up and
 * down in a repeating shake. The constructor adds the arrow hidden, showGuideArrow reveals it and
 * starts one-second shake cycles, each restarted through a message to InnerHandler when the
 * previous one ends, and setInVisible stops that chain and hides the arrow. The two flags and
 * currentAnimator are shared between these paths to decide whether a finished cycle queues
 * another. onOrientationChanges swaps between cached portrait and landscape layout parameters.
 */
package com.yy.mobile.ui.widget.comble;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.mobile.framework.R;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.SafeDispatchHandler;

import java.lang.ref.WeakReference;

public class ArrowShakeManager{
    private Context mContext;

    private ViewGroup mRootView;

    private RecycleImageView arrowImg;
    /**
     * True while the shake loop should keep requeueing; onAnimationEnd checks it before sending
     * the restart message.
     */
    private boolean animationIsRun = false;

    private RelativeLayout.LayoutParams layoutParamsPortrait;
    private RelativeLayout.LayoutParams layoutParamsLandscape;

    private InnerHandler handler;

    /**
     * Guards showGuideArrow so repeated calls start only one loop; endAnimation clears it together
     * with animationIsRun.
     */
    private boolean animationStart = false;

    /**
     * The most recently started shake; a finishing animator requeues only if it is this one.
     */
    private Animator currentAnimator;
    
    public ArrowShakeManager(Context context, ViewGroup rootView) {
        mContext = context;
        mRootView = rootView;
        arrowImg = new RecycleImageView(context);
        arrowImg.setImageResource(R.drawable.arrow_fcg);
        
        layoutParamsPortrait = getASMPortraitLayout();
        mRootView.addView(arrowImg, layoutParamsPortrait);
       
        arrowImg.setVisibility(View.INVISIBLE);
        handler = new InnerHandler(this);
        
    }

    public void setInVisible() {
        if(arrowImg == null)
            return;
        if (animationIsRun) {
            // This only stops requeueing: the shake already playing is not cancelled and runs to
            // its end while the view is invisible.
            endAnimation();
        }
        arrowImg.setVisibility(View.INVISIBLE);

    }

    public void showGuideArrow() {

        if(arrowImg == null)
            return;

        if(arrowImg.getVisibility() == View.INVISIBLE || arrowImg.getVisibility() == View.GONE)
            arrowImg.setVisibility(View.VISIBLE);

        // A second call while the loop runs only restores visibility and does not start a parallel
        // animator.
        if (!animationStart) {
            animationIsRun = true;
            animationStart = true;
            startAnimation();
        }
    }

    /**方向改变回调*/
    public void onOrientationChanges(boolean isLandscape) {
        if(isLandscape){
            // Only the layout params change here; a running shake keeps going because it animates
            // translationY alone.
            arrowImg.setLayoutParams(getASMLandscapeLayout());
        }else{
            arrowImg.setLayoutParams(getASMPortraitLayout());
        }
    }

    /**结束动画*/
    private void endAnimation() {
        animationIsRun = false;
        animationStart = false;
        if(handler != null){
            // Drops a queued restart, since startAnimation checks no flag itself and would
            // otherwise run one more cycle.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**开始动画*/
    private void startAnimation() {

        ObjectAnimator objectAnimator = shakeAnimator(arrowImg);
        objectAnimator.addListener(new ObjectAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // Only requeue while the loop is wanted; endAnimation clears animationIsRun so the
                // current shake finishes and no further cycle starts. A shake left over from before
                // a hide and show is not the current one and ends its loop.
                if (animationIsRun && animator == currentAnimator) {
                    if(handler != null)
                        handler.sendEmptyMessage(0);
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        currentAnimator = objectAnimator;
        objectAnimator.start();

    }

    /**
     * Holds the manager weakly so a pending message does not keep it reachable; if it has been
     * collected, the message is ignored and the loop ends.
     */
    static class InnerHandler extends SafeDispatchHandler{
        WeakReference<ArrowShakeManager> managerRef;

        public InnerHandler(ArrowShakeManager manager) {
            managerRef = new WeakReference<ArrowShakeManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (managerRef != null) {
                ArrowShakeManager manager = managerRef.get();
                if (manager != null) {
                    manager.startAnimation();
                }
            }
        }
    }

    /**摇动动画*/
    private ObjectAnimator shakeAnimator(View view){
        int shakeSize = 5;
        int px = (int) ResolutionUtils.convertDpToPixel(shakeSize,mContext);
        // Each cycle lasts 1000 ms: the view moves to +px at 100 ms, then flips sign every 160 ms
        // (260, 420, 580, 740, 900 ms) and returns to 0 at the end, giving six peaks.
        PropertyValuesHolder pvhTranslateY =
            PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(.1f, px),
                Keyframe.ofFloat(.26f, -px),
                Keyframe.ofFloat(.42f, px),
                Keyframe.ofFloat(.58f, -px),
                Keyframe.ofFloat(.74f, px),
                Keyframe.ofFloat(.9f, -px),
                Keyframe.ofFloat(1f, 0));
        return ObjectAnimator.ofPropertyValuesHolder(view, pvhTranslateY).setDuration(1000);
    }

    /**竖屏箭头*/
    private RelativeLayout.LayoutParams getASMPortraitLayout(){
        // Built lazily and cached, so orientation switches reuse one object and the constructor's
        // assignment stores this same instance.
        if(layoutParamsPortrait == null){
            layoutParamsPortrait = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsPortrait.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParamsPortrait.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParamsPortrait.rightMargin = (int) ResolutionUtils.convertDpToPixel(55, mContext);
            layoutParamsPortrait.bottomMargin = (int) ResolutionUtils.convertDpToPixel(161, mContext);
        }
        return layoutParamsPortrait;
    }

    /**横屏箭头*/
    private RelativeLayout.LayoutParams getASMLandscapeLayout(){
        // Same right margin as portrait but a larger bottom margin, 200 against 161 before
        // conversion.
        if(layoutParamsLandscape == null){
            layoutParamsLandscape = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsLandscape.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParamsLandscape.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParamsLandscape.rightMargin = (int) ResolutionUtils.convertDpToPixel(55, mContext);
            layoutParamsLandscape.bottomMargin = (int) ResolutionUtils.convertDpToPixel(200, mContext);
        }
        return layoutParamsLandscape;
    }

}
