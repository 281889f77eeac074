/*
 * Holds a checkout quote before the order is placed, as fastjson reads it: goods, address, shop,
 * amounts, pickup times, payment channels, coupon count and a temporary order number. Totals stay
 * as raw strings; getPayAmount combines the total, freight and coupon amounts, and getAllCount
 * sums the goods counts. The select flags on the PayChannel list are shared state: chosePayChannel
 * sets the flag on matching channels only, and getSelectPayChannel later reads the first channel
 * that has it set. Unlike the other order beans here, it implements Serializable directly rather
 * than extending BaseBean.
 */
package com.peldadex.shell.bean.order;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.shell.bean.address.ShipAddress;
import com.peldadex.shell.bean.common.ImageInfo;
import com.peldadex.shell.bean.goods.BaseGoods;
import com.peldadex.shell.bean.pay.PayChannel;
import com.peldadex.shell.bean.shop.Shop;
import com.peldadex.shell.utils.CommonUtils;
import com.peldadex.shell.utils.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 预订单.
 *
 */
public class PreOrder implements Serializable {
    @JSONField(name = "goods_list")
    private List<OrderGoods> goodsList;
    @JSONField(name = "address_model")
    private ShipAddress addressModel;
    @JSONField(name = "shop_model")
    private Shop shopModel;
    /**
     * Raw goods total, formatted only by getTotalAmount. The channel and couponAmount fields have
     * no JSONField, so their JSON keys are the field names.
     */
    @JSONField(name = "amount_total")
    private String totalAmount;
    // 配送费.
    @JSONField(name = "freight_amount")
    private String freightAmount;
    // 自取时间列表
    @JSONField(name = "pickup_time_list")
    private List<PickupDate> timeList;
    // 订单对应的支付渠道
    @JSONField(name = "pay_type_list")
    private List<PayChannel> payChannelList;
    // 自取时间
    @JSONField(name = "self_lift_time")
    private String pickupTime;
    // 可用优惠券数量
    @JSONField(name = "can_use_coupon_count")
    private int canUseCouponCount;
    // 临时订单号
    @JSONField(name = "tmp_order_sn")
    private String tmpOrderSn;
    // 渠道
    private int channel;
    // 优惠金额
    private String couponAmount;

    /* ※ get, set ※ */

    public List<OrderGoods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<OrderGoods> goodsList) {
        this.goodsList = goodsList;
    }

    public ShipAddress getAddressModel() {
        return addressModel;
    }

    public void setAddressModel(ShipAddress addressModel) {
        this.addressModel = addressModel;
    }

    public Shop getShopModel() {
        return shopModel;
    }

    public void setShopModel(Shop shopModel) {
        this.shopModel = shopModel;
    }

    public String getTotalAmount() {
        return StringUtils.formatAmount(totalAmount);
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getFreightAmount() {
        return freightAmount;
    }

    public void setFreightAmount(String freightAmount) {
        this.freightAmount = freightAmount;
    }

    public List<PickupDate> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<PickupDate> timeList) {
        this.timeList = timeList;
    }

    public List<PayChannel> getPayChannelList() {
        return payChannelList;
    }

    public void setPayChannelList(List<PayChannel> payChannelList) {
        this.payChannelList = payChannelList;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public int getCanUseCouponCount() {
        return canUseCouponCount;
    }

    public void setCanUseCouponCount(int canUseCouponCount) {
        this.canUseCouponCount = canUseCouponCount;
    }

    public String getTmpOrderSn() {
        return tmpOrderSn;
    }

    public void setTmpOrderSn(String tmpOrderSn) {
        this.tmpOrderSn = tmpOrderSn;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    /* ※ 非 get, set ※ */

    @JSONField(serialize = false, deserialize = false)
    public PayChannel getSelectPayChannel() {
        // Returns the first channel whose select flag is set, or null when no flag is set or the
        // list is empty; chosePayChannel normally sets that flag.
        if (!CommonUtils.isEmpty(payChannelList)) {
            for (PayChannel channel : payChannelList) {
                if (channel.isSelect()) {
                    return channel;
                }
            }
        }
        return null;
    }

    @JSONField(serialize = false, deserialize = false)
    public List<ImageInfo> getImageInfoList() {
        // Follows the same one-entry-per-goods rule as Order: the first image URL or a blank
        // ImageInfo, so positions line up with goodsList.
        List<ImageInfo> results = new ArrayList<>();
        if (!CommonUtils.isEmpty(goodsList)) {
            for (BaseGoods goods : goodsList) {
                List<String> imgList = goods.getImageList();
                if (!CommonUtils.isEmpty(imgList)) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setUrl(imgList.get(0));
                    results.add(imageInfo);
                } else {
                    ImageInfo info = new ImageInfo();
                    results.add(info);
                }
            }
        }
        return results;
    }

    /**
     * 所有商品数量之和.
     */
    @JSONField(serialize = false, deserialize = false)
    public String getAllCount() {
        // Sums each goods' formatted count as a BigDecimal, so counts 2 and 3 give 5; an empty
        // goodsList yields 0.
        BigDecimal total = new BigDecimal(0);
        String s;
        if (CommonUtils.isEmpty(goodsList)) {
            s = total.toString();
        } else {
            for (OrderGoods goodsOrder : goodsList) {
                total = total.add(StringUtils.strToBigDecimal(goodsOrder.getCount()));
            }
            s = total.toPlainString() + "";
        }
        return s;
    }

    /**
     * Pay amount = goods total plus freight minus coupon, clamped at zero, e.g. 20 + 5 − 30 = −5
     * gives 0. It reads the raw totalAmount, not the formatted getter.
     */
    public String getPayAmount() {
        BigDecimal totalBd = StringUtils.strToBigDecimal(totalAmount);
        BigDecimal freightBd = StringUtils.strToBigDecimal(freightAmount);
        BigDecimal couponBd = StringUtils.strToBigDecimal(couponAmount);
        BigDecimal payAmount = totalBd.add(freightBd).subtract(couponBd);
        // compareTo returns 1 only when payAmount is below zero, so a result of exactly zero is
        // kept as it is.
        if (BigDecimal.ZERO.compareTo(payAmount) == 1) {
            payAmount = BigDecimal.ZERO;
        }
        return StringUtils.formatAmount(payAmount.toString());
    }

    /**
     * Marks every channel whose id matches the argument's id as selected and clears all the
     * others, then returns the list's own matching instance rather than the argument; with several
     * matches, the last one is returned. A null argument or an empty list changes nothing and
     * returns null, while an unmatched id clears every flag and also returns null.
     */
    public PayChannel chosePayChannel(PayChannel payChannel) {
        PayChannel result = null;
        if (payChannel != null && !CommonUtils.isEmpty(payChannelList)) {

            for (PayChannel channel : payChannelList) {
                if (StringUtils.isSameString(channel.getId(), payChannel.getId())) {
                    result = channel;
                    channel.setSelect(true);
                } else {
                    channel.setSelect(false);
                }
            }
        }
        return result;
    }
}
