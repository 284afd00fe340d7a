// Stand-in for the Baidu location SDK (host: location device): location options; the scan span and the address switch are used.
package com.baidu.location;

public class LocationClientOption {
    String coorType;
    int scanSpan;
    boolean openGps, needAddress, needPoiList, needDescribe, locationNotify, ignoreKillProcess, ignoreCacheException, simulateGps;
    LocationMode mode;

    /**
     * The type is only stored, and fixes keep their own coordinates, unlike the SDK, which returns
     * coordinates in the chosen system.
     */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIsNeedLocationPoiList(boolean needPoiList) {
        this.needPoiList = needPoiList;
    }

    public void setIsNeedLocationDescribe(boolean needDescribe) {
        this.needDescribe = needDescribe;
    }

    public void setLocationNotify(boolean locationNotify) {
        this.locationNotify = locationNotify;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
        this.ignoreCacheException = ignoreCacheException;
    }

    public void setEnableSimulateGps(boolean simulateGps) {
        this.simulateGps = simulateGps;
    }

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public enum LocationMode {
        Hight_Accuracy
    }
}
