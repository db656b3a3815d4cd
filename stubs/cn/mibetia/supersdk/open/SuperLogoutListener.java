/*
 * Stand-in for the SuperPlatform SDK's logout listener.
 */
package cn.mibetia.supersdk.open;

public interface SuperLogoutListener {
    void onGamePopExitDialog();

    void onGameExit();
}
