/*
 * Collects Agora call statistics in memory and turns them into report entities, and also
 * rate-limits log output per key. Agora callbacks push samples in through setAgoraVolume,
 * setAudioQuality, setNetworkQuality and setRtcStats. Readers pull summaries through the matching
 * get methods. Participants are sorted by comparing uid strings with the ids given to setId, and
 * the uid "0" is treated as the local user, whose profile id replaces it in the output. All state
 * lives in one process-wide instance.
 */
package com.priradex.babytalk.priradex_land.util;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.priradex.babytalk.priradex_land.UserProfileManger;
import com.priradex.babytalk.priradex_land.entity.DataAgoraVolumeEntity;
import com.priradex.babytalk.priradex_land.entity.DataAudioQualityAverageEntity;
import com.priradex.babytalk.priradex_land.entity.DataAudioQualityEntity;
import com.priradex.babytalk.priradex_land.entity.DataCpuUsageAverageEntity;
import com.priradex.babytalk.priradex_land.entity.DataCpuUsageEntity;
import com.priradex.babytalk.priradex_land.entity.DataNetworkQualityAverageEntity;
import com.priradex.babytalk.priradex_land.entity.DataNetworkQualityEntity;
import com.priradex.babytalk.priradex_land.entity.DataRtcTimeEntity;
import com.priradex.babytalk.priradex_land.entity.DataUserAgoraVolumeEntity;
import com.priradex.babytalk.priradex_land.util.log.LogConstant;
import com.priradex.babytalk.priradex_land.util.log.LogUtil;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TimeLimitManager {

    /**
     * Holder class: INSTANCE is created once, when getInstance first touches this class.
     */
    private static class Singleton {
        private static final TimeLimitManager INSTANCE = new TimeLimitManager();
    }

    private TimeLimitManager sInstance;

    private String mClassId;
    private String mTeacherId;
    private String mOtherId;

    private DataRtcTimeEntity mDataRtcTimeEntity;

    public static TimeLimitManager getInstance() {
        return Singleton.INSTANCE;
    }

    private TimeLimitManager (){}

    /**
     * Volume samples are sorted into teacher and other lists using these ids at the moment they
     * arrive. The quality maps are matched against mTeacherId only when they are read. Call this
     * before samples start.
     */
    public void setId(String classId, String teacherId, String otherId) {
        mClassId = classId;
        mTeacherId = teacherId;
        mOtherId = otherId;
    }

    //agora volume的数据
    public void setAgoraVolume(IRtcEngineEventHandler.AudioVolumeInfo[] infos, int totolVolume) {
        // Created lazily, so getDataAgoraVolumeAverage returns null until the first volume
        // callback.
        if (mDataRtcTimeEntity == null) {
            mDataRtcTimeEntity = new DataRtcTimeEntity();
        }
        // Exactly one total sample is added per callback, while the per-user lists grow only for
        // matched uids, so list lengths can differ.
        mDataRtcTimeEntity.totalVolume.add(totolVolume);
        for (IRtcEngineEventHandler.AudioVolumeInfo info : infos) {
            saveUserVolume(info, mDataRtcTimeEntity);
        }
    }

    private void saveUserVolume(IRtcEngineEventHandler.AudioVolumeInfo info, DataRtcTimeEntity entity) {
        String uid = String.valueOf(info.uid);
        if (TextUtils.isEmpty(uid)) {
            LogUtil.w("TimeLimitManager", "user volume uid is null");
            return;
        }
        int volume = info.volume;
        // A uid matching none of the three branches is dropped, and the teacher match is tried
        // first.
        if (TextUtils.equals(mTeacherId, uid)) {//teacher
            entity.teacherList.add(volume);
        } else if ("0".equals(uid)) {//me
            entity.meList.add(volume);
        } else if (TextUtils.equals(mOtherId, uid)) {//other
            entity.otherList.add(volume);
        }
    }

    /**
     * Despite the name, each list is reduced to its maximum, not a mean; for example totals [30,
     * 80, 55] give 80. Samples are cleared afterwards, so each call covers only what arrived since
     * the previous call.
     */
    public DataAgoraVolumeEntity getDataAgoraVolumeAverage(boolean isAa) {
        if (mDataRtcTimeEntity == null) {
            LogUtil.e("TimeLimitManager", "data rtc time entity is null");
            return null;
        }
        DataAgoraVolumeEntity entity = new DataAgoraVolumeEntity();
        ArrayMap<String, DataUserAgoraVolumeEntity> user = new ArrayMap<>();
        List<Integer> totolList = mDataRtcTimeEntity.totalVolume;
        List<Integer> teacherList = mDataRtcTimeEntity.teacherList;
        List<Integer> meList = mDataRtcTimeEntity.meList;
        List<Integer> otherList = mDataRtcTimeEntity.otherList;
        totalVolume(entity, totolList);
        peopleVolume(user, teacherList, mTeacherId, true);
        // The local user's samples were stored under uid "0" but are reported under the profile
        // id. The other participant is left out entirely when isAa is true.
        peopleVolume(user, meList, UserProfileManger.getInstance().getId(), false);
        if (!isAa) {
            peopleVolume(user, otherList, mOtherId, false);
        }
        entity.user = user;
        mDataRtcTimeEntity.clear();

        return entity;
    }

    /**
     * Writes the largest sample in the list, or 0 for an empty list, under id. If two calls use
     * the same id, for example both null, the later put overwrites the earlier.
     */
    private void peopleVolume(ArrayMap<String, DataUserAgoraVolumeEntity> user, List<Integer> list,
                              String id, boolean isTeacher) {
        DataUserAgoraVolumeEntity entity = new DataUserAgoraVolumeEntity();
        entity.type = isTeacher ? LogConstant.value_agora_type_teacher : LogConstant.value_agora_type_student;

        if (list == null || list.size() == 0) {
            entity.volume = 0;
        } else {
            Integer max = list.get(0);
            for (Integer volume : list) {
                if (volume > max) {
                    max = volume;
                }
            }
            entity.volume = max;
        }
        user.put(id, entity);
    }

    /**
     * Same maximum rule as peopleVolume, applied to the combined volume; an empty list yields 0.
     */
    private void totalVolume(DataAgoraVolumeEntity entity, List<Integer> list) {
        if (list == null || list.size() == 0) {
            entity.totalVolume =  0;
        } else {
            Integer max = list.get(0);
            for (Integer volume : list) {
                if (volume > max) {
                    max = volume;
                }
            }
            entity.totalVolume = max;
        }
    }

    //agora audio quality的数据
    private ArrayMap<String, DataAudioQualityEntity> mAudioMap = new ArrayMap<>();
    /**
     * Appends one lost, delay and quality sample per callback to the lists kept for that uid.
     * Nothing in this class removes entries, so samples keep accumulating for the life of the
     * singleton.
     */
    public void setAudioQuality(int uid, int quality, short delay, short lost) {
        if (mAudioMap == null) {
            mAudioMap = new ArrayMap<>();
        }
        String userId = String.valueOf(uid);
        DataAudioQualityEntity entity;
        if (mAudioMap.containsKey(userId)) {
            entity = mAudioMap.get(userId);
        } else {
            entity = new DataAudioQualityEntity();
        }
        // The delay and lost values arrive as short and are widened to int for the lists.
        entity.lostList.add((int)lost);
        entity.delayList.add((int)delay);
        entity.qualityList.add(quality);
        mAudioMap.put(userId, entity);
    }

    /**
     * This one map instance is returned on every call rather than a copy.
     */
    private ArrayMap<String, DataAudioQualityAverageEntity> mAudioAverageMap = new ArrayMap<>();
    public Map<String, DataAudioQualityAverageEntity> getAudioQualityAverage() {
        if (mAudioMap == null || mAudioAverageMap == null) {
            LogUtil.e("TimeLimitManager", "audio map is null or audio average map is null");
            return null;
        }
        // Clearing first means a map handed out by an earlier call is emptied and refilled here.
        mAudioAverageMap.clear();
        for (Map.Entry<String, DataAudioQualityEntity> entry : mAudioMap.entrySet()) {
            DataAudioQualityAverageEntity entity = new DataAudioQualityAverageEntity();
            String userId = entry.getKey();
            // Role is decided by matching the stored uid against mTeacherId at read time; the "0"
            // key is renamed to the profile id when put.
            if (TextUtils.equals(userId, mTeacherId)) {
                entity.type = LogConstant.value_agora_type_teacher;
            } else {
                entity.type = LogConstant.value_agora_type_student;
            }
            DataAudioQualityEntity userEntity = entry.getValue();
            List<Integer> qualityList = userEntity.qualityList;
            List<Integer> delayList = userEntity.delayList;
            List<Integer> lostList = userEntity.lostList;
            mAudioAverageMap.put("0".equals(userId) ? UserProfileManger.getInstance().getId() : userId, entity);
        }
        return mAudioAverageMap;
    }

    //agora network quality的数据
    private ArrayMap<String, DataNetworkQualityEntity> mNetworkMap = new ArrayMap<>();
    /**
     * Same accumulation pattern as setAudioQuality, with one tx and one rx sample per callback for
     * each uid.
     */
    public void setNetworkQuality(int uid, int txQuality, int rxQuality) {
        if (mNetworkMap == null) {
            mNetworkMap = new ArrayMap<>();
        }
        String userId = String.valueOf(uid);
        DataNetworkQualityEntity entity;
        if (mNetworkMap.containsKey(userId)) {
            entity = mNetworkMap.get(userId);
        } else {
            entity = new DataNetworkQualityEntity();
        }
        entity.rxQuality.add(rxQuality);
        entity.txQuality.add(txQuality);
        mNetworkMap.put(userId, entity);
    }

    private ArrayMap<String, DataNetworkQualityAverageEntity> mNetworkAverageMap = new ArrayMap<>();
    /**
     * Mirrors getAudioQualityAverage: the reused map is cleared, each uid is typed as teacher or
     * student, and "0" is mapped to the profile id.
     */
    public Map<String, DataNetworkQualityAverageEntity> getNetWorQualityAverage() {
        if (mNetworkMap == null || mNetworkAverageMap == null) {
            LogUtil.e("TimeLimitManager", "network map is null or network average map is null");
            return null;
        }
        mNetworkAverageMap.clear();
        for (Map.Entry<String, DataNetworkQualityEntity> entry : mNetworkMap.entrySet()) {
            DataNetworkQualityAverageEntity entity = new DataNetworkQualityAverageEntity();
            String userId = entry.getKey();
            if (TextUtils.equals(userId, mTeacherId)) {
                entity.type = LogConstant.value_agora_type_teacher;
            } else {
                entity.type = LogConstant.value_agora_type_student;
            }
            DataNetworkQualityEntity userEntity = entry.getValue();
            List<Integer> txQuality = userEntity.txQuality;
            List<Integer> rxQuality = userEntity.rxQuality;
            mNetworkAverageMap.put("0".equals(userId) ? UserProfileManger.getInstance().getId() : userId, entity);
        }
        return mNetworkAverageMap;
    }

    private DataCpuUsageEntity mDataCpuUsageEntity = new DataCpuUsageEntity();
    public void setRtcStats(IRtcEngineEventHandler.RtcStats rtcStats) {
        if (mDataCpuUsageEntity == null) {
            mDataCpuUsageEntity = new DataCpuUsageEntity();
        }
        // A null stats object still records 0 in both lists, so appUsage and totalUsage stay the
        // same length.
        if (rtcStats == null) {
            mDataCpuUsageEntity.appUsage.add((double)0);
            mDataCpuUsageEntity.totalUsage.add((double)0);
        } else {
            mDataCpuUsageEntity.appUsage.add(rtcStats.cpuAppUsage);
            mDataCpuUsageEntity.totalUsage.add(rtcStats.cpuTotalUsage);
        }
    }

    public DataCpuUsageAverageEntity getCpuUsageAverage() {
        DataCpuUsageAverageEntity entity = new DataCpuUsageAverageEntity();
        if (mDataCpuUsageEntity == null) {
            entity.app_usage = 0;
            entity.total_usage = 0;
            return entity;
        }
        List<Double> totalUsage = mDataCpuUsageEntity.totalUsage;
        List<Double> appUsage = mDataCpuUsageEntity.appUsage;
        return entity;
    }

    /**
     * Maps each key to the elapsedRealtime millis when printing was last allowed; 0L marks a key
     * seen but not yet granted.
     */
    private final Map<String, Long> mTimeMap = new ArrayMap<>();

    /**
     * 第一次调用一定返回true，默认间隔10s
     * @param key 唯一标识
     */
    public boolean isNeedPrint(String key) {
        return isNeedPrint(key, 10, TimeUnit.SECONDS);
    }

    /**
     * 第一次调用一定返回true
     * @param key 唯一标识
     * @param interval 时间间隔
     * @param unit 时间单位
     * @return 是否需要打印
     */
    public boolean isNeedPrint(String key, long interval, TimeUnit unit) {
        // A null unit returns false without recording the key.
        if (unit == null) {
            return false;
        }
        if (mTimeMap.containsKey(key)) {
            return compareTime(key, interval, unit, mTimeMap.get(key));
        }
        // The first sighting compares against 0, so it returns true only once device uptime
        // exceeds the interval.
        mTimeMap.put(key, 0L);
        return compareTime(key, interval, unit, 0L);
    }

    private boolean compareTime(String key, long interval, @NonNull TimeUnit unit, Long startTime) {
        long time = unit.toMillis(interval);
        long now = now();
        // The comparison is strict. With a 10 s interval (10000 ms) and a last grant at 20000, now
        // = 25000 gives 5000, which is false. now = 30001 gives 10001, which is true and stores
        // 30001.
        if (now - startTime > time) {
            mTimeMap.put(key, now);
            return true;
        }
        return false;
    }

    private long now() {
        // The monotonic clock since boot, including deep sleep, so wall-clock changes do not
        // affect the intervals.
        return SystemClock.elapsedRealtime();
    }
}
