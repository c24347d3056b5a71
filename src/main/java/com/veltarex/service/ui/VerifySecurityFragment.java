/*
 * Asks the user one or two security questions from the server and sends the answers back for
 * checking. onCreate reads the mode and the password-recovery values, and sets questionCount to 2
 * when verifying for a password reset, else 1. initViews builds that many question rows and calls
 * onRefresh, which runs loadData to fetch the questions through the step-1 call for the mode.
 * Typing updates answers and the next button's state. A click copies the answers into the fetched
 * beans, builds JSON with resultId and posts it through the matching step-2 call. On success the
 * host activity finishes with RESULT_OK, carrying resultId and the session id the server returned.
 */
package com.veltarex.service.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veltarex.artemis01.R;
import com.veltarex.loading.LoadingDialogFragment;
import com.veltarex.service.dr._member.SecurityBean;
import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;

import g.api.app.AbsBaseFragment;
import g.api.tools.ToolsUtil;

import java.util.List;

/** 安保问题验证 的页面
 * 在{@link  VerifyAgainFragment} 中点击"安保问题"进入
 */
public class VerifySecurityFragment extends AbsBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Its spinner marks question loading, both on pull and on the first load.
     */
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout contentLayout;
    /**
     * Created in onCreate; cleared and set to null in onDestroy so the delayed button update
     * cannot run afterwards.
     */
    private Handler handler;

    private TextView nextButton;
    /**
     * The arrays hold 3 slots, but only the first questionCount (1 or 2) are used.
     */
    private TextView questionTitles[] = {null, null, null};
    private EditText answerInputs[] = {null, null, null};
    private String answers[] = {null, null, null};

    /**
     * Replaced in onCreate before any view is built.
     */
    private int questionCount = 2;

    private boolean isVerifyForPassword = false; // 验证方式
    /**
     * Read from the "address" argument; sent as "id" in the answer JSON, used to fetch questions
     * for password recovery, and returned as PASSWORD_FIND_RESULT_ID.
     */
    private String resultId; //重置密码时使用的key
    private String randImageSessionId;
    private String randImageCode;

    /**
     * Set only when the server returns exactly questionCount items; bindAnswers writes the answers
     * into these beans before they are sent.
     */
    private List<SecurityBean.SecurityResultBean> securityResults;    //服务器返回的安保问题

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        Bundle args = getArguments();
        if (args != null) {
            isVerifyForPassword = args.getBoolean("IS_VERIFY_FOR_PASSWORD",false);
            resultId = args.getString("address");
            randImageSessionId = args.getString("randimagesessionid");
            randImageCode = args.getString("randimagecode");
        }

        // For example, IS_VERIFY_FOR_PASSWORD true gives two rows and asks the server for two
        // questions; false or missing gives one.
        questionCount = (isVerifyForPassword ? 2 : 1);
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
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removing all callbacks drops a pending one-second button update.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_fragment_verify_security, container, false);
        initViews(view);
        return g.api.tools.ToolsUtil.removeFromParent(view);
    }


    private LinearLayout questionListLayout;

    private void initViews(View view) {
        ((TextView) view.findViewById(R.id.tv_top_title)).setText("安保问题验证");
        view.findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh);
        refreshLayout.setColorSchemeResources(R.color.c_theme);
        refreshLayout.setOnRefreshListener(this);
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);

        //安保问题列表
        questionListLayout = (LinearLayout) view.findViewById(R.id.ll_list);

        //加载安保问题列表
        for (int i = 0; i < questionCount; i++) {
            View question = LayoutInflater.from(view.getContext()).inflate(R.layout.service_view_item_verify_security, null);
            // Adding at index i keeps the rows in question order, ahead of any children the layout
            // already has.
            questionListLayout.addView(question, i);
            if (i == 0) {
                // The first row hides its divider, so no line sits above the first question.
                question.findViewById(R.id.tv_line).setVisibility(View.GONE);
            }
            questionTitles[i] = (TextView) question.findViewById(R.id.tv_title);
            answerInputs[i] = (EditText) question.findViewById(R.id.et_answer);

            // A final copy of i so each watcher writes only its own slot in answers.
            final int index = i;
            answerInputs[i].addTextChangedListener(new TextWatcher() {
                private CharSequence c;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    c = s;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Stores the text seen in onTextChanged and then updates the next button.
                    answers[index] = c.toString();
                    updateNextButton();
                }
            });
        }

        //下一步
        nextButton = (TextView) view.findViewById(R.id.bt_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disabling right away blocks double taps; after 1000 ms the handler runs
                // updateNextButton, which enables the button again only if every answer is filled.
                nextButton.setClickable(false);
                nextButton.setEnabled(false);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateNextButton();
                    }
                }, 1000);

                // bindAnswers returns false when the questions are not loaded; then no request is
                // sent and only its toast shows.
                if (bindAnswers()) {
                    //提交服务器验证
                    String question = null;
                    try {
                        // Gson serializes the beans with their answers filled in; for example,
                        // resultId "abc" gives {"id":"abc","answers":[...]}.
                        question = "{\"id\":\"" + resultId + "\",\"answers\":" + new Gson().toJson(securityResults) + "}";
                    } catch (Exception e) {
                    }

                    GsonCallBack gsonCallBack = new GsonCallBack<JsonElementBean>(v.getContext()) {

                        @Override
                        public void onStart() {
                            super.onStart();
                            // The loading dialog is shown on this fragment's manager and closed in
                            // onDoSuccess.
                            showLoading(LoadingDialogFragment.newInstance("正在验证"), VerifySecurityFragment.this.getFragmentManager());
                        }

                        @Override
                        public void onDoSuccess(JsonElementBean objectBean) {
                            dismissLoading();
                            // Skips the result when the fragment has left its activity while the
                            // request ran.
                            if (VerifySecurityFragment.this.getActivity() != null) {
                                try {
                                    ToolsUtil.showToast(getContext(), "安保问题验证成功");

                                    Intent intent = new Intent();
                                    intent.putExtra("PASSWORD_FIND_RESULT_ID", resultId);
                                    // The response's result element is read as a JSON string to
                                    // get the session id.
                                    intent.putExtra("AUTH_RESULT_SESSION_ID", new Gson().fromJson(objectBean.result, String.class));
                                    // Finishing the host activity returns RESULT_OK and the intent
                                    // to whatever started it.
                                    VerifySecurityFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
                                    VerifySecurityFragment.this.getActivity().finish();
                                } catch (Exception e) {

                                }
                            }
                        }

                    };

                    // The mode picks the step-2 call, matching the step-1 call used in loadData.
                    if (!isVerifyForPassword) {
                        UPMember.getInstance().AuthByQuestionStep2(question, gsonCallBack);
                    } else {
                        UPMember.getInstance().PwdFindSetp2_Auth_Question_2(question, gsonCallBack);
                    }
                }
            }
        });

        //设置初始状态
        onRefresh();
    }

    //加载安保问题
    @Override
    public void loadData(boolean first, boolean second, int... extras) {
        // Nothing is requested while detached, so the spinner is not started either.
        if (getActivity() != null) {
            GsonCallBack gsonCallBack = new GsonCallBack<SecurityBean>(getActivity()) {

                @Override
                public void onStart() {
                    super.onStart();
                    // A pull gesture has already set the spinner, so it is started only for the
                    // first load.
                    if (!refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(true);
                    }
                }

                @Override
                public void onDoSuccess(SecurityBean bean) {
                    refreshLayout.setRefreshing(false);
                    // For example, with questionCount 2 a one-item reply hides the content and
                    // shows the server's reason, and securityResults keeps its old value.
                    if (bean.result != null && bean.result.size() == questionCount) {
                        contentLayout.setVisibility(View.VISIBLE);

                        securityResults = bean.result;

                        for (int i = 0; i < questionCount; i++) {
                            questionTitles[i].setText(securityResults.get(i).questiontitle);
                        }
                    } else {
                        contentLayout.setVisibility(View.INVISIBLE);
                        ToolsUtil.showToast(getContext(), bean.reason);
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    super.onFailure(errorMessage);
                    refreshLayout.setRefreshing(false);
                    // On failure the content is hidden too, leaving only the pull-to-refresh
                    // surface.
                    contentLayout.setVisibility(View.INVISIBLE);
                }
            };

            if (!isVerifyForPassword) {
                UPMember.getInstance().AuthByQuestionStep1(questionCount, gsonCallBack);
            } else {
                UPMember.getInstance().PwdFindSetp2_Auth_Question_1(resultId, randImageSessionId, randImageCode, questionCount, gsonCallBack);
            }
        }
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // Pull-to-refresh and the first load in initViews share this path.
        loadData(false, true);
    }

    /**
     * 更新下一步按钮状态
     */
    private void updateNextButton() {
        // The button is usable only when every shown question has an answer.
        boolean clickable = checkAnswersFilled();
        nextButton.setClickable(clickable);
        nextButton.setEnabled(clickable);
    }

    /**
     * 安保问题是否填写完毕
     *
     * @return true 填写完毕
     */
    private boolean checkAnswersFilled() {
        boolean isFilled = true;
        for (int i = 0; i < questionCount; i++) {
            // Reads each field again with an empty default and stops at the first empty one.
            answers[i] = ToolsUtil.getText(answerInputs[i], "");
            if (answers[i].equals("")) {
                isFilled = false;
                break;
            }
        }
        return isFilled;
    }

    /**
     * 保存安保问题答案
     *
     * @return 是否保存成功
     */
    private boolean bindAnswers() {
        // Also catches a reply of the wrong size, since loadData stores results only when the
        // count matches.
        if (securityResults == null || securityResults.size() != questionCount) {
            ToolsUtil.showToast(getActivity(), "加载失败，请下拉刷新试试");
            return false;
        }

        for (int i = 0; i < questionCount; i++) {
            // Copies the answers held by the watchers and checkAnswersFilled into the fetched
            // beans for serializing.
            securityResults.get(i).answer = answers[i];
        }
        return true;
    }

}
