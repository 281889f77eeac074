/*
 * Declares the backend endpoints as Retrofit methods that return RxJava Observables, each wrapping
 * the decoded body in CpxResponse. GET methods send arguments in the query string through @Query,
 * and @FormUrlEncoded POST methods send them as form fields through @Field. Every method except
 * checkUpdate also takes a map whose pairs are sent alongside the named ones through @QueryMap or
 * @FieldMap. List-like arguments such as goods_list, coupon_list and id_list are plain strings, so
 * callers must serialize them before the call. Paths are relative and resolve against the Retrofit
 * base URL.
 */
package com.peldadex.shell.network.api;

import com.peldadex.common.update.UpdateResponse;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.shell.bean.account.UserInfo;
import com.peldadex.shell.bean.address.GDPoi;
import com.peldadex.shell.bean.address.ShipAddress;
import com.peldadex.shell.bean.common.HomeLocationInfo;
import com.peldadex.shell.bean.goods.BaseGoods;
import com.peldadex.shell.bean.goods.CartGoods;
import com.peldadex.shell.bean.goods.DetailGoods;
import com.peldadex.shell.bean.goods.GoodsSaleTime;
import com.peldadex.shell.bean.goods.SyncGoodsCartBean;
import com.peldadex.shell.bean.order.Coupon;
import com.peldadex.shell.bean.order.CouponGroup;
import com.peldadex.shell.bean.order.Order;
import com.peldadex.shell.bean.order.OrderCommentDetail;
import com.peldadex.shell.bean.order.PreOrder;
import com.peldadex.shell.bean.order.RefundOrder;
import com.peldadex.shell.bean.pay.CreateOrderResult;
import com.peldadex.shell.bean.pay.PayOrder;
import com.peldadex.shell.bean.pay.PayResult;
import com.peldadex.shell.bean.personal.InvoiceHistory;
import com.peldadex.shell.bean.personal.InvoiceOrder;
import com.peldadex.shell.bean.shop.ReserveSectionShop;
import com.peldadex.shell.bean.shop.ReserveShop;
import com.peldadex.shell.bean.shop.Shop;
import com.peldadex.shell.network.response.BaseResponse;
import com.peldadex.shell.network.response.CategoryGoodsResponse;
import com.peldadex.shell.network.response.HomeDataResponse;
import com.peldadex.shell.network.response.LoginSmsCodeResponse;
import com.peldadex.shell.network.response.MealCodeResponse;
import com.peldadex.shell.network.response.OrderCommentTemplateResponse;
import com.peldadex.shell.network.response.OrderPage;
import com.peldadex.shell.network.response.Page;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Retrofit generates the implementation, and the request is only sent when the returned Observable
 * is subscribed. The same name can point at different endpoints: the two getPreOrderDetail
 * overloads post to reserve-meal and order-check-out. Different names can also share a path:
 * createOrder and createPickupOrder both post to we-chat-app-pay, and getPersonalPageInfo and
 * getPersonalCouponList both read coupon/get-list.
 */
public interface ShellApi {

	  /**
	   * This is the only endpoint that takes no common-parameter map, and the only one under
	   * upgrade-service rather than app-service, so it carries no token or sign.
	   */
	  @GET("upgrade-service/update/check")
	    Observable<CpxResponse<UpdateResponse>> checkUpdate(@Query("app_name") String app_name, @Query("version") String version);

	    /**
	     * 获取空间门店信息
	     *
	     * @param type    类型(1:基础模式;2:预约模式,3:零售模式,4:小吃模式,5:自助零售，8：扫码)
	     * @param shopId   商铺Id（必有）
	     * @return
	     */
	    @GET("app-service/category/get-list")
	    Observable<CpxResponse<HomeDataResponse>> getGoodsCategoryList(@Query("shop_id") String shopId, @Query("type") String type, @QueryMap Map<String, String> params);

