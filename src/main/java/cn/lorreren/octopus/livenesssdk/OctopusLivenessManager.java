/*
 * Starts liveness detection by opening SampleStartActivity from the caller's Context, keeping the
 * caller's callback on one lazily created shared instance.
 */
package cn.lorreren.octopus.livenesssdk;

import android.content.Context;
import android.content.Intent;

import cn.tongdun.android.liveness.SampleStartActivity;

/**
 * 活体检测
 * 
 */

public class OctopusLivenessManager {

    public OctopusLivenessCallback callback;

    private static OctopusLivenessManager octopusManager = null;

    /**
     * Synchronized so two threads calling at once cannot each create an instance; later calls
     * return the same object.
     */
    public static synchronized OctopusLivenessManager getInstance() {
        if (octopusManager == null) {
            octopusManager = new OctopusLivenessManager();
        }
        return octopusManager;
    }

    /**
     * 检测活体
     */
    public void detectLiveness(Context mContext, OctopusLivenessCallback callback) {
        // A null context or callback returns silently: no activity starts and the stored callback
        // keeps its previous value.
        if (null == mContext || null == callback) {
            return;
        }
        this.callback = callback;

        Intent intent = new Intent(mContext, SampleStartActivity.class);
        mContext.startActivity(intent);

    }
}
