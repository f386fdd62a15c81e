/*
 * Loads the teacher's waiting and finished class lists, opens a chosen class, and shows the
 * courseware for a class, reporting each result to a fragment that also acts as the view. Loading
 * the waiting list chains into loading the finished list, so init triggers both requests one after
 * the other. Opening a class fills the static InClassInfo state, which TeachClassPresenter later
 * reads, and then starts the teaching activity for a result. The courseware dialog is kept in a
 * field so the host can pause and resume its audio later.
 */
package com.priradex.babytalk.priradex_land.ui.Presenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.priradex.babytalk.priradex_land.UserProfileManger;
import com.priradex.babytalk.priradex_land.base.BaseMvpPresenter;
import com.priradex.babytalk.priradex_land.bean.ClassInfo;
import com.priradex.babytalk.priradex_land.bean.Courseware;
import com.priradex.babytalk.priradex_land.bean.InClassInfo;
import com.priradex.babytalk.priradex_land.bean.WaitClass;
import com.priradex.babytalk.priradex_land.bean.finishclass;
import com.priradex.babytalk.priradex_land.http.ApiCallback;
import com.priradex.babytalk.priradex_land.ui.activity.MainActivity;
import com.priradex.babytalk.priradex_land.ui.activity.TeachClassActivity;
import com.priradex.babytalk.priradex_land.ui.adapter.ClassListAdpater;
import com.priradex.babytalk.priradex_land.ui.dialog.CoursewareDialog;
import com.priradex.babytalk.priradex_land.ui.frgament.ClassListFragment;
import com.priradex.babytalk.priradex_land.ui.view.ClassListView;

import java.util.ArrayList;
import java.util.List;

public class ClassListPresenter extends BaseMvpPresenter<ClassListView> {
    private static final String TAG="ClassListPresenter";
    private List<String> dataKey = new ArrayList<>();
    private ClassListAdpater adapter;
    private ClassListFragment fragment;
    /**
     * Holds the most recently opened courseware dialog. It stays null until getCurseware receives
     * a non-empty list and is replaced on each later success.
     */
    CoursewareDialog coursewareDialog;
    /**
     * The fragment is stored twice: once as the view through the base class, and once as a
     * fragment, because its activity is needed to start screens and build dialogs.
     */
    public ClassListPresenter(ClassListFragment fragment) {
        super(fragment);
        this.fragment=fragment;
    }

    public void init(){
        getWaitClassList();
    }

