/*
 * Groups the app's numeric and string codes into nested holder classes, one per domain, so code
 * compares values such as order status or pay channel against named constants instead of literals.
 * Most holders are plain int codes; two are filled by static initializers when first loaded:
 * CommontEmoji fills parallel icon arrays and Navigator builds the order-tab list from string
 * resources. Several groups reuse the same numbers, so a value only means something next to the
 * group it came from.
 */
package com.peldadex.shell.config;

import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.common.NavigatorItem;

import java.util.ArrayList;
import java.util.List;

public class BusinessConstants {

    /**
     * Same 0/1/2 values as PersonalGender, so the two hold numerically identical codes under
     * different names.
     */
    public static final class Gender {

        /** 保密, 男, 女 */
        public static final int SECRETE = 0, MAN = 1, FEMALE = 2;

    }

    /**
     * TAKE_OUT and EAT_IN equal OrderType.TAKEAWAY and OrderType.DINE (1 and 2), but OrderType
     * adds 3 and 4, so not every OrderType value is a PlaceOrderType.
     */
    public static final class PlaceOrderType {

        public static final int TAKE_OUT = 1, EAT_IN = 2;

    }

    /** 退款类型 */
    public static final class RefundType {

        public static final int TYPE_MONEY = 1, TYPE_MONEY_AND_GOODS = 2;

    }

    public static final class PersonalGender {

        public static final int NONE = 0, MAN = 1, WOMAN = 2;

    }

    /**
     * Codes 1 to 5 overlap numerically with OrderStatus and OrderTabType, so an action code must
     * never be checked against those groups.
     */
    public static final class OrderAction {

        // 立即支付
        public static final int ACTION_PAY = 1;
        // 取消订单
        public static final int ACTION_CANCEL = 2;
        // 再来一单
        public static final int ACTION_BUG_AGAIN = 3;
        // 提取餐码
        public static final int ACTION_MEAL_CODE = 4;
        // 订单评论
        public static final int ACTION_COMMENT = 5;

    }

    public static final class RefundStatus {

        public static final int TYPE_NORMAL = 0;

        // 申请退款
        public static final int TYPE_APPLY = 1;

        // 商家待审核
        public static final int TYPE_PENDING = 2;

        // 退款完成
        public static final int TYPE_COMPLETE = 3;

        // 退款关闭
        public static final int TYPE_CLOSE = 4;

    }

    /**
     * Starts at 1, so an unset int field (0) matches no order type.
     */
    public static final class OrderType {

        // 外卖
        public static final int TAKEAWAY = 1;
        // 堂食
        public static final int DINE = 2;
        // 自助
        public static final int SELF = 3;
        // 自提
        public static final int PICKUP = 4;

    }

    // 发票抬头类型
    public static final class InvoiceTitleType {

        public static final int COMPANY = 1, PERSONAL = 2;

    }

    // 订单状态
    public static final class OrderStatus {

        // 付款待处理
        public static final int PAY_PENDING = 1;
        // 已就绪
        public static final int READY = 2;
        // 配送待待处理
        public static final int DISTRIBUTION_PENDING = 3;
        // 待取餐
        public static final int TAKE_MEAL_PENDING = 4;
        // 待提货
        public static final int PICK_UP_PENDING = 5;
        // 配送中
        public static final int DISTRIBUTION = 6;
        // 已完成
        public static final int COMPLETED = 7;
        // 已取消
        public static final int CANCEL = 8;
        // 已退款
        public static final int REFUND = 9;

    }

    // 订单tab导航栏状态
    public static final class OrderTabType {

        /**
         * Consecutive from 1, so each value is one more than its tab's index in
         * Navigator.CLIENT_NAVIGATORS; ALL sits at index 0 and COMMENT_PENDING at index 4.
         */
        public static final int ALL = 1;
        public static final int PAY_PENDING = 2;
        public static final int RECEIPT_PENDING = 3;
        public static final int COMPLETED = 4;
        public static final int COMMENT_PENDING = 5;

    }

    public static final class GoodsStatus {

        public static final int STATUS_NORMAL = 1, STATUS_NOT_IN_SALE_TIME = 2, STATUS_INVALID = 3;

    }

    public static final class InvoiceContent {

        public static final int CATEGORY = 1, DETAIL = 2;

    }

    public static final class PushMsgType {

        public static final int TYPE_ORDER_DETAIL = 1;

    }

    /**
     * ID_ORDER_DETAIL equals PushMsgType.TYPE_ORDER_DETAIL (both 1), while 0 is reserved here for
     * system notices.
     */
    public static final class MsgNotifyID {

        /** 系统 */
        public static final int ID_SYSTEM = 0;
        /** 订单详情 */
        public static final int ID_ORDER_DETAIL = 1;

    }

    public static final class CouponStatus {

        public static final int TYPE_NORMAL = 1;
        public static final int TYPE_INACTIVE = 2;

    }

