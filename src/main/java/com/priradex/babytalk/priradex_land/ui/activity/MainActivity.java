/*
 * Main screen after login, which hosts a class list tab and a personal center tab in one fragment
 * container. onCreate sets up logging, EventBus and a connectivity receiver, uploads old logs,
 * shows the class list, asks the presenter for its data, offers an app update if one is known and
 * acts on any pending post-class jump. The log upload zips the unkept files in the log folder and
 * sends them as multipart. Only after a successful upload does it delete those files. onResume
 * refreshes the profile and handles jumps that EventMainTurn records. The update flow either
 * installs an APK that already exists or downloads it first with a progress dialog.
 */
package com.priradex.babytalk.priradex_land.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.priradex.babytalk.priradex_land.Constant;
import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.UserProfileManger;
import com.priradex.babytalk.priradex_land.base.BaseActivity;
import com.priradex.babytalk.priradex_land.bean.AndroidVersion;
import com.priradex.babytalk.priradex_land.bean.BannerList;
import com.priradex.babytalk.priradex_land.bean.BrandLeakage;
import com.priradex.babytalk.priradex_land.bean.ClassInfo;
import com.priradex.babytalk.priradex_land.bean.InClassInfo;
import com.priradex.babytalk.priradex_land.bean.MyInfo;
import com.priradex.babytalk.priradex_land.config.DirectoryConfig;
import com.priradex.babytalk.priradex_land.http.ApiCallback;
import com.priradex.babytalk.priradex_land.http.ApiClient;
import com.priradex.babytalk.priradex_land.http.ApiClient2;
import com.priradex.babytalk.priradex_land.http.ApiStores;
import com.priradex.babytalk.priradex_land.listener.NetWorkChangeReceiver;
import com.priradex.babytalk.priradex_land.msgManager.event.EventBrandLeadkage;
import com.priradex.babytalk.priradex_land.msgManager.event.EventInfo;
import com.priradex.babytalk.priradex_land.msgManager.event.EventMainTurn;
import com.priradex.babytalk.priradex_land.retrofit.download.DownloadUtil;
import com.priradex.babytalk.priradex_land.ui.Presenter.MainActivityPresenter;
import com.priradex.babytalk.priradex_land.ui.dialog.ActivityHtmlDialog;
import com.priradex.babytalk.priradex_land.ui.dialog.BannerDialog;
import com.priradex.babytalk.priradex_land.ui.dialog.MyInfoDialog;
import com.priradex.babytalk.priradex_land.ui.frgament.ClassListFragment;
import com.priradex.babytalk.priradex_land.ui.frgament.PersonlCenterFragment;
import com.priradex.babytalk.priradex_land.ui.frgament.StarRankWebFragment;
import com.priradex.babytalk.priradex_land.ui.view.MainActivityView;
import com.priradex.babytalk.priradex_land.util.CompareUtil;
import com.priradex.babytalk.priradex_land.util.FileUtil;
import com.priradex.babytalk.priradex_land.util.HandleBackUtil;
import com.priradex.babytalk.priradex_land.util.ZipUtil;
import com.priradex.babytalk.priradex_land.util.log.LogFileNameManager;
import com.priradex.babytalk.priradex_land.util.log.LogUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面类
 */
public class MainActivity extends BaseActivity<MainActivityPresenter> implements MainActivityView {
    /**
     * Log tag for this class; it is static so the static deleteFileKeepDir can use it as well.
     */
    private static final String TAG = "MainActivity";

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;

    @BindView(R.id.iv_classlist)
    ImageView ivClasslist;


    @BindView(R.id.rl_personl)
    RelativeLayout rlPersonl;

    @BindView(R.id.rl_classlist)
    RelativeLayout rlClasslist;

    @BindView(R.id.iv_personl)
    ImageView ivPersonl;


    /**
     * Created and registered in onCreate, and unregistered in onDestroy.
     */
    private NetWorkChangeReceiver netWorkChangeReceiver;

    /**
     * Created by the install button handler just before downloadApp runs. downloadApp dismisses it
     * on every outcome and updates it while progress arrives, so it must be set first.
     */
    private ProgressDialog dialog;

