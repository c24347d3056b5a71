/*
 * Lets the user pick how to prove their identity when recovering a password: by phone, by email or
 * by security question. onCreate reads a serialized list of result beans from the arguments under
 * "PASSWORD_FIND_RESULT_DATA" and sorts it by key into the phone, email and security fields.
 * setupViews then builds one row for each of the three methods, but adds only the rows whose field
 * was filled. Tapping a row writes flags into the same arguments Bundle and switches to the
 * matching verification fragment. onCreate runs before onCreateView, so the fields are filled
 * before the rows are built.
 */
package com.veltarex.service.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarex.artemis01.R;
import com.veltarex.service.dr._member.PasswordFindBean;
import com.veltarex.service.ui.views.BaseViewItemTip;
import com.veltarex.analytics.PageTracker;

import g.api.app.AbsBaseFragment;
import g.api.app.FragmentShellActivity;
import g.api.tools.ToolsUtil;

import java.util.ArrayList;

/**
 * 找回密码: 验证方式
 */
public class PasswordFind1VerifyFragment extends AbsBaseFragment {

	/**
	 * Sizes the items array in setupViews and must match the three entries of menuTitles and
	 * menuTips. Index 0 is phone, 1 is email and 2 is security question.
	 */
	private final int menuCount = 3;

	private String[] menuTitles = new String[] { "通过手机号验证", "通过邮箱验证", "通过安保问题验证" };
	/**
	 * Filled by setupViews, where slot i holds the tip view of row i so it can be given text once
	 * the results are known.
	 */
	private BaseViewItemTip[] menuTips = new BaseViewItemTip[] { null, null, null };

	/**
	 * Each of these stays null unless the arguments carry an entry with the matching key, and a
	 * null field keeps its row off the screen.
	 */
	private PasswordFindBean.PasswordFindResultBean emailResult;
	private PasswordFindBean.PasswordFindResultBean phoneResult;
	private PasswordFindBean.PasswordFindResultBean securityResult;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stays null when there are no arguments, which leads to the early return below.
		ArrayList<PasswordFindBean.PasswordFindResultBean> masters = null;
		Bundle data = this.getArguments();
		if (data != null) {
			masters = (ArrayList<PasswordFindBean.PasswordFindResultBean>) data
					.getSerializable("PASSWORD_FIND_RESULT_DATA");
		}
		// 解析被保护的帐号信息
		if (masters == null || masters.size() == 0) {
			// With no entries, all three results stay null and the page later shows no
			// verification choices.
			return;
		}
		PasswordFindBean.PasswordFindResultBean item = null;
		// A later entry with the same key overwrites an earlier one, and keys other than "1" to
		// "3" are ignored. For example, the list [key "2", key "1"] sets emailResult first and
		// then phoneResult.
		for (int i = 0, len = masters.size(); i < len; i++) {
			item = masters.get(i);
			if (item.key.equals("1")) {
				//手机号
				phoneResult = item;
			} else if (item.key.equals("2")) {
				//邮箱
				emailResult = item;
			} else if (item.key.equals("3")) {
				//安保问题
				securityResult = item;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPagePause(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.service_fragment_password_find_1_verify, parent, false);
		setupViews(root);
		return ToolsUtil.removeFromParent(root);
	}

	private void setupViews(View root) {
		TextView title = (TextView) root.findViewById(R.id.tv_top_title);
		title.setText("找回密码");
		View back = root.findViewById(R.id.iv_top_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PasswordFind1VerifyFragment.this.getActivity().onBackPressed();
			}
		});
		// 初始化选项
		View[] items = new View[menuCount];
		for (int i = 0; i < menuCount; i++) {
			// Inflated without a parent, so a row is shown only if it is later passed to
			// llSet.addView.
			items[i] = LayoutInflater.from(root.getContext()).inflate(
					R.layout.service_view_item_list_menu_with_tip, null);
			TextView tvTitle = (TextView) items[i].findViewById(R.id.tv_title);
			tvTitle.setText(menuTitles[i]);
			View ivIcon = items[i].findViewById(R.id.iv_icon);
			ivIcon.setVisibility(View.GONE);
			// Kept so the tip text can be set below, but only for methods that are actually
			// offered.
			menuTips[i] = (BaseViewItemTip) items[i].findViewById(R.id.bvi_tip);
		}
		// 根据类别动态显示相应验证方式
		LinearLayout llSet = (LinearLayout) root.findViewById(R.id.ll_set);
		// Clears the container so it holds only the offered rows, always in the order phone,
		// email, security.
		llSet.removeAllViews();
		if (phoneResult != null) {
			menuTips[0].setText("如果您的手机号" + phoneResult.value + "能正常使用，请选择此方式");
			items[0].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle data = PasswordFind1VerifyFragment.this.getArguments();
					// The fragment's own arguments Bundle is changed and handed on, so the next
					// fragment receives these keys together with everything this page was given.
					data.putString("address_show", phoneResult.value);
					data.putBoolean("IS_FOR_EMAIL", false);
					data.putBoolean("IS_VERIFY_FOR_PASSWORD", true);
					VerifyEmailOrPhoneFragment f = new VerifyEmailOrPhoneFragment();
					f.setArguments(data);
					((FragmentShellActivity) PasswordFind1VerifyFragment.this.getActivity()).switchFragment(
							f, false);
				}
			});
			llSet.addView(items[0]);
		}
		if (emailResult != null) {
			menuTips[1].setText("如果您的邮箱" + emailResult.value + "能正常使用，请选择此方式");
			items[1].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle data = PasswordFind1VerifyFragment.this.getArguments();
					data.putString("address_show", emailResult.value);
					data.putBoolean("IS_FOR_EMAIL", true);
					data.putBoolean("IS_VERIFY_FOR_PASSWORD", true);
					VerifyEmailOrPhoneFragment f = new VerifyEmailOrPhoneFragment();
					f.setArguments(data);
					((FragmentShellActivity) PasswordFind1VerifyFragment.this.getActivity()).switchFragment(
							f, false);
				}
			});
			llSet.addView(items[1]);
		}
		if (securityResult != null) {
			menuTips[2].setText("如账户设置了安保问题，请选择此方式");
			items[2].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle data = PasswordFind1VerifyFragment.this.getArguments();
					data.putBoolean("IS_VERIFY_FOR_PASSWORD", true);
					VerifySecurityFragment f = new VerifySecurityFragment();
					f.setArguments(data);
					((FragmentShellActivity) PasswordFind1VerifyFragment.this.getActivity()).switchFragment(
							f, false);
				}
			});
			llSet.addView(items[2]);
		}
	}

}
