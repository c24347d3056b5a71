/*
 * Offers the ways the logged-in account can use to prove its identity again, and opens the screen
 * for the chosen way. onCreate reads whether email may be offered and a payment-password flag;
 * initViews inflates four menu rows but adds only those the stored login data allow, in the order
 * phone, email, security question, payment password. The first three rows push a new fragment onto
 * the FragmentShellActivity and pass the payment-password flag on. The payment-password row opens
 * a dialog that reports back through onActivityResult with request code 1, which then pushes
 * PaymentPwdSetFragment with the returned session id.
 */
package com.veltarex.service.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarex.artemis01.R;
import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.ui.views.BaseViewItemTip;

/**	重新验证身份 的页面
 *	可选：手机 or 邮箱 or 安保问题 or 支付密码 验证
 * 			点击"手机"或"邮箱"进入{@link VerifyEmailOrPhoneFragment} （ 邮箱验证or手机验证 ）
 * 			点击"安保问题"进入{@link VerifySecurityFragment} （ 安保问题验证 ）
 * 			点击"支付密码"弹出{@link PaymentPwdVerifyDialogFragment} （支付密码验证）
 */
public class VerifyAgainFragment extends g.api.app.AbsBaseFragment{

	/**
	 * Shown only when no verification row can be offered.
	 */
	private TextView noVerifyInfoTip;

	/**
	 * Index 0 is phone, 1 email, 2 security question and 3 payment password; tips and the local
	 * menuItems array use the same indexes.
	 */
	private String menuTitles[] = {"通过手机号验证","通过邮箱验证","通过安保问题验证","通过支付密码验证"};
	private BaseViewItemTip tips[] = {null,null,null,null};