    /**
     * The fragment that switchFragment last placed in fragment_content. A switch to the same tag
     * is skipped, and on the next switch this one is hidden.
     */
    Fragment mCurrentFragment;
    /**
     * Last successful profile response from getInfo, and null until the first one arrives.
     * MyInfoDialog receives it, and the EventInfo handler patches it in place.
     */
    MyInfo myInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classlist);
        ButterKnife.bind(this);
        //拿到studentId
        InClassInfo.studentId = Integer.parseInt(UserProfileManger.getInstance().getId());
        // Logging is set up before the log upload and the log calls below.
        LogUtil.init();
        //事件分发实例类
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        //网络状态监听注册
        netWorkChangeReceiver = new NetWorkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        //进入先上传log
        try {
            // Uploads logs left from earlier sessions. A failure is only logged, so startup goes
            // on.
            uploadLog();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.w(TAG, "className:MainActivity methodName:onCreate:\t" + LogUtil.getStackTraceString(e));
        }
        // The receiver is registered only after the log upload has been started above.
        registerReceiver(netWorkChangeReceiver, intentFilter);

        String fragmentClassName = ClassListFragment.class.getName();

        // The tab selection is set to match the class list fragment that is shown first.
        rlClasslist.setSelected(true);
        rlPersonl.setSelected(false);

        if (fragmentClassName != null) {
            switchFragment(fragmentClassName);
        }
        mvpPresenter.init();
        // The banner result comes back through onBannerListGot.
        mvpPresenter.getBannerList();
        // Reads the static AndroidVersion fields as they stand at this moment; with no
        // latest_version it does nothing.
        checkUpdate();
        // Handles a jump that was requested before this activity was created; onResume calls it
        // again for later requests.
        needTurnTo();

    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.w(TAG, "onStart");
    }

    @Override
    protected MainActivityPresenter createPresenter() {
        return new MainActivityPresenter(this);
    }

    @Override
    protected void onResume() {
        LogUtil.w(TAG, "onResume");
        super.onResume();
        // Refreshes the profile each time the screen returns to the foreground.
        getInfo();
        needTurnTo();

    }

    /**
     * Compares the installed versionName with AndroidVersion.latest_version through CompareUtil.
     * The upgrade dialog appears only when the result is -1; "忽略" just closes it.
     */
    void checkUpdate() {
        String packageName = getPackageName();
        PackageInfo packageInfo = null;
        // Stays null if the package lookup fails, and that null is then handed to compareVersion.
        String versionName = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        LogUtil.w(TAG, "当前系统版本" + versionName + "app最后版本号是：" + AndroidVersion.latest_version);
        if (AndroidVersion.latest_version == null) {
            return;
        }
        final int flag = CompareUtil.compareVersion(versionName, AndroidVersion.latest_version);
        if (flag == -1) {
            final String url = AndroidVersion.url;
            showDialog("有新的升级", TextUtils.isEmpty(AndroidVersion.update_info) ? "有新版本更新，快去更新体验吧" : AndroidVersion.update_info, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // A non-null intent means a file for this URL already exists, so it is
                    // installed straight away; otherwise the APK is downloaded first.
                    Intent installAppIntent = getInstallAppIntent(url);
                    if (installAppIntent == null) {
                        dialog = showProgressDialog("应用下载中…", false, null, null);
                        downloadApp(url);
                    } else {
                        startActivity(getInstallAppIntent(url));
                    }
                }
            }, "立即安装", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }, "忽略", true);
        }
    }

    public Intent getInstallAppIntent(String url) {
        File file = DownloadUtil.getFileByUrl(url);
        if (file == null) return null;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data;
        if (Build.VERSION.SDK_INT < 24) {
            data = Uri.fromFile(file);
        } else {
            // setFlags replaces any flags; addFlags below then adds NEW_TASK, so both flags end up
            // set.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            data = FileProvider.getUriForFile(this, "com.priradex.babytalk.priradex_land.fileprovider", file);
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * An empty URL only closes the progress dialog. Otherwise the file is saved to
     * DownloadUtil.getFilePath(url), and the downloader retries 3 times before it reports an
     * error.
     */
    private void downloadApp(final String url) {
        if (TextUtils.isEmpty(url)) {
            dialog.dismiss();
            return;
        }
        FileDownloader.getImpl().create(url)
                .setPath(DownloadUtil.getFilePath(url))
                .setAutoRetryTimes(3)
                .setListener(new FileDownloadSampleListener() {

                    @Override
                    protected void progress(BaseDownloadTask task,
                                            int soFarBytes,
                                            int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);

                        LogUtil.w(TAG, "soFarBytes" + soFarBytes + "--totalBytes:" + totalBytes);
                        // The product is taken in long so that soFarBytes * 100 cannot overflow an
                        // int on large files. For example, 5,000,000 of 20,000,000 bytes gives
                        // 500,000,000 / 20,000,000 = 25.
                        dialog.setProgress((int) (((long) soFarBytes) * 100 / totalBytes));
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        dialog.dismiss();
                        // This expects getInstallAppIntent to find the file that was just written
                        // under getFilePath(url).
                        startActivity(getInstallAppIntent(url));
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);
                        dialog.dismiss();
                        toast("下载错误，请重新尝试");
                    }
                }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        LogUtil.w(TAG, "requestCode:" + requestCode + "  resultCode:" + resultCode);
        // Only results from the teaching screen, request code 2, lead to a new log file and an
        // upload.
        if (requestCode == TEACHING_REQUEST_CODE) {
            LogUtil.w(TAG, "从上课界面回到了课表界面");
            //从上课界面回到主界面后，生成日志文件并上传
            createLogFileAndUpload();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //课表界面，关闭上课界面，生成log并上传
    private void createLogFileAndUpload() {
        LogUtil.d(TAG, "createLogFileAndUpload");
        LogUtil.makeNewLog();

        //上传log，未上传成功的log下次进入APP会再次上传
        try {
            uploadLog();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * log想服务器发送
     * 1.遍历log文件夹
     * 2.过滤关键log文件，不删除保存起来
     * 3.其他log文件压缩
     * 4.上传压缩文件
     * 5.删除其他文件，保留关键文件
     *
     * @throws IOException
     */
    private ArrayList<File> mFileList;
    /**
     * Files that are left out of the zip and kept when the upload succeeds. The list is rebuilt on
     * each uploadLog call, and the success callback reads it later, so a newer call replaces the
     * list an earlier callback will use.
     */
    private ArrayList<File> mKeepFileList;
    /**
     * The archive for the current upload. Callbacks delete it on another pass, and a later
     * uploadLog call overwrites it.
     */
    private volatile File mZipFile;

    /**
     * Scans only the top level of DIR_LOGS. It returns early when the folder is empty, when
     * nothing is left to zip, or when zipping fails. Otherwise it uploads the zip.
     */
    public void uploadLog() throws IOException {
        File logsDir = new File(DirectoryConfig.DIR_LOGS);
        // Both lists start empty on every call.
        mFileList = new ArrayList<>();
        mKeepFileList = new ArrayList<>();
        if (logsDir.exists() && logsDir.isDirectory()) {
            File[] listFiles = logsDir.listFiles();
            if (listFiles == null || listFiles.length == 0) {
                return;
            }
            for (int i = 0; i < listFiles.length; i++) {
                //这里不支持多层文件夹递归
                File file = listFiles[i];
                String fileName = file.getName();
                if (fileName != null) {
                    //是否是需要保留的文件
                    if (keepFile(fileName)) {
                        mKeepFileList.add(file);
                    } else {//不需要保留的文件，入列表准备压缩
                        mFileList.add(file);
                    }
                }
            }
            //无文件列表处理
            if (mFileList == null || mFileList.size() == 0) {
                LogUtil.d("LandiServiceManager", "当前没有需要上传的日志文件");
                return;
            }
            //找到zip文件
            mZipFile = FileUtil.getActionZipFile();
            if (mZipFile != null) {
                LogUtil.d("LandiServiceManager", mZipFile.getName());
            }
            //压缩文件
            try {
                ZipUtil.zipFiles(mFileList, mZipFile);
            } catch (Exception e) {
                LogUtil.e("LandiServiceManager", "uploadLogFile:" + LogUtil.getStackTraceString(e));
                e.printStackTrace();
                // A broken archive is not uploaded, so the logs are not deleted.
                return;
            }
        }
        LogUtil.w(TAG, "zip finished,upload log");
        //没有可上传的压缩文件
        if (mZipFile == null) {
            return;
        }
        //上传文件
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), mZipFile);
        //表单文件上传，字段以“[]”结束
        MultipartBody.Part part = MultipartBody.Part.createFormData("uploadFile[]", mZipFile.getName(), requestBody);
        // The zip goes to Constant.logUrl through ApiClient2's Retrofit instance, and
        // addSubscription tracks the request.
        addSubscription(ApiClient2.retrofit().create(ApiStores.class).upload(Constant.logUrl, part), new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void model) {
                //删除日志文件，保留关键文件
                deleteFileKeepDir(new File(DirectoryConfig.DIR_LOGS), mKeepFileList);
                LogUtil.w(TAG, "className:MainPresenter methodName:onSuccess:\tupload log success");
                deleteZipCashFile();
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.w(TAG, "className:MainPresenter methodName:onFailure\tmsg:" + msg);
                deleteZipCashFile();
            }

            @Override
            public void onFinish() {
                // onFinish deletes the zip as well, so delete can run twice; on a file that is
                // already gone it just returns false.
                deleteZipCashFile();
            }
        });
    }

    private ClassInfo classInfo;

    public void getTest(ClassInfo info) {
        classInfo = info;
    }


    /**
     * Any exception, including one from a null mZipFile, is printed and then ignored.
     */
    public void deleteZipCashFile() {
        try {
            mZipFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Walks the tree recursively but deletes files only, so folders stay. A file is spared when
     * the list contains it, and List.contains relies on File.equals, which compares path names.
     */
    public static void deleteFileKeepDir(File file, List<File> filesNeedKeep) {
        LogUtil.d(TAG, "deleteFileKeepDir  file=" + file);
        if (null == file || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File file1 : files) {
                deleteFileKeepDir(file1, filesNeedKeep);
            }
        } else {
            if (filesNeedKeep != null && filesNeedKeep.contains(file)) {
                LogUtil.d(TAG, "deleteFileKeepDir, file is in fileskeep list");
                return;
            }
            file.delete();
        }
    }

    /**
     * True when the name equals one of the three current log file names in LogFileNameManager.
     * TextUtils.equals treats two nulls as equal.
     */
    private boolean keepFile(String fileName) {
        LogFileNameManager logFileNameManager = LogFileNameManager.getInstance();
        String agoraFileName = logFileNameManager.getAgoraFileName();
        String appFileName = logFileNameManager.getAppFileName();
        String appEventFileName = logFileNameManager.getAppEventFileName();
        return TextUtils.equals(fileName, agoraFileName) || TextUtils.equals(appFileName, fileName) || TextUtils.equals(appEventFileName, fileName);
    }

    //获取个人信息
    public void getInfo() {
        showLoading();
        addSubscription(ApiClient.retrofit().create(ApiStores.class).getInfo(UserProfileManger.getInstance().getToken()), new ApiCallback<MyInfo>() {
            @Override
            public void onSuccess(MyInfo model) {
                if (model.isSuccess()) {
                    myInfo = model;
                    MyInfo.DataBean data = model.getData();
                    if (data != null) {
                        InClassInfo.leftNormalClsHour = data.getClassHour().getLeftNormalClsHour();
                        InClassInfo.totalStar = data.getTotalStar();
                        InClassInfo.avatar = data.getAvatar();
                        InClassInfo.name = data.getNickname();
                        Glide.with(MainActivity.this).load(data.getAvatar()).apply(RequestOptions.circleCropTransform()).skipMemoryCache(false).dontAnimate().into(ivAvatar);
                    }
                } else {
                    toast(model.getErrorMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                toast(msg);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    @OnClick({R.id.iv_avatar, R.id.rl_classlist, R.id.rl_personl})
    public void onViewClicked(View view) {
        String fragmentClassName;
        switch (view.getId()) {
            case R.id.iv_avatar:
                new MyInfoDialog(MainActivity.this, myInfo).show();
                break;
            case R.id.rl_classlist:
                fragmentClassName = ClassListFragment.class.getName();
                rlClasslist.setSelected(true);
                rlPersonl.setSelected(false);
                if (fragmentClassName != null) {
                    switchFragment(fragmentClassName);
                }
                break;
            case R.id.rl_personl:
                rlClasslist.setSelected(false);
                rlPersonl.setSelected(true);
                fragmentClassName = PersonlCenterFragment.class.getName();
                if (fragmentClassName != null) {
                    switchFragment(fragmentClassName);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only an IllegalArgumentException whose message says the receiver was not registered is
        // ignored; any other one is thrown again.
        EventBus.getDefault().unregister(this);
        try {
            unregisterReceiver(netWorkChangeReceiver);
        } catch (IllegalArgumentException e) {
            if (!e.getMessage().contains("Receiver not registered")) {
                // Raise exception non handled by the "unregisterReceiver" call
                throw e;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // HandleBackUtil gets the first chance, and the default back action runs only if it
        // returns false.
        if (!HandleBackUtil.handleBackPress(this)) {
            super.onBackPressed();
        }
    }

    /**
     * Uses the class name as the fragment tag. It returns when the tagged fragment is already
     * current; otherwise it always makes a new instance that replaces the container content. For
     * example, tapping the class list tab twice does nothing the second time, but going to the
     * personal center and back builds a new ClassListFragment.
     */
    private void switchFragment(String className) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Fragment fragment = supportFragmentManager.findFragmentByTag(className);
        if (fragment != null && fragment == mCurrentFragment) {
            return;
        }
        fragment = Fragment.instantiate(this, className);
        supportFragmentManager.beginTransaction().replace(R.id.fragment_content, fragment, className).commit();
        if (mCurrentFragment != null) {
            // The old fragment is hidden in a separate transaction, after the replace transaction.
            supportFragmentManager.beginTransaction().hide(mCurrentFragment).commit();
        }

        mCurrentFragment = fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventInfo event) {
        LogUtil.w(TAG, "个人信息改变");
        // Updates the cached profile so MyInfoDialog shows the edits without fetching again.
        // myInfo and its data must not be null at this point.
        myInfo.data.setBirthday(event.birthday);
        myInfo.data.setNickname(event.name);
        myInfo.data.setSex(event.sex);
    }

    //下课后要跳转的页面，回到主界面时处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMainTurn event) {
        // Only records the request; needTurnTo acts on it at the next onResume.
        needTurn = true;
        turnPage = event.turnPage;
    }

    @Override
    public void onBannerListGot(BannerList data) {
        // Presenter callback that shows the banners in a BannerDialog.
        new BannerDialog(this, data.getData()).show();
    }

    private boolean needTurn = false;
    /**
     * -1 means that no jump is pending.
     */
    private int turnPage = -1;
    /**
     * Request code for the teaching screen, checked in onActivityResult.
     */
    public static final int TEACHING_REQUEST_CODE = 2;

    /**
     * A turnPage of 1 opens the star ranking and 2 opens the activity dialog; any other value does
     * nothing. The fields are reset in every case, so each request acts only once. For example, an
     * event with turnPage 2 shows ActivityHtmlDialog at the next onResume and leaves needTurn
     * false and turnPage -1.
     */
    private void needTurnTo() {
        if (needTurn) {
            switch (turnPage) {
                case 1:
                    showStarsRank();
                    break;
                case 2:
                    showActivityDialog();
                    break;
                default:
                    break;
            }
            needTurn = false;
            turnPage = -1;
        }
    }

    /**
     * Goes onto the back stack so Back can pop it. mCurrentFragment is not changed here.
     */
    private void showStarsRank() {
        StarRankWebFragment starRankWebFragment = new StarRankWebFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_content, starRankWebFragment)
                .addToBackStack(null)
                .commit();
    }

    public void showActivityDialog() {
        new ActivityHtmlDialog(MainActivity.this).show();
    }

    @Override
    public void getBrandLeakageSuccess(HashMap<String, BrandLeakage.DataBean> stringLeakageMap) {
        // Sends the presenter's map on through EventBus to other subscribers.
        EventBus.getDefault().post(new EventBrandLeadkage(stringLeakageMap));
    }

}
