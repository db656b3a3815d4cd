/*
 * Stand-in for the SuperPlatform SDK's pay order.
 */
package cn.mibetia.supersdk.open;

/**
 * Keeps the order fields set on it; toString joins them as name=value pairs separated by spaces.
 */
public class PayInfo {
    private int price;
    private String productId;
    private String serverId;
    private String productName;
    private int productNumber;
    private String cutsomInfo;

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductNumber(int productNumber) {
        this.productNumber = productNumber;
    }

    public void setCutsomInfo(String cutsomInfo) {
        this.cutsomInfo = cutsomInfo;
    }

    @Override
    public String toString() {
        return "price=" + price + " productId=" + productId + " serverId=" + serverId + " productName="
                + productName + " productNumber=" + productNumber + " cutsomInfo=" + cutsomInfo;
    }
}
