/*
 * Lets the user choose a new avatar. onCreate shows the current avatar from the "url" extra.
 * Tapping the avatar or the pick text opens the system content picker. onActivityResult copies the
 * chosen content into a local file and previews it, and the save button hands that file to
 * AvatarSettingPresenter for upload. mPhotoFile links picking to saving: it stays null until a
 * copy succeeds and is cleared when a copy fails. On success the presenter calls setData, which
 * posts the new address on EventBus and closes the page.
 */
package com.priradex.babytalk.priradex_land.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.priradex.babytalk.priradex_land.Constant;
import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.base.BaseActivity;
import com.priradex.babytalk.priradex_land.bean.AvatarInfo;
import com.priradex.babytalk.priradex_land.msgManager.event.EventAvatarInfo;
import com.priradex.babytalk.priradex_land.ui.Presenter.AvatarSettingPresenter;
import com.priradex.babytalk.priradex_land.ui.view.AvatarSettingView;
import com.priradex.babytalk.priradex_land.util.log.LogUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 修改头像：从相册选一张图片，复制到 Constant.PHOTO_FILE_PATH 后上传。
 * extra "url" 是当前头像地址。
 */
public class AvatarActivity extends BaseActivity<AvatarSettingPresenter> implements AvatarSettingView, View.OnClickListener {
    private static final String TAG = "AvatarActivity";
    /**
     * Matched in onActivityResult; results carrying any other request code are ignored.
     */
    public static final int PICK_IMAGE_REQUEST_CODE = 3;

    private ImageView ivAvatar;
    /**
     * Local copy of the last picked image; save refuses to upload while this is null or the file
     * is missing from disk.
     */
    private File mPhotoFile;

    @Override
    protected AvatarSettingPresenter createPresenter() {
        return new AvatarSettingPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar);
        ImageView ivBack = findViewById(R.id.iv_back);
        ivAvatar = findViewById(R.id.iv_avatar);
        TextView tvPick = findViewById(R.id.tv_pick);
        TextView btSave = findViewById(R.id.bt_save);
        ivBack.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        tvPick.setOnClickListener(this);
        btSave.setOnClickListener(this);

        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            // An empty or missing url leaves the layout's default image in place.
            Glide.with(this).load(url).apply(RequestOptions.circleCropTransform()).dontAnimate().into(ivAvatar);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_avatar || id == R.id.tv_pick) {
            pickImage();
        } else if (id == R.id.bt_save) {
            if (mPhotoFile == null || !mPhotoFile.exists()) {
                toast("请先选择图片");
                return;
            }
            toast("头像上传中…");
            mvpPresenter.uploadAvatar(mPhotoFile);
        }
    }

    private void pickImage() {
        // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks only for content that can be opened as a
        // stream, which copyToPhotoFile relies on.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            toast("没有可以选择图片的应用");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a different request code or a result without a Uri all leave the
        // previous selection untouched.
        if (requestCode != PICK_IMAGE_REQUEST_CODE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        try {
            mPhotoFile = copyToPhotoFile(uri);
            // skipMemoryCache is needed because every pick reuses the same file path, so a bitmap
            // cached under that path could show the earlier image.
            Glide.with(this).load(mPhotoFile).apply(RequestOptions.circleCropTransform())
                    .skipMemoryCache(true).dontAnimate().into(ivAvatar);
        } catch (IOException e) {
            // Cleared so save cannot upload a partly written or stale copy.
            mPhotoFile = null;
            LogUtil.e(TAG, "复制图片失败:" + LogUtil.getStackTraceString(e));
            toast("读取图片失败");
        }
    }

    /**
     * 把选中的图片复制成 Photo 目录下的 avatar.xxx 文件
     */
    private File copyToPhotoFile(Uri uri) throws IOException {
        File dir = new File(Constant.PHOTO_FILE_PATH);
        // Fails only when the directory is missing and mkdirs also returns false; an existing
        // directory skips the call.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The extension comes from the content's MIME type: for example image/png gives
        // avatar.png, and an unknown type falls back to jpg.
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        // The fixed name means each new pick overwrites the previous copy in place.
        File file = new File(dir, "avatar." + (TextUtils.isEmpty(ext) ? "jpg" : ext));
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        // try-with-resources closes both streams even when a read or write throws; the IOException
        // then reaches onActivityResult.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        return file;
    }

    /**
     * 上传成功：通知资料弹窗刷新头像并关闭页面
     */
    @Override
    public void setData(AvatarInfo data) {
        LogUtil.w(TAG, "头像上传成功");
        toast("头像修改成功");
        // A null result posts an event with a null avatar address, which receivers must handle.
        EventBus.getDefault().post(new EventAvatarInfo(data == null ? null : data.avatar));
        finish();
    }
}
