/*
 * Runs the order review screen. getCommentTemplate loads the order's goods and a template, keeps
 * the goods list and the anonymous flag, and initialises the shared CommentTemplateManager with
 * the template. setStarComment maps a star count to a template option: express options for
 * takeaway orders, shop options otherwise. submitComment requires that option, writes it into the
 * field that matches the order type, and sends only goods that carry a non-empty comment option.
 * Success posts an OrderEvent and closes the activity. release clears the manager, so lookups
 * depend on a load having happened before release.
 */
package com.peldadex.shell.ui.order.presenter;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.shell.bean.order.CommentOption;
import com.peldadex.shell.bean.order.Order;
import com.peldadex.shell.bean.order.OrderGoods;
import com.peldadex.shell.config.BusinessConstants;
import com.peldadex.shell.external.eventbus.OrderEvent;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.network.response.BaseResponse;
import com.peldadex.shell.network.response.OrderCommentTemplateResponse;
import com.peldadex.shell.ui.base.BasePresenter;
import com.peldadex.shell.ui.order.CommentTemplateManager;
import com.peldadex.shell.ui.order.view.ICreateOrderCommentView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateOrderCommentPresenter extends BasePresenter<ICreateOrderCommentView> {

    /**
     * Singleton shared beyond this presenter; its template state lives until release clears it.
     */
    private CommentTemplateManager manager = CommentTemplateManager.getInstance();
    private List<OrderGoods> goodsList;
    /**
     * Read once in the constructor, so the view must already return the order type when the
     * presenter is created.
     */
    private int              orderType;
    /**
     * Null until setStarComment runs; validate blocks submission while it is null.
     */
    private CommentOption    starComment;
    /**
     * Starts from the template's anonymous flag and is then flipped locally by toggleAnonymous.
     */
    private boolean          anonymous;

    public CreateOrderCommentPresenter(ICreateOrderCommentView view){
        super(view);
        orderType = mView.getOrderType();
    }

    public void getCommentTemplate(){
        mSubscription = ShellRetrofit.getInstance().getShellApi()
                .getDefaultCommentTemplate(mView.getOrderId(), ApiUtils.getCommonParams())
                .map(new CpxResponseFunc<OrderCommentTemplateResponse>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<OrderCommentTemplateResponse>() {
                    @Override
                    public void onError(ApiError error) {
                        mView.showError(error);
                        mView.loadFinished();
                    }

                    @Override
                    public void onResponse(OrderCommentTemplateResponse response) {
                        // getTemplate() is dereferenced without a check. The manager is
                        // initialised before renderData so that star lookups work as soon as the
                        // view shows the template.
                        goodsList = response.getGoodsList();
                        anonymous = response.getTemplate().isAnonymous();
                        manager.init(response.getTemplate());
                        mView.renderData(response);
                        mView.setAnonymousView(anonymous);
                    }
                });
    }

    public void submitComment(){
        if(validate()){
            // Exactly one star field is filled, and the other is sent as an empty string. For
            // example, a takeaway order rated 5 sends the option's JSON as expressStarCommentJson
            // and "" as shopStarCommentJson.
            String expressStarCommentJson = "";
            String shopStarCommentJson = "";
            if(orderType == BusinessConstants.OrderType.TAKEAWAY){
                expressStarCommentJson = JSONObject.toJSONString(starComment);
            }else{
                shopStarCommentJson = JSONObject.toJSONString(starComment);
            }
            // Goods are cut down to id, name and comment_option, and nested options to id and
            // name. DisableCircularReferenceDetect writes repeated objects in full rather than as
            // $ref references.
            SimplePropertyPreFilter goodsPropertyFilter = new SimplePropertyPreFilter(OrderGoods.class, "id", "name", "comment_option");
            SimplePropertyPreFilter commentPropertyFilter = new SimplePropertyPreFilter(CommentOption.class, "id", "name");
            SimplePropertyPreFilter[] filters = new SimplePropertyPreFilter[]{goodsPropertyFilter, commentPropertyFilter};
            List<OrderGoods> list = getCommentGoodsList();
            String goodsJson = JSONObject.toJSONString(list, filters, SerializerFeature.DisableCircularReferenceDetect);

            ShellRetrofit.getInstance().getShellApi()
                    .createOrderComment(
                            mView.getOrderId(),
                            orderType,
                            anonymous ? 1 : 0,
                            mView.getCommentText() + "",
                            shopStarCommentJson,
                            expressStarCommentJson,
                            goodsJson,
                            ApiUtils.getCommonParams())
                    .map(new CpxBaseResponseDataFunc<BaseResponse>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoadingSubscriber<CpxResponse<BaseResponse>>() {
                        @Override
                        public void onError(ApiError error) {
                            Toasts.showShort(mActivity, error.getMsg());
                        }

                        @Override
                        public void onResponse(CpxResponse<BaseResponse> response) {
                            Toasts.showShort(mActivity, response.getMsg());
                            handleCommentSuccess();
                        }
                    });
        }
    }

    private void handleCommentSuccess(){
        // Builds an Order carrying only the id, which is enough to identify it in OrderEvent type
        // 3, sent along with the view's origin value.
        Order order = new Order();
        order.setId(mView.getOrderId());
        OrderEvent event = new OrderEvent(3, order, mView.getFrom());
        EventBus.getDefault().post(event);
        mActivity.finish();
    }

    private boolean validate(){
        boolean isExpress = orderType == BusinessConstants.OrderType.TAKEAWAY;
        // The prompt depends on the order type and is shown only when no star option is set.
        String msg = isExpress ? "请对快递配送服务打分" : "请对门店服务进行打分";
        if(starComment == null){
            Toasts.showShort(mActivity, msg);
            return false;
        }
        return true;
    }

    /**
     * Precondition: goodsList must have been loaded by getCommentTemplate; goods with a null or
     * empty comment option are left out.
     */
    private List<OrderGoods> getCommentGoodsList(){
        List<OrderGoods> list = new ArrayList<>();
        for(OrderGoods goods : goodsList){
            CommentOption commentOption = goods.getCommentOption();
            if(commentOption != null && !commentOption.empty()) list.add(goods);
        }
        return list;
    }

    @Override
    public void release(){
        super.release();
        manager.clear();
    }

    /**
     * The star count becomes a string id, for example 4 becomes "4". The lookup result, even null,
     * is stored and passed to the view.
     */
    public void setStarComment(int star){
        if(orderType == BusinessConstants.OrderType.TAKEAWAY){
            starComment = manager.findExpressOptionById(star + "");
        }else{
            starComment = manager.findShopOptionById(star + "");
        }
        mView.setStarCommentView(starComment);
    }

    public void toggleAnonymous(){
        anonymous = !anonymous;
        mView.setAnonymousView(anonymous);
    }
}
