/*
 * Shows the phone number from UserProfileManger and two rows that each open a child screen in
 * place of this one through openChild.
 */
package com.priradex.babytalk.priradex_land.ui.frgament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.UserProfileManger;
import com.priradex.babytalk.priradex_land.base.BaseFragment;
import com.priradex.babytalk.priradex_land.base.BaseMvpPresenter;

/**
 * 个人中心：修改密码、注销账号两个入口。
 * 子页面放进同一个容器并加入回退栈，子页面返回（popBackStack）就回到个人中心。
 */
public class PersonlCenterFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected BaseMvpPresenter createPresenter() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personl_center, container, false);
        TextView tvPhone = view.findViewById(R.id.tv_phone);
        // Read once per view creation; replace destroys this view, so coming back from a child
        // recreates it and reads the number again.
        tvPhone.setText(UserProfileManger.getInstance().getPhone());
        view.findViewById(R.id.rl_change_pswd).setOnClickListener(this);
        view.findViewById(R.id.rl_cancel_account).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_change_pswd) {
            // Each click builds a new child fragment, so a child's state is not carried over
            // between visits.
            openChild(new ChangePswdFragment());
        } else if (id == R.id.rl_cancel_account) {
            openChild(new CancelAccountFragment());
        }
    }

    /**
     * replace removes this fragment's view and addToBackStack records the swap, so a child's
     * popBackStack brings this fragment back; commit runs the transaction asynchronously.
     */
    private void openChild(Fragment child) {
        // getId() 是本页面所在容器（主界面的 fragment_content）
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(getId(), child)
                .addToBackStack(null)
                .commit();
    }
}
