/*
 * Account security screen with four rows: login password, bound email, bound phone and security
 * question. setupViews builds the rows, tags each with its index 0 to 3 and keeps their info and
 * tip views in arrays. onResume refreshes those views from the login result each time the page
 * shows, so changes made in child screens appear on return. onClick records selectedIndex and
 * calls openSettingItem. Changing an existing email or phone, and any security-question change,
 * first needs re-verification. Without a session id, openSettingItem starts VerifyAgainFragment
 * with request 1111. onActivityResult then calls openSettingItem again for the same selectedIndex,
 * passing the returned session id.
 */
package com.veltarex.service.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarex.artemis01.R;
import com.veltarex.sdl.listener.ISimpleDialogListener;
import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.ui.views.BaseViewItemTip;
import com.veltarex.service.util.ServiceUtil;
import com.veltarex.analytics.PageTracker;

import g.api.app.AbsBaseFragment;
import g.api.app.FragmentShellActivity;
import g.api.tools.ToolsUtil;

/**
 * 我的 设置 账户安全
 */
public class PersonalSetSafeFragment extends AbsBaseFragment implements View.OnClickListener,
		ISimpleDialogListener {

	/**
	 * Index i in infoTexts, tipViews and itemTitles always refers to the same row, and the length
	 * of infoTexts sets how many rows are built.
	 */
	private TextView[] infoTexts = new TextView[] { null, null, null, null };// 显示信息
	private BaseViewItemTip[] tipViews = new BaseViewItemTip[] { null, null, null, null };// 操作提示
	private String[] itemTitles = new String[] { "登录密码", "绑定邮箱", "绑定手机", "安保问题" };

	/**
	 * Remembered across the verification round trip, so onActivityResult reopens the row that
	 * started it. It stays -1 until a row is tapped.
	 */
	private int selectedIndex = -1;// 被选中项index

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.service_fragment_personal_set_safe, parent, false);
		setupViews(root);
		return ToolsUtil.removeFromParent(root);
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageResume(this);
		// 初始化显示信息
		LoginResultBean mineInfo = ServiceUtil.getLoginResult(this.getActivity());
		// 登录密码
		if (mineInfo.haveloginpwd) {
			infoTexts[0].setText("已设置");
			tipViews[0].setText("建议您定期更改密码，以保护账户安全");
		} else {
			infoTexts[0].setText("未设置");
			tipViews[0].setText("设置密码，可以用于登录");
		}
		// 绑定邮箱
		if (mineInfo.email == null || mineInfo.email.equals("")) {
			infoTexts[1].setText("未设置");
			tipViews[1].setText("设置邮箱为安全邮箱，可以找回密码和用于登录");
		} else {
			infoTexts[1].setText(mineInfo.email);
			tipViews[1].setText("若您的邮箱已停用，请立即修改更换");
		}
		// 绑定手机
		if (mineInfo.phone == null || mineInfo.phone.equals("")) {
			infoTexts[2].setText("未设置");
			tipViews[2].setText("设置手机为安全手机，可以找回密码和用于登录");
		} else {
			infoTexts[2].setText(mineInfo.phone);
			tipViews[2].setText("若您的手机已经丢失或停用，请立即修改更换");
		}
		// 安保问题
		if (mineInfo.havequestion) {
			infoTexts[3].setText("已设置");
			tipViews[3].setText("若您的安保问题已忘记，请立即修改更换");
		} else {
			infoTexts[3].setText("未设置");
			tipViews[3].setText("设置安保问题，可以用于找回密码和身份认证");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPagePause(this);
	}

	private void setupViews(View root) {
		TextView title = (TextView) root.findViewById(R.id.tv_top_title);
		title.setText("账户安全");
		View back = root.findViewById(R.id.iv_top_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PersonalSetSafeFragment.this.getActivity().finish();
			}
		});
		// 初始化选项
		LinearLayout llSet = (LinearLayout) root.findViewById(R.id.ll_set);
		llSet.removeAllViews();
		// Four iterations, one per row, so the three arrays must keep equal lengths.
		for (int i = 0; i < infoTexts.length; i++) {
			View item = LayoutInflater.from(root.getContext()).inflate(
					R.layout.service_view_item_list_menu_with_tip, null);
			infoTexts[i] = (TextView) item.findViewById(R.id.tv_info);
			tipViews[i] = (BaseViewItemTip) item.findViewById(R.id.bvi_tip);

			TextView tvTitle = (TextView) item.findViewById(R.id.tv_title);
			tvTitle.setText(itemTitles[i]);
			View ivIcon = item.findViewById(R.id.iv_icon);
			ivIcon.setVisibility(View.GONE);

			// 点击事件
			LinearLayout llItem = (LinearLayout) item.findViewById(R.id.ll_menu_list);
			// The tag holds the boxed index, which onClick turns back into an int through toString
			// and parseInt. For example, the third row has tag 2, which leads to case 2, the
			// phone.
			llItem.setTag(i);
			// One listener, the fragment itself, serves every row and tells them apart by the tag.
			llItem.setOnClickListener(this);

			llSet.addView(item);
		}
	}

	@Override
	public void onClick(View v) {
		selectedIndex = Integer.parseInt(v.getTag().toString());
		openSettingItem(selectedIndex, v.getContext(), null);
	}

	/**
	 * 打开各设置项
	 */
	private void openSettingItem(int index, Context context, String authResultSessionId) {
		// onActivityResult passes getActivity(), which returns null once the fragment is detached.
		if (context == null) {
			return;
		}
		// 打开相应设置项
		switch (index) {
			case 0:
				// 登录密码
				if (ServiceUtil.getLoginResult(context).haveloginpwd) {
					Intent i = FragmentShellActivity.createIntent(context, PasswordUpdateFragment.class,
							null);
					if (i != null) {
						this.startActivity(i);
					}
				} else {
					// 首次设置
					Bundle data = new Bundle();
					data.putBoolean("IS_FOR_PASSWORD_FIRST_SET", true);
					Intent i = FragmentShellActivity
							.createIntent(context, PasswordSetFragment.class, data);
					if (i != null) {
						this.startActivity(i);
					}
				}
				break;
			case 1:
				// 绑定邮箱
				LoginResultBean mineInfo = ServiceUtil.getLoginResult(context);
				// Binding a new email needs no verification; only changing an existing email goes
				// through VerifyAgainFragment.
				if (mineInfo.email == null || mineInfo.email.equals("")) {
					// 绑定邮箱
					Bundle data = new Bundle();
					data.putBoolean("IS_FOR_EMAIL", true);
					Intent i = FragmentShellActivity.createIntent(context,
							BindEmailOrPhone0Fragment.class, data);
					if (i != null) {
						this.startActivity(i);
					}
				} else {
					// 修改邮箱
					if (authResultSessionId == null) {
						// 验证操作
						Intent i = FragmentShellActivity.createIntent(context, VerifyAgainFragment.class,
								null);
						if (i != null) {
							// Request code 1111 is what onActivityResult matches before it resumes
							// this flow with the session id.
							this.startActivityForResult(i, 1111);
						}
					} else {
						Bundle data = new Bundle();
						data.putBoolean("IS_FOR_EMAIL", true);
						// The session id returned by verification is forwarded so the change
						// screen can rely on it.
						data.putString("AUTH_RESULT_SESSION_ID", authResultSessionId);
						Intent i = FragmentShellActivity.createIntent(context,
								ChangeEmailOrPhone0Fragment.class, data);
						if (i != null) {
							this.startActivity(i);
						}
					}
				}
				break;
			case 2:
				// 绑定手机
				LoginResultBean mineInfo0 = ServiceUtil.getLoginResult(context);
				if (mineInfo0.phone == null || mineInfo0.phone.equals("")) {
					// 绑定手机
					Bundle data = new Bundle();
					data.putBoolean("IS_FOR_EMAIL", false);
					Intent i = FragmentShellActivity.createIntent(context,
							BindEmailOrPhone0Fragment.class, data);
					if (i != null) {
						this.startActivity(i);
					}
				} else {
					// 修改手机
					if (authResultSessionId == null) {
						// 验证操作
						Bundle data = new Bundle();
						// The phone row tells the verification screen IS_FOR_EMAIL is false,
						// whereas the email row passes no bundle at all.
						data.putBoolean("IS_FOR_EMAIL", false);
						Intent i = FragmentShellActivity.createIntent(context, VerifyAgainFragment.class,
								data);
						if (i != null) {
							this.startActivityForResult(i, 1111);
						}
					} else {
						Bundle data = new Bundle();
						data.putBoolean("IS_FOR_EMAIL", false);
						data.putString("AUTH_RESULT_SESSION_ID", authResultSessionId);
						Intent i = FragmentShellActivity.createIntent(context,
								ChangeEmailOrPhone0Fragment.class, data);
						if (i != null) {
							this.startActivity(i);
						}
					}
				}
				break;
			case 3:
				// 安保问题
				if (authResultSessionId == null) {
					// 验证操作
					Intent i = FragmentShellActivity.createIntent(context, VerifyAgainFragment.class,
							null);
					// The security-question row always asks for verification first, whether or not
					// a question is already set.
					if (i != null) {
						this.startActivityForResult(i, 1111);
					}
				} else {
					Bundle data = new Bundle();
					data.putString("AUTH_RESULT_SESSION_ID", authResultSessionId);
					Intent i = FragmentShellActivity.createIntent(context, BindSecurityFragment.class, data);
					if (i != null) {
						this.startActivity(i);
					}
				}
				break;
		}
	}

	// 回调：1 时打开绑定手机
	@Override
	public void onPositiveButtonClicked(int what) {
		// The dialog callback can arrive after the fragment has been detached, and createIntent
		// needs a context.
		if (getActivity() == null) {
			return;
		}
		// Only what == 1 acts, opening phone binding; every other value is ignored.
		switch (what) {
			case 1:
				Bundle data = new Bundle();
				data.putBoolean("IS_FOR_EMAIL", false);
				Intent i = FragmentShellActivity.createIntent(getActivity(), BindEmailOrPhone0Fragment.class,
						data);
				if (i != null) {
					this.startActivity(i);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed verification leaves the screen unchanged.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case 1111: {
				// 验证完成
				String result = null;
				if (data != null) {
					result = data.getStringExtra("AUTH_RESULT_SESSION_ID");
				}
				// Reopening with a null id would only start verification again, so nothing opens
				// when the id is missing.
				if (result != null) {
					// A non-null id sends cases 1, 2 and 3 to their change or bind branch; case 0
					// ignores the id.
					openSettingItem(selectedIndex, this.getActivity(), result);
				}
			}
				break;
		}
	}
}