    public void getWaitClassList(){
        mvpView.showLoading();
        addSubscription(apiStores.getWaitClassList(UserProfileManger.getInstance().getToken(),1,20), new ApiCallback<WaitClass>() {
            @Override
            public void onSuccess(WaitClass model) {
                if(model.isSuccess()){
                    WaitClass.DataBean bean=model.getData();
                    if(bean!=null){
                        Log.w(TAG,"获取待上课成功");
                        // A successful response without data still reaches the view, as null.
                        mvpView.onClassListGot(bean);
                    }else {
                        mvpView.onClassListGot(null);
                    }
                    // The finished list is fetched only after the waiting list succeeds, so a
                    // failed or unsuccessful waiting request leaves the finished list unloaded.
                    getFinishClassList();
                }
            }

            @Override
            public void onFailure(String msg) {
                mvpView.onNetworkError();
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    public void getFinishClassList(){
        mvpView.showLoading();
        addSubscription(apiStores.getfinishClassList(UserProfileManger.getInstance().getToken(),1,20), new ApiCallback<finishclass>() {

            @Override
            public void onSuccess(finishclass model) {
                if(model.isSuccess()){
                    finishclass.DataBean bean=model.getData();
                    if(bean!=null){
                        Log.w(TAG,"获取完课成功");
                        mvpView.onFinishClassListGot(bean);
                    }else {
                        mvpView.onFinishClassListGot(null);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                mvpView.onNetworkError();
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }
    public void getClassInfo(final int classId){
        mvpView.showLoading();
        addSubscription(apiStores.getClassInfo(addTokenMap(),classId),
                new ApiCallback<ClassInfo>() {

                    @Override
                    public void onSuccess(ClassInfo model) {
                        // Any code other than success or 618 shows the server's error message
                        // instead.
                        if(model.isSuccess() || model.getCode() == 618){
                            ClassInfo.DataBean bean=model.getData();
                            // Code 618: the class is reported as cancelled and nothing opens.
                            if (model.getCode() == 618) {
                                mvpView.toast("课程已取消");
                            } else {
                                if (bean != null) {
                                    Log.w(TAG, "获取课程信息成功");
                                    // The displayed name is taken from the first student in the
                                    // list.
                                    InClassInfo.name = bean.getStudent().get(0).getNickname();
                                    // Opening a different class resets the talk counters and
                                    // allows the courseware dialog again, while reopening the same
                                    // class keeps them.
                                    if(classId!=InClassInfo.classId) {
                                        InClassInfo.timeTalk = 0;
                                        InClassInfo.talkStar = 0;
                                        InClassInfo.canShowCourseDialog = true;
                                    }
                                    // The server's speak time here only raises the local value,
                                    // never lowers it. Stars are the speak time divided by the
                                    // configured talk time, so a speak time of 300 with a config
                                    // of 60 gives 5.
                                    if (InClassInfo.timeTalk < bean.getSpeakTime()) {
                                        InClassInfo.timeTalk = bean.getSpeakTime();
                                        InClassInfo.talkStar = bean.getSpeakTime() / UserProfileManger.
                                                getInstance().getTalkTimeConfig();
                                    }

                                    // isTeacherFIrstInClass is set to true exactly when the server
                                    // reports a nonzero teacher enter time.
                                    if(bean.getTeacherEnterTime()!=0){
                                        InClassInfo.isTeacherFIrstInClass=true;
                                    }else {
                                        InClassInfo.isTeacherFIrstInClass=false;
                                    }
                                    InClassInfo.isStufluency = false;
                                    // The class id is stored only after the comparison above, so
                                    // the next call can detect a change of class.
                                    InClassInfo.classId = classId;
                                    InClassInfo.isTeacherInClass = false;
                                    InClassInfo.isFinishClass = false;
                                    InClassInfo.teachid = bean.getTeacher().getTid();
                                    Intent intent = new Intent(fragment.getActivity(), TeachClassActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("ClassInfo",bean);
                                    bundle.putInt("ClassId", classId);
                                    intent.putExtras(bundle);
                                    // The activity is started from the fragment's activity, so the
                                    // result comes back there under
                                    // MainActivity.TEACHING_REQUEST_CODE.
                                    fragment.getActivity().startActivityForResult(intent, MainActivity.TEACHING_REQUEST_CODE);
                                }
                            }
                        }else {
                            mvpView.toast(model.getErrorMsg());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failure here shows a toast with the callback's message, unlike the
                        // list requests, which call onNetworkError.
                        mvpView.toast(msg);
                    }

                    @Override
                    public void onFinish() {
                        mvpView.hideLoading();
                    }
                });
    }

    public void getCurseware(int classId, final String name) {
        mvpView.showLoading();
        addSubscription(apiStores.getCourseware(UserProfileManger.getInstance().getToken(), classId),
                new ApiCallback<Courseware>() {
                    @Override
                    public void onSuccess(Courseware model) {
                        if (model.isSuccess()) {
                            List<Courseware.DataBean> coursewareList = model.getData();
                            // An empty courseware list shows no dialog and no message.
                            if (coursewareList.size() > 0) {
                                coursewareDialog = new CoursewareDialog(fragment.getActivity(), coursewareList, name);
                                coursewareDialog.show();
                            }
                        } else {
                            mvpView.toast(model.getErrorMsg());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.toast(msg);
                    }

                    @Override
                    public void onFinish() {
                        mvpView.hideLoading();
                    }
                });
    }

    /**
     * Forwards the call only while a dialog exists and is showing; otherwise nothing happens.
     * audioResume below follows the same rule.
     */
    public void audioPause() {
        if (coursewareDialog != null) {
            if (coursewareDialog.isShowing()) {
               coursewareDialog.audioPause();
            }
        }
    }

    public void audioResume() {
        if (coursewareDialog != null) {
            if (coursewareDialog.isShowing()) {
                coursewareDialog.audioResume();
            }
        }
    }
}
