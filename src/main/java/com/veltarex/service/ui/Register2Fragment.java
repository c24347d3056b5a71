/*
 * Second registration step, where the user types a password twice. A TextWatcher on each field
 * copies its text into password or passwordAgain and calls updateNextButton, which enables Next
 * only while both fields are non-empty. Pressing Next disables it and schedules a re-check after
 * one second on the handler. It then validates the pair and, on success, puts the password under
 * "pwd" in the arguments and switches to RegisterOkFragment. onDestroy clears any pending
 * re-check.
 */
package com.veltarex.service.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veltarex.artemis01.R;
import com.veltarex.service.ui.views.XEditText;
import com.veltarex.analytics.PageTracker;

import g.api.app.AbsBaseFragment;
import g.api.app.FragmentShellActivity;
import g.api.tools.ToolsUtil;

/**
 * 注册 2
 */
public class Register2Fragment extends AbsBaseFragment {

	private String password;
	private String passwordAgain;
	private XEditText passwordInput;
	private EditText passwordEdit;
	private XEditText passwordAgainInput;
	private EditText passwordAgainEdit;
	private TextView nextButton;
	/**
	 * Created in onCreate and cleared in onDestroy so the delayed re-enable from the Next button
	 * never runs after the fragment is destroyed.
	 */
	private Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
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
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops any pending re-enable runnable before the reference is cleared.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.service_fragment_register_2, parent, false);
		setupViews(root);
		return ToolsUtil.removeFromParent(root);
	}

	private void setupViews(View root) {
		TextView title = (TextView) root.findViewById(R.id.tv_top_title);
		title.setText("注册");
		View back = root.findViewById(R.id.iv_top_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Register2Fragment.this.getActivity().onBackPressed();
			}
		});
		// 密码
		passwordInput = (XEditText) root.findViewById(R.id.xet_password);
		passwordEdit = passwordInput.getEditText();
		passwordEdit.addTextChangedListener(new TextWatcher() {
			private CharSequence lastText;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Holds the latest text so that afterTextChanged can read it.
				lastText = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// updateNextButton re-reads both fields through checkInputFilled and sets password
				// again from the field.
				password = lastText.toString();
				updateNextButton();
			}
		});
		// 密码确认
		passwordAgainInput = (XEditText) root.findViewById(R.id.xet_password_again);
		passwordAgainEdit = passwordAgainInput.getEditText();
		passwordAgainEdit.addTextChangedListener(new TextWatcher() {
			private CharSequence lastText;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				lastText = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				passwordAgain = lastText.toString();
				updateNextButton();
			}
		});
		// 下一步
		nextButton = (TextView) root.findViewById(R.id.bt_next);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both clickable and enabled are cleared, so taps during the next second do
				// nothing.
				nextButton.setClickable(false);
				nextButton.setEnabled(false);
				// The runnable re-checks the input, so the button comes back enabled only if both
				// fields are still filled.
				handler.postDelayed(new Runnable() {// 防快速点击
					@Override
					public void run() {
						updateNextButton();
					}
				}, 1000);
				// 密码和密码确认
				if (!checkPasswordValid()) {
					return;
				}
				// 注册完成的界面
				RegisterOkFragment f = new RegisterOkFragment();
				Bundle data = Register2Fragment.this.getArguments();
				// Stored in the same arguments Bundle this fragment received, so earlier
				// registration data is carried forward.
				data.putString("pwd", password);
				f.setArguments(data);
				((FragmentShellActivity) Register2Fragment.this.getActivity()).switchFragment(f, false);
			}
		});
	}

	// 更新下一步按钮的有效性
	private void updateNextButton() {
		boolean inputStatus = checkInputFilled();
		nextButton.setClickable(inputStatus);
		nextButton.setEnabled(inputStatus);
	}

	/**
	 * 检测输入是否填写完毕
	 */
	private boolean checkInputFilled() {
		// When password is empty the method returns before refreshing passwordAgain.
		password = ToolsUtil.getText(passwordEdit, "");
		if (password.equals("")) {
			return false;
		}
		passwordAgain = ToolsUtil.getText(passwordAgainEdit, "");
		if (passwordAgain.equals("")) {
			return false;
		}
		return true;
	}

	/**
	 * 密码验证
	 */
	private boolean checkPasswordValid() {
		// Mismatch is checked before length. For example, "abc" typed twice passes the match but
		// fails at length 3 < 6, and a 17-character pair fails at 17 > 16.
		if (!password.equals(passwordAgain)) {
			ToolsUtil.showToast(getActivity(), "两次输入的密码不同");
			return false;
		} else if (password.length() < 6 || password.length() > 16) {
			// 6~16位
			ToolsUtil.showToast(getActivity(), "密码长度为6~16位");
			return false;
		}
		return true;
	}

}
