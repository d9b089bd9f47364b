package com.evrabex.wisecloudurl.apicalls.utility;

/**
 * Running state of the last API call: 2 about to run, 1 running, 0 finished.
 */
public class WiSeCloudConnectStatus {

    private static final WiSeCloudConnectStatus INSTANCE = new WiSeCloudConnectStatus();

    private volatile int apiRunningStatus;

    private WiSeCloudConnectStatus() {
    }

    public static WiSeCloudConnectStatus getInstance() {
        return INSTANCE;
    }

    public void setApiRunningStatus(int apiRunningStatus) {
        this.apiRunningStatus = apiRunningStatus;
    }
}
