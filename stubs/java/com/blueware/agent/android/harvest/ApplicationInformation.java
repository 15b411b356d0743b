package com.blueware.agent.android.harvest;

/** Stand-in: the BlueWare agent's application facts. */
public class ApplicationInformation {
    private final String appVersion;

    public ApplicationInformation(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }
}
