/*
 * Hosts the home screen: a bottom bar switches between a main fragment and a personal fragment,
 * and a dialog offers an app update. On UI ready the presenter is asked for version and tab data,
 * which come back through showUpdateView and updataViewByList. Confirming the update requests
 * storage permission, downloads the APK and installs it only if its MD5 matches the server value.
 * Tab switches hide both fragments, then add or show the chosen one, sending unlogged users on the
 * second tab to the login route. Login-out events arrive over EventBus, registered in onCreate and
 * unregistered in onDestroy.
 */
package com.pelvinix.cashloan.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.coorchice.library.SuperTextView;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.base.activity.BaseMVPActivity;
import com.pelvinix.cashloan.common.DialogManager;
import com.pelvinix.cashloan.domain.UpdateData;
import com.pelvinix.cashloan.event.LoginEvent;
import com.pelvinix.cashloan.personal.PersonalFragment;
import com.pelvinix.cashloan.utils.DebugLog;
import com.pelvinix.cashloan.utils.LoginUtils;
import com.pelvinix.cashloan.utils.MD5Utils;
import com.pelvinix.cashloan.utils.PXUtils;
import com.pelvinix.cashloan.utils.ToastUtils;
import com.pelvinix.cashloan.view.UpdateVersionDialog;
import com.pelvinix.cashloan.view.bottombar.BottomBarInfo;
import com.pelvinix.cashloan.view.bottombar.BottomBarItemView;
import com.pelvinix.cashloan.view.bottombar.BottomBarView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zlc.season.rxdownload3.RxDownload;
import zlc.season.rxdownload3.core.Downloading;
import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.Status;
import zlc.season.rxdownload3.core.Succeed;
import zlc.season.rxdownload3.extension.ApkInstallExtension;

/**
 * app主界面
 */
@SuppressLint("CheckResult")
@Route(path = "/cashloan/main", name = "首页")
public class MainActivity extends BaseMVPActivity<MainPresenter> implements MainContract.IMainView, BottomBarView.OnCheckedChangeListener {
    private String TAG = MainActivity.class.getSimpleName();
    /**
     * Created lazily on the first update notice and reused, so its listeners are replaced each
     * time showUpdateView runs.
     */
    private UpdateVersionDialog updateVersionDialog;
    private BottomBarView bottom_bar_view;

    /**
     * Refreshed from the fragment manager by tag on every tab change, so these act only as
     * short-lived references.
     */
    private Fragment mainFragment, mineFragment;

    /**
     * Built in onUIReady and used later by the confirm click, so that click relies on onUIReady
     * having run.
     */
    private RxPermissions rxPermissions;
    /**
     * Replaced by each new download started from the dialog, and disposed in onDestroy so its
     * callbacks stop touching the dialog.
     */
    private Disposable downloadDisposable;

    @Override
    protected void onUIReady() {
        this.rxPermissions = new RxPermissions(this);
        // The presenter's answers arrive back through showUpdateView and updataViewByList.
        mP.getVersionData();
        mP.processTabData();
    }