	    /**
	     * 获取商品热搜关键字列表
	     *
	     * @param type    类型(1:基础模式;2:预约模式,3:零售模式,4:小吃模式,5:自助零售，8：扫码)
	     * @param shopId   商铺Id（必有）
	     * @return
	     */
	    @GET("app-service/product/top-search-list")
	    Observable<CpxResponse<List<String>>> getHotSearchWord(@Query("shop_id") String shopId, @Query("type") String type, @QueryMap Map<String, String> params);

	    /**
	     * 分类商品列表获取
	     *
	     * @param type    类型(1:基础模式;2:预约模式,3:零售模式,4:小吃模式,5:自助零售，8：扫码)
	     * @param shopId   商铺Id（必有）
	     * @param categoryId   分类ID（必有）
	     * @param minId   分页Id（必有）
	     * @return
	     */
	    @GET("app-service/product/get-list")
	    Observable<CpxResponse<CategoryGoodsResponse>> getCategoryGoodsList(@Query("shop_id") String shopId, @Query("category_id") String categoryId, @Query("type") String type,@Query("min_id") String minId, @QueryMap Map<String, String> params);


	    /**
	     * 商品详情信息
	     *
	     * @param type    类型(1:基础模式;2:预约模式,3:零售模式,4:小吃模式,5:自助零售，8：扫码)
	     * @param shopId 商铺Id（必有）
	     * @param productId 商品id（必有）
	     * @return
	     */
	    @GET("app-service/product/get-detail")
	    Observable<CpxResponse<DetailGoods>> getGoodsDetail(@Query("shop_id") String shopId, @Query("product_id") String productId, @Query("type") String type, @QueryMap Map<String, String> params);

	    /**
	     * 加入购物车
	     *
	     * @param type    类型(1:基础模式;2:预约模式,3:零售模式，5:自助零售，8：扫码)
	     * @param shopId 商铺Id（必有）
	     * @param productId 商品id（必有）
	     * @param categoryId 分类Id
	     * @param count 商品数量
	     * @param tagIdListString 标签列表
	     * @return
	     */
	    @FormUrlEncoded
	    @POST("app-service/shopping-cart/add-cart")
	    Observable<CpxResponse<SyncGoodsCartBean>> syncCartGoodsCount(@Field("shop_id") String shopId, @Field("product_id") String productId, @Field("category_id") String categoryId, @Field("type") String type, @Field("count") String count, @Field("tag_id_list_string") String tagIdListString, @FieldMap Map<String, String> params);

	    /**
	     * 购物车商品列表
	     *
	     * @param type   类型(1:基础模式;2:预约模式,3:零售模式,5:自助零售)
	     * @param shopId 商铺Id（必有）
	     * @return
	     */
	    @GET("app-service/shopping-cart/get-list")
	    Observable<CpxResponse<List<CartGoods>>> getGoodsCartList(@Query("shop_id") String shopId, @Query("type") String type, @QueryMap Map<String, String> params);

	    /**
	     * 获取商铺列表
	     *
	     * @param
	     * @return
	     */
	    @GET("app-service/shop/get-list")
	    Observable<CpxResponse<List<Shop>>> getShopList(@Query("latitude") String latitude, @Query("longitude") String longitude, @QueryMap Map<String, String> params);

	    /**
	     * 获取指定商铺信息
	     *
	     * @param
	     * @return
	     */
	    @GET("app-service/shop/get-by-id")
	    Observable<CpxResponse<Shop>> getShopInfoById(@Query("shop_id") String shopId, @QueryMap Map<String, String> params);

	     /**
	     * 获取某个位置商铺信息
	     *
	     * @param
	     * @return
	     */
	    @GET("app-service/shop/get-by-location")
	    Observable<CpxResponse<HomeLocationInfo>> getShopInfoByCoordinate(@Query("longitude") String longitude, @Query("latitude") String latitude, @QueryMap Map<String, String> params);

	    /**
	     * 获取商品预约列表
	     *
	     * @param type   类型(1:基础模式;2:预约模式,3:零售模式, 4:外卖模式,5:自助零售)
	     * @param shopId 商铺Id（必有）
	     * @return
	     */
	    @GET("app-service/product/order-meal-list")
	    Observable<CpxResponse<List<CartGoods>>> getReserveGoodsList(@Query("shop_id") String shopId, @Query("type") String type, @QueryMap Map<String, String> params);

