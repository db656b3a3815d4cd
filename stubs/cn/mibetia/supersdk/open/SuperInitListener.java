/*
 * Stand-in for the SuperPlatform SDK's init listener.
 */
package cn.mibetia.supersdk.open;

public interface SuperInitListener {
    void onSuccess();

    void onFail(String reason);
}
