// Stand-in for the Baidu map SDK (host: map renderer): where the logo sits.
package com.baidu.mapapi.map;

public enum LogoPosition {
    logoPostionRightTop
}
