// Stand-in for the AMap location SDK (host: location device): client options (value class); locating repeats at the SDK's default interval.
package com.amap.api.location;

public class AMapLocationClientOption {
    long interval = 2000;
    boolean mockEnable;
    AMapLocationPurpose purpose;
    AMapLocationMode mode;

    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
        return this;
    }

    public AMapLocationClientOption setLocationPurpose(AMapLocationPurpose purpose) {
        this.purpose = purpose;
        return this;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
        return this;
    }

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public enum AMapLocationPurpose {
        SignIn
    }
}
