package com.midador.onlinetcs.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.activities.ChatActivity;
import com.midador.onlinetcs.adapters.ChatContactAdapter;
import com.midador.onlinetcs.helpers.LocalData;
import com.midador.onlinetcs.models.ChatContactModel;
import com.midador.onlinetcs.models.Constants;
import com.midador.onlinetcs.network.Factory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the user's chat contacts and groups, and asks the host to refresh the unread badge after a
 * chat or a refresh.
 */
public class MailFragment extends Fragment {

    RecyclerView mailView;
    ChatContactAdapter chatContactAdapter;
    SwipeRefreshLayout loader;
    BadgeListener badgeListener;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any return from a chat (request 300) triggers a badge update, whatever the result code.
        // badgeListener must be set before then.
        if (requestCode == 300) {
            badgeListener.onUpdate();
        }

    }

    private boolean isDataFetched;

    public boolean hasLoadedOnce = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        // Same lazy first load as the hours page: it needs a created view and runs only once.
        if (isVisibleToUser && !isDataFetched && !hasLoadedOnce && getView() != null) {
            getChatGroups();
            hasLoadedOnce = true;
        }
    }

    public interface BadgeListener {
        public void onUpdate();
    }

    public void setBadgeListener(BadgeListener badgeListener) {
        this.badgeListener = badgeListener;
    }

    public MailFragment() {
        // Required empty public constructor
    }

    ArrayList<ChatContactModel> chatContactModels = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mail, container, false);
        mailView = view.findViewById(R.id.mailView);
        loader = view.findViewById(R.id.loader);

        loader.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The badge is refreshed together with the list.
                badgeListener.onUpdate();
                getChatGroups();
            }
        });

        chatContactAdapter = new ChatContactAdapter(chatContactModels);
        chatContactAdapter.setActionListener(new ChatContactAdapter.ActionListener() {
            @Override
            public void onClick(ChatContactModel chatContactModel) {
                Intent i;
                // contactType must be non-null. Single chats pass both user ids; any other type
                // opens as a group with TYPE 1.
                if (chatContactModel.contactType.equals(Constants.CONTACT_TYPE_SINGLE)) {
                    i = new Intent(getActivity(), ChatActivity.class);
                    i.putExtra("USER_ID", chatContactModel.id);
                    i.putExtra("FROM_ID", LocalData.getCurrentUser(getActivity()).ID);
                } else {
                    i = new Intent(getActivity(), ChatActivity.class);
                    i.putExtra("TYPE", 1);
                    i.putExtra("GROUP_ID", chatContactModel.id);
                }
                startActivityForResult(i, 300);
            }

            @Override
            public void onLongClick(int position) {

            }
        });
        mailView.setAdapter(chatContactAdapter);
        mailView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mailView.setItemAnimator(new DefaultItemAnimator());


        return view;
    }

    public void getChatGroups() {
        loader.setRefreshing(true);
        Factory.getInstance(getActivity())
                .getChatGroupList(LocalData.getCurrentUser(getActivity()).ID)
                .enqueue(new Callback<ArrayList<ChatContactModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<ChatContactModel>> call, Response<ArrayList<ChatContactModel>> response) {
                        // The list is replaced only on success; an error keeps the old contacts.
                        if (response.isSuccessful()) {
                            chatContactModels.clear();
                            chatContactModels.addAll(response.body());
                            chatContactAdapter.notifyDataSetChanged();
                            loader.setRefreshing(false);
                            isDataFetched = true;
                        } else {
                            // The callback can arrive after the fragment is detached, when
                            // getActivity() returns null.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                            }
                            loader.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<ChatContactModel>> call, Throwable t) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        loader.setRefreshing(false);
                        isDataFetched = false;
                    }
                });
    }

}
