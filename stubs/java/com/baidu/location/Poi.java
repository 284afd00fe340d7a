// Stand-in for the Baidu location SDK (host: location device): a place near a fix (the stand-in has no POI service, so fixes carry none).
package com.baidu.location;

public class Poi {
    private final String name;

    Poi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
