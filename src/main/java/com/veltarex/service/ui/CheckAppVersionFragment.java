/*
 * Asks the server whether a newer app version exists and, if so, shows a dialog that cannot be
 * cancelled. checkVersion runs only when UPMobile reports a network connection. It sends the
 * current version, and on a reply carrying an option with haveupdate set, it creates this fragment
 * with that option. The option travels in the fragment arguments, and buildDialog reads it back
 * from there. For a mandatory update, both buttons end the activity and the process.
 */
package com.veltarex.service.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.veltarex.AppConfig;
import com.veltarex.loading.LoadingDialogFragment;
import com.veltarex.sdl.core.BaseDialogFragment;
import com.veltarex.service.dr._mobile.UPMobile;
import com.veltarex.service.dr._mobile.VersionBean;
import com.veltarex.service.util.GsonCallBack;

import g.api.tools.ToolsUtil;

public class CheckAppVersionFragment extends BaseDialogFragment {
    /**
     * Reassigned from the arguments in buildDialog; the button listeners use the value read there.
     */
    private VersionBean.OptionBean optionBean;

    /**
     * The framework uses the no-argument constructor when it recreates a fragment; the option data
     * then comes back from the arguments.
     */
    public CheckAppVersionFragment() {
    }

    /**
     * Stores the option as a Serializable argument so that buildDialog can read it back, including
     * after the framework rebuilds the fragment with the no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public CheckAppVersionFragment(VersionBean.OptionBean optionBean) {
        this.optionBean = optionBean;
        Bundle args = new Bundle();
        args.putSerializable("option_bean", optionBean);
        setArguments(args);
    }

    @Override
    protected DialogBuilder buildDialog(DialogBuilder dialogBuilder) {
        if (dialogBuilder != null) {
            optionBean = (VersionBean.OptionBean) getArguments().getSerializable("option_bean");
            String titleStr = "发现新版本V" + optionBean.lastversion;
            String msg;
            // The message is chosen in order: the server description when ondescription is set,
            // else the mandatory-update warning, else a plain "update now?" prompt. For example,
            // ondescription false with onmustupdate true gives the warning.
            if (optionBean.ondescription) {
                msg = optionBean.description;
            } else if (optionBean.onmustupdate){
                msg = "此版本为必须更新版，如果不更新将无法正常使用，是否立即更新？";
            } else {
                msg = "是否立即更新？";
            }
            dialogBuilder.setTitle(titleStr);
            dialogBuilder.setMessage(msg);
            dialogBuilder.setPositiveButton("立即更新", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens downloadurl in a browser. For a mandatory update it then finishes the
                    // activity and exits the process, so the app does not keep running on this
                    // version.
                    ToolsUtil.openBrowser(v.getContext(), optionBean.downloadurl);
                    dismiss();
                    if (optionBean.onmustupdate) {
                        //执行退出
                        getActivity().finish();
                        System.exit(0);
                    }
                }
            });
            // The label is 关闭 (close) for a mandatory update and 取消 (cancel) otherwise; for a
            // mandatory update this button also exits the process.
            dialogBuilder.setNegativeButton(optionBean.onmustupdate ? "关闭" : "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (optionBean.onmustupdate) {
                        //执行退出
                        getActivity().finish();
                        System.exit(0);
                    }
                }
            });
        }
        return dialogBuilder;
    }

    public static void checkVersion(final Activity activity,
                                    final FragmentManager fragmentManager,
                                    final boolean isShowLoading) {
        //检查网络
        if (UPMobile.getInstance().getNetType()) {
            UPMobile.getInstance().version_check(AppConfig.getAppVersion(),
                    new GsonCallBack<VersionBean>(activity) {
                        @Override
                        public void onStart() {
                            super.onStart();
                            // isShowLoading marks a check the user started. It controls both the
                            // loading dialog and the "already latest" toast, so background checks
                            // stay silent unless an update exists.
                            if (isShowLoading) {
                                showLoading(LoadingDialogFragment.newInstance("正在检测新版本"),
                                        fragmentManager);
                            }
                        }

                        @Override
                        protected void onDoSuccess(VersionBean versionBean) {
                            dismissLoading();
                            if (versionBean.result != null
                                    && versionBean.result.client != null) {
                                // An update dialog needs both a non-null option and haveupdate
                                // true; a reply without result or client shows nothing at all.
                                if (versionBean.result.client.option != null
                                        && versionBean.result.client.haveupdate) {
                                    showUpdateDialog(context,
                                            fragmentManager,
                                            versionBean.result.client.option,
                                            isShowLoading);
                                } else {
                                    if (isShowLoading) {
                                        ToolsUtil.showToast(context, "已经是最新版本");
                                    }
                                }
                            }
                        }
                    }
            );
        }
    }

    private static void showUpdateDialog(Context context, FragmentManager fragmentManager, VersionBean.OptionBean optionBean, boolean needToast) {
        CheckAppVersionFragment dialogFragment = new CheckAppVersionFragment(optionBean);
        // Not cancelable, so the back key and outside taps do not close it; only its two buttons
        // do.
        dialogFragment.setCancelable(false);
        dialogFragment.show(fragmentManager, CheckAppVersionFragment.class.getName());
    }
}
