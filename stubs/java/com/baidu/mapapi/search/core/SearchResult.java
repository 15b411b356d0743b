// Stand-in: the base of the Baidu search SDK's results.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, AMBIGUOUS_ROURE_ADDR, NOT_SUPPORT_BUS, ST_EN_TOO_NEAR
    }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
