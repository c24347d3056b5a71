/*
 * Shows notification settings with three toggles: two mirror server values stored in the saved
 * login result, and the sound toggle lives in local preferences. Every toggle button carries a
 * tag_0 key, so the shared click and change callbacks can tell them apart. The server toggles need
 * a login; a click without one is refused and starts login, and a success event re-applies the
 * stored values. Server changes are not sent as they happen; onStop compares the toggles with the
 * stored values and sends an update only when they differ, and on success the saved login result
 * is updated to match.
 */
package com.veltarex.artemis01.ui._me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarex.artemis01.R;
import com.veltarex.artemis01.ui.views.MyToggleView;
import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.ui.MsgNotDisturbFragment;
import com.veltarex.service.ui.views.BaseViewItemTip;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.ServiceUtil;
import com.veltarex.analytics.PageTracker;

import g.api.app.AbsBaseActivity;
import g.api.app.FragmentShellActivity;
import g.api.tools.gevent.GEvent;
import g.api.tools.gevent.GSubUIscriber;
import g.api.tools.ghttp.params.RequestParams;
import g.api.tools.cache.PreferencesHelper;
import g.api.views.buttonview.ToggleButton;

import org.json.JSONException;
import org.json.JSONObject;

public class SetNotificationActivity extends AbsBaseActivity implements View.OnClickListener
        , ToggleButton.OnToggleClickListener, ToggleButton.OnToggleChangedListener {
    private LinearLayout notDisturbLayout;
    private TextView notDisturbTitle;
    private BaseViewItemTip notDisturbTip;
    private MyToggleView pushDetailToggle;
    private MyToggleView commentToggle;
    private MyToggleView soundToggle;
    /**
     * Null until initSoundSetting runs, which happens at the end of initViews.
     */
    private PreferencesHelper preferences;

    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity_set_notifycation);
        title = getIntent().getStringExtra("TITLE");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPagePause(this);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_top_title)).setText(title);
        findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.iv_icon).setVisibility(View.GONE);

        notDisturbLayout = (LinearLayout) findViewById(R.id.layout_msg_not_disturb);
        notDisturbLayout.setOnClickListener(this);
        notDisturbTitle = (TextView) findViewById(R.id.tv_title);
        notDisturbTitle.setText(getString(R.string.msg_not_disturb));
        notDisturbTip = (BaseViewItemTip) findViewById(R.id.bvi_msg_not_disturb_tip);
        notDisturbTip.setText(getString(R.string.tips_msg_not_disturb));

        pushDetailToggle = (MyToggleView) findViewById(R.id.mtv_msg_detail);
        pushDetailToggle.setTitle(getString(R.string.display_msg_notification_details));
        pushDetailToggle.setTip(getString(R.string.tips_display_msg_notification_details));
        // tag_0 holds the key that onToggleClick and onToggleChanged switch on; the three keys
        // must stay as they are compared there.
        pushDetailToggle.getToggleButton().setTag(R.id.tag_0, "mtv_msg_detail");

        commentToggle = (MyToggleView) findViewById(R.id.mtv_comment);
        commentToggle.setTitle("评论消息");
        commentToggle.setTip("开启后，当有人评论您时，您将收到通知");
        commentToggle.getToggleButton().setTag(R.id.tag_0, "mtv_comment");

        soundToggle = (MyToggleView) findViewById(R.id.mtv_msg_sound);
        soundToggle.setTitle("声音");
        soundToggle.setTip("当云筑通运行时，您可以设置是否需要声音");
        soundToggle.getToggleButton().setTag(R.id.tag_0, "mtv_msg_sound");

        // All three toggles get the click gate, but only the sound toggle gets a change listener,
        // because its value is saved at once while the server toggles wait for onStop.
        pushDetailToggle.getToggleButton().setOnToggleClick(this);
        commentToggle.getToggleButton().setOnToggleClick(this);
        soundToggle.getToggleButton().setOnToggleClick(this);
        soundToggle.getToggleButton().setOnToggleChanged(this);
        // Server toggles are set from the stored login result first; the sound toggle comes second
        // because preferences is created inside initSoundSetting.
        applyServerSettings();
        initSoundSetting();
    }

    @Override
    public boolean onToggleClick(ToggleButton view) {
        boolean ret = true;
        String pushSection = view.getTag(R.id.tag_0).toString();
        if (!pushSection.equals("mtv_msg_sound")) {
            if (!ServiceUtil.isLogin(this)) {
                onLoginRequired(view.getContext());
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public void onToggleChanged(ToggleButton view, boolean isOn) {
        String pushSection = view.getTag(R.id.tag_0).toString();
        if (pushSection.equals("mtv_msg_sound")) {
            // Writes the sound choice to the same key that initSoundSetting reads, so it applies
            // at once and survives restarts.
            preferences.putBoolean("RECEIVE_MSG_PLAY_SOUND", isOn);
        }
    }


    /**
     * With no login result, or a null setting, both server switches are shown off and false is
     * returned. push_comment is a string, and Boolean.valueOf gives true only for "true" in any
     * case; null gives false.
     */
    private boolean applyServerSettings() {
        boolean ret = true;
        LoginResultBean l = ServiceUtil.getLoginResult(this);
        if (l == null || l.setting == null || l.setting.extend == null) {
            pushDetailToggle.getToggleButton().setToggleOff();
            commentToggle.getToggleButton().setToggleOff();
            pushDetailToggle.getToggleButton().setTag(R.id.tag_1, false);
            commentToggle.getToggleButton().setTag(R.id.tag_1, false);
            ret = false;
        } else {
            if (l.setting.push_showdetail) {
                pushDetailToggle.getToggleButton().setToggleOn();
            } else {
                pushDetailToggle.getToggleButton().setToggleOff();
            }

            if (Boolean.valueOf(l.setting.extend.push_comment)) {
                commentToggle.getToggleButton().setToggleOn();
            } else {
                commentToggle.getToggleButton().setToggleOff();
            }

            // tag_1 records whether server values were applied: true here, false in the branch
            // above.
            pushDetailToggle.getToggleButton().setTag(R.id.tag_1, true);
            commentToggle.getToggleButton().setTag(R.id.tag_1, true);
        }
        return ret;
    }

    private void initSoundSetting() {
        preferences = new PreferencesHelper(this);
        // With no stored value the default is true, so the sound toggle starts on.
        if (preferences.getBoolean("RECEIVE_MSG_PLAY_SOUND", true)) {
            soundToggle.getToggleButton().setToggleOn();
        } else {
            soundToggle.getToggleButton().setToggleOff();
        }
    }

    private void onLoginRequired(Context context) {
        // Registered before login starts, so a successful login posting this class-named event
        // re-reads the fresh login result into the toggles.
        new GSubUIscriber(SetNotificationActivity.class.getName(), true) {
            @Override
            protected void onSucc(GEvent event) {
                applyServerSettings();
            }
        };
        ServiceUtil.startLogin(context, new GEvent(SetNotificationActivity.class.getName()));
    }

    /**
     * Holds the values that were sent and the login result they came from, so a successful
     * response writes exactly those values back.
     */
    private class MyGsonCallBack extends GsonCallBack<JsonElementBean> {
        boolean push_showdetail;
        boolean push_comment;
        LoginResultBean loginResultBean;

        public MyGsonCallBack(Context context, LoginResultBean loginResultBean
                , boolean push_showdetail, boolean push_comment) {
            super(context);
            this.loginResultBean = loginResultBean;
            this.push_showdetail = push_showdetail;
            this.push_comment = push_comment;
        }

        @Override
        protected void onDoSuccess(JsonElementBean bean) {
            loginResultBean.setting.push_showdetail = push_showdetail;
            // push_comment is stored as the string "true" or "false" to match how
            // applyServerSettings and onStop read it with Boolean.valueOf.
            loginResultBean.setting.extend.push_comment = String.valueOf(push_comment);
            // Saving the updated bean means the next onStop compares against the new values and
            // does not send the same change again.
            ServiceUtil.saveLoginResult(context, loginResultBean);
        }
    }

    @Override
    protected void onStop() {
        // Nothing is sent when there is no login result or its setting is null. super.onStop still
        // runs on both paths.
        LoginResultBean l = ServiceUtil.getLoginResult(this);
        if (l == null || l.setting == null || l.setting.extend == null) {
            super.onStop();
            return;
        }
        // Current toggle states are compared with the stored ones; for example a stored
        // push_showdetail true with push_comment "false", after turning comments on, gives true
        // and true, so the comment value differs and an update is sent.
        boolean push_showdetail = pushDetailToggle.getToggleButton().isToggleOn();
        boolean push_comment = commentToggle.getToggleButton().isToggleOn();
        if (push_showdetail != l.setting.push_showdetail || push_comment != Boolean.valueOf(l.setting.extend.push_comment)) {
            LoginResultBean.Extend extend = new LoginResultBean.Extend();
            extend.push_comment = String.valueOf(push_comment);

            RequestParams params = new RequestParams();
            JSONObject ext = new JSONObject();
            try {
                // fs_push_order comes from a freshly built Extend, not from the stored one, while
                // both comment keys carry the new comment value.
                ext.put("fs_push_order", extend.fs_push_order);
                ext.put("fs_push_comment", extend.push_comment);
                ext.put("push_comment", extend.push_comment);
            } catch (JSONException e) {
                // On a JSONException the trace is printed and the request still goes out with
                // whatever keys were added.
                e.printStackTrace();
            }
            params.put("extend", ext);
            params.put("push_showdetail", push_showdetail);
            UPMember.getInstance().updateSettingMsg(params
                    , new MyGsonCallBack(this, l, push_showdetail, push_comment));
        }
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_msg_not_disturb:
                // checkLogin gates the do-not-disturb screen, which opens inside
                // FragmentShellActivity with empty arguments only when the built intent is not
                // null.
                if (ServiceUtil.checkLogin(v.getContext())) {
                    Intent intent = FragmentShellActivity.createIntent(this, MsgNotDisturbFragment.class, new Bundle());
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                break;
        }
    }
}
