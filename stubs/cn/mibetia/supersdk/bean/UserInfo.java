/*
 * Stand-in for the SuperPlatform SDK's UserInfo bean; the project calls none of its members.
 */
package cn.mibetia.supersdk.bean;

public class UserInfo {
}