	    /**
	     * 预览订单数据预约
	     *
	     * @param shopId 商铺Id（必有）
	     * @param goodsList 商品列表
	     * @return
	     */
	    @FormUrlEncoded
	    @POST("app-service/reserve/reserve-meal")
	    Observable<CpxResponse<PreOrder>> getPreOrderDetail(@Field("shop_id") String shopId,
	                                                        @Field("goods_list") String goodsList,
	                                                        @FieldMap Map<String, String> params);

	    /**
	     * 搜索商铺预约
	     *
	     * @param lng 经度（必有）
	     * @param lat 纬度（必有）
	     * @param keyword 关键字
	     * @return
	     */
	    @GET("app-service/order-shop/search-list")
	    Observable<CpxResponse<List<ReserveShop>>> searchReserveShop(@Query("keyword") String keyword, @Query("longitude") String lng, @Query("latitude") String lat, @QueryMap Map<String, String> params);

	    /**
	     * 获取预约商铺，按地址排序
	     *
	     * @param lng 经度（必有）
	     * @param lat 纬度（必有）
	     * @return
	     */
	    @GET("app-service/order-shop/get-list")
	    Observable<CpxResponse<List<ReserveSectionShop>>> getReserveShopHistory(@Query("longitude") String lng, @Query("latitude") String lat, @QueryMap Map<String, String> params);

	    /**
	     * 订单列表
	     *
	     * @param type    订单类型(-1全部;0未支付;1代配送，配送中，待生产;2配送中，待自取;3已完成;4退款中)
	     * @param minId 分页参数Id
	     * @return
	     */
	    @GET("app-service/order/order-list")
	    Observable<CpxResponse<OrderPage>> getOrderList(@Query("min_id") String minId, @Query("type") int type, @QueryMap Map<String, String> params);

	    /**
	     * 订单详情
	     *
	     * @param orderId    订单Id
	     * @return
	     */
	    @GET("app-service/order/order-one-detail")
	    Observable<CpxResponse<Order>> getOrderDetail(@Query("id") String orderId, @QueryMap Map<String, String> params);

	    /**
	     * 验证请求参数：登录前发送验证码
	     *
	     * @param phone 手机号
	     * @return
	     */
	    @GET("app-service/user/get-sms-code")
	    Observable<CpxResponse<LoginSmsCodeResponse>> getSmsCode(@Query("phone") String phone, @QueryMap Map<String, String> params);

	    /**
	     * 登录
	     *
	     * @param phone 手机号
	     * @param code 验证码
	     * @return
	     */
	    @FormUrlEncoded
	    @POST("app-service/user/login")
	    Observable<CpxResponse<UserInfo>> login(@Field("phone") String phone,
	                                              @Field("code") String code,
	                                              @FieldMap Map<String, String> params);

	    /**
	     * 更新token
	     *
	     * @return
	     */
	    @FormUrlEncoded
	    @POST("app-service/user/update-token")
	    Observable<CpxResponse<String>> refrushToken(@FieldMap Map<String, String> params);

	    /**
	     * 更新推送token
	     *
	     * @return
	     */
	    @FormUrlEncoded
	    @POST("app-service/user/update-push-token")
	    Observable<CpxResponse<String>> updatePushToken(@FieldMap Map<String, String> params);

	    /**
	     * 获取个人中心信息
	     *
	     * @param
	     * @return
	     */
	    @GET("app-service/user/get-by-id")
	    Observable<CpxResponse<UserInfo>> getPersonalInfo(@QueryMap Map<String, String> params);

	    /**
	     * 获取个人优惠卷信息
	     *
	     * @return
	     */
	    @GET("app-service/coupon/get-list")
	    Observable<CpxResponse<List<Coupon>>> getPersonalPageInfo(@QueryMap Map<String, String> params);

	    /**
	     * 个人中心修改用户信息
	     *
	     * @param
	     * @return
	     */
	    @FormUrlEncoded
	    @POST("app-service/user/update-by-id")
	    Observable<CpxResponse<UserInfo>> modifyPersonalInfo(@Field("info") String info, @FieldMap Map<String, String> params);

