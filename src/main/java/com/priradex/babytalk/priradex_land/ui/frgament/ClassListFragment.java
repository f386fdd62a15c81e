/*
 * Home list of lessons: upcoming classes scroll in one horizontal row and finished ones in a
 * two-row horizontal grid. ClassListPresenter fills both through the ClassListView callbacks.
 * Loading starts in onResume and again on pull-to-refresh, and the upcoming-list and network-error
 * callbacks end the refresh spinner. Row buttons pass class record ids or courseware keys back to
 * the presenter, while the header shows either the top ad image or a text title. The fragment
 * registers for EventBus in onViewCreated and unregisters in onDestroyView. A tip bubble about the
 * star rank appears on the first three view creations.
 */
package com.priradex.babytalk.priradex_land.ui.frgament;

import android.animation.Animator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.UserProfileManger;
import com.priradex.babytalk.priradex_land.base.BaseFragment;
import com.priradex.babytalk.priradex_land.bean.InClassInfo;
import com.priradex.babytalk.priradex_land.bean.WaitClass;
import com.priradex.babytalk.priradex_land.bean.finishclass;
import com.priradex.babytalk.priradex_land.msgManager.event.EventBrandLeadkage;
import com.priradex.babytalk.priradex_land.ui.Presenter.ClassListPresenter;
import com.priradex.babytalk.priradex_land.ui.ad.AdImageView;
import com.priradex.babytalk.priradex_land.ui.adapter.ClassListAdpater;
import com.priradex.babytalk.priradex_land.ui.adapter.FinishClassListAdpater;
import com.priradex.babytalk.priradex_land.ui.adapter.NoNetworkAdapter;
import com.priradex.babytalk.priradex_land.ui.view.ClassListView;
import com.priradex.babytalk.priradex_land.util.AnimationUtil;
import com.priradex.babytalk.priradex_land.util.DateUtil;
import com.priradex.babytalk.priradex_land.util.log.LogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程列表
 */

public class ClassListFragment extends BaseFragment<ClassListPresenter> implements ClassListView {


    private static final String TAG = "ClassListFragment";
    @BindView(R.id.rl_classlist)
    RecyclerView rlWaitRecyclerView;
    @BindView(R.id.tv_finish_title)
    TextView tvFinishTitle;