    public static final class CouponUseType {

        public static final int TYPE_TOGETHER = 1;
        public static final int TYPE_EXCLUSION = 2;

    }

    public static final class CouponType {

        /** 折扣券 */
        public static final int TYPE_DISCOUNT = 1;

        /** 代金券 */
        public static final int TYPE_VOUCHER = 2;

        /** 菜品券 */
        public static final int TYPE_DISHES = 3;

    }

    public static final class SharePlatform {

        public static final int Wechat = 1, QQ = 2, WechatMoments = 3;

    }

    /**
     * Keeps two parallel three-slot arrays: index i in Emoji and in Emoji_Select refers to the
     * same rating level, level1 at 0 up to level3 at 2.
     */
    public static final class CommontEmoji {

        public static Integer[] Emoji        = new Integer[3];
        public static Integer[] Emoji_Select = new Integer[3];

        static {
            // Index is rating level minus one; for example, level 2 reads Emoji[1] and its
            // selected icon Emoji_Select[1].
            Emoji[0] = R.mipmap.comment_level1;
            Emoji[1] = R.mipmap.comment_level2;
            Emoji[2] = R.mipmap.comment_level3;
            Emoji_Select[0] = R.mipmap.comment_level1_select;
            Emoji_Select[1] = R.mipmap.comment_level2_select;
            Emoji_Select[2] = R.mipmap.comment_level3_select;
        }
    }

    public static class Navigator {

        public static List<NavigatorItem> CLIENT_NAVIGATORS;

        static {
            // Built once when Navigator is first loaded, so the tab titles are the resource
            // strings resolved at that moment; a later language change does not rebuild them.
            CLIENT_NAVIGATORS = new ArrayList<NavigatorItem>();
            // Ids are written as literals rather than OrderTabType constants, so renumbering
            // either place needs the same change in the other.
            CLIENT_NAVIGATORS.add(new NavigatorItem(1, ResourceUtils.getString(R.string.order_tab_all)));
            CLIENT_NAVIGATORS.add(new NavigatorItem(2, ResourceUtils.getString(R.string.order_tab_wait_pay)));
            CLIENT_NAVIGATORS.add(new NavigatorItem(3, ResourceUtils.getString(R.string.order_tab_wait_receipt)));
            CLIENT_NAVIGATORS.add(new NavigatorItem(4, ResourceUtils.getString(R.string.order_tab_completed)));
            CLIENT_NAVIGATORS.add(new NavigatorItem(5, ResourceUtils.getString(R.string.order_tab_wait_comment)));
        }
    }

    public static class PayStatus {

        /**
         * Status codes are strings, so comparisons must use equals, not numeric checks.
         */
        public static final String ALIPAY_OK                = "9000";
        public static final String ALIPAY_PROCESSING        = "8000";
        public static final String ALIPAY_ERROR             = "4000";
        public static final String ALIPAY_CANCEL            = "6001";
        public static final String ALIPAY_NETWORK_ERROR     = "6002";
        public static final String ALIPAY_RESULT_UNKOWN     = "6004";

    }

    public static class PayChannelType {

        public static final int ALIPAY              = 1;
        public static final int WXPAY               = 2;
        public static final int OFFLINE_PAY         = 3;
    }

    public static class EventType {

        // 执行查询操作
        public static final int EVENT_TYPE_QUERY = 0x1;
        // 执行追加操作
        public static final int EVENT_TYPE_CREATE = 0x1 << 1;
        // 执行更新操作
        public static final int EVENT_TYPE_UPDATE = 3;
        // 执行删除操作
        public static final int EVENT_TYPE_DELETE = 4;

    }

    public static final class RequestApiBaseParams {

        public static final String KEY_TIMESTAMP          = "timestamp";
        public static final String KEY_DEVICE_ID          = "device_id";
        public static final String KEY_PUSH_TOKEN         = "push_token";
        public static final String KEY_PLATFORM           = "platform";
        /**
         * The constant is named for a tenant but its string is group_id, so look for group_id in
         * request data.
         */
        public static final String KEY_COMMERCIAL_TENANT_ID = "group_id";
        public static final String KEY_APP_VERSION        = "app_version";
        public static final String KEY_TOKEN              = "token";
        public static final String KEY_PHONE_TYPE         = "phone_type";
        public static final String KEY_PHONE_SYSTEM       = "phone_system";
        public static final String KEY_PACKAGE_NAME       = "package_name";
        public static final String KEY_NAME               = "name";
        public static final String KEY_IMEI               = "imei";
        public static final String KEY_CHANNEL            = "channel";
        public static final String KEY_SIGN               = "sign";

        /**
         * Default for the group_id key, held as the string "1" rather than an int.
         */
        public static final String DEFAULT_COMMERCIAL_TENANT_ID = "1";
    }

}
