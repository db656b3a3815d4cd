/*
 * Stand-in for the SuperPlatform SDK's pay listener.
 */
package cn.mibetia.supersdk.open;

public interface SuperPayListener {
    void onComplete();

    void onCancel();

    void onFail(String reason);
}
