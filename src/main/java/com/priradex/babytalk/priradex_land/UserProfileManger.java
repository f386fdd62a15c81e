/*
 * Lazily created singleton over the private "Profile" SharedPreferences file, for token, login,
 * lock, eye, timing and other settings. Every setter opens a fresh editor, stores one value
 * (setuser stores two) and calls apply(). Every getter returns a fixed default when the key is
 * missing. Brand-exposure settings are stored as Gson JSON and cached in memory as a map.
 */
package com.priradex.babytalk.priradex_land;

import android.content.Context;
import android.content.SharedPreferences;

import com.priradex.babytalk.priradex_land.bean.BrandLeakage;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 程序保存的用户偏好设置的管理器
 */

public class UserProfileManger {
    private static final String TAG = "UserProfileManger";
    private Context context;
    private static UserProfileManger instance;
    private SharedPreferences preferences;
    private Gson mGson;
    /**
     * Shared by all setters and overwritten on each call. It only ever holds the most recent
     * editor.
     */
    private SharedPreferences.Editor edit;
    private static final String FIRSTLOGIN = "firstlogin";//用户是否是第一次登录
    private static final String ID = "id";
    private static final String IS_VOLUME_FILE_WRITE = "IS_VOLUME_FILE_WRITE";
    private static final String TIME_OFFSET = "TIME_OFFSET";
    private static final String SHOW_STARS_RANK_TIME = "show_stars_rank_time";
    private static final String BRANDLEAKAGE = "brandleadage";
    /**
     * Cache built by getBrandLeakage. It is cleared by setBrandLeakage so that the next read
     * rebuilds it from the new JSON.
     */
    private HashMap<String, BrandLeakage.DataBean> mBrandLeakageHashMap;

    /**
     * Double-checked creation, so concurrent first callers share one instance.
     */
    public static UserProfileManger getInstance() {
        if (instance == null) {
            synchronized (UserProfileManger.class) {
                if (instance == null) {
                    instance = new UserProfileManger();
                }
            }
        }
        return instance;
    }

    private UserProfileManger() {
        mGson = new Gson();
        // Needs MyApplication.onCreate to have run; otherwise getInstance() returns null here.
        context = MyApplication.getInstance().getApplicationContext();
        preferences = context.getSharedPreferences("Profile", Context.MODE_PRIVATE);
    }

    public String getToken() {
        return preferences.getString("token", "");
    }

    public void setToken(String token) {
        edit = preferences.edit();
        edit.putString("token", token);
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after already sees the new value.
        edit.apply();
    }

    /**
     * 判断是否是第一次登录
     ***/
    public boolean getIsFirstLogin() {
        return preferences.getBoolean("FIRSTLOGIN", true);
    }

    public void setIsFirstLogin(boolean isFirstLogin) {
        edit = preferences.edit();
        edit.putBoolean("FIRSTLOGIN", isFirstLogin);
        edit.apply();
    }

    public boolean getIsEye() {
        // Defaults to true when never set, so by default MyApplication starts the timer on
        // entering the foreground.
        return preferences.getBoolean("IsEye", true);
    }

    public void setIsEye(boolean isEye) {
        edit = preferences.edit();
        edit.putBoolean("IsEye", isEye);
        edit.apply();
    }
    public int getCourseDialog() {
        return preferences.getInt("COURSEDIALOG", 0);
    }

    public void setCourseDialog(int courseDialog) {
        edit = preferences.edit();
        edit.putInt("COURSEDIALOG", courseDialog);
        edit.apply();
    }


    public boolean getIslock() {
        return preferences.getBoolean("Islock", false);
    }

    public void setIslock(boolean islock) {
        edit = preferences.edit();
        edit.putBoolean("Islock", islock);
        edit.apply();
    }

    /**
     * Phone and password are saved together in one apply(), so both become visible together.
     */
    public void setuser(String phone, String passwd) {
        edit = preferences.edit();
        edit.putString("phone", phone);
        edit.putString("passwd", passwd);
        edit.apply();
    }

    public void setPasswd(String passwd) {
        edit = preferences.edit();
        edit.putString("passwd", passwd);
        edit.apply();
    }

    public String getPhone() {
        return preferences.getString("phone", "");
    }

    public String getPasswd() {
        return preferences.getString("passwd", "");
    }

    public void setTalkTimeConfig(int second) {
        edit = preferences.edit();
        edit.putInt("talkTimeConfig", second);
        edit.apply();
    }

    public int getTalkTimeConfig() {
        // Returns 15000 when the key has never been set. The setter stores its argument as given,
        // with no unit conversion.
        return preferences.getInt("talkTimeConfig", 15000);
    }

    public boolean getIsVolumeFileWrite() {
        return preferences.getBoolean(IS_VOLUME_FILE_WRITE, false);
    }

    public void setIsVolumeFileWrite(boolean isVolumeFileWrite) {
        edit = preferences.edit();
        edit.putBoolean(IS_VOLUME_FILE_WRITE, isVolumeFileWrite);
        edit.apply();
    }

    public void setTimeOffset(long timeOffset) {
        edit = preferences.edit();
        edit.putLong(TIME_OFFSET, timeOffset);
        edit.apply();
    }

    public long getTimeOffset() {
        // Returns 0 when no offset has been stored.
        return preferences.getLong(TIME_OFFSET, 0);
    }


    public String getId() {
        return preferences.getString(ID, "");
    }

    public void setId(String id) {
        edit = preferences.edit();
        edit.putString(ID, id);
        edit.apply();
    }

    public void setShowStarsRankTimes(int times) {
        edit = preferences.edit();
        edit.putInt(SHOW_STARS_RANK_TIME, times);
        edit.apply();
    }

    public int getShowStarsRankTimes() {
        return preferences.getInt(SHOW_STARS_RANK_TIME, 0);
    }

    public void setBrandLeakage(BrandLeakage brandLeakage) {
        // Dropping the cache makes the next getBrandLeakage(false) call parse the newly saved
        // JSON.
        mBrandLeakageHashMap = null;
        Gson gson = new Gson();
        String json = gson.toJson(brandLeakage);
        edit = preferences.edit();
        edit.putString(BRANDLEAKAGE, json);
        edit.apply();
    }

    /**
     * 获取品牌露出配置项
     *
     * @return 品牌露出配置项
     */
    public HashMap<String, BrandLeakage.DataBean> getBrandLeakage(boolean isForce) {
        // Rebuilds the map when forced or when no map is cached yet. If nothing has been saved,
        // Gson returns null for the empty string and the method returns null. A forced reload that
        // finds no data keeps the previous map.
        if (isForce || mBrandLeakageHashMap == null) {
            Gson gson = new Gson();
            String json = preferences.getString(BRANDLEAKAGE, "");
            BrandLeakage brandLeakage = gson.fromJson(json, BrandLeakage.class);
            if(brandLeakage != null && brandLeakage.getData() != null) {
                mBrandLeakageHashMap = new HashMap<>();
                for (BrandLeakage.DataBean dataBean : brandLeakage.getData()){
                    // The key joins module, page and position with slashes, so module "home", page
                    // "index" and position 3 give "home/index/3". If two entries share a key, the
                    // later one wins.
                    mBrandLeakageHashMap.put(dataBean.getModuleName() + "/" + dataBean.getPageName() + "/" + dataBean.getPositionId(), dataBean);
                }
            }
        }
        return mBrandLeakageHashMap;
    }


}
