/*
 * Form screen that creates or edits one shipping address; an incoming ShipAddress with a non-empty
 * id means edit mode, anything else means add mode. process() fills the form from the existing
 * address or from the account's phone number. The location comes from ConfirmShipAddressActivity,
 * either through onActivityResult or a GDPoiEvent, and both paths go through onSelectedPoi. The
 * submit button hands off to the presenter, and getNewShipAddress checks the form and builds the
 * result, or returns null after a toast. A KeyboardWatcher tracks whether the soft keyboard is
 * open so the location picker can be opened after it closes.
 */
package com.peldadex.shell.ui.personal.address.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.RegularUtils;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.address.Consignee;
import com.peldadex.shell.bean.address.GDPoi;
import com.peldadex.shell.bean.address.ShipAddress;
import com.peldadex.shell.external.eventbus.GDPoiEvent;
import com.peldadex.shell.storage.sp.AccountSp;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.ui.personal.address.iview.IAddEditShipAddressView;
import com.peldadex.shell.ui.personal.address.presenter.AddEditShipAddressPresenter;
import com.peldadex.shell.utils.AppUtils;
import com.peldadex.shell.utils.KeyboardWatcher;
import com.peldadex.shell.widget.ClearEditText;

/**
 * <p>
 * 添加/编辑收货地址界面
 * </p>
 * 
 */
