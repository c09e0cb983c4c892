/*
 * Measures a view's frames per second between a start call and an end call keyed by a description
 * string. startCalFPS attaches a pre-draw listener that counts draws and records the start time.
 * endCalFPS detaches the listener, forgets the key and divides the count by the elapsed seconds.
 * The shared static map is guarded by the class lock, and each key can run only one measurement at
 * a time.
 */
package com.yy.mobile.stuckminor;

import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class FPSCal {
    private static HashMap<String, FPSInfo> mFPSInfoMap = new HashMap<String, FPSInfo>();

    public FPSCal(){
    }

    public static void startCalFPS(String desc, View view){
        if (desc == null || desc.trim().length() == 0 || view == null){
            return;
        }
        synchronized (FPSCal.class){
            // A second start with a key that is already running is ignored, so the first view and
            // start time are kept.
            if (mFPSInfoMap.get(desc) != null){
                return;
            }
            FPSInfo fi = new FPSInfo();
            fi.setView(view);
            mFPSInfoMap.put(desc, fi);
        }
    }

    public static int endCalFPS(String desc){
        // -1 means no measurement is running at all, while 0 below covers a blank or unknown key.
        if (mFPSInfoMap.size() <= 0){
            return -1;
        }
        
        if (desc == null || desc.trim().length() == 0){
            return 0;
        }
        FPSInfo info = null;
        synchronized (FPSCal.class){
            info = mFPSInfoMap.get(desc);
            if (info == null){
                return 0;
            }
            info.removeObserver();
            mFPSInfoMap.remove(desc);
        }
        return info.fps();
    }


    private static class FPSInfo {
        private WeakReference<View> mView;
        private ViewTreeObserver.OnPreDrawListener mLis;
        private long mStartTime;
        private long mTotalFrame;

        public int fps() {
            // Example: 120 counted draws over 2000 ms gives 2.0 seconds and 60 fps; the int cast
            // drops any fraction.
            float seconds = (System.currentTimeMillis() - mStartTime) / 1000.0f;
            int fps = (int)(mTotalFrame/seconds);
            if (fps > 0) {
                return fps;
            } else {
                return 0;
            }
        }

        public void setView(View v){
            if (v == null){
                return;
            }
            // The view is held weakly, so an open measurement does not keep it alive.
            mView = new WeakReference<View>(v);
            ViewTreeObserver.OnPreDrawListener lis = new ViewTreeObserver.OnPreDrawListener(){
                @Override
                public boolean onPreDraw() {
                    mTotalFrame++;
                    // Returning true lets the draw go ahead; the listener only counts.
                    return true;
                }
            };
            mLis = lis;
            View vv = mView.get();
            if (vv != null) {
                ViewTreeObserver vo = vv.getViewTreeObserver();
                vo.addOnPreDrawListener(lis);
            }
            mStartTime = System.currentTimeMillis();
        }

        public void removeObserver(){
            if (mView != null && mLis != null){
                View v = mView.get();
                // If the view has already been collected, the listener is not removed, but fps can
                // still be computed from the draws counted so far.
                if (v == null) {
                    return;
                }

                ViewTreeObserver vo = v.getViewTreeObserver();
                vo.removeOnPreDrawListener(mLis);
            }
        }
    }
}
