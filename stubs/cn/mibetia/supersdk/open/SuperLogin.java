/*
 * Stand-in for the SuperPlatform SDK's sign-in result.
 */
package cn.mibetia.supersdk.open;

public class SuperLogin {
    private final String openId;
    private final String token;
    private final String sign;
    private final String areaId;

    SuperLogin(String openId, String token, String sign, String areaId) {
        this.openId = openId;
        this.token = token;
        this.sign = sign;
        this.areaId = areaId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }

    public String getSign() {
        return sign;
    }

    public String getAreaId() {
        return areaId;
    }
}
