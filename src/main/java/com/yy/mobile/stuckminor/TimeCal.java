/*
 * Measures wall-clock milliseconds between startCalTime and endCalTime for a description key. The
 * map is static, so all TimeCal instances share keys, and access to it goes through the class
 * lock.
 */
package com.yy.mobile.stuckminor;

import java.util.HashMap;

public class TimeCal {
    private static HashMap<String, TimeInfo> mTimeInfoMap = new HashMap<String, TimeInfo>();

    public TimeCal(){
    }

    public void startCalTime(String desc){
        if (desc == null || desc.trim().length() == 0){
            return;
        }
        TimeInfo ti = null;
        synchronized (TimeCal.class){
            // Repeated starts for a key that is already running keep the first start time.
            if (mTimeInfoMap.get(desc) != null){
                return;
            }
            ti = new TimeInfo();
            ti.setStartTime(System.currentTimeMillis());
            mTimeInfoMap.put(desc, ti);
        }
    }

    public long endCalTime(String desc){
        if (desc == null || desc.trim().length() == 0){
            return 0;
        }
        TimeInfo ti = null;
        synchronized (TimeCal.class){
            ti = mTimeInfoMap.get(desc);
            if (ti == null){
                return 0;
            }
            mTimeInfoMap.remove(desc);
        }
        // Example: a start at 1000 and an end at 1250 gives 250; blank or unknown keys give 0.
        return ti.consumeTime();
    }


    private static class TimeInfo {
        private long mStartTime;

        public long consumeTime() {
            return System.currentTimeMillis() - mStartTime;
        }

        public void setStartTime(long startTime){
            mStartTime = startTime;
        }
    }
}
