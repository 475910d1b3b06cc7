package cn.lorreren.octopus.livenesssdk;

import java.io.Serializable;

/**
 * Result details of a liveness check, handed to OctopusLivenessCallback; nothing reads them here.
 */
public class OctopusLivenessInfo implements Serializable {
}