	    /**
	     * 退出登陆
	     *
	     * @param
	     * @return
	     */
	    @FormUrlEncoded
	    @POST("app-service/user/logout")
	    Observable<CpxResponse<BaseResponse>> logout(@FieldMap Map<String, String> params);

	    /**
	     * 获取历史订单详情：预览订单界面,普通订单详情
	     *
	     * @param shopId 商铺Id（必有）
	     * @param goodsList 商品列表
	     * @param shipAddressId 收货地址id（必有）
	     * @param type (类型1:基础模式,3:零售模式,4:外卖模式,5:自助零售(数据同类型4一样),6：优惠卷模型)
	     * @return
	     */
	    @FormUrlEncoded
	    @POST("app-service/order/order-check-out")
	    Observable<CpxResponse<PreOrder>> getPreOrderDetail(@Field("shop_id") String shopId,
	                                                        @Field("ship_address_id") String shipAddressId,
	                                                        @Field("type") int type,
	                                                        @Field("goods_list") String goodsList,
	                                                        @FieldMap Map<String, String> params);

	    /**
	     * 获取再次购买数据
	     *
	     * @param shopId 商铺Id（必有）
	     * @param type 类型(1:基础模式;2:预约模式,3:零售模式,5:自助零售)
	     * @param goodsList 商品列表
	     * @return
	     */
	    @FormUrlEncoded
	    @POST("app-service/shopping-cart/add-cart-from-order")
	    Observable<CpxResponse<BaseResponse>> buyAgain(@Field("type") int type,
	                                                        @Field("shop_id") String shopId,
	                                                        @Field("goods_list") String goodsList,
	                                                        @FieldMap Map<String, String> params);

	    /**
	     * 获取所有优惠券列表
	     *
	     * @param first_register 用户注册时使用，是否第一次注册，传入"true"
	     * @return
	     */
	    @GET("app-service/coupon/init")
	    Observable<CpxResponse<List<Coupon>>> getMainPageCouponList(@Query("first_register") String first_register, @QueryMap Map<String, String> params);

	    /**
	     * 获取用户优惠券列表
	     *
	     * @return
	     */
	    @GET("app-service/coupon/get-list")
	    Observable<CpxResponse<List<Coupon>>> getPersonalCouponList(@QueryMap Map<String, String> params);

	    /**
	     * 创建订单：支付界面
	     *
	     * @param shopId 商铺Id（必有）
	     * @param type (类型1:基础模式;2:预约模式,3:零售模式,4:小吃模式,5:自助零售(数据同类型4一样),6：优惠卷模型,7:预约自提优惠券模型，8：扫码)
	     * @param goodsList 商品列表
	     * @param shop_model 商铺信息模型
	     * @param couponList 优惠券列表
	     * @param addressModel 地址信息
	     * @param payTypeModel 支付方式模型
	     * @return
	     */
	    @FormUrlEncoded
	    @POST("app-service/pay/we-chat-app-pay")
	    Observable<CpxResponse<CreateOrderResult>> createOrder(@Field("shop_id") String shopId,
	                                                           @Field("type") int type,
	                                                           @Field("goods_list") String goodsList,
	                                                           @Field("shop_model") String shop_model,
	                                                           @Field("address_model") String addressModel,
	                                                           @Field("coupon_list") String couponList,
	                                                           @Field("pay_type_model") String payTypeModel,
	                                                           @FieldMap Map<String, String> params);

	    /**
	     * 创建订单：预约自提支付界面
	     *
	     * @param shopId 商铺Id（必有）
	     * @param type (类型1:基础模式;2:预约模式,3:零售模式,4:小吃模式,5:自助零售(数据同类型4一样),6：优惠卷模型,7:预约自提优惠券模型，8:扫码)
	     * @param goodsList 商品列表
	     * @param shop_model 商铺信息模型
	     * @param selfLiftTime 预约自提时间
	     * @return
	     */
	    @FormUrlEncoded
	    @POST("app-service/pay/we-chat-app-pay")
	    Observable<CpxResponse<CreateOrderResult>> createPickupOrder(@Field("shop_id") String shopId,
	                                                           @Field("type") int type,
	                                                           @Field("goods_list") String goodsList,
	                                                           @Field("shop_model") String shop_model,
	                                                           @Field("coupon_list") String couponList,
	                                                           @Field("pay_type_model") String payTypeModel,
	                                                           @Field("self_lift_time") String selfLiftTime,
	                                                           @FieldMap Map<String, String> params);