    @Override
    protected void initListeners() {
        // Needs bottom_bar_view, which initViews assigns.
        bottom_bar_view.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initViews() {
        bottom_bar_view = (BottomBarView) findViewById(R.id.bottom_bar_view);
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    public void updataViewByList(List<BottomBarInfo> infoList) {
        bottom_bar_view.setUpBottomView(infoList);
    }

    @Override
    public void showUpdateView(UpdateData updateData) {
        if (updateVersionDialog == null)
            updateVersionDialog = new UpdateVersionDialog(this, R.style.normal_dialog);
        // Content is the version label, the version string, a newline and the description, for
        // example label + "2.1" + "\n" + notes.
        updateVersionDialog.setContent(getStringResource(R.string.new_version_code) + updateData.getAppVersion() + "\n" + updateData.getDesc());
        updateVersionDialog.setTitle(getStringResource(R.string.checkout_new_version));
        // A forced update makes the dialog impossible to dismiss with back or outside touch;
        // otherwise cancelling routes through DialogManager.
        if (updateData.isUpdate()) {
            updateVersionDialog.setCancelable(false);
        } else {
            updateVersionDialog.setCancelable(true);
        }
        updateVersionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogManager.getManager().dismissDialog(updateVersionDialog);
            }
        });
        updateVersionDialog.setNormalClickListener(new UpdateVersionDialog.NormalClickListener() {
            @Override
            public void onConfirmClick() {
                // requestEach emits one Permission per requested permission, so this consumer runs
                // once for the single storage permission.
                rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    Mission apkMission = new Mission(updateData.getUrl());
                                    // Switching to the main thread is required because every
                                    // status callback edits the dialog's views.
                                    downloadDisposable = RxDownload.INSTANCE.create(apkMission, true)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Consumer<Status>() {
                                                // Shared across callbacks of this one download so
                                                // that install is triggered once, whether the
                                                // full-size Downloading status or the Succeed status
                                                // arrives first.
                                                boolean isSuccess = false;

                                                @Override
                                                public void accept(Status status) throws Exception {
                                                    if (status instanceof Downloading) {
                                                        long downloadSize = status.getDownloadSize();
                                                        long totalSize = status.getTotalSize();
                                                        // A status with equal downloaded and total sizes
                                                        // counts as finished; when both are 0 nothing is
                                                        // known yet, so it is ignored.
                                                        if (downloadSize == totalSize) {
                                                            if (totalSize == 0) {
                                                                return;
                                                            }
                                                            isSuccess = true;
                                                            updateVersionDialog.hideProgress();
                                                            SuperTextView btn = updateVersionDialog.getBtn();
                                                            btn.setText(getStringResource(R.string.click_to_install));
                                                            btn.setDrawable(R.color.color_ef4b2a);
                                                            btn.setCorner(PXUtils.dp2px(getApplicationContext(), 23));
                                                            gotoInstallApk(apkMission, updateData);
                                                            return;
                                                        }

                                                        SuperTextView btn = updateVersionDialog.getBtn();
                                                        btn.setText(getStringResource(R.string.apk_downloading));
                                                        btn.setDrawable(R.color.color_c5c7cc);
                                                        btn.setCorner(PXUtils.dp2px(getApplicationContext(), 23));
                                                        updateVersionDialog.showProgress();
                                                        // Integer percent, for example 49 of 200 bytes gives
                                                        // 4900 / 200 = 24.
                                                        long progress = downloadSize * 100 / totalSize;
                                                        updateVersionDialog.updateProgress((int) progress);
                                                        // Values above 97 are shown as 100, so 98 displays
                                                        // "100%" while the bar itself gets 98.
                                                        updateVersionDialog.setContent(updateData.getDesc() + "\n " + (progress > 97 ? 100 : progress) + "%");
                                                    }
                                                    if (status instanceof Succeed) {
                                                        // Skipped when the full-size Downloading branch
                                                        // already started the install.
                                                        if (isSuccess) {
                                                            return;
                                                        }
                                                        isSuccess = true;
                                                        DebugLog.i(TAG, "download status:Succeed");
                                                        updateVersionDialog.hideProgress();
                                                        SuperTextView btn = updateVersionDialog.getBtn();
                                                        btn.setText(getStringResource(R.string.click_to_install));
                                                        btn.setDrawable(R.color.color_ef4b2a);
                                                        btn.setCorner(PXUtils.dp2px(getApplicationContext(), 23));
                                                        gotoInstallApk(apkMission, updateData);
                                                    }
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {
                                                    // On a download error the button goes back to the
                                                    // update-now label so the user can retry.
                                                    updateVersionDialog.hideProgress();
                                                    updateVersionDialog.setBtnText(getStringResource(R.string.label_update_now)).setBtnBg(R.color.color_ef4b2a);
                                                    ToastUtils.showShort(getActivity(), getStringResource(R.string.string_hint_net_failed));
                                                }
                                            });
                                    // For optional updates the dialog closes as soon as the
                                    // download starts, so progress and the install button only
                                    // show during a forced update.
                                    if (!updateData.isUpdate()) {
                                        DialogManager.getManager().dismissDialog(updateVersionDialog);
                                    }
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    // Denied permission without ask never again
                                    ToastUtils.showShort(getActivity(), getStringResource(R.string.get_permission_failure_hint));

                                } else {
                                    // Reached when the user chose not to be asked again, so no
                                    // further system prompt will appear.
                                    ToastUtils.showShort(getActivity(), getStringResource(R.string.get_permission_failure_hint));
                                    // 申请被拒绝，请用户设置权限

                                }
                            }
                        });

            }

        });
        // Shown through DialogManager's stack rather than directly.
        DialogManager.getManager().showDialogStack(updateVersionDialog);

    }

    /**
     * Reads the downloaded file, compares its MD5 with the server value ignoring case, then runs
     * the install extension on a match or deletes the mission's download on a mismatch.
     */
    private void gotoInstallApk(Mission apkMission, UpdateData updateData) {
        RxDownload.INSTANCE.file(apkMission)
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        //判断文件MD5 有效后安装应用
                        String md5 = MD5Utils.getFileMD5(file);
                        // getFileMD5's result is dereferenced here, so a null hash would throw
                        // inside this consumer.
                        if (md5.equalsIgnoreCase(updateData.getMD5())) {//安装应用操作
                            RxDownload.INSTANCE.extension(apkMission, ApkInstallExtension.class)
                                    .subscribe(new Consumer<Object>() {
                                        @Override
                                        public void accept(Object o) throws Exception {
                                            DebugLog.i(TAG, "open install page");
                                        }
                                    });
                        } else {//清除下载的文件
                            RxDownload.INSTANCE.delete(apkMission, true);
                        }

                    }
                });
    }

    /**
     * Called by the bottom bar and also by onRestoreInstanceState; previousIndex only appears in
     * the log line.
     */
    @Override
    public void onCheckedChanged(BottomBarView barView, int previousIndex, int checkedIndex) {
        DebugLog.i(TAG, "barView:" + barView + "||previousIndex:" + previousIndex + "||checkedIndex:" + checkedIndex);
        String main_tag, mine_tag;
        main_tag = getResources().getString(R.string.tag_of_main_fragment);
        mine_tag = getResources().getString(R.string.tag_of_mine_fragment);

        BottomBarItemView childView = barView.getChildView(checkedIndex);
        // instanceof is false for null, so this returns when no item exists at checkedIndex.
        if (!(childView instanceof BottomBarItemView)) {
            return;
        }

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = supportFragmentManager.beginTransaction();

        mainFragment = supportFragmentManager.findFragmentByTag(main_tag);
        mineFragment = supportFragmentManager.findFragmentByTag(mine_tag);

        // Hiding both fragments first means only the one shown or added below ends up visible.
        if (mainFragment != null) {
            ft.hide(mainFragment);
        }
        if (mineFragment != null) {
            ft.hide(mineFragment);

        }
        // Index 0 is the main tab and 1 the personal tab; any other index commits only the hides,
        // leaving both fragments hidden.
        switch (checkedIndex) {
            case 0:
                // Returning before commit drops the queued hides, so an unchecked item changes
                // nothing.
                if (!childView.isChecked()) return;
                if (mainFragment == null) {
                    mainFragment = createMainFragment();
                    ft.add(R.id.frame_container, mainFragment, main_tag);
                } else {
                    ft.show(mainFragment);
                }
                break;
            case 1:
                if (!childView.isChecked()) return;
                // Without a login the personal tab is not shown; the bar is moved back to the
                // first item and the login-method route opens, and the queued hides are never
                // committed.
                if (!LoginUtils.isLogin()) {
                    switchToFirstTab();
                    ARouter.getInstance().build("/cashloan/select/login_method").navigation();
                    return;
                } else {
                    if (mineFragment == null) {
                        mineFragment = createMineFragment();
                        ft.add(R.id.frame_container, mineFragment, mine_tag);
                    } else {
                        ft.show(mineFragment);
                    }
                }
                break;
            default:
                break;
        }
        ft.commit();
    }

    private void switchToFirstTab() {
        // Checks the first child by its view id, skipping when the bar or its first child is
        // missing.
        if (bottom_bar_view != null && bottom_bar_view.getChildAt(0) != null) {
            bottom_bar_view.check(bottom_bar_view.getChildAt(0).getId());
        }
    }

    private Fragment createMineFragment() {
        return new PersonalFragment();
    }

    private Fragment createMainFragment() {
        return new MainFragment();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * After a restore the fragments still exist under their tags, so rerunning the tab logic for
     * each checked item reapplies hide and show, for example a checked item at index 1 produces
     * onCheckedChanged(bar, 2, 1).
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (bottom_bar_view != null) {
            for (int i = 0; i < bottom_bar_view.getChildCount(); i++) {
                View childAt = bottom_bar_view.getChildAt(i);
                if (childAt != null && childAt instanceof BottomBarItemView && ((BottomBarItemView) childAt).isChecked()) {

                    onCheckedChanged(bottom_bar_view, i + 1, i);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the in-memory token when the home screen goes away.
        LoginUtils.clearMemToken();
        EventBus.getDefault().unregister(this);
        if (downloadDisposable != null) {
            downloadDisposable.dispose();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getResId() {
        return 0;
    }
    /**
     * Delivered on the main thread; only LOGIN_OUT has an effect, sending the user back to the
     * first tab since the personal tab needs a login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        switch (event) {
            case LOGIN_OUT:
                switchToFirstTab();
                break;

        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_main;
    }

    @Override
    public String getPageTitle() {
        return null;
    }
}
