// Stand-in: a point of interest on the Baidu map (the stand-in map shows none).
package com.baidu.mapapi.map;

public class MapPoi {
}
