/*
 * Profile tab fragment: shows the user's avatar, nickname and verification status above a menu
 * list, and keeps the menu's unread-message count current. refresh() first starts the user-detail
 * request, then starts the unread-message request; it does not wait for the first to finish. It
 * runs once after the views are bound and again each time the fragment is shown after being
 * hidden. The action bar's menu button opens settings, and tapping the header opens the user-info
 * screen.
 */
package com.sydelio.ghq.sss.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrovo.helpers.AppGlobalHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;
import cn.ralrovo.widget.ActionBarLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.SettingActivity;
import com.sydelio.ghq.sss.activities.UserInfoActivity;
import com.sydelio.ghq.sss.adapter.FragmentMineMenuAdapter;
import com.sydelio.ghq.sss.base.MyFragment;
import com.sydelio.ghq.sss.data.MessageWrapper;
import com.sydelio.ghq.sss.data.User;
import com.sydelio.ghq.sss.data.UserWrapper;
import com.sydelio.ghq.sss.data.extra.Menu;
import com.sydelio.ghq.sss.request.MessageRequest;
import com.sydelio.ghq.sss.request.UserRequest;

import java.util.ArrayList;

public class FragmentMine extends MyFragment implements ActionBarLayout.OnClickMenuListener, View.OnClickListener {

    ActionBarLayout mActionBarLayout;
    RecyclerView mRecyclerView;
    FragmentMineMenuAdapter mMenuAdapter;
    ImageView mAvatarImage;
    TextView mNameView;
    TextView mStatusView;
    /**
     * One request object per fragment is reused for every refresh.
     */
    UserRequest mUserRequest = new UserRequest();
    /**
     * Starts at 0 and is only passed to the adapter at construction; later counts go straight to
     * the adapter via setUnReadNum, not through this field.
     */
    int msgUnReadNum = 0;
    MessageRequest messageRequest = new MessageRequest();
    RelativeLayout mHeadLayout;

    public FragmentMine() {
    }

    public static FragmentMine newInstance() {
        Bundle args = new Bundle();

        FragmentMine fragment = new FragmentMine();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActionBarLayout = new ActionBarLayout(getActivity(),
                view.findViewById(R.id.include_action_bar), "个人中心", true, this);
        mActionBarLayout.hideBack();
        mRecyclerView = view.findViewById(R.id.recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Uses the shared static menu list, rebuilt here, so the adapter and Menu.sMineMenuList
        // refer to the same list object.
        mMenuAdapter = new FragmentMineMenuAdapter(getActivity(), Menu.getMineMenuList(), msgUnReadNum);
        mRecyclerView.setAdapter(mMenuAdapter);
        mNameView = view.findViewById(R.id.name);
        mStatusView = view.findViewById(R.id.status);
        mAvatarImage = view.findViewById(R.id.avatar);
        mHeadLayout = view.findViewById(R.id.headLayout);
        mHeadLayout.setOnClickListener(this);
        // The first load happens here because onHiddenChanged is only called on show/hide
        // switches, not on first display.
        refresh();
    }

    /**
     * Re-fetches profile and unread count whenever the fragment becomes visible again, e.g. after
     * returning from another tab.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    public void refresh() {
        mUserRequest.getUserDetail(AppGlobalHelper.getInstance().getUserCode(), AppGlobalHelper.getInstance().getUserId(), new IGsonResponse<UserWrapper>() {
            @Override
            public void onSuccess(UserWrapper model, ArrayList<UserWrapper> list, String originResponse) {
                // The callback may arrive after the fragment has left its activity;
                // Glide.with(getActivity()) below needs a non-null activity, so the update is
                // dropped then.
                if (getActivity() == null) return;
                if (!model.isSuccess()) {
                    ToastHelper.showToast(model.getMessage());
                    return;
                }
                User user = model.getData();
                mNameView.setText(user.getNickName());
                // Circle-crops the avatar and falls back to the default avatar drawable if loading
                // fails.
                Glide.with(getActivity())
                        .load(user.getAvatar())
                        .apply(RequestOptions.errorOf(R.drawable.image_default_avatar))
                        .apply(RequestOptions.circleCropTransform())
                        .into(mAvatarImage);
                // Maps the four known status codes to display text; an empty or unrecognised code
                // leaves whatever text the view already had.
                if (!TextUtils.isEmpty(user.getIdentityStatus())) {
                    if (user.getIdentityStatus().equals("CERTIFIED")) {
                        mStatusView.setText("已认证");
                    } else if (user.getIdentityStatus().equals("TOBEAUDITED")) {
                        mStatusView.setText("待审核");
                    } else if (user.getIdentityStatus().equals("UNCERTIFIED")) {
                        mStatusView.setText("未认证");
                    } else if (user.getIdentityStatus().equals("CERTIFIEDREFUSAL")) {
                        mStatusView.setText("认证拒绝");
                    }

                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastHelper.showNetWarn();
            }
        });
        // Called right after the user request is sent, not from its callback, so the two requests
        // run independently.
        getMessageList();
    }

    public void getMessageList() {
        // Skipped entirely when not logged in, leaving the adapter's count at its last value
        // (initially 0).
        if (AppGlobalHelper.getInstance().isLogin()) {
            messageRequest.getListMeassge(new IGsonResponse<MessageWrapper>() {
                @Override
                public void onSuccess(MessageWrapper model, ArrayList<MessageWrapper> list, String originResponse) {
                    if (model.isSuccess()) {
                        mMenuAdapter.setUnReadNum(model.getUnReadNum());
                    } else {
                        ToastHelper.showToast(model.getMessage());
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    ToastHelper.showNetWarn();
                }
            });
        }
    }

    @Override
    public void onClickMenu() {
        SettingActivity.launch(getActivity());
    }

    @Override
    public void onClick(View v) {
        // The header layout is the only view that registers this listener.
        switch (v.getId()) {
            case R.id.headLayout:
                UserInfoActivity.launch(getActivity());
                break;
        }
    }
}
