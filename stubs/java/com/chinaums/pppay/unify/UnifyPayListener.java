package com.chinaums.pppay.unify;

/**
 * Stand-in: receives the result of a ChinaUMS unified payment ("0000" means paid).
 */
public interface UnifyPayListener {
    void onResult(String resultCode, String resultInfo);
}
