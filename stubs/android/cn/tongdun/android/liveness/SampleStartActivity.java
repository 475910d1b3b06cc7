// Stand-in for the liveness SDK's SampleStartActivity (cn.tongdun.android.liveness, not served by
// any registry here): the camera liveness check is a device service that is not rebuilt, so this
// screen reports RESULT_FAIL_INIT to the waiting callback and closes.
package cn.tongdun.android.liveness;

import android.app.Activity;
import android.os.Bundle;

import cn.lorreren.octopus.livenesssdk.OctopusLivenessCallback;
import cn.lorreren.octopus.livenesssdk.OctopusLivenessInfo;
import cn.lorreren.octopus.livenesssdk.OctopusLivenessManager;

public class SampleStartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OctopusLivenessCallback callback = OctopusLivenessManager.getInstance().callback;
        if (callback != null) {
            callback.onCallback(OctopusLivenessCallback.RESULT_FAIL_INIT, new OctopusLivenessInfo());
        }
        finish();
    }
}
