/*
 * Keeps one shared record of cart quantities per cart id. cartMap holds counts the server has
 * confirmed, and tempCartMap holds counts changed locally whose sync request is still running.
 * putGoods records the pending count and sends it to the server, and a newer request for the same
 * id unsubscribes the older one. On success the server's count moves into cartMap; on failure the
 * pending value is dropped; either way EventBus events tell the UI to refresh. syncCartFromServer
 * replaces both maps with the server's list, and reads prefer a pending count over a confirmed
 * one.
 */
package com.peldadex.shell.ui.cart;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.shell.bean.goods.BaseGoods;
import com.peldadex.shell.bean.goods.CartGoods;
import com.peldadex.shell.bean.goods.GoodsTag;
import com.peldadex.shell.bean.goods.SyncGoodsCartBean;
import com.peldadex.shell.bean.shop.Shop;
import com.peldadex.shell.external.eventbus.EventOperateCartFail;
import com.peldadex.shell.external.eventbus.EventOperateCartSuccess;
import com.peldadex.shell.external.eventbus.EventRefrushGoodsCartCount;
import com.peldadex.shell.network.ExceptionHandler;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.ui.home.GlobalShopManager;
import com.peldadex.shell.utils.CommonUtils;
import com.peldadex.shell.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p>
 * 购物车
 * </p>
 */
public class GoodsCart {
	private static final long DELAY_TIME = 500;
	/**
	 * Eagerly created singleton; every caller shares the same two maps.
	 */
	private static GoodsCart instance = new GoodsCart();
	// 已同步到后台的商品列表
	private HashMap<String, String> cartMap;
	// 临时记录的购物车商品数量
	private HashMap<String, String> tempCartMap;
	
	/**
	 * The running sync request per cart id, so a later change can cancel it; entries are removed
	 * when a request finishes either way.
	 */
	private static Map<String, Subscription> requestCache = new HashMap<>();

	public static GoodsCart getInstance() {
		return instance;
	}

	private GoodsCart() {
		cartMap = new HashMap<>();
		tempCartMap = new HashMap<>();
	}

	/**
	 * @Description 获取商品当前被操作的数量<br>
	 * @param goods
	 *            传递商品对象
	 * @return 购物车中商品当前数量
	 */
	public String getGoodsCurrentCount(BaseGoods goods) {
		// Pending count wins, then confirmed, then "0": temp "3" with confirmed "2" gives "3";
		// neither present gives "0".
		String tempCount = tempCartMap.get(goods.getCartId());
		String count = cartMap.get(goods.getCartId());
		if (TextUtils.isEmpty(tempCount)) {
			if (TextUtils.isEmpty(count)) {
				count = "0";
			}
		} else {
			count = tempCount;
		}
		return count;
	}

	/**
	 * @Description 修改商品数量到购物车<br>
	 * @param goods
	 *            传递商品对象
	 * @param currentCount
	 *            被操作的数量
	 */
	public void putGoods(BaseGoods goods, String currentCount) {
		// Stored before the request so reads show the new count at once, before the server
		// answers.
		tempCartMap.put(goods.getCartId(), currentCount);
		syncCount(goods, currentCount);
	}

	/**
	 * @Description 删除购物车中的商品<br>
	 * @param goods
	 *            传递商品对象
	 */
	public void removeGoods(BaseGoods goods) {
		// Local only: no server call is made and no running request is cancelled here.
		tempCartMap.remove(goods.getCartId());
		cartMap.remove(goods.getCartId());
	}

	/**
	 * Sums confirmed counts only, skipping empty and zero entries, so pending changes reach this
	 * total only after the server answers. BigDecimal keeps fractional counts exact.
	 */
	public String getCartGoodsCount() {
		BigDecimal totalCount = new BigDecimal(0);
		Set<String> keySet = cartMap.keySet();
		for (String key : keySet) {
			String count = cartMap.get(key);
			if (!TextUtils.isEmpty(count) && !StringUtils.equalsZero(count)) {
				totalCount = totalCount.add(new BigDecimal(count));
			}
		}
		return "" + totalCount.toPlainString();
	}

	/**
	 * @Description 获取格式化后的购物车商品数量<br>
	 * @return 购物车商品数量，99以上使用99+代替
	 */
	public String getFormatedCartGoodsCount() {
		String cartGoodsCount = getCartGoodsCount();
		BigDecimal count = new BigDecimal(cartGoodsCount);
		// For example "120" gives "99+", "5" goes through StringUtils.subZeroAndDot, and a total
		// that moreThanZero rejects gives an empty string.
		if (count.compareTo(BigDecimal.valueOf(99)) > 0) {
			return "99+";
		} else if (StringUtils.moreThanZero(cartGoodsCount)) {
			return StringUtils.subZeroAndDot(count.toPlainString());
		}
		return "";
	}

