/*
 * Distinct what-codes for the messages posted to AppActivity's static handler.
 */
package org.jaldera.bdklw.yuesheng;

public class MessageCode {
    public static final int OBB下载提示 = 1;
    public static final int 请求支付 = 2;
    public static final int 谷歌确认消费 = 3;
    public static final int SDK就绪 = 4;
}
