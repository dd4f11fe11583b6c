/*
 * Shows a paged timeline of posts in a RecyclerView inside a SwipeRefreshLayout, and handles
 * publishing, liking, deleting and moderating those posts. One list, superMediaModelArrayList,
 * holds the rows and is handed to MediaAdapter; the fragment changes it and then notifies the
 * adapter. When posting is allowed, row 0 is a MediaProfileModel composer row; every other row is
 * a MediaTextModel appended by loadTimelinePosts. Pages are fetched by passing 0 for the first
 * page, or the id of the last loaded post when the adapter asks for more. Each network action
 * turns the refresh spinner on before the request and off in its callbacks; likes are applied to
 * the row at once and reverted only if the request fails.
 */
package com.midador.onlinetcs.fragments;

import android.app.Activity;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.activities.HomeActivity;
import com.midador.onlinetcs.activities.ParentActivity;
import com.midador.onlinetcs.adapters.MediaAdapter;
import com.midador.onlinetcs.helpers.LocalData;
import com.midador.onlinetcs.models.AppPermissionModel;
import com.midador.onlinetcs.models.Constants;
import com.midador.onlinetcs.models.MediaProfileModel;
import com.midador.onlinetcs.models.MediaTextModel;
import com.midador.onlinetcs.models.RemoteResponse;
import com.midador.onlinetcs.models.SuperMediaModel;
import com.midador.onlinetcs.models.UserModel;
import com.midador.onlinetcs.network.Factory;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSource;
import okio.Okio;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimelineFragment extends Fragment
{
    RecyclerView mediaView;
    /**
     * The fragment adds and removes rows here and then notifies mediaAdapter, which was built with
     * this list. Because it is an instance field, it keeps its rows when only the view is
     * recreated.
     */
    ArrayList<SuperMediaModel> superMediaModelArrayList = new ArrayList<SuperMediaModel>();
    MediaAdapter mediaAdapter;
    SwipeRefreshLayout loader;

    /**
     * Set to true when a non-empty page arrives and to false on a network failure;
     * setUserVisibleHint checks it before loading.
     */
    private boolean isDataFetched;
    public boolean hasLoadedOnce = false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        // only load when user is seeing the tab
        // hasLoadedOnce is to prevent reloading if user is coming back to the tab
        if (isVisibleToUser && !isDataFetched && !hasLoadedOnce && getView() != null) {

            // 0 asks for the first page, the same value used on create and on refresh.
            loadTimelinePosts(0);
            hasLoadedOnce = true;
        }
    }

    /**
     * Copied from the static field of ParentActivity for portal type "P" or HomeActivity for "T";
     * for any other or null type it stays unset.
     */
    AppPermissionModel appPermissionModel;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_timeline, container, false);

        mediaView = (RecyclerView) v.findViewById(R.id.mediaView);
        loader = (SwipeRefreshLayout) v.findViewById(R.id.loader);

        // Starts at -1 so that, without a matching portal type, block and delete stay disabled.
        int AccssCanBlockDeletePost = -1;
        String portalType = LocalData.getCurrentUser(getContext()).Portaltype;
        if (portalType != null)
        {
            if (portalType.equals("P"))
            {
                AccssCanBlockDeletePost = ParentActivity.appPermissionModel.AccssCanBlockDeletePost;
                appPermissionModel = ParentActivity.appPermissionModel;
            }
            if (portalType.equals("T"))
            {
                AccssCanBlockDeletePost = HomeActivity.appPermissionModel.AccssCanBlockDeletePost;
                appPermissionModel = HomeActivity.appPermissionModel;
            }
        }

        // Only the exact value 1 grants the rights; 0 or the default -1 both give false.
        boolean canBlockDeletePost = AccssCanBlockDeletePost == 1;
        mediaAdapter = new MediaAdapter(superMediaModelArrayList, canBlockDeletePost);
        mediaAdapter.setLoadMoreListener(new MediaAdapter.LoadMoreListener()
        {
            @Override public void onLoadMore()
            {
                // the last row when the next page is asked for; the first page may arrive before the post runs
                final SuperMediaModel last = superMediaModelArrayList.get(superMediaModelArrayList.size() - 1);
                // The request is posted to run on a later main-thread turn instead of inside the
                // adapter's own callback.
                mediaView.post(new Runnable()
                {
                    @Override public void run()
                    {
                        // A composer row carries no post id, so if it is the last row (no posts
                        // yet) no page is asked for. Otherwise the last post's id becomes endID:
                        // if that post has id 57, the call is loadTimelinePosts(57). The cast
                        // relies on every non-composer row being a MediaTextModel.
                        if (last.getClass() != MediaProfileModel.class)
                        {
                            MediaTextModel mediaTextModel = (MediaTextModel) last;
                            loadTimelinePosts(mediaTextModel.id);
                        }
                    }
                });
            }
        });

        mediaAdapter.setActionListener(new MediaAdapter.ActionListener()
        {
            @Override public void btnPublishPostEntryClick(final String postText)
            {
                // An empty entry sends no request and leaves the spinner alone.
                if (!postText.equals(""))
                {
                    final UserModel userModel = LocalData.getCurrentUser(getActivity());
                    try
                    {
                        // Hides the soft keyboard; the empty catch means a failure here, such as
                        // no focused view, does not stop the post from being sent.
                        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }catch (Exception ee){}
                    loader.setRefreshing(true);
                    Factory.getInstance(getActivity()).doPublishTimelineTextPost(postText, userModel.ID).enqueue(new Callback<RemoteResponse>()
                    {
                        @Override public void onResponse(Call<RemoteResponse> call, Response<RemoteResponse> response)
                        {
                            // A non-2xx reply shows its HTTP status message; the list is not
                            // touched.
                            if (!response.isSuccessful())
                            {
                                Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                            }
                            else if (response.body().code == Constants.OPERATION_SUCESS)
                            {
                                // The new post is built locally from the entered text and the
                                // current user rather than reloaded; no id is set, and "Just Now"
                                // stands as its date until the next refresh brings the server
                                // copy.
                                MediaTextModel mediaTextModel = new MediaTextModel();
                                mediaTextModel.textData = postText;
                                mediaTextModel.userName = userModel.Name;
                                mediaTextModel.cdate = "Just Now";
                                mediaTextModel.profileImage = userModel.UserImage;
                                // Index 1 keeps row 0, the composer row, at the top and puts the
                                // new post directly below it.
                                superMediaModelArrayList.add(1, mediaTextModel);
                                mediaAdapter.notifyDataSetChanged();
                            }
                            else
                            {
                                // A successful reply carrying any code other than OPERATION_SUCESS
                                // is reported as a denial.
                                Toast.makeText(getActivity(), "Permission Denied", Toast.LENGTH_SHORT).show();
                            }
                            // Reached on every onResponse branch, so the spinner is always cleared
                            // once a reply arrives.
                            loader.setRefreshing(false);
                        }

                        @Override public void onFailure(Call<RemoteResponse> call, Throwable t)
                        {
                            loader.setRefreshing(false);
                        }
                    });
                }
            }

            @Override public void btnVoteClick(final MediaTextModel mediaTextModel, boolean like)
            {
                // The row is changed before the request is sent. onResponse ignores the reply, so
                // only a transport failure in onFailure undoes the change.
                if (like)
                {
                    // like it
                    mediaTextModel.hasLike = 1;
                    mediaTextModel.likeCount += 1;
                    mediaAdapter.notifyDataSetChanged();

                    // The third argument is 0 for a like; the unlike branch sends 1.
                    Factory.getInstance(getActivity()).doLikePost(mediaTextModel.id, LocalData.getCurrentUser(getActivity()).ID, 0).enqueue(new Callback<RemoteResponse>()
                    {
                        @Override public void onResponse(Call<RemoteResponse> call, Response<RemoteResponse> response)
                        {
                            // nothing to do here
                        }

                        @Override public void onFailure(Call<RemoteResponse> call, Throwable t)
                        {
                            // Reverses the like applied above: for example, a count of 5 that
                            // became 6 returns to 5 and the flag goes back to 0.
                            mediaTextModel.hasLike = 0;
                            mediaTextModel.likeCount -= 1;
                            mediaAdapter.notifyDataSetChanged();
                            Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                else
                {
                    // unlike it
                    mediaTextModel.likeCount -= 1;
                    // Mirror of the like branch: the count drops and the flag clears before the
                    // request.
                    mediaTextModel.hasLike = 0;
                    mediaAdapter.notifyDataSetChanged();

                    // 1 marks this as an unlike to the same endpoint.
                    Factory.getInstance(getActivity()).doLikePost(mediaTextModel.id, LocalData.getCurrentUser(getActivity()).ID, 1).enqueue(new Callback<RemoteResponse>()
                    {
                        @Override public void onResponse(Call<RemoteResponse> call, Response<RemoteResponse> response)
                        {
                            // nothing to do here
                        }

                        @Override public void onFailure(Call<RemoteResponse> call, Throwable t)
                        {
                            // Restores the like removed above if the request could not be sent or
                            // completed.
                            mediaTextModel.likeCount += 1;
                            mediaTextModel.hasLike = 1;
                            mediaAdapter.notifyDataSetChanged();
                            Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override public void btnAttachClick()
            {
                // Opens a content picker limited to images; the chosen item comes back through
                // onActivityResult under request code 1.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            }

            // Blocks the post's author by account id with mode 0; btnRemoveClick makes the same
            // call with mode 1. The timeline rows are not changed by either.
            @Override public void btnBlockClick(MediaTextModel mediaTextModel)
            {
                loader.setRefreshing(true);

                // here we block the User from timeline
                Factory.getInstance(getActivity()).blockRemoveUserFromTimeline(0, mediaTextModel.accountID).enqueue(new Callback<RemoteResponse>()
                {
                    @Override public void onResponse(Call<RemoteResponse> call, Response<RemoteResponse> response)
                    {
                        if (!response.isSuccessful())
                        {
                            Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                        }
                        else if (response.body().code == Constants.OPERATION_SUCESS)
                        {
                            // Only success gets a toast; other codes end silently apart from the
                            // spinner.
                            Toast.makeText(getActivity(), "Selected User is blocked now", Toast.LENGTH_SHORT).show();
                        }
                        loader.setRefreshing(false);
                    }

                    @Override public void onFailure(Call<RemoteResponse> call, Throwable t)
                    {
                        loader.setRefreshing(false);
                    }
                });
            }

            // pos is not used: the row is removed by object identity/equality, so earlier inserts
            // or removals that shifted positions do not matter.
            @Override public void btnDeleteClick(final MediaTextModel mediaTextModel, final int pos)
            {
                loader.setRefreshing(true);

                // here we delete the timeline post
                Factory.getInstance(getActivity()).deleteTimelinePost(mediaTextModel.id).enqueue(new Callback<RemoteResponse>()
                {
                    @Override public void onResponse(Call<RemoteResponse> call, Response<RemoteResponse> response)
                    {
                        if (!response.isSuccessful())
                        {
                            Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                        }
                        else if (response.body().code == Constants.OPERATION_SUCESS)
                        {
                            // remove(Object) drops the first row equal to this model; if none
                            // matches, the list stays as it is.
                            superMediaModelArrayList.remove(mediaTextModel);
                            mediaAdapter.notifyDataChanged();
                            Toast.makeText(getActivity(), "Deleted", Toast.LENGTH_SHORT).show();
                        }
                        loader.setRefreshing(false);
                    }

                    @Override public void onFailure(Call<RemoteResponse> call, Throwable t)
                    {
                        // Unlike block and remove, a failed delete shows the error message.
                        Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                        loader.setRefreshing(false);
                    }
                });
            }

            // Same endpoint as block but with mode 1.
            @Override public void btnRemoveClick(MediaTextModel mediaTextModel)
            {
                loader.setRefreshing(true);

                // here we remove the User from timeline
                Factory.getInstance(getActivity()).blockRemoveUserFromTimeline(1, mediaTextModel.accountID).enqueue(new Callback<RemoteResponse>()
                {
                    @Override public void onResponse(Call<RemoteResponse> call, Response<RemoteResponse> response)
                    {
                        if (!response.isSuccessful())
                        {
                            Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                        }
                        else if (response.body().code == Constants.OPERATION_SUCESS)
                        {
                            Toast.makeText(getActivity(), "Selected User is removed now", Toast.LENGTH_SHORT).show();
                        }
                        loader.setRefreshing(false);
                    }

                    @Override public void onFailure(Call<RemoteResponse> call, Throwable t)
                    {
                        loader.setRefreshing(false);
                    }
                });
            }
        });

        // The adapter is attached before any rows arrive; later loads only need the notify calls.
        mediaView.setAdapter(mediaAdapter);
        mediaView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mediaView.setItemAnimator(new DefaultItemAnimator());

        // Only an empty list builds the first content. When the view is recreated while the
        // fragment keeps its rows, they are shown again without a new request.
        if (superMediaModelArrayList.size() == 0)
        {
            // The composer row is added only when AccssTimelinePosting is exactly 1, and always
            // before the first page so that it stays at index 0.
            if (appPermissionModel.AccssTimelinePosting == 1)
            {
                final UserModel userModel = LocalData.getCurrentUser(getActivity());
                MediaProfileModel mediaProfileModel = new MediaProfileModel();
                mediaProfileModel.userName = userModel.Name;
                mediaProfileModel.userImage = userModel.UserImage;
                superMediaModelArrayList.add(mediaProfileModel);
                mediaAdapter.notifyDataChanged();
            }

            loadTimelinePosts(0);
        }

        // The listener is also kept in onRefreshListener so that a successful image upload can
        // trigger the same reload.
        loader.setOnRefreshListener(onRefreshListener = new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override public void onRefresh()
            {
                // A refresh clears every row, rebuilds the composer row under the same rule as on
                // create, and loads page 0 again.
                superMediaModelArrayList.clear();
                if (appPermissionModel.AccssTimelinePosting == 1)
                {
                    final UserModel userModel = LocalData.getCurrentUser(getActivity());
                    MediaProfileModel mediaProfileModel = new MediaProfileModel();
                    mediaProfileModel.userName = userModel.Name;
                    mediaProfileModel.userImage = userModel.UserImage;
                    superMediaModelArrayList.add(mediaProfileModel);
                    mediaAdapter.notifyDataSetChanged();
                }
                loadTimelinePosts(0);
            }
        });
        return v;
    }

    /**
     * Request code for the image picker; its value 1 is only compared in onActivityResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    SwipeRefreshLayout.OnRefreshListener onRefreshListener;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks and other request codes are ignored.
        if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE && resultCode == Activity.RESULT_OK)
        {
            // try-with-resources closes the stream whether reading succeeds or throws; an
            // unreadable item arrives as an IOException and is shown as a toast.
            try (BufferedSource source = Okio.buffer(Okio.source(getActivity().getContentResolver().openInputStream(data.getData()))))
            {
                // The whole image is read into memory before upload.
                byte[] image = source.readByteArray();
                MediaType text = MediaType.parse("text/plain");
                loader.setRefreshing(true);
                // Sends the image as multipart field "image" named "image.jpg", followed by three
                // text parts: the current user's ID, an empty string and "2".
                Factory.getInstance(getActivity()).doPublishTimelineImage(
                        MultipartBody.Part.createFormData("image", "image.jpg", RequestBody.create(MediaType.parse("image/*"), image)),
                        RequestBody.create(text, String.valueOf(LocalData.getCurrentUser(getActivity()).ID)),
                        RequestBody.create(text, ""),
                        RequestBody.create(text, "2")).enqueue(new Callback<RemoteResponse>()
                {
                    @Override public void onResponse(Call<RemoteResponse> call, Response<RemoteResponse> response)
                    {
                        // The spinner is cleared first; on success the refresh below turns it on
                        // again for the reload.
                        loader.setRefreshing(false);
                        if (!response.isSuccessful())
                        {
                            Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                        }
                        else if (response.body().code == Constants.OPERATION_SUCESS)
                        {
                            // On success the timeline is rebuilt from page 0 so that the uploaded
                            // image comes back from the server instead of being added locally.
                            onRefreshListener.onRefresh();
                        }
                        else
                        {
                            Toast.makeText(getActivity(), "Permission Denied", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override public void onFailure(Call<RemoteResponse> call, Throwable t)
                    {
                        loader.setRefreshing(false);
                    }
                });
            }
            catch (IOException e)
            {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches one page for the current user and appends it after the existing rows. endID is 0 for
     * the first page or the id of the last loaded post. An empty page leaves both the rows and
     * isDataFetched unchanged.
     */
    public void loadTimelinePosts(int endID)
    {
        loader.setRefreshing(true);
        Factory.getInstance(getActivity()).loadTimelinePosts(endID, LocalData.getCurrentUser(getActivity()).ID).enqueue(new Callback<ArrayList<MediaTextModel>>()
        {
            @Override public void onResponse(Call<ArrayList<MediaTextModel>> call, Response<ArrayList<MediaTextModel>> response)
            {
                if (!response.isSuccessful())
                {
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                }
                else if (response.body().size() != 0)
                {
                    superMediaModelArrayList.addAll(response.body());
                    mediaAdapter.notifyDataChanged();

                    // Marks that at least one page has been received, so setUserVisibleHint does
                    // not load again.
                    isDataFetched = true;
                }
                loader.setRefreshing(false);
            }

            @Override public void onFailure(Call<ArrayList<MediaTextModel>> call, Throwable t)
            {
                loader.setRefreshing(false);
                // Clears the flag so that a later visibility change may try again, as long as
                // hasLoadedOnce is still false.
                isDataFetched = false;
            }
        });
    }
}
