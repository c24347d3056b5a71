/*
 * Fetches a set of security-question slots from the member service and collects three rows of
 * input, each made of two selector fields (x and y) plus a free-text answer. initViews attaches
 * text watchers to all nine fields so that refreshNextButton enables the next button only when
 * every field is filled, then calls onRefresh to load the slots into questionResults. On tap,
 * buildAnswers builds each row's question title, rejects duplicates and writes titles and answers
 * into the loaded beans by index. The beans and the session id are then posted as JSON, and a
 * successful reply closes the page.
 */
package com.veltarex.service.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.InputType;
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
import com.veltarex.service.ServiceMemoConstants;
import com.veltarex.service.dr._member.SecurityBean;
import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.ui.views.MultiInputView;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.ServiceUtil;
import com.veltarex.analytics.PageTracker;

import g.api.app.AbsBaseFragment;
import g.api.tools.ToolsUtil;

import java.util.List;

/**
 * 设置安保问题
 */
public class BindSecurityFragment extends AbsBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout contentLayout;

    /**
     * Index i of every array here is one row. The length of three matches the size check that
     * onRefresh and buildAnswers apply to questionResults, so row i always pairs with result i.
     */
    private EditText[] answerInputs = {null, null, null};
    private String[] answers = {null, null, null};
    private String[] questionTitles = {null, null, null};
    private MultiInputView[] xInputViews = {null, null, null};
    private MultiInputView[] yInputViews = {null, null, null};
    private TextView nextButton;
    /**
     * Set only by a successful load that returns exactly three entries. buildAnswers changes these
     * beans in place, and they are serialized as the answers list.
     */
    private List<SecurityBean.SecurityResultBean> questionResults;
    /**
     * Read from the AUTH_RESULT_SESSION_ID argument and never null after onCreate, so Gson always
     * writes it as a JSON string.
     */
    private String authSessionId;
    /**
     * Runs the one-second re-enable of the next button. It is cleared in onDestroy, which drops
     * any pending callback.
     */
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        Bundle args = getArguments();
        if (args != null) {
            authSessionId = args.getString("AUTH_RESULT_SESSION_ID");
        }
        // A missing argument becomes an empty string, so the request body still carries the key
        // with a string value.
        if (authSessionId == null) {
            authSessionId = "";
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
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removes the delayed refreshNextButton that a tap may have posted, so it cannot run
            // after the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_fragment_bind_security, container, false);
        initViews(view);
        return ToolsUtil.removeFromParent(view);
    }

    private void initViews(View view) {
        ((TextView) view.findViewById(R.id.tv_top_title)).setText("设置安保问题");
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

        Resources resources = view.getResources();
        String pkgName = view.getContext().getPackageName();
        // Views are found by composed resource names; for example, i = 1 resolves the id named
        // miv_x_1 in this app's package.
        for (int i = 0; i < xInputViews.length; i++) {
            xInputViews[i] = (MultiInputView) view.findViewById(
                    resources.getIdentifier("miv_x_" + i, "id", pkgName));
            // With TYPE_NULL and the edit text disabled, the keyboard does not fill this field,
            // but the watcher below still reacts to text set in code.
            xInputViews[i].setInputType(InputType.TYPE_NULL);
            xInputViews[i].setMemo(ServiceMemoConstants.X_MEMO, "");
            xInputViews[i].setEditTextEnable(false);
            final EditText editText = xInputViews[i].getEditText();
            editText.addTextChangedListener(new TextWatcher() {
                // Holds the sequence from the latest onTextChanged, so afterTextChanged can check
                // its length.
                private CharSequence text;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    text = s;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Text longer than three characters is cut to its first three: "abcde" becomes
                    // "abc" with the cursor at the end. That setText fires this watcher again,
                    // which then sees length 3 and stops.
                    if (text.length() > 3) {
                        editText.setText(text.subSequence(0, 3));
                        editText.setSelection(3);
                    }
                    // Runs after every change, including the truncating one, so the button state
                    // follows the final text.
                    refreshNextButton();
                }
            });
        }
        for (int i = 0; i < yInputViews.length; i++) {
            yInputViews[i] = (MultiInputView) view.findViewById(
                    resources.getIdentifier("miv_y_" + i, "id", pkgName));
            yInputViews[i].setInputType(InputType.TYPE_NULL);
            yInputViews[i].setMemo(ServiceMemoConstants.Y_MEMO, "");
            yInputViews[i].setEditTextEnable(false);
            final EditText editText = yInputViews[i].getEditText();
            editText.addTextChangedListener(new TextWatcher() {
                private CharSequence text;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    text = s;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Applies the same three-character cap as the x fields.
                    if (text.length() > 3) {
                        editText.setText(text.subSequence(0, 3));
                        editText.setSelection(3);
                    }
                    refreshNextButton();
                }
            });
        }
        for (int i = 0; i < answerInputs.length; i++) {
            answerInputs[i] = (EditText) view.findViewById(
                    resources.getIdentifier("et_answer_" + i, "id", pkgName)
            );
            // Copied into a final local so that each anonymous watcher writes its own slot of
            // answers.
            final int index = i;
            answerInputs[i].addTextChangedListener(new TextWatcher() {
                private CharSequence text;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    text = s;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Keeps the row's answer current; hasAllInputs later overwrites this slot by
                    // reading the field again.
                    answers[index] = text.toString();
                    refreshNextButton();
                }
            });
        }


        nextButton = (TextView) view.findViewById(R.id.bt_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Disabling at once blocks repeated taps. The delayed refreshNextButton one second
                // later restores whatever state the current inputs allow, whatever the request's
                // outcome.
                nextButton.setClickable(false);
                nextButton.setEnabled(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshNextButton();
                    }
                }, 1000);
                // buildAnswers shows its own toast and returns false for duplicate questions or
                // missing slots, and then nothing is sent.
                if (buildAnswers()) {
                    String param = null;
                    try {
                        // Builds {"authresultsessionid":…,"answers":[…]} by hand. Each value goes
                        // through Gson, so quotes inside the session id or the answers are
                        // escaped.
                        param = "{\"authresultsessionid\":" + new Gson().toJson(authSessionId) + ",\"answers\":"
                                + new Gson().toJson(questionResults)
                                + "}";
                    } catch (Exception e) {
                        //没有就是没有吧
                    }
                    UPMember.getInstance().QuestionSetup(param, new GsonCallBack<JsonElementBean>(v.getContext()) {
                        @Override
                        public void onStart() {
                            super.onStart();
                            // The loading dialog appears when the request starts; in this code
                            // only the success path dismisses it.
                            showLoading(LoadingDialogFragment.newInstance("正在提交"),
                                    BindSecurityFragment.this.getFragmentManager());
                        }

                        @Override
                        public void onDoSuccess(JsonElementBean jsonElementBean) {
                            dismissLoading();
                            ServiceUtil.finishPage(BindSecurityFragment.this);
                        }
                    });
                }
            }
        });

        // Loads the slots as soon as the views exist, without waiting for a pull gesture.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Skipped when the fragment has no activity, because the callback is built with the
        // activity as its context.
        if (getActivity() != null) {
            UPMember.getInstance().questionList(new GsonCallBack<SecurityBean>(getActivity()) {
                @Override
                public void onStart() {
                    super.onStart();
                    // Turns the spinner on for the first call from initViews; during a pull the
                    // layout is already refreshing.
                    if (!refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(true);
                    }
                }

                @Override
                public void onDoSuccess(SecurityBean securityBean) {
                    refreshLayout.setRefreshing(false);
                    // Any result other than exactly three entries hides the form. A list of two
                    // entries, for example, leaves questionResults as it was and shows the reload
                    // toast.
                    if (securityBean.result != null && securityBean.result.size() == 3) {
                        contentLayout.setVisibility(View.VISIBLE);
                        questionResults = securityBean.result;
                    } else {
                        contentLayout.setVisibility(View.INVISIBLE);
                        ToolsUtil.showToast(getContext(), "加载失败，请下拉刷新试试");
                    }
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    refreshLayout.setRefreshing(false);
                    // Hides the form but keeps any questionResults from an earlier successful
                    // load.
                    contentLayout.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * Sets clickable and enabled together, so the button both looks and acts disabled until every
     * field is filled.
     */
    private void refreshNextButton() {
        boolean isOk = hasAllInputs();
        nextButton.setClickable(isOk);
        nextButton.setEnabled(isOk);
    }

    /**
     * Stops at the first empty field, checking x, then y, then the answers. As a side effect it
     * refreshes answers from the edit texts, defaulting each one to an empty string.
     */
    private boolean hasAllInputs() {
        for (int i = 0; i < xInputViews.length; i++) {
            if (xInputViews[i].getData().length() == 0) {
                return false;
            }
        }
        for (int i = 0; i < yInputViews.length; i++) {
            if (yInputViews[i].getData().length() == 0) {
                return false;
            }
        }
        for (int i = 0; i < answerInputs.length; i++) {
            answers[i] = ToolsUtil.getText(answerInputs[i], "");
            if (answers[i].equals("")) {
                return false;
            }
        }
        return true;
    }


    /**
     * Each title is "您" + x + "的" + y + "是？"; x "A" with y "B" gives "您A的B是？". The three titles
     * must all differ pairwise, so two rows with the same x and y are rejected. Only then, and
     * only when three slots are loaded, are title i and answer i written into result i, and true
     * is returned.
     */
    private boolean buildAnswers() {
        boolean isOk = false;
        for (int i = 0; i < questionTitles.length; i++) {
            questionTitles[i] = "您" + xInputViews[i].getData() + "的"
                    + yInputViews[i].getData() + "是？";
        }
        if (questionTitles[0].equals(questionTitles[1])
                || questionTitles[0].equals(questionTitles[2])
                || questionTitles[1].equals(questionTitles[2])) {
            ToolsUtil.showToast(getActivity(), "问题必须各不相同");
        } else {
            if (questionResults != null
                    && questionResults.size() == 3) {
                for (int i = 0, n = questionResults.size(); i < n; i++) {
                    SecurityBean.SecurityResultBean resultBean = questionResults.get(i);
                    resultBean.questiontitle = questionTitles[i];
                    resultBean.answer = answers[i];
                }
                isOk = true;
            } else {
                ToolsUtil.showToast(getActivity(), "加载失败，请下拉刷新试试");
            }
        }
        return isOk;
    }
}
