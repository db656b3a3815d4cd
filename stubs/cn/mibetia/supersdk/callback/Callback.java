/*
 * Stand-in for the SuperPlatform SDK's result callback; the project calls none of its members.
 */
package cn.mibetia.supersdk.callback;

public interface Callback<T> {
}
