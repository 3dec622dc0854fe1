/*
 * Shows a small menu dialog with a single report entry and, when it is chosen, sends a report for
 * the given target id through the app's future service and toasts the outcome. onCreate sets the
 * menu layout and calls initMenu, which fills the list, attaches the option listener and offsets
 * the window; submitReport is reached only from that listener.
 */
package com.evlaria.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.evlaria.app.R;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.MenuDialogAdapter2;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报 弹层
 */
public class ReportDialog extends Dialog {

    Context context;
    private MenuDialogAdapter2 adapter;
    /**
     * Created in initMenu only when still null.
     */
    private OptionSelectListener listener;
    private String targetId;


    public ReportDialog(Context context, String targetId) {
        super(context, R.style.menu_dialog_style);
        this.context = context;
        this.targetId = targetId;
    }


    //举报
    final void submitReport() {
        // The request runs through the app-wide future object and its callbacks arrive later; each
        // calls its superclass first so the base listener's shared handling still runs.
        EvlaRiaApplication.
                mEvlaRiaFuture.
                TaPostReport(
                        targetId,
                        new EvlaRiaFutureListener(context) {

                            @Override
                            public void onComplete(AgnettyResult result) {
                                super.onComplete(result);
                                //弹出举报成功提示
                                EvlaRiaUtil.toast(context, context.getString(R.string.topic_detail_list_report_success));
                            }

                            @Override
                            public void onException(AgnettyResult result) {
                                super.onException(result);
                                if (result.getException() instanceof AgnettyException) {
                                    AgnettyException exception = (AgnettyException) result.getException();
                                    // A failure toast appears for any non-AgnettyException, and
                                    // for an AgnettyException unless its code is 200, within 700
                                    // to 799, 4001 or 999. For example code 500 shows the toast,
                                    // code 750 does not.
                                    if (exception.getCode() != 200 &&
                                            (exception.getCode() < 700 || exception.getCode() > 799) &&
                                            exception.getCode() != 4001 &&
                                            exception.getCode() != 999) {
                                        //弹出举报失败提示
                                        EvlaRiaUtil.toast(context, R.string.topic_detail_list_report_failure);
                                    }
                                } else {
                                    //弹出举报失败提示
                                    EvlaRiaUtil.toast(context, R.string.topic_detail_list_report_failure);
                                }
                            }

                            @Override
                            public void onNetUnavaiable(AgnettyResult result) {
                                super.onNetUnavaiable(result);
                            }

                            @Override
                            public void onStart(AgnettyResult result) {
                                super.onStart(result);
                            }
                        }
                );
    }

    protected void initMenu() {
        ListView list = (ListView) findViewById(R.id.menu_dialog_list);

        List<ReportItem> menuList = new ArrayList<ReportItem>();
        // A single entry with a fixed label; its id field is given a drawable resource.
        ReportItem reportItem = new ReportItem(this);
        reportItem.title = "举报";
        reportItem.id = R.drawable.icn_report480;

        menuList.add(reportItem);

        this.adapter = new MenuDialogAdapter2(context, menuList);
        if (null == this.listener) {
            this.listener = new OptionSelectListener() {

                @Override
                public void onOptionSelect(int id, String extra) {
                    dismiss();
                    // Any selection dismisses the menu; only an option reported as id 0 starts the
                    // report.
                    if (id == 0) {
                        submitReport();

                    }
                }
            };
        }

        this.adapter.setListener(this.listener);
        list.setAdapter(adapter);


        // Shifts the window from its default position by dp sizes scaled by density. With density
        // 2, a 1080 by 1920 screen and a 50 px status bar: offsetX = 540 − 192 = 348, offsetY =
        // (960 − 50) − 120 = 790, so lp.y becomes −790.
        float density = DeviceUtil.getDevice(context).getDensity();

        float width = 96, height = 60;
        int offsetX = (int) (DeviceUtil.getDevice(context).getWidth() / 2 - width * density);
        int offsetY = (int) ((DeviceUtil.getDevice(context).getHeight() / 2 - DeviceUtil.getDevice(context).getStatusBarHeight()) - height * density);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = offsetX;
        lp.y = -offsetY;
        dialogWindow.setAttributes(lp);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_menu);
        // Touching outside closes the menu; initMenu has to run after setContentView because it
        // looks up views in that layout.
        setCanceledOnTouchOutside(true);
        initMenu();
    }


}