	    /**
	     * 查询订单支付结果
	     *
	     * @param orderId 支付单号
	     * @return
	     */
	    @GET("app-service/order/pay-order-success-check")
	    Observable<CpxResponse<PayResult>> getPayResult(@Query("pay_sn") String orderId, @QueryMap Map<String, String> params);

	    /**
	     * 搜索商品列表
	     *
	     * @param type (类型1:基础模式;2:预约模式,3:零售模式),5:自助零售
	     * @param shopId 商铺Id（必有）
	     * @param keyword （关键字）（非必有）
	     * @param minId 分页参数（非必有）
	     * @return
	     */
	    @GET("app-service/product/search-list")
	    Observable<CpxResponse<Page<BaseGoods>>> searchGoodsList(@Query("shop_id") String shopId, @Query("word") String keyword, @Query("type") String type, @Query("min_id") String minId, @QueryMap Map<String, String> params);

	    /**
	     * 获取关键字定位
	     *
	     * @param shopId 商铺Id（必有）
	     * @param keyword （关键字）（非必有）
	     * @param cityCode 城市编号
	     * @return
	     */
	    @GET("app-service/map/search-by-key-words")
	    Observable<CpxResponse<List<GDPoi>>> searchKeywordPoi(@Query("shop_id") String shopId, @Query("keyword") String keyword, @Query("city_code") String cityCode, @QueryMap Map<String, String> params);

	    /**
	     * 获取经纬度给出的位置
	     *
	     * @param shopId 商铺Id（必有）
	     * @param latitude 纬度
	     * @param longitude 经度
	     * @return
	     */
	    @GET("app-service/map/search-by-location")
	    Observable<CpxResponse<List<GDPoi>>> searchPoi(@Query("shop_id") String shopId, @Query("latitude") String latitude, @Query("longitude") String longitude, @QueryMap Map<String, String> params);

	    /**
	     * 删除地址
	     *
	     * @param
	     * @return
	     */
	    @FormUrlEncoded
	    @POST("app-service/shipping-address/delete-address")
	    Observable<CpxResponse<BaseResponse>> deleteShipAddress(@Field("id") String id, @FieldMap Map<String, String> params);

	    /**
	     * 获取地址列表
	     *
	     * @param
	     * @return
	     */
	    @GET("app-service/shipping-address/get-list")
	    Observable<CpxResponse<List<ShipAddress>>> getShipAddressList(@QueryMap Map<String, String> params);

	    /**
	     * 添加地址、修改地址
	     *@param address 添加、修改地址的信息
	     * @param params
	     * @return
	     */
	    @FormUrlEncoded
	    @POST("app-service/shipping-address/save-address")
	    Observable<CpxResponse<ShipAddress>> addEditShipAddress(@Field("address") String address, @Field("id") String id, @FieldMap Map<String, String> params);

	    /**
	     * 用户退款
	     *
	     * @param total 订单总金额(不传，则为商家主动赔付)
	     * @param shop_id 门店ID
	     * @param refund_type 退款类型 1 部分退款商品（当type等于部分商品时，必传），2 全部商品（全额退款）（默认），3 主动赔付（当type=2时，必传）
	     * @param id  主订单ID
	     * @param order_detail_id  子订单字符串（当type=1时，必传，例如：['223112','323123']）
	     * @param remark  备注（type=1,3时传）
	     * @param refund_voucher_images  凭证 （json字符串，最多3张，不传为[]，每个txt限制1M，例如["txt1","txt2","txt3"]）
	     * @return
	     */
	    @FormUrlEncoded
	    @POST("app-service/order/create-refund")
	    Observable<CpxResponse<BaseResponse>> commitGoodsRefund(@Field("id") String id,@Field("shop_id") String shop_id,@Field("refund_total") String total,@Field("refund_type") String refund_type,@Field("order_detail_id") String order_detail_id,@Field("remark") String remark,@Field("refund_voucher_images") String refund_voucher_images,
	                                                   @FieldMap Map<String, String> params);
	    /**
	     * 退款详情
	     *
	     * @param refund_order_id 退款订单ID
	     * @return
	     */
	    @GET("app-service/order/refund-detail")
	    Observable<CpxResponse<RefundOrder>> getRefundOrderDetail(@Query("refund_order_id") String refund_order_id, @QueryMap Map<String, String> params);

