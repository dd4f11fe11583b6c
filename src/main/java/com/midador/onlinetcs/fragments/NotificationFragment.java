/*
 * Shows the current user's notifications as a paged RecyclerView list, filled lazily and extended
 * on demand through Retrofit calls. The list notificationModels is shared by the adapter and every
 * callback. Swipe-to-refresh clears it and reloads from endID 0, and the adapter's load-more
 * callback asks for the page after the last loaded NotifID. Work-adjustment items are accepted or
 * rejected on the server and removed from the list on success, while memo items fetch their
 * content and open NoticeActivity. The SwipeRefreshLayout spinner is switched on before each
 * request and off in each response and failure callback.
 */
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
import android.widget.TextView;
import android.widget.Toast;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.activities.HomeActivity;
import com.midador.onlinetcs.activities.NoticeActivity;
import com.midador.onlinetcs.adapters.NotificationAdapter;
import com.midador.onlinetcs.helpers.LocalData;
import com.midador.onlinetcs.models.MemoModel;
import com.midador.onlinetcs.models.NotificationModel;
import com.midador.onlinetcs.models.RemoteResponse;
import com.midador.onlinetcs.network.Factory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationFragment extends Fragment {

    /**
     * The same list instance is handed to NotificationAdapter, so pages are appended here and the
     * adapter only needs a notify call. Load-more reads the list's last element to find the next
     * page.
     */
    ArrayList<NotificationModel> notificationModels = new ArrayList<>();
    /**
     * Set once the lazy first load has been started from setUserVisibleHint, so later visibility
     * changes do not start it again.
     */
    public boolean hasLoadedOnce = false;
    /**
     * True after any successful page response, even an empty one. It is reset to false when the
     * request fails outright.
     */
    private boolean isDataFetched;
    NotificationAdapter notificationAdapter;
    RecyclerView notificationView;
    SwipeRefreshLayout loader;
    TextView txtEmptyState;



    /**
     * May be called before onCreateView. The getView() check keeps loadNotifications from touching
     * loader and the adapter while they are still null.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Load lazily the first time the tab becomes visible
        if(isVisibleToUser && !isDataFetched && !hasLoadedOnce&& getView()!= null){
            // Starts from endID 0, the same value swipe-to-refresh uses for the first page.
            loadNotifications(0);
            hasLoadedOnce =true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        // The adapter is built around notificationModels itself, so edits to that list are what it
        // displays.
        notificationAdapter = new NotificationAdapter(notificationModels);
        notificationView = (RecyclerView) view.findViewById(R.id.notificationView);
        loader = (SwipeRefreshLayout) view.findViewById(R.id.loader);
        txtEmptyState = (TextView) view.findViewById(R.id.txtEmptyState);
        loader.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pages are appended with addAll, so the list must be emptied first or a refresh
                // would show every item twice.
                notificationModels.clear();
                // Re-enables paging, which an earlier empty page may have switched off.
                notificationAdapter.setMoreDataAvailable(true);
                loadNotifications(0);
            }
        });
        notificationAdapter.setLoadMoreListener(new NotificationAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting runs the request on a later pass of the main loop instead of inside the
                // adapter's callback.
                notificationView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Next page starts after the last loaded notification
                        int notificationID = notificationModels.get(notificationModels.size()-1).NotifID;
                        // Uses the last item's NotifID as the page boundary. For example, if the
                        // last loaded item has NotifID 120, the call is loadNotifications(120).
                        // This needs at least one loaded item, since an empty list makes the index
                        // -1.
                        loadNotifications(notificationID);

                    }
                });
            }
        });
        // Accept and reject use the same endpoint, where the first argument 1 marks acceptance and
        // 0 marks rejection. Both send the notification ID and its content ID.
        notificationAdapter.setWorkAdjustmentItemListener(new NotificationAdapter.WorkAdjustmentItemListener() {
            @Override
            public void onAcceptClick(final NotificationModel notificationModel) {
                loader.setRefreshing(true);
                Factory.getInstance(getActivity())
                        .doAcceptOrRejectWorkAdjustment(1, notificationModel.NotifID ,notificationModel.NotifContentID)
                        .enqueue(new Callback<RemoteResponse>() {
                            @Override
                            public void onResponse(Call<RemoteResponse> call, Response<RemoteResponse> response) {
                                if (response.isSuccessful()) {
                                    // On success the item is taken out of the shared list, so the
                                    // handled request disappears from the screen.
                                    notificationModels.remove(notificationModel);
                                    // Only the accept path also sets notificationUpdateStatus to 1
                                    // on the host, and that cast requires the host activity to be
                                    // a HomeActivity.
                                    notificationAdapter.notifyDataSetChanged();
                                    ((HomeActivity)getActivity()).notificationUpdateStatus=1;
                                    Toast.makeText(getActivity(),"Workadjustment Accepted",Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                                }
                                // Reached on both success and HTTP error, so the spinner never
                                // stays on after a response.
                                loader.setRefreshing(false);
                            }

                            @Override
                            public void onFailure(Call<RemoteResponse> call, Throwable t) {
                                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                                loader.setRefreshing(false);
                            }
                        });

            }

            @Override
            public void onRejectClick(final NotificationModel notificationModel) {
                loader.setRefreshing(true);
                // Same call as accept but with 0. Unlike accept, it leaves HomeActivity's
                // notificationUpdateStatus untouched.
                Factory.getInstance(getActivity())
                        .doAcceptOrRejectWorkAdjustment(0, notificationModel.NotifID, notificationModel.NotifContentID)
                        .enqueue(new Callback<RemoteResponse>() {
                            @Override
                            public void onResponse(Call<RemoteResponse> call, Response<RemoteResponse> response) {
                                if (response.isSuccessful()) {
                                    notificationModels.remove(notificationModel);
                                    notificationAdapter.notifyDataSetChanged();
                                    Toast.makeText(getActivity(),"Workadjustment Rejected",Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                                }
                                loader.setRefreshing(false);
                            }

                            @Override
                            public void onFailure(Call<RemoteResponse> call, Throwable t) {
                                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                                loader.setRefreshing(false);
                            }
                        });
            }
        });
        notificationAdapter.setNoticeItemListener(new NotificationAdapter.NoticeItemListener() {
            @Override
            public void onItemClick(NotificationModel notificationModel) {
            }


        });

        // NotifContentID is used to fetch the memo body. The notification's own title and date are
        // then combined with MemoContent in the extras for NoticeActivity.
        notificationAdapter.setMemoItemListener(new NotificationAdapter.MemoItemListener() {
            @Override
            public void onItemClick(final NotificationModel notificationModel) {
                loader.setRefreshing(true);
                Factory.getInstance(getActivity())
                        .getMemoByID(notificationModel.NotifContentID)
                        .enqueue(new Callback<MemoModel>() {
                            @Override
                            public void onResponse(Call<MemoModel> call, Response<MemoModel> response) {
                                if (response.isSuccessful()) {
                                    Intent intent = new Intent(getActivity(), NoticeActivity.class);
                                    intent.putExtra("Title", notificationModel.NotifTitle);
                                    intent.putExtra("Date", notificationModel.NotifDate);
                                    intent.putExtra("Content", response.body().MemoContent);
                                    intent.putExtra("WTitle", "Memo");
                                    loader.setRefreshing(false);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                                    loader.setRefreshing(false);
                                }
                            }

                            @Override
                            public void onFailure(Call<MemoModel> call, Throwable t) {
                                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                                loader.setRefreshing(false);
                            }
                        });
            }
        });

        notificationAdapter.setCircularItemListener(new NotificationAdapter.CircularItemListener() {
            @Override
            public void onItemClick(NotificationModel notificationModel) {
            }
        });

        notificationView.setLayoutManager(new LinearLayoutManager(getActivity()));
        notificationView.setItemAnimator(new DefaultItemAnimator());
        notificationView.setAdapter(notificationAdapter);

        return view;
    }


    /**
     * Requests a page bounded by endID for the current user's ID: 0 for the first page, otherwise
     * the NotifID of the last item already shown. New items are appended, so a caller that wants a
     * fresh list must clear notificationModels first, as onRefresh does.
     */
    public void loadNotifications(int endID){
        loader.setRefreshing(true);
        Factory.getInstance(getActivity())
                .loadNotifications(endID,LocalData.getCurrentUser(getActivity()).ID)
                .enqueue(new Callback<ArrayList<NotificationModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<NotificationModel>> call, Response<ArrayList<NotificationModel>> response) {
                        if(response.isSuccessful()){
                            // An empty page means there is nothing more to load, so paging is
                            // turned off. The empty-state text appears only when no items were
                            // loaded at all. For example, 20 items followed by an empty page keep
                            // the 20 items shown and the text hidden.
                            if(response.body().size()==0){
                                if(notificationModels.size()==0)
                                    txtEmptyState.setVisibility(View.VISIBLE);
                                notificationAdapter.setMoreDataAvailable(false);
                                loader.setRefreshing(false);
                            }
                            else{
                                // Any non-empty page hides the empty-state text, which an earlier
                                // empty result may have shown.
                                txtEmptyState.setVisibility(View.GONE);
                                notificationModels.addAll(response.body());
                                notificationAdapter.notifyDataChanged();
                                loader.setRefreshing(false);
                            }
                            // Set for empty and non-empty pages alike, but not for an HTTP error.
                            isDataFetched = true;
                        }
                        else{
                            Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                            loader.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<NotificationModel>> call, Throwable t) {
                            // A failed request shows no message. It only stops the spinner and
                            // clears isDataFetched.
                            loader.setRefreshing(false);
                        isDataFetched = false;
                    }
                });
    }



}
