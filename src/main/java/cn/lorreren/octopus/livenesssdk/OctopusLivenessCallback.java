package cn.lorreren.octopus.livenesssdk;

public interface OctopusLivenessCallback {
	
	public static final int RESULT_FAIL_INIT = 1;
	public static final int RESULT_FAIL = -1;
	public static final int RESULT_FAIL_CANCLE = 50;
	public static final int RESULT_SUCCESS = 0;
	
	/**
	 * Receives one of the RESULT_ codes above, plus detection details in info.
	 */
	public void onCallback(int resultCode, OctopusLivenessInfo info);

}