public class AddEditShipAddressActivity extends
		BasePagerActivity<AddEditShipAddressPresenter> implements IAddEditShipAddressView,
		KeyboardWatcher.OnKeyboardToggleListener {

	/**
	 * Matches the location picker's result in onActivityResult.
	 */
	public static final int POI_REQUEST_CODE = 0x01;
	private AppCompatEditText et_receiver;
	private TextView tv_man;
	private TextView tv_female;
	private ClearEditText et_phone;
	private LinearLayout ll_poi;
	private TextView tv_poi;
	private AppCompatEditText et_detail_number;
	private TextView tv_operate;

	private KeyboardWatcher keyboardWatcher;
	/**
	 * Set only by the KeyboardWatcher callbacks and read by poiClick.
	 */
	private boolean isKeyboardShow;
	private ShipAddress shipAddress;
	/**
	 * Chosen location; null in add mode until one is picked, and getNewShipAddress refuses to
	 * build an address while it is null.
	 */
	private GDPoi poi;
	/**
	 * 0 means no gender chosen, 1 selects the man view and 2 the female view, as setGenderView
	 * shows.
	 */
	private int gender = 0;

	/**
	 * Both extras are read back later: "ship_address" in initPreProperty and "shop_id" in
	 * getShopId; a null address opens the screen in add mode.
	 */
	public static final void launchActivity(Activity activity, ShipAddress shipAddress, String shopId) {
		Intent intent = new Intent(activity, AddEditShipAddressActivity.class);
		intent.putExtra("ship_address", shipAddress);
		intent.putExtra("shop_id", shopId);
		AppUtils.startActivity(activity, intent);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_add_edit_ship_address;
	}

	@Override
	protected void initPreProperty() {
		super.initPreProperty();
		// Must be set before initToolBar and process, since both call isNewShipAddress.
		shipAddress = (ShipAddress) getIntent().getSerializableExtra("ship_address");
	}

	@Override
	protected void initToolBar() {
		super.initToolBar();
		String title = getString(isNewShipAddress() ? R.string.ship_address_add
				: R.string.ship_address_edit);
		setSimpleToolBar(title);
	}

	@Override
	protected void initView() {
		et_receiver = mFinder.find(R.id.et_receiver);
		tv_man = mFinder.find(R.id.tv_man);
		tv_female = mFinder.find(R.id.tv_female);
		et_phone = mFinder.find(R.id.et_phone);
		ll_poi = mFinder.find(R.id.ll_poi);
		tv_poi = mFinder.find(R.id.tv_poi);
		et_detail_number = mFinder.find(R.id.et_detail_number);
		tv_operate = mFinder.find(R.id.tv_operate);

		// Tied to this activity and released in onDestroy.
		keyboardWatcher = new KeyboardWatcher(this);
		keyboardWatcher.setListener(this);
	}

	@Override
	protected void setListener() {
		ll_poi.setOnClickListener(this);
		tv_female.setOnClickListener(this);
		tv_man.setOnClickListener(this);
		tv_operate.setOnClickListener(this);
	}

	@Override
	protected void process() {
		mPresenter = new AddEditShipAddressPresenter(this);

		// Keeps the existing location in poi, so saving without opening the picker keeps the old
		// address.
		if (!isNewShipAddress()) { // 编辑收货地址
			poi = shipAddress.getLocationModel();
			Consignee consignee = shipAddress.getEmployeeModel();
			gender = consignee.getGender();
			ViewUtils.setSelection(et_receiver, consignee.getName());
			et_phone.setText(consignee.getPhone());
			et_detail_number.setText(shipAddress.getDetailNumber());

			tv_poi.setText(shipAddress.getLocationModel().getName());

			// 性别
			setGenderView();
		} else {
			// For a new address the phone field is filled from the account, if the account has
			// one.
			String phone = AccountSp.getUserPhone();
			if (!TextUtils.isEmpty(phone)) {
				et_phone.setText("" + phone);
			}
		}
	}

	/**
	 * 0 clears both views; any other value selects exactly one, e.g. 2 selects female and
	 * deselects man.
	 */
	private void setGenderView() {
		if (gender == 0) {
			tv_man.setSelected(false);
			tv_female.setSelected(false);
		} else {
			boolean isMan = gender == 1;
			tv_man.setSelected(isMan);
			tv_female.setSelected(!isMan);

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_man:
			// Tapping the gender that is already chosen does nothing; once chosen, gender can
			// switch between 1 and 2 but never goes back to 0.
			if (gender != 1) {
				gender = 1;
				setGenderView();
			}

			break;
		case R.id.tv_female:
			if (gender != 2) {
				gender = 2;
				setGenderView();
			}
			break;
		case R.id.ll_poi:
			poiClick();
			break;
		case R.id.tv_operate:
			operateClick();
			break;
		}
	}

	private void poiClick() {
		// Passes the current poi and shop id, so the picker starts from the existing choice; the
		// same request code is used on both paths.
		if (isKeyboardShow) {
			AndroidUtils.hideSoftKeyboard(this);
			// 等软键盘收起后再跳转
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					ConfirmShipAddressActivity.launchActivityForResult(AddEditShipAddressActivity.this,
							poi, getShopId(), POI_REQUEST_CODE);
				}
			}, 300);
		} else {
			ConfirmShipAddressActivity.launchActivityForResult(this, poi, getShopId(), POI_REQUEST_CODE);
		}
	}

	private void onSelectedPoi(GDPoi poi) {
		this.poi = poi;
		tv_poi.setText(poi.getName());
	}

	private void operateClick() {
		mPresenter.addEditShipAddress();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled or failed results are ignored, so the previous poi stays.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case POI_REQUEST_CODE:
				// The picker returns the chosen GDPoi under the "result" extra.
				GDPoi poi = (GDPoi) data.getSerializableExtra("result");
				onSelectedPoi(poi);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Event path for a chosen location; a null event or poi is ignored instead of clearing the
	 * current choice.
	 */
	public void onEventMainThread(GDPoiEvent event) {
		if (event != null) {
			GDPoi poi = event.getPoi();
			if (poi != null) {
				onSelectedPoi(poi);
			}
		}
	}

	@Override
	public FragmentActivity getCpxActivity() {
		return this;
	}

	@Override
	public boolean isNewShipAddress() {
		// A missing address or an empty id both count as new, e.g. a ShipAddress whose id is ""
		// opens in add mode.
		if (shipAddress == null || TextUtils.isEmpty(shipAddress.getId())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checks run in order: name, phone present, phone format, location, then detail number. The
	 * first failure shows a toast and returns null, e.g. name "Li" with an empty phone stops at
	 * the phone check.
	 */
	@Override
	public ShipAddress getNewShipAddress() {
		ShipAddress newShipAddress = null;
		String name = et_receiver.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			toast("请输入收货人");
			return newShipAddress;
		}

		String phone = et_phone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			toast("请输入手机号");
			return newShipAddress;
		}

		if (!RegularUtils.isMobileNumber(phone)) {
			toast("请输入合法手机号");
			return newShipAddress;
		}

		if (poi == null) {
			toast("请选择地址");
			return newShipAddress;
		}

		String detailNumber = et_detail_number.getText().toString().trim();
		if (TextUtils.isEmpty(detailNumber)) {
			toast("请输入楼号门票");
			return newShipAddress;
		}

		newShipAddress = new ShipAddress();
		Consignee consignee = new Consignee();
		// Only edit mode copies the original id; a new address leaves it unset.
		if (!isNewShipAddress()) {
			newShipAddress.setId(shipAddress.getId());
		}
		consignee.setName(name);
		consignee.setPhone(phone);
		consignee.setGender(gender);
		newShipAddress.setEmployeeModel(consignee);
		newShipAddress.setLocationModel(poi);
		newShipAddress.setDetailNumber(detailNumber);
		return newShipAddress;
	}

	@Override
	public String getShopId() {
		// Null when the launcher passed no shop id.
		return getIntent().getStringExtra("shop_id");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the watcher; no keyboard callbacks are needed once the activity is gone.
		keyboardWatcher.destroy();
	}

	/*-------------------------start listener keyboard------------------------*/

	@Override
	public void onKeyboardShown(int keyboardSize) {
		DebugLog.d("onKeyboardShown");
		// poiClick reads this flag to decide whether to hide the keyboard and delay the launch.
		isKeyboardShow = true;
	}

	@Override
	public void onKeyboardClosed() {
		DebugLog.d("onKeyboardClosed");
		isKeyboardShow = false;
	}

	/*-------------------------end listener keyboard------------------------*/
}