	/**
	 * @Description 从服务器获取购物车数据<br>
	 */
	public void syncCartFromServer() {
		Shop shop = GlobalShopManager.getInstance().getShop();
		// Without a selected shop nothing is requested and both maps keep their contents.
		if (shop != null) {
			ShellRetrofit.getInstance().getShellApi().getGoodsCartList(shop.getId(),
					"" + GlobalShopManager.getInstance().getPlaceOrderType(), ApiUtils.getCommonParams())
					.map(new CpxBaseResponseDataFunc<List<CartGoods>>())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new DefaultSubscriber<CpxResponse<List<CartGoods>>>() {
						
						// Load errors are ignored; the local maps stay unchanged.
						@Override
						public void onError(ApiError error) {
						}
						
						@Override
						public void onResponse(CpxResponse<List<CartGoods>> response) {
							List<CartGoods> data = response.getData();
							// syncCart also clears pending counts, then the count event lets
							// badges recompute.
							syncCart(data);
							EventBus.getDefault().post(new EventRefrushGoodsCartCount());
						}
					});
		}
	}
	
	
	/**
	 * @Description 同步商品数量到服务器<br>
	 */
	private void syncCount(final BaseGoods goods, final String currentCount) {
		// 取消该商品尚未完成的同步请求
		Subscription subscription = requestCache.get(goods.getCartId());
		// Cancelling the earlier request keeps an older response from overwriting a newer count
		// for the same item.
		if(subscription != null && !subscription.isUnsubscribed()){
			subscription.unsubscribe();
		}
		Shop shop = GlobalShopManager.getInstance().getShop();
		// 传递完整的标签列表
		String tagListString = "[]";
		List<GoodsTag> tagList = goods.getTagList();
		// An empty or missing tag list is sent as the JSON text "[]".
		if (!CommonUtils.isEmpty(tagList)) {
			tagListString = JSONObject.toJSONString(tagList);
		}
		
		// With no shop selected, an empty shop id is sent.
		subscription = ShellRetrofit.getInstance().getShellApi().syncCartGoodsCount(shop == null ? "" : shop.getId(), goods.getId(),
				goods.getCategoryId(), "" + GlobalShopManager.getInstance().getPlaceOrderType(), currentCount, tagListString, ApiUtils.getCommonParams())
				.map(new CpxBaseResponseDataFunc<SyncGoodsCartBean>())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultSubscriber<CpxResponse<SyncGoodsCartBean>>() {

					@Override
					public void onError(ApiError error) {
						// Dropping the pending value makes reads fall back to the last confirmed
						// count; the cart id in the fail event lets the list redraw that item.
						tempCartMap.remove(goods.getCartId());
						// 同步失败后通知UI刷新失败商品位置
						EventBus.getDefault().post(new EventOperateCartFail(goods.getCartId()));
						EventBus.getDefault().post(new EventRefrushGoodsCartCount());
						requestCache.remove(goods.getCartId());
					}

					@Override
					public void onResponse(CpxResponse<SyncGoodsCartBean> response) {
						SyncGoodsCartBean data = response.getData();
						String successId = goods.getCartId();

						// The server's returned count is stored, not currentCount, so the server's
						// value is what the cart keeps.
						String count = data.getCount();
						tempCartMap.remove(successId);
						cartMap.put(successId, count);
						EventBus.getDefault().post(new EventOperateCartSuccess(successId, count));
						EventBus.getDefault().post(new EventRefrushGoodsCartCount());
						requestCache.remove(goods.getCartId());
					}
				});
		// Recorded after subscribe returns so the next change to this id can find and cancel it.
		requestCache.put(goods.getCartId(), subscription);
	}

	/**
	 * @Description 与本地同步购物车数据<br>
	 */
	public void syncCart(List<CartGoods> goodsList) {
		// Pending counts are discarded too, so local changes still syncing are lost from the maps.
		tempCartMap.clear();
		cartMap.clear();
		if (goodsList != null) {
			for (CartGoods goodsBase : goodsList) {
				cartMap.put(goodsBase.getCartId(), goodsBase.getCount());
			}
		}
	}
	
	/**
	 * @Description 获取新增商品数量<br>
	 */
	public String getAddResult(BaseGoods goods){
		String currentCount = getGoodsCurrentCount(goods);
		// One more than the current count, raised to the minimum sale count: current "0", minimum
		// "3" gives "3"; current "5" gives "6".
		BigDecimal count = new BigDecimal(currentCount).add(BigDecimal.ONE);
		BigDecimal min = new BigDecimal(goods.getMinSaleCount());
		if(count.compareTo(min) < 0){
			return "" + min.toPlainString();
		}
		return "" + count.toPlainString();
	}
	
	/**
	 * @Description 获取减少商品数量<br>
	 */
	public String getSubtractResult(BaseGoods goods){
		String currentCount = getGoodsCurrentCount(goods);
		// One less, floored at "0": "2" gives "1", while "1" or "0.5" gives "0".
		BigDecimal count = new BigDecimal(currentCount).subtract(BigDecimal.ONE);
		if(count.compareTo(BigDecimal.ZERO) > 0){
			return "" + count.toPlainString();
		}
		return "0";
	}
	
	/**
	 * Inner subscriber that turns any Throwable into an ApiError through ExceptionHandler and
	 * passes each item to onResponse; start and completion are ignored.
	 */
	protected abstract class DefaultSubscriber<E> extends Subscriber<E>{
		
		@Override
		public void onStart() {
		}
		
		@Override
		public void onCompleted() {
		}

		@Override
		public void onError(Throwable e) {
			ApiError error = ExceptionHandler.handleException(e);
			onError(error);
		}

		@Override
		public void onNext(E e) {
			onResponse(e);
		}
		
		public abstract void onResponse(E response);
		
		public abstract void onError(ApiError error);
	}

	/**
	 * @Description 清空购物车<br>
	 */
	public void clear() {
		// Clears local state only; running sync requests keep going and may write counts back.
		tempCartMap.clear();
		cartMap.clear();
	}
}
