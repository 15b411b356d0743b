package cn.unitid.liveness;

/**
 * Stand-in: the unitid liveness SDK's detection status; the values that the app tests for.
 */
public enum FaceStatusEnum {
    OK,
    Error_DetectTimeout,
    Error_LivenessTimeout,
    Error_Timeout
}
