/*
 * Drives the account-security screens under Robolectric against StandInServer's store; setUp signs
 * in as zhangwei before each test. Helpers from SupervisionDetailTest open fragments in a shell
 * activity, idle the main looper and sign in, while type and pick find views by resource-id name
 * so that loops can address numbered fields. Tests bind three security questions and verify an
 * answer, refuse a repeated question, keep the pay-password flag through email verification,
 * change the password and sign in with the new one, and register only when both passwords match,
 * checking toasts and the stored records.
 */
package com.veltarex.artemis01;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonElement;
import com.veltarex.server.StandInServer;
import com.veltarex.server.Store;
import com.veltarex.service.ui.BindSecurityFragment;
import com.veltarex.service.ui.PersonalSetSafeFragment;
import com.veltarex.service.ui.Register2Fragment;
import com.veltarex.service.ui.VerifyAgainFragment;
import com.veltarex.service.ui.VerifyEmailOrPhoneFragment;
import com.veltarex.service.ui.VerifySecurityFragment;
import com.veltarex.service.ui.views.XEditText;
import com.veltarex.service.util.ServiceUtil;

import g.api.app.FragmentShellActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.veltarex.artemis01.SupervisionDetailTest.allTexts;
import static com.veltarex.artemis01.SupervisionDetailTest.findButton;
import static com.veltarex.artemis01.SupervisionDetailTest.idle;
import static com.veltarex.artemis01.SupervisionDetailTest.openFragment;
import static com.veltarex.artemis01.SupervisionDetailTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Security questions, password change, registration.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startForTests();
        signIn("zhangwei", "123456");
    }

    private static void type(Activity activity, String idName, String text) {
        // Resolves the id by name at runtime so that callers can build names such as et_answer_0;
        // a name with no matching id resolves to 0, and the cast then receives null.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the word field and picks item "which" from its list. */
    private static void pick(Activity activity, String idName, int which) throws Exception {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        activity.findViewById(id).performClick();
        idle();
        // The tap opens a list dialog; idling before the lookup lets it show, and idling after the
        // click lets the choice reach the field.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(which);
        idle();
    }

    private void setQuestions() throws Exception {
        FragmentActivity activity = openFragment(BindSecurityFragment.class, null);
        // Row i takes item i in both word lists, so the three questions differ, and each row's
        // answer is the literal followed by i.
        for (int i = 0; i < 3; i++) {
            pick(activity, "miv_x_" + i, i);
            pick(activity, "miv_y_" + i, i);
            type(activity, "et_answer_" + i, "答案" + i);
        }
        activity.findViewById(R.id.bt_next).performClick();
        idle();
        // A finishing activity shows that the bind was accepted.
        assertTrue(activity.isFinishing());
    }

    private FragmentActivity answerQuestion(String answer) throws Exception {
        FragmentActivity activity = openFragment(VerifySecurityFragment.class, new Bundle());
        // The verify screen must show the expected question text before an answer is typed.
        assertTrue(allTexts(activity).contains("您父亲的姓名是？"));
        type(activity, "et_answer", answer);
        activity.findViewById(R.id.bt_next).performClick();
        idle();
        return activity;
    }

    @Test
    public void threeQuestionsAreStoredAndVerifiedByTheirAnswers() throws Exception {
        setQuestions();
        int stored = 0;
        // Counts the stored question records whose uid is u1; one bind must leave exactly three.
        for (JsonElement q : server.getStore().array("questions")) {
            stored += "u1".equals(Store.str(q.getAsJsonObject(), "uid")) ? 1 : 0;
        }
        assertEquals(3, stored);

        // A wrong answer shows a toast and keeps the screen open; the answer given for row 0
        // closes it with RESULT_OK and a session id extra.
        FragmentActivity wrong = answerQuestion("不对");
        assertEquals("安保问题答案错误", ShadowToast.getTextOfLatestToast());
        assertFalse(wrong.isFinishing());

        FragmentActivity right = answerQuestion("答案0");
        assertTrue(right.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(right).getResultCode());
        assertNotNull(shadowOf(right).getResultIntent().getStringExtra("AUTH_RESULT_SESSION_ID"));
    }

    @Test
    public void sameQuestionTwiceIsRefused() throws Exception {
        FragmentActivity activity = openFragment(BindSecurityFragment.class, null);
        // Every row picks item 0 in both lists, so all three questions repeat; the submit is
        // refused with a toast and no question is stored.
        for (int i = 0; i < 3; i++) {
            pick(activity, "miv_x_" + i, 0);
            pick(activity, "miv_y_" + i, 0);
            type(activity, "et_answer_" + i, "答案");
        }
        activity.findViewById(R.id.bt_next).performClick();
        idle();
        assertEquals("问题必须各不相同", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getStore().array("questions").size());
    }

    @Test
    public void answersTypedBeforeTheQuestionsStillEnableSubmit() throws Exception {
        FragmentActivity activity = openFragment(BindSecurityFragment.class, null);
        for (int i = 0; i < 3; i++) {
            type(activity, "et_answer_" + i, "答案" + i);
        }
        // Answers are typed before any pick, yet the submit button must be enabled once every
        // field is filled, so enabling can't depend on the order of input.
        for (int i = 0; i < 3; i++) {
            pick(activity, "miv_x_" + i, i);
            pick(activity, "miv_y_" + i, i);
        }
        assertTrue(activity.findViewById(R.id.bt_next).isEnabled());
    }

    @Test
    public void emailVerificationKeepsThePayPasswordFlag() throws Exception {
        Bundle args = new Bundle();
        args.putBoolean("is_set_verify_pay_password", true);
        FragmentActivity activity = openFragment(VerifyAgainFragment.class, args);
        ((LinearLayout) activity.findViewById(R.id.ll_set)).getChildAt(1).performClick();   // email
        idle();
        // Child 1 of ll_set opens VerifyEmailOrPhoneFragment, whose arguments must mark email and
        // still carry is_set_verify_pay_password as true.
        Bundle next = activity.getSupportFragmentManager()
                .findFragmentByTag(VerifyEmailOrPhoneFragment.class.getName()).getArguments();
        assertTrue(next.getBoolean("IS_FOR_EMAIL"));
        assertTrue(next.getBoolean("is_set_verify_pay_password"));
    }

    @Test
    public void changedPasswordNeedsTheOldOneAndThenSignsIn() throws Exception {
        FragmentActivity safe = openFragment(PersonalSetSafeFragment.class, null);
        ((LinearLayout) safe.findViewById(R.id.ll_set)).findViewWithTag(0).performClick();
        // The row tagged 0 starts an activity; its intent is run in a FragmentShellActivity to
        // show the password form.
        Intent next = shadowOf(safe).getNextStartedActivity();
        FragmentActivity update = Robolectric.buildActivity(FragmentShellActivity.class, next).setup().get();
        EditText[] inputs = new EditText[3];
        // The form's first three EditTexts, in view order, are taken as current password, new
        // password and confirmation.
        collectEdits(update.getWindow().getDecorView(), inputs, new int[1]);
        inputs[0].setText("000000");
        inputs[1].setText("abc12345");
        inputs[2].setText("abc12345");
        findButton(update.getWindow().getDecorView(), "确定").performClick();
        idle();
        // A wrong current password shows a toast and leaves the form open; retyping the right one
        // closes it.
        assertEquals("当前密码错误", ShadowToast.getTextOfLatestToast());
        inputs[0].setText("123456");
        findButton(update.getWindow().getDecorView(), "确定").performClick();
        idle();
        assertTrue(update.isFinishing());

        // After the change the old password no longer signs in and the new one does.
        signIn("zhangwei", "123456");
        assertFalse(ServiceUtil.isLogin(update));
        signIn("zhangwei", "abc12345");
        assertTrue(ServiceUtil.isLogin(update));
    }

    /**
     * Depth-first walk; n[0], shared across the recursion through a one-element array, counts the
     * filled slots, so EditTexts beyond the array's length are skipped and an EditText's children
     * are not visited.
     */
    private static void collectEdits(android.view.View v, EditText[] out, int[] n) {
        if (v instanceof EditText && n[0] < out.length) {
            out[n[0]++] = (EditText) v;
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collectEdits(((android.view.ViewGroup) v).getChildAt(i), out, n);
            }
        }
    }

    @Test
    public void registerRefusesTwoDifferentPasswords() throws Exception {
        Bundle args = new Bundle();
        args.putString("phone", "13800000099");
        FragmentActivity activity = openFragment(Register2Fragment.class, args);
        ((XEditText) activity.findViewById(R.id.xet_password)).getEditText().setText("abc123");
        ((XEditText) activity.findViewById(R.id.xet_password_again)).getEditText().setText("abc124");
        // Passwords that differ give a toast, and no user with that phone is stored.
        activity.findViewById(R.id.bt_next).performClick();
        idle();
        assertEquals("两次输入的密码不同", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.getStore().find("users", "phone", "13800000099"));

        ((XEditText) activity.findViewById(R.id.xet_password_again)).getEditText().setText("abc123");
        activity.findViewById(R.id.bt_next).performClick();
        idle();
        // With matching passwords the screen shows the success text, and the server stores the
        // user with that phone and password.
        assertTrue(allTexts(activity).contains("注册成功"));
        assertEquals("abc123", Store.str(server.getStore().find("users", "phone", "13800000099"), "password"));
    }
}
