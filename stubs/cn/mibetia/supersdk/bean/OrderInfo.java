/*
 * Stand-in for the SuperPlatform SDK's OrderInfo bean; the project calls none of its members.
 */
package cn.mibetia.supersdk.bean;

public class OrderInfo {
}