	/**
	 * Must not exceed the length of menuTitles and tips, which both hold 4 entries.
	 */
	private int itemCount = 4;
	private boolean hideEmail = false;
	/**
	 * Passed on to every next screen and to PaymentPwdSetFragment.
	 */
	private boolean isSetVerifyPayPassword = false;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is handled; the payment-password row sets it with setTargetFragment.
		switch (requestCode) {
			case 1:
				if (resultCode == Activity.RESULT_OK) {
					//支付密码验证结果的session属性
					String authSessionId = data.getStringExtra("verify_result");
					// The result can arrive after the fragment is detached; the null check then
					// skips opening the next page.
					if (getActivity() != null) {
						Bundle args = new Bundle();
						args.putBoolean("is_set_verify_pay_password",isSetVerifyPayPassword);
						//已经验证结果的session属性
						args.putString("AUTH_RESULT_SESSION_ID", authSessionId);
						PaymentPwdSetFragment paymentPwdSetFragment = new PaymentPwdSetFragment();
						paymentPwdSetFragment.setArguments(args);
						((g.api.app.FragmentShellActivity)getActivity()).addFragment(paymentPwdSetFragment);
					}
				}
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			// The flag is inverted with a default of true: IS_FOR_EMAIL false gives hideEmail
			// true, and a missing key gives hideEmail false, so the email row can show.
			hideEmail = !args.getBoolean("IS_FOR_EMAIL",true);
			isSetVerifyPayPassword = args.getBoolean("is_set_verify_pay_password",false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		com.veltarex.analytics.PageTracker.onPageResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.veltarex.analytics.PageTracker.onPagePause(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.service_fragment_verify_again, container, false);
		initViews(view);
		return g.api.tools.ToolsUtil.removeFromParent(view);
	}

	private void initViews(View view) {
		((TextView)view.findViewById(R.id.tv_top_title)).setText("验证身份");
		view.findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

		noVerifyInfoTip = (TextView)view.findViewById(R.id.tv_has_no__verify_info_tip);

		// Without a stored login result the method returns before building rows, leaving the list
		// and the tip as the layout defines them.
		LoginResultBean loginResultBean = com.veltarex.service.util.ServiceUtil.getLoginResult(view.getContext());

		if (loginResultBean == null) {
			return;
		}

		//创建菜单项
		View menuItems[] = new View[itemCount];

		for (int i = 0 ;i < itemCount; i++) {
			// Rows are inflated with no parent, so each row root's layout_ attributes are dropped
			// and the container's default params apply when it is added.
			menuItems[i] = LayoutInflater.from(view.getContext()).inflate(R.layout.service_view_item_list_menu_with_tip,null);
			((TextView)menuItems[i].findViewById(R.id.tv_title)).setText(menuTitles[i]);
			menuItems[i].findViewById(R.id.iv_icon).setVisibility(View.GONE);
			tips[i] = (BaseViewItemTip)menuItems[i].findViewById(R.id.bvi_tip);
		}

		//添加菜单项
		LinearLayout container = (LinearLayout)view.findViewById(R.id.ll_set);
		// Clearing first makes the added rows the only children. TextUtils.isEmpty covers the same
		// null or zero-length cases as the row checks, so the tip shows exactly when no row was
		// added; for example, no phone, a stored email with IS_FOR_EMAIL false and neither flag
		// set adds nothing.
		container.removeAllViews();

		//手机验证
		if (loginResultBean.phone != null && loginResultBean.phone.length() > 0) {
			// The stored phone number is shown in the tip as is.
			tips[0].setText("如果您的手机号" + loginResultBean.phone + "能正常使用，请选择此方式");
			menuItems[0].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle args = new Bundle();
					args.putBoolean("IS_FOR_EMAIL",false);
					args.putBoolean("is_set_verify_pay_password",isSetVerifyPayPassword);
					args.putBoolean("IS_VERIFY_FOR_PASSWORD",false);
					VerifyEmailOrPhoneFragment verifyEmailOrPhoneFragment = new VerifyEmailOrPhoneFragment();
					verifyEmailOrPhoneFragment.setArguments(args);
					((g.api.app.FragmentShellActivity)getActivity()).addFragment(verifyEmailOrPhoneFragment);
				}
			});
			container.addView(menuItems[0]);
		}

		//邮箱验证
		if (loginResultBean.email != null && loginResultBean.email.length() > 0) {
			// The email tip and listener are set even when hideEmail later leaves the row out.
			tips[1].setText("如果您的邮箱" + loginResultBean.email + "能正常使用，请选择此方式");
			menuItems[1].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle args = new Bundle();
					args.putBoolean("IS_FOR_EMAIL",true);
					args.putBoolean("is_set_verify_pay_password",isSetVerifyPayPassword);
					args.putBoolean("IS_VERIFY_FOR_PASSWORD",false);
					VerifyEmailOrPhoneFragment verifyEmailOrPhoneFragment = new VerifyEmailOrPhoneFragment();
					verifyEmailOrPhoneFragment.setArguments(args);
					((g.api.app.FragmentShellActivity)getActivity()).addFragment(verifyEmailOrPhoneFragment);
				}
			});
			//IS_FOR_EMAIL 为 false 时不显示“通过邮箱验证”项
			if (!hideEmail) {
				container.addView(menuItems[1]);
			}
		}

		//安保问题验证
		if (loginResultBean.havequestion) {
			tips[2].setText("如账户设置了安保问题，请选择此方式");
			menuItems[2].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle args = new Bundle();
					args.putBoolean("IS_VERIFY_FOR_PASSWORD",false);
					args.putBoolean("is_set_verify_pay_password",isSetVerifyPayPassword);
					VerifySecurityFragment verifySecurityFragment = new VerifySecurityFragment();
					verifySecurityFragment.setArguments(args);
					((g.api.app.FragmentShellActivity)getActivity()).addFragment(verifySecurityFragment);
				}
			});
			container.addView(menuItems[2]);
		}

		//支付密码验证
		if (loginResultBean.havepaypwd) {
			tips[3].setText("如账户设置了支付密码，请选择此方式");
			menuItems[3].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Guards the dialog against a detached fragment, where getFragmentManager
					// cannot be used.
					if (getActivity() != null) {
						PaymentPwdVerifyDialogFragment dialog = PaymentPwdVerifyDialogFragment.newInstance(2,"","");
						//第二个参数是 onActivityResult 中接收的requestCode
						dialog.setTargetFragment(VerifyAgainFragment.this,1);
						// Shown through a new transaction under the tag "dialog".
						dialog.show(getFragmentManager().beginTransaction(), "dialog");
					}
				}
			});
			container.addView(menuItems[3]);
		}

		//没有验证信息
		if (
				TextUtils.isEmpty(loginResultBean.phone)
						&& (TextUtils.isEmpty(loginResultBean.email) || hideEmail)
						&& !loginResultBean.havequestion
						&& !loginResultBean.havepaypwd
				) {
			//没有任何可用的验证方式
			container.setVisibility(View.GONE);
			// The check reads the login fields and the hidden email item. With no phone, shown email,
			// question or payment password, the list is hidden and the tip is shown instead.
			noVerifyInfoTip.setVisibility(View.VISIBLE);
		}


	}
}
