/*
 * Models a placed order as fastjson reads it: identifiers, amounts, status and type models, goods,
 * address, shop, payment channels and coupons. Money and counts arrive as strings, and
 * getPayAmount formats the stored amount on each read through StringUtils.formatAmount. A few
 * methods derive view data from these fields: a per-goods image list, whether shop details apply,
 * and whether the status is completed. The chose flag is kept out of JSON and changed only
 * locally, so a list of orders can carry a selection state.
 */
package com.peldadex.shell.bean.order;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.shell.bean.BaseBean;
import com.peldadex.shell.bean.address.ShipAddress;
import com.peldadex.shell.bean.common.ImageInfo;
import com.peldadex.shell.bean.goods.BaseGoods;
import com.peldadex.shell.bean.pay.PayChannel;
import com.peldadex.shell.bean.shop.Shop;
import com.peldadex.shell.config.BusinessConstants;
import com.peldadex.shell.utils.CommonUtils;
import com.peldadex.shell.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单.
 *
 */
public class Order extends BaseBean {
    private String id;
    @JSONField(name = "order_sn")
    private String orderSn;
    /**
     * Kept raw, because the setter stores its argument unchanged; only getPayAmount returns the
     * formatted form.
     */
    @JSONField(name = "payment_total")
    private String payAmount;
    // 是否已评论
    @JSONField(name = "commented")
    private boolean commented;
    @JSONField(name = "order_type_model")
    private OrderType orderTypeModel;
    @JSONField(name = "order_status_model")
    private OrderStatus orderStatus;
    @JSONField(name = "goods_list")
    private List<OrderGoods> goodsList;
    @JSONField(name = "address_model")
    private ShipAddress addressModel;
    @JSONField(name = "shop_model")
    private Shop shopModel;
    @JSONField(name = "pay_type_list")
    private List<PayChannel> payChannelList;
    @JSONField(name = "coupon_list")
    private List<Coupon> couponList;
    private String count;
    /**
     * Local selection mark that is never read from or written to JSON; setChose and toggleChose
     * are its only writers.
     */
    @JSONField(serialize = false, deserialize = false)
    private boolean chose;
    // 自取时间
    @JSONField(name = "self_lift_time")
    private String pickupTime;
    @JSONField(name = "person_count")
    private String personCount;

    /* ※ get, set ※ */

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getPayAmount() {
        return StringUtils.formatAmount(payAmount);
    }

    public void setPayAmount(String amount) {
        this.payAmount = amount;
    }

    public boolean isCommented() {
        return commented;
    }

    public void setCommented(boolean commented) {
        this.commented = commented;
    }

    public OrderType getOrderTypeModel() {
        return orderTypeModel;
    }

    public void setOrderTypeModel(OrderType orderTypeModel) {
        this.orderTypeModel = orderTypeModel;
    }

    public OrderStatus getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(OrderStatus orderStatus) {
        this.orderStatus = orderStatus;
    }

    public List<OrderGoods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<OrderGoods> goodsList) {
        this.goodsList = goodsList;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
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

    public boolean isChose() {
        return chose;
    }

    public void setChose(boolean chose) {
        this.chose = chose;
    }

    /**
     * Flips the mark, so two calls restore the starting value.
     */
    public void toggleChose() {
        chose = !chose;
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

    public String getPersonCount() {
        return personCount;
    }

    public void setPersonCount(String personCount) {
        this.personCount = personCount;
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
    }

    /* ※ 非 get, set ※ */

    public List<ImageInfo> getImageInfoList() {
        // Builds one ImageInfo per goods, in list order, using each goods' first image URL, or an
        // empty ImageInfo when that goods has none, so entry i always matches goodsList entry i.
        // For example, three goods where the second has no images give three entries with a blank
        // middle one. A goodsList that CommonUtils.isEmpty reports empty gives an empty result.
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
     * 是否展示门店信息.
     */
    public boolean showShopInfo() {
        // Reads orderTypeModel without a null check, so it must be set before this call; every
        // type other than TAKEAWAY returns true.
        int type = getOrderTypeModel().getType();
        return type != BusinessConstants.OrderType.TAKEAWAY;
    }

    @JSONField(serialize = false, deserialize = false)
    public boolean isCompleted() {
        // A missing status counts as not completed, and the JSONField annotation keeps this
        // derived value out of JSON.
        return orderStatus != null && orderStatus.getStatus() == BusinessConstants.OrderStatus.COMPLETED;
    }
}
