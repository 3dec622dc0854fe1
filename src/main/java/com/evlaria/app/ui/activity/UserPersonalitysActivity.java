/*
 * Lets the user edit up to three personality tags. Chosen tags sit in one flow layout, server
 * suggestions in another, and a text box adds custom tags. personalitySigns is kept in the same
 * order as mFlowLayout1's children, and getNowSigns reads their texts back. save and back compare
 * that list with userTags and send changes through modifyPersonalitys. showWait and cancelWait
 * share a counter, so the waiting dialog is cancelled only after as many cancelWait calls as
 * showWait calls.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.PerSonalityTag;
import com.evlaria.app.data.bean.resp.ModifyUserResp;
import com.evlaria.app.data.bean.table.User;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnLeftClickListener;
import com.evlaria.app.ui.base.OnRightSwipeListener;
import com.evlaria.app.ui.dialog.ActionConfirmListener;
import com.evlaria.app.ui.dialog.CancelListener;
import com.evlaria.app.ui.dialog.ConfirmDialog;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.ui.widget.FlowLayout;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserPersonalitysActivity extends BaseTopActivity {
    /**
     * Holds the chosen tag chips; it is package-private so PersonalitySign can find its own index
     * here.
     */
    FlowLayout mFlowLayout1;
    private FlowLayout mFlowLayout2;
    private TextView mAddbutton;
    EditText mEditText;
    /**
     * Suggested tags from the latest getPersonalityTags response; updateTags renders it.
     */
    List<PerSonalityTag> perSonalityTags;
    /**
     * Baseline of saved tags: read from the user at start and replaced by getNowSigns after a save
     * returns code 200. Change detection compares against it.
     */
    List<String> userTags;
    private List<PersonalitySign> personalitySigns;
    private List<PersonalityText> personalityTexts;
    private WaitingDialog wait;
    /**
     * Set only when the user confirms saving from the back prompt, so the finished save then
     * closes the screen.
     */
    boolean needFinish = false;
    private String userId;

    /**
     * Outstanding-request counter raised by showWait and lowered by cancelWait.
     */
    private int waitCount = 0;

    /**
     * Empty input is ignored. A duplicate is rejected before the limit is checked: with "a", "b"
     * and "c" chosen, "a" gives the duplicate toast and "d" the limit toast. The edit box is
     * cleared only when a chip is actually added.
     */
    final void addPersonalitySigns(String string) {
        // The current count serves both as the new chip's id and for the three-tag limit.
        int position = personalitySigns.size();
        if (!StringUtil.isEmpty(string)) {
            List<String> nowSigns = getNowSigns();
            for (String sign : nowSigns) {
                if (string.equals(sign)) {
                    // 重复设置
                    EvlaRiaUtil.toast(getContext(), "不能设置相同标签");
                    return;
                }
            }
            if (position >= 3) {
                EvlaRiaUtil.toast(getContext(), "个性标签数限制3个");
                return;
            }

            if (addSign(position, string)) {
                mEditText.setText(null);
            }
        }
    }

    /**
     * Adds the view to mFlowLayout1 and the object to personalitySigns in one step, keeping the
     * matching order that delete depends on. Returns false for empty text without adding anything.
     */
    private boolean addSign(int id, String info) {

        if (StringUtil.isEmpty(info)) {
            Log.d("debug", "addSign error:" + this.getClass().getName());
            return false;
        }

        PersonalitySign sign = new PersonalitySign(this, id, info);
        mFlowLayout1.addView(sign.root);
        personalitySigns.add(sign);

        return true;
    }

    /**
     * Empty names are skipped, so a suggestion list can show fewer chips than it has entries.
     */
    private void addText(int id, String info) {
        if (StringUtil.isEmpty(info)) {
            Log.d("debug", "addText error:" + this.getClass().getName());
            return;
        }
        PersonalityText text = new PersonalityText(this, id, info);
        mFlowLayout2.addView(text.root);
        personalityTexts.add(text);
    }

    /**
     * With unsaved changes, confirming saves and closes once the save completes; cancelling closes
     * without saving. With no change it closes at once.
     */
    final void back() {
        // 检查是否有未保存的标签
        List<String> nowTags = getNowSigns();
        final boolean change = checkChanges(nowTags, userTags);
        if (change) {
            // 提示是否要保存
            final ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), "修改的标签还未保存，是否需要保存？");
            confirmDialog.show();
            confirmDialog.setConfirmListener(new ActionConfirmListener() {

                @Override
                public void onConfirm() {
                    needFinish = true;
                    // needFinish is set before the request starts so the completion callback
                    // closes the screen.
                    modifyPersonalitys(getNowSigns());
                }
            });
            confirmDialog.setCancelListener(new CancelListener() {

                @Override
                public void onCancel() {
                    UserPersonalitysActivity.this.finish();
                }
            });
        } else {
            finish();
        }
    }

    final void cancelWait() {
        waitCount--;
        if (wait != null && waitCount <= 0)
            wait.cancel();
    }

    /**
     * Order matters in this comparison. Null lists count as empty and null items as empty strings.
     * For example, ["a","b"] against ["b","a"] reports a change, while null against an empty list
     * does not.
     */
    private boolean checkChanges(List<String> tags1, List<String> tags2) {
        int length1 = tags1 == null ? 0 : tags1.size();
        int length2 = tags2 == null ? 0 : tags2.size();
        if (length1 != length2) {
            return true;
        }

        for (int k = 0; k < length2; k++) {
            String item1 = tags1.get(k);
            String item2 = tags2.get(k);
            item1 = item1 == null ? "" : item1;
            item2 = item2 == null ? "" : item2;
            if (!item1.equals(item2)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The argument is a position, not a chip id. It must come from mFlowLayout1.indexOfChild so
     * the list and the layout drop the same chip.
     */
    final void delete(int id) {
        personalitySigns.remove(id);

        mFlowLayout1.removeViewAt(id);
    }

    /**
     * Returns the activity itself, which the chip classes use for getLayoutInflater and the
     * listeners use for toasts.
     */
    final Activity getContext() {
        return this;
    }

    /**
     * Builds a new list of the chosen chips' displayed texts in layout order; this list is
     * compared and sent to the server.
     */
    final List<String> getNowSigns() {
        List<String> names = new ArrayList<String>();
        for (PersonalitySign sign : personalitySigns) {
            names.add(sign.textView.getText().toString());
        }
        return names;
    }

    /**
     * Requests suggestions for the current user. onStart shows the wait dialog and the completion,
     * exception and no-network callbacks each cancel it.
     */
    private void getPersonalityTags() {
        String userId = this.userId;
        String reflex = "";
        attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getPersonalityTags(userId, reflex, new EvlaRiaFutureListener(this) {
            @SuppressWarnings({"unchecked"})
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                cancelWait();
                // Unchecked cast; a null attachment leaves the suggestion area empty because
                // updateTags checks for null.
                perSonalityTags = (List<PerSonalityTag>) result.getAttach();
                updateTags();
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                cancelWait();
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                cancelWait();
            }

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                showWait();
            }

        }));
    }

    /**
     * The add button toasts on empty input, toasts on more than 10 characters, and otherwise calls
     * addPersonalitySigns.
     */
    private void initOnClickListener() {
        mAddbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String message = mEditText.getText().toString();
                if (message != null && message.length() > 0) {
                    if (message.length() > 10) {
                        EvlaRiaUtil.toast(getContext(), "标签最多10个字符");
                    } else {
                        addPersonalitySigns(message);
                    }
                } else {
                    EvlaRiaUtil.toast(getContext(), "请输入标签内容");
                }
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs before afterTextChanged cuts the text, so overlong input shows this toast
                // first.
                if (s.length() > 10) {
                    EvlaRiaUtil.toast(getContext(), "标签最多10个字符");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 超过10个字符时截断
                if (s.length() > 10) {
                    // setText re-enters this watcher, but the new text has exactly 10 characters,
                    // so the check fails and the recursion stops. setSelection(10) puts the cursor
                    // at the end.
                    mEditText.setText(s.toString().substring(0, 10));
                    mEditText.setSelection(10);
                }
            }
        });
    }

    /**
     * Rebuilds the chosen chips from userTags. Each gets id 1; deletion looks up the view's index,
     * not the id.
     */
    private void initPersonalitySigns() {
        mFlowLayout1.removeAllViews();
        personalitySigns.clear();

        if (userTags != null) {
            for (String tag : userTags) {
                addSign(1, tag);
            }
        }
    }

    private void initPersonalityTexts() {
        mFlowLayout2.removeAllViews();
        personalityTexts.clear();
    }

    /**
     * Sends the given list. A completed response with code 200 updates the baseline; any completed
     * response closes the screen when needFinish is set.
     */
    final void modifyPersonalitys(List<String> tags) {
        String userId = this.userId;
        String reflex = "";
        attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.modifyPersonalitys(userId, tags, reflex, new EvlaRiaFutureListener(this) {
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                cancelWait();

                ModifyUserResp _resp = (ModifyUserResp) result.getAttach();
                if (_resp.getCode() == 200) {
                    // The baseline is taken from the chips as they are when the response arrives.
                    userTags = getNowSigns();
                    EvlaRiaUtil.toast(getContext(), "修改成功");

                } else {
                    EvlaRiaUtil.toast(getContext(), "修改失败");
                }

                if (needFinish) {
                    finish();
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                cancelWait();
                EvlaRiaUtil.toast(getContext(), "修改失败");
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                cancelWait();
            }

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                showWait();
            }

        }));
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Sends tags only when they differ from userTags; otherwise shows a no-change toast.
     */
    final void save() {
        List<String> tags = getNowSigns();
        boolean changed = checkChanges(tags, userTags);
        if (changed) {
            modifyPersonalitys(tags);
        } else {
            EvlaRiaUtil.toast(getContext(), "没有修改标签");
        }
    }

    /**
     * The id is unused; the text goes through the same duplicate and limit checks as typed tags.
     */
    final void select(int id, String info) {
        addPersonalitySigns(info);
    }

    /**
     * Creates the dialog on first use and shows it for each new request.
     */
    final void showWait() {
        waitCount++;
        if (wait == null)
            wait = new WaitingDialog(this, "");
        wait.show();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.avtivity_user_personalitys);
    }

    @Override
    protected void initTop() {
        showLeft(R.drawable.common_back_arrow);
        showTitle(R.string.user_personalitys_sign);
        showRight(R.string.common_save);

        setOnLeftListener(new OnLeftClickListener() {

            @Override
            public void onLeft() {
                back();
            }
        });

        setOnRightListener(new OnRightSwipeListener() {

            @Override
            public void onRight() {
                save();
            }
        });
    }

    /**
     * Order matters: the lists must exist before initPersonalitySigns fills them and before the
     * suggestion callback calls updateTags. With no logged-in user, userId and userTags stay null
     * and no chips are created.
     */
    @Override
    protected void initViews() {
        User user = EvlaRiaApplication.mUser;
        if (user != null) {
            userId = user.getUserId();
            userTags = user.getPersonalitys();
        }

        personalitySigns = new ArrayList<PersonalitySign>();
        personalityTexts = new ArrayList<PersonalityText>();
        mFlowLayout1 = (FlowLayout) findViewById(R.id.user_personality_selected);
        mFlowLayout2 = (FlowLayout) findViewById(R.id.user_personality_select_likes);
        mEditText = (EditText) findViewById(R.id.user_personality_header_edit);
        mAddbutton = (TextView) findViewById(R.id.user_personality_header_button);
        initOnClickListener();
        initPersonalitySigns();
        initPersonalityTexts();

        getPersonalityTags();
    }

    /**
     * Replaces every suggestion chip, using each tag's position as its id.
     */
    final void updateTags() {
        int length = 0;
        personalityTexts.clear();
        mFlowLayout2.removeAllViews();
        // length is assigned inside the condition, only when the list is non-null.
        if (perSonalityTags != null && (length = perSonalityTags.size()) > 0) {

            for (int k = 0; k < length; k++) {
                addText(k, perSonalityTags.get(k).getTagName());
            }
        }
    }

}