    @BindView(R.id.rl_finish_class)
    RecyclerView rlFinishRecyclerView;
    @BindView(R.id.im_empty)
    ImageView imEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.iv_rank)
    ImageView ivrank;
    @BindView(R.id.tv_star)
    TextView tvStar;
    @BindView(R.id.fl_tips)
    FrameLayout flTips;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.cl_contianer)
    ConstraintLayout clContainer;
    /**
     * Found with findViewById in onCreateView rather than by annotation. This view and tvTitle
     * take turns in the header; see setAd.
     */
    AdImageView ivTopAd;
    TextView tvTitle;
    /**
     * Adapter for upcoming classes. onNetworkError can swap it out of the list, and onClassListGot
     * puts it back.
     */
    private ClassListAdpater classAdapter;
    private FinishClassListAdpater finshClassAdapter;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeLayout;


    @Override
    protected ClassListPresenter createPresenter() {
        return new ClassListPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classlist, container, false);
        // Binding must happen before initRecycleView and initTips, because both use the bound
        // views.
        unbinder = ButterKnife.bind(this, view);
        ivTopAd = view.findViewById(R.id.iv_top_ad);
        tvTitle = view.findViewById(R.id.tv_title);
        initRecycleView(view);
        // Runs once per view creation, so the tip counter advances each time the view is rebuilt,
        // not on each resume.
        initTips();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //订阅广播
        if (!EventBus.getDefault().isRegistered(this)){
            // EventBus refuses to register the same subscriber twice, so the check keeps a
            // repeated call from throwing; onDestroyView undoes the registration.
            EventBus.getDefault().register(this);
        }
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull runs the same presenter.init load that onResume runs.
                mvpPresenter.init();
            }
        });
        // Posted so the header check runs in a later main-thread message, after the current setup
        // of the ad view has finished.
        ivTopAd.post(new Runnable() {
            @Override
            public void run() {
                setAd();
            }
        });
    }


    /***
     * 初始化recycleview
     */
    private void initRecycleView(View view) {

        classAdapter = new ClassListAdpater(getActivity());
        rlWaitRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rlWaitRecyclerView.setAdapter(classAdapter);
        finshClassAdapter = new FinishClassListAdpater(getActivity());
        // Span count 2 with horizontal orientation gives two rows that scroll sideways, filled
        // column by column.
        rlFinishRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2, LinearLayoutManager.HORIZONTAL, false));
        rlFinishRecyclerView.setAdapter(finshClassAdapter);
        // 子项目内控件点击回调
        classAdapter.addChildClickViewIds(R.id.tv_enterClass, R.id.tv_courseware);
        // Only clicks on the two ids registered above reach this listener, and position indexes
        // the adapter's current data.
        classAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_enterClass: {
                        LogUtil.w(TAG, "点击进入课堂");
                        // Current time is shifted by InClassInfo.difftime before the comparison.
                        // Both DateUtil helpers must return numeric strings that parse as an int.
                        int nowTime = Integer.parseInt(DateUtil.getNowTime()) + InClassInfo.difftime;
                        int beginTime = Integer.parseInt(DateUtil.datato(classAdapter.getData().get(position).getBeginTime()));
                        LogUtil.w(TAG, "nowtime:" + nowTime + "---beginTime" + beginTime);
                        // Entry is allowed from 300 before the begin time onward (five minutes,
                        // per the message), with no upper bound. Begin 1000 and now 600 gives
                        // -400, which is blocked; now 750 gives -250, which is allowed. A class
                        // that has started gives a positive difference and is allowed.
                        if (nowTime - beginTime < -300) {//距离开课超过5分钟，不能进教室
                            LogUtil.w(TAG, "未到五分钟,没法进入房间");
                            toast("课前五分钟才能进入课堂哦~");
                        } else {
                            mvpPresenter.getClassInfo(classAdapter.getData().get(position).getClsRcdId());
                        }
                        break;
                    }
                    case R.id.tv_courseware: {
                        LogUtil.w(TAG, "查看课件");
                        // Same courseware call as the finished-class review button, keyed by mid
                        // and title.
                        mvpPresenter.getCurseware(classAdapter.getData().get(position).getMid(), classAdapter.getData().get(position).getTitle());
                        break;
                    }
                }
            }
        });

        finshClassAdapter.addChildClickViewIds(R.id.tv_review);
        finshClassAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_review: {
                        LogUtil.w(TAG, "查看复习课件");
                        mvpPresenter.getCurseware(finshClassAdapter.getData().get(position).getMid(), finshClassAdapter.getData().get(position).getTitle());
                        break;
                    }
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not only the first. The star total is redrawn from InClassInfo
        // before the reply arrives.
        mvpPresenter.init();
        tvStar.setText(InClassInfo.totalStar + "");
        // Audio resumes here and pauses in onPause, so it plays only while this screen is in
        // front.
        mvpPresenter.audioResume();
        ivTopAd.update();
    }

    @Override
    public void onPause() {
        super.onPause();
        mvpPresenter.audioPause();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds the views first, then drops the EventBus subscription so onEvent cannot reach
        // released views, then releases every video player.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onClassListGot(WaitClass.DataBean data) {
        // Stops the pull-to-refresh spinner whether or not any records came back.
        swipeLayout.finishRefresh();
        tvStar.setText(InClassInfo.totalStar + "");
        // Reinstalls the list adapter in case onNetworkError replaced it with NoNetworkAdapter.
        rlWaitRecyclerView.setAdapter(classAdapter);
        List<WaitClass.DataBean.RecordsBean> mDatas = new ArrayList<>();
        mDatas = data.getRecords();
        // With records, the list shows and the empty art hides. INVISIBLE keeps each view's space
        // in the layout.
        if (mDatas.size() > 0) {
            imEmpty.setVisibility(View.INVISIBLE);
            tvEmpty.setVisibility(View.INVISIBLE);
            rlWaitRecyclerView.setVisibility(View.VISIBLE);
            classAdapter.setNewData(mDatas);
        } else {
            imEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.VISIBLE);
            rlWaitRecyclerView.setVisibility(View.INVISIBLE);
            // An empty list means one of two things. If no class hours are left, the screen asks
            // the user to buy more. If hours remain, nothing is booked and it asks the user to
            // book.
            if (InClassInfo.leftNormalClsHour == 0) {
                imEmpty.setImageResource(R.drawable.code_empty);
                tvEmpty.setText("您的课时不足哦\n请用微信扫描公众号二维码，快速购课吧！");
            } else {
                imEmpty.setImageResource(R.drawable.ph_empty);
                tvEmpty.setText("您还未预约课程哦\n使用微信扫描上方二维码，立即约课吧！");
            }

        }
    }

    @Override
    public void onFinishClassListGot(finishclass.DataBean data) {
        List<finishclass.DataBean.RecordsBean> mDatas = new ArrayList<>();
        mDatas = data.getRecords();
        // Replaces the finished list as a whole. An empty result leaves the grid empty, with no
        // placeholder.
        finshClassAdapter.setNewData(mDatas);
    }


    @Override
    public void onNetworkError() {
        swipeLayout.finishRefresh();
        // The upcoming list shows NoNetworkAdapter until the next onClassListGot restores
        // classAdapter. The finished grid keeps its old data.
        rlWaitRecyclerView.setAdapter(new NoNetworkAdapter());
    }


    /**
     * The rank icon opens the star-rank page and the close button hides the tip bubble.
     */
    @OnClick({R.id.iv_rank, R.id.tv_title, R.id.iv_close, R.id.iv_top_ad, R.id.fl_tips, R.id.tv_preview, R.id.tv_star})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_rank:
                turnToStarRankWb();
                break;
            case R.id.iv_close:
                dismissTips();
                break;
            default:
                break;
        }
    }


    private void turnToStarRankWb() {
        StarRankWebFragment frgament = new StarRankWebFragment();
        // Replaces the main content container and adds the change to the back stack, so back
        // returns to this list.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_content, frgament)
                .addToBackStack(null)
                .commit();
    }

    /***
     * 初始化星星榜提示.
     */
    private void initTips() {
        int times = UserProfileManger.getInstance().getShowStarsRankTimes();
        // The counter persists in UserProfileManger. Stored values 0, 1 and 2 show the tip and
        // store 1, 2 and 3; from 3 on the tip stays hidden.
        if (times < 3) {
            showTips();
            UserProfileManger.getInstance().setShowStarsRankTimes(times + 1);
        }
    }

    /***
     * 关闭提示.
     */
    private void dismissTips() {
        // Only a visible bubble is shrunk, passing scale 1 to 0. It is set GONE on end or on
        // cancel, so an interrupted animation never leaves it collapsed but still visible.
        if (flTips.getVisibility() == View.VISIBLE) {
            AnimationUtil.startScaleToBigAnimation(flTips, 1, 0, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    flTips.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    flTips.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /***
     * 显示提示.
     */
    private void showTips() {
        // Only a GONE bubble is grown, passing scale 0 to 1. It becomes VISIBLE as the animation
        // starts, so the growth can be seen.
        if (flTips.getVisibility() == View.GONE) {
            AnimationUtil.startScaleToBigAnimation(flTips, 0, 1, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    flTips.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }
    /**
     * Delivered on the main thread because it changes views. It refreshes the ad image and then
     * applies the header rule from setAd again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBrandLeadkage eventBrandLeadkage){
        LogUtil.w(TAG,"课程列表广告位内容更新");
        ivTopAd.update();
        if (ivTopAd.getVisibility()==View.GONE){
            tvTitle.setVisibility(View.VISIBLE);
        }else {
            tvTitle.setVisibility(View.GONE);
        }
        setAd();
    }

    /**
     * Header rule: the text title shows only when the ad view is GONE. If the ad is VISIBLE or
     * INVISIBLE, the title is hidden.
     */
    public void setAd(){
        if (ivTopAd.getVisibility()==View.GONE){
            tvTitle.setVisibility(View.VISIBLE);
        }else {
            tvTitle.setVisibility(View.GONE);
        }
    }
}