	    /**
	     * 用户反馈
	     *
	     * @param feedback 内容（必填）
	     * @param img_list  图片字符串（不传为""，最多5张，例如['1','2']）
	     * @return
	     */
	    @FormUrlEncoded
	    @POST("app-service/feed-back/submit-feed-back")
	    Observable<CpxResponse<BaseResponse>> commitFeedback(@Field("feedback") String feedback, @Field("img_list") String img_list
	                                                            , @FieldMap Map<String, String> params);

	    /**
	     * 取消订单
	     *
	     * @param orderId 订单ID
	     * @return
	     */
	    @FormUrlEncoded
	    @POST("app-service/order/cancel")
	    Observable<CpxResponse<BaseResponse>> cancelOrder(@Field("id") String orderId,
	                                                      @FieldMap Map<String, String> params);

	    /**
	     * 支付（获取支付参数）
	     *
	     * @param order_sn 订单ID
	     * @param payTypeModel 支付方式模型
	     * @return
	     */
	    @FormUrlEncoded
	    @POST("app-service/pay/unified-order")
	    Observable<CpxResponse<PayOrder>> getPayInfo(@Field("order_sn") String order_sn,
	                                                 @Field("pay_type_model") String payTypeModel,
	                                                 @FieldMap Map<String, String> params);

	    /**
	     * 获取待开票订单列表
	     *
	     * @param min_id 分页参数
	     * @return
	     */
	    @GET("app-service/invoice/get-wait-list")
	    Observable<CpxResponse<Page<InvoiceOrder>>> getInvoiceOrderList(@Query("min_id") String min_id,@QueryMap Map<String, String> params);

	    /**
	     * 获取历史列表
	     *
	     * @param min_id 上一页中最新的一条数据的id,如果是下拉刷新 则不用传
	     * @return
	     */
	    @GET("app-service/invoice/get-list")
	    Observable<CpxResponse<Page<InvoiceHistory>>> getInvoiceHistory(@Query("min_id") String min_id, @QueryMap Map<String, String> params);

	    /**
	     * 申请开票
	     *
	     * @param content 类型名字
	     * @param type 类型
	     * @param id_list 字符串数组，开票的订单id，例如["12212","342234"]
	     * @return
	     */
	    @FormUrlEncoded
	    @POST("app-service/invoice/create-invoice")
	    Observable<CpxResponse<BaseResponse>> issueInvoice(@Field("content") String content,
	                                                       @Field("type") int type,
                                                           @Field("id_list") String id_list,
                                                           @FieldMap Map<String, String> params);

	    /**
	     * 重新发送发票邮件
	     *
	     * @param email 邮箱
	     * @param id 发票id
	     * @return
	     */
	    @FormUrlEncoded
	    @POST("app-service/invoice/resend")
	    Observable<CpxResponse<BaseResponse>> resendInvoiceEmail(@Field("id") String id,
                                                           @Field("email") String email,
                                                           @FieldMap Map<String, String> params);
	    /**
	     * 获取上一次开票信息记录
	     *
	     *
	     * @return
	     */
	    @GET("app-service/invoice/get-last-time-record")
	    Observable<CpxResponse<InvoiceHistory>> getLastInvoiceInfo(@QueryMap Map<String, String> params);

	    /**
	     * 获取发票详情
	     *
	     *
	     * @return
	     */
	    @GET("app-service/invoice/get-invoice-detail")
	    Observable<CpxResponse<InvoiceHistory>> getInvoiceHistoryDetail(@Query("id") String id,@QueryMap Map<String, String> params);

