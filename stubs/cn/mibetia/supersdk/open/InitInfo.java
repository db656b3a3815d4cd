/*
 * Stand-in for the SuperPlatform SDK's init settings.
 */
package cn.mibetia.supersdk.open;

/**
 * Stores the three init settings given to its setters.
 */
public class InitInfo {
    String appId;
    String signKey;
    String packetId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }
}
