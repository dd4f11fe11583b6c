/*
 * Shows a message thread and lets the user send into it. TYPE 0 means a one-to-one chat and any
 * other value means a group chat. The type chooses which loader runs at start and on
 * pull-to-refresh, and both loaders replace the shared message list. Sending adds the message to
 * the list at once, then posts it to the server, which is reported only when it fails. While the
 * screen is resumed, a local broadcast receiver appends each pushed message as an incoming one.
 */
package com.midador.onlinetcs.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.adapters.ChatAdapter;
import com.midador.onlinetcs.helpers.LocalData;
import com.midador.onlinetcs.models.ChatMessage;
import com.midador.onlinetcs.models.Constants;
import com.midador.onlinetcs.models.RemoteResponse;
import com.midador.onlinetcs.models.UserModel;
import com.midador.onlinetcs.network.Factory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatActivity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView chatView;
    EditText edtMsg;
    ImageButton btnSend;
    ChatAdapter chatAdapter;
    ArrayList<ChatMessage> chatMessages = new ArrayList<>();
    UserModel userModel;
    /**
     * 0 selects the one-to-one path. onCreate sets it from the "TYPE" extra before the first load.
     */
    int chatType = 0;

    SwipeRefreshLayout loader;

    /**
     * Each broadcast becomes an incoming message with the fixed sender label "FromName" and the
     * intent's message and time. It is only called between onResume and onPause, while it is
     * registered.
     */
    private BroadcastReceiver mHandler = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            chatMessages.add(new ChatMessage("FromName", Constants.CHAT_DIRECTION_FROM, intent.getStringExtra("message"), intent.getStringExtra("time")));
            chatAdapter.notifyDataSetChanged();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Messages");

        chatView = (RecyclerView) findViewById(R.id.chatView);
        btnSend = (ImageButton) findViewById(R.id.btnSend);
        edtMsg = (EditText) findViewById(R.id.edtMsg);
        loader = (SwipeRefreshLayout) findViewById(R.id.loader);


        // chatType is read when the refresh happens, so the gesture reloads the same kind of
        // thread as the first load.
        loader.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (chatType == 0)
                    getChatConversations();
                else
                    getGroupChatConversations();
            }
        });

        chatAdapter = new ChatAdapter(chatMessages);
        chatAdapter.setOnMessageClickListener(new ChatAdapter.OnMessageClickListener() {
            @Override
            public void onLongTapMessage(ChatMessage chatMessage) {
                if (chatMessage.chatDirection == Constants.CHAT_DIRECTION_FROM) {

                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Stacking from the end fills the list from the bottom, so the newest message sits next to
        // the input box.
        linearLayoutManager.setStackFromEnd(true);

        chatView.setLayoutManager(linearLayoutManager);
        chatView.setItemAnimator(new DefaultItemAnimator());
        chatView.setAdapter(chatAdapter);
        btnSend.setOnClickListener(this);

        chatType = getIntent().getIntExtra("TYPE", 0);


        // The group loader and sendMessage both use the user's ID, so the user must be loaded
        // before either can run.
        userModel = LocalData.getCurrentUser(this);


        if (chatType == 0)
            getChatConversations();
        else
            getGroupChatConversations();

    }

    private void getGroupChatConversations() {
        loader.setRefreshing(true);
        // Group threads are fetched by the logged-in user's ID and the GROUP_ID extra, which
        // defaults to 0.
        Factory.getInstance(this).getChatGroupConversation(userModel.ID, getIntent().getIntExtra("GROUP_ID", 0))
                .enqueue(new Callback<ArrayList<ChatMessage>>() {
                    @Override
                    public void onResponse(Call<ArrayList<ChatMessage>> call, Response<ArrayList<ChatMessage>> response) {
                        if (response.isSuccessful()) {
                            chatMessages.clear();
                            chatMessages.addAll(response.body());
                            chatAdapter.notifyDataSetChanged();
                        }
                        loader.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<ArrayList<ChatMessage>> call, Throwable t) {
                        Toast.makeText(ChatActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        loader.setRefreshing(false);
                    }
                });


    }

    public void getChatConversations() {
        loader.setRefreshing(true);
        // One-to-one threads are fetched by the USER_ID and FROM_ID extras rather than by the
        // stored user.
        Factory.getInstance(this).getChatConversation(getIntent().getIntExtra("USER_ID", 0), getIntent().getIntExtra("FROM_ID", 0))
                .enqueue(new Callback<ArrayList<ChatMessage>>() {
                    @Override
                    public void onResponse(Call<ArrayList<ChatMessage>> call, Response<ArrayList<ChatMessage>> response) {
                        if (response.isSuccessful()) {
                            chatMessages.clear();
                            chatMessages.addAll(response.body());
                            chatAdapter.notifyDataSetChanged();
                        }
                        loader.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<ArrayList<ChatMessage>> call, Throwable t) {
                        Toast.makeText(ChatActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        loader.setRefreshing(false);
                    }
                });


    }

    public void sendMessage() {
        // Only an exactly empty box is ignored, so text made of spaces is still sent.
        if (!edtMsg.getText().toString().equals("")) {
            // The message is shown immediately with the label "Just Now" and stays in the list
            // even if the post fails.
            chatMessages.add(new ChatMessage("Me", Constants.CHAT_DIRECTION_TO, edtMsg.getText().toString(), "Just Now"));
            chatAdapter.notifyDataSetChanged();
            // The list scrolls to the last index, which holds the message just added.
            chatView.smoothScrollToPosition(chatMessages.size() - 1);

            // The text is captured before the box is cleared, because clearing it first would send
            // an empty string.
            String msg = edtMsg.getText().toString();
            edtMsg.setText("");

            // Only one of these is filled from the intent, depending on the chat type. A direct
            // chat sends groupID 0, and a group chat sends userID 0.
            int userID = 0;
            int groupID = 0;
            if (chatType == 0)
                userID = getIntent().getIntExtra("USER_ID", 0);
            else groupID = getIntent().getIntExtra("GROUP_ID", 0);


            Factory.getInstance(this).doSendMessage(userModel.ID, userID, msg, groupID)
                    .enqueue(new Callback<RemoteResponse>() {
                        @Override
                        public void onResponse(Call<RemoteResponse> call, Response<RemoteResponse> response) {
                            if (response.isSuccessful()) {
                                // A successful HTTP reply can still report a failed operation, and
                                // in that case the server's message is shown. For an error status,
                                // the HTTP status message is shown instead.
                                if (response.body().code != Constants.OPERATION_SUCESS)
                                    Toast.makeText(ChatActivity.this, response.body().message, Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(ChatActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(Call<RemoteResponse> call, Throwable t) {
                            Toast.makeText(ChatActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the send button is registered with this listener.
        switch (v.getId()) {
            case R.id.btnSend: {
                sendMessage();
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This registration is paired with the unregister in onPause. Pushes that arrive while the
        // screen is paused are not added to the list, and they appear only after the next load or
        // refresh.
        LocalBroadcastManager.getInstance(this).registerReceiver(mHandler
                , new IntentFilter("com.midador.onlinetcs_FCMMesage")
        );
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mHandler);
    }
}