	    /**
	     * 获取用户可优惠卷
	     *
	     * @param couponList 已选优惠券列表
	     * @return
	     */
	    @FormUrlEncoded
	    @POST("app-service/coupon/select-coupon")
	    Observable<CpxResponse<List<CouponGroup>>> getOrderCouponList(@Field("tmp_order_sn") String tmp_order_sn,
	                                                     @Field("coupon_list") String couponList,
	                                                     @FieldMap Map<String, String> params);

	    /**
	     * 获取订单号状态
	     *
	     * @param order_sn 订单号
	     * @return
	     */
	    @GET("app-service/order/get-status-by-sn")
	    Observable<CpxResponse<Integer>> getOrderStatus(@Query("order_sn") String order_sn, @QueryMap Map<String, String> params);

	    /**
	     * 获取小票
	     *
	     * @param id 取餐ID
	     * @return
	     */
	    @GET("app-service/order/get-meal-code")
	    Observable<CpxResponse<MealCodeResponse>> getMealCodeDetail(@Query("id") String id, @QueryMap Map<String, String> params);

	    /**
	     * 获取商铺订单小票列表
	     *
	     * @param shop_id 商铺id
	     * @return
	     */
	    @GET("app-service/order/get-meal-code-list")
	    Observable<CpxResponse<List<MealCodeResponse>>> getShopMealCodeList(@Query("shop_id") String shop_id, @QueryMap Map<String, String> params);

	    /**
	     * 获取订单评价模版
	     *
	     * @return
	     */
	    @GET("app-service/comment/init")
	    Observable<CpxResponse<OrderCommentTemplateResponse>> getDefaultCommentTemplate(@Query("id") String id, @QueryMap Map<String, String> params);

	    /**
	     * 发布订单评价
	     *
	     * @return
	     */
	    @FormUrlEncoded
	    @POST("app-service/comment/save-comment")
	    Observable<CpxResponse<BaseResponse>> createOrderComment(@Field("id") String id,
	                                                             @Field("order_type") int order_type,
	                                                             @Field("anonymous") int anonymous,
	                                                             @Field("comment_text") String comment_text,
	                                                             @Field("shop_comment") String shop_comment,
	                                                             @Field("express_delivery_comment") String express_delivery_comment,
	                                                             @Field("goods_list") String goods_list,
	                                                             @FieldMap Map<String, String> params);

	    /**
	     * 获取订单评价详情
	     *
	     * @return
	     */
	    @GET("app-service/comment/get-detail")
	    Observable<CpxResponse<OrderCommentDetail>> getOrderCommentDetail(@Query("id") String id, @QueryMap Map<String, String> params);

	    /**
	     * 获取商铺商品活动时间
	     *
	     * @param id 商铺id， product_id，商品id
	     * @return
	     */
	    @GET("app-service/product/product_time")
	    Observable<CpxResponse<GoodsSaleTime>> getGoodsSaleTime(@Query("type") int type, @Query("shop_id") String id, @Query("product_id") String product_id, @QueryMap Map<String, String> params);

	    /**
	     * 扫描订单code，判断是否合法
	     *
	     * @param order_sn 订单号
	     * @return
	     */
	    @GET("app-service/order/get-self-help-order-by-sn")
	    Observable<CpxResponse<PreOrder>> getScanPayPreOrderDetail(@Query("order_sn") String order_sn, @QueryMap Map<String, String> params);

	    /**
	     * 扫描订单，支付
	     *
	     * @param order_sn 订单id，
	     * @param payTypeModel payTypeModel
	     * @param couponList couponList
	     * @return
	     */
	    @FormUrlEncoded
	    @POST("app-service/order/pay-for-self-help-order")
	    Observable<CpxResponse<CreateOrderResult>> createScanPayOrder(@Field("order_sn") String order_sn,
	                                                                  @Field("coupon_list") String couponList,
	                                                                  @Field("pay_type_model") String payTypeModel,
	                                                                  @FieldMap Map<String, String> params);

}
