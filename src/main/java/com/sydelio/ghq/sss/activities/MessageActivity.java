/*
 * Shows the user's message list, which refresh loads from the server into messagesList and the
 * adapter. Tapping a row first reports that one message as read, then opens its content in
 * MessageDetailActivity. The action bar menu asks for confirmation, marks all messages read and
 * reloads the list on success. The list also reloads in onRestart, so coming back from the detail
 * screen fetches the read state again. All requests share one MessageRequest, and every failure
 * ends in a toast.
 */
package com.sydelio.ghq.sss.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;
import cn.ralrovo.widget.ActionBarLayout;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.adapter.MessageAdapter;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.data.BaseStatus;
import com.sydelio.ghq.sss.data.Message;
import com.sydelio.ghq.sss.data.MessageWrapper;
import com.sydelio.ghq.sss.request.MessageRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 */
public class MessageActivity extends MyActivity {
    RecyclerView mRecyclerView;
    MessageAdapter mMessageAdapter;

    /**
     * Starts empty so the adapter has a list before the first response arrives. refresh replaces
     * this reference with the server's list, and readOneMessage indexes into whichever list is
     * current when its callback runs.
     */
    List<Message> messagesList = new ArrayList<>();

    MessageRequest messageRequest = new MessageRequest();

    /**
     * Takes no extras, and onCreate reads none.
     */
    public static void launch(Context context) {
        ActivityHelper.changeActivity(context, null, MessageActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        // The menu listener opens the mark-all-read confirmation, and setMenuImage then gives that
        // menu button its icon.
        new ActionBarLayout(this, findViewById(R.id.include_action_bar), "我的消息", true, new ActionBarLayout.OnClickMenuListener() {
            @Override
            public void onClickMenu() {
                showDialog();
            }
        }).setMenuImage(R.drawable.menu_more_white);

        mRecyclerView = findViewById(R.id.recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mMessageAdapter = new MessageAdapter(this, messagesList);
        mRecyclerView.setAdapter(mMessageAdapter);

        // The adapter is attached before the first load, so the list renders empty until onSuccess
        // hands over the data.
        refresh();

        // position is used directly as an index into messagesList, so adapter rows and list
        // entries must stay in the same order.
        mMessageAdapter.setItemClickListener(new MessageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // 读取一条消息接口
                readOneMessage(position);
            }
        });
    }

    private void refresh() {
        // On success the server list replaces messagesList outright rather than being merged, so
        // each call shows a fresh snapshot. A failure status shows the server's message and leaves
        // the old list on screen.
        messageRequest.getListMeassge(new IGsonResponse<MessageWrapper>() {
            @Override
            public void onSuccess(MessageWrapper model, ArrayList<MessageWrapper> list, String jsonString) {
                if (model.isSuccess()) {
                    messagesList = model.getData();
                    mMessageAdapter.setList(messagesList);
                } else {
                    ToastHelper.showToast(model.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                ToastHelper.showNetWarn();
            }
        });
    }

    /**
     * 读取一条消息接口
     */
    private void readOneMessage(final int position) {
        // The tapped message is taken when the request is sent, so a refresh that replaces the
        // list meanwhile does not change which one opens. The detail screen opens in both
        // onSuccess and onError, so a failed read mark still shows the message, after a toast.
        final Message message = messagesList.get(position);
        messageRequest.readOneMsg(message.getId(), new IGsonResponse<BaseStatus>() {
            @Override
            public void onSuccess(BaseStatus model, ArrayList<BaseStatus> list, String jsonString) {
                if (!model.isSuccess()) {
                    ToastHelper.showToast(model.getMessage());
                }
                MessageDetailActivity.launch(MessageActivity.this, "消息", message.getContent());
            }

            @Override
            public void onError(String error) {
                ToastHelper.showNetWarn();
                MessageDetailActivity.launch(MessageActivity.this, "消息", message.getContent());
            }
        });
    }

    /**
     * 弹出框
     */
    private void showDialog() {
        // Confirm sits on the neutral button, and cancel's empty listener just lets the dialog
        // close.
        new AlertDialog.Builder(MessageActivity.this)
                .setTitle("提示：")
                .setMessage("是否一键已读？")
                .setNeutralButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        messageRequest.readAllMsg(new IGsonResponse<BaseStatus>() {
                            @Override
                            public void onSuccess(BaseStatus model, ArrayList<BaseStatus> list, String jsonString) {
                                if (model.isSuccess()) {
                                    // The list reloads only after a successful mark-all, so it
                                    // shows what the server accepted.
                                    refresh();
                                } else {
                                    ToastHelper.showToast(model.getMessage());
                                }
                            }

                            @Override
                            public void onError(String error) {
                                ToastHelper.showNetWarn();
                            }
                        });
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();

    }

    @Override
    protected void onRestart() {
        // onRestart runs when the activity comes back from being stopped, for example after
        // MessageDetailActivity closes, so read marks made there show up.
        super.onRestart();
        // 刷新
        refresh();
    }

}
